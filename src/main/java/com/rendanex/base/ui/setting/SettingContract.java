/*
 * Pairs the settings view and presenter interfaces, which declare nothing beyond the base view and
 * presenter contracts.
 */
package com.rendanex.base.ui.setting;

import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.BaseView;

public class SettingContract {
    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<SettingContract.View> {

    }
}
