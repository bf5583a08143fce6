/*
 * Base for dialog fragments: a subclass supplies a layout id and gets ButterKnife binding plus an
 * onViewReady hook once the view exists. Each resume resizes the dialog to 96 percent of the
 * screen width with wrapping height.
 */
package com.rendanex.base.ui.dialog;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;

import com.rendanex.base.util.DisplayUtils;
import com.rendanex.callcolor.R;

public abstract class BaseDialogFragment extends DialogFragment {

    // Below API 23 the hosting activity is kept and returned as the context
    private Context activityContext;

    public abstract int getLayoutId();

    public int getStyleResId() {
        return R.style.AllDialogAppCompatAlert;
    }

    public void setDialogSize(int width, int height) {
        Window window = getDialog().getWindow();
        if (window != null) {
            // A height of zero or less means wrap content; onResume passes 0.
            window.setLayout(width, height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        }
    }

    @Override
    public Context getContext() {
        // On API 23 and newer the framework's own context is returned.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? activityContext : super.getContext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding comes before onViewReady so subclasses can use their bound fields there.
        ButterKnife.bind(this, view);
        onViewReady(view, getArguments(), savedInstanceState);
    }

    public abstract void onViewReady(View view, Bundle arguments, Bundle savedInstanceState);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so it takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, getStyleResId());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            activityContext = getActivity();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            activityContext = getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the activity reference so the fragment does not hold it after destruction.
        activityContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: a 1080 pixel wide screen gives (int) 1036.8 = 1036 pixels.
        setDialogSize((int) (DisplayUtils.getScreenWidth(this.getContext()) * 0.96), 0);
    }
}
