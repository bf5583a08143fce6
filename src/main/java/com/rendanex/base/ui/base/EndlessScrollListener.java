package com.rendanex.base.ui.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list scrolls to within THRESHOLD rows of its end, unless a
 * page is loading or the last page was reached.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private static final int THRESHOLD = 3;
    private final LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void setLoading(boolean loading);

    public abstract boolean isLastPage();

    public abstract boolean isLoading();

    public abstract void onLoadMore();

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        if (!isLoading() && !isLastPage() && lastVisible + THRESHOLD >= layoutManager.getItemCount()) {
            setLoading(true);
            onLoadMore();
        }
    }
}
