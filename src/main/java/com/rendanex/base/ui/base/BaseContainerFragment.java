package com.rendanex.base.ui.base;

import android.app.Fragment;
import android.app.FragmentManager;

/**
 * A fragment that hosts child fragments in the view getContainerId names, each on the back stack
 * under its tag.
 */
public abstract class BaseContainerFragment extends BaseFragment {

    public abstract int getContainerId();

    public void addFragment(Fragment fragment, String tag) {
        getChildFragmentManager().beginTransaction()
                .add(getContainerId(), fragment, tag)
                .addToBackStack(tag)
                .commit();
    }

    public void popFragment(String tag) {
        getChildFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
