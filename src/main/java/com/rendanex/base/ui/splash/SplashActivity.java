/*
 * Shows the launch screen while bundled call-style data is prepared, then opens the home screen.
 * On start it fetches remote config, prepares an interstitial ad, starts the shader background and
 * records the install time. If the stored data version is below 9, a background task unpacks each
 * missing asset version and saves its call styles before the icon animation plays; otherwise the
 * animation starts at once. When the animation ends an ad is requested, and home opens either
 * right away when no ad is shown or from the ad's dismiss callback.
 */
package com.rendanex.base.ui.splash;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.google.gson.Gson;
import com.rendanex.base.AppPreferences;
import com.rendanex.base.ads.InterstitialAds;
import com.rendanex.base.model.CallStyle;
import com.rendanex.base.model.DataWrapper;
import com.rendanex.base.render.ShaderView;
import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.base.ui.home.HomeActivity;
import com.rendanex.base.util.FileUtils;
import com.rendanex.callcolor.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SplashActivity extends BaseActivity implements InterstitialAds.DismissListener {
    @BindView(R.id.mIcon)
    AppCompatImageView mIcon;
    @BindView(R.id.tvMsg)
    TextView mTvMsg;
    @BindView(R.id.shader_view)
    ShaderView shaderView;

    /**
     * Created in initialize with this activity as its listener; its dismiss callback is one of the
     * two paths to the home screen.
     */
    private InterstitialAds adLoader;

    /**
     * Runs the unpacking off the main thread; the message text shows while it works, and the
     * animation starts only after every version has been processed.
     */
    private class PreloadTask extends AsyncTask<Void, Void, Void> {

        /**
         * Versions 0 and 1 share ver1.zip and data.json; any other version uses ver<version>.zip
         * and data_<version>.json, so 5 gives ver5.zip and data_5.json.
         */
        private void unpackData(int version) {
            String assetPath;
            String dataFile;
            if (version <= 1) {
                assetPath = "ver1.zip";
                dataFile = "data.json";
            } else {
                assetPath = "ver" + version + ".zip";
                dataFile = "data_" + version + ".json";
            }

            // Every version unpacks into the same render directory under the app files, and that
            // directory is also the path stored on each style.
            File extDir = FileUtils.ensureDir(getFilesDir(), "render");
            try {
                InputStream is = getResources().getAssets().open("data/" + assetPath);
                FileUtils.unzip(is, extDir);
                String dataJson = FileUtils.readFile(new File(extDir.getPath() + File.separator + dataFile));
                if (!TextUtils.isEmpty(dataJson)) {
                    Gson gson = new Gson();
                    DataWrapper dataWrapper = gson.fromJson(dataJson, DataWrapper.class);
                    if (dataWrapper != null && dataWrapper.getCallStyles() != null) {
                        for (CallStyle style : dataWrapper.getCallStyles()) {
                            Log.d(tag, "doInBackground: " + style);
                            style.setPath(extDir.getPath());
                            // Only styles from version 8 onward are flagged new; earlier ones keep
                            // the status they were parsed with.
                            if (version >= 8) {
                                style.setStatus(CallStyle.STATUS_NEW);
                            }
                            style.save();
                        }
                    }
                }
            } catch (IOException e) {
                // An IOException while opening, unzipping or reading skips only this version, and
                // the loop in doInBackground goes on with the next one.
                Log.d(getClass().getSimpleName(), "doInBackground: ", e);
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            final int dataVersion = AppPreferences.getInstance().getDataVersion();
            // Unpacks every version from the stored one up to 8, so a stored 6 runs 6, 7 and 8;
            // the stored version then becomes 9 even if some version failed, so initialize skips
            // this task on the next launch.
            for (int i = dataVersion; i < 9; i++) {
                unpackData(i);
            }
            AppPreferences.getInstance().setDataVersion(9);
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mTvMsg.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            Log.d(tag, "onPostExecute: ");
            // Unpacking is done here, so the shorter two-second bounce is used instead of the four
            // seconds given when nothing needed unpacking.
            startDelayedAnimation(2000);
        }
    }

    /**
     * Hides the preparing message, plays the bounce on the icon for the given length, and tries to
     * show the ad when it ends.
     */
    private void startDelayedAnimation(int duration) {
        mTvMsg.setVisibility(View.GONE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        animation.setDuration(duration);
        mIcon.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A false result means no ad will be shown, so home opens here; a true result
                // leaves launching to onAdDismissed.
                if (!adLoader.requestShowAcceptAdMod(100, true)) {
                    launchHome();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }


    @Override
    public void initialize(Bundle extras, Bundle savedInstanceState) {
        fetchRemoteConfig();

        adLoader = new InterstitialAds(this, getString(R.string.ads_splash), true);
        adLoader.setListener(this);

        String shader = FileUtils.readRawResource(this, R.raw.shader66);
        if (shader == null) {
            shaderView.setVisibility(View.GONE);
        } else {
            shaderView.setVisibility(View.VISIBLE);
            shaderView.setShaderParam(shader, 0.2f);
        }

        // The install time is stored only on the first launch, when no positive value has been
        // saved yet.
        if (AppPreferences.getInstance().getInstallTime() <= 0) {
            AppPreferences.getInstance().setInstallTime(System.currentTimeMillis());

        }
        final int dataVersion = AppPreferences.getInstance().getDataVersion();
        // A stored version of 9 or more means the data is already unpacked, so only the longer
        // four-second animation plays.
        if (dataVersion >= 9) {
            startDelayedAnimation(4000);
        } else {
            new PreloadTask().execute();
        }
    }

    @Override
    public void onAdDismissed(boolean closeRequested) {
        launchHome();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    private void launchHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // Clearing the task leaves home as the only activity, so pressing back from home does not
        // return to the splash.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void fetchRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().setDeveloperModeEnabled(false).build();
        remoteConfig.setConfigSettings(settings);
        remoteConfig.setDefaults(R.xml.remote_config_defaults);
        // Developer mode is set off just above, so the cache expiry is 86400 seconds and a fetch
        // within a day of the last one can be served from cache.
        long cacheExp = remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled() ? 0 : 86400;
        remoteConfig.fetch(cacheExp).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.d(tag, "fetchRemoteConfig onSuccess: ");
                remoteConfig.activateFetched();

            }
        });
    }

    @Override
    protected void onDestroy() {
        // adLoader is still null if the activity is destroyed before initialize ran.
        if (adLoader != null) {
            adLoader.destroy();
        }
        super.onDestroy();
    }

}
