/*
 * Runs a full-screen video page for one feed item. It shows the feed's author, text and counts
 * when it takes over from a small player, and it handles touches for seeking, double-speed
 * playback and a sliding control bar. It also keeps the shared HyVideoPlayer's speed and position
 * in step with two seek bars. enterFromSmallScreen fills newFeed and newSourceFeed and may request
 * fresh detail; the reply replaces newSourceFeed through onFeedDetailLoaded. Touch and seek-bar
 * handlers share the tracking, twoSpeed, seekGesture and progressExtended flags, and
 * scheduleHideControls posts a delayed runnable that folds the orientation 2 bar away.
 * resetPlayerViews returns every flag and view to its start state once exit finishes.
 */
package unnamed;

import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;

import hy.sohu.com.report_module.ReportManager;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sohu.sohuhy.R;
import com.valsaro.api.SohuScreenView;
import com.valsaro.api.ValsaRoPlayer;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.HyVideoPlayer;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.videoview.BaseVideoView;
import hy.sohu.com.app.common.videoview.HyFullVideoView;
import hy.sohu.com.app.common.videoview.ScreenSwitchVideoView;
import hy.sohu.com.app.common.widget.OfficialMarkView;
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean;
import hy.sohu.com.app.feedoperation.view.halfscreen.FeedRepostUtils;
import hy.sohu.com.app.profile.view.ProfileActivity;
import hy.sohu.com.app.timeline.bean.ActionInfo;
import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.SpanInfo;
import hy.sohu.com.app.timeline.view.FeedSmallVideoView;
import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.user.UserRelationChangedEvent;
import hy.sohu.com.app.webview.jsbridge.jsexecutor.WebViewLotteryExecutor;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HySeekBar;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Full-screen player for one feed video. Outside orientation 2 it shows the author, the text and
 * the comment and repost counts over the video. In orientation 2 it shows a slide-in control bar
 * with its own seek bar. Feed data comes from enterFromSmallScreen and is refreshed through
 * FeedDetailViewModel. Bus events keep it current between onFullVideoCreate and
 * onFullVideoDestroy.
 */
public final class FeedFullVideoView extends HyFullVideoView {
    /**
     * The feed handed over by the small player. It supplies the report fields and circle data,
     * while the text, counts and follow state are drawn from newSourceFeed.
     */
    public NewFeedBean newFeed;
    public HyAvatarView avaterView;
    public TextView tvUserName;
    public TextView tvContent;
    public TextView ivRepost;
    public TextView ivComment;
    public TextView tvComment;
    public View vUserInfo;
    public HySeekBar userInfoSeekbar;
    public HyButtonWithLoading careBtn;
    public ConstraintLayout clTopAnim;
    public ImageView ivClearScreen;
    public ImageView ivBack;
    public ConstraintLayout clHorizontalControl;
    public TextView tvTimeHorizontal;
    public TextView tvDurationHorizontal;
    public HySeekBar userinfoSeekbarHorizontal;
    public ImageView ivPlayOrPauseHorizontal;
    public LinearLayout llProgressHorizontal;
    public TextView tvProgressCurrentHorizontal;
    public TextView tvProgressDurationHorizontal;
    public RelativeLayout rlTwoSpeed;
    public View sVContent;
    public OfficialMarkView officialMarkView;
    /**
     * Obtained in initViews from the context's ViewModelStoreOwner. It stays null when no owner is
     * found, and every caller checks for that.
     */
    public FeedDetailViewModel newFeedViewModel;
    /**
     * The source feed whose author, text, counts and follow state are drawn. It is set from
     * clone() on entry, replaced by each successful detail load and edited in place by the lottery
     * handler.
     */
    public NewSourceFeedBean newSourceFeed;
    /**
     * Also created in initViews; startFollowUser sends no request while it is null.
     */
    public UserRelationViewModel newUserRelationViewModel;
    /**
     * Set on the first progress update in play state 2 and cleared by setVideoInfo, so the
     * duration check runs at most once per video info.
     */
    public boolean reported;
    public Integer originWindowLp;
    /**
     * True while the orientation 2 control bar is slid in. toggleBottomBar flips it, and
     * applyOrientationLayout and resetPlayerViews clear it.
     */
    public boolean progressExtended;
    /**
     * Set by a long press and cleared on finger up or cancel. While it is set, a drag in
     * orientation 2 does not seek.
     */
    public boolean twoSpeed;
    /**
     * Set once a drag in orientation 2 moves more than 5 px. toggleBottomBar skips its toggle
     * while the flag is set and clears it afterward.
     */
    public boolean seekGesture;
    /**
     * True between the start and the end of a touch on the horizontal seek bar. The delayed hider
     * leaves the bar up while it is set.
     */
    public boolean horizontalSeekbarTouching;
    /**
     * X of the last down event or seek step, in pixels. Each seek step measures from it and then
     * moves it to the current X, so a drag is applied in small increments.
     */
    public int actionDownX;
    /**
     * The pending hide runnable, kept so that a new schedule or a reset can remove it first.
     */
    public Runnable controlsHider;
    /**
     * True while the author panel and back button are shown; the clear-screen button flips it.
     */
    public boolean newUserInfoEnable = true;
    /**
     * Speed last sent to the player: 1.0 normally and 2.0 during a long press. It is also passed
     * to the seek bars' smooth progress.
     */
    public float newPlaySpeed = 1.0F;

    // Hides the landscape control bar once nobody is dragging the horizontal seek bar.
    public static void hideHorizontalControlsIfIdle(FeedFullVideoView videoView) {
        Logger2.debug("videodev111", "isHorizontalSeekbarTouching: " + videoView.horizontalSeekbarTouching + " horizontalControlBarVisible:  " + videoView.progressExtended);
        // toggleBottomBar hides the bar here only because progressExtended is true. In other
        // orientations it would toggle playback instead, which is why the orientation is checked.
        if (!videoView.horizontalSeekbarTouching && videoView.progressExtended) {
            Integer ori = videoView.getOri();
            if (ori != null && ori.intValue() == 2) {
                videoView.toggleBottomBar();
            }
        }
    }

    /**
     * Static entry used by the horizontal seek-bar listener to restart the hide countdown.
     */
    public static final void scheduleHideOnSeekStop(FeedFullVideoView videoView) {
        videoView.scheduleHideControls();
    }

    public static final void setTrackingState(FeedFullVideoView videoView, boolean tracking) {
        videoView.setTracking(tracking);
    }

