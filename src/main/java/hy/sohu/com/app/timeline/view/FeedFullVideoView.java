/*
 * Drives the full-screen feed video page. It lays out the video with the author, text, counters
 * and follow button, and runs portrait and landscape controls over the shared HyVideoPlayer.
 * bindSmallVideoView takes the feed from the small in-feed player and draws it at once. For feeds
 * not marked local it also asks FeedDetailViewModel for fresh detail, and the LiveData callback
 * replaces feedInfo and redraws. Two seek bars, a landscape drag gesture and a long press for
 * double speed all write the same tracking, playSpeed and twoSpeed state, which the progress
 * callbacks read to start or stop the bar animations. RxBus events about feed status, follow
 * results, anchors and uploads arrive between onFullVideoCreate and onFullVideoDestroy and edit
 * feedInfo in place before redrawing.
 */
package hy.sohu.com.app.timeline.view;

import unnamed.FeedBeanUtils;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.valsaro.api.SohuScreenView;
import com.valsaro.api.ValsaRoPlayer;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.HyVideoPlayer;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.videoview.BaseVideoView;
import hy.sohu.com.app.common.videoview.HyFullVideoView;
import hy.sohu.com.app.common.videoview.SmallScreenVideoView;
import hy.sohu.com.app.feeddetail.viewmodel.FeedDetailViewModel;
import hy.sohu.com.app.feedoperation.view.halfscreen.HalfScreenHelper;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.app.user.UserRelationChangedEvent;
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HySeekBar;

import java.util.ArrayList;
import java.util.Iterator;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityUtils;
import unnamed.Anchor;
import unnamed.AnchorIndex;
import unnamed.AnchorLinkHelper;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AppSwitches;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.CircleLinkSpan;
import unnamed.CircleRouter;
import unnamed.ClickGuard;
import unnamed.ClickListenerWrapper;
import unnamed.ConversationItemMapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DialogLifecycle;
import unnamed.DisplayCutoutHelper;
import unnamed.EqualityUtils;
import unnamed.FeedConverter;
import unnamed.FeedOperationData;
import unnamed.FeedStatusEvent;
import unnamed.FeedUploadEvent;
import unnamed.GlobalConfig;
import unnamed.Logger2;
import unnamed.LongPressTouchListener;
import unnamed.LinkSpan;
import unnamed.NumberFormats;
import unnamed.PageViewReporter;
import unnamed.StringUtil2;
import unnamed.RoundCornerUtil;
import unnamed.RouterUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.RxBus;
import unnamed.SeekController;
import unnamed.SourceTypeUtils;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.TextSpanHelper;
import unnamed.TimeFormatter;
import unnamed.TimeUtils;
import unnamed.UploadTask;
import unnamed.UserManager2;

/**
 * feed内置播放器播放视频 或者视频全屏页面
 */
public final class FeedFullVideoView extends HyFullVideoView implements PageViewReporter {
    /**
     * The feed taken from the small player in bindSmallVideoView. It supplies the statistics tags,
     * the topic circle id, the comment route's circle relation and the duration check, while the
     * drawn author, text and counters come from feedInfo.
     */
    @Nullable
    public NewFeedBean feed;


    @Nullable
    public HyAvatarView avaterView;

    @Nullable
    public TextView tvUserName;


    @Nullable
    public TextView tvContent;

    @Nullable
    public View svContent;

    @Nullable
    public TextView ivRepost;
    @Nullable
    public TextView ivComment;
    @Nullable
    public TextView tvComment;


    @Nullable
    public HySeekBar userInfoSeekbar;
    @Nullable
    public HyButtonWithLoading careBtn;


    /**
     * 视频过程隐藏动画区域
     */
    @Nullable
    public ConstraintLayout clTopAnim;

    @Nullable
    public ImageView ivClearScreen;

    @Nullable
    public ImageView ivBack;

    /**
     * 横屏progress控制区域
     */
    @Nullable
    public ConstraintLayout clHorizontalControl;
    @Nullable
    public TextView tvTimeHorizontal;
    @Nullable
    public TextView tvDurationHorizontal;
    @Nullable
    public HySeekBar userinfoSeekbarHorizontal;

    @Nullable
    public ImageView ivPlayOrPauseHorizontal;

    @Nullable
    public LinearLayout llProgressHorizontal;

    @Nullable
    public TextView tvProgressCurrentHorizontal;

    @Nullable
    public TextView tvProgressDurationHorizontal;

    @Nullable
    public RelativeLayout rlTwoSpeed;

    /**
     * 全屏视频布局，使用接口数据重新渲染UI
     */
    @Nullable
    public FeedDetailViewModel feedDetailViewModel;
    /**
     * Working source feed that all rendering and click handlers read. It starts as the clone made
     * in bindSmallVideoView and is replaced by the detail response in onFeedDetailLoaded. The
     * event handlers edit it in place and then redraw.
     */
    @Nullable
    public NewSourceFeedBean feedInfo;

    /**
     * True while the author block and back button are shown in portrait. It is toggled by the
     * clear-screen button and reset to true in initView and resetState. When false, portrait
     * seeking raises the position label and onSlide keeps the back button hidden.
     */
    public boolean userInfoEnable = true;

    @Nullable
    public View vUserInfo;

    @Nullable
    public UserRelationViewModel userRelationViewModel;

    /**
     * Makes the duration check in onProgressUpdated run once per attach. attachScreenView clears
     * it and the first progress update in play state 2 sets it.
     */
    public boolean report = false;

    /**
     * Whether the landscape control bar is currently slid in. onSingleTap flips it after starting
     * the slide animation, and autoHideHorizontalControl acts only when it is true.
     * updateOrientationLayout for orientation 2 and resetState force it to false.
     */
    public boolean horizontalControlBarVisible = false;
    /**
     * Set while long-press double speed is on. While it is true, horizontal drags in landscape do
     * not start a seek.
     */
    public boolean twoSpeed = false;

    /**
     * Cutout mode the window had before setDisplayCutoutMode switched it to short edges. It stays
     * null below Android P or until that method runs.
     */
    @Nullable
    public Integer windowManagerLpMode;

    /**
     * Set when a landscape horizontal drag starts seeking, so that onSingleTap ignores a tap while
     * it is true. It is cleared on touch up or cancel, at the end of every onSingleTap and in
     * resetState.
     */
    public boolean gestureTracking = false;
    /**
     * X coordinate of the last accepted landscape touch point. It moves after each accepted move,
     * so each step adds only the distance since the previous step.
     */
    public int downX;

    /**
     * True while the user holds the landscape seek bar. autoHideHorizontalControl returns early
     * while it is set, so the bar is not hidden under the finger.
     */
    public boolean isHorizontalSeekbarTouching = false;

    /**
     * Speed passed to the player and to startProgressAnim, so the bar animation advances at the
     * playback rate. It is 1.0 normally and 2.0 during the long press.
     */
    public float playSpeed = 1.0f;

    /**
     * Pending auto-hide runnable. It is kept so that scheduleHideHorizontalControl and resetState
     * can cancel it before posting a new one or closing.
     */
    @Nullable
    public Runnable action = null;

    public FeedFullVideoView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FeedFullVideoView(@NotNull Context context) {
        this(context, null);
    }

    public FeedFullVideoView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout, then takes both view models from the ViewModelStoreOwner found for the
     * context, so they are shared with other users of that owner. The detail LiveData is observed
     * only when a LifecycleOwner is also found; without one, no detail response reaches
     * onFeedDetailLoaded. updateOrientationLayout runs last, after super.initView(), because it
     * reads ivBack's layout params and ivBack must already be bound by then.
     */
    @Override
    public void initView() {
        inflateLayout(R.layout.feed_screen_videoview);
        ViewModelStoreOwner viewModelStoreOwner = ActivityUtils.getViewModelStoreOwner(getContext());
        LifecycleOwner lifecycleOwner = ActivityUtils.getLifecycleOwner(getContext());
        if (viewModelStoreOwner != null) {
            feedDetailViewModel = new ViewModelProvider(viewModelStoreOwner).get(FeedDetailViewModel.class);
            userRelationViewModel = new ViewModelProvider(viewModelStoreOwner).get(UserRelationViewModel.class);
            if (lifecycleOwner != null) {
                if (feedDetailViewModel != null) {
                    LiveData data = feedDetailViewModel.getDetailLiveData();
                    if (data != null) {
                        data.observe(lifecycleOwner, (Observer<BaseResponse>) response -> onFeedDetailLoaded(this, response));
                    }
                }
            }
        }

        setBottomShow(false);
        userInfoEnable = true;
        super.initView();
        updateOrientationLayout(); //处理横竖屏布局
    }

    /**
     * Binds this layout's views before super.findViews(). setListener skips any listener whose
     * view is null, so an id missing from the layout leaves that control without a handler.
     */
    @Override
    public void findViews() {
        vUserInfo = findViewById(R.id.ly_userinfo);
        avaterView = (HyAvatarView) findViewById(R.id.avatar);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvContent = (TextView) findViewById(R.id.content_text);
        svContent = findViewById(R.id.sv_content);
        ivRepost = (TextView) findViewById(R.id.iv_repost);
        ivComment = (TextView) findViewById(R.id.iv_comment);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        userInfoSeekbar = (HySeekBar) findViewById(R.id.userinfo_seekbar);
        careBtn = (HyButtonWithLoading) findViewById(R.id.care_btn);
        clTopAnim = (ConstraintLayout) findViewById(R.id.cl_top_anim);
        ivClearScreen = (ImageView) findViewById(R.id.iv_fullscreen);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        clHorizontalControl = (ConstraintLayout) findViewById(R.id.cl_horizontal_control);
        tvTimeHorizontal = (TextView) findViewById(R.id.tv_time_horizontal);
        tvDurationHorizontal = (TextView) findViewById(R.id.tv_duration_horizontal);
        userinfoSeekbarHorizontal = (HySeekBar) findViewById(R.id.userinfo_seekbar_horizontal);
        ivPlayOrPauseHorizontal = (ImageView) findViewById(R.id.iv_play_or_pause_horizontal);
        llProgressHorizontal = (LinearLayout) findViewById(R.id.ll_progress_horizontal);
        tvProgressCurrentHorizontal = (TextView) findViewById(R.id.tv_progress_current_horizontal);
        tvProgressDurationHorizontal = (TextView) findViewById(R.id.tv_progress_duration_horizontal);
        rlTwoSpeed = (RelativeLayout) findViewById(R.id.rl_two_speed);
        super.findViews();
    }

