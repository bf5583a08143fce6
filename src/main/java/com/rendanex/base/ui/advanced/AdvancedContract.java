/*
 * Declares the two sides of the advanced screen: the presenter turns a clicked row into one of the
 * view's actions, and the view carries those actions out.
 */
package com.rendanex.base.ui.advanced;

import com.rendanex.base.model.Advanced;
import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.BaseView;

import java.util.List;

public interface AdvancedContract {

    interface ActionView extends BaseView {

        void showCallPermissionRequest();

        void refreshItem();

        void openDefaultDialerSettings();

        void showAdvancedDetail(Advanced advanced);

        void requestContactsAccess();

        void openAccessibilitySettings();

    }

    interface ActionPresenter extends BasePresenter<ActionView> {
        void onItemClick(int position);

        List<Advanced> getAdvancedList();

    }

}
