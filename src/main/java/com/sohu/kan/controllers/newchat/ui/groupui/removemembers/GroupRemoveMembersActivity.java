/*
 * Lists group members passed in the intent and removes one at a time after confirmation. A tap on
 * a row's remove button calls onGroupRemoveMembersSelected, which fills the confirm dialog and
 * hands it the user id; confirming arrives in onPopSelectDialogRightBtnClick. A native
 * conversation is changed locally at once, while any other conversation sends a server request and
 * drops the id only on an ok reply, mapping other statuses to dialogs. userIds is the same list
 * object the adapter reads, so removing from it and calling notifyDataSetChanged updates the rows,
 * and the screen closes once the list is empty.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.removemembers;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.utils.view.ToastUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatBaseData;
import com.sohu.kan.controllers.newchat.core.ChatBaseCallBackListener;
import com.sohu.kan.controllers.newchat.model.ChatGroupMsgDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.ChatPopSelectDialog;
import com.sohu.kan.views.SohuhyTitleBar;

import java.util.ArrayList;

public class GroupRemoveMembersActivity extends BaseActivity implements
		EventListener, ChatPopSelectDialog.OnPopSelectDialogBtnClickListener , OnGroupRemoveMembersSelectListener {
	private static final String TAG = GroupRemoveMembersActivity.class
			.getSimpleName();
	private PullToRefreshListView mPullToRefreshListView;
	private GroupRemoveMembersListAdapter mMembersListAdapter;
	private View mNetErrorView;
	private View mEmptyView;
	private ImageView mEmptyIconImage;
	private TextView mEmptyTextView;
	private ListView mListView;
	private View mTopEmptyView;
	ChatConversationBean mChatConversationBean;
	private ChatGroupMsgDataManager mChatGroupMsgDataManager;

	private PopTipDialog mDialogJoinedByOther;
	private PopTipDialog mDialogGroupTip;
	private PopTipDialog mDialogGroupDismiss;
	private PopTipDialog mDialogRemoveMemberFail;

	private ChatPopSelectDialog mDialogSelect;
	/**
	 * Replaced in onCreate by the intent's list before the adapter is built; the adapter then
	 * shares this instance, so each removal here changes what it shows.
	 */
	ArrayList<String> userIds = new ArrayList<>();


	@Override
	public void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		setContentView(R.layout.remove_members_activity);
		Intent intent = getIntent();
		if (intent != null) {
			// Requires the intent's extras bundle; both extras must be read before initState hands
			// userIds to the adapter.
			mChatConversationBean = (ChatConversationBean) intent.getExtras()
					.get("CHAT_CONVERSATION_BEAN");
			userIds = intent.getStringArrayListExtra("NEW_CHAT_INTENT_KEY_BEAN");
		}
		// initUI must run first because initState sets the adapter on mListView, and registerEvent
		// needs the adapter made in initState.
		initUI();
		initState();
		registerEvent();
		// Offline only warns; the screen still opens with the passed ids.
		if (!NetworkUtils.isConnect(mContext)) {
			ToastModel.showRed(mContext,
					mContext.getResources()
							.getString(R.string.tip_network_error));
		}
	}

	public void initState() {
		mChatGroupMsgDataManager = ChatGroupMsgDataManager.getInstance(mContext);
		mMembersListAdapter = new GroupRemoveMembersListAdapter(mContext,
				R.layout.remove_members_list_item, userIds);
		mListView.setAdapter(mMembersListAdapter);
		mListView.setFastScrollEnabled(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		return super.onKeyDown(keyCode, e);
	}

	@Override
	protected void onDestroy() {
		EventHelper.getInstance().unRegister(this);
		super.onDestroy();
	}

	private void registerEvent() {
		// onEvent acts on 3004 by closing the screen and on 6010 by redrawing the rows.
		EventHelper.getInstance().register(this, true, 2002, 6010, 3004);
		mMembersListAdapter.SetOnGroupRemoveListener(this);
		// These instances are passed back into the same DialogUtil calls in the removal callback
		// before being shown.
		mDialogJoinedByOther = DialogUtil.userJoinedByOtherDialog(this, null, "");
		mDialogGroupTip = DialogUtil.refreshDeleteMembersTipDialog(this, null, true);
		mDialogGroupDismiss = DialogUtil.groupDismissDialog(this, null);
	}

	protected void initUI() {
		SohuhyTitleBar header = (SohuhyTitleBar) findViewById(R.id.members_header_bar);
		header.setGoBackClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				goBack();
			}
		});
		header.setTitle(getString(R.string.remove_menber_title));
		header.setRightText(getString(R.string.delete_members_btn_cancel));
		header.setTextRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
			}
		});
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.remove_members_listview);
        mPullToRefreshListView.setDefaultHeaderPadding();
		// Pull-to-refresh and load-more are off; the list shows only the passed ids.
		mPullToRefreshListView.setPullToRefreshEnabled(false);
		mPullToRefreshListView.setIfHasMore(false);
		mListView = mPullToRefreshListView.getRefreshableView();
		mTopEmptyView = new View(mContext);
		// The empty header adds one row ahead of the adapter's items in the ListView.
		mListView.addHeaderView(mTopEmptyView);

		mEmptyView = findViewById(R.id.members_empty_layout);
		mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
		mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
		mEmptyTextView.setText(R.string.delete_members_no_data);
		ThemeUtility.setImageViewSrc(mEmptyIconImage,
				R.drawable.sns_empty_icon_light,
				R.drawable.sns_empty_icon_night);

		// This activity is the confirm dialog's button listener, handled by the two
		// onPopSelectDialog callbacks.
		mDialogSelect = DialogUtil.removeMemberDialog(this, this);
		mDialogRemoveMemberFail = DialogUtil.removeMemberFailDialog(this, null);
	}


	@Override
	public void goBack() {
		super.goBack();
		// Plays the slide-down exit after finishing; the title back button, the cancel text, event
		// 3004 and an emptied list all close through here.
		overridePendingTransition(R.anim.anim_slide_keep_state,
				R.anim.anim_slide_down_to_hide);
	}

	@Override
	public void onPopSelectDialogLeftBtnClick(ChatPopSelectDialog dialog, Object data) {
		DialogUtil.dismissDialog(mDialogSelect);
	}

	@Override
	public void onPopSelectDialogRightBtnClick(ChatPopSelectDialog dialog, final Object data) {
		// Acts only for the confirm dialog with a String payload, which is the user id passed to
		// show() in onGroupRemoveMembersSelected.
		if (dialog == mDialogSelect && data != null && data instanceof String) {
			ToastModel.showLoadingToast(mContext, getResources().getString(R.string.group_chat_dialog_remove_members));
			// Native conversations are changed locally without waiting, so the loading toast is
			// dismissed at once and success is always shown.
			if(mChatConversationBean.isNativeConversation()){
				DialogUtil.dismissDialog(mDialogSelect);
				mChatGroupMsgDataManager.removeUserFromNativeGroupBatch(Global.getUserId(),mChatConversationBean.groupId, data.toString());
				userIds.remove(data.toString());
				mMembersListAdapter.notifyDataSetChanged();
				ToastUtils.dismiss();
				// Closes the screen after the last listed member goes; for example with two ids,
				// the second removal leaves size 0.
				if (userIds.size() == 0) {
					goBack();
				}
				ToastModel.showRed(mContext,R.string.group_chat_toast_remove_success);
			}else {
				// Looked up before the request so the 403 dialog can name the user or fall back to
				// the default name.
				ChatUserBean cuser = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(data.toString());
				mChatGroupMsgDataManager.removeUserFromGroup(Global.getUserId(), mChatConversationBean.groupId, false, new ChatBaseCallBackListener<ChatBaseData>() {
					@Override
					public void onResponse(ChatBaseData response) {
						ToastUtils.dismiss();
						// Only an ok reply removes the id and updates the list; the confirm dialog
						// stays open for 403, 410 and 490 and is dismissed together with the
						// failure dialog for 491 and any other status.
						if (response.isOkForOtherTeamCode()) {
							DialogUtil.dismissDialog(mDialogSelect);
							userIds.remove(data.toString());
							mMembersListAdapter.notifyDataSetChanged();
							ToastModel.showRed(mContext, R.string.group_chat_toast_remove_success);
							if (userIds.size() == 0) {
								goBack();
							}
						} else if (response.status == 403) {
							DialogUtil.userJoinedByOtherDialog(mContext, mDialogJoinedByOther,
									cuser == null ? getString(R.string.newchat_default_username) : cuser.userName).show();
						} else if (response.status == 410) {//群组已被解散
							// Each status dialog is dismissed first, then the kept instance is
							// passed to its builder and shown again.
							DialogUtil.dismissDialog(mDialogGroupDismiss);
							DialogUtil.groupDismissDialog(mActivity, mDialogGroupDismiss).show();
						} else if (response.status == 490) {
							DialogUtil.dismissDialog(mDialogGroupTip);
							DialogUtil.refreshDeleteMembersTipDialog(mActivity, mDialogGroupTip, true).show();
						} else if (response.status == 491) {
							DialogUtil.dismissDialog(mDialogRemoveMemberFail, mDialogSelect);
							DialogUtil.removeMemberFailDialog(mContext, mDialogRemoveMemberFail).show();
						} else {//删除群成员失败
							DialogUtil.dismissDialog(mDialogRemoveMemberFail, mDialogSelect);
							DialogUtil.removeMemberFailDialog(mContext, mDialogRemoveMemberFail).show();
						}
					}
					@Override
					public void onErrorResponse(Exception error) {
						// A network error is shown the same way as a failed removal.
						ToastUtils.dismiss();
						DialogUtil.dismissDialog(mDialogRemoveMemberFail, mDialogSelect);
						DialogUtil.removeMemberFailDialog(mContext, mDialogRemoveMemberFail).show();
					}
				}, data.toString());
			}
		}
	}

	@Override
	public void onEvent(int eventCode, Object event) {
		switch (eventCode) {
		case 3004:
			goBack();
			break;
		// Rows re-read names and avatars from the user cache when redrawn, so this picks up
		// updated user data.
		case 6010:
			mMembersListAdapter.notifyDataSetChanged();
			break;
		}
	}

	@Override
	public void onGroupRemoveMembersSelected(int pos) {
		ChatUserBean cuser = ChatUserDataManager.getInstance(mContext).getUserDataFromCache(userIds.get(pos));
		DialogUtil.dismissDialog(mDialogSelect);
		// Fills the format string with the cached username or the default name, then shows the
		// dialog carrying the user id as its data.
		mDialogSelect.setContentText(String.format(getString(R.string.group_chat_dialog_remove_user_title),cuser == null ? getString(R.string.newchat_default_username) : cuser.userName));
		mDialogSelect.show(userIds.get(pos));
	}
}
