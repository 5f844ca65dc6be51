/*
 * Abstract base for a chat conversation screen that ties together the message list, the text,
 * emoji, sticker, voice and more-options input panels, red-point badges and event-bus updates, and
 * leaves sending, recall, drafts, dialogs and header refresh to subclasses through abstract
 * methods. The init* overrides split setup into collaborators, views, listeners and adapters.
 * onCreate restores the conversation bean, registers for tagged events and the red-point observer,
 * then asks ChatDataManager to load messages. The managers answer asynchronously with tagged
 * events, and onEvent filters them by the conversation's sign key before changing ChatListAdapter.
 * refreshInputView switches the visible panel and records the requested mode in mInputMode, which
 * back-key, touch and click handling read.
 */
package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.EmojiHistorySp;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoUtils;
import com.sohu.kan.bussinessmodels.live.player.PlayerManager;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.AvatarManager;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointCallBackModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GoNewUrlDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.permissions.PermissionUtility;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsPopWindowUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.utils.UriUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.common.view.PopupTipsView;
import com.sohu.kan.common.view.RedPointView;
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.common.view.emotion.EmojiGridFragment;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.indicator.IndicatorView;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshRecycleView;
import com.sohu.kan.controllers.fragments.SnsPluginFragment;
import com.sohu.kan.controllers.media.MediaActivity;
import com.sohu.kan.controllers.newchat.bean.LocalPhotoBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFeedBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMediaBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.MessageItemRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.MessageListRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.StickerHistoryRefreshEvent;
import com.sohu.kan.controllers.newchat.bean.event.UserRelationRefreshEvent;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.sohu.kan.controllers.newchat.model.ChatConversationDataManager;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.model.ChatVoiceManager;
import com.sohu.kan.controllers.newchat.service.PollingTimer;
import com.sohu.kan.controllers.newchat.ui.chatlogin.LoginView;
import com.sohu.kan.controllers.newchat.ui.chatphoto.ChatPhotoActivity;
import com.sohu.kan.controllers.newchat.ui.redpoint.ChatMsgRedPointEvent;
import com.sohu.kan.controllers.newchat.ui.sticker.ChatStickerOnlineAboveView;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerEmojiBtnAdapter;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerGifCacheManager;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerGridFragment;
import com.sohu.kan.controllers.newchat.ui.sticker.StickerManager;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.PageDetail;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerBean;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.controllers.newchat.ui.sticker.stickerborad.EmojiStickerPagerAdapter;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.FileUtil;
import com.sohu.kan.controllers.newchat.util.MediaBeanToLPBAdapter;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;
import com.sohu.kan.controllers.newchat.widget.ChatCountPopView;
import com.sohu.kan.controllers.newchat.widget.ChatOldCountPopView;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.controllers.newchat.widget.KeyboardAutoCloseLayout;
import com.sohu.kan.controllers.newchat.widget.KeyboardResizeLayout;
import com.sohu.kan.controllers.newchat.widget.NewMsgPopView;
import com.sohu.kan.controllers.newchat.widget.PageNoticeBar;
import com.sohu.kan.controllers.newchat.widget.TextSwitcherVoiceNotice;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageInfoUtil;
import com.sohu.kan.controllers.photos.photogallery.PhotoImageView;
import com.sohu.kan.controllers.photos.photowall.PhotoWallActivity;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiAttentionListAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;
import com.sohu.snsbridge.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;

/**
 * One instance of this activity serves as the listener for nearly every widget and manager it
 * touches: pager, text watcher, clicks, touches, pull-to-refresh, list adapter, dialogs, voice
 * manager, voice view, sticker grid and the red-point Observable. A change to one interface method
 * therefore affects every source that was handed this activity.
 */
