/*
 * Shows a server-configured promotional cover above the timeline: an image, a dim shadow, an
 * optional tap hotspot and close controls, in one of four display modes. The constructor inflates
 * the view stub and looks up the views. initUI(data) must run before show(): it parses the
 * hotspot, wires the click listeners, moves the layout into the activity's content view, sizes the
 * views for the mode and starts the Glide image load. When the image is ready, a one-second
 * countdown Runnable starts on mHandler and dismisses the cover at zero. Clicks and the countdown
 * report an event code through activityFeedBack, and an animated dismissal ends in releaseContent,
 * which resets the window and hands control back to the fragment.
 */
package com.sohu.kan.controllers.redpacket;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.GifImageView;
import com.sohu.kan.common.view.loading.CubicBezierInterpolator;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.fragments.TimelineFragment;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.snsbridge.StringUtils;

public class ActivitiesHolder extends ViewHolders.Basic implements View.OnClickListener {

    /**
     * Container looked up as R.id.rl_redPacket. The inflated layout is moved out of it into
     * excludeTableParent when it has any children.
     */
    public ViewGroup includeTableParent;
    /**
     * The activity's android.R.id.content view. initUI places the layout here in every mode, so
     * the cover sits above the whole screen content.
     */
    public ViewGroup excludeTableParent;

    /**
     * Values of CoverData.displayType. dismissByAnimation and show switch on the same values as
     * literals 1 to 4, so any change here must be made there too.
     */
    private final static int EXCLUDE_TAB_FULL_SCREEN = 1;
    private final static int INCLUDE_TAB_FULL_SCREEN = 2;
    private final static int EXCLUDE_TAB_DIALOG_SCREEN = 3;
    private final static int INCLUDE_TAB_DIALOG_SCREEN = 4;

    /**
     * Full-area dimming view. Its alpha is set by setShadow and animated by the dialog show and
     * dismiss animators, and tapping it closes the cover only when closeByCover is 1.
     */
    public View shadow;
    public GifImageView iv_main;
    private RelativeLayout rl_button;
    public View button;// 按键
    private RelativeLayout mRlClose;
    private TextView mTvCloseTime;
    private TextView mTvClose;
    private ImageView mImgOldClose;
    /**
     * Seconds left on the close countdown. initListener seeds it from data.duration and
     * mCloseRunnable decrements it once per second.
     */
    private int mCurCloseTime;
    /**
     * Glide listener built in initListener. It is shared by all four initUI branches so that the
     * countdown starts only after the image has finished loading.
     */
    private RequestListener<Drawable> mImgRequestListener;
    /**
     * Load indicator shown by initUI before the image request. The listener treats "still visible"
     * as "countdown not started yet", so the countdown starts at most once per load.
     */
    private LoadingViewSns loading;
    private View animationView;
    public TimelineFragment mTimelineFragment;
    private Activity mContext;
    private Handler mHandler;
    /**
     * Cover currently shown. Set by initListener and nulled by dismiss and releaseContent; click
     * feedback and the countdown's final report check it for null.
     */
    private ApiBeans.SnsGuideData.CoverData data;
    /**
     * Parent of the newer close controls (timerCloseLayout with its timerClose text, and
     * simpleClose). Only one child is made visible at a time, by showNewTimerCloseLayout or
     * showNewSimpleCloseLayout.
     */
    private View timerCloseControlLayout;
    private View timerCloseLayout;
    private TextView timerClose;
    private View simpleClose;

    /**
     * The fragment's activity must already contain R.id.rl_redPacket, android.R.id.content and an
     * uninflated R.id.view_stub. ViewStub.inflate replaces the stub in the hierarchy, so a second
     * holder on the same activity would not find it.
     */
    public ActivitiesHolder(TimelineFragment fgt) {
        mTimelineFragment = fgt;
        mContext = fgt.getActivity();
        mHandler = new Handler();
        includeTableParent = (RelativeLayout) mContext.findViewById(R.id.rl_redPacket);
        excludeTableParent = (ViewGroup) mContext.findViewById(android.R.id.content);
        ViewStub viewStub = (ViewStub) mContext.findViewById(R.id.view_stub);
        layout = viewStub.inflate();
        findViews();
    }