    /**
     * Runs for each detail response. Only a successful response is used: its data is read as a
     * NewFeedBean and its sourceFeed replaces feedInfo. refreshFeed then redraws the video info,
     * if there is any, and the counters are redrawn. Content text and the follow button are not
     * redrawn here. A failed response leaves the current feedInfo in place.
     */
    public static final void onFeedDetailLoaded(FeedFullVideoView view, BaseResponse response) {
        if (response.isSuccessful) {
            view.feedInfo = ((NewFeedBean) response.data).sourceFeed;
            view.refreshFeed();
            view.updateOperationViews();
        }
    }

    /*
    控件点击事件初始化
    */
    @Override
    public void setListener() {
        super.setListener();
        // Portrait seek bar. Its progress is a fraction of seekbar.maxProgress and is turned into
        // milliseconds of getMaxDuration() both for the label and for seeking.
        final HySeekBar seekbar = userInfoSeekbar;
        if (seekbar != null) {
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Logger2.i("vplayer", "onProgressChanged p = " + progress);
                    if (tvProgressCurrentHorizontal != null) {
                        // Shows the dragged position in seconds. With maxDuration 60000 ms and
                        // maxProgress 1000, progress 250 gives 250 * 60000 / 1000 / 1000 = 15
                        // seconds before formatting. The landscape bar writes the same label.
                        tvProgressCurrentHorizontal.setText(TimeFormatter.formatDuration(progress * getMaxDuration() / seekbar.maxProgress / 1000));
                    }
                    // The total is written only once a duration is known, so the label keeps its
                    // previous text while getMaxDuration() is 0.
                    if (getMaxDuration() != 0) {
                        if (tvProgressDurationHorizontal != null) {
                            tvProgressDurationHorizontal.setText(TimeFormatter.formatDuration(getMaxDuration() / 1000));
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Logger2.d("vplayer", "onStartTrackingTouch");
                    // Marks tracking, so onProgressUpdated stops the animation instead of moving
                    // the bar away from the finger.
                    updateTracking(FeedFullVideoView.this, true);
                    // With the author block hidden, the position label is shown 128dp above the
                    // bottom so it stays visible over the video while dragging.
                    if (!userInfoEnable) {
                        ViewGroup.LayoutParams layoutParams = llProgressHorizontal.getLayoutParams();
                        ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dp2Px(getContext(), 128.0F);
                        if (llProgressHorizontal != null) {
                            llProgressHorizontal.setVisibility(VISIBLE);
                        }
                    }
                    // Stops the progress animation and swaps in the pressed-state thumb and track
                    // drawables for the drag.
                    seekbar.stopProgressAnim();
                    seekbar.setThumb(ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.seekbar_thumb_video_userinfo_dn));
                    seekbar.setProgressDrawable(ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.seekbar_style_drawable_timeline_portrait));
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Logger2.d("vplayer", "onStopTrackingTouch");
                    if (llProgressHorizontal != null) {
                        llProgressHorizontal.setVisibility(GONE);
                    }

                    // Picks one of two seek paths. In play state 4, or while the player is
                    // animating, the shared player seeks directly, resetting its state first when
                    // it is 4. Otherwise the seek goes through SeekController keyed by the video
                    // id, and playback is started. The target is progress times (maxDuration /
                    // maxProgress): with 60000 ms and 1000 steps each step is 60 ms, so progress
                    // 250 seeks to 15000 ms.
                    HyVideoPlayer player = HyVideoPlayer.instance;
                    if (player.getPlayState() == 4 || player.isAnimating()) {
                        if (player.getPlayState() == 4) {
                            player.resetPlayState();
                        }
                        player.seekTo(seekbar.getProgress() * (getMaxDuration() / seekbar.maxProgress));
                    } else {
                        SeekController.instance.seekTo(getMVideoInfo().getVid(), seekbar.getProgress() * (getMaxDuration() / seekbar.maxProgress));
                        play();
                    }

                    // Tracking ends only after the seek is issued. The smaller thumb shows now,
                    // and the resting drawables come back 2000 ms later through resetSeekbarStyle.
                    updateTracking(FeedFullVideoView.this, false);
                    seekbar.setThumb(ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.seekbar_thumb_video_userinfo_dn_small));
                    postDelayed(() -> resetSeekbarStyle(seekbar), 2000);//两秒后恢复seekbar样式
                }

