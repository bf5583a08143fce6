/*
 * Attaches MenuFragment's click handlers to its rate, policy and share items and keeps each view
 * so unbind can detach its listener; debouncing listeners drop rapid repeat taps.
 */
package com.rendanex.base.ui.menu;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.callcolor.R;

public class MenuFragment_ViewBinding implements Unbinder {
  private MenuFragment target;

  private View rateItem;

  private View policyItem;

  private View shareItem;

  public MenuFragment_ViewBinding(final MenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id; the description string names the handler
    // in that error message.
    view = Utils.findRequiredView(source, R.id.tv_item_rate, "method 'onRateItemClick'");
    rateItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateItemClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_private_policy, "method 'onPolicyItemClick' and method 'onPolicyClick'");
    policyItem = view;
    // One listener serves both policy methods, in this order: close the menu, then open the policy
    // URL.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPolicyItemClick();
        target.onPolicyClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_share, "method 'onShareItemClick'");
    shareItem = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareItemClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws because target was nulled by the first; listeners are cleared so the
    // views stop referencing the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    rateItem.setOnClickListener(null);
    rateItem = null;
    policyItem.setOnClickListener(null);
    policyItem = null;
    shareItem.setOnClickListener(null);
    shareItem = null;
  }
}
