/*
 * Connects the quality dialog's seek bar field and its two buttons, whose listeners call
 * onDefaultClick and onSaveClick. The button views are kept so unbind can remove their listeners.
 */
package com.rendanex.base.ui.detail;

import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.callcolor.R;

public class QualitySettingDialog_ViewBinding implements Unbinder {
  private QualitySettingDialog target;

  private View defaultView;

  private View saveView;

  public QualitySettingDialog_ViewBinding(QualitySettingDialog target, View source) {
    this.target = target;

    View view;
    target.mSeek = Utils.findRequiredViewAsType(source, R.id.seekQuality, "field 'mSeek'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.mBtnNegative, "method 'onDefaultClick'");
    defaultView = view;
    // The debouncing listener ignores a repeat click in quick succession, so one tap cannot save
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDefaultClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mBtnPositive, "method 'onSaveClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    QualitySettingDialog target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeek = null;

    // Listeners are removed before the references are dropped so the buttons no longer call into
    // the dialog.
    defaultView.setOnClickListener(null);
    defaultView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
