/*
 * Previews one call style, either a looping video or a GLSL shader, with a sample caller, and lets
 * the user make it the default. initialize reads the style, shows the matching view, and either
 * renders code already stored on the style or downloads it first; downloaded content is written
 * back to the style and saved. Applying saves the default setting, then sends the user to
 * AdvancedProtectionActivity when a permission is missing or shows the save prompt; the presenter
 * leads back to showSavePrompt when that screen returns. The prompt may show an interstitial ad
 * before the screen closes.
 */
package com.rendanex.base.ui.detail;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.rendanex.base.AppPreferences;
import com.rendanex.base.ads.InterstitialAds;
import com.rendanex.base.model.CallStyle;
import com.rendanex.base.model.Caller;
import com.rendanex.base.model.StyleSetting;
import com.rendanex.base.render.ShaderView;
import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.advanced.AdvancedProtectionActivity;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.base.ui.dialog.MessageDialog;
import com.rendanex.base.util.FileUtils;
import com.rendanex.base.util.PermissionUtils;
import com.rendanex.callcolor.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

public class StyleDetailActivity extends BaseActivity implements InterstitialAds.DismissListener,
        QualitySettingDialog.Callback, DetailContract.View2 {

    private DetailContract.Presenter detailPresenter;
    /**
     * The style being previewed; once fetched, its code holds GLSL source for shader styles and a
     * local file path for video styles.
     */
    private CallStyle style;
    /**
     * Sample caller for the preview; null leaves the caller views untouched.
     */
    private Caller caller;
    /**
     * Interstitial shown after the save prompt; its dismissal comes back through onAdDismissed.
     */
    private InterstitialAds ads;
    private FirebaseAnalytics analytics;

    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.shader_view)
    ShaderView mShaderView;
    @BindView(R.id.avatar_view)
    CircleImageView mAvatarView;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_number)
    TextView mTvNumber;
    @BindView(R.id.img_accept)
    ImageView mImgAccept;
    @BindView(R.id.img_cancel)
    ImageView mImgCancel;
    @BindView(R.id.btn_apply)
    Button mBtnApply;
    @BindView(R.id.progress)
    ProgressBar mProgressBar;
    @BindView(R.id.container_btn)
    View mContainerBtn;
    @BindView(R.id.btn_quality)
    ImageButton imgBtnQuality;

    @Override
    public void initialize(Bundle extras, Bundle savedInstanceState) {
        detailPresenter = new DetailPresenter();
        // downloadCode's fallback uses PRDownloader, so it is set up here before any download can
        // run.
        PRDownloader.initialize(getApplicationContext());
        analytics = FirebaseAnalytics.getInstance(this);
        detailPresenter.attachView(this);
        ads = new InterstitialAds(this, getString(R.string.ads_style_detail), true);
        ads.setListener(this);
        // The style and caller are read from the launch extras under "arg_style" and "arg_caller".
        // Every later step dereferences style, so it must be non-null after this block.
        if (extras != null) {
            style = extras.getParcelable("arg_style");
            caller = extras.getParcelable("arg_caller");
            Bundle params = new Bundle();
            // Logged as a SELECT_CONTENT event keyed by the style's external id; onApplyClick logs
            // the same event under another key.
            params.putString("top_style_interesting", String.valueOf(style.getExId()));
            analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        }

        // Only shader styles show the quality button, because quality is passed only to the shader
        // renderer.
        if (style.getType() == CallStyle.TYPE_VIDEO) {
            mShaderView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            imgBtnQuality.setVisibility(View.GONE);
        } else {
            imgBtnQuality.setVisibility(View.VISIBLE);
            mShaderView.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        }

        bindCaller();

        // An empty code means nothing has been fetched yet for this style. Otherwise the progress
        // bar shows for one second before the apply button and the render appear.
        if (TextUtils.isEmpty(style.getCode())) {
            downloadCode();
        } else {
            mProgressBar.setVisibility(View.VISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                    showApplyButton();
                    renderShader(style.getCode());
                }
            }, 1000);
        }
    }

    /**
     * For video styles the file path becomes the code and is played; for shader styles the file
     * contents become the code and are rendered. Either way the style is saved, so a later visit
     * finds the code and skips the download.
     */
    private void applyDownloadedFile(File code) {
        if (style.getType() == CallStyle.TYPE_VIDEO) {
            playVideo(code.getPath());
            style.setCode(code.getPath());
        } else {
            String shader = FileUtils.readFile(code);
            style.setCode(shader);
            renderShader(shader);
            showApplyButton();
        }
        style.save();
    }

    /**
     * Plays the local video at the path in a loop, cropped to fill the view. An empty path does
     * nothing; a path whose file is gone opens a dialog that deletes the style and finishes with a
     * "delete_style" result.
     */
    private void playVideo(String videoUrl) {
        Log.d(tag, "startVideo: " + videoUrl);
        if (TextUtils.isEmpty(videoUrl))
            return;
        File file = new File(videoUrl);
        if(!file.exists()){
            MessageDialog.Builder builder = new MessageDialog.Builder(this)
                    .setCanceledOnTouchOutside(false)
                    .setMessage(getString(R.string.msg_video_deleted))
                    .setPositiveButton(R.string.title_btn_delete, new MessageDialog.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The result is set before finish so the calling screen receives it.
                            if (style.getType() == CallStyle.TYPE_VIDEO) {
                                style.delete();
                                Intent data = new Intent();
                                data.setAction("delete_style");
                                setResult(RESULT_OK, data);
                                finish();
                            }
                        }
                    });
            builder.build().show();
        } else {
            videoView.setVideoPath(videoUrl);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setLooping(true);
                    mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                    mp.start();
                }
            });
        }

    }

    /**
     * For video styles the argument is a file path and goes to playVideo. Shader source is applied
     * after a 200 ms delay with the stored quality from AppPreferences.
     */
    private void renderShader(final String shader) {
        if (style.getType() == CallStyle.TYPE_VIDEO) {
            playVideo(shader);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mShaderView.setShaderParam(shader,
                            AppPreferences.getInstance().getShaderQuality());
                }
            }, 200);
        }
    }

    /**
     * Files go into a folder named after the style's external id under the style's path: shader
     * source as code.glsl, video under its own file name. Firebase Storage is tried first from the
     * style's URL; a failure reported by the task only shows a snackbar, while an exception thrown
     * while the request is set up switches to PRDownloader against the API host.
     */
    private void downloadCode() {
        mProgressBar.setVisibility(View.VISIBLE);
        try {
            File dir = new File(style.getPath(), String.valueOf(style.getExId()));
            // Creates missing parent folders; an existing folder is left as is.
            dir.mkdirs();
            final File code;
            if (style.getType() == CallStyle.TYPE_VIDEO) {
                code = new File(dir, style.getShaderFileName());
            } else {
                code = new File(dir, "code.glsl");
            }
            Log.d(tag, "startDownLoadCode: " + code.getPath());
            FirebaseStorage.getInstance()
                    .getReferenceFromUrl(style.getUrl())
                    .getFile(code)
                    .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                        @Override
                        public void onSuccess(FileDownloadTask.TaskSnapshot result) {
                            mProgressBar.setVisibility(View.GONE);
                            applyDownloadedFile(code);
                            showApplyButton();
                        }
                    })
                    .addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            mProgressBar.setVisibility(View.GONE);
                            showSnackbar(e.getMessage());
                        }
                    });
        } catch (Exception e) {
            // Fall back to downloading the file from the API host
            Log.d(tag, "startDownLoadCode: ", e);
            Log.d(tag, "startDownLoadCode: from host");
            // Same folder and file-name rule as the Firebase path, so applyDownloadedFile finds
            // the file in the same place.
            final File dir = new File(style.getPath(), String.valueOf(style.getExId()));
            dir.mkdirs();
            String url = getString(R.string.api_end_point);
            // The URL always uses the style's shader file name, even when the local copy is saved
            // as code.glsl.
            url = url + "/shader/" + style.getShaderFileName();
            final String fileName;
            if (style.getType() == CallStyle.TYPE_VIDEO) {
                fileName = style.getShaderFileName();
            } else {
                fileName = "code.glsl";
            }
            PRDownloader.download(url, dir.getPath(), fileName)
                    .build()
                    .start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            mProgressBar.setVisibility(View.GONE);
                            File code = new File(dir, fileName);
                            applyDownloadedFile(code);
                            showApplyButton();
                        }

                        @Override
                        public void onError(com.downloader.Error error) {
                            mProgressBar.setVisibility(View.GONE);
                            showSnackbar(error.toString());
                        }
                    });

        }
    }

    /**
     * Slides in the container holding the apply button; each call restarts the animation.
     */
    private void showApplyButton() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
        mContainerBtn.startAnimation(animation);
        mContainerBtn.setVisibility(View.VISIBLE);
    }

    private void bindCaller() {
        if (caller != null) {
            mAvatarView.setImageResource(caller.getAvatarRes());
            mTvName.setText(caller.getName());
            mTvNumber.setText(caller.getPhoneNumber());
        }
    }

    /**
     * Shows nothing while the permission check still fails, so returning from the protection
     * screen without it ends quietly. Confirming asks the ad helper to show an ad; if it declines,
     * the screen closes at once, otherwise closing waits for onAdDismissed.
     */
    @Override
    public void showSavePrompt() {
        if (PermissionUtils.isPermissionMissing(StyleDetailActivity.this)) {
            return;
        }
        MessageDialog.Builder builder = new MessageDialog.Builder(this);
        builder.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setMessage(R.string.msg_save_style)
                .setPositiveButton(android.R.string.ok, new MessageDialog.ClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!ads.requestShowAccept(100)){
                            onBackPressed();
                        }
                    }
                });
        MessageDialog dialog = builder.build();
        dialog.show();
    }

    /**
     * Closes the screen only when the ad reports accepted; otherwise the user stays on the
     * preview.
     */
    @Override
    public void onAdDismissed(boolean accepted) {
        Log.d(tag, "onAdsClose: ");
        if (accepted) {
            onBackPressed();
        }
    }

    /**
     * Re-applies the shader with the new quality from AppPreferences; reached only from the
     * quality button, which video styles hide.
     */
    @Override
    public void onQualityChanged() {
        Log.d(tag, "onQualitySettingChanged: ");
        mShaderView.setShaderParam(style.getCode(), AppPreferences.getInstance().getShaderQuality());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    public BasePresenter getPresenter() {
        return getDetailPresenter();
    }

    public DetailContract.Presenter getDetailPresenter() {
        return detailPresenter;
    }

    /**
     * Request code 1001 is what DetailPresenter.onActivityResult waits for before asking for the
     * save prompt.
     */
    public void openAdvancedProtection(){
        startActivityForResult(new Intent(this, AdvancedProtectionActivity.class),1001);
    }

    /**
     * The style becomes the default before permissions are checked, so it stays saved even if they
     * are never granted. With a permission missing, the dialog leads to the protection screen;
     * otherwise the save prompt appears at once.
     */
    @OnClick(R.id.btn_apply)
    void onApplyClick() {
        Bundle params = new Bundle();
        params.putString("top_apply", String.valueOf(style.getExId()));
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        StyleSetting.builder().styleId(style.getId()).build()
                .saveAsDefault();
        if (PermissionUtils.isPermissionMissing(StyleDetailActivity.this)) {
            MessageDialog.Builder builder = new MessageDialog.Builder(StyleDetailActivity.this)
                    .setTitle(getString(R.string.title_grant_permission))
                    .setCanceledOnTouchOutside(false)
                    .setMessage(getString(R.string.msg_grant_permission))
                    .setPositiveButton(R.string.title_btn_setting_permission, new MessageDialog.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            openAdvancedProtection();
                        }
                    });
            MessageDialog dialog = builder.build();
            dialog.show();
        } else {
            showSavePrompt();
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only when the style has code; otherwise the result is left as it was.
        // The grid reads a result only with data.
        if(!TextUtils.isEmpty(style.getCode())){
            setResult(RESULT_OK, new Intent());
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        ads.destroy();
        // Pairs with the PRDownloader.initialize call in initialize.
        PRDownloader.shutDown();
        super.onDestroy();
    }

    /**
     * This activity implements the dialog's Callback, so a change returns through
     * onQualityChanged.
     */
    @OnClick(R.id.btn_quality)
    void onQualityClick(){
        showDialog(QualitySettingDialog.newInstance(), QualitySettingDialog.class.getSimpleName());
    }
}
