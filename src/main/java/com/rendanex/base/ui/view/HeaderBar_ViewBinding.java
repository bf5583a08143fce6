/*
 * Binds a HeaderBar to its inflated views: it assigns the title and button fields, then sets a
 * click listener on each button that calls the matching handler on the bar. It keeps its own
 * references to the three button views so that unbind can remove those listeners after clearing
 * the bar's fields. Each instance may be unbound once.
 */
package com.rendanex.base.ui.view;

import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.callcolor.R;

public class HeaderBar_ViewBinding implements Unbinder {
  private HeaderBar target;

  private View imgBtnLeftView;
  private View imgBtnRight1View;
  private View imgBtnRight2View;

  /**
   * Each view must exist in the layout or binding fails. The left button calls onMenuClick, right1
   * calls onRight1Click and right2 calls onRight2Click.
   */
  public HeaderBar_ViewBinding(final HeaderBar target, View source) {
    this.target = target;

    View view;
    // Looks up the view and casts it in one step. The quoted text only names the field in the
    // exception raised when the view is missing or of the wrong type.
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", AppCompatTextView.class);
    // The view is fetched once and used both for the field and for the click listener, because
    // this button backs both.
    view = Utils.findRequiredView(source, R.id.img_btn_left, "field 'mImgBtnLeft' and method 'onMenuClick'");
    target.mImgBtnLeft = Utils.castView(view, R.id.img_btn_left, "field 'mImgBtnLeft'", AppCompatImageButton.class);
    imgBtnLeftView = view;
    // ButterKnife's debouncing listener drops a click that arrives before its previous click has
    // been reset, so a rapid double tap calls onMenuClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_right1, "field 'mImgBtnRight1' and method 'onRight1Click'");
    target.mImgBtnRight1 = Utils.castView(view, R.id.img_btn_right1, "field 'mImgBtnRight1'", AppCompatImageButton.class);
    imgBtnRight1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through, so HeaderActionListener.onRight1Click receives the
        // button itself.
        target.onRight1Click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_btn_right2, "field 'mImgBtnRight2' and method 'onRight2Click'");
    target.mImgBtnRight2 = Utils.castView(view, R.id.img_btn_right2, "field 'mImgBtnRight2'", AppCompatImageButton.class);
    imgBtnRight2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRight2Click();
      }
    });
  }

  @Override
  public void unbind() {
    HeaderBar target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means any later unbind fails at the check above.
    this.target = null;

    target.mTvTitle = null;
    target.mImgBtnLeft = null;
    target.mImgBtnRight1 = null;
    target.mImgBtnRight2 = null;

    // The anonymous listeners capture the bar, so removing them stops the button views from
    // keeping it reachable.
    imgBtnLeftView.setOnClickListener(null);
    imgBtnLeftView = null;
    imgBtnRight1View.setOnClickListener(null);
    imgBtnRight1View = null;
    imgBtnRight2View.setOnClickListener(null);
    imgBtnRight2View = null;
  }
}
