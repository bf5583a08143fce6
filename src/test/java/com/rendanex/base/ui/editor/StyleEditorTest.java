/*
 * Exercises StyleEditorActivity, opened either from the home custom tab or from an edit deep link
 * carrying a video path in its query. It picks a video through VideoListActivity, plays it in a
 * VideoView, and saves it as an owned video CallStyle after confirmation. Save is refused with a
 * message for an empty path, for a file that no longer exists, and for a path already saved as a
 * video. The storage permission request and its denial branches are checked by calling the result
 * callback directly.
 */
package com.rendanex.base.ui.editor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.VideoView;

import com.rendanex.base.AppRunner;
import com.rendanex.base.model.CallStyle;
import com.rendanex.base.ui.video.VideoListActivity;
import com.rendanex.callcolor.R;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StyleEditorTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private static final String[] STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * createNewFile returns false, failing the test, if the name already exists in the app's files
     * dir.
     */
    private String video(String name) throws Exception {
        File file = new File(app.getFilesDir(), name);
        assertTrue(file.createNewFile());
        return file.getAbsolutePath();
    }

    /**
     * Resolves the deep-link intent through the package manager to find the activity that handles
     * it, then starts that activity with the path in the query.
     */
    private StyleEditorActivity editor(String path) throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("callcolor://edit?path=" + path));
        ActivityInfo found = app.getPackageManager().resolveActivity(view, 0).activityInfo;
        return AppRunner.start(view.setClassName(found.packageName, found.name));
    }

    private static String playing(Activity editor) {
        // The VideoView shadow reports the path last set, or null when none was set.
        return shadowOf((VideoView) editor.findViewById(R.id.videoView)).getVideoPath();
    }

    private static void assertShows(View root, int message) {
        String text = root.getContext().getString(message);
        ArrayList<View> found = new ArrayList<>();
        // Collects views whose text contains the message, ignoring case; an empty result fails
        // with the message text.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text, found.isEmpty());
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createFromCustomTabPicksSavesAndReloadsTheTab() throws Exception {
        String path = video("a.mp4");
        Activity home = AppRunner.launchToHome();
        ((ViewPager) home.findViewById(R.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        View create = home.findViewById(R.id.btnCreateStyle);
        create.performClick();
        Intent toEditor = shadowOf(app).getNextStartedActivity();
        // Storage is granted before the editor starts, so it does not stop to request permission
        // as it does in storagePermissionBranches.
        shadowOf(app).grantPermissions(STORAGE);
        StyleEditorActivity editor = AppRunner.start(toEditor);

        click(editor, R.id.btn_pick_video);
        var pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(VideoListActivity.class.getName(), pick.intent.getComponent().getClassName());
        // Request code 1002 tags the picker's reply, delivered here with the chosen path in
        // output_path.
        assertEquals(1002, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("output_path", path));
        assertEquals(path, playing(editor));

        click(editor, R.id.btn_save);
        ShadowDialog.getLatestDialog().findViewById(R.id.mBtnPositive).performClick();
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // Saving stores exactly one video style whose code is the path, with owner status and
        // isOwner true.
        var owned = CallStyle.loadStyle(CallStyle.TYPE_VIDEO);
        assertEquals(1, owned.size());
        assertEquals(path, owned.get(0).getCode());
        assertEquals(CallStyle.STATUS_OWNER, owned.get(0).getStatus());
        assertTrue(owned.get(0).isOwner());

        RecyclerView grid = ((View) create.getParent()).findViewById(R.id.recycler_view);
        // Home gets RESULT_OK for the editor's intent and reloads the custom grid, which then
        // holds the saved style.
        shadowOf(home).receiveResult(toEditor, Activity.RESULT_OK, null);
        assertEquals(1, grid.getAdapter().getItemCount());
    }

    @Test
    public void saveRefusesEmptyPathMissingFileAndSavedVideo() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        String path = video("b.mp4");
        // a shader style with the same code is no saved video
        CallStyle.builder().type(CallStyle.TYPE_SHADER).code(path).build().save();
        // Started with no path, save reports an empty path.
        StyleEditorActivity editor = AppRunner.start(new Intent(app, StyleEditorActivity.class));
        click(editor, R.id.btn_save);
        assertShows(editor.getWindow().getDecorView(), R.string.msg_video_path_empty);

        // A path to a file that does not exist reports that the video was deleted.
        editor = editor(app.getFilesDir() + "/gone.mp4");
        click(editor, R.id.btn_save);
        assertShows(editor.getWindow().getDecorView(), R.string.msg_video_deleted_pick_other);

        editor = editor(path);
        assertEquals(path, playing(editor));
        // The first save shows msg_style_save. A second editor on the same path gets
        // msg_style_exist, only one video style exists, and the editor stays open.
        click(editor, R.id.btn_save);
        assertShows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.msg_style_save);
        editor = editor(path);
        click(editor, R.id.btn_save);
        assertShows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.string.msg_style_exist);
        assertEquals(1, CallStyle.loadStyle(CallStyle.TYPE_VIDEO).size());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void storagePermissionBranches() throws Exception {
        String path = video("c.mp4");
        StyleEditorActivity editor = editor(path);
        // Without storage permission the editor requests it with code 4 and plays nothing.
        assertEquals(4, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertNull(playing(editor));
        // Clears the queued intents so the next checks see only what the callbacks start.
        shadowOf(app).clearNextStartedActivities();

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // A denial with rationale flagged starts nothing. Without the flag the app's settings page
        // opens, and a grant then plays the path.
        editor.onRequestPermissionsResult(4, STORAGE, new int[]{-1, -1});
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        editor.onRequestPermissionsResult(4, STORAGE, new int[]{-1, -1});
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());

        editor.onRequestPermissionsResult(4, STORAGE, new int[]{0, 0});
        assertEquals(path, playing(editor));
    }
}
