/*
 * Compose-and-publish screen for in-app and externally shared feeds. It collects text with
 * @-mentions and tags, plus one attachment: pictures, a video, a link, a recorded audio or a vote.
 * It previews the attachment and, on publish, builds the matching request and hands it to a
 * publisher or background task. mFromType, together with the type predicates such as isLink,
 * isVote, isRecordAudio and isAntMoveLink, picks both the preview in updateUIByData and the
 * request branch in publishFeed. For that reason each selection handler clears the other content,
 * sets mFromType and then calls updateUIByData. mMediaList is the working list; ShareOperationView
 * and NineSquareView hold their own copies, which the event handlers keep in step. Share-SDK and
 * third-party entries first obtain a share token, and leaving with changed content offers a draft
 * save.
 */
package hy.sohu.com.app.ugc.share.view;

import hy.sohu.com.comm_lib.utils.TimeAdjustManager;

import unnamed.RxBus;

import android.animation.Animator;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Size;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.sohu.generate.PhotoEditActivityLauncher;
import com.sohu.generate.StatementChooseActivityLauncher;
import com.sohu.generate.SwitchBumpUserActivityLauncher;
import com.sohu.hy.api.LauncherService;
import com.sohu.record.ValsaRoClipper;
import com.sohu.record.callback.ICompileCallback;
import com.sohu.record.extractor.ValsaRoFrameExtractor;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.ad.SplashAdStackedObserver;
import hy.sohu.com.app.circle.bean.BumpUser;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleMatchBanWordResp;
import hy.sohu.com.app.common.media_prew.option_prew.MediaOptionMapper;
import hy.sohu.com.app.common.media_prew.option_prew.PrewOptionBuilder;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.common.videoview.BaseVideoView;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.feedoperation.view.HyCommonAtFaceEditText;
import hy.sohu.com.app.profile.bean.BumpUserRequest;
import hy.sohu.com.app.relation.at.view.AtList;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.timeline.bean.VoteOption;
import hy.sohu.com.app.timeline.bean.VotePoll;
import hy.sohu.com.app.timeline.view.widgets.NineSquareView;
import hy.sohu.com.app.timeline.view.widgets.VoteStateView;
import hy.sohu.com.app.ugc.draft.bean.FeedDraftBean;
import hy.sohu.com.app.ugc.photo.preview.video_preview.VideoPreview;
import hy.sohu.com.app.ugc.preview.view.Link;
import hy.sohu.com.app.ugc.preview.view.NewShareFeedPreviewActivity;
import hy.sohu.com.app.ugc.share.BaseShareActivity;
import hy.sohu.com.app.ugc.share.bean.AbsFeedRequest;
import hy.sohu.com.app.ugc.share.bean.AntMoveVideoFeedRequest;
import hy.sohu.com.app.ugc.share.bean.AntParseRequest;
import hy.sohu.com.app.ugc.share.bean.AudioFeedRequest;
import hy.sohu.com.app.ugc.share.bean.InnerShareLinkEvent;
import hy.sohu.com.app.ugc.share.bean.LinkFeedRequest;
import hy.sohu.com.app.ugc.share.bean.PictureFeedRequest;
import hy.sohu.com.app.ugc.share.bean.ShareAntBean;
import hy.sohu.com.app.ugc.share.bean.StatementBean;
import hy.sohu.com.app.ugc.share.bean.TextFeedRequest;
import hy.sohu.com.app.ugc.share.bean.VideoFeedRequest;
import hy.sohu.com.app.ugc.share.bean.VoteFeedRequest;
import hy.sohu.com.app.ugc.share.bean.VotePermissionBean;
import hy.sohu.com.app.ugc.share.view.widget.CustomScrollView;
import hy.sohu.com.app.ugc.share.view.widget.HySlidingUpPanelLayout;
import hy.sohu.com.app.ugc.share.view.widget.SelectCircleBoardView;
import hy.sohu.com.app.ugc.share.worker.TranscoderManager2;
import hy.sohu.com.app.ugc.share.worker.VideoTask;
import hy.sohu.com.app.ugc.videoedit.VideoEditActivity;
import hy.sohu.com.app.ugc.videoedit.VideoEditEvent;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.app.webview.jsbridge.jsexecutor.NotifyCircleSectionExecutor;
import hy.sohu.com.comm_lib.record.RecordAudioType;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import hy.sohu.com.share_module.ShareResultEvent;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.image_prew.ImageInfo;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;
import hy.sohu.com.ui_lib.widgets.HyNavigation;
import hy.sohu.com.ui_lib.widgets.IconTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import hy.sohu.com.report_module.ReportManager;
import unnamed.StatEvent;
import unnamed.AntVideoFeedUtil;
import unnamed.AtListCallback;
import unnamed.AudioPublisher;
import unnamed.BaiduPanHelper;
import hy.sohu.com.app.circle.viewmodel.CircleBanWordViewModel;
import unnamed.BaseDialogFragment;
import unnamed.ImageUtils;
import unnamed.BumpUserSwitchEvent;
import unnamed.ClickGuard;
import unnamed.CollectionUtils2;
import unnamed.DialogHelper2;
import unnamed.CorpusEvent;
import unnamed.CryptoUtils;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DraftManager;
import unnamed.ItemPreviewListener;
import unnamed.FailedFeedHelper;
import unnamed.ResultCallback;
import unnamed.ResultCallback3;
import unnamed.FeedConvertEvent;
import unnamed.FeedPublishUtil;
import unnamed.HyAdManager;
import unnamed.ImageLoader2;
import unnamed.ImageSizeCalc;
import unnamed.ImageUploadItem;
import unnamed.GsonUtils;
import unnamed.LaunchCallback;
import unnamed.WebPageLauncher;
import unnamed.LinkPublisher;
import unnamed.ListCallback;
import androidx.lifecycle.Observer;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import unnamed.Logger2;
import unnamed.MediaEditMerger;
import unnamed.VideoListener;
import unnamed.MediaSelectionState;
import unnamed.MediaUtils;
import unnamed.TextLinkUtil;
import unnamed.NetworkUtil2;
import unnamed.PermissionUtils;
import unnamed.LabelInfo;
import unnamed.ListResultListener;
import unnamed.PictureFeedTask;
import hy.sohu.com.app.HyVideoPlayer;
import unnamed.MusicPlayer;
import androidx.fragment.app.Fragment;
import hy.sohu.com.app.ugc.photo.wall.view.RecordAudioFragment;
import unnamed.ServiceRegistry;
import unnamed.SpUtilMigrations;
import unnamed.StorageUtils2;
import unnamed.StringUtil2;
import unnamed.TagSelectEvent;
import unnamed.TextFormatUtils;
import unnamed.TextOption;
import unnamed.TimeUtils;
import unnamed.TimeUtils2;
import unnamed.TipManager;
import unnamed.ToastUtil;
import unnamed.Unregistrable;
import unnamed.UriUtil;
import unnamed.UrlPatternMatcher;
import unnamed.UserManager2;
import unnamed.VideoUtils;
import androidx.lifecycle.ViewModelProvider;
import unnamed.ViewUtil;
import unnamed.VotePublishHelper;
import unnamed.WarmReminderDialog;

public class InnerShareFeedActivity extends BaseShareActivity {
    /**
     * Title bar whose right button publishes and whose left text cancels; updatePostBtnState and
     * the text watcher decide whether the right button is enabled.
     */
    HyNavigation hyNavigation;
    /**
     * The only text box; every request reads its text, at-list and at-index JSON through
     * getContent(), and several publish paths clear it with setText("") after submitting.
     */
    HyCommonAtFaceEditText etSharefeedInput;

    TextView mTvNameLocation;
    LinearLayout mLocationLayout;
    HyKeyboardResizeLayout mRootView;
    CustomScrollView mScrollView;
    HySlidingUpPanelLayout mSlidingUpPanelLayout;
    ShareOperationView mShareOperationView;
    /**
     * Shared container for the picture grid and the video preview; the link, audio-link and vote
     * paths hide it while they show their own view, and updateUIForPhotoAndVideo shows it and
     * hides mLinkContentView.
     */
    View mSharePhotoVideoContainer;
    private RelativeLayout rlVideo;
    private ImageView ivVideo;
    private ImageView ivPlay;
    private View videoEdit;

    private View ivPhotoVideoClose;
    private NineSquareView mNineSquareImage;
    UgcLinkContentView mLinkContentView;
    private VoteStateView mVoteView;
    /**
     * Last corpus result received; the corpus icon reuses its list only while its picturePath
     * equals the first media item's absolute path.
     */
    CorpusEvent corpusEvent;

    View mFlDefault;//picture video 默认无选择状态的占位结构
    ImageView mIvDefault;
    /**
     * Progress, failure and retry views for video generation after an edit; onVideoEditEvent shows
     * them and extratBitmap or the clip callback hides them again.
     */
    View mLayoutVideoGe;
    TextView mLayoutVideoGePer;
    View mLayoutVideoGeFailed;
    View mLayoutVideoGeRetry;
    FrameLayout videoEditEmptyView;

    private ConstraintLayout mClContentExceptPureText;
    RecordAudioView mRecordView;

    SelectCircleBoardView mSelectCircleBoardView;
    private TextView textTip;

    private LinearLayout llOptions;
    IconTextView tvAdvanced;

    /**
     * Account that posts on the user's behalf inside a circle; null means the user's own account.
     * fillBumpRequest copies it into requests only when the circle allows it.
     */
    public BumpUser bumpUser;

    private LinearLayout llSwitchUser;
    private TextView tvSwitchUser;
    private CircleBanWordViewModel circleBanWordViewModel;

    LottieAnimationView corpusIcon;

    /**
     * Candidate account chosen on the switch screen, held while checkVotePermission runs;
     * changeBumpUser promotes it to bumpUser.
     */
    private BumpUser tempSelectBumpUser;

    Unregistrable mUnregister;

    /**
     * Raw shared text that came with url; antMoveDataParse sends it as shared_text, and
     * updateUIByData also accepts a parse when matchLinkUrl matches this value instead of url.
     */
    public String antMoveOriginUrl;
    /**
     * Result of a successful link parse; it decides which link preview is shown and supplies the
     * real URL, cover, title and player data to outerLinkTypeRequest and publishAntVideo.
     */
    private ShareAntBean mShareAntBean;
    private VotePoll voteBean;
    StatementBean statementBean = null;
    /**
     * Set only when a failed parse reports status 300100; while true, hasAvailableMediaContent
     * reports no media and the link cannot be published.
     */
    private boolean urlError = false;
    /**
     * One handler serves delayed keyboard shows, the invalid-link auto finish and the parse
     * timeout. antMoveTimeout removes every pending callback on it before posting its own.
     */
    private Handler mHandler = new Handler();
    /**
     * Starts at 1 and becomes 6 when token generation fails on a back-to-third-party entry; the
     * link, video, picture and ant-video requests carry it, and 6 also sets
     * hasShowBackThirdDialog.
     */
    private int checkTokenCode = 1;
    public ArrayList<MediaFileBean> mCurrentMediaList = new ArrayList<>();

    /**
     * When thirdPartyAppId equals this value, antMoveDataParse leaves source_app_id out of the
     * parse request.
     */
    private static String ORIGINAL_THIRD_PART_APP_ID = "10012";

    /**
     * Bounding box for video previews. For example, on a 1080 px wide screen at density 3, the
     * height is 203 dp = 609 px and the width is 1080 - 42 * 4 = 912 px. The width is recomputed
     * in onConfigurationChanged.
     */
    private static final int DEFAULT_VIDEO_HEIGHT = DensityUtils.dp2px(HyApp.getAppContext(), 203.0F);
    private static int DEFAULT_VIDEO_WIDTH = DensityUtils.getScreenWidth(HyApp.getAppContext()) - DensityUtils.dp2px(HyApp.getAppContext(), 14.0F) * 4;

    /**
     * Static, so it outlives a single screen. It is true while a clipped video or a new cover is
     * being generated, which blocks the video preview; initView resets it.
     */
    public static boolean videoCombining = false;

    /**
     * Holds the trimmed text, so input made only of spaces or newlines counts as no text in
     * hasTextContent.
     */
    private String mCurrentText = ""; //编辑区当前的文字内容
    private boolean isInnerMediaShare = true; //是否是应用内图片/视频分享
    /**
     * True when the tag picker was opened by typing the tag character in the box; onTagSelected
     * then deletes that character before inserting the chosen tag.
     */
    private boolean isInputTagChar = false;
    private boolean isRecordAudioShort = false;

    /**
     * Request id from the last successful link parse; it is cleared on parse failure, reported
     * with the cancel event and sent as request_id for parsed links.
     */
    private String requestId = "";
    /**
     * Upper bound on tags: onTagInput refuses to open the picker at this count, and publishing or
     * enabling the button is blocked above it.
     */
    public static final int MAX_TAG_SELECT_COUNT = 6;
    /**
     * Reminder kind passed to closeAwardReminder when the user confirms the award-tag reminder
     * dialog.
     */
    public static final int AWARD_TAG_REMINDER = 5;

    /**
     * After rotation or a resize, the preview width is recomputed first. The reflow is posted to
     * the root view so that it runs after the new layout pass, when the measured tops used by
     * setScrollViewHeight are current.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DEFAULT_VIDEO_WIDTH = DensityUtils.getScreenWidth(HyApp.getAppContext()) - DensityUtils.dp2px(HyApp.getAppContext(), 14.0F) * 4;
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                updateUIForPhotoAndVideo();
                setScrollViewHeight(50);
                mShareOperationView.postFacePanelLayout();
            }
        });
    }

    /**
     * Report page id: 12 for entries from other apps or the share SDK, 23 for in-app composing.
     */
    @Override
    public int getReportPageEnumId() {
        if (isThirdParty() || isFromShareSdk()) {
            return 12;
        }
        return 23;
    }

    /**
     * Entries that came from a tag line never save or restore drafts, whatever the base class
     * allows.
     */
    @Override
    public boolean isSupportDraft() {
        return super.isSupportDraft() && !isFromTagLine();
    }

