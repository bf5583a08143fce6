package com.rendanex.base.ui.assist;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.widget.TextView;

import com.rendanex.base.AppRunner;
import com.rendanex.base.model.CallStyle;
import com.rendanex.base.model.Note;
import com.rendanex.base.model.StyleSetting;
import com.rendanex.base.render.ShaderView;
import com.rendanex.base.ui.color.CallActivity;
import com.rendanex.callcolor.R;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent CallReceive2 sends after a call. */
    private Activity assist(String number, int type) throws Exception {
        return AppRunner.start(new Intent(app, CallAssistActivity.class).putExtra("arg_number", number)
                .putExtra("arg_type", type).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /** A click, then the main looper runs, so Butterknife's debounce (static) is let go again. */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Before
    public void debounceLetGo() { // a test that ended between a click and its idle leaves it held
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @Test
    public void assistShowsTheCallAndItsNoteAndCallsBack() throws Exception {
        Note.builder().number("555").content("owes me lunch").build().save();
        Activity a = assist("555", 4);
        assertEquals(app.getString(R.string.title_miss_call), text(a, R.id.tvCallType));
        assertEquals("555", text(a, R.id.tvCallNumber));
        assertTrue(text(a, R.id.tvCallTime).matches("\\d\\d:\\d\\d"));
        assertEquals("owes me lunch", text(a, R.id.edtNote));
        click(a, R.id.btnCall);
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:555", dial.getDataString());
        assertTrue(a.isFinishing());

        IntentFilter sms = new IntentFilter(Intent.ACTION_SENDTO);
        sms.addDataScheme("smsto");
        sms.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName messages = new ComponentName("org.sms", "org.sms.Compose");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(messages);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(messages, sms);
        a = assist("555", 3);
        assertEquals(app.getString(R.string.title_call_end), text(a, R.id.tvCallType));
        click(a, R.id.btnSendMessage);
        assertEquals("smsto:555", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
        a = assist("555", 3);
        click(a, R.id.container);
        assertTrue(a.isFinishing());
    }

    @Test
    public void noteIsSavedOnEveryFinishWithANumber() throws Exception {
        Activity a = assist("555", 4);
        ((TextView) a.findViewById(R.id.edtNote)).setText("call back");
        a.finish(); // what back and close come to on Android; Robolectric's back skips finish()
        assertEquals("call back", Note.getNote("555").getContent());
        a = assist("555", 4);
        click(a, R.id.btnClear);
        assertEquals("", text(a, R.id.edtNote));
        a.finish();
        assertEquals("", Note.getNote("555").getContent());
        assertEquals(1, Note.find(Note.class, "number = ?", "555").size());
        a = assist(null, 4);
        ((TextView) a.findViewById(R.id.edtNote)).setText("lost");
        a.finish();
        assertNull(Note.getNote(""));
    }

    @Test
    public void previewShowsTheDefaultStyleUntilToldToEnd() throws Exception {
        assertTrue(AppRunner.start(new Intent(app, CallActivity.class)).isFinishing());
        CallStyle style = CallStyle.builder().code("void main() {}").exId(900).build();
        style.save();
        StyleSetting.builder().styleId(style.getId()).build().saveAsDefault();
        ActivityController<CallActivity> preview =
                Robolectric.buildActivity(CallActivity.class, new Intent(app, CallActivity.class)).setup();
        assertFalse(preview.get().isFinishing());
        ShaderView shader = preview.get().findViewById(R.id.shader_view);
        assertEquals("void main() {}", ReflectionHelpers.getField(shader.getRenderer(), "fragmentShader"));
        preview.newIntent(new Intent().putExtra("arg_type", 1));
        assertFalse(preview.get().isFinishing());
        preview.newIntent(new Intent());
        assertTrue(preview.get().isFinishing());
    }
}
