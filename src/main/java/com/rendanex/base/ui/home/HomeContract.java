/*
 * Home screen MVP contract: the view answers canApply checks, closes its menu and shares the app,
 * while the presenter declares nothing extra.
 */
package com.rendanex.base.ui.home;

import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.BaseView;

public interface HomeContract {

    interface View2 extends BaseView {
        boolean canApply(int increment, int action,
                         boolean closeRequest);

        void closeMenu();

        void shareApp();
    }

    interface Presenter extends BasePresenter<View2> {
    }
}
