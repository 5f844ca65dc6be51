/*
 * Shows a feed video full screen. It takes the player surface out of its parent, moves it into
 * this class's own inflated layout, and animates it from its on-screen rectangle until it fills
 * the display. returnTo runs the reverse animation and hands the surface back through the return
 * listener, together with its saved layout params. Player callbacks from the shared player control
 * drive the loading bar, play/pause icon, seek bar and cover image. handleVideoChange must run
 * before returnTo, because it sets the fields that returnTo reads and registers the event
 * subscription that returnTo removes.
 */
package com.sohu.kan.views;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.dragtip.DragCloseTipSp;
import com.sohu.kan.bussinessmodels.videotip.VideoTipDataManager;
import com.sohu.kan.common.callbacks.VideoViewCallback;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.GuideFloatView;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.draglayout.AbstractDragLayout;
import com.sohu.kan.common.view.draglayout.VideoViewDragLayout;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.VideoLoadingBar;
import com.sohu.kan.controllers.activity.ProfileActivity;
import com.sohu.kan.controllers.activity.TopicActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.tweet.views.SourceFeedPhotoView;
import com.sohu.kan.controllers.video.SnsVideoListener;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.controllers.video.VideoCacheHelper;
import com.sohu.kan.controllers.video.VideoSmoothSeekBar;
import com.sohu.kan.events.VideoSoundChangeEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiMediaAgent;
import com.valsaro.api.SohuPlayerError;
import com.valsaro.api.SohuPlayerItemBuilder;
import com.valsaro.api.SohuPlayerLoadFailure;
import com.valsaro.api.SohuScreenView;

public class FullScreenVideoView implements SnsVideoListener, View.OnClickListener {

	private static final String TAG="FullScreenVideoView";
	private View layout;
	private RelativeLayout root;
	private FrameLayout frame;
	private ObjectAnimator animatorP;
	/**
	 * The translation and scale animators and their set are rebuilt on every expand and every
	 * return, so each call overwrites the previous ones.
	 */
	private ObjectAnimator animator;
	private VideoViewDragLayout mDragLayout;
	private ObjectAnimator scaleX;
	private ObjectAnimator scaleY;
	private AnimatorSet set;
	private VideoLoadingBar videoBar;
    /**
     * Copy of the surface's layout params taken before it is moved here; returnTo passes it to the
     * return listener so the feed can restore the original size.
     */
    private LinearLayout.LayoutParams mOldViewParams;
    private SohuScreenView sohuScreenView;
	private GuideFloatView mGuideFloatView;
	private  boolean mNeedShowDragDownCloseTip;
	private LinearLayout mllVideoContainer;
    /**
     * Static builder shared by all instances; playVideo dereferences it, so it must be assigned
     * before any play, reload or pause-to-play tap.
     */
    public static SohuPlayerItemBuilder currentBuilder;
	private Context context;
	private LinearLayout layoutProgress;
	private ImageView imgClose;
	private View maskNight;
	private ImageView pause;
	private VideoSmoothSeekBar progress;
	private TextView currTime, restTime;
	private ImageView imgVideoCover;
	private String imgUrl;
    private long vid;
	private int site;
	private int definition;
	/**
	 * Static flag set when the expand animation ends and cleared when the return animation ends;
	 * returnTo does nothing while it is false, so a close during the expand animation is ignored.
	 */
	public static boolean hasExpand = false;
	/**
	 * Static mute state shared by every instance, toggled by the sound button and applied by
	 * changeSoundOption.
	 */
	public static boolean hasSound=true;
	/**
	 * vid of the last expanded video, -1 before the first; the expand animation clears labels and
	 * progress only when the vid differs from this.
	 */
	private long lastVid = -1;
	private Activity activity;
	/**
	 * Vertical distance from the surface's original top to the centred position; a drag-close adds
	 * the dragged distance so the return translation covers both.
	 */
	private float deltaY;
	/**
	 * Screen width divided by surface width; it is used for both scale axes so the aspect ratio is
	 * kept, and returnTo scales back by its inverse.
	 */
	private float ratioX;
	/**
	 * Set by onComplete and cleared on reset, prepare and play; while set, the pause button treats
	 * a tap as play instead of pause.
	 */
	private boolean complete;
	//第一次边播边缓存，判断是否有cache
	private boolean cached = false;
	ImageView mImgSound;
	/**
	 * Time of the last onPrepared, or -1 when none; reset reports the elapsed play time once and
	 * then clears it.
	 */
	private long mPreparedTime = -1;

