/*
 * Adds item click and long-click callbacks to a RecyclerView by setting view listeners on each row
 * as it is attached and reporting the row's adapter position. One instance is kept per
 * RecyclerView in its tag under item_click_support, so attachTo returns the existing one.
 * Listeners are applied only on attach, so rows already attached when a listener is set don't get
 * it until they are attached again.
 */
package com.rendanex.base.util;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.rendanex.callcolor.R;

public class ItemClickSupport {

    private static final String TAG = ItemClickSupport.class.getSimpleName();

    private final RecyclerView recyclerView;
    private ItemClickListener itemClickListener;
    private ItemLongClickListener itemLongClickListener;
    private int[] childViewIds;

    /**
     * Shared by rows and their listed child views; findContainingViewHolder walks up from a child
     * to its row.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.findContainingViewHolder(view);
                if (holder != null) {
                    itemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), view);
                } else {
                    Log.d(TAG, "onClick: can not find view holder");
                }
            }
        }
    };

    /**
     * getChildViewHolder works here because this listener is set only on row views; returning true
     * consumes the long press.
     */
    private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            boolean consumeClick = false;
            if (itemLongClickListener != null) {
                RecyclerView.ViewHolder holder =
                        recyclerView.getChildViewHolder(view);
                consumeClick = itemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), view);
            }
            return consumeClick;
        }
    };

    private RecyclerView.OnChildAttachStateChangeListener attachListener
            = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
            if (itemClickListener != null) {
                if (childViewIds != null) {
                    for (int id : childViewIds) {
                        View childView = view.findViewById(id);
                        if(childView != null) {
                            childView.setOnClickListener(clickListener);
                        }
                    }
                }
                view.setOnClickListener(clickListener);
            }
            if (itemLongClickListener != null) {
                view.setOnLongClickListener(longClickListener);
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    /**
     * Reusing the tagged instance avoids registering a second attach listener on the same
     * RecyclerView.
     */
    public static ItemClickSupport attachTo(RecyclerView recyclerView) {
        ItemClickSupport itemClickSupport =
                (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);
        return itemClickSupport == null ? new ItemClickSupport(recyclerView) : itemClickSupport;
    }

    static String getTag() {
        return TAG;
    }

    public ItemClickSupport setOnItemClickListener(ItemClickListener listener) {
        return setOnItemClickListener(null, listener);
    }

    /**
     * A null childIds means only whole rows are clickable; each call replaces the previous
     * listener and ids.
     */
    public ItemClickSupport setOnItemClickListener(int[] childIds, ItemClickListener listener) {
        itemClickListener = listener;
        childViewIds = childIds;
        return this;
    }

    public interface ItemClickListener {

        void onItemClick(RecyclerView recyclerView, int position, View v);
    }

    public interface ItemLongClickListener {

        boolean onItemLongClick(RecyclerView recyclerView, int position, View v);
    }
}