    /**
     * Reached from the icon added in attachScreenView. Only orientation 1 asks the activity for
     * requested orientation 0, which is landscape in Android's constants. Any exception, such as
     * one from a context that is not an Activity, is swallowed.
     */
    public static final void onFullScreenIconClick(FeedFullVideoView videoView, View view) {
        Logger2.debug("videodev123", "click");
        Integer ori = videoView.getOri();
        if (ori != null && ori.intValue() == 1) {
            Logger2.debug("videodev123", "openSensor");
            try {
                Context context = videoView.getContext();
                ((Activity) context).setRequestedOrientation(0);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Puts the button into its loading state and asks UserRelationViewModel to follow the user.
     * getContext().toString() is sent as the source tag, and onCareUserEvent compares failure
     * events against the same string.
     */
    private final void startFollowUser(String userId) {
        HyButtonWithLoading button = careBtn;
        if (button != null) {
            button.setBtnStatus(HyNormalButton.Status.LOADING);
        }
        UserRelationViewModel viewModel = this.newUserRelationViewModel;
        if (viewModel != null) {
            UserRelationViewModel.followWithDefaults(viewModel, userId, getContext().toString(), null, 4, null);
        }
    }

    private final void bindProfileClick(View view) {
        // Opens the feed author's profile, not a user named in the text. openAuthorProfile reads
        // newSourceFeed at the time of the click.
        view.setOnClickListener(clicked -> openAuthorProfile(this, clicked));
    }

    private final void hideCareBtnDelayed() {
        // Posted on this view's queue. After 3000 ms the button is set to GONE, whatever updateUI
        // did in between.
        postDelayed(() -> hideFollowButton(this), 3000L);
    }

    /**
     * Observer for FeedDetailViewModel's LiveData. A failed response leaves the current feed in
     * place. A success replaces newSourceFeed with the response's source feed, lays out the video
     * again when its info is present and redraws the comment and repost counts.
     */
    public static final void onFeedDetailLoaded(FeedFullVideoView videoView, BaseResponse response) {
        if (response.isSuccessful) {
            videoView.newSourceFeed = ((NewFeedBean) response.data).sourceFeed;
            videoView.updateVideoIfReady();
            videoView.updateInteractionViews();
        }
    }

    /**
     * Used by onLotteryEvent when the feed has no anchors. It builds one ActionInfo with index -1
     * holding one span, which takes its name, description and URL from the event, with link type 1
     * and span type 5 as given.
     */
    private static final ArrayList<ActionInfo> buildLotteryAnchors(WebViewLotteryExecutor.LotteryEvent event) {
        ArrayList<ActionInfo> actions = new ArrayList<>();
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.setIndex(-1);
        ArrayList<SpanInfo> spans = new ArrayList<>();
        SpanInfo spanInfo = new SpanInfo();
        spanInfo.setLinkName(event.getActionShow());
        spanInfo.setLinkDesc(event.getActionDesc());
        spanInfo.setLinkUrl(event.getAction());
        spanInfo.setLinkType(1);
        spanInfo.setType(5);
        spans.add(spanInfo);
        actionInfo.setAnchors(spans);
        actions.add(actionInfo);
        return actions;
    }

    /**
     * newUserInfoEnable true means the overlay is showing, so the click fades it out. The flag is
     * flipped afterward, so the next click fades the overlay back in.
     */
    public static final void onClearScreenClick(FeedFullVideoView videoView, View view) {
        if (videoView.newUserInfoEnable) {
            videoView.hideControls();
        } else {
            videoView.showControls();
        }
        videoView.newUserInfoEnable ^= true;
    }

    /**
     * close() chooses by orientation whether to rotate back or to animate out.
     */
    public static final void onBackClick(FeedFullVideoView videoView, View view) {
        videoView.close();
    }

    public static final void onPlayPauseClick(FeedFullVideoView videoView, View view) {
        // Same play-or-pause path that a tap takes outside orientation 2.
        videoView.togglePlayPause();
    }

    /**
     * Touch handler for the round container. Outside orientation 2 only finger up or cancel
     * matters, and it ends any double-speed press. In orientation 2, down records X, move seeks by
     * drag distance, and up or cancel ends both the seek and double speed. Every path returns the
     * base class's onTouchEvent result.
     */
    public static final boolean onContainerTouch(FeedFullVideoView videoView, View view, MotionEvent event) {
        Integer ori = videoView.getOri();
        if (ori == null || ori.intValue() != 2) {
            int action = event.getAction();
            // 1 is ACTION_UP and 3 is ACTION_CANCEL.
            if (action == 1 || action == 3) {
                View speedView = videoView.rlTwoSpeed;
                if (speedView != null) {
                    // 8 is View.GONE; this hides the 2x badge.
                    speedView.setVisibility(8);
                }
                videoView.twoSpeed = false;
                HySeekBar seekBar = videoView.userInfoSeekbar;
                if (seekBar != null) {
                    seekBar.stopSmoothProgress();
                }
                HySeekBar horizontalSeekBar = videoView.userinfoSeekbarHorizontal;
                if (horizontalSeekBar != null) {
                    horizontalSeekBar.stopSmoothProgress();
                }
                // Back to normal speed after a long press; the speed goes to the shared player
                // when one exists.
                videoView.newPlaySpeed = 1.0F;
                ValsaRoPlayer player = HyVideoPlayer.INSTANCE.getPlayer();
                if (player != null) {
                    player.setPlaySpeed(videoView.newPlaySpeed);
                }
            }
        } else {
            int action = event.getAction();
            // Action 0 (down) is handled by the final else. Action 1 (up) goes straight to the
            // release block below, 2 (move) seeks, and 3 (cancel) also reaches the release block.
            // Any other action goes to the base handler.
            if (action != 0) {
                if (action != 1) {
                    if (action == 2) {
                        float x = event.getX();
                        float deltaX = x - videoView.actionDownX;
                        // a horizontal drag in landscape seeks the video
                        if (Math.abs((double) deltaX) > 5.0 && !videoView.twoSpeed) {
                            // Once the drag passes 5 px the gesture counts as a seek, and tracking
                            // is set so progress updates stop animating the bars. A long press
                            // (twoSpeed) blocks this.
                            videoView.seekGesture = true;
                            videoView.setTracking(true);
                            // Raises the time popup to 67 dp above the bottom before showing it.
                            // The cast requires the popup's parent to be a ConstraintLayout.
                            View progressLayout = videoView.llProgressHorizontal;
                            ViewGroup.LayoutParams layoutParams;
                            if (progressLayout != null) {
                                layoutParams = progressLayout.getLayoutParams();
                            } else {
                                layoutParams = null;
                            }
                            ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dp2px(videoView.getContext(),
                                    67.0F);
                            View progressView = videoView.llProgressHorizontal;
                            if (progressView != null) {
                                progressView.setVisibility(0);
                            }
                            HySeekBar seekBar = videoView.userinfoSeekbarHorizontal;
                            if (seekBar != null) {
                                seekBar.stopSmoothProgress();
                            }
                            HySeekBar horizontalSeekBar = videoView.userinfoSeekbarHorizontal;
                            if (horizontalSeekBar != null) {
                                // Drag distance as a share of the bar's width, scaled to the bar's
                                // range. A 50 px move on a 1000 px bar with maxProgress 1000 adds
                                // 50, and a leftward move gives a negative step. The int cast
                                // truncates toward zero, so a step under one unit adds nothing.
                                float progressDelta = deltaX / horizontalSeekBar.getMeasuredWidth() * horizontalSeekBar.maxProgress;
                                horizontalSeekBar.setProgress(horizontalSeekBar.getProgress() + (int) progressDelta);
                            }
                            // Moves the anchor so that the next move adds only the new distance.
                            videoView.actionDownX = (int) x;
                        }
                        return videoView.superOnTouchEvent(event);
                    }
                    if (action != 3) {
                        return videoView.superOnTouchEvent(event);
                    }
                }
                View speedView = videoView.rlTwoSpeed;
                if (speedView != null) {
                    speedView.setVisibility(8);
                }
                // Only a drag that set tracking commits a seek. The target is progress ×
                // (maxDuration / maxProgress), with the quotient taken as an int first; for
                // example 250 × (60000 / 1000) = 15000.
                if (videoView.getTracking()) {
                    View progressView = videoView.llProgressHorizontal;
                    if (progressView != null) {
                        progressView.setVisibility(8);
                    }
                    HySeekBar seekBar = videoView.userinfoSeekbarHorizontal;
                    if (seekBar != null) {
                        HyVideoPlayer.INSTANCE.seekTo2(seekBar.getProgress() * (videoView.getMaxDuration() / seekBar.maxProgress));
                    }
                    videoView.setTracking(false);
                }
                videoView.twoSpeed = false;
                videoView.seekGesture = false;
                HySeekBar seekBar = videoView.userInfoSeekbar;
                if (seekBar != null) {
                    seekBar.stopSmoothProgress();
                }
                HySeekBar horizontalSeekBar = videoView.userinfoSeekbarHorizontal;
                if (horizontalSeekBar != null) {
                    horizontalSeekBar.stopSmoothProgress();
                }
                videoView.newPlaySpeed = 1.0F;
                ValsaRoPlayer player = HyVideoPlayer.INSTANCE.getPlayer();
                if (player != null) {
                    player.setPlaySpeed(videoView.newPlaySpeed);
                }
                // Restarts the three-second countdown that folds the control bar away.
                videoView.scheduleHideControls();
            } else {
                // Anchor for the first move step.
                videoView.actionDownX = (int) event.getX();
            }
        }
        return videoView.superOnTouchEvent(event);
    }

    // Long press plays at double speed until the finger is lifted.
    public static final boolean onContainerLongClick(FeedFullVideoView videoView, View view) {
        // The badge is shown only when no seek-bar drag is in progress, but the speed below
        // switches to 2.0 in either case.
        if (!videoView.getTracking()) {
            videoView.twoSpeed = true;
            View speedView = videoView.rlTwoSpeed;
            if (speedView != null) {
                speedView.setVisibility(0);
            }
            View speedLayout = videoView.rlTwoSpeed;
            ViewGroup.LayoutParams layoutParams;
            if (speedLayout != null) {
                layoutParams = speedLayout.getLayoutParams();
            } else {
                layoutParams = null;
            }
            // Badge top margin is 50 dp outside orientation 2 and 40 dp in it. The cast requires a
            // ConstraintLayout parent.
            ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
            Integer ori = videoView.getOri();
            if (ori == null || ori.intValue() != 2) {
                params.topMargin = DensityUtils.dp2px(videoView.getContext(), 50.0F);
            } else {
                params.topMargin = DensityUtils.dp2px(videoView.getContext(), 40.0F);
            }
        }
        // Stopping smooth progress here lets the next progress update restart it with speed 2.0.
        HySeekBar seekBar = videoView.userInfoSeekbar;
        if (seekBar != null) {
            seekBar.stopSmoothProgress();
        }
        HySeekBar horizontalSeekBar = videoView.userinfoSeekbarHorizontal;
        if (horizontalSeekBar != null) {
            horizontalSeekBar.stopSmoothProgress();
        }
        videoView.newPlaySpeed = 2.0F;
        ValsaRoPlayer player = HyVideoPlayer.INSTANCE.getPlayer();
        if (player != null) {
            player.setPlaySpeed(videoView.newPlaySpeed);
        }
        // Returning true consumes the long click.
        return true;
    }

    public static final void onCommentIconClick(FeedFullVideoView videoView, View view) {
        // ClickGuard drops rapid repeat taps. The feed detail opens with the same feed id in both
        // id arguments and the feed's circleBilateral, or -1 when newFeed is null.
        if (!ClickGuard.isFastClick()) {
            NewSourceFeedBean sourceFeed = videoView.newSourceFeed;
            if (sourceFeed != null) {
                Context context = videoView.getContext();
                String feedId = sourceFeed.feedId;
                NewFeedBean feed = videoView.newFeed;
                ActivityModel.toFeedDetailActivity(context, feedId, feedId, 70, 2, "", false,
                        feed != null ? feed.circleBilateral : -1, Integer.valueOf(70));
            }
        }
    }

    public static final void onCareBtnClick(FeedFullVideoView videoView, View view) {
        // Starts the follow request and reports event 229 with the author's id. Both need
        // newSourceFeed, so a tap before it is set does nothing.
        if (!ClickGuard.isFastClick()) {
            NewSourceFeedBean sourceFeed = videoView.newSourceFeed;
            if (sourceFeed != null) {
                String userId = sourceFeed.userId;
                videoView.startFollowUser(userId);
                ReportManager reportManager = ReportManager.getInstance();
                String[] userIds = new String[1];
                userIds[0] = sourceFeed.userId;
                (reportManager).reportEvent(229, 0, "", "", userIds, "", false, "", "", 0, 0, 0, 0, 70, null, 0, null, 0, null, 0, 0, null);
            }
        }
    }

    public static final void onCommentTextClick(FeedFullVideoView videoView, View view) {
        if (!ClickGuard.isFastClick()) {
            NewSourceFeedBean sourceFeed = videoView.newSourceFeed;
            if (sourceFeed != null) {
                // Wraps the source feed in a NewFeedBean, which the half-screen comment panel
                // takes, and opens the panel.
                NewFeedBean feed = FeedBeanUtils.wrapSourceFeed(sourceFeed);
                Context context = videoView.getContext();
                FeedRepostUtils.openCommentHalfScreen(context, feed, null, 70, 0, null);
            }
        }
    }

    public static final void onRepostClick(FeedFullVideoView videoView, View view) {
        if (!ClickGuard.isFastClick()) {
            NewSourceFeedBean sourceFeed = videoView.newSourceFeed;
            if (sourceFeed != null) {
                // Same wrapping as the comment text, here for the repost panel. This one takes its
                // context from the clicked view.
                NewFeedBean feed = FeedBeanUtils.wrapSourceFeed(sourceFeed);
                Context context = view.getContext();
                FeedRepostUtils.openRepostHalfScreen(context, feed, 70, 0, null);
            }
        }
    }

    /**
     * Dispatched from the SpanTouchListener on the content text. LinkSpan type 1 opens a user
     * profile from its id and name, type 3 opens a tag line, and other types do nothing. LinkSpan2
     * opens its label as a web page and is guarded against fast taps here; the first two rely on
     * the guard inside the methods they call.
     */
    public static final void onContentSpanClick(FeedFullVideoView videoView, ClickableSpan span) {
        if (span instanceof LinkSpan) {
            LinkSpan linkSpan = (LinkSpan) span;
            if (linkSpan.getType() == 1) {
                String url = linkSpan.id;
                videoView.openUserProfile(url, linkSpan.name);
                return;
            }
            if (linkSpan.getType() == 3) {
                videoView.openTagLine(linkSpan.id, linkSpan.name);
                return;
            }
        } else if (span instanceof LinkSpan2 && !ClickGuard.isFastClick()) {
            WebPageLauncher.openUrl(videoView.getContext(), ((LinkSpan2) span).getLabel());
        }
    }

    /**
     * Sets the follow button state from newSourceFeed.bilateral. Teen mode or an anonymous author
     * hides it. Values 0 and 3 show it with the follow label in NORMAL state. Values 1 and 2 show
     * the matching followed label, disabled, and hide it after three seconds, but only when
     * followed is true; with false they hide the button. Any other value hides it. For example,
     * entry calls updateUI(false), so with bilateral 2 the button stays hidden.
     */
    private final void updateUI(boolean followed) {
        NewSourceFeedBean sourceFeed = this.newSourceFeed;
        if (sourceFeed != null) {
            if (UserManager2.getInstance().isTeenMode()) {
                View button = careBtn;
                if (button != null) {
                    button.setVisibility(8);
                    return;
                }
            } else if (sourceFeed.anonymous) {
                View button = careBtn;
                if (button != null) {
                    button.setVisibility(8);
                    return;
                }
            } else {
                int bilateral = sourceFeed.bilateral;
                if (bilateral != 0) {
                    if (bilateral == 1) {
                        HyButtonWithLoading button = careBtn;
                        if (followed) {
                            if (button != null) {
                                button.setText(R.string.cared_sns);
                            }
                            View buttonView = careBtn;
                            if (buttonView != null) {
                                buttonView.setVisibility(0);
                            }
                            HyButtonWithLoading statusButton = careBtn;
                            if (statusButton != null) {
                                statusButton.setBtnStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                            }
                            hideCareBtnDelayed();
                            return;
                        }
                        if (button != null) {
                            button.setVisibility(8);
                            return;
                        }
                        return;
                    }
                    if (bilateral == 2) {
                        HyButtonWithLoading button = careBtn;
                        if (followed) {
                            if (button != null) {
                                button.setText(R.string.cared_each_other_sns);
                            }
                            View buttonView = careBtn;
                            if (buttonView != null) {
                                buttonView.setVisibility(0);
                            }
                            HyButtonWithLoading statusButton = careBtn;
                            if (statusButton != null) {
                                statusButton.setBtnStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                            }
                            hideCareBtnDelayed();
                            return;
                        }
                        if (button != null) {
                            button.setVisibility(8);
                            return;
                        }
                        return;
                    }
                    // Any value other than 3 hides the button, 4 included. Value 3, and value 0
                    // from the outer check, go on to the follow-label block.
                    if (bilateral != 3) {
                        View button = careBtn;
                        if (bilateral != 4) {
                            if (button != null) {
                                button.setVisibility(8);
                                return;
                            }
                            return;
                        }
                        if (button != null) {
                            button.setVisibility(8);
                            return;
                        }
                        return;
                    }
                }
                HyButtonWithLoading button = careBtn;
                if (button != null) {
                    button.setText(R.string.care_this_friend);
                }
                View buttonView = careBtn;
                if (buttonView != null) {
                    buttonView.setVisibility(0);
                }
                HyButtonWithLoading statusButton = careBtn;
                statusButton.setBtnStatus(HyNormalButton.Status.NORMAL);
            }
        }
    }

    /**
     * Draws the comment and repost labels from newSourceFeed. A count above zero shows the icon
     * text plus the count formatted by formatWanInt; zero or less shows the icon text plus a fixed
     * word. The repost label is hidden for anonymous authors. In teen mode the comment icon,
     * repost icon and comment text are disabled and not clickable; otherwise all three are enabled
     * again, so a later call undoes an earlier one.
     */
    private final void updateInteractionViews() {
        NewSourceFeedBean sourceFeed = this.newSourceFeed;
        if (sourceFeed != null) {
            int commentCount = sourceFeed.commentCount;
            TextView commentView = ivComment;
            if (commentCount > 0) {
                if (commentView != null) {
                    commentView.setText(StringUtil2.getStringRes(R.string.ic_pinglun_1) + " " + NumberFormats.formatWanInt(sourceFeed.commentCount));
                }
            } else if (commentView != null) {
                commentView.setText(StringUtil2.getStringRes(R.string.ic_pinglun_1) + " "
                        + StringUtil2.getStringRes(R.string.feed_detail_comment));
            }
            boolean anonymous = sourceFeed.anonymous;
            View repostVisibilityView = ivRepost;
            if (anonymous) {
                if (repostVisibilityView != null) {
                    repostVisibilityView.setVisibility(8);
                }
            } else if (repostVisibilityView != null) {
                repostVisibilityView.setVisibility(0);
            }
            int repostCount = sourceFeed.repostCount;
            TextView repostView = ivRepost;
            if (repostCount > 0) {
                if (repostView != null) {
                    repostView.setText(StringUtil2.getStringRes(R.string.ic_zhuanfa_2) + " " + NumberFormats.formatWanInt(sourceFeed.repostCount));
                }
            } else if (repostView != null) {
                repostView.setText(StringUtil2.getStringRes(R.string.ic_zhuanfa_2) + " "
                        + StringUtil2.getStringRes(R.string.feed_detail_repost));
            }
            boolean teenMode = UserManager2.getInstance().isTeenMode();
            TextView repostEnableView = ivRepost;
            if (teenMode) {
                if (repostEnableView != null) {
                    repostEnableView.setEnabled(false);
                }
                TextView commentEnableView = ivComment;
                if (commentEnableView != null) {
                    commentEnableView.setEnabled(false);
                }
                View repostClickView = ivRepost;
                if (repostClickView != null) {
                    repostClickView.setClickable(false);
                }
                View commentClickView = ivComment;
                if (commentClickView != null) {
                    commentClickView.setClickable(false);
                }
                TextView commentTextView = tvComment;
                if (commentTextView != null) {
                    commentTextView.setEnabled(false);
                }
                View commentTextClickView = tvComment;
                if (commentTextClickView != null) {
                    commentTextClickView.setClickable(false);
                    return;
                }
            } else {
                if (repostEnableView != null) {
                    repostEnableView.setEnabled(true);
                }
                TextView commentEnableView = ivComment;
                if (commentEnableView != null) {
                    commentEnableView.setEnabled(true);
                }
                View repostClickView = ivRepost;
                if (repostClickView != null) {
                    repostClickView.setClickable(true);
                }
                View commentClickView = ivComment;
                if (commentClickView != null) {
                    commentClickView.setClickable(true);
                }
                TextView commentTextView = tvComment;
                if (commentTextView != null) {
                    commentTextView.setEnabled(true);
                }
                View commentTextClickView = tvComment;
                if (commentTextClickView != null) {
                    commentTextClickView.setClickable(true);
                }
            }
        }
    }

    /**
     * Hides the content area only when the text is blank and both the at list and the anchors are
     * empty; any one of them is enough to show it. The text is then built with the at list and
     * anchors in color Blk_12, passed through applyTagSpans at 14 dp and set.
     */
    private final void updateContent() {
        NewSourceFeedBean sourceFeed = this.newSourceFeed;
        if (sourceFeed != null) {
            if (StringUtil2.isBlankText(sourceFeed.content)) {
                ArrayList<AtIndexUserBean> at = sourceFeed.at;
                if (at == null || at.isEmpty()) {
                    ArrayList<ActionInfo> anchorIndices = sourceFeed.anchorIndices;
                    if (anchorIndices == null || anchorIndices.isEmpty()) {
                        View contentView = this.sVContent;
                        if (contentView != null) {
                            contentView.setVisibility(8);
                            return;
                        }
                        return;
                    }
                }
            }
            View contentView = this.sVContent;
            if (contentView != null) {
                contentView.setVisibility(0);
            }
            TextView textView = tvContent;
            if (textView != null) {
                SpannableStringBuilder builder = TextFormatUtils.buildTextWithAnchors(sourceFeed.content, sourceFeed.at, sourceFeed.anchorIndices,
                        R.color.Blk_12);
                TagTextUtil.applyTagSpans(textView.getContext(), builder, DensityUtils.dp2px(textView.getContext(), 14.0F), 0);
                textView.setText(builder);
            }
        }
    }

    public static void openAuthorProfile(FeedFullVideoView videoView, View view) {
        // Reports event 289 and then opens the author's profile with data from newSourceFeed.
        // Anonymous authors and fast repeat taps are ignored.
        if (!ClickGuard.isFastClick()) {
            NewSourceFeedBean sourceFeed = videoView.newSourceFeed;
            if (sourceFeed != null && !sourceFeed.anonymous) {
                ReportManager reportManager = ReportManager.getInstance();
                String[] userIds = new String[1];
                userIds[0] = sourceFeed.userId;
                (reportManager).reportEvent(289, 0, "", "", userIds, "", false, "", "", 0, 0, 0, 0, 70, null, 0, null, 0, null, 0, 0, null);
                ActivityModel.toProfileActivity(videoView.getContext(), 70, sourceFeed.userId, sourceFeed.userName, sourceFeed.avatar);
            }
        }
    }

    /**
     * Runs from the delayed post in hideCareBtnDelayed.
     */
    public static void hideFollowButton(FeedFullVideoView videoView) {
        View button = videoView.careBtn;
        if (button != null) {
            button.setVisibility(8);
        }
    }

    @Override
    public boolean canAutoRotate() {
        // Only a video wider than it is tall may auto-rotate; a square video returns false.
        return getMVideoInfo().getWidth() > getMVideoInfo().getHeight();
    }

    @Override
    public void onBufferingProgress(int i) {
        super.onBufferingProgress(i);
        if (i == 0) {
            HySeekBar seekBar = userInfoSeekbar;
            if (seekBar != null) {
                seekBar.stopSmoothProgress();
            }
            HySeekBar horizontalSeekBar = userinfoSeekbarHorizontal;
            if (horizontalSeekBar != null) {
                horizontalSeekBar.stopSmoothProgress();
            }
        }
    }

    @Override
    public void onExitFinished() {
        super.onExitFinished();
        // Resets speed, flags and the orientation 2 controls after the base exit has finished.
        resetPlayerViews();
    }

    @Override
    public void onComplete2() {
        super.onComplete2();
        // On completion, playback is started again and onPostBind sets the pause image and sends
        // the play report. Both bars are then filled to the end.
        playWithNetworkCheck();
        onPostBind();
        HySeekBar seekBar = userInfoSeekbar;
        if (seekBar != null) {
            seekBar.completeProgress();
        }
        HySeekBar horizontalSeekBar = userinfoSeekbarHorizontal;
        if (horizontalSeekBar != null) {
            horizontalSeekBar.completeProgress();
        }
    }

    @Override
    public void onCloseStart() {
        // Removes this view's context from the player's context list and hides the overlays.
        // super.onCloseStart runs last, after the overlays are gone.
        HyVideoPlayer.INSTANCE.getContexts().remove(getContext());
        View userInfoView = vUserInfo;
        if (userInfoView != null) {
            userInfoView.setVisibility(8);
        }
        ImageView clearScreenView = ivClearScreen;
        if (clearScreenView != null) {
            clearScreenView.setVisibility(8);
        }
        // The icon exists only for videos wider than tall, added by attachScreenView, so the
        // lookup may return null.
        View fullIcon = findViewById(R.id.full_video_icon);
        if (fullIcon != null) {
            fullIcon.setVisibility(8);
        }
        super.onCloseStart();
    }

    @Override
    public void onOrientationChanged() {
        // Each orientation change re-applies the margins and overlay visibility.
        applyOrientationLayout();
    }

    @Override
    public void onDragPositionChanged(int i, float f) {
        // Nothing changes once closing has started. While the view is dragged (f above 0), the
        // overlays and the full-screen icon are hidden and the loading bar is set to status 3. At
        // 0 or below they return, the back button only when the overlay is enabled, and the
        // loading bar gets its real status back.
        if (!getCloseing()) {
            View userInfoView = vUserInfo;
            if (f > 0.0F) {
                if (userInfoView != null) {
                    userInfoView.setVisibility(8);
                }
                ImageView clearScreenView = ivClearScreen;
                if (clearScreenView != null) {
                    clearScreenView.setVisibility(8);
                }
                ImageView backView = ivBack;
                if (backView != null) {
                    backView.setVisibility(8);
                }
                getLoadingBar().setStatus(3);
                View fullIcon = findViewById(R.id.full_video_icon);
                if (fullIcon != null) {
                    fullIcon.setVisibility(8);
                    return;
                }
            } else {
                if (userInfoView != null) {
                    userInfoView.setVisibility(0);
                }
                ImageView clearScreenView = ivClearScreen;
                if (clearScreenView != null) {
                    clearScreenView.setVisibility(0);
                }
                if (newUserInfoEnable) {
                    ImageView backView = ivBack;
                    if (backView != null) {
                        backView.setVisibility(0);
                    }
                }
                getLoadingBar().setStatus(getLoadingStatus());
                View fullIcon = findViewById(R.id.full_video_icon);
                if (fullIcon != null) {
                    fullIcon.setVisibility(0);
                }
            }
        }
    }

    @Override
    public void onFullVideoCreate() {
        super.onFullVideoCreate();
        Context context = getContext();
        // Page reporting is skipped when the host activity's page id is 144 or 145; 144 is also
        // this view's own id from getReportPageEnumId.
        if (context != null && context instanceof BaseActivity) {
            PageViewReporter pageViewReporter = (BaseActivity) context;
            if (pageViewReporter.getReportPageEnumId() != 144 && pageViewReporter.getReportPageEnumId() != 145) {
                PageReportUtils.onPageResumed(context, this);
            }
        }
        Logger2.debug("fv_", "onFullVideoCreate ->" + getContext());
        // Registering with RxBus here starts delivery to the four @Subscribe handlers.
        RxBus.getInstance().register(this);
    }

    @Override
    public void onFullVideoDestroy() {
        super.onFullVideoDestroy();
        Context context = getContext();
        if (context != null && context instanceof BaseActivity) {
            PageViewReporter pageViewReporter = (BaseActivity) context;
            if (pageViewReporter.getReportPageEnumId() != 144 && pageViewReporter.getReportPageEnumId() != 145) {
                PageReportUtils.onActivityResumed(context);
            }
        }
        // Unregisters only when registered, so a destroy without a matching create makes no
        // unregister call.
        if (RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().unregister(this);
        }
    }

    @Override
    public void onFullVideoPause() {
        super.onFullVideoPause();
    }

    @Override
    public void onPause2() {
        super.onPause2();
        // Both bars' smooth progress is stopped on pause, hide and stop, so they stop moving while
        // nothing plays.
        HySeekBar seekBar = userInfoSeekbar;
        if (seekBar != null) {
            seekBar.stopSmoothProgress();
        }
        HySeekBar horizontalSeekBar = userinfoSeekbarHorizontal;
        if (horizontalSeekBar != null) {
            horizontalSeekBar.stopSmoothProgress();
        }
    }

    @Override
    public void onFullVideoResume() {
        super.onFullVideoResume();
        Context context = getContext();
        // Same page-id rule as in create and destroy.
        if (context != null && context instanceof BaseActivity) {
            PageViewReporter pageViewReporter = (BaseActivity) context;
            if (pageViewReporter.getReportPageEnumId() != 144 && pageViewReporter.getReportPageEnumId() != 145) {
                PageReportUtils.reportIfTracking(this);
            }
        }
    }

    @Override
    public void onEnterAnimEnd() {
        // Clears the animating flag, restores the loading bar and fades in the overlays that
        // prepareAnim hid.
        setAniming(false);
        getLoadingBar().setStatus(getLoadingStatus());
        View userInfoView = vUserInfo;
        if (userInfoView != null) {
            fadeInView(userInfoView);
        }
        ImageView clearScreenView = ivClearScreen;
        if (clearScreenView != null) {
            fadeInView(clearScreenView);
        }
        ImageView backView = ivBack;
        if (backView != null) {
            fadeInView(backView);
        }
        View fullIcon = findViewById(R.id.full_video_icon);
        if (fullIcon != null) {
            fullIcon.setVisibility(0);
        }
    }

    @Override
    public void prepareAnim() {
        // Hides the overlays before the base class prepares the enter animation; onEnterAnimEnd
        // fades them back.
        View userInfoView = vUserInfo;
        if (userInfoView != null) {
            userInfoView.setVisibility(8);
        }
        ImageView clearScreenView = ivClearScreen;
        if (clearScreenView != null) {
            clearScreenView.setVisibility(8);
        }
        View fullIcon = findViewById(R.id.full_video_icon);
        if (fullIcon != null) {
            fullIcon.setVisibility(8);
        }
        super.prepareAnim();
    }

    /**
     * Fades from opaque to transparent over 400 ms. HideAfterAnimationListener sets the view GONE
     * when the animation ends, so afterward it takes no space and no touches.
     */
    public final void fadeOutView(View view) {
        view.setVisibility(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F});
        animator.setDuration(400L);
        animator.start();
        animator.addListener(new HideAfterAnimationListener(view));
    }

    @Override
    public void onProgressUpdated2(int i, int i2) {
        super.onProgressUpdated2(i, i2);
        // Only play state 2 is handled here. While the user drags a bar, smooth progress is
        // stopped so that it does not move against the finger. Otherwise both bars animate from
        // the current position toward the total i2 at newPlaySpeed.
        if (getPlayState() == 2) {
            boolean tracking = getTracking();
            HySeekBar seekBar = userInfoSeekbar;
            if (tracking) {
                if (seekBar != null) {
                    seekBar.stopSmoothProgress();
                }
                HySeekBar horizontalSeekBar = userinfoSeekbarHorizontal;
                if (horizontalSeekBar != null) {
                    horizontalSeekBar.stopSmoothProgress();
                }
            } else {
                if (seekBar != null) {
                    seekBar.startSmoothProgressScaled(getCurrentPosition(), i2, newPlaySpeed);
                }
                HySeekBar horizontalSeekBar = userinfoSeekbarHorizontal;
                if (horizontalSeekBar != null) {
                    horizontalSeekBar.startSmoothProgressScaled(getCurrentPosition(), i2, newPlaySpeed);
                }
            }
            // report once per video when the file duration disagrees with the declared one
            if (!this.reported) {
                this.reported = true;
                NewFeedBean feed = newFeed;
                if (feed != null) {
                    // i2 is divided by 1000 and compared with the declared duration. For i2 =
                    // 62400 the result is 62, so a declared 60 differs by 2 and is only
                    // debug-logged, while a declared 55 differs by 7 and is also logged as an
                    // error.
                    int durationSeconds = i2 / 1000;
                    Logger2.debug("fv--",
                            "onProgressUpdated:---feedId=" + feed.feedId + "---createTime="
                            + TimeUtils.formatTodayYesterdayTime((long) feed.sourceFeed.score) + "---videoVid=" + getMVideoInfo().getVid()
                            + "---videoDuration=" + getMVideoInfo().getDuration() * 1000 + "---videoFile_duration=" + i2);
                    if (Math.abs(getMVideoInfo().getDuration() - durationSeconds) >= 5) {
                        Logger2.error(new Throwable("fv---onProgressUpdated:---feedId=" + feed.feedId + "---createTime="
                                + TimeUtils.formatTodayYesterdayTime((long) feed.sourceFeed.score) + "---videoVid=" + getMVideoInfo().getVid()
                                + "---videoDuration=" + getMVideoInfo().getDuration() * 1000 + "---videoFile_duration=" + i2));
                    }
                }
            }
            // Updates the orientation 2 clock with the current position and, once the total is
            // known, the total. Both are divided by 1000 before formatting.
            TextView timeView = tvTimeHorizontal;
            if (timeView != null) {
                timeView.setText(DateUtils2.formatDuration(getCurrentPosition() / 1000));
            }
            if (getMaxDuration() != 0) {
                TextView durationView = tvDurationHorizontal;
                if (durationView != null) {
                    durationView.setText(DateUtils2.formatDuration(getMaxDuration() / 1000));
                }
            }
        }
    }

    /**
     * Mirror of fadeOutView without a listener: the view stays VISIBLE at full alpha.
     */
    public final void fadeInView(View view) {
        view.setVisibility(0);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
        animator.setDuration(400L);
        animator.start();
    }

    @Override
    public void onFullVideoHidden() {
        super.onFullVideoHidden();
        HySeekBar seekBar = userInfoSeekbar;
        if (seekBar != null) {
            seekBar.stopSmoothProgress();
        }
        HySeekBar horizontalSeekBar = userinfoSeekbarHorizontal;
        if (horizontalSeekBar != null) {
            horizontalSeekBar.stopSmoothProgress();
        }
    }

    @Override
    public void onStop2() {
        super.onStop2();
        HySeekBar seekBar = userInfoSeekbar;
        if (seekBar != null) {
            seekBar.stopSmoothProgress();
        }
        HySeekBar horizontalSeekBar = userinfoSeekbarHorizontal;
        if (horizontalSeekBar != null) {
            horizontalSeekBar.stopSmoothProgress();
        }
    }

    @Override
    public void enterFromSmallScreen(ScreenSwitchVideoView smallView) {
        try {
            // Only a FeedSmallVideoView supplies feed data. Any other source skips straight to the
            // base enter.
            if (smallView instanceof FeedSmallVideoView) {
                NewFeedBean feed = ((FeedSmallVideoView) smallView).getFeed();
                newFeed = feed;
                // newSourceFeed is set to what clone() returns, not to the small view's sourceFeed
                // reference.
                Object cloned = feed.sourceFeed.clone();
                NewSourceFeedBean sourceFeed = (NewSourceFeedBean) cloned;
                newSourceFeed = sourceFeed;
                if (sourceFeed != null) {
                    NewFeedBean currentFeed = newFeed;
                    Boolean isLocalFeed;
                    if (currentFeed != null) {
                        isLocalFeed = currentFeed.isLocalFeed;
                    } else {
                        isLocalFeed = null;
                    }
                    // Only feeds already on the server are fetched now. A local feed waits for
                    // onUpdateEvent to report that its upload has finished.
                    if (!isLocalFeed) {
                        FeedDetailViewModel viewModel = this.newFeedViewModel;
                        if (viewModel != null) {
                            String feedId = sourceFeed.feedId;
                            viewModel.fetchFeedDetail(feedId, false, false);
                        }
                    }
                    HyAvatarView avatar = avaterView;
                    ImageLoader2.loadAvatar(avatar, sourceFeed.avatar);
                    TextView userNameView = tvUserName;
                    if (userNameView != null) {
                        userNameView.setText(sourceFeed.userName);
                    }
                    OfficialMarkView markView = this.officialMarkView;
                    if (markView != null) {
                        markView.setData(sourceFeed.officialMark, true);
                    }
                    // Draws the counts, the follow button with followed false, and the text, all
                    // before the base enter runs.
                    updateInteractionViews();
                    updateUI(false);
                    updateContent();
                }
            }
            super.enterFromSmallScreen(smallView);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Removes the previous hider before posting a new one, so only the latest call fires, 3000 ms
     * after it.
     */
    public final void scheduleHideControls() {
        Runnable hider = this.controlsHider;
        if (hider != null) {
            removeCallbacks(hider);
        }
        postDelayed(this.controlsHider = () -> hideHorizontalControlsIfIdle(this), 3000L);
    }

    /**
     * Switches the clear-screen icon to its return image and fades out the author panel and back
     * button; showControls reverses each step.
     */
    public final void hideControls() {
        ImageView clearScreenView = ivClearScreen;
        if (clearScreenView != null) {
            clearScreenView.setImageResource(R.drawable.ic_clear_screen_return);
        }
        View userInfoView = vUserInfo;
        if (userInfoView != null) {
            fadeOutView(userInfoView);
        }
        ImageView backView = ivBack;
        if (backView != null) {
            fadeOutView(backView);
        }
    }

    public final void openUserProfile(String userId, String userName) {
        if (!ClickGuard.isFastClick()) {
            // A tap on the user already shown by the current ProfileActivity does nothing.
            if (getContext() instanceof ProfileActivity) {
                Context context = getContext();
                if (Intrinsics.areEqual(userId, ((ProfileActivity) context).userId)) {
                    return;
                }
            }
            Context context = getContext();
            Context sourceContext = getContext();
            // Passes the current context's source page and the SDK mode and token; the avatar and
            // the other three strings are empty.
            ActivityModel.toProfileActivity(context, AppLaunchReporter.getSourcePage(sourceContext), userId, userName, "", "", "", SdkConfig.getMode(), SdkConfig.getToken());
            return;
        }
    }

    @Override
    public void onSetup() {
        // Sets the play image on the orientation 2 button; togglePlayPause calls this after
        // pausing.
        Logger2.debug("videodev", "full pauseButtonClick ");
        super.onSetup();
        ImageView playPauseView = ivPlayOrPauseHorizontal;
        if (playPauseView != null) {
            playPauseView.setImageResource(R.drawable.ic_6_2_videoplayer_normal);
        }
    }

    public final void togglePlayPause() {
        // Play state 2 pauses, and onSetup shows the play image. Any other state starts playback
        // subject to the network check, and onPostBind shows the pause image and reports.
        if (getPlayState() == 2) {
            pauseIfCurrent();
            onSetup();
            return;
        }
        playWithNetworkCheck();
        onPostBind();
    }

    /**
     * Puts everything back to its start state. The player gets speed 1.0, all gesture flags are
     * cleared, the overlay is enabled, and the pending hider is removed and dropped. The bars are
     * stopped; the badge, popup and control bar are GONE; the top area and back button are back at
     * full alpha with no offset; the pause image is shown; and the clock reads zero over the
     * total.
     */
    public final void resetPlayerViews() {
        progressExtended = false;
        twoSpeed = false;
        newPlaySpeed = 1.0F;
        ValsaRoPlayer player = HyVideoPlayer.INSTANCE.getPlayer();
        if (player != null) {
            player.setPlaySpeed(newPlaySpeed);
        }
        seekGesture = false;
        newUserInfoEnable = true;
        Runnable hider = this.controlsHider;
        if (hider != null) {
            removeCallbacks(hider);
        }
        this.controlsHider = null;
        setTracking(false);
        HySeekBar seekBar = userInfoSeekbar;
        if (seekBar != null) {
            seekBar.stopSmoothProgress();
        }
        HySeekBar horizontalSeekBar = userinfoSeekbarHorizontal;
        if (horizontalSeekBar != null) {
            horizontalSeekBar.stopSmoothProgress();
        }
        View speedView = this.rlTwoSpeed;
        if (speedView != null) {
            speedView.setVisibility(8);
        }
        View progressView = llProgressHorizontal;
        if (progressView != null) {
            progressView.setVisibility(8);
        }
        View horizontalControl = clHorizontalControl;
        if (horizontalControl != null) {
            horizontalControl.setVisibility(8);
        }
        View topAnim = clTopAnim;
        if (topAnim != null) {
            topAnim.setVisibility(0);
        }
        View topAnimAlpha = clTopAnim;
        if (topAnimAlpha != null) {
            topAnimAlpha.setAlpha(1.0F);
        }
        View horizontalControlTranslation = clHorizontalControl;
        if (horizontalControlTranslation != null) {
            horizontalControlTranslation.setTranslationY(0.0F);
        }
        View backTranslation = ivBack;
        if (backTranslation != null) {
            backTranslation.setTranslationY(0.0F);
        }
        View backAlpha = ivBack;
        if (backAlpha != null) {
            backAlpha.setAlpha(1.0F);
        }
        ImageView playPauseView = ivPlayOrPauseHorizontal;
        if (playPauseView != null) {
            playPauseView.setImageResource(R.drawable.ic_6_2_pause_normal);
        }
        TextView timeView = tvTimeHorizontal;
        if (timeView != null) {
            timeView.setText(DateUtils2.formatDuration(0));
        }
        TextView durationView = tvDurationHorizontal;
        if (durationView != null) {
            durationView.setText(DateUtils2.formatDuration(getMaxDuration() / 1000));
        }
    }

    @Override
    public void onPostBind() {
        // Sends stat event 104 for play. Page URL and extra are the feed id and the source feed
        // id. Activity info joins the tag name and id with an underscore, giving "null_null" when
        // newFeed is null, since Java string concatenation writes null as that text. Source page
        // 32 adds the circle name and id plus the SDK mode and token; page 80 adds only the
        // circle.
        Logger2.debug("videodev", "full playButtonClick ");
        ImageView playPauseView = ivPlayOrPauseHorizontal;
        if (playPauseView != null) {
            playPauseView.setImageResource(R.drawable.ic_6_2_pause_normal);
        }
        StatEvent statEvent = new StatEvent();
        statEvent.setSourceId(104);
        NewFeedBean feed = newFeed;
        statEvent.setPageUrl(feed != null ? feed.feedId : null);
        statEvent.setSceneId(2);
        NewFeedBean sourceHolder = newFeed;
        NewSourceFeedBean sourceFeed;
        String feedId;
        if (sourceHolder != null && (sourceFeed = sourceHolder.sourceFeed) != null) {
            feedId = sourceFeed.feedId;
        } else {
            feedId = null;
        }
        statEvent.setExtra(feedId);
        NewFeedBean tagFeed = newFeed;
        statEvent.setActivityInfo((tagFeed != null ? tagFeed.discTagName : null) + "_" + (tagFeed != null ? tagFeed.discTagId : null));
        Context context = getContext();
        if (AppLaunchReporter.getSourcePage(context) == 32) {
            statEvent.setStatus(32);
            NewFeedBean circleFeed = newFeed;
            String circleName = circleFeed != null ? circleFeed.getCircleName() : null;
            NewFeedBean circleIdFeed = newFeed;
            statEvent.setMessage(circleName + "_" + (circleIdFeed != null ? circleIdFeed.getCircleId() : null));
            statEvent.setTotal(SdkConfig.getMode());
            statEvent.setSource(SdkConfig.getToken());
        } else {
            Context sourceContext = getContext();
            if (AppLaunchReporter.getSourcePage(sourceContext) == 80) {
                statEvent.setStatus(80);
                NewFeedBean circleFeed = newFeed;
                String circleName = circleFeed != null ? circleFeed.getCircleName() : null;
                NewFeedBean circleIdFeed = newFeed;
                statEvent.setMessage(circleName + "_" + (circleIdFeed != null ? circleIdFeed.getCircleId() : null));
            }
        }
        ReportManager reportManager = ReportManager.getInstance();
        if (reportManager != null) {
            reportManager.report(statEvent);
        }
    }

    @Override
    public void resetState(String newScreenId, boolean z) {
        // After the base reset, the orientation 2 clock shows zero over the total.
        super.resetState(newScreenId, z);
        TextView timeView = tvTimeHorizontal;
        if (timeView != null) {
            timeView.setText(DateUtils2.formatDuration(0));
        }
        TextView durationView = tvDurationHorizontal;
        if (durationView != null) {
            durationView.setText(DateUtils2.formatDuration(getMaxDuration() / 1000));
        }
    }

    public final HyAvatarView getAvaterView() {
        return avaterView;
    }

    public final HyButtonWithLoading getCareBtn() {
        return careBtn;
    }

    public final ConstraintLayout getClHorizontalControl() {
        return clHorizontalControl;
    }

    public final ConstraintLayout getClTopAnim() {
        return clTopAnim;
    }

    public final NewFeedBean getFeed() {
        return newFeed;
    }

    @Override
    public String[] getFeedIdList() {
        // Reports the single source feed id once it is known; before that, the base list is
        // returned.
        NewSourceFeedBean sourceFeed = this.newSourceFeed;
        if (sourceFeed != null) {
            String[] feedIds = new String[1];
            feedIds[0] = sourceFeed.feedId;
            return feedIds;
        }
        return super.getFeedIdList();
    }

    public final boolean getHorizontalControlBarVisible() {
        return progressExtended;
    }

    public final ImageView getIvBack() {
        return ivBack;
    }

    public final ImageView getIvClearScreen() {
        return ivClearScreen;
    }

    public final TextView getIvComment() {
        return ivComment;
    }

    public final ImageView getIvPlayOrPauseHorizontal() {
        return ivPlayOrPauseHorizontal;
    }

    public final TextView getIvRepost() {
        return ivRepost;
    }

    public final LinearLayout getLlProgressHorizontal() {
        return llProgressHorizontal;
    }

    public final OfficialMarkView getOfficialMarkView() {
        return officialMarkView;
    }

    @Override
    public int getReportPageEnumId() {
        // The same value the lifecycle hooks compare the host activity's page id against.
        return 144;
    }

    public final RelativeLayout getRlTwoSpeed() {
        return rlTwoSpeed;
    }

    public final View getSVContent() {
        return sVContent;
    }

    public final TextView getTvComment() {
        return tvComment;
    }

    public final TextView getTvContent() {
        return tvContent;
    }

    public final TextView getTvDurationHorizontal() {
        return tvDurationHorizontal;
    }

    public final TextView getTvProgressCurrentHorizontal() {
        return tvProgressCurrentHorizontal;
    }

    public final TextView getTvProgressDurationHorizontal() {
        return tvProgressDurationHorizontal;
    }

    public final TextView getTvTimeHorizontal() {
        return tvTimeHorizontal;
    }

    public final TextView getTvUserName() {
        return tvUserName;
    }

    public final boolean getUserInfoEnable() {
        return newUserInfoEnable;
    }

    public final HySeekBar getUserInfoSeekbar() {
        return userInfoSeekbar;
    }

    public final UserRelationViewModel getUserRelationViewModel() {
        return newUserRelationViewModel;
    }

    public final HySeekBar getUserinfoSeekbarHorizontal() {
        return userinfoSeekbarHorizontal;
    }

    public final View getVUserInfo() {
        return vUserInfo;
    }

    public final Integer getWindowManagerLpMode() {
        return originWindowLp;
    }

    @Override
    public void onInflated() {
        super.onInflated();
        // Portrait seek bar. Progress changes update the popup labels, a drag swaps in the pressed
        // thumb and track images, and release seeks or starts playback.
        HySeekBar userInfoSeekBar = userInfoSeekbar;
        if (userInfoSeekBar != null) {
            userInfoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Back to the normal thumb and track; this is posted 2000 ms after a drag ends.
                private void restoreThumb(HySeekBar seekBar) {
                    seekBar.setThumb(ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.seekbar_thumb_video_userinfo_up));
                    seekBar.setProgressDrawable(ContextCompat.getDrawable(HyApp.getAppContext(),
                            R.drawable.seekbar_style_video_userinfo));
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    Logger2.info("videodev", "onProgressChanged p = " + i);
                    TextView currentView = FeedFullVideoView.this.getTvProgressCurrentHorizontal();
                    if (currentView != null) {
                        // Popup time is i × maxDuration ÷ maxProgress ÷ 1000, done in long so the
                        // product cannot overflow int. With i = 500, maxDuration 60000 and
                        // maxProgress 1000 this gives 30000000 ÷ 1000 ÷ 1000 = 30; with i = 1000
                        // and a total of 3600000, the product would pass int's limit.
                        currentView.setText(DateUtils2.formatDuration((int) ((long) i * FeedFullVideoView.this.getMaxDuration() / userInfoSeekBar.maxProgress / 1000)));
                    }
                    if (FeedFullVideoView.this.getMaxDuration() != 0) {
                        TextView durationView = FeedFullVideoView.this.getTvProgressDurationHorizontal();
                        if (durationView != null) {
                            durationView.setText(DateUtils2.formatDuration(FeedFullVideoView.this.getMaxDuration() / 1000));
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Logger2.debug("videodev", "onStartTrackingTouch");
                    FeedFullVideoView.setTrackingState(FeedFullVideoView.this, true);
                    // The time popup appears only while the overlay is cleared, raised to 128 dp;
                    // with the overlay shown, the drag has no popup.
                    if (!FeedFullVideoView.this.getUserInfoEnable()) {
                        View progressLayout = FeedFullVideoView.this.getLlProgressHorizontal();
                        ViewGroup.LayoutParams layoutParams;
                        if (progressLayout != null) {
                            layoutParams = progressLayout.getLayoutParams();
                        } else {
                            layoutParams = null;
                        }
                        ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dp2px(FeedFullVideoView.this.getContext(),
                                128.0F);
                        View progressView = FeedFullVideoView.this.getLlProgressHorizontal();
                        if (progressView != null) {
                            progressView.setVisibility(0);
                        }
                    }
                    userInfoSeekBar.stopSmoothProgress();
                    userInfoSeekBar.setThumb(ContextCompat.getDrawable(HyApp.getAppContext(), R.drawable.seekbar_thumb_video_userinfo_dn));
                    userInfoSeekBar.setProgressDrawable(ContextCompat.getDrawable(HyApp.getAppContext(),
                            R.drawable.seekbar_style_drawable_timeline_portrait));
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Logger2.debug("videodev", "onStopTrackingTouch");
                    View progressView = FeedFullVideoView.this.getLlProgressHorizontal();
                    if (progressView != null) {
                        progressView.setVisibility(8);
                    }
                    HyVideoPlayer player = HyVideoPlayer.INSTANCE;
                    // Status 4 is the one in which this code calls resume(). In that status, or
                    // while playing, the bar's position is applied with seekTo2. The target is
                    // progress × (maxDuration / maxProgress), with the quotient taken as an int.
                    if (player.getPlayStatus() != 4 && !player.isPlaying()) {
                        // not playing: remember the position and start playback from it
                        IdCache.INSTANCE.putInt(FeedFullVideoView.this.getMVideoInfo().getVid(), userInfoSeekBar.getProgress() * (FeedFullVideoView.this.getMaxDuration() / userInfoSeekBar.maxProgress));
                        FeedFullVideoView.this.playWithNetworkCheck();
                    } else {
                        if (player.getPlayStatus() == 4) {
                            player.resume();
                        }
                        player.seekTo2(userInfoSeekBar.getProgress() * (FeedFullVideoView.this.getMaxDuration() / userInfoSeekBar.maxProgress));
                    }
                    // Tracking is cleared after the seek is issued, so the next progress update
                    // restarts smooth progress.
                    FeedFullVideoView.setTrackingState(FeedFullVideoView.this, false);
                    userInfoSeekBar.setThumb(ContextCompat.getDrawable(HyApp.getAppContext(),
                            R.drawable.seekbar_thumb_video_userinfo_dn_small));
                    // A small thumb shows for 2000 ms before restoreThumb puts the normal images
                    // back.
                    FeedFullVideoView.this.postDelayed(() -> restoreThumb(userInfoSeekBar), 2000L);
                }
            });
        }
        // Orientation 2 seek bar. It uses the same labels and seek logic, plus the touching flag
        // that keeps the hide countdown from folding the bar during a drag.
        HySeekBar horizontalSeekBar = userinfoSeekbarHorizontal;
        if (horizontalSeekBar != null) {
            horizontalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean z) {
                    Logger2.info("videodev", "onProgressChanged p = " + i);
                    TextView currentView = FeedFullVideoView.this.getTvProgressCurrentHorizontal();
                    if (currentView != null) {
                        currentView.setText(DateUtils2.formatDuration((int) ((long) i * FeedFullVideoView.this.getMaxDuration() / horizontalSeekBar.maxProgress / 1000)));
                    }
                    if (FeedFullVideoView.this.getMaxDuration() != 0) {
                        TextView durationView = FeedFullVideoView.this.getTvProgressDurationHorizontal();
                        if (durationView != null) {
                            durationView.setText(DateUtils2.formatDuration(FeedFullVideoView.this.getMaxDuration() / 1000));
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Logger2.debug("videodev111", "onStartTrackingTouch");
                    // Set first, so a hider that is already queued sees the touch and leaves the
                    // bar up.
                    FeedFullVideoView.this.setHorizontalSeekbarTouching(true);
                    View progressLayout = FeedFullVideoView.this.getLlProgressHorizontal();
                    ViewGroup.LayoutParams layoutParams;
                    if (progressLayout != null) {
                        layoutParams = progressLayout.getLayoutParams();
                    } else {
                        layoutParams = null;
                    }
                    ((ConstraintLayout.LayoutParams) layoutParams).bottomMargin = DensityUtils.dp2px(FeedFullVideoView.this.getContext(),
                            67.0F);
                    View progressView = FeedFullVideoView.this.getLlProgressHorizontal();
                    if (progressView != null) {
                        progressView.setVisibility(0);
                    }
                    FeedFullVideoView.setTrackingState(FeedFullVideoView.this, true);
                    horizontalSeekBar.stopSmoothProgress();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    Logger2.debug("videodev111", "onStopTrackingTouch");
                    FeedFullVideoView.this.setHorizontalSeekbarTouching(false);
                    // Clearing the touching flag and restarting the countdown keeps the bar up for
                    // three more seconds after release.
                    FeedFullVideoView.scheduleHideOnSeekStop(FeedFullVideoView.this);
                    View progressView = FeedFullVideoView.this.getLlProgressHorizontal();
                    if (progressView != null) {
                        progressView.setVisibility(8);
                    }
                    HyVideoPlayer player = HyVideoPlayer.INSTANCE;
                    // Same play-or-seek choice as the portrait bar.
                    if (player.getPlayStatus() != 4 && !player.isPlaying()) {
                        IdCache.INSTANCE.putInt(FeedFullVideoView.this.getMVideoInfo().getVid(), horizontalSeekBar.getProgress() * (FeedFullVideoView.this.getMaxDuration() / horizontalSeekBar.maxProgress));
                        FeedFullVideoView.this.playWithNetworkCheck();
                    } else {
                        if (player.getPlayStatus() == 4) {
                            player.resume();
                        }
                        player.seekTo2(horizontalSeekBar.getProgress() * (FeedFullVideoView.this.getMaxDuration() / horizontalSeekBar.maxProgress));
                    }
                    FeedFullVideoView.setTrackingState(FeedFullVideoView.this, false);
                }
            });
        }
        View userInfoView = vUserInfo;
        if (userInfoView != null) {
            // consumes clicks on the user info area
            userInfoView.setOnClickListener(clicked -> {
            });
        }
        TextView userNameView = tvUserName;
        if (userNameView != null) {
            // The name and the avatar both open the author's profile.
            bindProfileClick(userNameView);
        }
        HyAvatarView avatar = avaterView;
        if (avatar != null) {
            bindProfileClick(avatar);
        }
        View commentIcon = ivComment;
        if (commentIcon != null) {
            commentIcon.setOnClickListener(clicked -> onCommentIconClick(this, clicked));
        }
        View careButton = careBtn;
        if (careButton != null) {
            careButton.setOnClickListener(clicked -> onCareBtnClick(this, clicked));
        }
        View commentText = tvComment;
        if (commentText != null) {
            commentText.setOnClickListener(clicked -> onCommentTextClick(this, clicked));
        }
        View repostView = ivRepost;
        if (repostView != null) {
            repostView.setOnClickListener(clicked -> onRepostClick(this, clicked));
        }
        View contentView = tvContent;
        if (contentView != null) {
            // SpanTouchListener reports the clicked span, which onContentSpanClick routes; the
            // false is passed as given.
            contentView.setOnTouchListener(new SpanTouchListener((Consumer<ClickableSpan>) span -> onContentSpanClick(this, span), false));
        }
        View clearScreenView = ivClearScreen;
        if (clearScreenView != null) {
            // The clear-screen click goes through ClickListenerWrapper; the other listeners are
            // set directly.
            clearScreenView.setOnClickListener(new ClickListenerWrapper(clicked -> onClearScreenClick(this, clicked)));
        }
        View backView = ivBack;
        if (backView != null) {
            backView.setOnClickListener(clicked -> onBackClick(this, clicked));
        }
        View playPauseView = ivPlayOrPauseHorizontal;
        if (playPauseView != null) {
            playPauseView.setOnClickListener(clicked -> onPlayPauseClick(this, clicked));
        }
        // Touch drives seeking and the end of double speed, and a long press starts double speed.
        // Both listeners return their handler's result, so the true from the long press consumes
        // it.
        View roundContainer = getRoundContainer();
        if (roundContainer != null) {
            roundContainer.setOnTouchListener((touched, event) -> onContainerTouch(this, touched, event));
            roundContainer.setOnLongClickListener(pressed -> onContainerLongClick(this, pressed));
        }
    }

    @Override
    public void setVideoInfo(BaseVideoView.VideoInfo2 videoInfo, SohuScreenView screenView) {
        super.setVideoInfo(videoInfo, screenView);
        // A new video clears the flag, so its duration check runs once more.
        reported = false;
    }

    /**
     * Left empty. The base bottom bar is turned off in initViews, and landscape controls go
     * through toggleBottomBar().
     */
    @Override
    public void showBottomBar(boolean autoClose) {}

    /**
     * Inverse of hideControls: the normal icon returns and the overlay fades back in.
     */
    public final void showControls() {
        ImageView clearScreenView = ivClearScreen;
        if (clearScreenView != null) {
            clearScreenView.setImageResource(R.drawable.ic_clear_screen_normal);
        }
        View userInfoView = vUserInfo;
        if (userInfoView != null) {
            fadeInView(userInfoView);
        }
        ImageView backView = ivBack;
        if (backView != null) {
            fadeInView(backView);
        }
    }

    public final void openTagLine(String tagId, String tagName) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        Context context = getContext();
        Context sourceContext = getContext();
        int sourcePage = AppLaunchReporter.getSourcePage(sourceContext);
        NewFeedBean feed = newFeed;
        // Opens the tag line with the current source page, type 1 and the feed's circle id, or
        // null when there is no feed.
        ActivityModel.toTagLineActivity(context, tagId, tagName, sourcePage, 1, feed != null ? feed.getCircleId() : null);
    }

    @Override
    public void attachScreenView() {
        super.attachScreenView();
        ViewGroup videoCantainer = getVideoCantainer();
        if (videoCantainer != null) {
            Logger2.debug("fv***",
                    "videoW = " + getVideoW() + " , videoH = " + getVideoH() + " ,infoW = " + getMVideoInfo().getWidth()
                    + " , infoH = " + getMVideoInfo().getHeight());
            // landscape videos get a button to rotate into full screen
            if (getMVideoInfo().getWidth() > getMVideoInfo().getHeight() && videoCantainer.findViewById(R.id.full_video_icon) == null) {
                // Wrap-content, centered horizontally (gravity 1) with a 20 dp top margin. The
                // findViewById check keeps repeated attaches from adding a second icon. The icon
                // starts INVISIBLE (4), so it holds its space until onEnterAnimEnd shows it.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-2, -2);
                layoutParams.gravity = 1;
                layoutParams.topMargin = DensityUtils.dp2px(getContext(), 20.0F);
                ImageView imageView = new ImageView(getContext());
                imageView.setId(R.id.full_video_icon);
                imageView.setImageResource(R.drawable.ic_6_2_full_screen);
                imageView.setLayoutParams(layoutParams);
                imageView.setVisibility(4);
                imageView.setOnClickListener(clicked -> onFullScreenIconClick(this, clicked));
                videoCantainer.addView(imageView);
            }
        }
    }

    @Override
    public void hideBottomBar() {}

    /**
     * Slides the view vertically over 500 ms and returns the animator, already started.
     */
    public final ObjectAnimator animateTranslationY(View view, float from, float to) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", new float[]{from, to});
        animator.setDuration(500L);
        animator.start();
        return animator;
    }

