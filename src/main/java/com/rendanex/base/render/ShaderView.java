/*
 * A GLSurfaceView that draws through a ShaderRenderer and passes it touch events, pause calls and
 * shader changes. setup creates the renderer and sets up the EGL context before setRenderer, which
 * GLSurfaceView requires. The context factory first asks for an OpenGL ES 3 context and falls back
 * to ES 2, telling the renderer only when ES 3 succeeded. setShaderParam pauses the GL thread
 * around each shader swap.
 */
package com.rendanex.base.render;

import android.content.Context;
import android.opengl.EGL14;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rendanex.base.render.gl.ShaderRenderer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

public class ShaderView extends GLSurfaceView {

    private ShaderRenderer renderer;

    public ShaderView(Context context) {
        super(context);
        // Without an explicit mode, frames are drawn continuously.
        setup(context, RENDERMODE_CONTINUOUSLY);
    }

    public ShaderView(Context context, int mode) {
        super(context);
        setup(context, mode);
    }

    public ShaderView(Context context, AttributeSet set) {
        super(context, set);
        setup(context, RENDERMODE_CONTINUOUSLY);
    }

    private void setup(Context context, int mode) {
        renderer = new ShaderRenderer(context);

        // The client version and context factory must be set before setRenderer, or GLSurfaceView
        // throws IllegalStateException.
        setEGLContextClientVersion(2);
        setEGLContextFactory(new ContextVersionFactory(renderer));

        setRenderer(renderer);
        setRenderMode(mode);
    }

    public void setShaderParam(String shaderCode, float quality) {
        // Pausing first stops the GL thread and, through the override below, the renderer, so the
        // new shader code and quality are set while nothing is drawing.
        onPause();
        renderer.setShader(shaderCode, quality);
        onResume();
    }

    public ShaderRenderer getRenderer() {
        return renderer;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The renderer is paused only after super.onPause() has paused the GL thread.
        renderer.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        renderer.onTouch(event);
        // Returning true takes every touch, so the later move and up events of a gesture also
        // arrive here.
        return true;
    }

    private static class ContextVersionFactory implements GLSurfaceView.EGLContextFactory {
        private static int clientVersionAttrib = EGL14.EGL_CONTEXT_CLIENT_VERSION;
        private ShaderRenderer renderer;

        public ContextVersionFactory(ShaderRenderer renderer) {
            this.renderer = renderer;
        }

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
            // Asks for an OpenGL ES 3 context first.
            EGLContext context = egl
                    .eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT,
                            new int[]{
                                    clientVersionAttrib, 3,
                                    EGL10.EGL_NONE});

            /* If this fails we try original creation of Client 2 */
            if (context == null || context == EGL10.EGL_NO_CONTEXT || context.getGL() == null) {
                // When ES 3 fails the renderer's version is left unchanged and an ES 2 context is
                // requested.
                context = egl.eglCreateContext(display, eglConfig,
                        EGL10.EGL_NO_CONTEXT, new int[]{
                                clientVersionAttrib, 2,
                                EGL10.EGL_NONE});
            } else {
                // A usable ES 3 context is the only case that reports version 3 to the renderer.
                renderer.setGlesVersion(3);
            }

            return context;
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display,
                EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }
}
