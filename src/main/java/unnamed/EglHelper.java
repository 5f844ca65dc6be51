package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * EGL 辅助类：持有 Display/Context/Surface 并负责释放
 */
public final class EglHelper {

    public EGL10 egl;
    public EGLDisplay eglDisplay;
    public EGLContext eglContext;
    public EGLSurface eglSurface;

    public final int redSize = 8;
    public final int greenSize = 8;
    public final int blueSize = 8;
    public final int alphaSize = 8;
    public final int depthSize = 8;
    public final int stencilSize = 8;
    public final int sampleBuffers = 4;

    /**
     * Releases EGL resources.
     */
    public void release() {
        if (egl == null) {
            return;
        }
        if (eglSurface != null && eglSurface != EGL10.EGL_NO_SURFACE) {
            egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            egl.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = null;
        }
        if (eglContext != null) {
            egl.eglDestroyContext(eglDisplay, eglContext);
            eglContext = null;
        }
        if (eglDisplay != null) {
            egl.eglTerminate(eglDisplay);
            eglDisplay = null;
        }
        egl = null;
    }

    public static final Companion COMPANION = new Companion((DefaultConstructorMarker) null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }
}
