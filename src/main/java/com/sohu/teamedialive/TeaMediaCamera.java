/*
 * Captures Android camera preview frames, turns them into planar or semi-planar YUV video frames,
 * and passes them to the encoder, either through a native call or as messages to the media thread.
 * The usual order is getInstance, then init (open and configure the camera, then bind it to the GL
 * renderer's texture), then start(baseTime) to begin preview, then setRecord so frames are
 * delivered. setSave stops delivery and stop ends the preview. Each frame goes from the preview
 * callback through NV21-to-planar conversion, optional scaling and the beauty filter, and rate
 * dropping. It is then copied into a ring of ten arrays before onGetBeautyVideoFrame and
 * onGetYuvFrame send it on. The singleton also handles focus, flash, orientation, size probing and
 * one-shot bitmap snapshots.
 */
package com.sohu.teamedialive;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.Size;
import android.media.MediaCodecInfo;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Android camera capture and preview.
 */
public class TeaMediaCamera implements Handler.Callback {

	/**
	 * Open device, or null after release or a failed private_init; most public methods dereference
	 * it without a check.
	 */
	private Camera camera = null;

	private final String TAG = "TeaMediaCamera";

	/**
	 * preview_width and preview_height are the requested preview size. camera_position uses 1 for
	 * back and 2 for front, as mapped in private_init. pic_width and pic_height are the output
	 * video size read from the live info. A preview at least max_width wide is scaled down in the
	 * callback.
	 */
	private int preview_width, preview_height, camera_position, pic_width = 0,
			pic_height = 0, max_width = 2000;

	/**
	 * Heap ByteBuffers, so array() gives the backing array that the native converters read and
	 * write in place.
	 */
	private ByteBuffer beautyBuffer, yuv420Buffer, viewBuffer;

	/**
	 * Size of the frame held in the buffer chosen for output; the callback sets it again for each
	 * frame.
	 */
	private int viewBufferWidth, viewBufferHeight;

	public final int BACK_CAMERA = 0;
	public final int FRONT_CAMERA = 1;
	public final int DROP_PREVIEW_DEFAULT_TIMES_BASE = 10000;
	
	/**
	 * Preview size picked on the first full parameter setup; later setups reuse it while
	 * isSetParameters stays true.
	 */
	private Camera.Size vsize = null;
	private static TeaMediaCamera instance = null;
	private SurfaceView mSurfaceview = null;
	/**
	 * Codec color format set through setColor; semi-planar values make onGetBeautyVideoFrame
	 * convert the frame to NV12.
	 */
	private int vcolor = 0;
	
	/**
	 * Same units as onGetYuvFrame's clock, milliseconds times 1000. Example: at 1,000,500 ms with
	 * baseTime 1,000,000,000, pts is 500,000 and the frame is stamped 500.
	 */
	public long baseTime = 0;
	private YuvDataCallback callback = null;
	/**
	 * 0 for back and 1 for front, matching CameraInfo.facing; getCameraPosition adds 1 to convert
	 * it to the camera_position numbering.
	 */
	private int cameraFacing = 0;
	/**
	 * True after private_init completes the first full setup; release() clears it, so the next
	 * init picks sizes again.
	 */
	private boolean isSetParameters = false;
	private int imgFormat = 0;
	private boolean mIsShowBeautyFace, mIsMirrorMode = false;
	/**
	 * 1 while frames are delivered for encoding (setRecord); 0 keeps the preview running without
	 * delivery (setSave).
	 */
	private int isRecord = 0;
	public int vcount = 0;

	/**
	 * One-shot request flag: getBitMapFromCamera sets it, and the next preview frame makes one
	 * snapshot attempt and clears it.
	 */
	private boolean BitMapActivated = false;
	private TeaGetBitMapListenner getBitMapListenner = null;
	private Bitmap m_bmp = null;

	private CameraInfo mCameraInfo = new CameraInfo();
	private int cameraOrientation;
	private GLSurfaceView mGLSurfaceView;
	private GLRenderer mRenderer;

	private Handler myHandler = null;
	/**
	 * handleMessage answers this message code by calling private_init with the stored size and
	 * position.
	 */
	private final int INIT_MSG = 1;

	/**
	 * Ten output-sized arrays used in rotation, so the array handed on for a frame is written
	 * again ten deliveries later.
	 */
	private ArrayList<byte[]> YUVQueue;
	private int YUVIndex = 0;

	// Preview frame rate measurement
	private int previewFrameTimes = 0;
	/**
	 * The next four fields are millisecond timestamps; bak and cur hold the two latest frame times
	 * while recording, and deta accumulates how far frames run ahead of mSpeedTime.
	 */
	private long firstPreviewTime = 0;
	private long lastPreviewTime = 0;
	private long curPreviewTime = 0;
	private long bakPreviewTime = 0;
	private long detaPreviewTime = 0;
	/**
	 * Refreshed from the live info on each private_init.
	 */
	private int encodeFrameFPS;
	/**
	 * Ratio of the measured preview rate to its excess over the encode rate, refreshed every 15
	 * frames.
	 */
	private int dropPreviewTimesBase = DROP_PREVIEW_DEFAULT_TIMES_BASE;

	// Frame rate measurement of frames handed to the encoder
	private int willEncodeFrameTimes = 0;
	private long firstWillEncodeTime = 0;
	private long lastWillEncodeTime = 0;

	static int x;

	/**
	 * Passed as the strength argument of Beauty_Full_Image.
	 */
	private int beautySigema = 190;
	
	/**
	 * When false, the preview callback skips conversion and delivery and only requeues the camera
	 * buffer.
	 */
	private boolean isUseOurBeauty = true;

	// JNI method
	public static native void OnYuvData(byte[] data, int len, long pts);

	// Applies the beauty filter to a whole image
	private static native void Beauty_Full_Image(byte[] _src_buffer,
			byte[] _dst_buffer, int _width, int _height, float _beauty);

	// Converts NV21 to YUV420 planar
	private static native void NV21_YUV420P(byte[] _src_buffer,
			byte[] _dst_buffer, int _width, int _height);

	// Converts YUV420 planar to NV12/NV21
	private static native void YUV420P_NV12(byte[] _src_buffer,
			byte[] _dst_buffer, int _width, int _height);

	private static native void YUV420P_NV21(byte[] _src_buffer,
			byte[] _dst_buffer, int _width, int _height);

	// Scales a YUV420 planar image
	private static native void ScaleYV12(byte[] _src_buffer,
			byte[] _dst_buffer, int _src_width, int _src_height, int dst_width,
			int dst_height);

