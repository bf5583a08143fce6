/*
 * Base for plain dialogs using the transparent dialog theme, with a helper that centers the window
 * at full width.
 */
package com.rendanex.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.rendanex.callcolor.R;

@Deprecated
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context, R.style.AllDialogTransparent);
    }

    /**
     * Call after setContentView, as MessageDialog does. Copies the current window attributes, then
     * sets width to match the parent and height to wrap content; nothing happens when there is no
     * window.
     */
    protected void setupWindow() {
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.CENTER);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(getWindow().getAttributes());
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(layoutParams);
        }
    }
}
