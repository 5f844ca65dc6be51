/*
 * Renders camera preview frames with OpenGL ES 2.0 and keeps CPU-side pixel buffers for a second
 * path that draws either an RGBA texture or separate Y, U and V textures. The constructor builds a
 * four-vertex strip, texture coordinates that crop the frame horizontally, and a program that
 * samples an external OES texture. draw() then paints a given camera texture using a
 * caller-supplied texture matrix and the MVP matrix from setMatrix(). adjustImageRotation() and
 * setMirrorMode() rewrite the texture coordinates in place. setPreviewSize() sizes the RGBA or
 * Y/U/V buffers and their textures, updateNV21Buffer() fills the Y/U/V buffers and requests a
 * render, and onDraw() binds those textures to the program made in initBuffers().
 */
package com.sohu.teamedialive;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Environment;

import com.sohu.player.SohuGLRender.ShaderUtil;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Queue;

public class Preview {
    private static final String TAG = "TeaMediaPreview";
    private static final boolean DEBUG = false;

    /**
     * Static, so a single value gates the draw call in onDraw() for all instances; when false,
     * onDraw() still sets up attributes and textures but draws nothing.
     */
    public static boolean willDraw;
    /**
     * Static switch between the RGBA path (false) and the Y/U/V path (true). It is read on each
     * call by initBuffers(), onDraw() and setPreviewSize(), so every instance switches together.
     */
    public static boolean isRenderYuvBuffer = false;
    private FloatBuffer mVertexBuffer;
    private FloatBuffer mTextureBuffer;

    private static final int VERTEX_NUM = 4;
    /**
     * A float is 4 bytes, so VERTEX_SZ is the 8-byte stride of one x,y or u,v pair, used for both
     * attribute arrays in draw().
     */
    private static final int FLOAT_SZ = Float.SIZE / Byte.SIZE;
    private static final int VERTEX_SZ = 2 * FLOAT_SZ;

    private static final int COORDS_PER_VERTEX = 2;
    private static final int VERTEX_STRIDE = VERTEX_SZ;

    /**
     * Static and shared. setIsMirrorMode() only stores it, while setMirrorMode() also rewrites the
     * current texture coordinates.
     */
    private static boolean mIsMirrorMode = false;
    private static boolean mIsShowBeautyFace = true;

    /**
     * Compiled by initShader(). Positions are multiplied by uMVPMatrix and texture coordinates by
     * uTexMatrix, so draw() can apply a per-frame 4x4 texture transform without rebuilding any
     * buffer.
     */
    private static final String vertexTex = "" +
            "uniform mat4 uMVPMatrix;\n" +
            "uniform mat4 uTexMatrix;\n" +
            "attribute highp vec4 aPosition;\n" +
            "attribute highp vec4 aTextureCoord;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "\n" +
            "void main() {\n" +
            "\tgl_Position = uMVPMatrix * aPosition;\n" +
            "\tvTextureCoord = (uTexMatrix * aTextureCoord).xy;\n" +
            "}\n";

    /**
     * Samples an external OES texture, which is why draw() binds GL_TEXTURE_EXTERNAL_OES instead
     * of GL_TEXTURE_2D.
     */
    private static final String fragTex = "" +
            "#extension GL_OES_EGL_image_external : require\n" +
            "precision mediump float;\n" +
            "uniform samplerExternalOES sTexture;\n" +
            "varying highp vec2 vTextureCoord;\n" +
            "void main() {\n" +
            "  gl_FragColor = texture2D(sTexture, vTextureCoord);\n" +
            "}";

    private int mPreviewHeight;
    private int mPreviewWidth;
    private int mProgramId;
    private int mTextureId = -1;
    /**
     * Pass-through vertex stage for the RGBA and YUV programs. It applies no matrices, and its
     * textureCoordinate varying feeds whichever fragment shader initBuffers() picks.
     */
    private String mVertexShader = "" +
            "attribute vec4 position;\n" +
            "attribute vec2 inputTexture;\n" +
            "varying vec2 textureCoordinate;" +
            "void main(){\n" +
            "gl_Position = position;\n" +
            "textureCoordinate = inputTexture;\n" +
            "}\n";
    private String mFragmentShader;
    private int mTextureHandle;
    private int mVertexHandle;


    private int mTextureYId = -1, mTextureUId = -1, mTextureVId = -1;

