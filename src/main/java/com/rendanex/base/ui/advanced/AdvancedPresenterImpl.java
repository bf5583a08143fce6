/*
 * Maps clicks on the advanced list to view actions and ignores rows already done. attachView must
 * run before onItemClick, which calls the view directly. The list starts empty, and
 * getAdvancedList hands out the same instance that onItemClick indexes.
 */
package com.rendanex.base.ui.advanced;

import android.content.Intent;
import android.os.Build;

import com.rendanex.base.model.Advanced;

import java.util.ArrayList;
import java.util.List;

public class AdvancedPresenterImpl implements AdvancedContract.ActionPresenter {
    @Override
    public void start() {

    }

    @Override
    public void onItemClick(int position) {
        Advanced advanced = advancedList.get(position);
        if (!advanced.isDone()) {
            // Position 0 opens dialer settings on Android 8.0 and up, or accessibility settings
            // plus the row's detail below that. Position 1 asks for call permission and then also
            // refreshes, like 2. Position 3 asks for contacts only on 6.0 and up, and any other
            // position does nothing.
            switch (position) {
                case 0: {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        view.openDefaultDialerSettings();
                    } else {
                        view.openAccessibilitySettings();
                        view.showAdvancedDetail(advanced);
                    }

                    break;
                }
                case 1:
                    view.showCallPermissionRequest();
                    // falls through
                case 2:
                    view.refreshItem();
                    break;
                case 3: {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.requestContactsAccess();
                    }
                    break;
                }
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void attachView(AdvancedContract.ActionView view) {
        this.view = view;
    }

    private AdvancedContract.ActionView view;

    private List<Advanced> advancedList = new ArrayList<>();

    @Override
    public List<Advanced> getAdvancedList() {
        return advancedList;
    }
}
