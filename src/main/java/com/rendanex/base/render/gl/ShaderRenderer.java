package com.rendanex.base.render.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * draws a fragment shader over the whole view; the shader runs at the quality fraction of the
 * view's size into an offscreen texture that is then stretched over the view
 */
public class ShaderRenderer implements GLSurfaceView.Renderer {
    private static final String TAG = "ShaderRenderer";

    private static final String VERTEX_SHADER =
            "attribute vec2 position;\n" +
            "void main() {\n" +
            "\tgl_Position = vec4(position, 0.0, 1.0);\n" +
            "}\n";

    private static final String VERTEX_SHADER_3 =
            "#version 300 es\n" +
            "in vec2 position;\n" +
            "void main() {\n" +
            "\tgl_Position = vec4(position, 0.0, 1.0);\n" +
            "}\n";

    /**
     * copies the offscreen texture to the view; resolution here is the view's size
     */
    private static final String COPY_SHADER =
            "precision mediump float;\n" +
            "uniform vec2 resolution;\n" +
            "uniform sampler2D frame;\n" +
            "void main() {\n" +
            "\tgl_FragColor = texture2D(frame, gl_FragCoord.xy / resolution);\n" +
            "}\n";

    /**
     * a sampler declaration with an optional config comment on the same line, e.g.
     * "uniform sampler2D logo;///p:icon;"
     */
    private static final Pattern SAMPLER_PATTERN = Pattern.compile(
            "uniform[ \\t]+sampler2D[ \\t]+(\\w+)[ \\t]*;[ \\t]*(///[^\\r\\n]*)?");

    // a full-screen quad as a triangle strip
    private static final float[] QUAD = {-1f, 1f, -1f, -1f, 1f, 1f, 1f, -1f};

    private final FloatBuffer vertexBuffer;

    // written on the main thread (or the EGL factory) and read on the GL thread
    private volatile String fragmentShader;
    private volatile float quality = 1f;
    private volatile int glesVersion = 2;
    private volatile boolean rebuild = true;
    private volatile float touchX, touchY;
    private volatile long startTime = SystemClock.elapsedRealtime();

    private int viewWidth, viewHeight;
    private int targetWidth, targetHeight;

    private int program;
    private int positionLoc, resolutionLoc, timeLoc, touchLoc;
    private final List<Integer> samplerLocs = new ArrayList<>();
    private int[] samplerTextures = new int[0];

    private int copyProgram;
    private int copyPositionLoc, copyResolutionLoc, copyFrameLoc;
    private int frameBuffer, frameTexture;

