package com.rendanex.base.ui.color;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.rendanex.base.render.ShaderView;
import com.rendanex.callcolor.R;

public class CallActivity_ViewBinding implements Unbinder {
  private CallActivity target;

  public CallActivity_ViewBinding(CallActivity target, View source) {
    this.target = target;

    // The inflated layout must contain shader_view as a ShaderView.
    target.mShaderView = b_2.a(source, R.id.shader_view, "field 'mShaderView'", ShaderView.class);
  }
}
