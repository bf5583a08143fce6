/*
 * Login screen that shows activity_login, creates a LoginPresenterImpl bound to itself in
 * initialize, and detaches it in onDestroy.
 */
package com.rendanex.base.ui.login;

import android.os.Bundle;

import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.callcolor.R;

public class LoginActivity extends BaseActivity implements LoginContract.View2 {

    private LoginContract.Presenter presenter;

    @Override
    public void initialize(Bundle extras, Bundle savedInstanceState) {
        // A new presenter is made on each initialize, so getPresenter returns null until this has
        // run.
        presenter = new LoginPresenterImpl();
        presenter.attachView(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    /**
     * Delegates to getLoginPresenter so the base class sees the same presenter instance.
     */
    @Override
    public BasePresenter getPresenter() {
        return getLoginPresenter();
    }

    public LoginContract.Presenter getLoginPresenter() {
        return presenter;
    }


    @Override
    protected void onDestroy() {
        // Detaching before super.onDestroy lets the presenter drop the view while the activity is
        // still intact.
        presenter.detach();
        super.onDestroy();
    }
}
