/*
 * Binds OtherAppActivity's RecyclerView field, throwing if the layout lacks it, and unbind nulls
 * the field again.
 */
package com.rendanex.base.ui.other;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.callcolor.R;

public class OtherAppActivity_ViewBinding implements Unbinder {
  private OtherAppActivity target;

  public OtherAppActivity_ViewBinding(OtherAppActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.mRecyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    OtherAppActivity target = this.target;
    // Unbinding twice throws; the local copy lets the field be cleared after this.target is
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
