/*
 * Lists a fixed set of other apps as tappable banners in a vertical RecyclerView, in a random
 * order each time initialize runs. Each entry pairs a banner drawable with a package id that
 * OtherAppAdapter uses to open a store page. No presenter backs this screen, so getPresenter
 * returns null.
 */
package com.rendanex.base.ui.other;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.rendanex.base.model.OtherApp;
import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.callcolor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OtherAppActivity extends BaseActivity {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    /**
     * Shuffles a LinkedList copy so src keeps its order, then returns the first total entries; a
     * total larger than src.size() makes subList throw. The result is a view backed by that
     * shuffled copy.
     */
    private List<OtherApp> pickRandomApps(List<OtherApp> src, int total) {
        List<OtherApp> destination = new LinkedList<>(src);
        Collections.shuffle(destination);
        return destination.subList(0, total);
    }

    @Override
    public void initialize(Bundle extras, Bundle savedInstanceState) {
        List<OtherApp> otherApps = new ArrayList<>();
        otherApps.add(OtherApp.builder()
                .bannerId(R.drawable.img_baner_lovedays)
                .packageId("com.example.lovedays")
                .build());
        otherApps.add(OtherApp.builder()
                .bannerId(R.drawable.img_banner_rolling_icon)
                .packageId("com.samplestudio.rollingapp")
                .build());
        otherApps.add(OtherApp.builder()
                .bannerId(R.drawable.img_symboys)
                .packageId("com.macbookpro.macintosh.coolsymbols")
                .build());
        otherApps.add(OtherApp.builder()
                .bannerId(R.drawable.img_baner_cl)
                .packageId("vn.image.blur.background")
                .build());
        // Passing the full size keeps all four apps and only randomises their order.
        List<OtherApp> random = pickRandomApps(otherApps, otherApps.size());
        mRecyclerView.setAdapter(new OtherAppAdapter(this, random));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_other;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

}