    /**
     * the context is not needed for drawing; bitmaps come from ShaderEditorApp.renderEffects
     */
    public ShaderRenderer(Context context) {
        vertexBuffer = ByteBuffer.allocateDirect(QUAD.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(QUAD).position(0);
    }

    /**
     * quality is the fraction of the view's size the shader runs at, e.g. 0.5 renders a quarter
     * of the pixels; the program is built on the GL thread before the next frame
     */
    public void setShader(String fragmentSource, float quality) {
        fragmentShader = fragmentSource;
        this.quality = quality;
        startTime = SystemClock.elapsedRealtime();
        rebuild = true;
    }

    public void setGlesVersion(int version) {
        glesVersion = version;
    }

    /**
     * the GL context goes with the pause, so everything is built again on the next frame
     */
    public void onPause() {
        rebuild = true;
    }

    /**
     * keeps the last pointer position in view pixels; it is scaled to the render target per frame
     */
    public void onTouch(MotionEvent event) {
        touchX = event.getX();
        touchY = event.getY();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // a new context holds none of the old objects, so they are forgotten, not deleted
        program = 0;
        copyProgram = 0;
        frameBuffer = 0;
        frameTexture = 0;
        samplerTextures = new int[0];
        samplerLocs.clear();
        rebuild = true;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        viewWidth = width;
        viewHeight = height;
        rebuild = true;
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        if (rebuild) {
            rebuild = false;
            build();
        }

        if (program == 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glClearColor(0f, 0f, 0f, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            return;
        }

        // frameBuffer is 0 when the shader renders straight to the view
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glViewport(0, 0, targetWidth, targetHeight);
        GLES20.glUseProgram(program);

        GLES20.glUniform2f(resolutionLoc, targetWidth, targetHeight);
        GLES20.glUniform1f(timeLoc, (SystemClock.elapsedRealtime() - startTime) / 1000f);
        // GL's y axis points up, MotionEvent's down
        GLES20.glUniform2f(touchLoc,
                touchX * targetWidth / viewWidth,
                (viewHeight - touchY) * targetHeight / viewHeight);

        for (int i = 0; i < samplerTextures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, samplerTextures[i]);
            GLES20.glUniform1i(samplerLocs.get(i), i);
        }

        drawQuad(positionLoc);

        if (frameBuffer != 0) {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            GLES20.glViewport(0, 0, viewWidth, viewHeight);
            GLES20.glUseProgram(copyProgram);
            GLES20.glUniform2f(copyResolutionLoc, viewWidth, viewHeight);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
            GLES20.glUniform1i(copyFrameLoc, 0);
            drawQuad(copyPositionLoc);
        }
    }

    private void drawQuad(int location) {
        GLES20.glVertexAttribPointer(location, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(location);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * releases the objects of the current context and builds the program, its textures and the
     * offscreen target for the current shader and size
     */
    private void build() {
        release();

        String fragment = fragmentShader;
        if (fragment == null || viewWidth < 1 || viewHeight < 1) {
            return;
        }

        float scale = Math.max(0.01f, Math.min(1f, quality));
        targetWidth = Math.max(1, Math.round(viewWidth * scale));
        targetHeight = Math.max(1, Math.round(viewHeight * scale));

        boolean es3 = glesVersion == 3 && fragment.trim().startsWith("#version 300 es");
        program = ShaderCompiler.buildProgram(es3 ? VERTEX_SHADER_3 : VERTEX_SHADER, fragment);
        if (program == 0) {
            Log.e(TAG, "shader failed: " + ShaderCompiler.getLastError());
            return;
        }
        positionLoc = GLES20.glGetAttribLocation(program, "position");
        resolutionLoc = GLES20.glGetUniformLocation(program, "resolution");
        timeLoc = GLES20.glGetUniformLocation(program, "time");
        touchLoc = GLES20.glGetUniformLocation(program, "touch");

        loadTextures(fragment);

        if (targetWidth != viewWidth || targetHeight != viewHeight) {
            createFrameBuffer();
        }
    }

    /**
     * binds every sampler whose config names a registered bitmap; others stay unbound
     */
    private void loadTextures(String fragment) {
        List<Integer> textures = new ArrayList<>();
        Matcher matcher = SAMPLER_PATTERN.matcher(fragment);
        while (matcher.find()) {
            int location = GLES20.glGetUniformLocation(program, matcher.group(1));
            if (location < 0) {
                continue;
            }
            BitmapTexture texture = new BitmapTexture();
            texture.parseConfig(matcher.group(2));

            int[] id = new int[1];
            GLES20.glGenTextures(1, id, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id[0]);
            texture.applyParams(GLES20.GL_TEXTURE_2D);
            if (!texture.loadTexture(targetWidth, targetHeight)) {
                GLES20.glDeleteTextures(1, id, 0);
                continue;
            }
            // two-letter min filter names are the mipmap ones
            if (texture.getMinFilterName().length() == 2) {
                GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
            }
            textures.add(id[0]);
            samplerLocs.add(location);
        }
        samplerTextures = new int[textures.size()];
        for (int i = 0; i < samplerTextures.length; i++) {
            samplerTextures[i] = textures.get(i);
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
    }

    /**
     * on failure the shader renders straight to the view at full size
     */
    private void createFrameBuffer() {
        copyProgram = ShaderCompiler.buildProgram(VERTEX_SHADER, COPY_SHADER);
        if (copyProgram == 0) {
            Log.e(TAG, "copy shader failed: " + ShaderCompiler.getLastError());
            useViewSize();
            return;
        }
        copyPositionLoc = GLES20.glGetAttribLocation(copyProgram, "position");
        copyResolutionLoc = GLES20.glGetUniformLocation(copyProgram, "resolution");
        copyFrameLoc = GLES20.glGetUniformLocation(copyProgram, "frame");

        int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);
        frameTexture = id[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, targetWidth, targetHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        GLES20.glGenFramebuffers(1, id, 0);
        frameBuffer = id[0];
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTexture, 0);
        int status = GLES20.glCheckFramebufferStatus(GLES20.GL_FRAMEBUFFER);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (status != GLES20.GL_FRAMEBUFFER_COMPLETE) {
            Log.e(TAG, "framebuffer incomplete: " + status);
            releaseFrameBuffer();
            useViewSize();
        }
    }

    /**
     * the textures were loaded for the smaller size; they stay as they are, only resolution and
     * touch follow the view
     */
    private void useViewSize() {
        targetWidth = viewWidth;
        targetHeight = viewHeight;
    }

    private void release() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
        if (samplerTextures.length > 0) {
            GLES20.glDeleteTextures(samplerTextures.length, samplerTextures, 0);
        }
        samplerTextures = new int[0];
        samplerLocs.clear();
        releaseFrameBuffer();
    }

    private void releaseFrameBuffer() {
        if (copyProgram != 0) {
            GLES20.glDeleteProgram(copyProgram);
            copyProgram = 0;
        }
        if (frameBuffer != 0) {
            GLES20.glDeleteFramebuffers(1, new int[]{frameBuffer}, 0);
            frameBuffer = 0;
        }
        if (frameTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
            frameTexture = 0;
        }
    }
}
