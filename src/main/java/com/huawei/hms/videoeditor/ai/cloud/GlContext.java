/*
 * Sets up EGL on the default display with a GLES 2 context and a window surface over a given
 * Surface, marked recordable so that it can feed a video encoder, and tears them down again. setup
 * must run before the public display, surface and context fields are used, and it does not make
 * the context current, so the caller does that with eglMakeCurrent. release undoes setup and also
 * releases the wrapped Surface.
 */
package com.huawei.hms.videoeditor.ai.cloud;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.Surface;

/**
 * An EGL context for GLES 2 with a recordable window surface over the encoder's input surface.
 */
public class GlContext {
    // EGL_RECORDABLE_ANDROID, from EGLExt
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    public EGLDisplay display;

    public EGLSurface surface;

    public EGLContext context;

    private final Surface window;

    public GlContext(Surface window) {
        this.window = window;
    }

    public void setup() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // A null display or a failed initialization ends setup with an exception before any config
        // is chosen.
        if (display == null || !EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
            EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1,
            EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        // Asks for at most one config with 8-bit RGBA, GLES 2 rendering and the recordable flag,
        // and takes the first match.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, new int[1], 0)) {
            throw new RuntimeException("unable to find a recordable EGL config");
        }
        context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
            new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        surface = EGL14.eglCreateWindowSurface(display, configs[0], window, new int[] {EGL14.EGL_NONE}, 0);
        if (context == null || surface == null) {
            throw new RuntimeException("unable to create the EGL context or surface");
        }
    }

    public void release() {
        // Detaches the context and surface from this thread first, then destroys them and
        // terminates the display.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(display, surface);
        EGL14.eglDestroyContext(display, context);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(display);
        window.release();
    }
}
