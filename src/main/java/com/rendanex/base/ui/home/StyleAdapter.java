/*
 * Adapter over the list object that BaseStyleFragment owns. getItemCount reads the size live, so
 * in-place refills appear once the fragment calls notifyDataSetChanged. Each item gets a fixed
 * height computed from screen width at construction. bind shows the new badge, shows the delete
 * icon only for owner styles, and loads the thumbnail with Glide.
 */
package com.rendanex.base.ui.home;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.rendanex.base.model.CallStyle;
import com.rendanex.base.ui.base.BaseRecyclerAdapter;
import com.rendanex.base.ui.base.BaseViewHolder;
import com.rendanex.base.util.DisplayUtils;
import com.rendanex.callcolor.R;

import java.util.List;

public class StyleAdapter extends BaseRecyclerAdapter {
    private List<CallStyle> styles;
    private int thumbHeight;

    protected StyleAdapter(Context context, List<CallStyle> data) {
        super(context);
        // two columns, item height keeps a 137:236 aspect ratio
        thumbHeight = ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(context, 16)) / 2) * 236 / 137;
        styles = data;
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is one layout for every item, so viewType is not used.
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((StyleViewHolder) holder, position);
    }

    public void bindHolder(StyleViewHolder holder, int position) {
        holder.bind(getContext(), styles.get(position));
    }

    public StyleViewHolder createHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_call_style_simple, parent, false);
        return new StyleViewHolder(itemView, thumbHeight);
    }

    static class StyleViewHolder extends BaseViewHolder {

        ImageView thumbView;
        ImageView statusView;
        ImageView deleteView;

        public StyleViewHolder(View itemView, int thumbHeight) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.img_thumb);
            statusView = itemView.findViewById(R.id.imgStatus);
            deleteView = itemView.findViewById(R.id.imgDelete);
            // The existing layout params are changed before the view is attached, fixing the
            // height while the width comes from the layout.
            itemView.getLayoutParams().height = thumbHeight;
        }

        void bind(Context context, CallStyle style) {
            // INVISIBLE keeps the badge's space, while GONE on the delete icon removes it from the
            // layout.
            if (style.getStatus() == CallStyle.STATUS_NEW)
                statusView.setVisibility(View.VISIBLE);
            else
                statusView.setVisibility(View.INVISIBLE);
            deleteView.setVisibility(style.isOwner() ? View.VISIBLE : View.GONE);
            // centerCrop fills the thumbnail area, and crossFade animates the image in when it
            // loads.
            Glide.with(context).load(style.getThumb()).centerCrop().crossFade().into(thumbView);
        }
    }
}
