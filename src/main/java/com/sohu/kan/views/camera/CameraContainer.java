/*
 * Wraps a camera preview view and a focus indicator in one layout and forwards recording, zoom,
 * flash, preview and capture calls to the CameraView. Tapping the layout focuses at the touch
 * point while focusing is enabled. A photo passes from the picture callback to a background task,
 * where DataHandler decodes, rotates, crops, compresses and saves it. It then returns to the UI
 * thread, where the stored TakePictureListener receives the bitmap. setRootPath must be called
 * before the first capture, and the folder and name of the last saved photo are kept for the
 * getters.
 */
package com.sohu.kan.views.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.sohu.kan.R;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.file.PhotoFileUtil;
import com.sohu.kan.controllers.activity.CameraActivity;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * 自定义组合view
 */
public class CameraContainer extends RelativeLayout implements CameraOperation{
	public static final String TAG = "Media1_CameraContainer";
	/**
	 * Written by DataHandler.save on the background thread; null until the first successful save.
	 */
	private String mCurrentImagePath;
	private CameraView mCameraView;
	private String mCurrentImageName;
	private FocusImageView mFocusImageView;
	/**
	 * One listener shared by capture and recording: the overloads that take a listener replace it,
	 * and the no-argument takePicture reuses whatever was stored last.
	 */
	private TakePictureListener mListener;

	private CameraActivity mActivity;
	private MediaActivity mMediaActivity;

	/**
	 * Must be set before any capture: the picture callback throws while it is null, and
	 * DataHandler builds its folders from it.
	 */
	private String mSavePath;

	/**
	 * When false, taps neither focus the camera nor get consumed by the touch listener.
	 */
	private boolean mNeedFocus = true;

	public CameraContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		// Both checks run independently; if the context is neither activity, tailorImage falls
		// back to bar heights of zero.
		if(context instanceof CameraActivity){
			mActivity = (CameraActivity) context;
		}
		if(context instanceof MediaActivity){
			LogUtils.d(TAG, "context media activity");
			mMediaActivity = (MediaActivity) context;
		}