	// 控制（播放or暂停）
	private static final int ACTION_PLAY = 0;
	private static final int ACTION_SEEKTO = 1;
	/**
	 * Last user action, either play or seek; onBuffering hides buffering progress only after a
	 * seek on cached content.
	 */
	private int playOpration;

	/**
	 * 延迟隐藏播放器控制条
	 */
	private static final int DISMISS_PLAY_PROGRESS_TIMEOUT = 2000;
	/**
	 * Fade-out animators for the progress bar and close button; both use the same 1 to 0 alpha
	 * holder and last 250 ms.
	 */
	private ObjectAnimator mAnimDismissProgressLayout;
	private PropertyValuesHolder mPvhAlpha;
	private ObjectAnimator mAnimDismissImgClose;
	/**
	 * Time the seek bar touch began, compared on release to tell a click from a drag.
	 */
	private long mTouchTime;

	/**
	 * mCurrent and mDuration hold whole seconds for the labels; the two mProgress fields hold 50
	 * ms steps for the seek bar. For example, 12345 ms gives 12 and 246.
	 */
	private int mCurrent;
	private int mDuration;
	private int mProgressCurrent;
	private int mProgressDuration;

	/**
	 * 毫秒为单位的视频时长。
	 */
	private int durationMillis;

	/**
	 * init runs between the two setters because setImgUrl loads the cover only once findViews has
	 * created imgVideoCover.
	 */
	public FullScreenVideoView(Context context, long vid, int site, int definition, String imgUrl) {
		this.context = context;
		// 设置新的缓存信息，更新cached
		setCacheInfo(vid, site, definition);
		init();
		// 设置图片
		setImgUrl(imgUrl);
	}

	/**
	 * Leaves vid, site and definition at 0 and sets no cover until setCacheInfo and setImgUrl are
	 * called.
	 */
	public FullScreenVideoView(Context context) {
		this.context = context;
		init();
	}


	/**
	 * 设置为新的缓存信息，同时更新当前缓存页是否有缓存
	 * @param vid
	 * @param site
	 * @param definition
     */
	public void setCacheInfo(long vid, int site, int definition){
		this.vid = vid;
		this.site = site;
		this.definition = definition;
		// Recomputed for each new video so the previous video's cached flag does not carry over.
		cached = VideoCacheHelper.hasM3U8Cache(vid, site, definition);
	}

	public void setImgUrl(String imgUrl){
		this.imgUrl = imgUrl; 
		// A null URL leaves the current image in place; called before init, it only stores the
		// URL.
		if(imgVideoCover != null && null != imgUrl)
			GlideUtils.setImageBmp(imgUrl,imgVideoCover);
	};

	private void init(){
		// findViews must come first because every later step uses its views; initAnim needs
		// layoutProgress and imgClose to exist.
		findViews();
		initDatas();
		initViews();
		initAnim();
		initListeners();
		// updateTheme
		updateTheme();
	}

	private void initDatas() {
		// Read once per instance; resetUI shows the drag tip only while this is true and then
		// clears and persists it.
		mNeedShowDragDownCloseTip = DragCloseTipSp.getInstance().isNeedVideoDragDownCloseTip(context);
	}

	private void initAnim() {

		mPvhAlpha = PropertyValuesHolder.ofFloat("alpha",1f, 0);

		mAnimDismissProgressLayout = ObjectAnimator.ofPropertyValuesHolder(layoutProgress,mPvhAlpha);
		mAnimDismissImgClose = ObjectAnimator.ofPropertyValuesHolder(imgClose,mPvhAlpha);

		mAnimDismissImgClose.setDuration(250);
		mAnimDismissProgressLayout.setDuration(250);

		mAnimDismissProgressLayout.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// Hiding the bar and then restoring alpha to 1 lets a later showUI reveal it fully
				// opaque instead of faded.
				layoutProgress.setVisibility(View.GONE);
				layoutProgress.setAlpha(1);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		mAnimDismissImgClose.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				imgClose.setVisibility(View.GONE);
				imgClose.setAlpha(1);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
	}

