/*
 * Runs GL drawing on its own thread: view callbacks set flags under one lock and notify it, and
 * the thread wakes to create EGL state when needed, draw one frame through the renderer and swap
 * buffers. setRenderer starts the thread, so it is called once; after that the surface callbacks
 * and requestRender drive drawing and requestExitAndWait ends it. EGL objects are touched only on
 * this thread, and the context is kept across surfaces until run ends.
 */
package com.sohu.player;

import android.graphics.SurfaceTexture;
import android.view.SurfaceView;
import android.view.TextureView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * GL thread of SohuMediaPlayer: owns an EGL context on the view's surface and draws the frames of
 * ValsaRoRender, on request (render mode 0) or continuously (mode 1).
 */
public class SohuRenderThread extends Thread implements ValsaRoRender.RenderCallback {
    /**
     * EGL10 defines no constant for this attribute key; createEglSurface pairs it with 2 to ask
     * for an ES 2 context.
     */
    private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
    private static final int EGL_OPENGL_ES2_BIT = 4;

    /**
     * Guards every flag and the size below; each setter changes them and calls notifyAll to wake
     * the loop.
     */
    private final Object lock = new Object();
    private final Object window;
    private ValsaRoRender renderer;
    /**
     * Only 1 draws continuously; any other value draws just on request.
     */
    private int renderMode = 0;
    private boolean hasSurface;
    private boolean sizeChanged;
    private boolean renderRequested;
    private boolean exitRequested;
    private boolean exited;
    private boolean gles20;
    private int width;
    private int height;

    private EGL10 egl;
    private EGLDisplay display;
    private EGLContext context;
    private EGLSurface eglSurface;
    private EGLConfig eglConfig;

    public SohuRenderThread(SurfaceView view) {
        this(view.getHolder());
    }

    public SohuRenderThread(TextureView view, SurfaceTexture surfaceTexture) {
        this((Object) surfaceTexture);
    }

    private SohuRenderThread(Object window) {
        super("SohuRenderThread");
        this.window = window;
    }

    /**
     * Starting here means the renderer is set before the loop can use it; a second call throws
     * IllegalThreadStateException.
     */
    public void setRenderer(ValsaRoRender renderer) {
        this.renderer = renderer;
        start();
    }

    public void setRenderMode(int mode) {
        synchronized (lock) {
            renderMode = mode;
            lock.notifyAll();
        }
    }

    /**
     * True once the thread runs on a GLES 2.0 context.
     */
    public boolean enableGLES20() {
        synchronized (lock) {
            return gles20;
        }
    }

    public void surfaceCreated() {
        synchronized (lock) {
            hasSurface = true;
            lock.notifyAll();
        }
    }

    public void surfaceChanged(int w, int h) {
        synchronized (lock) {
            width = w;
            height = h;
            sizeChanged = true;
            // A size change also requests a frame, so the new size is drawn in mode 0 too.
            renderRequested = true;
            lock.notifyAll();
        }
    }

    public void surfaceDestroyed() {
        synchronized (lock) {
            // The EGL surface is not destroyed here but by the GL thread in its wait loop.
            hasSurface = false;
            lock.notifyAll();
        }
    }

    @Override
    public void requestRender() {
        synchronized (lock) {
            renderRequested = true;
            lock.notifyAll();
        }
    }

    public void requestExitAndWait() {
        synchronized (lock) {
            exitRequested = true;
            lock.notifyAll();
            // Checks every 100 ms; isAlive covers a thread that was never started or has already
            // ended. On interrupt the flag is restored and the call returns without waiting
            // further.
            while (!exited && isAlive()) {
                try {
                    lock.wait(100);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    @Override
    public void run() {
        try {
            loop();
        } catch (InterruptedException e) {
            DLog.v("SohuRenderThread", "interrupted");
        } finally {
            // Runs after a normal exit, an interrupt or an exception from the renderer, freeing
            // the surface before the context.
            destroySurface();
            if (context != null) {
                egl.eglDestroyContext(display, context);
                egl.eglTerminate(display);
            }
            synchronized (lock) {
                exited = true;
                lock.notifyAll();
            }
        }
    }

    private void loop() throws InterruptedException {
        while (true) {
            boolean createSurface = false;
            boolean resize = false;
            int w;
            int h;
            synchronized (lock) {
                // Waits unless exit is requested, or there is a surface and one of: a pending
                // request, mode 1, or no EGL surface yet. E.g. in mode 0 with a live EGL surface
                // and no request it sleeps, while right after surfaceCreated it wakes to build the
                // surface.
                while (!exitRequested && (!hasSurface || window == null || !(renderRequested || renderMode == 1 || eglSurface == null))) {
                    if (!hasSurface && eglSurface != null) {
                        destroySurface();
                    }
                    lock.wait();
                }
                if (exitRequested) {
                    return;
                }
                if (eglSurface == null) {
                    createSurface = true;
                }
                // Copied under the lock so the drawing below runs unlocked and callers are not
                // held up by a frame.
                resize = sizeChanged;
                sizeChanged = false;
                renderRequested = false;
                w = width;
                h = height;
            }
            if (createSurface && !createEglSurface()) {
                synchronized (lock) {
                    // Clearing hasSurface makes the loop sleep until the next surfaceCreated
                    // instead of retrying at once; if eglMakeCurrent was what failed, the wait
                    // loop then destroys the leftover surface.
                    hasSurface = false;
                }
                continue;
            }
            if (createSurface) {
                renderer.onSurfaceCreated(null, eglConfig);
            }
            if (resize || createSurface) {
                // A new surface is always resized, with the last size given, or 0 by 0 if
                // surfaceChanged never came.
                renderer.resize(w, h);
            }
            renderer.onNativeDrawFrame();
            egl.eglSwapBuffers(display, eglSurface);
        }
    }

    private boolean createEglSurface() {
        // Display, config and context are set up once; later calls only make a new window surface.
        // A failure before the context exists leaves it null, so the next attempt repeats the
        // setup.
        if (context == null) {
            egl = (EGL10) EGLContext.getEGL();
            display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            egl.eglInitialize(display, new int[2]);
            int[] attribs = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                    EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!egl.eglChooseConfig(display, attribs, configs, 1, count) || count[0] == 0) {
                return false;
            }
            eglConfig = configs[0];
            context = egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT,
                    new int[]{EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
            if (context == null || context == EGL10.EGL_NO_CONTEXT) {
                context = null;
                return false;
            }
            synchronized (lock) {
                gles20 = true;
            }
        }
        eglSurface = egl.eglCreateWindowSurface(display, eglConfig, window, null);
        if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
            eglSurface = null;
            return false;
        }
        return egl.eglMakeCurrent(display, eglSurface, eglSurface, context);
    }

    private void destroySurface() {
        if (eglSurface != null) {
            egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(display, eglSurface);
            eglSurface = null;
        }
    }
}
