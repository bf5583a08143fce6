/*
 * Fills CallActivity's shader view field from its layout and clears it again on unbind; unbind may
 * run only once.
 */
package com.rendanex.base.ui.color;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.base.render.ShaderView;
import com.rendanex.callcolor.R;

public class CallActivity_ViewBinding implements Unbinder {
  private CallActivity target;

  public CallActivity_ViewBinding(CallActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks a shader_view of type ShaderView.
    target.mShaderView = Utils.findRequiredViewAsType(source, R.id.shader_view, "field 'mShaderView'", ShaderView.class);
  }

  @Override
  public void unbind() {
    CallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mShaderView = null;
  }
}
