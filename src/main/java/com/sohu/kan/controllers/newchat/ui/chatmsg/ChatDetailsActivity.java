/*
 * Shows the details screen for a one-to-one chat conversation passed in the launching intent: the
 * partner's avatar and name from the user cache, an add-members button and a clear-history action.
 * onCreate reads the conversation bean, looks up the partner by its joinIds and then builds the
 * views, data and listeners in order. Events from EventHelper either close the screen or refresh
 * the held conversation bean in place when it matches. Clearing history goes through a confirm
 * dialog whose right button calls cleanMessage. An OK result from the member-selection screen
 * closes this screen and returns to the conversation activity.
 */
package com.sohu.kan.controllers.newchat.ui.chatmsg;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.views.SohuhyTitleBar;

/**
 * ChatDetailsActivity
 */
public class ChatDetailsActivity extends BaseActivity implements View.OnClickListener
        , ChatPopSelectDialog.OnPopSelectDialogBtnClickListener
        , EventListener {

    /**
     * This request code is passed to member selection, but onActivityResult never checks it.
     */
    private static final int REQUEST_PERSONAL_CREATE = 2010;//发起会话
    private RoundedImageView iconUserPicture;
    private EmojiTextView tvUserName;
    private RoundedImageView iconAddMembers;
    private TextView tvClearHistory;

    private ChatPopSelectDialog mDialogContact;
    private ChatConversationBean mChatConversation;
    private ChatDataManager mDataModel;
    private ChatUserDataManager mUserDataManager;
    private ChatUserBean userInfo;
    private boolean isFriends;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newchat_user_info);
        mUserDataManager = ChatUserDataManager.getInstance(getApplicationContext());
        if (getIntent() != null) {
            // The bean's joinIds is the cache key. userInfo is null when the partner isn't cached,
            // and initViewData and gotoFriendProfile handle that case.
            mChatConversation = (ChatConversationBean) getIntent().getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
            userInfo = mUserDataManager.getUserDataFromCache(mChatConversation.joinIds);
        }
        // initView must come before initViewData and registerEvent, which fill and wire the views.
        // initUtils must come before initViewData, which reads isFriends.
        initView();
        initUtils();
        initViewData();
        registerEvent();
    }

    private void initView() {
        iconUserPicture = (RoundedImageView) findViewById(R.id.icon_user_picture);
        tvUserName = (EmojiTextView) findViewById(R.id.tv_user_name);
        iconAddMembers = (RoundedImageView) findViewById(R.id.icon_add_members);
        tvClearHistory = (TextView) findViewById(R.id.tv_clear_history);
        SohuhyTitleBar titleBar = (SohuhyTitleBar) findViewById(R.id.base_header_bar);
        titleBar.setTitle(mContext.getResources().getString(R.string.chat_details_title));
        titleBar.setDefaultGoBackClickListener(ChatDetailsActivity.this);
    }

    private void initUtils() {
        mDataModel = ChatDataManager.getInstance(this);
        isFriends = UserRelation.isFriends(this.mChatConversation.relation);
    }

    private void initViewData() {
        // With no cached user, a default avatar and name are shown. Both branches apply the same
        // 10 dip size and colours.
        if (userInfo == null) {
            ImageModel.setUserAvatar(iconUserPicture, null);
            tvUserName.setText(this.getString(R.string.newchat_default_username));
            tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            ThemeUtility.setTextViewColor(tvUserName, R.color.Blk_5, R.color.Blk_5_night);
        } else {
            ImageModel.setUserAvatar(iconUserPicture, userInfo.avatar);
            tvUserName.setText(userInfo.userName);
            tvUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            ThemeUtility.setTextViewColor(tvUserName, R.color.Blk_5, R.color.Blk_5_night);
        }
        // The button is hidden when the partner is neither a friend nor the user's own
        // conversation, or is a special user. Otherwise it is shown.
        if((!isFriends && !mChatConversation.isSelf())
                || mUserDataManager.isSpecialUser(userInfo)){
            iconAddMembers.setVisibility(View.GONE);
        }else{
            iconAddMembers.setVisibility(View.VISIBLE);
            iconAddMembers.setImageResource(R.drawable.icon_profile_add_night);
            // The default skin gets the light drawable, and any other skin gets the night one.
            if (Global.skin == ThemeUtility.Theme_Default) {//日间
                iconAddMembers.setImageResource(R.drawable.sel_ic_group_add_members_light);
            }  else {//夜间
                iconAddMembers.setImageResource(R.drawable.sel_ic_group_add_members_night);
            }
        }
        tvClearHistory.setText(R.string.clear_chat_history);
        ThemeUtility.setTextViewColor(tvClearHistory, R.color.Blk_4, R.color.Blk_4_night);
    }

    private void registerEvent() {
        // Tags 3004 and 2002 are handled in onEvent, and registration is undone in onDestroy.
        EventHelper.getInstance().register(this, true,
                3004, 2002);
        // The dialog's buttons call back onPopSelectDialogLeftBtnClick and
        // onPopSelectDialogRightBtnClick on this activity.
        mDialogContact = DialogUtil.clearChatHistoryDialog(this, this);
        iconUserPicture.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        iconAddMembers.setOnClickListener(this);
        tvClearHistory.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_clear_history:
                // The conversation is handed to the dialog as its payload.
                mDialogContact.show(mChatConversation);
				SnsBiGroupAgent.interaction_1n1_chat_details_chat_log_empty_button_click();
                break;
            case R.id.tv_user_name:
                gotoFriendProfile();
                break;
            case R.id.icon_user_picture:
                gotoFriendProfile();
                break;
            case R.id.icon_add_members:
                //往原群组邀请成员
            	if(mChatConversation.isSelf()){
                	ActivityModel.toGroupSelectMembersActivity(this,mChatConversation, 3004, REQUEST_PERSONAL_CREATE);
            	}else{
                    ActivityModel.toGroupSelectMembersActivity(this,mChatConversation, 3001, REQUEST_PERSONAL_CREATE);
            	}
                SnsBiGroupAgent.interaction_1n1_chat_details_adding_button_click();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, so an OK result from any request closes this screen and
        // passes OK back to its caller.
        switch (resultCode) {
            case Activity.RESULT_OK:
                setResult(Activity.RESULT_OK);
                this.goBack();
                break;
        }
    }

    @Override
    public void goBack() {
        // After the base goBack, the conversation activity is launched too, so every exit path,
        // including event 3004, ends there.
        super.goBack();
        ActivityModel.backtoChatConversationActivity(mContext);
    }

    protected void gotoFriendProfile() {
        SnsBiGroupAgent.interaction_1n1_chat_details_user_avatar_click();
        // Tapping an uncached or special user only records the click and opens no profile.
        if (userInfo != null && !mUserDataManager.isSpecialUser(userInfo)) {
            ActivityModel.toProfileActivity(mContext, userInfo.uId, userInfo.userName, userInfo.avatar, SnsBiPages.ChatFriendsList);
        }

    }

    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object object) {
        // The left button only closes the dialog, and history is kept.
        DialogUtil.dismissDialog(mDialogContact);
    }

    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, Object object) {
        // Clears the messages of the current user's conversation with this cId, then closes the
        // dialog.
        mDataModel.cleanMessage(Global.getUserId(), mChatConversation.cId);
        DialogUtil.dismissDialog(mDialogContact);
		SnsBiGroupAgent.interaction_1n1_chat_details_empty_button_click();
    }

    @Override
    public void onEvent(int tag, Object object) {
        switch (tag) {
            case 3004:
                goBack();
                break;
            case 2002:
                if (object instanceof ConversationItemRefreshEvent) {
                    ChatConversationBean conversationBean = ((ConversationItemRefreshEvent) object)
                            .getData();
                    if (conversationBean != null) {
                        // A refresh counts as a match by equality, by the sign key carried in the
                        // event, or by equal joinIds and pullUserId. On a match, cloneBy copies
                        // the new data into the held bean, so later clicks use current values, and
                        // other conversations' events are ignored.
                        if (mChatConversation.equals(conversationBean)
                                || mChatConversation
                                .getConversationSignKey()
                                .equals(((ConversationItemRefreshEvent) object)
                                        .getSignKey())
                                || (mChatConversation.joinIds
                                .equals(conversationBean.joinIds) && mChatConversation.pullUserId
                                .equals(conversationBean.pullUserId))) {
                            mChatConversation.cloneBy(conversationBean);
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops events from reaching a destroyed activity.
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
    }
}
