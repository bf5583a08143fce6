/*
 * Feeds a list of Post objects into BaseRecyclerAdapter as a single kind of content row, each row
 * showing the post's name. The adapter keeps the list it is given instead of copying it, so the
 * owner can add or clear items and then call a notify method to refresh the rows.
 */
package com.rendanex.base.test;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendanex.base.ui.base.BaseRecyclerAdapter;
import com.rendanex.base.ui.base.BaseViewHolder;
import com.rendanex.callcolor.R;

import java.util.List;

public class PostAdapter extends BaseRecyclerAdapter {
    private List<Post> posts;

    public PostAdapter(Context context, List<Post> posts) {
        super(context);
        this.posts = posts;
    }

    @Override
    public int getContentType(int position) {
        // All rows share view type 0, so one holder layout serves the whole list.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createContentViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.test_item_post, parent, false);
        return new PostViewHolder(itemView);
    }

    @Override
    public void bindContentViewHolder(RecyclerView.ViewHolder holder, int position) {
        PostViewHolder holder1 = (PostViewHolder) holder;
        Post post = posts.get(position);
        holder1.bind(post);
    }

    @Override
    public int getContentCount() {
        // The count reads the shared list on each call, so it follows the changes the owner makes.
        return posts.size();
    }

    public static class PostViewHolder extends BaseViewHolder {
        private AppCompatTextView nameView;

        public PostViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_post_name);
        }

        public void bind(Post post) {
            nameView.setText(post.getName());
        }
    }
}