@SuppressWarnings("unchecked")
public abstract class ChatMsgBaseActivity extends ChatBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback, ViewPager.OnPageChangeListener,
        TextWatcher, View.OnClickListener, EventListener, PullToRefreshBase.OnRefreshListener2, View.OnTouchListener,
        KeyboardResizeLayout.OnResizeListener, OnChatActionListener, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener,
        OnVoiceActionListener, ChatVoiceView.OnChatVoiceMessageInputListener, ChatPhotoActivity.GetEndRectInterface ,
        ChatIceLineView.OnChatIceLineViewListener , ChatStickerOnlineAboveView.OnChatIceLineViewListener,
        KeyboardResizeLayout.OnTouchListener, StickerGridFragment.StickerClickListener, Observer{

    private static final String TAG = ChatMsgBaseActivity.class.getSimpleName();

    /**
     * 表情模式
     **/
    protected static final int INPUT_MODE_EMOJI = 2;
    /**
     * 键盘模式
     **/
    protected static final int INPUT_MODE_KEYBOARD = 3;
    /**
     * 更多选项模式
     **/
    protected static final int INPUT_MODE_MORE = 5;
    /**
     * 无任何展示模式
     **/
    protected static final int INPUT_MODE_NONE = 1;
    /**
     * 录音模式
     **/
    protected static final int INPUT_MODE_VOICE = 4;
    /**
     * History paging stays open only while batches are full. A batch of 10 or more messages keeps
     * pull-to-refresh enabled, while a batch of 9 turns it off in the handlers for tags 2004 and
     * 2005.
     */
    protected static final int SCROLL_COUNT = 10;
    /**
     * These request codes are matched in onActivityResult. The camera media flow uses the literal
     * 61 rather than a constant, and the gallery uses the private REQUEST_CODE_PHOTO.
     */
    public static final int REQUEST_CODE_FORWARD = 1002;
    public static final int REQUEST_CODE_QUIT = 1003;
    public static final int REQUEST_CODE_CREATE_GROUP = 1004;
    /**
     * 请求打开相册代码
     */
    private static final int REQUEST_CODE_PHOTO = 1001;
    protected static final int REQUEST_AT_MEMBERS = 1005;
    public static final int REQUEST_CODE_SEND_RED_PACKET = 1006;
    /**
     * Filled by readEmojiRedPoints on a background thread and cleared by the observer for value
     * type 10000. onEmojiPagerChange reads it when the pager lands on position 2 to decide whether
     * to reset the local GIF badge.
     */
    public boolean mLocalGifRedPoint;
    /**
     * Decides whether the emoji button badge shows after the background read. When no stored value
     * exists, it falls back to the OR of the sticker flag and the local GIF flag.
     */
    protected boolean mMoreEmojiRedPoint;
    protected boolean isListJump;
    /**
     * Starts at -1, a value no mode callback in onAudioModeChange matches, so the first mode
     * change during playback always shows a notice.
     */
    protected int mLastPlayMode = -1;
    protected EmojiEditText mEditTextInput;
    protected TextView mBtnSend, mTextViewCare, mTextViewCount;
    protected ChatVoiceView mLayoutVoice;
    protected LinearLayout mLayoutEmoji;
    protected ViewPager mViewPagerEmojiSticker;
    protected KeyboardResizeLayout mRootView;
    protected TextSwitcherVoiceNotice mTextViewVoiceNotice;
    protected View mBtnMoreOption, mBtnMic, mBtnKeyBoardRight, mBtnKeyBoardLeft, mBtnEmoji, mBtnCare;
    /**
     * The whole input bar include. The GIF keyboard open and close animations move it along
     * translationY.
     */
    protected View keyboardView;

    protected SohuhyTitleBar mHeaderBar;
    protected PullToRefreshRecycleView mSohuRecyclerView;
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager linearLayoutManager;
    protected ChatListAdapter mAdapterChat;
    protected ChatDataManager mDataModel;
    private ChatConversationDataManager mConversationDataModel;
    /**
     * The conversation being shown. It can be null until onCreate restores it or a subclass sets
     * it. onEvent returns early while it is null, but onClick, onJumpProfile and others
     * dereference it without checking.
     */
    protected ChatConversationBean mConversationData;
    protected ChatUserDataManager mUserDataManager;
    protected ChatVoiceManager mVoiceModel;
    protected AvatarManager mAvatarManager;
    protected PageNoticeBar mPageNoticeBarVoice;
    protected IndicatorView mIndicatorView;
    protected RedPointView mRedPointEmoji;
    protected PopTipDialog mDialogCancelTip;
    protected ChatPopSelectDialog mDialogDelete, mDialogResend;
    protected ChatPopSelectDialog mDialogBindPhone;
    protected PopTipDialog mDialogClientToConversationFail;

    protected ChatCountPopView mChatCountPopView;
    protected ChatOldCountPopView mChatOldCountPopView;
    protected NewMsgPopView newMsgPopView;
    // 拍照返回的图片路径
    protected String mFileNameOfTokenPhoto;

    private LoadingViewSns mChatLoadingView;
    protected View mMoreOptionView;
    protected LoginView mLoginView;
    protected RedPointView mRedPointSticker;
    protected GridView mMoreGridview;
    /**
     * Index-aligned pair filled by getResourceArrayData. Position i in both lists always describes
     * the same more-options entry, because both lists are appended in the same loop step.
     */
    private ArrayList<Integer> mMoreIconArray;
    private ArrayList<Integer> mMoreTextArray;

    //表情输入窗口
    protected EmojiStickerPagerAdapter mEmojiChangePagerAdapter;
    protected RecyclerView mEmojiRecyclerView;
    protected StickerEmojiBtnAdapter mStickerEmojiBtnAdapter;
    protected StickerManager mStickerManager;
    /**
     * One entry per tab button in the sticker bar. Built-in entries come from addDefaultEmoji and
     * sticker packages are appended in the handler for tag 8005. onEmojiPagerChange adds up
     * getTotalPages of each entry in order to map a pager position back to a button.
     */
    ArrayList<PageDetail> mPageDetails = new ArrayList<>();
    //添加表情
    protected RelativeLayout mBtnAddEmojiRl, mBtnSettingEmojiRl;
    protected View mBtnAddEmoji, mBtnSettingEmoji, mShadow;
    //表情状态
    protected boolean mNewStickerRedPoint;

    //接口回调，用要发送的关注card
    protected ChatFeedBean mIceFeed;

    protected KeyboardAutoCloseLayout mRootViewTouch;
    protected PopupTipsView mMessageFreePopView;
    /**
     * Starts at 1, which equals INPUT_MODE_NONE. refreshInputView overwrites it with every
     * requested mode, including values no case handles.
     */
    protected int mInputMode = 1;
    /**
     * Height in pixels of the 28dp time label. The history-loading handler adds it to the scroll
     * offset when the restored anchor row shows no time label.
     */
    protected int mTimeViewHeight;

    protected PollingTimer pollingTimer;

    /**
     * True only between onResume and onPause. The sticker history handler for tag 8005 ignores
     * events while it is false.
     */
    private boolean currentActivity = false;
    private AccelerateDecelerateInterpolator interpolator = new AccelerateDecelerateInterpolator();
    /**
     * Length in milliseconds of the slide in openGifKeyboardAnimation and of the slide-down part
     * of closeGifKeyboardAnimation. The interpolator above is shared by both.
     */
    private int duration = 200;

    @Override
    protected int getContentLayoutResources() {
        return R.layout.newchat_activity_msg;
    }

    /**
     * Creates the non-view collaborators. Most are singletons from getInstance, while the avatar
     * manager, layout manager, chat adapter and dialogs are new per activity. This activity is
     * passed to each as the context and, for the dialogs, as the click listener.
     */
    @Override
    protected void initUtils() {

        // closeSlide is inherited state. This activity later sets it true while the emoji pager is
        // being dragged or settling, and false when the pager is idle.
        closeSlide = false;
        mAvatarManager = new AvatarManager();
        linearLayoutManager = new LinearLayoutManager(this);
        mAdapterChat = new ChatListAdapter(this);
        mDataModel = ChatDataManager.getInstance(this);
        mUserDataManager = ChatUserDataManager.getInstance(getApplicationContext());
        mVoiceModel = ChatVoiceManager.getInstance(this);

        // The delete, resend and bind-phone dialogs report right-button clicks to
        // onPopSelectDialogRightBtnClick, which tells them apart by object identity. The
        // conversation-fail dialog gets a null listener.
        mDialogDelete = DialogUtil.newMsgDeleteAskDialog(this, this);
        mDialogResend = DialogUtil.newMsgResendAskDialog(this, this);
        mDialogCancelTip = DialogUtil.newMsgCancelTipDialog(this);
        mDialogBindPhone = DialogUtil.toBindPhoneDialog(this, this);
        mDialogClientToConversationFail = DialogUtil.clientXConversationLoadFail(this, null);
        mTimeViewHeight = ScreenUtils.dp2Px(getApplicationContext(), 28);
        // The polling timer is only fetched here. onResume starts it, and nothing in this class
        // stops it.
        pollingTimer = PollingTimer.getInstance(getApplicationContext());

        mConversationDataModel = ChatConversationDataManager.getInstance(getApplicationContext());

        mStickerManager = StickerManager.getInstance();
    }

    /**
     * Looks up every view of newchat_activity_msg and gives themed backgrounds to the buttons,
     * shadow and panels. It also builds the first emoji-only pager adapter and the horizontal
     * sticker-tab bar with its scroll and click handling.
     */
    @Override
    protected void initViews() {
        mRootView = (KeyboardResizeLayout) findSpecificViewById(R.id.root_view);
        mRootViewTouch = (KeyboardAutoCloseLayout) findSpecificViewById(R.id.root_view_touch);
        keyboardView = (View) findSpecificViewById(R.id.newchat_include_input);
        mChatLoadingView = (LoadingViewSns) findSpecificViewById(R.id.chat_loading_view);
        mHeaderBar = (SohuhyTitleBar) findSpecificViewById(R.id.base_header_bar);
        mShadow = findViewById(R.id.shadow_new_chat_activity_msg);
        ThemeUtility.setDrawableBackground(mShadow, R.drawable.header_shadow_light, R.drawable.header_shadow_night);

        mSohuRecyclerView = (PullToRefreshRecycleView) findSpecificViewById(R.id.newchat_pullToRefresh_list);
        // Hides the pull header's spinner and text, so a refresh started from the scroll listener
        // shows only the header movement.
        mSohuRecyclerView.getHeadLayout().getLoadingView().setVisibility(View.INVISIBLE);
        mSohuRecyclerView.getHeadLayout().getHeaderTextView().setVisibility(View.INVISIBLE);
        mRecyclerView = mSohuRecyclerView.getRefreshableView();

        ThemeUtility.setColorBackground(mRecyclerView, R.color.Blk_11, R.color.Blk_11_night);

        mBtnCare = (View) findSpecificViewById(R.id.newchat_layout_relation_bar_btn);
        mTextViewCare = (TextView) findSpecificViewById(R.id.tv_tip_relation);

        mEditTextInput = (EmojiEditText) findSpecificViewById(R.id.comment_input);

        mBtnEmoji = (View) findSpecificViewById(R.id.emoji_sina);
        // Both drawable arguments are the same resource, so the button looks the same in every
        // state the state list covers.
        mBtnEmoji.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(this, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
        /**
         * 右键盘
         */
        mBtnKeyBoardRight = (View) findSpecificViewById(R.id.emoji_keyboard_right);
        mBtnKeyBoardRight.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(this, R.drawable.newchat_ic_keyboard_light, R.drawable.newchat_ic_keyboard_light, true));
        /**
         * 左键盘
         */
        mBtnKeyBoardLeft = (View) findSpecificViewById(R.id.emoji_keyboard_left);
        mBtnKeyBoardLeft.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(this, R.drawable.newchat_ic_keyboard_light, R.drawable.newchat_ic_keyboard_light, true));
        mBtnMic = (View) findSpecificViewById(R.id.emoji_mic);
        mBtnMic.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(this, R.drawable.newchat_ic_mic_light, R.drawable.newchat_ic_mic_light, true));
        mTextViewCount = (TextView) findSpecificViewById(R.id.tv_text_count);
        mBtnMoreOption = (View) findSpecificViewById(R.id.open_more_option);
        mBtnMoreOption.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(this, R.drawable.icon_more_option_light, R.drawable.icon_more_option_light, true));
        mBtnSend = (TextView) findSpecificViewById(R.id.tv_commit_bottom);

        mLayoutEmoji = (LinearLayout) findSpecificViewById(R.id.newchat_include_emoji);
        mViewPagerEmojiSticker = (ViewPager) findSpecificViewById(R.id.emojis_pager);

        mIndicatorView = (IndicatorView) findSpecificViewById(R.id.indicator_view);
        // 阻止其他面板接受touch事件
        mIndicatorView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mEmojiRecyclerView = (RecyclerView) findSpecificViewById(R.id.sohu_sticker_recyclerview);
        mBtnAddEmojiRl = (RelativeLayout) findSpecificViewById(R.id.sohu_sticker_add_emoji);
        mBtnAddEmoji = (View) findSpecificViewById(R.id.sohu_sticker_add_emojitv);
        mBtnSettingEmojiRl = (RelativeLayout) findSpecificViewById(R.id.sohu_sticker_setting_emoji);
        mBtnSettingEmoji = (View) findSpecificViewById(R.id.sohu_sticker_setting_emojitv);

        mPageNoticeBarVoice = (PageNoticeBar) findSpecificViewById(R.id.newchat_msg_pageNoticeBar);
        mTextViewVoiceNotice = (TextSwitcherVoiceNotice) findSpecificViewById(R.id.newchat_notice_voice);
        mLayoutVoice = (ChatVoiceView) findSpecificViewById(R.id.newchat_include_voice);
        mLayoutVoice.setTextViewTipInput(mTextViewVoiceNotice);
        mMoreOptionView = (View) findSpecificViewById(R.id.newchat_include_more);
        mMoreGridview = (GridView) findSpecificViewById(R.id.gridview_more);

        ThemeUtility.setColorBackground((View) findSpecificViewById(R.id.rl_more_layout), R.color.Blk_11, R.color.Blk_11_night);

        mRedPointEmoji = (RedPointView) findViewById(R.id.red_point_emoji);
        mRedPointSticker = (RedPointView) findViewById(R.id.red_point_more);

        // LoginView wraps the included login layout. refreshLoginView and the handler for tag 3004
        // show it, and the handlers for tags 3002 and 3003 hide it or its loading state.
        mLoginView = new LoginView(this, findViewById(R.id.newchat_include_login));

        mChatCountPopView = (ChatCountPopView) findSpecificViewById(R.id.newchat_msg_chatCountPopView);
        ThemeUtility.setTextViewColor(mChatCountPopView, R.color.Blk_11, R.color.Blk_4_night);
        mChatOldCountPopView = (ChatOldCountPopView) findSpecificViewById(R.id.newchat_msg_chatOldCountPopView);

        newMsgPopView = (NewMsgPopView) findSpecificViewById(R.id.new_msg_pop_View);

        /*编辑初始化*/
        mSohuRecyclerView.setPullToRefreshEnabled(false);
        // Pull-to-refresh stays off until the first message-list event decides from the batch size
        // whether older history can be paged.
        mEditTextInput.setLongClickable(true);
        //初始化表情部分

        mEmojiChangePagerAdapter = new EmojiStickerPagerAdapter(getSupportFragmentManager(),
                EmojiGridFragment.getChatEmojiFragments(this, false, mEditTextInput),
                null);

        mBtnAddEmoji.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(this, R.drawable.emoji_add_light, R.drawable.emoji_add_night, true));
        mBtnSettingEmoji.setBackgroundDrawable(StateListModel.getUserDefinedDrawable(this, R.drawable.myhome_icon_setting_day, R.drawable.emoji_setting_night, true));
        mStickerEmojiBtnAdapter = new StickerEmojiBtnAdapter(this);
        // This local variable shadows the field of the same name. The horizontal manager is used
        // only by the sticker-tab bar, and the field keeps the vertical manager for the chat list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mEmojiRecyclerView.setLayoutManager(linearLayoutManager);
        // Item animations are turned off for the tab bar, so notifyItemChanged calls from the
        // observer redraw a badge without an animation.
        mEmojiRecyclerView.setItemAnimator(null);

        mEmojiRecyclerView.setAdapter(mStickerEmojiBtnAdapter);
        mEmojiRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While the tab bar is dragged or settling, it asks its parent not to intercept
                // touches, so an enclosing scroll container cannot take over the horizontal swipe.
                // It releases that request once the bar is idle.
                ViewParent v = recyclerView.getParent();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (v != null) {
                        v.requestDisallowInterceptTouchEvent(false);
                    }
                } else {
                    if (v != null) {
                        v.requestDisallowInterceptTouchEvent(true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // View-state saving is disabled for the tab bar, so a recreated activity rebuilds tab
        // positions from mPageDetails instead of restoring a saved scroll state.
        mEmojiRecyclerView.setSaveEnabled(false);
        mEmojiRecyclerView.setSaveFromParentEnabled(false);
        mStickerEmojiBtnAdapter.setOnRecyclerItemClickListener(new StickerEmojiBtnAdapter.OnEmojiBtnRecyclerItemClickListener() {
            @Override
            public void onEmojiBtnRecyclerItemClicked(int position) {
                // Ignores positions outside mPageDetails. For a valid position it jumps the pager
                // to that entry's start page and calls onEmojiPagerChange directly, so the
                // indicator and selected button match the new page.
                if (!(position < 0) && mPageDetails != null && position < mPageDetails.size()
                        ) {
                    mViewPagerEmojiSticker.setCurrentItem(mPageDetails.get(position).start);
                    onEmojiPagerChange(mPageDetails.get(position).start);
                }
            }
        });
    }

    /**
     * Connects the header, root layout, list, input buttons, popups, adapter and voice view to
     * this activity. Most of them route to onClick or onTouch, where the view id picks the action.
     */
    @Override
    protected void initListeners() {

        mHeaderBar.setGoBackClickListener(this);
        mHeaderBar.setImageRight1ClickListener(this);
        mRootView.setOnResizeListener(this);
        mRootView.setmTouchListener(this);
        // The input field, header bar and list all send touches to onTouch. There, a touch on the
        // field opens the keyboard and a touch anywhere else closes the panels.
        mEditTextInput.setOnTouchListener(this);
        mHeaderBar.setOnTouchListener(this);
        mRecyclerView.setOnTouchListener(this);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The new-message counter is cleared once the last item is visible. For example,
                // first visible 40 plus 10 children equals 50 items, so the counter resets.
                if (mChatCountPopView.isShowing()
                        && (linearLayoutManager.findFirstVisibleItemPosition() + linearLayoutManager.getChildCount() == linearLayoutManager.getItemCount())) {
                    mChatCountPopView.setCount(0);
                }
                // The counter for older unread messages is cleared once the adapter reports that
                // the first visible row is its news line.
                if (mChatOldCountPopView.isShowing()
                        && mAdapterChat.isNewsLine(linearLayoutManager.findFirstVisibleItemPosition())) {
                    mChatOldCountPopView.setCount(0);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads history automatically when scrolling stops with the first row flush at the
                // top and paging enabled. It shows the refresh header at once and calls
                // onPullDownToRefresh after 800 ms on the main thread.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && mSohuRecyclerView.isPullToRefreshEnabled()
                        && linearLayoutManager.findFirstVisibleItemPosition() == 0
                        && mRecyclerView.getChildCount() > 0
                        && mRecyclerView.getChildAt(0).getTop() == 0) {

                    //这里加了个刷新头动画
                    mSohuRecyclerView.setRefreshing();
                    ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
                        @Override
                        public void onWork() {
                            onPullDownToRefresh();
                        }
                    }, 800);
                }
                // Sticker GIF loading is paused while the list is dragged or flinging and resumed
                // when it comes to rest.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    StickerGifCacheManager.getInstance().resumeRequest();
                }else if (newState == RecyclerView.SCROLL_STATE_DRAGGING || newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    StickerGifCacheManager.getInstance().pauseRequest();
                }
            }
        });
        mSohuRecyclerView.setOnRefreshListener(this);
        mViewPagerEmojiSticker.addOnPageChangeListener(this);
        mEditTextInput.addTextChangedListener(this);
        mBtnSend.setOnClickListener(this);
        mBtnCare.setOnClickListener(this);
        mBtnEmoji.setOnClickListener(this);
        mBtnKeyBoardRight.setOnClickListener(this);
        mBtnKeyBoardLeft.setOnClickListener(this);
        mBtnMic.setOnClickListener(this);
        mBtnMoreOption.setOnClickListener(this);
        mBtnAddEmojiRl.setOnClickListener(this);
        mBtnSettingEmojiRl.setOnClickListener(this);

        mAdapterChat.setListener(this);
        mLayoutVoice.setListener(this);

        mChatCountPopView.setOnClickListener(this);
        mChatOldCountPopView.setOnClickListener(this);

        mEditTextInput.setOnClickListener(this);

    }

    /**
     * Order matters here. The built-in page entries must exist before the tab adapter gets them
     * and before onEmojiPagerChange walks mPageDetails. The chat adapter and header are attached
     * before the vertical layout manager is set.
     */
    @Override
    protected void initData() {

        addDefaultEmoji();
        mStickerEmojiBtnAdapter.setData(mPageDetails);
        mStickerEmojiBtnAdapter.notifyDataSetChanged();

        mViewPagerEmojiSticker.setAdapter(mEmojiChangePagerAdapter);
        mRecyclerView.setAdapter(mAdapterChat);
        mSohuRecyclerView.addHeaderlayout(this);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        /*编辑初始化*/
        mSohuRecyclerView.setIfHasMore(false);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        onEmojiPagerChange(mViewPagerEmojiSticker.getCurrentItem());

        // mInputMode is already NONE at this point, so this goes through the full NONE branch
        // rather than the close animation. It closes the soft input and hides every panel.
        refreshInputView(INPUT_MODE_NONE);
        //加载表情小红点内存数据
        readEmojiRedPoints();

    }

    /**
     * Reads three stored badge counts on the background executor, then sets the emoji and sticker
     * badges on the UI thread. Only after that does it ask the server about new stickers, so the
     * server check runs after the local state is drawn.
     */
    private void readEmojiRedPoints() {
        Task.call(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                ApiBeans.MessageCountBean newSticker = RedPointDataManager.getInstance().getNewStickerSync(SnsApplication.getInstance());
                mNewStickerRedPoint = newSticker != null && newSticker.msg_unread_count > 0;
                ApiBeans.MessageCountBean mLocalGifRedPoint2 = RedPointDataManager.getInstance().getLocalGifDataSync(SnsApplication.getInstance());
                //增加读取是否显示localGif红点数据
                mLocalGifRedPoint = mLocalGifRedPoint2 != null && mLocalGifRedPoint2.msg_unread_count > 0;
                ApiBeans.MessageCountBean moreEmojiData = RedPointDataManager.getInstance().getMoreEmojiRedPointSync(SnsApplication.getInstance());
                // With no stored more-emoji count, the flag becomes true when either the
                // new-sticker flag or the local-GIF flag is true.
                if (moreEmojiData == null) {
                    mMoreEmojiRedPoint = mNewStickerRedPoint | mLocalGifRedPoint;
                } else {
                    mMoreEmojiRedPoint = moreEmojiData.msg_unread_count > 0;
                }
                return null;
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<Object, Object>() {
            @Override
            public Object then(Task<Object> task0) throws Exception {
                if (mMoreEmojiRedPoint) {
                    mRedPointEmoji.setVisibility(View.VISIBLE);
                } else {
                    mRedPointEmoji.setVisibility(View.GONE);
                }
                if (mNewStickerRedPoint) {
                    mRedPointSticker.setVisibility(View.VISIBLE);
                } else {
                    mRedPointSticker.setVisibility(View.GONE);
                }
                getStickerRedPoints();

                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * 向服务端请求新表情的小红点信息，有新表情了，返回最新时间
     */
    private void getStickerRedPoints() {
        // Only an accepted response that carries newest_time reaches writeStickerRedPoints.
        // Network errors are ignored, which leaves the badges as read locally.
        ApiRequest.getNewStickerRedPoint(new RequestCallBackListener<ApiBeans.NewSticker>() {
            @Override
            public void onResponse(ApiBeans.NewSticker response, String originalData) {
                if (response.isOkForOtherTeamCode() && response.newest_time != null) {
                    writeStickerRedPoints(response.newest_time);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {

            }
        });
    }

    /**
     * Compares the server's newest sticker time with the stored one in the background. A missing
     * or unparsable stored value leaves timeBefore at 0, which suppresses the update entirely.
     */
    private void writeStickerRedPoints(final String newest_time) {
        Task.callInBackground(new Callable<Object>() {

            @Override
            public Object call() throws Exception {
                long timeBefore = 0;
                try {
                    String timeBeforeStr = RedPointDataManager.getInstance().getNewStickerTimeSync(SnsApplication.getInstance());
                    //如果是空，转换字符串，会抛出异常
                    timeBefore = Long.parseLong(timeBeforeStr);
                } catch (Exception e) {

                }
                long timeNow = DateUtil.getMiliSecondForTime(newest_time);
                // Only a known earlier time that the server time exceeds counts as news. Stored
                // 1000 and server 2000 caches 2000 and raises both badges, while stored 0 or
                // server 900 does nothing.
                if (timeBefore != 0 && timeNow > timeBefore) {
                    RedPointDataManager.getInstance().cacheStickerData2XmlSync(timeNow);
                    // Both events arrive in onEvent under tag 8010. Type 2 lights the sticker
                    // badge and type 1 lights the emoji badge, each only when the count is above
                    // 0.
                    EventHelper.getInstance().postEventMainThread(8010, new ChatMsgRedPointEvent(2, 1));
                    EventHelper.getInstance().postEventMainThread(8010, new ChatMsgRedPointEvent(1, 1));
                }
                return null;
            }
        });
    }

    /**
     * Builds the more-options grid. mConversationData must be non-null first, because
     * getResourceArrayData reads isSelf and joinIds from it.
     */
    protected void initMoreKeyboard() {
        getResourceArrayData();
        MoreOptionAdapter moreAdapter = new MoreOptionAdapter(mActivity, mMoreIconArray, mMoreTextArray);
        moreAdapter.setmOnClickListener(this);
        mMoreGridview.setAdapter(moreAdapter);
    }

    /**
     * Adds the three fixed entries for the built-in tabs ahead of any sticker package. Every
     * rebuild in the handler for tag 8005 calls this again after clearing the list.
     */
    private void addDefaultEmoji() {
        mPageDetails.add(new PageDetail(0, 0, 0));
        mPageDetails.add(new PageDetail(1, 1, 2));
        mPageDetails.add(new PageDetail(2, 3, 6));
    }

    /**
     * Collects the more-options icons for the current theme and the matching text resources,
     * skipping index 2 in some cases. The icon array's length drives the loop, so the text array
     * must be at least as long.
     */
    private void getResourceArrayData() {
        boolean isSelf = mConversationData.isSelf();
        TypedArray imgArray;
        if (SnsUtil.isThemeDefaultSimple()) {
            imgArray = mActivity.getResources().obtainTypedArray(R.array.chat_msg_more_option_icons);
        } else {
            imgArray = mActivity.getResources().obtainTypedArray(R.array.chat_msg_more_option_icons_night);
        }
        TypedArray textArray = mActivity.getResources().obtainTypedArray(R.array.chat_msg_more_text_array);
        int len = imgArray.length();
        mMoreIconArray = new ArrayList<Integer>();
        mMoreTextArray = new ArrayList<Integer>();
        for (int i = 0; i < len; i++) {

            // Entry 2 is left out for a conversation with oneself and for a peer whose cached user
            // counts as special. Later entries then move up one place in both lists.
            if (i == 2) {
                if (isSelf) {
                    continue;
                } else {
                    ChatUserBean user = mUserDataManager.getUserDataFromCache(mConversationData.joinIds);
                    if (mUserDataManager.isSpecialUser(user)) {
                        continue;
                    }
                }
            }

            mMoreIconArray.add(imgArray.getResourceId(i, 0));
            mMoreTextArray.add(textArray.getResourceId(i, 0));
        }
        // Both TypedArrays are recycled once their resource ids have been copied into the lists.
        imgArray.recycle();
        textArray.recycle();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The conversation bean is saved under the same key that onCreate reads back.
        outState.putSerializable("NEW_CHAT_INTENT_KEY_BEAN", mConversationData);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("ChatMsgLog", "onCreate------------   ");
        // The bean is restored before super.onCreate and before loadData, which loads messages
        // only when mConversationData is non-null.
        if (savedInstanceState != null) {
            mConversationData = (ChatConversationBean) savedInstanceState.getSerializable("NEW_CHAT_INTENT_KEY_BEAN");
        }
        super.onCreate(savedInstanceState);

        // The window background is set from the global skin so no light gap shows behind the list
        // in night mode.
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(Global.skin == ThemeUtility.Theme_Night ? R.color.Blk_11_night : R.color.Blk_11));

        // Events are registered before loadData, so the tag 2004 answer to the first load has a
        // listener when it arrives.
        registerEvent();
        loadData();

        String refer = getIntent().getStringExtra("refer");
        // Updates the analytics session unless the plugin fragment both exists and is showing with
        // no refer extra. Any non-empty refer value always updates it.
        if (!SnsPluginFragment.isSnsPluginFragmentExist || !SnsPluginFragment.isSnsPluginFragmentShow || !TextUtils.isEmpty(refer)) {
            SnsBiAgent.updateBiSession(this, "", "", SnsBiPages.ChatMsg.getName(), refer);
        }
    }

    /**
     * Pairs with onPause. It registers the voice listener, resumes Glide, starts polling and sets
     * currentActivity true.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("ChatMsgLog", "onResume------------   ");
        refreshLoginView();
        mVoiceModel.registerListener(this);
        Glide.with(this).resumeRequests();

        pollingTimer.startPolling();
        currentActivity = true;
        mStickerManager.getDownShopInitSticker(this, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // An active recording is finished before the voice listener is dropped, so recording does
        // not continue while the screen is hidden.
        if (mLayoutVoice.isWorking()) {
            mLayoutVoice.finishOnClosePage(false);
        }
        mVoiceModel.unRegisterListener();
        Glide.with(this).pauseRequests();
        // Unread counts for the conversation are updated each time the screen pauses.
        if (mConversationData != null) {
            mDataModel.updateUnRead(Global.getUserId(), mConversationData.cId);
        }
        currentActivity = false;
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Removes this activity from the event bus, the red-point Observable, the voice view and the
     * voice manager before the adapter is recycled.
     */
    @Override
    public void onDestroy() {
        EventHelper.getInstance().unRegister(this);
        RedPointDataManager.getInstance().deleteObserver(this);
        SnsPopWindowUtils.dismissPopWindows(mMessageFreePopView);
        mLayoutVoice.setListener(null);
        mVoiceModel.unRegisterListener();
        mAdapterChat.recycle();
        super.onDestroy();
    }

    /**
     * Registers this activity for the listed tags, with true as the second argument. Each tag
     * handled in onEvent must appear in this list, or its events never reach the switch.
     */
    private void registerEvent() {
        EventHelper.getInstance().register(
                this,
                true,
                2001, 2002, 2003, 3001, 3002, 3003, 3004, 6010, 2010, 2004, 2005, 2006, 2007,
                2008, 2009, 2014, 7001, 8003, 8005, 8010);
        RedPointDataManager.getInstance().addObserver(this);
    }

    /**
     * Asks the data manager for this conversation's messages. The result comes back asynchronously
     * through onEvent under tag 2004.
     */
    protected void loadData() {
        if (mConversationData != null) {
            mDataModel.loadMsg(Global.getUserId(), mConversationData.cId, mConversationData.getConversationSignKey());
        }
    }

    /**
     * Scrolls to the last position, using getItemCount() as the target. It does nothing when the
     * list is empty or not set up.
     */
    protected void scrollToEnd() {
        if (mRecyclerView != null && mAdapterChat != null && mAdapterChat.getItemCount() != 0) {
            mRecyclerView.scrollToPosition(mAdapterChat.getItemCount());
        }
    }


    private void smoothScrollToLine() {
        final int topCount = mAdapterChat.getNewsLinePosition();
        int scrollCount = topCount + 20;
        mRecyclerView.scrollToPosition(scrollCount > mAdapterChat.getItemCount() ? mAdapterChat.getItemCount() - 1 : scrollCount);
        ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
            @Override
            public void onWork() {
                if (mRecyclerView != null) {
                    linearLayoutManager.scrollToPositionWithOffset(topCount, ScreenUtils.dp2Px(getApplicationContext(), 25));
                }
            }
        }, 220);
    }

    /**
     * Messages from others while the user has scrolled up only add to the counter. With 50 items,
     * a last visible position of 44 (44 <= 45) adds to the counter, while 46 scrolls to the end.
     * Own messages always scroll.
     */
    private void onNewMessageIn(int count, boolean isSelf) {
        if (!isSelf
                && (mChatCountPopView.isShowing()
                || (linearLayoutManager.findLastVisibleItemPosition() <= mAdapterChat.getItemCount() - 5))) {
            mChatCountPopView.addCount(count);
        } else {
            scrollToEnd();
        }
    }

    /**
     * When not logged in, it closes dialogs, popups and list popup windows, then shows the login
     * view. It does nothing when logged in.
     */
    private void refreshLoginView() {
        if (!mDataModel.isLogin()) {
            dismissDialogs();
            SnsPopWindowUtils.dismissPopWindows(mMessageFreePopView);
            mLoginView.show();

            mAdapterChat.clearPopWindow();
        }
    }

    /**
     * Shows the panel for the requested mode and hides the others, then records the mode. Some
     * steps depend on the previous mINPUTMode, so mInputMode is written only at the end.
     */
    protected void refreshInputView(int inputMode) {
        switch (inputMode) {
            case INPUT_MODE_NONE:
                layoutEmojiOpen = false;
                // Leaving emoji mode closes through closeGifKeyboardAnimation instead of hiding
                // views at once. The break skips the plain hiding below, but mInputMode still
                // becomes NONE.
                if (mInputMode == INPUT_MODE_EMOJI) {
                    closeGifKeyboardAnimation();
                    break;
                }
                mRootView.closeInputView();
                mBtnEmoji.setVisibility(View.VISIBLE);
                mBtnKeyBoardRight.setVisibility(View.GONE);
                mBtnKeyBoardLeft.setVisibility(View.GONE);
                mBtnMic.setVisibility(View.VISIBLE);
                mLayoutEmoji.setVisibility(View.GONE);
                mLayoutVoice.setVisibility(View.GONE);
                mMoreOptionView.setVisibility(View.GONE);
                break;
            case INPUT_MODE_EMOJI:
                layoutEmojiOpen = true;
                // skipNextLayout runs before the soft input is closed, so the root layout handles
                // the coming resize differently while the emoji panel replaces the keyboard.
                mRootView.skipNextLayout();
                mRootView.closeInputView();
                mBtnEmoji.setVisibility(View.GONE);
                //右显示，左隐藏
                mBtnKeyBoardRight.setVisibility(View.VISIBLE);
                mBtnKeyBoardLeft.setVisibility(View.GONE);

                mBtnMic.setVisibility(View.VISIBLE);
                mLayoutEmoji.setVisibility(View.VISIBLE);
                mLayoutVoice.setVisibility(View.GONE);
                mMoreOptionView.setVisibility(View.GONE);
                // Coming from voice mode, the list keeps its scroll position. The slide-up
                // animation plays only when no panel was open before.
                if (mInputMode != INPUT_MODE_VOICE) {
                    scrollToEnd();
                }
                if (mInputMode == INPUT_MODE_NONE) {
                    openGifKeyboardAnimation();
                }
                break;
            case INPUT_MODE_KEYBOARD:
                layoutEmojiOpen = false;
                // The keyboard branch checks mRootView for null, unlike the other branches. When
                // it is null, only the mode field changes.
                if (mRootView != null) {
                    mRootView.showInputView(mEditTextInput);
                    mBtnEmoji.setVisibility(View.VISIBLE);
                    //右隐藏，左隐藏
                    mBtnKeyBoardRight.setVisibility(View.GONE);
                    mBtnKeyBoardLeft.setVisibility(View.GONE);
                    mBtnMic.setVisibility(View.VISIBLE);
                    mLayoutEmoji.setVisibility(View.GONE);
                    mLayoutVoice.setVisibility(View.GONE);
                    mMoreOptionView.setVisibility(View.GONE);
                    scrollToEnd();
                }
                break;
            case INPUT_MODE_MORE:
                layoutEmojiOpen = false;
                mRootView.closeInputView();
                mBtnEmoji.setVisibility(View.VISIBLE);
                //右隐藏，左隐藏
                mBtnKeyBoardRight.setVisibility(View.GONE);
                mBtnKeyBoardLeft.setVisibility(View.GONE);

                mBtnMic.setVisibility(View.VISIBLE);
                mLayoutEmoji.setVisibility(View.GONE);
                mLayoutVoice.setVisibility(View.GONE);
                mMoreOptionView.setVisibility(View.VISIBLE);
                scrollToEnd();
                break;
            case INPUT_MODE_VOICE:
                layoutEmojiOpen = false;
                mRootView.closeInputView();
                mBtnEmoji.setVisibility(View.VISIBLE);
                mBtnMic.setVisibility(View.GONE);
                mBtnKeyBoardRight.setVisibility(View.GONE);
                //左显示，右隐藏
                mBtnKeyBoardLeft.setVisibility(View.VISIBLE);

                mLayoutEmoji.setVisibility(View.GONE);
                mLayoutVoice.setVisibility(View.VISIBLE);
                mMoreOptionView.setVisibility(View.GONE);
                // Switching from emoji to voice keeps the list's scroll position. Every other way
                // into voice mode scrolls to the end.
                if (mInputMode != INPUT_MODE_EMOJI) {
                    scrollToEnd();
                }
                break;
            default:
                break;
        }
        mInputMode = inputMode;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    /**
     * Stores the selected page index, which setLastPage reads back when the pager is rebuilt, then
     * updates the indicator and tab button.
     */
    @Override
    public void onPageSelected(int i) {
        LogUtils.d("EmojiPage", "onPageSelected:i:" + i);

        EmojiHistorySp.getInstance(getApplicationContext()).setLastEmojiPageIndex(i);
        onEmojiPagerChange(i);

    }

    /**
     * closeSlide is true while the pager is dragged or settling and false once it is idle.
     */
    @Override
    public void onPageScrollStateChanged(int i) {
        if (i == ViewPager.SCROLL_STATE_IDLE) {
            closeSlide = false;
        } else {
            closeSlide = true;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

    }

    /**
     * Text made only of whitespace counts as empty, so the more-options button stays in place of
     * send. The send handler trims in the same way before sending.
     */
    @Override
    public void afterTextChanged(Editable textEditor) {
        String input = mEditTextInput.getText().toString();
        if (TextUtils.isEmpty(input.trim())) {
            mBtnMoreOption.setVisibility(View.VISIBLE);
            mBtnSend.setVisibility(View.INVISIBLE);
        } else {
            mBtnMoreOption.setVisibility(View.INVISIBLE);
            mBtnSend.setVisibility(View.VISIBLE);
        }
        refreshTextCount();
    }

    /**
     * The remaining-character count appears only from 1990 characters upward. With 1995 characters
     * it shows 5, and with 2003 it shows -3. It is always hidden while the input field is not
     * visible.
     */
    public void refreshTextCount() {
        if (mEditTextInput.getVisibility() != View.VISIBLE) {
            mTextViewCount.setVisibility(View.INVISIBLE);
        } else {
            String input = mEditTextInput.getText().toString();
            if (input.length() >= 1990) {
                mTextViewCount.setVisibility(View.VISIBLE);
                mTextViewCount.setText(String.valueOf(2000 - input.length()));
            } else {
                mTextViewCount.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Every click is ignored while the voice view is recording. Otherwise the clicked view's id
     * selects the action.
     */
    @Override
    public void onClick(View view) {
        if (!mLayoutVoice.isWorking()) {
            switch (view.getId()) {
                // These cases compare the view id with string resource ids, so only views whose id
                // was set to those values, such as more-options entries, reach them.
                case R.string.chat_msg_more_text_camera:
                    requestOpenCamera();
                    break;
                case R.string.chat_msg_more_text_gallery:
                    // Without the storage permission it requests it with code 3.
                    // onRequestPermissionsResult then opens the picker on grant.
                    if (!PermissionUtility.isPermissionGranted(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                        PermissionUtility.requestPermission(this, 3, "android.permission.WRITE_EXTERNAL_STORAGE");
                    } else {
                        ActivityModel.toPhotoSelectActivity(this, 4, REQUEST_CODE_PHOTO);
                    }
                    break;
                case R.string.chat_msg_more_text_red_packet: {
                    // A bind value of 0 sends the user to the bind-phone dialog. Otherwise the
                    // red-packet screen opens with the cached peer name, or an empty name when the
                    // user is not cached.
                    if (Global.getUserDetail().bind == 0) {
                        dismissDialogs();
                        mDialogBindPhone.show();
                    } else {
                        ChatUserBean userBean = mUserDataManager.getUserDataFromCache(mConversationData.joinIds);
                        String s = userBean == null ? "" : userBean.userName;
                        ActivityModel.toSendRedPacketActivityForResult(ChatMsgBaseActivity.this, mConversationData, s, REQUEST_CODE_SEND_RED_PACKET);
                    }
                    break;
                }
                case R.id.imgGoBack:
                    setResult(RESULT_OK);
                    goBack();
                    break;
                case R.id.tv_commit_bottom: {
                    // The trimmed text is sent, then the field is cleared. Clearing runs
                    // afterTextChanged again, which brings back the more-options button.
                    String content = mEditTextInput.getText().toString().trim();
                    if (!TextUtils.isEmpty(content)) {
                        sendMessages(content);
                        mEditTextInput.setText("");
                    }
                }
                break;
                case R.id.tv_title:
                    // The title's click listener is removed for one second to block repeated
                    // profile launches. The profile opens only for a logged-in user in a
                    // one-to-one chat with a non-special peer.
                    mHeaderBar.setTitleClickListener(null);
                    mHeaderBar.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mHeaderBar.setTitleClickListener(ChatMsgBaseActivity.this);
                        }
                    }, 1000);
                    if (Global.isLoginSns()) {
                        if (mConversationData != null && !mConversationData.isGroupConversation()) {
                            ChatUserBean chatUserBean = mUserDataManager.getUserDataFromCache(mConversationData.joinIds);
                            if (!mUserDataManager.isSpecialUser(chatUserBean)) {
                                ActivityModel.toProfileActivity(this, mConversationData.joinIds, chatUserBean == null
                                        ? getString(R.string.newchat_default_username) : chatUserBean.userName,
                                        chatUserBean == null ? "" : chatUserBean.avatar, SnsBiPages.ChatDialog);
                            }
                        }
                    }
                    break;
                case R.id.emoji_sina:
                    refreshInputView(INPUT_MODE_EMOJI);
                    //如果正在显示表情小红点，先去掉他
                    if (mRedPointEmoji.getVisibility() == View.VISIBLE) {
                        RedPointDataManager.getInstance().resetMoreEmojiData(SnsApplication.getInstance());
                    }
                    break;
                case R.id.newchat_msg_chatCountPopView:
                    mChatCountPopView.setCount(0);
                    scrollToEnd();
                    break;
                case R.id.newchat_msg_chatOldCountPopView:
                    mChatOldCountPopView.setCount(0);
                    smoothScrollToLine();
                    break;
                case R.id.emoji_mic:
                    if (PlayerManager.getInstance().isLiving()) {
                        ToastModel.showRed(this, getString(R.string.please_quit_live_before_use_the_function));
                    } else {
                        refreshInputView(INPUT_MODE_VOICE);
                    }
                    break;
                case R.id.emoji_keyboard_left:
                    refreshInputView(INPUT_MODE_KEYBOARD);
                    break;
                case R.id.emoji_keyboard_right:
                    refreshInputView(INPUT_MODE_KEYBOARD);
                    break;
                case R.id.open_more_option:
                    // The more-options button toggles. A second press while the panel is open
                    // switches to the keyboard rather than to no panel.
                    if (mInputMode == INPUT_MODE_MORE) {
                        refreshInputView(INPUT_MODE_KEYBOARD);
                    } else {
                        refreshInputView(INPUT_MODE_MORE);
                    }
                    break;
                case R.id.newchat_layout_relation_bar_btn:
                    //我需要和对方关注
                    mDataModel.careOther(Global.getUserId(), mConversationData.joinIds, mConversationData.relation, mConversationData);
                    break;
                case R.id.sohu_sticker_add_emoji:
                    //左侧“表情小图标”>“+“，清零点亮数量。
                    RedPointDataManager.getInstance().resetStickerData(SnsApplication.getInstance());
                    ActivityModel.toStickerStoreActivity(this);
                    break;
                case R.id.sohu_sticker_setting_emoji:
                    ActivityModel.toStickerManageActivity(this);
                    break;
                // Logged-in users get the chat details screen when the conversation type is 0. For
                // other types, the group details screen opens only when the current user is still
                // in the group.
                case R.id.imgRight1:
                    if (mDataModel.isLogin()) {
                        if (mConversationData.type == 0) {
                            ActivityModel.toResultChatDetailsActivity(this, mConversationData, REQUEST_CODE_CREATE_GROUP);
                            SnsBiGroupAgent.interaction_chat_chat_details_button_click();
                        } else {
                            if (mConversationData.isGroupHasUser(Global.getUserId())) {
                                ActivityModel.gotoGroupChatDetailInfoActivity(this, mConversationData, REQUEST_CODE_QUIT);
                                SnsBiGroupAgent.interaction_group_chat_group_details_icon_click();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Requests the camera permission if it is missing. Otherwise it opens the media screen on its
     * camera tab with photo editing and no recording or live, expecting a result under code 61.
     */
    private void requestOpenCamera() {
        if (!PermissionUtility.checkCameraPermission(this)) {
            PermissionUtility.requestCamera(this);
        } else {
            MediaActivity.Config config = new MediaActivity.Config();
            config.needCamera(true);
            config.needRecord(false);
            config.needLive(false);
            config.needPhotoEdit(true);
            config.initSelectedTab(1);
            MediaActivity.launchForResult(mActivity, config, 61);
        }
    }

    /**
     * Loads the page of history before the adapter's top message. With no top item it ends the
     * refresh and turns paging off. The answer arrives in onEvent under tag 2005.
     */
    @Override
    public void onPullDownToRefresh() {
        if (mAdapterChat != null) {
            ChatMessageBean msgBean = mAdapterChat.getTopItem();
            if (msgBean == null) {
                mSohuRecyclerView.OnRefreshComplete();
                mSohuRecyclerView.setPullToRefreshEnabled(false);
            } else {
                mDataModel.loadHistoryMsg(Global.getUserId(), mConversationData.cId, mConversationData.getConversationSignKey(), msgBean.id);
            }
        }
    }

    @Override
    public void onPullUpToRefresh() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted code 61 retries the camera flow. Code 22 shows a voice-permission dialog when
        // the grant fails or audio permission is still missing afterwards.
        if (requestCode == 61 && PermissionUtility.verifyPermissions(grantResults)) {
            requestOpenCamera();
        } else if (requestCode == 22 && (!PermissionUtility.verifyPermissions(grantResults) || !PermissionUtility.hasAudioPermission())) {
            PopTipDialog dialog = new PopTipDialog(this);
            dialog.build(getResources().getString(R.string.newchat_toast_error_permission_voice));
            dialog.show();
        }
        // Code 3 comes from the gallery button. On denial it shows a storage dialog and calls
        // writeUUIDFile, and on grant it opens the photo picker.
        if (requestCode == 3) {
            if (!PermissionUtility.verifyPermissions(grantResults)) {
                PopTipDialog dialog = new PopTipDialog(mActivity);
                dialog.build(mActivity.getResources().getString(R.string.newchat_toast_error_permission_read_storage));
                dialog.show();
                UUIDFileUtils.writeUUIDFile();
            } else {
                //打开相册的授权
                ActivityModel.toPhotoSelectActivity(this, 4, REQUEST_CODE_PHOTO);
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 61:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The path of the captured media is kept in mFileNameOfTokenPhoto, and
                        // sendImageFromTakePhoto runs only if that file exists.
                        MediaFileBean bean = (MediaFileBean) data.getSerializableExtra("key_media_data_result");
                        mFileNameOfTokenPhoto = bean.getUri();
                        File mFile;
                        mFile = new File(mFileNameOfTokenPhoto);
                        if (mFile.exists()) {
                            sendImageFromTakePhoto();
                        }
                    }
                }
                break;
            case REQUEST_CODE_PHOTO:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // An empty or missing selection returns early. Each selected photo is
                        // converted and sent in order.
                        ArrayList<MediaFileBean> results = (ArrayList<MediaFileBean>) data.getSerializableExtra(PhotoWallActivity.KEY_SELECTED_MEDIA_LIST);
                        if (results == null || results.size() == 0) {
                            //用户取消发图，什么都不操作
                            return;
                        }
                        ArrayList<LocalPhotoBean> photos = MediaBeanToLPBAdapter.convertToLocalPhotoBeanArray(results);
                        // The original-photo choice comes from the first selected item and applies
                        // to every photo in the batch.
                        boolean isOriginal = results.get(0).showOriginalPhoto;
                        for (int i = 0; i < photos.size(); i++) {
                            LocalPhotoBean item = photos.get(i);
                            sendImageFromAlbum(item, isOriginal);
                        }
                    }
                }
                break;
            case REQUEST_CODE_FORWARD:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        // The target type picks the route. A ChatUserBean forwards through
                        // ChatDataManager, and any other object is read as a ChatConversationBean
                        // and forwarded through the group message manager.
                        if (data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER") instanceof ChatUserBean) {
                            ChatMessageBean messageForward = (ChatMessageBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                            ChatUserBean userForward = (ChatUserBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER");
                            if (messageForward != null && userForward != null) {
                                mDataModel.forwardMsg(Global.getUserId(), userForward, messageForward);
                            }
                        } else {
                            ChatMessageBean messageForward = (ChatMessageBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                            ChatConversationBean mChatConversationBean = (ChatConversationBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER");
                            if (messageForward != null && mChatConversationBean != null) {
                                ChatGroupMsgDataManager.getInstance(this).forwardMsgToGroup(Global.getUserId(), mChatConversationBean, messageForward);
                            }
                        }
                    }
                }
                break;
            // An OK result from group details closes this screen. An OK result from chat details
            // also passes RESULT_OK back to the caller.
            case REQUEST_CODE_QUIT: {
                if (resultCode == RESULT_OK) {
                    goBack();
                }
            }
            break;
            case REQUEST_CODE_CREATE_GROUP: {
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                    goBack();
                }
            }
            break;
            case REQUEST_CODE_SEND_RED_PACKET:
                // The red-packet extras are copied as strings into a new media bean and handed to
                // the subclass's sendRedPacket.
                if (resultCode == RESULT_OK && data != null) {
                    String rpid = data.getStringExtra("rpid");
                    String amount = data.getStringExtra("amount");
                    String count = data.getStringExtra("count");
                    String content = data.getStringExtra("content");
                    String type = data.getStringExtra("type");
                    String receipt = data.getStringExtra("receipt");

                    ChatMediaBean bean = new ChatMediaBean();
                    bean.redPktId = rpid;
                    bean.redPktAmount = amount;
                    bean.redPktCount = count;
                    bean.redPktContent = content;
                    bean.redPktType = type;
                    bean.redPktReceiptId = receipt;

                    sendRedPacket(bean);
                }
                break;
            default:
                break;
        }
    }

    /**
     * While recording, every touch is consumed and returns true. Otherwise touches pass through
     * (false), except the first press on the input field in a non-keyboard mode, which opens the
     * keyboard and consumes that press.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (!mLayoutVoice.isWorking()) {
            switch (view.getId()) {
                case R.id.comment_input:
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && mInputMode != INPUT_MODE_KEYBOARD) {
                        refreshInputView(INPUT_MODE_KEYBOARD);
                        return true;
                    } else if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && linearLayoutManager.findLastVisibleItemPosition() != mAdapterChat.getItemCount() - 1) {
                        scrollToEnd();
                    }
                    break;
                default:
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        refreshInputView(INPUT_MODE_NONE);
                    }
                    break;
            }
            return false;
        }
        return true;
    }

    @Override
    public void OnResize(int h) {
    }

    /**
     * The draft is saved before the input view closes and the activity finishes, and only when a
     * conversation is loaded.
     */
    @Override
    public void finish() {
        if (mConversationData != null) {
            saveDraftInfo();
        }
        closeInputView();
        super.finish();
    }

    /**
     * Entry point for every registered tag. Null data and a missing conversation are ignored. Most
     * cases act only when the event's sign key matches this conversation, so events for other
     * chats pass through unchanged.
     */
    @Override
    public void onEvent(int tag, final Object data) {
        if (data != null) {

            if (mConversationData == null) {
                return;
            }
            Log.e("ChatMsgLog", "tag=     " + tag);

            switch (tag) {
                case 2002: {
                    if (data instanceof ConversationItemRefreshEvent) {
                        ChatConversationBean item = ((ConversationItemRefreshEvent) data).getData();
                        if (item != null) {
                            // The conversation matches by equality, by sign key, or by the same
                            // joinIds and pullUserId. The last rule links a locally created
                            // conversation to its server copy. Friends and fans reload even when
                            // nothing matched.
                            if (mConversationData.equals(item) || mConversationData.getConversationSignKey().equals(((ConversationItemRefreshEvent) data).getSignKey())
                                    //此处用于判断如果按照本地会话id关联刷新当前会话关系
                                    || (mConversationData.joinIds.equals(item.joinIds) && mConversationData.pullUserId.equals(item.pullUserId))) {
                                mConversationData.cloneBy(item);
                                refreshMainView(mConversationData);
                            }
                            loadConversationData();
                        }
                    }
                }
                break;
                // Handles two payload types. A conversation update is applied when sign keys
                // match. A relation update is applied when it concerns the current user and this
                // peer.
                case 2003:
                    if (data instanceof ConversationItemRefreshEvent) {
                        ChatConversationBean item = ((ConversationItemRefreshEvent) data).getData();
                        if (mConversationData.getConversationSignKey().equals(item.getConversationSignKey())) {
                            mConversationData.cloneBy(item);
                            refreshMainView(mConversationData);
                        }
                    } else if (data instanceof UserRelationRefreshEvent) {
                        UserRelationRefreshEvent event = ((UserRelationRefreshEvent) data);
                        if (Global.getUserId().equals(event.getUserId()) && mConversationData.joinIds.equals(event.getOtherId())) {
                            mConversationData.relation = event.getRelation();
                            refreshMainView(mConversationData);
                        }
                    }
                    break;
                // Replaces the list with a fresh load, scrolls to the bottom, marks messages read
                // and sets the older-unread counter. An empty batch leaves pull-to-refresh
                // enabled.
                case 2004:
                    if (mConversationData.getConversationSignKey().equals(((MessageListRefreshEvent) data).getSignKey())) {
                        ArrayList<ChatMessageBean> dataList = ((MessageListRefreshEvent) data).getData();
                        if (dataList.size() > 0) {
                            mAdapterChat.setDataList(dataList);
                            mRecyclerView.scrollToPosition(mAdapterChat.getItemCount());
                            mDataModel.updateUnRead(Global.getUserId(), mConversationData.cId);
                            mChatOldCountPopView.setCount((((MessageListRefreshEvent) data).getShouldScrollCount()));
                            mSohuRecyclerView.setPullToRefreshEnabled(dataList.size() >= SCROLL_COUNT);
                            // 加载完未读数据更新unread
                            mDataModel.updateUnRead(Global.getUserId(), mConversationData.cId);
                        } else {
                            mSohuRecyclerView.setPullToRefreshEnabled(true);
                        }
                    }
                    break;
                // Older history goes above the current rows. The first child view is captured
                // before adding, so its offset can restore the same visible row afterwards.
                case 2005:
                    if (mConversationData.getConversationSignKey().equals(((MessageListRefreshEvent) data).getSignKey())) {
                        ArrayList<ChatMessageBean> dataListHistory = ((MessageListRefreshEvent) data).getData();
                        if (dataListHistory.size() > 0) {
                            View firstItemView = mRecyclerView.getChildAt(0);
                            mAdapterChat.addDataList(dataListHistory);

                            // The old first visible row moves down by the batch size. With 10
                            // loaded and first visible 0, the anchor is position 10.
                            int toPosition = dataListHistory.size() + linearLayoutManager.findFirstVisibleItemPosition();
                            String strNew = mAdapterChat.getShowTime(mAdapterChat.getItem(toPosition));
                            // When the anchor row shows no time label, the offset grows by
                            // mTimeViewHeight to keep the same content on screen.
                            int heightDiff = strNew.length() > 0 ? 0 : mTimeViewHeight;

                            linearLayoutManager.scrollToPositionWithOffset(toPosition,
                                    firstItemView.getTop() - mRecyclerView.getPaddingTop() - mSohuRecyclerView.getScrollY() + heightDiff);

                            mSohuRecyclerView.setPullToRefreshEnabled(dataListHistory.size() >= SCROLL_COUNT);
                            mSohuRecyclerView.setHeaderScroll(0);
                        }
                        // The refresh header is completed for every matching event, including an
                        // empty batch.
                        mSohuRecyclerView.onRefreshComplete();
                    }
                    break;
                // Newer messages are added at the adapter's head, and onNewMessageIn decides
                // between adding to the counter and scrolling.
                case 2006:
                    if (mConversationData.getConversationSignKey().equals(((MessageListRefreshEvent) data).getSignKey())) {
                        ArrayList<ChatMessageBean> dataListNew = ((MessageListRefreshEvent) data).getData();
                        if (dataListNew.size() > 0) {
                            mAdapterChat.addDataListOnHead(dataListNew);
                            //新消息来了的提示
                            onNewMessageIn(dataListNew.size(), false);
                        }
                    }
                    break;
                // Updates a single message. refreshDetailInfo runs for every
                // MessageItemRefreshEvent, even one for another conversation.
                case 2007:
                    if (data instanceof MessageItemRefreshEvent) {
                        refreshDetailInfo();
                        ChatMessageBean item = ((MessageItemRefreshEvent) data).getData();
                        if (mConversationData.getConversationSignKey().equals(item.getConversationSignKey())) {
                            if (mAdapterChat.indexOfDataList(item) != -1) {
                                // 对于撤销的消息改变一下刷新条目的方式
                                if (item.type == 6
                                        && (item.isRecall() || item.isDeleteHalf())) {
                                    mAdapterChat.refreshItemShowDeleteAnim(item);
                                }

                                // 当有撤销的和HX消息的时候就播放下一条
                                else if (item.isRecall() || item.isHXmsg()) {
                                    if (mVoiceModel.isPlayMsg(item)) {
                                        mVoiceModel.stopPlayAll();
                                    }
                                    mVoiceModel.removeMsgOnPlayList(item);
                                    mAdapterChat.refreshItemShowDeleteAnim(item);
                                } else {
                                    mAdapterChat.refreshItem(item);
                                }
                            } else {
                                // A message not yet listed is added only when the list is empty or
                                // its id exceeds that of item 0, and never when its status is 4.
                                if (mAdapterChat.getItem(0) == null
                                        || (mAdapterChat.getItem(0) != null && item.id > mAdapterChat.getItem(0).id)) {
                                    if (item.status != 4) {
                                        mAdapterChat.addDataItemOnHead(item);
                                        onNewMessageIn(1, item.isSelfSend());
                                    }
                                }
                            }
                        }
                    }
                    break;
                case 2008:
                    if (data instanceof MessageItemRefreshEvent) {
                        ChatMessageBean item = ((MessageItemRefreshEvent) data).getData();
                        // 金立手机上缩略图宽高未取到时使用默认宽高
                        if (DeviceInfoUtils.getDeviceManufactuer().equals("GIONEE") && item.type == 1 && item.isSend == 1
                                && item.mediaBean.thrumNetHeight == -1
                                && item.mediaBean.thrumNetWidth == -1) {
                            item.mediaBean.thrumNetHeight = 4160;
                            item.mediaBean.thrumNetWidth = 3120;
                        }
                        if (mConversationData.getConversationSignKey().equals(item.getConversationSignKey())) {
                            // New items are added at the head, with stickers (type 9) through
                            // their own adapter method. Items already present are redrawn in
                            // place.
                            if (mAdapterChat.indexOfDataList(item) == -1) {
                                if (item.type == 9) {
                                    mAdapterChat.addStickerItemOnHead(item);
                                } else {
                                    mAdapterChat.addDataItemOnHead(item);
                                }
                                onNewMessageIn(1, item.isSelfSend());
                            } else {
                                mAdapterChat.refreshItem(item);
                            }
                        }
                    }
                    break;
                // A removed message stops voice playback if it is playing, leaves the play list
                // and animates out of the list.
                case 2009:
                    if (data instanceof MessageItemRefreshEvent) {
                        ChatMessageBean item = ((MessageItemRefreshEvent) data).getData();
                        if (mConversationData.getConversationSignKey().equals(item.getConversationSignKey())) {
                            if (mVoiceModel.isPlayMsg(item)) {
                                mVoiceModel.stopPlayAll();
                            }
                            mVoiceModel.removeMsgOnPlayList(item);
                            mAdapterChat.removeItemShowAnim(item);
                        }
                    }
                    break;
                // The event's string form becomes the dialog text. Panels are closed before the
                // dialog shows.
                case 2010:
                    dismissDialogs();
                    mDialogCancelTip.build(data.toString());
                    mDialogCancelTip.setContentGravity(19);

                    closeInputView();
                    mDialogCancelTip.show();
                    break;
                case 2014:
                    if (data instanceof ConversationItemRefreshEvent) {
                        if (mConversationData.getConversationSignKey().equals(((ConversationItemRefreshEvent) data).getSignKey())) {
                            mAdapterChat.clearData();
                        }
                    }
                    break;
                // Fetches messages newer than the last adapter item, using id 0 when the list is
                // empty. A native one-to-one conversation is first reloaded by user, which
                // replaces mConversationData.
                case 3001:
                    ChatMessageBean msgBean = mAdapterChat.getItem(mAdapterChat.getItemCount() - 1);
                    if (mConversationData.isNativeConversation() && !mConversationData.isGroupConversation()) {
                        ChatUserBean userBean = mUserDataManager.getUserDataFromCache(mConversationData.joinIds);
                        mConversationData = mDataModel.loadConversationByUser(Global.getUserId(), mConversationData.joinIds, userBean, mConversationData.relation);
                    }
                    mDataModel.loadNewMsg(Global.getUserId(), mConversationData.cId, mConversationData.getConversationSignKey(), msgBean == null ? 0 : msgBean.id);
                    loadConversationData();
                    break;
                case 3002:
                    mLoginView.hide();
                    break;
                // Acts only while the screen is showing. It clears popups and dialogs, shows the
                // login view, ends any recording and stops playback. The input view closes after
                // 200 ms.
                case 3004:
                    if (isShowing) {

                        mAdapterChat.clearPopWindow();
                        dismissDialogs();
                        SnsPopWindowUtils.dismissPopWindows(mMessageFreePopView);
                        mLoginView.show();
                        if (mLayoutVoice.isWorking()) {
                            mLayoutVoice.finishOnClosePage(true);
                        }
                        ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
                            @Override
                            public void onWork() {
                                closeInputView();
                            }
                        }, 200);
                        mVoiceModel.stopPlayAll();
                        mRootView.showInputView(mEditTextInput);

                    }
                    break;
                case 3003:
                    mLoginView.hideLoading();
                    break;
                // Redraws the list, then fills missing group nicknames from the user cache on a
                // background thread and writes each one to the database. refreshMainView runs
                // right away and does not wait for that work.
                case 6010:
                    mAdapterChat.notifyDataSetChanged();
                    // 补全群成员昵称
                    if (mConversationData != null && mConversationData.type == 1 && !mConversationData.isNativeConversation()) {
                        Task.call(new Callable<Boolean>() {

                            @Override
                            public Boolean call() {
                                for (String id : mConversationData.groupUserIds) {
                                    if (mConversationData.groupUserNicknames != null
                                            && TextUtils.isEmpty(mConversationData.groupUserNicknames.get(id))) {
                                        ChatUserBean chatUserBean = mUserDataManager.getUserDataFromCache(id);
                                        if (chatUserBean != null) {
                                            mConversationData.groupUserNicknames.put(id, chatUserBean.userName);
                                            ChatGroupDbUtil.updateGroupNicknameJoinTable(ChatMsgBaseActivity.this,
                                                    mConversationData.groupId, chatUserBean.userName, id);
                                        }
                                    }
                                }
                                return true;
                            }
                        }, Task.BACKGROUND_EXECUTOR);
                    }

                    refreshMainView(mConversationData);
                    break;
                case 7001:
                    goBack();
                    break;
                // Rebuilds the sticker tabs and pager from sticker history. This only happens
                // while the activity is resumed.
                case 8005:
                    if (currentActivity && data instanceof StickerHistoryRefreshEvent) {
                        ArrayList<StickerDetailBean> initDetails = ((StickerHistoryRefreshEvent) data).getStickerHistoryBean();
                        // With no packages, only the built-in entries remain and the pager returns
                        // to its stored page.
                        if (initDetails == null || initDetails.size() == 0) {
                            //空数据
                            mPageDetails.clear();
                            addDefaultEmoji();
                            mEmojiChangePagerAdapter = new EmojiStickerPagerAdapter(
                                    getSupportFragmentManager(),
                                    EmojiGridFragment.getChatEmojiFragments(this, false, mEditTextInput),
                                    StickerGridFragment.getChatStickerFragments(this, mEditTextInput, initDetails,this));

                            mStickerEmojiBtnAdapter.setData(mPageDetails);
                            mStickerEmojiBtnAdapter.notifyDataSetChanged();
                            mViewPagerEmojiSticker.setAdapter(mEmojiChangePagerAdapter);
                            setLastPage();
                            onEmojiPagerChange(mViewPagerEmojiSticker.getCurrentItem());
                        } else {
                            if (initDetails.size() != 0) {
                                // Entries beyond the three built-ins are dropped before the
                                // packages are added again, so repeated events do not stack
                                // duplicate tabs.
                                if (mPageDetails.size() > 3) {
                                    mPageDetails.clear();
                                    addDefaultEmoji();
                                }
                                for (int i = 0; i < initDetails.size(); i++) {
                                    // Each package starts one page after the previous entry ends.
                                    // A status "3" package gets one page, and others get
                                    // ceil(stickers/8) pages. For example, 20 stickers give 3
                                    // pages, ending at start+2.
                                    int start = mPageDetails.get(i + 2).end + 1;
                                    PageDetail temp = new PageDetail(i + 3, start,
                                            "3".equals(initDetails.get(i).status) ? start :
                                                    start - 1 + (int) Math.ceil(initDetails.get(i).stickers.size() / 8.0));
                                    temp.setMStickerDetailBean(initDetails.get(i));
                                    mPageDetails.add(temp);
                                }
                                //获取了新表情数据
                                mEmojiChangePagerAdapter = new EmojiStickerPagerAdapter(
                                        getSupportFragmentManager(),
                                        EmojiGridFragment.getChatEmojiFragments(this, false, mEditTextInput),
                                        StickerGridFragment.getChatStickerFragments(this, mEditTextInput, initDetails, this));
                                mStickerEmojiBtnAdapter.setData(mPageDetails);
                                mStickerEmojiBtnAdapter.notifyDataSetChanged();
                                mViewPagerEmojiSticker.setAdapter(mEmojiChangePagerAdapter);
                                //如果unzip结束后，去切到这个特定的包
                                if (mStickerManager.getShowStickerDetailBean() != null) {
                                    // The target page is counted from 5 while walking packages
                                    // from the last to the first, adding each non-matching
                                    // package's page count and 1 on a match. An index at or past
                                    // the second-to-last page falls back to 1.
                                    int index = 5;
                                    for (int i = initDetails.size() - 1; i >= 0; i--) {
                                        if (mStickerManager.getShowStickerDetailBean().package_id.equals(initDetails.get(i).package_id)) {
                                            index += 1;
                                            mStickerManager.setShowStickerDetailBean();
                                            break;
                                        } else {
                                            index += (int) Math.ceil(initDetails.get(i).stickers.size() / 8.0);
                                        }
                                    }
                                    // Adds up every entry's page count, so a computed index of at
                                    // least total-1 is replaced.
                                    int result = 0;
                                    for (PageDetail tempDetail : mPageDetails) {
                                        result += tempDetail.getTotalPages();
                                    }
                                    if (index >= result - 1) {
                                        index = 1;
                                    }
                                    mViewPagerEmojiSticker.setCurrentItem(index, true);

                                } else {
                                    setLastPage();
                                }
                                onEmojiPagerChange(mViewPagerEmojiSticker.getCurrentItem());
                            } else {
                                //占位，列表没有数据
                                mPageDetails.clear();
                                addDefaultEmoji();
                                mEmojiChangePagerAdapter = new EmojiStickerPagerAdapter(
                                        getSupportFragmentManager(),
                                        EmojiGridFragment.getChatEmojiFragments(this, false, mEditTextInput),
                                        StickerGridFragment.getChatStickerFragments(this, mEditTextInput, initDetails, this));

                                mStickerEmojiBtnAdapter.setData(mPageDetails);
                                mStickerEmojiBtnAdapter.notifyDataSetChanged();
                                mViewPagerEmojiSticker.setAdapter(mEmojiChangePagerAdapter);
                                setLastPage();
                                onEmojiPagerChange(mViewPagerEmojiSticker.getCurrentItem());
                            }
                        }
                    }
                    break;
                case 8010:
                    if (data instanceof ChatMsgRedPointEvent) {
                        // Event type 2 lights the sticker badge and type 1 lights the emoji badge,
                        // each only when the count is above 0. Badges are hidden elsewhere, in
                        // update and readEmojiRedPoints.
                        if (((ChatMsgRedPointEvent) data).eventType == 2) {
                            if (mRedPointSticker != null && ((ChatMsgRedPointEvent) data).count > 0) {
                                mRedPointSticker.setVisibility(View.VISIBLE);
                            }
                        } else if (((ChatMsgRedPointEvent) data).eventType == 1) {
                            if (mRedPointSticker != null && ((ChatMsgRedPointEvent) data).count > 0) {
                                mRedPointEmoji.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    break;
                default:
                    break;

            }
        }
    }

    /**
     * Restores the stored page index. When it reaches total-1 or more it becomes 0. With 10 total
     * pages, a stored 9 becomes 0 and a stored 8 stays.
     */
    private void setLastPage() {
        //初始化设置到最新包
        int index = EmojiHistorySp.getInstance(getApplicationContext()).getLastIndex();
        int result = 0;
        for (PageDetail temp : mPageDetails) {
            result += temp.getTotalPages();
        }
        if (index >= result - 1) {
            index = 0;
        }
        mViewPagerEmojiSticker.setCurrentItem(index, true);
    }

    //指示器完成绑定
    private void onEmojiPagerChange(int position) {
        //第一页隐藏指示器，其他页显示
        if (position == 0) {
            mIndicatorView.setVisibility(View.INVISIBLE);
        } else {
            mIndicatorView.setVisibility(View.VISIBLE);
        }
        // Finds the entry whose running page total first exceeds the position. For entries of 1, 2
        // and 4 pages, position 2 falls in the second entry, so its indicator shows 2 pages with
        // page 1 selected and button 1 highlighted.
        int totalPages = 0;
        for (int i = 0; i < mPageDetails.size(); i++) {
            PageDetail currentPageDetail = mPageDetails.get(i);
            int preTotalPages = totalPages;
            totalPages += currentPageDetail.getTotalPages();
            if (position <= totalPages - 1) {
                mIndicatorView.setIndicator(currentPageDetail.getTotalPages(),
                        position - preTotalPages);
                mStickerEmojiBtnAdapter.setBtnSelected(i);
                mEmojiRecyclerView.scrollToPosition(i);
                // Landing on position 2 resets the stored local-GIF count if its flag is set. The
                // observer's type 10000 callback then clears the flag.
                if (position == 2) {
                    if (mLocalGifRedPoint) {
                        RedPointDataManager.getInstance().resetGifEmojiData(SnsApplication.getInstance());
                    }
                }
                break;
            }
        }
    }

    /**
     * Both loading helpers ignore calls made before the loading view exists.
     */
    protected void showLoading() {
        if (mChatLoadingView != null) {
            mChatLoadingView.showLoadingViewDelay();
        }
    }

    protected void hideLoading() {
        if (mChatLoadingView != null) {
            mChatLoadingView.dismissLoadingView();
        }
    }

    /**
     * Shared debounce for profile, photo and red-packet jumps. It is set true on a jump and reset
     * on the main thread 1500 ms later.
     */
    boolean isJumping = false;

    /**
     * Skipped entirely when the conversation's peer is special. This check uses joinIds, not
     * toUserId. Other users' profiles also set the analytics open way from the relation and
     * refresh that user's relation.
     */
    @Override
    public void onJumpProfile(boolean isSelf, String toUserId) {
        ChatUserBean bean = mUserDataManager.getUserDataFromCache(mConversationData.joinIds);
        if (!mUserDataManager.isSpecialUser(bean)) {
            //正常跳转profile页面
            if (!isJumping) {
                isJumping = true;
                ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
                    @Override
                    public void onWork() {
                        isJumping = false;
                    }
                }, 1500);
                if (isSelf) {
                    ActivityModel.toProfileActivity(this, Global.getUserId(), Global.getUserDetail().userName, "", SnsBiPages.ChatDialog);
                } else {
                    ChatUserBean userBean = mUserDataManager.getUserDataFromCache(toUserId);
                    ToProfileBIUtil.setOpenWay(UserRelation.isICare(mConversationData.relation) ? SnsBiPages.ChatMsgFriends.toString() : SnsBiPages.ChatMsgFans.toString());
                    ActivityModel.toProfileActivity(this, toUserId, userBean == null ? getString(R.string.newchat_default_username)
                            : userBean.userName, "", SnsBiPages.ChatDialog);

                    mDataModel.refreshUserAndRelation(Global.getUserId(), toUserId);
                }
            }
        }
    }


    /**
     * Opens the photo viewer on the adapter's image list at this message's index, starting from
     * the on-screen image bounds. The last argument is 1 when the native or original URL ends in
     * "gif" and 0 otherwise.
     */
    @Override
    public void onJumpPhoto(ChatMessageBean msg) {
        if (!isJumping) {
            isJumping = true;
            ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
                @Override
                public void onWork() {
                    isJumping = false;
                }
            }, 1500);
            ArrayList<ChatMessageBean> datas = mAdapterChat.getImgDataList();
            View itemView = mRecyclerView.findViewWithTag(msg);
            if (!TextUtils.isEmpty(msg.mediaBean.nativeUrl) && msg.mediaBean.nativeUrl.endsWith("gif")) {
                ActivityModel.toChatPhotoActivity(this, datas,
                        datas.indexOf(msg), PhotoImageInfoUtil.getImageInfo(mAdapterChat.getPicItemView(itemView), false), 1);
            } else if (!TextUtils.isEmpty(msg.mediaBean.originalUrl) && msg.mediaBean.originalUrl.endsWith("gif")) {
                ActivityModel.toChatPhotoActivity(this, datas,
                        datas.indexOf(msg), PhotoImageInfoUtil.getImageInfo(mAdapterChat.getPicItemView(itemView), false), 1);
            } else {
                ActivityModel.toChatPhotoActivity(this, datas,
                        datas.indexOf(msg), PhotoImageInfoUtil.getImageInfo(mAdapterChat.getPicItemView(itemView), false), 0);
            }
        }
    }

    /**
     * Takes the URL from an unknown message type, then the feed card, then the generic card, in
     * that order. With none found, an empty string reaches the browser.
     */
    @Override
    public void onJumpH5(ChatMessageBean msg) {
        String url = "";
        if (msg.isUnknownMsg() && !msg.getUnknownType().isString()&&!TextUtils.isEmpty(msg.getUnknownType().url)) {
            url = msg.getUnknownType().url;
        } else if (msg.feedBean != null&&!TextUtils.isEmpty(msg.feedBean.h5Url)) {
            url = msg.feedBean.h5Url;
            SnsBiAttentionListAgent.saveFeed2ChatCardClickEvent(msg.feedBean.h5Url, msg.feedBean.feedType);
        } else  if (msg.cardBean != null&&!TextUtils.isEmpty(msg.cardBean.h5Url)) {
            url = msg.cardBean.h5Url;
            if (msg.type == 5) {
                SnsBiGroupAgent.interaction_chat_group_invitation_card_click(mConversationData.joinIds);
            }
        }
        // For the in-app browser scheme, the JSON after the prefix is parsed and its url gets a
        // groupId or userId parameter before being encoded back. Parsing that yields null aborts
        // without navigating.
        if(url.startsWith("sns://browser/goto/")){
            String jsonStr = WebviewInsideUtil.getDefaultData("sns://browser/goto/", url);
            GoNewUrlDispatcher json = JsonUtils.getFromStr(GoNewUrlDispatcher.class, jsonStr);
            if (json == null) {
                LogUtils.w(TAG, "onJumpH5 json is null, url = " + url);
                return;
            }
            String webUrl = json.url;
            if (mConversationData.isGroupConversation()) {
                webUrl = UriUtils.addUrlValue(webUrl, "groupId", mConversationData.groupId);
            } else {
                webUrl = UriUtils.addUrlValue(webUrl, "userId", mConversationData.joinIds);
            }

            json.url = webUrl;
            String jsonStr1 = JsonUtils.objToStr(json);
            url = "sns://browser/goto/" + jsonStr1;
        }
        ActivityModel.toHUYOUBrowser(SnsApplication.getInstance(), url, SnsBiPages.ChatDialog);
    }


    /**
     * The resend dialog receives the message. Its right button removes the item and resends it
     * after a delay.
     */
    @Override
    public void onMsgResend(ChatMessageBean msg) {
        dismissDialogs();
        closeInputView();
        // 发送失败的消息
        mDialogResend.show(msg);
    }

    @Override
    public void onMsgDelete(ChatMessageBean msg) {
        dismissDialogs();
        closeInputView();
        mDialogDelete.show(msg);
    }

    @Override
    public void onMsgCancel(ChatMessageBean msg) {
        recallMessage(msg);
    }

    /**
     * The message text is placed on the clipboard as plain text.
     */
    @Override
    public void onMsgPaste(ChatMessageBean msg) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Acme Chat Input", msg.content);
        clipboard.setPrimaryClip(clip);

    }

    /**
     * The picker's choice returns in onActivityResult under REQUEST_CODE_FORWARD.
     */
    @Override
    public void onMsgForward(ChatMessageBean msg) {
        ActivityModel.toSendToActivity(this, 3013,
                mConversationData.isGroupConversation(), msg, REQUEST_CODE_FORWARD, UserRelation.isICare(mConversationData.relation));
    }

    /**
     * Without a local file the voice is downloaded first. For a playable file, tapping the playing
     * message stops it, an unread one starts a play list from the adapter, and a read one plays
     * alone.
     */
    @Override
    public void onMsgVoicePlay(ChatMessageBean msg) {
        if (msg.voiceBean != null) {
            if (TextUtils.isEmpty(msg.voiceBean.nativeUrl)) {
                // 语音文件不存在
                mDataModel.downloadVoice(msg, false);
            } else if (msg.voiceBean.isCanPlay(getApplicationContext())) {
                if (mVoiceModel.isPlayMsg(msg)) {
                    mVoiceModel.stopPlayAll();
                } else if (msg.voiceBean.isUnread) {
                    mVoiceModel.startPlayList(mAdapterChat.getVoiceDataList(msg));
                } else {
                    mVoiceModel.startPlay(msg);
                }
            }
        }
    }

    /**
     * Playback of the long-pressed message stops and the soft input closes before its menu shows.
     */
    @Override
    public void onLongLickMenuPop(ChatMessageBean msg) {
        if (mVoiceModel.isPlayMsg(msg)) {
            mVoiceModel.stopPlayAll();
        }
        mRootView.closeInputView();
    }

    @Override
    public void onVoiceReload(ChatMessageBean msg) {
        mDataModel.downloadVoice(msg, false);
        mAdapterChat.notifyDataSetChanged();
    }

    @Override
    public void onSystemMsgClick(ChatMessageBean msg) {
        dismissDialogs();
    }

    /**
     * Red packets with status 3 and taps inside the debounce window are ignored. Otherwise it
     * fetches the packet's details and routes from the server status.
     */
    @Override
    public void onRedPacketMsgClick(final ChatMessageBean msg) {
        if (msg != null && msg.mediaBean != null) {
            if (msg.status != 3 && !isJumping) {
                isJumping = true;
                ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
                    @Override
                    public void onWork() {
                        isJumping = false;
                    }
                }, 1500);

                dismissDialogs();
                showLoading();
                ApiRequest.getRedPacketDetail(msg.mediaBean.redPktId, new RequestCallBackListener<ApiBeans.RedPacketDetailBean>() {

                    @Override
                    public void onResponse(ApiBeans.RedPacketDetailBean response, String originalData) {
                        hideLoading();
                        // A response that arrives after the activity starts finishing is ignored
                        // once the loading view is hidden. The error path has no such check.
                        if (!isFinishing()) {
                            if (response.isOkForOtherTeamCode()) {

                                String status = response.data.status;
                                String userStatus = response.data.user_received_status;
                                // A user_received_status of "1" opens the detail screen and marks
                                // the message read.
                                if ("1".equals(userStatus)) {
                                    //该用户已经领过该红包了
                                    ActivityModel.toRedpacketDetailActivity(mActivity, msg.mediaBean.redPktId);
                                    mDataModel.updateRedPacketReadState(msg.mediaBean.mId, msg.id);
                                } else {
                                    // Otherwise status "3" and "2" map to open types 3 and 2, and
                                    // both mark the message read. Any other status maps to type 1
                                    // and leaves it unread. The group id is passed only when it is
                                    // non-empty.
                                    int type;
                                    if ("3".equals(status)) {
                                        //红包已领完
                                        type = 3;
                                        mDataModel.updateRedPacketReadState(msg.mediaBean.mId, msg.id);
                                    } else if ("2".equals(status)) {
                                        type = 2;
                                        mDataModel.updateRedPacketReadState(msg.mediaBean.mId, msg.id);
                                    } else {
                                        type = 1;
                                    }
                                    String groupId = null;
                                    if (StringUtils.isNotEmpty(response.data.group_id)) {
                                        groupId = response.data.group_id;
                                    }
                                    ActivityModel.toOpenRedPacketActivity(ChatMsgBaseActivity.this, type, groupId, msg);
                                }

                            } else {
                                ToastModel.showError(mActivity, response.msg);
                            }
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        hideLoading();
                        LogUtils.w(TAG, "onRedPacketMsgClick onErrorResponse");
                        ToastModel.showNetworkError(mActivity);
                    }
                });
            }
        } else {
            LogUtils.e(TAG, "onRedPacketMsgClick, msg is null");
        }
    }

    /**
     * Subclass hooks that this class calls: dialogs before any popup, recall, header and detail
     * refresh, and resend.
     */
    protected abstract void dismissDialogs();

    protected abstract void recallMessage(ChatMessageBean msg);

    protected abstract void refreshDetailInfo();

    protected abstract void refreshMainView(ChatConversationBean conversationNew);

    protected abstract void resendMessage(ChatMessageBean msg);

    /**
     * Left buttons do nothing on any dialog.
     */
    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {

    }

    /**
     * The right button acts on whichever dialog sent it. Delete removes the message and its
     * playback, bind-phone opens the bind screen, and resend removes the failed item at once and
     * calls resendMessage one second later.
     */
    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data) {
        if (dialog == mDialogDelete) {
            if (data != null && data instanceof ChatMessageBean) {
                ChatMessageBean msg = (ChatMessageBean) data;
                mDataModel.deleteMsg(msg);
                if (mVoiceModel.isPlayMsg(msg)) {
                    mVoiceModel.stopPlayAll();
                }
                mVoiceModel.removeMsgOnPlayList(msg);
            }
        } else if (dialog == mDialogBindPhone) {
            ActivityModel.toBindPhoneActivity(this);
        } else if (dialog == mDialogResend) {
            if (data != null && data instanceof ChatMessageBean) {
                final ChatMessageBean msg = (ChatMessageBean) data;
                if (mVoiceModel.isPlayMsg(msg)) {
                    mVoiceModel.stopPlayAll();
                }
                mVoiceModel.removeMsgOnPlayList(msg);
                mAdapterChat.removeItemShowAnim(msg);
                ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
                    @Override
                    public void onWork() {
                        resendMessage(msg);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Starting playback marks an unread voice as read in storage. Audio status 3 is set while
     * playing and 2 after it finishes or fails, and the row is redrawn each time.
     */
    @Override
    public void onPlayStarted(ChatMessageBean msg) {
        if (msg.voiceBean.isUnread) {
            mDataModel.updateUnReadVoice(msg.resId, msg.id);
        }
        msg.voiceBean.setAudioStatus(3);
        mAdapterChat.refreshItem(msg);
    }

    @Override
    public void onPlayFailed(ChatMessageBean msg, String err) {
        ToastModel.showRed(this, R.string.newchat_toast_error_voice_play);
        msg.voiceBean.setAudioStatus(2);
        mAdapterChat.refreshItem(msg);
    }

    @Override
    public void onPlayFinished(ChatMessageBean msg) {
        msg.voiceBean.setAudioStatus(2);
        mAdapterChat.refreshItem(msg);
    }

    @Override
    public void onRecordStarted(ChatMessageBean msg) {
    }

    @Override
    public void onRecordProgressUpdate(ChatMessageBean msg, int progress) {
        mLayoutVoice.updateTime(progress);
    }

    /**
     * Failed or canceled recordings delete the placeholder message created in
     * onChatVoiceMessageStartInput.
     */
    @Override
    public void onRecordFailed(ChatMessageBean msg, String err) {
        mDataModel.deleteMsg(msg);
    }

    /**
     * A finished recording resets the row's audio status and hands the message and its length to
     * the subclass's sendVoiceMessage.
     */
    @Override
    public void onRecordFinished(ChatMessageBean msg, String fileName, int voiceTime
            ) {
        msg.voiceBean.setAudioStatus(2);
        mAdapterChat.refreshItem(msg);
        sendVoiceMessage(msg, voiceTime);
    }

    @Override
    public void onRecordCanceled(ChatMessageBean msg, String fileName) {
        mDataModel.deleteMsg(msg);
    }

    @Override
    public void onRecordAmplitudeUpdate(ChatMessageBean msg, int amplitude) {
        mLayoutVoice.updateAmplitude(amplitude);
    }

    /**
     * A notice shows only while audio is playing and the mode differs from the last one shown.
     * mLastPlayMode changes only then, so modes changed while idle are not recorded.
     */
    @Override
    public void onAudioModeChange(int mode) {
        if (mLastPlayMode != mode && mVoiceModel.isPlaying()) {
            mLastPlayMode = mode;
            switch (mode) {
                case 1:
                    mPageNoticeBarVoice.showText(R.string.newchat_voice_tip_mode_headset);
                    break;
                case 2:
                    mPageNoticeBarVoice.showText(R.string.newchat_voice_tip_mode_speaker);
                    break;
                case 3:
                    mPageNoticeBarVoice.showText(R.string.newchat_voice_tip_mode_phone);
                    break;
            }
        }
    }

    /**
     * A placeholder voice message is created for a new file path before recording starts. The root
     * layout intercepts touches until finish or cancel clears the flag.
     */
    @Override
    public void onChatVoiceMessageStartInput() {
        String path = FileUtil.getVoiceName(Global.getUserId());
        ChatMessageBean msg = mDataModel.beforeSendVoiceMsg(Global.getUserId(), mConversationData, path);
        mVoiceModel.startRecord(path, msg);
        mRootViewTouch.setInterceptTouchFlag(true);
    }

    @Override
    public void onChatVoiceMessageFinishInput() {
        // false finishes the recording and true in the cancel handler discards it. The voice
        // manager then reports through onRecordFinished or onRecordCanceled.
        mVoiceModel.stopRecord(false);
        mRootViewTouch.setInterceptTouchFlag(false);
    }

    @Override
    public void onChatVoiceMessageCancelInput(int second) {
        mVoiceModel.stopRecord(true);
        mRootViewTouch.setInterceptTouchFlag(false);
    }

    /**
     * Code 22 is checked in onRequestPermissionsResult, which shows a dialog when audio stays
     * denied.
     */
    @Override
    public void onAskPermissions() {
        PermissionUtility.requestPermissions(this, 22, "android.permission.RECORD_AUDIO");
    }

    /**
     * 录音中屏蔽返回键，输入面板打开时返回键先关闭面板
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mLayoutVoice.isWorking()) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mInputMode != INPUT_MODE_NONE && mInputMode != INPUT_MODE_KEYBOARD) {
            refreshInputView(INPUT_MODE_NONE);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    /**
     * Gives the photo viewer the on-screen bounds of the image row tagged with this message.
     * Returns null when the list is gone, the item is null or the activity is destroyed.
     */
    @Override
    public PhotoImageView.ImageInfo onGetEndRect(ChatMessageBean item) {
        PhotoImageView.ImageInfo imageInfoChat;

        if (mRecyclerView != null && item != null && !isDestroyed) {
            View itemView = mRecyclerView.findViewWithTag(item);
            imageInfoChat = PhotoImageInfoUtil.getImageInfoChat(mAdapterChat.getPicItemView(itemView), 0);
        } else {
            imageInfoChat = null;
        }
        return imageInfoChat;

    }

    @Override
    public void onChatIceLineViewCancel() {
        mIceFeed = null;
    }

    @Override
    public void onTouchDown() {

    }

    /**
     * A sticker id starting with "0" is cut to its second character, so "07" becomes "7" and "012"
     * becomes "1", before the subclass sends it.
     */
    @Override
    public void onStickerClicked(StickerBean mStickerBean) {
        if (mStickerBean != null) {
            if (mStickerBean.stickerId.startsWith("0")) {
                mStickerBean.stickerId = mStickerBean.stickerId.substring(1, 2);
            }
            sendStickerMessage(mStickerBean);
        }
    }

    /**
     * Sending hooks called from the sticker, voice, red-packet, album, camera and send-button
     * flows. saveDraftInfo runs from finish.
     */
    protected abstract void sendStickerMessage(StickerBean mStickerBean);

    protected abstract void sendVoiceMessage(ChatMessageBean msg, int voiceTime);

    protected abstract void sendRedPacket(ChatMediaBean bean);

    protected abstract void sendImageFromAlbum(LocalPhotoBean item, boolean isOriginal);

    protected abstract void sendImageFromTakePhoto();

    protected abstract void sendMessages(String content);

    protected abstract void saveDraftInfo();

    /**
     * Slides the input bar up from 780 pixels below its resting place to its resting place.
     */
    public void openGifKeyboardAnimation() {
        ObjectAnimator anim = ObjectAnimator.ofFloat(keyboardView, "translationY", 780,
                0);
        anim.setInterpolator(interpolator);
        anim.setDuration(duration);
        anim.start();
    }

    /**
     * Slides the input bar 780 pixels down. A zero-length second animation then snaps it back,
     * hiding the emoji panel and input buttons when it starts and showing the emoji and mic
     * buttons when it ends.
     */
    public void closeGifKeyboardAnimation() {
        AnimatorSet animSet = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(keyboardView,
                "translationY", 0, 780).setDuration(duration);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(keyboardView,
                "translationY", 0, 0).setDuration(0);
        anim2.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mLayoutEmoji.setVisibility(View.GONE);
                mBtnEmoji.setVisibility(View.GONE);
                mBtnKeyBoardRight.setVisibility(View.GONE);
                mBtnKeyBoardLeft.setVisibility(View.GONE);
                mBtnMic.setVisibility(View.GONE);
                mLayoutVoice.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mBtnEmoji.setVisibility(View.VISIBLE);
                mBtnMic.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        // play(anim1).before(anim2) makes the snap-back run only after the slide-down finishes.
        animSet.play(anim1).before(anim2);
        animSet.start();
    }

    /**
     * Reloads both the friends and the fans conversation lists. Handlers for tags 2002 and 3001
     * call it.
     */
    private void loadConversationData() {
        mConversationDataModel.loadConversationFriends();
        mConversationDataModel.loadConversationFans();
    }

    @Override
    protected void updatePage() {
        super.updatePage();
        // Chooses the analytics page from the relation, as friends when the user follows the peer
        // and as fans otherwise. mConversationData must be non-null here.
        Global.mixPanelPage = UserRelation.isICare(mConversationData.relation) ? SnsBiPages.ChatMsgFriends : SnsBiPages.ChatMsgFans;
    }

    /**
     * Callback from the red-point Observable registered in registerEvent. Value type 10000 clears
     * the local-GIF flag and redraws tab 1, 10001 hides the sticker badge and 10002 hides the
     * emoji badge.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data instanceof RedPointCallBackModel) {
            RedPointCallBackModel callbackData = (RedPointCallBackModel) data;
            int valueType = callbackData.valueType;
            //db清除未读数
            switch (valueType) {
                case 10000:
                    mLocalGifRedPoint = false;
                    mStickerEmojiBtnAdapter.notifyItemChanged(1);
                    break;
                case 10001:
                    mRedPointSticker.setVisibility(View.GONE);

                    break;
                case 10002:
                    mRedPointEmoji.setVisibility(View.GONE);
                    break;

            }
        }

    }
}