	// Rotates and scales a YUV420 planar image
	private static native void RotateScale420P(byte[] _src_buffer,
			byte[] _dst_buffer, int _src_width, int _src_height, int dst_width,
			int dst_height, int dst_angle);
	
	/**
	 * Lazy singleton; the lock makes concurrent first calls share one instance.
	 */
	public static synchronized TeaMediaCamera getInstance() {
		if (instance == null)
			instance = new TeaMediaCamera();

		return instance;
	}
	
	/**
	 * Swaps the U and V planes of a YV12 frame.
	 */
	private byte[] YV12toYUV420Planar(byte[] input, byte[] output, int width,
			int height) {
		/*
		 * COLOR_TI_FormatYUV420PackedPlanar and COLOR_FormatYUV420Planar is I420
		 * which is Y, U, V. on the other hand, COLOR_FormatYUV420PackedSemiPlanar
		 * and COLOR_TI_FormatYUV420PackedSemiPlanar is NV12, which is Y, UV.
		 * COLOR_FormatYUV420SemiPlanar is NV21, which is Y, VU.
		 */
		final int frameSize = width * height;
		// Each 4:2:0 chroma plane is a quarter of the luma size. Example 640x480: frameSize
		// 307,200, qFrameSize 76,800, second chroma plane at 384,000.
		final int qFrameSize = frameSize / 4;
		final int vOffset = frameSize + qFrameSize;

		// Write the swapped chroma planes to output, then copy them back into input
		System.arraycopy(input, frameSize, output, vOffset, qFrameSize);
		System.arraycopy(input, vOffset, output, frameSize, qFrameSize);
		// After these four copies both arrays hold the swapped chroma planes; output's first
		// frameSize bytes are not written here.
		System.arraycopy(output, frameSize, input, frameSize, qFrameSize);
		System.arraycopy(output, vOffset, input, vOffset, qFrameSize);

		return output;
	}

	private byte[] YV12toYUV420PackedSemiPlanar(final byte[] input,
			final byte[] output, final int width, final int height) {
		/*
		 * COLOR_TI_FormatYUV420PackedPlanar is NV12 We convert by putting the
		 * corresponding U and V bytes together (interleaved).
		 */
		final int frameSize = width * height;
		final int qFrameSize = frameSize / 4;

		System.arraycopy(input, 0, output, 0, frameSize); // Y
		for (int i = 0; i < qFrameSize; i++) {
			// Output pair i takes its first byte from the input's second chroma plane and its
			// second byte from the first plane. Example i = 0: output[frameSize] = input[frameSize
			// + qFrameSize].
			output[frameSize + i * 2] = input[frameSize + i + qFrameSize]; // Cb
																				// (U)
			output[frameSize + i * 2 + 1] = input[frameSize + i]; // Cr (V)
		}

		return output;
	}

	// Maps a tap position to a camera area in the -1000..1000 range
	private Rect calculateTapArea(float x, float y, float coefficient) {
		// Camera areas use -1000..1000 on both axes, and the base side of 300 is scaled by
		// coefficient. Example: tap (320, 240) on a 640x480 preview with coefficient 1 gives
		// center (0, 0) and rect (-150, -150, 150, 150).
		float focusAreaSize = 300;
		int areaSize = Float.valueOf(focusAreaSize * coefficient).intValue();
		// x is a float, so the division keeps fractions; getResolution reads the live parameters,
		// so the camera must be open.
		int centerX = (int) (x / getResolution().width * 2000 - 1000);
		int centerY = (int) (y / getResolution().height * 2000 - 1000);
		int left = clamp(centerX - areaSize / 2, -1000, 1000);
		// right and bottom come from the clamped left and top, so the area keeps its size unless
		// it runs into the +1000 edge.
		int right = clamp(left + areaSize, -1000, 1000);
		int top = clamp(centerY - areaSize / 2, -1000, 1000);
		int bottom = clamp(top + areaSize, -1000, 1000);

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

	private int getYuvBuffer(int width, int height) {
		// Luma stride is rounded up to 16, and the chroma stride is half the width rounded up to
		// 16. Example 1280x720: 1280*720 + 640*720/2*2 = 1,382,400 bytes.
		int stride = (int) Math.ceil(width / 16.0) * 16;
		int y_slice_height = height;
		int uv_stride = (int) Math.ceil(width / 32.0) * 16;
		int buffer_size = stride * y_slice_height + uv_stride * height / 2
				* 2;

		return buffer_size;
	}

	/**
	 * With a renderer in place, only the size and texture binding are refreshed. Otherwise it
	 * creates a renderer, binds its texture as the camera's preview target, and configures the
	 * view (GLES 2, RGBA 8888, 16-bit depth, no stencil). The client version and config chooser
	 * must be set before setRenderer.
	 */
	private void initGL() {
		if (null != mRenderer) {
			mRenderer.setPreviewSize(preview_width, preview_height);

			try {
				camera.setPreviewTexture(mRenderer.getTexture());
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			mRenderer = new GLRenderer();

			try {
				camera.setPreviewTexture(mRenderer.getTexture());
			} catch (IOException e) {
				e.printStackTrace();
			}

			mGLSurfaceView.setEGLContextClientVersion(2);
			mGLSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);

			mRenderer.setPreviewSize(preview_width, preview_height);
			mGLSurfaceView.setRenderer(mRenderer);

			// GLSurfaceView accepts a render mode only after setRenderer; with WHEN_DIRTY it draws
			// only on requestRender.
			mGLSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
		}
	}

	/**
	 * Stamps a frame relative to baseTime and hands it to the media thread when async encoding is
	 * on, otherwise straight to native OnYuvData.
	 */
	private void onGetYuvFrame(byte[] yuv_frame) {
		int yuv_len = yuv_frame.length;

		// Milliseconds times 1000, so pts / 1000 below is back in milliseconds.
		long cur_time = new Date().getTime() * 1000;
		long pts = (cur_time - baseTime);

		if (TeaMediaLive.getInstance().getAsyncEncode()) {
			TeaMediaLiveMessage msg = new TeaMediaLiveMessage();

			msg.type = 2;
			// The message holds the ring slot itself, not a copy, so the consumer sees the frame
			// until the slot comes round again.
			msg.buffer = yuv_frame;
			msg.pts = (pts / 1000);
			msg.len = yuv_len;
			++vcount;

			TeaMediaLive.getInstance().getMediaThread().sendData(msg);
		} else {
			OnYuvData(yuv_frame, yuv_len, pts / 1000);
		}
	}

	/**
	 * Opens the first camera with the requested facing, configures it, sizes the working buffers
	 * and ring, installs the buffer-based preview callback and queues four callback buffers.
	 * Returns -1 when no camera opens, the sizes cannot be set, or a later setParameters fails. A
	 * setParameters exception on the first setup returns 0 and leaves isSetParameters false. It
	 * does not start the preview; start() does.
	 */
	private int private_init(final int preview_width, final int preview_height,
			final int camera_position) {
		Log.e(TAG, "private_init");

		// release() also clears isSetParameters, so reopening while a camera is held always runs
		// the first-setup branch.
		if (null != camera) {
			release();
		}

		// Any other position keeps the previous cameraFacing.
		if (camera_position == 1) {
			cameraFacing = 0; // Camera.CameraInfo.CAMERA_FACING_BACK
		} else if (camera_position == 2) {
			cameraFacing = 1; // Camera.CameraInfo.CAMERA_FACING_FRONT
		}

		int camera_id = 0;

		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			CameraInfo cameraInfo = new CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);

			if (cameraInfo.facing == cameraFacing) {
				try {
					camera = Camera.open(i);

					// The parameter round trip is inside the try, so a failure there counts as an
					// open failure and the search moves to the next camera.
					Camera.Parameters params = camera.getParameters();
					camera.setParameters(params);

					camera_id = i;

					break;
				} catch (Exception e2) {
					Log.e(TAG, "open camera failed");

					camera = null;
				}
			}
		}

