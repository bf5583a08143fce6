package com.rendanex.base.ui.home;

import com.rendanex.base.model.CallStyle;

import java.util.List;

public class CallStyleFragment extends BaseStyleFragment {

    /**
     * Style list for this fragment comes from CallStyle.loadStyle called with TYPE_SHADER.
     */
    @Override
    public List<CallStyle> loadStyles() {
        return CallStyle.loadStyle(CallStyle.TYPE_SHADER);

    }
}
