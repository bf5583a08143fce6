/*
 * Content rows come first, then one message row when a message is set and there is no content,
 * then the footer. View types -1 and -2 are taken by those extra rows, so content types must avoid
 * them. The extra rows are plain views built in code, and onBindViewHolder forwards only content
 * positions to bindContentViewHolder.
 */
package com.rendanex.base.ui.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Adapter base. Subclasses either override RecyclerView.Adapter's methods themselves, or give the
 * content rows through the content hooks, after which come the load-more footer while it is
 * visible and a message row while a message is set and there is no content.
 */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private static final int TYPE_FOOTER = -1;
    private static final int TYPE_MESSAGE = -2;

    protected final LayoutInflater inflater;
    private final Context context;
    private boolean loadMoreVisible;
    private String message;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return context;
    }

    public int getContentType(int position) {
        return 0;
    }

    /**
     * A subclass that uses the content hooks must override this; the default throws.
     */
    public VH createContentViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException();
    }

    public void bindContentViewHolder(VH holder, int position) {
    }

    public int getContentCount() {
        return 0;
    }

    public void setLoadMoreVisible(boolean visible) {
        // Both setters refresh the whole list.
        loadMoreVisible = visible;
        notifyDataSetChanged();
    }

    public void setMessage(String message) {
        this.message = message;
        notifyDataSetChanged();
    }

    private boolean isMessageVisible() {
        // With three content items, setMessage adds no row; the message appears only when the
        // content count is zero.
        return message != null && getContentCount() == 0;
    }

    @Override
    public int getItemCount() {
        // E.g. no content, a message set and load-more visible gives a count of 2.
        return getContentCount() + (loadMoreVisible ? 1 : 0) + (isMessageVisible() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getContentCount()) {
            return getContentType(position);
        }
        // Past the content, the first position is the message when it is shown and any other is
        // the footer, e.g. with no content, position 0 is the message and 1 the footer.
        return isMessageVisible() && position == getContentCount() ? TYPE_MESSAGE : TYPE_FOOTER;
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The cast is unchecked, so VH must be a type a BaseViewHolder fits.
            return (VH) new BaseViewHolder(new ProgressBar(context));
        }
        if (viewType == TYPE_MESSAGE) {
            return (VH) new BaseViewHolder(new TextView(context));
        }
        return createContentViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_MESSAGE) {
            ((TextView) holder.itemView).setText(message);
        } else if (type != TYPE_FOOTER) {
            bindContentViewHolder(holder, position);
        }
    }
}
