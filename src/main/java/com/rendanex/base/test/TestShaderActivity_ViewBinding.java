/*
 * Fills TestShaderActivity's progress bar and shader view fields from its layout, failing if
 * either view is missing or of the wrong type; unbind sets both back to null so the activity no
 * longer holds them.
 */
package com.rendanex.base.test;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.base.render.ShaderView;
import com.rendanex.callcolor.R;

public class TestShaderActivity_ViewBinding implements Unbinder {
  private TestShaderActivity target;

  public TestShaderActivity_ViewBinding(TestShaderActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.shaderView = Utils.findRequiredViewAsType(source, R.id.shader_view, "field 'shaderView'", ShaderView.class);
  }

  @Override
  public void unbind() {
    TestShaderActivity target = this.target;
    // A second unbind throws, since the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.shaderView = null;
  }
}
