/*
 * Home presenter that only keeps the view passed to attachView; start and onActivityResult have
 * empty bodies.
 */
package com.rendanex.base.ui.home;

import android.content.Intent;

public class HomePresenterImpl implements HomeContract.Presenter {
    private HomeContract.View2 view;


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void start() {

    }

    @Override
    public void attachView(HomeContract.View2 view) {
        this.view = view;
    }
}
