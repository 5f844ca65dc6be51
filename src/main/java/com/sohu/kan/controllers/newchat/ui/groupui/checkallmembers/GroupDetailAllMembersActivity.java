/*
 * Shows every member of one group conversation as a grid, using the conversation object passed in
 * the launching intent, and lets the viewer open a member's profile or go to the add-members or
 * delete-members screen. onCreate reads the intent, builds the views, builds the adapter over that
 * same conversation object, then registers for events and the adapter's click callback. The
 * adapter reads the shared object directly, so any event that changes it only needs a title
 * refresh and notifyDataSetChanged. Results from the add and delete screens come back through
 * onActivityResult, which picks one reusable tip dialog to show.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.checkallmembers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.event.ConversationItemRefreshEvent;
import com.sohu.kan.controllers.newchat.util.DialogUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.views.SohuhyTitleBar;

public class GroupDetailAllMembersActivity extends BaseActivity
		implements GroupDetailAllMembersAdapter.OnGroupDetailAllMembersClickListener, EventListener {
	private SohuhyTitleBar headerBar;
	private GroupDetailAllMembersAdapter mGroupDetailAllMembersAdapter;
	private GridView groupDetailAllMembersGridView;
	private ChatConversationBean mChatConversationBean;

	private Button mNetErrorViewButton;
	private View mNetErrorView;
	private View mEmptyView;
	private ImageView mEmptyIconImage;
	private TextView mEmptyTextView;
	/**
	 * Request codes that let onActivityResult tell a result from the add-members screen apart from
	 * one from the delete-members screen.
	 */
	private final int ADD_MEMBERS_CODE = 3334;
	private final int DELETE_MEMBERS_CODE = 3335;
	/**
	 * Tip dialogs are created once in registerEvent and handed back to the DialogUtil builders
	 * each time one is shown.
	 */
	private PopTipDialog mDialogSomeMembersInGroup;
	private PopTipDialog mDialogIviteSent;
	private PopTipDialog mDialogAddFail;
	private PopTipDialog mDialogOverMax;
	private PopTipDialog mDialogDeleteFail;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_detail_all_members_activity);
		// The order matters: initView formats the title from the conversation read here, and
		// registerEvent sets the click listener on the adapter that initData creates.
		initIntent();
		initView();
		initData();
		registerEvent();
	}

	public void initIntent() {
		if (getIntent() != null) {
			Intent mIntent = getIntent();
			// The conversation must be present under this extra key, because initView and every
			// later method use it without a null check.
			mChatConversationBean = (ChatConversationBean) mIntent.getExtras().get("CHAT_CONVERSATION_BEAN");
		}
	}

	public void initView() {
		groupDetailAllMembersGridView = (GridView) findViewById(R.id.gv_group_detail_all_members);
		headerBar = (SohuhyTitleBar) findViewById(R.id.members_header_bar);
		headerBar.setDefaultGoBackClickListener(this);
		// The member count is formatted into the title string, so a group with 12 ids in
		// groupUserIds shows "12"; refreshTitle repeats this after changes.
		headerBar.setTitle(String.format(getString(R.string.group_chat_all_members),
				String.valueOf(mChatConversationBean.groupUserIds.size())));

		mNetErrorView = findViewById(R.id.layout_net_error);
		mNetErrorViewButton = (Button) mNetErrorView.findViewById(R.id.layout_net_error_button);
		mNetErrorViewButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mEmptyView = findViewById(R.id.members_empty_layout);
		mEmptyIconImage = (ImageView) findViewById(R.id.common_feed_empty_image);
		mEmptyTextView = (TextView) findViewById(R.id.common_feed_empty_text);
		mEmptyTextView.setText(R.string.delete_members_no_data);

	}

	public void initData() {
		// Being offline only raises a toast; the grid is still built from the conversation data
		// already held.
		if (!NetworkUtils.isConnect(mContext)) {
			ToastModel.showRed(mContext, mContext.getResources().getString(R.string.tip_network_error));
		}
		mGroupDetailAllMembersAdapter = new GroupDetailAllMembersAdapter(mContext, mChatConversationBean);
		groupDetailAllMembersGridView.setAdapter(mGroupDetailAllMembersAdapter);
		groupDetailAllMembersGridView.setFastScrollEnabled(true);

	}

	private void registerEvent() {
		// Subscribes to the three tags that onEvent handles; onDestroy removes the subscription.
		EventHelper.getInstance().register(this, true, 3004, 6010, 2002);
		mGroupDetailAllMembersAdapter.setLitener(this);

		mDialogSomeMembersInGroup = DialogUtil.someMembersInGroupTipDialog(this, null, true);
		mDialogIviteSent = DialogUtil.sentInviteMembersDialog(this, null);
		mDialogAddFail = DialogUtil.addMembersFailDialog(this, null);
		mDialogOverMax = DialogUtil.overCountMaxMembersDialog(this, null);
		mDialogDeleteFail = DialogUtil.deleteMembersFailDialog(this, null);

	}

	@Override
	public void onEvent(int tag, Object data) {
		switch (tag) {
		case 3004: {
			// Tag 3004 closes this screen.
			this.goBack();
			break;
		}
		case 6010: {
			// Tag 6010 carries no data to check; it assumes the shared conversation object has
			// already changed and just redraws it.
			refreshTitle();
			mGroupDetailAllMembersAdapter.notifyDataSetChanged();
			break;
		}
		case 2002:
			// Tag 2002 is ignored unless its sign key matches this conversation's, so refreshes
			// for other conversations do nothing here.
			if (!mChatConversationBean.getConversationSignKey()
					.equals(((ConversationItemRefreshEvent) data).getSignKey()))
				break;
			ChatConversationBean conversationItem = ((ConversationItemRefreshEvent) data).getData();
			if (conversationItem != null && (mChatConversationBean.equals(conversationItem)
					|| (mChatConversationBean.joinIds.equals(conversationItem.joinIds)
							&& mChatConversationBean.pullUserId.equals(conversationItem.pullUserId)))) {
				// cloneBy copies the new data into the existing object rather than swapping the
				// reference, so the adapter, which holds the same object, sees the update.
				mChatConversationBean.cloneBy(conversationItem);

				refreshTitle();
				mGroupDetailAllMembersAdapter.notifyDataSetChanged();
			}
			break;

		default:
			break;
		}

	}

	public void refreshTitle() {
		headerBar.setTitle(String.format(getString(R.string.group_chat_all_members),
				String.valueOf(mChatConversationBean.groupUserIds.size())));

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ADD_MEMBERS_CODE && resultCode == RESULT_OK && data != null) {
			String resultStr = data.getExtras().getString("RESULT_STATE");
			// All tip dialogs are dismissed first so that at most one of them is showing.
			DialogUtil.dismissDialog(mDialogSomeMembersInGroup, mDialogIviteSent, mDialogAddFail, mDialogOverMax,
					mDialogDeleteFail);
			// The two "in group" results share one dialog and differ only in the boolean passed; a
			// result string not listed here shows no dialog.
			if (resultStr.equals("ONE_IN_GROUP")) {
				DialogUtil.someMembersInGroupTipDialog(mContext, mDialogSomeMembersInGroup, true).show();
			} else if (resultStr.equals("SOME_IN_GROUP")) {
				DialogUtil.someMembersInGroupTipDialog(mContext, mDialogSomeMembersInGroup, false).show();
			} else if (resultStr.equals("ADD_FAIL")) {
				DialogUtil.addMembersFailDialog(mContext, mDialogAddFail).show();
			} else if (resultStr.equals("OVER_MAX")) {
				DialogUtil.overCountMaxMembersDialog(mContext, mDialogOverMax).show();
			} else if (resultStr.equals("IVITE_SENT")) {
				DialogUtil.sentInviteMembersDialog(mContext, mDialogIviteSent).show();
			}

		} else if (requestCode == DELETE_MEMBERS_CODE && resultCode == RESULT_OK && data != null) {
			String resultStr = data.getExtras().getString("RESULT_STATE");
			DialogUtil.dismissDialog(mDialogSomeMembersInGroup, mDialogIviteSent, mDialogAddFail, mDialogOverMax,
					mDialogDeleteFail);
			// Only a failed delete shows a dialog; any other delete result shows none.
			if (resultStr.equals("DELETE_FAIL")) {
				DialogUtil.deleteMembersFailDialog(mContext, mDialogDeleteFail).show();
			}

		}

	}

	@Override
	protected void onDestroy() {
		// Unregistering before super.onDestroy stops events from reaching a destroyed activity.
		EventHelper.getInstance().unRegister(this);
		super.onDestroy();
	}

	protected void gotoFriendProfile(String userid) {
		ActivityModel.toProfileActivity(mContext, userid, null, null, SnsBiPages.ChatFriendsList);
	}

	@Override
	public void onGroupDetailAllMembersClicked(int position) {
		// Positions follow the adapter's layout: 0 to n-1 are members, n is the add tile and n+1
		// the delete tile, so with 5 members positions 0-4 open profiles, 5 adds and 6 deletes.
		if (position < mChatConversationBean.groupUserIds.size()) {
			this.gotoFriendProfile(mChatConversationBean.groupUserIds.get(position));
		} else if (position == mChatConversationBean.groupUserIds.size()) {
			ActivityModel.toGroupSelectMembersActivity(GroupDetailAllMembersActivity.this, mChatConversationBean,
					3002, ADD_MEMBERS_CODE);
		} else {
			ActivityModel.toDeleteMembers(GroupDetailAllMembersActivity.this, mChatConversationBean, DELETE_MEMBERS_CODE);
		}

	}

}
