/*
 * Side-menu fragment whose items close the host's menu through HomeContract.View2, then show a
 * rating dialog, open the policy URL or share the app. Every click handler depends on the host
 * captured in onCreate.
 */
package com.rendanex.base.ui.menu;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import butterknife.OnClick;

import com.rendanex.base.ui.base.BaseFragment;
import com.rendanex.base.ui.home.HomeContract;
import com.rendanex.base.ui.rate.RatingDialog;
import com.rendanex.callcolor.R;

public class MenuFragment extends BaseFragment {

    private HomeContract.View2 view;

    @Override
    public void initialize(android.view.View rootView, Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_menu;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fails fast on a host that does not implement View2, since the click handlers call view
        // without null checks.
        if (!(getActivity() instanceof HomeContract.View2)) {
            throw new RuntimeException("please implement HomeView");
        } else {
            view = (HomeContract.View2) getActivity();
        }
    }

    @OnClick(R.id.tv_item_rate)
    void onRateItemClick() {
        view.closeMenu();
        showDialog(new RatingDialog(), RatingDialog.class.getSimpleName());
    }


    @OnClick(R.id.tv_item_private_policy)
    void onPolicyItemClick() {
        view.closeMenu();
    }


    /**
     * Bound to the same id as onPolicyItemClick, and the binding calls both, so the menu closes
     * before this launches a viewer for the URL.
     */
    @OnClick(R.id.tv_item_private_policy)
    void onPolicyClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.url_policy)));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.tv_item_share)
    void onShareItemClick() {
        view.closeMenu();
        view.shareApp();
    }
}
