/*
 * A non-cancelable dialog that sends the user to another app's store listing. Either button
 * records in AppPreferences that the prompt was handled, so HomeActivity's later exits finish
 * directly or ask for confirmation instead of showing this dialog again. Cancel also finishes the
 * host activity; the try button opens the listing and only dismisses the dialog.
 */
package com.rendanex.base.ui.home;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.rendanex.base.AppPreferences;
import com.rendanex.base.ui.dialog.BaseDialogFragment;
import com.rendanex.base.util.DisplayUtils;
import com.rendanex.callcolor.R;

public class OtherAppDialog extends BaseDialogFragment {

    @BindView(R.id.imgDialer)
    ImageView imageView;

    @Override
    public void onViewReady(View rootView, Bundle arguments, Bundle savedInstanceState) {
        setCancelable(false);
        // Sizing waits for the first layout, and the listener removes itself at once so the resize
        // runs only once.
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int width = (int) (0.96 * DisplayUtils.getScreenWidth(getContext()));
                // Height keeps a 454:299 ratio to 96% of screen width; for a 1080 px screen, width
                // is 1036 and height is 1036*299/454 = 682. The width is not used, because the
                // image keeps MATCH_PARENT.
                int height = width * 299 / 454;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        height
                );
                imageView.setLayoutParams(params);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_other_app;
    }

    @OnClick(R.id.btnCancel)
    void onCancelClick() {
        AppPreferences.getInstance().setHasOtherApp(true);
        dismiss();
        // Dismissing alone would leave the user on the home screen; finishing the activity
        // completes the exit this dialog was shown for.
        getActivity().finish();
    }

    @OnClick(R.id.btnTryDialer)
    void onTryClick() {
        AppPreferences.getInstance().setHasOtherApp(true);
        try {
            // The market URI needs a store app; when none handles it, the web listing opens
            // instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.rendanex.dialcolor")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.rendanex.dialcolor")));
        }
        dismiss();
    }
}
