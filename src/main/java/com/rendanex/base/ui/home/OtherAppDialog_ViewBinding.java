/*
 * Binds OtherAppDialog's image view and connects its try and cancel buttons to onTryClick and
 * onCancelClick. unbind clears the listeners and references.
 */
package com.rendanex.base.ui.home;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.callcolor.R;

public class OtherAppDialog_ViewBinding implements Unbinder {
  private OtherAppDialog target;

  private View tryButton;

  private View cancelButton;

  public OtherAppDialog_ViewBinding(final OtherAppDialog target, View source) {
    this.target = target;

    View view;
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imgDialer, "field 'imageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnTryDialer, "method 'onTryClick'");
    tryButton = view;
    // Debounced so one tap cannot open the store twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnCancel, "method 'onCancelClick'");
    cancelButton = view;
    // The cancel button is debounced as well, which matters because its handler finishes the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
    OtherAppDialog target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;

    tryButton.setOnClickListener(null);
    tryButton = null;
    cancelButton.setOnClickListener(null);
    cancelButton = null;
  }
}
