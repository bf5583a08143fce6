/*
 * Assigns every bound view of StyleDetailActivity from its layout and wires the apply and quality
 * buttons to onApplyClick and onQualityClick. A missing view or wrong view type throws while
 * binding, so the layout must contain all eleven ids. unbind clears all fields and listeners and
 * may run only once.
 */
package com.rendanex.base.ui.detail;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.base.render.ShaderView;
import com.rendanex.callcolor.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class StyleDetailActivity_ViewBinding implements Unbinder {
  private StyleDetailActivity target;

  /**
   * The two clickable views are kept so unbind can detach their listeners.
   */
  private View qualityView;

  private View applyView;

  /**
   * target is final because the click listeners below capture it.
   */
  public StyleDetailActivity_ViewBinding(final StyleDetailActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    target.mShaderView = Utils.findRequiredViewAsType(source, R.id.shader_view, "field 'mShaderView'", ShaderView.class);
    target.mAvatarView = Utils.findRequiredViewAsType(source, R.id.avatar_view, "field 'mAvatarView'", CircleImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
    target.mImgAccept = Utils.findRequiredViewAsType(source, R.id.img_accept, "field 'mImgAccept'", ImageView.class);
    target.mImgCancel = Utils.findRequiredViewAsType(source, R.id.img_cancel, "field 'mImgCancel'", ImageView.class);
    // The apply button is looked up once as a plain View for the listener and cast to Button for
    // the field; the description names both uses in any error.
    view = Utils.findRequiredView(source, R.id.btn_apply, "field 'mBtnApply' and method 'onApplyClick'");
    target.mBtnApply = Utils.castView(view, R.id.btn_apply, "field 'mBtnApply'", Button.class);
    applyView = view;
    // Debouncing ignores a repeat click in quick succession, so one tap cannot apply the style
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onApplyClick();
      }
    });
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mContainerBtn = Utils.findRequiredView(source, R.id.container_btn, "field 'mContainerBtn'");
    // Same lookup-and-cast pattern for the quality button.
    view = Utils.findRequiredView(source, R.id.btn_quality, "field 'imgBtnQuality' and method 'onQualityClick'");
    target.imgBtnQuality = Utils.castView(view, R.id.btn_quality, "field 'imgBtnQuality'", ImageButton.class);
    qualityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onQualityClick();
      }
    });
  }

  @Override
  public void unbind() {
    StyleDetailActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;
    target.mShaderView = null;
    target.mAvatarView = null;
    target.mTvName = null;
    target.mTvNumber = null;
    target.mImgAccept = null;
    target.mImgCancel = null;
    target.mBtnApply = null;
    target.mProgressBar = null;
    target.mContainerBtn = null;
    target.imgBtnQuality = null;

    // Listeners are removed so the buttons stop calling into the unbound activity.
    applyView.setOnClickListener(null);
    applyView = null;
    qualityView.setOnClickListener(null);
    qualityView = null;
  }
}
