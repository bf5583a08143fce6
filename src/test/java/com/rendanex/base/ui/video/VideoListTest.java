/*
 * Tests VideoListActivity, which lists videos from a content provider and hands the chosen path
 * back in the output_path extra. open registers CropResults under the crop app's result authority.
 * It then starts the activity and idles the looper so the loaded list is laid out. The tests cover
 * picking from the list, the empty state that asks the crop app for a video through a result
 * request, and the install offer when nothing handles the crop link.
 */
package com.rendanex.base.ui.video;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.rendanex.base.AppRunner;
import com.rendanex.callcolor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Static because Robolectric creates the provider itself. open sets it before each
     * registration so the provider serves that test's rows.
     */
    static String[] rows = {};

    /** Stands for the video crop app's result provider. */
    public static class CropResults extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and order, and returns every row in one
         * video_path column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"video_path"});
            for (String row : rows) cursor.addRow(new Object[]{row});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private VideoListActivity open(String... videos) throws Exception {
        rows = videos;
        Robolectric.setupContentProvider(CropResults.class, "com.rendanex.videocrop.provider.result");
        VideoListActivity list = AppRunner.start(new Intent(app, VideoListActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsTheProviderVideosAndReturnsTheTappedOne() throws Exception {
        VideoListActivity list = open("/v/a.mp4", "/v/b.mp4");
        RecyclerView grid = list.findViewById(R.id.recycler_view);
        assertEquals(2, grid.getChildCount());
        // With rows present, the empty-state view is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.containerEmpty).getVisibility());
        click(grid.getChildAt(1));
        // A tap finishes the list with RESULT_OK and the tapped cell's path, here the second one.
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals("/v/b.mp4", shadowOf(list).getResultIntent().getStringExtra("output_path"));
    }

    @Test
    public void emptyStateOpensTheCropAndForwardsOnlyASuccessfulResult() throws Exception {
        VideoListActivity list = open();
        View empty = list.findViewById(R.id.containerEmpty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        click(empty);
        // The empty view starts the crop link for a result under request code 1002, which the
        // result below must match.
        var crop = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(Uri.parse(list.getString(R.string.scheme_crop)), crop.intent.getData());
        assertEquals(1002, crop.requestCode);

        // A cancelled crop leaves the list open. Only a RESULT_OK result is forwarded, together
        // with its path.
        shadowOf(list).receiveResult(crop.intent, Activity.RESULT_CANCELED, new Intent());
        assertFalse(list.isFinishing());
        shadowOf(list).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("output_path", "/v/c.mp4"));
        assertTrue(list.isFinishing());
        assertEquals("/v/c.mp4", shadowOf(list).getResultIntent().getStringExtra("output_path"));
    }

    @Test
    public void withoutACropAppOffersTheInstallAndCloseFinishes() throws Exception {
        // With activity checks on, the crop link has no resolver. Only the web store link, given a
        // fake browser, can start.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rendanex.videocrop"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = browser.activityInfo.name = "browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, browser);
        VideoListActivity list = open("/v/a.mp4");

        click(list.findViewById(R.id.btn_crop));
        var install = ShadowDialog.getLatestDialog();
        // The install offer cannot be dismissed with back or an outside tap.
        assertFalse(shadowOf(install).isCancelable());
        click(install.findViewById(R.id.mBtnPositive));
        assertEquals(web.getData(), shadowOf(app).getNextStartedActivity().getData());

        click(list.findViewById(R.id.btn_close));
        // Close finishes the list without a crop.
        assertTrue(list.isFinishing());
    }
}