    protected ByteBuffer mGLRgbBuffer;
    protected ByteBuffer mGLYBuffer;
    protected ByteBuffer mGLUBuffer;
    protected ByteBuffer mGLVBuffer;

    protected Bitmap mPreviewBitmap;

    private long mStartTime;

    private Context mContext;

    private int mWidthOffsetHandle;
    private int mHeightOffsetHandle;

    private int mExternalTextureId = -1;

    int maPositionHandle;
    int maTexCoorHandle;
    int muMVPMatrixLoc;
    int muTexMatrixLoc;

    /**
     * Last rotation accepted by adjustImageRotation(): 90 or 270, and 0 until one is accepted.
     * setMirrorMode() replays it.
     */
    private int currentRotation;

    private int mOutputWidth = 480;
    private int mOutputHeight = 640;


    /**
     * Identity from the constructor until setMatrix() copies in a caller's matrix.
     */
    private final float[] mMvpMatrix = new float[16];
    /**
     * One u,v pair for each vertex of the strip from resetVertexData(), in the same order.
     */
    private final float[] mTexturePoints270 = {
            1.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            0.0f, 1.0f,
    };

    /**
     * The same table as mTexturePoints270 with every v replaced by 1 - v, which flips the image
     * for mirror mode.
     */
    private final float[] mTexturePoints270Mirror = {
            1.0f, 1.0f,
            1.0f, 0.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
    };

    private final float[] mTexturePoints90 = {
            1.0f, 1.0f,
            0.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f,
    };

    /**
     * Six x,y pairs form two separate triangles that cover clip space. initBuffers() copies these
     * 12 floats into a 48-byte buffer.
     */
    private final float[] mVertexPoints = {
            -1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f,
    };

    /**
     * Centres U and V by subtracting 0.5, then the column-major mat3 gives R = Y + 1.13983V, G = Y
     * - 0.39465U - 0.58060V and B = Y + 2.03211U.
     */
    private String yuvFragmentShader = "" +
            "uniform sampler2D SamplerY;\n" +
            "uniform sampler2D SamplerU;\n" +
            "uniform sampler2D SamplerV;\n" +
            "varying lowp vec2 textureCoordinate;\n" +
            "void main(void) {\n" +
            "mediump vec3 yuv;\n" +
            "lowp vec3 rgb;\n" +
            "yuv.x = texture2D(SamplerY, textureCoordinate).r;\n" +
            "yuv.y = texture2D(SamplerU, textureCoordinate).r - 0.5;\n" +
            "yuv.z = texture2D(SamplerV, textureCoordinate).r - 0.5;\n" +
            "rgb = mat3(1,       1,          1,\n" +
            "0,       -0.39465,   2.03211,\n" +
            "1.13983, -0.58060,   0) * yuv;\n" +
            "gl_FragColor = vec4(rgb, 1);\n" +
            "}\n";

    /**
     * Blends inputTexture and inputTextureMask with equal 0.5 weights.
     */
    private String rgbFragmentShader = "" +
            "precision mediump float;\n" +
            "varying vec2 textureCoordinate;\n" +
            "uniform sampler2D inputTexture;\n" +
            "uniform sampler2D inputTextureMask;\n" +
            "void main() {\n" +
            "vec4 base = texture2D(inputTexture, textureCoordinate);\n" +
            "vec4 mask = texture2D(inputTextureMask, textureCoordinate);\n" +
            "gl_FragColor = base*0.5 + mask*0.5;\n" +
            "}\n";


    /**
     * full1 and full2 are passed to resetTextureData() as the frame width and height, so 1280 and
     * 720 crop to the centred 720-wide band. The constructor compiles a program, so it must run on
     * a thread with a current GL context.
     */
    public Preview(int full1, int full2) {
        resetVertexData();
        resetTextureData(full1, full2);
        initShader();
        Matrix.setIdentityM(mMvpMatrix, 0);
    }

