package com.rendanex.base.ui;

import android.content.Intent;

/**
 * A screen's presenter: it gets its view attached and the screen's activity results.
 */
public interface BasePresenter<V extends BaseView> {

    void attachView(V view);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    default void start() {
    }

    default void detach() {
    }

    default void destroy() {
    }
}
