/*
 * Loads a fragment shader described in Firebase Realtime Database and shows it in a ShaderView.
 * Setup starts two independent single reads. The "texture" read names a bitmap that is registered
 * in ShaderEditorApp.renderEffects, and the "code" read holds a Storage URL whose file is
 * downloaded into the app's files directory and then passed to the view. Because the reads can
 * finish in either order, both callbacks apply the shader, and the texture callback does so only
 * when the downloaded file is already present.
 */
package com.rendanex.base.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.rendanex.base.ShaderEditorApp;
import com.rendanex.base.render.ShaderView;
import com.rendanex.base.ui.BasePresenter;
import com.rendanex.base.ui.base.BaseActivity;
import com.rendanex.base.util.FileUtils;
import com.rendanex.callcolor.R;

import java.io.File;

public class TestShaderActivity extends BaseActivity {

    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.shader_view)
    ShaderView shaderView;
    /**
     * Root reference of the database; both reads start from its children.
     */
    DatabaseReference database;
    /**
     * Set when the code download starts and read by both callbacks; it is null until then.
     */
    private File shaderFile;
    private FirebaseStorage storage;

    private void fetchTextureConfig() {
        database.child("texture").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    String textureFileName = snapshot.getValue(String.class);
                    Log.d(tag, "texture name: " + textureFileName);

                    //add texture
                    Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
                    // The launcher icon is registered under the fetched name, so a BitmapTexture
                    // whose "p" key matches that name draws this icon.
                    ShaderEditorApp.renderEffects.putBitmap(textureFileName, bitmap);

                    // Applying the downloaded shader again here lets it be rebuilt now that the
                    // bitmap is registered; if the file is not there yet, the download callback
                    // applies the shader later instead.
                    if (shaderFile != null && shaderFile.exists()) {
                        String shaderCode = FileUtils.readFile(shaderFile);
                        shaderView.setShaderParam(shaderCode, 0.4f);
                    }
                }
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {

            }
        });
    }

    @Override
    public void initialize(Bundle extras, Bundle savedInstanceState) {
        storage = FirebaseStorage.getInstance();
        database = FirebaseDatabase.getInstance().getReference();
        fetchTextureConfig();

        database.child("code").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    String path = snapshot.getValue(String.class);
                    // The stored value is a full Storage URL, so it is resolved with
                    // getReferenceFromUrl rather than as a path.
                    StorageReference shaderToDownLoad = storage.getReferenceFromUrl(path);
                    progressBar.setVisibility(View.VISIBLE);

                    // This is the same file that the texture callback checks for existence.
                    shaderFile = FileUtils.createFile(getFilesDir(), "test_shader", "glsl");
                    Log.d(tag, "local path : " + shaderFile.getPath());

                    shaderToDownLoad.getFile(shaderFile)
                            .addOnSuccessListener(new OnSuccessListener<FileDownloadTask.TaskSnapshot>() {
                                @Override
                                public void onSuccess(FileDownloadTask.TaskSnapshot result) {
                                    progressBar.setVisibility(View.GONE);
                                    //load shader
                                    String shaderCode = FileUtils.readFile(shaderFile);
                                    Log.d(tag, "onSuccess: " + shaderCode);
                                    shaderView.setShaderParam(shaderCode, 0.5f);
                                }
                            })
                            .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {
                                    // Both outcomes hide the progress bar, and a failure also
                                    // shows its message in a toast.
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(TestShaderActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
                Toast.makeText(TestShaderActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.test_activity;
    }

    @Override
    public BasePresenter getPresenter() {
        return null;
    }
}
