/*
 * Sizes and centers a SurfaceView so that video frames keep a chosen shape inside a layout area.
 * The owner passes the area, a clip flag and an adapter type through setLayoutSize, and the source
 * frame size through onVideoSizeChanged. Both calls feed updateDisplayParams, which runs
 * updateLogicVideoSize once the video size is known. That method writes mMeasuredWidth and
 * mMeasuredHeight, which onMeasure reports and onLayout centers inside the layout area when they
 * fit. Screen size is read from the DeviceConstants singleton only to decide full-screen cases.
 */
package com.valsaro.media.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.valsaro.player.base.DeviceConstants;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.widget.SohuDisPlayView;

/**
 * 标准的Surface View，用于基于标准SDK时的调用
 * 
 */
public class MinimizableSurfaceView extends SurfaceView implements
		SohuDisPlayView {
	private static final String TAG = "MinimizableSurfaceView";
	private boolean isMinimized;
	/**
	 * 原始视频大小
	 */
	private int mVideoWidth;
	private int mVideoHeight;
	private double mVideoAspectRatio;
	/**
	 * Ratio of the layout area, not of the device screen; updateLogicVideoSize sets it from
	 * mLayoutWidth over mLayoutHeight.
	 */
	private double mScreenAspectRatio;
	/**
	 * 用于onMeasure函数的宽高参数，对此进行赋值，决定实际显示 此参数会因为是否视频画面能全屏而有所变化
	 */
	protected int mMeasuredWidth;
	protected int mMeasuredHeight;
	/**
	 * 用于Layout的宽高参数，对此进行赋值，决定在布局中的位置 只会随着用户的动作（横屏，全屏等动作）而变化
	 */
	protected int mLayoutWidth;
	protected int mLayoutHeight;
	/**
	 * 是否按照裁剪的方式处理，true为是，false为否，即按照视频源比例
	 */
	private boolean mNeedClip;
	/**
	 * 显示适配类型
	 */
	private int mAdapterType;

	public MinimizableSurfaceView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mVideoWidth = 0;
		mVideoHeight = 0;
		mVideoAspectRatio = 0;
		mScreenAspectRatio = 0;
		mMeasuredWidth = 0;
		mMeasuredHeight = 0;
		mLayoutWidth = 0;
		mLayoutHeight = 0;
		mNeedClip = false;
		// Type 1 matches neither the type 2 nor the type 3 branch in updateLogicVideoSize, so by
		// default the video is fitted with black bars.
		mAdapterType = 1;

		isMinimized = false;
		LogManager
				.d(TAG,
						"MinimizableSurfaceView(Context context, AttributeSet attrs, int defStyle) this ? "
								+ this);
	}

	public MinimizableSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mVideoWidth = 0;
		mVideoHeight = 0;
		mVideoAspectRatio = 0;
		mScreenAspectRatio = 0;
		mMeasuredWidth = 0;
		mMeasuredHeight = 0;
		mLayoutWidth = 0;
		mLayoutHeight = 0;
		mNeedClip = false;
		mAdapterType = 1;

		isMinimized = false;
		LogManager.d(TAG,
				"MinimizableSurfaceView(Context context, AttributeSet attrs) this ? "
						+ this);
	}

	public MinimizableSurfaceView(Context context) {
		super(context);
		mVideoWidth = 0;
		mVideoHeight = 0;
		mVideoAspectRatio = 0;
		mScreenAspectRatio = 0;
		mMeasuredWidth = 0;
		mMeasuredHeight = 0;
		mLayoutWidth = 0;
		mLayoutHeight = 0;
		mNeedClip = false;
		mAdapterType = 1;

		isMinimized = false;
		LogManager.d(TAG, "MinimizableSurfaceView(Context context) this ? "
				+ this);
	}

	public void setMinimized(boolean isMinimized) {
		this.isMinimized = isMinimized;
	}

	/**
	 * 全屏下，两个未区分
	 */
	private boolean isFullScreen() {
		// A layout size of zero or less means setLayoutSize has not supplied an area yet, so the
		// view never counts as full screen.
		if (mLayoutWidth > 0 && mLayoutHeight > 0) {
			int screenWidth = DeviceConstants.getInstance().mScreenWidth;
			int screenHeight = DeviceConstants.getInstance().mScreenHeight;

			LogManager.v(TAG, "isFullScreen(), " + "mLayoutWidth="
					+ mLayoutWidth + ", " + "mLayoutHeight=" + mLayoutHeight
					+ ", " + "screenWidth=" + screenWidth + ", "
					+ "screenHeight=" + screenHeight);

			// In portrait the layout is compared crosswise, so a landscape area still counts:
			// screen 1080x1920 with layout 1920x1080 passes since 1080 >= 972 and 1920 >= 1728.
			if (screenWidth > screenHeight) {

				if (mLayoutWidth >= 0.9 * screenWidth
						&& mLayoutHeight >= 0.9 * screenHeight) {
					return true;
				}

			} else {

				if (mLayoutHeight >= 0.9 * screenWidth
						&& mLayoutWidth >= 0.9 * screenHeight) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isSNSFullScreen() {
		if (mLayoutWidth > 0 && mLayoutHeight > 0) {
			int screenWidth = DeviceConstants.getInstance().mScreenWidth;
			int screenHeight = DeviceConstants.getInstance().mScreenHeight;

			// Unlike isFullScreen there is no 10 percent tolerance, and one dimension reaching the
			// screen size is enough.
			return (mLayoutWidth >= screenWidth || mLayoutHeight >= screenHeight);
		}
		return false;
	}

	/**
	 * 根据布局大小和视频比例计算实际显示的宽高。
	 */
	private void updateLogicVideoSize() {
		mScreenAspectRatio = mLayoutWidth * 1.0 / mLayoutHeight;
		mVideoAspectRatio = mVideoWidth * 1.0 / mVideoHeight;

		LogManager.d(TAG, "mScreenAspectRatio="
				+ mScreenAspectRatio + ", mVideoAspectRatio="
				+ mVideoAspectRatio);

		int calcWidth = mLayoutWidth;
		int calcHeight = mLayoutHeight;
		// 判断是否按照裁剪的方式处理，包括判断是否为全屏的情况
		boolean needKeepAspectRatio = true;
		// Clip mode keeps the layout width and derives the height from the video ratio, so the
		// result may be taller than the layout. It skips every later branch. A ratio gap under
		// 0.03 leaves the layout size untouched.
		if (mNeedClip && !isSNSFullScreen()) {
			if (Math.abs(mScreenAspectRatio - mVideoAspectRatio) > 0.03) {
				// 只有在差别大于限定的值的时候才处理
				calcHeight = (int) (mLayoutWidth / mVideoAspectRatio);
				LogManager.v(TAG, "updateLogicVideoSize(),");
			}

			needKeepAspectRatio = false;
		}

		// Type 2 in full screen covers the area by letting one side overflow: layout 1000x1000
		// with a 1600x800 video gives width 1000 * 2.0 = 2000 and keeps height 1000.
		if (needKeepAspectRatio
				&& mAdapterType == 2
				&& isFullScreen()) {
			if (Math.abs(mScreenAspectRatio - mVideoAspectRatio) < 0.03) {
				LogManager
						.v(TAG,
								"ADAPTER_TYPE_CLIP, rate xiaoyu dengyu 0.03");
			} else {
				if (mScreenAspectRatio > mVideoAspectRatio) {
					calcHeight = (int) (mLayoutWidth / mVideoAspectRatio);
				} else if (mScreenAspectRatio < mVideoAspectRatio) {
					calcWidth = (int) (mLayoutHeight * mVideoAspectRatio);
				}
			}

			needKeepAspectRatio = false;
		}

		// 全屏下类型3直接使用布局大小
		if (needKeepAspectRatio
				&& mAdapterType == 3
				&& isFullScreen()) {
			needKeepAspectRatio = false;
		}

		// Default fit mode shrinks one side so the whole frame shows: the same 1000x1000 layout
		// with a 2.0 video gives height 1000 / 2.0 = 500, leaving bars top and bottom. Ratio gaps
		// under 0.03 keep the layout size to avoid tiny bars.
		if (needKeepAspectRatio) {

			if (Math.abs(mScreenAspectRatio - mVideoAspectRatio) < 0.03) {
				LogManager
						.v(TAG,
								"updateLogicVideoSize(), rate xiaoyudengyu 0.03");
			} else {
				if (mScreenAspectRatio > mVideoAspectRatio) {
					LogManager
							.v(TAG,
									"updateLogicVideoSize(), screen too width left and right black");
					calcWidth = (int) (mLayoutHeight * mVideoAspectRatio);
				} else if (mScreenAspectRatio < mVideoAspectRatio) {
					LogManager
							.v(TAG,
									"updateLogicVideoSize(), screen too height top and bottom black");
					calcHeight = (int) (mLayoutWidth / mVideoAspectRatio);
				}
			}
		}

		LogManager.v(TAG, "updateLogicVideoSize(), "
				+ "mMeasuredWidth ？ " + mMeasuredWidth);
		LogManager.v(TAG, "updateLogicVideoSize(), "
				+ "mMeasuredHeight ？ " + mMeasuredHeight);
		// Layout is requested only on a real change because onSizeChanged calls back into this
		// method; an unchanged result ends that cycle instead of scheduling another pass.
		if (mMeasuredWidth != calcWidth || mMeasuredHeight != calcHeight) {

			mMeasuredWidth = calcWidth;
			mMeasuredHeight = calcHeight;

			LogManager
					.v(TAG,
							"updateLogicVideoSize(), screen too height top and bottom black");

			LogManager.v(TAG,
					"updateLogicVideoSize(), " + "result mMeasuredWidth ？ "
							+ mMeasuredWidth);
			LogManager.v(TAG,
					"updateLogicVideoSize(), " + "result mMeasuredHeight ？ "
							+ mMeasuredHeight);

			// 调用重新定位、测量等工作
			requestLayout();
		}
	}

	/**
	 * 根据测量出的内容进行重新布局
	 */
	@Override
	public void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		LogManager.d(TAG, "onLayout, " + "changed:" + changed + ", " + "left:"
				+ left + ", " + "top:" + top + ", " + "right:" + right + ", "
				+ "bottom:" + bottom);

		// Centering runs only when the computed size fits inside the layout area, so oversized
		// results from clip mode or type 2 go to super.onLayout instead. The offsets are taken
		// from the origin of the layout area.
		if (changed && mLayoutWidth > 0 && mLayoutHeight > 0
				&& mMeasuredWidth > 0 && mMeasuredHeight > 0
				&& mLayoutWidth >= mMeasuredWidth
				&& mLayoutHeight >= mMeasuredHeight) {

			int tempLeft = (mLayoutWidth - mMeasuredWidth) / 2;
			int tempTop = (mLayoutHeight - mMeasuredHeight) / 2;
			// Right and bottom add the computed size to the offsets. For
			// example, layout 1920 and measured 1441 give left 239 and right 1680.
			int tempRight = tempLeft + mMeasuredWidth;
			int tempBottom = tempTop + mMeasuredHeight;

			layout(tempLeft, tempTop, tempRight, tempBottom);
		} else {
			super.onLayout(changed, left, top, right, bottom);
		}
	}

	/**
	 * 已计算出显示宽高时按其测量，否则按默认方式测量
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		LogManager.d(TAG, "onMeasure, " + "widthMeasureSpec:"
				+ widthMeasureSpec + ", " + "heightMeasureSpec:"
				+ heightMeasureSpec);
		LogManager.d(TAG, "onMeasure, " + "mMeasuredWidth:" + mMeasuredWidth
				+ ", " + "mMeasuredHeight:" + mMeasuredHeight);

		// Zero means no size has been computed yet, so the parent's measure specs decide;
		// otherwise the specs are ignored and the computed size is reported as is.
		if (mMeasuredWidth > 0 && mMeasuredHeight > 0) {
			setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}

	}

	/**
	 * 尺寸变化时重新计算显示参数
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		LogManager
				.d(TAG, "onSizeChanged, " + "w:" + w + ", " + "h:" + h + ", "
						+ "oldw:" + oldw + ", " + "oldh:" + oldh);
		super.onSizeChanged(w, h, oldw, oldh);
		// Recomputes from the stored layout and video sizes; the new view size itself is not an
		// input.
		updateDisplayParams();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onVideoSizeChanged(int width, int height) {
		LogManager.d(TAG, "onVideoSizeChanged, " + "width:" + width + ", "
				+ "height:" + height);

		// A zero width or height here stops updateDisplayParams from recalculating, leaving the
		// last computed size in place.
		mVideoWidth = width;
		mVideoHeight = height;

		LogManager.d(TAG, "onVideoSizeChanged, " + "mVideoWidth:" + mVideoWidth
				+ ", " + "mVideoHeight:" + mVideoHeight);

		updateDisplayParams();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setLayoutSize(int width, int height, boolean needClip,
			int adapterType) {
		LogManager.d(TAG, "setLayoutSize width ? " + width);
		LogManager.d(TAG, "setLayoutSize height ? " + height);

		mLayoutWidth = width;
		mLayoutHeight = height;

		// Resets the computed size to the full area first, so before any video size is known the
		// view fills the layout; updateDisplayParams below may then narrow or enlarge it.
		if (mMeasuredWidth != mLayoutWidth || mMeasuredHeight != mLayoutHeight) {
			mMeasuredWidth = mLayoutWidth;
			mMeasuredHeight = mLayoutHeight;
			requestLayout();
		}

		// The clip flag and adapter type must be stored before updateDisplayParams, which reads
		// them through updateLogicVideoSize.
		mNeedClip = needClip;
		mAdapterType = adapterType;

		updateDisplayParams();
	}

	public void updateDisplayParams() {
		LogManager.d(TAG, "updateDisplayParams");
		// Both video dimensions must be positive, which keeps the video ratio in
		// updateLogicVideoSize from dividing by zero.
		if (mVideoWidth > 0 && mVideoHeight > 0) {

			updateLogicVideoSize();
		}
	}
}
