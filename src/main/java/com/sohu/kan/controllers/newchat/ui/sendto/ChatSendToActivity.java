/*
 * Screen where the user picks a conversation to send a chat message or feed to. onCreate runs
 * initState, which reads the intent and wraps the payload in msgBean with its confirm dialogs, and
 * then builds the views and registers for events. It then asks mFriendsDataManager for the
 * conversations, which come back through onGetAllConversationData or through event 2015. Tapping a
 * row opens a confirm dialog. Its right button either asks the user to log in again or calls
 * setResendData. For forward type 3022 setResendData sends the message here and opens a share
 * result page; for every other type it hands the chosen target back to the caller as the activity
 * result.
 */
package com.sohu.kan.controllers.newchat.ui.sendto;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoUtils;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.relation.RelationCallBackModel;
import com.sohu.kan.bussinessmodels.relation.RelationDataManager;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.ShareSDKDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFeedBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.SendToListRefreshEvent;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.model.ChatSendToDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.FeedUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.util.eventhelper.Subscribe;
import com.sohu.kan.controllers.newchat.util.eventhelper.ThreadMode;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadCallBack;
import com.sohu.kan.controllers.newchat.util.threadhelper.ThreadHelper;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.events.ExitAppForSdkEvent;
import com.sohu.kan.events.ShareFromSdkEvent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observable;
import java.util.Observer;

/**
 * Acts as the listener for every collaborator it creates: the relation observer, the event bus,
 * the confirm dialogs, list rows, the conversation loader and the search view.
 */
public class ChatSendToActivity extends BaseActivity implements Observer, EventListener, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener, OnSendToItemClickListener, ChatSendToDataManager.OnGetAllFriendsDataListener, OnSendToSearchViewToActivityListener {
    private static final String TAG = ChatSendToActivity.class.getSimpleName();
    private ChatPopSelectDialog mDialogForward;
    private ChatPopSelectDialog mDialogFeed;
    private ChatPopSelectDialog mDialogRelogin;
    public ChatDataManager mDataModel;
    private ChatGroupMsgDataManager mDataModelGroup;
    private ChatMessageBean msgBean;
    private ChatUserDataManager mUserDataManager;
    /**
     * Target picked while the user was logged out. It is kept through the login started by the
     * relogin dialog and replayed in setResendData when event 3002 arrives.
     */
    private Object mResendData;

    protected View friends_footer_bar = null;
    private View mHeaderLayout;
    private View mShadow;
    private RelativeLayout mRootView;
    private LoadingViewSns mLoadingView;
    private TextView mTitleBtnCancel;
    private View mNetErrorView;
    private Button mNetErrorViewButton;
    private View mEmptyView;
    private TextView mEmptyTextView;
    private ImageView mEmptyIconImage;

    private PullToRefreshSendToListView mPull2RefreshView = null;
    protected ChatSendToListView sendToContactListView = null;
    /**
     * search header; tapping it opens the search view.
     */
    private ChatSendToSearchHeaderView mFriendsSearchHeaderView = null;
    /**
     * hidden at start, shown when the search header is tapped.
     */
    protected ChatSendToSearchView friends_search_view = null;

    private ChatSendToAdapter mContactsAdapter;
    private RelationDataManager mRelationDataManager;
    private ChatSendToDataManager mFriendsDataManager = new ChatSendToDataManager();

    /**
     * Replaced in initState by the FORWARD_TYPE extra. It decides which intent bean is read, which
     * dialogs exist, which cancel behaviour runs and whether the send happens here (3022) or in
     * the caller.
     */
    private int forwordType = 3020;
    private Feed feed;
    /**
     * Key/value payload read from the intent for types 3021 and 3022 and turned into a feed bean.
     */
    private HashMap<String, String> hashMap;

