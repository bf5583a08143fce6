/*
 * Connects the video list layout to its activity by filling the recycler and placeholder fields.
 * Clicks on the placeholder, the crop button and the close button go to their handler methods
 * through debouncing listeners, which drop a click that comes too soon after another. unbind
 * reverses all of it once.
 */
package com.rendanex.base.ui.video;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendanex.callcolor.R;

public class VideoListActivity_ViewBinding implements Unbinder {
    private VideoListActivity target;
    private View containerEmptyView;

    private View cropButton;
    private View closeButton;

    public VideoListActivity_ViewBinding(final VideoListActivity target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        // The placeholder is both a bound field and a click target, so its view is also kept here,
        // letting unbind clear its listener.
        containerEmptyView =
                target.containerEmpty = Utils.findRequiredView(source, R.id.containerEmpty, "field 'containerEmpty' and method 'onCreateCropClick'");
        containerEmptyView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCreateCropClick();
            }
        });

        cropButton = Utils.findRequiredView(source, R.id.btn_crop, "method 'onCropVideoClick'");
        cropButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCropVideoClick();
            }
        });

        closeButton = Utils.findRequiredView(source, R.id.btn_close, "method 'onCloseClick'");
        closeButton.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCloseClick();
            }
        });
    }

  @Override
  public void unbind() {
    VideoListActivity target = this.target;
    // Calling unbind twice throws, because the first call nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.containerEmpty = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the released activity.
    containerEmptyView.setOnClickListener(null);
    containerEmptyView = null;
    cropButton.setOnClickListener(null);
    cropButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
