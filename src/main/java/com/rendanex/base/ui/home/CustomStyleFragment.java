/*
 * Lists only video styles and adds a create button that opens StyleEditorActivity. When the editor
 * returns RESULT_OK, meaning a style was saved, the list reloads.
 */
package com.rendanex.base.ui.home;

import android.app.Activity;
import android.content.Intent;

import butterknife.OnClick;

import com.rendanex.base.model.CallStyle;
import com.rendanex.base.ui.editor.StyleEditorActivity;
import com.rendanex.callcolor.R;

import java.util.List;

public class CustomStyleFragment extends BaseStyleFragment {

    @Override
    public List<CallStyle> loadStyles() {
        // Only video styles are listed, so every item here can pass the delete dialog's type
        // check.
        return CallStyle.loadStyle(CallStyle.TYPE_VIDEO);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_list_style_custome;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so detail results under request code 1000 are still handled; 1003 is
        // matched only here.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1003:
                if (resultCode == Activity.RESULT_OK)
                    reloadStyles();
                break;
        }
    }

    @OnClick(R.id.btnCreateStyle)
    void onCreateStyleClick() {
        // 1003 is matched in onActivityResult above, where RESULT_OK reloads the list.
        startActivityForResult(new Intent(getContext(), StyleEditorActivity.class), 1003);
    }
}
