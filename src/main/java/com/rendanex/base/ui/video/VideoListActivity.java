/*
 * Lists videos recorded by an external video-crop app and returns the chosen one's path to the
 * caller. Paths are read once from that app's content provider into a list shared with a
 * two-column grid adapter. Tapping an item, or getting a result back from the launched crop app,
 * finishes with RESULT_OK and an output_path extra. When the list is empty a placeholder is shown,
 * and tapping it or the crop button launches the crop app, offering a store page when no app
 * handles the launch.
 */
package com.rendanex.base.ui.video;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.base.ui.dialog.MessageDialog;
import com.rendanex.base.util.ItemClickSupport;
import com.rendanex.callcolor.R;

import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends BaseActivity implements ItemClickSupport.ItemClickListener {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.containerEmpty)
    View containerEmpty;

    /**
     * Filled in place after the adapter is built, so the adapter and this activity read the same
     * list.
     */
    private List<String> videoPaths;

    private void loadVideoPaths() {
        Cursor cursor = getContentResolver().query(Uri.parse("content://com.rendanex.videocrop.provider.result"),
                null, null, null, null);
        // A null or empty cursor leaves the list empty, which later shows the empty placeholder.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndex("video_path");
                do {
                    videoPaths.add(cursor.getString(columnIndex));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
    }

    private void setupRecyclerView() {
        VideoAdapter adapter = new VideoAdapter(this, videoPaths);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(adapter);
        ItemClickSupport.attachTo(recyclerView).setOnItemClickListener(this);
    }

    private void updateEmptyState() {
        containerEmpty.setVisibility(videoPaths.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(videoPaths.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void initialize(Bundle extras, Bundle savedInstanceState) {
        videoPaths = new ArrayList<>();
        // The adapter is built before loading, so the notifyDataSetChanged below is what makes it
        // show the loaded paths.
        setupRecyclerView();
        loadVideoPaths();
        updateEmptyState();
        recyclerView.getAdapter().notifyDataSetChanged();
    }


    @Override
    public void onItemClick(RecyclerView parent, int position, View view) {
        Intent data = new Intent();
        // The position indexes videoPaths directly, which matches the adapter because both use the
        // same list.
        data.putExtra("output_path", videoPaths.get(position));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_list;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @OnClick(R.id.btn_close)
    void onCloseClick() {
        finish();
    }

    private static final int REQUEST_CROP_VIDEO = 1002;

    @OnClick(R.id.containerEmpty)
    void onCreateCropClick() {
        onCropVideoClick();
    }

    @OnClick(R.id.btn_crop)
    void onCropVideoClick() {
        // The crop app is opened through the scheme in resources with launch mode 1, and its reply
        // comes back to onActivityResult under REQUEST_CROP_VIDEO.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.scheme_crop))).putExtra(
                "arg_launch_mode", 1);
        try {
            startActivityForResult(intent, REQUEST_CROP_VIDEO);
        } catch (ActivityNotFoundException e) {
            new MessageDialog.Builder(this).setCancelable(false)
                    .setMessage(getString(R.string.msg_install_video_crop))
                    .setPositiveButton(R.string.btn_btn_install, new MessageDialog.ClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Tries the Play Store app first and falls back to the store web
                                // page when no app handles market links.
                                startActivity(
                                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rendanex.videocrop")));
                            } catch (ActivityNotFoundException e1) {
                                startActivity(
                                        new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rendanex.videocrop")));
                            }
                        }
                    })
                    .setNegativeButton(R.string.title_btn_cancel, null)
                    .build()
                    .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CROP_VIDEO:
                // A cancelled or empty crop result leaves this screen open; a successful one is
                // passed on to this activity's caller unchanged as output_path.
                if (resultCode == RESULT_OK && data != null) {
                    String output = data.getStringExtra("output_path");
                    Intent intent = new Intent();
                    intent.putExtra("output_path", output);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }
}
