/*
 * Hosts the settings screen with the activity_setting layout and wires it to a SettingPresenter,
 * which is created and given this activity as its view during initialize.
 */
package com.rendanex.base.ui.setting;

import android.os.Bundle;

import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.callcolor.R;

public class SettingActivity extends BaseActivity implements SettingContract.View {
    private SettingContract.Presenter presenter;
    @Override
    public void initialize(Bundle extras, Bundle savedInstanceState) {
        presenter = new SettingPresenter();
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    /**
     * Returns the same presenter as getSettingPresenter, so it is null until initialize has run.
     */
    @Override
    public BasePresenter getPresenter() {
        return getSettingPresenter();
    }

    public SettingContract.Presenter getSettingPresenter() {
        return presenter;
    }
}
