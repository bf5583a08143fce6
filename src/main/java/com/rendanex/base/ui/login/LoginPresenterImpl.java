package com.rendanex.base.ui.login;

import android.content.Intent;

/**
 * Holds the attached view until detach; the result callback does nothing.
 */
public class LoginPresenterImpl implements LoginContract.Presenter {
    private LoginContract.View2 view;

    @Override
    public void attachView(LoginContract.View2 view) {
        this.view = view;
    }

    @Override
    public void detach() {
        view = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