	private void findViews(){
		// Inflated without a parent; callers attach getRoot themselves.
		layout = LayoutInflater.from(context).inflate(R.layout.view_video_player, null, false);
		root = (RelativeLayout)layout.findViewById(R.id.root);
		frame = (FrameLayout)layout.findViewById(R.id.frame);
		imgClose = (ImageView)layout.findViewById(R.id.img_close);
		mDragLayout = (VideoViewDragLayout)layout.findViewById(R.id.drag_layout);
		mllVideoContainer = (LinearLayout)layout.findViewById(R.id.ll_video_container);
		imgVideoCover = (ImageView)layout.findViewById(R.id.full_screen_source_video_one_image);
		// 默认隐藏图片
		imgVideoCover.setVisibility(View.GONE);
		videoBar = (VideoLoadingBar)layout.findViewById(R.id.video_bar);
		// Starts in the success state so no play or loading overlay covers the surface before
		// playback.
		videoBar.setStatus(VideoLoadingBar.Status.SUCCESS);
		layoutProgress = (LinearLayout)layout.findViewById(R.id.layout_progressbar);
		pause = (ImageView)layout.findViewById(R.id.video_pause_btn);
		currTime = (TextView)layout.findViewById(R.id.tv_progresstime);
		restTime = (TextView)layout.findViewById(R.id.resttime);
		progress = (VideoSmoothSeekBar)layout.findViewById(R.id.seekbar_progress);
		// The listener is a field initializer, which runs before the constructor body calls init,
		// so it is already assigned here.
		progress.setOnSeekBarChangeListener(mProgressSeekBarChangeListener);
		maskNight = (View) layout.findViewById(R.id.mask_night);
		mGuideFloatView = (GuideFloatView)layout.findViewById(R.id.view_drag_tip);
		mImgSound = (ImageView) layout.findViewById(R.id.imgSound);
	}

	private void initViews(){
		// get theme data
		if(SnsUtil.isThemeDefaultSimple()){
			// The thumb is set again in updateTheme, which also sets the progress drawable.
			progress.setThumb(this.context.getResources().getDrawable(R.drawable.seekbar_thumb_style_light));
		}else{
			progress.setThumb(this.context.getResources().getDrawable(R.drawable.seekbar_thumb_style_night));
		}
		currTime.setText("00:00");
		restTime.setText("00:00");
	}