    /**
     * Share fields below are set only in the 3022 branch of initState; they feed the dynamic-share
     * entry, the cancel broadcast and the result page.
     */
    private ShareSDKDispatcher shareBean;
    private String fromWhere;
    private String packageName;
    private int isInStation;
    /**
     * Request code used when the friend picker is started from row 0 or from the new-chat entry.
     */
    public static final int REQUEST_CODE_FORWARD = 1002;
    /**
     * Action of the broadcast built by getCallBackIntent, sent when a 3022 share is cancelled.
     */
    private static final String ACTION_SHARE = "com.sohu.snssharesdk.ACTION_SHARE";
    private static final String RESPONSE = "responseCode";

    public ChatSendToActivity() {
        // Taken early so initLisener can add this activity as an observer and onDestroy can remove
        // it.
        mRelationDataManager = RelationDataManager.getInstance();
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.sendto_activity);
        EventHelper2.getDefault().register(this);
        // Must run before initUI and before the adapter is built, because both read forwordType,
        // and the dialogs need msgBean.
        initState();//init Intent data
        initUI();
        // Runs after initState, so the forward dialog it builds wraps the msgBean that initState
        // has already filled.
        initLisener();
        registerEvent();
        //activity contacts listview
        mContactsAdapter = new ChatSendToAdapter(mContext, forwordType);
        mContactsAdapter.setLitener(this);

        friends_search_view.setViewItemClickListener(this);
        mFriendsDataManager.setGetAllDataListener(this);
        // Asynchronous load. The result arrives in onGetAllConversationData, or onGetDataEorr on
        // failure, and both go to updateRefreshUI.
        mFriendsDataManager.getAllConversation(this, Global.getUserId());

        sendToContactListView.setFastScrollEnabled(true);
        sendToContactListView.setAdapter(mContactsAdapter);

