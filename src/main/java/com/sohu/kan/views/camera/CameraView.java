/*
 * Wraps an android.hardware.Camera in a SurfaceView that shows the live preview, records mp4
 * video, takes pictures, focuses on a tapped point and controls zoom and flash. The constructors
 * register the surface callback and open the camera; surfaceCreated applies the sizes, flash, zoom
 * and orientation listener, then starts the preview. startRecord hands the unlocked camera to a
 * MediaRecorder, and stopRecord ends the recording, crops a square thumbnail, saves it as a JPEG
 * and reconnects the camera. surfaceDestroyed stops any recording and releases the camera. Flash
 * mode and zoom are kept in fields so they are applied again whenever the camera is reopened.
 */
package com.sohu.kan.views.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.file.PhotoFileUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.sns.lib.bolts.Task;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public class CameraView extends SurfaceView implements
		CameraOperation {
	public static final String TAG = "Media1_CameraView";
    public enum FlashMode {
        AUTO, ON, OFF, TORCH
    }

	/**
	 * Used by saveThumbnail to turn the video file name into the thumbnail name; String.replace
	 * swaps every occurrence of this text in the name, not only the extension.
	 */
	public static final String VIDEO_FORM = "mp4";
	private String mVideoPath; // 视频路径

	/**
	 * Null whenever no camera is held; releaseCamera, openCamera and surfaceDestroyed set it back
	 * to null, so most methods check it first.
	 */
	private Camera mCamera;
	// extract from camera paramenter
	private Camera.Parameters mParameters;
	/**
	 * Non-null exactly while a recording is set up or running, which is what isRecording reports.
	 */
	private MediaRecorder mMediaRecorder;
	/**
	 * Remembered so setCameraParameters can apply it again after the camera is reopened.
	 */
	private FlashMode mFlashMode = FlashMode.AUTO;
	private int mZoom = 0;
	/**
	 * Read only by openCamera, so a change takes effect the next time the camera is opened.
	 */
	private boolean mIsFrontCamera;
	private Context mContext;
	/**
	 * Latest device orientation from the listener, snapped to 0, 90, 180 or 270.
	 */
	private int mOrientation = 0;

	/**
	 * Full path of the last recording; saveThumbnail sets it back to null when no frame can be
	 * read from the file.
	 */
	private String mVideoUri = null; // 录像视频路径
	private String mVideoName = null; // 录像视频名称
	/**
	 * Duration in milliseconds as text, filled in by getVideoThumbnail from the file metadata.
	 */
	private String mVideoDuration = null; // 录像时长
	private Bitmap mVideThumbnail = null;

	/**
	 * OrientationEventListener 相机方向监听
	 * 
	 */
	OrientationEventListener mOrEventListener;

	/**
	 * The camera is opened at once, before mIsFrontCamera is assigned, so it relies on the field's
	 * default false and opens the back camera.
	 */
	public CameraView(Context context) {
		super(context);
		mContext = context;
		getHolder().addCallback(callback);
		openCamera();
		mIsFrontCamera = false;
	}

	public CameraView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		getHolder().addCallback(callback);
		openCamera();
		mIsFrontCamera = false;
	}

	protected boolean isRecording() {
		return mMediaRecorder != null;
	}

	/*
	 * 开启录像功能
	 */
	@Override
	public boolean startRecord() {
		// Reopens the camera if it was released, for example after surfaceDestroyed.
		if (mCamera == null)
			openCamera();
		if (mCamera == null)
			return false;
		if (mMediaRecorder == null)
			mMediaRecorder = new MediaRecorder();
		else
			mMediaRecorder.reset();

		// 获取摄像机参数
		mParameters = mCamera.getParameters();

		// The camera must be unlocked before MediaRecorder.setCamera can use it; the failure path
		// relocks it, and stopRecord takes it back with reconnect.
		mCamera.unlock();
		LogUtils.i(TAG, " mCamera.unlock()");

		mMediaRecorder.setCamera(mCamera);
		// Sources have to be set before setProfile, which sets the output format and encoders from
		// the profile.
		mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mMediaRecorder.setProfile(CamcorderProfile
				.get(CamcorderProfile.QUALITY_480P));
		// Rotation is written as metadata for players and matches the portrait preview. The front
		// lens faces the other way, so it needs 270 instead of 90.
		mMediaRecorder.setOrientationHint(mIsFrontCamera ? 270 : 90);

		// The output folder comes from PhotoFileUtil and is created below if it does not exist
		// yet.
		String path = PhotoFileUtil.getFolderPath(getContext(),
				3, "test");
		File pF = new File(path);
		if (!pF.exists())
			pF.mkdirs();

		try {
			String name = "video" + PhotoFileUtil.createFileName(".mp4");
			mVideoName = name;
			mVideoPath = path;
			// The name and path fields are set before prepare, so they hold the new file's path
			// even when prepare or start fails.
			mVideoUri = (path + File.separator + name);
			File mRecAudioFile = new File(mVideoUri);
			mMediaRecorder.setOutputFile(mRecAudioFile.getAbsolutePath());
			mMediaRecorder.prepare();
			mMediaRecorder.start();
		} catch (Exception e) {
			// On failure the recorder is released and nulled so isRecording reports false, and the
			// camera is locked again for preview use.
			mMediaRecorder.reset();
			mMediaRecorder.release();
			mMediaRecorder = null;
			mCamera.lock();
			return false;
		}

		return true;
	}

	@Override
	public Bitmap stopRecord() {
		// Stays null when nothing was recording or no thumbnail could be made.
		Bitmap bitmap = null;
		try {
			if (mMediaRecorder != null && mCamera != null) {
				mMediaRecorder.setOnErrorListener(null);
				try {
					// MediaRecorder.stop throws a RuntimeException when no valid data was
					// recorded, for example when stopped right after start; it is caught here so
					// the recorder is still reset and released.
					mMediaRecorder.stop();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				mMediaRecorder.reset();
				mMediaRecorder.release();
				mMediaRecorder = null;

				bitmap = saveThumbnail();
			}
			// reconnect takes the camera back from the recorder; clearing mParameters ends the
			// session so a second call does not reconnect again.
			if (mParameters != null && mCamera != null) {
				mCamera.reconnect();
				mParameters = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Makes the cropped thumbnail, caches it for getCurrentVideoThumbnial and writes it as a
	 * quality-100 JPEG into a separate folder under the video's base name. It returns the bitmap,
	 * or null when there is no recording or no frame.
	 */
	private Bitmap saveThumbnail() throws FileNotFoundException, IOException {
		if (mVideoUri != null) {
			Bitmap bitmap = getVideoThumbnail(mVideoUri);
			mVideThumbnail = bitmap;
			if (bitmap != null) {
                String mThumbnailFolder = PhotoFileUtil.getFolderPath(
                        getContext(), 2, "test");
				File parentFile = new File(mThumbnailFolder);
				if (!parentFile.exists())
					parentFile.mkdirs();
				File file = new File(mVideoUri);
				// For example "video123.mp4" becomes "video123.jpg" in the thumbnail folder.
				File jpegFile = new File(parentFile + File.separator
						+ file.getName().replace(VIDEO_FORM, "jpg"));

				BufferedOutputStream bufferos = new BufferedOutputStream(
						new FileOutputStream(jpegFile));
				// The finally block closes the stream even if compress or flush throws.
				try {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bufferos);
					bufferos.flush();
				} finally {
					bufferos.close();
				}
				return bitmap;
			} else {
				// 容错 录像文件有问题，生成不了缩略图。 可允许返回null
				mVideoUri = null;
			}
		}
		return null;
	}

	// 获取视频的剪切后的缩略图
	public Bitmap getVideoThumbnail(String uri) {
		Bitmap bitmap = null;
		int pWidth = 0, pHeight = 0;
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			retriever.setDataSource(uri);
			bitmap = retriever
					.getFrameAtTime(-1);
			pWidth = Integer.parseInt(retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			pHeight = Integer
					.parseInt(retriever
							.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			// 获取视频时长
			mVideoDuration = retriever
					.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
		} catch (IllegalArgumentException ex) {
			ex.printStackTrace();
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		} finally {
			try {
				retriever.release();
			} catch (RuntimeException | java.io.IOException ex) {
				ex.printStackTrace();
			}
		}
		if (bitmap == null)
			return null;

		int bWidth = bitmap.getWidth();
		int bHeight = bitmap.getHeight();
		Log.i(TAG, "bitmap:" + pWidth + " " + pHeight);
		int width = this.getWidth();
		int height = this.getHeight();
		// Ratio of frame size to view size on the tighter axis; a 480x640 frame in a 1080x1440
		// view gives min(0.444, 0.444) = 0.444.
		float scale = Math.min((float) bWidth / width, (float) bHeight / height);
		int w, h;

		// The square's side is the shorter metadata dimension (640x480 gives 480x480), and it
		// starts at x 0 and y equal to 45 dp times scale; at 3 px per dp that is 135 * 0.444,
		// about 60 px.
		if (pWidth < pHeight) {
			w = pWidth;
			h = pWidth;
		} else {
			w = pHeight;
			h = pHeight;
		}
		// 截取的方式是，先根据当前bitmap的和预览尺寸的比，接着计算出bitmap的平移，然后再计算bitmap的正方形的长度。
		// 平移采用像素值。
		bitmap = Bitmap.createBitmap(bitmap, 0,
				(int) (ScreenUtils.dp2Px(getContext(), 45.0F) * scale), w, h);
		return bitmap;
	}

    @Override
    public void switchCamera() {
        // Flips the lens flag and reopens the camera, which also releases the current one, then
        // reapplies the parameters and orientation and starts the preview on the existing surface.
        mIsFrontCamera = !mIsFrontCamera;
        openCamera();
        if (null != mCamera) {
            try {
                setCameraParameters();
                updateCameraOrientation();
                mCamera.setPreviewDisplay(getHolder());
                mCamera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Releases any held camera and opens either the first front-facing camera found by scanning
     * CameraInfo or the default camera. It returns false only when Camera.open throws; when no
     * front camera exists the loop ends with mCamera still null and true is returned.
     * Camera.open() returns null on a device without a back camera.
     */
    private boolean openCamera() {
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (mIsFrontCamera) {
            try {
                int cameraCount = 0;
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                cameraCount = Camera.getNumberOfCameras();// get cameras number

                for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                    Camera.getCameraInfo(camIdx, cameraInfo);// get camerainfo
                    if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                        try {
                            mCamera = Camera.open(camIdx);
                        } catch (Exception e) {
                            mCamera = null;
                            return false;
                        }
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                mCamera = Camera.open();
            } catch (Exception e) {
                mCamera = null;
                return false;
            }
        }
        return true;
    }

	@Override
	public FlashMode getFlashMode() {
		return mFlashMode;
	}

	/**
	 * setFlashMode 设置FlashMode
	 * 
	 * @param mode
	 *            闪光灯模式
	 */
    @Override
    public void setFlashMode(FlashMode mode) {
        // The mode is recorded only while a camera is open, but it is recorded before
        // setParameters, so an unsupported mode is still kept even though applying it fails and is
        // logged.
        if (mCamera != null) {
            mFlashMode = mode;
            try {
                Camera.Parameters parameters = mCamera.getParameters();
                switch (mode) {
                case ON:
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                    break;
                case AUTO:
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                    break;
                case OFF:
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                    break;
                case TORCH:
                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                    break;
                }
                mCamera.setParameters(parameters);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

	/**
	 * Only changes the flag; nothing is reopened until the next openCamera.
	 */
	public void setIsFrontCamera(boolean isFrontCamera) {
		this.mIsFrontCamera = isFrontCamera;
	}

    @Override
    public void takePicture(final Camera.PictureCallback callback, final CameraContainer.TakePictureListener listener) {
        try {
            LogUtils.d("CameraContainer", "takePicture");
            Task.callInBackground(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    LogUtils.d(TAG, "take picture in background");
                    mCamera.takePicture(null, null, callback);
                    return null;
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on a background task. Without focus-area support it simply autofocuses; otherwise it
     * sets one area around the tapped point with weight 300 (areas take weights 1 to 1000),
     * applies it, starts autofocus, then reads the parameters back and sets them again.
     */
    protected void onFocus(final Point point, final Camera.AutoFocusCallback callback) {
        Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                try {
                    Camera.Parameters parameters = mCamera.getParameters();
                    int maxNumFocus = parameters.getMaxNumFocusAreas();
                    if (maxNumFocus <= 0) {
                        mCamera.autoFocus(callback);
                    } else {
                        List<Camera.Area> areaList = new ArrayList<Camera.Area>();
                        areaList.add(new Camera.Area(calculateTapArea(point.x, point.y), 300));
                        parameters.setFocusAreas(areaList);
                        mCamera.setParameters(parameters);
                        mCamera.autoFocus(callback);
                        parameters = mCamera.getParameters();
                        mCamera.setParameters(parameters);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

	/**
	 * calculateTapArea 计算触碰点对应的需要测光或对焦的区域
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	private Rect calculateTapArea(float x, float y) {
		// 将屏幕坐标映射到相机的 -1000 ~ 1000 坐标系
		int centerX = (int) ((x - Global.screenWidth / 2) * 1000.0F / (Global.screenWidth / 2));
		// Maps screen pixels to the camera's -1000 to 1000 range around the screen center; with a
		// 1080 px wide screen, x = 810 gives (810 - 540) * 1000 / 540 = 500, so the area spans 400
		// to 600.
		int centerY = (int) ((y - Global.screenHeight / 2) * 1000.0F / (Global.screenHeight / 2));
		// Clamping keeps the 200-wide area inside the range; a center of 950 gives a right edge of
		// 1000 instead of 1050.
		int left = clamp(centerX - 100, -1000, 1000);
		int top = clamp(centerY - 100, -1000, 1000);
		int right = clamp(centerX + 100, -1000, 1000);
		int bottom = clamp(centerY + 100, -1000, 1000);
		LogUtils.e(TAG, "x:" + centerX + ",y:" + centerY);
		LogUtils.e(TAG, left + "," + top + "," + right + "," + bottom);
		return new Rect(left, top, right, bottom);
	}

    private int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

	@Override
	public int getMaxZoom() {
		// Gives -1 when no camera is open, zoom is unsupported or reading the parameters fails,
		// and caps the result at 40.
		try {
			if (mCamera != null) {
				Camera.Parameters parameters = mCamera.getParameters();
				if (!parameters.isZoomSupported())
					return -1;
				else if (parameters.getMaxZoom() > 40)
					return 40;
				else
					return parameters.getMaxZoom();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;

	}

	@Override
	public void setZoom(int zoom) {
		try {
			if (mCamera != null) {
                // During a recording the snapshot from startRecord is reused; otherwise fresh
                // parameters are read. mZoom changes only when the zoom is actually applied.
                Camera.Parameters parameters = mParameters != null ? mParameters : mCamera.getParameters();
				if (parameters.isZoomSupported()) {
					parameters.setZoom(zoom);
					mCamera.setParameters(parameters);
					this.mZoom = zoom;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getZoom() {
		return mZoom;
	}

	/**
	 * setCameraParameters 设置相机参数
	 */
	@SuppressWarnings("deprecation")
	private void setCameraParameters() {
		// 设置相机参数
		Camera.Parameters parameters = mCamera.getParameters();
		// Rotates the preview 90 degrees for a portrait screen.
		mCamera.setDisplayOrientation(90);

		List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
		int bestSizeHeight = 0, bestSizeWidth = 0;
		if (sizes.size() > 0) {
			// The larger of screenHeight and realScreenHeight is used; the long side then becomes
			// the target width and the short side the target height, so the target is landscape
			// like the reported sizes. With 1080x1920 and a real height of 2160, the target is
			// 2160x1080.
			int screenWidth = Global.screenWidth, screenHeight = Math.max(Global.screenHeight, Global.realScreenHeight);
			screenWidth = Math.max(screenWidth, screenHeight);
			screenHeight = Math.min(Global.screenWidth, screenHeight);

			LogUtils.e(TAG, "screen width: " + Global.screenWidth);
			LogUtils.e(TAG, "screen height: " + Global.screenHeight);
			LogUtils.e(TAG, "real screen height: " + Global.realScreenHeight);
			LogUtils.e(TAG, "real width: " + screenWidth);
			LogUtils.e(TAG, "real height: " + screenHeight);
			LogUtils.e(TAG, "=============================== preview size ==============================");

            // Not null here, because the list was checked to be non-empty.
            Camera.Size bestSize = getBestSize(sizes, screenWidth, screenHeight);
			bestSizeHeight = bestSize.height;
			bestSizeWidth = bestSize.width;

			LogUtils.e(TAG, "preview best size height: " + bestSizeHeight + " width: " + bestSizeWidth);
			LogUtils.e(TAG, "============================================================================");
			parameters.setPreviewSize(bestSizeWidth, bestSizeHeight);
		}

		// 拍照尺寸
		List<Camera.Size> sizes2 = parameters.getSupportedPictureSizes();
		if (sizes2.size() > 0) {
			LogUtils.e(TAG, "=========================== picture size =============================");

			// Matching the picture size to the chosen preview size keeps the photo framing the
			// same as the preview. If there were no preview sizes, both targets are 0, every size
			// passes the ratio test and the narrowest one wins.
			Camera.Size bestSize2 = getBestSize(sizes2, bestSizeWidth, bestSizeHeight);
			LogUtils.e(TAG, "picture best size height: " + bestSize2.height + " width: " + bestSize2.width);
			LogUtils.e(TAG, "=======================================================================");

			parameters.setPictureSize(bestSize2.width, bestSize2.height);
		}
		// 设置照片格式
		parameters.setPictureFormat(PixelFormat.JPEG);
		// 设置相机照片质量,100为最好
		parameters.setJpegQuality(100);
		parameters.setJpegThumbnailQuality(100);
		if (parameters.getFocusMode().equals("auto")) {
			parameters.setFocusMode("auto");
		}
		// A rejected parameter set is only logged, and flash, zoom and the listener are still
		// applied.
		try {
			mCamera.setParameters(parameters);
		} catch (RuntimeException ex) {
			ex.printStackTrace();
		}

		// Reapplies the remembered flash and zoom, because a reopened camera starts with its own
		// defaults.
		setFlashMode(mFlashMode);
		setZoom(mZoom);
		startOrientationChangeListener();
	}

	// 方向监听，记录当前设备方向
	private void startOrientationChangeListener() {
		// Created only once; onDetachedFromWindow and surfaceDestroyed disable and null it, so the
		// next setCameraParameters creates a new one.
		if (mOrEventListener == null) {
			mOrEventListener = new OrientationEventListener(getContext()) {
				@Override
				public void onOrientationChanged(int rotation) // 传入的int
																// 角度为，手机纵向的夹角
																// 0 = 手机纵向 90
																// = 手机右转
																// 180=
																// 手机反向纵向
																// 270= 手机左转90度
				{
					int targetOrientation = 0;
					// Buckets the angle to the nearest quarter turn: 100 gives 90 and 330 gives 0.
					// An unknown angle (-1) matches no branch, so the result is 0.
					if ((rotation >= 0 && rotation <= 45) || rotation > 315) {
						targetOrientation = 0;
					} else if (rotation > 45 && rotation <= 135) {
						targetOrientation = 90;

					} else if (rotation > 135 && rotation <= 225) {
						targetOrientation = 180;

					} else if (rotation > 225 && rotation <= 315) {
						targetOrientation = 270;
					}
					if (targetOrientation != mOrientation) {
						mOrientation = targetOrientation;
					}
				}
			};
			mOrEventListener.enable();
		}
	}

	private void updateCameraOrientation() {
		try {
			// 90 is the default; one device model gets 270 for its back camera instead.
			mCamera.setDisplayOrientation(90);
			if (android.os.Build.MODEL.equals("Nexus 5X")) {
				if (!this.ismIsFrontCamera()) {
					mCamera.setDisplayOrientation(270);
					LogUtils.d(TAG, "THIS IS Nexus 5X");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs the same start sequence as surfaceCreated. If the camera still cannot be opened, the
	 * call on the null camera throws and ends in the catch, which shows the failure toast. Either
	 * way the MediaActivity host is enabled again.
	 */
	public void tryStartPreviewIfNeed(){
        try {
            if (mCamera == null) {
                openCamera();
            }
            setCameraParameters();
            mCamera.setPreviewDisplay(getHolder());
            mCamera.startPreview();
            if (mContext != null && mContext instanceof MediaActivity) {
	            ((MediaActivity) mContext).setEnable(true);
            }
        } catch (Exception e) {
            Toast.makeText(getContext(), "相机打开失败", Toast.LENGTH_SHORT).show();
            if (mContext != null && mContext instanceof MediaActivity) {
                ((MediaActivity) mContext).setEnable(true);
            }
	        LogUtils.e(TAG, e.getMessage());
        }
	}


	@Override
	public void startPreview() {
		try {
			// With no camera open, the NullPointerException is caught and logged here.
			mCamera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopPreview() {
		if (mCamera != null) {
			mCamera.stopPreview();
		}
	}

	/*
	 * 销毁相机
	 */
	public void releaseCamera() {
		// Nulling the field makes the next start path reopen the camera.
		if (mCamera != null) {
			try {
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * getVideoPath 返回录像视频路径
	 * 
	 * @return 视频文件路径
	 */
	public String getVideoPath() {
		// This is the folder only; getVideoUri gives the full file path.
		return mVideoPath;
	}

	/**
	 * @return the mOrientation
	 */
	public int getmOrientation() {
		return mOrientation;
	}

	public boolean ismIsFrontCamera() {
		return mIsFrontCamera;
	}

	public String getVideoName() {
		return mVideoName;
	}

	public String getVideoUri() {
		return mVideoUri;
	}
	
	/*
	 * 获取视频播放时长，转化为整型后，时长的单位为ms
	 */
	public int getVideoDuration(){
		// Valid only after getVideoThumbnail has read the duration; before that the field is null
		// and Integer.parseInt throws a NumberFormatException.
		return Integer.parseInt(mVideoDuration);
	}
	
	public Bitmap getCurrentVideoThumbnial(){
		return mVideThumbnail;
	}
	
	
	/**
	 * Among sizes with exactly the target aspect ratio, picks the one whose width is closest to
	 * the target width, and falls back to the first entry. For a 2160x1080 target, 1920x960 (delta
	 * 240) loses to 2160x1080 (delta 0), while 1920x1080 fails the ratio test. It returns null
	 * only for an empty list.
	 */
	private Camera.Size getBestSize(List<Camera.Size> mSupportedPreviewSizes, float width, float height){
        Camera.Size optimalSize = null;
		if (mSupportedPreviewSizes.size() <= 0) {
			return optimalSize;
		}

		int minDiff = Integer.MAX_VALUE;

		// 找出 最匹配width, height的尺寸
		for (Camera.Size size : mSupportedPreviewSizes) {
			LogUtils.e(TAG, "size height: " + size.height + " width: " + size.width);
			// Cross-multiplying tests the ratio without dividing: 1920 * 1080 and 960 * 2160 are
			// both 2073600.
			if (size.width * height == size.height * width) {
				if (optimalSize == null) {
					optimalSize = size;
					minDiff = (int) Math.abs(size.width - width);
					continue;
				}
				int delta = (int) Math.abs(size.width - width);

				if (delta < minDiff) {
					optimalSize = size;
					minDiff = delta;
				}
			}

		}

		if (optimalSize == null) {
			// 没有比例匹配的尺寸时取第一个
			optimalSize = mSupportedPreviewSizes.get(0);
		}
		
		return optimalSize;
	}

    /**
     * Stops orientation updates when the view leaves the window, even if the surface callback has
     * not run.
     */
    @Override
    protected void onDetachedFromWindow() {
        if (mOrEventListener != null) {
            mOrEventListener.disable();
            mOrEventListener = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * The surface lifecycle drives the camera: open and preview on create, orientation on change,
     * release on destroy.
     */
    private SurfaceHolder.Callback callback = new SurfaceHolder.Callback() {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			try {
                // Reopens the camera here because surfaceDestroyed released it.
                if (mCamera == null) {
	                openCamera();
                }
                setCameraParameters();
                mCamera.setPreviewDisplay(getHolder());
                mCamera.startPreview();
                if (mContext != null && mContext instanceof MediaActivity) {
                    ((MediaActivity) mContext).setEnable(true);
                }
            } catch (Exception e) {
                Toast.makeText(getContext(), "相机打开失败", Toast.LENGTH_SHORT).show();
                if (mContext != null && mContext instanceof MediaActivity) {
                    ((MediaActivity) mContext).setEnable(true);
                }
		        LogUtils.e(TAG, e.getMessage());
            }
        }

		@Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width,
                int height) {
            // Only the display orientation is set again; the preview size stays as chosen in
            // surfaceCreated.
            updateCameraOrientation();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LogUtils.d(TAG, "surfaceDestroyed");
            // The recording is finished and the camera reconnected before it is released below.
            stopRecord();
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.release();
                mCamera = null;
            }
			if (mOrEventListener != null) {
				mOrEventListener.disable();
				mOrEventListener = null;
			}
		}

	};
}
