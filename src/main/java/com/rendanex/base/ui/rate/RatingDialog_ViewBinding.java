/*
 * Wires RatingDialog's smileRating field and three button handlers, keeping each button so unbind
 * can remove its listener; every listener is debouncing, dropping quick repeat taps.
 */
package com.rendanex.base.ui.rate;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hsalf.smilerating.SmileRating;
import com.rendanex.callcolor.R;

/**
 * Binds smileRating and the cancel, later and rate buttons; each lookup throws if the layout lacks
 * that id.
 */
public class RatingDialog_ViewBinding implements Unbinder {
  private RatingDialog target;

  private View cancelButton;

  private View laterButton;

  private View rateButton;

  public RatingDialog_ViewBinding(final RatingDialog target, View source) {
    this.target = target;

    View view;
    // Type-checked lookup: the view must be a SmileRating, or binding fails with the field name in
    // its message.
    target.smileRating = Utils.findRequiredViewAsType(source, R.id.smile_rating, "field 'smileRating'", SmileRating.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel_rate, "method 'onCancelRateClick'");
    cancelButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelRateClick();
      }
    });
    // The later button is found by btn_share, so that id triggers onLaterClick, which shifts the
    // install time rather than sharing.
    view = Utils.findRequiredView(source, R.id.btn_share, "method 'onLaterClick'");
    laterButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLaterClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_rate, "method 'onRateClick'");
    rateButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRateClick();
      }
    });
  }

  @Override
  public void unbind() {
    RatingDialog target = this.target;
    // A second unbind throws since the first nulled target; clearing the field and listeners drops
    // references between the dialog and its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.smileRating = null;

    cancelButton.setOnClickListener(null);
    cancelButton = null;
    laterButton.setOnClickListener(null);
    laterButton = null;
    rateButton.setOnClickListener(null);
    rateButton = null;
  }
}
