/*
 * Connects CallAssistActivity's fields and click handlers to views in its layout. The constructor
 * looks up each required view, assigns it to the activity's field and sets debouncing click
 * listeners that call the activity's handlers. unbind reverses this by clearing every field and
 * listener, and it may run only once per binding.
 */
package com.rendanex.base.ui.assist;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.base.ui.view.NativeAds2;
import com.rendanex.callcolor.R;
import com.wang.avi.AVLoadingIndicatorView;

public class CallAssistActivity_ViewBinding implements Unbinder {
  private CallAssistActivity target;
  private View clearView;
  private View containerView;
  private View closeView;
  private View callView;
  private View sendMessageView;

  public CallAssistActivity_ViewBinding(final CallAssistActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
    // missing or the view has a different type.
    target.tvCallType = Utils.findRequiredViewAsType(source, R.id.tvCallType, "field 'tvCallType'", TextView.class);
    target.tvCallNumber = Utils.findRequiredViewAsType(source, R.id.tvCallNumber, "field 'tvCallNumber'", TextView.class);
    target.tvCallTime = Utils.findRequiredViewAsType(source, R.id.tvCallTime, "field 'tvCallTime'", TextView.class);
    target.edtNote = Utils.findRequiredViewAsType(source, R.id.edtNote, "field 'edtNote'", EditText.class);
    // btnClear is both a field and a click target, so it is found once, cast for imgClear and kept
    // for unbind.
    View view = Utils.findRequiredView(source, R.id.btnClear, "field 'imgClear' and method 'onClearClick'");
    target.imgClear = Utils.castView(view, R.id.btnClear, "field 'imgClear'", ImageView.class);
    clearView = view;
    // A debouncing listener drops a click that arrives before it re-enables itself, so a quick
    // double tap runs onClearClick once.
    clearView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClearClick();
      }
    });
    target.adsBanner = Utils.findRequiredViewAsType(source, R.id.nativeAds, "field 'adsBanner'", NativeAds2.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, R.id.loadingIndicator, "field 'loadingIndicator'", AVLoadingIndicatorView.class);
    // container and btnClose both call onContainerClick, so tapping the background or the close
    // button closes the screen the same way.
    containerView = Utils.findRequiredView(source, R.id.container, "method 'onContainerClick'");
    containerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClick();
      }
    });
    closeView = Utils.findRequiredView(source, R.id.btnClose, "method 'onContainerClick'");
    closeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onContainerClick();
      }
    });
    callView = Utils.findRequiredView(source, R.id.btnCall, "method 'onCallClick'");
    callView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCallClick();
      }
    });
    sendMessageView = Utils.findRequiredView(source, R.id.btnSendMessage, "method 'onSendMessage'");
    sendMessageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSendMessage();
      }
    });
  }

  @Override
  public void unbind() {
    // target is cleared before anything else, so a second unbind throws instead of touching views
    // that were already released.
    CallAssistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCallType = null;
    target.tvCallNumber = null;
    target.tvCallTime = null;
    target.edtNote = null;
    target.imgClear = null;
    target.adsBanner = null;
    target.loadingIndicator = null;

    // Detaching the listeners stops these views from keeping the activity reachable through their
    // click callbacks.
    clearView.setOnClickListener(null);
    clearView = null;
    containerView.setOnClickListener(null);
    containerView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    callView.setOnClickListener(null);
    callView = null;
    sendMessageView.setOnClickListener(null);
    sendMessageView = null;
  }
}