    /**
     * Builds the second program and its buffers, choosing the RGBA or YUV fragment shader from
     * isRenderYuvBuffer at call time, and replaces mProgramId with the new program that onDraw()
     * uses.
     */
    private void initBuffers() {
        // 32 bytes hold 8 floats, the four u,v pairs that adjustImageRotation() writes; the buffer
        // is left empty here.
        final ByteBuffer bb1 = ByteBuffer.allocateDirect(32);
        bb1.order(ByteOrder.nativeOrder());
        mTextureBuffer = bb1.asFloatBuffer();

        final ByteBuffer bb2 = ByteBuffer.allocateDirect(mVertexPoints.length * 4);
        bb2.order(ByteOrder.nativeOrder());
        mVertexBuffer = bb2.asFloatBuffer();
        mVertexBuffer.put(mVertexPoints);
        mVertexBuffer.position(0);
        if (!isRenderYuvBuffer) {
            mFragmentShader = rgbFragmentShader;
        } else {
            mFragmentShader = yuvFragmentShader;
        }
        mProgramId = ShaderUtil.createProgram(mVertexShader, mFragmentShader);

        mTextureHandle = GLES20.glGetAttribLocation(mProgramId, "inputTexture");
        mVertexHandle = GLES20.glGetAttribLocation(mProgramId, "position");

        initTexelOffsets();
    }


    /**
     * Reallocates only when there is no bitmap or its size differs, recycling the old one first.
     * Repeated calls with the same width and height keep the same ARGB_8888 bitmap.
     */
    private void initPreviewBitmapIfNeed(int width, int height) {
        if (mPreviewBitmap == null || mPreviewBitmap.getWidth() != width || mPreviewBitmap.getHeight() != height) {
            if (mPreviewBitmap != null) {
                mPreviewBitmap.recycle();
            }
            mPreviewBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

    }

    /**
     * Holds the queue's lock while draining it, so other threads that synchronize on the queue
     * wait until every pending task has run. poll() removes each task before it runs.
     */
    private void runAll(Queue<Runnable> queue) {
        synchronized (queue) {
            while (!queue.isEmpty()) {
                queue.poll().run();
            }
        }
    }

    public static void setIsMirrorMode(boolean isMirrorMode) {
        mIsMirrorMode = isMirrorMode;
    }

    public static void setIsShowBeautyFace(boolean isShowBeautyFace) {
        mIsShowBeautyFace = isShowBeautyFace;
    }

    /**
     * Overwrites the four u,v pairs in mTextureBuffer for 90 or 270 degrees. Any other value
     * leaves the coordinates and currentRotation unchanged.
     */
    public void adjustImageRotation(final int rotation) {
        if (rotation == 90) {

            currentRotation = 90;

            final int texFramePixels = 2 * 4 * (Float.SIZE / Byte.SIZE);
            final ByteBuffer texFrameBuff = ByteBuffer.allocateDirect(texFramePixels).order(ByteOrder.nativeOrder());
            // Centres a 720-wide band in a 1280-wide frame: (1280 - 720) / 2 / 1280 = 0.21875, so
            // u runs from 0.21875 to 0.78125, the same values resetTextureData(1280, 720) gives.
            float left = (1280 - 720) / 2f / 1280;
            float right = 1f - left;
            float[] mTexturePoints = new float[]{
                    left, 1f,
                    left, 0f,
                    right, 1f,
                    right, 0f,
            };
            // Writes from position 0 because resetTextureData() and this method both rewind the
            // buffer. The 8 floats fill its whole capacity.
            mTextureBuffer.put(mTexturePoints);
        } else if (rotation == 270) {


            currentRotation = 270;

            if (mIsMirrorMode)
                mTextureBuffer.put(mTexturePoints270Mirror);
            else
                mTextureBuffer.put(mTexturePoints270);
        }
        // Rewinds the buffer so the GL attribute pointer reads from the first pair.
        mTextureBuffer.position(0);
    }

    public void changePreview() {
        mIsShowBeautyFace = !mIsShowBeautyFace;
    }

    /**
     * Must run on the GL thread after the constructor. cameraTextureId is drawn through the
     * initShader() program over the whole viewport.
     */
    public void draw(int cameraTextureId, float[] mat) {
        GLES20.glUseProgram(mProgramId);
        // With null, uTexMatrix keeps the value last set on this program, which is all zeros if it
        // was never set.
        if (mat != null)
            GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, mat, 0);
        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mMvpMatrix, 0);
        GLES20.glVertexAttribPointer(maPositionHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false, VERTEX_STRIDE, mVertexBuffer);
        GLES20.glVertexAttribPointer(maTexCoorHandle, COORDS_PER_VERTEX,
                GLES20.GL_FLOAT, false, VERTEX_STRIDE, mTextureBuffer);
        GLES20.glEnableVertexAttribArray(maPositionHandle);
        GLES20.glEnableVertexAttribArray(maTexCoorHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, cameraTextureId);

