/*
 * Shows call styles from a subclass's loadStyles in a two-column grid, with a delete icon on each
 * item and taps that open StyleDetailActivity. A tap stores pendingPosition and asks the host
 * through canApply whether an ad will show. If not, openDetail runs at once; otherwise the host
 * calls openDetail after the ad closes. The adapter holds the same styles list object, so reloads
 * clear and refill it in place instead of replacing it.
 */
package com.rendanex.base.ui.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.rendanex.base.model.CallStyle;
import com.rendanex.base.ui.base.BaseFragment;
import com.rendanex.base.ui.detail.StyleDetailActivity;
import com.rendanex.base.ui.dialog.MessageDialog;
import com.rendanex.base.util.ItemClickSupport;
import com.rendanex.callcolor.R;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseStyleFragment extends BaseFragment implements ItemClickSupport.ItemClickListener {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    StyleAdapter adapter;
    /**
     * Shared with the adapter; the instance is replaced only in initialize, before setupRecycler
     * hands it over.
     */
    List<CallStyle> styles;
    /**
     * -1 means no tap is waiting; an item tap sets it and openDetail clears it.
     */
    private int pendingPosition = -1;
    /**
     * Position of the style the detail was last opened with, for its result.
     */
    private int detailPosition = -1;
    /**
     * Host activity, found in onAttach or onCreate; while it is null, item taps other than delete
     * do nothing.
     */
    private HomeContract.View2 homeView;

    @Override
    public void initialize(View rootView, Bundle arguments, Bundle savedInstanceState) {
        styles = new ArrayList<>();
        styles.addAll(loadStyles());
        setupRecycler();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_style;
    }


    public abstract List<CallStyle> loadStyles();

    public void openDetail() {
        // The checks make extra calls harmless. HomeActivity calls this on both pages, and only
        // the page with a valid pending position opens the detail.
        if (styles != null && pendingPosition > -1 && pendingPosition < styles.size()) {
            Intent intent = new Intent(getContext(), StyleDetailActivity.class);
            intent.putExtra("arg_style", styles.get(pendingPosition));
            startActivityForResult(intent, 1000);
            // Kept after launch so onActivityResult can inspect the style that was opened.
            detailPosition = pendingPosition;
            pendingPosition = -1;
        }
    }

    private void setupRecycler() {
        adapter = new StyleAdapter(getContext(), styles);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRecyclerView.setAdapter(adapter);
        // The imgDelete id is passed so that onItemClick can tell a delete tap from an item tap by
        // the clicked view's id.
        ItemClickSupport.attachTo(mRecyclerView).setOnItemClickListener(new int[]{R.id.imgDelete}, this);
    }

    public void reloadStyles() {
        styles.clear();
        styles.addAll(loadStyles());
        // The recycler's adapter is the adapter field set in setupRecycler, and it reads the
        // refilled list.
        mRecyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onItemClick(RecyclerView recyclerView, final int position, View v) {
        if (v.getId() == R.id.imgDelete) {
            new MessageDialog.Builder(getContext())
                    .setCanceledOnTouchOutside(false)
                    .setMessage(getString(R.string.msg_confirm_delete_style))
                    .setPositiveButton(R.string.title_btn_delete, new MessageDialog.ClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only video styles are deleted; confirming on any other type closes
                            // the dialog with no change.
                            CallStyle style = styles.get(position);
                            if (style.getType() == CallStyle.TYPE_VIDEO) {
                                style.delete();
                                reloadStyles();
                            }
                        }
                    })
                    .build().show();
        } else if (homeView != null && position < styles.size()) {
            pendingPosition = position;
            // canApply records action 1 in the host and returns true when an ad will show; the
            // host then calls openDetail after the ad.
            if (!homeView.canApply(30, 1, false))
                openDetail();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1000:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // "delete_style" from the detail screen causes a full reload. Otherwise the
                    // list is refilled only when the style at detailPosition has an empty code.
                    String action = data.getAction();
                    if (action != null && action.equals("delete_style")) {
                        reloadStyles();
                    } else {
                        if (detailPosition < styles.size() && TextUtils.isEmpty(styles.get(detailPosition).getCode())) {
                            styles.clear();
                            styles.addAll(loadStyles());
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Whichever of onAttach or onCreate finds the host first sets the field, and the later
        // check keeps it.
        if (homeView == null && context instanceof HomeContract.View2) {
            homeView = (HomeContract.View2) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (homeView == null && getContext() instanceof HomeContract.View2) {
            homeView = (HomeContract.View2) getContext();
        }
    }
}
