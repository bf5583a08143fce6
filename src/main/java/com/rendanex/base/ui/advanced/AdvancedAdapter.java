/*
 * Shows a list of Advanced entries in a RecyclerView, one row per entry, with a title, a
 * description and a status image whose selected state follows whether the entry is done. The
 * adapter keeps the caller's list itself, so the row count and each bind read whatever that list
 * holds at the time.
 */
package com.rendanex.base.ui.advanced;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.view.ViewGroup;

import com.rendanex.base.model.Advanced;
import com.rendanex.base.ui.base.BaseRecyclerAdapter;
import com.rendanex.base.ui.base.BaseViewHolder;
import com.rendanex.callcolor.R;

import java.util.List;

public class AdvancedAdapter extends BaseRecyclerAdapter<AdvancedAdapter.AdvancedViewHolder> {
    private List<Advanced> items;
    /**
     * Stores the given list without copying it, so later changes to it appear once the adapter is
     * notified.
     */
    protected AdvancedAdapter(Context context, List<Advanced> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public AdvancedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each row itself.
        View view = inflater.inflate(R.layout.item_advanced, parent, false);
        return new AdvancedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdvancedViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    protected class AdvancedViewHolder extends BaseViewHolder {
        private AppCompatTextView titleText, descriptionText;

        private AppCompatImageView statusImage;

        /**
         * Looks up the three row views once, so bind only has to set values.
         */
        public AdvancedViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.tv_title);
            descriptionText = view.findViewById(R.id.tv_des);
            statusImage = view.findViewById(R.id.img_status);

        }

        public void bind(Advanced advanced) {
            titleText.setText(advanced.getTitle());
            descriptionText.setText(advanced.getDescription());
            statusImage.setSelected(advanced.isDone());
        }

    }
}
