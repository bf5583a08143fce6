/*
 * Adds the create-style button binding on top of the base fragment binding. The super constructor
 * binds the recycler view first. unbind releases the button and then calls super.unbind, which
 * clears the recycler view and the base target.
 */
package com.rendanex.base.ui.home;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.callcolor.R;

public class CustomStyleFragment_ViewBinding extends BaseStyleFragment_ViewBinding {
  /**
   * A separate copy is kept because the base class's target field is private.
   */
  private CustomStyleFragment target;

  private View createStyleButton;

  public CustomStyleFragment_ViewBinding(final CustomStyleFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btnCreateStyle, "method 'onCreateStyleClick'");
    createStyleButton = view;
    // Debounced, so a quick double tap does not open two editors.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCreateStyleClick();
      }
    });
  }

  @Override
  public void unbind() {
    CustomStyleFragment target = this.target;
    // Guards this layer against a second unbind; the base layer performs its own check in
    // super.unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    createStyleButton.setOnClickListener(null);
    createStyleButton = null;

    // Called last, after this layer's references are cleared.
    super.unbind();
  }
}