    /**
     * Outside orientation 2 this hides the status bar, sets the back margins to 38 dp top and 14
     * dp left, and shows the author panel and clear-screen button. It also sets the control bar
     * GONE and shows the back button with no offset, transparent when the overlay is cleared. In
     * orientation 2 it shows the status bar, sets margins of 18 and 38 dp, and hides the panel,
     * clear-screen and back button. There the control bar becomes INVISIBLE and progressExtended
     * is cleared, so the next toggle slides the bar in.
     */
    public final void applyOrientationLayout() {
        View backView = ivBack;
        ViewGroup.LayoutParams layoutParams;
        if (backView != null) {
            layoutParams = backView.getLayoutParams();
        } else {
            layoutParams = null;
        }
        // The cast requires the back button's parent to be a ConstraintLayout. The edited params
        // are applied by setLayoutParams at the end.
        ViewGroup.MarginLayoutParams params = (ConstraintLayout.LayoutParams) layoutParams;
        Integer ori = getOri();
        if (ori == null || ori.intValue() != 2) {
            Context context = getContext();
            DensityUtils.hideStatusBar((Activity) context);
            params.topMargin = DensityUtils.dp2px(getContext(), 38.0F);
            params.leftMargin = DensityUtils.dp2px(getContext(), 14.0F);
            View userInfoView = vUserInfo;
            if (userInfoView != null) {
                userInfoView.setVisibility(0);
            }
            ImageView clearScreenView = ivClearScreen;
            if (clearScreenView != null) {
                clearScreenView.setVisibility(0);
            }
            View horizontalControl = clHorizontalControl;
            if (horizontalControl != null) {
                horizontalControl.setVisibility(8);
            }
            if (ivBack != null) {
                ivBack.setVisibility(0);
                ivBack.setTranslationY(0.0F);
            }
            boolean userInfoEnable = this.newUserInfoEnable;
            View backAlphaView = ivBack;
            if (userInfoEnable) {
                if (backAlphaView != null) {
                    backAlphaView.setAlpha(1.0F);
                }
            } else if (backAlphaView != null) {
                backAlphaView.setAlpha(0.0F);
            }
        } else {
            Context context = getContext();
            DensityUtils.showStatusBar((Activity) context);
            params.topMargin = DensityUtils.dp2px(getContext(), 18.0F);
            params.leftMargin = DensityUtils.dp2px(getContext(), 38.0F);
            View userInfoView = vUserInfo;
            if (userInfoView != null) {
                userInfoView.setVisibility(8);
            }
            ImageView clearScreenView = ivClearScreen;
            if (clearScreenView != null) {
                clearScreenView.setVisibility(8);
            }
            ImageView backImage = ivBack;
            if (backImage != null) {
                backImage.setVisibility(8);
            }
            View horizontalControl = clHorizontalControl;
            if (horizontalControl != null) {
                horizontalControl.setVisibility(4);
            }
            progressExtended = false;
        }
        View backLayoutView = ivBack;
        if (backLayoutView != null) {
            backLayoutView.setLayoutParams(params);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCareUserEvent(UserRelationChangedEvent event) {
        // A failure event is handled only when its source tag equals this context's toString(),
        // the tag that startFollowUser sent. It goes to ChatUtils.handleError with the button and
        // the author id from newFeed. A success event from any source updates the bilateral state
        // through updateBilateralStatus, and when that returns true the button is redrawn as
        // followed.
        boolean statusOk = BaseResponse.isStatusOk(event.getStatus());
        NewSourceFeedBean sourceFeed = this.newSourceFeed;
        if (!statusOk) {
            if (sourceFeed != null && Intrinsics.areEqual(event.getSourceTag(), getContext().toString())) {
                Context context = getContext();
                FragmentActivity activity = (FragmentActivity) context;
                int statusCode = event.getStatus();
                String message = event.getMessage();
                HyButtonWithLoading button = careBtn;
                NewFeedBean feed = newFeed;
                NewSourceFeedBean feedSource;
                String userId;
                if (feed != null && (feedSource = feed.sourceFeed) != null) {
                    userId = feedSource.userId;
                } else {
                    userId = null;
                }
                ChatUtils.handleError(activity, statusCode, message, button, userId);
                return;
            }
        } else if (sourceFeed != null && !sourceFeed.anonymous
                && FeedRepostUtils.updateBilateralStatus(FeedBeanUtils.wrapSourceFeed(sourceFeed), event.getUserId(), event.getRelation())) {
            updateUI(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onInteractEvent(FeedActionState feedActionState) {
        // Type codes are matched as given. -13, -12, -8 and -6 refresh the counts for a matching
        // feed. -9 removes this view through resetAndRemove when it is the same feed, or takes a
        // self repost off a related feed. -7 also removes a self repost, passing true. -5 and -4
        // add a self repost from the response data, passing true and false.
        switch (feedActionState.getType()) {
            case -13:
            case -12:
                {
                    NewSourceFeedBean sourceFeed = this.newSourceFeed;
                    if (sourceFeed != null && feedActionState.matchesFeed(FeedBeanUtils.wrapSourceFeed(sourceFeed))) {
                        updateInteractionViews();
                    }
                    break;
                }
            case -9:
                {
                    NewSourceFeedBean sourceFeed = this.newSourceFeed;
                    if (sourceFeed != null) {
                        NewFeedBean feed = FeedBeanUtils.wrapSourceFeed(sourceFeed);
                        if (feedActionState.isSameFeed(feed)) {
                            resetAndRemove();
                            return;
                        }
                        if (feedActionState.isRelatedFeed(feed)) {
                            FeedRepostUtils.removeSelfRepost(feed, false);
                            updateInteractionViews();
                            return;
                        }
                    }
                    break;
                }
            case -8:
            case -6:
                {
                    NewSourceFeedBean sourceFeed = this.newSourceFeed;
                    if (sourceFeed != null && feedActionState.matchesFeed(FeedBeanUtils.wrapSourceFeed(sourceFeed))) {
                        updateInteractionViews();
                        return;
                    }
                    break;
                }
            case -7:
                {
                    NewSourceFeedBean sourceFeed = this.newSourceFeed;
                    if (sourceFeed != null) {
                        NewFeedBean feed = FeedBeanUtils.wrapSourceFeed(sourceFeed);
                        if (feedActionState.isRelatedFeed(feed)) {
                            FeedRepostUtils.removeSelfRepost(feed, true);
                            updateInteractionViews();
                            return;
                        }
                    }
                    break;
                }
            case -5:
                {
                    NewSourceFeedBean sourceFeed = this.newSourceFeed;
                    if (sourceFeed != null) {
                        NewFeedBean feed = FeedBeanUtils.wrapSourceFeed(sourceFeed);
                        if (feedActionState.isRelatedFeed(feed)) {
                            BaseResponse response = feedActionState.getStatusResponse();
                            Object data = response.data;
                            FeedRepostUtils.addSelfRepost(feed, (RepostPostResponseBean) data, true);
                            updateInteractionViews();
                            return;
                        }
                    }
                    break;
                }
            case -4:
                {
                    NewSourceFeedBean sourceFeed = this.newSourceFeed;
                    if (sourceFeed != null) {
                        NewFeedBean feed = FeedBeanUtils.wrapSourceFeed(sourceFeed);
                        if (feedActionState.isRelatedFeed(feed)) {
                            BaseResponse response = feedActionState.getStatusResponse();
                            Object data = response.data;
                            FeedRepostUtils.addSelfRepost(feed, (RepostPostResponseBean) data,
                                    false);
                            updateInteractionViews();
                            return;
                        }
                    }
                    break;
                }
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onLotteryEvent(WebViewLotteryExecutor.LotteryEvent lotteryEvent) {
        NewSourceFeedBean sourceFeed = this.newSourceFeed;
        // Only the lottery for this feed id is handled. With no anchors, a single one is built
        // from the event. Otherwise every span whose URL equals the event's original action takes
        // the new name, description and URL, duplicates included. The text is redrawn in either
        // case.
        if (sourceFeed != null && Intrinsics.areEqual(sourceFeed.feedId, lotteryEvent.getFeedId())) {
            ArrayList<ActionInfo> anchorIndices = sourceFeed.anchorIndices;
            if (anchorIndices == null) {
                sourceFeed.anchorIndices = buildLotteryAnchors(lotteryEvent);
            } else {
                Iterator<ActionInfo> actionIterator = anchorIndices.iterator();
                while (actionIterator.hasNext()) {
                    Iterator<SpanInfo> spanIterator = actionIterator.next().getAnchors().iterator();
                    while (spanIterator.hasNext()) {
                        SpanInfo spanInfo = spanIterator.next();
                        if (Intrinsics.areEqual(spanInfo.getLinkUrl(), lotteryEvent.getOriginalAction())) {
                            spanInfo.setLinkName(lotteryEvent.getActionShow());
                            spanInfo.setLinkDesc(lotteryEvent.getActionDesc());
                            spanInfo.setLinkUrl(lotteryEvent.getAction());
                        }
                    }
                }
            }
            updateContent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onUpdateEvent(FeedUpdateEvent feedUpdateEvent) {
        // Events without a request are ignored. A local feed is matched by localId and fetched
        // again by the server feed id once getSendingStatus returns 1 and that id is not blank. A
        // server feed is matched and fetched again by feedId.
        AbsFeedRequest request = feedUpdateEvent.request;
        if (request != null) {
            NewSourceFeedBean sourceFeed = this.newSourceFeed;
            if (sourceFeed != null) {
                if (sourceFeed.isLocalFeed && Intrinsics.areEqual(request.localId, sourceFeed.feedId)) {
                    if (FeedBeanUtils.getSendingStatus(request.uploadProgress) == 1 && !StringUtil2.isBlankText(request.feedId)) {
                        FeedDetailViewModel viewModel = this.newFeedViewModel;
                        if (viewModel != null) {
                            String feedId = request.feedId;
                            viewModel.fetchFeedDetail(feedId, false, false);
                            return;
                        }
                    }
                } else if (!sourceFeed.isLocalFeed && Intrinsics.areEqual(request.feedId, sourceFeed.feedId)) {
                    FeedDetailViewModel viewModel = this.newFeedViewModel;
                    if (viewModel != null) {
                        String feedId = request.feedId;
                        viewModel.fetchFeedDetail(feedId, false, false);
                    }
                }
            }
        }
    }

    @Override
    public void onRadiusChanged(float f) {
        Logger2.debug("videodev", "full volumeButtonClick volume = " + f);
        // Sends stat event 105 unless the value is 0, with the same fields and page rules as
        // onPostBind.
        if (f == 0.0F) {
            return;
        }
        StatEvent statEvent = new StatEvent();
        statEvent.setSourceId(105);
        NewFeedBean feed = newFeed;
        statEvent.setPageUrl(feed != null ? feed.feedId : null);
        NewFeedBean sourceHolder = newFeed;
        NewSourceFeedBean sourceFeed;
        String feedId;
        if (sourceHolder != null && (sourceFeed = sourceHolder.sourceFeed) != null) {
            feedId = sourceFeed.feedId;
        } else {
            feedId = null;
        }
        statEvent.setExtra(feedId);
        NewFeedBean tagFeed = newFeed;
        statEvent.setActivityInfo((tagFeed != null ? tagFeed.discTagName : null) + "_" + (tagFeed != null ? tagFeed.discTagId : null));
        Context context = getContext();
        if (AppLaunchReporter.getSourcePage(context) == 32) {
            statEvent.setStatus(32);
            NewFeedBean circleFeed = newFeed;
            String circleName = circleFeed != null ? circleFeed.getCircleName() : null;
            NewFeedBean circleIdFeed = newFeed;
            statEvent.setMessage(circleName + "_" + (circleIdFeed != null ? circleIdFeed.getCircleId() : null));
            statEvent.setTotal(SdkConfig.getMode());
            statEvent.setSource(SdkConfig.getToken());
        } else {
            Context sourceContext = getContext();
            if (AppLaunchReporter.getSourcePage(sourceContext) == 80) {
                statEvent.setStatus(80);
                NewFeedBean circleFeed = newFeed;
                String circleName = circleFeed != null ? circleFeed.getCircleName() : null;
                NewFeedBean circleIdFeed = newFeed;
                statEvent.setMessage(circleName + "_" + (circleIdFeed != null ? circleIdFeed.getCircleId() : null));
            }
        }
        ReportManager reportManager = ReportManager.getInstance();
        if (reportManager != null) {
            reportManager.report(statEvent);
        }
    }

    @Override
    public void close() {
        // The closing flag is set first, so onDragPositionChanged stops changing the overlays.
        // Orientation 2 rotates the activity back to portrait and orientation 1 starts
        // closeWithAnim(0); any other orientation, null included, only sets the flag.
        setCloseing(true);
        Integer ori = getOri();
        if (ori == null || ori.intValue() != 2) {
            if (ori != null && ori.intValue() == 1) {
                closeWithAnim(0);
            }
            return;
        }
        Context context = getContext();
        setPortraitOrientation((Activity) context);
    }

    public final void updateVideoIfReady() {
        // Lays out again only when video info is present; otherwise nothing happens.
        if (!getHasVideoInfo()) {
            return;
        }
        updateLayout(true);
    }

    @Override
    public void toggleBottomBar() {
        // Outside orientation 2 a toggle plays or pauses. In orientation 2 it slides the bar and
        // the back button by 50 dp: out when progressExtended is true and in otherwise, and
        // sliding in starts the hide countdown. A toggle that arrives while seekGesture is set is
        // skipped, and the flag is cleared in every case.
        Integer ori = getOri();
        if (ori == null || ori.intValue() != 2) {
            togglePlayPause();
        } else if (!seekGesture) {
            View horizontalControl = clHorizontalControl;
            if (horizontalControl != null) {
                // The bar is made VISIBLE on every toggle; it is hidden by translation, not by
                // visibility.
                horizontalControl.setVisibility(0);
            }
            ImageView backImage = ivBack;
            if (backImage != null) {
                backImage.setVisibility(0);
            }
            boolean controlBarVisible = this.progressExtended;
            ConstraintLayout controlLayout = clHorizontalControl;
            if (controlBarVisible) {
                if (controlLayout != null) {
                    animateTranslationY(controlLayout, 0.0F, DensityUtils.dp2px(getContext(), 50.0F));
                }
                View backView = ivBack;
                if (backView != null) {
                    backView.setAlpha(1.0F);
                    animateTranslationY(backView, 0.0F, -(float) DensityUtils.dp2px(getContext(), 50.0F));
                }
            } else {
                if (controlLayout != null) {
                    animateTranslationY(controlLayout, DensityUtils.dp2px(getContext(), 50.0F), 0.0F);
                }
                View backView = ivBack;
                if (backView != null) {
                    backView.setAlpha(1.0F);
                    animateTranslationY(backView, -(float) DensityUtils.dp2px(getContext(), 50.0F), 0.0F);
                }
                scheduleHideControls();
            }
            this.progressExtended ^= true;
        }
        seekGesture = false;
    }

    public final void setAvaterView(HyAvatarView view) {
        avaterView = view;
    }

    public final void setCareBtn(HyButtonWithLoading button) {
        careBtn = button;
    }

    public final void setClHorizontalControl(ConstraintLayout layout) {
        clHorizontalControl = layout;
    }

    public final void setClTopAnim(ConstraintLayout layout) {
        clTopAnim = layout;
    }

    public final void setFeed(NewFeedBean feed) {
        newFeed = feed;
    }

    public final void setGestureTracking(boolean seekGesture) {
        this.seekGesture = seekGesture;
    }

    public final void setHorizontalControlBarVisible(boolean visible) {
        this.progressExtended = visible;
    }

    public final void setHorizontalSeekbarTouching(boolean touching) {
        this.horizontalSeekbarTouching = touching;
    }

    public final void setIvBack(ImageView view) {
        ivBack = view;
    }

    public final void setIvClearScreen(ImageView view) {
        ivClearScreen = view;
    }

    public final void setIvComment(TextView view) {
        ivComment = view;
    }

    public final void setIvPlayOrPauseHorizontal(ImageView view) {
        ivPlayOrPauseHorizontal = view;
    }

    public final void setIvRepost(TextView view) {
        ivRepost = view;
    }

    public final void setLlProgressHorizontal(LinearLayout layout) {
        llProgressHorizontal = layout;
    }

    public final void setOfficialMarkView(OfficialMarkView officialMarkView) {
        this.officialMarkView = officialMarkView;
    }

    public final void setReport(boolean reported) {
        this.reported = reported;
    }

    public final void setRlTwoSpeed(RelativeLayout rlTwoSpeed) {
        this.rlTwoSpeed = rlTwoSpeed;
    }

    public final void setSVContent(View sVContent) {
        this.sVContent = sVContent;
    }

    public final void setTvComment(TextView view) {
        tvComment = view;
    }

    public final void setTvContent(TextView view) {
        tvContent = view;
    }

    public final void setTvDurationHorizontal(TextView view) {
        tvDurationHorizontal = view;
    }

    public final void setTvProgressCurrentHorizontal(TextView view) {
        tvProgressCurrentHorizontal = view;
    }

    public final void setTvProgressDurationHorizontal(TextView view) {
        this.tvProgressDurationHorizontal = view;
    }

    public final void setTvTimeHorizontal(TextView view) {
        tvTimeHorizontal = view;
    }

    public final void setTvUserName(TextView view) {
        tvUserName = view;
    }

    public final void setTwoSpeed(boolean twoSpeed) {
        this.twoSpeed = twoSpeed;
    }

    public final void setUserInfoEnable(boolean enable) {
        this.newUserInfoEnable = enable;
    }

    public final void setUserInfoSeekbar(HySeekBar seekBar) {
        userInfoSeekbar = seekBar;
    }

    public final void setUserRelationViewModel(UserRelationViewModel viewModel) {
        this.newUserRelationViewModel = viewModel;
    }

    public final void setUserinfoSeekbarHorizontal(HySeekBar seekBar) {
        userinfoSeekbarHorizontal = seekBar;
    }

    public final void setVUserInfo(View view) {
        vUserInfo = view;
    }

    public final void setWindowManagerLpMode(Integer mode) {
        this.originWindowLp = mode;
    }

    @Override
    public void onInit() {
        // findViewById returns null for an id the overlay lacks, which is why each use of these
        // fields checks for null. All lookups run before super.onInit().
        vUserInfo = findViewById(R.id.ly_userinfo);
        avaterView = (HyAvatarView) findViewById(R.id.avatar);
        tvUserName = (TextView) findViewById(R.id.tv_user_name);
        tvContent = (TextView) findViewById(R.id.content_text);
        sVContent = findViewById(R.id.sv_content);
        ivRepost = (TextView) findViewById(R.id.iv_repost);
        ivComment = (TextView) findViewById(R.id.iv_comment);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        userInfoSeekbar = (HySeekBar) findViewById(R.id.userinfo_seekbar);
        careBtn = (HyButtonWithLoading) findViewById(R.id.care_btn);
        officialMarkView = (OfficialMarkView) findViewById(R.id.official_mark_view);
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
        super.onInit();
    }

    /**
     * The feed observer is bound to the lifecycle owner, so LiveData stops delivering when that
     * owner is destroyed. applyOrientationLayout runs after super.initViews(), so the
     * orientation-specific layout applies from the start.
     */
    @Override
    public void initViews() {
        addOverlay(R.layout.feed_screen_videoview, true);
        Context context = getContext();
        ViewModelStoreOwner storeOwner = ActivityUtils.getViewModelStoreOwner(context);
        Context lifecycleContext = getContext();
        LifecycleOwner lifecycleOwner = ActivityUtils.getLifecycleOwner(lifecycleContext);
        if (storeOwner != null) {
            // Both view models come from the same store owner, so other users of that owner share
            // them. Without an owner both stay null, and follow requests and detail fetches are
            // skipped.
            this.newFeedViewModel = new ViewModelProvider(storeOwner).get(FeedDetailViewModel.class);
            newUserRelationViewModel = new ViewModelProvider(storeOwner).get(UserRelationViewModel.class);
            if (lifecycleOwner != null) {
                FeedDetailViewModel viewModel = this.newFeedViewModel;
                if (viewModel != null) {
                    LiveData data = viewModel.getFeedDetailLiveData();
                    if (data != null) {
                        data.observe(lifecycleOwner, response -> onFeedDetailLoaded(this, (BaseResponse) response));
                    }
                }
            }
        }
        // Turns off the base bottom bar, in line with the empty showBottomBar and hideBottomBar
        // here.
        setBottomShow(false);
        newUserInfoEnable = true;
        super.initViews();
        applyOrientationLayout();
    }

    public FeedFullVideoView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public FeedFullVideoView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FeedFullVideoView(Context context) {
        this(context, null);
    }

    // Rethrows any failure unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static touch handler call the base onTouchEvent, which it cannot reach through
     * super.
     */
    private boolean superOnTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
