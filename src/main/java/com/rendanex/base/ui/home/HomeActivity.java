/*
 * Hosts two style tabs in a ViewPager, a header with a drawer and two actions, a banner ad, and
 * interstitial ads placed in front of navigation and exit. A navigation action stores a code in
 * pendingAction and asks adController to show an ad. If no ad shows, the action runs at once;
 * otherwise onAdDismissed with accept false runs it. Back press uses an accept-style request, and
 * dismissing that ad leads to finishing or to the other-app dialog. The pager adapter keeps live
 * page fragments so that action 1 can reach them.
 */
package com.rendanex.base.ui.home;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.rendanex.base.AppPreferences;
import com.rendanex.base.ads.InterstitialAds;
import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.advanced.AdvancedProtectionActivity;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.base.ui.dialog.MessageDialog;
import com.rendanex.base.ui.other.OtherAppActivity;
import com.rendanex.base.ui.rate.RatingDialog;
import com.rendanex.base.ui.view.HeaderBar;
import com.rendanex.callcolor.R;

import java.util.WeakHashMap;

public class HomeActivity extends BaseActivity implements InterstitialAds.DismissListener, HomeContract.View2 {

    @BindView(R.id.draw_layout)
    DrawerLayout mDrawLayout;
    @BindView(R.id.header)
    HeaderBar mHeader;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.adStyleList)
    AdView adView;

    private HomeContract.Presenter presenter;
    private InterstitialAds adController;
    private StylePagerAdapter pagerAdapter;
    // 1: open style detail, 2: advanced protection, 3: other apps
    private int pendingAction;
    /**
     * Set only when a back press showed an ad, so that ad's accepted dismissal takes the exit path
     * instead of a plain finish.
     */
    private boolean exitRequested = false;

    /**
     * Acts on the parameter, then clears the field, so the same action is not replayed by a later
     * dismissal.
     */
    private void runPendingAction(int pendingAction) {
        switch (pendingAction) {
            case 1:
                if (pagerAdapter != null) {
                    // Both pages are asked; openDetail acts only on the page holding a pending
                    // tap.
                    BaseStyleFragment fragment = pagerAdapter.getFragmentAt(0);
                    if (fragment != null)
                        fragment.openDetail();
                    fragment = pagerAdapter.getFragmentAt(1);
                    if (fragment != null)
                        fragment.openDetail();
                }
                break;
            case 2:
                startActivity(new Intent(this, AdvancedProtectionActivity.class));
                break;
            case 3:
                startActivity(new Intent(this, OtherAppActivity.class));
                break;
        }
        // Reset even for unknown codes, so 0 always means nothing is pending.
        this.pendingAction = 0;
    }

    private void setupPager() {
        // The framework FragmentManager matches the v13 FragmentStatePagerAdapter, which works
        // with framework fragments.
        pagerAdapter = new StylePagerAdapter(getFragmentManager());
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    @Override
    public void initialize(Bundle extras, Bundle savedInstanceState) {
        presenter = new HomePresenterImpl();
        adController = new InterstitialAds(this, getString(R.string.ads_style_list), true);
        adController.setListener(this);

        presenter.attachView(this);
        mHeader.setListener(new HeaderBar.HeaderActionAdapter() {
            @Override
            public void onMenuClick() {
                super.onMenuClick();
                openDrawer();
            }

            @Override
            public void onRight1Click(View v) {
                super.onRight1Click(v);
                pendingAction = 2;
                // The remote config flag is read on each click and passed through; a false return
                // means no ad was shown, so the action runs now.
                if (!adController.requestShow(FirebaseRemoteConfig.getInstance().getBoolean("call_enable_fb_home"), 100, false))
                    runPendingAction(pendingAction);
            }

            @Override
            public void onRight2Click() {
                super.onRight2Click();
                pendingAction = 3;
                if (!adController.requestShow(FirebaseRemoteConfig.getInstance().getBoolean("call_enable_fb_home"), 100, false))
                    runPendingAction(pendingAction);
            }
        });
        setupPager();
        loadAd(adView);
    }

    @Override
    public boolean canApply(int increment, int action, boolean closeRequest) {
        // The action is stored before the ad request so that dismissal knows what to run; true
        // tells the caller to wait for that dismissal.
        pendingAction = action;
        return adController.requestShow(FirebaseRemoteConfig.getInstance().getBoolean("call_enable_fb_item_click"), increment, closeRequest);
    }

    @Override
    public void onAdDismissed(boolean accept) {
        if (accept) {
            // With exitRequested unset, an accepted dismissal simply finishes the activity.
            if (exitRequested) {
                // If the other-app prompt has already been handled, a confirmation is shown;
                // otherwise the promotion dialog is shown, and its buttons set that flag.
                if (AppPreferences.getInstance().hasOtherApp()) {
                    new MessageDialog.Builder(this)
                            .setCancelable(false)
                            .setCanceledOnTouchOutside(false)
                            .setMessage(getString(R.string.msg_confirm_exit))
                            .setPositiveButton(R.string.title_btn_exit, new MessageDialog.ClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            }).setNegativeButton(R.string.title_btn_no, null).build().show();
                } else {
                    showDialog(new OtherAppDialog(), OtherAppDialog.class.getSimpleName());
                }
            } else
                finish();
        } else {
            // A dismissal with accept false belongs to a navigation ad, so the recorded action
            // runs now.
            Log.d(tag, "onAdsClose: " + pendingAction);
            runPendingAction(pendingAction);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_home;
    }

    @Override
    public BasePresenter getPresenter() {
        return presenter;
    }

    public void openDrawer() {
        Log.d(tag, "openDrawMenu: ");
        mDrawLayout.openDrawer(Gravity.START);
    }

    @Override
    public void closeMenu() {
        if (mDrawLayout.isDrawerOpen(Gravity.START))
            mDrawLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(intent, getString(R.string.title_menu_share)));
    }

    @Override
    public void onBackPressed() {
        // Order: rating dialog first, then an exit ad, then the other-app check. If the ad shows,
        // the exit waits for onAdDismissed.
        if (AppPreferences.getInstance().shouldShowRate())
            showDialog(new RatingDialog(), RatingDialog.class.getSimpleName());
        else if (!adController.requestShowAcceptAdMod(100, true)) {
            if (AppPreferences.getInstance().hasOtherApp()) {
                finish();
            } else {
                showDialog(new OtherAppDialog(), OtherAppDialog.class.getSimpleName());
            }
        } else
            exitRequested = true;
    }

    @Override
    protected void onDestroy() {
        // The ad controller is released before the base teardown.
        adController.destroy();
        super.onDestroy();
    }

    private class StylePagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Page fragments by position, made or restored, so pending actions can reach them. This
         * override of destroyItem(View, int, Object) removes the entry again.
         */
        private WeakHashMap<Integer, BaseStyleFragment> fragmentCache = new WeakHashMap<>();

        public StylePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            BaseStyleFragment fragment;
            // getCount returns 2, so position 0 is the colorful tab and every other position is
            // the custom tab.
            if (position == 0)
                fragment = new CallStyleFragment();
            else
                fragment = new CustomStyleFragment();
            return fragment;
        }

        /**
         * Every page passes here, made through getItem or, after a restart, restored without it.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The cast holds because getItem only creates BaseStyleFragment subclasses, and
            // restored pages are those same fragments.
            BaseStyleFragment fragment = (BaseStyleFragment) super.instantiateItem(container, position);
            fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            super.destroyItem(container, position, object);
            fragmentCache.remove(position);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position == 0 ? getString(R.string.title_tab_colorful) :
                    getString(R.string.title_tab_custom);
        }

        /**
         * Returns null for a page that has not been instantiated or whose entry is gone.
         */
        public BaseStyleFragment getFragmentAt(int index) {
            return fragmentCache.get(index);
        }
    }
}
