/*
 * Binds BaseStyleFragment's recycler view from the inflated layout and nulls it on unbind;
 * CustomStyleFragment_ViewBinding extends it to bind the subclass's button as well.
 */
package com.rendanex.base.ui.home;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.callcolor.R;

public class BaseStyleFragment_ViewBinding implements Unbinder {
  private BaseStyleFragment target;

  public BaseStyleFragment_ViewBinding(BaseStyleFragment target, View source) {
    this.target = target;

    // A required lookup with a type cast, so a missing or mistyped recycler view fails at bind
    // time.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BaseStyleFragment target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
