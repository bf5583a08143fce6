/*
 * Shows video paths as a grid of thumbnails, giving every item the same height, worked out once
 * from the screen width, and loading each thumbnail with Glide from its path, center-cropped.
 */
package com.rendanex.base.ui.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rendanex.base.ui.base.BaseRecyclerAdapter;
import com.rendanex.base.ui.base.BaseViewHolder;
import com.rendanex.base.util.DisplayUtils;
import com.rendanex.callcolor.R;

import java.util.List;

public class VideoAdapter extends BaseRecyclerAdapter<VideoAdapter.ViewHolder> {

    private List<String> paths;
    private int itemHeight;

    protected VideoAdapter(Context context, List<String> paths) {
        super(context);
        // Height is half of the screen width less 16dp, scaled by 236/137 in integer steps: width
        // 1080 with 16dp at 48px gives (1080-48)/2 = 516, then 516*236/137 = 888.
        itemHeight = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 16)) / 2 * 236 / 137;
        this.paths = paths;
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.loadThumb(getContext(), paths.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_video, parent, false);
        return new ViewHolder(view, itemHeight);
    }

    static class ViewHolder extends BaseViewHolder {
        ImageView thumbView;

        public ViewHolder(View itemView, int height) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            // Setting the height on the inflated layout params gives every row the fixed computed
            // height, whatever the layout file says.
            itemView.getLayoutParams().height = height;
        }

        void loadThumb(Context context, String path) {
            Glide.with(context)
                    .load(path)
                    .centerCrop()
                    .crossFade()
                    .into(thumbView);
        }
    }
}
