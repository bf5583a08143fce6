/*
 * Binds HomeActivity's drawer, header, pager, tab strip and banner ad views by id, casting each to
 * its field's type. unbind nulls them so the activity no longer holds the views. No click
 * listeners are attached here; header actions go through the HeaderBar listener set in initialize.
 */
package com.rendanex.base.ui.home;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.rendanex.base.ui.view.HeaderBar;
import com.rendanex.callcolor.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a wrong view type fails when the layout is bound
    // instead of later.
    target.mDrawLayout = Utils.findRequiredViewAsType(source, R.id.draw_layout, "field 'mDrawLayout'", DrawerLayout.class);
    target.mHeader = Utils.findRequiredViewAsType(source, R.id.header, "field 'mHeader'", HeaderBar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", TabLayout.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adStyleList, "field 'adView'", AdView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // Single use: target is nulled below, so a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDrawLayout = null;
    target.mHeader = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.adView = null;
  }
}
