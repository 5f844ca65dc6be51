/*
 * Turns touch drags, pinch gestures or gyroscope readings into a model-view-projection matrix for
 * a 360-degree view. handleTouchEvent and handleSensorChanged accumulate a pitch angle (mDeltaX),
 * a yaw angle (mDeltaY) and a zoom factor, and getfinalMVPMatrix builds rotations from the angles
 * and a frustum whose near plane is the zoom. updateProjection must be called with the surface
 * size so the aspect ratio is right. In sensor mode touch drags are ignored, and mPreviousX/Y hold
 * the last integrated gyro angles in degrees rather than touch coordinates.
 */
package com.sohu.player;

import android.content.res.Resources;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.opengl.Matrix;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public class Sohu360Director {

	/**
	 * Pitch limits apply only to touch dragging; handleSensorChanged does not clamp.
	 */
	private final float maxDeltaX = 90.0f;
	private final float minDeltaX = -90.0f;
	/**
	 * Zoom bounds enforced in zoom(); initModelView resets zoom to 1.
	 */
	private final float minZoom = 0.6f;
	private final float maxZoom = 3.0f;

	/**
	 * Reused on every frame; getfinalMVPMatrix returns mMVPMatrix itself, so the next call
	 * overwrites what the caller holds.
	 */
	private float[] mModelViewMatrix = new float[16];
	private float[] mProjectionMatrix = new float[16];
	private float[] mMVPMatrix = new float[16];

	private float mRatio = 1f;

	private float mDeltaX = 0f;         // sensor -90f
	private float mDeltaY = 0f;         // sensor 0f
	private float mPreviousX;
	private float mPreviousY;

	/**
	 * Integrated gyroscope rotation per device axis in radians, summed since the last
	 * initModelView.
	 */
	private float[] angle;
	private float zoom = 1.0f;
	/**
	 * Read once at class load; turns a drag distance in pixels into density-independent units
	 * before it becomes degrees.
	 */
	private static final float sDensity = Resources.getSystem().getDisplayMetrics().density;

	private static final float sDamping = 5.f;  //摩擦力大小

	/**
	 * mode counts fingers down: 1 after ACTION_DOWN, plus or minus 1 on pointer down or up, 0 on
	 * ACTION_UP. premode becomes 2 once a pinch has moved and stays 2 until ACTION_UP.
	 */
	private int mode = 0;   //  touch mode
	private int premode = 0;

	private float oldDist = 0.f;
	private long timestamp;
	/**
	 * Converts SensorEvent nanosecond timestamps to seconds.
	 */
	private static final float NS2S = 1.0f / 1000000000.0f;
	private boolean use_sensor_mode;

	public Sohu360Director(boolean use_sensor_mode) {
		initModelView(use_sensor_mode);
		angle = new float[3];
	}

	/**
	 * The near plane equals zoom, so a larger zoom pushes it out and narrows the view. The frustum
	 * spans -mRatio to mRatio horizontally, -1 to 1 vertically, with far plane 20. The two
	 * 180-degree turns about X and then Y together equal a 180-degree turn about Z, flipping both
	 * screen axes.
	 */
	private void updateProjectionNear(float near) {
		Matrix.setIdentityM(mProjectionMatrix, 0);
		Matrix.frustumM(mProjectionMatrix, 0, -mRatio, mRatio, -1, 1, near, 20);
		Matrix.scaleM(mProjectionMatrix, 0, 16f, 16f, 16f);

		Matrix.rotateM(mProjectionMatrix, 0, 180, 1f, 0f, 0f);
		Matrix.rotateM(mProjectionMatrix, 0, 180, 0f, 1f, 0f);
	}

	/**
	 * The event must carry at least two pointers; it is called only on pointer-down and on moves
	 * while mode is 2.
	 */
	public float caluDist(MotionEvent event){
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);

		return (float)Math.sqrt(x * x + y * y);
	}

	public boolean handleTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	mode = 1;
            System.out.println("ACTION_DOWN");
            break;
        case MotionEvent.ACTION_UP:
                mode = 0;
                premode = 0;
                System.out.println("ACTION_UP");
                break;
        case MotionEvent.ACTION_POINTER_UP:
                mode -= 1;
                System.out.println("ACTION_POINTER_UP");
                break;
        case MotionEvent.ACTION_POINTER_DOWN:
        	            mode += 1;
                        oldDist = caluDist(event);
                        System.out.println("ACTION_POINTER_DOWN");
                        break;
        case MotionEvent.ACTION_MOVE:
            System.out.println("ACTION_MOVE:" + mode + premode);
            if (mode == 2) {
            	    premode = 2;
                    float newDist = caluDist(event);
                    // A 2-pixel dead zone ignores jitter. oldDist stays at the pinch-start
                    // distance, so each move adds the whole change since the pinch began.
                    if (Math.abs(newDist - oldDist) > 2f) {
                        zoom(newDist, oldDist);
                        System.out.println("ACTION_MOVE zoom = " + zoom);
                    }
                }else if (mode == 1)
                {

                	//防止双点结束后出现移动动作
                	if (premode == 2)
                	{
                		return true;
                	}

                	if (use_sensor_mode)
                		return true;

                	// Example: a 100-pixel drag at density 2 gives 100 / 2 / 5 = 10 degrees. A
                	// horizontal drag changes yaw; a vertical drag lowers pitch.
                	float deltaX = (x - mPreviousX) / sDensity / 5.f;
                	float deltaY = (y - mPreviousY) / sDensity / 5.f;
                	mDeltaY += deltaX;
                	mDeltaX -= deltaY;

                	// Limit DeltaX so that it doesn't scroll all the way to vertical.
                	if (mDeltaX > maxDeltaX) {
                		mDeltaX = maxDeltaX;
                	} else if (mDeltaX < minDeltaX) {
                		mDeltaX = minDeltaX;
            		}
                }
            break;
        }

		// In touch mode the position is stored on every event, including ACTION_DOWN, so the first
		// move measures from the touch point. In sensor mode these fields belong to
		// handleSensorChanged.
		if (!use_sensor_mode) {
			mPreviousX = x;
			mPreviousY = y;
		}
		return true;
	}

	/**
	 * Sensor mode starts pitch at -90, which getfinalMVPMatrix applies unnegated in that mode.
	 */
	public void initModelView(boolean use_sensor_mode) {
		this.use_sensor_mode = use_sensor_mode;
		if (use_sensor_mode) {
			mDeltaX = -90f;
			mDeltaY = 0;
		} else {
			mDeltaX = 0;
			mDeltaY = 0;
		}
		mPreviousX = 0;
		mPreviousY = 0;
		timestamp = 0;
		angle = new float[3];
		zoom = 1;
	}

	public float[] getfinalMVPMatrix() {
		Matrix.setIdentityM(mModelViewMatrix, 0);
		if (use_sensor_mode)
			Matrix.rotateM(mModelViewMatrix, 0, mDeltaX, 1.0f, 0f, 0f);
		else{
			// Touch mode negates the pitch; yaw about Y uses the same sign in both modes.
			Matrix.rotateM(mModelViewMatrix, 0, -mDeltaX, 1.0f, 0f, 0f);
		}
		Matrix.rotateM(mModelViewMatrix, 0, mDeltaY, 0f, 1f, 0.0f);

		System.out.println("zoom------------>" + zoom);
		updateProjectionNear(zoom);
		// Projection times model-view, so the rotations act on vertices first.
		Matrix.multiplyMM(mMVPMatrix, 0, mProjectionMatrix, 0, mModelViewMatrix, 0);
		return mMVPMatrix;
	}

	/**
	 * Example: on a 1080x1920 screen the diagonal is about 2202.7 px, so widening a pinch by 200
	 * px adds 200 * 2.4 / 2202.7 / 4, about 0.054. The absolute value keeps the result positive
	 * before it is clamped to 0.6 through 3.
	 */
	public void zoom(float newDist, float oldDist) {

		DisplayMetrics metrics  = Resources.getSystem().getDisplayMetrics();
		float w = metrics.widthPixels;

	    float h = metrics.heightPixels;
	    double dist = Math.sqrt(w * w + h * h);
		float sens = 2.4f;

		zoom = (float) (zoom + (newDist - oldDist) * sens / dist / 4.0);

		zoom = Math.abs(zoom);

		if (zoom > maxZoom)
			zoom = maxZoom;
		else if (zoom < minZoom) {
			zoom = minZoom;
		}
	}

	/**
	 * 处理 sensor 事件，更新旋转角度
	 */
	public boolean handleSensorChanged(SensorEvent event) {
		// Integrates angular rate in rad/s times dT. The first event only records a timestamp,
		// since there is no interval yet; non-gyroscope events change nothing and return false.
		if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
			if (timestamp != 0) {
				final float dT = (event.timestamp - timestamp) * NS2S;
				angle[0] += event.values[0] * dT;
				angle[1] += event.values[1] * dT;
				angle[2] += event.values[2] * dT;
				float anglex = (float)Math.toDegrees(angle[0]);
				float angley = (float)Math.toDegrees(angle[1]);
				float anglez = (float)Math.toDegrees(angle[2]);
				System.out.println("anglex------------>" + anglex);
				System.out.println("angley------------>" + angley);
				System.out.println("anglez------------>" + anglez);

				// Per-event change in degrees against the previous integrated angle. Example: 0.5
				// rad/s over 0.02 s adds 0.01 rad, about 0.57 degrees. Device Y feeds pitch and
				// device X feeds yaw.
				float deltaAngle_y = angley - mPreviousY;
				float deltaAngle_x = anglex - mPreviousX;
				float s = 1f;
				mDeltaX -= deltaAngle_y * s;
				mDeltaY += deltaAngle_x * s;

				mPreviousY = angley;
				mPreviousX = anglex;
			}
			timestamp = event.timestamp;
			return true;
		}
		return false;
	}

	public void updateProjection(int width, int height) {
		// Height must be non-zero; the float cast keeps, for example, 1920/1080 at 1.78 instead of
		// 1.
		mRatio = (float) width / height;
		this.updateProjectionNear(zoom);
	}
}
