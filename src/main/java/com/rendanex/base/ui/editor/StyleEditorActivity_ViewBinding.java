/*
 * Connects StyleEditorActivity's video view field and its save and pick-video click methods to the
 * inflated layout, and undoes this on unbind. Each lookup is a required one, so a missing id fails
 * during construction instead of leaving a null field.
 */
package com.rendanex.base.ui.editor;

import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.callcolor.R;

public class StyleEditorActivity_ViewBinding implements Unbinder {
  private StyleEditorActivity target;

  private View saveButton;

  private View pickVideoButton;

  public StyleEditorActivity_ViewBinding(final StyleEditorActivity target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'videoView'", VideoView.class);
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onSaveStyleClick'");
    saveButton = view;
    // The debouncing listener ignores rapid repeat clicks, so one tap cannot start two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSaveStyleClick();
      }
    });
    // The pick button reuses the local view variable; the stored field keeps the reference that
    // unbind needs.
    view = Utils.findRequiredView(source, R.id.btn_pick_video, "method 'onPickVideoClick'");
    pickVideoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPickVideoClick();
      }
    });
  }

  @Override
  public void unbind() {
    StyleEditorActivity target = this.target;
    // unbind works only once, because target is nulled; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoView = null;

    // Removing the listeners drops their reference to the activity along with the button
    // references.
    saveButton.setOnClickListener(null);
    saveButton = null;
    pickVideoButton.setOnClickListener(null);
    pickVideoButton = null;
  }
}
