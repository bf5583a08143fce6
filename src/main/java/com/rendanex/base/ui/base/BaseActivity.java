/*
 * Gives each screen a fixed startup order plus shared helpers for snackbars, alerts, dialogs, the
 * app's settings page and banner ads. Activity results are forwarded to the subclass's presenter
 * when it has one.
 */
package com.rendanex.base.ui.base;

import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.rendanex.base.ui.BasePresenter;

/**
 * Base of every screen: sets the content view from getLayoutId, binds the views, then hands the
 * launch intent's extras and the saved state to initialize.
 */
public abstract class BaseActivity extends AppCompatActivity {
    /**
     * The runtime subclass's simple name, e.g. AdvancedProtectionActivity in that screen.
     */
    protected String tag = getClass().getSimpleName();

    public abstract void initialize(Bundle extras, Bundle savedInstanceState);

    public abstract int getLayoutId();

    public abstract BasePresenter getPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding comes after setContentView so the views exist, and initialize runs last so it
        // can use them; extras is null when the intent carries none.
        ButterKnife.bind(this);
        initialize(getIntent().getExtras(), savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // getPresenter may return null, and then the result stops here.
        if (getPresenter() != null) {
            getPresenter().onActivityResult(requestCode, resultCode, data);
        }
    }

    public void showSnackbar(String message) {
        // String.valueOf shows a null message as the text "null" instead of failing.
        Snackbar.make(findViewById(android.R.id.content), String.valueOf(message), Snackbar.LENGTH_LONG).show();
    }

    public void showAlert(String message) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }

    public void showDialog(DialogFragment dialog, String tag) {
        dialog.show(getFragmentManager(), tag);
    }

    public void openPermissionSettings() {
        // Opens this app's details page in system settings, where the user can grant permissions
        // by hand.
        startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null)));
    }

    public void loadAd(AdView adView) {
        adView.loadAd(new AdRequest.Builder().build());
    }
}
