/*
 * Builds a linked GL program from two shader files loaded from assets, and copies the pixels of
 * the frame buffer into an upright bitmap. Both methods make GLES20 calls, so they need a current
 * GL context on the calling thread.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * GL program building from the shader assets and read-back of the rendered frame.
 */
public final class ShaderUtil {
    /**
     * The class keeps no state, so every caller can share this one instance.
     */
    public static final ShaderUtil INSTANCE = new ShaderUtil();

    /** Links the program of the two shader asset files; 0 when it does not link. */
    public int createProgram(Context context, String fragmentPath, String vertexPath) {
        int vertex = ShaderLoader.INSTANCE.loadShaderFromAssets(context, GLES20.GL_VERTEX_SHADER, vertexPath);
        int fragment = ShaderLoader.INSTANCE.loadShaderFromAssets(context, GLES20.GL_FRAGMENT_SHADER, fragmentPath);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // A linked program keeps its executable, so the shader objects can be detached and deleted
        // here; only the program id needs releasing later.
        GLES20.glDetachShader(program, vertex);
        GLES20.glDetachShader(program, fragment);
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        int[] status = new int[1];
        // A failed link is logged with the driver's info log and the program is deleted, so the
        // caller gets 0 rather than an unusable id.
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Logger2.error("ShaderUtil", "Could not link program: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    /** The pixels of the current frame buffer as a bitmap, upright. */
    public Bitmap readBitmap(int width, int height) {
        // Four bytes per RGBA pixel: a 1080 x 1920 frame takes 8,294,400 bytes.
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
        // glReadPixels starts at the bottom-left corner, so the rows arrive bottom row first.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        Bitmap flipped = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // The RGBA bytes go into the ARGB_8888 bitmap unchanged, still upside down.
        flipped.copyPixelsFromBuffer(pixels);
        Matrix flip = new Matrix();
        // Scaling y by -1 mirrors the rows, which turns the bottom-up image upright.
        flip.postScale(1, -1);
        Bitmap bitmap = Bitmap.createBitmap(flipped, 0, 0, width, height, flip, false);
        // createBitmap can hand back its source bitmap, so the intermediate is recycled only when
        // a new bitmap was made.
        if (bitmap != flipped) {
            flipped.recycle();
        }
        return bitmap;
    }
}