	private void initListeners(){
		// An empty listener makes the bar clickable, so taps on it are consumed there rather than
		// passing to views behind it.
		layoutProgress.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		mImgSound.setOnClickListener(this);

		pause.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v){
				// 正在播放, 执行暂停操作
				if(SnsVideoPlayerControl.getInstance().isPlaybackState() && !complete){
					// Pausing also schedules the controls to fade after 2000 ms; removing pending
					// callbacks first keeps only one hide queued.
					SnsVideoPlayerControl.getInstance().pause();
					videoBar.setStatus(VideoLoadingBar.Status.RESET);
					// 界面隐藏动画
					frame.removeCallbacks(mDismissUIRunnable);
					frame.postDelayed(mDismissUIRunnable, DISMISS_PLAY_PROGRESS_TIMEOUT);

					if(SnsUtil.isThemeDefaultSimple()){
						pause.setImageResource(R.drawable.feed_video_play_light);
					}else{
						pause.setImageResource(R.drawable.feed_video_play_night);
					}
				}else{// 播放
					// Cached video plays at once. Otherwise the tip manager decides: a true result
					// plays immediately, and if it shows its dialog, the right button plays.
					if (VideoCacheHelper.hasM3U8Cache(vid, site, definition)) {
						playVideo(true);
					}else {
						boolean flag = VideoTipDataManager.getInstance().isPlayVideo(context, new SelectDialog.OnPopSelectDialogClick() {
							@Override
							public void OnLeftClicked() {

							}

							@Override
							public void OnRightClicked() {
								playVideo(true);
							}
						});
						if (flag) {
							playVideo(true);
						}
					}
				}
			}
		});

		// Same cache-then-tip decision as the pause button, for the loading bar's play button.
		videoBar.getPlayBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (VideoCacheHelper.hasM3U8Cache(vid, site, definition)) {
					playVideo(true);
				}else {
					boolean flag = VideoTipDataManager.getInstance().isPlayVideo(context, new SelectDialog.OnPopSelectDialogClick() {
						@Override
						public void OnLeftClicked() {

						}

						@Override
						public void OnRightClicked() {
							playVideo(false);
						}
					});
					if (flag) {
						playVideo(false);
					}
				}
			}
		});

		// Same decision again for the reload button shown after a load failure or error.
		videoBar.getReloadBtn().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) {
				if (VideoCacheHelper.hasM3U8Cache(vid, site, definition)) {
					playVideo(true);
				}else {
					boolean flag = VideoTipDataManager.getInstance().isPlayVideo(context, new SelectDialog.OnPopSelectDialogClick() {
						@Override
						public void OnLeftClicked() {

						}

						@Override
						public void OnRightClicked() {
							playVideo(false);
						}
					});
					if (flag) {
						playVideo(false);
					}
				}
			}
		});

		//禁止进度条拖动
		progress.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				// Returning true consumes the touch, so the bar ignores drags when the control is
				// not in playback state and its PLAYSTATUS is not 2.
				return !SnsVideoPlayerControl.getInstance().isPlaybackState() && SnsVideoPlayerControl.PLAYSTATUS != 2;

			}
		});
	}

	/**
	 * 更新日夜间模式
	 */
	public void updateTheme(){
		// Public so it can be re-run when the theme changes; in night mode it also shows the dark
		// mask over the video.
		ThemeUtility.setTextViewColor(currTime, R.color.white,R.color.loading_light_night);
		ThemeUtility.setTextViewColor(restTime, R.color.white, R.color.loading_light_night);
		if (videoBar != null) {
			videoBar.applyTheme();
		}
		if(SnsUtil.isThemeDefaultSimple()){
			maskNight.setVisibility(View.GONE);
			progress.setThumb(context.getResources().getDrawable(R.drawable.seekbar_thumb_style_light));
			progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style_drawable_light));
			pause.setImageResource(R.drawable.feed_video_pause_btn_light);
		}else{
			maskNight.setVisibility(View.VISIBLE);
			progress.setThumb(context.getResources().getDrawable(R.drawable.seekbar_thumb_style_night));
			progress.setProgressDrawable(context.getResources().getDrawable(R.drawable.seekbar_style_drawable_night));
			pause.setImageResource(R.drawable.feed_video_pause_btn_night);
		}
	}

	public void handleVideoChange(final Activity activity,final ViewGroup activityRoot, final SohuScreenView view, ViewGroup parent){
		// Order matters here. sohuScreenView is set before resetStatus because resetUI uses it.
		// The start rectangle is read before removeView, while the surface is still laid out in
		// the feed.
		LogUtils.d(TAG, "handleVideoChange");
		SnsVideoPlayerControl.getInstance().requestAudioFocus();
		changeSoundOption();
		sohuScreenView = view;
		this.activity = activity;
		EventHelper2.getDefault().register(this);
		attachListener(activity, activityRoot, view);
		setFullScreen(activity, activityRoot, true);
		//重置为最开始的状态
		resetStatus();
		mDragLayout.setOnDragStateChangeListener(new AbstractDragLayout.OnDragStateChangeListener() {
			@Override
			public void onClose(int top) {
				LogUtils.d(TAG, "onClose");
				LogUtils.d(TAG, "drag top: " + top);
				// For example, a deltaY of 300 and a drag of 120 make returnTo move the frame up
				// by 420.
				deltaY = deltaY + top;
				returnTo(activity,activityRoot,view);
			}

			@Override
			public void onViewPositionChange(int top, float dragOffset) {
				if(sohuScreenView != null){
					// The background fades as the drag grows; for example, an offset of 0.4 gives
					// an alpha of 153.
					int alpha = (int) ((1 - dragOffset) * 255);
					root.getBackground().setAlpha(alpha);
				}
			}

			@Override
			public void onBeginDrag() {
				LogUtils.d(TAG, "onBeginDrag");
				layoutProgress.setVisibility(View.GONE);
				imgClose.setVisibility(View.GONE);
			}
		});
		Rect start = new Rect();
		view.getGlobalVisibleRect(start);
		parent.removeView(view);
		addScreenView(activity, activityRoot, view, parent, start);
		// The setting defaults to 0 when absent, so the activity's orientation is left unchanged
		// unless auto-rotate is on.
		int flag = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0);
		if(flag == 1){//1为开启状态
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	private void resetStatus(){
		// Clears any drag state left from the previous show before the UI values are restored.
		mDragLayout.resetData();
		resetUI();
	}
	/**
	 * 恢复UI修改的值
	 */
	private void resetUI(){
		// Restores the opaque background that a previous drag may have faded.
		root.getBackground().setAlpha(255);
		sohuScreenView.setBackgroundColor(Color.TRANSPARENT);
		mDragLayout.setFirstLayout(true);
		imgVideoCover.setBackgroundColor(Color.TRANSPARENT);
		if(mNeedShowDragDownCloseTip){
			// The tip is shown at the screen centre; the flag is cleared and persisted, so each
			// instance shows it at most once and later instances skip it once it is persisted.
			mGuideFloatView = (GuideFloatView)root.findViewById(R.id.view_drag_tip);
			mGuideFloatView.addAlphaIn().addAlphaOut().setSlideInType(2).setTextOrientation(true).isShowContentArrow(true)
					.setArrowLocation(20).setShowText("下滑关闭视频");
			mGuideFloatView.showAtLocation(Global.screenWidth/2, Global.screenHeight/2);
			mNeedShowDragDownCloseTip = false;
			DragCloseTipSp.getInstance().cacheVideoDragFlag(context);
		}
	}
	private void playVideo(boolean theme) {
		// Playback resumes from the position cached under the vid's string form. The theme
		// argument only decides whether the pause icon is refreshed here; onPlay also sets it.
		playOpration = ACTION_PLAY;
		SnsVideoPlayerControl.getInstance().setDataSource(currentBuilder.setStartPosition(
				SnsVideoPlayerControl.getInstance().getVideoPositionCache(String.valueOf(vid))));
		SnsVideoPlayerControl.getInstance().play();
		videoBar.setStatus(VideoLoadingBar.Status.SUCCESS);
		if (theme) {
			if(SnsUtil.isThemeDefaultSimple()){
				pause.setImageResource(R.drawable.feed_video_pause_btn_light);
			}else{
				pause.setImageResource(R.drawable.feed_video_pause_btn_night);
			}
		}
	}
	/**
	 * Animates the surface from its feed rectangle to the centred full-width position. For
	 * example, on a 1080x1920 screen, a 540x300 surface whose top is 400 gives ratioX 2.0 and
	 * deltaY (1920-300)/2-400 = 410, using integer division.
	 */
	public void addScreenView(final Activity activity, final ViewGroup activityRoot, final SohuScreenView view, ViewGroup parent, Rect start ){
		sohuScreenView.setVisibility(View.VISIBLE);
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int height = dm.heightPixels;
		int width = dm.widthPixels;
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		// The copy constructor is used from KitKat on; below it, only the width and height are
		// kept and gravity is forced to centre.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			mOldViewParams = new LinearLayout.LayoutParams(params);
		}else{
			mOldViewParams = new LinearLayout.LayoutParams(params.width,params.height);
			mOldViewParams.gravity = Gravity.CENTER;
		}
		// The top margin puts the surface at the height it had in the feed, so the animation
		// starts where the user saw it.
		params.setMargins(0,start.top,0,0);
		view.setLayoutParams(params);
		mllVideoContainer.addView(view);
		// No layout has run since addView, so these are still the sizes from the feed layout.
		int vheight = view.getHeight();
		int vwidth = view.getWidth();
		int top = start.top;
		ratioX = (float)width/vwidth;
		deltaY = (height - vheight)/2 - top;
		LogUtils.d(TAG, " add screen view deltaY: " + deltaY);
		animator = ObjectAnimator.ofFloat(view, "translationY", 0,deltaY);
		scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f,ratioX);
		scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f,ratioX);

		set = new AnimatorSet();

		set.play(animator).with(scaleY).with(scaleX);

		set.setDuration(200);
		set.setStartDelay(0);
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				// 隐藏父布局背景
				mllVideoContainer.setBackgroundColor(Color.TRANSPARENT);
				setVisible(true);
				if (lastVid != vid) {
					currTime.setText("00:00");
					restTime.setText("00:00");
					progress.setMax(0);
					progress.setProgress(0);
					progress.setSecondaryProgress(0);
				}
				lastVid = vid;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// At the end the transforms are reset and the params switched to MATCH_PARENT, so
				// layout, not the animation, holds the full-screen size; this also makes returnTo
				// usable.
				hasExpand = true;
				view.setTranslationY(0);
				view.setScaleX(1);
				view.setScaleY(1);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
				params.height = LinearLayout.LayoutParams.MATCH_PARENT;
				params.width = LinearLayout.LayoutParams.MATCH_PARENT;
				params.setMargins(0,0,0,0);
				params.gravity = Gravity.CENTER;
				view.setLayoutParams(params);
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		set.start();
		// 保存VideoViewCallback用到的接口用于通知VIdeoView其状态变化
		VideoViewCallback.getInstance().setProgressListener(this);
		// Reset to success so a failure state from an earlier video is not shown on the new one.
		videoBar.setStatus(VideoLoadingBar.Status.SUCCESS);
	}

	


	public void removeScreenView(SohuScreenView view){
		// Clearing the progress listener stops player callbacks reaching this overlay after it is
		// gone.
		mllVideoContainer.removeView(view);
		VideoViewCallback.getInstance().setProgressListener(null);
	}
	public void removeScreenView(int index){
		// Unlike the other overload, this leaves the progress listener registered.
		mllVideoContainer.removeViewAt(index);
	}

	/**
	 * Fades out the close button and the progress bar together; their end listeners hide them.
	 */
	private Runnable mDismissUIRunnable = new Runnable() {
		@Override public void run() {
			mAnimDismissImgClose.start();
			mAnimDismissProgressLayout.start();
		}
	};

	public void attachListener(final Activity activity,View activityRoot, final SohuScreenView view ){
		// A tap shows the controls and restarts the 2000 ms hide timer; fast repeated taps are
		// ignored.
		frame.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LogUtils.d(TAG, "onClick");
				if (!SnsUtil.isFastDoubleClick()) {
					showUI();
					frame.removeCallbacks(mDismissUIRunnable);
					frame.postDelayed(mDismissUIRunnable,DISMISS_PLAY_PROGRESS_TIMEOUT);
				}
			}
		});
		imgClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnTo(activity,activityRoot,view);
			}
		});
	}

	private void showUI() {
		layoutProgress.setVisibility(View.VISIBLE);
		imgClose.setVisibility(View.VISIBLE);
	}

	/**
	 * Both VISIBLE and INVISIBLE count as visible; only GONE does not.
	 */
	public boolean isVisible(){
		return layout.getVisibility() != View.GONE;
	}
	public View getRoot(){
		return layout;
	}
	public View getRootLayout(){
		return root;
	}
	public void setVisible(boolean visible){
		if(visible)
			layout.setVisibility(View.VISIBLE);
		else
			layout.setVisibility(View.GONE);
	}

	/**
	 * Integer division drops partial units; for example, 59999 ms gives 59 s and 1199 steps.
	 */
	public void setProgress(int current, int duration) {
		durationMillis = duration;
		mCurrent = current/1000;
		mDuration = duration/1000;
		mProgressCurrent = current/50;
		mProgressDuration = duration/50;
		updateProgressView();
	}

	private void updateProgressView() {
		currTime.setText(DateUtil.formatTime(mCurrent));
		// The remaining time is computed from whole seconds, so a 90 s video at 30 s shows "- "
		// followed by 60 s formatted.
		restTime.setText("- " + DateUtil.formatTime(mDuration - mCurrent));
		// 避免 duration == 0 时SeekBar无进度条实心进度
		if (mDuration == 0) {
			progress.setProgress(0);
		} else {
			progress.setMax(mProgressDuration);
			// The maximum is set before the progress so the new value is not clamped to an older,
			// shorter maximum.
			progress.setSmoothProgress(mProgressCurrent, mProgressCurrent + 16, 50);
		}
	}

	public void setFullScreen(Activity activity,View root, boolean enable) {
		// enable chooses between setting and clearing the window's full-screen flag.
		if(enable)
			setFullScreen(activity);
		else
			cancelFullScreen(activity);
	}
	private void setFullScreen(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

    private void cancelFullScreen(Activity activity) {
		if(activity instanceof ProfileActivity){
		}
		if(activity instanceof TopicActivity){

		}
        // Clearing the flag brings back the status bar hidden by setFullScreen.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	private final SeekBar.OnSeekBarChangeListener mProgressSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			// Marking a seek lets onBuffering skip buffering progress when the video is cached.
			playOpration = ACTION_SEEKTO;
			progress.stopSmoothProgress(true);
			// 拖动完成即更新service中进度
			SnsVideoPlayerControl.getInstance().seekTo(seekBar.getProgress()*50);
			// 拖动完成, 播放, 更新图标
			if(SnsVideoPlayerControl.getInstance().isPlaybackState()) {
				if(SnsUtil.isThemeDefaultSimple()){
					pause.setImageResource(R.drawable.feed_video_pause_btn_light);
				}else{
					pause.setImageResource(R.drawable.feed_video_pause_btn_night);
				}
			}
			// A touch held for more than 500 ms is reported as a drag, otherwise as a click; both
			// pass mCurrent, the seconds from the last progress update.
			if (System.currentTimeMillis() - mTouchTime > 500) {
				VideoViewCallback.getInstance().getSeekBarChangedCallback().onSeekBarDragged(mCurrent);
			} else {
				VideoViewCallback.getInstance().getSeekBarChangedCallback().onSeekBarClicked(mCurrent);
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			mTouchTime = System.currentTimeMillis();
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}
	};


	@Override
	public void reset() {

		complete = false;
		videoBar.setStatus(VideoLoadingBar.Status.RESET);
		progress.setProgress(0);

		if(SnsUtil.isThemeDefaultSimple()){
			pause.setImageResource(R.drawable.feed_video_play_light);
		}else{
			pause.setImageResource(R.drawable.feed_video_play_night);
		}
		// The play duration is reported only when more than 500 ms have passed since onPrepared;
		// the timestamp is then cleared so it is reported once.
		if (mPreparedTime!=-1) {
			if(System.currentTimeMillis()-mPreparedTime>500){
				SnsBiMediaAgent.play_duration(""+(System.currentTimeMillis()-mPreparedTime));
			}
			mPreparedTime=-1;
		}
	}

	@Override
	public void onPreparing() {
		videoBar.setStatus(VideoLoadingBar.Status.LOADING);
		// A surface hidden by onComplete is shown again when a new prepare starts.
		if(sohuScreenView!=null){
			sohuScreenView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPrepared() {

		mPreparedTime=System.currentTimeMillis();
		complete = false;
		videoBar.setStatus(VideoLoadingBar.Status.SUCCESS);
		progress.setEnabled(true);
		// Hides the cover once the player is ready; onStop and onComplete show it again.
		imgVideoCover.setVisibility(View.GONE);
	}

	@Override
	public void onStop() {

		videoBar.setStatus(VideoLoadingBar.Status.RESET);
		imgVideoCover.setVisibility(View.VISIBLE);
		if(SnsUtil.isThemeDefaultSimple()){
			pause.setImageResource(R.drawable.feed_video_play_light);
		}else{
			pause.setImageResource(R.drawable.feed_video_play_night);
		}
	}

	@Override
	public void onStartLoading() {
	}

	@Override
	public void onLoadSuccess() {
	}

	@Override
	public void onLoadFail(SohuPlayerLoadFailure sohuPlayerLoadFailure) {
		// Both load failure and player error switch the bar to its failure state, which shows the
		// reload button.
		videoBar.setStatus(VideoLoadingBar.Status.FAIL);
	}

	@Override
	public void onError(SohuPlayerError sohuPlayerError) {
		videoBar.setStatus(VideoLoadingBar.Status.FAIL);
	}

	@Override
	public void onPause() {
		// Stops the smooth progress animation so the thumb stays where playback paused.
		progress.stopSmoothProgress(false);
		videoBar.setStatus(VideoLoadingBar.Status.RESET);
		if(SnsUtil.isThemeDefaultSimple()){
			pause.setImageResource(R.drawable.feed_video_play_light);
		}else{
			pause.setImageResource(R.drawable.feed_video_play_night);
		}
	}

	@Override
	public void onPausedAdvertShown() {

	}

	@Override
	public void onPlay() {

		// Sound state is reapplied only while the overlay is showing.
		if(isVisible()) {
			changeSoundOption();
		}
		videoBar.setStatus(VideoLoadingBar.Status.SUCCESS);
		complete = false;
		if(SnsUtil.isThemeDefaultSimple()){
			pause.setImageResource(R.drawable.feed_video_pause_btn_light);
		}else{
			pause.setImageResource(R.drawable.feed_video_pause_btn_night);
		}
	}

	@Override
	public void onComplete() {
		// The labels reset to zero while remaining time shows the full duration; the surface is
		// hidden so the cover shows, and complete is set last.
		mCurrent = 0;
		currTime.setText(DateUtil.formatTime(mCurrent));
		restTime.setText("- " + DateUtil.formatTime(mDuration - mCurrent));
		progress.setProgress(0);
		progress.setMax(0);
		videoBar.setStatus(VideoLoadingBar.Status.RESET);
		imgVideoCover.setVisibility(View.VISIBLE);
		if (isVisible() && null != sohuScreenView) {
			sohuScreenView.setVisibility(View.INVISIBLE);
		}
		if(SnsUtil.isThemeDefaultSimple()){
			pause.setImageResource(R.drawable.feed_video_play_light);
		}else{
			pause.setImageResource(R.drawable.feed_video_play_night);
		}
		complete = true;

	}

	@Override
	public void onBuffering(int progress) {
		// After a seek on cached content the buffering percentage is hidden and the bar shows
		// success; otherwise the percentage is shown.
		if(cached && playOpration==ACTION_SEEKTO){
			videoBar.setStatus(VideoLoadingBar.Status.SUCCESS);
		}else{
			videoBar.setProgress(progress);
		}
	}

	@Override
	public void onProgressUpdated(int cur, int duration) {
		setProgress(cur, duration);
		// Any progress update hides the cover, including one arriving after onStop showed it.
		imgVideoCover.setVisibility(View.GONE);
	}

	@Override
	public void onPlayItemChanged(SohuPlayerItemBuilder builder, int index) {
	}

	@Override
	public void onDefinitionChanged() {

	}

	@Override
	public void onPreviousNextStateChange(boolean previous, boolean next) {

	}

	@Override
	public void onSkipHeader() {

	}

	@Override
	public void onSkipTail() {

	}

	@Override
	public void onAppPlayOver() {

	}

	@Override
	public void onAppPlayStart() {

	}

	/**
	 * 更新缓存状态
	 * @param position
	 */
	@Override
	public void onCacheProgressUpdated(int position) {

		// The duration check keeps cached false before the first progress update, when
		// durationMillis is still 0 and any position would pass.
		if (durationMillis > 0 && position >= durationMillis) {
			cached = true;
		}

		//设置和正常Progress相同的大小
		progress.setSecondaryProgress(position/50);
	}
	public void returnTo(final Activity activity, View activityRoot, final SohuScreenView view) {
		LogUtils.d(TAG, "returnTo");
		LogUtils.d(TAG, "deltaY: " + deltaY);
		// Ignored until the expand animation has finished, and for a null surface.
		if (!hasExpand || null == view) {
			return;
		}
		// Unregistering stops sound events reaching this overlay after it closes; it was
		// registered in handleVideoChange.
		EventHelper2.getDefault().unregister(this);
		SnsVideoPlayerControl.getInstance().releaseAudioFocus();
		if (null != activity) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		view.setBackgroundColor(Color.BLACK);
		view.setVisibility(View.VISIBLE);
		setFullScreen(activity, activityRoot, false);
		// The frame, not the surface, is animated back: it moves up by deltaY and scales by the
		// inverse ratio, for example 0.5 when ratioX is 2.0.
		animator = ObjectAnimator.ofFloat(frame, "translationY", 0, -deltaY);
		scaleX = ObjectAnimator.ofFloat(frame, "scaleX", 1f, 1 / ratioX);
		scaleY = ObjectAnimator.ofFloat(frame, "scaleY", 1f, 1 / ratioX);
		set = new AnimatorSet();
		set.play(animator).with(scaleY).with(scaleX);
		set.setDuration(200);
		set.setStartDelay(0);
		set.addListener(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {
				//set background to transparency
				mllVideoContainer.setBackgroundColor(Color.TRANSPARENT);
				view.setBackgroundColor(Color.TRANSPARENT);
				layoutProgress.setVisibility(View.GONE);
			}

			@Override
			public void onAnimationEnd(Animator animation) {

				// Frame transforms are reset before the surface is handed back, so the next expand
				// starts from an untransformed frame.
				frame.setTranslationY(0);
				frame.setScaleX(1);
				frame.setScaleY(1);
				removeScreenView(view);
				SourceFeedPhotoView.VideoReturnListener listener = VideoViewCallback.getInstance().getReturnListener();
				if (null != listener) {
					LogUtils.d("VideoReset", "onVideoReturn");
					view.setBackgroundColor(Color.BLACK);
					// The surface is handed back with a black background and the params saved
					// before the expand.
					listener.onVideoReturn(view, false, mOldViewParams);
				}
				setVisible(false);
				// Cleared last, so a second close during the return animation still passes the
				// guard above.
				hasExpand = false;
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});
		set.start();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSoundOptionChangeEvent(VideoSoundChangeEvent event){
		// Only events with from set to 2, the value this class's sound button posts, reapply the
		// sound; because hasSound is static, every registered instance follows the same state.
		if(event.from == 2){
			changeSoundOption();
		}
	}

	private void changeSoundOption() {
		// Sets the player volume to full or zero and swaps the icon to match the shared flag.
		if (hasSound) {
			SnsVideoPlayerControl.getInstance().setVolumnSimple(1f);
			mImgSound.setImageResource(R.drawable.ic_video_sound_open_drawable);
		} else {
			SnsVideoPlayerControl.getInstance().setVolumnSimple(0f);
			mImgSound.setImageResource(R.drawable.ic_video_sound_close_drawable);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the sound button is handled. The new state is applied through the event
		// subscription registered in handleVideoChange, not by a direct call here.
		switch (v.getId()) {
			case R.id.imgSound:
				hasSound = !hasSound;
				EventHelper2.getDefault().post(new VideoSoundChangeEvent(2));
				break;
		}
	}
}
