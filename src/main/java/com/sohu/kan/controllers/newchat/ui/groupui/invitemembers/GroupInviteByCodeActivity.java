/*
 * Lets a user view and answer a group chat invite looked up by a group code. onCreate builds the
 * views, reads the code, requests the group info and registers for an event that closes the
 * screen. dealResponse fills in the group name, member count, stacked avatars and activity pager,
 * and picks a card state. setInviteCardState records that state in mState and switches the layout,
 * and onClick reads mState to decide whether the main button joins the group, opens the existing
 * conversation or does nothing. initData, requestData, dealResponse and acceptInvite are the hooks
 * a subclass overrides to load and accept the card another way.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.invitemembers;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.indicator.HotActivityIndicatorView;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.database.ChatGroupDbUtil;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.kan.views.viewpager.ScrollableViewpager;

import java.util.ArrayList;

public class GroupInviteByCodeActivity extends BaseActivity implements View.OnClickListener, EventListener {

    /**
     * Card states are chosen by dealResponse and acceptInvite; setInviteCardState turns each into
     * a layout and onClick reads the stored value, so a new state needs handling in both places to
     * have any effect.
     */
    public static final int STATE_INVITE = 1; // 非群用户访问卡片详情，显示已授权界面
    public static final int STATE_JOIN = 2; // 登录用户接受群邀请
    public static final int STATE_SENT = 3; // 已经发过这个邀请卡的用户
    public static final int STATE_GROUP_DISMISS = 4; // 群解散
    public static final int STATE_OVER_TIME = 5; // 过期
    public static final int STATE_IN_GROUP = 6; // 已经是该群用户
    public static final int STATE_NO_PERMISSION = 7; //无权限
    public static final int STATE_INVITER_QUIT = 8; //邀请人已退群
    public static final int STATE_GROUP_NOT_EXIST = 9; //群不存在
    public static final int STATE_GROUP_FULL = 10; //群已满
    /**
     * Intent extra key whose value becomes mGroupCode in initData and is sent by requestData and
     * acceptInvite.
     */
    public static final String EXTRA_KEY_GROUP_CODE = "group_code";

    /**
     * Created in initData and shared with subclasses, whose join callbacks dismiss and show it
     * when the server reports a full group.
     */
    protected PopTipDialog mDialogGroupMaxCount;

    private View mainLayout;
    private View errLayout;
    private FrameLayout mAvatarLayout;
    private View mNeterrView;
    private View mRefreshBtn;
    private NormalButton mBtnInvite;
    private NormalButton mBtnCallCreater;
    private EmojiTextView mTvGroupName;
    private TextView mTvGroupCount;
    private TextView mTvState;
    private TextView tvErrorState;
    private TextView tvErrorInfo;
    /**
     * mGroupId, mThreadid, mGroupUsersid and groupCreaterId are filled only by a status 200 reply
     * in dealResponse; onClick, acceptInvite and gotoChat read them, so before such a reply they
     * are null.
     */
    private String mGroupId;
    private String mGroupCode;
    private String groupCreaterId;
    protected ArrayList<String> mGroupUsersid;
    protected String mThreadid;
    /**
     * Last state given to setInviteCardState; it starts at 0, which matches no case in
     * setInviteCardState or in onClick.
     */
    private int mState;

    /**
     * The title and pager appear when the card lists activities; otherwise the default image and
     * tip appear instead.
     */
    private View hotActivityTitle;
    private ScrollableViewpager mActivityViewpager;
    private HotActivityIndicatorView mIndicatorView;
    private ImageView defaultHotActivityImg;
    private View defaultActivityTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews must run before requestData because dealResponse writes into the views it
        // looks up, and initData must run before requestData because the request needs the code it
        // reads; subclasses rely on this order when overriding both.
        setContentView(R.layout.activity_group_invite_code);
        initViews();
        initData();
        requestData();
        // Event 3004 is handled in onEvent by closing the screen; onDestroy removes this
        // registration.
        EventHelper.getInstance().register(this, true, 3004);
        closeSlide = true;
        // The request has already been sent, so with no connection the network error view replaces
        // both layouts; dealResponse hides it on any later reply, and its refresh button calls
        // requestData again.
        if (!NetworkUtils.isConnect(this)) {
            mNeterrView.setVisibility(View.VISIBLE);
            mainLayout.setVisibility(View.GONE);
            errLayout.setVisibility(View.GONE);
        } else if (!ChatDataManager.getInstance(this).isLogin()) {
            ChatDataManager.getInstance(this).login(null);
        }
    }


    private void initViews() {
        mainLayout = findViewById(R.id.main_layout);
        errLayout = findViewById(R.id.err_layout);
        tvErrorState = (TextView) findViewById(R.id.tv_err_state);
        tvErrorInfo = (TextView) findViewById(R.id.tv_call_group_creater);
        mBtnCallCreater = (NormalButton) findViewById(R.id.btn_call_creater);
        mBtnCallCreater.setOnClickListener(this);

        mNeterrView = findViewById(R.id.network_error_layout);
        mRefreshBtn = findViewById(R.id.layout_net_error_button);
        mRefreshBtn.setOnClickListener(this);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mAvatarLayout = (FrameLayout) findViewById(R.id.avatar_container);
        mTvGroupName = (EmojiTextView) findViewById(R.id.tv_group_name);
        mTvGroupCount = (TextView) findViewById(R.id.tv_group_count);
        mBtnInvite = (NormalButton) findViewById(R.id.tv_invite_button);
        mBtnInvite.setOnClickListener(this);
        hotActivityTitle = findViewById(R.id.tv_hot_activity);
        mActivityViewpager = (ScrollableViewpager) findViewById(R.id.vp_hot_activity);
        mIndicatorView = (HotActivityIndicatorView) findViewById(R.id.indicator_view);
        defaultHotActivityImg = (ImageView) findViewById(R.id.iv_default_img);
        defaultActivityTip = findViewById(R.id.tv_hot_activity_tip);

        SohuhyTitleBar headerBar = (SohuhyTitleBar) findViewById(R.id.header_bar);
        headerBar.setTitle(getString(R.string.group_chat_invite_title));
        headerBar.setDefaultGoBackClickListener(this);
    }

    @Override
    public void onEvent(int flag, Object obj) {
        // Only flag 3004 is acted on; any other flag is ignored.
        switch (flag) {
            case 3004:
                goBack();
                break;
        }
    }

    protected void initData() {
        // The dialog is built before requestData runs, so it already exists when a join callback
        // needs it.
        mDialogGroupMaxCount = DialogUtil.joinOverMaxCountDialog(this, null);
        if (getIntent() != null) {
            mGroupCode = getIntent().getStringExtra(EXTRA_KEY_GROUP_CODE);
        }
    }

    protected void requestData() {
        // A failed call only shows a toast; the network error view is not shown from here.
        ApiRequest.getGroupInfoByCode(mGroupCode, new RequestCallBackListener<ChatApiBeans.ChatGroupInviteCardResult>() {
            @Override
            public void onResponse(ChatApiBeans.ChatGroupInviteCardResult response, String originJson) {
                dealResponse(response);
            }

            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showNetworkError(mContext);
            }
        });
    }

    protected void dealResponse(ChatApiBeans.ChatGroupInviteCardResult response) {
        // Any reply, whatever its status, hides the network error view.
        mNeterrView.setVisibility(View.GONE);
        if (response.status == 200) {
            mGroupId = response.data.group_id;
            mGroupUsersid = response.data.group_user_list;
            mThreadid = response.data.thread_id;
            groupCreaterId = response.data.group_owner;
            // The checks run in this order and the first match picks the state, so an expired card
            // shows as expired even if it is also used or the group is full; if none matches, no
            // state is set and mState keeps its earlier value.
            if (response.data.isDateExpire()) {
                setInviteCardState(STATE_OVER_TIME);
            } else if (response.data.isCardUsed()) {
                setInviteCardState(STATE_JOIN);
            } else if (response.data.isInviterNoPermission()) {
                setInviteCardState(STATE_NO_PERMISSION);
            } else if (response.data.isUserInGroup()) {
                setInviteCardState(STATE_IN_GROUP);
            } else if (response.data.isInviterInGroup()) {
                setInviteCardState(STATE_INVITER_QUIT);
            } else if (response.data.isInvitedAvailable()) {
                setInviteCardState(STATE_INVITE);
            } else if (Global.getUserId().equals(response.data.inviter_id)) {
                setInviteCardState(STATE_SENT);
            } else if (response.data.isGroupFull()) {
                setInviteCardState(STATE_GROUP_FULL);
            }

            // At most five avatars are stacked, added from the last index down to 0 with a left
            // margin of (avatarSize - avatarSpace) * i, so each overlaps its neighbour by
            // avatarSpace; a FrameLayout draws later children on top, so member 0 ends up in
            // front. At 20dp size and 4dp space, member 4 sits at 64dp and member 0 at 0dp.
            int showAvatarCount = Math.min(response.data.group_user_list.size(), 5);
            int avatarSize = ScreenUtils.dp2Px(mActivity, 20);
            int avatarSpace = ScreenUtils.dp2Px(mActivity, 4);
            FrameLayout.LayoutParams lp;
            RoundedImageView iv;
            for (int i = showAvatarCount - 1; i >= 0; --i) {
                lp = new FrameLayout.LayoutParams(avatarSize, avatarSize);
                lp.leftMargin = (avatarSize - avatarSpace) * i;
                iv = new RoundedImageView(mActivity);
                // Avatars come only from the local user cache; a member missing from it gets a
                // null avatar passed to ImageModel.
                ChatUserBean chatUserBean = ChatUserDataManager.getInstance(this).getUserDataFromCache(response.data.group_user_list.get(i));
                ImageModel.setUserAvatar(iv, chatUserBean == null ? null : chatUserBean.avatar);
                mAvatarLayout.addView(iv, lp);
            }
            // TextUtils.isEmpty also treats null as empty, so a missing name and an empty name
            // both get the default group name.
            if (TextUtils.isEmpty(response.data.group_name)) {
                mTvGroupName.setText(getString(R.string.invite_default_groupname));
            } else {
                mTvGroupName.setText(response.data.group_name);
            }

            ThemeUtility.setTextViewColor(mTvGroupName, R.color.Blk_1, R.color.Blk_1_night);
            mTvGroupCount.setText(String.format(getResources().getString(R.string.group_chat_invite_count), String.valueOf(response.data.group_user_num)));
            ThemeUtility.setTextViewColor(mTvGroupCount, R.color.Blk_5, R.color.Blk_5_night);
            // A null or empty activity list shows the default image and tip instead of the pager.
            if (response.data.group_activity_info_list != null && response.data.group_activity_info_list.size() > 0) {
                final ArrayList<ChatApiBeans.ChatGroupInviteCardResult.ChatGroupInviteCardData.ActivityInfo> list = response.data.group_activity_info_list;
                hotActivityTitle.setVisibility(View.VISIBLE);
                mActivityViewpager.setVisibility(View.VISIBLE);
                HotActivityAdapter hotActivityAdapter = new HotActivityAdapter(mActivity, list);
                mActivityViewpager.setAdapter(hotActivityAdapter);
                // Starting at list.size() * 1000 puts the pager on a multiple of the list size, so
                // the modulo in onPageSelected maps it to item 0; with 3 activities the pager
                // starts on page 3000, which is index 0.
                mActivityViewpager.setCurrentItem(list.size() * 1000, false);
                mActivityViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int i, float v, int i2) {

                    }

                    @Override
                    public void onPageSelected(int i) {
                        // Pager positions wrap onto list positions; with 3 activities, page 3004
                        // gives index 1.
                        int index = i % list.size();
                        mIndicatorView.setIndicator(list.size(), index);
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });
                // The indicator is shown only for more than one activity and starts on item 0 to
                // match the first page.
                if (list.size() > 1) {
                    mIndicatorView.setVisibility(View.VISIBLE);
                    mIndicatorView.setIndicator(list.size(), 0);
                }
            } else {
                defaultHotActivityImg.setVisibility(View.VISIBLE);
                defaultActivityTip.setVisibility(View.VISIBLE);
            }
        } else if (response.status == 404) {
            // For 404 the name and count are set INVISIBLE, so they keep their space, while 410
            // fills them with fixed placeholder text before switching state.
            mTvGroupName.setVisibility(View.INVISIBLE);
            mTvGroupCount.setVisibility(View.INVISIBLE);
            setInviteCardState(STATE_GROUP_NOT_EXIST);
        } else if (response.status == 410) {
            mTvGroupName.setText("群聊");
            mTvGroupCount.setText("0人");
            setInviteCardState(STATE_GROUP_DISMISS);
        } else if (response.status == 490) {
            setInviteCardState(STATE_OVER_TIME);
        } else if (response.status == 492) {
            setInviteCardState(STATE_GROUP_FULL);
        } else {
            ToastModel.showRed(mContext, response.msg);
        }
    }

    public void setInviteCardState(int state) {
        // mState is stored before the layout changes, so onClick sees the new state.
        mState = state;
        switch (mState) {
            case STATE_INVITE:
                mBtnInvite.setVisibility(View.VISIBLE);
                mBtnInvite.setText(R.string.group_chat_invite_join);
                break;
            // STATE_JOIN, STATE_SENT and STATE_IN_GROUP give the same joined text and open button,
            // and onClick treats them alike.
            case STATE_JOIN:
                mTvState.setText(R.string.group_chat_invite_joined);
                mBtnInvite.setVisibility(View.VISIBLE);
                mBtnInvite.setText(R.string.group_chat_invite_open);
                break;
            case STATE_SENT:
                mTvState.setText(R.string.group_chat_invite_joined);
                mBtnInvite.setVisibility(View.VISIBLE);
                mBtnInvite.setText(R.string.group_chat_invite_open);
                break;
            case STATE_IN_GROUP:
                mTvState.setText(R.string.group_chat_invite_joined);
                mBtnInvite.setVisibility(View.VISIBLE);
                mBtnInvite.setText(R.string.group_chat_invite_open);
                break;
            // Error states hide mainLayout and show errLayout, and the last three also show the
            // info text and the contact-creator button; no case hides a view again, so a later
            // call does not undo what an earlier one showed.
            case STATE_GROUP_DISMISS:
            case STATE_GROUP_NOT_EXIST:
                mainLayout.setVisibility(View.GONE);
                errLayout.setVisibility(View.VISIBLE);
                tvErrorState.setText(R.string.group_chat_invite_group_not_exist);
                break;
            case STATE_OVER_TIME:
                mainLayout.setVisibility(View.GONE);
                errLayout.setVisibility(View.VISIBLE);
                tvErrorState.setText(R.string.group_chat_invite_card_over_time);
                break;
            case STATE_NO_PERMISSION:
                mainLayout.setVisibility(View.GONE);
                errLayout.setVisibility(View.VISIBLE);
                tvErrorInfo.setVisibility(View.VISIBLE);
                mBtnCallCreater.setVisibility(View.VISIBLE);
                tvErrorState.setText(R.string.group_chat_invite_no_permission);
                break;
            case STATE_INVITER_QUIT:
                mainLayout.setVisibility(View.GONE);
                errLayout.setVisibility(View.VISIBLE);
                tvErrorInfo.setVisibility(View.VISIBLE);
                mBtnCallCreater.setVisibility(View.VISIBLE);
                tvErrorState.setText(R.string.group_chat_inviter_quit_group);
                break;
            case STATE_GROUP_FULL:
                mainLayout.setVisibility(View.GONE);
                errLayout.setVisibility(View.VISIBLE);
                tvErrorInfo.setVisibility(View.VISIBLE);
                mBtnCallCreater.setVisibility(View.VISIBLE);
                tvErrorState.setText(R.string.group_chat_invite_group_full);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The invite button's effect depends on mState: STATE_INVITE joins through acceptInvite,
        // which a subclass may override; the three joined states open the group conversation; any
        // other state does nothing.
        switch (v.getId()) {
            case R.id.tv_invite_button:
                if (mState == STATE_INVITE) {
                    acceptInvite();
                } else if (mState == STATE_IN_GROUP || mState == STATE_JOIN || mState == STATE_SENT) {
                    // The conversation in the local database is used if present; otherwise one is
                    // created from the ids and member list stored by dealResponse. The screen
                    // finishes only when a conversation was obtained.
                    ChatConversationBean conversationBean = ChatGroupDbUtil.getConversationByGroup(mContext, Global.getUserId(), mGroupId);
                    if (conversationBean == null) {
                        conversationBean = ChatGroupDbUtil.createNetGroup(mContext, Global.getUserId(), mThreadid, mGroupId, mGroupUsersid);
                    }
                    if (conversationBean != null) {
                        ActivityModel.toNewChatWindowActivityFromNewMsg(mContext, conversationBean);
                        finish();
                    }
                }
                break;
            case R.id.btn_call_creater:
                gotoChat();
                break;
            case R.id.layout_net_error_button:
                requestData();
                break;
        }
    }

    private void gotoChat() {
        // groupCreaterId is set only by a status 200 reply, so before that the contact button does
        // nothing.
        if (TextUtils.isEmpty(groupCreaterId)) {
            return;
        }
        ApiRequest.getSecuritySettingForOther(Global.getUserId(), Global.getToken(), "3,4,10,11", groupCreaterId, new RequestCallBackListener<ApiBeans.UserSafeForOtherSetting>() {
            @Override
            public void onResponse(ApiBeans.UserSafeForOtherSetting response, String originJson) {
                // A reply whose status is not ok is ignored without any message.
                if (response.isStatusOk()) {
                    int inBlack = response.data.inBList;
                    // inBList 1 or 2 shows one blacklist message and 3 shows another; any other
                    // value opens the chat.
                    if (inBlack == 1 || inBlack == 2) {
                        ToastModel.showRed(mContext, R.string.target_in_your_blacklist_cannot_send_message);
                    } else if (inBlack == 3) {
                        ToastModel.showRed(mContext, R.string.you_in_black_list_cannot_send_message);
                    } else {
                        // The creator's name and avatar come from the cache; on a miss the default
                        // user name and an empty avatar are used.
                        ChatUserBean user = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(groupCreaterId);
                        if (user == null) {
                            ActivityModel.toNewChatWindowActivity(mContext, groupCreaterId, getString(R.string.default_user_name), "", null);
                        } else {
                            ActivityModel.toNewChatWindowActivity(mContext, groupCreaterId, user.userName, user.avatar, null);
                        }
                        finish();
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showNetworkError(mContext);
            }
        });
    }

    protected void acceptInvite() {
        ApiRequest.joinGroupByCode(mGroupCode, new RequestCallBackListener<ChatApiBeans.ChatInviteByCodeResult>() {
            @Override
            public void onResponse(ChatApiBeans.ChatInviteByCodeResult response, String originJson) {
                // On success the card shows STATE_JOIN at once, then the conversation is loaded
                // over the network with the thread and group ids from the join reply and the
                // member list from the card; event 7001 is posted on both outcomes, and the screen
                // closes only after the conversation opens.
                if (response.isOkForOtherTeamCode()) {
                    setInviteCardState(STATE_JOIN);
                    ChatGroupMsgDataManager.getInstance(mContext).getChatConversationBeanByNet(Global.getUserId(), new ChatBaseCallBackListener<ChatConversationBean>() {
                        @Override
                        public void onResponse(ChatConversationBean response) {
                            EventHelper mEventHelper = EventHelper.getInstance();
                            mEventHelper.postEventMainThread(7001, 1);
                            ActivityModel.toNewChatWindowActivity(mContext, response, null);
                            goBack();
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            EventHelper.getInstance().postEventMainThread(7001, 1);
                            ToastModel.showNetworkError(mContext);
                        }
                    }, response.data.thread_id, response.data.group_id, mGroupUsersid);
                } else {
                    // Failure statuses map onto card states; 492 only toasts the group-full text
                    // and leaves the state unchanged, and an unlisted status toasts the server
                    // message.
                    if (response.status == 403) {
                        setInviteCardState(STATE_INVITER_QUIT);
                    } else if (response.status == 404) {
                        setInviteCardState(STATE_GROUP_NOT_EXIST);
                    } else if (response.status == 409) {
                        setInviteCardState(STATE_IN_GROUP);
                    } else if (response.status == 490) {
                        setInviteCardState(STATE_OVER_TIME);
                    } else if (response.status == 492) {
                        ToastModel.showTextToast(mContext, R.string.group_chat_invite_group_full);
                    } else if (response.status == 40301) {
                        setInviteCardState(STATE_NO_PERMISSION);
                    } else {
                        ToastModel.showRed(mContext, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception e) {
                ToastModel.showNetworkError(mContext);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the event registration made in onCreate.
        EventHelper.getInstance().unRegister(this);
    }

}