		if (null == camera) {
			return -1;
		}

		Camera.getCameraInfo(camera_id, mCameraInfo);

		if (isSetParameters == false) {
			Camera.Parameters params = camera.getParameters();

			setCameraFlashMode(params);
			setCameraWhiteBalance(params);
			setCameraSceneMode(params);
			setCameraFocusMode(params);
			// An empty supported picture size list makes setCameraPictureSize throw rather than
			// return null.
			if (setCameraPictureSize(params) == null) {
				return -1;
			}

			// On no exact match this also releases the camera, so -1 returns with camera null.
			Camera.Size size = setCametaPreviewSize(params);
			if (size == null) {
				return -1;
			}
			this.vsize = size;
			// 15 * 1000 is 15 fps in the thousandths unit that fps ranges use.
			chooseFixedPreviewFps(params, 15 * 1000);
			
			params.setRecordingHint(true);

			try {
				camera.setParameters(params);
			} catch (Exception e) {
				Log.e(TAG, "camera.setParameters failed.");

				e.printStackTrace();

				return 0;
			}

			isSetParameters = true;
		} else {
			Camera.Parameters params = camera.getParameters();

			setCameraFlashMode(params);
			setCameraWhiteBalance(params);
			setCameraSceneMode(params);
			setCameraFocusMode(params);

			params.setPictureSize(vsize.width, vsize.height);
			params.setPreviewSize(vsize.width, vsize.height);
			
			chooseFixedPreviewFps(params, 15 * 1000);
			
			params.setRecordingHint(true);

			try {
				camera.setParameters(params);
			} catch (Exception e) {
				Log.e(TAG, "camera.setParameters failed.");

				e.printStackTrace();

				return -1;
			}
		}

		// Buffers are created only while null, so viewBuffer keeps the size from the first init;
		// yuv420Buffer is created again when it cannot hold a preview frame. stop() clears only
		// beautyBuffer, which is then sized again from vsize.
		if (beautyBuffer == null) {
			beautyBuffer = ByteBuffer
					.allocate((vsize.width * vsize.height * 3 / 2));
		}

		// Sized for the larger of the output and preview frames. Example: preview 1280x720 and
		// output 640x480 give max(307,200, 921,600) * 3 / 2 = 1,382,400 bytes.
		if (yuv420Buffer == null
				|| yuv420Buffer.capacity() < vsize.width * vsize.height * 3 / 2) {
			yuv420Buffer = ByteBuffer.allocate(Math.max(pic_width * pic_height,
					vsize.width * vsize.height) * 3 / 2);
		}

		if (viewBuffer == null) {
			viewBuffer = ByteBuffer.allocate(pic_width * pic_height * 3 / 2);
		}

		// The ring is rebuilt on each init, so slots always match the current output size.
		YUVQueue = new ArrayList<byte[]>();
		for (int i = 0; i < 10; i++) {
			byte[] yuvData = new byte[pic_width * pic_height * 3 / 2];
			YUVQueue.add(yuvData);
		}

		// Target frame rate of the encoder
		this.encodeFrameFPS = TeaMediaLive.getInstance().getLiveInfo().frameRate;

