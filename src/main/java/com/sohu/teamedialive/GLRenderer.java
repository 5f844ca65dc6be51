/*
 * Draws camera frames from an external OES texture onto a GLSurfaceView. The constructor creates
 * the texture and a SurfaceTexture bound to it. Each new frame on that SurfaceTexture asks the
 * TeaMediaCamera singleton to request a render, and onDrawFrame then latches the frame and hands
 * the texture id and its transform matrix to a Preview. The Preview is built in onSurfaceCreated
 * from the stored preview size, so adjustImageRotation, changePreview and onDrawFrame need that
 * callback to have run first. setPreviewSize works before or after it.
 */
package com.sohu.teamedialive;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.util.Log;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {
    private static final boolean DEBUG_LOG = false;
    private static final String TAG = "TeaMediaGLRenderer";

    protected boolean mDebugFace = false;
    protected boolean mIsFrontCamera = true;
    protected int mScreenOrientation;
    private final float[] mMvpMatrix = new float[16];
    private RenderListener mListener;
    private Preview mPreview;
    private int mPreviewHeight;
    private int mPreviewWidth;
    private final float[] mStMatrix = new float[16];
    private SurfaceTexture mSurfaceTexture;
    private int mTextureId = 100;

    public interface RenderListener {
        void onReady(SurfaceTexture surfaceTexture);
    }

    /**
     * These GL calls only take effect with a GL context current on the calling thread; they set
     * nearest filtering and edge clamping on the external texture target.
     */
    public GLRenderer() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textures[0]);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
        mTextureId = textures[0];
        this.mSurfaceTexture = new SurfaceTexture(mTextureId);
    }

    private void adjustViewPort(int viewWidth, int viewHeight) {
        float outputWidth;
        float outputHeight;

        // Example: a 1280x720 preview gives a ratio of about 1.78, so in a 1080x2340 view the
        // output is 1080x1920, offset (2340-1920)/2 = 210 from the bottom. A zero preview height
        // makes the ratio infinite, or NaN if the width is zero too.
        float ratio = (float) mPreviewWidth / mPreviewHeight;
        if (viewWidth < viewHeight) {
            outputWidth = viewWidth;
            outputHeight = outputWidth * ratio;
            GLES20.glViewport(0, (int) ((viewHeight - outputHeight) / 2), (int) outputWidth, (int) outputHeight);
        } else {
            outputHeight = viewHeight;
            outputWidth = outputHeight * ratio;
            GLES20.glViewport((int) ((viewWidth - outputWidth) / 2), 0, (int) outputWidth, (int) outputHeight);
        }
        Log.e(TAG, "setOutputSize: outputWidth:"+outputWidth+" outputHeight:"+outputHeight);
    }

    public void adjustImageRotation(int rotation) {
        // mPreview is used without a null check here and in changePreview, so call these only
        // after onSurfaceCreated.
        mPreview.adjustImageRotation(rotation);
    }

    public void changePreview() {
        mPreview.changePreview();
    }

    public Preview getPreview() {
        return this.mPreview;
    }

    public RenderListener getRenderListener() {
        return mListener;
    }

    public SurfaceTexture getTexture() {
        return mSurfaceTexture;
    }

    public void onDestroy() {
        if (mPreview != null) {
            mPreview.onDestroy();
        }
    }

    @Override
    @SuppressLint("WrongCall")
    public void onDrawFrame(GL10 gl) {
        // updateTexImage must come before getTransformMatrix, because the matrix belongs to the
        // frame just latched.
        mSurfaceTexture.updateTexImage();
        mSurfaceTexture.getTransformMatrix(mStMatrix);

        GLES20.glClear(16640);

        // The Preview gets the current preview size on every frame.
        mPreview.resetTextureData(mPreviewWidth, mPreviewHeight);
        Matrix.setIdentityM(mMvpMatrix,0);
        // Only on the "Nexus 5X" model, and only when the camera position is 1, the output is
        // turned 180 degrees about the z axis.
        if (Build.MODEL.equals("Nexus 5X") && 0 == TeaMediaCamera.getInstance().getCameraPosition()-1) {
            Matrix.rotateM(mMvpMatrix, 0, -180, 0, 0, 1);
        }
        mPreview.setMatrix(mMvpMatrix, 0);
        mPreview.draw(mTextureId, mStMatrix);

    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // This resets the viewport to the full surface; adjustViewPort is what fits it to the
        // preview ratio.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        Matrix.setIdentityM(mMvpMatrix, 0);
        if (mPreview != null) {
            mPreview.setMatrix(mMvpMatrix, 0);
        }
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Log.e(TAG,"onSurfaceCreated");
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        Matrix.setIdentityM(mMvpMatrix, 0);
        this.mSurfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
            @Override
            public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                // This may run off the GL thread, so it only asks for a render and leaves
                // updateTexImage to onDrawFrame.
                TeaMediaCamera.getInstance().requestRender();
            }
        });
        // Built with whatever size setPreviewSize stored; before any such call both values are
        // zero.
        mPreview = new Preview(mPreviewWidth, mPreviewHeight);
        mPreview.setMatrix(mMvpMatrix, 0);
    }

    public void setIsFront(boolean front) {
        mIsFrontCamera = front;
    }

    public void setPreviewSize(int width, int height) {
        this.mPreviewWidth = width;
        this.mPreviewHeight = height;

        // Before onSurfaceCreated only the fields are set, and the Preview constructor picks them
        // up.
        if (mPreview != null) {
            mPreview.setPreviewSize(width, height);
        }
    }

    public void setRenderListener(RenderListener listener) {
        this.mListener = listener;
    }

    public void setScreenOrientation(int rotation) {
        mScreenOrientation = rotation;
    }
}
