/*
 * Builds a floating guide bubble inside this RelativeLayout and shows it with an arrow pointing at
 * a given screen point. Chained setters record the arrow location, slide types, alpha fades, text
 * orientation and text, and `showAtLocation` then uses those settings. It measures the bubble from
 * its text, works out the top-left corner from the anchor point, applies themed backgrounds and
 * plays the chosen in-animations together. When the slide-in animator ends, a handler message
 * posted 3000 ms later runs `dismiss`, which plays the out-animations and hides the view.
 * `setTextOrientation` must come before `setShowText`, and at least one of `setSlideInType` or
 * `addAlphaIn` is needed for anything to animate in.
 */
package com.sohu.kan.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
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
 * Floating guide bubble with a configurable arrow position and slide/alpha animations.
 */

public class GuideFloatView extends RelativeLayout {

  /**
   * Arrow location codes for `setArrowLocation`, numbered 20 to 26 so they do not overlap the
   * slide-in (0 to 4) or slide-out (10 to 14) codes.
   */
  public static final int ARROW_LOCATION_GONE = 20;
  public static final int ARROW_LOCATION_TOP_LEFT = 21;
  public static final int ARROW_LOCATION_TOP_CENTER = 22;
  public static final int ARROW_LOCATION_TOP_RIGHT = 23;
  public static final int ARROW_LOCATION_BOTTOM_LEFT = 24;
  public static final int ARROW_LOCATION_BOTTOM_CENTER = 25;
  public static final int ARROW_LOCATION_BOTTOM_RIGHT = 26;

  /**
   * Slide-in codes for `setSlideInType`; each names the side the bubble enters from.
   */
  public static final int SLIDE_IN_TYPE_NONE = 0;
  public static final int SLIDE_IN_TYPE_FROM_LEFT = 1;
  public static final int SLIDE_IN_TYPE_FROM_TOP = 2;
  public static final int SLIDE_IN_TYPE_FROM_RIGHT = 3;
  public static final int SLIDE_IN_TYPE_FROM_BOTTOM = 4;

  /**
   * Slide-out codes for `setSlideOutType`; each names the side the bubble leaves towards.
   */
  public static final int SLIDE_OUT_TYPE_NONE = 10;
  public static final int SLIDE_OUT_TYPE_TO_LEFT = 11;
  public static final int SLIDE_OUT_TYPE_TO_TOP = 12;
  public static final int SLIDE_OUT_TYPE_TO_RIGHT = 13;
  public static final int SLIDE_OUT_TYPE_TO_BOTTOM = 14;

  /**
   * Used as a raw translation value, so it is 200 pixels and does not scale with screen density.
   */
  private static final int DEFAULT_SLIDE_LENGTH = 200;//Slide Distance
  private static final int DEFAULT_DURATION = 500;// Animation duration

  private Context mContext;
  private boolean mIsShowContentArrow = false;
  private boolean mIsTextVertical = false;
  /**
   * Set on the whole AnimatorSet in both directions, so it overrides each child animator's own
   * duration.
   */
  private int mDuration = DEFAULT_DURATION;

  private int mSlideInType = SLIDE_IN_TYPE_FROM_TOP;
  private int mSlideOutType = SLIDE_OUT_TYPE_TO_TOP;
  private int mArrowLocation = ARROW_LOCATION_TOP_LEFT;

  /**
   * Pixel sizes. The dp-based ones are set in `init`, and `content_width`/`content_height` are
   * recomputed on every `calcAllSizes` call.
   */
  private int content_width, content_height, arrow_width, arrow_height, margin_outside, padding_10,
      content_arrow_width;

  private View mRootView, mContentLayout, mTopArrow, mBottomArrow;
  private ImageView mIvContentArrowLeft, mIvContentArrowBottom;
  private TextView mTvContent;
  private RelativeLayout mRlTopArrowLayout, mRlBottomArrowLayout;

