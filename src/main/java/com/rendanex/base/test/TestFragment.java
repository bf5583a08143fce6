/*
 * Shows an index number and a scrolling list of posts to exercise BaseContainerFragment with an
 * endless-scroll loader. Setup fills the posts list with 50 items and hands it to a PostAdapter.
 * When the scroll listener asks for more, a delayed task either appends items or, past a limit,
 * empties the list and shows a message. The loadingMore flag is shared by the listener callbacks
 * and the delayed task, which clears it when a load ends.
 */
package com.rendanex.base.test;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.rendanex.base.ui.base.BaseContainerFragment;
import com.rendanex.base.ui.base.BaseFragment;
import com.rendanex.base.ui.base.EndlessScrollListener;
import com.rendanex.callcolor.R;

import java.util.ArrayList;
import java.util.List;

public class TestFragment extends BaseContainerFragment {

    @BindView(R.id.tv_number)
    TextView tv_number;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private List<Post> posts = new ArrayList<>();
    private PostAdapter adapter;
    private boolean loadingMore;
    /**
     * The results of delayed loads are posted through this handler and run on its thread.
     */
    private Handler handler = new Handler();

    public static TestFragment newInstance(int index) {

        TestFragment fragment = new TestFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getContainerId() {
        return R.layout.test_container_fragment;
    }

    @Override
    public void initialize(View view, Bundle arguments, Bundle savedInstanceState) {
        tv_number.setText(arguments.getInt("index") + "");
        for (int i = 0; i < 50; i++) {
            Post post = new Post();
            post.setName("Post " + i);
            posts.add(post);
        }
        adapter = new PostAdapter(getContext(), posts);
        mRecyclerView.setHasFixedSize(true);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {

            @Override
            public void setLoading(boolean loading) {
                loadingMore = loading;
                Log.d(BaseFragment.TAG, "onLoadMoreStatusChanged: "+loading);
            }

            @Override
            public boolean isLastPage() {
                // Reports the last page once the list is empty, which happens only after the
                // delayed task clears it.
                return adapter.getContentCount() <= 0;
            }

            @Override
            public boolean isLoading() {
                return loadingMore;
            }

            @Override
            public void onLoadMore() {
                // The load-more row is shown at once and hidden again when the delayed task runs
                // five seconds later.
                adapter.setLoadMoreVisible(true);
                // simulates a delayed load of the next page
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag here lets the listener start another load once this
                        // one has finished.
                        loadingMore = false;
                        adapter.setLoadMoreVisible(false);
                        // Starting from 50 items, three loads give 60, 70 and 80. The fourth load
                        // finds 80 > 70, clears the list and shows "no data", after which
                        // isLastPage returns true.
                        if (posts.size() > 70) {
                            posts.clear();
                            adapter.setMessage("no data");
                            adapter.notifyDataSetChanged();
                        } else {
                            for (int i = 0; i < 10; i++) {
                                Post post = new Post();
                                post.setName("more " + i);
                                posts.add(post);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }, 5000);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.test_fragment;
    }
}
