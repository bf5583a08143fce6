/*
 * Keeps the settings view it is attached to; activity results and destroy are accepted but have no
 * effect.
 */
package com.rendanex.base.ui.setting;

import android.content.Intent;

public class SettingPresenter implements SettingContract.Presenter {
    private SettingContract.View view;

    @Override
    public void attachView(SettingContract.View view) {
        this.view = view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void destroy() {

    }

}
