/*
 * Lets the user take a local video, either from the intent's "path" query parameter or from
 * VideoListActivity, preview it in a loop, and save it as an owner video call style. Both ways of
 * loading wait on storage permission. initialize and the pick button set pickMode and call
 * StylePermissions.request, which calls back resumePendingAction once access is held. Saving opens
 * a dialog whose OK button may show an interstitial ad. When an ad shows, RESULT_OK waits in
 * resultCode until onAdDismissed finishes the activity.
 */
package com.rendanex.base.ui.editor;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.rendanex.base.ads.InterstitialAds;
import com.rendanex.base.model.CallStyle;
import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.base.ui.dialog.MessageDialog;
import com.rendanex.base.ui.video.VideoListActivity;
import com.rendanex.callcolor.R;

import java.io.File;

import permissions.dispatcher.PermissionRequest;

public class StyleEditorActivity extends BaseActivity implements InterstitialAds.DismissListener {

    @BindView(R.id.videoView)
    VideoView videoView;

    private InterstitialAds adController;
    /**
     * Result to apply when an accepted ad is dismissed; 0 means finish without setting one, and
     * only the save dialog makes it RESULT_OK.
     */
    private int resultCode = 0;
    // 1: play the video passed in the intent, 2: pick a video from the list
    private int pickMode = 0;
    /**
     * Path of the current video, set from the intent or from the "output_path" extra;
     * onSaveStyleClick checks it before saving.
     */
    private String videoPath;


    @Override
    public void initialize(Bundle extras, Bundle savedInstanceState) {
        // Only an intent with a data URI selects mode 1; otherwise pickMode stays 0 and a later
        // permission grant does nothing.
        if (getIntent() != null && getIntent().getData() != null) {
            videoPath = getIntent().getData().getQueryParameter("path");
            pickMode = 1;
        }
        adController = new InterstitialAds(this, getString(R.string.ads_editor), true);
        adController.setListener(this);
        // If access is already held, this calls resumePendingAction at once, so a video passed in
        // the intent loads during initialize.
        StylePermissions.request(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lets playback continue when the activity returns to the foreground.
        videoView.resume();
    }

    /**
     * StylePermissions calls this when a rationale is due; the request is sent again at once
     * without showing any explanation.
     */
    public void proceedWithRationale(PermissionRequest req) {
        req.proceed();
    }

    @Override
    public void onAdDismissed(boolean accept) {
        // accept false leaves the activity open; accept true finishes it, with resultCode set only
        // after a save.
        if (accept) {
            if (resultCode != 0)
                setResult(resultCode);
            finish();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_style_editor;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    /**
     * Runs the step that was waiting on permission; any other mode, including 0, does nothing.
     */
    public void resumePendingAction() {
        switch (pickMode) {
            case 1:
                loadVideo(videoPath);
                break;
            case 2:
                // 1002 is the request code matched in onActivityResult, which loads the picked
                // path.
                startActivityForResult(new Intent(this, VideoListActivity.class), 1002);
                break;
        }
    }

    private void loadVideo(String videoPath) {
        Log.d(tag, "loadVideo: " + videoPath);
        // A null or empty path is ignored, so any video already set stays in the view.
        if (!TextUtils.isEmpty(videoPath)) {
            videoView.setVideoPath(videoPath);
            // Preparation is asynchronous, so looping, scaling and start wait for onPrepared
            // instead of following setVideoPath directly.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    mediaPlayer.setLooping(true);
                    // Fills the view and crops the overflow instead of letterboxing.
                    mediaPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    videoView.start();
                }
            });
        }
    }

    public void onPermissionDenied() {
        // StylePermissions reaches this only after a denial when no rationale may be shown, so
        // settings are the only way left to grant access.
        openPermissionSettings();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1002:
                // A cancelled pick leaves videoPath and the preview unchanged.
                if (resultCode == RESULT_OK) {
                    videoPath = data.getStringExtra("output_path");
                    Log.d(tag, "onActivityResult: " + videoPath);
                    loadVideo(videoPath);
                }
                break;
        }
    }

    @OnClick(R.id.btn_pick_video)
    void onPickVideoClick() {
        // Setting mode 2 before the request makes the grant open the list instead of reloading the
        // intent's video.
        pickMode = 2;
        StylePermissions.request(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on so that a grant resumes the pending action.
        StylePermissions.handleResult(this, requestCode, grantResults);
    }

    @OnClick(R.id.btn_save)
    void onSaveStyleClick() {
        // Checks run in order: empty path, file missing on disk, style already present; only the
        // last branch saves.
        if (TextUtils.isEmpty(videoPath)) {
            showSnackbar(getString(R.string.msg_video_path_empty));
        } else if (!new File(videoPath).exists()) {
            showSnackbar(getString(R.string.msg_video_deleted_pick_other));
        } else {
            CallStyle style = CallStyle.builder()
                    .type(CallStyle.TYPE_VIDEO)
                    .status(CallStyle.STATUS_OWNER)
                    .code(videoPath).isOwner(1).build();
            // When a matching video style is reported, the style is not saved again and only an
            // alert is shown.
            if (style.isExistVideoStyle()) {
                showAlert(getString(R.string.msg_style_exist));
            } else {
                style.save();
                new MessageDialog.Builder(this)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setMessage(R.string.msg_style_save)
                        .setPositiveButton(android.R.string.ok, new MessageDialog.ClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A false return means no ad is shown, so the activity finishes
                                // now with RESULT_OK; a true return stores the result for
                                // onAdDismissed.
                                if (!adController.requestShowAcceptAll(100, true)) {
                                    setResult(RESULT_OK);
                                    finish();
                                } else {
                                    resultCode = RESULT_OK;
                                }
                            }
                        })
                        .build().show();
            }
        }
    }
}
