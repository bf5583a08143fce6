/*
 * Pairs the login view and presenter types; neither adds anything to its base.
 */
package com.rendanex.base.ui.login;

import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.BaseView;

public class LoginContract {
    interface View2 extends BaseView {
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