		// With a buffer callback the camera fills only queued buffers, so each return path below
		// requeues _src_buffer; without that the preview stops after the four queued buffers are
		// used.
		camera.setPreviewCallbackWithBuffer(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] _src_buffer, Camera _camera) {
				previewFrameTimes++;

				// Measure the preview frame rate every 15 frames
				if (previewFrameTimes == 1) {
					firstPreviewTime = System.currentTimeMillis();
				} else if (previewFrameTimes == 15) {
					lastPreviewTime = System.currentTimeMillis();
					double timeDelta = (lastPreviewTime - firstPreviewTime) * 1.0 / 1000;
					int previewFrameFPS = (int) (((double) previewFrameTimes) / timeDelta);
					Log.e(TAG, "onPreviewFrame.previewFrameFPS:"
							+ previewFrameFPS);

					previewFrameTimes = 0;

					// Example: preview 30 fps and encode 15 fps give 30 / 15 = 2; an equal or
					// slower preview gets the default base.
					if (previewFrameFPS > encodeFrameFPS) {
						dropPreviewTimesBase = previewFrameFPS
								/ (previewFrameFPS - encodeFrameFPS);
					} else {
						dropPreviewTimesBase = DROP_PREVIEW_DEFAULT_TIMES_BASE;
					}
				}

				// Create a bitmap snapshot on request
				if (BitMapActivated) {
					Log.e("BitMapActivated", " begin create bitmap ");
					Size previewSize = _camera.getParameters().getPreviewSize();

					try {
						YuvImage yuvimage = new YuvImage(_src_buffer,
								ImageFormat.NV21, previewSize.width,
								previewSize.height, null);

						ByteArrayOutputStream baos = new ByteArrayOutputStream();
						yuvimage.compressToJpeg(new Rect(0, 0,
								previewSize.width, previewSize.height), 80, baos);

						int rotate = 90;
						if (cameraFacing == 1) {
							rotate = 270;
						}

						Matrix bitMapMatrix = new Matrix();
						bitMapMatrix.postRotate(rotate);

						byte[] rawImage = baos.toByteArray();
						m_bmp = BitmapFactory.decodeByteArray(rawImage, 0,
								rawImage.length);
						m_bmp = Bitmap.createBitmap(m_bmp, 0, 0,
								previewSize.width, previewSize.height,
								bitMapMatrix, false);

						Log.e("BitMapActivated", " end create bitmap ");

						if (getBitMapListenner != null) {
							getBitMapListenner.getBitMap(m_bmp);
						}
						baos.close();
					} catch (Exception ex) {
						Log.e("BitMapActivated", "Error:" + ex.getMessage());
					}

					// Cleared even after an exception, so each request gets at most one attempt.
					BitMapActivated = false;
				}

				// Counts every callback, including frames later dropped or not recorded.
				willEncodeFrameTimes++;

				if (willEncodeFrameTimes == 1) {
					firstWillEncodeTime = System.currentTimeMillis();
				} else if (willEncodeFrameTimes == 15) {
					lastWillEncodeTime = System.currentTimeMillis();
					double timeDelta = (lastWillEncodeTime - firstWillEncodeTime) * 1.0;
					timeDelta /= 1000;
					int willEncodeFrameFPS = (int) (((double) willEncodeFrameTimes) / timeDelta);
					Log.e(TAG, "onPreviewFrame.willEncodeFrameFPS:"
							+ willEncodeFrameFPS);

					willEncodeFrameTimes = 0;
				}

				// Accumulate how far frames arrive ahead of the 66 ms interval
				if (isRecord == 1) {
					if (bakPreviewTime == 0 && curPreviewTime == 0) {
						bakPreviewTime = curPreviewTime;
						curPreviewTime = System.currentTimeMillis();
					} else {
						bakPreviewTime = curPreviewTime;
						curPreviewTime = System.currentTimeMillis();
						// Frames slower than 66 ms make the total negative, and no frame is
						// dropped until faster frames pay that back.
						detaPreviewTime += (66 - (curPreviewTime - bakPreviewTime));
					}
				}
				Log.e(TAG, "onPreviewFrame detaPreviewTime:" + detaPreviewTime);

				if (isUseOurBeauty) {
					Log.e(TAG, "ztime1:" + System.currentTimeMillis());
					byte[] src_buffer2 = yuv420Buffer.array();

					// Converts the NV21 frame at vsize into planar YUV in yuv420Buffer's backing
					// array.
					NV21_YUV420P(_src_buffer, src_buffer2, vsize.width,vsize.height);
					Log.e(TAG, "time15:" + System.currentTimeMillis());

					ByteBuffer final_buffer = yuv420Buffer;
					// Scaling writes pic_height wide by pic_width tall into viewBuffer, and the
					// recorded size is swapped to match. Example: output 640x480 gives a 480x640
					// frame.
					if (vsize.width >= max_width) {
						// Large previews are scaled down to the output size
						ScaleYV12(yuv420Buffer.array(), viewBuffer.array(),
								vsize.width, vsize.height, pic_height, pic_width);

						final_buffer = viewBuffer;
						viewBufferWidth = pic_height;
						viewBufferHeight = pic_width;
					} else {
						// Without scaling, the size recorded is pic_width by pic_height.
						final_buffer = yuv420Buffer;
						viewBufferWidth = pic_width;
						viewBufferHeight = pic_height;
					}

					if (mIsShowBeautyFace) {
						Beauty_Full_Image(final_buffer.array(), beautyBuffer.array(), 
								viewBufferWidth, viewBufferHeight, beautySigema);
						final_buffer = beautyBuffer;
					}

					Log.e(TAG, "time2:" + System.currentTimeMillis());

					// Conversion and beauty have already run for this frame; only delivery is
					// skipped when not recording.
					if (isRecord != 1) {
						_camera.addCallbackBuffer(_src_buffer);
						return;
					}

					// Drop this frame to keep the encoding frame rate
					if (detaPreviewTime >= mSpeedTime) {
						detaPreviewTime -= mSpeedTime;
						_camera.addCallbackBuffer(_src_buffer);
						return;
					}
					Log.e(TAG, "onPreviewFrame onGetBeautyVideoFrame vcount:"
							+ vcount);

					// The index is wrapped before use and advanced after, so it stays in 0..9.
					YUVIndex = YUVIndex % 10;
					byte[] yuvTemp = YUVQueue.get(YUVIndex);
					// Copies exactly one output-sized frame, pic_width * pic_height * 3 / 2 bytes,
					// from the chosen buffer.
					System.arraycopy(final_buffer.array(), 0, yuvTemp, 0,
							yuvTemp.length);
					onGetBeautyVideoFrame(yuvTemp, viewBufferWidth,
							viewBufferHeight);

					Log.e(TAG, "ztime3:" + System.currentTimeMillis());

					YUVIndex++;
				}
				_camera.addCallbackBuffer(_src_buffer);
			}
		});
		// Each buffer holds one NV21 frame at the requested size. Example 1280x720: 1,382,400
		// bytes. The first setup requires the preview size to match these values exactly.
		camera.addCallbackBuffer(new byte[preview_height * preview_width * 3 / 2]);
		camera.addCallbackBuffer(new byte[preview_height * preview_width * 3 / 2]);
		camera.addCallbackBuffer(new byte[preview_height * preview_width * 3 / 2]);
		camera.addCallbackBuffer(new byte[preview_height * preview_width * 3 / 2]);

		Log.e(TAG, String.format("start to preview video"));

		return 0;
	}

	/**
	 * Per-frame budget in milliseconds used by the drop logic in the preview callback.
	 */
	private long mSpeedTime = 66;
	
	public interface YuvDataCallback {
		public int OnYuvData(byte[] yuv_frame, long pts);
	}

	/**
	 * Returning false lets the Handler's own handleMessage run as well; private_init's result is
	 * not used.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (msg.what == INIT_MSG) {
			private_init(this.preview_width, this.preview_height,
					this.camera_position);
		}

		return false;
	}

	/**
	 * Clockwise rotation: output row i is source column i read bottom to top. Example: the 2x2
	 * luma [a b; c d] becomes [c a; d b]; the output is srcHeight wide.
	 */
	public void YUV420pRotate90(byte[] des, byte[] src, int srcWidth,
			int srcHeight) {
		int wh = srcWidth * srcHeight;
		int uvWidth = srcWidth / 2;
		int uvHeight = srcHeight / 2;
		int k = 0;
		// Y plane
		for (int i = 0; i < srcWidth; i++) {
			for (int j = srcHeight - 1; j >= 0; j--) {
				des[k] = src[srcWidth * j + i];
				k++;
			}
		}
		// U plane
		for (int i = 0; i < uvWidth; i++) {
			for (int j = uvHeight - 1; j >= 0; j--) {
				des[k] = src[srcWidth * srcHeight + uvWidth * j + i];
				k++;
			}
		}
		// V plane
		for (int i = 0; i < uvWidth; i++) {
			for (int j = uvHeight - 1; j >= 0; j--) {
				// wh gets the same value on every pass.
				wh = srcWidth * srcHeight;
				des[k] = src[wh + wh / 4 + uvWidth * j + i];
				k++;
			}
		}
	}

	/**
	 * nWidth and nHeight start at 0, so wh is width * height for any nonzero size.
	 */
	public void YUV420pRotateNegative90(byte[] dst, byte[] src, int width,
			int height) {
		int nWidth = 0, nHeight = 0;
		int wh = 0;
		if (width != nWidth || height != nHeight) {
			nWidth = width;
			nHeight = height;
			wh = nWidth * nHeight;
		}

		// Y plane
		int k = 0;
		// Counterclockwise rotation: output row i is source column width-1-i read top to bottom.
		// Example: [a b; c d] becomes [b d; a c].
		for (int i = 0; i < width; i++) {
			int nPos = width - 1;
			for (int j = 0; j < height; j++) {
				dst[k] = src[nPos - i];
				k++;
				nPos += width;
			}
		}
		for (int i = 0; i < width / 2; i++) {
			// The first chroma plane starts at wh, with rows width / 2 bytes long.
			int nPos = wh + width / 2 - 1;
			for (int j = 0; j < height / 2; j++) {
				dst[k] = src[nPos - i];
				k++;
				nPos += width / 2;
			}
		}
		for (int i = 0; i < width / 2; i++) {
			// The second chroma plane starts a quarter-frame after the first.
			int nPos = wh / 4 + wh + width / 2 - 1;
			for (int j = 0; j < height / 2; j++) {
				dst[k] = src[nPos - i];
				k++;
				nPos += width / 2;
			}
		}

	}

	/**
	 * Clockwise rotation of a semi-planar frame: luma columns are read bottom to top, and the
	 * interleaved chroma moves as two-byte pairs so each pair stays together.
	 */
	public void YUV420spRotate90(byte[] des, byte[] src, int width, int height) {
		int nWidth = 0, nHeight = 0;
		int wh = 0;
		int uvHeight = 0;
		if (width != nWidth || height != nHeight) {
			nWidth = width;
			nHeight = height;
			wh = nWidth * nHeight;
			uvHeight = nHeight >> 1; // uvHeight = height / 2
		}

		// Y plane
		int k = 0;
		for (int i = 0; i < width; i++) {
			int nPos = (height - 1) * width;
			for (int j = 0; j < height; j++) {
				des[k] = src[nPos + i];
				k++;
				nPos -= width;
			}
		}
		for (int i = 0; i < width; i += 2) {
			int nPos = (uvHeight - 1) * width + wh;
			for (int j = 0; j < uvHeight; j++) {
				des[k] = src[nPos + i];
				des[k + 1] = src[nPos + i + 1];
				k += 2;
				nPos -= width;
			}
		}
	}

	/**
	 * Chooses a fixed preview frame rate range, in thousandths of frames per second.
	 */
	public int chooseFixedPreviewFps(Camera.Parameters parameters,
			int desiredThousandFps) {
		List<int[]> supportedPreviewFpsRanges = parameters
				.getSupportedPreviewFpsRange();
		for (int[] entry : supportedPreviewFpsRanges) {
			if (entry[0] == entry[1]
					&& entry[0] == desiredThousandFps) {
				parameters.setPreviewFpsRange(entry[0],
						entry[1]);
										return entry[0];
			}
		}

		int[] tmp = new int[2];
		parameters.getPreviewFpsRange(tmp);
		int guess;
		if (tmp[0] == tmp[1]) {
			guess = tmp[0];
		} else {
			guess = tmp[1] / 2;
		}

		if (tmp[0] > desiredThousandFps) {
			// setPreviewFrameRate takes whole frames per second, hence the division by 1000.
			parameters.setPreviewFrameRate(tmp[0] / 1000);
		} else {
			parameters.setPreviewFrameRate(desiredThousandFps / 1000);
		}
		
		
		
		parameters.setPreviewFrameRate(30);
		
		Log.e(TAG, "Couldn't find match for " + desiredThousandFps + ", using "
				+ guess);
		return guess;
	}

	/**
	 * Expects a rect in camera area coordinates (-1000..1000), such as calculateTapArea returns.
	 * It uses it with weight 1000 for both focus and metering, switches to auto focus, and starts
	 * a focus run; any failure is only logged.
	 */
	public void focusOnTouch(android.graphics.Rect mRect) {
		try {
			List<Camera.Area> focusList = new ArrayList<Camera.Area>();
			Camera.Area focusArea = new Camera.Area(mRect, 1000);
			focusList.add(focusArea);

			Parameters parms = camera.getParameters();
			parms.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			parms.setFocusAreas(focusList);
			parms.setMeteringAreas(focusList);
			camera.setParameters(parms);

			camera.autoFocus(mAutoFocusCallback);
		} catch (Exception e) {
			e.printStackTrace();
			Log.i(TAG, "unable to autofocus");
		}
	}

	/**
	 * The next preview frame makes the bitmap and hands it to the listener set through
	 * setBitMapListenner.
	 */
	public void getBitMapFromCamera() {
		BitMapActivated = true;
	}

	/**
	 * 1 for back and 2 for front, the same numbering init and private_init take.
	 */
	public int getCameraPosition() {
		return cameraFacing + 1;
	}

	public int getPic_height() {
		return pic_height;
	}

	public int getPic_width() {
		return pic_width;
	}

	/**
	 * Returns the current preview size.
	 */
	public Size getResolution() {
		Camera.Parameters params = camera.getParameters();
		Camera.Size s = params.getPreviewSize();
		return s;
	}

	/**
	 * Returns 1 for a front camera, 2 for a back camera, 3 for both.
	 */
	public int getValidCamera() {
		// Adds 1 for any front camera and 2 for any back camera: 3 means both, 0 means none.
		int frontCamera = 0;
		int backCamera = 0;

		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			CameraInfo cameraInfo = new CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);

			if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				frontCamera = 1;
			} else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				backCamera = 2;
			}
		}

		return frontCamera + backCamera;
	}

	/**
	 * Stores the requested size and reads the output size from the live info, then opens the
	 * camera; the GL view is set up only when that succeeds. localCb must be a GLSurfaceView, or
	 * the cast throws.
	 */
	public int init(final int preview_width, final int preview_height,
			final int camera_position, SurfaceView localCb) {
		Log.e(TAG, "init, w:" + preview_width + ", h:" + preview_height
				+ ", position:" + camera_position);

		this.preview_width = preview_width;
		this.preview_height = preview_height;
		this.camera_position = camera_position;
		this.pic_width = TeaMediaLive.getInstance().getLiveInfo().videoWidth;
		this.pic_height = TeaMediaLive.getInstance().getLiveInfo().videoHeight;

		// A different view drops the renderer, so initGL builds a new one for it.
		if (mGLSurfaceView != localCb) {
			mGLSurfaceView = null;
			mRenderer = null;
		}

		mGLSurfaceView = (GLSurfaceView) localCb;

		int ret = private_init(preview_width, preview_height, camera_position);

		if (ret == 0) {
			initGL();
		}

		return ret;
	}

	/**
	 * Checks whether the camera can be opened.
	 */
	public boolean isCanUse() {
		// Opens and releases the default camera only to see whether open throws.
		boolean canUse = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
		} catch (Exception e) {
			canUse = false;
		}
		if (canUse) {
			mCamera.release();
		}

		return canUse;
	}

	/**
	 * Checks whether the camera with the given facing supports 1280x720
	 * picture and preview sizes.
	 * 
	 * @param frontOrBack
	 *            camera facing, 0 back, 1 front
	 */
	public int isSupport720p(int frontOrBack) {
		Size s720p = null;
		Size s720p_picture = null;
		Camera caPortrait = null;

		int numberOfCameras = Camera.getNumberOfCameras();
		for (int i = 0; i < numberOfCameras; i++) {
			CameraInfo cameraInfo = new CameraInfo();
			Camera.getCameraInfo(i, cameraInfo);

			// Opens the first camera with the matching facing and releases it after scanning; 1
			// means both picture and preview lists contain 1280x720.
			if (cameraInfo.facing == frontOrBack) {
				caPortrait = Camera.open(i);
				break;
			}
		}

		if (caPortrait == null) {
			return 0;
		}

		Camera.Parameters params = caPortrait.getParameters();
		List<Size> sizes_picture = params.getSupportedPictureSizes();
		List<Size> sizes1 = params.getSupportedPreviewSizes();
		for (int i = 0; i < sizes_picture.size(); i++) {
			Size csize = sizes_picture.get(i);
			Log.e(TAG,
					String.format("camera supported picture size %dx%d",
							csize.width, csize.height));

			if (csize.height == 720 && csize.width == 1280) {
				s720p_picture = csize;
			}

		}

		for (int i = 0; i < sizes1.size(); i++) {
			Size csize = sizes1.get(i);
			Log.e(TAG,
					String.format("camera supported preview size %dx%d",
							csize.width, csize.height));

			if (csize.height == 720 && csize.width == 1280) {
				s720p = csize;
			}

		}

		caPortrait.release();
		if (s720p != null && s720p_picture != null) {
			return 1;
		} else {
			return 0;
		}
	}

	/**
	 * Copies Y, then splits each interleaved pair: first byte to the V plane, second to U. dst
	 * must be exactly width * height * 3 / 2, as the loop runs to dst.length. Example 4x2: pairs
	 * at 8 and 10.
	 */
	public void nv21ToI420(byte[] src, byte[] dst, int width, int height) {
		final int len = width * height;
		final int uv_len = len / 4;

		ByteBuffer dst_y = ByteBuffer.wrap(dst, 0, len);
		ByteBuffer dst_u = ByteBuffer.wrap(dst, len, uv_len);
		ByteBuffer dst_v = ByteBuffer.wrap(dst, len + uv_len, uv_len);

		dst_y.put(src, 0, len);
		for (int i = len; i < dst.length; i = i + 2) {
			dst_v.put(src[i]);
			dst_u.put(src[i + 1]);
		}
	}

	/**
	 * 
	 * @param data
	 *            YUV420P
	 */
	public void onGetBeautyVideoFrame(byte[] data, int width, int height) {
		// Allocated once for a 480x480 planar frame.
		if (scaleData == null) {
			scaleData = new byte[480 * 480 * 3 / 2];
		}

		// 0 for back, 1 for front, -1 otherwise; passed as RotateScale420P's last argument.
		int mirror = -1;
		if (cameraFacing == 0) {
			mirror = 0;
		} else if (cameraFacing == 1) {
			mirror = 1;
		}

		RotateScale420P(data, scaleData, width, height, 480, 480, mirror);
		if (vcolor == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
				|| vcolor == MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar) {
			// YV12 to NV12. The result is copied back into data, the ring slot, so a frame passed on
			// for encoding stays intact as long as the slot does, without a new array per frame.
			if (nv12Data == null || nv12Data.length != data.length) {
				nv12Data = new byte[data.length];
			}
			YUV420P_NV12(data, nv12Data, width, height);
			System.arraycopy(nv12Data, 0, data, 0, data.length);
		}

		onGetYuvFrame(data);
	}

	/**
	 * Does nothing when no camera is held; otherwise also clears isSetParameters.
	 */
	public int release() {
		if (null != camera) {

			camera.release();

			camera = null;

			isSetParameters = false;
		}

		return 0;
	}

	public void requestRender() {
		// In WHEN_DIRTY mode set by initGL the view draws only when asked, so this needs initGL to
		// have run.
		mGLSurfaceView.requestRender();
	}

	/**
	 * Switches between the front and back camera.
	 */
	public void rotateCamera() {
		// Releases the device directly rather than through release(), so isSetParameters stays
		// true and private_init reuses vsize. cameraFacing temporarily holds the new position:
		// back (0) becomes 2, front, and front (1) becomes 1, back. init maps it back to a facing.
		stop();
		camera.release();
		camera = null;
		if (this.cameraFacing == 0) {
			this.cameraFacing = 0x2;
		} else if (this.cameraFacing == 1) {
			this.cameraFacing = 0x1;
		}

		int ret = init(this.preview_width, this.preview_height, this.cameraFacing,
				this.mGLSurfaceView);
		// init does not start the preview, so it is started here once a camera is open.
		if (ret == 0 && camera != null) {
			camera.startPreview();
		}
	}

	/**
	 * 
	 * @param listener
	 */
	public void setBitMapListenner(TeaGetBitMapListenner listener) {
		getBitMapListenner = listener;
	}

	public void setCallback(YuvDataCallback callback) {
		this.callback = callback;
	}

	/**
	 * Sets the camera display orientation from the activity's rotation.
	 */

	public void setCameraDisplayOrientation(Activity activity, int cameraId,
			Camera camera) {

		CameraInfo info = new CameraInfo();

		Camera.getCameraInfo(cameraId, info);

		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();

		// Front cameras add the display rotation and then mirror; back cameras subtract it.
		// Example: front with orientation 270 at rotation 90 gives (270+90)%360 = 0, then 0; back
		// with orientation 90 at rotation 0 gives 90.
		int degrees = 0;

		switch (rotation) {

		case Surface.ROTATION_0:
			degrees = 0;
			break;

		case Surface.ROTATION_90:
			degrees = 90;
			break;

		case Surface.ROTATION_180:
			degrees = 180;
			break;

		case Surface.ROTATION_270:
			degrees = 270;
			break;
		}

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			cameraOrientation = (info.orientation + degrees) % 360;
			cameraOrientation = (360 - cameraOrientation) % 360;
		} else {
			cameraOrientation = (info.orientation - degrees + 360) % 360;
		}

		// Uses the camera argument, not the field; the result is also kept in cameraOrientation.
		camera.setDisplayOrientation(cameraOrientation);

	}

	/**
	 * Sets the camera display orientation from the camera info only.
	 */
	public void setCameraDisplayOrientation2(CameraInfo info) {

		// Ignores display rotation. Example: front with orientation 270 gives 360 - 270 = 90.
		int result = info.orientation;

		if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
			result = 360 - result; // compensate the mirror
		}

		camera.setDisplayOrientation(result);

	}

	public void setCameraFlashMode(Parameters params) {
		// Supported-mode lists are null when the feature is absent, hence the null checks here and
		// in the other setters.
		if ((params.getSupportedFlashModes() != null)
				&& (params.getSupportedFlashModes()
						.contains(Camera.Parameters.FLASH_MODE_OFF))) {
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		}
	}

	/**
	 * Prefers continuous video focus, then continuous picture focus.
	 */
	public void setCameraFocusMode(Parameters params) {
		// Continuous video focus is preferred; if neither continuous mode is listed, the focus
		// mode is left unchanged.
		if (params.getSupportedFocusModes() != null
				&& params.getSupportedFocusModes().contains(
						Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
		} else if (params.getSupportedFocusModes() != null
				&& params.getSupportedFocusModes().contains(
						Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
			params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
		}
	}

	/**
	 * Sets the picture size matching the preview size, else one with the
	 * same aspect ratio, else the first supported one.
	 * 
	 * @param params
	 * @return the chosen picture size
	 */
	public Size setCameraPictureSize(Parameters params) {

		List<Size> psizes = params.getSupportedPictureSizes();
		Size psize = null;
		// No break, so the last exact match in the list wins.
		for (int i = 0; i < psizes.size(); i++) {
			Size csize = psizes.get(i);
			Log.e(TAG, String.format("camera supported picture size %dx%d",
					csize.width, csize.height));

			if (csize.height == preview_height
					&& csize.width == preview_width) {
				psize = csize;
			}

		}

		if (psize == null) {
			// try to find a picture size with the same aspect ratio
			Log.i(TAG, String.format(
					"find supported picture size %dx%d failed",
					preview_width, preview_height));
			for (int i = 0; i < psizes.size(); i++) {
				Size csize = psizes.get(i);
				// Cross-multiplication tests equal aspect ratio without division. Example: preview
				// 1280x720 and 1920x1080 give 1920*720 = 1080*1280 = 1,382,400.
				if (csize.width * preview_height == csize.height
						* preview_width) {
					psize = csize;
					break;
				}

			}

			if (psize == null) {
				// An empty list makes get(0) throw.
				Size max_size = psizes.get(0);
				// fall back to the first supported picture size
				psize = max_size;

			}

		}

		params.setPictureSize(psize.width, psize.height);

		Log.e(TAG, String.format("set the picture size in %dx%d",
				psize.width, psize.height));

		return psize;
	}

	public void setCameraPreviewFormat(Parameters params) {
		List<Integer> supported = params.getSupportedPreviewFormats();

		for (int i = 0; i < supported.size(); i++) {
			Log.e(TAG, "Supported Preview Format :" + supported.get(i));
		}
		// The M355 device uses NV21
		String deviceModel = TeaMediaLive.getInstance().getDeviceModel();
		// One device model gets NV21; all others get YV12. imgFormat records the choice.
		if(deviceModel.equals("M355")){
			imgFormat = ImageFormat.NV21;
			Log.e(TAG, "device:"+deviceModel+" set NV21 Preview Format");
			params.setPreviewFormat(imgFormat);
			return;
		}
		
		imgFormat = ImageFormat.YV12;

		params.setPreviewFormat(ImageFormat.YV12);
	}

	public void setCameraPreviewFpsRange(Parameters params) {
		List<int[]> fr = params.getSupportedPreviewFpsRange();
		int min = 0, max = 0;
		// min starts at the first range's minimum and rises to the first minimum of at least
		// 15000; max starts at the first maximum and falls to smaller maximums while at least
		// 15000. Example: {7500,30000}, {15000,15000}, {15000,30000} give 15000 and 15000.
		for (int[] r : fr) {
			Log.e(TAG, "camera preview fps is min " + r[0] + "  max  " + r[1]);
			if (min == 0)
				min = r[0];
			if (max == 0)
				max = r[1];

			if (min < 15 * 1000 && r[0] >= 15 * 1000)
				min = r[0];
			if (max >= 15 * 1000 && r[1] < max)
				max = r[1];

		}

		Log.e(TAG, "choose camera preview fps is min " + min + "  max  " + max);
		params.setPreviewFpsRange(min, max);
	}

	public void setCameraPreviewTexture() {
		try {
			// Rebinds only when the camera, renderer and texture all exist.
			if (null != camera && null != mRenderer
					&& null != mRenderer.getTexture()) {
				camera.setPreviewTexture(mRenderer.getTexture());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void setCameraSceneMode(Parameters params) {
		if ((params.getSupportedSceneModes() != null)
				&& (params.getSupportedSceneModes().contains(
						Camera.Parameters.SCENE_MODE_AUTO))) {
			params.setSceneMode(Camera.Parameters.SCENE_MODE_AUTO);
		}
	}

	public void setCameraWhiteBalance(Parameters params) {
		if ((params.getSupportedWhiteBalance() != null)
				&& (params.getSupportedWhiteBalance().contains(
						Camera.Parameters.WHITE_BALANCE_AUTO))) {
			params.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
		}
	}

	/**
	 * Sets the preview size matching the requested preview size; releases
	 * the camera if none matches.
	 * 
	 * @param params
	 * @return the chosen preview size, or null
	 */
	public Size setCametaPreviewSize(Parameters params) {
		// Only an exact size match is accepted; the last match in the list wins.
		List<Size> sizes = params.getSupportedPreviewSizes();
		Size selected_size = null;
		for (int i = 0; i < sizes.size(); i++) {
			Size csize = sizes.get(i);
			Log.e(TAG, String.format("camera supported preview size %dx%d",
					csize.width, csize.height));
			if (csize.height == preview_height
					&& csize.width == preview_width) {
				selected_size = csize;
			}

		}

		if (selected_size == null) {
			Log.e(TAG, String.format(
					"find supported preview size %dx%d failed",
					preview_width, preview_height));
			// Releasing here means private_init's -1 leaves no camera open.
			release();
			return null;
		}

		params.setPreviewSize(selected_size.width, selected_size.height);

		Log.e(TAG, String.format("set the preview size in %dx%d",
				selected_size.width, selected_size.height));

		return selected_size;
	}

	/**
	 * 
	 * @param vcolor
	 */
	public void setColor(int vcolor) {
		this.vcolor = vcolor;
	}

	/**
	 * Sets the default mirror mode of the preview.
	 */
	public void setDefaultMirrorMode(boolean isMirrorMode) {
		// Sets the value statically on Preview, so it needs no renderer.
		Preview.setIsMirrorMode(isMirrorMode);
	}

	/**
	 * Sets the mirror mode of the current preview.
	 */
	public void setMirrorMode(boolean isMirrorMode) {
		// Needs the renderer created by initGL.
		mRenderer.getPreview().setMirrorMode(isMirrorMode);
	}

	public void setRecord() {
		isRecord = 1;

		// Zero times make the next frame only record its time before the drop logic counts
		// intervals.
		bakPreviewTime = 0;
		curPreviewTime = 0;
		detaPreviewTime = 0;
	}

	public void setSave() {
		// Frames still pass through conversion but are no longer delivered.
		isRecord = 0;
	}

	/**
	 * Turns the beauty filter on or off.
	 */
	public void setShowBeautyFace(boolean isShowBeautyFace) {
		mIsShowBeautyFace = isShowBeautyFace;
		// Read by the preview callback for the native filter and passed on to Preview.
		Preview.setIsShowBeautyFace(isShowBeautyFace);
	}

	public void setUseOurBeauty(boolean isUseOurBeauty){
		this.isUseOurBeauty = isUseOurBeauty;
		// Preview.isRenderYuvBuffer is set to false for either argument.
		Preview.isRenderYuvBuffer = false;
	}
	
	/**
	 * baseTime must be in onGetYuvFrame's units, milliseconds times 1000. Drop timing is reset so
	 * the first frame only records its time.
	 */
	public int start(long baseTime) {
		if (camera == null) {

			Log.w(TAG, "start-- camera is null");

			return -1;

		}
		Log.e(TAG, "start-- base time:" + baseTime);

		this.baseTime = baseTime;
		curPreviewTime = 0;
		bakPreviewTime = 0;
		detaPreviewTime = 0;
		camera.startPreview();
		return 0;

	}

	public int stop() {
		Log.e(TAG, "stop start");

		if (camera == null) {

			Log.e(TAG, "stop-- camera is null");

			return -1;

		}
		camera.setPreviewCallback(null);
		camera.stopPreview();
		mRenderer.getPreview();
		Preview.willDraw = false;
		// Clearing beautyBuffer makes the next private_init allocate it again from vsize.
		beautyBuffer = null;

		Log.e(TAG, "stop end");

		return 0;
	}

	/**
	 * Toggles the flash light between torch and off.
	 */
	public void toggleCameraFlashLight() {
		// Turns the torch on if it is off and supported, otherwise turns the flash off. Example:
		// off gives torch and torch gives off.
		if (null != camera) {
			Camera.Parameters params = camera.getParameters();
			if (null != params) {
				List<String> flashModes = params.getSupportedFlashModes();

				if (null != flashModes) {
					String flashMode = params.getFlashMode();
					if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)
							&& flashModes
									.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						camera.setParameters(params);
						return;
					}
					if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)
							&& flashModes
									.contains(Camera.Parameters.FLASH_MODE_OFF)) {
						params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(params);
					}
				}
			}
		}
	}

	public void toggleFilterMode() {
		mIsShowBeautyFace = !mIsShowBeautyFace;
		// The flag drives the native filter; Preview switches its own drawing.
		mRenderer.getPreview().changePreview();

	}

	/**
	 * Uses the outer camera field; a successful focus run is cancelled so later focus requests
	 * start fresh.
	 */
	AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback() {

		@Override
		public void onAutoFocus(boolean success, Camera camera) {
			if (success) {
				TeaMediaCamera.this.camera.cancelAutoFocus();
			}
		}
	};

	private byte[] scaleData;

	// Scratch for the NV12 conversion in onGetBeautyVideoFrame, sized to one output frame.
	private byte[] nv12Data;

	/**
	 * Converts an NV21 1280x720 frame to I420 and writes it to a file.
	 * @param data
	 */
	public void writeFile(byte[] data) {
		// data must be a 1280x720 NV21 frame of 1,382,400 bytes; the file gets the I420 output of
		// nv21ToI420.
		byte[]temp = new byte[data.length];
		nv21ToI420(data, temp, 1280, 720);
		
		File file = new File("/sdcard/data_1280x720.nv21");
		// Deleting first means the append stream writes one frame to an empty file.
		if (file.exists()) {
			file.delete();
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream("/sdcard/data_1280x720.nv21", true);
			fos.write(temp, 0, 1280 * 720 * 3 / 2);
			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
