/*
 * Shows a promotional float built from server-supplied FloatData: once the background image has
 * loaded, a thin strip slides up from the bottom, it can expand into a full panel, and it slides
 * back down when closed. setShowData starts this chain through Glide's ready callback. Three
 * ObjectAnimators share two listeners: an update listener writes each animated value into the
 * strip's top margin, and an end listener moves mMode from HIDE through MIN and SHOW to CLOSE,
 * with ANIM set while an animation runs. The go button opens the timeline, after a login if
 * needed. The close button and closeView take the hide path, which notifies a one-shot listener.
 */
package com.sohu.kan.views.floatview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.CeilImageView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_bi.snsbi.SnsBiFeedDetailAgent;
import com.sohu.kan.sns_requests.ApiRequest;

public class FloatView extends RelativeLayout implements View.OnClickListener {
    private BaseActivity activity;
    private RelativeLayout mLayoutShow;
    private ImageView mLayoutUp;
    private TextView mBtnGo;
    private CeilImageView mImgViewBk;
    private ImageView mBtnClose;
    private ApiBeans.FloatData data;

    public static final int MODE_HIDE = 0;   //0:未显示
    public static final int MODE_MIN = 1;   //1：显示收起条
    public static final int MODE_SHOW = 2;   //2：完全展开
    public static final int MODE_CLOSE = 3;  //3:已关闭
    public static final int MODE_ANIM = 4;  //4:动画中
    /**
     * This field is public, and refreshMode is the normal writer; writing it directly skips the
     * feedback request and timestamp bookkeeping done there.
     */
    public int mMode = MODE_HIDE;

    public boolean isShow(){
        // True for MIN, SHOW and ANIM. ANIM also covers the slide-down, so the view still counts
        // as shown while it hides.
        return mMode!=MODE_HIDE&&mMode!=MODE_CLOSE;
    }
    /*********************************
     ** 普通动画
     **************************/
    private int lineHeight;
    private int mainHeight;
    private ObjectAnimator mAnimShowUp;
    private ObjectAnimator mAnimShowMain;
    private ObjectAnimator mAnimHideMain;
    /**
     * Wall-clock millis at which the current animation started, or -1 while resting; refreshMode
     * keeps it up to date.
     */
    private long mAniStartTime = -1;

    private DecelerateInterpolator easeOut = new DecelerateInterpolator();
    private AccelerateInterpolator easeIn = new AccelerateInterpolator();

    protected final <T> T findSpecificViewById(int id) {
        return (T) findViewById(id);
    }

    public FloatView(Context context) {
        super(context);
        init();
    }

    public FloatView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setActivity(BaseActivity activity){
        this.activity = activity;
    }

