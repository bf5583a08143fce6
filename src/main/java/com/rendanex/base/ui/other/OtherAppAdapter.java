/*
 * RecyclerView adapter that shows one banner per OtherApp at a fixed 1024:500 aspect of the usable
 * width. Height is computed once in the constructor and handed to each holder. A click opens the
 * app's store page, falling back to the web page when nothing handles the market URI.
 */
package com.rendanex.base.ui.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendanex.base.model.OtherApp;
import com.rendanex.base.util.DisplayUtils;
import com.rendanex.callcolor.R;

import java.util.List;

public class OtherAppAdapter extends RecyclerView.Adapter {

  private List<OtherApp> apps;

  private Context context;

  /**
   * Banner height in pixels; e.g. a 1080 px screen at 3x density gives (1080 - 2 * 48) * 500 /
   * 1024 = 480 after integer division.
   */
  private int bannerHeight;

  public OtherAppAdapter(Context context, List<OtherApp> apps) {
    this.apps = apps;
    this.context = context;
    // banners are 1024x500: scale the height to the screen width minus both 16dp margins
    bannerHeight = (DisplayUtils.getScreenWidth(context) -
            DisplayUtils.dpToPx(context, 16) * 2) * 500 / 1024;
  }

  @Override
  public int getItemCount() {
    return apps.size();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

    return createItemHolder(viewGroup, viewType);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    // The cast holds because every holder comes from createItemHolder.
    bindItem((OtherAppAdapter.ViewHolder) viewHolder, position);

  }

  public void bindItem(ViewHolder viewHolder, int position) {
    viewHolder.bind(apps.get(position));
  }

  public ViewHolder createItemHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_other_app, viewGroup, false);
    return new OtherAppAdapter.ViewHolder(bannerHeight, view);
  }

  class ViewHolder extends RecyclerView.ViewHolder {
    private ImageView bannerView;

    public ViewHolder(int bannerHeight, View itemView) {
      super(itemView);
      bannerView = itemView.findViewById(R.id.img_banner);
      // Uses the layout params that inflating with a parent supplies, fixing each row to the
      // banner's height.
      itemView.getLayoutParams().height = bannerHeight;
    }

    public void bind(OtherApp app) {
      bannerView.setImageResource(app.getBannerId());
      bannerView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + app.getPackageId())));
          } catch (android.content.ActivityNotFoundException anfe) {
            // Fallback when no activity accepts the market URI; the web store page opens the same
            // package id.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageId())));
          }
        }
      });
    }
  }
}