                // Restores the idle thumb and track drawables. onStopTrackingTouch posts it with a
                // delay instead of calling it directly.
                void resetSeekbarStyle(HySeekBar seekbar) {
                    seekbar.setThumb(ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.seekbar_thumb_video_userinfo_up));
                    seekbar.setProgressDrawable(ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.seekbar_style_video_userinfo));
                }
            });
        }

        // Landscape seek bar. It uses the same seek math as the portrait bar, but it also holds
        // off and then restarts the auto-hide timer of the landscape control bar.
        final HySeekBar horizontalSeekbar = userinfoSeekbarHorizontal;
        if (horizontalSeekbar != null) {
            horizontalSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Logger2.i("vplayer", "onProgressChanged p = " + progress);
                    if (tvProgressCurrentHorizontal != null) {
                        tvProgressCurrentHorizontal.setText(TimeFormatter.formatDuration(progress * getMaxDuration() / horizontalSeekbar.maxProgress / 1000));
                    }
                    if (getMaxDuration() != 0) {
                        if (tvProgressDurationHorizontal != null) {
                            tvProgressDurationHorizontal.setText(TimeFormatter.formatDuration(getMaxDuration() / 1000));
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Logger2.d("devlog111", "onStartTrackingTouch");
                    // Sets the touching flag so that autoHideHorizontalControl does nothing while
                    // the finger is down. The position label is shown 67dp above the bottom.
                    setHorizontalSeekbarTouching(true);
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llProgressHorizontal.getLayoutParams();
                    layoutParams.bottomMargin = DensityUtils.dp2Px(getContext(), 67.0F);
                    if (llProgressHorizontal != null) {
                        llProgressHorizontal.setVisibility(VISIBLE);
                    }
                    updateTracking(FeedFullVideoView.this, true);
                    horizontalSeekbar.stopProgressAnim();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Logger2.d("devlog111", "onStopTrackingTouch");
                    // Releasing clears the touching flag and restarts the 3000 ms hide timer, so
                    // the bar stays for a full interval after the drag instead of hiding at once.
                    setHorizontalSeekbarTouching(false);
                    restartHideTimer(FeedFullVideoView.this);
                    if (llProgressHorizontal != null) {
                        llProgressHorizontal.setVisibility(GONE);
                    }

                    HyVideoPlayer player = HyVideoPlayer.instance;
                    if (player.getPlayState() == 4 || player.isAnimating()) {
                        if (player.getPlayState() == 4) {
                            player.resetPlayState();
                        }
                        player.seekTo(horizontalSeekbar.getProgress() * (getMaxDuration() / horizontalSeekbar.maxProgress));
                    } else {
                        SeekController.instance.seekTo(getMVideoInfo().getVid(), horizontalSeekbar.getProgress() * (getMaxDuration() / horizontalSeekbar.maxProgress));
                        play();
                    }
                    updateTracking(FeedFullVideoView.this, false);
                }
            });
        }
        if (vUserInfo != null) {
            vUserInfo.setOnClickListener(view -> {
            });

        }
        // The name and the avatar share one handler, onUserClick, which opens the author's home
        // page.
        if (tvUserName != null) {
            setUserClickListener(tvUserName);
        }
        if (avaterView != null) {
            setUserClickListener(avaterView);
        }
        if (ivComment != null) {
            ivComment.setOnClickListener(v -> onCommentClick(this, v));
        }

        if (careBtn != null) {
            careBtn.setOnClickListener(v -> onCareClick(this, v));
        }

        if (tvComment != null) {
            tvComment.setOnClickListener(v -> onTvCommentClick(this, v));
        }

        if (ivRepost != null) {
            ivRepost.setOnClickListener(v -> onRepostClick(this, v));
        }

        // Taps on spans inside the content text go to onContentSpanClick, which routes them by
        // span type.
        if (tvContent != null) {
            tvContent.setOnTouchListener(new LongPressTouchListener(span -> onContentSpanClick(this, span), false));
        }

        if (ivClearScreen != null) {
            ivClearScreen.setOnClickListener(new ClickListenerWrapper(view -> onClearScreenClick(this, view)));
        }

        if (ivBack != null) {
            ivBack.setOnClickListener(view -> onIvBackClick(this, view));
        }

        if (ivPlayOrPauseHorizontal != null) {
            ivPlayOrPauseHorizontal.setOnClickListener(view -> onPlayOrPauseClick(this, view));
        }

        // Touches on the round container drive the landscape drag-to-seek and end double speed,
        // and a long press starts double speed. The touch handler always ends by returning this
        // view's onTouchEvent result, so the base touch handling still sees every event.
        View roundContainer = getRoundContainer();
        if (roundContainer != null) {
            roundContainer.setOnTouchListener((view, event) -> onRoundContainerTouch(this, view, event));
            roundContainer.setOnLongClickListener(view -> onRoundContainerLongClick(this, view));
        }
    }

    /**
     * Opens topic detail for a tapped topic span and ignores rapid repeat taps. The feed's circle
     * id is passed along, or null when no feed is bound.
     */
    public final void openTopic(@Nullable String value, @Nullable String extra) {
        if (ClickGuard.isFastClick()) return;
        RouterUtils.openTopicDetail(getContext(), value, extra,
                SourceTypeUtils.getSourceType(getContext()), 1,
                feed != null ? feed.getCircleId() : null);
    }

    /**
     * Ignores rapid repeat taps. It also does nothing when the context is a ProfileActivity
     * already showing the same user id, so tapping a mention of that user does not stack a
     * duplicate page.
     */
    public final void openProfile(@NotNull String value, @Nullable String extra) {
        if (ClickGuard.isFastClick()) return;

        //就在此页要重复进入Profile页  不进入
        if (getContext() instanceof ProfileActivity) {
            if (EqualityUtils.equal(value, ((ProfileActivity) getContext()).userId)) return;
        }
        ActivityModel.toProfileActivity(getContext(), SourceTypeUtils.getSourceType(getContext()), value, extra,
                "", "", "",
                GlobalConfig.getUserId(), GlobalConfig.getDeviceId());
    }

    /**
     * Puts the button into its loading state and sends the follow request with
     * getContext().toString() as the source. onUserRelationChanged compares a failed result's
     * source with that same string, so only this page's requests reset the button.
     */
    private void follow(String s) {
        if (careBtn != null) {
            careBtn.setBtnStatus(HyNormalButton.BtnStatus.LOADING);
        }
        if (userRelationViewModel != null) {
            UserRelationViewModel.follow(userRelationViewModel, s, getContext().toString(), null, 4, null);
        }
    }

    /**
     * Hides the content container only when the text, the @ list and the anchor list are all
     * empty; any one of them is enough to show it. Otherwise the text is built as a span with the
     * Blk_12 color and sized to 14dp. It runs when the feed is bound and after each anchor change.
     */
    private void updateContent() {
        if (feedInfo == null) {
            return;
        }
        if (StringUtil2.isEmpty(feedInfo.content)
                && (feedInfo.at == null || feedInfo.at.isEmpty())
                && (feedInfo.anchorIndices == null || feedInfo.anchorIndices.isEmpty())) {
            if (svContent != null) {
                svContent.setVisibility(GONE);
            }
        } else {
            if (svContent != null) {
                svContent.setVisibility(VISIBLE);
            }
            if (tvContent != null) {

                SpannableStringBuilder span =
                        AppSwitches.buildContentSpannable(
                                feedInfo.content, feedInfo.at,
                                feedInfo.anchorIndices,
                                R.color.Blk_12);
                TextSpanHelper.applyTextSize(tvContent.getContext(), span, DensityUtils.dp2Px(tvContent.getContext(), 14.0F), 0);
                tvContent.setText(span);
            }
        }
    }

    /**
     * Chooses the follow button's state from the feed's bilateral code. Codes 0 and 3 show the
     * follow label in the normal state. For 1 and 2 the button stays hidden on a plain render.
     * After a successful follow (isCareEvent) those two codes show a disabled confirmation label,
     * with different texts for 1 and 2, and the button hides again after 3000 ms. Code 4, any
     * other code and anonymous feeds hide it. With no feedInfo nothing changes.
     */
    private void updateCareBtn(boolean isCareEvent) {
        if (feedInfo == null) {
            return;
        }
        NewSourceFeedBean curFeed = feedInfo;
        if (UserManager2.getInstance().isLogin()) {
            if (careBtn != null) {
                careBtn.setVisibility(GONE);
            }
        }
        else if (curFeed.anonymous) {
            if (careBtn != null) {
                careBtn.setVisibility(GONE);
            }
        }
        else {
            switch (curFeed.bilateral) {
                case 0:
                case 3:
                    if (careBtn != null) {
                        careBtn.setText(R.string.care_this_friend);
                    }
                    if (careBtn != null) {
                        careBtn.setVisibility(VISIBLE);
                    }
                    careBtn.setBtnStatus(HyNormalButton.BtnStatus.NORMAL);
                    break;
                case 1:
                    if (isCareEvent) {
                        if (careBtn != null) {
                            careBtn.setText(R.string.cared_sns);
                            careBtn.setVisibility(VISIBLE);
                            careBtn.setBtnStatus(HyNormalButton.BtnStatus.SUCCESS_DISABLE);
                        }
                        hideCareBtnDelayed();
                    } else {
                        if (careBtn != null) {
                            careBtn.setVisibility(GONE);
                        }
                    }
                    break;
                case 2:
                    if (isCareEvent) {
                        if (careBtn != null) {
                            careBtn.setText(R.string.cared_each_other_sns);
                            careBtn.setVisibility(VISIBLE);
                            careBtn.setBtnStatus(HyNormalButton.BtnStatus.SUCCESS_DISABLE);
                        }
                        hideCareBtnDelayed();
                    } else {
                        if (careBtn != null) {
                            careBtn.setVisibility(GONE);
                        }
                    }
                    break;
                case 4:
                default:
                    if (careBtn != null) {
                        careBtn.setVisibility(GONE);
                    }
                    break;
            }
        }
    }



    /**
     * Posts the hide on this view's message queue. The runnable is not stored, so resetState does
     * not cancel it.
     */
    private void hideCareBtnDelayed() {
        postDelayed(() -> hideCareBtn(this), 3000);
    }

    public static void hideCareBtn(FeedFullVideoView view) {
        if (view.careBtn != null) {
            view.careBtn.setVisibility(GONE);
        }
    }


    /**
     * Redraws the comment and repost labels as an icon glyph string plus either the formatted
     * count or a plain label when the count is 0 or less. For example, commentCount 0 shows the
     * comment label and 1200 shows NumberFormats' form of 1200. Repost is hidden for anonymous
     * feeds. The enabled and clickable states of the three operation views are set together from
     * UserManager2's login flag.
     */
    private void updateOperationViews() {
        if (feedInfo == null) return;
        NewSourceFeedBean curFeed = feedInfo;
        if (curFeed.commentCount > 0) {
            if (ivComment != null) {
                ivComment.setText(StringUtil2.getString(R.string.ic_pinglun_1) + " " + NumberFormats.formatCount(curFeed.commentCount));
            }
        } else {
            if (ivComment != null) {
                ivComment.setText(StringUtil2.getString(R.string.ic_pinglun_1) + " " + StringUtil2.getString(R.string.feed_detail_comment));
            }
        }
        if (curFeed.anonymous) {
            if (ivRepost != null) {
                ivRepost.setVisibility(GONE);
            }
        } else {
            if (ivRepost != null) {
                ivRepost.setVisibility(VISIBLE);
            }
        }

        if (curFeed.repostCount > 0) {
            if (ivRepost != null) {
                ivRepost.setText(StringUtil2.getString(R.string.ic_zhuanfa_2) + " " + NumberFormats.formatCount(curFeed.repostCount));
            }
        } else {
            if (ivRepost != null) {
                ivRepost.setText(StringUtil2.getString(R.string.ic_zhuanfa_2) + " " + StringUtil2.getString(R.string.feed_detail_repost));
            }
        }

        if (UserManager2.getInstance().isLogin()) {
            if (ivRepost != null) {
                ivRepost.setEnabled(false);
            }
            if (ivComment != null) {
                ivComment.setEnabled(false);
            }
            if (ivRepost != null) {
                ivRepost.setClickable(false);
            }
            if (ivComment != null) {
                ivComment.setClickable(false);
            }

            if (tvComment != null) {
                tvComment.setEnabled(false);
            }
            if (tvComment != null) {
                tvComment.setClickable(false);
            }
        } else {
            if (ivRepost != null) {
                ivRepost.setEnabled(true);
            }
            if (ivComment != null) {
                ivComment.setEnabled(true);
            }
            if (ivRepost != null) {
                ivRepost.setClickable(true);
            }
            if (ivComment != null) {
                ivComment.setClickable(true);
            }

            if (tvComment != null) {
                tvComment.setEnabled(true);
            }
            if (tvComment != null) {
                tvComment.setClickable(true);
            }
        }
    }


    /**
     * Starts a 500 ms translationY animation from start to end and returns it already running. The
     * callers here ignore the returned animator.
     */
    public final ObjectAnimator translateY(View view, float start, float end) {
        ObjectAnimator moveAnim;
        float startY = start;
        float endY = end;
        moveAnim = ObjectAnimator.ofFloat(view, "translationY", startY, endY);


        moveAnim.setDuration(500);
        moveAnim.start();
        return moveAnim;
    }

    /**
     * Sets the view visible first so the fade from alpha 1 to 0 can be seen, then runs the fade
     * for 400 ms with a HideAnimationListener attached to the animator.
     */
    public final void fadeOut(final View view) {
        view.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animator.setDuration(400);
        animator.start();
        animator.addListener(new HideAnimationListener(view));
    }

    /**
     * Makes the view visible and fades alpha from 0 to 1 over 400 ms. The fade always starts at
     * alpha 0, whatever the current value is.
     */
    public final void fadeIn(final View view) {
        view.setVisibility(VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animator.setDuration(400);
        animator.start();
    }

    /**
     * Used with hideUserInfo by the clear-screen toggle. It swaps the button icon and fades the
     * author block and back button in, while the clear-screen button itself stays visible.
     */
    public final void showUserInfo() {
        if (ivClearScreen != null) {
            ivClearScreen.setImageResource(R.drawable.ic_clear_screen_normal);
        }
        if (vUserInfo != null) {
            fadeIn(vUserInfo);
        }
        if (ivBack != null) {
            fadeIn(ivBack);
        }

    }

    /**
     * Swaps the clear-screen icon to its return form and fades the author block and back button
     * out.
     */
    public final void hideUserInfo() {
        if (ivClearScreen != null) {
            ivClearScreen.setImageResource(R.drawable.ic_clear_screen_return);
        }
        if (vUserInfo != null) {
            fadeOut(vUserInfo);
        }
        if (ivBack != null) {
            fadeOut(ivBack);
        }
    }

    /**
     * Rebuilds the chrome for the current orientation value. For 2 it applies the landscape layout
     * and sets the back-button margins to 18dp top and 38dp left. It then hides the portrait
     * chrome and back button, makes the landscape bar invisible and marks it not shown, so the
     * first tap slides it in. Otherwise it applies the portrait layout with 38dp and 14dp margins,
     * shows the portrait chrome, hides the landscape bar and sets the back button's alpha from
     * userInfoEnable. The edited params are written back at the end.
     */
    public final void updateOrientationLayout() {
        ViewGroup.LayoutParams layoutParams = ivBack.getLayoutParams();
        Integer ori = getOri();
        if (ori != null && ori == 2) {
            DensityUtils.setLandscapeLayout((Activity) getContext());
            ((ConstraintLayout.LayoutParams) layoutParams).topMargin = DensityUtils.dp2Px(getContext(), 18.0F);
            ((ConstraintLayout.LayoutParams) layoutParams).leftMargin = DensityUtils.dp2Px(getContext(), 38.0F);
            if (vUserInfo != null) {
                vUserInfo.setVisibility(GONE);
            }
            if (ivClearScreen != null) {
                ivClearScreen.setVisibility(GONE);
            }
            if (ivBack != null) {
                ivBack.setVisibility(GONE);
            }
            if (clHorizontalControl != null) {
                clHorizontalControl.setVisibility(INVISIBLE);
            }
            horizontalControlBarVisible = false;
        }
        else {
            DensityUtils.setPortraitLayout((Activity) getContext());
            ((ConstraintLayout.LayoutParams) layoutParams).topMargin = DensityUtils.dp2Px(getContext(), 38.0F);
            ((ConstraintLayout.LayoutParams) layoutParams).leftMargin = DensityUtils.dp2Px(getContext(), 14.0F);
            if (vUserInfo != null) {
                vUserInfo.setVisibility(VISIBLE);
            }
            if (ivClearScreen != null) {
                ivClearScreen.setVisibility(VISIBLE);
            }
            if (clHorizontalControl != null) {
                clHorizontalControl.setVisibility(GONE);
            }
            if (userInfoEnable) {
                if (ivBack != null) {
                    ivBack.setAlpha(1.0f);
                }
            } else {
                if (ivBack != null) {
                    ivBack.setAlpha(0.0f);
                }
            }
        }
        if (ivBack != null) {
            ivBack.setLayoutParams(layoutParams);
        }
    }

    /**
     * Redraws the video info only once the base class reports that it has video info. Before that,
     * a detail response changes nothing in the video part.
     */
    public final void refreshFeed() {
        if (!getHasVideoInfo()) {
            return;
        }
        refreshVideoInfo();
    }

    /**
     * Runs from the 3000 ms timer. It does nothing while the landscape bar is held, when the bar
     * is already hidden, or when the orientation is no longer 2. Otherwise it reuses onSingleTap,
     * which slides the visible bar out and flips the flag.
     */
    public static void autoHideHorizontalControl(FeedFullVideoView view) {
        Logger2.d("devlog111", "isHorizontalSeekbarTouching: " + view.isHorizontalSeekbarTouching + " horizontalControlBarVisible:  " + view.horizontalControlBarVisible);
        if (view.isHorizontalSeekbarTouching) return;

        if (!view.horizontalControlBarVisible) return;

        Integer ori = view.getOri();
        if (ori != null && ori == 2) {
            view.onSingleTap();
        }

    }

    /**
     * Cancels any pending hide before posting a new one, so only the most recent call counts. A
     * tap at 0 ms followed by a drag released at 1000 ms moves the hide to 4000 ms.
     */
    public final void scheduleHideHorizontalControl() {
        if (action != null) {
            removeCallbacks(action);
        }
        action = () -> autoHideHorizontalControl(FeedFullVideoView.this);
        postDelayed(action, 3000);

    }

    @Override
    public void setupWindowMode() {
    }

    /**
     * On Android P and later, saves the window's current layoutInDisplayCutoutMode into
     * windowManagerLpMode. It then sets the short-edges mode through DisplayCutoutHelper and
     * writes the attributes back. The context must be an Activity. Below P nothing changes and the
     * saved mode stays as it was.
     */
    public final void setDisplayCutoutMode() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            Window window = ((Activity) getContext()).getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            windowManagerLpMode = lp.layoutInDisplayCutoutMode;
            DisplayCutoutHelper.setShortEdges(lp, 1);
            window.setAttributes(lp);
        }

    }

    @Override
    public void restoreWindowMode() {
    }

    /**
     * For a video wider than it is tall, adds a full-screen icon below the video, centered with a
     * 20dp top margin. The icon starts invisible, and the enter, exit and slide callbacks look it
     * up by R.id.full_video_icon to show or hide it. Tall and square videos get no icon, and those
     * lookups then find nothing.
     */
    @Override
    public void initVideoContainer() {
        super.initVideoContainer();
        ViewGroup videoCantainer = getVideoCantainer();
        if (videoCantainer != null) {
            Logger2.d("fv***", "videoW = " + getVideoW() + " , videoH = " + getVideoH() +
                    " ,infoW = " + getMVideoInfo().getWidth() + " , infoH = " + getMVideoInfo().getHeight());
            if (getMVideoInfo().getWidth() > getMVideoInfo().getHeight()) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                params.topMargin = DensityUtils.dp2Px(getContext(), 20.0F);
                ImageView imageView = new ImageView(getContext());
                imageView.setId(R.id.full_video_icon);
                imageView.setImageResource(R.drawable.ic_6_2_full_screen);
                imageView.setLayoutParams(params);
                imageView.setVisibility(INVISIBLE);
                imageView.setOnClickListener(view -> onFullIconClick(this, view));
                videoCantainer.addView(imageView);
            }

        }
    }

    /**
     * 横向视频（宽大于高）时返回true
     */
    @Override
    public boolean isHorizontalVideo() {
        return getMVideoInfo().getWidth() > getMVideoInfo().getHeight();
    }

    @Override
    public void onOrientationChanged() {
        updateOrientationLayout();
    }

    /**
     * In state 0 both progress animations stop, so the bars do not keep moving without playback.
     */
    @Override
    public void onPlayStateChanged(int state) {
        super.onPlayStateChanged(state);
        if (state == 0) {
            if (userInfoSeekbar != null) {
                userInfoSeekbar.stopProgressAnim();
            }
            if (userinfoSeekbarHorizontal != null) {
                userinfoSeekbarHorizontal.stopProgressAnim();
            }
        }
    }

    /**
     * Restarts playback and runs onPlayButtonClick for its icon change and play statistics, then
     * puts both bars back to the start.
     */
    @Override
    public void onReplay() {
        super.onReplay();
        play();
        onPlayButtonClick();
        if (userInfoSeekbar != null) {
            userInfoSeekbar.resetProgress();
        }
        if (userinfoSeekbarHorizontal != null) {
            userinfoSeekbarHorizontal.resetProgress();
        }
    }

    /**
     * Reports the current feedInfo's id for page-view statistics. Before any feed is bound it
     * falls back to the interface default.
     */
    @Override
    @NotNull
    public String[] getFeedIdList() {
        if (feedInfo != null) {
            return new String[]{feedInfo.feedId};
        }
        return PageViewReporter.super.getFeedIdList();
    }

    @Override
    public int getReportPageEnumId() {
        // Fixed page id. onFullVideoCreate, onFullVideoPause and onFullVideoDestroy compare the
        // host activity's id with 144 and 145 to decide whether to call DialogLifecycle.
        return 144;
    }

    @Nullable
    public final NewFeedBean getFeed() {
        return feed;
    }

    public final void setFeed(@Nullable NewFeedBean feed) {
        this.feed = feed;
    }
    @Nullable
    public final TextView getTvUserName() {
        return tvUserName;
    }
    @Nullable
    public final HyButtonWithLoading getCareBtn() {
        return careBtn;
    }

    @Nullable
    public final HyAvatarView getAvaterView() {
        return avaterView;
    }

    @Nullable
    public final ImageView getIvBack() {
        return ivBack;
    }


    @Nullable
    public final ImageView getIvClearScreen() {
        return ivClearScreen;
    }

    @Nullable
    public final TextView getTvComment() {
        return tvComment;
    }


    @Nullable
    public final TextView getIvRepost() {
        return ivRepost;
    }


    @Nullable
    public final TextView getIvComment() {
        return ivComment;
    }


    @Nullable
    public final TextView getTvContent() {
        return tvContent;
    }

    @Nullable
    public final HySeekBar getUserInfoSeekbar() {
        return userInfoSeekbar;
    }

    @Nullable
    public final ConstraintLayout getClTopAnim() {
        return clTopAnim;
    }

    @Nullable
    public final View getSVContent() {
        return svContent;
    }

    @Nullable
    public final View getVUserInfo() {
        return vUserInfo;
    }

    public final boolean getUserInfoEnable() {
        return userInfoEnable;
    }

    public final void setUserInfoEnable(boolean userInfoEnable) {
        this.userInfoEnable = userInfoEnable;
    }

    @Nullable
    public final ConstraintLayout getClHorizontalControl() {
        return clHorizontalControl;
    }

    @Nullable
    public final TextView getTvTimeHorizontal() {
        return tvTimeHorizontal;
    }

    public final void setTvTimeHorizontal(@Nullable TextView tvTimeHorizontal) {
        this.tvTimeHorizontal = tvTimeHorizontal;
    }

    @Nullable
    public final TextView getTvDurationHorizontal() {
        return tvDurationHorizontal;
    }

    public final void setTvDurationHorizontal(@Nullable TextView tvDurationHorizontal) {
        this.tvDurationHorizontal = tvDurationHorizontal;
    }


    @Nullable
    public final HySeekBar getUserinfoSeekbarHorizontal() {
        return userinfoSeekbarHorizontal;
    }


    @Nullable
    public final ImageView getIvPlayOrPauseHorizontal() {
        return ivPlayOrPauseHorizontal;
    }


    @Nullable
    public final UserRelationViewModel getUserRelationViewModel() {
        return userRelationViewModel;
    }

    public final void setUserRelationViewModel(@Nullable UserRelationViewModel userRelationViewModel) {
        this.userRelationViewModel = userRelationViewModel;
    }

    public final boolean getHorizontalControlBarVisible() {
        return horizontalControlBarVisible;
    }

    public final void setHorizontalControlBarVisible(boolean horizontalControlBarVisible) {
        this.horizontalControlBarVisible = horizontalControlBarVisible;
    }

    @Nullable
    public final TextView getTvProgressCurrentHorizontal() {
        return tvProgressCurrentHorizontal;
    }

    public final void setTvProgressCurrentHorizontal(@Nullable TextView tvProgressCurrentHorizontal) {
        this.tvProgressCurrentHorizontal = tvProgressCurrentHorizontal;
    }

    @Nullable
    public final TextView getTvProgressDurationHorizontal() {
        return tvProgressDurationHorizontal;
    }

    public final void setTvProgressDurationHorizontal(@Nullable TextView tvProgressDurationHorizontal) {
        this.tvProgressDurationHorizontal = tvProgressDurationHorizontal;
    }

    public final boolean getTwoSpeed() {
        return twoSpeed;
    }

    public final void setTwoSpeed(boolean twoSpeed) {
        this.twoSpeed = twoSpeed;
    }

    public final void setWindowManagerLpMode(@Nullable Integer windowManagerLpMode) {
        this.windowManagerLpMode = windowManagerLpMode;
    }

    public final boolean getGestureTracking() {
        return gestureTracking;
    }

    public final void setGestureTracking(boolean gestureTracking) {
        this.gestureTracking = gestureTracking;
    }

    public final boolean isHorizontalSeekbarTouching() {
        return isHorizontalSeekbarTouching;
    }

    public final void setHorizontalSeekbarTouching(boolean horizontalSeekbarTouching) {
        isHorizontalSeekbarTouching = horizontalSeekbarTouching;
    }

    public final void setTvContent(@Nullable TextView tvContent) {
        this.tvContent = tvContent;
    }

    public final void setUserInfoSeekbar(@Nullable HySeekBar userInfoSeekbar) {
        this.userInfoSeekbar = userInfoSeekbar;
    }

    public final void setCareBtn(@Nullable HyButtonWithLoading careBtn) {
        this.careBtn = careBtn;
    }

    public final void setAvaterView(@Nullable HyAvatarView avaterView) {
        this.avaterView = avaterView;
    }

    public final void setTvUserName(@Nullable TextView tvUserName) {
        this.tvUserName = tvUserName;
    }

    public final void setClTopAnim(@Nullable ConstraintLayout clTopAnim) {
        this.clTopAnim = clTopAnim;
    }

    public final void setIvClearScreen(@Nullable ImageView ivClearScreen) {
        this.ivClearScreen = ivClearScreen;
    }

    public final void setIvBack(@Nullable ImageView ivBack) {
        this.ivBack = ivBack;
    }

    public final void setIvRepost(@Nullable TextView ivRepost) {
        this.ivRepost = ivRepost;
    }

    public final void setIvComment(@Nullable TextView ivComment) {
        this.ivComment = ivComment;
    }

    public final void setTvComment(@Nullable TextView tvComment) {
        this.tvComment = tvComment;
    }

    public final void setSVContent(@Nullable View svContent) {
        this.svContent = svContent;
    }

    public final void setVUserInfo(@Nullable View vUserInfo) {
        this.vUserInfo = vUserInfo;
    }

    public final void setClHorizontalControl(@Nullable ConstraintLayout clHorizontalControl) {
        this.clHorizontalControl = clHorizontalControl;
    }

    public final void setUserinfoSeekbarHorizontal(@Nullable HySeekBar userinfoSeekbarHorizontal) {
        this.userinfoSeekbarHorizontal = userinfoSeekbarHorizontal;
    }

    public final void setIvPlayOrPauseHorizontal(@Nullable ImageView ivPlayOrPauseHorizontal) {
        this.ivPlayOrPauseHorizontal = ivPlayOrPauseHorizontal;
    }

    @Nullable
    public final LinearLayout getLlProgressHorizontal() {
        return llProgressHorizontal;
    }

    public final void setLlProgressHorizontal(@Nullable LinearLayout llProgressHorizontal) {
        this.llProgressHorizontal = llProgressHorizontal;
    }

    @Nullable
    public final RelativeLayout getRlTwoSpeed() {
        return rlTwoSpeed;
    }

    public final void setRlTwoSpeed(@Nullable RelativeLayout rlTwoSpeed) {
        this.rlTwoSpeed = rlTwoSpeed;
    }

    @Nullable
    public final Integer getWindowManagerLpMode() {
        return windowManagerLpMode;
    }

    /**
     * Each new attach clears report, so the duration check runs again for this playback.
     */
    @Override
    public void attachScreenView(@NotNull BaseVideoView.Callback listener, @Nullable SohuScreenView mRoot) {
        super.attachScreenView(listener, mRoot);
        report = false;
    }

    /**
     * Acts only in play state 2. While tracking, both bar animations stop so the drag is not
     * overwritten. Otherwise the animations restart from the current position with playSpeed,
     * which keeps them in step after a speed change.
     */
    @Override
    public void onProgressUpdated(int current, int duration) {
        super.onProgressUpdated(current, duration);
        if (getPlayState() == 2) {
            if (getTracking()) {
                if (userInfoSeekbar != null) {
                    userInfoSeekbar.stopProgressAnim();
                }
                if (userinfoSeekbarHorizontal != null) {
                    userinfoSeekbarHorizontal.stopProgressAnim();
                }
            } else {
                if (userInfoSeekbar != null) {
                    userInfoSeekbar.startProgressAnim(getCurrentPosition(), duration, playSpeed);
                }
                if (userinfoSeekbarHorizontal != null) {
                    userinfoSeekbarHorizontal.startProgressAnim(getCurrentPosition(), duration, playSpeed);
                }
            }

            // Runs once per attach. It compares the metadata duration, which the code treats as
            // seconds, with the file duration in milliseconds divided by 1000. With metadata 120
            // and a file of 114000 ms the file gives 114, a gap of 6, which is 5 or more, so an
            // error is reported. With 117000 ms the gap is 3 and only the debug log is written.
            if (!report) {
                report = true;
                NewFeedBean currentFeed = feed;
                if (currentFeed != null) {
                    int durationSeconds = duration / 1000;
                    Logger2.d("fv--", "onProgressUpdated:" + "---feedId=" + currentFeed.feedId + "---createTime=" + TimeUtils.formatDate((long) currentFeed.sourceFeed.score) + "---videoVid=" + getMVideoInfo().getVid() + "---videoDuration=" + getMVideoInfo().getDuration() * 1000 + "---videoFile_duration=" + duration);
                    if (Math.abs(getMVideoInfo().getDuration() - durationSeconds) >= 5) {
                        Logger2.reportError(new Throwable("fv---onProgressUpdated:" + "---feedId=" + currentFeed.feedId + "---createTime=" + TimeUtils.formatDate((long) currentFeed.sourceFeed.score) + "---videoVid=" + getMVideoInfo().getVid() + "---videoDuration=" + getMVideoInfo().getDuration() * 1000 + "---videoFile_duration=" + duration));
                    }
                }
            }
            //更新播放时间
            if (tvTimeHorizontal != null) {
                tvTimeHorizontal.setText(TimeFormatter.formatDuration(getCurrentPosition() / 1000));
            }
            // The landscape total label is written only when getMaxDuration() is non-zero. The
            // position label is always written, in whole seconds.
            if (getMaxDuration() != 0) {
                if (tvDurationHorizontal != null) {
                    tvDurationHorizontal.setText(TimeFormatter.formatDuration(getMaxDuration() / 1000));
                }
            }
        }
    }

    /**
     * Pause, stop and completion all halt both bar animations. They restart from onProgressUpdated
     * when playback is in state 2 again.
     */
    @Override
    public void onVideoPaused() {
        super.onVideoPaused();
        if (userInfoSeekbar != null) {
            userInfoSeekbar.stopProgressAnim();
        }
        if (userinfoSeekbarHorizontal != null) {
            userinfoSeekbarHorizontal.stopProgressAnim();
        }
    }

    @Override
    public void onVideoStopped() {
        super.onVideoStopped();
        if (userInfoSeekbar != null) {
            userInfoSeekbar.stopProgressAnim();
        }
        if (userinfoSeekbarHorizontal != null) {
            userinfoSeekbarHorizontal.stopProgressAnim();
        }
    }

    @Override
    public void onVideoCompleted() {
        super.onVideoCompleted();
        if (userInfoSeekbar != null) {
            userInfoSeekbar.stopProgressAnim();
        }
        if (userinfoSeekbarHorizontal != null) {
            userinfoSeekbarHorizontal.stopProgressAnim();
        }
    }

    /**
     * Tells FeedConverter that the full screen is no longer visible. It then hides the portrait
     * chrome and the optional full-screen icon before the base exit animation starts.
     */
    @Override
    public void onExitAnimStart() {
        FeedConverter.INSTANCE.setFullScreenVisible(false);
        if (vUserInfo != null) {
            vUserInfo.setVisibility(GONE);
        }
        if (ivClearScreen != null) {
            ivClearScreen.setVisibility(GONE);
        }
        View va = findViewById(R.id.full_video_icon);
        if (va != null) {
            va.setVisibility(GONE);
        }
        super.onExitAnimStart();
    }

    /**
     * Clears the animating flag and restores the loading bar to the current loading status. It
     * fades the chrome back in, and the full-screen icon, if one was added, just becomes visible.
     */
    @Override
    public void onEnterAnimEnd() {
        setAniming(false);
        getLoadingBar().setStatus(getLoadingStatus());
        if (vUserInfo != null) {
            fadeIn(vUserInfo);
        }
        if (ivClearScreen != null) {
            fadeIn(ivClearScreen);
        }
        if (ivBack != null) {
            fadeIn(ivBack);
        }
        View va = findViewById(R.id.full_video_icon);
        if (va != null) {
            va.setVisibility(VISIBLE);
        }
    }

    /**
     * Hides the chrome and the icon for the entry animation; onEnterAnimEnd brings them back.
     */
    @Override
    public void onEnterAnimStart() {
        if (vUserInfo != null) {
            vUserInfo.setVisibility(View.GONE);
        }
        if (ivClearScreen != null) {
            ivClearScreen.setVisibility(View.GONE);
        }
        View va = findViewById(R.id.full_video_icon);
        if (va != null) {
            va.setVisibility(View.GONE);
        }
        super.onEnterAnimStart();
    }

    /**
     * Ignored once closing has begun. A positive offset hides the chrome and the icon and sets the
     * loading bar to status 3. An offset of 0 or less restores them, shows the back button only if
     * userInfoEnable is true, and sets the loading bar back to getLoadingStatus().
     */
    @Override
    public void onSlide(int activityReportEventID, float slideOffset) {
        if (getCloseing()) return;
        if (slideOffset > 0) {
            if (vUserInfo != null) {
                vUserInfo.setVisibility(GONE);
            }
            if (ivClearScreen != null) {
                ivClearScreen.setVisibility(GONE);
            }
            if (ivBack != null) {
                ivBack.setVisibility(GONE);
            }
            getLoadingBar().setStatus(3);
            View va = findViewById(R.id.full_video_icon);
            if (va != null) {
                va.setVisibility(GONE);
            }
        } else {
            if (vUserInfo != null) {
                vUserInfo.setVisibility(View.VISIBLE);
            }
            if (ivClearScreen != null) {
                ivClearScreen.setVisibility(View.VISIBLE);
            }
            if (userInfoEnable) {
                if (ivBack != null) {
                    ivBack.setVisibility(View.VISIBLE);
                }
            }
            getLoadingBar().setStatus(getLoadingStatus());

            View va = findViewById(R.id.full_video_icon);
            if (va != null) {
                va.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * After the base close handling, resetState clears everything this session changed.
     */
    @Override
    public void onFullVideoClosed() {
        super.onFullVideoClosed();
        resetState();
    }

    /**
     * Returns everything a session can change to its default. Speed goes back to 1.0 on the shared
     * player, the flags are cleared, the pending hide is cancelled and tracking is turned off.
     * Both animations stop, and the speed badge, position label and landscape bar are hidden and
     * moved back to translation 0. The top area and back button become fully opaque, the pause
     * icon returns, and the time labels reset to 0 and to the current total.
     */
    public final void resetState() {
        horizontalControlBarVisible = false;
        twoSpeed = false;
        playSpeed = 1.0f;
        ValsaRoPlayer player = HyVideoPlayer.instance.getPlayer();
        if (player != null) {
            player.setPlaySpeed(playSpeed);
        }
        gestureTracking = false;
        userInfoEnable = true;
        if (action != null) {
            removeCallbacks(action);
        }
        action = null;
        setTracking(false);
        if (userInfoSeekbar != null) {
            userInfoSeekbar.stopProgressAnim();
        }
        if (userinfoSeekbarHorizontal != null) {
            userinfoSeekbarHorizontal.stopProgressAnim();
        }
        if (rlTwoSpeed != null) {
            rlTwoSpeed.setVisibility(GONE);
        }
        if (llProgressHorizontal != null) {
            llProgressHorizontal.setVisibility(GONE);
        }
        if (clHorizontalControl != null) {
            clHorizontalControl.setVisibility(GONE);
        }
        if (clTopAnim != null) {
            clTopAnim.setVisibility(VISIBLE);
        }
        if (clTopAnim != null) {
            clTopAnim.setAlpha(1.0f);
        }
        if (clHorizontalControl != null) {
            clHorizontalControl.setTranslationY(0);
        }
        if (ivBack != null) {
            ivBack.setTranslationY(0);
        }
        if (ivBack != null) {
            ivBack.setAlpha(1.0f);
        }
        if (ivPlayOrPauseHorizontal != null) {
            ivPlayOrPauseHorizontal.setImageResource(R.drawable.ic_6_2_pause_normal);
        }
        if (tvTimeHorizontal != null) {
            tvTimeHorizontal.setText(TimeFormatter.formatDuration(0));
        }
        if (tvDurationHorizontal != null) {
            tvDurationHorizontal.setText(TimeFormatter.formatDuration(getMaxDuration() / 1000));
        }
    }

    /**
     * Outside orientation 2 a tap toggles play and pause. In orientation 2 a tap is ignored while
     * a drag seek is marked. Otherwise the bar and back button are made visible and both slide by
     * 50dp. When the bar is shown, it slides down and the back button slides up, out of view. When
     * it is hidden, both slide back to 0 and the auto-hide timer is armed. The flag flips after
     * the animation starts, and gestureTracking is always cleared.
     */
    @Override
    public void onSingleTap() {
        Integer ori = getOri();
        if (ori == null || ori != 2) {
            togglePlay();
        } else if (!gestureTracking) {
            if (clHorizontalControl != null) {
                clHorizontalControl.setVisibility(VISIBLE);
            }
            if (ivBack != null) {
                ivBack.setVisibility(VISIBLE);
            }

            if (horizontalControlBarVisible) {
                if (clHorizontalControl != null) {
                    translateY(clHorizontalControl, 0.0F, (float) DensityUtils.dp2Px(getContext(), 50.0F));
                }
                if (ivBack != null) {
                    ivBack.setAlpha(1.0f);
                    translateY(ivBack, 0.0F, -(float) DensityUtils.dp2Px(getContext(), 50.0F));
                }
            } else {
                if (clHorizontalControl != null) {
                    translateY(clHorizontalControl, (float) DensityUtils.dp2Px(getContext(), 50.0F), 0.0F);
                }
                if (ivBack != null) {
                    ivBack.setAlpha(1.0f);
                    translateY(ivBack, -(float) DensityUtils.dp2Px(getContext(), 50.0F), 0.0F);
                }
                scheduleHideHorizontalControl();
            }

            horizontalControlBarVisible = !horizontalControlBarVisible;
        }
        gestureTracking = false;
    }

    public final boolean getReport() {
        return report;
    }

    public final void setReport(boolean report) {
        this.report = report;
    }

    private void setUserClickListener(View view) {
        view.setOnClickListener(v -> onUserClick(this, v));
    }

    /**
     * A new URL resets the landscape labels to 0 and to the total currently known.
     */
    @Override
    public void setVideoUrl(@NotNull String url, boolean needToLoadImage) {
        super.setVideoUrl(url, needToLoadImage);
        if (tvTimeHorizontal != null) {
            tvTimeHorizontal.setText(TimeFormatter.formatDuration(0));
        }
        if (tvDurationHorizontal != null) {
            tvDurationHorizontal.setText(TimeFormatter.formatDuration(getMaxDuration() / 1000));
        }
    }

    /**
     * Shows the pause icon, then logs stat event 104 with the feed ids. The tags are built by
     * string concatenation, so a missing feed yields "null_null". Source type 32 also gets the
     * circle tag plus the user and device ids, source type 80 gets only the circle tag, and other
     * types get neither.
     */
    @Override
    public void onPlayButtonClick() {
        Logger2.d("vplayer", "full playButtonClick ");
        ImageView playOrPause = ivPlayOrPauseHorizontal;
        if (playOrPause != null) {
            playOrPause.setImageResource(R.drawable.ic_6_2_pause_normal);
        }

        StatEvent statEvent = new StatEvent();
        statEvent.setId(104);
        statEvent.setFeedId(feed != null ? feed.feedId : null);
        statEvent.setActionType(2);
        statEvent.setSourceFeedId(feed != null && feed.sourceFeed != null ? feed.sourceFeed.feedId : null);
        statEvent.setTag((feed != null ? feed.discTagName : null) + "_" + (feed != null ? feed.discTagId : null));
        if (SourceTypeUtils.getSourceType(getContext()) == 32) {
            statEvent.setSourceType(32);
            statEvent.setCircleTag((feed != null ? feed.getCircleName() : null) + "_" + (feed != null ? feed.getCircleId() : null));
            statEvent.setUserId(GlobalConfig.getUserId());
            statEvent.setDeviceId(GlobalConfig.getDeviceId());
        } else if (SourceTypeUtils.getSourceType(getContext()) == 80) {
            statEvent.setSourceType(80);
            statEvent.setCircleTag((feed != null ? feed.getCircleName() : null) + "_" + (feed != null ? feed.getCircleId() : null));
        }

        ReportManager statistics = ReportManager.getInstance();
        if (statistics != null) {
            statistics.logStatEvent(statEvent);
        }
    }

    /**
     * Runs the base pause handling, then shows the play icon on the landscape button.
     */
    @Override
    public void onPauseButtonClick() {
        Logger2.d("vplayer", "full pauseButtonClick ");
        super.onPauseButtonClick();
        ImageView playOrPause = ivPlayOrPauseHorizontal;
        if (playOrPause != null) {
            playOrPause.setImageResource(R.drawable.ic_6_2_videoplayer_normal);
        }

    }

    /**
     * A volume of 0 is not reported. Any other value logs stat event 105 with the same tags as the
     * play event, but without an action type.
     */
    @Override
    public void onVolumeButtonClick(float volume) {
        Logger2.d("vplayer", "full volumeButtonClick " + "volume = " + volume);
        if (volume == 0) {
            return;
        }
        StatEvent statEvent = new StatEvent();
        statEvent.setId(105);
        statEvent.setFeedId(feed != null ? feed.feedId : null);
        statEvent.setSourceFeedId(feed != null && feed.sourceFeed != null ? feed.sourceFeed.feedId : null);
        statEvent.setTag((feed != null ? feed.discTagName : null) + "_" + (feed != null ? feed.discTagId : null));
        if (SourceTypeUtils.getSourceType(getContext()) == 32) {
            statEvent.setSourceType(32);
            statEvent.setCircleTag((feed != null ? feed.getCircleName() : null) + "_" + (feed != null ? feed.getCircleId() : null));
            statEvent.setUserId(GlobalConfig.getUserId());
            statEvent.setDeviceId(GlobalConfig.getDeviceId());
        } else if (SourceTypeUtils.getSourceType(getContext()) == 80) {
            statEvent.setSourceType(80);
            statEvent.setCircleTag((feed != null ? feed.getCircleName() : null) + "_" + (feed != null ? feed.getCircleId() : null));
        }

        ReportManager statistics = ReportManager.getInstance();
        if (statistics != null) {
            statistics.logStatEvent(statEvent);
        }
    }

    /**
     * Takes the feed from a FeedSmallVideoView and uses the clone() result of its source feed as
     * feedInfo, so edits here go to that object rather than the small view's. For feeds not marked
     * local, detail is requested by feed id; local feeds are refreshed later by onFeedUpload. The
     * author, counters, follow button and content are drawn right away, and the base binding runs
     * for any small view type. Any Throwable, including one from clone, is rethrown unchanged
     * through sneakyThrow.
     */
    @Override
    public void bindSmallVideoView(@NotNull SmallScreenVideoView smallView) {
        try {
            if (smallView instanceof FeedSmallVideoView) {
                FeedSmallVideoView feedVideoView = (FeedSmallVideoView) smallView;
                this.feed = feedVideoView.getFeed();

                NewSourceFeedBean sourceFeed = (NewSourceFeedBean) feed.sourceFeed.clone();
                feedInfo = sourceFeed;
                if (sourceFeed != null) {
                    Boolean isLocalFeed = feed != null ? feed.isLocalFeed : null;
                    if (!isLocalFeed) {
                        FeedDetailViewModel feedDetailViewModel = this.feedDetailViewModel;
                        if (feedDetailViewModel != null) {
                            FeedDetailViewModel.loadFeedDetail(feedDetailViewModel, sourceFeed.feedId, false, false, 6, null);
                        }
                    }

                    RoundCornerUtil.loadFeedAvatar(avaterView, sourceFeed.avatar);
                    if (tvUserName != null) {
                        tvUserName.setText(sourceFeed.userName);
                    }
                    updateOperationViews();
                    updateCareBtn(false);
                    updateContent();
                }
            }

            super.bindSmallVideoView(smallView);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Calls DialogLifecycle only when the host is a BaseActivity whose page id is neither 144 nor
     * 145. The same test guards create and destroy, so the three calls stay paired.
     */
    @Override
    public void onFullVideoPause() {
        super.onFullVideoPause();
        Context context = getContext();
        if (context != null && context instanceof BaseActivity) {
            if (((BaseActivity) context).getReportPageEnumId() != 144 && ((BaseActivity) context).getReportPageEnumId() != 145) {
                DialogLifecycle.onPause(this);
            }

        }
    }

    @Override
    public void onFullVideoResume() {
        super.onFullVideoResume();
    }

    @Override
    public void onFullVideoCreate() {
        super.onFullVideoCreate();
        Context context = getContext();

        if (context != null && context instanceof BaseActivity) {
            if (((BaseActivity) context).getReportPageEnumId() != 144 && ((BaseActivity) context).getReportPageEnumId() != 145) {
                DialogLifecycle.onCreate(context, this);
            }
        }
        Logger2.d("fv_", "onFullVideoCreate ->" + getContext());
        RxBus.getDefault().register(this);
    }

    /**
     * Unregisters only if registered, so a destroy without a matching create does not call
     * unregister.
     */
    @Override
    public void onFullVideoDestroy() {
        super.onFullVideoDestroy();
        Context context = getContext();
        if (context != null && context instanceof BaseActivity) {
            if (((BaseActivity) context).getReportPageEnumId() != 144 && ((BaseActivity) context).getReportPageEnumId() != 145) {
                DialogLifecycle.onDestroy(context);
            }
        }
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    /**
     * Outside orientation 2 only the end of a touch matters. Lifting or cancelling ends double
     * speed: the badge is hidden, twoSpeed is cleared and the speed is set to 1.0. In orientation
     * 2 the handler also runs drag-to-seek on the landscape bar. Every path returns this view's
     * onTouchEvent result.
     */
    public static final boolean onRoundContainerTouch(FeedFullVideoView view, View v, MotionEvent event) {
        Integer ori = view.getOri();
        if (ori == null || ori != 2) {
            int eventAction = event.getAction();
            if (eventAction == MotionEvent.ACTION_UP || eventAction == MotionEvent.ACTION_CANCEL) {
                //两倍速播放结束
                if (view.rlTwoSpeed != null) {
                    view.rlTwoSpeed.setVisibility(GONE);
                }
                view.twoSpeed = false;
                if (view.userInfoSeekbar != null) {
                    view.userInfoSeekbar.stopProgressAnim();
                }
                if (view.userinfoSeekbarHorizontal != null) {
                    view.userinfoSeekbarHorizontal.stopProgressAnim();
                }
                // The animations are stopped before the speed changes; onProgressUpdated restarts
                // them with the new playSpeed.
                view.playSpeed = 1.0F;
                ValsaRoPlayer player = HyVideoPlayer.instance.getPlayer();
                if (player != null) {
                    player.setPlaySpeed(view.playSpeed);
                }
            }
            return view.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                view.downX = (int) event.getX();
                break;
            case MotionEvent.ACTION_MOVE: {
                float moveX = event.getX();
                float dx = moveX - view.downX;
                // A move counts once it exceeds 5 px and double speed is off. The step becomes a
                // progress delta of dx / width * maxProgress: with a 1000 px wide bar and
                // maxProgress 1000, a 50 px move adds 50. downX then moves to the new point, so
                // the next step does not add the same distance again.
                if (Math.abs((double) dx) > 5.0D && !view.twoSpeed) {
                    view.gestureTracking = true;
                    view.setTracking(true);
                    ViewGroup.LayoutParams layoutParams = view.llProgressHorizontal.getLayoutParams();
                    ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dp2Px(view.getContext(), 67.0F);
                    if (view.llProgressHorizontal != null) {
                        view.llProgressHorizontal.setVisibility(VISIBLE);
                    }
                    HySeekBar seekBar = view.userinfoSeekbarHorizontal;
                    if (seekBar != null) {
                        seekBar.stopProgressAnim();
                    }
                    if (seekBar != null) {
                        float percent = dx / seekBar.getMeasuredWidth() * seekBar.maxProgress;
                        seekBar.setProgress(seekBar.getProgress() + (int) percent);
                    }
                    view.downX = (int) moveX;
                }
                break;
            }
            // On release, a drag seek commits to progress * (maxDuration / maxProgress) on the
            // shared player. Then double speed ends and the auto-hide timer restarts. The timer is
            // armed on every release, whether or not the touch was a drag.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (view.rlTwoSpeed != null) {
                    view.rlTwoSpeed.setVisibility(GONE);
                }
                if (view.getTracking()) {
                    if (view.llProgressHorizontal != null) {
                        view.llProgressHorizontal.setVisibility(GONE);
                    }
                    HySeekBar seekBar = view.userinfoSeekbarHorizontal;
                    if (seekBar != null) {
                        HyVideoPlayer.instance.seekTo(seekBar.getProgress() * (view.getMaxDuration() / seekBar.maxProgress));
                    }
                    view.setTracking(false);
                }
                view.twoSpeed = false;
                view.gestureTracking = false;
                if (view.userInfoSeekbar != null) {
                    view.userInfoSeekbar.stopProgressAnim();
                }
                if (view.userinfoSeekbarHorizontal != null) {
                    view.userinfoSeekbarHorizontal.stopProgressAnim();
                }
                view.playSpeed = 1.0F;
                ValsaRoPlayer player = HyVideoPlayer.instance.getPlayer();
                if (player != null) {
                    player.setPlaySpeed(view.playSpeed);
                }
                view.scheduleHideHorizontalControl();
                break;
            }
            default:
                break;
        }
        return view.onTouchEvent(event);
    }

    /**
     * Starts double speed. The badge is shown only when no seek drag is tracking, with a 50dp top
     * margin outside orientation 2 and 40dp in orientation 2. The change to 2.0 happens either
     * way, after the bar animations stop. Returning true consumes the long click.
     */
    public static final boolean onRoundContainerLongClick(FeedFullVideoView view, View v) {
        if (!view.getTracking()) {
            view.twoSpeed = true;
            if (view.rlTwoSpeed != null) {
                view.rlTwoSpeed.setVisibility(View.VISIBLE);
            }
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) view.rlTwoSpeed.getLayoutParams();
            Integer ori = view.getOri();
            if (ori == null || ori != 2) {
                params.topMargin = DensityUtils.dp2Px(view.getContext(), 50.0F);
            } else {
                params.topMargin = DensityUtils.dp2Px(view.getContext(), 40.0F);
            }
        }

        if (view.userInfoSeekbar != null) {
            view.userInfoSeekbar.stopProgressAnim();
        }
        if (view.userinfoSeekbarHorizontal != null) {
            view.userinfoSeekbarHorizontal.stopProgressAnim();
        }
        view.playSpeed = 2.0F;
        ValsaRoPlayer player = HyVideoPlayer.instance.getPlayer();
        if (player != null) {
            player.setPlaySpeed(view.playSpeed);
        }
        return true;
    }

    /**
     * In orientation 1, asks the activity for landscape, and any exception from that request is
     * ignored. In other orientations the tap does nothing.
     */
    public static final void onFullIconClick(FeedFullVideoView view, View it) {
        Logger2.d("devlog123", "click");
        Integer ori = view.getOri();
        if (ori != null && ori == 1) {
            Logger2.d("devlog123", "openSensor");

            try {
                ((Activity) view.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } catch (Exception e) {
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFeedStatusChanged(@NotNull FeedStatusEvent event) {

        // Each result code either re-renders the counters or applies the event's data through
        // HalfScreenHelper first. Only events matching this feed, compared through its NewFeedBean
        // form, are used. With no feedInfo all codes are ignored.
        switch (event.getResult()) {
            case -13:
            case -12:
                if (feedInfo != null && event.isForFeed(FeedConverter.INSTANCE.toFeedItem(feedInfo))) {
                    updateOperationViews();
                }
                return;
            // A delete event for this feed calls onFeedDeleted and stops there. An update event
            // refreshes the feed through HalfScreenHelper with false before redrawing.
            case -9:
                if (feedInfo != null) {
                    NewFeedBean feedItem = FeedConverter.INSTANCE.toFeedItem(feedInfo);
                    if (event.isDeleteEvent(feedItem)) {
                        onFeedDeleted();
                        return;
                    } else if (event.isUpdateEvent(feedItem)) {
                        HalfScreenHelper.updateFeedStatus(feedItem, false);
                        updateOperationViews();
                    }
                }
                return;
            case -8:
            case -6:
                if (feedInfo != null && event.isForFeed(FeedConverter.INSTANCE.toFeedItem(feedInfo))) {
                    updateOperationViews();
                    return;
                }
                return;
            // Follows the same update path as -9, but passes true to updateFeedStatus.
            case -7:
                if (feedInfo != null) {
                    NewFeedBean feedItem = FeedConverter.INSTANCE.toFeedItem(feedInfo);
                    if (event.isUpdateEvent(feedItem)) {
                        HalfScreenHelper.updateFeedStatus(feedItem, true);
                        updateOperationViews();
                    }
                }
                return;
            // Codes -5 and -4 read FeedOperationData from the event's response and apply it, with
            // true for -5 and false for -4.
            case -5:
                if (feedInfo != null) {
                    NewFeedBean feedItem = FeedConverter.INSTANCE.toFeedItem(feedInfo);

                    if (event.isUpdateEvent(feedItem)) {
                        BaseResponse response = event.getResponse();
                        FeedOperationData data = (FeedOperationData) response.data;
                        HalfScreenHelper.updateFeedOperation(feedItem, data, true);
                        updateOperationViews();
                    }
                }
                return;
            case -4:
                if (feedInfo != null) {
                    NewFeedBean feedItem = FeedConverter.INSTANCE.toFeedItem(feedInfo);
                    if (event.isUpdateEvent(feedItem)) {
                        BaseResponse response = event.getResponse();
                        FeedOperationData data = (FeedOperationData) response.data;
                        HalfScreenHelper.updateFeedOperation(feedItem, data, false);
                        updateOperationViews();
                    }
                }
                return;
            default:
        }
    }

    /**
     * Ignores rapid repeat taps and anonymous feeds. Otherwise it reports event 289 with the
     * author's id and opens the author's home page with the id, name and avatar.
     */
    public static void onUserClick(FeedFullVideoView view, View it) {
        if (!ClickGuard.isFastClick() && view.feedInfo != null) {
            NewSourceFeedBean sourceFeed = view.feedInfo;
            if (!sourceFeed.anonymous) {
                ReportManager statistics = ReportManager.getInstance();
                (statistics).reportEvent(289, 0, "", "", new String[]{sourceFeed.userId}, "", false, "", "", 0, 0, 0, 0, 70, null, 0, null, 0, null, 0, 0, null);
                RouterUtils.openUserHome(view.getContext(), 70, sourceFeed.userId, sourceFeed.userName, sourceFeed.avatar);
            }
        }

    }

    /**
     * On success, the follow button shows the confirmation when this feed is not anonymous and
     * HalfScreenHelper.hasChanged reports a change for it, given the event's action and relation.
     * On failure, only events whose source equals this context's string, as set by follow, are
     * handled. The mapper then gets the status, message, button and author id to reset the button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUserRelationChanged(@NotNull UserRelationChangedEvent event) {
        if (BaseResponse.isStatusOk(event.getStatus())) {
            if (feedInfo != null && !feedInfo.anonymous
                    && HalfScreenHelper.hasChanged(FeedConverter.INSTANCE.toFeedItem(feedInfo), event.getAction(), event.getRelation())) {
                updateCareBtn(true);
            }

        } else if (feedInfo != null && EqualityUtils.equal(event.getSource(), getContext().toString())) {
            ConversationItemMapper.MapperCompanion mapper = ConversationItemMapper.companion;
            FragmentActivity activity = (FragmentActivity) this.getContext();
            int status = event.getStatus();
            String tips = event.getMessage();
            HyButtonWithLoading careBt = this.careBtn;
            String userId;
            if (feed != null && feed.sourceFeed != null) {
                userId = feed.sourceFeed.userId;
            } else {
                userId = null;
            }

            mapper.updateCareStatus(activity, status, tips, careBt, userId);

        }
    }

    /**
     * Acts only on the feed whose id matches. If the feed has no anchors, it gets a one-item
     * anchor list. Otherwise every anchor whose link URL equals the event's original action takes
     * the new name, description and URL, so several matches are all updated and no match changes
     * nothing. The content is redrawn in both cases.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onAnchorAction(@NotNull AnchorLinkHelper.AnchorActionEvent event) {
        NewSourceFeedBean sourceFeed = feedInfo;
        if (sourceFeed != null) {
            if (EqualityUtils.equal(sourceFeed.feedId, event.getFeedId())) {
                ArrayList<AnchorIndex> anchorIndices = sourceFeed.anchorIndices;
                if (anchorIndices == null) {
                    sourceFeed.anchorIndices = createAnchorIndices(event);
                }
                else {
                    Iterator<AnchorIndex> indexIterator = anchorIndices.iterator();

                    while (indexIterator.hasNext()) {
                        AnchorIndex anchorIndex = indexIterator.next();
                        Iterator<Anchor> anchorIterator = anchorIndex.getAnchors().iterator();

                        while (anchorIterator.hasNext()) {
                            Anchor anchor = anchorIterator.next();
                            if (EqualityUtils.equal(anchor.getLinkUrl(), event.getOriginalAction())) {
                                anchor.setLinkName(event.getActionShow());
                                anchor.setLinkDesc(event.getActionDesc());
                                anchor.setLinkUrl(event.getAction());
                            }
                        }
                    }
                }

                updateContent();
            }
        }
    }

    /**
     * A local feed is matched by the upload's localId. Once the upload state is 1 and a server
     * feedId exists, the detail is loaded by that server id, and a successful response then
     * replaces feedInfo through onFeedDetailLoaded. A non-local feed matching the upload's feedId
     * reloads its detail. Other uploads are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFeedUpload(@NotNull FeedUploadEvent event) {

        UploadTask uploadTask = event.uploadTask;
        if (uploadTask != null) {
            NewSourceFeedBean curFeedItem = feedInfo;
            if (curFeedItem != null) {
                if (curFeedItem.isLocalFeed && EqualityUtils.equal(uploadTask.localId, curFeedItem.feedId)) {
                    if (FeedBeanUtils.getUploadState(uploadTask.uploadProgress) == 1 &&
                            !StringUtil2.isEmpty(uploadTask.feedId)) {
                        FeedDetailViewModel viewModel = this.feedDetailViewModel;
                        if (viewModel != null) {
                            FeedDetailViewModel.loadFeedDetail(viewModel, uploadTask.feedId, false, false, 6, null);
                        }
                    }

                } else if (!curFeedItem.isLocalFeed && EqualityUtils.equal(uploadTask.feedId, curFeedItem.feedId)) {
                    FeedDetailViewModel viewModel = this.feedDetailViewModel;
                    if (viewModel != null) {
                        FeedDetailViewModel.loadFeedDetail(viewModel, uploadTask.feedId, false, false, 6, null);
                    }
                }

            }
        }
    }

    public static final void restartHideTimer(FeedFullVideoView view) {
        view.scheduleHideHorizontalControl();
    }

    public static final void updateTracking(FeedFullVideoView view, boolean tracking) {
        view.setTracking(tracking);
    }

    /**
     * Hides the author block when it is enabled and shows it when it is disabled, then flips
     * userInfoEnable so the next click does the opposite.
     */
    public static final void onClearScreenClick(FeedFullVideoView view, View it) {
        if (view.userInfoEnable) {
            view.hideUserInfo();
        } else {
            view.showUserInfo();
        }

        view.userInfoEnable = !view.userInfoEnable;
    }

    public static final void onPlayOrPauseClick(FeedFullVideoView view, View it) {
        view.togglePlay();
    }

    /**
     * Play state 2 pauses and any other state plays. The button callbacks run afterwards, so the
     * icon and the statistics follow the action.
     */
    public final void togglePlay() {
        if (getPlayState() == 2) {
            pause();
            onPauseButtonClick();
        } else {
            play();
            onPlayButtonClick();
        }

    }

    public static final void onIvBackClick(FeedFullVideoView view, View it) {
        view.onBackClick();
    }

    /**
     * Marks closing first, so onSlide stops changing the chrome. In orientation 2 the back button
     * leaves landscape, and in orientation 1 it exits full screen. With any other or a null
     * orientation nothing else happens, but closing stays set.
     */
    @Override
    public void onBackClick() {
        setCloseing(true);
        Integer ori = getOri();
        if (ori != null && ori == 2) {
            Context context = this.getContext();
            exitLandscape((Activity) context);
        } else {
            if (ori != null && ori == 1) {
                exitFullScreen(0);
            }
        }
    }

    /**
     * Opens the feed page with the source feed id in both id arguments. The circle relation comes
     * from the bound feed, or -1 when no feed is bound.
     */
    public static final void onCommentClick(FeedFullVideoView view, View it) {
        if (!ClickGuard.isFastClick() && view.feedInfo != null) {
            NewSourceFeedBean sourceFeed = view.feedInfo;
            NewFeedBean currentFeed = view.feed;
            RouterUtils.openCircleFeed(view.getContext(), sourceFeed.feedId, sourceFeed.feedId, 70, 2, "", false,
                    currentFeed != null ? currentFeed.circleBilateral : -1, 70);
        }

    }

    /**
     * Starts the follow for the author and reports event 229. The button's final state is set
     * later by onUserRelationChanged.
     */
    public static final void onCareClick(FeedFullVideoView view, View it) {
        if (!ClickGuard.isFastClick() && view.feedInfo != null) {
            NewSourceFeedBean sourceFeed = view.feedInfo;
            view.follow(sourceFeed.userId);
            ReportManager statistics = ReportManager.getInstance();
            (statistics).reportEvent(229, 0, "", "", new String[]{sourceFeed.userId}, "", false, "", "", 0, 0, 0, 0, 70, null, 0, null, 0, null, 0, 0, null);
        }

    }

    /**
     * Opens the half-screen menu for the feed after converting it to a NewFeedBean, guarded
     * against rapid taps.
     */
    public static final void onTvCommentClick(FeedFullVideoView view, View it) {
        if (!ClickGuard.isFastClick() && view.feedInfo != null) {
            NewSourceFeedBean sourceFeed = view.feedInfo;
            NewFeedBean feed = FeedConverter.INSTANCE.toFeedItem(sourceFeed);
            Context context = view.getContext();
            HalfScreenHelper.showMenu(context, feed, null, 70, 0, null);
        }
    }

    /**
     * Reposts the converted feed, passing the clicked view and its context, guarded against rapid
     * taps.
     */
    public static final void onRepostClick(FeedFullVideoView view, View it) {
        if (!ClickGuard.isFastClick() && view.feedInfo != null) {
            FeedConverter converter = FeedConverter.INSTANCE;
            NewFeedBean feed = converter.toFeedItem(view.feedInfo);
            converter.repost(it, it.getContext(), feed, true);
        }
    }

    /**
     * A LinkSpan of type 1 opens a profile and one of type 3 opens a topic; those two methods
     * guard against rapid taps themselves. Other LinkSpan types do nothing. A CircleLinkSpan is
     * guarded here and opens its circle.
     */
    public static final void onContentSpanClick(FeedFullVideoView view, ClickableSpan span) {
        if (span instanceof LinkSpan) {
            LinkSpan mentionSpan = (LinkSpan) span;
            if (mentionSpan.getType() == 1) {
                view.openProfile(mentionSpan.id, mentionSpan.name);
            } else if (mentionSpan.getType() == 3) {
                view.openTopic(mentionSpan.id, mentionSpan.name);
            }
        } else if (span instanceof CircleLinkSpan && !ClickGuard.isFastClick()) {
            CircleRouter.openCircle(view.getContext(), ((CircleLinkSpan) span).getCircleId());
        }

    }

    /**
     * Builds the anchor list for a feed that had none: a single AnchorIndex with index -1 holding
     * one anchor. That anchor carries the event's name, description and URL, with link type 1 and
     * type 5.
     */
    private static ArrayList<AnchorIndex> createAnchorIndices(@NotNull AnchorLinkHelper.AnchorActionEvent event) {

        ArrayList<AnchorIndex> indices = new ArrayList<>();
        AnchorIndex itemAnchor = new AnchorIndex();
        itemAnchor.setIndex(-1);
        ArrayList<Anchor> anchors = new ArrayList<>();
        Anchor anchor = new Anchor();
        anchor.setLinkName(event.getActionShow());
        anchor.setLinkDesc(event.getActionDesc());
        anchor.setLinkUrl(event.getAction());
        anchor.setLinkType(1);
        anchor.setType(5);
        anchors.add(anchor);
        itemAnchor.setAnchors(anchors);
        indices.add(itemAnchor);
        return indices;
    }

    // 将clone等调用抛出的异常原样向上抛出，无需声明受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
