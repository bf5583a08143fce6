/*
 * Provides a texture whose pixels come from a bitmap registered by name in
 * ShaderEditorApp.renderEffects, the name arriving through the "p" key of a config string parsed
 * by Texture. loadTexture stretches that bitmap to the requested size and uploads it to the bound
 * texture, while toString writes the changed sampling settings plus the name back in the same
 * config form.
 */
package com.rendanex.base.render.gl;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.opengl.GLES20;

import com.rendanex.base.ShaderEditorApp;

public class BitmapTexture extends Texture {
    private String textureName;

    public BitmapTexture() {
        super(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
    }

    /**
     * Restores the constructor defaults and forgets the bitmap name, so a reused instance keeps
     * nothing from its previous config.
     */
    void reset() {
        setParams(GLES20.GL_NEAREST, GLES20.GL_NEAREST, GLES20.GL_CLAMP_TO_EDGE, GLES20.GL_CLAMP_TO_EDGE);
        textureName = null;
    }

    @Override
    protected void applyParam(String name, String value) {
        if ("p".equals(name)) {
            textureName = value;
        } else {
            super.applyParam(name, value);
        }
    }

    /**
     * Returns false, uploading nothing, when no name was parsed or no bitmap is registered under
     * it.
     */
    boolean loadTexture(int width, int height) {
        if (textureName != null) {
            Bitmap bitmap = ShaderEditorApp.renderEffects.getBitmap(textureName);
            if (bitmap != null) {
                Bitmap temp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(temp);
                // The bitmap is scaled to the full width, keeping its aspect ratio: a 200x100
                // bitmap for a 400x400 texture gives scale 2.0 and newHeight 200.
                float scale = width * 1.0f / bitmap.getWidth();
                int newHeight = Math.round(scale * bitmap.getHeight());
                Bitmap newBitmap = Bitmap.createScaledBitmap(bitmap, width, newHeight, true);

                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // Clamp extends the edge pixels sideways and mirror reflects downward, so
                // drawPaint fills the whole canvas; in the example above, rows 200 to 399 show the
                // image flipped.
                BitmapShader shader = new BitmapShader(newBitmap, Shader.TileMode.CLAMP, Shader.TileMode.MIRROR);

                paint.setShader(shader);
                canvas.drawPaint(paint);

                uploadBitmap(temp);
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString() {
        String config = super.toString();
        boolean hasTexture = textureName != null;
        if (hasTexture) {
            // With default settings the parent returns an empty string, so the "///" marker is
            // added here to keep the result readable by parseConfig.
            if (config.length() < 1) {
                config = "///";
            }
            config = config + "p:" + textureName + ";";
        }
        return config;
    }
}