    /********************************
     **** init
     *************/
    private void init() {
        // Both the strip and the panel start INVISIBLE, so nothing appears until the image has
        // loaded and the slide-up begins.
        LayoutInflater.from(getContext()).inflate(R.layout.include_float_view, this);
        mLayoutShow = findSpecificViewById(R.id.floatview_layout_show);
        mLayoutUp = findSpecificViewById(R.id.floatview_btn_show);
        mLayoutShow.setVisibility(INVISIBLE);
        mLayoutUp.setVisibility(INVISIBLE);

        mImgViewBk = findSpecificViewById(R.id.floatview_imgView_bk);
        mBtnGo = findSpecificViewById(R.id.floatview_btn_go);
        mBtnClose = findSpecificViewById(R.id.floatview_btn_close);

        ThemeUtility.setImageViewSrc(mBtnClose,R.drawable.sel_float_close_light, R.drawable.sel_float_close_night);
        ThemeUtility.setImageViewSrc(mLayoutUp,R.drawable.sel_float_up_light, R.drawable.sel_float_up_night);
        ThemeUtility.setColorBackground(mLayoutUp, R.color.white, R.color.Blk_11_night);

        mLayoutUp.setOnClickListener(this);
        mBtnGo.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
        mBtnGo.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mBtnGo.setAlpha(0.3f);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        mBtnGo.setAlpha(1f);
                        break;
                }
                // Returning false leaves the touch unconsumed, so the button's click listener
                // still fires after the alpha feedback.
                return false;
            }
        });

        // At density 2, lineHeight is about 46 px and mainHeight 288 px. The strip is placed by
        // top margin inside a view that onAttachedToWindow sizes to mainHeight.
        lineHeight = ScreenUtils.dp2Px(getContext(), 23.04F);
        mainHeight = ScreenUtils.dp2Px(getContext(), 144F);
        ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The values are ints from setIntValues; re-setting the params after changing
                // topMargin triggers the relayout that moves the strip.
                int height = (int) valueAnimator.getAnimatedValue();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLayoutUp.getLayoutParams();
                layoutParams.topMargin = height;
                mLayoutUp.setLayoutParams(layoutParams);
            }
        };

        Animator.AnimatorListener animatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                if (animator == mAnimShowUp) {
                    // A cancel from hideMainView also lands here. The mode is already CLOSE by
                    // then, so the strip neither returns to MIN nor schedules the auto-expand.
                    if (mMode == MODE_CLOSE) {
                        return;
                    }
                    refreshMode(MODE_MIN);
                    // A period of -1 turns auto-expand off; otherwise the panel opens by itself
                    // period ms after the strip settles, unless closeView or detaching removes the
                    // callback first.
                    if(data!=null&&data.period!=-1){
                        postDelayed(showMainViewDelayed, data.period);
                    }
                } else if (animator == mAnimShowMain) {
                    if (mMode == MODE_CLOSE) {
                        return;
                    }
                    // Entering SHOW through refreshMode sends the display feedback request.
                    refreshMode(MODE_SHOW);
                } else if (animator == mAnimHideMain) {
                    // Finishes the hide: both views go GONE, and the close listener is called
                    // once, then cleared so it cannot fire again.
                    refreshMode(MODE_CLOSE);
                    mLayoutUp.setVisibility(GONE);
                    mLayoutShow.setVisibility(GONE);
                    if(mListener!=null){
                        mListener.onHideAnimend();
                        mListener = null;
                    }
                }
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // Every start, including the slide-down, sets ANIM. Only the strip is visible
                // during the slide-up; only the panel is visible during the other two animations.
                refreshMode(MODE_ANIM);
                mLayoutUp.setVisibility(animator == mAnimShowUp ? VISIBLE : INVISIBLE);
                mLayoutShow.setVisibility(animator == mAnimShowUp ? INVISIBLE : VISIBLE);
            }
        };

        mAnimShowUp = new ObjectAnimator();
        mAnimShowUp.setTarget(mLayoutUp);
        mAnimShowUp.setInterpolator(easeOut);
        // With the sample numbers this runs from 288 to 242: the strip rises by its own height, so
        // its full 46 px shows at the bottom edge.
        mAnimShowUp.setIntValues(mainHeight, mainHeight - lineHeight);
        mAnimShowUp.setDuration(200);
        mAnimShowUp.setPropertyName("height");
        mAnimShowUp.addUpdateListener(updateListener);
        mAnimShowUp.addListener(animatorListener);

        mAnimShowMain = new ObjectAnimator();
        mAnimShowMain.setTarget(mLayoutUp);
        mAnimShowMain.setInterpolator(easeOut);
        // From 242 to -46: the strip moves from the bottom edge to just above the top, out of the
        // view's bounds, while the panel is visible.
        mAnimShowMain.setIntValues(mainHeight - lineHeight, -lineHeight);
        mAnimShowMain.setDuration(300);
        mAnimShowMain.setPropertyName("height");
        mAnimShowMain.addUpdateListener(updateListener);
        mAnimShowMain.addListener(animatorListener);

        mAnimHideMain = new ObjectAnimator();
        mAnimHideMain.setTarget(mLayoutUp);
        mAnimHideMain.setInterpolator(easeIn);
        // From -46 back to 288, which pushes the strip below the view's bottom edge.
        mAnimHideMain.setIntValues(-lineHeight, mainHeight);
        mAnimHideMain.setDuration(200);
        mAnimHideMain.setPropertyName("height");
        mAnimHideMain.addUpdateListener(updateListener);
        mAnimHideMain.addListener(animatorListener);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Sets this view's height to the panel height, so the margin values above put the strip at
        // its bottom edge.
        getLayoutParams().height = mainHeight;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.floatview_btn_show:
                showMainView();
                break;
            case R.id.floatview_btn_go:
                // Until setActivity has been called, the go button does nothing.
                if(activity!=null){
                    SnsBiFeedDetailAgent.float_click(activity, Global.getPassportId(), Global.getCid());
                    // Logged-in users go straight to the timeline and the current activity closes
                    // through goBack. Other users get a full-screen login whose callback does the
                    // same afterwards.
                    if(Global.isLoginSns()){
                        ActivityModel.toTimeline(activity);
                        activity.goBack();
                    }else {
                        LoginDataManager.getInstance().gotoFullScreenLogin(getContext(), new LoginDataManager.CallBackListener(){
                            @Override
                            public void onNewsCallBack() {
                                super.onNewsCallBack();
                                ActivityModel.toTimeline(activity);
                                activity.goBack();
                            }
                        });
                    }
                }
                break;
            case R.id.floatview_btn_close:
                hideMainView();
                break;
        }
    }

    /**
     * Posted once the strip has appeared. The MIN check in showMainView makes it a no-op if the
     * mode has changed in the meantime.
     */
    private Runnable showMainViewDelayed = new Runnable() {
        @Override
        public void run() {
            showMainView();
        }
    };

    /********************************
     **** animation
     *************/

    public void refreshMode(int mode){
        switch (mode){
            case MODE_SHOW:
                // MODE_SHOW has no break: after reporting the display it falls through and clears
                // the start time, like the other resting modes.
                if(data!=null){
                    ApiRequest.floatFeedback(data.activity_id, data.release_strategy_id, data.interval_index,null);
                }
            case MODE_HIDE:
            case MODE_MIN:
            case MODE_CLOSE:
                mAniStartTime = -1;
                break;
            case MODE_ANIM:
                mAniStartTime = System.currentTimeMillis();
                break;
            default:
                // Any unknown value is stored as MODE_HIDE.
                mode = MODE_HIDE;
                break;
        }
        mMode = mode;
    }

    public boolean isRunAnimation(){
        return mMode == MODE_ANIM;
    }

    public void closeView(){
        closeView(null);
    }

    private onHideAnimendListener mListener;
    public void closeView(onHideAnimendListener listener){
        // The listener is kept until the hide completes. A later closeView replaces it, so only
        // the last caller is notified.
        mListener = listener;
        // Removes a pending auto-expand so it cannot reopen the panel during or after the close.
        removeCallbacks(showMainViewDelayed);
        hideMainView();
    }

    public void setShowData(ApiBeans.FloatData data) {
        // Null data is ignored, which leaves any earlier data and the current mode unchanged.
        if (data != null) {
            this.data = data;
            mBtnGo.setText(data.text);
            if(!TextUtils.isEmpty(data.font_color)){
                // font_color must be in a form Color.parseColor accepts, such as #RRGGBB; a string
                // it cannot parse throws IllegalArgumentException.
                mBtnGo.setTextColor(Color.parseColor(data.font_color));
            }
            Glide.with(getContext())
                    .load(data.image_url)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object s, Target<Drawable> target, boolean b) {
                            // Returning false leaves the failure to Glide. The strip then never
                            // appears, because only onResourceReady starts it.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable glideDrawable, Object s, Target<Drawable> target, DataSource dataSource, boolean b1) {
                            // Glide still puts the drawable into mImgViewBk, since this callback
                            // returns false. The strip starts 500 ms later unless the view was
                            // closed in the meantime.
                            mImgViewBk.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if(mMode != MODE_CLOSE){
                                        showMinLine(data.period);
                                    }
                                }
                            },500);
                            return false;
                        }
                    })
                    .dontAnimate()
                    .override(Global.screenWidth, mainHeight)
                    .centerCrop()
                    .into(mImgViewBk);
        }
    }

    private void showMinLine(int dt) {
        // Only a view still in HIDE slides the strip up, so calling setShowData again after the
        // strip has appeared does not restart it.
        if (mMode==MODE_HIDE) {
            mAnimShowUp.start();
        }
    }

    public void showMainView() {
        // Expands only from the resting strip. A tap or the delayed callback that arrives during
        // any animation (mode ANIM) is ignored.
        if (mMode == MODE_MIN) {
            mAnimShowMain.start();
        }
    }

    private void hideMainView() {
        // When the panel is not fully shown (hidden, strip only, or mid-animation), there is no
        // hide animation: the strip and panel are hidden at once and the mode goes straight to CLOSE.
        if(mMode!=MODE_SHOW){
            mLayoutUp.setVisibility(GONE);
            mLayoutShow.setVisibility(GONE);
            // CLOSE is set before the cancels, so the end callbacks they fire return early instead
            // of restoring MIN or SHOW.
            refreshMode(MODE_CLOSE);
            mAnimShowUp.cancel();
            mAnimShowMain.cancel();
            // If a slide-down is running, end() jumps it to its last frame, and its end callback
            // notifies the listener. Otherwise the listener is called here, so this branch still
            // reports completion.
            if(mAnimHideMain.isStarted()){
                mAnimHideMain.end();
            }else if(mListener!=null){
                mListener.onHideAnimend();
                mListener = null;
            }
        }else {
            // onAnimationStart at once replaces this CLOSE with ANIM. A second close during the
            // slide-down therefore takes the branch above and finishes the animation immediately.
            refreshMode(MODE_CLOSE);
            mAnimHideMain.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending auto-expand so it cannot run on a detached view.
        removeCallbacks(showMainViewDelayed);
        super.onDetachedFromWindow();
    }

    public interface onHideAnimendListener {
        void onHideAnimend();
    }
}
