/*
 * Uploads RGBA or single-channel byte planes into 2D textures through one helper. The helper
 * either creates and fills a new texture or overwrites an existing one, and returns the id that
 * the caller keeps for the next frame.
 */
package com.sohu.teamedialive;

import android.opengl.GLES20;

import java.nio.Buffer;

/**
 * Texture uploads for Preview: a texture id of -1 creates the texture, any other id updates it.
 */
public class OpenGlUtils {
    public static final int NO_TEXTURE = -1;

    public static int loadTexture(Buffer rgba, int width, int height, int usedTexId) {
        return upload(rgba, width, height, usedTexId, GLES20.GL_RGBA);
    }

    public static int loadYUVTexture(Buffer plane, int width, int height, int usedTexId) {
        return upload(plane, width, height, usedTexId, GLES20.GL_LUMINANCE);
    }

    /**
     * Requires a GL context current on the calling thread. When an id is reused, width and height
     * must fit the size of the first upload, because glTexSubImage2D cannot enlarge a texture.
     */
    private static int upload(Buffer data, int width, int height, int usedTexId, int format) {
        if (usedTexId == NO_TEXTURE) {
            int[] textures = new int[1];
            GLES20.glGenTextures(1, textures, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
            // Linear filtering with edge clamping. In GLES 2.0, clamping is also needed for
            // textures whose sizes are not powers of two.
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
            GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
            // Rows are tightly packed, so an alignment of 1 stops GL from expecting 4-byte row
            // padding. For example, a 638-pixel-wide luminance plane has 638-byte rows.
            GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, format, width, height, 0, format, GLES20.GL_UNSIGNED_BYTE, data);
            return textures[0];
        }
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, usedTexId);
        GLES20.glPixelStorei(GLES20.GL_UNPACK_ALIGNMENT, 1);
        GLES20.glTexSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, width, height, format, GLES20.GL_UNSIGNED_BYTE, data);
        return usedTexId;
    }
}
