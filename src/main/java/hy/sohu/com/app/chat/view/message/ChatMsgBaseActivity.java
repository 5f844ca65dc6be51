/*
 * Runs the chat screen shared by one-to-one and group conversations: it builds the message list,
 * the input bar and the voice-record panel, fills the list from ChatViewModel LiveData, and routes
 * bus events (send results, picked media, new messages, status changes, voice playback) into
 * ChatListAdapter. The viewModel is only created in initData, so initData has to run before
 * initIntentData, setListener or any handler that calls getViewModel. New messages that arrive
 * before the first list fill are buffered in pendingMessages, and updateMessages replays them
 * through flushPendingMessages, which also switches fullRefresh on. The input bar is a small state
 * machine driven by switchInputMode and the inputMode field. Voice recording is split between the
 * touch listener on voiceView and dispatchTouchEvent, which share recordState and touchUp, while
 * ChatVoiceManager reports progress back through voiceRecordListener.
 */
package hy.sohu.com.app.chat.view.message;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import unnamed.ChatBaseActivity;
import hy.sohu.com.app.chat.view.message.adapter.ChatListAdapter;
import hy.sohu.com.app.chat.view.message.adapter.MoreOptionAdapter;
import hy.sohu.com.app.chat.view.widgets.ChatCountPopView;
import hy.sohu.com.app.chat.view.widgets.ChatOldCountPopView;
import hy.sohu.com.app.chat.view.widgets.ChatVoiceOperationView;
import hy.sohu.com.app.chat.viewmodel.ChatViewModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.ugc.face.HyFacePanel;
import hy.sohu.com.app.ugc.photo.take.view.TakePhotoProxy;
import hy.sohu.com.app.ugc.photo.wall.view.PhotoWall;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.widgets.ChatRedPointView;
import hy.sohu.com.ui_lib.widgets.HyKeyboardResizeLayout;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActionParams;
import unnamed.AdapterRefreshEvent;
import unnamed.AsyncTask;
import unnamed.BitmapUtil;
import unnamed.ChatCleaner;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import unnamed.ChatSessionTracker;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.CircleRouter;
import unnamed.ClickGuard;
import unnamed.ClickListenerWrapper;
import unnamed.CollectionUtil;
import unnamed.CollectionUtils2;
import unnamed.ConversationHelper;
import unnamed.ConversationUtils;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ExtraData;
import unnamed.FileUtils;
import unnamed.GlideUrlFactory;
import unnamed.Logger2;
import unnamed.MediaSelectEvent;
import unnamed.MediaType2;
import unnamed.MediaUploader;
import unnamed.MsgSendStatusEvent;
import unnamed.MsgUpdatedEvent;
import unnamed.NetworkReceiver;
import unnamed.NewMessagesEvent;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.PermissionUtils;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import unnamed.PlayVoiceEvent;
import unnamed.ReasonToggleHolder;
import unnamed.Refs;
import unnamed.StringUtil2;
import unnamed.RouterUtils;
import unnamed.RxUtils;
import unnamed.SendMsgResultEvent;
import unnamed.SessionResetEvent;
import unnamed.ShareCallback;
import unnamed.ShareDialog;
import unnamed.ShareItemBuilder;
import unnamed.SimpleTextWatcher;
import unnamed.StringIndexUtils;
import unnamed.TextViewUtils;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.ToastUtil;
import unnamed.UserManager2;
import unnamed.VisibilityChangedListener;
import unnamed.VoiceCallback;
import unnamed.ChatVoiceManager;

/**
 * 单聊群聊基类
 */
