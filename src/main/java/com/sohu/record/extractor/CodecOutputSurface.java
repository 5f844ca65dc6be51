/*
 * Turns video decoder output into Bitmaps off screen. The constructor makes an EGL pbuffer context
 * current on the calling thread, builds a GL program and an external texture, and wraps that
 * texture in a SurfaceTexture and Surface; the decoder renders into getSurface(). For each frame,
 * awaitNewImage waits for the signal from onFrameAvailable and latches the image, drawImage
 * renders it with an optional rotation, and readFrame copies the pbuffer into a flipped,
 * optionally scaled Bitmap. Those three calls and release use the EGL context, so they belong on
 * the constructing thread.
 */
package com.sohu.record.extractor;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Off-screen target for a video decoder: decoded frames land in an external texture, drawImage()
 * renders the latest one into a width x height pbuffer and readFrame() reads it back as a Bitmap.
 */
public class CodecOutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Longest time awaitNewImage waits for the decoder to deliver a frame before it throws.
     */
    private static final long FRAME_TIMEOUT_MS = 2500;
    private static final String VERTEX_SHADER =
            "uniform mat4 uMVPMatrix;\n"
                    + "uniform mat4 uSTMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = uMVPMatrix * aPosition;\n"
                    + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
                    + "}\n";
    // x, y, u, v for a triangle strip covering the viewport
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    private final int width;
    private final int height;
    private final Object frameLock = new Object();
    private final float[] stMatrix = new float[16];
    private final float[] mvpMatrix = new float[16];
    /**
     * Holds QUAD in a native-order direct buffer, as glVertexAttribPointer needs; each vertex is 4
     * floats, or 16 bytes, which is the stride used in drawImage.
     */
    private final FloatBuffer quad;
    /**
     * One RGBA readback of the whole pbuffer, reused across readFrame calls: width*height*4 bytes,
     * so a 640x360 pbuffer needs 921600.
     */
    private final ByteBuffer pixels;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int textureId;
    private int program;
    /**
     * Set by onFrameAvailable and cleared by awaitNewImage, both under frameLock.
     */
    private boolean frameAvailable;

    public CodecOutputSurface(int width, int height) {
        if (width <= 0 || height <= 0) {
            throw new IllegalArgumentException("size " + width + "x" + height);
        }
        this.width = width;
        this.height = height;
        // EGL setup must come first, because createProgram and the texture calls below need a
        // current GL context.
        eglSetup();
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.LITTLE_ENDIAN);
        program = createProgram();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The SurfaceTexture feeds the decoder's frames into textureId; this object registers as
        // its listener so that awaitNewImage learns when a frame arrives.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
    }

    private void eglSetup() {
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            throw new RuntimeException("unable to initialize EGL14");
        }
        int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // Asks for one config with 8-bit RGBA, ES 2 rendering and pbuffer support; a count of 0
        // means the device offers none, which is treated as an error.
        if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, numConfigs, 0) || numConfigs[0] == 0) {
            throw new RuntimeException("unable to find an RGBA pbuffer EGL config");
        }
        eglContext = EGL14.eglCreateContext(eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, configs[0],
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
        // eglMakeCurrent binds the context to the calling thread, which ties all later GL work in
        // this class to that thread.
        if (eglContext == null || eglSurface == null
                || !EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            throw new RuntimeException("unable to set up the EGL pbuffer");
        }
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // May run on a different thread from the waiter, so the flag is set and the waiter woken
        // under frameLock.
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    /**
     * Waits for the decoder's next frame and latches it into the texture.
     */
    public void awaitNewImage() {
        synchronized (frameLock) {
            // Uses a deadline instead of a fixed wait, so a spurious or early wakeup waits only
            // for the time left; a wakeup after 1000 ms leaves 1500 ms.
            long deadline = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
            while (!frameAvailable) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new RuntimeException("decoded frame wait timed out");
                }
                try {
                    frameLock.wait(left);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before turning the interruption into an
                    // unchecked exception.
                    Thread.currentThread().interrupt();
                    throw new RuntimeException(e);
                }
            }
            // Cleared before latching, so that the next call waits for a fresh frame instead of
            // reusing this signal.
            frameAvailable = false;
        }
        // updateTexImage must run on the thread that holds the EGL context.
        surfaceTexture.updateTexImage();
    }

    /**
     * Draws the latched frame into the pbuffer, turned by rotation degrees.
     */
    public void drawImage(int rotation) {
        surfaceTexture.getTransformMatrix(stMatrix);
        // Rotates about the z axis in clip space: multiples of 90 degrees map the full-viewport
        // quad onto itself, while other angles leave corners showing the black clear colour.
        Matrix.setRotateM(mvpMatrix, 0, rotation, 0f, 0f, 1f);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        // Texture coordinates start two floats into each 16-byte vertex.
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uMVPMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, stMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * The drawn frame as a Bitmap of outputWidth x outputHeight (the pbuffer's size when either is 0).
     */
    public Bitmap readFrame(int outputWidth, int outputHeight) {
        // Rewinds before both the GL read and the bitmap copy, since each works from the buffer's
        // current position.
        pixels.rewind();
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        frame.copyPixelsFromBuffer(pixels);
        // GL rows run bottom-up
        android.graphics.Matrix flip = new android.graphics.Matrix();
        // The flip is applied first, then the scale. For example, a 640x360 pbuffer read at
        // 320x180 is scaled by 0.5 on both axes; if either output size is 0 or less, the pbuffer's
        // size is kept.
        flip.preScale(1f, -1f);
        if (outputWidth > 0 && outputHeight > 0) {
            flip.postScale(outputWidth / (float) width, outputHeight / (float) height);
        }
        Bitmap result = Bitmap.createBitmap(frame, 0, 0, width, height, flip, true);
        // createBitmap can return its source bitmap, so the frame is recycled only when a new
        // bitmap was made.
        if (result != frame) {
            frame.recycle();
        }
        return result;
    }

    public void release() {
        // When EGL was set up, destroys the surface and then the context, releases the thread
        // binding and terminates the display; the handles are then reset to their no-object
        // values.
        if (eglDisplay != EGL14.EGL_NO_DISPLAY) {
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            EGL14.eglDestroyContext(eglDisplay, eglContext);
            EGL14.eglReleaseThread();
            EGL14.eglTerminate(eglDisplay);
        }
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglContext = EGL14.EGL_NO_CONTEXT;
        eglSurface = EGL14.EGL_NO_SURFACE;
        // After release, getSurface returns null, so the decoder must no longer render into it.
        surface.release();
        surfaceTexture.release();
        surface = null;
        surfaceTexture = null;
    }

    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link throws with the GL info log, and loadShader does the same for compile
        // failures, so shader errors surface during construction.
        if (status[0] != GLES20.GL_TRUE) {
            throw new RuntimeException("program link failed: " + GLES20.glGetProgramInfoLog(program));
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            throw new RuntimeException("shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
