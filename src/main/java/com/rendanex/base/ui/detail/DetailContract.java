/*
 * Declares the presenter and view types for the style detail screen; the view adds only
 * showSavePrompt.
 */
package com.rendanex.base.ui.detail;

import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.BaseView;

public class DetailContract {
    interface Presenter extends BasePresenter<View2> {

    }

    interface View2 extends BaseView {

        void showSavePrompt();
    }
}
