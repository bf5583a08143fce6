package com.rendanex.base.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.gms.d.f;
import com.google.android.gms.d.g;
import com.google.firebase.c.f_2;
import com.google.firebase.c.n;
import com.google.firebase.h.d;
import com.google.firebase.h.e;
import com.google.firebase.h.i;
import com.rendanex.base.ShaderEditorApp;
import com.rendanex.base.render.ShaderView;
import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.base.util.FileUtils;
import com.rendanex.callcolor.R;

import java.io.File;

public class TestShaderActivity extends BaseActivity {

    @BindView
    ProgressBar progressBar;
    @BindView
    ShaderView shaderView;
    f_2 remoteConfig;
    private File shaderFile;
    private e storage;

    /**
     * the value under "texture" is the name the launcher icon is registered under, which
     * BitmapTexture later looks up through renderEffects.getBitmap
     */
    private void fetchTextureConfig() {
        remoteConfig.a("texture").a(new n() {
            @Override
            public void a(com.google.firebase.c.a_2 snapshot) {
                if (snapshot.a()) {
                    String textureFileName = snapshot.a(String.class);
                    Log.d(tag, "texture name: " + textureFileName);

                    //add texture
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    ShaderEditorApp.renderEffects.putBitmap(textureFileName, bitmap);

                    // the callbacks may arrive in either order; when the shader file already
                    // exists, the shader is set again so it can find the bitmap just registered
                    if (shaderFile != null && shaderFile.exists()) {
                        String shaderCode = FileUtils.readFile(shaderFile);
                        shaderView.setShaderParam(shaderCode, 0.4f);
                    }
                }
            }

            @Override
            public void a(com.google.firebase.c.b_2 error) {

            }
        });
    }

    @Override
    public void initialize(Bundle savedInstanceState, Bundle arguments) {
        // storage is set before the callbacks, which use it to resolve the path
        storage = e.a();
        fetchTextureConfig();

        remoteConfig.a("code").a(new n() {
            @Override
            public void a(com.google.firebase.c.a_2 snapshot) {
                if (snapshot.a()) {
                    String path = snapshot.a(String.class);
                    i shaderToDownLoad = storage.a(path);
                    progressBar.setVisibility(View.VISIBLE);

                    shaderFile = FileUtils.createFile(getFilesDir(), "test_shader", "glsl");
                    Log.d(tag, "local path : " + shaderFile.getPath());

                    shaderToDownLoad.a(shaderFile)
                            .b(new g<d.a_2>() {
                                @Override
                                public void a(d.a_2 result) {
                                    // the progress bar is hidden on both success and failure
                                    progressBar.setVisibility(View.GONE);
                                    //load shader
                                    String shaderCode = FileUtils.readFile(shaderFile);
                                    Log.d(tag, "onSuccess: " + shaderCode);
                                    shaderView.setShaderParam(shaderCode, 0.5f);
                                }
                            })
                            .b(new f() {
                                @Override
                                public void a(Exception e) {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(TestShaderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }

            @Override
            public void a(com.google.firebase.c.b_2 error) {
                Toast.makeText(TestShaderActivity.this, error.a(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.test_activity;
    }

    /**
     * this activity has no presenter
     */
    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