  /**
   * Animators to play together on show and on dismiss. They fill only through
   * `setSlideInType`/`addAlphaIn` and `setSlideOutType`/`addAlphaOut`, and each is added at most
   * once.
   */
  private List<Animator> mAnimListIn, mAnimListOut;
  private ObjectAnimator mAlphaInAnim, mAlphaOutAnim, mSlideInAnim, mSlideOutAnim;

  /**
   * Top-left position computed by `calcShowLocation` and applied with `setX`/`setY`.
   */
  private int mRealX;
  private int mRealY;

  public OnDismissListener mOnDismissListener;
  private ApiBeans.RemindBubble.Bubble bubble;

  /**
   * Message 1 is the auto-dismiss. It is posted 3000 ms after the slide-in ends and removed by
   * `directDismiss`, so a tap before then cancels the delayed fade-out.
   */
  private Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
        case 1: {
          dismiss();
          break;
        }
        default:
          break;
      }
    }
  };

  public GuideFloatView(Context context) {
    this(context, null);
  }

  public GuideFloatView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public GuideFloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * Runs the view and animator setup before the dp sizes, which is fine because the sizes are only
   * read later, at show time.
   */
  private void init(Context context) {
    setBackgroundDrawable(null);
    this.mContext = context;
    mDuration = DEFAULT_DURATION;
    initView();
    initAnim();
    padding_10 = ScreenUtils.dp2Px(mContext, 10);
    arrow_width = ScreenUtils.dp2Px(mContext, 12);
    arrow_height = ScreenUtils.dp2Px(mContext, 6);
    content_arrow_width = ScreenUtils.dp2Px(mContext, 23);
  }

  /**
   * Creates the alpha in/out animators and the slide in/out animators
   */
  private void initAnim() {
    mAnimListIn = new ArrayList<>();
    mAnimListOut = new ArrayList<>();
    // Every animator targets the inflated inner root, not this view, so fades and translations
    // move the bubble relative to the position set by `setX`/`setY`.
    mAlphaInAnim = ObjectAnimator.ofFloat(mRootView, "alpha", 0f, 1f);
    mAlphaOutAnim = ObjectAnimator.ofFloat(mRootView, "alpha", 1f, 0f);
    mSlideInAnim = new ObjectAnimator();
    mSlideInAnim.setTarget(mRootView);
    mSlideOutAnim = new ObjectAnimator();
    mSlideOutAnim.setTarget(mRootView);
  }

  /**
   * Initialize View, add click event
   */
  private void initView() {
    // Inflates the bubble layout and keeps references to the arrow containers and content-arrow
    // images, whose visibility and gravity are changed at show time.
    View view = LayoutInflater.from(mContext).inflate(R.layout.layout_guide_window, null);
    mRootView = view.findViewById(R.id.rl_root_layout);
    mContentLayout = view.findViewById(R.id.ll_content);
    mTvContent = view.findViewById(R.id.tv_content);
    mTopArrow = view.findViewById(R.id.top_arrow);
    mBottomArrow = view.findViewById(R.id.bottom_arrow);
    mIvContentArrowLeft = view.findViewById(R.id.iv_content_arrow_left);
    mIvContentArrowBottom = view.findViewById(R.id.iv_content_arrow_bottom);
    mRlTopArrowLayout = view.findViewById(R.id.rl_arrow_layout_top);
    mRlBottomArrowLayout = view.findViewById(R.id.rl_arrow_layout_bottom);
    addView(view);
    // A tap hides the bubble at once, with no out-animation, and cancels any pending auto-dismiss.
    mRootView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        directDismiss();
      }
    });

  }

  /**
   * Gives the slide-out animator its values. For example, TO_LEFT moves translationX from 0 to
   * -200, while NONE leaves the animator unchanged.
   */
  private void setSlideOutAnim() {
    switch (mSlideOutType) {
      case SLIDE_OUT_TYPE_NONE:
        break;
      case SLIDE_OUT_TYPE_TO_LEFT:
        mSlideOutAnim.setFloatValues(0f, 0f - DEFAULT_SLIDE_LENGTH);
        mSlideOutAnim.setPropertyName("translationX");
        break;
      case SLIDE_OUT_TYPE_TO_TOP:
        mSlideOutAnim.setFloatValues(0f, 0f - DEFAULT_SLIDE_LENGTH);
        mSlideOutAnim.setPropertyName("translationY");
        break;
      case SLIDE_OUT_TYPE_TO_RIGHT:
        mSlideOutAnim.setFloatValues(0f, DEFAULT_SLIDE_LENGTH + 0f);
        mSlideOutAnim.setPropertyName("translationX");
        break;
      case SLIDE_OUT_TYPE_TO_BOTTOM:
        mSlideOutAnim.setFloatValues(0f, DEFAULT_SLIDE_LENGTH + 0f);
        mSlideOutAnim.setPropertyName("translationY");
        break;
    }
  }

  /**
   * Turns on the small pointer beside the text, which changes the theme, adds width for horizontal
   * text and starts a nudge animation after the slide-in.
   */
  public GuideFloatView isShowContentArrow(boolean isShow) {
    this.mIsShowContentArrow = isShow;
    return this;
  }

  /**
   * Set slide-in animation Animation
   */
  private void setSlideInAnim() {
    switch (mSlideInType) {
      case SLIDE_IN_TYPE_NONE:
        break;
      case SLIDE_IN_TYPE_FROM_LEFT:
        mSlideInAnim.setFloatValues(0f - DEFAULT_SLIDE_LENGTH, 0f);
        mSlideInAnim.setPropertyName("translationX");
        break;
      case SLIDE_IN_TYPE_FROM_TOP:
        mSlideInAnim.setFloatValues(0f - DEFAULT_SLIDE_LENGTH, 0f);
        mSlideInAnim.setPropertyName("translationY");
        break;
      case SLIDE_IN_TYPE_FROM_RIGHT:
        mSlideInAnim.setFloatValues(DEFAULT_SLIDE_LENGTH + 0f, 0f);
        mSlideInAnim.setPropertyName("translationX");
        break;
      case SLIDE_IN_TYPE_FROM_BOTTOM:
        mSlideInAnim.setFloatValues(DEFAULT_SLIDE_LENGTH + 0f, 0f);
        mSlideInAnim.setPropertyName("translationY");
        break;
    }
    // Clears earlier listeners first. Without this, each `showAtLocation` call would add another
    // listener and post another dismiss message.
    mSlideInAnim.removeAllListeners();
    mSlideInAnim.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animator) {

      }

      @Override
      public void onAnimationEnd(Animator animator) {

        if (mIsShowContentArrow) {
          addContentAnimation();
        }
        // Schedules the auto-dismiss 3000 ms after the slide-in ends. This listener is on the
        // slide-in animator only, so a bubble shown without `setSlideInType` never dismisses
        // itself.
        handler.sendEmptyMessageDelayed(1, 3000);
      }

      @Override
      public void onAnimationCancel(Animator animator) {

      }

      @Override
      public void onAnimationRepeat(Animator animator) {

      }
    });
  }

  /**
   * Read by `setShowText`, `calcAllSizes`, `applyTheme` and `addContentAnimation`, so it must be
   * set before the text.
   */
  public GuideFloatView setTextOrientation(boolean isVertical) {
    this.mIsTextVertical = isVertical;
    return this;
  }

  /**
   * Nudges the pointer 3 dp left for horizontal text or 3 dp down for vertical text.
   */
  private void addContentAnimation() {
    int toX = 0, toY = 0;
    if (mIsTextVertical) {
      toY = ScreenUtils.dp2Px(mContext, 3f);
    } else {
      toX = -1 * ScreenUtils.dp2Px(mContext, 3f);
    }
    // A repeat count of 5 with REVERSE gives 6 passes of 400 ms, 2.4 s in all. The even number of
    // passes ends with the pointer back at its start.
    TranslateAnimation anim = new TranslateAnimation(0, toX, 0, toY);
    anim.setDuration(400);
    anim.setRepeatMode(Animation.REVERSE);
    anim.setRepeatCount(5);
    if (mIsTextVertical) {
      mIvContentArrowBottom.startAnimation(anim);
    } else {
      mIvContentArrowLeft.startAnimation(anim);
    }
  }

  /**
   * Start sliding animation
   */
  private void startSlideInAnim() {
    // Does nothing when no in-animator was added, so the bubble then appears at once.
    if (mAnimListIn != null && mAnimListIn.size() > 0) {
      AnimatorSet animatorSetIn = new AnimatorSet();
      animatorSetIn.setDuration(mDuration);
      animatorSetIn.playTogether(mAnimListIn);
      animatorSetIn.start();
    }
  }

  /**
   * Calculate the display location of the window
   */
  private void calcShowLocation(int x, int y) {
    // Turns the anchor point into the bubble's top-left corner. For TOP_LEFT at density 2,
    // padding_10 is 20 px and arrow_width 24 px, so mRealX = x - 32 and the arrow's centre sits
    // over x.
    switch (mArrowLocation) {
      case ARROW_LOCATION_TOP_LEFT:
        mRealY = y;
        //Offset by the padding, and then subtract half of the arrow width
        mRealX = x - padding_10 - arrow_width / 2;
        // Show the top arrow, aligned to the start
        mRlTopArrowLayout.setVisibility(VISIBLE);
        mRlTopArrowLayout.setGravity(Gravity.START);
        break;
      case ARROW_LOCATION_TOP_CENTER:
        mRealY = y;
        // Centres the bubble on x. For example, with content_width 200 the left edge is at x -
        // 100.
        mRealX = x - content_width / 2 + 0;
        mRlTopArrowLayout.setVisibility(VISIBLE);
        mRlTopArrowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        break;
      case ARROW_LOCATION_TOP_RIGHT:
        mRealY = y;
        mRealX = x - (content_width - padding_10 - arrow_width / 2);
        mRlTopArrowLayout.setVisibility(VISIBLE);
        mRlTopArrowLayout.setGravity(Gravity.END);
        break;
      case ARROW_LOCATION_BOTTOM_LEFT:
        // Bottom arrows put the bubble above the point, so its body plus arrow height ends at y.
        mRealY = y - content_height - arrow_height;
        mRealX = x - padding_10 - arrow_width / 2;
        mRlBottomArrowLayout.setVisibility(VISIBLE);
        mRlBottomArrowLayout.setGravity(Gravity.START);
        break;
      case ARROW_LOCATION_BOTTOM_CENTER:
        mRealY = y - content_height - arrow_height;
        mRealX = x - content_width / 2 + 0;
        mRlBottomArrowLayout.setVisibility(VISIBLE);
        mRlBottomArrowLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        break;
      case ARROW_LOCATION_BOTTOM_RIGHT:
        mRealY = y - content_height - arrow_height;
        mRealX = x - (content_width - padding_10 - arrow_width / 2);
        mRlBottomArrowLayout.setVisibility(VISIBLE);
        mRlBottomArrowLayout.setGravity(Gravity.END);
        break;
      // Uses the point as the top-left corner unchanged and leaves both arrow containers as they
      // are.
      case ARROW_LOCATION_GONE:
        mRealY = y;
        mRealX = x;
        break;
    }
  }

  /**
   * Calculate the content width and height from the text
   */
  private void calcAllSizes() {
    // Text size 14 dp converted to pixels. Measurement uses this fixed size, not the TextView's
    // own size.
    int textsize = ScreenUtils.dp2Px(mContext, 14);
    // Removes the line breaks setShowText inserts for vertical text; vertical text is then measured
    // one character per line, as wide as its widest character.
    String text = mTvContent.getText().toString().replace("\n", "");
    // Vertical example: for "abc", the width is the widest single character plus 2 × padding, and
    // the height is three line heights plus 2 × padding. Empty text takes the horizontal branch.
    if (mIsTextVertical && text.length() > 0) {
      content_width = 0;
      for (int i = 0; i < text.length(); i++) {
        content_width = Math.max(content_width, StrUtils.getTextWidth(textsize, String.valueOf(text.charAt(i))));
      }
      content_width += padding_10 * 2;
      content_height = StrUtils.getTextHeight(textsize, text) * text.length() + padding_10 * 2;
    } else {
      content_width = StrUtils.getTextWidth(textsize, text) + padding_10 * 2;
      content_height = StrUtils.getTextHeight(textsize, text) + padding_10 * 2;
    }

    // Extra width for the pointer is added only for horizontal text, because that pointer sits
    // beside the text.
    if (mIsShowContentArrow && !mIsTextVertical) {
      content_width += content_arrow_width;
    }
  }

  /**
   * Picks day and night drawables and text colours through ThemeUtility. With the pointer on, only
   * the image for the current orientation is shown.
   */
  private void applyTheme() {
    if (mIsShowContentArrow) {
      ThemeUtility.setTextViewColor(mTvContent, R.color.Blk_11, R.color.Blk_11_night);
      if (mIsTextVertical) {
        mIvContentArrowBottom.setVisibility(View.VISIBLE);
        ThemeUtility.setDrawableBackground(mContentLayout,
            R.drawable.guide_window_halfround_bg_bottom,
            R.drawable.guide_window_halfround_bg_bottom_night);
        ThemeUtility.setDrawableBackground(mIvContentArrowBottom,
            R.drawable.guide_window_content_arrow_bottom,
            R.drawable.guide_window_content_arrow_bottom_night);
      } else {
        mIvContentArrowLeft.setVisibility(View.VISIBLE);
        ThemeUtility.setDrawableBackground(mContentLayout, R.drawable.guide_window_halfround_bg,
            R.drawable.guide_window_halfround_bg_night);
        ThemeUtility.setDrawableBackground(mIvContentArrowLeft,
            R.drawable.guide_window_content_arrow_left,
            R.drawable.guide_window_content_arrow_left_night);
      }
    } else {
      mIvContentArrowBottom.setVisibility(View.GONE);
      mIvContentArrowLeft.setVisibility(View.GONE);
      ThemeUtility.setDrawableBackground(mContentLayout, R.drawable.guide_window_bg,
          R.drawable.guide_window_bg_night);
      ThemeUtility.setTextViewColor(mTvContent, R.color.Blk_1, R.color.Blk_1_night);
      ThemeUtility.setDrawableBackground(mTopArrow, R.drawable.guide_window_arrow,
          R.drawable.guide_window_arrow_night);
      ThemeUtility.setDrawableBackground(mBottomArrow, R.drawable.guide_window_arrow_bottom,
          R.drawable.guide_window_arrow_bottom_night);
    }
  }

  /**
   * Show the popup window to start the animation
   */
  public void showAtLocation(int x, int y) {
    // The order matters: sizes first, because `calcShowLocation` reads content_width and
    // content_height, then position, theme and animation.
    setVisibility(View.VISIBLE);
    calcAllSizes();
    calcShowLocation(x, y);
    setX(mRealX);
    setY(mRealY);
    applyTheme();
    LogUtils.d("GuideFloatWindow",
        "padd = " + padding_10 + ", contentWidth = " + content_width + ", height = "
            + content_height + ", arrowWidth = " + arrow_width + ", height = "
            + arrow_height + ", x = " + x + ", y = " + y
            + ", rx = " + mRealX + ", ry = " + mRealY);
    setVisibility(VISIBLE);
    //Start animation
    setSlideInAnim();
    startSlideInAnim();
    setSlideOutAnim();
  }

  /**
   * Dismiss the popup window with animation
   */
  public void dismiss() {

    // With out-animators, the view is hidden only when the set ends. Otherwise it is hidden at
    // once. Pending handler messages are not removed here.
    if (mAnimListOut != null && mAnimListOut.size() > 0) {
      AnimatorSet animatorSetOut = new AnimatorSet();
      animatorSetOut.setDuration(mDuration);
      animatorSetOut.addListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          setVisibility(View.GONE);
        }
      });
      animatorSetOut.playTogether(mAnimListOut);
      animatorSetOut.start();
    } else {
      setVisibility(View.GONE);
    }
  }

  /**
   * Hides the bubble at once and removes any pending auto-dismiss, so `dismiss` will not run
   * later.
   */
  public void directDismiss() {
    setVisibility(View.GONE);
    handler.removeMessages(1);
  }

  /**
   * Set the arrow position
   */
  public GuideFloatView setArrowLocation(int location) {
    this.mArrowLocation = location;
    return this;
  }

  /**
   * Set slide-in type
   *
   * @param type the slide-in type
   */
  public GuideFloatView setSlideInType(int type) {
    // Adds the slide-in animator to the in-list on the first call. The type is read later by
    // `setSlideInAnim` during `showAtLocation`.
    this.mSlideInType = type;
    if (!mAnimListIn.contains(mSlideInAnim)) {
      mAnimListIn.add(mSlideInAnim);
    }
    return this;
  }

  public GuideFloatView setSlideOutType(int type) {
    this.mSlideOutType = type;
    if (!mAnimListOut.contains(mSlideOutAnim)) {
      mAnimListOut.add(mSlideOutAnim);
    }
    return this;
  }

  /**
   * Set the slide-in interpolator: overshoot (bounce) or accelerate-decelerate
   *
   * @param isNeed whether the overshoot interpolator is used
   */
  public GuideFloatView setNeedOvershootInterpolator(boolean isNeed) {
    // Affects only the slide-in animator. The alpha and slide-out animators keep their default
    // interpolator.
    if (isNeed) {
      mSlideInAnim.setInterpolator(new OvershootInterpolator());
    } else {
      mSlideInAnim.setInterpolator(new AccelerateDecelerateInterpolator());
    }
    return this;
  }

  /**
   * Add the alpha animation when showing
   */
  public GuideFloatView addAlphaIn() {
    if (!mAnimListIn.contains(mAlphaInAnim)) {
      mAnimListIn.add(mAlphaInAnim);
    }
    return this;
  }

  /**
   * Add the alpha animation when dismissing
   */
  public GuideFloatView addAlphaOut() {
    if (!mAnimListOut.contains(mAlphaOutAnim)) {
      mAnimListOut.add(mAlphaOutAnim);
    }
    return this;
  }

  /**
   * Set the popup window to display text
   */
  public GuideFloatView setShowText(String text) {
    // `mIsTextVertical` is read at call time, so `setTextOrientation` must be called first. In
    // vertical mode `text` must be non-null, because its length is read.
    if (mTvContent != null) {
      // Puts one character on each line. For example, "abc" becomes "a\nb\nc", with no trailing
      // break.
      if (mIsTextVertical) {
        StringBuilder sb = new StringBuilder();
        int len = text.length();
        for (int i = 0; i < len; i++) {
          sb.append(text.charAt(i));
          if (i != (len - 1)) {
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

  public GuideFloatView setmOnDismissListener(
      OnDismissListener mOnDismissListener) {
    this.mOnDismissListener = mOnDismissListener;
    return this;
  }

  public GuideFloatView setWindowInfo(ApiBeans.RemindBubble.Bubble bubble) {
    this.bubble = bubble;
    return this;
  }

  public interface OnDismissListener {

    void onDismiss(ApiBeans.RemindBubble.Bubble bubble);
  }
}