public abstract class ChatMsgBaseActivity extends ChatBaseActivity
        implements ChatListAdapter.MessageActionListener {

    /**
     * Title bar; initViews shows its first right-hand icon, and setupRecyclerAndInput wires back
     * navigation for the two concrete chat subclasses.
     */
    public HyNavigation navigation;
    public ChatCountPopView newMsgWindow;
    public ChatOldCountPopView oldMsgWindow;
    public ChatVoiceOperationView recordLayout;
    /**
     * Unread count taken from the launching intent in initIntentData; updateMessages uses it on
     * the first fill to show the old-message pill with this number.
     */
    public int unreadCount;
    /**
     * Holds one of the RECORD_STATE_* values below; some code paths assign a literal 0, which is
     * the same as RECORD_STATE_IDLE.
     */
    public int recordState;
    /**
     * Not recording; the input bar is visible and the record panel is hidden.
     */
    public static final int RECORD_STATE_IDLE = 0;
    /**
     * Finger is held on the voice button and the gesture still counts as a recording to keep.
     */
    public static final int RECORD_STATE_RECORDING = 1;
    /**
     * Finger has moved into the cancel zone tracked by dispatchTouchEvent; lifting the finger now
     * discards the clip.
     */
    public static final int RECORD_STATE_CANCEL = 2;
    public ChatRedPointView emojiRedPoint;
    @Nullable
    public VoiceCallback voiceRecordListener;

    public HyRecyclerView recyclerView;
    public RecyclerView moreGridView;

    public TextView sendView;
    public ImageView moreView;
    public TextView voiceView;
    public View inputLayout;
    public RelativeLayout shelter;
    public View emojiView;
    public View micView;
    public TextView recordTimeView;
    /**
     * Shared by the scroll listener, updateMessages and onNewMessages to read visible positions.
     */
    public HyLinearLayoutManager linearLayoutManager;
    public ChatListAdapter chatListAdapter;
    /**
     * Guards against overlapping history requests: onLoadMore returns early while this is true,
     * and updateMessages clears it once a page has been applied.
     */
    public boolean loadingMore;
    public HyKeyboardResizeLayout rootView;
    public HyFacePanel emojiPanel;
    public HyAtFaceEditText inputEditText;
    public ChatViewModel viewModel;
    /**
     * Input bar modes passed to switchInputMode: default collapses every panel, keyboard shows the
     * soft input, emoji shows the face panel, more shows the option grid, and voice swaps the text
     * field for the hold-to-talk button.
     */
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_KEYBOARD = 1;
    public static final int MODE_EMOJI = 2;
    public static final int MODE_MORE = 3;
    public static final int MODE_VOICE = 4;
    /**
     * Current MODE_* value; switchInputMode writes it after changing the views, and the toggle
     * buttons and onBackPressed read it.
     */
    public int inputMode;
    @Nullable
    public ActionParams refreshCallback;
    @Nullable
    public VoiceOperationDialog voiceDialog;
    /**
     * Only read and written through its getter and setter here.
     */
    public boolean sendPending;
    @NotNull
    public ArrayList<Integer> moreOptionTexts = new ArrayList<>();
    @NotNull
    public ArrayList<Integer> moreOptionIcons = new ArrayList<>();
    @Nullable
    public VelocityTracker velocityTracker = VelocityTracker.obtain();
    public boolean touchUp = true;// 手指是否已抬起，用于区分点击与长按录音
    @Nullable
    public NetworkReceiver networkReceiver;
    /**
     * Volatile because the permission check callbacks may run off the main thread;
     * permissionRequesting keeps a second check from starting while one is in flight.
     */
    public volatile boolean permissionRequesting;
    /**
     * Result of the last RECORD_AUDIO check; recording starts only when it is true, otherwise a
     * touch on voiceView asks for the permission.
     */
    public volatile boolean audioPermissionGranted;
    /**
     * False until flushPendingMessages runs after the first list fill; while false, onNewMessages
     * buffers events into pendingMessages instead of touching the adapter.
     */
    public boolean fullRefresh;
    @NotNull
    public Map<String, List<ChatMsgBean>> pendingMessages = new LinkedHashMap<>();
    @Nullable
    public ChatMsgBean currentMessage;
    /**
     * Last audio route reported while playing, compared in onAudioModeChanged so a toast appears
     * only when the route changes; -1 means nothing is playing.
     */
    public int lastRecordState = -1;

    /**
     * Recording stops on its own at 60 seconds, and the countdown hint starts once ten or fewer
     * seconds are left, so from 50 seconds on.
     */
    public static final int MAX_RECORD_SECONDS = 60;
    /**
     * A touch on the voice button must last this many milliseconds before recording starts, so a
     * quick tap never opens the record panel.
     */
    public static final long RECORD_START_DELAY = 100L;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fullRefresh = false;
        unreadCount = 0;
    }

    @Override
    public void initViews() {
        rootView = (HyKeyboardResizeLayout) findViewById(R.id.root_view);
        recyclerView = (HyRecyclerView) findViewById(R.id.hyrecyclerview_chat);
        navigation = (HyNavigation) findViewById(R.id.hynavigation_chat);
        navigation.setImageRight1Visibility(View.VISIBLE);
        navigation.setImageRight1Bitmap(BitmapUtil.getIconBitmap(R.string.ic_gdheng_1, 20, R.color.Blk_4));

        newMsgWindow = (ChatCountPopView) findViewById(R.id.new_msg_window);
        oldMsgWindow = (ChatOldCountPopView) findViewById(R.id.old_msg_window);
        recordLayout = (ChatVoiceOperationView) findViewById(R.id.layout_record);
        inputLayout = findViewById(R.id.layout_input);
        shelter = (RelativeLayout) findViewById(R.id.shelter);
        // These lookups go through getInputLayout, so inputLayout has to be assigned before them.
        emojiPanel = (HyFacePanel) getInputLayout().findViewById(R.id.emoji_input);
        inputEditText = getInputLayout().findViewById(R.id.et_input);
        emojiRedPoint = getInputLayout().findViewById(R.id.red_point_emoji);
        moreGridView = getInputLayout().findViewById(R.id.gridview_more);
        //需要设置字体的View
        sendView = (TextView) getInputLayout().findViewById(R.id.tv_send);
        TextViewUtils.applyFont(sendView);
        TextViewUtils.applyFont(inputEditText);
        TextViewUtils.applyFont(emojiPanel);
        moreView = getInputLayout().findViewById(R.id.more_view);
        moreView.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_tianjia_2, 30, R.color.Blk_5));
        emojiView = getInputLayout().findViewById(R.id.emoji_view);
        micView = getInputLayout().findViewById(R.id.mic_view);
        voiceView = getInputLayout().findViewById(R.id.tv_voice);
        // Looked up inside the record panel, so recordLayout must already be assigned.
        recordTimeView = (TextView) getRecordLayout().findViewById(R.id.tv_record_time);
        linearLayoutManager = new HyLinearLayoutManager(this);
        // Built through an overridable factory so subclasses can supply their own adapter.
        chatListAdapter = createChatListAdapter();
        recyclerView.setLoadEnable(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(chatListAdapter);
        recyclerView.setPlaceHolderEnabled(false);
        recyclerView.setHeaderViewColor(getResources().getColor(R.color.transparent));

        emojiPanel.setMLongClickEnable(true);
        emojiPanel.setEditText(inputEditText);
        // Focus alone does not raise the soft keyboard; the keyboard is opened only by
        // switchInputMode(MODE_KEYBOARD), which the edit text's touch listener triggers.
        inputEditText.setShowSoftInputOnFocus(false);

        voiceDialog = new VoiceOperationDialog(this);//录音提示dialog

        // Only the two concrete chat subclasses get the red-dot styling; any other subclass keeps
        // the layout defaults.
        if (this instanceof GroupChatMsgActivity
                || this instanceof SingleChatMsgActivity) {
            getEmojiRedPoint().setmEmptyMode(1);
            getEmojiRedPoint().setShowCountTimeline(0);
            RelativeLayout.LayoutParams lp =
                    (RelativeLayout.LayoutParams) getEmojiRedPoint().getLayoutParams();
            lp.topMargin = 0;
            lp.rightMargin = 0;
            getEmojiRedPoint().setLayoutParams(lp);
            // The dot stays hidden once the emoji panel reports it as checked; opening the emoji
            // panel also hides it in setupRecyclerAndInput.
            if (emojiPanel.isRedPointChecked()) {
                getEmojiRedPoint().setVisibility(View.GONE);
            } else {
                getEmojiRedPoint().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initData() {
        GlideUrlFactory.INSTANCE.prepare();
        viewModel = ViewModelProviders.of(this).get(ChatViewModel.class);
        // Must fill the option lists before the adapter and grid are built, since the grid's span
        // count comes from the icon list size.
        loadMoreOptionData();

        MoreOptionAdapter moreOptionAdapter = new MoreOptionAdapter(this, moreOptionIcons, moreOptionTexts);
        // The switch compares the clicked view's id with string resource ids, so a case fires only
        // for item views whose id was set to that value; any other id is ignored.
        moreOptionAdapter.setOnItemClickListener(v -> {
            switch (v.getId()) {
                case R.string.chat_more_option_select: {
                    openPhotoPicker();
                    break;
                }
                case R.string.chat_more_option_take_photo: {
                    // Opens the camera flow with type 0; its result is not handled in this
                    // listener.
                    TakePhotoProxy.Companion.with((FragmentActivity) context)
                            .setType(0)
                            .start();
                    break;
                }
                default:
                    break;
            }
        });
        // One column per option puts every option in a single row; an empty icon array would give
        // a span count of zero, which GridLayoutManager rejects.
        moreGridView.setLayoutManager(new GridLayoutManager(this, moreOptionIcons.size()));
        moreGridView.setAdapter(moreOptionAdapter);
    }

    /**
     * Opens the gallery limited to photos (GIFs allowed), with multi-select up to four items,
     * preview and original-quality toggle, the confirm button labelled with the send string, and
     * results passed to MediaPickCallback.
     */
    public final void openPhotoPicker() {
        PhotoWall.with(this)
                .mediaType(MediaType2.PHOTO)
                .showCamera(false)
                .confirmText(getString(R.string.chat_nav_send))
                .cropEnabled(false)
                .originalEnabled(true)
                .previewEnabled(true)
                .gifEnabled(true)
                .multiSelect(true)
                .maxCount(4)
                .showBottomBar(true)
                .callback(new MediaPickCallback())
                .start();
    }

    /**
     * Intent extra key for the unread count read in initIntentData.
     */
    public static final String UNREAD_COUNT_KEY = "unread_count";
    public static final String LAST_SEE_FEED_KEY = "last_see_feed";

    /**
     * Exposes the intent key constants through instance getters, reached via the shared KEYS
     * instance.
     */
    public static final class ChatMsgKeys {
        @NotNull
        public final String getLastSeeFeedKey() {
            return LAST_SEE_FEED_KEY;
        }

        @NotNull
        public final String getUnreadCountKey() {
            return UNREAD_COUNT_KEY;
        }
    }

    /**
     * key值列表
     */
    @NotNull
    public static final ChatMsgKeys KEYS = new ChatMsgKeys();

    @Override
    public void initIntentData() {
        unreadCount = getIntent().getIntExtra(UNREAD_COUNT_KEY, 0);
        getViewModel().setUnreadCount(unreadCount);
    }

    /**
     * Rebuilds the two option lists from paired typed arrays, clearing them first so repeated
     * calls do not duplicate entries.
     */
    public final void loadMoreOptionData() {
        TypedArray iconArray = context.getResources()
                .obtainTypedArray(R.array.chat_msg_more_option_icons);
        TypedArray textArray = context.getResources()
                .obtainTypedArray(R.array.chat_msg_more_text_array);
        moreOptionIcons.clear();
        moreOptionTexts.clear();

        // The loop is bounded by the icon array, so the text array needs at least as many entries
        // for each index to have a label.
        int len = iconArray.length();
        for (int i = 0; i < len; i++) {
            moreOptionIcons.add(iconArray.getResourceId(i, 0));
            moreOptionTexts.add(textArray.getResourceId(i, 0));
        }
        // Typed arrays are recycled once their ids have been copied into the lists.
        iconArray.recycle();
        textArray.recycle();
    }

    @Override
    public void setListener() {
        setupRecyclerAndInput();
        registerVisibilityListener(new VisibilityChangedListener() {
            @Override
            public void onVisibilityChanged(boolean visibility) {
                if (visibility) {
                    // Each time the screen becomes visible again the list jumps to the newest
                    // message.
                    scrollToBottom();
                }
            }
        });

        LiveData<List<ChatMsgBean>> messageList = getViewModel().getMessageList();
        // Every emission goes to updateMessages, which handles both the first fill and pages of
        // older history.
        messageList.observe(this, this::updateMessages);

        //发送消息结果
        LiveDataBus.INSTANCE.with(SendMsgResultEvent.class).observe(this, event -> {
            // Type -1 adds the message locally, 0 reports a failure, 1 and 2 both update the sent
            // message, and any other type is ignored.
            switch (event.getType()) {
                case -1:
                    Logger2.debug("chao", "SendMsgResultEvent LOCAL");
                    onSendLocal(event.getMessage());
                    break;

                case 0:
                    Logger2.debug("chao", "SendMsgResultEvent FAILED");
                    onSendFailed(event.getMessage(), event.getErrorCode(), event.getErrorMsg());
                    break;

                case 1:
                case 2:
                    Logger2.debug("chao", "SendMsgResultEvent SUCESS");
                    onSendSuccess(event.getLocalMsgId(), event.getMessage());
                    break;

                default:
                    break;
            }
        });

        //相册选择结果
        LiveDataBus.INSTANCE.with(MediaSelectEvent.class).observe(this, event -> {
            Logger2.debug("zf___", "event = " + event.getType());
            // Only type 4 events with a picture list and a tag equal to this activity's toString
            // are handled, so another open chat screen ignores pickers it did not start.
            if (event.getType() == 4
                    && event.getPicList() != null
                    && Objects.equals(event.getTag(), toString())) {
                // When the view model asks for an upload, the whole event goes to MediaUploader
                // with an UploadResultCallback; otherwise each picked file is sent one by one
                // here.
                if (getViewModel() != null && getViewModel().isUploadRequired()) { //发送图片
                    MediaUploader.upload(MediaUploader.INSTANCE, getViewModel().getConversation(),
                            getViewModel().getConversationId(), new UploadResultCallback(this, event),
                            0, 0, null, null, 120, null);
                } else if (event.getPicList() != null) {
                    List<MediaFileBean> list = event.getPicList();
                    if (list.size() > 0) {
                        List<MediaFileBean> list2 = event.getPicList();
                        for (MediaFileBean picInfo2 : list2) {
                            // The file content check overrides the mime type, so a GIF is still
                            // routed as an original even if the picker labelled it otherwise.
                            if (FileUtils.isGifFile(picInfo2.getAbsolutePath())) {
                                picInfo2.setMimeType("gif");
                            }
                            // GIFs and files marked for original quality go through
                            // sendOriginalPic; every other photo goes through sendTakePhoto.
                            if (picInfo2.isGif() || picInfo2.isShowOriginalPhoto()) {
                                sendOriginalPic(picInfo2, null);
                            } else {
                                sendTakePhoto(picInfo2, null);
                            }
                        }
                    }
                }
            }
        });
    }

    public abstract void sendOriginalPic(@NotNull MediaFileBean picInfo,
                                         @Nullable ChatMsgBean chatMessage);

    /**
     * Installs list, input-bar and recording listeners and creates voiceRecordListener at the end,
     * so nothing can attach a non-null voice listener before this method runs.
     */
    public void setupRecyclerAndInput() {
        if (this instanceof GroupChatMsgActivity
                || this instanceof SingleChatMsgActivity) {
            if (getNavigation() != null) {
                getNavigation().setDefaultGoBackClickListener(this);

            }
            if (getNavigation() != null) {
                // The right-hand icon gets a click wrapper with an empty action.
                getNavigation().setImageRight1ClickListener(
                        new ClickListenerWrapper(v -> {
                        }));
            }
        }
        recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onLoadMore() {
                // Drops the request while a previous page is still loading; updateMessages clears
                // the flag.
                if (isLoadingMore()) {
                    return;
                }
                setLoadingMore(true);
                // before is the send time of the oldest shown message, or -1 for an empty list; if
                // the first item has type -1 the second item is used, for example [type -1,
                // sendTime 1000, ...] gives before = 1000.
                long before = -1;
                if (getChatListAdapter().getDataList() != null && !getChatListAdapter().getDataList().isEmpty()) {
                    if (CollectionUtil.first(getChatListAdapter().getDataList()).type == -1) {
                        before = getChatListAdapter().getDataList().get(1).sendTime;
                    } else {
                        before = CollectionUtil.first(getChatListAdapter().getDataList()).sendTime;
                    }
                }
                getViewModel().loadMore(before);
            }

            @Override
            public void onLoadStateChanged(int state) {
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Hides the new-message pill once the last item is on screen: first visible 20
                // plus 10 children equals an item count of 30, so the pill closes and its count
                // resets.
                if (getNewMsgWindow().isShowing()) {
                    int wholeVisible =
                            linearLayoutManager.findFirstVisibleItemPosition()
                                    + linearLayoutManager.getChildCount();
                    if (wholeVisible == linearLayoutManager.getItemCount()) {
                        getNewMsgWindow().setCount(0);
                        getNewMsgWindow().setVisibility(View.GONE);
                    }
                }

                // The old-message pill's count resets when the first unread message reaches the
                // top visible position, but the pill itself stays until clicked.
                if (getOldMsgWindow().isShowing()) {
                    int unreadView = getChatListAdapter().getUnreadPosition();
                    if (unreadView == linearLayoutManager.findFirstVisibleItemPosition()) {
                        getOldMsgWindow().setCount(0);
                    }
                }
            }
        });


        // Touching the list collapses the keyboard and panels unless the voice bar is showing;
        // returning false lets the list still scroll.
        recyclerView.setOnTouchListener((view, motionEvent) -> {
            Integer action = motionEvent != null ? Integer.valueOf(motionEvent.getAction()) : null;
            if (action != null && action == MotionEvent.ACTION_DOWN) {
                if (inputMode != MODE_VOICE) {
                    switchInputMode(MODE_DEFAULT);
                }
            }
            return false;
        });

        chatListAdapter.setActionListener(this);
        oldMsgWindow.setOnClickListener(v -> {
            // Jumps to the adapter's unread position, then hides and resets the pill.
            recyclerView.scrollToPosition(chatListAdapter.getUnreadPosition());
            // 更新 UI
            getOldMsgWindow().setVisibility(View.GONE);
            getOldMsgWindow().setCount(0);
        });
        newMsgWindow.setOnClickListener(v -> {
            scrollToBottom();
            getNewMsgWindow().setVisibility(View.GONE);
            getNewMsgWindow().setCount(0);
        });

        // An empty field is ignored silently; input that StringIndexUtils.trim reduces to nothing
        // shows a toast and clears the field.
        sendView.setOnClickListener(v -> {
            String input = String.valueOf(getInputEditText().getText());
            if (TextUtils.isEmpty(input)) {
                return;
            }

            String trimmedInput =
                    StringIndexUtils.trim(input).toString();
            if (trimmedInput.length() == 0) {
                ToastUtil.showText(context, "请输入发送内容");
                getInputEditText().setText("");
                return;
            }

            // After sending, any non-empty draft on the conversation is dropped both in memory
            // and, on the IO executor, in storage, so the draft does not come back.
            sendTextMsg(trimmedInput);
            getInputEditText().setText("");
            ChatConversationBean conversation = getViewModel().getConversation();
            if ((conversation != null ? conversation.draft : null) != null) {
                ChatConversationBean conversation1 = getViewModel().getConversation();
                String content = conversation1 != null && conversation1.draft != null ? conversation1.draft.content : null;
                if (!TextUtils.isEmpty(content)) {
                    ChatConversationBean conversation2 = getViewModel().getConversation();
                    if (conversation2 != null) {
                        conversation2.draft = null;
                    }

                    HyApp.getAppExecutors().io().execute(() -> {
                        ConversationHelper.clearDraft(getViewModel().getConversationId());
                    });
                }
            }
        });
        moreView.setOnClickListener(v -> {
            // Each toggle opens its own panel and, when that panel is already open, returns to the
            // keyboard.
            if (inputMode != MODE_MORE) {
                switchInputMode(MODE_MORE);
            } else {
                switchInputMode(MODE_KEYBOARD);
            }
        });
        emojiView.setOnClickListener(v -> {
            if (inputMode != MODE_EMOJI) {
                switchInputMode(MODE_EMOJI);
                // Opening the emoji panel also hides its red dot.
                getEmojiRedPoint().setVisibility(View.GONE);
            } else {
                switchInputMode(MODE_KEYBOARD);
            }
        });

        micView.setOnClickListener(v -> {
            if (inputMode != MODE_VOICE) {
                switchInputMode(MODE_VOICE);
            } else {
                switchInputMode(MODE_KEYBOARD);
            }
        });

        // With text present the send button replaces the "+" button; when the field is empty the
        // "+" button returns.
        inputEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                int i = 0;
                if (s != null) {
                    i = s.length();
                }
                if (i > 0) {
                    getSendView().setVisibility(View.VISIBLE); //有输入内容，显示发送按钮
                    getMoreView().setVisibility(View.INVISIBLE); //+号隐藏
                } else {
                    getSendView().setVisibility(View.INVISIBLE);
                    getMoreView().setVisibility(View.VISIBLE); //+号显示
                }
            }
        });
        // Needed because focus does not open the keyboard here; returning false keeps the normal
        // cursor handling.
        inputEditText.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                switchInputMode(MODE_KEYBOARD);
            }
            return false;
        });

        // On touch-down the listener is attached and touchUp cleared; with permission, recording
        // starts only if the finger is still down 100 ms later, since dispatchTouchEvent sets
        // touchUp on lift.
        voiceView.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                ChatVoiceManager.getInstance().attachListener(voiceRecordListener);
                touchUp = false;
                if (audioPermissionGranted) {
                    Handler handler = new Handler();
                    // The Handler is created on the thread handling the touch, so the delayed
                    // start runs on that same looper.
                    handler.postDelayed(() -> {
                        if (!touchUp) {
                            recordState = RECORD_STATE_RECORDING;

                            if (voiceDialog != null) {
                                voiceDialog.show();
                            }
                            if (voiceDialog != null) {
                                voiceDialog.showRecording();
                            }
                            getRecordLayout().showRecordPanel(new RecordStartAnimationListener(this));
                        }
                    }, RECORD_START_DELAY);
                    return false;
                }
                // Without the audio permission the touch asks for it instead of recording.
                ensureAudioPermission2();
            }
            return false;
        });
        // Single callback for both recording and playback reported by ChatVoiceManager.
        voiceRecordListener = new VoiceCallback() {
            @Override
            public void onRecordStarted() {
                Logger2.debug("bigcatduan", "onRecordStarted");
            }

            @Override
            public void onRecordFailed(@Nullable String message) {
                Logger2.debug("bigcatduan", "onRecordFailed: " + message);
            }

            @Override
            public void onRecordFinished(@Nullable String mp3Path, int duration) {
                Logger2.debug("bigcatduan", "onRecordFinished: voicetime: " + duration);
                // A zero duration is raised to 1 so a very short clip is still sent with a
                // positive length.
                if (duration == 0) {
                    duration = 1;
                }
                // Single chats send through the static helper, group chats through the view model;
                // a null path sends nothing, as does any other subclass.
                if (ChatMsgBaseActivity.this instanceof SingleChatMsgActivity) {
                    if (mp3Path != null) {
                        ChatViewModel.sendSingleVoice(getViewModel(), mp3Path, duration, null, 4, null);
                    }
                } else if (ChatMsgBaseActivity.this instanceof GroupChatMsgActivity) {
                    if (mp3Path != null) {
                        getViewModel().sendGroupVoice(mp3Path, duration);
                    }
                }
            }

            @Override
            public void onPlayProgress(@NotNull ChatMsgBean message,
                                           @Nullable String errorMsg) {
                // Redraws the row of the message being played so its progress shows.
                int index = indexOfMessage(message);
                getChatListAdapter().notifyItemChanged(index);
            }

            @Override
            public void onRecordCanceled(@Nullable String message) {
                Logger2.debug("bigcatduan", "onRecordCanceled");
            }

            @Override
            public void onRecordAmplitudeUpdate(int amplitude) {
            }

            @Override
            public void onRecordProgressUpdate(int duration) {
                Logger2.debug("bigcatduan", "onRecordProgressUpdate: " + duration);
                // Shows the elapsed seconds; at 52 seconds timeLeft is 8, so while still recording
                // the dialog counts down from 8.
                getRecordTimeView().setText(duration + "s");
                int timeLeft = MAX_RECORD_SECONDS - duration;
                if (timeLeft <= 10 &&
                        recordState == RECORD_STATE_RECORDING) {
                    if (voiceDialog != null) {
                        voiceDialog.showCountdown(timeLeft);
                    }
                }
                // At the limit the panel finishes the clip itself, then after one second the panel
                // is hidden, the input bar restored and the dialog dismissed.
                if (duration >= MAX_RECORD_SECONDS) {
                    if (voiceDialog != null) {
                        voiceDialog.showMaxDuration();
                    }
                    getRecordLayout().finishOnMaxDuration();
                    Handler handler = new Handler();
                    handler.postDelayed(() -> {
                        recordState = 0;
                        getRecordLayout().hideRecordPanel(new ChatVoiceOperationView.AnimationEndListener() {
                            @Override
                            public void onAnimationEnd() {
                                getInputLayout().setVisibility(View.VISIBLE);
                                getRecordLayout().setVisibility(View.GONE);
                                if (voiceDialog != null) {
                                    voiceDialog.dismiss();
                                }
                            }
                        });
                        if (voiceDialog != null) {
                            voiceDialog.dismiss();
                        }
                    }, 1000);
                }
            }

            @Override
            public void onPlayStart(@NotNull ChatMsgBean message) {
                int index = indexOfMessage(message);
                getChatListAdapter().notifyItemChanged(index);
            }

            @Override
            public void onPlayStop(@NotNull ChatMsgBean message) {
                int index = indexOfMessage(message);
                getChatListAdapter().notifyItemChanged(index);
                // The route toast is shown only when audio is audible and the stopped message is
                // the one the user tapped; clearing currentMessage keeps it from repeating.
                if (ChatVoiceManager.getInstance().getStreamVolume() != 0 && getCurrentMessage() != null) {
                    ChatMsgBean msg = getCurrentMessage();
                    if (Objects.equals(message.msgId, msg != null ? msg.msgId : null)) {
                        lastRecordState = ChatVoiceManager.getInstance().getAudioRoute();
                        showVoiceModeToast(ChatVoiceManager.getInstance().getAudioRoute());
                        setCurrentMessage(null);
                    }
                }
            }

            @Override
            public void onAudioModeChanged(int newState) {
                // While playing, route 3 shows the shelter overlay and any other route hides it; a
                // toast appears only when the route differs from the last one seen.
                if (ChatVoiceManager.getInstance().isPlaying()) {
                    if (newState == 3) {
                        getShelter().setVisibility(View.VISIBLE);
                    } else {
                        getShelter().setVisibility(View.GONE);
                    }
                    if (lastRecordState != newState) {
                        showVoiceModeToast(newState);
                        setCurrentMessage(null);
                    }
                    lastRecordState = newState;
                } else {
                    // When nothing is playing the remembered route is reset so the next playback
                    // starts fresh.
                    lastRecordState = -1;
                    getShelter().setVisibility(View.GONE);
                }
            }
        };
    }

    private void showRecyclerView() {
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Applies a LiveData emission: an empty adapter means the first fill, otherwise the list is a
     * page of older history prepended at the top.
     */
    public final void updateMessages(@NotNull List<ChatMsgBean> list) {
        // Mutable holders let the delayed lambda record the anchor position and offset that
        // KeepScrollPositionRunnable later reads.
        Refs.IntHolder lastComleteVisibleItem = new Refs.IntHolder();
        Refs.IntHolder offset = new Refs.IntHolder();
        // Nothing is applied for this emission while the RecyclerView is in the middle of a layout
        // pass.
        if (!recyclerView.isComputingLayout()) {
            if (chatListAdapter.getItemCount() <= 0) {
                chatListAdapter.addHeadData(list, false);
                recyclerView.stopRefreshing();
                scrollToBottom();
                // The old-message pill appears only when the adapter found an unread position and
                // the intent reported unread messages.
                if (chatListAdapter.getUnreadPosition() != -1 && unreadCount > 0) {
                    getOldMsgWindow().setVisibility(View.VISIBLE);
                    getOldMsgWindow().setCount(unreadCount);
                }
                loadingMore = false;
                // The first fill is what switches on live new-message handling and replays
                // anything buffered meanwhile.
                flushPendingMessages();
            } else {
                if (list.size() > 0) {
                    // Older pages are applied after 300 ms; the last fully visible item and its
                    // top offset are captured first so the view can be restored after the prepend.
                    new Handler().postDelayed(() -> {
                        lastComleteVisibleItem.element = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                        Logger2.info("bigcatduan", "lastComleteVisibleItem: " + lastComleteVisibleItem.element
                                + "  totalcount: " + linearLayoutManager.getChildCount());
                        if (lastComleteVisibleItem.element < linearLayoutManager.getChildCount()) {
                            View topView = linearLayoutManager.getChildAt(lastComleteVisibleItem.element);
                            if (topView != null) {
                                offset.element = topView.getTop();
                            }
                        }
                        // The layout check is repeated inside the delayed task because a layout
                        // pass may have started during the delay.
                        if (getRecyclerView().isComputingLayout()) {
                            return;
                        }
                        getChatListAdapter().addHeadData(list, true);
                        getRecyclerView().runAfterLayout(
                                new KeepScrollPositionRunnable(lastComleteVisibleItem, this, list, offset));
                        loadingMore = false;
                    }, 300);
                } else {
                    // An empty page just stops the refresh indicator and frees the load guard.
                    recyclerView.stopRefreshing();
                    loadingMore = false;
                }
            }
            if (getRecyclerView().getVisibility() !=
                    View.VISIBLE) {
                // A hidden list is shown on the next frame, after the data above is in place.
                getRecyclerView().post(this::showRecyclerView);
            }
        }
    }

    @NotNull
    public ChatListAdapter createChatListAdapter() {
        return new ChatListAdapter(this);
    }

    @Override
    public void onItemShare(@Nullable ChatMsgBean chatMessage) {
        //获取可见的图片view和文本
        ArrayList<ImageView> viewList = new ArrayList<>();
        String content = "";
        int childCount =
                getRecyclerView().getChildCount();

        if (childCount > 0) {
            int i = 0;
            while (true) {
                View child = getRecyclerView().getChildAt(i);

                View view = getChatListAdapter().findImageView(child);
                if (view instanceof ImageView) {
                    viewList.add((ImageView) view);
                    if (child.getTag() != null
                            && child.getTag() instanceof String
                            && TextUtils.isEmpty(content)) {
                        Object tag = child.getTag();
                        content = (String) tag;
                    }
                }


                // The loop visits each child from 0 to childCount - 1 exactly once.
                if (i == childCount - 1) {
                    break;
                }

                i++;
            }
        }
        // first and second hold the adapter's image lists; the two preview indexes come from the
        // second list, the tapped message and the tag content.
        Pair pair = getChatListAdapter().getImageData();

        int[] indexArray = getChatListAdapter().getPreviewIndexes((ArrayList) pair.second, chatMessage, content);
        RouterUtils.openImagePreview(context, (ArrayList) pair.first, (ArrayList) pair.second,
                indexArray[0], indexArray[1], viewList);
    }

    @Override
    public void onItemReport(@Nullable ChatMsgBean chatMessage) {
    }

    @Override
    public boolean dispatchTouchEvent(@Nullable MotionEvent ev) {
        Logger2.debug("bigcatduan", "dispatchTouchEvent: " + (ev != null ? Integer.valueOf(ev.getAction()) : null));
        // The tracker is obtained again if it was released, and cleared on each ACTION_DOWN so
        // velocity covers only the current gesture.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else if (ev != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            velocityTracker.clear();
        }
        Integer action = ev != null ? Integer.valueOf(ev.getAction()) : null;


        if (action != null && action == MotionEvent.ACTION_MOVE) {
            if (velocityTracker != null) {
                velocityTracker.addMovement(ev);
            }
            if (recordState == RECORD_STATE_RECORDING || recordState == RECORD_STATE_CANCEL) {
                float mMoveX = ev != null ? ev.getRawX() : 0.0F;
                float mMoveY = ev != null ? ev.getRawY() : 0.0F;
                // The clip stays kept while the finger is above the panel's top or right of the
                // left fifth; on a 1080x2000 screen with a 400 px panel, (150, 1800) cancels and
                // (500, 1800) keeps recording.
                if (mMoveY <= DensityUtils.getScreenHeight(ChatMsgBaseActivity.this) - getRecordLayout().getHeight()
                        || mMoveX > DensityUtils.getScreenWidth(ChatMsgBaseActivity.this) / 5) {
                    // Moving back out of the cancel zone returns to recording and restores the
                    // recording hints.
                    if (recordState == RECORD_STATE_CANCEL) {
                        recordState = RECORD_STATE_RECORDING;
                        getRecordLayout().showRecordingHint();
                        if (voiceDialog != null) {
                            voiceDialog.showRecording();
                        }
                        Logger2.debug("bigcatduan", "recording");
                    }

                    if (velocityTracker != null) {
                        // Velocity is in pixels per second; a leftward speed above half the screen
                        // width, over 540 px/s on a 1080 px screen, triggers the panel's
                        // fast-swipe handling.
                        velocityTracker.computeCurrentVelocity(1000);
                    }
                    VelocityTracker tracker = velocityTracker;
                    Float xv = tracker != null ? Float.valueOf(tracker.getXVelocity()) : null;
                    // The tracker is non-null here because it was obtained at the top of this
                    // method.
                    Objects.requireNonNull(xv);
                    Logger2.debug("bigcatduan", "vTracker?.xVelocity!!: " + xv);
                    tracker = velocityTracker;
                    Float xieju = tracker != null ? Float.valueOf(tracker.getXVelocity()) : null;
                    Objects.requireNonNull(xieju);
                    if (xieju < 0.0F) {
                        tracker = velocityTracker;
                        xv = tracker != null ? Float.valueOf(tracker.getXVelocity()) : null;
                        Objects.requireNonNull(xv);
                        if (Math.abs(xv) > DensityUtils.getScreenWidth(ChatMsgBaseActivity.this) / 2) {
                            getRecordLayout().onFastSwipe();
                        }
                    }
                } else {
                    // Entering the cancel zone switches to cancel once and shows the cancel hints.
                    if (recordState == RECORD_STATE_RECORDING) {
                        recordState = RECORD_STATE_CANCEL;
                        getRecordLayout().showCancelHint();
                        if (voiceDialog != null) {
                            voiceDialog.showCancel();
                        }
                        Logger2.debug("bigcatduan", "cancel record");
                    }
                }
            }
        } else if ((action != null && action == MotionEvent.ACTION_CANCEL)
                || (action != null && action == MotionEvent.ACTION_UP)) {
            Logger2.debug("bigcatduan", "dispatchTouchEvent ACTION_UP");
            // Setting touchUp also stops a pending delayed start in the voiceView listener, which
            // is how a short tap avoids recording.
            touchUp = true;
            // A kept recording is finished, then one second later the panel hides, the input bar
            // returns and the dialog closes.
            if (getRecordLayout().isRecording()
                    && recordState == RECORD_STATE_RECORDING) {
                getRecordLayout().finishRecord();
                if (voiceDialog != null) {
                    voiceDialog.showFinished();
                }
                new Handler().postDelayed(() -> {
                    recordState = 0;
                    getRecordLayout().hideRecordPanel(new ChatVoiceOperationView.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd() {
                            getInputLayout().setVisibility(View.VISIBLE);
                            getRecordLayout().setVisibility(View.GONE);
                            if (voiceDialog != null) {
                                voiceDialog.dismiss();
                            }
                        }
                    });
                    if (voiceDialog != null) {
                        voiceDialog.dismiss();
                    }
                }, 1000);
            } else {
                // Every other lift, including ordinary taps anywhere on the screen, calls
                // endRecord with the current state; recordState is set to idle right after, so a
                // listener that fires when the animation ends later sees idle and restores the
                // input bar.
                getRecordLayout().endRecord(recordState, new ChatVoiceOperationView.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd() {
                        if (recordState == RECORD_STATE_IDLE) {
                            getInputLayout().setVisibility(View.VISIBLE);
                            getRecordLayout().setVisibility(View.GONE);
                            if (voiceDialog != null) {
                                voiceDialog.dismiss();
                            }
                        }
                    }
                });
                recordState = RECORD_STATE_IDLE;
            }
        }

        return super.dispatchTouchEvent(ev);

    }

    @Override
    public void onItemTap(@Nullable ChatMsgBean chatMessage) {
        getRootView().hideKeyboard();

        ReasonToggleHolder.showDialog(this,
                getString(R.string.chat_pop_delete_dialog_title),
                getString(R.string.cancel),
                getString(R.string.delete),
                new DeleteMessageConfirmListener(chatMessage, this));
    }

    @Override
    public void onItemCopy(@Nullable ChatMsgBean chatMessage) {

    }

    @Override
    public void onItemLike(@Nullable ChatMsgBean chatMessage) {
        ChatVoiceManager.getInstance().stopPlayingMsg(chatMessage);
        recyclerView.postDelayed(new Runnable() {
            public void run() {
                resetInputMode();
            }
        }, 50);
    }

    private void resetInputMode() {
        // Relayout after collapsing makes the root view resize to the smaller input area.
        switchInputMode(MODE_DEFAULT);
        getRootView().requestLayout();
    }

    /**
     * Sets the visibility of the option grid, face panel, edit text and voice button plus the
     * three toggle icons for the requested mode; the keyboard icon marks the button that leads
     * back to typing.
     */
    public void switchInputMode(int type) {
        switch (type) {
            case MODE_DEFAULT:
                // Only the default and voice modes clear the root view's keyboard flag before
                // hiding the keyboard.
                getRootView().clearKeyboardFlag();
                getRootView().hideKeyboard();
                getEmojiPanel().hide();
                getMoreGridView().setVisibility(View.GONE);
                getInputEditText().setVisibility(View.VISIBLE);
                getVoiceView().setVisibility(View.GONE);
                getEmojiView().setBackgroundResource(R.drawable.ic_look_black_normal);
                getMoreView().setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_tianjia_2, 30, R.color.Blk_5));
                getMicView().setBackgroundResource(R.drawable.ic_voice_black_normal);
                break;
            case MODE_MORE:
                getRootView().hideKeyboard();
                getEmojiPanel().hide();
                getMoreGridView().setVisibility(View.VISIBLE);
                getInputEditText().setVisibility(View.VISIBLE);
                getVoiceView().setVisibility(View.GONE);
                getMoreView().setImageResource(R.drawable.ic_keyboard_black_normal);
                getEmojiView().setBackgroundResource(R.drawable.ic_look_black_normal);
                getMicView().setBackgroundResource(R.drawable.ic_voice_black_normal);
                scrollToBottom();
                break;
            case MODE_KEYBOARD:
                getInputEditText().setVisibility(View.VISIBLE);
                getRootView().showKeyboard(getInputEditText());
                getMoreGridView().setVisibility(View.GONE);
                getVoiceView().setVisibility(View.GONE);
                getEmojiPanel().hide();
                scrollToBottom();
                getMoreView().setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_tianjia_2, 30, R.color.Blk_5));
                getEmojiView().setBackgroundResource(R.drawable.ic_look_black_normal);
                getMicView().setBackgroundResource(R.drawable.ic_voice_black_normal);
                break;
            case MODE_EMOJI:
                getRootView().hideKeyboard();
                getMoreGridView().setVisibility(View.GONE);
                getInputEditText().setVisibility(View.VISIBLE);
                getVoiceView().setVisibility(View.GONE);
                getEmojiPanel().show();
                getMoreView().setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_tianjia_2, 30, R.color.Blk_5));
                getEmojiView().setBackgroundResource(R.drawable.ic_keyboard_black_normal);
                getMicView().setBackgroundResource(R.drawable.ic_voice_black_normal);
                scrollToBottom();
                break;
            case MODE_VOICE:
                getRootView().clearKeyboardFlag();
                getRootView().hideKeyboard();
                getEmojiPanel().hide();
                getMoreGridView().setVisibility(View.GONE);
                getInputEditText().setVisibility(View.GONE);
                getVoiceView().setVisibility(View.VISIBLE);
                getEmojiView().setBackgroundResource(R.drawable.ic_look_black_normal);
                getMoreView().setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_tianjia_2, 30, R.color.Blk_5));
                getMicView().setBackgroundResource(R.drawable.ic_keyboard_black_normal);
                break;
        }
        // The mode is stored even for a value no case matches, in which case no view changes.
        inputMode = type;
    }

    @Override
    public void onItemGuide(@Nullable ChatMsgBean chatMessage) {

    }

    @Override
    public void onItemRecall(@Nullable ChatMsgBean chatMessage) {

    }

    @Override
    public void onItemResend(@Nullable ChatMsgBean chatMessage) {

    }

    @Override
    public void onItemDelete(@Nullable ChatMsgBean chatMessage) {
        CircleRouter.openFeed(context, chatMessage != null && (chatMessage.feed != null) ?
                chatMessage.feed.feedUrl : null, null);
    }

    @Override
    public void onItemForward(@Nullable ChatMsgBean chatMessage) {

        getRootView().hideKeyboard();

        ReasonToggleHolder.showDialog(this,
                getString(R.string.chat_msg_resend_dialog_title),
                getString(R.string.cancel),
                getString(R.string.ok),
                new BaseDialog.DialogCallback() {
                    @Override
                    public void onCreated(@Nullable BaseDialog dialog) {
                        handleMsgByType(chatMessage);
                    }

                    @Override
                    public void onDestroyed(@Nullable BaseDialog dialog) {
                    }
                });
    }

    @Override
    public void onItemSelect(@Nullable ChatMsgBean chatMessage) {
        getRootView().hideKeyboard();
        ShareDialog shareDialog =
                new ShareDialog<>(context,
                        context.getResources().getString(R.string.send_to));

        shareDialog.setItemBuilder(new ShareItemBuilder<>(context, chatMessage, 1));

        shareDialog.setParams(null, null, 9);
        shareDialog.setOnResultListener(new ShareCallback.Listener<List<? extends UserDataBean>,
                List<? extends ChatConversationBean>>() {
            @Override
            public void onResult(@Nullable List<? extends UserDataBean> members,
                                 @Nullable List<? extends ChatConversationBean> conversations) {
                ToastUtil.showText(context,
                        getResources().getString(R.string.sent));
            }
        });
    }

    @Override
    public void onNoticeClick(@Nullable String content) {
        Object clipboard = getSystemService("clipboard");
        ((ClipboardManager) clipboard).setPrimaryClip(ClipData.newPlainText(getString(R.string.sohu_clipboard_labal), content));
    }

    @Override
    public void onWebLinkClick(@Nullable String url) {
        // Rapid repeat clicks are dropped so the link opens once.
        if (ClickGuard.isFastClick()) {
            return;
        }
        RouterUtils.openWebView(this, 9, url, null, null);
    }

    @Override
    public void onRegisterRefreshCallback(@Nullable ChatMsgBean chatMessage, @NotNull ActionParams callback) {
        refreshCallback = callback;
    }

    /**
     * Removes the message and any bound local copy from the list, deletes both from the database
     * on the IO executor, then dispatches to the subclass handler for its type.
     */
    public final void handleMsgByType(@Nullable ChatMsgBean chatMessage) {
        if (chatMessage != null) {
            getChatListAdapter().removeMessage(chatMessage.msgId);
            ExtraData extraData = chatMessage.extraData;
            if (extraData != null && StringUtil2.isNotEmpty(extraData.bindToLocalMsgId)) {
                getChatListAdapter().removeMessage(chatMessage.extraData.bindToLocalMsgId);
            }

            HyApp.getAppExecutors().io().execute(() -> {
                HyDatabase.getInstance(HyApp.getAppContext()).getChatMsgDao().deleteByMsgId(chatMessage.msgId);
                ExtraData data = chatMessage.extraData;
                if (data != null && StringUtil2.isNotEmpty(data.bindToLocalMsgId)) {
                    HyDatabase.getInstance(HyApp.getAppContext()).getChatMsgDao()
                            .deleteByMsgId(chatMessage.extraData.bindToLocalMsgId);
                }
            });

            // Types 3, 4 and 7 share the card handler; unlisted types are removed without further
            // action.
            switch (chatMessage.type) {
                case 0:
                    this.onTextMsgClick(chatMessage);
                    break;
                case 1:
                    this.onImageMsgClick(chatMessage);
                    break;
                case 2:
                    this.onVoiceMsgClick(chatMessage);
                    break;
                case 3:
                case 4:
                case 7:
                    this.onCardMsgClick(chatMessage);
                    break;
                case 5:
                    this.onEmojiMsgClick(chatMessage);
                    break;
                case 8:
                    this.onFileMsgClick(chatMessage);
                    break;
                case 17:
                    this.onShareMsgClick(chatMessage);
                    break;
                case 19:
                    this.onRedPacketMsgClick(chatMessage);
                    break;
                default:
                    break;
            }
        }
    }

    public final boolean isLoadingMore() {
        return loadingMore;
    }

    public final void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @NotNull
    public final ChatVoiceOperationView getRecordLayout() {
        return recordLayout;
    }

    public final void setRecordLayout(@NotNull ChatVoiceOperationView recordLayout) {
        this.recordLayout = recordLayout;
    }

    @NotNull
    public final ChatCountPopView getNewMsgWindow() {
        return newMsgWindow;
    }

    public final void setNewMsgWindow(@NotNull ChatCountPopView newMsgWindow) {
        this.newMsgWindow = newMsgWindow;
    }

    @NotNull
    public final ChatOldCountPopView getOldMsgWindow() {
        return oldMsgWindow;
    }

    public final void setOldMsgWindow(@NotNull ChatOldCountPopView oldMsgWindow) {
        this.oldMsgWindow = oldMsgWindow;
    }

    @NotNull
    public final HyRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public final void setRecyclerView(@NotNull HyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @NotNull
    public final ChatListAdapter getChatListAdapter() {
        return chatListAdapter;
    }

    public final void setChatListAdapter(@NotNull ChatListAdapter chatListAdapter) {
        this.chatListAdapter = chatListAdapter;
    }

    @NotNull
    public final HyNavigation getNavigation() {
        return navigation;
    }

    public final void setNavigation(@NotNull HyNavigation navigation) {
        this.navigation = navigation;
    }

    @NotNull
    public final HyKeyboardResizeLayout getRootView() {
        return rootView;
    }

    public final void setRootView(@NotNull HyKeyboardResizeLayout rootView) {
        this.rootView = rootView;
    }

    @NotNull
    public final HyAtFaceEditText getInputEditText() {
        return inputEditText;
    }

    public final void setInputEditText(@NotNull HyAtFaceEditText inputEditText) {
        this.inputEditText = inputEditText;
    }

    @NotNull
    public final HyFacePanel getEmojiPanel() {
        return emojiPanel;
    }

    public final int getInputMode() {
        return inputMode;
    }

    public final void setInputMode(int inputMode) {
        this.inputMode = inputMode;
    }

    public final boolean isSendPending() {
        return sendPending;
    }

    public final void setSendPending(boolean sendPending) {
        this.sendPending = sendPending;
    }

    @NotNull
    public final TextView getSendView() {
        return sendView;
    }

    public final void setSendView(@NotNull TextView sendView) {
        this.sendView = sendView;
    }

    @NotNull
    public final View getInputLayout() {
        return inputLayout;
    }

    public final void setInputLayout(@NotNull View inputLayout) {
        this.inputLayout = inputLayout;
    }

    public final void setEmojiPanel(@NotNull HyFacePanel emojiPanel) {
        this.emojiPanel = emojiPanel;
    }

    @NotNull
    public final RecyclerView getMoreGridView() {
        return moreGridView;
    }

    public final void setMoreGridView(@NotNull RecyclerView moreGridView) {
        this.moreGridView = moreGridView;
    }

    @NotNull
    public final ImageView getMoreView() {
        return moreView;
    }

    public final void setMoreView(@NotNull ImageView moreView) {
        this.moreView = moreView;
    }

    @NotNull
    public final View getEmojiView() {
        return emojiView;
    }

    public final void setEmojiView(@NotNull View emojiView) {
        this.emojiView = emojiView;
    }

    @NotNull
    public final View getMicView() {
        return micView;
    }

    public final void setMicView(@NotNull View micView) {
        this.micView = micView;
    }

    @NotNull
    public final TextView getVoiceView() {
        return voiceView;
    }

    public final void setVoiceView(@NotNull TextView voiceView) {
        this.voiceView = voiceView;
    }

    @NotNull
    public final TextView getRecordTimeView() {
        return recordTimeView;
    }

    public final void setRecordTimeView(@NotNull TextView recordTimeView) {
        this.recordTimeView = recordTimeView;
    }

    @NotNull
    public final ChatViewModel getViewModel() {
        return viewModel;
    }

    public final void setViewModel(@NotNull ChatViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @NotNull
    public final ChatRedPointView getEmojiRedPoint() {
        return emojiRedPoint;
    }

    public final void setEmojiRedPoint(@NotNull ChatRedPointView emojiRedPoint) {
        this.emojiRedPoint = emojiRedPoint;
    }

    @Nullable
    public final VoiceCallback getVoiceCallback() {
        return voiceRecordListener;
    }

    public final void setVoiceCallback(@Nullable VoiceCallback voiceRecordListener) {
        this.voiceRecordListener = voiceRecordListener;
    }

    @NotNull
    public final RelativeLayout getShelter() {
        return shelter;
    }

    public final void setShelter(@NotNull RelativeLayout shelter) {
        this.shelter = shelter;
    }

    @Nullable
    public final NetworkReceiver getNetworkReceiver() {
        return networkReceiver;
    }

    public final void setNetworkReceiver(@Nullable NetworkReceiver networkReceiver) {
        this.networkReceiver = networkReceiver;
    }

    @NotNull
    public final Map<String, List<ChatMsgBean>> getPendingMessages() {
        return pendingMessages;
    }

    public final void setPendingMessages(@NotNull Map<String, List<ChatMsgBean>> pendingMessages) {
        this.pendingMessages = pendingMessages;
    }

    public final boolean isFullRefresh() {
        return fullRefresh;
    }

    public final void setFullRefresh(boolean fullRefresh) {
        this.fullRefresh = fullRefresh;
    }

    @Nullable
    public final ChatMsgBean getCurrentMessage() {
        return currentMessage;
    }

    public final void setCurrentMessage(@Nullable ChatMsgBean currentMessage) {
        this.currentMessage = currentMessage;
    }

    /**
     * Switches on live handling, sorts this conversation's buffered messages by send time (30, 10,
     * 20 becomes 10, 20, 30), replays them through onNewMessages and clears the whole buffer.
     */
    public final void flushPendingMessages() {
        try {
            // Set before the empty check so later events go live even when nothing was buffered.
            fullRefresh = true;
            List<ChatMsgBean> pendingMsgs =
                    pendingMessages.get(getViewModel().getConversationId());

            if (pendingMessages.isEmpty() || pendingMsgs == null || pendingMsgs.isEmpty()) {
                return;
            }

            Collections.sort(pendingMsgs, new Comparator<ChatMsgBean>() {
                @Override
                public int compare(ChatMsgBean o1, ChatMsgBean o2) {
                    return Long.compare(o1.sendTime, o2.sendTime);
                }
            });
            pendingMessages.put(getViewModel().getConversationId(), pendingMsgs);
            onNewMessages(new NewMessagesEvent(pendingMessages));
            // The clear also drops buffered entries for other conversation ids, which were only
            // carried along in the replayed event.
            pendingMessages.clear();
        } catch (Exception exception) {
            Logger2.info("cx_msgs", "flushPendingMessages failed: " + exception);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdapterRefresh(@NotNull AdapterRefreshEvent event) {
        HyBaseNormalAdapter.refreshAll(getChatListAdapter(), false, 1, null);
    }

    /**
     * Before the first fill, events are merged into pendingMessages, appending to an existing list
     * for the same conversation; afterwards only this conversation's messages are applied.
     */
    public void onNewMessages(@NotNull NewMessagesEvent event) {
        List<ChatMsgBean> targetList;
        if (!fullRefresh) {
            Map<String, List<ChatMsgBean>> messages = event.messages;
            if (messages != null) { // 首次加载完成前先缓存
                for (Map.Entry<String, List<ChatMsgBean>> entry : messages.entrySet()) {
                    if (pendingMessages.containsKey(entry.getKey())) {
                        targetList = pendingMessages.get(entry.getKey());
                        if (targetList != null) {
                            targetList.addAll(entry.getValue());
                        }
                    } else {
                        pendingMessages.put(entry.getKey(), entry.getValue());
                    }
                }
                return;
            }
        }

        // Live path: duplicates by msgId are dropped first, and a batch with nothing new is
        // ignored.
        targetList = event.messages.get(getViewModel().getConversationId());

        if (targetList != null && !targetList.isEmpty()) {
            ArrayList<ChatMsgBean> newMsgs = filterNewMessages(targetList);
            if (newMsgs.isEmpty()) {
                return;
            }

            if (chatListAdapter.getDataList().size() == 0) {
                chatListAdapter.setData(newMsgs);
            } else {
                // With shown times 10 to 50, a batch ending at 5 is ignored, one starting at 60 is
                // appended, and one starting at 25 is inserted at findInsertIndex.
                if (CollectionUtil.last(newMsgs).sendTime <
                        CollectionUtil.first(chatListAdapter.getDataList()).sendTime) {
                    Logger2.info("cx_msgs", "ignore");
                    return;
                } else if (CollectionUtil.first(newMsgs).sendTime >
                        CollectionUtil.last(chatListAdapter.getDataList()).sendTime) {
                    Logger2.info("cx_msgs", "add to bottom");
                    chatListAdapter.addData(newMsgs);
                } else {

                    int index = findInsertIndex(newMsgs);
                    chatListAdapter.insertData(index, newMsgs);
                    Logger2.info("cx_msgs", "add to center");

                }
            }

            // Within five items of the bottom the list follows the new messages; otherwise the
            // new-message pill shows and adds the conversation's list size from the event, counted
            // before duplicates were removed.
            if (!getNewMsgWindow().isShowing()) {
                int itemC = chatListAdapter.getItemCount();
                if ((itemC - linearLayoutManager.findLastVisibleItemPosition()) < 5) {
                    scrollToBottom();
                } else {
                    getNewMsgWindow().setVisibility(View.VISIBLE);
                    getNewMsgWindow().addCount(targetList.size());
                }
            } else {
                getNewMsgWindow().setVisibility(View.VISIBLE);
                getNewMsgWindow().addCount(targetList.size());
            }
            // Lets the adapter-registered callback react once new messages are in the list.
            if (refreshCallback != null) {
                ActionParams cb = refreshCallback;
                cb.onRefresh();
            }
        }
    }

    /**
     * Returns the index after the first adjacent pair that strictly brackets the first new
     * message's time; shown [10, 20, 30] with 25 gives 2, and no bracketing pair or an empty list
     * gives 0.
     */
    public final int findInsertIndex(List<ChatMsgBean> msgs) {
        List sourceList = chatListAdapter.getDataList();
        int maxIndex = sourceList.size();
        if (maxIndex == 0) {
            return 0;
        }
        ChatMsgBean firstMsg = CollectionUtil.first(msgs);
        // Only the first new message's time is used, so the whole batch is inserted at one
        // position.
        for (int i = 0; i < maxIndex - 1; i++) {
            ChatMsgBean currMsg = (ChatMsgBean) sourceList.get(i);
            if (currMsg.sendTime < firstMsg.sendTime) {
                int nextIndex = i + 1;
                ChatMsgBean nextMsg = (ChatMsgBean) sourceList.get(nextIndex);
                if (nextMsg.sendTime > firstMsg.sendTime) {
                    Logger2.debug("insertMsg", "sourceList" + currMsg.msg + ":" + currMsg.sendTime + ":" + nextMsg.sendTime + ":" +
                            firstMsg.sendTime);
                    return nextIndex;
                }
            }
        }
        return 0;
    }

    /**
     * The parameter shadows the field of the same name, so the buffer field is untouched; each
     * message is kept only when no shown message has the same msgId, scanning from the newest end.
     */
    public final ArrayList<ChatMsgBean> filterNewMessages(List<ChatMsgBean> pendingMessages) {
        ArrayList<ChatMsgBean> newMsgs = new ArrayList<>();

        if (!CollectionUtils2.isEmpty((Collection) getChatListAdapter().getDataList())) {
            int maxIndex = getChatListAdapter().getDataList().size() - 1;

            out:
            for (ChatMsgBean currMsg : pendingMessages) {
                for (int i = maxIndex; i >= 0; i--) {
                    ChatMsgBean chatMsg = (ChatMsgBean) getChatListAdapter().getDataList().get(i);
                    if (Objects.equals(currMsg.msgId, chatMsg.msgId)) {
                        continue out;
                    }
                }
                newMsgs.add(currMsg);
            }
        } else {
            newMsgs.addAll(pendingMessages);
        }

        return newMsgs;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayVoiceEvent(@NotNull PlayVoiceEvent event) {
        try {
            ChatVoiceManager.getInstance().attachListener(voiceRecordListener);
            ChatMsgBean currMsg = event.message;
            // Messages with sendStatus 1 are not played.
            if (currMsg.sendStatus != 1) {
                SoftInputUtils.hideSoftInput(this, null);
                // Remembered so onPlayStop can toast the audio route for this tap.
                currentMessage = currMsg;

                ChatMsgBean playingMsg =
                        ChatVoiceManager.getInstance().getCurrentMsg();
                if (ChatVoiceManager.getInstance().isPlaying()) {
                    if (playingMsg != null && Objects.equals(currMsg.msgId, playingMsg.msgId)) {
                        ChatVoiceManager.getInstance().stopPlaying();
                        return;
                    }
                }

                ArrayList<ChatMsgBean> unreadMsgs = new ArrayList<>();
                unreadMsgs.add(currMsg);
                if (currMsg.audio.isRead == 0) {
                    int unmount = indexOfMessage(currMsg) + 1;
                    int maxIndex = getChatListAdapter().getDataList().size();

                    for (int i = unmount; i < maxIndex; i++) {
                        ChatMsgBean unreadMsg = getChatListAdapter().getItem(i);
                        if (unreadMsg.type == 2
                                && unreadMsg.audio.isRead == 0) {
                            unreadMsgs.add(unreadMsg);
                        }
                    }
                }

                ChatVoiceManager.getInstance().playMessages(unreadMsgs);
            }
        } catch (Exception exception) {
        }
    }

    public void onSendSuccess(@NotNull String localMsgId,
                              @Nullable ChatMsgBean chatMessage) {
        if (!TextUtils.isEmpty(localMsgId)) {
            if (chatMessage != null) {
                getChatListAdapter().updateMessage(chatMessage, localMsgId);
            }
        }
    }

    public void onSendFailed(@Nullable ChatMsgBean chatMessage, int errorCode,
                             @NotNull String error) {
        // The server's error text is shown as is.
        ToastUtil.showText(context, error);
    }

    public void onSendLocal(@Nullable ChatMsgBean chatMessage) {
        // A locally created message goes to the end of the list and the view follows it.
        if (chatMessage != null) {
            getChatListAdapter().addItem(chatMessage);
            scrollToBottom();
        }
    }

    public final void scrollToBottom() {
        // Posted so it runs after pending layout; the target is itemCount plus headers and
        // placeholders plus 1, for example 30 items with one header gives 32.
        getRecyclerView().post(() -> {
            int headerC = getRecyclerView().getHeadersCount()
                    + getRecyclerView().getPlaceHolderCount();
            int lastIndex = getChatListAdapter().getItemCount() + headerC + 1;
            getRecyclerView().scrollToPosition(lastIndex);
        });
    }

    public void onSessionReset(@NotNull SessionResetEvent event) {
        // Stops playback and recording, marks rows with sendStatus 1 as status 2 and redraws them,
        // then resets the record panel and restores the input bar.
        if (ChatVoiceManager.getInstance().isPlaying()) {
            ChatVoiceManager.getInstance().stopPlaying();
        }
        if (ChatVoiceManager.getInstance().isRecording()) {
            ChatVoiceManager.getInstance().stopRecording(true);
        }
        if (getChatListAdapter() != null) {
            for (int i = 0, c = getChatListAdapter().getDataList().size(); i < c; i++) {
                if (getChatListAdapter().getDataList().get(i).sendStatus == 1) {
                    getChatListAdapter().getDataList().get(i).sendStatus = 2;
                    getChatListAdapter().notifyItemChanged(i);
                }
            }
        }
        getRecordLayout().resetState();
        getInputLayout().setVisibility(View.VISIBLE);
        getRecordLayout().setVisibility(View.GONE);
        if (voiceDialog != null) {
            voiceDialog.dismiss();
        }
        recordState = RECORD_STATE_IDLE;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 with RESULT_OK is handled; the photo comes from the "result_data"
        // extra.
        if (data != null && requestCode == 10
                && resultCode == Activity.RESULT_OK) {
            MediaFileBean picInfo = (MediaFileBean) data.getSerializableExtra("result_data");
            // getClass throws NullPointerException when the extra is absent, so a missing result
            // stops before sendTakePhoto.
            picInfo.getClass();
            sendTakePhoto(picInfo, null);
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press collapses any open panel or keyboard; only in default mode does the
        // screen close.
        if (inputMode != MODE_DEFAULT) {
            switchInputMode(MODE_DEFAULT);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ensureAudioPermission();
        ChatVoiceManager.getInstance().startListening(voiceRecordListener);
        ChatVoiceManager.getInstance().setActivity(this);
        ChatVoiceManager.getInstance().attachListener(voiceRecordListener);
        ChatSessionTracker.enter(getViewModel().getConversationId());
        getRecyclerView().resetLoadingState();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopRecording();
        if (ChatVoiceManager.getInstance().isPlaying()) {
            ChatVoiceManager.getInstance().stopPlaying();
        }
        if (ChatVoiceManager.getInstance().isRecording()) {
            ChatVoiceManager.getInstance().stopRecording(true);
        }
        ChatVoiceManager.getInstance().release();
        ChatSessionTracker.exit();
    }

    public final void stopRecording() {
        // Setting touchUp stops a pending delayed start; a running or cancelling gesture is ended
        // as a cancel, then the state returns to idle for the animation listener.
        touchUp = true;
        if (recordState == RECORD_STATE_RECORDING
                || recordState == RECORD_STATE_CANCEL) {
            recordState = RECORD_STATE_CANCEL;
            getRecordLayout().endRecord(recordState, new ChatVoiceOperationView.AnimationEndListener() {
                @Override
                public void onAnimationEnd() {
                    if (recordState == RECORD_STATE_IDLE) {
                        getInputLayout().setVisibility(View.VISIBLE);
                        getRecordLayout().setVisibility(View.GONE);
                        if (voiceDialog != null) {
                            voiceDialog.dismiss();
                        }
                    }
                }
            });
            recordState = RECORD_STATE_IDLE;
        }
    }

    public final void showVoiceModeToast(int state) {
        // Routes 1, 2 and 3 each show their own string resource; any other value shows nothing.
        switch (state) {
            case 1: {
                ToastUtil.showRes(HyApp.getAppContext(), R.string.chat_voice_headset);
                Logger2.info("cx_voice_mode", "耳机");
                break;
            }
            case 3: {
                ToastUtil.showRes(HyApp.getAppContext(), R.string.chat_voice_phone);
                Logger2.info("cx_voice_mode", "听筒");
                break;
            }
            case 2: {
                ToastUtil.showRes(HyApp.getAppContext(), R.string.chat_voice_speaker);
                Logger2.info("cx_voice_mode", "扬声器");
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (networkReceiver != null) {
            networkReceiver.unregister();
        }
        ChatVoiceManager.getInstance().release();
        ChatCleaner.clean(ConversationUtils.buildConversationId(getViewModel().getTargetId(),
                UserManager2.getInstance().getUserId(), "", ""));
        ChatCleaner.clean(getViewModel().getConversationId());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onMsgUpdated(@NotNull MsgUpdatedEvent event) {
        if (event.message != null) {
            getChatListAdapter().updateMessage(event.message, event.message.msgId);
        }
    }


    public final int indexOfMessage(ChatMsgBean chatMessage) {
        // Searches from the end because recent messages sit at the bottom; returns -1 when no
        // msgId matches.
        for (int i = getChatListAdapter().getDataList().size() - 1; -1 < i; --i) {
            if (Objects.equals(((ChatMsgBean) getChatListAdapter().getDataList().get(i)).msgId,
                    chatMessage.msgId)) {
                return i;
            }
        }
        return -1;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgSendStatusChanged(@NotNull MsgSendStatusEvent event) {
        List<ChatMsgBean> chatMsgs =
                event.messages.get(getViewModel().getConversationId());

        if (chatMsgs != null && !chatMsgs.isEmpty()) {
            for (ChatMsgBean msg : chatMsgs) {
                if (msg.status == 3) {
                    getChatListAdapter().removeMessage(msg.msgId);
                } else {
                    getChatListAdapter().updateMessage(msg, msg.msgId);
                }
            }
        }
    }

    public final void releaseRecorder() {
        // Delegates to the voice manager's player reset.
        ChatVoiceManager.getInstance().resetPlayers();
    }

    /**
     * Double-checked flag so only one permission check runs at a time; the check runs
     * asynchronously and an error counts as not granted.
     */
    public final void ensureAudioPermission() {
        if (permissionRequesting) {
            return;
        }

        synchronized (this) {
            if (!permissionRequesting) {
                permissionRequesting = true;
            } else {
                return;
            }
        }

        RxUtils.subscribe(new AsyncTask<>().create(() -> PermissionUtils.hasPermission(this, "android.permission.RECORD_AUDIO")),
                (Consumer<Boolean>) value -> {
                    audioPermissionGranted = value;
                    permissionRequesting = false;
                }, (Consumer<Throwable>) value -> {
                    audioPermissionGranted = false;
                    permissionRequesting = false;
                }, null, 4, null);
    }

    /**
     * When the permission is missing, a rationale dialog is shown first and the system request
     * starts from its confirm action; when granted, nothing happens.
     */
    public final void ensureAudioPermission2() {
        if (!audioPermissionGranted) {
            ReasonToggleHolder.showPermissionDialog(this,
                    getResources().getString(R.string.permission__audio), () -> {
                        PermissionUtils.requestRecordAudio(this, new RecordAudioPermissionCallback(this));
                    });
        }
    }

    /**
     * Per-type handlers that handleMsgByType dispatches to after a message has been removed from
     * the list and database.
     */
    public abstract void onShareMsgClick(@NotNull ChatMsgBean chatMessage);

    public abstract void onRedPacketMsgClick(@NotNull ChatMsgBean chatMessage);

    public abstract void onCardMsgClick(@NotNull ChatMsgBean chatMessage);

    public abstract void onFileMsgClick(@NotNull ChatMsgBean chatMessage);

    public abstract void onEmojiMsgClick(@NotNull ChatMsgBean chatMessage);

    public abstract void onImageMsgClick(@NotNull ChatMsgBean chatMessage);

    public abstract void onTextMsgClick(@NotNull ChatMsgBean chatMessage);

    public abstract void onVoiceMsgClick(@NotNull ChatMsgBean chatMessage);

    /**
     * Sends a photo that is not flagged as original quality; also used for the camera result in
     * onActivityResult.
     */
    public abstract void sendTakePhoto(@NotNull MediaFileBean picInfo,
                                       @Nullable ChatMsgBean chatMessage);

    /**
     * Receives the trimmed, non-empty text from the send button.
     */
    public abstract void sendTextMsg(@NotNull String text);

}
