/*
 * A container fragment that adds one TestFragment into its frm frame on setup and offers two
 * buttons: one shows a message dialog, the other pops the fragment tagged "3".
 */
package com.rendanex.base.test;

import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.rendanex.base.ui.base.BaseContainerFragment;
import com.rendanex.base.ui.dialog.MessageDialog;
import com.rendanex.callcolor.R;

public class TestContainer extends BaseContainerFragment {
    int index;

    @Override
    public int getContainerId() {
        return R.id.frm;
    }

    @Override
    public void initialize(View view, Bundle arguments, Bundle savedInstanceState) {
        // The fragment receives index before it is incremented, while the tag uses the value
        // after: on first setup the fragment gets 0 and the tag is "1".
        TestFragment fragment = TestFragment.newInstance(index++);
        addFragment(fragment, String.valueOf(index));
    }

    @Override
    public int getLayoutId() {
        return R.layout.test_container_fragment;
    }

    @OnClick(R.id.add)
    void onAdd() {
        MessageDialog.Builder builder = new MessageDialog.Builder(getContext());
        MessageDialog dialog = builder.setMessage("đsdsdsdsds").setTitle("tite").setNegativeButton("ok", null).setPositiveButton("cancel", null).build();
        dialog.show();
    }

    @OnClick(R.id.pop)
    void onPop() {
        popFragment("3");
    }
}
