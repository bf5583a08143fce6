/*
 * Lets the user pick the shader quality on a seek bar, stores it in AppPreferences, and tells the
 * host through Callback so it can redraw. Seek position p stands for quality (p + 1) / 10.
 */
package com.rendanex.base.ui.detail;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.rendanex.base.AppPreferences;
import com.rendanex.base.ui.dialog.BaseDialogFragment;
import com.rendanex.callcolor.R;

public class QualitySettingDialog extends BaseDialogFragment {

    private Callback callback;
    @BindView(R.id.seekQuality)
    SeekBar mSeek;

    public static QualitySettingDialog newInstance() {
        return new QualitySettingDialog();
    }

    @Override
    public void onViewReady(View view, Bundle arguments, Bundle savedInstanceState) {
        // Inverse of the save mapping: quality 0.3 gives 3 - 1 = progress 2. The cast truncates,
        // so 0.29 would give 2 - 1 = 1.
        int progress = (int) (AppPreferences.getInstance().getShaderQuality() * 10) - 1;
        mSeek.setProgress(progress);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_quality_setting;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Whichever of onAttach or onCreate first sees a host implementing Callback sets it; an
        // existing callback is kept.
        if (context instanceof Callback && callback == null) {
            callback = (Callback) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof Callback && callback == null) {
            callback = (Callback) getActivity();
        }
    }

    @OnClick(R.id.mBtnNegative)
    void onDefaultClick() {
        // The default 0.3 matches seek position 2.
        AppPreferences.getInstance().setShaderQuality(0.3f);
        if (callback != null) {
            callback.onQualityChanged();
        }
        dismiss();
    }

    @OnClick(R.id.mBtnPositive)
    void onSaveClick() {
        float quality = (mSeek.getProgress() + 1) / 10.0f;
        AppPreferences.getInstance().setShaderQuality(quality);
        if (callback != null) {
            callback.onQualityChanged();
        }
        dismiss();
    }

    public interface Callback {
        void onQualityChanged();
    }
}
