/*
 * Binds the splash screen's icon, message text and shader view from the inflated layout into the
 * activity's fields, and clears them again on unbind.
 */
package com.rendanex.base.ui.splash;

import android.support.v7.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendanex.base.render.ShaderView;
import com.rendanex.callcolor.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;

    public SplashActivity_ViewBinding(SplashActivity target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or of another type, naming the field in the
        // message.
        target.mIcon = Utils.findRequiredViewAsType(source, R.id.mIcon, "field 'mIcon'", AppCompatImageView.class);
        target.mTvMsg = Utils.findRequiredViewAsType(source, R.id.tvMsg, "field 'mTvMsg'", TextView.class);
        target.shaderView = Utils.findRequiredViewAsType(source, R.id.shader_view, "field 'shaderView'", ShaderView.class);
    }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind fails here, because the first one nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTvMsg = null;
    target.shaderView = null;
  }
}