    /**
     * Sizes the scroll area to fill the gap between the bottom of the title bar and the top of the
     * operation bar, for example 1500 - 200 = 1300 px. The delay lets both views finish layout
     * before their positions are read.
     */
    public void setScrollViewHeight(int time) {
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger2.debug("chao", "setScrollViewHeight::" + mShareOperationView.getTop() + ":" + hyNavigation.getTop() + ":" + hyNavigation.getHeight());
                mScrollView.getLayoutParams().height = mShareOperationView.getTop() - hyNavigation.getBottom();
                mScrollView.requestLayout();
            }
        }, time);
    }

    public static final int AWARD_TAG_POPUP = 4;

    String imagePath = "lottie/yanzhiyouwu/images";
    String corpusIconInto = "lottie/yanzhiyouwu/yanzhiyouyu_into.json";
    String corpusIconNormal = "lottie/yanzhiyouwu/yanzhiyouyu_normal.json";
    String firstUri = "";


    /**
     * The preview screen posts its final list of items here; updateMediaList replaces mMediaList
     * and resyncs the operation view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMediaListChangeEvent(NewShareFeedPreviewActivity.PreviewResultEvent event) {
        List<MediaFileBean> items = event.getItems();
        updateMediaList(items);
    }

    /**
     * A typed tag character is removed before the tag is inserted, so the tag replaces it. The
     * award reminder opens only for award tags and only when the view model already holds
     * non-empty reminder text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTagSelected(TagSelectEvent event) {
        HyAtFaceEditText hyAtFaceEditText = etSharefeedInput;
        if (isInputTagChar) {
            hyAtFaceEditText.deleteLastChar();
            isInputTagChar = false;
        }
        hyAtFaceEditText.insertTag(event.tagBean);

        checkSubmitEnabled(hyAtFaceEditText);
        if (event.tagBean != null && event.tagBean.withAward) {
            if (mViewModel.tagReminderLiveData != null && mViewModel.tagReminderLiveData.getValue() != null && !((String) mViewModel.tagReminderLiveData.getValue()).isEmpty()) {
                showWarmReminder();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upLoadImageEvent(ImageUploadItem item) {
    }

    /**
     * A negative position means nothing was chosen. Otherwise the chosen text is appended, on a
     * new line if the box already has text, the cursor moves to the end, and the keyboard is
     * reopened on the next onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getCorpusEvent(CorpusEvent event) {
        this.corpusEvent = event;
        int position = event.position;
        if (position >= 0) {
            String text = (String) event.corpusList.get(position);
            if (TextUtils.isEmpty(etSharefeedInput.getText().toString())) {
                etSharefeedInput.appendText(text);
            } else {
                etSharefeedInput.appendText("\n" + text);
            }

            Editable editable = etSharefeedInput.getText();
            if (editable != null) {
                Selection.setSelection(editable, editable.length());
            }
            showInputViewAfterResumed();
        }
    }

    /**
     * Finds the first media item whose absolute path equals the event text, stores its toggle and
     * redraws only that grid cell; items after the first match are not checked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShikuangToggle(TextOption event) {
        for (int i = 0; i < mMediaList.size(); i++) {
            MediaFileBean fileBean = mMediaList.get(i);
            if (fileBean.getAbsolutePath().equals(event.getText())) {
                fileBean.isShikuangOn = event.isSelected();
                mNineSquareImage.replaceImageAt(i, fileBean);
                return;
            }
        }
    }

    @Override
    public int getLayoutType() {
        return 2;
    }

    /**
     * dispatchKeyBoard returns true in both of its branches, so Back is always consumed here: it
     * first closes the keyboard and, once the keyboard is closed, runs the cancel flow.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && dispatchKeyBoard(true)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Restores the two return-target flags written in onSaveInstanceState, so that after process
     * recreation the screen still returns to the third party or to the timeline as before.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isBackToThirdParty = savedInstanceState.getBoolean("isBackToThirdParty");
        isBackToTimeline = savedInstanceState.getBoolean("isBackToTimeline");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("isBackToTimeline", isBackToTimeline);
        outState.putBoolean("isBackToThirdParty", isBackToThirdParty);
        super.onSaveInstanceState(outState);
    }

    /**
     * A reused instance receives new share data. setIntent lets later reads see the new extras,
     * and updateData redraws the preview and registers the result observers again.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        LauncherService.bind(this);
        updateData();
    }

    /**
     * Defers the keyboard until the next onResume, which shows it after 500 ms and clears the
     * flag; it is called before leaving for the at list, the tag picker and the link screen.
     */
    private void showInputViewAfterResumed() {
        isShowInputView = true;
    }

    private boolean isShowInputView = false;
    /**
     * Set once an in-app publish starts; onDestroy then leaves any running transcode alone instead
     * of cancelling it, because the submitted video may still need it.
     */
    private boolean publishFeed = false;

    /**
     * A touch outside the listed views hides the keyboard and consumes the event. With audio
     * selected, the edit box joins the list so that tapping it keeps the keyboard open. Every
     * touch also dismisses the current tip popup and tells the grid whether the keyboard is open.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        List<View> ignoreViews = new ArrayList<>();
        ignoreViews.add(mShareOperationView.llOperation);
        ignoreViews.add(hyNavigation);

        ignoreViews.add(ivPhotoVideoClose);

        ignoreViews.add(mFlDefault);

        ignoreViews.add(mVoteView);
        ignoreViews.add(mRecordView);
        ignoreViews.add(mSelectCircleBoardView);
        ignoreViews.add(llOptions);
        ignoreViews.add(llSwitchUser);
        if (mShareOperationView.getAudioIv().isSelected()) {
            ignoreViews.add(etSharefeedInput);
        } else {
            ignoreViews.remove(etSharefeedInput);
        }

        TipManager.INSTANCE.dismissCurrentPopup();
        boolean keyboardOpen = mShareOperationView.keyboardOpen;
        if (keyboardOpen) {
            mNineSquareImage.setIsKeyboardOpen(true);
            if (SoftInputUtils.hideInputOnTouch(this, ev, ignoreViews, false)) {
                return true;
            } else {
                return super.dispatchTouchEvent(ev);
            }
        } else {
            mNineSquareImage.setIsKeyboardOpen(false);
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Focus returns to the box. The posted block waits a frame before showing the circle guide and
     * refreshing the operation state, and it skips both while a link parse runs or the panel is
     * expanded. The panel can slide only on the photo and video tabs, and only with storage
     * permission.
     */
    @Override
    public void onResume() {
        super.onResume();
        etSharefeedInput.requestFocus();
        mHandler.post(() -> {
            etSharefeedInput.setTextIsSelectable(true);
            if (!mAntMoving && !isSlidingUpPannelExpanded()) {
                mSelectCircleBoardView.showIconGuideIfNeeded();
                mShareOperationView.updateState();
            }
        });

        if (isShowInputView) {
            mRootView.postDelayed(() -> showInputView(), 500);
            isShowInputView = false;
        }

        if (mShareOperationView.getTab() == 0 || mShareOperationView.getTab() == 1) {
            mSlidingUpPanelLayout.setTouchEnabled(PermissionUtils.hasStoragePermission(this));
        }
    }

    /**
     * In half-screen photo-wall mode, leaving the screen dismisses the current tip and lets the
     * operation view update its soft-input state.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (isPhotoWallHalfScreen()) {
            TipManager.INSTANCE.dismissCurrent();
            mShareOperationView.updateSoftInput();
        }
    }

    /**
     * Runs after the first draw, so the grid width that setFlDefaultSize reads is already
     * measured.
     */
    @Override
    public void initDataAfterDrawView() {
        super.initDataAfterDrawView();
        setFlDefaultSize();
        setScrollViewHeight(50);
        updateData();
    }

    /**
     * Makes the placeholder one grid cell plus its gap. For example, a 900 px grid with a 6 px gap
     * gives a size of 900 / 3 - 6 = 294, so the placeholder is 300 x 300.
     */
    private void setFlDefaultSize() {
        int size = mNineSquareImage.getMeasuredWidth() / 3 - mNineSquareImage.getSpace();
        mFlDefault.getLayoutParams().width = mNineSquareImage.getSpace() + size;
        mFlDefault.getLayoutParams().height = size + mNineSquareImage.getSpace();
    }

    /**
     * Views are bound first. The shared player is released and the static videoCombining is reset,
     * since either may carry over from an earlier screen. recoverDraft must run before the video,
     * link and operation setup, because those read the restored mMediaList, voteBean and draft
     * url. A circle without boards triggers a detail fetch.
     */
    @Override
    public void initView() {
        LauncherService.bind(this);
        super.initView();
        mSlidingUpPanelLayout = (HySlidingUpPanelLayout) findViewById(R.id.sliding_up_panel);
        mTvNameLocation = (TextView) findViewById(R.id.tv_name_location);
        mLocationLayout = findViewById(R.id.location_layout);
        mRootView = (HyKeyboardResizeLayout) findViewById(R.id.root_view);
        mScrollView = (CustomScrollView) findViewById(com.sohu.scad.R.id.scrollView);
        this.mClContentExceptPureText = (ConstraintLayout) findViewById(R.id.cl_content_except_pure_text);
        mShareOperationView = (ShareOperationView) findViewById(R.id.view_share_operation);
        hyNavigation = (HyNavigation) findViewById(R.id.hy_navigation);
        etSharefeedInput = (HyCommonAtFaceEditText) findViewById(R.id.et_sharefeed_input);
        mSharePhotoVideoContainer = findViewById(R.id.include_video);
        mNineSquareImage = (NineSquareView) findViewById(R.id.ugc_nine_square_image);
        mLinkContentView = (UgcLinkContentView) findViewById(R.id.ugc_linkview);
        mVoteView = (VoteStateView) findViewById(R.id.view_vote_state);

        mFlDefault = findViewById(R.id.fl_default);
        mIvDefault = (ImageView) findViewById(R.id.iv_default);

        mLayoutVideoGe = findViewById(R.id.video_generating_layout);
        mLayoutVideoGePer = (TextView) findViewById(R.id.generate_percent);
        mLayoutVideoGeFailed = findViewById(R.id.video_generate_failed_layout);
        mLayoutVideoGeRetry = findViewById(R.id.generate_retry);
        videoEditEmptyView = (FrameLayout) findViewById(R.id.emptyVideoView);
        mRecordView = (RecordAudioView) findViewById(R.id.fl_record_audio);
        mSelectCircleBoardView = (SelectCircleBoardView) findViewById(R.id.view_select_circle_board);
        textTip = (TextView) findViewById(R.id.feed_text_tip);
        llOptions = (LinearLayout) findViewById(R.id.ll_options);
        tvAdvanced = (IconTextView) findViewById(R.id.tv_advanced);
        llSwitchUser = (LinearLayout) findViewById(R.id.ll_switch_user);
        tvSwitchUser = (TextView) findViewById(R.id.tv_switch_user);
        //语料图标
        corpusIcon = (LottieAnimationView) findViewById(R.id.corpus_icon);

        mNineSquareImage.setViewType(1);

        HyVideoPlayer.INSTANCE.release();
        videoCombining = false;

        etSharefeedInput.setShowSoftInputOnFocus(false);
        etSharefeedInput.setMaxTextLength(StaticMemory.pageSize);

        initNavigation();
        recoverDraft();
        initVideoAndLinkUI();
        initShareOperationView();
        initShareFeedEditTextUI();
        initLocationUI();
        isInnerMediaShare = true;
        if (circleBean != null) {
            mViewModel.circleLiveData.setValue(circleBean);
            if (CollectionUtils2.isEmpty(circleBean.getBoardList())) {
                mViewModel.fetchCircleDetail(circleBean.getCircleId());
            }
        }
        observeRecordAudio();
        showSiwtchBumpUser(circleBean);
        mViewModel.checkTagPopup();
        mViewModel.checkTagReminder();
    }

    /**
     * Both ban-word observers continue the publish only when the check reports no hit; a hit shows
     * a toast, and a response that is not OK does nothing, which leaves the publish stopped.
     */
    @Override
    public void initData() {

        circleBanWordViewModel = new ViewModelProvider(this).get(CircleBanWordViewModel.class);
        circleBanWordViewModel.getContentResult().observe(this, new Observer<BaseResponse<CircleMatchBanWordResp>>() {
                    @Override
                    public void onChanged(BaseResponse<CircleMatchBanWordResp> response) {
                        if (response.isStatusOk()) {
                            boolean b = response.data.getHitResult();
                            if (!b)
                                onCommitBtnClick();
                            else
                                ToastUtil.showText(InnerShareFeedActivity.this, "该内容包含圈主设置的屏蔽词，不可发布");
                        }
                    }
                }
        );

        circleBanWordViewModel.getContentsResult().observe(this, new Observer<BaseResponse<CircleMatchBanWordResp>>() {
                    @Override
                    public void onChanged(BaseResponse<CircleMatchBanWordResp> response) {
                        if (response.isStatusOk()) {
                            boolean b = response.data.getHitResult();
                            if (!b)
                                onCommitBtnClick();
                            else
                                ToastUtil.showText(InnerShareFeedActivity.this, "该内容包含圈主设置的屏蔽词，不可发布");
                        }
                    }
                }
        );
    }

    /**
     * The switch-account row appears only when a circle is set, the circle allows posting as
     * another user, and the current user is its owner or an admin.
     */
    private void showSiwtchBumpUser(CircleBean circleBean) {
        if (circleBean == null || !circleBean.isCanBumpUser() || !circleBean.isMasterOrAdmin()) {
            llSwitchUser.setVisibility(View.GONE);
        } else {
            llSwitchUser.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Publishing inside a real circle first checks banned words: the text when there is any,
     * otherwise the vote strings. The check's observer in initData then calls onCommitBtnClick. A
     * circle whose name equals the ugc_add_circle_empty string counts as no circle, and so does a
     * circle with no text and no vote.
     */
    private void initNavigation() {
        hyNavigation.setDefaultGoBackClickListener(this);
        hyNavigation.resetRightNormalButton();
        hyNavigation.setRightNormalButtonVisibility(View.VISIBLE);
        hyNavigation.setRightNormalButtonClickListener(view -> {
            if (circleBean != null && !StringUtil2.getString(R.string.ugc_add_circle_empty).equals(circleBean.getCircleName())) {
                HyAtFaceEditText.AtEditContent atEditContent = etSharefeedInput.getContent();
                String needCheckContent = TextFormatUtils.buildPlainTextWithTopics(atEditContent.text, atEditContent);
                if (!TextUtils.isEmpty(needCheckContent)) {
                    circleBanWordViewModel.addBanContent(circleBean.getCircleId(), needCheckContent);
                    return;
                } else if (voteBean != null) {
                    circleBanWordViewModel.addBanContents(circleBean.getCircleId(), getVoteCheckString());
                    return;
                }
            }
            onCommitBtnClick();
        });
        hyNavigation.setRightNormalButtonText("发布");
        hyNavigation.setLeftText("取消");
        hyNavigation.setGoBackVisibility(View.GONE);
        hyNavigation.setTextLeftVisibility(View.VISIBLE);
        hyNavigation.setTextLeftClickListener(view -> cancel(true));
    }

    /**
     * Builds the JSON list sent for the ban-word check. For example, activity name "A" with
     * options "x", "" and null gives ["A","x"]; with no vote the list is "[]".
     */
    private String getVoteCheckString() {
        if (voteBean == null) {
            return "[]";
        }
        List<String> lists = new ArrayList<>();

        String activiTyName = voteBean.getActivityName();
        if (!TextUtils.isEmpty(activiTyName))
            lists.add(activiTyName);
        List<VoteOption> options = voteBean.getOptions();
        if (options != null && !options.isEmpty()) {
            for (VoteOption option : options) {
                if (option != null && !TextUtils.isEmpty(option.getName()))
                    lists.add(option.getName());
            }
        }
        return GsonUtils.toJson(lists);
    }

    /**
     * Checks run in order: a fast double tap, text over the limit, then more than
     * MAX_TAG_SELECT_COUNT tags. In-app entries publish at once. SDK and third-party entries
     * disable the button and request a share token first, and the token observer in
     * processShareFeedData publishes afterwards.
     */
    private void onCommitBtnClick() {
        Logger2.info("yh_py", "click publish=" + System.currentTimeMillis());
        if (ClickGuard.isFastClickFor("onCommitBtnClick")) {
            return;
        }
        if (etSharefeedInput.isOverLimit()) {
            ToastUtil.showRes(this, R.string.pub_innershare_edit_length);
            return;
        }
        if (etSharefeedInput.getTagCount() > MAX_TAG_SELECT_COUNT) {
            ToastUtil.showRes(this, R.string.tag_limit);
            return;
        }
        Logger2.debug("IReportPageView", "publishFeed: " + mFromType);
        if (!isFromShareSdk() && !isThirdParty()) {
            publishFeed = true;
            publishFeed();
        } else {
            hyNavigation.getRightNormalButton().setEnabled(false);
            generateToken();
        }
    }

    /**
     * Items that do not allow editing are ignored. The editor always starts from the original file
     * when one is recorded, so edits are not stacked on earlier output. The merged result replaces
     * matching grid cells and list entries before updateMediaList resyncs everything.
     */
    private void onPhotoSignTypeClick(MediaFileBean fileBean) {
        if (!fileBean.isAllowEdit()) {
            return;
        }
        String photoUri = !TextUtils.isEmpty(fileBean.getOriginalAbsolutePath()) ? fileBean.getOriginalAbsolutePath() : fileBean.getAbsolutePath();
        new PhotoEditActivityLauncher.Builder()
                .setMOriginalPhotoUri(photoUri)
                .setCallback(new PhotoEditActivityLauncher.CallBack() {
                    @Override
                    public void onSuccess(LabelInfo ev) {
                        MediaFileBean mediaFileBean = MediaEditMerger.apply(fileBean, ev);
                        Logger2.debug("chao", "onPhotoSignTypeClick onSuccess:" + mediaFileBean.getOriginalAbsolutePath() + ":" + mediaFileBean.getAbsolutePath());
                        // Every grid entry that shares the edited item's original path is
                        // replaced, in the grid's copy of the list and in mMediaList.
                        for (int i = 0; i < mMediaList.size(); i++) {
                            MediaFileBean fileBeanItem = mMediaList.get(i);
                            String originPath = !TextUtils.isEmpty(fileBeanItem.getOriginalAbsolutePath()) ? fileBeanItem.getOriginalAbsolutePath() : fileBeanItem.getAbsolutePath();
                            if (originPath.equals(mediaFileBean.getOriginalAbsolutePath())) {
                                mNineSquareImage.replaceImageAt(i, mediaFileBean);
                                mMediaList.set(i, mediaFileBean);
                            }
                        }
                        updateMediaList(new ArrayList<>(mMediaList));
                        Logger2.debug("zf", "PhotoEditActivityLauncher.CallBack  data " + ev.getTitle() + ",size = " + mMediaList.size() + ", position =");
                    }

                    @Override
                    public void onCancel() {

                    }
                }).lunch(this);
    }

    /**
     * A null list is ignored. Edited items that keep an original path are collected and passed to
     * checkAddMediaList together with the full list. The button state and media sizes are then
     * refreshed.
     */
    private void updateMediaList(List<MediaFileBean> mNeedEditList) {
        if (mNeedEditList == null) {
            return;
        }
        mMediaList.clear();
        mMediaList.addAll(mNeedEditList);
        ArrayList<MediaFileBean> saveData = new ArrayList<>();
        for (MediaFileBean fileBean : mMediaList) {
            Logger2.debug("zf", "updateMediaList edit = " + fileBean.isEdited() + ", OriginalUri = " + (fileBean.getOriginalAbsolutePath()));
            if (fileBean.isEdited()) {
                if (!TextUtils.isEmpty(fileBean.getOriginalAbsolutePath())) {
                    saveData.add(fileBean);
                }
            }
        }
        checkAddMediaList(mMediaList, saveData);
        checkSubmitEnabled(etSharefeedInput);
        ensureMediaData();
    }

    /**
     * Only for tag-line entries whose text has no tag yet. Without pkOption the plain tag is
     * inserted; with pkOption "A" the tag carries the label " 我投给了“A”".
     */
    private void tagLineEnterAndAddDefaultTag() {
        if (isFromTagLine() && etSharefeedInput.getTagCount() == 0) {
            HyAtFaceEditText hyAtFaceEditText = etSharefeedInput;
            if (TextUtils.isEmpty(pkOption)) {
                hyAtFaceEditText.insertTag(tagBean);
            } else {
                String label = " 我投给了“" + pkOption + "”";
                hyAtFaceEditText.insertTagWithText(tagBean, label);
            }
            initTextViewCount(hyAtFaceEditText);
        }
    }

    /**
     * Returns true in both branches: an open keyboard is closed first, and otherwise a Back press
     * runs cancel(false).
     */
    private boolean dispatchKeyBoard(boolean isBack) {
        if (isKeyboardOpen) {
            mRootView.hideKeyboard();
            return true;
        } else {
            if (isBack) {
                cancel(false);
            }
            return true;
        }
    }

    /**
     * Fast repeat taps are ignored. With changes, the save dialog decides what happens; without
     * changes, any stored draft of this entry type is deleted and the screen closes. Event 103
     * with requestId is reported on every cancel that passes the tap guard.
     */
    private void cancel(boolean isDown2Finish) {
        if (ClickGuard.isFastClick()) {
            return;
        }
        boolean b = hasChanged();
        Logger2.debug("kami", "InnerShareFeedActivity cancel hasChanged = " + b + ",isDown2Finish = " + isDown2Finish);

        if (b) {
            showSaveDialog(isDown2Finish);
        } else {
            if (isSupportDraft() && draft != null && (draft.getFromType() != -1)) {
                DraftManager.getInstance().deleteDraft(draft.getFromType());
            }
            dealFinish(isDown2Finish);
        }
        StatEvent event = new StatEvent();
        event.setEventId(103);
        event.put("requestId", requestId);
        ReportManager.getInstance().report(event);
    }

    /**
     * The exit target depends on the entry. Third-party entries finish and move the task back.
     * Share-SDK entries also broadcast result 2 to the caller when returning to it. H5 picture
     * entries and mFromType 1072 post a result event. All other entries go through
     * toTimeLineActivity. A swipe-down close adds the slide-down animation.
     */
    private void dealFinish(boolean isDown2Finish) {
        if (isThirdParty()) {
            finishAndMoveTask();
            overridePendingTransition(0, 0);
        } else if (isFromShareSdk()) {
            if (isBackToThirdParty) {
                finishAndMoveTask();
                overridePendingTransition(0, 0);
                sendBroadcast(BaseShareActivity.getCallBackIntent(2, thirdPartyPackageName));
            } else {
                finish();
            }
        } else if (isFromH5Pic() || mFromType == 1072) {
            finish();
            RxBus.getDefault().post(new ShareResultEvent(22, 6));
        } else {
            finish();
            toTimeLineActivity();
        }

        if (isDown2Finish) {
            overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
        }
    }

    /**
     * Text without usable media counts as changed when the box has text or a circle is set;
     * otherwise any of text, media, url, location, circle or vote marks a change.
     */
    private boolean hasChanged() {
        if (hasTextContent() && !hasAvailableMediaContent()) {
            boolean isEditContentChange = etSharefeedInput.length() > 0 || (circleBean != null);
            return isEditContentChange;
        } else {
            boolean isEditContentChange = etSharefeedInput.length() > 0 || mMediaList.size() > 0 || !TextUtils.isEmpty(url) || getLocationView().mapData != null || circleBean != null || voteBean != null;
            return isEditContentChange;
        }
    }

    /**
     * With draft support, the right button saves a draft and the left button deletes it; both
     * close the screen. Without draft support, the right button deletes draft 272 and exits, and
     * the left button does nothing here. Audio playback stops on either choice.
     */
    private void showSaveDialog(boolean isDown2Finish) {
        String textTips;
        String leftButtonText, rightButtonText;
        if (isSupportDraft()) {
            textTips = "将此次编辑保留？";
            leftButtonText = "不保留";
            rightButtonText = "保留";
        } else {
            textTips = "现在退出，您编辑的内容将不会被保存";
            leftButtonText = "取消";
            rightButtonText = "退出";
        }
        DialogHelper2.showTwoButtonDialog(InnerShareFeedActivity.this, textTips, leftButtonText, rightButtonText, new BaseDialogFragment.DialogListener() {
            @Override
            public void onRightClick(BaseDialogFragment dialog) {
                mRecordView.stopPlaying();
                if (isSupportDraft()) {

                    StatEvent event = new StatEvent();
                    event.setEventId(177);
                    ReportManager.getInstance().report(event);

                    saveFeedDraft();
                } else {
                    DraftManager.getInstance().deleteDraft(272);
                }
                dealFinish(isDown2Finish);
            }

            @Override
            public void onLeftClick(BaseDialogFragment dialog) {
                mRecordView.stopPlaying();
                if (isSupportDraft()) {
                    DraftManager.getInstance().deleteDraft(mFromType);
                    dealFinish(isDown2Finish);
                }
            }
        });
    }

    /**
     * The draft is built on the calling thread. Edited files are copied on the disk executor, and
     * the draft is then saved on the main thread, so that it records the paths of the copies.
     */
    private void saveFeedDraft() {
        final FeedDraftBean feedDraftBean = getFeedDraftBean();

        Runnable saveFeedTask = () -> {
            checkSaveEditPhoto(feedDraftBean.getmMediaList());
            HyApp.getExecutors().mainThread().execute(() -> DraftManager.getInstance().saveDraft(feedDraftBean));
        };
        HyApp.getExecutors().diskIO().execute(saveFeedTask);
    }

    /**
     * Edited videos are reset to their original path before MediaEditMerger.save. Edited pictures
     * are copied into the edit-photo directory under a millisecond-timestamp prefix, for example
     * 1700000000000_a.jpg. A failed copy skips that item, and from Android Q onward the stored
     * path comes from MediaUtils.getPathFromUri.
     */
    private void checkSaveEditPhoto(List<MediaFileBean> mNeedEditList) {
        Logger2.debug("chao", "checkSaveEditPhoto:" + mNeedEditList.toString());
        if (!mNeedEditList.isEmpty()) {
            for (int i = 0; i < mNeedEditList.size(); i++) {
                MediaFileBean fileBean = mNeedEditList.get(i);
                if (fileBean.isEdited()) {
                    if (fileBean.isVideo()) {
                        fileBean.setAbsolutePath(fileBean.getOriginalAbsolutePath());
                        MediaEditMerger.save(fileBean);
                    } else {
                        String directory = StorageUtils2.getEditPhotoPath();
                        Logger2.debug("chao", "checkSaveEditPhoto: edited" + directory);
                        File fileDirectory = new File(directory);
                        if (!fileDirectory.exists()) {
                            fileDirectory.mkdirs();
                        }
                        File saveFile = new File(fileBean.getAbsolutePath());
                        String originName = saveFile.getName();
                        String timeStamp = System.currentTimeMillis() + "_" + originName;
                        String saveFilePath = directory + "/" + timeStamp;
                        String originalUri = saveFilePath;
                        try {
                            ImageUtils.copyImageToGallery(saveFile.getAbsolutePath(), saveFilePath);
                        } catch (java.io.IOException e) {
                            Logger2.debug("chao", "checkSaveEditPhoto: copy failed " + e.getMessage());
                            continue;
                        }
                        if (!ClickGuard.isBelowQ()) {
                            originalUri = MediaUtils.getPathFromUri(originalUri);
                        }
                        Logger2.debug("chao", "checkSaveEditPhoto: saved dcim:" + originalUri);
                        fileBean.setAbsolutePath(originalUri);
                        MediaEditMerger.save(fileBean);
                    }
                }
            }
        }
    }

    @Override
    public String getCircleName() {
        return circleName;
    }

    /**
     * Restores the entry type, location, circle, media, vote and statement from the draft. Media
     * is restored only with storage permission. An item without an absolute path takes one from
     * bp, through MediaUtils.getPathFromUri when bp is a content URI. Items whose file is no
     * longer valid are dropped.
     */
    private void recoverDraft() {
        if (hasDraft()) {
            mFromType = draft.getFromType();
            draftMapData = draft.getBean();
            if (circleBean == null && draft.getCircle() != null) {//圈子id不为空时恢复草稿
                if (!TextUtils.isEmpty(draft.getCircle().getCircleId())) {
                    circleBean = draft.getCircle();
                    mViewModel.circleLiveData.setValue(circleBean);
                }
            }
            if (draft.getmMediaList() != null && draft.getmMediaList().size() > 0) {
                if (PermissionUtils.hasStoragePermission(this)) {
                    mMediaList.addAll(draft.getmMediaList());
                }
            }
            if (mMediaList != null && mMediaList.size() > 0) {
                ListIterator<MediaFileBean> iterator = mMediaList.listIterator();
                while (iterator.hasNext()) {
                    MediaFileBean f = iterator.next();
                    if (TextUtils.isEmpty(f.getAbsolutePath())) {
                        boolean isUri = UriUtil.isContentUri(f.bp);
                        String p = f.bp;
                        if (isUri) {
                            f.setAbsolutePath(MediaUtils.getPathFromUri(p));
                            f.bp = f.getAbsolutePath();
                        } else {
                            f.setAbsolutePath(p);
                        }
                    }
                    if (!MediaUtils.isFileValid(f.getAbsolutePath())) {
                        iterator.remove();
                    }
                }
            }
            updateVoteBean(draft.getVoteBean());
            if (draft.statementBean != null) {
                tvAdvanced.setText(draft.statementBean.getText() + getResources().getString(R.string.ic_gengduo_1));
            } else {
                tvAdvanced.setText(getResources().getString(R.string.ugc_gaoji_text));
            }
            statementBean = draft.statementBean;
        }
    }

    /**
     * A draft whose fromType is -1 counts as no draft.
     */
    private boolean hasDraft() {
        return isSupportDraft() && null != draft && !(draft.getFromType() == -1);
    }

    /**
     * Captures the current entry type, location, circle, media list, url, text with at data, tab,
     * statement and vote. The url is left out for link-story entries.
     */
    private FeedDraftBean getFeedDraftBean() {
        FeedDraftBean feedDraftBean = new FeedDraftBean();
        feedDraftBean.setFromType(mFromType);
        if (getLocationView().mapData != null) {
            feedDraftBean.setBean(getLocationView().mapData);
        }
        if (circleBean != null) {
            feedDraftBean.setCircle(circleBean);
        }

        feedDraftBean.setmMediaList(mMediaList);
        if (!StringUtil2.isEmpty(url) && !isFromLinkStory()) {
            feedDraftBean.setUrl(url);
        }
        HyAtFaceEditText.AtEditContent atEditContent = etSharefeedInput.getContent();
        feedDraftBean.setAtList(DraftManager.getInstance().convertAtList(atEditContent.atList));
        feedDraftBean.setContent(atEditContent.text);
        feedDraftBean.setAtListString(atEditContent.atIndexJson);
        feedDraftBean.setTab(mShareOperationView.getTab());
        feedDraftBean.statementBean = statementBean;

        feedDraftBean.setVoteBean(voteBean);

        return feedDraftBean;
    }

    /**
     * Wires the operation bar to this screen. Each cancel listener clears the related data, sets
     * its own mFromType and redraws. The at button stops at 6 mentions. The editor listener routes
     * pictures to the photo editor and anything else to the video editor. A restored draft
     * restores the bar; otherwise vote permission is requested for the circle.
     */
    private void initShareOperationView() {
        mShareOperationView.setType(!isPhotoWallHalfScreen() ? 1 : 0)
                .setSlidingPanel(mSlidingUpPanelLayout, true)
                .setEditText(etSharefeedInput)
                .setFacePanelLongClickable(false)
                .setKeyboardListener(new ResultCallback3<Boolean>() {
                    @Override
                    public void onResult(Boolean data) {

                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .setNeedCloseInputListener(new ResultCallback3<String>() {
                    @Override
                    public void onResult(String data) {
                        mRootView.hideKeyboard();
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .setAtClickListener(v -> {
                    if (etSharefeedInput.getAtCount() >= 6) {
                        ToastUtil.showText(this, "您@好友数量已达上限");
                        return;
                    }
                    atBtnClick();
                })
                .setFaceClickListener(new ResultCallback3<Boolean>() {
                    @Override
                    public void onResult(Boolean data) {
                        if (!data) {
                            Logger2.debug("chao", "setOnFaceVisibilityChangedListener false");
                            showInputView();
                        } else {
                            Logger2.debug("chao", "setOnFaceVisibilityChangedListener true");
                            mRootView.hideKeyboard();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                })

                .setMediaListener(new ListResultListener<MediaFileBean>() {
                    @Override
                    public void onComplete(List<? extends MediaFileBean> data) {
                    }

                    @Override
                    public void onProgress(List<? extends MediaFileBean> data) {
                    }

                    @Override
                    public void onCancel() {
                        mMediaList.clear();
                        clearEditInfo();
                        mFromType = 272;
                        updateUIByData();
                    }
                })
                .setVoteListener(new ResultCallback3<VotePoll>() {
                    @Override
                    public void onResult(VotePoll data) {
                        selectedVote(data);
                    }

                    @Override
                    public void onCancel() {
                        deleteVote(1552);
                    }
                })
                .setVideoListener(new VideoListener() {
                    @Override
                    public void onVideo(MediaFileBean mediaFileBean) {
                        selectedVideo(mediaFileBean);
                    }

                    @Override
                    public void onCancel() {
                        mMediaList.clear();
                        clearEditInfo();
                        mFromType = 528;
                        updateUIByData();
                    }
                })
                .setLinkSelectedListener(new ResultCallback3<Link.MediaInfo>() {
                    @Override
                    public void onResult(Link.MediaInfo data) {
                        String name = data.getName();
                        String path = data.getPath();
                        selectedLink(name, path);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .setLinkActivityListener(new ResultCallback3<String>() {
                    @Override
                    public void onResult(String data) {
                        showInputViewAfterResumed();
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .setTagActivityListener(new ResultCallback3<String>() {
                    @Override
                    public void onResult(String data) {
                        onTagInput(etSharefeedInput, false);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .setRecordListener(new ResultCallback3<String>() {
                    @Override
                    public void onResult(String data) {
                        AntParseRequest request = new AntParseRequest();
                        request.url = url;
                        if (BaiduPanHelper.INSTANCE.isBaiduPanUrl(url)) {
                            request.shared_text = BaiduPanHelper.INSTANCE.readClipboardText();
                        }
                        request.source_app_id = thirdPartyAppId;
                        mViewModel.parseAntAndLog(request);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .setTabSelectedListener(new ResultCallback3<Integer>() {
                    @Override
                    public void onResult(Integer data) {
                        updateMediaDefault(data);
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .setAudioListener(new ListCallback() {

                    @Override
                    public void onListReceived(List data) {
                        mMediaList.clear();
                        mFromType = 784;
                        updateUIByData();
                    }

                    @Override
                    public void onListUpdated(List data) {
                        selectedAudio(data);
                    }
                })
                .setEditorListener(new ItemPreviewListener() {
                    @Override
                    public void onClick(MediaFileBean mediaFileBean) {
                        Logger2.debug("IReportPageView", "OnEditorClick:" + mediaFileBean.getOriginalAbsolutePath());
                        if (ClickGuard.isFastClickFor("OnEditorClick:" + mediaFileBean.getAbsolutePath())) {
                            return;
                        }
                        boolean isPicture = mediaFileBean.isPicture();
                        if (isPicture) {
                            onPhotoSignTypeClick(mediaFileBean);
                        } else {
                            onVideoEditClick();
                        }
                    }
                });

        if (hasDraft()) {
            mShareOperationView.restoreDraft(draft.getTab(), mMediaList, draft.getUrl(), voteBean, circleBean);
        } else {
            mShareOperationView.requestVotePermission(circleBean);
        }
    }

    /**
     * The box has showSoftInputOnFocus disabled in initView, so a tap on it has to open the
     * keyboard explicitly.
     */
    private void editTextSetOnTouchListener(View editText) {
        editText.setOnClickListener(view -> {
            showInputView();
        });
    }


    /**
     * Draft text is rebuilt with its at-user spans before the counters and button state are
     * computed. Typing the at character or the tag character in the box opens the matching picker.
     */
    private void initShareFeedEditTextUI() {
        if (hasDraft()) {
            SpannableStringBuilder content = TextFormatUtils.buildAnchoredTextWithFlag(draft.getContent(), draft.getAtList(), null, 1, true);
            etSharefeedInput.insertAtUsers(draft.getAtList(), content, draft.getContent());
        }
        initTextViewCount(etSharefeedInput);
        updatePostBtnState(etSharefeedInput);
        etSharefeedInput.setOnAtInputListener(() -> {
            atBtnClick();
        });
        etSharefeedInput.setOnTagInputListener(() -> {
            onTagInput(etSharefeedInput, true);
        });

        editTextSetOnTouchListener(etSharefeedInput);
    }

    /**
     * At MAX_TAG_SELECT_COUNT tags the picker does not open. isInputTagChar records whether the
     * picker was opened by a typed character, so that onTagSelected can remove that character.
     */
    private void onTagInput(HyAtFaceEditText editText, boolean isInputTagChar) {
        if (editText.getTagCount() >= MAX_TAG_SELECT_COUNT) {
            ToastUtil.showText(this, "最多选择6个标签");
            return;
        }
        this.isInputTagChar = isInputTagChar;
        ActivityModel.toTagInputActivity(this);
        showInputViewAfterResumed();
    }

    /**
     * 数据源有变化-《刷新》页面
     */
    public void updateData() {
        updateUIByData();
        ensureMediaData();
        tagLineEnterAndAddDefaultTag();
        processShareFeedData();
    }

    @Override
    public void registerSplashAdObserver() {
        if (HyAdManager.INSTANCE.getSplashData() != null) {
            getLifecycle().addObserver(new SplashAdStackedObserver());
        }
    }

    /**
     * 校验必须保证宽高信息完整
     */
    private void ensureMediaData() {
        // When the first item has type 3 or 4, only that item is measured, and only if its width
        // or height is 0. Otherwise, and only when the first item has type 1 or 2, every non-null
        // item is remeasured from its file, and each positive dimension overwrites the stored
        // ones.
        if (!CollectionUtils2.isEmpty(mMediaList)) {
            MediaFileBean f = mMediaList.get(0);
            if (f != null && (f.type == 4 || f.type == 3)) {
                if (f.getWidth() == 0 || f.getHeight() == 0) {
                    int[] info = MediaUtils.getVideoSize(f.getAbsolutePath());
                    f.setWidth(info[0]);
                    f.setHeight(info[1]);
                }
            } else {
                for (MediaFileBean bean : mMediaList) {
                    if (bean == null) {
                        continue;
                    }
                    if (f.type == 1 || f.type == 2) {
                        int[] size = MediaUtils.getImageSize(bean.getAbsolutePath());
                        if (size[0] > 0) {
                            bean.setWidth(size[0]);
                            bean.tw = bean.bw = size[0];
                        }
                        if (size[1] > 0) {
                            bean.setHeight(size[1]);
                            bean.bh = size[1];
                            bean.th = size[1];
                        }
                    }
                }
            }
        }
    }

    /**
     * 处理提交动态的返回数据
     */
    private void processShareFeedData() {
        // A successful token response with a non-empty token publishes. Any other outcome
        // re-enables the button and closes the screen. On a back-to-third-party entry, a failure
        // sets code 6, still publishes and then opens the share result screen.
        mViewModel.shareTokenLiveData.observe(this, response -> {
            if (ClickGuard.isFastClickFor("processShareFeedData")) {
                return;
            }
            if (response != null && response.isSuccessful) {
                if (response.data != null && !TextUtils.isEmpty(response.data.share_token)) {
                    publishFeed();
                } else {
                    mRootView.hideKeyboard();
                    if (isBackToThirdParty) {
                        checkTokenCode = 6;
                        Logger2.error(new Throwable("checkTokenCode-" + "GENERATE_TOKEN_FAIL(response.isSuccessful):" + UserManager2.getInstance().getUserId()));
                        publishFeed();
                        goShareFromSdkResult(6);
                    } else {
                        ToastUtil.showText(InnerShareFeedActivity.this, "抱歉，内容校验失败");
                    }
                    finish();
                }
                hyNavigation.getRightNormalButton().setEnabled(true);
            } else {
                hyNavigation.getRightNormalButton().setEnabled(true);
                if (isBackToThirdParty) {
                    checkTokenCode = 6;
                    Logger2.error(new Throwable("checkTokenCode-" + "GENERATE_TOKEN_FAIL(response.fail):" + UserManager2.getInstance().getUserId()));
                    publishFeed();
                    goShareFromSdkResult(6);
                } else {
                    ToastUtil.showNetError(InnerShareFeedActivity.this);
                }
                finish();
            }
        });

        // A successful parse shows the link view and chooses a video, music or normal preview from
        // mShareAntBean, falling back to the local thumbnail and title. A failed parse with status
        // 300100 clears url and shows the invalid-link view; other failures show a normal link
        // when the entry is a link.
        mViewModel.antErrorLiveData.observe(this, response -> {
            if (response != null && response.isSuccessful) {
                ViewUtil.show(mLinkContentView);
                ViewUtil.hide(mSharePhotoVideoContainer);
                mAntMoving = false;
                urlError = false;
                if (response.data == null || !response.isStatusOk()) {
                    requestId = "";
                    mLinkContentView.showNormalLink(thumbUri, url, title);
                } else {
                    mShareAntBean = response.data;
                    this.requestId = response.data.requestId;
                    if (isAntMoveVideoType()) {
                        int[] wh = ImageSizeCalc.fitPicSize(mShareAntBean.previewData.width, mShareAntBean.previewData.height, DEFAULT_VIDEO_WIDTH, DEFAULT_VIDEO_HEIGHT);
                        String videoAntImageUri = TextUtils.isEmpty(mShareAntBean.previewData.coverPicUrl) ? thumbUri : mShareAntBean.previewData.coverPicUrl;
                        mLinkContentView.showVideoLink(videoAntImageUri, wh[0], wh[1]);
                    } else if (isAntMoveMusicType()) {
                        mLinkContentView.showMusicLink(TextUtils.isEmpty(mShareAntBean.previewData.imageUrl) ? thumbUri : mShareAntBean.previewData.imageUrl, getLinkRealTitle(), mShareAntBean.previewData.player);
                    } else {
                        //普通蚂蚁链接
                        mLinkContentView.showNormalLink(TextUtils.isEmpty(mShareAntBean.previewData.imageUrl) ? thumbUri : mShareAntBean.previewData.imageUrl, url, getLinkRealTitle());
                    }
                }
                checkSubmitEnabled(etSharefeedInput);
            } else {
                if (response != null) {
                    if (response.status == 300100) {
                        this.urlError = true;
                    } else {
                        this.urlError = false;
                    }
                }
                mAntMoving = false;
                this.requestId = "";
                if (isAntMoveLink() || isLink()) {
                    ViewUtil.show(mLinkContentView);
                    ViewUtil.hide(mSharePhotoVideoContainer);
                    if (urlError) {
                        url = "";
                        mLinkContentView.showInvalidLink();
                        mLinkContentView.stopLoading();
                        ToastUtil.showRes(InnerShareFeedActivity.this, R.string.share_feed_invalide_taost);
                    } else {
                        mLinkContentView.showNormalLink(thumbUri, url, title);
                    }
                    checkSubmitEnabled(etSharefeedInput);
                }
            }
        });
    }

    /**
     * 占位按钮选择逻辑
     */
    private void updateMediaDefault(int tab) {

        // Tabs 0 to 2 show the placeholder with a picture, video or link icon only while there is
        // neither url nor media. Tab 3 shows the record frame and keeps the placeholder space as
        // INVISIBLE, and tab 4 does the same without the frame. Panel sliding on tabs 0 and 1
        // needs storage permission.
        switch (tab) {
            case 0:
                if (TextUtils.isEmpty(url) && mMediaList.isEmpty()) {
                    mFlDefault.setVisibility(View.VISIBLE);
                    mIvDefault.setImageResource(R.drawable.ic_picture_ygrey_normal);
                } else {
                    mFlDefault.setVisibility(View.GONE);
                }
                if (mRecordView != null) {
                    mRecordView.hideDefaultFrame();
                }
                mSlidingUpPanelLayout.setTouchEnabled(PermissionUtils.hasStoragePermission(this));
                break;
            case 1:
                if (TextUtils.isEmpty(url) && mMediaList.isEmpty()) {
                    mFlDefault.setVisibility(View.VISIBLE);
                    mIvDefault.setImageResource(R.drawable.ic_video_grey_normal);
                } else {
                    mFlDefault.setVisibility(View.GONE);
                }
                if (mRecordView != null) {
                    mRecordView.hideDefaultFrame();
                }
                mSlidingUpPanelLayout.setTouchEnabled(PermissionUtils.hasStoragePermission(this));
                break;
            case 2:
                if (TextUtils.isEmpty(url) && mMediaList.isEmpty()) {
                    mIvDefault.setImageResource(R.drawable.ic_link2_grey_normal);
                    mFlDefault.setVisibility(View.VISIBLE);
                } else {
                    mFlDefault.setVisibility(View.GONE);
                }
                if (mRecordView != null) {
                    mRecordView.hideDefaultFrame();
                }
                break;
            case 3:
                if (mRecordView != null) {
                    mRecordView.showDefaultFrame();
                }
                if (TextUtils.isEmpty(url) && mMediaList.isEmpty()) {
                    mFlDefault.setVisibility(View.INVISIBLE);
                } else {
                    mFlDefault.setVisibility(View.GONE);
                }
                break;
            case 4:
                mFlDefault.setVisibility(View.INVISIBLE);
                if (mRecordView != null) {
                    mRecordView.hideDefaultFrame();
                }
                break;
            default:
        }
    }

    /**
     * Starts from the operation view's own edit list. Each saved edited item is appended when the
     * list does not contain it by equals; otherwise its edit is merged into the matching entry.
     * The merged list and the current media are then pushed back to the view.
     */
    private void checkAddMediaList(List<MediaFileBean> mNeedEditList, List<MediaFileBean> saveData) {
        List<MediaFileBean> mSelectedList = new ArrayList<>(mShareOperationView.getEditMediaList());
        for (MediaFileBean fileBean : saveData) {
            if (!mSelectedList.contains(fileBean)) {
                mSelectedList.add(fileBean);
            } else {
                int index = mSelectedList.indexOf(fileBean);
                MediaFileBean editFileBean = mSelectedList.get(index);
                MediaEditMerger.merge(editFileBean, fileBean);
            }
        }
        mShareOperationView.updateMediaList(mSelectedList);
        mShareOperationView.restoreMedia(mNeedEditList);
    }

    /**
     * The subtitle shows at most four characters of the circle name. For example, "ABCDEF" gives
     * "并发布到“ABCD...”". The placeholder circle or an empty name clears it.
     */
    private void updateCircle(CircleBean bean) {
        circleBean = bean;
        if (bean != null && !StringUtil2.getString(R.string.ugc_add_circle_empty).equals(circleBean.getCircleName())) {
            if (!TextUtils.isEmpty(circleBean.getCircleName())) {
                String circleName = circleBean.getCircleName();
                String abStract = "并发布到“" + (!TextUtils.isEmpty(circleName) && circleName.length() > 4 ? circleName.substring(0, 4).concat("...") : circleName) + "”";
                hyNavigation.setContentBelowTitle(abStract);
            } else {
                hyNavigation.setContentBelowTitle("");
            }
        } else {
            hyNavigation.setContentBelowTitle("");
        }
    }

    /**
     * 绑定数据到共有UI 视频、图片、link均有效
     */
    private void updateUIByData() {
        // The checks run in a fixed order, and the first match wins: vote, audio link, a parsable
        // link that is not a link story, plain link, recorded audio, then pictures or video.
        // Recorded audio with no media path returns early and skips the title update. The title is
        // then set by entry type, and the placeholder is refreshed only for entries that did not
        // come from a share.
        if (isVote()) {
            updateVoteUI();
        } else if (isLinkShareAudio()) {
            updateAudioLinkUI();
        } else if (isAntMoveLink() && (matchLinkUrl(url) || matchLinkUrl(antMoveOriginUrl)) && !isFromLinkStory()) {
            antMoveDataParse();
        } else if (isLink()) {
            updateNormalLinkUI();
        } else if (isRecordAudio()) {
            if (mMediaList.isEmpty() || TextUtils.isEmpty(mMediaList.get(0).getAbsolutePath())) {
                return;
            }
            mRecordView.setVisibility(View.VISIBLE);
            mRecordView.showDefaultFrame();
            mRecordView.showCloseIcon();
            mRecordView.setAudioSource(mMediaList.get(0).getDuration(), mMediaList.get(0).getAbsolutePath(), true);
            mRecordView.setLottieWidthByDurationOnUgc(mMediaList.get(0).getDuration());
        } else {
            updateUIForPhotoAndVideo();
        }


        if (isOpenFromShare()) {
            hyNavigation.setTitle("分享");
            mShareOperationView.getLocationView().setVisibility(View.VISIBLE);
            checkSubmitEnabled(etSharefeedInput);

        } else {
            hyNavigation.setTitle("发布动态");
            etSharefeedInput.setMinLines(1);
            mShareOperationView.getLocationView().setVisibility(View.VISIBLE);
            checkSubmitEnabled(etSharefeedInput);
            updateMediaDefault(mShareOperationView.getTab());
        }
    }

    /**
     * The close button clears the link and returns to mFromType 272. A link-story share switches
     * to link mode: it empties the media, sets mFromType 608 and selects the link tab. A draft url
     * is reselected through selectedLink, with the keyboard reopened on resume.
     */
    private void initUIForLink() {
        if (isPhotoWallHalfScreen()) {
            mLinkContentView.showCloseImage();
        } else {
            mLinkContentView.hideCloseImage();
        }

        if (isFromLinkStory()) {
            mLinkContentView.showLinkImage();
        } else {
            mLinkContentView.hideLinkImage();
        }

        mLinkContentView.setOnCloseClickListener(() -> {
            clearLinkContent();
            mShareOperationView.resetState();
            mFromType = 272;
            updateUIByData();
            showInputView();
        });
        if (isOpenFromShare()) {
            if (isLink()) {
                mLinkContentView.setVisibility(View.VISIBLE);
                if (isFromLinkStory()) {
                    isShowInputView = true;
                    mMediaList.clear();
                    mFromType = 608;
                    ViewUtil.show(mLinkContentView);
                    ViewUtil.hide(mSharePhotoVideoContainer);
                    mShareOperationView.getLocationView().setVisibility(View.VISIBLE);
                    checkSubmitEnabled(etSharefeedInput);
                    updateMediaDefault(mShareOperationView.getTab());
                    mShareOperationView.selectLinkTab();
                }
            } else {
                mLinkContentView.setVisibility(View.GONE);
            }
        } else {
            mLinkContentView.setVisibility(View.GONE);
        }

        if (hasDraft() && !StringUtil2.isEmpty(draft.getUrl())) {
            this.isShowInputView = true;
            selectedLink(draft.getUrl(), "");
        }
    }

    private void initVideoAndLinkUI() {
        initVideoUI();
        initUIForLink();
    }

    /**
     * The close button resets to mFromType 528, clears media and edit info, and cancels any
     * running transcode. The corpus icon opens the picture-to-text screen for the first grid
     * image. Without a network it proceeds only when a cached corpus list exists for that image.
     */
    private void initVideoUI() {
        rlVideo = (RelativeLayout) mSharePhotoVideoContainer.findViewById(R.id.rl_share_feed_video);
        videoEdit = mSharePhotoVideoContainer.findViewById(R.id.video_edit);
        ivPlay = (ImageView) mSharePhotoVideoContainer.findViewById(R.id.iv_share_feed_play);
        ivVideo = (ImageView) mSharePhotoVideoContainer.findViewById(R.id.iv_share_feed_link);
        rlVideo.setOnClickListener(view -> {
            onVideoPreviewClick();
        });

        ivPhotoVideoClose = mSharePhotoVideoContainer.findViewById(R.id.iv_photo_video_close);
        ivPhotoVideoClose.setOnClickListener(view -> {
            mShareOperationView.resetState();
            ivPhotoVideoClose.setVisibility(View.GONE);
            mFromType = 528;
            mMediaList.clear();
            clearEditInfo();
            updateUIByData();
            TranscoderManager2.getInstance().cancelTranscode();
        });

        videoEdit.setOnClickListener(view -> {
            if (ClickGuard.isFastClick()) {
                return;
            }
            onVideoEditClick();
        });

        corpusIcon.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportManager.getInstance().reportClick(114);

                ArrayList<String> corpusList = null;

                if (mMediaList != null && mMediaList.size() > 0) {
                    ImageView imageVi = mNineSquareImage.getImageViewAt(0);
                    if (imageVi != null) {
                        if (corpusEvent != null && corpusEvent.picturePath.equals(mMediaList.get(0).getAbsolutePath())) {
                            corpusList = corpusEvent.corpusList;
                        }
                        if (!NetworkUtil2.INSTANCE.isMobileOrWifi() && corpusList == null) {
                            Toast.makeText(InnerShareFeedActivity.this, R.string.profile_nonetwork, Toast.LENGTH_LONG).show();
                            return;
                        }
                        ActivityModel.toPicToTextActivity(mContext, mMediaList.get(0), corpusList, imageVi);
                    }

                }


            }
        }));
    }

    //语料图标的显示
    private void setCorpusIconInto() {
        // Plays the entry animation once. When it ends, the listener removes itself before
        // switching to the looping normal animation, so that the end of the new animation does not
        // trigger it again.
        corpusIcon.setImageAssetsFolder(imagePath);
        corpusIcon.setAnimation(corpusIconInto);
        corpusIcon.setRepeatCount(0);

        corpusIcon.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Logger2.debug("kami", "onAnimationEnd");
                corpusIcon.removeAnimatorListener(this);
                corpusIcon.cancelAnimation();
                setCorpusIconNormal();

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                Logger2.debug("kami", "onAnimationCancel");

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                Logger2.debug("kami", "onAnimationRepeat");

            }
        });

        corpusIcon.playAnimation();
    }

    private void setCorpusIconNormal() {
        corpusIcon.setImageAssetsFolder(imagePath);
        corpusIcon.setAnimation(corpusIconNormal);
        corpusIcon.setRepeatCount(LottieDrawable.INFINITE);
        corpusIcon.playAnimation();
    }

    /**
     * Any running transcode is cancelled before the editor opens on the first item. The previous
     * edit options, if any, are passed along so that the editor can restore them.
     */
    private void onVideoEditClick() {
        if (!CollectionUtils2.isEmpty(mMediaList)) {
            TranscoderManager2.getInstance().cancelTranscode();
            Intent i = new Intent(this, VideoEditActivity.class);
            i.putExtra("video_path", mMediaList.get(0).getAbsolutePath());
            if (event != null) {
                i.putExtra("option", event);
            }
            mContext.startActivity(i);
        }
    }

    /**
     * Ignored on a fast repeat tap, with no media, or while a clip is being generated. The preview
     * plays the edited copy when there is one, and deleting from the preview clears the media and
     * redraws.
     */
    private void onVideoPreviewClick() {
        if (ClickGuard.isFastClick() || mMediaList.size() == 0)
            return;
        if (videoCombining) {
            ToastUtil.showRes(HyApp.getAppContext(), R.string.video_edit_hint);
            return;
        }
        BaseVideoView.VideoInfo2 videoInfo;
        if (editVideo == null) {
            videoInfo = VideoPreview.convertToVideoInfo(mMediaList.get(0));
        } else {
            videoInfo = VideoPreview.convertToVideoInfoSized(editVideo);
        }
        VideoPreview.obtainPreview(this)
                .setNavMode(VideoPreview.NAV_MODE_CROP)
                .setAutoPlay(true)
                .setCallback(new ResultCallback3<MediaFileBean>() {
                    @Override
                    public void onResult(MediaFileBean data) {
                        mMediaList.clear();
                        clearEditInfo();
                        mShareOperationView.restoreMedia(mMediaList);
                        updateUIByData();
                    }

                    @Override
                    public void onCancel() {

                    }
                })
                .show(videoInfo, null, new int[2]);
    }

    /**
     * Resets the link view and cancels any running parse. It then clears url through setUrl, so
     * that urlError and the operation view's found link are reset too, along with the origin text,
     * the parse result and the JS picture data.
     */
    private void clearLinkContent() {
        mLinkContentView.reset();
        mLinkContentView.stopLoading();
        endAntMoveTask();

        setUrl("");
        antMoveOriginUrl = "";
        mShareAntBean = null;
        jsSharePicBean = null;
    }

    /**
     * Any new url also clears urlError. Only non-share entries tell the operation view about the
     * link.
     */
    private void setUrl(String url) {
        this.url = url;
        urlError = false;
        if (!isOpenFromShare()) {
            mShareOperationView.setFindLink(url);
        }
    }

    /**
     * An empty url shows the invalid-link view. Share-SDK entries offer a return dialog. Other
     * entries show a toast and, outside half-screen mode, close and move the task back after 1 s.
     */
    private void updateNormalLinkUI() {
        ViewUtil.show(mLinkContentView);
        ViewUtil.hide(mSharePhotoVideoContainer);
        if (isUrlAvailable()) {
            mLinkContentView.showLinkPreview(thumbUri, url, title);
        } else {
            mLinkContentView.showInvalidLink();
            checkSubmitEnabled(etSharefeedInput);
            if (isFromShareSdk()) {
                showReturnToThirdPartyDialog();
            } else {
                ToastUtil.showRes(this, R.string.share_feed_invalide_taost);
                if (!isPhotoWallHalfScreen()) {
                    mHandler.postDelayed(() -> finishAndMoveTask(), 1000);
                }
            }
        }
    }

    /**
     * The left button sends the whole task to the back, returning the user to the calling app; the
     * right button only closes the dialog.
     */
    private void showReturnToThirdPartyDialog() {
        String content = getString(R.string.share_feed_invalide_taost);
        String leftButtonText = "返回" + (thirdPartyAppName == null ? "" : thirdPartyAppName);
        DialogHelper2.showTwoButtonDialog(this, content, leftButtonText, getString(R.string.share_feed_invalide_return), new BaseDialogFragment.DialogListener() {
            @Override
            public void onRightClick(BaseDialogFragment dialog) {
            }

            @Override
            public void onLeftClick(BaseDialogFragment dialog) {
                moveTaskToBack(true);
            }
        });
    }

    /**
     * 语音link
     */
    private void updateAudioLinkUI() {
        // Same invalid-url handling as updateNormalLinkUI, but a valid url shows a music card
        // built from thumbUri, title and description.
        mLinkContentView.showLoading();
        ViewUtil.show(mLinkContentView);
        ViewUtil.hide(mSharePhotoVideoContainer);
        if (isUrlAvailable()) {
            mLinkContentView.showMusicLink(thumbUri, title, description);
        } else {
            mLinkContentView.showInvalidLink();
            checkSubmitEnabled(etSharefeedInput);
            if (isFromShareSdk()) {
                showReturnToThirdPartyDialog();
            } else {
                ToastUtil.showRes(this, R.string.share_feed_invalide_taost);
                if (!isPhotoWallHalfScreen()) {
                    mHandler.postDelayed(() -> finishAndMoveTask(), 1000);
                }
            }
        }

        if (isFromShareSdk()) {
            hyNavigation.setTitle("分享");
        }
        checkSubmitEnabled(etSharefeedInput);
    }

    /**
     * On an OK status it posts result 23, clears the box and finishes. Otherwise it posts result
     * 21 and re-enables the button, and it shows the server message unless the status is 411001 or
     * 411011.
     */
    private void innerLinkTypePublish(LinkFeedRequest request) {
        LinkPublisher.publish(request, false, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse base) {
                if (base != null && base.isStatusOk()) {
                    RxBus.getDefault().post(new ShareResultEvent(23, 6));
                    mRootView.hideKeyboard();
                    hyNavigation.getRightNormalButton().setEnabled(true);
                    etSharefeedInput.setText("");
                    finish();
                } else {
                    RxBus.getDefault().post(new ShareResultEvent(21, 6));
                    hyNavigation.getRightNormalButton().setEnabled(true);
                    if (base != null) {
                        int status = base.status;
                        if (status != 411001 && status != 411011) {
                            ToastUtil.showText(InnerShareFeedActivity.this, base.desc);
                        }
                    }
                }
            }
        });
    }

    /**
     * An extraction code read from the clipboard is attached for URLs that BaiduPanHelper accepts.
     * mFromType 1072 publishes with a callback and carries the JS picture size and style. Every
     * other entry publishes without a callback and leaves at once; link stories add their
     * story_id.
     */
    private void innerLinkTypeRequest() {
        LinkFeedRequest request = getLinkRequest();
        request.frompageId = frompageId;
        request.user_id = UserManager2.getInstance().getUserId();
        if (BaiduPanHelper.INSTANCE.isBaiduPanUrl(url)) {
            String extractedCode = BaiduPanHelper.INSTANCE.readExtractCodeFromClipboard();
            if (!StringUtil2.isEmpty(extractedCode)) {
                request.extraction_code = extractedCode;
            }
        }
        request.originalUrl = url;
        request.coverUrl = thumbUri;
        request.statement_code = statementBean == null ? 0 : statementBean.getStatementCode();
        fillBumpRequest(request);
        if (request.feedId == null) {
            request.feedId = "";
        }
        if (mFromType == 1072) {
            if (jsSharePicBean != null) {
                request.image_style = jsSharePicBean.imageStyle;
                request.image_height = jsSharePicBean.imageHeight;
                request.image_width = jsSharePicBean.imageWidth;
            }
            innerLinkTypePublish(request);
            return;
        }

        if (!TextUtils.isEmpty(storyId) && isFromLinkStory()) {
            request.story_id = storyId;
        }
        LinkPublisher.publish(request, true, null);
        mRootView.hideKeyboard();
        hyNavigation.getRightNormalButton().setEnabled(true);
        etSharefeedInput.setText("");
        toTimeLineActivity();
    }

    /**
     * For back-to-third-party or in-app media entries, parsed data replaces the url, cover, source
     * name, player and title when present, and the screen leaves without waiting. For URLs that
     * BaiduPanHelper accepts, s_url keeps the parse's originUrl, the extraction code comes from
     * the parse and image_style is 0. Other entries publish with a callback and finish only on
     * success.
     */
    private void outerLinkTypeRequest() {
        LinkFeedRequest request = getLinkRequest();
        request.user_id = UserManager2.getInstance().getUserId();
        request.frompageId = frompageId;
        request.sourcePackageName = thirdPartyPackageName;
        request.source_app_id = thirdPartyAppId;
        request.sourceAppName = getLinkRealSourceAppNamme();
        request.sourceAppId = thirdPartyAppId;
        request.checkTokenCode = checkTokenCode;
        request.isBackToThirdParty = isBackToThirdParty;
        request.thirdPartyAppKey = thirdPartyAppKey;
        request.statement_code = statementBean == null ? 0 : statementBean.getStatementCode();
        if (mShareAntBean != null && mShareAntBean.previewData != null) {
            request.isAnalyse = true;
        }
        if (isBackToThirdParty && checkTokenCode == 6) {
            request.hasShowBackThirdDialog = true;
        }
        fillBumpRequest(request);
        if (isBackToThirdParty || isInnerMediaShare) {
            if (mShareAntBean != null && mShareAntBean.previewData != null) {
                //蚂蚁链接需要更换真实地址
                if (!TextUtils.isEmpty(mShareAntBean.previewData.realUrl)) {
                    request.originalUrl = mShareAntBean.previewData.realUrl;
                } else {
                    request.originalUrl = url;
                }
                if (!TextUtils.isEmpty(mShareAntBean.previewData.imageUrl)) {
                    request.coverUrl = mShareAntBean.previewData.imageUrl;
                    request.s_share_pic = request.coverUrl;
                } else {
                    request.coverUrl = thumbUri;
                    request.s_share_pic = request.coverUrl;

                }

                if (!TextUtils.isEmpty(mShareAntBean.previewData.sourceAppName)) {
                    request.sourceAppName = mShareAntBean.previewData.sourceAppName;
                } else {
                    request.sourceAppName = thirdPartyAppName;
                }
                request.request_id = requestId;
                if (!TextUtils.isEmpty(mShareAntBean.previewData.player)) {
                    request.player = mShareAntBean.previewData.player;
                }
                if (!TextUtils.isEmpty(mShareAntBean.previewData.playUrl)) {
                    request.play_url = mShareAntBean.previewData.playUrl;
                }
                //判断是否是百度移动网盘链接
                if (!TextUtils.isEmpty(mShareAntBean.previewData.realUrl)) {
                    if (BaiduPanHelper.INSTANCE.isBaiduPanUrl(url)) {
                        request.s_url = mShareAntBean.previewData.originUrl;
                    } else {
                        request.s_url = mShareAntBean.previewData.realUrl;
                    }
                }

                request.s_title = getLinkRealTitle();
                request.image_width = mShareAntBean.previewData.imageWidth;
                request.image_height = mShareAntBean.previewData.imageHeight;
                //百度移动网盘
                if (BaiduPanHelper.INSTANCE.isBaiduPanUrl(url)) {
                    request.extraction_code = mShareAntBean.previewData.extractionCode;
                    request.image_style = 0;
                } else {
                    request.image_style = mShareAntBean.previewData.imageStyle;

                }
            } else {
                //百度移动网盘
                if (BaiduPanHelper.INSTANCE.isBaiduPanUrl(url)) {
                    String extractedCode = BaiduPanHelper.INSTANCE.readExtractCodeFromClipboard();
                    if (!StringUtil2.isEmpty(extractedCode)) {
                        request.extraction_code = extractedCode;
                    }
                }
                //音乐
                if (mFromType == 800) {
                    request.player = description;
                    request.play_url = playUrl;
                }

                request.originalUrl = url;
                request.coverUrl = thumbUri;
            }
            if (request.feedId == null) {
                request.feedId = "";
            }
            LinkPublisher.publish(request, true, null);
            toTimeLineActivity();
        } else {
            LinkPublisher.publish(request, false, new ResultCallback<BaseResponse>() {
                @Override
                public void onSuccess(BaseResponse base) {
                    if (base == null || !base.isStatusOk()) {
                        hyNavigation.getRightNormalButton().setEnabled(true);
                        ToastUtil.showFailed(InnerShareFeedActivity.this);
                    } else {
                        mRootView.hideKeyboard();
                        hyNavigation.getRightNormalButton().setEnabled(true);
                        finish();
                    }
                }
            });
        }
    }

    /**
     * Drops the last video-edit options and the edited copy, so that later previews and publishes
     * use the unedited file.
     */
    private void clearEditInfo() {
        event = null;
        editVideo = null;
    }

    private boolean isUrlAvailable() {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Builds the fields shared by both link paths. A description longer than 20 characters keeps
     * only its first 19 (substring 0 to 19). An empty title falls back to the url. The location
     * goes in both as an object and as encrypted JSON, and circle fields are added when a circle
     * is set.
     */
    private LinkFeedRequest getLinkRequest() {
        LinkFeedRequest request = new LinkFeedRequest();
        request.fromType = mFromType;
        request.init();
        request.s_description = description;
        if (request.s_description != null && request.s_description.length() > 20) {
            request.s_description = request.s_description.substring(0, 19);
        }
        HyAtFaceEditText.AtEditContent atEditContent = etSharefeedInput.getContent();

        request.content = atEditContent.text;
        if (TextUtils.isEmpty(title)) {
            request.s_title = url;
        } else {
            request.s_title = title;
        }
        request.s_host = s_host;
        request.s_refer_id = referId;
        request.s_url = url;
        request.s_share_pic = thumbUri;
        request.source_app_id = thirdPartyAppId;
        if (atEditContent.atIndexJson != null) {
            request.at = atEditContent.atIndexJson;
        }
        request.atList = atEditContent.atList;
        request.biContent = etSharefeedInput.getText().toString();
        request.mMapDataBean = mShareOperationView.getLocationView().mapData;
        request.key_qpjJogp = CryptoUtils.encrypt(CryptoUtils.getKey(), GsonUtils.toJson(mShareOperationView.getLocationView().mapData));

        setIfHasCircle(request);
        return request;
    }


    /**
     * Prefers the source app name from the parse and falls back to the third-party app name.
     */
    private String getLinkRealSourceAppNamme() {
        if (mShareAntBean == null || mShareAntBean.previewData == null || TextUtils.isEmpty(mShareAntBean.previewData.sourceAppName)) {
            return thirdPartyAppName;
        }
        return mShareAntBean.previewData.sourceAppName;
    }

    /**
     * Title priority: the parsed title, then the shared title, then the url itself.
     */
    private String getLinkRealTitle() {
        if (mShareAntBean == null || mShareAntBean.previewData == null || TextUtils.isEmpty(mShareAntBean.previewData.title)) {
            if (TextUtils.isEmpty(title)) {
                return url;
            }
            return title;
        }
        return mShareAntBean.previewData.title;
    }

    /**
     * Connects the record view model: a delete event clears the audio, the short-recording flag is
     * stored, and a layer change restores the cursor and the white status bar.
     */
    private void observeRecordAudio() {
        mViewModel.deleteAudioData.observe(this, ev -> {
            if (ev.getMIsDeleteAudio()) {
                onAudioDelete();
            }
        });
        mViewModel.shortAudioData.observe(this, data -> isRecordAudioShort = data.getShort());
        mViewModel.layerAudioData.observe(this, data -> {
            Logger2.debug("chao", "layerRecordAudio: " + data.getShowVisible());
            onLayerVisible();
        });
    }

    /**
     * Returns to mFromType 272 with no media. The audio button is re-enabled and the operation
     * view is reset to state 0 before the placeholder is redrawn for the current tab.
     */
    public void onAudioDelete() {
        mMediaList.clear();
        mFromType = 272;
        updatePostBtnState(etSharefeedInput);
        mRecordView.setVisibility(View.GONE);
        mShareOperationView.setMediaFileBeanListEmpty(true);
        mShareOperationView.getAudioIv().setEnabled(true);
        mShareOperationView.setState(0);
        mShareOperationView.updateState();
        updateMediaDefault(mShareOperationView.getTab());
    }

    public void onLayerVisible() {
        etSharefeedInput.setCursorVisible(true);
        setStatusBarColor(com.sohu.scad.R.color.white);
    }

    /**
     * The recording replaces all media and clears any link, since the two cannot be published
     * together. The panel is locked while audio is selected.
     */
    private void selectedAudio(List<? extends MediaFileBean> data) {
        mMediaList.clear();
        mMediaList.addAll(data);

        //图片、music变换 取消旧的music链接
        setUrl("");
        antMoveOriginUrl = "";
        mFromType = 784;

        setStatusBarColor(com.sohu.scad.R.color.white);
        etSharefeedInput.setCursorVisible(true);
        mSlidingUpPanelLayout.setTouchEnabled(false);
        showInputView();
        updateUIByData();
    }

    /**
     * Paused playback and any recording still running are stopped first, so that the published
     * file is complete. Only an audio first item is published, with copies of the list taken
     * before the box is cleared. mFromType 306 finishes directly; other entries go through
     * toTimeLineActivity.
     */
    private void createAudioRequestAndFinish() {
        if (MusicPlayer.instance.getPlayState() == 2) {
            MusicPlayer.instance.pausePlayback();
        }
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof RecordAudioFragment && ((RecordAudioFragment) fragment).getRecorder().isRecording()) {
                ((RecordAudioFragment) fragment).getRecorder().stopRecord();
            }
        }
        if (mMediaList.isEmpty()) {
            return;
        }
        if (mMediaList.get(0).isAudio()) {
            HyAtFaceEditText.AtEditContent atEditContent = etSharefeedInput.getContent();
            ArrayList<MediaFileBean> audioFiles = new ArrayList<>();
            for (MediaFileBean f : mMediaList) {
                audioFiles.add(f.copy());
            }
            AudioFeedRequest audioFeedRequest = new AudioFeedRequest();
            audioFeedRequest.init();
            audioFeedRequest.voice_path = mMediaList.get(0).getAbsolutePath();
            audioFeedRequest.voice_type = RecordAudioType.AAC.name().toLowerCase();
            audioFeedRequest.voice_duration = mMediaList.get(0).getDuration();
            audioFeedRequest.audioFiles = audioFiles;
            audioFeedRequest.fromType = mFromType;
            audioFeedRequest.user_id = UserManager2.getInstance().getUserId();
            fillBumpRequest(audioFeedRequest);
            audioFeedRequest.mMapDataBean = mShareOperationView.getLocationView().mapData;
            audioFeedRequest.isBackToThirdParty = isBackToThirdParty;
            audioFeedRequest.statement_code = statementBean == null ? 0 : statementBean.getStatementCode();
            if (atEditContent.atList != null && atEditContent.atList.size() > 0) {
                audioFeedRequest.atList = atEditContent.atList;
            }
            audioFeedRequest.content = atEditContent.text;
            audioFeedRequest.frompageId = frompageId;
            setIfHasCircle(audioFeedRequest);
            AudioPublisher.publish(audioFeedRequest);

            mRootView.hideKeyboard();
            etSharefeedInput.setText("");
            mRecordView.stopPlaying();
            if (mFromType == 306) {
                finish();
            } else {
                toTimeLineActivity();
            }
        }
    }

    /**
     * 投票数据绑定
     */
    private void updateVoteUI() {
        Logger2.debug("chao", "updateVoteUI");
        ViewUtil.show(mVoteView);
        ViewUtil.hide(mSharePhotoVideoContainer);
        mVoteView.updatePoll(voteBean);
    }

    /**
     * f becomes the new mFromType; callers pass 1552 for a deleted vote and 272 when the vote is
     * cleared from the circle or account flow. The keyboard reopens after 100 ms.
     */
    private void deleteVote(int f) {
        updateVoteBean(null);
        mShareOperationView.setVotePoll(null);
        mFromType = f;
        mShareOperationView.resetState();
        updateVoteUI();
        checkSubmitEnabled(etSharefeedInput);
        updateMediaDefault(mShareOperationView.getTab());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInputView();
            }
        }, 100);
    }

    /**
     * Keeps the board view's copy of the vote in step with voteBean.
     */
    private void updateVoteBean(VotePoll bean) {
        this.voteBean = bean;
        mSelectCircleBoardView.setVoteBean(bean);
    }

    /**
     * 投票有数据的时候执行这个
     *
     * @param votePoll
     */
    private void selectedVote(VotePoll votePoll) {

        updateVoteBean(votePoll);

        //图片、music变换 取消旧的music链接
        setUrl("");
        antMoveOriginUrl = "";
        mFromType = 1552;
        etSharefeedInput.setCursorVisible(true);
        showInputView();
        updateUIByData();
    }

    @Override
    public int getFlowName() {
        return flowName;
    }

    @Override
    public int getReportSourcePage() {
        return sourcePage;
    }

    @Override
    public String getReportPlatformSourceId() {
        return thirdPartyAppId;
    }

    @Override
    public String getBoardId() {
        return "";
    }

    @Override
    public LocationView getLocationView() {
        return mShareOperationView.getLocationView();
    }

    /**
     * Replaces the media. Operation state 1 marks a non-empty selection and 0 an empty one. Any
     * link is cleared, and mFromType 272 is set before the redraw.
     */
    private void selectedPhoto(List<? extends MediaFileBean> data) {
        mMediaList.clear();
        mMediaList.addAll(data);
        if (mMediaList.isEmpty()) {
            mShareOperationView.setState(0);
        } else {
            mShareOperationView.setState(1);
        }
        mShareOperationView.updateState();
        //图片、music变换 取消旧的music链接
        setUrl("");
        antMoveOriginUrl = "";
        mFromType = 272;
        updateUIByData();
    }

    /**
     * A picked video replaces all media, clears any link and sets mFromType 528.
     */
    private void selectedVideo(MediaFileBean data) {
        mMediaList.clear();
        mMediaList.add(data);
        //图片、music变换 取消旧的music链接
        setUrl("");
        antMoveOriginUrl = "";
        mFromType = 528;

        updateUIByData();
    }

    /**
     * The first argument becomes url and the second becomes antMoveOriginUrl. Any previous link
     * state is cleared first, media is emptied, and mFromType 1040 routes the redraw into the link
     * branches.
     */
    private void selectedLink(String content, String url) {
        clearLinkContent();
        this.setUrl(content);
        antMoveOriginUrl = url;

        mMediaList.clear();
        mFromType = 1040;

        ViewUtil.show(mLinkContentView);
        ViewUtil.hide(mSharePhotoVideoContainer);
        updateUIByData();
    }

    /**
     * A non-empty list is copied into mCurrentMediaList and enables publishing. An audio first
     * item stops there, a video gets the close button and the sized preview, and pictures fill the
     * grid. An empty list hides everything and drops the edit info.
     */
    private void updateUIForPhotoAndVideo() {
        ViewUtil.show(mSharePhotoVideoContainer);
        ViewUtil.hide(mLinkContentView);
        if (mMediaList.size() > 0) {
            mCurrentMediaList.clear();
            mCurrentMediaList.addAll(mMediaList);
            hyNavigation.setRightNormalButtonEnabled(true);
            if (mMediaList.get(0).isAudio()) {

                return;
            }
            if (mMediaList.get(0).isVideo()) {
                getLocationView().setSelectFirstMediaFile(mMediaList.get(0));
                ViewUtil.show(ivPhotoVideoClose);
                updateVideoUI(mMediaList.get(0));
            } else {
                getLocationView().setSelectFirstMediaFile(mMediaList.get(0));
                ViewUtil.hide(ivPhotoVideoClose);
                ViewUtil.hide(rlVideo);
                ViewUtil.show(mNineSquareImage);
                updateNineSquareView();

            }
        } else {
            getLocationView().setSelectFirstMediaFile(null);
            mCurrentMediaList.clear();
            hyNavigation.setRightNormalButtonEnabled(false);
            corpusIcon.cancelAnimation();
            ViewUtil.hide(mNineSquareImage);
            ViewUtil.hide(rlVideo);
            ViewUtil.hide(ivPhotoVideoClose);

            clearEditInfo();
        }
    }

    /**
     * Cell taps open the picture preview at the tapped index. Deletes and reorders are posted as
     * MediaSelectionState events with operation -1 or 4 and handled in setListener, so the grid
     * and mMediaList change together. Show event 17 is reported only when the first image path
     * changes.
     */
    private void updateNineSquareView() {
        mNineSquareImage.setImageFileBean(mMediaList, mNineSquareImage.getDefaultWdith());
        mNineSquareImage.setItemClickListener((index, mediaFileBeans) -> {
            Logger2.debug("kami+++", "itemClick poistion = " + index);
            ArrayList<ImageInfo> mImageInfoList = new ArrayList<>();
            ArrayList<PrewOptionBuilder.ImageEntry> originList = new ArrayList<>();
            for (int i = 0; i < mediaFileBeans.size(); i++) {
                MediaFileBean mediaFileBean = (MediaFileBean) mediaFileBeans.get(i);
                mImageInfoList.add(mNineSquareImage.getImageInfo(i, mediaFileBean.bh, mediaFileBean.bw));
                PrewOptionBuilder.ImageEntry item = MediaOptionMapper.toImageEntry(mediaFileBean);
                item.id = "" + i;
                originList.add(item);
            }
            ActivityModel.toSelectPhotoPrewActivity(mContext, index, originList, mImageInfoList, null);
            return null;
        });
        mNineSquareImage.setSignClickListener((index, data) -> {
            Logger2.debug("zf+++", "SignClickListener position = " + index);
            MediaFileBean bean = (MediaFileBean) data.get(index);
            if (ClickGuard.isFastClickFor("mNineSquareImage:" + bean.getAbsolutePath())) {
                return null;
            }
            onPhotoSignTypeClick(bean);
            return null;
        });
        mNineSquareImage.setDeleteClickListener((position, data) -> {
            MediaSelectionState event = new MediaSelectionState();
            MediaFileBean file = (MediaFileBean) data.get(position);
            event.setMedia(file);
            event.setPosition(-1);
            event.setTag(toString());
            event.setCount(position);
            event.setMediaList((List<MediaFileBean>) (List) data);
            LiveDataBus.INSTANCE.post(event);
            return null;
        });
        mNineSquareImage.setItemMoveListener((oPosition, nPosition, mediaFileBeans, mUriList) -> {
            MediaSelectionState event = new MediaSelectionState();
            event.setPosition(4);
            event.setTag(toString());
            event.setMediaList((List<MediaFileBean>) (List) mediaFileBeans);
            LiveDataBus.INSTANCE.post(event);
            return null;
        });

        if ((mMediaList.size() > 0) && !firstUri.equals(mMediaList.get(0).getAbsolutePath())) {
            firstUri = mMediaList.get(0).getAbsolutePath();
            ReportManager.getInstance().reportShow(17);
        }


    }

    /**
     * The edit button appears only when VideoUtils.canEdit accepts the first item's stored width
     * and height.
     */
    void showNormalVideoUI() {
        ivPlay.setVisibility(View.VISIBLE);
        if (mMediaList != null && !mMediaList.isEmpty() && VideoUtils.canEdit(mMediaList.get(0).getWidth(), mMediaList.get(0).getHeight())) {
            videoEdit.setVisibility(View.VISIBLE);
        } else {
            videoEdit.setVisibility(View.GONE);
        }
        ivPhotoVideoClose.setVisibility(View.VISIBLE);
    }

    void hideNormalVideoUI() {
        ivPlay.setVisibility(View.GONE);
        videoEdit.setVisibility(View.GONE);
        ivPhotoVideoClose.setVisibility(View.GONE);
    }

    void showVideoGenerateView() {
        mLayoutVideoGe.setVisibility(View.VISIBLE);
    }

    void hideVideoGenerateView() {
        mLayoutVideoGe.setVisibility(View.GONE);
    }

    void showVideoGenerateFailedView() {
        mLayoutVideoGeFailed.setVisibility(View.VISIBLE);
    }

    void hideVideoGenerateFailedView() {
        mLayoutVideoGeFailed.setVisibility(View.GONE);
    }

    private void updateVideoUI(MediaFileBean data) {
        updateVideoUI(true, data);
    }

    /**
     * With c true, the size is read from the file; when unavailable, the width becomes
     * MATCH_PARENT and the height the default. The box is fitted into the default size and shrunk
     * by 14 dp on each axis. An existing thumbnail is preferred, then the system thumbnail on
     * Android Q and later, then the file itself. Type 3 starts a transcode of the source.
     */
    private void updateVideoUI(boolean c, MediaFileBean data) {
        long start = System.currentTimeMillis();
        if (c) {
            int[] size = MediaUtils.getVideoSize(data.getAbsolutePath());
            if (size != null) {
                data.setWidth(size[0]);
                data.setHeight(size[1]);
                Logger2.debug("kami", "VideoPath w = " + size[0] + ",h = " + size[1]);
            } else {
                data.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                data.setHeight(DEFAULT_VIDEO_HEIGHT);
            }
        }
        Logger2.info("sharefeed_iamge", "getsize time=" + (System.currentTimeMillis() - start));
        int[] wh = ImageSizeCalc.fitPicSize(data.getWidth(), data.getHeight(), DEFAULT_VIDEO_WIDTH, DEFAULT_VIDEO_HEIGHT);
        ViewGroup.LayoutParams lp = rlVideo.getLayoutParams();
        ((ConstraintLayout.LayoutParams) lp).width = wh[0] - DensityUtils.dp2px(mContext, 14.0F);
        ((ConstraintLayout.LayoutParams) lp).height = wh[1] - DensityUtils.dp2px(mContext, 14.0F);
        rlVideo.setLayoutParams(lp);

        ivVideo.setImageResource(0);
        ivVideo.setVisibility(View.VISIBLE);
        rlVideo.setVisibility(View.VISIBLE);
        showNormalVideoUI();
        Logger2.info("sharefeed_iamge", "setlayout time=" + (System.currentTimeMillis() - start));
        if (!TextUtils.isEmpty(data.getThumbPath())) {
            ImageLoader2.load(ivVideo, data.getThumbPath(), wh[0], wh[1]);
        } else {
            if (!TextUtils.isEmpty(data.getAbsolutePath()) && !ClickGuard.isBelowQ()) {
                try {
                    Bitmap bitmap =
                            mContext.getContentResolver().loadThumbnail(MediaUtils.getVideoUriFromPath(data.getAbsolutePath()), new Size(wh[0], wh[1]), null);
                    ivVideo.setImageBitmap(bitmap);
                } catch (Exception e) {
                    e.printStackTrace();
                    ImageLoader2.load(ivVideo, data.getAbsolutePath(), wh[0], wh[1]);
                }
            } else {
                ImageLoader2.load(ivVideo, data.getAbsolutePath(), wh[0], wh[1]);
            }
        }
        Logger2.info("sharefeed_iamge", "time=" + (System.currentTimeMillis() - start));
        if (data.type == 3) {
            long transTime = System.currentTimeMillis();
            Logger2.info("cx_media_type", "start");
            etSharefeedInput.getContent();
            ArrayList<MediaFileBean> mediaFileBeans = new ArrayList<>();
            for (MediaFileBean f : mMediaList) {
                mediaFileBeans.add(f.copy());
            }
            TranscoderManager2.SourceInfo sourceInfo = new TranscoderManager2.SourceInfo();
            sourceInfo.inputPath = data.getAbsolutePath();
            sourceInfo.outputPath = MediaUtils.getRecordedVideoFile(sourceInfo.inputPath).toString();
            sourceInfo.size = MediaUtils.getVideoSize(data.getAbsolutePath());
            TranscoderManager2.getInstance().sourceInfo = sourceInfo;
            TranscoderManager2.getInstance().requestTranscode(new TranscoderManager2.TranscodeCallback() {
                @Override
                public void onTranscodeCanceled(TranscoderManager2.TranscodeTask task) {
                    onTranscodeFailed(-1);
                }

                @Override
                public void onTranscodeProgress(int progress) {

                }

                @Override
                public void onTranscodeFailed(int error) {

                }

                @Override
                public void onTranscodeDone(TranscoderManager2.TranscodeTask task) {

                }
            });
            Logger2.info("cx_media_type", "end = " + (System.currentTimeMillis() - transTime));
        }
    }


    /**
     * An edited copy replaces the first video before anything else reads the list. A video without
     * a chosen statement opens the statement screen first, and the task is sent only when the user
     * chooses to publish there.
     */
    private void createRequestAndFinish() {
        if (!mMediaList.isEmpty() && mMediaList.get(0).isVideo() && editVideo != null) {
            mMediaList.set(0, editVideo);
        }
        final boolean isVideo = !mMediaList.isEmpty() && mMediaList.get(0).isVideo();
        if (isVideo && statementBean == null) {
            new StatementChooseActivityLauncher.Builder().setStatmentCode(0).setIsNeedButton(true).lunch(mContext, 102, new LaunchCallback() {
                @Override
                public void onResult(int data, int reqCode, Intent value) {
                    if (value != null) {
                        statementBean = (StatementBean) value.getSerializableExtra("statmentCode");
                        hyNavigation.getRightNormalButton().setEnabled(true);
                        if (statementBean != null) {
                            tvAdvanced.setText(statementBean.getText() + getResources().getString(R.string.ic_gengduo_1));
                            if (statementBean.getClickPublishFeed()) {
                                sendVideoOrPicTask();
                            }
                        } else {
                            tvAdvanced.setText(getResources().getString(R.string.ugc_gaoji_text));
                        }
                    }

                }
            });
        } else {
            sendVideoOrPicTask();
        }
    }

    /**
     * Copies of the media go into a request that FailedFeedHelper builds; a null request stops
     * here. A video reuses a cached transcode output when one exists, and pictures go to the
     * picture task. mFromType 306 shows a success toast and finishes directly.
     */
    private void sendVideoOrPicTask() {
        HyAtFaceEditText.AtEditContent atEditContent = etSharefeedInput.getContent();
        ArrayList<MediaFileBean> mediaFileBeans = new ArrayList<>();
        for (MediaFileBean f : mMediaList) {
            Logger2.debug("kami+++", "createRequestAndFinish position =  " + f.getPositionInPhotoWall());
            mediaFileBeans.add(f.copy());
        }
        AbsFeedRequest request = FailedFeedHelper.buildFeedRequest(mediaFileBeans, atEditContent, thirdPartyAppId, thirdPartyAppName, thirdPartyPackageName, checkTokenCode, mFromType, etSharefeedInput.getText().toString(), getLocationView().mapData);
        if (request == null) {
            return;
        }
        request.frompageId = frompageId;
        request.isBackToThirdParty = isBackToThirdParty;
        request.thirdPartyAppKey = thirdPartyAppKey;
        request.statement_code = statementBean == null ? 0 : statementBean.getStatementCode();
        if (isBackToThirdParty && checkTokenCode == 6) {
            request.hasShowBackThirdDialog = true;
        }
        setIfHasCircle(request);
        fillBumpRequest(request);
        if (request instanceof VideoFeedRequest) {
            TranscoderManager2 transcoderManager2 = TranscoderManager2.getInstance();
            if (transcoderManager2.isCached(((VideoFeedRequest) request).localSrcVideoPath)) {
                ((VideoFeedRequest) request).transcodeVideoPath = TranscoderManager2.getInstance().getOutputPath(((VideoFeedRequest) request).localSrcVideoPath);
            }
            VideoTask.submitTask((VideoFeedRequest) request);
        } else {
            if (mFromType == 306) {
                RxBus.getDefault().post(new ShareResultEvent(23, 6));
                ToastUtil.showText(this, "分享成功");
            }
            PictureFeedTask.submitPictureFeed((PictureFeedRequest) request);
        }
        mRootView.hideKeyboard();
        etSharefeedInput.setText("");

        if (mFromType == 306) {
            finish();
        } else {
            toTimeLineActivity();
        }
    }

    /**
     * Last options from the video editor and the edited copy of the first video; clearEditInfo
     * resets both.
     */
    VideoEditEvent event = null;
    MediaFileBean editVideo = null;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoEditEvent(VideoEditEvent event) {
        this.event = event;
        if (event.getNeedResize() || event.getNeedRecreatePic()) {
            videoCombining = true;
            mShareOperationView.refreshVideoList();

            editVideo = mMediaList.get(0).copy();
            editVideo.setDuration(event.getEndTime() - event.getStartTime());
            mLayoutVideoGeRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onVideoEditEvent(event);
                }
            });
            editVideo.setOriginalAbsolutePath(editVideo.getAbsolutePath());
            editVideo.setEdited(true);
            mLayoutVideoGePer.setText("0%");
            videoEditUrl = StorageUtils2.getCacheDirPath(this) + "/videoedit/" + "temp_videoedit_" + TimeUtils2.currentTimestamp() + ".mp4";
            mVideoClipper = ValsaRoClipper.getInstance(HyApp.getAppContext());
            mVideoClipper.init(editVideo.getAbsolutePath(), false, videoEditEmptyView);
            Logger2.info("cx_clip", "file uri=" + editVideo.getAbsolutePath());
            File f = new File(videoEditUrl);
            if (f.exists()) {
                f.delete();
            }

            if (event.getNeedRecreatePic()) {
                hideVideoGenerateFailedView();
                showVideoGenerateView();
                hideNormalVideoUI();
                mLayoutVideoGePer.setText("0%");
                hyNavigation.setRightNormalButtonEnabled(false);
                if (event.getNeedResize()) {
                    mVideoClipper.clip(videoEditUrl, event.getStartTime(), event.getEndTime(), event.getRatio(), mClipListener);
                    Logger2.info("cx_clip", "clip");
                } else {
                    extratBitmap();
                }
            } else {
                //只截取
                if (event.getNeedResize()) {
                    hyNavigation.setRightNormalButtonEnabled(false);
                    editVideo.type = 4;
                    mVideoClipper.clip(videoEditUrl, event.getStartTime(), event.getEndTime(), event.getRatio(), mClipListener);
                    Logger2.info("cx_clip", "clip url = " + videoEditUrl);
                }
            }
        }

    }

    ValsaRoClipper mVideoClipper;
    String videoEditUrl = "";

    /**
     * Clip completion is handled by CompileCallback, which is given this screen.
     */
    ICompileCallback mClipListener = new CompileCallback(this);

    /**
     * On the disk executor, the frame at the event's picture time is saved as a JPEG. A write
     * failure shows the failure view and ends generation. On success, the main thread sets the
     * ratio size: with a 1080 px screen, ratio 0 gives 1080 x 1920 (integer math 1080 / 9 * 16), 1
     * gives 1080 x 600 (1080 / 16 * 9), 3 gives 1080 x 1080 and 6 gives 1080 x 1512. Ratio 5 and
     * other values keep the size. The preview is then redrawn and publishing re-enabled.
     */
    void extratBitmap() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                int[] size = MediaUtils.getVideoSize(editVideo.getAbsolutePath());
                ValsaRoFrameExtractor extractor = new ValsaRoFrameExtractor(editVideo.getAbsolutePath(), MediaUtils.getDuration(editVideo.getAbsolutePath()), true, HyApp.getAppContext());
                Bitmap bitmap = extractor.extractFrameBitmap(event.getPicTime(), size[0], size[1]);
                String directory = StorageUtils2.getCacheDirPath(mContext) + "/videoedit/";
                File f = new File(directory);
                if (!f.exists()) {
                    f.mkdirs();
                }
                File thumbnail = new File(directory, "temp_poster_" + TimeUtils2.currentTimestamp() + ".jpeg");
                if (thumbnail.exists()) {
                    thumbnail.delete();
                }
                try (FileOutputStream out = new FileOutputStream(thumbnail)) {
                    // Quality 100. A failed write shows the failure view; the bitmap is always
                    // recycled and the extractor destroyed.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                    Logger2.info("cx_clip", "extract thumbnailDirectory=" + directory);
                    Logger2.info("cx_clip", "extract thumbnail=" + thumbnail.getAbsolutePath());
                } catch (Exception e) {
                    Logger2.info("cx_clip", "extract failed " + e.getMessage());
                    HyApp.getExecutors().mainThread().execute(() -> {
                        hideVideoGenerateView();
                        showVideoGenerateFailedView();
                        videoCombining = false;
                        mShareOperationView.onVideoCombineEnd();
                    });
                    return;
                } finally {
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    extractor.destroy();
                }
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        if (event.getRatio() != 5) {
                            switch (event.getRatio()) {
                                case 0:
                                    editVideo.setWidth(DensityUtils.getScreenWidth(mContext));
                                    editVideo.setHeight(DensityUtils.getScreenWidth(mContext) / 9 * 16);
                                    break;
                                case 1:
                                    editVideo.setWidth(DensityUtils.getScreenWidth(mContext));
                                    editVideo.setHeight(DensityUtils.getScreenWidth(mContext) / 16 * 9);
                                    break;
                                case 3:
                                    editVideo.setWidth(DensityUtils.getScreenWidth(mContext));
                                    editVideo.setHeight(DensityUtils.getScreenWidth(mContext));
                                    break;
                                case 6:
                                    editVideo.setWidth(DensityUtils.getScreenWidth(mContext));
                                    editVideo.setHeight(DensityUtils.getScreenWidth(mContext) / 5 * 7);
                                    break;
                            }
                        }

                        final String videoFirstFramePic = thumbnail.getAbsolutePath();
                        editVideo.setThumbPath(videoFirstFramePic);
                        editVideo.videoEditFirstFrame = videoFirstFramePic;
                        ArrayList<MediaFileBean> mediaFileBeans = new ArrayList<>();
                        mediaFileBeans.add(editVideo);
                        checkAddMediaList(mediaFileBeans, mediaFileBeans);
                        updateVideoUI(false, editVideo);
                        mLayoutVideoGePer.setText("100%");
                        hideVideoGenerateFailedView();
                        hideVideoGenerateView();
                        showNormalVideoUI();
                        hyNavigation.setRightNormalButtonEnabled(true);
                        videoCombining = false;
                        mShareOperationView.refreshVideoList();
                    }
                };
                HyApp.getExecutors().mainThread().execute(runnable);
            }
        };
        HyApp.getExecutors().diskIO().execute(runnable);
    }


    /**
     * Guards against concurrent parses. It is cleared by both parse observers and read from
     * main-thread callbacks; endAntMoveTask only marks the view model cancelled while it is set.
     */
    private volatile boolean mAntMoving;

    /**
     * A second call while a parse runs is ignored. The loading view and a 7 s timeout start before
     * the request. The clipboard text replaces the origin text for URLs that BaiduPanHelper
     * accepts.
     */
    private void antMoveDataParse() {
        if (mAntMoving) {
            return;
        }
        mAntMoving = true;

        mLinkContentView.showLoading();
        mViewModel.antMoveCanceled = false;
        antMoveTimeout();
        updatePostBtnState(etSharefeedInput);

        urlError = false;
        AntParseRequest request = new AntParseRequest();
        request.url = url;
        if (BaiduPanHelper.INSTANCE.isBaiduPanUrl(url)) {
            request.shared_text = BaiduPanHelper.INSTANCE.readClipboardText();
        } else {
            request.shared_text = antMoveOriginUrl;
        }
        if (!ORIGINAL_THIRD_PART_APP_ID.equals(thirdPartyAppId)) {
            request.source_app_id = thirdPartyAppId;
        }
        mViewModel.parseAnt(request);
    }

    /**
     * Clearing every pending handler callback first leaves only one live timeout; after 7000 ms a
     * still-running parse is marked cancelled.
     */
    private void antMoveTimeout() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                endAntMoveTask();
            }
        }, 7000);
    }

    /**
     * Only flags the view model; mAntMoving itself is cleared when a parse result arrives.
     */
    private void endAntMoveTask() {
        if (mAntMoving) {
            mViewModel.antMoveCanceled = true;
        }
    }


    private void generateToken() {
        mViewModel.generateShareToken(thirdPartyAppKey, thirdPartyAppId, UserManager2.getInstance().getUserId());
    }

    /**
     * A circle that requires a board must have one selected with a non-empty id. The draft of this
     * type is deleted before routing. The branches are tried in order: ant video, ant share or ant
     * link, plain link, audio, text only, vote, then pictures or video after the storage
     * permission check.
     */
    public void publishFeed() {
        //检查必须选择板块的圈子是否已选板块
        if (circleBean != null && circleBean.getCircleBoardRequired()) {
            if (circleBean.getSelectedBoard() == null || TextUtils.isEmpty(circleBean.getSelectedBoard().boardId)) {
                ToastUtil.showText(this, mContext.getResources().getString(R.string.circle_circle_board_required));
                return;
            }
        }
        if (isSupportDraft()) {
            DraftManager.getInstance().deleteDraft(mFromType);
        }
        if (isAntMoveVideoType()) {
            antMoveVideoTypeRequest();
        } else if (isAntMoveShareType() || isAntMoveLink()) {
            outerLinkTypeRequest();
        } else if (isLink()) {
            innerLinkTypeRequest();
        } else if (isRecordAudio()) {
            //音频
            createAudioRequestAndFinish();
        } else if (hasTextContent() && !hasAvailableMediaContent()) {
            createTextFeedRequest();
        } else if (isVote() && voteBean != null) {
            //投票
            createVoteFeedRequest();
        } else {
            //视频/图片
            hyNavigation.getRightNormalButton().setEnabled(false);
            requestPermission(new PermissionUtils.PermissionCallback() {
                @Override
                public void onAllow() {
                    createRequestAndFinish();
                }

                @Override
                public void onDeny() {
                    hyNavigation.getRightNormalButton().setEnabled(true);
                }
            });
        }
    }

    /**
     * The vote end time is computed first, and the vote is rejected when that time is already past
     * by the adjusted clock. A FeedConvertEvent is posted so that lists can show the feed before
     * the server confirms it.
     */
    private void createVoteFeedRequest() {
        HyAtFaceEditText.AtEditContent atEditContent = etSharefeedInput.getContent();
        VoteFeedRequest request = new VoteFeedRequest();
        request.frompageId = frompageId;
        request.init();
        if (atEditContent.atList != null && atEditContent.atList.size() > 0) {
            request.atList = atEditContent.atList;
        }
        request.user_id = UserManager2.getInstance().getUserId();
        request.content = atEditContent.text;
        request.setBiContent(etSharefeedInput.getText().toString());
        request.uploadProgress = 1;
        request.statement_code = statementBean == null ? 0 : statementBean.getStatementCode();
        if (request.feedId == null) {
            request.feedId = "";
        }
        request.mMapDataBean = getLocationView().mapData;
        if (voteBean != null) {
            voteBean.createRequestEndtime();
            if (TimeAdjustManager.getCurrentTimeInMillis() > voteBean.getEndTime()) {
                ToastUtil.showText(this, "投票结束时间不能早于当前时间，请修改后发布");
                return;
            }
            request.setVote(GsonUtils.toJson(voteBean));
        }
        setIfHasCircle(request);
        fillBumpRequest(request);
        VotePublishHelper.publishVoteFeed(request);
        FeedConvertEvent event = new FeedConvertEvent(request.onConvert2Real(), request.frompageId);//通知界面刷新
        RxBus.getDefault().post(event);
        mRootView.hideKeyboard();
        toTimeLineActivity();
        etSharefeedInput.setText("");
    }

    /**
     * The same text published within ten minutes of the last text feed is refused. The stored time
     * and text are updated only when the feed is actually sent.
     */
    private void createTextFeedRequest() {
        HyAtFaceEditText.AtEditContent atEditContent = etSharefeedInput.getContent();
        TextFeedRequest request = new TextFeedRequest();
        request.frompageId = frompageId;
        request.init();
        if (atEditContent.atList != null && atEditContent.atList.size() > 0) {
            request.atList = atEditContent.atList;
        }
        request.user_id = UserManager2.getInstance().getUserId();
        request.content = atEditContent.text;
        request.biContent = etSharefeedInput.getText().toString();
        request.uploadProgress = 1;
        request.statement_code = statementBean == null ? 0 : statementBean.getStatementCode();
        if (request.feedId == null) {
            request.feedId = "";
        }
        request.mMapDataBean = getLocationView().mapData;

        setIfHasCircle(request);
        fillBumpRequest(request);

        // 与上次发布的相同文字在限定时间内不再重复发布
        long time = SpUtilMigrations.getInstance().getLong("sp_key_text_feed_time");
        String text = SpUtilMigrations.getInstance().getString("sp_key_text_feed_text");
        if (!TextUtils.isEmpty(text) && request.content.equals(text) && TimeUtils.isWithinTenMinutes(time)) {
            ToastUtil.showText(this, StringUtil2.getString(R.string.textfeed_repeat_publish_tips));
            return;
        }
        SpUtilMigrations.getInstance().putLong("sp_key_text_feed_time", TimeAdjustManager.getCurrentTimeInMillis());
        SpUtilMigrations.getInstance().putString("sp_key_text_feed_text", request.content);

        FeedPublishUtil.sendTextFeed(request);
        FeedConvertEvent event = new FeedConvertEvent(request.onConvert2Real(), request.frompageId);//通知界面刷新
        RxBus.getDefault().post(event);
        mRootView.hideKeyboard();
        toTimeLineActivity();
        etSharefeedInput.setText("");
    }

    /**
     * Circle fields are set only when the circle has an id. A selected board overrides the
     * circle's anonymous type with its own.
     */
    private void setIfHasCircle(AbsFeedRequest request) {
        if (request != null && circleBean != null && !TextUtils.isEmpty(circleBean.getCircleId())) {
            request.circle_id = circleBean.getCircleId();
            request.circle_name = circleBean.getCircleName();
            request.anomymous = circleBean.getAnonymous();
            request.anonymousType = circleBean.getBoardAnonymousType();
            if (circleBean.getSelectedBoard() != null) {
                request.board_id = circleBean.getSelectedBoard().boardId;
                request.board_name = circleBean.getSelectedBoard().boardName;
                request.anonymousType = circleBean.getSelectedBoard().anonymousType;
            }
        }
    }

    /**
     * Fills the on-behalf fields only when the circle allows posting as another user and an
     * account other than the user's own is chosen.
     */
    private void fillBumpRequest(BumpUserRequest request) {
        if (circleBean != null && circleBean.isCanBumpUser()) {
            if (bumpUser != null) {
                request.bump_user_id = bumpUser.getUserId();
                request.circle_id = circleBean.getCircleId();
                request.bump_avatar = bumpUser.getAvatar();
                request.bump_user_name = bumpUser.getUserName();
                request.bump_user_anonymousUserName = bumpUser.getAnonymousUserName();
                request.bump_user_anonymousUserNameV2 = bumpUser.getAnonymousUserNameV2();
                request.bump_user_anonymousAvatar = bumpUser.getAnonymousAvatar();
                request.bump_user_anonymousAvatarV2 = bumpUser.getAnonymousAvatarV2();
                request.isBumpUser = true;
            }
        }
    }

    /**
     * Any media or a vote counts. Otherwise a link counts only after parsing ends, and only when
     * the url matches the pattern or, for ant links, is non-empty, and it was not reported
     * invalid.
     */
    private boolean hasAvailableMediaContent() {
        if (mMediaList.size() <= 0 && voteBean == null) {
            return !mAntMoving && ((isLink() && matchLinkUrl(url)) || (isAntMoveLink() && (isUrlAvailable() || matchLinkUrl(url)))) && !urlError;
        }
        return true;
    }

    private boolean matchLinkUrl(String url) {
        return UrlPatternMatcher.matchesSecondPattern(url);
    }

    /**
     * Uses the trimmed text kept by the text watcher.
     */
    private boolean hasTextContent() {
        return !TextUtils.isEmpty(mCurrentText);
    }

    private boolean isFromTagLine() {
        return tagBean != null;
    }

    private boolean isFromCircle() {
        return circleBean != null;
    }

    private boolean isSlidingUpPannelExpanded() {
        return mSlidingUpPanelLayout != null && mSlidingUpPanelLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    @Override
    public void setListener() {
        addEtChangeListener(etSharefeedInput);
        mLinkContentView.setOnContentClickListener(v -> {
            if (isUrlAvailable() && TextUtils.isEmpty(storyId)) {
                Bundle params = new Bundle();

                if (mShareAntBean != null && mShareAntBean.previewData != null && !TextUtils.isEmpty(mShareAntBean.previewData.extractionCode)) {
                    params.putString("BAI_DU_EXTRACTED_CODE", mShareAntBean.previewData.extractionCode);
                }
                WebPageLauncher.openWithBundle(mContext, TextLinkUtil.appendUrlParams(url, "SC_FEED", ""), params);
            }
        });
        mFlDefault.setOnClickListener(v -> {
            int tab = mShareOperationView.getTab();
            switch (tab) {
                case 0:
                    mShareOperationView.enterPhotoMode();
                    break;
                case 1:
                    mShareOperationView.enterVideoMode();
                    break;
                case 2:
                    mShareOperationView.enterLinkState(true);
                    break;
                default:
            }

        });
        LiveDataBus.INSTANCE.of(InnerShareLinkEvent.class).observe(InnerShareFeedActivity.this, data -> {
            Logger2.debug("chao", "innerLintRequst:");
            if (data.getLinkFeedRequest() != null) {
                innerLinkTypePublish(data.getLinkFeedRequest());
            }
        });
        LiveDataBus.INSTANCE.of(NotifyCircleSectionExecutor.NotifyCircleSectionEvent.class).observe(this, event -> {
            if (event.getActionStatus() == 1) {
                finish();
            }
        });
        LiveDataBus.INSTANCE.of(MediaSelectionState.class).observe(InnerShareFeedActivity.this, ev -> {
            Logger2.debug("zf", "innerShareFeedActivity position = " + ev.getCount() + ",operate = " + ev.getPosition());
            // Operations: 4 replaces the selection; -1 removes one item, and an empty list resets
            // to photo mode; 1 and 3 add one item. The grid's own delete and move listeners also
            // post here. The grid keeps its own copy of the list, so mMediaList (what is
            // published) follows each change too.
            if (ev.getPosition() == 4) {
                selectedPhoto(ev.getMediaList());
            } else if (ev.getPosition() == -1) {
                if (ev.getCount() >= 0) {
                    mNineSquareImage.removeImageAt(ev.getCount());
                    mMediaList.remove(ev.getMedia());
                }
                if (mMediaList.isEmpty()) {
                    selectedPhoto(new ArrayList<>());
                }
            } else if (ev.getPosition() == 1 || ev.getPosition() == 3) {
                if (mMediaList.isEmpty()) {
                    ArrayList<MediaFileBean> beans = new ArrayList<>();
                    beans.add(ev.getMedia());
                    selectedPhoto(beans);
                } else {
                    mMediaList.add(ev.getMedia());
                    mNineSquareImage.addImageBean(ev.getMedia());
                }
            }
        });
        mViewModel.circleLiveData.observe(this, new Observer<CircleBean>() {
            @Override
            public void onChanged(CircleBean data) {
                Logger2.debug("chao", "InnerShere onChanged:" + data.getCircleName());
                updateCircle(data);
                showSiwtchBumpUser(data);
            }
        });
        mSelectCircleBoardView.setOnVoteInfoChangedListener(new SelectCircleBoardView.OnVoteInfoChangedListener() {
            @Override
            public void onVotePermissionChanged(boolean b) {
                mShareOperationView.updateVoteVisibility(b);
            }

            @Override
            public void onVoteCleared() {
                deleteVote(272);
                mShareOperationView.updateVoteVisibility(false);
            }
        });
        llOptions.setOnClickListener(new ClickListenerWrapper(new StatementClickListener(this)) {
        });

        mSlidingUpPanelLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {

            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                switch (newState) {
                    case ANCHORED:
                    case COLLAPSED:
                        Logger2.debug("chao", "onPanelStateChanged:ANCHORED:" + newState);
                        setScrollViewHeight(50);
                        break;
                }
            }
        });
        llSwitchUser.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick() || (circleBean == null || !circleBean.isCanBumpUser())) {
                    return;
                }
                String userId = null;
                if (bumpUser != null) {
                    userId = bumpUser.getUserId();
                } else {
                    userId = UserManager2.getInstance().getUserId();
                }
                new SwitchBumpUserActivityLauncher.Builder().setCircleId(circleBean.getCircleId()).setCircleName(circleBean.getCircleName()).setSelectUserId(userId).lunch(mContext);
            }
        }));

        LiveDataBus.INSTANCE.of(BumpUserSwitchEvent.class).observe(this, new Observer<BumpUserSwitchEvent>() {
            // Stores the chosen account and checks its vote permission before switching; the class
            // name tags the request so that the observer below can tell it apart.
            @Override
            public void onChanged(BumpUserSwitchEvent data) {
                BumpUser user = data.getBumpUser();
                if (user == null) {
                    return;
                }
                String circleId = "";
                if (circleBean != null) {
                    circleId = circleBean.getCircleId();
                }
                tempSelectBumpUser = user;
                mViewModel.checkVotePermission(circleId, tempSelectBumpUser.getUserId(), InnerShareFeedActivity.this.getClass().getName());
            }
        });
        mViewModel.votePermissionLiveData.observe(this, new Observer<BaseResponse<VotePermissionBean>>() {
            // Ignores responses tagged for other screens and responses that arrive with no pending
            // account. With permission, the switch happens and the vote option appears. Without
            // permission, an existing vote needs confirmation before the switch; with no vote, the
            // switch happens and the vote option is hidden.
            @Override
            public void onChanged(BaseResponse<VotePermissionBean> response) {
                if (response.requestCode != InnerShareFeedActivity.this.getClass().getName()) {
                    return;
                }
                if (tempSelectBumpUser == null) {
                    return;
                }
                if (response.isStatusOk() && response.data != null && response.data.getResult()) {
                    changeBumpUser();
                    mShareOperationView.updateVoteVisibility(true);
                    mSelectCircleBoardView.setCircleHasVotePermission(true);
                } else {
                    if (voteBean != null) {
                        showBumpUserChangeDialog();
                    } else {
                        changeBumpUser();
                        mShareOperationView.updateVoteVisibility(false);
                        mSelectCircleBoardView.setCircleHasVotePermission(false);
                    }
                }
            }
        });
        mVoteView.setVoteStateListener(new VoteStateView.VoteStateListener() {
            @Override
            public void onDeleteRequested(VotePoll vote) {
                Logger2.debug("chao", "vote:onDeleteClick:" + vote.getActivityId());
                showVoteDeleteDialog();
            }

            @Override
            public void onPollClicked(VotePoll vote) {
                mShareOperationView.performVoteClick();
                Logger2.debug("chao", "vote:onViewClick:" + vote.getActivityId());
            }

            @Override
            public void onOptionClicked(VoteOption option, VotePoll vote) {
                Logger2.debug("chao", "vote:onOptionClick:" + option.getOptionId() + "," + vote.getActivityId());
                mShareOperationView.performVoteClick();
            }
        });
        mViewModel.tagReminderLiveData.observe(this, new Observer<String>() {
            // The reminder opens 500 ms after its text arrives, and only for tag-line entries
            // whose tag carries an award.
            @Override
            public void onChanged(String s) {
                if (tagBean != null && tagBean.withAward && s != null && !s.isEmpty()) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showWarmReminder();
                        }
                    }, 500);
                }
            }
        });
    }

    /**
     * Confirming deletes the vote and switches the account; cancelling keeps both and reopens the
     * keyboard after 100 ms.
     */
    private void showBumpUserChangeDialog() {
        DialogHelper2.showTwoButtonDialog(this, "此账号未开放投票功能，是否删除投票并切换账号？", "取消", "删除并切换", new BaseDialogFragment.DialogListener() {
            @Override
            public void onRightClick(BaseDialogFragment dialog) {
                deleteVote(272);
                changeBumpUser();
                mShareOperationView.updateVoteVisibility(false);
                mSelectCircleBoardView.setCircleHasVotePermission(false);
            }

            @Override
            public void onLeftClick(BaseDialogFragment dialog) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInputView();
                    }
                }, 100);
            }
        });
    }

    /**
     * 切换用户的处理逻辑
     */
    private void changeBumpUser() {
        ToastUtil.showText(this, StringUtil2.getString(R.string.bump_switch_user_hint));
        String userId = tempSelectBumpUser.getUserId();
        if (!TextUtils.isEmpty(userId) && userId.equals(UserManager2.getInstance().getUserId())) {
            bumpUser = null;
            tvSwitchUser.setText("");
            mSelectCircleBoardView.setBumpUserId("");
        } else {
            mSelectCircleBoardView.setBumpUserId(tempSelectBumpUser.getUserId());
            bumpUser = tempSelectBumpUser;
            tvSwitchUser.setText(bumpUser.getUserName());
        }
    }

    /**
     * Confirming deletes the vote as mFromType 1552; cancelling reopens the keyboard after 100 ms.
     */
    private void showVoteDeleteDialog() {
        DialogHelper2.showTwoButtonDialog(this, "确认删除此投票吗？删除后无法恢复", "取消", "确认删除", new BaseDialogFragment.DialogListener() {
            @Override
            public void onRightClick(BaseDialogFragment dialog) {
                deleteVote(1552);
            }

            @Override
            public void onLeftClick(BaseDialogFragment dialog) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showInputView();
                    }
                }, 100);
            }
        });
    }

    /**
     * After each change the trimmed text is stored and the overflow hint updated. For example,
     * 2010 characters against a limit of 2000 shows "已超10字". For text without media, the button is
     * re-evaluated one frame later.
     */
    private void addEtChangeListener(HyAtFaceEditText hyAtFaceEditText) {
        hyAtFaceEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                mCurrentText = s.toString().trim();
                initTextViewCount(hyAtFaceEditText);
                int len = s.toString().length();
                int maxLength = hyAtFaceEditText.getMaxLengthPlusSpanLength();
                if (len > maxLength) {
                    textTip.setVisibility(View.VISIBLE);
                    textTip.setText("已超" + (s.toString().length() - hyAtFaceEditText.getMaxLengthPlusSpanLength()) + "字");
                } else {
                    textTip.setVisibility(View.GONE);
                }

                if (hasTextContent() && !hasAvailableMediaContent()) {
                    etSharefeedInput.post(() -> {
                        if (hyAtFaceEditText.isOverLimit() || !hasTextContent()) {
                            hyNavigation.setRightNormalButtonEnabled(false);
                        } else {
                            hyNavigation.resetRightNormalButton();
                        }
                    });
                }
            }
        });
    }


    /**
     * 资源回收
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        endAntMoveTask();
        ServiceRegistry.getInstance().clear();
        try {
            if (!publishFeed) {
                TranscoderManager2.getInstance().cancelTranscode();
            }
            TranscoderManager2.getInstance().detachCallbacks();
        } catch (Exception e) {

        }
        mHandler.removeCallbacksAndMessages(null);
        if (mVideoClipper != null) {
            mVideoClipper.cancelCompose();
            mVideoClipper.release();
            mVideoClipper = null;
            videoCombining = false;
        }
        mRecordView.stopPlaying();
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_inner_share_feed;
    }

    /**
     * Above MAX_TAG_SELECT_COUNT tags the button is put into its loading state; otherwise
     * updatePostBtnState decides.
     */
    public void checkSubmitEnabled(HyAtFaceEditText hyAtFaceEditText) {
        if (hyAtFaceEditText.getTagCount() > MAX_TAG_SELECT_COUNT) {
            hyNavigation.startRightNormalButtonLoading();
        } else {
            updatePostBtnState(hyAtFaceEditText);

        }
    }

    /**
     * Disabled when the text is over the limit or there is neither text nor usable media. Usable
     * media also resets the button before enabling it; text alone just enables it.
     */
    private void updatePostBtnState(HyAtFaceEditText hyAtFaceEditText) {
        if (hyAtFaceEditText.isOverLimit() || (!hasTextContent() && !hasAvailableMediaContent())) {
            hyNavigation.setRightNormalButtonEnabled(false);
        } else {
            if (hasAvailableMediaContent()) {
                hyNavigation.resetRightNormalButton();
                hyNavigation.setRightNormalButtonEnabled(true);
            } else {
                if (hasTextContent()) {
                    hyNavigation.setRightNormalButtonEnabled(true);
                } else {
                    hyNavigation.setRightNormalButtonEnabled(false);
                }
            }
        }
    }

    private void initTextViewCount(HyAtFaceEditText hyAtFaceEditText) {
        checkSubmitEnabled(hyAtFaceEditText);
    }

    private void atBtnClick() {
        etAtBtnClick(etSharefeedInput);
        showInputViewAfterResumed();
    }

    /**
     * The list opens with the current at count and a limit of 6. Cancelling re-inserts the at
     * character when the picker was opened by typing it.
     */
    private void etAtBtnClick(final HyAtFaceEditText hyAtFaceEditText) {
        final AtList atList = AtList.create(this);
        atList.setTitle("@列表")
                .setCount(hyAtFaceEditText.getAtCount())
                .setMaxSelect(6)
                .setType(11)
                .setSelectedListener(new AtListCallback() {
                    @Override
                    public void onSelected(Object data) {
                        processAtDataAfterBack((List<UserDataBean>) data);
                    }

                    @Override
                    public void onCancel() {
                        if (hyAtFaceEditText.isRecentInputIsAt()) {
                            hyAtFaceEditText.insertAtSymbol();
                        }
                    }
                }).show();
    }

    //处理@后的操作
    private void processAtDataAfterBack(List<UserDataBean> backData) {
        if (backData.isEmpty()) return;
        processAt(etSharefeedInput, backData);
    }

    /**
     * 将选中的@用户插入输入框
     */
    private void processAt(HyAtFaceEditText hyAtFaceEditText, List<UserDataBean> backData) {
        if ((hyAtFaceEditText.getAtCount() + backData.size()) > 6) {
            ToastUtil.showText(this, "您@好友数量已达上限");
            return;
        }
        for (UserDataBean userDataBean : backData) {
            hyAtFaceEditText.insertAtUser(userDataBean, R.color.Blu_1);
        }
    }

    /**
     * Same statement gate as createRequestAndFinish: without a statement, the choice screen opens
     * first, and the ant video is published only when the user chooses to publish there.
     */
    private void antMoveVideoTypeRequest() {
        if (statementBean == null) {
            new StatementChooseActivityLauncher.Builder().setStatmentCode(0).setIsNeedButton(true).lunch(mContext, 102, new LaunchCallback() {
                @Override
                public void onResult(int data, int reqCode, Intent value) {
                    if (value != null) {
                        statementBean = (StatementBean) value.getSerializableExtra("statmentCode");
                        hyNavigation.getRightNormalButton().setEnabled(true);
                        if (statementBean != null) {
                            tvAdvanced.setText(statementBean.getText() + getResources().getString(R.string.ic_gengduo_1));
                            if (statementBean.getClickPublishFeed()) {
                                publishAntVideo();
                            }
                        } else {
                            tvAdvanced.setText(getResources().getString(R.string.ugc_gaoji_text));
                        }
                    }

                }
            });
        } else {
            publishAntVideo();
        }
    }

    /**
     * request.mAntPreviewData is the same object as mShareAntBean.previewData, so setting the url,
     * title and source name here also changes the stored parse result. The location is sent both
     * as an object and as encrypted JSON.
     */
    private void publishAntVideo() {
        HyAtFaceEditText.AtEditContent atEditContent = etSharefeedInput.getContent();
        AntMoveVideoFeedRequest request = new AntMoveVideoFeedRequest();
        request.frompageId = frompageId;
        request.isBackToThirdParty = isBackToThirdParty;
        request.sourcePackageName = thirdPartyPackageName;
        request.sourceAppId = thirdPartyAppId;
        request.sourceAppName = getLinkRealSourceAppNamme();
        request.init();
        request.mAntPreviewData = mShareAntBean.previewData;
        request.mAntPreviewData.originUrl = url;
        request.mAntPreviewData.title = getLinkRealTitle();
        request.mAntPreviewData.sourceAppName = getLinkRealSourceAppNamme();
        request.request_id = mShareAntBean.requestId;
        request.user_id = UserManager2.getInstance().getUserId();
        request.content = atEditContent.text == null ? "" : atEditContent.text;
        request.atList = atEditContent.atList;
        request.biContent = etSharefeedInput.getText().toString();
        request.fromType = mFromType;
        request.mMapDataBean = getLocationView().mapData;
        request.checkTokenCode = checkTokenCode;
        request.thirdPartyAppKey = thirdPartyAppKey;
        request.statement_code = statementBean == null ? 0 : statementBean.getStatementCode();
        if (isBackToThirdParty && checkTokenCode == 6) {
            request.hasShowBackThirdDialog = true;
        }
        request.key_qpjJogp = CryptoUtils.encrypt(CryptoUtils.getKey(), GsonUtils.toJson(getLocationView().mapData));
        setIfHasCircle(request);
        fillBumpRequest(request);
        AntVideoFeedUtil.submitAntVideo(request);
        mRootView.hideKeyboard();
        toTimeLineActivity();
        etSharefeedInput.setText("");
    }

    /**
     * Chosen by the type string of the parse result; without preview data it is never the video
     * type.
     */
    private boolean isAntMoveVideoType() {
        if (mShareAntBean != null && mShareAntBean.previewData != null) {
            return "video".equals(mShareAntBean.type);
        }
        return false;
    }

    private boolean isAntMoveMusicType() {

        return !TextUtils.isEmpty(mShareAntBean.previewData.player);
    }

    private boolean isAntMoveShareType() {
        if (mShareAntBean != null && mShareAntBean.previewData != null) {
            return "share".equals(mShareAntBean.type);
        }
        return false;
    }

    /**
     * Always finishes; the timeline page opens only when isBackToTimeline is set.
     */
    private void toTimeLineActivity() {
        Logger2.info("ToShareFeedDispatcher", isBackToThirdParty + "");
        if (isBackToTimeline) {
            finish();
            ActivityModel.toTimelinePage(this);
        } else {
            finish();
        }
    }

    /**
     * Task moving can throw; the failure is only logged, since the screen has already finished.
     */
    private void finishAndMoveTask() {
        finish();
        try {
            moveTaskToBack(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Waits 500 ms before opening the share result screen, which shows the given token code.
     */
    private void goShareFromSdkResult(int checkTokenCodeValue) {
        mRootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ActivityModel.gotoShareResultActivity(InnerShareFeedActivity.this, thirdPartyAppName, thirdPartyPackageName, checkTokenCodeValue, thirdPartyAppId);
            }
        }, 500);
    }

    /**
     * Without storage permission, an explanation dialog comes first; the system request starts
     * only after the user agrees, and the callback receives the result.
     */
    public void requestPermission(PermissionUtils.PermissionCallback a) {
        if (!PermissionUtils.hasStoragePermission(this)) {
            DialogHelper2.showPermissionDialog(this, getResources().getString(R.string.permission_storage_media), new PermissionUtils.AgreeListener() {
                @Override
                public void onAgree() {
                    PermissionUtils.requestStoragePermission(InnerShareFeedActivity.this, a, null);
                }
            });

        } else {
            a.onAllow();
        }

    }

    /**
     * The reminder body is HTML from the view model; confirming with the flag set asks the view
     * model to stop showing this reminder kind.
     */
    private void showWarmReminder() {
        new WarmReminderDialog.Builder(this).setTitle("温馨提示").setContent(Html.fromHtml((String) mViewModel.tagReminderLiveData.getValue())).setListener(new WarmReminderDialog.ConfirmListener() {
            @Override
            public void onConfirm(boolean b) {
                if (b) {
                    mViewModel.closeAwardReminder(AWARD_TAG_REMINDER);
                }
            }
        }).build().show();
    }

    private void showInputView() {
        mRootView.showKeyboard(etSharefeedInput);
    }

}
