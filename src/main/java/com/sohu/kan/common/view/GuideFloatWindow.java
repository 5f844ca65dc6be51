/*
 * Shows a guide bubble as a popup that points at a screen spot with an optional arrow. It
 * estimates its size from the text and offsets the popup so the arrow tip lands on the given
 * point, then animates it in and out. Callers chain the setters (orientation before text, slide
 * and alpha types, arrow location) and then call showAtView or showAtLocation, which measure,
 * position, theme and show the bubble and start the in set. When the slide-in animator ends,
 * message 1 is posted for three seconds later, and dismiss() plays the out set before the real
 * dismissal and the listener call with the stored bubble.
 */
package com.sohu.kan.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.text.StrUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.ArrayList;
import java.util.List;

/** 
 * 引导浮层
 */
public class GuideFloatWindow extends PopupWindow {
	private static final int DEFAULT_DURATION = 500;

	/**
	 * Slide-in, slide-out and arrow-location codes sit in separate ranges (0-4, 10-14, 20-26); a
	 * slide code with no case in the switches, such as the NONE values, leaves the slide
	 * animator's property and values as they were.
	 */
	public static final int SLIDE_IN_TYPE_NONE = 0;
	public static final int SLIDE_IN_TYPE_FROM_LEFT = 1;
	public static final int SLIDE_IN_TYPE_FROM_TOP = 2;
	public static final int SLIDE_IN_TYPE_FROM_RIGHT = 3;
	public static final int SLIDE_IN_TYPE_FROM_BOTTOM = 4;

	public static final int SLIDE_OUT_TYPE_NONE = 10;
	public static final int SLIDE_OUT_TYPE_TO_LEFT = 11;
	public static final int SLIDE_OUT_TYPE_TO_TOP = 12;
	public static final int SLIDE_OUT_TYPE_TO_RIGHT = 13;
	public static final int SLIDE_OUT_TYPE_TO_BOTTOM = 14;

	public static final int ARROW_LOCATION_GONE = 20;
	public static final int ARROW_LOCATION_TOP_LEFT = 21;
	public static final int ARROW_LOCATION_TOP_CENTER = 22;
	public static final int ARROW_LOCATION_TOP_RIGHT = 23;
	public static final int ARROW_LOCATION_BOTTOM_LEFT = 24;
	public static final int ARROW_LOCATION_BOTTOM_CENTER = 25;
	public static final int ARROW_LOCATION_BOTTOM_RIGHT = 26;

	private Context mContext;

	private ObjectAnimator mAlphaInAnim, mAlphaOutAnim, mSlideInAnim,
			mSlideOutAnim;
	private List<Animator> mAnimListIn, mAnimListOut;

	/**
	 * Length in ms of both the in and the out animator sets; the constructor overwrites the
	 * default with its argument, and setDuration changes it for later shows and dismissals.
	 */
	private int mDuration = DEFAULT_DURATION;

	/**
	 * Popup origin computed by calcShowLocation from the target point; it is passed to the
	 * superclass in place of the caller's coordinates.
	 */
	private int mRealX, mRealY;

	private RelativeLayout mRlTopArrowLayout, mRlBottomArrowLayout;
	private View mRootView, mBottomArrow, mTopArrow, mContentLayout;
	private ImageView mIvContentArrowLeft, mIvContentArrowBottom;
	private TextView mTvContent;

	private boolean mIsShowContentArrow = false, mIsTextVertical = false;
	private int mSlideInType = SLIDE_IN_TYPE_FROM_TOP;
	private int mSlideOutType = SLIDE_OUT_TYPE_TO_TOP;

	private int mArrowLocation = ARROW_LOCATION_TOP_LEFT;

	/**
	 * Message 1 is the auto-dismiss timer posted after slide-in; going through dismiss() lets the
	 * out animation play, and every dismiss path removes it so a pending timer does not fire after
	 * the window has closed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				dismiss();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Sizes in pixels; the fixed ones are converted from dp in the constructor, while
	 * content_width and content_height are recomputed from the text by calcAllSizes before each
	 * show or update.
	 */
	private int padding_10;
	private int arrow_width;
	private int arrow_height;
	private int content_width;
	private int content_height;
	private int margin_outside;