        mUserDataManager = ChatUserDataManager.getInstance(this);
        if (mPull2RefreshView != null) {
            // Passes false, the same call made by scroll2ShowTopLayout(), so the list starts in
            // the same state as after the search view hands control back.
            mPull2RefreshView.scroll2ShowTopLayout(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void registerEvent() {
        // Tags handled in onEvent; the second argument is passed as true. onDestroy removes this
        // registration.
        EventHelper.getInstance().register(this, true,
                2015,
                3004,
                3002,
                3003,
                6010);
    }

    /**
     * read Intent into params
     */
    public void initState() {
        //Para intent
        Intent intent = getIntent();
        if (intent != null) {
            // Unboxing cast: the FORWARD_TYPE extra must be an Integer.
            forwordType = (int) intent.getExtras().get("FORWARD_TYPE");

            if (forwordType == 3013) {//转消息
                // Message branch: the intent already carries a ChatMessageBean, so only the
                // forward and relogin dialogs are built here.
                msgBean = (ChatMessageBean) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                mDialogForward = DialogUtil.newMsgForwardDialog(this, msgBean, this);
                mDialogRelogin = DialogUtil.newReLoginAskDialog(this, this);
            } else if (forwordType == 3020) {
                //转新闻
                feed = (Feed) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                // Feed branches wrap the payload in a ChatMessageBean of type 3 carrying a feed
                // bean, so every send path can treat it like any other message.
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                ChatFeedBean chatFeedBean = FeedUtil.createIceFeedBean(this, feed);
                chatMessageBean.feedBean = chatFeedBean;
                chatMessageBean.type = 3;
                msgBean = chatMessageBean;
                mDialogFeed = DialogUtil.newMsgFeedSendToDialog(this, chatMessageBean, this);
                // The relogin dialog is created in the message and feed branches.
                mDialogRelogin = DialogUtil.newReLoginAskDialog(this, this);
            } else if (forwordType == 3021) {
                // Unchecked cast: the extra must be a HashMap of strings.
                hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                ChatMessageBean chatMessageBean = new ChatMessageBean();
                ChatFeedBean chatFeedBean = FeedUtil.createIceFeedBean(this, hashMap);
                chatMessageBean.feedBean = chatFeedBean;
                chatMessageBean.type = 3;
                msgBean = chatMessageBean;
                mDialogFeed = DialogUtil.newMsgFeedSendToDialog(this, chatMessageBean, this);
                mDialogRelogin = DialogUtil.newReLoginAskDialog(this, this);
            } else if (forwordType == 3022) {
                hashMap = (HashMap<String, String>) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                // Kept for the cancel broadcast, which is addressed to this package name.
                packageName = hashMap.get("com.sohu.kan.sohunews.keys.packageName");

                fromWhere = getIntent().getStringExtra("share_from_sdk");
                shareBean = (ShareSDKDispatcher) getIntent().getSerializableExtra("key_shareInfo");
                // Defaults to 0 when the instation extra is absent; it is passed on when the
                // dynamic share is opened.
                isInStation = getIntent().getIntExtra("instation", 0);

                ChatMessageBean chatMessageBean = new ChatMessageBean();
                ChatFeedBean chatFeedBean = FeedUtil.createIceFeedBean(this, hashMap);
                chatMessageBean.feedBean = chatFeedBean;
                chatMessageBean.type = 3;
                msgBean = chatMessageBean;
                mDialogFeed = DialogUtil.newMsgFeedSendToDialog(this, chatMessageBean, this);
                mDialogRelogin = DialogUtil.newReLoginAskDialog(this, this);
            }
        }
        // Both managers are fetched for every forward type, even when the intent is null.
        mDataModel = ChatDataManager.getInstance(getApplicationContext());
        mDataModelGroup=ChatGroupMsgDataManager.getInstance(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent e) {
        boolean flag = true;

        // While the search view is visible, Back closes it with animation and is consumed, so it
        // does not leave the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (friends_search_view != null)
                && (friends_search_view.getVisibility() == View.VISIBLE)) {
            friends_search_view.dismissSearchView(true);
        } else {
            flag = super.onKeyDown(keyCode, e);
        }
        return flag;
    }

    public void initLisener() {
        mRelationDataManager.addObserver(this);

        // Built here for every forward type, so mDialogForward also exists in the feed branches.
        // The search view path relies on this, because it only uses mDialogForward.
        mDialogForward = DialogUtil.newMsgForwardDialog(this, msgBean, this);
    }

    @Override
    public void update(Observable observable, Object data) {
        LogUtils.d(TAG, "--update--");
        // Only RelationCallBackModel data is looked at, and it is only logged. For valueType 0 the
        // first entry of value is cast to RelationData.
        if (data == null) {
            LogUtils.d(TAG, "--data == null--");
            return;
        } else if (data instanceof RelationCallBackModel) {
            LogUtils.d(TAG, "--RelationCallBackModel--");

            RelationCallBackModel callbackData = (RelationCallBackModel) data;

            int valueType = callbackData.valueType;
            Object key = callbackData.key;
            // Reads index 0, so the callback's value array must have at least one element.
            Object value = callbackData.value[0];
            LogUtils.d(TAG, "valueType: " + valueType);

            switch (valueType) {
                case 0:
                    LogUtils.d(TAG, "---RELATION_CHANGE---");
                    if (value != null) {
                        RelationCallBackModel.RelationData relationData = (RelationCallBackModel.RelationData) value;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Both event buses are unregistered before super.onDestroy; the relation observer is
        // removed after it.
        EventHelper.getInstance().unRegister(this);
        EventHelper2.getDefault().unregister(this);
        super.onDestroy();
        mRelationDataManager.deleteObserver(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareCallback(ShareFromSdkEvent event) {
        if (event != null) {
            if (event.status == 1) {
                LogUtils.i(TAG, "" + event.status);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For types other than 3022 the picker's result is passed straight to this activity's
        // caller and the activity closes. For 3022 the send is done here.
        if (resultCode == RESULT_OK) {
            if (forwordType != 3022) {
                setResult(RESULT_OK, data);
                goBack();
            } else {
                if ((resultCode == RESULT_OK) && data != null) {
                    // The type of the OTHER extra decides the path: a ChatUserBean means a private
                    // chat; anything else is read as a ChatConversationBean for a group send.
                    if (data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER") instanceof ChatUserBean) {
                        ChatMessageBean messageForward = (ChatMessageBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                        ChatUserBean userForward = (ChatUserBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER");

                        if (messageForward != null && userForward != null) {
                            mDataModel.forwardMsg(Global.getUserId(), userForward, messageForward);

                            // After forwarding, opens the private chat window for that user.
                            ActivityModel.toNewChatWindowActivity(mContext, userForward.uId, userForward.userName, userForward.avatar, null);
                        }
                    } else {
                        ChatMessageBean messageForward = (ChatMessageBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
                        ChatConversationBean mChatConversationBean = (ChatConversationBean) data.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER");
                        if(messageForward!=null&&mChatConversationBean!=null){
                            mDataModelGroup.forwardMsgToGroup(Global.getUserId(), mChatConversationBean, messageForward);
                            ActivityModel.toNewChatWindowActivityFromNewMsg(mContext,mChatConversationBean);
                        }
                    }
                    // Runs whenever result data is present, even if either extra was null and
                    // nothing was sent.
                    goShareFromSdkResult();
                }

            }
        }
    }

    protected void initUI() {
        mRootView = (RelativeLayout) findViewById(R.id.friends_activity_root_view);
        mLoadingView = (LoadingViewSns) findViewById(R.id.relogin_loading_view);
        // add default background;
        DrawableModel.setDefaultBackground(mRootView);

        // set title
        getTitleView().setText(mContext.getResources().getString(R.string.chat_sendto_title));

        // Each of the four known forward types hides the footer bar and shows a cancel button. Any
        // other type keeps the footer and gets no cancel handler.
        if (forwordType == 3013 || forwordType == 3020
                || forwordType == 3021 || forwordType == 3022) {
            friends_footer_bar = findViewById(R.id.friends_footer_bar);
            mTitleBtnCancel = (TextView) findViewById(R.id.tv_cancel);
            friends_footer_bar.setVisibility(View.GONE);
            mTitleBtnCancel.setVisibility(View.VISIBLE);

            //set theme
            mHeaderLayout = findViewById(R.id.friends_header_bar);
            ThemeUtility.setDrawableBackground(mHeaderLayout, R.color.white, R.color.Blk_11_night);
            mShadow = findViewById(R.id.shadow_friends_activity);
            ThemeUtility.setDrawableBackground(mShadow, R.drawable.header_shadow_light, R.drawable.header_shadow_night);
            mTitleBtnCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancel for types other than 3022 returns RESULT_CANCELED. For 3022 it
                    // broadcasts response code 2 to the share package, opens the timeline and
                    // posts ExitAppForSdkEvent.
                    if (forwordType != 3022) {
                        setResult(RESULT_CANCELED);
                        goBack();
                    } else {
                        sendBroadcast(getCallBackIntent(2, packageName));
                        ActivityModel.toTimeline(mContext);
                        EventHelper2.getDefault().post(new ExitAppForSdkEvent());
                    }
                }
            });
        }
        mPull2RefreshView = (PullToRefreshSendToListView) findViewById(R.id.friends_pulltorefreshview);
        //set header invisible
        mPull2RefreshView.getHeadLayout().getLoadingView().setVisibility(View.INVISIBLE);
        mPull2RefreshView.getHeadLayout().getHeaderTextView().setVisibility(View.INVISIBLE);

        new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mPull2RefreshView.setPullToRefreshEnabled(false);
        mPull2RefreshView.setDefaultHeaderPadding();
        // Footer background uses a light drawable and a night drawable.
        mPull2RefreshView.setFooterViewBackGround(R.drawable.Blk_9, R.drawable.default_background_night);

        sendToContactListView = mPull2RefreshView.getRefreshableView();
        sendToContactListView.setScrollingCacheEnabled(false);

        // Seeds the last-updated label from the stored user's timeline time.
        mPull2RefreshView.setLastUpdatedTime(Repo.getUser(mContext).getTimeLineLastUpdated());
        mPull2RefreshView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });

        mPull2RefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

            @Override
            public void onPullDownToRefresh() {
            }

            @Override
            public void onPullUpToRefresh() {

            }
        });

        // Tapping the search header calls onTimelineSearchClick, which swaps the header for the
        // full search view.
        mFriendsSearchHeaderView = (ChatSendToSearchHeaderView) findViewById(R.id.friends_friendsSearchHeaderView);
        mFriendsSearchHeaderView.onSearchClickListener(new ChatSendToSearchHeaderView.OnSearchClickListener() {
            @Override
            public void onClick() {
                onTimelineSearchClick();
            }
        });


        mNetErrorView = findViewById(R.id.layout_net_error);
        mNetErrorViewButton = (Button) mNetErrorView.findViewById(R.id.layout_net_error_button);
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The retry button on the network error view starts a refresh on the pull view.
                showPullToRefresh();
            }
        });

        mEmptyView = findViewById(R.id.friends_empty_layout);
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
        mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
        // Text shown in the empty view when the list has no conversations and the network is up.
        mEmptyTextView.setText("暂无互关的人");
        ThemeUtility.setImageViewSrc(mEmptyIconImage, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);

        friends_search_view = (ChatSendToSearchView) findViewById(R.id.friends_search_view);
        //set have no animation
        friends_search_view.dismissSearchView(false);
        friends_search_view.OnSearchViewDismissListener(
                new ChatSendToSearchView.OnSearchViewDismissListener() {

                    @Override
                    public void onDismiss() {
                        // Reverses onTimelineSearchClick: brings the header back and scrolls the
                        // top layout into view with animation.
                        mFriendsSearchHeaderView.setVisibility(View.VISIBLE);
                        if (mPull2RefreshView != null) {
                            mPull2RefreshView.scroll2ShowTopLayout(true);
                        }
                    }
                });

        // Search view shares this loader instance with the activity.
        friends_search_view.setmFriendsDataManager(mFriendsDataManager);
    }

    private void updateRefreshUI(ArrayList<ChatConversationBean> allConversationData) {
        // Null or empty list: if the network is down the net error view is shown, otherwise the
        // empty view, and it becomes the list's empty view.
        if (allConversationData == null || allConversationData.size() == 0) {
            if (!NetworkUtils.isConnect(mContext)) {
                sendToContactListView.setEmptyView(mNetErrorView);
                ViewUtils.show(mNetErrorView);
            } else {
                sendToContactListView.setEmptyView(mEmptyView);
                ViewUtils.show(mEmptyView);
            }
        }
        // Network toast is shown whenever the device is offline, even when data arrived; any
        // earlier toast is dismissed first.
        if (mContext != null) {
            if (!NetworkUtils.isConnect(mContext)) {
                ToastModel.dismissToast();
                ToastModel.showRed(mContext, mContext.getResources().getString(R.string.tip_network_error));
            }
        }
        notify2UpdateUI(allConversationData);
    }

    protected void notify2UpdateUI(ArrayList<ChatConversationBean> allConversationData) {
        if (allConversationData != null) {
            sendToContactListView.setFastScrollEnabled(true);
            // Row count picks the second argument: 5 or more conversations pass 2, and 3
            // conversations pass 0. The first argument is always false.
            mPull2RefreshView.setIfHasMore(false, allConversationData.size() >= 5 ? 2 : 0);
            mContactsAdapter.notifyDataSetChanged();
        }

    }

    private void onTimelineSearchClick() {
        // Hides the header, scrolls the pull view to 0 and shows the search view with animation;
        // the dismiss listener undoes this.
        mFriendsSearchHeaderView.setVisibility(View.GONE);
        mPull2RefreshView.smoothScrollTo(0);
        friends_search_view.showSearchView(true);
    }

    private void showPullToRefresh() {
        LogUtils.d(TAG, "----showPullToRefresh----");
        if (mPull2RefreshView != null) {
            mPull2RefreshView.setRefreshing();

        }
    }

    @Override
    public boolean isSoftInputShow() {
        LogUtils.d(TAG, "---isSoftInputShow---");
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        LogUtils.d(TAG, "screenHeight: " + screenHeight);

        int[] position = new int[2];
        friends_footer_bar.getLocationOnScreen(position);
        LogUtils.d(TAG, "position[1]: " + position[1]);
        // Soft input counts as shown when the gap from the footer bar's top to the screen bottom
        // is at least the margin dimension. For example, a 1920 px screen with the footer at y
        // 1200 gives a 720 px gap.
        return (screenHeight - position[1] >= mContext.getResources().getDimension(R.dimen.feed_detail_list_margin_bottom));
    }

    @Override
    public boolean isInterceptTouchEvent() {
        // False when no search view exists; otherwise the search view decides.
        return (friends_search_view != null) ? friends_search_view.isInterceptTouchEvent() : false;
    }

    @Override
    public void scroll2ShowTopLayout() {
        if (mPull2RefreshView != null) {
            mPull2RefreshView.scroll2ShowTopLayout(false);
        }
    }


    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {
        //none
    }

    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object data) {
        // Confirm on the forward or feed dialog closes both. If the user is logged out, the
        // relogin dialog opens carrying the chosen target; otherwise the target is sent now.
        if (dialog == mDialogFeed || dialog == mDialogForward) {
            DialogUtil.dismissDialog(mDialogForward, mDialogFeed);
            if (!mDataModel.isLogin()) {
                //未登陆
                mDialogRelogin.show(data);
            } else {
                setResendData(data);
            }
        } else if (dialog == mDialogRelogin) {
            // Confirming the relogin dialog starts login, keeps the target and shows loading.
            // Event 3002 then hides loading and resends; event 3003 hides loading and shows an
            // error toast.
            DialogUtil.dismissDialog(mDialogRelogin);
            mDataModel.loginInUi();
            mResendData = data;
            showLoading();
        }
    }

    private void showLoading() {
        mLoadingView.showLoadingViewDelay();
    }

    private void hideLoading() {
        mLoadingView.dismissLoadingView();
    }

    private void setResendData(Object data) {
        // For types other than 3022 nothing is sent here. msgBean and the target go into the
        // result Intent under the same two keys onActivityResult reads.
        if (forwordType != 3022) {//新闻转私信，消息转私信，群
            if (data != null && data instanceof ChatFriendBean) {
                // Friend rows are turned into a ChatUserBean holding only id, avatar and name.
                ChatUserBean userBean = ChatUserBean.newInstance().setUserId(((ChatFriendBean) data).userId).setAvatar(((ChatFriendBean) data).avatar).setUserName(((ChatFriendBean) data).userName);

                Intent i = new Intent();
                i.putExtra("NEW_CHAT_INTENT_KEY_BEAN", msgBean);
                i.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", userBean);

                setResult(RESULT_OK, i);
            } else if (data != null && data instanceof ChatConversationBean) {
                Intent i = new Intent();
                i.putExtra("NEW_CHAT_INTENT_KEY_BEAN", msgBean);
                i.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER", (ChatConversationBean) data);
                setResult(RESULT_OK, i);
            }
        } else {//分享
            // Type 3022 sends directly, to a private chat or a group, and then opens that chat
            // window.
            if (data != null && data instanceof ChatFriendBean) {
                ChatUserBean userBean = ChatUserBean.newInstance().setUserId(((ChatFriendBean) data).userId).setAvatar(((ChatFriendBean) data).avatar).setUserName(((ChatFriendBean) data).userName);
                mDataModel.forwardMsg(Global.getUserId(), userBean, msgBean);
                ActivityModel.toNewChatWindowActivity(mContext, ((ChatFriendBean) data).userId, ((ChatFriendBean) data).userName, ((ChatFriendBean) data).avatar, null);
            } else if (data != null && data instanceof ChatConversationBean){
                mDataModelGroup.forwardMsgToGroup(Global.getUserId(),(ChatConversationBean) data,msgBean);
                ActivityModel.toNewChatWindowActivityFromNewMsg(mContext,(ChatConversationBean) data);
            }

        }
        // Closing happens even when data matched neither bean type. For 3022 it is deferred
        // through the share result page.
        if (forwordType != 3022) {
            goBack();
        } else {//分享要 goShareFromSdkResult
            goShareFromSdkResult();
        }
    }

    private void goShareFromSdkResult() {
        // Waits 500 ms on a Handler bound to the current thread's looper, then opens the share
        // result page with fromWhere and closes.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                ActivityModel.gotoShareFromSdkResultActivity(mContext, fromWhere);
                goBack();
            }
        }, 500);
    }

    @Override
    public void onSendToItemClicked(int position, ChatConversationBean item) {
        // Row 0 opens the friend picker as forward type 3013 with msgBean, and its result comes
        // back through onActivityResult. Other rows open a confirm dialog.
        if (position == 0) {
            ActivityModel.toNewFriendsActivitySendMsg(this, 3013, false, msgBean, REQUEST_CODE_FORWARD, false);
        } else {
            if (forwordType == 3013) {
                //转消息
                DialogUtil.dismissDialog(mDialogForward, mDialogFeed);
                // Group rows pass the conversation itself to the dialog. Private rows look up the
                // cached user by joinIds and copy it into a ChatFriendBean.
                if (item.isGroupConversation()) {
                    if (mDialogForward != null)
                        mDialogForward.show(item);
                } else {
                    ChatUserBean chatUserBean = mUserDataManager.getUserDataFromCache(item.joinIds);
                    ChatFriendBean chatFriendBean = new ChatFriendBean();
                    chatFriendBean.userId = chatUserBean.uId;
                    chatFriendBean.userName = chatUserBean.userName;
                    chatFriendBean.avatar = chatUserBean.avatar;
                    // Pinyin is copied only on the message path; the feed path below leaves it
                    // unset.
                    chatFriendBean.userPinyin = chatUserBean.pinyin;
                    if (mDialogForward != null) {
                        mDialogForward.show(chatFriendBean);
                    }
                }
            } else if (forwordType == 3020 || forwordType == 3021 || forwordType == 3022) {
                //转新闻
                DialogUtil.dismissDialog(mDialogForward, mDialogFeed);
                // Feed types use mDialogFeed with the same group and private split as the message
                // path.
                if (item.isGroupConversation()) {
                    if (mDialogFeed != null)
                        mDialogFeed.show(item);
                } else {
                    ChatUserBean chatUserBean = mUserDataManager.getUserDataFromCache(item.joinIds);
                    ChatFriendBean chatFriendBean = new ChatFriendBean();
                    chatFriendBean.userId = chatUserBean.uId;
                    chatFriendBean.userName = chatUserBean.userName;
                    chatFriendBean.avatar = chatUserBean.avatar;
                    if (mDialogFeed != null) {
                        mDialogFeed.show(chatFriendBean);
                    }
                }
            }

        }
    }

    @Override
    public void onCreatNewChatClicked() {
        // Same launch as row 0 of the list.
        ActivityModel.toNewFriendsActivitySendMsg(this, 3013, false, msgBean, REQUEST_CODE_FORWARD, false);
    }

    @Override
    public void onSendToDynamicClicked() {
        // Opens the share screen with the share fields that only the 3022 branch of initState
        // sets.
        ActivityModel.toShareActivity(mContext, shareBean, SnsBiPages.Other, isInStation);
    }


    protected void gotoFriendProfile(ChatFriendBean item) {
        LogUtils.d(TAG, "---gotoFriendProfile--");
        ActivityModel.toNewChatWindowFromFriendsActivity(this, item.userId, item.userName, item.avatar, UserRelation.friends);
    }

    @Override
    public void onEvent(int tag, Object data) {
        switch (tag) {
            case 2015:
                // Applied only when the event's sign key equals the current user id. An empty list
                // is ignored, so the rows already shown stay in place. The list also goes to the
                // search view.
                if (Global.getUserId() != null && Global.getUserId().equals(((SendToListRefreshEvent) data).getSignKey())) {
                    ArrayList<ChatConversationBean> dataList = ((SendToListRefreshEvent) data).getData();
                    if(dataList.size() > 0){
                        mContactsAdapter.setConversationData(dataList);
                        mPull2RefreshView.setIfHasMore(false, dataList.size() >= 5 ? 2 : 0);
                        mContactsAdapter.notifyDataSetChanged();

                        friends_search_view.setData(dataList);
                    }

                }
                break;
            case 3002:
                // Login success: resends the target saved by the relogin dialog, if there is one.
                hideLoading();
                // send msg;
                if (mResendData != null) {
                    setResendData(mResendData);
                }
                break;
            case 3003:
                hideLoading();
                ToastModel.showTextToast(ChatSendToActivity.this, R.string.newchat_toast_error_login);
                break;
            case 3004:
                // Event 3004 closes the activity with the usual slide animation.
                goBack();
                break;
            case 6010:
                // Redraws rows from the adapter's current data.
                mContactsAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onGetAllConversationData(ArrayList<ChatConversationBean> allConversationbean) {

        // Adapter data is set before updateRefreshUI so its notifyDataSetChanged shows the new
        // rows.
        mContactsAdapter.setConversationData(allConversationbean);
        updateRefreshUI(allConversationbean);
    }


    public static Intent getCallBackIntent(int callBackCode, String mPackageName) {
        // For example, getCallBackIntent(2, pkg) builds an ACTION_SHARE broadcast with
        // responseCode 2, packageName pkg and the app's version code.
        Intent intent = new Intent(ACTION_SHARE);
        intent.putExtra(RESPONSE, callBackCode);
        intent.putExtra("packageName", mPackageName);
        intent.putExtra("snsShareVersion", DeviceInfoUtils.getVersionCode(SnsApplication.getInstance()));
        return intent;
    }

    public void goBack() {
        // Every exit path goes through here so the slide-down animation is always used.
        ChatSendToActivity.this.finish();
        ChatSendToActivity.this.overridePendingTransition(R.anim.anim_slide_keep_state, R.anim.anim_slide_down_to_hide);
    }

    @Override
    public void onGetDataEorr(Exception type) {
        // A load error is treated like an empty list: the net error or empty view is shown, and
        // notify2UpdateUI skips the null list.
        updateRefreshUI(null);
    }

    @Override
    public void onSendToSearchViewToActivityClicked(final int position, final ChatConversationBean item) {
        // Runs on the main thread with a delay of 100 passed to doInMainThread. It selects the
        // list row one past position and then opens a dialog.
        ThreadHelper.getInstance().doInMainThread(new ThreadCallBack() {
            @Override
            public void onWork() {
                sendToContactListView.setSelection(position + 1);
                DialogUtil.dismissDialog(mDialogForward);
                // Unlike row taps, this path always uses mDialogForward whatever the forward type,
                // and it closes only that dialog first.
                if (item.isGroupConversation()) {
                    if (mDialogForward != null)
                        mDialogForward.show(item);
                } else {
                    ChatUserBean chatUserBean = mUserDataManager.getUserDataFromCache(item.joinIds);
                    ChatFriendBean chatFriendBean = new ChatFriendBean();
                    chatFriendBean.userId = chatUserBean.uId;
                    chatFriendBean.userName = chatUserBean.userName;
                    chatFriendBean.avatar = chatUserBean.avatar;
                    chatFriendBean.userPinyin = chatUserBean.pinyin;
                    if (mDialogForward != null) {
                        mDialogForward.show(chatFriendBean);
                    }
                }
            }
        }, 100);
    }
}
