/*
 * Builds its resources in the EGL context current at construction: a shader program, and an
 * external OES texture wrapped by a SurfaceTexture whose Surface the decoder renders into.
 * onFrameAvailable may arrive on another thread and sets a flag under frameLock. awaitNewImage
 * waits up to 2500 ms for that flag, clears it, then latches the frame with updateTexImage.
 * drawImage samples that texture through the SurfaceTexture's transform onto a full-viewport quad.
 */
package com.sohu.transcoder;

import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * The decoder's output Surface, backed by an external texture in the current EGL context:
 * awaitNewImage() waits for a decoded frame and latches it, drawImage() draws it full-frame.
 */
public class SohuMediaOutputSurface implements SurfaceTexture.OnFrameAvailableListener {
    /**
     * Upper bound on waiting for a frame; awaitNewImage throws rather than hanging when no frame
     * arrives in time.
     */
    private static final long FRAME_TIMEOUT_MS = 2500;
    /**
     * Applies the SurfaceTexture transform to the texture coordinates, so the crop and flip
     * reported for the decoded frame are honored.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 uSTMatrix;\n"
                    + "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTextureCoord;\n"
                    + "varying vec2 vTextureCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTextureCoord = (uSTMatrix * aTextureCoord).xy;\n"
                    + "}\n";
    /**
     * Reads through samplerExternalOES, which the extension directive must enable; a plain
     * sampler2D cannot sample the decoder's texture.
     */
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

    /**
     * Guards frameAvailable between the listener thread and the thread that waits.
     */
    private final Object frameLock = new Object();
    /**
     * Reused 4x4 transform, refilled from the SurfaceTexture on each draw.
     */
    private final float[] stMatrix = new float[16];
    private final FloatBuffer quad;
    private SurfaceTexture surfaceTexture;
    private Surface surface;
    private int textureId;
    private int program;
    private boolean frameAvailable;

    public SohuMediaOutputSurface() {
        // Direct buffer in native byte order, because glVertexAttribPointer reads client memory;
        // 16 floats at 4 bytes each take 64 bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
        program = createProgram();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        // The external OES target is required for textures fed by a SurfaceTexture.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        // The SurfaceTexture is bound to textureId; its frames become visible in that texture only
        // after updateTexImage.
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setOnFrameAvailableListener(this);
        surface = new Surface(surfaceTexture);
    }

    public Surface getSurface() {
        return surface;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        synchronized (frameLock) {
            frameAvailable = true;
            frameLock.notifyAll();
        }
    }

    /**
     * Waits for the next decoded frame and latches it into the texture.
     */
    public void awaitNewImage() {
        synchronized (frameLock) {
            // Uses an absolute deadline so that early wakeups do not restart the budget. For
            // example, waking after 1000 ms leaves left = 1500 for the next wait.
            long deadline = System.currentTimeMillis() + FRAME_TIMEOUT_MS;
            while (!frameAvailable) {
                long left = deadline - System.currentTimeMillis();
                if (left <= 0) {
                    throw new RuntimeException("decoded frame wait timed out");
                }
                try {
                    frameLock.wait(left);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before turning the interrupt into an unchecked
                    // exception.
                    Thread.currentThread().interrupt();
                    throw new RuntimeException(e);
                }
            }
            // The flag is cleared under the lock before latching, so a frame signalled after this
            // point is waited for on the next call.
            frameAvailable = false;
        }
        // Runs outside the lock, on the thread whose GL context owns the texture, as
        // updateTexImage requires.
        surfaceTexture.updateTexImage();
    }

    public void drawImage() {
        // Fetches the transform for the frame most recently latched by updateTexImage.
        surfaceTexture.getTransformMatrix(stMatrix);
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glUseProgram(program);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTextureCoord");
        quad.position(0);
        // A stride of 16 bytes is 4 floats per vertex: positions start at float 0 and texture
        // coordinates at float 2 of each vertex.
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uSTMatrix"), 1, false, stMatrix, 0);
        // Four vertices in a strip form two triangles that cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    public void release() {
        surface.release();
        surfaceTexture.release();
        GLES20.glDeleteProgram(program);
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
        surface = null;
        surfaceTexture = null;
    }

    /**
     * Throws with the GL info log if linking fails; the attached shaders come from loadShader,
     * which throws on a compile error.
     */
    private static int createProgram() {
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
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
        // A status of 0 is GL_FALSE, meaning compilation failed.
        if (status[0] == 0) {
            throw new RuntimeException("shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