	private int mDefaultSlideLength;
	private int content_arrow_width;
	
	/**
	 * Handed back unchanged to OnDismissListener; null unless setWindowInfo was called.
	 */
	private ApiBeans.RemindBubble.Bubble bubble;
	
	public void setDuration(int duration) {
		this.mDuration = duration;
	}

	/**
	 * Inflates the bubble layout and keeps the views that theming and positioning change; it must
	 * run before initAnim, which targets mRootView.
	 */
	private void initView() {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.layout_guide_window, null);
		mRootView = contentView.findViewById(R.id.rl_root_layout);
		mContentLayout = contentView.findViewById(R.id.ll_content);
		mTvContent = (TextView) contentView.findViewById(R.id.tv_content);
		mTopArrow = contentView.findViewById(R.id.top_arrow);
		mBottomArrow = contentView.findViewById(R.id.bottom_arrow);
		mIvContentArrowLeft = (ImageView) contentView
				.findViewById(R.id.iv_content_arrow_left);
		mIvContentArrowBottom = (ImageView) contentView
				.findViewById(R.id.iv_content_arrow_bottom);
		mRlTopArrowLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_arrow_layout_top);
		mRlBottomArrowLayout = (RelativeLayout) contentView
				.findViewById(R.id.rl_arrow_layout_bottom);
		setContentView(contentView);
		// Tapping uses PopupWindow's own dismiss, so no exit animation plays, message 1 is
		// cleared and mOnDismissListener is not called here.
		mRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuideFloatWindow.super.dismiss();
				handler.removeMessages(1);
			}
		});
	}

	/**
	 * The alpha animators are complete here, while the slide animators only get a target;
	 * setSlideInAnim and setSlideOutAnim fill in their property and values once the types are
	 * known, and nothing plays until a setter adds an animator to the in or out list.
	 */
	private void initAnim() {
		mAnimListIn = new ArrayList<Animator>();
		mAnimListOut = new ArrayList<Animator>();
		mAlphaInAnim = ObjectAnimator.ofFloat(mRootView, "alpha", 0f, 1f);
		mAlphaOutAnim = ObjectAnimator.ofFloat(mRootView, "alpha", 1f, 0f);

		mSlideInAnim = new ObjectAnimator();
		mSlideInAnim.setTarget(mRootView);

		mSlideOutAnim = new ObjectAnimator();
		mSlideOutAnim.setTarget(mRootView);
	}

	/**
	 * Runs at the end of showAtLocation so a later dismiss() finds the out animator set up; it
	 * moves the root view 11dp away from its resting place along the chosen axis.
	 */
	private void setSlideOutAnim() {
		switch (mSlideOutType) {
		case SLIDE_OUT_TYPE_TO_LEFT:
			mSlideOutAnim.setFloatValues(0, -mDefaultSlideLength);
			mSlideOutAnim.setPropertyName("translationX");
			break;
		case SLIDE_OUT_TYPE_TO_TOP:
			mSlideOutAnim.setFloatValues(0, -mDefaultSlideLength);
			mSlideOutAnim.setPropertyName("translationY");
			break;
		case SLIDE_OUT_TYPE_TO_RIGHT:
			mSlideOutAnim.setFloatValues(0, mDefaultSlideLength);
			mSlideOutAnim.setPropertyName("translationX");
			break;
		case SLIDE_OUT_TYPE_TO_BOTTOM:
			mSlideOutAnim.setFloatValues(0, mDefaultSlideLength);
			mSlideOutAnim.setPropertyName("translationY");
			break;
		}
	}

	/**
	 * Configures the slide-in to start 11dp off its resting place and end at 0 on the chosen axis;
	 * it runs after the superclass has shown the popup.
	 */
	private void setSlideInAnim() {
		switch (mSlideInType) {
		case SLIDE_IN_TYPE_FROM_LEFT:
			mSlideInAnim.setFloatValues(-mDefaultSlideLength, 0);
			mSlideInAnim.setPropertyName("translationX");
			break;
		case SLIDE_IN_TYPE_FROM_TOP:
			mSlideInAnim.setFloatValues(-mDefaultSlideLength, 0);
			mSlideInAnim.setPropertyName("translationY");
			break;
		case SLIDE_IN_TYPE_FROM_RIGHT:
			mSlideInAnim.setFloatValues(mDefaultSlideLength, 0);
			mSlideInAnim.setPropertyName("translationX");
			break;
		case SLIDE_IN_TYPE_FROM_BOTTOM:
			mSlideInAnim.setFloatValues(mDefaultSlideLength, 0);
			mSlideInAnim.setPropertyName("translationY");
			break;
		}
		// Listeners are cleared first, so showing the same window again does not stack end
		// callbacks that would each post a timer.
		mSlideInAnim.removeAllListeners();
		mSlideInAnim.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator arg0) {
			}

			@Override
			public void onAnimationRepeat(Animator arg0) {
			}

			@Override
			public void onAnimationEnd(Animator arg0) {
				if (mIsShowContentArrow) {
					addContentAnimation();
				}
				// The 3 s auto-dismiss starts only from this animator's end, so a window whose in
				// list lacks the slide animator gets no timer.
				handler.sendEmptyMessageDelayed(1, 3000);
			}

			@Override
			public void onAnimationCancel(Animator arg0) {
			}
		});
	}

	/**
	 * Nudges the inner arrow 3dp (left for horizontal text, down for vertical) and back: 400 ms
	 * per pass and a repeat count of 5 give 6 passes, 2.4 s in all, and the even pass count leaves
	 * the arrow at rest.
	 */
	private void addContentAnimation() {
		int toX = 0, toY = 0;
		if (mIsTextVertical) {
			toY = ScreenUtils.dp2Px(mContext, 3);
		} else {
			toX = -ScreenUtils.dp2Px(mContext, 3);
		}
		TranslateAnimation anim = new TranslateAnimation(0, toX, 0, toY);
		anim.setDuration(400);
		anim.setRepeatMode(TranslateAnimation.REVERSE);
		anim.setRepeatCount(5);
		if (mIsTextVertical) {
			mIvContentArrowBottom.startAnimation(anim);
		} else {
			mIvContentArrowLeft.startAnimation(anim);
		}
	}

	/**
	 * An empty in list means the window appears at once; otherwise every animator in the list runs
	 * together with the set's duration.
	 */
	private void startSlideInAnim() {
		if (mAnimListIn == null || mAnimListIn.size() <= 0) {
		} else {
			AnimatorSet animatorSetIn = new AnimatorSet();
			animatorSetIn.setDuration(mDuration);
			animatorSetIn.playTogether(mAnimListIn);
			animatorSetIn.start();
		}
	}

	/**
	 * Shifts the target point so the arrow tip lands on it. For TOP_LEFT with 10dp padding and a
	 * 12dp arrow, X becomes x - 10 - 6 = x - 16dp and then x - 21dp after the 5dp margin, and Y
	 * becomes y - 10dp + 7dp = y - 3dp. The bottom cases also subtract the content and arrow
	 * heights so the bubble sits above the point.
	 */
	private void calcShowLocation(int x, int y) {
		switch (mArrowLocation) {
		case ARROW_LOCATION_GONE:
			mRealX = x;
			mRealY = y;
			break;

		case ARROW_LOCATION_TOP_CENTER:
			mRealY = y;
			mRealX = x - content_width / 2;
			mRlTopArrowLayout.setVisibility(View.VISIBLE);
			mRlTopArrowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			break;

		case ARROW_LOCATION_TOP_LEFT:
			mRealY = y;
			mRealX = x - padding_10 - arrow_width / 2;
			mRlTopArrowLayout.setVisibility(View.VISIBLE);
			mRlTopArrowLayout.setGravity(Gravity.START);
			break;

		case ARROW_LOCATION_TOP_RIGHT:
			mRealY = y;
			mRealX = x - (content_width - padding_10 - arrow_width / 2);
			mRlTopArrowLayout.setVisibility(View.VISIBLE);
			mRlTopArrowLayout.setGravity(Gravity.END);
			break;

		case ARROW_LOCATION_BOTTOM_CENTER:
			mRealY = y - content_height - arrow_height;
			mRealX = x - content_width / 2;
			mRlBottomArrowLayout.setVisibility(View.VISIBLE);
			mRlBottomArrowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
			break;

		case ARROW_LOCATION_BOTTOM_LEFT:
			mRealY = y - content_height - arrow_height;
			mRealX = x - padding_10 - arrow_width / 2;
			mRlBottomArrowLayout.setVisibility(View.VISIBLE);
			mRlBottomArrowLayout.setGravity(Gravity.START);
			break;

		case ARROW_LOCATION_BOTTOM_RIGHT:
			mRealY = y - content_height - arrow_height;
			mRealX = x - (content_width - padding_10 - arrow_width / 2);
			mRlBottomArrowLayout.setVisibility(View.VISIBLE);
			mRlBottomArrowLayout.setGravity(Gravity.END);
			break;
		}
		// The layout's outer margin comes off both axes, twice on Y, and the 7dp step after it
		// moves top-arrow bubbles down and bottom-arrow bubbles up.
		mRealX = mRealX - margin_outside;
		mRealY = mRealY - (margin_outside * 2);
		if (mArrowLocation == ARROW_LOCATION_TOP_CENTER
				|| mArrowLocation == ARROW_LOCATION_TOP_LEFT
				|| mArrowLocation == ARROW_LOCATION_TOP_RIGHT) {
			mRealY = mRealY + ScreenUtils.dp2Px(mContext, 7);
		} else {
			mRealY = mRealY - ScreenUtils.dp2Px(mContext, 7);
		}
	}

	/**
	 * Estimates the bubble size from the text with a 14dp text size instead of measuring the view,
	 * so the position can be computed before the popup is shown.
	 */
	private void calcAllSizes() {
		int textsize = ScreenUtils.dp2Px(mContext, 14);
		// Strips the line breaks that setShowText inserts for vertical text so length counts
		// characters; "a\nb\nc" becomes "abc", giving the widest single character as the width and
		// three line heights as the height.
		String text = mTvContent.getText().toString().replace("\n", "");
		if (mIsTextVertical && text.length() > 0) {
			content_width = 0;
			for (int i = 0; i < text.length(); i++) {
				content_width = Math.max(content_width,
						StrUtils.getTextWidth(textsize, String.valueOf(text.charAt(i))));
			}
			content_height = StrUtils.getTextHeight(textsize, text) * text.length();
		} else {
			content_width = StrUtils.getTextWidth(textsize, text);
			content_height = StrUtils.getTextHeight(textsize, text);
		}
		// Adds 10dp of padding on each side of both axes; the 23dp inner arrow widens only
		// horizontal bubbles, since vertical ones use the bottom inner arrow.
		content_width += padding_10 * 2;
		content_height += padding_10 * 2;
		if (mIsShowContentArrow && !mIsTextVertical) {
			content_width += content_arrow_width;
		}
	}

	/**
	 * With the inner arrow shown, the bubble uses half-round backgrounds and the Blk_11 text
	 * color; otherwise both inner arrows are hidden and the outer arrows get their drawables. Each
	 * ThemeUtility call is given a day and a night resource.
	 */
	private void applyTheme() {
		if (mIsShowContentArrow) {
			ThemeUtility.setTextViewColor(mTvContent, R.color.Blk_11,
					R.color.Blk_11_night);
			if (mIsTextVertical) {
				mIvContentArrowBottom.setVisibility(View.VISIBLE);
				ThemeUtility.setDrawableBackground(mContentLayout,
						R.drawable.guide_window_halfround_bg_bottom,
						R.drawable.guide_window_halfround_bg_bottom_night);
				ThemeUtility
						.setDrawableBackground(
								mIvContentArrowBottom,
								R.drawable.guide_window_content_arrow_bottom,
								R.drawable.guide_window_content_arrow_bottom_night);
			} else {
				mIvContentArrowLeft.setVisibility(View.VISIBLE);
				ThemeUtility.setDrawableBackground(mContentLayout,
						R.drawable.guide_window_halfround_bg,
						R.drawable.guide_window_halfround_bg_night);
				ThemeUtility.setDrawableBackground(mIvContentArrowLeft,
						R.drawable.guide_window_content_arrow_left,
						R.drawable.guide_window_content_arrow_left_night);

			}
		} else {
			mIvContentArrowBottom.setVisibility(View.GONE);
			mIvContentArrowLeft.setVisibility(View.GONE);
			ThemeUtility.setDrawableBackground(mContentLayout,
					R.drawable.guide_window_bg, R.drawable.guide_window_bg_night);
			ThemeUtility.setTextViewColor(mTvContent, R.color.Blk_1,
					R.color.Blk_1_night);
			ThemeUtility.setDrawableBackground(mTopArrow,
					R.drawable.guide_window_arrow, R.drawable.guide_window_arrow_night);
			ThemeUtility.setDrawableBackground(mBottomArrow,
					R.drawable.guide_window_arrow_bottom, R.drawable.guide_window_arrow_bottom_night);
		}
	}

	/**
	 * Builds the views before the animators and converts the dp sizes that calcAllSizes and
	 * calcShowLocation use.
	 */
	public GuideFloatWindow(Context context, int duration) {
		super(context);
		setOutsideTouchable(false);
		setBackgroundDrawable(null);
		this.mContext = context;
		this.mDuration = duration;
		initView();
		initAnim();
		padding_10 = ScreenUtils.dp2Px(mContext, 10);
		margin_outside = ScreenUtils.dp2Px(mContext, 5);

		arrow_width = ScreenUtils.dp2Px(mContext, 12);
		arrow_height = ScreenUtils.dp2Px(mContext, 6);

		mDefaultSlideLength = ScreenUtils.dp2Px(mContext, 11);

		content_arrow_width = ScreenUtils.dp2Px(mContext, 23);
	}

	/**
	 * Points at the horizontal middle of the view's bottom edge in window coordinates; a
	 * 200px-wide, 60px-high view at (40, 300) gives (140, 360).
	 */
	public void showAtView(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);
		int x = location[0] + view.getWidth() / 2;
		int y = (location[1] + view.getHeight());
		this.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
	}

	/**
	 * Recomputes the size and position from the new target point but does not reapply the theme or
	 * restart any animation.
	 */
	@Override
	public void update(final int x, final int y, final int width,
			final int height) {
		calcAllSizes();
		calcShowLocation(x, y);
		super.update(mRealX, mRealY, width, height);
	}

	/**
	 * Order matters here: sizes before location, since the location uses content_width and
	 * content_height, and the out animator is configured after showing so a later dismiss has its
	 * values.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		calcAllSizes();
		calcShowLocation(x, y);
		applyTheme();
		LogUtils.d(
				"GuideFloatWindow",
				"padd = " + padding_10 + ", contentWidth = " + content_width
						+ ", height = " + content_height + ", arrowWidth = "
						+ arrow_width + ", height = " + arrow_height + ", x = "
						+ x + ", y = " + y + ", rx = " + mRealX + ", ry = "
						+ mRealY);
		super.showAtLocation(parent, gravity, mRealX, mRealY);
		setSlideInAnim();
		startSlideInAnim();
		setSlideOutAnim();
	}

	/**
	 * With no out animators the window closes at once; otherwise the out set plays, and the real
	 * dismissal, timer removal and listener call happen when it ends.
	 */
	@Override
	public void dismiss() {
		if (mAnimListOut == null || mAnimListOut.size() <= 0) {
			super.dismiss();
			handler.removeMessages(1);
			if (mOnDismissListener != null) {
				mOnDismissListener.onDismiss(bubble);
			}
		} else {
			AnimatorSet animatorSetOut = new AnimatorSet();
			animatorSetOut.setDuration(mDuration);
			animatorSetOut.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					GuideFloatWindow.super.dismiss();
					handler.removeMessages(1);
					if (mOnDismissListener != null) {
						mOnDismissListener.onDismiss(bubble);
					}
				}
			});
			animatorSetOut.playTogether(mAnimListOut);
			animatorSetOut.start();
		}
	}
	
	/**
	 * Closes without the out animation but, unlike a tap on the bubble, still clears the timer and
	 * notifies the listener.
	 */
	public void directDismiss() {
		super.dismiss();
		handler.removeMessages(1);
		if (mOnDismissListener != null) {
			mOnDismissListener.onDismiss(bubble);
		}
	}

	/**
	 * Must be called before setShowText, which reads this flag when splitting the text.
	 */
	public GuideFloatWindow setTextOrientation(boolean isVertical) {
		this.mIsTextVertical = isVertical;
		return this;
	}

	public GuideFloatWindow setArrowLocation(int location) {
		this.mArrowLocation = location;
		return this;
	}

	/**
	 * Adds the shared slide animator to the in list at most once; a later NONE type does not take
	 * it out again.
	 */
	public GuideFloatWindow setSlideInType(int type) {
		this.mSlideInType = type;
		if (!mAnimListIn.contains(mSlideInAnim) && type != SLIDE_IN_TYPE_NONE)
			mAnimListIn.add(mSlideInAnim);
		return this;
	}

	public GuideFloatWindow setSlideOutType(int type) {
		this.mSlideOutType = type;
		if (!mAnimListOut.contains(mSlideOutAnim)
				&& type != SLIDE_OUT_TYPE_NONE)
			mAnimListOut.add(mSlideOutAnim);
		return this;
	}

	/**
	 * An overshoot tension of 3 makes the slide-in pass its rest point and spring back; only the
	 * slide-in animator is affected.
	 */
	public GuideFloatWindow setNeedOvershootInterpolator(boolean isNeed) {
		if (isNeed)
			mSlideInAnim.setInterpolator(new OvershootInterpolator(3));
		else
			mSlideInAnim
					.setInterpolator(new AccelerateDecelerateInterpolator());
		return this;
	}

	public GuideFloatWindow addAlphaIn() {
		if (!mAnimListIn.contains(mAlphaInAnim)) {
			mAnimListIn.add(mAlphaInAnim);
		}
		return this;
	}

	public GuideFloatWindow addAlphaOut() {
		if (!mAnimListOut.contains(mAlphaOutAnim)) {
			mAnimListOut.add(mAlphaOutAnim);
		}
		return this;
	}

	/**
	 * In vertical mode each character goes on its own line, so "abc" becomes "a\nb\nc"; the text
	 * must be non-null there because its length is read.
	 */
	public GuideFloatWindow setShowText(String text) {
		if (mTvContent != null) {
			if (mIsTextVertical) {
				StringBuilder sb = new StringBuilder();
				int len = text.length();
				for (int i = 0; i < len; i++) {
					sb.append(text.charAt(i));
					if (i != len - 1) {
						sb.append("\n");
					}
				}
				mTvContent.setText(sb.toString());
			} else {
				mTvContent.setText(text);
			}
		}
		return this;
	}

	public GuideFloatWindow isShowContentArrow(boolean isShow) {
		this.mIsShowContentArrow = isShow;
		return this;
	}
	
	/**
	 * Called from dismiss and directDismiss with the bubble stored by setWindowInfo.
	 */
	public OnDismissListener mOnDismissListener;
	public interface OnDismissListener {
		public void onDismiss(ApiBeans.RemindBubble.Bubble bubble);
	}
	public GuideFloatWindow setmOnDismissListener(OnDismissListener mOnDismissListener) {
		this.mOnDismissListener = mOnDismissListener;
		return this;
	}

	public GuideFloatWindow setWindowInfo(ApiBeans.RemindBubble.Bubble bubble) {
		this.bubble = bubble;
		return  this;
	}
}