		setOnTouchListener(new TouchListener());

	}

	private void initView(Context context) {
		inflate(context, R.layout.layout_camera_container_kan, this);
		mCameraView = (CameraView) findViewById(R.id.camera_view);
		mFocusImageView = (FocusImageView) findViewById(R.id.focus_image_view);
	}

	@Override
	public boolean startRecord(){
		return mCameraView.startRecord();
	}

	public Bitmap stopRecord(TakePictureListener listener){
		mListener = listener;
		return stopRecord();
	}

	@Override
	public Bitmap stopRecord(){
		Bitmap thumbnailBitmap = mCameraView.stopRecord();
		return thumbnailBitmap;
	}

	/**
	 * The mode number is used directly as the zoom level, and the camera then refocuses at the
	 * centre of this layout.
	 */
	public void switchMode(int mode) {
		mCameraView.setZoom(mode);
		mCameraView.onFocus(new Point(getWidth()/2, getHeight()/2), autoFocusCallback);
	}

	@Override
	public void switchCamera() {
		mCameraView.switchCamera();
	}

	public void setIsFrontCamera(boolean isFrontCamera) {
		mCameraView.setIsFrontCamera(isFrontCamera);
	}
	public boolean getIsFrontCamera() {
		return mCameraView.ismIsFrontCamera();
	}


	@Override
	public CameraView.FlashMode getFlashMode() {
		return mCameraView.getFlashMode();
	}

	@Override
	public void setFlashMode(CameraView.FlashMode mFlashMode) {
		mCameraView.setFlashMode(mFlashMode);
	}

	public void setRootPath(String rootPath) {
		mSavePath = rootPath;
	}

	public void takePicture(){
		takePicture(pictureCallback, mListener);
	}

	public void takePicture(TakePictureListener listener){
		mListener = listener;
		takePicture(pictureCallback, mListener);
	}

	@Override
	public void takePicture(Camera.PictureCallback pictureCallback, TakePictureListener listener){
		mCameraView.takePicture(pictureCallback, listener);
	}

	@Override
	public int getMaxZoom() {
		return mCameraView.getMaxZoom();
	}

	@Override
	public void setZoom(int zoom){
		mCameraView.setZoom(zoom);
	}

	@Override
	public int getZoom(){
		return mCameraView.getZoom();
	}

	public void setNeedFocus(boolean needFocus) {
		mNeedFocus = needFocus;
	}

	public String getCurrentImagePath(){
		return mCurrentImagePath;
	}

	public String getCurrentImageName() {
		return mCurrentImageName;
	}

	/**
	 * Plain string joining, so before any save both parts are null and the result reads null/null.
	 */
	public String getcurrentImageUri(){
		return mCurrentImagePath + File.separator + mCurrentImageName;
	}

	public String getCurrentVideoPath(){
		LogUtils.d(TAG, "video path:" + mCameraView.getVideoPath());
		return mCameraView.getVideoPath();
	}

	public String getCurrentVideoName(){
		LogUtils.d(TAG, "video name" + mCameraView.getVideoName());
		return mCameraView.getVideoName();
	}
	public String getVideoUri() {
		return mCameraView.getVideoUri();
	}

	public int getVideoDuration(){
		return mCameraView.getVideoDuration();
	}

	@Override
	public void startPreview(){
		mCameraView.startPreview();
	}

	@Override
	public void stopPreview(){
		mCameraView.stopPreview();
	}

	/**
	 * Returns a rotated copy and recycles the input whenever a separate copy was made.
	 */
	public static Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		LogUtils.d(TAG, "rotateBitmapByDegree");
		Bitmap returnBm = null;
		Matrix matrix = new Matrix();
		matrix.postRotate(degree);
		try {
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			SnsMPAgent.addCommonException(new Exception("OutOfMemoryError"), SnsMPAgent.getCallerStackTraceElement());
		}
		// On OutOfMemoryError the unrotated input is returned instead, so the caller still gets a
		// bitmap.
		if (returnBm == null) {
			returnBm = bm;
		}
		// createBitmap can return the source itself, for example for a rotation of 0, so the input
		// is recycled only when it differs from the result.
		if (bm != returnBm) {
			bm.recycle();
		}
		return returnBm;
	}

	private final class TouchListener implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					/* 点击屏幕 */
					if(mNeedFocus){
						Point pointFocus =  new Point((int) event.getX(), (int) event.getY());
						mCameraView.onFocus(pointFocus, autoFocusCallback);
						LogUtils.e("FocusCallBack", "Touch");
						mFocusImageView.startFocus(pointFocus);
					}

					break;
			}
			// The event is consumed only while focusing is on; otherwise touches pass on to other
			// handlers.
			return mNeedFocus;
		}
	}

	public Bitmap getCurrentVideoThumbnial(){
		return mCameraView.getCurrentVideoThumbnial();
	}

	/**
	 * 对焦回调函数
	 */
	private final Camera.AutoFocusCallback autoFocusCallback = new Camera.AutoFocusCallback() {
		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			mFocusImageView.onFocus();
			LogUtils.e("FocusCallBack", "callBack");
		}
	};

	/**
	 * 拍照回调函数
	 */
	private final Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
		@Override
		public void onPictureTaken(final byte[] data, final Camera camera) {

			LogUtils.d(TAG, "onPictureTaken");
			// Preview stays stopped after the capture; nothing in this callback restarts it.
			stopPreview();
			if (mSavePath == null) {
				throw new RuntimeException("mSavePath is null");
			}
			// Decoding and writing run on the background executor, and the continuation runs on
			// the UI thread, passing the result to mListener; that result is null when saving
			// failed.
			Task.call(new Callable<Bitmap>() {

				@Override
				public Bitmap call() throws Exception {
					// The handler is created once and keeps the folders it derived from mSavePath
					// at that moment, so a later setRootPath does not move where photos are
					// written.
					if (mDataHandler == null) {
						mDataHandler = new DataHandler();
					}
					// Caps the written JPEG at 2000 KB; see compress.
					mDataHandler.setMaxSize(2000);
					Bitmap bm = mDataHandler.save(data);
					return bm;
				}
			}, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Bitmap, Object>() {

				@Override
				public Object then(Task<Bitmap> task) throws Exception {

					if (mListener != null) {
						mListener.onTakePictureEnd(task.getResult());
					}

					return true;
				}
			}, Task.UI_THREAD_EXECUTOR);

		}
	};



	public interface TakePictureListener {
		void onTakePictureEnd(Bitmap bm);
	}

	private DataHandler mDataHandler;

	private final class DataHandler {

		private int maxSize = 2000;

		private String mImageFolder = PhotoFileUtil.getFolderPath(getContext(), 1, mSavePath);

		private String mThumbnailFolder = PhotoFileUtil.getFolderPath(getContext(), 2, mSavePath);

		public DataHandler() {
			File folder = new File(mImageFolder);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			File folder1 = new File(mThumbnailFolder);
			if (!folder1.exists()) {
				folder1.mkdirs();
			}
		}

		public Bitmap save(byte[] data) {
			if (data != null) {
				LogUtils.d(TAG, "save");
				Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);

				// Turns the camera orientation into a bitmap rotation by adding 90 and wrapping
				// 360 to 0: 0 gives 90, 90 gives 180, 180 gives 270 and 270 gives 0.
				int rotation = (mCameraView.getmOrientation() + 90) == 360 ? 0 : (mCameraView.getmOrientation() + 90);
				// For the front camera the quarter turns are swapped, so 90 becomes 270 and 270
				// becomes 90.
				if (mCameraView.ismIsFrontCamera()) {
					if (rotation == 90) {
						rotation = 270;
					} else if (rotation == 270) {
						rotation = 90;
					}
				}

				// On one device model with the rear camera, the rotation turns by a further half
				// turn: 0 becomes 180, 180 becomes 0 and 270 becomes 90. 90 becomes -90, which
				// matches no case in tailorImage and so keeps that method's default crop.
				if (android.os.Build.MODEL.equals("Nexus 5X") && !mCameraView.ismIsFrontCamera()) {
					if (rotation == 0) {
						rotation = 180;
					} else {
						rotation = rotation-180;
					}
				}
				// tailorImage picks its crop from the same rotation value, so rotating must happen
				// first.
				bm = rotateBitmapByDegree(bm ,rotation);

				Bitmap bitmap = tailorImage(bm, rotation);
				String imgName = PhotoFileUtil.createFileName(".jpg");
				// getCurrentImagePath, getCurrentImageName and getcurrentImageUri read these
				// fields afterwards.
				mCurrentImagePath = mImageFolder;
				LogUtils.d(TAG, mCurrentImagePath);
				mCurrentImageName = imgName;
				LogUtils.d(TAG, imgName);
				String imageUri = mImageFolder + File.separator + imgName;
				String thumbUri = mThumbnailFolder + File.separator + imgName;
				LogUtils.d(TAG, imageUri);
				LogUtils.d(TAG, thumbUri);
				File file = new File(imageUri);
				File thumbFile = new File(thumbUri);
				BufferedOutputStream bufferos;
				try {
					FileOutputStream fos = new FileOutputStream(file);
					ByteArrayOutputStream baos = compress(bitmap);

					fos.write(baos.toByteArray());
					fos.flush();
					fos.close();

					// Opens and closes a stream on the thumbnail path without writing any bytes,
					// which leaves a file of the same name in the thumbnail folder.
					bufferos = new BufferedOutputStream(new FileOutputStream(thumbFile));
					bufferos.flush();
					bufferos.close();

					// The cropped bitmap in memory is returned, not the compressed bytes on disk.
					return bitmap;

				} catch (Exception e) {
					// Any failure while writing is logged and shown as a toast, and save then
					// falls through to return null.
					Log.e(TAG, e.toString());

					Toast.makeText(getContext(), "解析相机返回流失败", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getContext(), "拍照失败，请重试", Toast.LENGTH_SHORT).show();
			}
			return null;
		}

		/**
		 * Encodes at quality 100; while the result is larger than maxSize KB, it re-encodes at 96,
		 * 93 and so on, in steps of 3, down to 0. After quality 0 the loop stops and returns that
		 * output even if it is still too large.
		 */
		public ByteArrayOutputStream compress(Bitmap bitmap) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			int options = 99;
			// Sizes are in whole KB: with maxSize 2000 the loop runs only from 2001 * 1024 =
			// 2,049,024 bytes up, since 2,049,023 / 1024 is still 2000.
			while (baos.toByteArray().length / 1024 > maxSize) {

				options -= 3;
				if(options < 0){
					break;
                }
				Log.i(TAG, "" + baos.toByteArray().length / 1024);
				baos.reset();
				bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			}
			return baos;
		}

		public void setMaxSize(int maxSize) {
			this.maxSize = maxSize;
		}
	}

	/**
	 * Cuts the rotated photo down to the part of the preview not covered by the top and bottom
	 * bars, scaling bar and preview heights from view pixels to bitmap pixels. The front and rear
	 * cases mirror each other: front 0 matches rear 180, front 90 rear 270, front 180 rear 0 and
	 * front 270 rear 90.
	 */
	private Bitmap tailorImage(Bitmap bitmap, int rotation){
		LogUtils.d(TAG, "tailorImage");
		int bitmapHeight = bitmap.getHeight();
		int bitmapWidth = bitmap.getWidth();
		int screenHeight = Global.screenHeight;
		int screenWidth = getWidth();
		// Stays {0, 0} when the context is neither activity.
		int[] barHeights = new int[2];
		if (mActivity != null){
			barHeights = mActivity.getBarHeights();
		}else if (mMediaActivity != null){
			barHeights = mMediaActivity.getBarHeights();
			// Inside the media screen, its content height replaces the global screen height in the
			// scaling.
			screenHeight = mMediaActivity.getContentHeight();
		}
		// These are the defaults when rotation matches no case below.
		int x = 0, y = barHeights[0], width = getWidth(), height = getHeight() - barHeights[0] - barHeights[1];
		int realPreviewHeight = getHeight() - barHeights[0] - barHeights[1];
		LogUtils.d(TAG, "rotation:" + rotation);
		LogUtils.d(TAG, "bitmap height: " + bitmapHeight);
		LogUtils.d(TAG, "bitmap width: " + bitmapWidth);
		LogUtils.d(TAG, "screen height: " + screenHeight);
		LogUtils.d(TAG, "screen width: " + screenWidth);
		LogUtils.d(TAG, "panel height: " + barHeights[1]);
		LogUtils.d(TAG, "realPreviewHeight: " + realPreviewHeight);

		if (mCameraView.ismIsFrontCamera()){
			switch (rotation){
				case 0:
					x = (barHeights[1] * bitmapHeight/screenWidth);
					y = 0;
					width = bitmapWidth - x;
					height = bitmapHeight;
					break;
				case 90:
					x = 0;
					y = (barHeights[1] * bitmapWidth/screenWidth);
					width = bitmapWidth;
					height = realPreviewHeight * bitmapWidth/screenWidth;
					break;
				case 180:
					x = barHeights[0];
					y = 0;
					width = bitmapHeight * realPreviewHeight/screenWidth;
					height = bitmapHeight;
					break;
				case 270:
					x = 0;
					y = barHeights[0];
					width = bitmapWidth;
					height = realPreviewHeight*bitmapHeight/screenHeight;
					break;
			}
		}else{
			switch (rotation){
				case 0:
					x = barHeights[0];
					y = 0;
					width = bitmapHeight * realPreviewHeight / screenWidth;
					height = bitmapHeight;
					break;
				case 90:
					x = 0;
					y = barHeights[0];
					width = bitmapWidth;
					// Example: a view height of 1920 with bars of 100 and 300 gives
					// realPreviewHeight 1520. With screenHeight 1920 and a bitmap 4000 pixels
					// high, the crop height is 1520 * 4000 / 1920 = 3166 after integer truncation.
					// Multiplying before dividing avoids losing the fraction early.
					height = realPreviewHeight*bitmapHeight/screenHeight;
					break;
				case 180:
					x = (barHeights[1] * bitmapHeight/screenWidth);
					y = 0;
					width = bitmapWidth - x;
					height = bitmapHeight;
					break;
				case 270:
					x = 0;
					y = (barHeights[1] * bitmapWidth/screenWidth);
					width = bitmapWidth;
					height = realPreviewHeight * bitmapWidth/screenWidth;
					break;
			}
		}

		// createBitmap rejects a rectangle that reaches outside the bitmap, so the scaled values
		// must fit within the rotated image.
		Bitmap res = Bitmap.createBitmap(bitmap, x, y, width, height);
		LogUtils.d(TAG, "res width: "+ res.getWidth());
		LogUtils.d(TAG, "res height: "+ res.getHeight());
		return res;

	}

	public void releaseCamera(){
		if(mCameraView != null){
			mCameraView.releaseCamera();
		}
	}

	public void tryStartPreviewIfNeed(){
		if(mCameraView != null)
			mCameraView.tryStartPreviewIfNeed();
	}

}
