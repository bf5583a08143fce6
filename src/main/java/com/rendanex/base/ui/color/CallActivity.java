/*
 * Shows the default call style's shader full screen on a ShaderView, and closes itself when no
 * default is set or when a later intent asks it to. initialize renders once, while intents that
 * reach the running instance go through onNewIntent.
 */
package com.rendanex.base.ui.color;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import butterknife.BindView;

import com.rendanex.base.model.CallStyle;
import com.rendanex.base.model.StyleSetting;
import com.rendanex.base.render.ShaderView;
import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.callcolor.R;

public class CallActivity extends BaseActivity {
    @BindView(R.id.shader_view)
    ShaderView mShaderView;

    @Override
    public void initialize(Bundle extras, Bundle savedInstanceState) {
        applyStyle();
    }

    /**
     * A saved id of zero or below means no default style, so the activity finishes instead of
     * rendering. The shader here runs at a fixed quality of 0.2, not the user's quality setting.
     */
    private void applyStyle(){
        long id = StyleSetting.findStyleId(null);
        if(id<=0){
            finish();
        }else {
            CallStyle style = CallStyle.findById(CallStyle.class,id);
            mShaderView.setShaderParam(style.getCode(),0.2f);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_call;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d(tag,"onNewIntent: ");
        if(intent == null){
            return;
        }
        // A missing "arg_type" extra defaults to 3, so an intent without it also closes the
        // screen; any other value leaves it open.
        int action = intent.getIntExtra("arg_type",3);
        if(action == 3){
            finish();
        }
    }
}
