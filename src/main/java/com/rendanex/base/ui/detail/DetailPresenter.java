/*
 * Asks the attached view for the save prompt when a forwarded result carries request code 1001;
 * attachView must run first.
 */
package com.rendanex.base.ui.detail;

import android.content.Intent;

public class DetailPresenter implements DetailContract.Presenter {

    private DetailContract.View2 view;

    @Override
    public void attachView(DetailContract.View2 view) {
        this.view = view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode){
            // The result code is ignored, so any return from request 1001 triggers the prompt.
            case 1001:
                view.showSavePrompt();
                break;
        }
    }

    @Override
    public void detach() {

    }
}