    /**
     * Stores data and arms the click targets. The shadow reacts to taps only if closeByCover is 1,
     * and the old close views only if closeByButton is 1. Listeners are set to null otherwise so
     * that earlier covers cannot leave them active. The image and hotspot button always get
     * listeners; onClick decides what those taps do.
     */
    private void initListener(final ApiBeans.SnsGuideData.CoverData data){
        if (data != null){
            this.data = data;
            mCurCloseTime = data.duration;

            if (data.closeByCover == 1){
                shadow.setOnClickListener(this);
            }else {
                shadow.setOnClickListener(null);
            }
            if (data.closeByButton == 1){
                mRlClose.setOnClickListener(this);
                mImgOldClose.setOnClickListener(this);
            }else {
                mRlClose.setOnClickListener(null);
                mImgOldClose.setOnClickListener(null);
            }

            iv_main.setOnClickListener(this);
            button.setOnClickListener(this);

            // Both callbacks return false, so Glide still applies the loaded drawable or the error
            // drawable to iv_main itself.
            mImgRequestListener = new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    // 如果图片加载失败，不显示关闭倒计时
                    if (loading != null && loading.getVisibility() == View.VISIBLE) {
                        loading.setVisibility(View.INVISIBLE);
                    }

                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // 如果图片load结束，显示关闭倒计时
                    if (loading != null && loading.getVisibility() == View.VISIBLE) {
                        loading.setVisibility(View.INVISIBLE);

                        // Here data is the captured parameter, while ActivitiesHolder.this.data is
                        // null once the cover has been dismissed. A late load therefore does not
                        // start a countdown. Example: duration 5 and closeByButton 1 posts the
                        // first tick 1 s after the image appears.
                        if (ActivitiesHolder.this.data != null && data.closeByButton == 1 && data.duration > 0) {
                            mHandler.postDelayed(mCloseRunnable, 1000);
                        }
                    }

                    return false;
                }
            };
        }
    }

    /**
     * Looks up the views inside the inflated layout. simpleClose and timerCloseLayout are always
     * clickable, while rl_close and iv_old_close are armed per cover in initListener.
     */
    public void findViews() {
        iv_main = (GifImageView) findView(R.id.iv_main);
        mRlClose = (RelativeLayout) findView(R.id.rl_close);
        mTvCloseTime = (TextView) findView(R.id.tv_close_time);
        mTvClose = (TextView) findView(R.id.tv_close);
        mImgOldClose = (ImageView) findView(R.id.iv_old_close);
        shadow = (View) findViewById(R.id.shadow);
        // ARGB colour with alpha 0x66 (about 40 %), so the shadow only dims what lies beneath it.
        shadow.setBackgroundColor(Color.parseColor("#66000000"));
        button = (View) findView(R.id.button);
        rl_button = (RelativeLayout) findView(R.id.rl_button);
        loading = (LoadingViewSns) findView(R.id.activity_loading);
        animationView = (View)findView(R.id.animationView);
        timerCloseControlLayout = findViewById(R.id.timerCloseControlLayout);
        timerCloseLayout = findViewById(R.id.timerCloseLayout);
        timerClose = (TextView) findViewById(R.id.timerClose);
        simpleClose = findViewById(R.id.simpleClose);
        simpleClose.setOnClickListener(this);
        timerCloseLayout.setOnClickListener(this);
    }

    /**
     * Order matters. initClickableRect fills data.pos before the per-mode init calls initButton.
     * initListener builds mImgRequestListener before Glide uses it. The loader is made visible
     * before the request so that the listener's visibility check passes. A displayType outside 1
     * to 4 arms the listeners but sizes and loads nothing.
     */
    public void initUI(final ApiBeans.SnsGuideData.CoverData data){
        if (data != null){
            initClickableRect(data);
            initListener(data);

            loading.setVisibility(View.VISIBLE);
            switch (data.displayType){
                case EXCLUDE_TAB_FULL_SCREEN:
                    // Full-screen modes hide the status bar. dismiss and releaseContent clear this
                    // flag again.
                    mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    if (includeTableParent.getChildCount() > 0) {
                        includeTableParent.removeView(layout);
                        excludeTableParent.addView(layout);
                    }
                    initExcludeTabFullScreen(data);

                    if (mContext != null && !mContext.isFinishing()) {
                        // A themed placeholder is shown at once. If the download fails, Glide's
                        // error drawable replaces it with the same fallback.
                        iv_main.setImageDrawable(ThemeUtility.getDrawable(R.drawable.Blk_6, R.drawable.Blk_6_night));
                        Glide.with(mContext).load(data.imgUrl).error(ThemeUtility.getDrawable(R.drawable.Blk_6, R.drawable.Blk_6_night))
                                .diskCacheStrategy(DiskCacheStrategy.DATA).listener(mImgRequestListener).into(iv_main);
                    }
                    break;
                case INCLUDE_TAB_FULL_SCREEN:
                    mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);

                    if (includeTableParent.getChildCount() > 0) {
                        includeTableParent.removeView(layout);
                        excludeTableParent.addView(layout);
                    }
                    initIncludeTabFullScreen(data);

                    if (mContext != null && !mContext.isFinishing()) {
                        iv_main.setImageDrawable(ThemeUtility.getDrawable(R.drawable.Blk_6, R.drawable.Blk_6_night));
                        Glide.with(mContext).load(data.imgUrl).error(ThemeUtility.getDrawable(R.drawable.Blk_6, R.drawable.Blk_6_night))
                                .diskCacheStrategy(DiskCacheStrategy.DATA).listener(mImgRequestListener).into(iv_main);
                    }

                    break;
                case EXCLUDE_TAB_DIALOG_SCREEN:

                    if (includeTableParent.getChildCount() > 0) {
                        includeTableParent.removeView(layout);
                        excludeTableParent.addView(layout);
                    }
                    initExcludeTabDialogScreen(data);

                    if (mContext != null && !mContext.isFinishing()) {
                        // Dialog modes use a rounded placeholder as the first image, but loading
                        // failures still fall back to the rectangular drawable.
                        iv_main.setImageDrawable(ThemeUtility.getDrawable(R.drawable.shape_rect_radius_6_light, R.drawable.shape_rect_radius_6_night));
                        Glide.with(mContext).load(data.imgUrl).error(ThemeUtility.getDrawable(R.drawable.Blk_6, R.drawable.Blk_6_night))
                                .diskCacheStrategy(DiskCacheStrategy.DATA).listener(mImgRequestListener).into(iv_main);
                    }
                    break;
                case INCLUDE_TAB_DIALOG_SCREEN:

                    if (includeTableParent.getChildCount() > 0) {
                        includeTableParent.removeView(layout);
                        excludeTableParent.addView(layout);
                    }
                    initIncludeTabDialogScreen(data);

                    if (mContext != null && !mContext.isFinishing()) {
                        iv_main.setImageDrawable(ThemeUtility.getDrawable(R.drawable.shape_rect_radius_6_light, R.drawable.shape_rect_radius_6_night));
                        Glide.with(mContext).load(data.imgUrl).error(ThemeUtility.getDrawable(R.drawable.Blk_6, R.drawable.Blk_6_night))
                                .diskCacheStrategy(DiskCacheStrategy.DATA).listener(mImgRequestListener).into(iv_main);
                    }
                    break;
            }
        }
    }

    /**
     * 解析遮罩
     */
    private void initClickableRect(ApiBeans.SnsGuideData.CoverData data) {
        // Parses clickPosition as four comma-separated fractions into data.pos (left, top, width,
        // height). Example: "0.1,0.5,0.8,0.2" gives {0.1, 0.5, 0.8, 0.2}. Empty text or any count
        // other than four leaves data.pos untouched. A non-numeric entry throws inside the try,
        // and data.pos is reset to null so that initButton hides the hotspot.
        try {
            if (!TextUtils.isEmpty(data.clickPosition)) {
                String[] temp = data.clickPosition.split(",");
                if (null != temp && temp.length == 4) {
                    data.pos = new float[4];
                    data.pos[0] = Float.parseFloat(temp[0]);
                    data.pos[1] = Float.parseFloat(temp[1]);
                    data.pos[2] = Float.parseFloat(temp[2]);
                    data.pos[3] = Float.parseFloat(temp[3]);
                    // isImgClickedForJump comes from StringUtils.in with the marker "999" and the
                    // split entries. onClick reads this flag to decide whether tapping a
                    // full-screen image opens forwardUrl.
                    data.isImgClickedForJump = StringUtils.in("999", temp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            data.pos = null;
        }
    }

    /**
     * Newer close style without a countdown: a plain close button.
     */
    private void showNewSimpleCloseLayout() {
        timerCloseControlLayout.setVisibility(View.VISIBLE);
        simpleClose.setVisibility(View.VISIBLE);
        timerCloseLayout.setVisibility(View.GONE);
    }

    /**
     * Newer close style with a countdown; its timerClose text is updated on each tick by
     * mCloseRunnable.
     */
    private void showNewTimerCloseLayout() {
        timerCloseControlLayout.setVisibility(View.VISIBLE);
        timerCloseLayout.setVisibility(View.VISIBLE);
        simpleClose.setVisibility(View.GONE);
    }

    /**
     * Dialog over the tab bar area, with the shadow stopping above the tabs. The card is the
     * screen width minus 38 dp on each side, with a 3:4 aspect ratio, centred by an explicit top
     * margin. Example: screenWidth 1080 px at 3x density gives margins of 114 px, so width 852,
     * height 1136. With screenHeight 1920 the top margin is (1920 - 1136) / 2 = 392.
     */
    private void initExcludeTabDialogScreen(final ApiBeans.SnsGuideData.CoverData data) {
        iv_main.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl1.leftMargin = ScreenUtils.dp2Px(mContext, 38);
        rl1.rightMargin = ScreenUtils.dp2Px(mContext, 38);
        rl1.height = (Global.screenWidth - rl1.leftMargin - rl1.rightMargin) * 4 / 3;
        rl1.topMargin = (Global.screenHeight - rl1.height) / 2;
        iv_main.setLayoutParams(rl1);

        //按键(白条)布局，在该布局的居中位置
        RelativeLayout.LayoutParams rl4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl4.leftMargin = ScreenUtils.dp2Px(mContext, 38);
        rl4.rightMargin = ScreenUtils.dp2Px(mContext, 38);
        // The height reuses rl1's margins, which equal rl4's, so the hotspot container has exactly
        // the card's size. CENTER_VERTICAL lines it up with the card.
        rl4.height = (Global.screenWidth - rl1.leftMargin - rl1.rightMargin) * 4 / 3;
        rl4.addRule(RelativeLayout.CENTER_VERTICAL);
        rl_button.setLayoutParams(rl4);

        setShadow(data);

        //阴影布局 在tab栏之上
        RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl3.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.main_tab_height);
        shadow.setLayoutParams(rl3);

        // Both old close views start hidden; in this mode only the newer timer or simple close
        // controls are ever shown.
        mRlClose.setVisibility(View.INVISIBLE);
        mImgOldClose.setVisibility(View.INVISIBLE);

        if (data.closeByButton == 0) {
            timerCloseControlLayout.setVisibility(View.INVISIBLE);
        } else {
            // With a countdown, the newer timer control is shown. mRlClose is still sized and
            // given the start value but stays invisible.
            if (data.duration > 0) {
                showNewTimerCloseLayout();
                mImgOldClose.setVisibility(View.INVISIBLE);
                mRlClose.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rl2.rightMargin = ScreenUtils.dp2Px(mContext, 14);
                rl2.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_main);
                rl2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_main);
                rl2.topMargin = ScreenUtils.dp2Px(mContext, 14);
                rl2.height = ScreenUtils.dp2Px(mContext, 20);
                rl2.width = ScreenUtils.dp2Px(mContext, 48);
                mRlClose.setLayoutParams(rl2);
                mTvCloseTime.setText(String.valueOf(data.duration));
            } else {
                mImgOldClose.setVisibility(View.INVISIBLE);
                mRlClose.setVisibility(View.INVISIBLE);
                showNewSimpleCloseLayout();
                // The old close icon is themed and positioned here but left invisible;
                // showNewSimpleCloseLayout supplies the visible control.
                ThemeUtility.setDrawableBackground(mImgOldClose, R.drawable.iv_close_dialog_light, R.drawable.iv_close_dialog_night);
                RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) mImgOldClose.getLayoutParams();
                rl2.rightMargin = ScreenUtils.dp2Px(mContext, 26);
                rl2.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_main);
                rl2.topMargin = -ScreenUtils.dp2Px(mContext, 13);
            }
        }
        // initButton converts data.pos using only the left margin; the top and bottom arguments
        // are not read there.
        initButton(data, rl1.leftMargin, rl1.topMargin, rl1.bottomMargin);
        layout.requestLayout();
    }

    /**
     * The image fills the screen down to the tab bar height, and the hotspot is hidden. In
     * full-screen modes the image tap itself performs the jump when isImgClickedForJump is set.
     */
    private void initExcludeTabFullScreen(final ApiBeans.SnsGuideData.CoverData data) {
        iv_main.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl1.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.main_tab_height);
        iv_main.setLayoutParams(rl1);

        setShadow(data);

        //阴影布局 在tab栏之上
        RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl3.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.main_tab_height);
        shadow.setLayoutParams(rl3);

        if (data.closeByButton == 0) {
            mRlClose.setVisibility(View.INVISIBLE);
            mImgOldClose.setVisibility(View.INVISIBLE);
            timerCloseControlLayout.setVisibility(View.INVISIBLE);
        } else {
            // A positive duration shows the old countdown badge (52 x 22 dp) 14 dp inside the
            // image's top-right corner, starting at the full duration. Otherwise the old close
            // icon is shown.
            if (data.duration > 0) {
                mImgOldClose.setVisibility(View.INVISIBLE);
                mRlClose.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rl2.rightMargin = ScreenUtils.dp2Px(mContext, 14);
                rl2.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_main);
                rl2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_main);
                rl2.topMargin = ScreenUtils.dp2Px(mContext, 14);
                rl2.height = ScreenUtils.dp2Px(mContext, 22);
                rl2.width = ScreenUtils.dp2Px(mContext, 52);
                mRlClose.setLayoutParams(rl2);
                mTvCloseTime.setText(String.valueOf(data.duration));
            } else {
                mImgOldClose.setVisibility(View.VISIBLE);
                mRlClose.setVisibility(View.INVISIBLE);
                ThemeUtility.setDrawableBackground(mImgOldClose, R.drawable.iv_close_fullscreen_light, R.drawable.iv_close_fullscreen_night);
                RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) mImgOldClose.getLayoutParams();
                rl2.rightMargin = ScreenUtils.dp2Px(mContext, 12);
                rl2.topMargin = ScreenUtils.dp2Px(mContext, 16);
            }
        }

        rl_button.setVisibility(View.INVISIBLE);
        layout.requestLayout();
    }

    /**
     * Same 3:4 card as the tab-excluding dialog, but centred with CENTER_VERTICAL. The shadow
     * fills the whole area, including the tab bar. Unlike initExcludeTabDialogScreen, a positive
     * duration here shows the old mRlClose badge rather than the newer timer control.
     */
    private void initIncludeTabDialogScreen(final ApiBeans.SnsGuideData.CoverData data) {
        iv_main.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl1.leftMargin = ScreenUtils.dp2Px(mContext, 38);
        rl1.rightMargin = ScreenUtils.dp2Px(mContext, 38);
        rl1.height = (Global.screenWidth - rl1.leftMargin - rl1.rightMargin) * 4 / 3;
        rl1.addRule(RelativeLayout.CENTER_VERTICAL);
        iv_main.setLayoutParams(rl1);

        //按键(白条)布局，在该布局的居中位置
        RelativeLayout.LayoutParams rl4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl4.leftMargin = ScreenUtils.dp2Px(mContext, 38);
        rl4.rightMargin = ScreenUtils.dp2Px(mContext, 38);
        rl4.height = (Global.screenWidth - rl4.leftMargin - rl4.rightMargin) * 4 / 3;
        rl4.addRule(RelativeLayout.CENTER_VERTICAL);
        rl_button.setLayoutParams(rl4);

        //阴影布局
        RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        shadow.setLayoutParams(rl3);

        if (data.closeByButton == 0) {
            mRlClose.setVisibility(View.INVISIBLE);
            mImgOldClose.setVisibility(View.INVISIBLE);
            timerCloseControlLayout.setVisibility(View.INVISIBLE);
        } else {
            if (data.duration > 0) {
                mImgOldClose.setVisibility(View.INVISIBLE);
                mRlClose.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rl2.rightMargin = ScreenUtils.dp2Px(mContext, 14);
                rl2.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_main);
                rl2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_main);
                rl2.topMargin = ScreenUtils.dp2Px(mContext, 14);
                rl2.height = ScreenUtils.dp2Px(mContext, 20);
                rl2.width = ScreenUtils.dp2Px(mContext, 48);
                mRlClose.setLayoutParams(rl2);
                mTvCloseTime.setText(String.valueOf(data.duration));
            } else {
                mImgOldClose.setVisibility(View.INVISIBLE);
                mRlClose.setVisibility(View.INVISIBLE);
                showNewSimpleCloseLayout();
                ThemeUtility.setDrawableBackground(mImgOldClose, R.drawable.iv_close_dialog_light, R.drawable.iv_close_dialog_night);
                RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) mImgOldClose.getLayoutParams();
                rl2.rightMargin = ScreenUtils.dp2Px(mContext, 26);
                rl2.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_main);
                rl2.topMargin = -ScreenUtils.dp2Px(mContext, 13);
            }
        }

        initButton(data, rl1.leftMargin, rl1.topMargin, rl1.bottomMargin);
        layout.requestLayout();
    }

    /**
     * Full-screen modes show the shadow and content at full alpha straight away, because
     * showWithAnimationFor12 does not animate. Dialog modes start both at alpha 0 so that
     * showWithAnimationFor34 can fade them in. Other values leave the alpha unchanged.
     */
    private void setShadow(ApiBeans.SnsGuideData.CoverData data) {
        switch (data.displayType) {
            case EXCLUDE_TAB_FULL_SCREEN:
            case INCLUDE_TAB_FULL_SCREEN:
                shadow.setVisibility(View.VISIBLE);
                shadow.setAlpha(1f);
                animationView.setAlpha(1f);
                break;
            case EXCLUDE_TAB_DIALOG_SCREEN:
            case INCLUDE_TAB_DIALOG_SCREEN:
                shadow.setVisibility(View.VISIBLE);
                shadow.setAlpha(0f);
                animationView.setAlpha(0f);
                break;
            default:
                break;
        }
    }

    /**
     * The image fills the whole area, including the tab bar (bottom margin 0), and the shadow is
     * also full size. The close controls match initExcludeTabFullScreen apart from the old icon's
     * top margin of 17 dp instead of 16.
     */
    private void initIncludeTabFullScreen(final ApiBeans.SnsGuideData.CoverData data) {
        iv_main.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        rl1.bottomMargin = 0;
        iv_main.setLayoutParams(rl1);

        setShadow(data);

        //阴影布局 在tab栏之下
        RelativeLayout.LayoutParams rl3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        shadow.setLayoutParams(rl3);

        if (data.closeByButton == 0) {
            mRlClose.setVisibility(View.INVISIBLE);
            mImgOldClose.setVisibility(View.INVISIBLE);
            timerCloseControlLayout.setVisibility(View.INVISIBLE);
        } else {
            if (data.duration > 0) {
                mImgOldClose.setVisibility(View.INVISIBLE);
                mRlClose.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                rl2.rightMargin = ScreenUtils.dp2Px(mContext, 14);
                rl2.addRule(RelativeLayout.ALIGN_TOP, R.id.iv_main);
                rl2.addRule(RelativeLayout.ALIGN_RIGHT, R.id.iv_main);
                rl2.topMargin = ScreenUtils.dp2Px(mContext, 14);
                rl2.height = ScreenUtils.dp2Px(mContext, 22);
                rl2.width = ScreenUtils.dp2Px(mContext, 52);
                mRlClose.setLayoutParams(rl2);
                mTvCloseTime.setText(String.valueOf(data.duration));
            } else {
                mImgOldClose.setVisibility(View.VISIBLE);
                mRlClose.setVisibility(View.INVISIBLE);
                ThemeUtility.setDrawableBackground(mImgOldClose, R.drawable.iv_close_fullscreen_light, R.drawable.iv_close_fullscreen_night);
                RelativeLayout.LayoutParams rl2 = (RelativeLayout.LayoutParams) mImgOldClose.getLayoutParams();
                rl2.rightMargin = ScreenUtils.dp2Px(mContext, 12);
                rl2.topMargin = ScreenUtils.dp2Px(mContext, 17);
            }
        }

        rl_button.setVisibility(View.INVISIBLE);
        layout.requestLayout();
    }

    /**
     * Converts the fractional data.pos into pixels. Every value is multiplied by the card width,
     * screenWidth - 2 * mLeft, including top and height. Example: mLeft 114 and screenWidth 1080
     * give 852, so {0.1, 0.5, 0.8, 0.2} becomes left 85, top 426, width 681, height 170. The
     * params are edited in place, and the caller's layout.requestLayout() applies them.
     */
    private void initButton(ApiBeans.SnsGuideData.CoverData data, int mLeft, int mTop, int mBottom) {
        if (data.pos != null && data.pos.length == 4) {
            int mRectWidth = Global.screenWidth - mLeft * 2;
            RelativeLayout.LayoutParams rl3 = (RelativeLayout.LayoutParams) button.getLayoutParams();
            rl3.leftMargin = (int) (data.pos[0] * 1.0f * mRectWidth);
            rl3.topMargin = (int) (data.pos[1] * 1.0f * mRectWidth);
            rl3.width = (int) (data.pos[2] * 1.0f * mRectWidth);
            rl3.height = (int) (data.pos[3] * 1.0f * mRectWidth);
            rl_button.setVisibility(View.VISIBLE);
        } else {
            rl_button.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One countdown tick per second. The text is shown on both the old badge and the newer timer,
     * and the runnable reposts itself before checking for zero. At zero it reports event "7" and
     * calls dismissByAnimation, which removes the pending repost. Example: duration 3 shows 2, 1,
     * 0 and closes 3 s after the image loads.
     */
    private Runnable mCloseRunnable = new Runnable() {
        @Override
        public void run() {
            mCurCloseTime--;
            mTvCloseTime.setText(String.valueOf(mCurCloseTime));
            timerClose.setText(String.valueOf(mCurCloseTime));
            mHandler.postDelayed(mCloseRunnable, 1000);
            if (mCurCloseTime <= 0) {
                if (data != null) {
                    activityFeedBack(data.activityId + "", "7");
                }

                dismissByAnimation();
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Event codes sent to the server: "4" shadow tap, "5" image jump, "3" image tap that
        // closes, "6" or "2" close button with or without a countdown, "1" hotspot jump, "7"
        // countdown end.
        switch (v.getId()) {
            case R.id.shadow:
                if (data != null) {
                    activityFeedBack(data.activityId + "", "4");
                }
                dismissByAnimation();

                break;
            case R.id.iv_main:
                // The image opens forwardUrl only in full-screen modes with the "999" marker.
                // Otherwise it closes the cover when closeByPic is 1, and does nothing in any
                // other case.
                if (data != null && (data.displayType == EXCLUDE_TAB_FULL_SCREEN
                        || data.displayType == INCLUDE_TAB_FULL_SCREEN) && data.isImgClickedForJump) {
                    ActivityModel.toHUYOUBrowser(SnsApplication.getInstance(), data.forwardUrl, SnsBiPages.Other);
                    activityFeedBack(data.activityId + "", "5");
                    // Jumps use the immediate dismiss(), which hides the cover without animation
                    // and, unlike releaseContent, does not call resumeVideo.
                    dismiss();
                } else {
                    if (data != null && data.closeByPic == 1) {
                        activityFeedBack(data.activityId + "", "3");
                        dismissByAnimation();
                    }

                }
                break;
            case R.id.rl_close:
            case R.id.iv_old_close:
            case R.id.timerCloseLayout:
            case R.id.simpleClose:
                if (data != null) {
                    if (data.duration > 0) {
                        activityFeedBack(data.activityId + "", "6");
                    } else {
                        activityFeedBack(data.activityId + "", "2");
                    }
                }

                dismissByAnimation();
                break;
            case R.id.button:
                if (data != null) {
                    ActivityModel.toHUYOUBrowser(SnsApplication.getInstance(), data.forwardUrl, SnsBiPages.Other);
                    activityFeedBack(data.activityId + "", "1");
                    dismiss();
                }
                break;
        }
    }

    /**
     * Animators for the dialog modes are kept in fields so that a dismissal can finish a show that
     * is still running, and a repeated show is not restarted mid-run.
     */
    private AnimatorSet mDismissSetFor34;
    private AnimatorSet mShowSetFor34;

    /**
     * Animated close used by the clicks and the countdown. It stops the countdown first, so no
     * later tick fires during the fade. It reads data.displayType, so data must still be set.
     */
    public void dismissByAnimation() {
        if(SnsUtil.isFastDoubleClick()) {
            //防止重点抖动
            return;
        }


        mHandler.removeCallbacks(mCloseRunnable);
        // end() jumps the show animation to its final values (content alpha 1, shadow 0.4), which
        // are the start values the dismiss animators assume.
        if (mShowSetFor34 != null && mShowSetFor34.isRunning()) {
            mShowSetFor34.end();
        }
        switch (data.displayType){
            case 1:
            case 2:
                //全屏
                dismissByAnimation12();
                break;
            case 3:
            case 4:
                //弹窗
                dismissByAnimation34();
                break;
        }
    }

    /**
     * The shadow fades out 30 ms faster than the content, so the background clears just before the
     * card disappears.
     */
    private static final int DISMISS_DURATION_BACKGROUND = 170;
    private static final int DISMISS_DURATION_CONTENT = 200;

    /**
     * Dialog close: the content slides down 38 dp and fades to 0 over 200 ms while the shadow
     * fades from 0.4 to 0. Clean-up happens only in onAnimationEnd, so a cancelled set never calls
     * releaseContent.
     */
    private void dismissByAnimation34(){
        mDismissSetFor34 = new AnimatorSet();
        ObjectAnimator translateAnimator = ObjectAnimator
                .ofFloat(animationView, "translationY", 0f, ScreenUtils.dp2Px(mContext, 38))
                .setDuration(DISMISS_DURATION_CONTENT);
        translateAnimator.setInterpolator(new CubicBezierInterpolator(0.17, 0.17, 0.54, 1));
        ObjectAnimator layoutAlphaAnimator = ObjectAnimator
                .ofFloat(animationView, "alpha", 1f, 0f)
                .setDuration(DISMISS_DURATION_CONTENT);
        layoutAlphaAnimator.setInterpolator(new LinearInterpolator());

        ObjectAnimator shadowAlphaAnimator = ObjectAnimator
                .ofFloat(shadow, "alpha", 0.4f, 0f)
                .setDuration(DISMISS_DURATION_BACKGROUND);
        shadowAlphaAnimator.setInterpolator(new LinearInterpolator());
        mDismissSetFor34.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                releaseContent();
            }
            @Override
            public void onAnimationCancel(Animator animation) {
            }
            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        mDismissSetFor34.playTogether(translateAnimator,layoutAlphaAnimator,shadowAlphaAnimator);
        mDismissSetFor34.start();
    }

    /**
     * Full-screen close fades the whole layout out with a 350 ms view animation, then runs
     * releaseContent. Hiding the layout there means the alpha reverting after the view animation
     * is never seen.
     */
    private void dismissByAnimation12() {
        AlphaAnimation animAlpha = new AlphaAnimation(1.0F, 0.0F);
        animAlpha.setDuration(350L);
        animAlpha.setInterpolator(new AccelerateDecelerateInterpolator());
        animAlpha.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                releaseContent();
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
            }
        });
        layout.startAnimation(animAlpha);
    }

    /**
     * Hides the cover at once. It stops the countdown, lets the fragment re-check its tips, drops
     * full screen, clears view animations and forgets data, so later ticks and listener callbacks
     * find no cover.
     */
    public void dismiss() {
        mHandler.removeCallbacks(mCloseRunnable);
        if (mTimelineFragment != null) {
            mTimelineFragment.checkTipsShouldShow();
        }
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        layout.setVisibility(View.GONE);

        animationView.clearAnimation();
        shadow.clearAnimation();
        data = null;
    }

    /**
     * Requires initUI to have set data. Other fragment tips are dismissed before the cover appears
     * so they do not overlap it.
     */
    public void show(){
        if (mTimelineFragment != null) {
            mTimelineFragment.dismissOtherTips();
        }
        switch (data.displayType){
            case 1:
            case 2:
                //全屏
                showWithAnimationFor12();
                break;
            case 3:
            case 4:
                //弹窗
                showWithAnimationFor34();
                break;
        }
    }

    /**
     * Full-screen modes appear without animation. Alpha is reset to 1 in case an earlier change
     * left the layout transparent.
     */
    private void showWithAnimationFor12() {
        layout.setVisibility(View.VISIBLE);
        layout.setAlpha(1F);

    }

    private static final int SHOW_DURATION = 310;

    /**
     * Dialog entrance over 310 ms: the content rises 60 dp, fades in, and shrinks from 112 % to
     * full size while the shadow fades to 0.4. A set that is already running is left alone, so a
     * repeated show cannot restart it halfway.
     */
    private void showWithAnimationFor34() {

        if (mShowSetFor34 == null || !mShowSetFor34.isRunning()) {
            layout.setVisibility(View.VISIBLE);
            mShowSetFor34 = new AnimatorSet();
            ObjectAnimator translateAnimator = ObjectAnimator.ofFloat(animationView, "translationY", 0f, -ScreenUtils.dp2Px(mContext, 60)).setDuration(SHOW_DURATION);
            translateAnimator.setInterpolator(new CubicBezierInterpolator(0.17, 0.17, 0.14, 1));

            ObjectAnimator layoutAlphaAnimator = ObjectAnimator.ofFloat(animationView, "alpha", 0f, 1f).setDuration(SHOW_DURATION);
            layoutAlphaAnimator.setInterpolator(new CubicBezierInterpolator(0.17, 0.17, 0.51, 1));

            ObjectAnimator shadowAlphaAnimator = ObjectAnimator.ofFloat(shadow, "alpha", 0f, 0.4f)
                    .setDuration(SHOW_DURATION);
            shadowAlphaAnimator.setInterpolator(new LinearInterpolator());

            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(animationView, "scaleX", 1.12f, 1f).setDuration(SHOW_DURATION);
            scaleXAnimator.setInterpolator(new LinearInterpolator());

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(animationView, "scaleY", 1.12f, 1f).setDuration(SHOW_DURATION);
            scaleYAnimator.setInterpolator(new LinearInterpolator());

            mShowSetFor34.playTogether(translateAnimator,layoutAlphaAnimator,shadowAlphaAnimator,scaleXAnimator,scaleYAnimator);
            mShowSetFor34.start();
        }
    }


    /**
     * Final step of both animated closes. It restores the window, hides the layout, forgets data,
     * restarts timeline video and lets the fragment show pending tips.
     */
    private void releaseContent() {
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        layout.setVisibility(View.GONE);
        data = null;
        resumeVideo();
        if (mTimelineFragment != null) {
            mTimelineFragment.checkTipsShouldShow();
        }
    }

    /**
     * 恢复主Feed页面Video播放
     */
    public void resumeVideo() {
        if (mTimelineFragment != null) {
            mTimelineFragment.findVideoToPlay();
        }
    }

    /**
     * True from show() until a dismissal hides the layout; false if the layout was never inflated.
     */
    public boolean isVisible() {
        return layout != null && layout.getVisibility() == View.VISIBLE;
    }

    /**
     * Fire-and-forget report of one event code with the user id and cid. The result is only
     * logged: the try/catch keeps a null or incomplete response from throwing, and failures only
     * print the exception, so the UI never waits on or reacts to it.
     */
    private void activityFeedBack(String activity_id, String type) {
        ApiRequest.activityFeedBack(Global.getUserId(), Global.getCid(), activity_id, type, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String id) {
                try {
                    LogUtils.d("tester123", "onReponse" + response.isStatusOk() + response.desc);
                } catch (Exception e) {

                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                if (e != null) {
                    e.printStackTrace();
                }
            }
        });
    }
}
