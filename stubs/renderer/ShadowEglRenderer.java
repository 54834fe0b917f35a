package renderer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLUtils;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEGL14;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the device's GL renderer under Robolectric, whose EGL14 and GLES20 shadows draw
 * nothing: the bitmap last loaded into a texture (GLUtils.texImage2D) on a thread is what that
 * thread draws, and eglSwapBuffers posts it, scaled, through the canvas of the window surface the
 * EGL surface was made on (such as an encoder's input surface). Register both shadows (this class
 * and ShadowTextures) for the tests. Not part of the app.
 */
@Implements(EGL14.class)
public class ShadowEglRenderer extends ShadowEGL14 {
    private static final Map<EGLSurface, Surface> WINDOWS = Collections.synchronizedMap(new WeakHashMap<>());

    private static final ThreadLocal<Bitmap> DRAWN = new ThreadLocal<>();

    @Implementation
    protected static EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object window,
        int[] attributes, int offset) {
        EGLSurface surface = ShadowEGL14.eglCreateWindowSurface(display, config, window, attributes, offset);
        if (window instanceof Surface) {
            WINDOWS.put(surface, (Surface) window);
        }
        return surface;
    }

    @Implementation
    protected static boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        Surface window = WINDOWS.get(surface);
        Bitmap drawn = DRAWN.get();
        if (window != null && drawn != null && !drawn.isRecycled()) {
            Canvas canvas = window.lockCanvas(null);
            canvas.drawBitmap(drawn, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            window.unlockCanvasAndPost(canvas);
        }
        return true;
    }

    /** Keeps the bitmap loaded into a texture as what the thread draws. */
    @Implements(GLUtils.class)
    public static class ShadowTextures {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            DRAWN.set(bitmap);
        }
    }
}
