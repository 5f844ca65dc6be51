/*
 * Shows a list of group conversations and lets the user pick one, with the GROUP_TYPE extra
 * choosing the mode. onCreate reads the intent extras, builds the views and then starts a group
 * refresh through ChatGroupMsgDataManager while registering this activity with EventHelper. List
 * data arrives as ConversationListRefreshEvent objects in onEvent, which creates
 * GroupSelectOneAdapter on the first event and refreshes it afterwards. Row taps return through
 * onGroupSelectOneClicked: modes 3010 and 3011 open a chat window and finish, while modes 3013 and
 * 3020 open a forward dialog whose right button returns the message and the chosen conversation as
 * the activity result. onDestroy unregisters the event listener.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.selectonegroup;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationListRefreshEvent;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.ui.chatlogin.LoginView;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.views.SohuhyTitleBar;

import java.util.ArrayList;

public class GroupSelectOneActivity extends BaseActivity implements
        EventListener, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener,
        OnGroupSelectOneClickListener {
    private static final String TAG = GroupSelectOneActivity.class.getSimpleName();

    /**
     * Wraps mListView. initUI turns off the pull gesture, so a refresh state is entered only from
     * the network-error button.
     */
    private PullToRefreshListView mPull2RefreshView = null;

    private ListView mListView;
    private View mNetErrorView;
    private Button mNetErrorViewButton;
    private View mEmptyView;
    private ImageView mEmptyIconImage;
    private TextView mEmptyTextView;
    private GroupSelectOneAdapter mSelectOneGroupAdapter;
    private LoginView mLoginView;
	
    /**
     * Mode code from the GROUP_TYPE extra. Only 3010, 3011, 3013 and 3020 have branches; for any
     * other value initData neither refreshes nor registers, and row taps do nothing.
     */
    private int groupType;
    private ChatGroupMsgDataManager mChatGroupMsgDataManager;
    /**
     * mDialogSend is built only in registerEvent and registerEvent2, so it stays null in any
     * unhandled mode; the click branches check for that.
     */
    private ChatPopSelectDialog mDialogFeed, mDialogSend;
    /**
     * Message to forward, read from NEW_CHAT_INTENT_KEY_BEAN. It is null when that extra is
     * absent, and it is passed to the forward dialog and copied into the result intent.
     */
    private ChatMessageBean mChatMessageBean;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.select_one_group_activity);

        // Order matters: initUtils sets groupType before initUI chooses the title from it, and
        // initData runs last so the event handlers find mListView and mLoginView already assigned.
        initUtils();
        initUI();
        initData();
    }

    public void initUtils() {
        mChatGroupMsgDataManager = ChatGroupMsgDataManager.getInstance(mContext);

        Intent intent = getIntent();
        if (intent != null) {
            groupType = (Integer) intent.getExtras().get("GROUP_TYPE");
            mChatMessageBean = (ChatMessageBean) intent.getSerializableExtra("NEW_CHAT_INTENT_KEY_BEAN");
        }
    }

    private void initData() {
        // In mode 3010 conversations are loaded only once the refresh callback fires, and the list
        // is filled from the 5005 events that registerEvent2 subscribes to.
        if (groupType == 3010) {
            mChatGroupMsgDataManager.refreshSavedGroup(Global.getUserId(), 0,
                    new OnRefreshFinishListener() {
                        @Override
                        public void OnRefreshFinished() {
                            mChatGroupMsgDataManager.loadGroupConversations(Global.getUserId());
                        }
                    });
            registerEvent2();
        } else if(groupType == 3011){
            // Mode 3011 loads the saved group conversations first and then starts a refresh with
            // no completion callback.
            mChatGroupMsgDataManager.loadGroupConversationsSave(Global.getUserId());
            mChatGroupMsgDataManager.refreshSavedGroup(Global.getUserId(), 0,
                    null);
            registerEvent();
        } else if(groupType == 3013){
            // Modes 3013 and 3020 only start the refresh and rely on the registered events to fill
            // the list.
            mChatGroupMsgDataManager.refreshSavedGroup(Global.getUserId(), 0,
                    null);
            registerEvent();
        } else if(groupType == 3020){
        	mChatGroupMsgDataManager.refreshSavedGroup(Global.getUserId(), 0,
                    null);
        	registerEvent();
        }
    }

    /**
     * Subscribes to every code that onEvent handles, including 5006 for the saved list and
     * 3002/3003 for hiding the login view. It also builds the forward dialog with this activity as
     * its button listener.
     */
    private void registerEvent() {
        EventHelper
                .getInstance()
                .register(this,true, 5005,
                		5006,
                		3004,
                		3003,
                		3002,
                		6010);
        
        mDialogSend = DialogUtil.newMsgForwardDialog(this, mChatMessageBean, this);
    }

    private void registerEvent2() {
        // Narrower set without 5006, 3002 and 3003: in mode 3010 only 5005 updates the list, and
        // only 3004 changes the login view.
        EventHelper
                .getInstance()
                .register(this,true, 5005, 
                		3004,
                		6010);
        
        mDialogSend = DialogUtil.newMsgForwardDialog(this, mChatMessageBean, this);
    }
    
    @SuppressWarnings("unchecked")
    @Override
    public void onEvent(int msgCode, Object param) {
    	// Each event code maps to one UI action. Codes that were not registered for the current
    	// mode never arrive here.
    	switch (msgCode){
    	case 3002:
            mLoginView.hide();
            break;
    	case 3003:
            mLoginView.hide();
            break;
    	// 3004 shows the login view, while 3002 and 3003 hide it.
    	case 3004:
    		mLoginView.show();
    		break;
        // 5005 and 5006 are handled the same way. The first event creates the adapter and attaches
        // it together with this listener, and later events swap in the new list and redraw.
        case 5005:
            ConversationListRefreshEvent mConversationListRefreshEvent = (ConversationListRefreshEvent) param;
            ArrayList<ChatConversationBean> mChatConversationBeans = mConversationListRefreshEvent
                    .getData();
            if (mSelectOneGroupAdapter == null) {
                mSelectOneGroupAdapter = new GroupSelectOneAdapter(mContext,
                        mChatConversationBeans);
                mListView.setAdapter(mSelectOneGroupAdapter);
                mSelectOneGroupAdapter.setLitener(this);
            }
            mSelectOneGroupAdapter
                    .setChatConversationBeans(mChatConversationBeans);
            mSelectOneGroupAdapter.notifyDataSetChanged();
            break;
        case 5006:
        	ConversationListRefreshEvent mConversationListRefreshEventSave = (ConversationListRefreshEvent) param;
            ArrayList<ChatConversationBean> mChatConversationBeansSave = mConversationListRefreshEventSave
                    .getData();
            if (mSelectOneGroupAdapter == null) {
                mSelectOneGroupAdapter = new GroupSelectOneAdapter(mContext,
                        mChatConversationBeansSave);
                mSelectOneGroupAdapter.setLitener(this);
                mListView.setAdapter(mSelectOneGroupAdapter);
            }
            mSelectOneGroupAdapter
                    .setChatConversationBeans(mChatConversationBeansSave);
            mSelectOneGroupAdapter.notifyDataSetChanged();
			break;
        // Redraws the existing rows without new data. The event is ignored until a list event has
        // created the adapter.
        case 6010:
            if (mSelectOneGroupAdapter != null) {
                mSelectOneGroupAdapter.notifyDataSetChanged();
            }
            break;
        	}
    	
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        return super.onKeyDown(keyCode, e);
    }

    @Override
    protected void onDestroy() {
        // Stops EventHelper from calling onEvent on an activity that is being destroyed.
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
    }


    protected void initUI() {
        SohuhyTitleBar mHeader = (SohuhyTitleBar) findViewById(R.id.members_header_bar);
        mLoginView = new LoginView(this,findViewById(R.id.newchat_include_login));

        // Mode 3010 uses the select_one_group title; every other mode uses select_one_group_chat.
        if (groupType == 3010) {
            mHeader.setTitle(mContext.getResources().getString(
                    R.string.select_one_group));
        } else {
            mHeader.setTitle(mContext.getResources().getString(
                    R.string.select_one_group_chat));
        }
        mHeader.setDefaultGoBackClickListener(this);

        mPull2RefreshView = (PullToRefreshListView) findViewById(R.id.members_pulltorefreshview);
        // The list is static: there are no further pages, the footer is hidden and the pull
        // gesture is off.
        mPull2RefreshView.setIfHasMore(false);
        mPull2RefreshView.setDefaultHeaderPadding();
        mPull2RefreshView.hideFooterView();
        mPull2RefreshView.setPullToRefreshEnabled(false);

        mListView = mPull2RefreshView.getRefreshableView();
        mListView.setScrollingCacheEnabled(false);

        mNetErrorView = findViewById(R.id.layout_net_error);
        mNetErrorViewButton = (Button) mNetErrorView.findViewById(R.id.layout_net_error_button);
        // The network-error button is the only way to put the list into its refreshing state.
        mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPullToRefresh();
            }
        });

        mEmptyView = findViewById(R.id.members_empty_layout);
        mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
        mEmptyTextView = (TextView) findViewById(R.id.tv_empty_content_one);
        mEmptyTextView.setText(R.string.group_chat_select_no_group);
        mEmptyTextView.setGravity(Gravity.CENTER);
        // ListView shows mEmptyView whenever its adapter is absent or empty, so the no-group text
        // shows until a list event brings rows.
        mListView.setEmptyView(mEmptyView);

    }

    @Override
    public void goBack() {
    	 super.goBack();
         // After the base back handling, control goes to
         // ActivityModel.backtoGroupSelectOneActivity with this context.
         ActivityModel.backtoGroupSelectOneActivity(mContext);
    }


    private void showPullToRefresh() {
        LogUtils.d(TAG, "----showPullToRefresh----");
        if (mPull2RefreshView != null) {
        	mPull2RefreshView.setRefreshing();
        }
    }

    /**
     * Completion callback for refreshSavedGroup. Only mode 3010 passes one; the other modes pass
     * null.
     */
    public interface OnRefreshFinishListener {
        public void OnRefreshFinished();
    }

    @Override
    public void onGroupSelectOneClicked(int position, ChatConversationBean data) {
        // Modes 3010 and 3011 differ only in the analytics call: both open the chat window for the
        // tapped conversation and close with RESULT_OK.
        if (groupType == 3010) {
        	ActivityModel.toNewChatWindowActivity(mContext,
                    data, null);
        	SnsBiGroupAgent.interaction_msg_list_contacts_list1_group_chosen_list_group_click();
        	// The result is set before finish so the calling activity receives RESULT_OK.
        	setResult(RESULT_OK);
        	finish();
        } else if (groupType == 3011) {
            ActivityModel.toNewChatWindowActivity(mContext,
                    data, null);
            
            SnsBiGroupAgent.interaction_msg_address_list_group_list_group_click();
            
            setResult(RESULT_OK);
            finish();
            
        } else if (groupType == 3013) {
        	// Closes any open dialog first, then shows the forward dialog with the tapped
        	// conversation as its data. That data comes back in the button callbacks below.
        	DialogUtil.dismissDialog(mDialogSend,mDialogFeed);
			if(mDialogSend != null){
                mDialogSend.show(data);
            }
		}else if (groupType == 3020) {
        	DialogUtil.dismissDialog(mDialogSend,mDialogFeed);
			if(mDialogSend != null){
                mDialogSend.show(data);
            }
		}

    }

    @Override
    public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog,
            Object data) {
		// The left button only records RESULT_CANCELED and leaves the activity open, so a later
		// right-button confirm replaces this result.
		setResult(RESULT_CANCELED);
    }

    @Override
    public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog,
            Object data) {
    	DialogUtil.dismissDialog(mDialogSend);
		// A result is produced only for a conversation payload. The intent carries the message
		// under NEW_CHAT_INTENT_KEY_BEAN and the target under NEW_CHAT_INTENT_KEY_BEAN_OTHER. For
		// any other payload the dialog is just dismissed.
		if(data != null && data instanceof ChatConversationBean){
            final Intent intent = new Intent();
            intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN", mChatMessageBean);
            intent.putExtra("NEW_CHAT_INTENT_KEY_BEAN_OTHER",
                    (ChatConversationBean) data);
            setResult(RESULT_OK, intent);
            goBack();
        }
    }

}