        // Four vertices drawn as a strip in the order (1,1), (-1,1), (1,-1), (-1,-1) give two
        // triangles that cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, VERTEX_NUM);

        //////////// clear binding /////////////
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glUseProgram(0);
    }

    public int getExternalTextureId() {
        return mExternalTextureId;
    }

    public float getHorizontalTexelOffsetRatio() {
        return 1.0f;
    }

    public int getProgramId() {
        return mProgramId;
    }

    public int getTextureId() {
        return mTextureId;
    }

    public int getTextureUId() {
        return mTextureUId;
    }

    public int getTextureVId() {
        return mTextureVId;
    }

    public int getTextureYId() {
        return mTextureYId;
    }

    public float getVerticalTexelOffsetRatio() {
        return 1.0f;
    }

    /**
     * Compiles the external-texture program and caches its attribute and uniform locations for
     * draw(). It replaces any earlier mProgramId.
     */
    public void initShader() {
        mProgramId = ShaderUtil.createProgram(vertexTex, fragTex);
        maPositionHandle = GLES20.glGetAttribLocation(mProgramId, "aPosition");
        maTexCoorHandle = GLES20.glGetAttribLocation(mProgramId, "aTextureCoord");
        muMVPMatrixLoc = GLES20.glGetUniformLocation(mProgramId, "uMVPMatrix");
        muTexMatrixLoc = GLES20.glGetUniformLocation(mProgramId, "uTexMatrix");
    }

    public void initTexelOffsets() {
        float ratio = getHorizontalTexelOffsetRatio();
        mWidthOffsetHandle = GLES20.glGetUniformLocation(mProgramId, "textureWidthOffset");
        mHeightOffsetHandle = GLES20.glGetUniformLocation(mProgramId, "textureHeightOffset");
    }


    public void onDestroy() {

    }

    /**
     * Draws through the program from initBuffers(). The attribute handles come from initBuffers(),
     * not initShader(), so initBuffers() must run first.
     */
    public void onDraw() {
        GLES20.glUseProgram(mProgramId);
        GLES20.glVertexAttribPointer(mTextureHandle, 2, GLES20.GL_FLOAT, false, 8, mTextureBuffer);
        GLES20.glVertexAttribPointer(mVertexHandle, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mTextureHandle);
        GLES20.glEnableVertexAttribArray(mVertexHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

        if (isRenderYuvBuffer == false) {
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureId);
            // The sampler location is looked up on every frame, and the texture is bound to unit
            // 0.
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "inputTexture"), 0);
        } else {
            //yuv
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureYId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "SamplerY"), 0);

            // Each plane gets its own texture unit (Y on 0, U on 1, V on 2) so the fragment shader
            // can sample all three in one pass.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureUId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "SamplerU"), 1);

            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mTextureVId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(mProgramId, "SamplerV"), 2);
        }
        if (willDraw)
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, VERTEX_NUM);
        // Leaves both attribute arrays disabled after the call, unlike draw(), which leaves its
        // arrays enabled.
        GLES20.glDisableVertexAttribArray(mVertexHandle);
        GLES20.glDisableVertexAttribArray(mTextureHandle);
    }

    /**
     * Stores the size and builds a new 8-float buffer whose u range is cut to a centred band of
     * width height/width.
     */
    public void resetTextureData(int width, int height) {
        mPreviewWidth = width;
        mPreviewHeight = height;
        // For width 1280 and height 720, ratio = 560 / 2 / 1280 = 0.21875. A zero dimension gives
        // 0 and the full texture. When height is greater than width, ratio is negative and u runs
        // past the 0 to 1 range.
        float ratio = (width != 0 && height != 0) ? (width - height) / 2f / width : 0;
        float[] mTexturePoints = new float[]{
                ratio, 1f,
                ratio, 0f,
                1 - ratio, 1f,
                1 - ratio, 0f,
        };

        final int texFramePixels = 2 * 4 * (Float.SIZE / Byte.SIZE);
        final ByteBuffer texFrameBuff = ByteBuffer.allocateDirect(texFramePixels).order(ByteOrder.nativeOrder());
        mTextureBuffer = texFrameBuff.asFloatBuffer();
        mTextureBuffer.put(mTexturePoints);
        mTextureBuffer.position(0);
    }

    /**
     * Allocates a new 32-byte direct buffer for four x,y pairs, replacing any earlier one.
     */
    public void resetVertexData() {

        final int vertexFramePixels = 2 * 4 * (Float.SIZE / Byte.SIZE);
        final ByteBuffer vertexFrameBuff = ByteBuffer.allocateDirect(vertexFramePixels).order(ByteOrder.nativeOrder());
        mVertexBuffer = vertexFrameBuff.asFloatBuffer();
        mVertexBuffer.put(new float[] {
                1f, 1f,
                -1f, 1f,
                1f, -1f,
                -1f, -1f});
        mVertexBuffer.position(0);
    }

    /**
     * Copies 16 floats starting at offset. A null array or one too short falls back to identity;
     * for example, a 16-float array with offset 1 needs 17 floats and so resets.
     */
    public void setMatrix(float[] matrix, int offset) {

        if (matrix == null || matrix.length < offset + 4 * 4) {

            Matrix.setIdentityM(mMvpMatrix, 0);
            return;
        }
        System.arraycopy(matrix, offset, mMvpMatrix, 0, 4 * 4);
    }

    /**
     * Updates the static flag for all instances, then reapplies the current rotation. With
     * rotation still 0, nothing in the texture coordinates changes.
     */
    public void setMirrorMode(boolean mirrorMode) {
        mIsMirrorMode = mirrorMode;
        adjustImageRotation(currentRotation);
    }

    /**
     * Reallocates buffers and textures only on the first call or when the size changes. The
     * previous texture id is passed to OpenGlUtils each time.
     */
    public void setPreviewSize(int width, int height) {
        if (mGLRgbBuffer == null || mPreviewWidth != width || mPreviewHeight != height) {
            mPreviewWidth = width;
            mPreviewHeight = height;
            if (!isRenderYuvBuffer) {
                // RGBA uses 4 bytes per pixel: 640x480 needs 1,228,800 bytes.
                mGLRgbBuffer = ByteBuffer.allocate(width * height * 4);
                mTextureId = OpenGlUtils.loadTexture(mGLRgbBuffer, width, height, mTextureId);
            } else {
                // Y is full size, while U and V are half width and half height. For 640x480 that
                // is 307,200 bytes of Y and 76,800 bytes each of U and V.
                mGLYBuffer = ByteBuffer.allocate(width * height);
                mGLUBuffer = ByteBuffer.allocate(width * height / 4);
                mGLVBuffer = ByteBuffer.allocate(width * height / 4);
                mTextureYId = OpenGlUtils.loadYUVTexture(mGLYBuffer, width, height, mTextureYId);
                mTextureUId = OpenGlUtils.loadYUVTexture(mGLUBuffer, width / 2, height / 2, mTextureUId);
                mTextureVId = OpenGlUtils.loadYUVTexture(mGLVBuffer, width / 2, height / 2, mTextureVId);
            }
        }
    }

  

    /**
     * Reads three planes one after another (Y, then U, then V), so data must hold at least
     * width*height*3/2 bytes and be array-backed; data.array() throws for direct or read-only
     * buffers. Buffers are allocated only when null, so a larger frame later overflows the
     * arraycopy.
     */
    public void updateNV21Buffer(ByteBuffer data, int width, int height) {
        if (mGLYBuffer == null) {
            mGLYBuffer = ByteBuffer.allocate(width * height);
        }
        if (mGLUBuffer == null) {
            mGLUBuffer = ByteBuffer.allocate(width * height / 4);
        }
        if (mGLVBuffer == null) {
            mGLVBuffer = ByteBuffer.allocate(width * height / 4);
        }
        // For 640x480, Y is bytes 0 to 307199, U starts at 307200 and V starts at 384000, each of
        // the chroma planes 76,800 bytes long.
        System.arraycopy(data.array(), 0, mGLYBuffer.array(), 0, width * height);
        System.arraycopy(data.array(), width * height, mGLUBuffer.array(), 0, width * height / 4);
        System.arraycopy(data.array(), width * height * 5 / 4, mGLVBuffer.array(), 0, width * height / 4);

        // Asks the camera singleton to render once all three planes are copied.
        TeaMediaCamera.getInstance().requestRender();
    }

    FileOutputStream mOutStream = null;
    /**
     * Built when each instance is constructed, from the external storage root.
     */
    private final String LOGPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/facebeauty.log";


}
