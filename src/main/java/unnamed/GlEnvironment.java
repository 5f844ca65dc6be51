/*
 * Sets up EGL on the calling thread with an RGBA8 GL ES 2 context and a pbuffer surface, so
 * shaders can draw with no window. prepare makes a 1x1 surface current. beginFrame swaps in a
 * surface of each frame's size, finishFrame waits for the GPU, and release tears everything down.
 */
package unnamed;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Size;

/**
 * An off-screen GL ES 2 context on the calling thread, drawing into a pbuffer of the frame's
 * size.
 */
public final class GlEnvironment {
    public EGLDisplay display = EGL14.EGL_NO_DISPLAY;
    public EGLContext context = EGL14.EGL_NO_CONTEXT;
    public EGLSurface surface = EGL14.EGL_NO_SURFACE;
    public EGLConfig config;
    public int width;
    public int height;

    public void prepare() {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        EGL14.eglInitialize(display, version, 0, version, 1);
        int[] attributes = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Asks for at most one matching config and takes the first.
        EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0);
        config = configs[0];
        context = EGL14.eglCreateContext(display, config, EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        // A 1x1 surface lets the context become current at once; the first beginFrame replaces it
        // with one of the frame's size.
        makeSurface(1, 1);
    }

    private void makeSurface(int width, int height) {
        if (surface != EGL14.EGL_NO_SURFACE) {
            // The surface is unbound before it is destroyed because it may be current on this
            // thread.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(display, surface);
        }
        surface = EGL14.eglCreatePbufferSurface(display, config,
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        this.width = width;
        this.height = height;
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    /** Makes the surface the frame's size and current, with the viewport over all of it. */
    public void beginFrame(Size size) {
        // Example: after prepare the size is 1x1, so a 1280x720 frame rebuilds the surface, and
        // later frames of that size only set the viewport.
        if (size.getWidth() != width || size.getHeight() != height) {
            makeSurface(size.getWidth(), size.getHeight());
        }
        GLES20.glViewport(0, 0, size.getWidth(), size.getHeight());
    }

    public void finishFrame() {
        // Blocks until every queued GL command has run, so the frame's output is complete when
        // this returns.
        GLES20.glFinish();
    }

    public void release() {
        // Fields are reset at the end, so a second release, or one before prepare, returns here.
        if (display == EGL14.EGL_NO_DISPLAY) {
            return;
        }
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        if (surface != EGL14.EGL_NO_SURFACE) {
            EGL14.eglDestroySurface(display, surface);
        }
        if (context != EGL14.EGL_NO_CONTEXT) {
            EGL14.eglDestroyContext(display, context);
        }
        EGL14.eglTerminate(display);
        display = EGL14.EGL_NO_DISPLAY;
        context = EGL14.EGL_NO_CONTEXT;
        surface = EGL14.EGL_NO_SURFACE;
    }
}
