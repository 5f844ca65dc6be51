/*
 * Shows a group chat's notice: the author's avatar and name, the creation time and the text. It
 * first fills the views from the conversation passed in the intent, then from a server request
 * whose reply overwrites them, or swaps the content for an empty layout when the reply's status is
 * 204. Only a group creator or manager sees the edit button, which opens the editor and closes
 * this screen; other users see a tip instead. The event with code 3004 is registered in onCreate,
 * removed in onDestroy, and also closes the screen.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.notice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatConversationBean;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.model.ChatUserDataManager;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.newchat.widget.HttpGifEmojiTextView;
import com.sohu.kan.sns_bi.sns.collector.ToProfileBIUtil;
import com.sohu.kan.sns_bi.snsbi.SnsBiGroupAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;

public class NoticeDetailActivity extends BaseActivity implements View.OnClickListener, EventListener {
	/**
	 * Intent extra key for the serializable ChatConversationBean; initData reads it and the later
	 * views dereference it, so callers must supply it.
	 */
	public static final String EXTRA_KEY_CONVERSATION_BEAN = "bean";
	private NormalButton mTvEditBtn;

	private ChatConversationBean mConversationBean;
	/**
	 * Author looked up in the user cache by refreshView; onClick opens a profile only while this
	 * is non-null.
	 */
	private ChatUserBean user;
	private View mEmptyLayout;
	private View mContentLayout;
	private RoundedImageView mIvAvatar;
	private TextView mTvUsername;
	private TextView mTvCreateTime;
	private HttpGifEmojiTextView mTvNoticeContent;
	private TextView mTvEditTip;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_group_notice_detail);
		// Order matters: initView dereferences mConversationBean, and requestGroupNotice needs its
		// groupId.
		initData();
		initView();
		requestGroupNotice();
		// Registered only after the views exist; onEvent finishes the activity when code 3004
		// arrives.
		EventHelper.getInstance().register(this, true, 3004);
	}

	private void initData() {
		mConversationBean = (ChatConversationBean) getIntent().getSerializableExtra(EXTRA_KEY_CONVERSATION_BEAN);
	}

	private void initView() {
		mTvEditTip = (TextView) findViewById(R.id.tv_edit_tip);
		SohuhyTitleBar header = (SohuhyTitleBar) findViewById(R.id.group_detail_info_header_bar);
		header.setTitle(getString(R.string.group_notice_title));
		header.setDefaultGoBackClickListener(this);
		TextView tip = (TextView) findViewById(R.id.tv_tip);
		// Creators and managers lose this tip; refreshView separately toggles mTvEditTip by the
		// same role test.
		if (mConversationBean.isGroupCreator() || mConversationBean.isGroupManager()) {
			tip.setVisibility(View.GONE);
		}

		mContentLayout = findViewById(R.id.rl_content);
		mEmptyLayout = findViewById(R.id.rl_empty_layout);
		// Stays hidden unless the server reply has status 204.
		mEmptyLayout.setVisibility(View.GONE);
		mIvAvatar = (RoundedImageView) findViewById(R.id.iv_avatar);
		mTvUsername = (TextView) findViewById(R.id.tv_name);
		mTvCreateTime = (TextView) findViewById(R.id.tv_create_time);
		mTvNoticeContent = (HttpGifEmojiTextView) findViewById(R.id.tv_notice_content);
		mTvEditBtn = header.getRightNormalButton();
		mTvEditBtn.setText(R.string.group_notice_to_edit);

		// Shows the notice cached in the bean at once; the server reply may replace it.
		mTvNoticeContent.setUrlText(mConversationBean.groupNotice);
		mTvEditBtn.setOnClickListener(this);
		mIvAvatar.setOnClickListener(this);
		mTvUsername.setOnClickListener(this);

		refreshView(mConversationBean.createUserId);
	}

	/**
	 * Picks the shown name in priority order: group nickname for userid, then the cached userName,
	 * then the default name string; for example a cached name A with nickname B shows B. Also
	 * resets the create time from the bean and sets edit button or tip by role. Called from
	 * initView and again after the server reply.
	 */
	private void refreshView(String userid) {
		user = ChatUserDataManager.getInstance(this).getUserDataFromCache(userid);
		String uname = null;
		if(user == null){
			ImageModel.setUserAvatar(mIvAvatar,"");
			uname = getString(R.string.default_user_name);
		}else{
			ImageModel.setUserAvatar(mIvAvatar,user.avatar);
			uname = user.userName;
		}

		// groupUserNicknames must be non-null; an empty or missing nickname keeps the name chosen
		// above.
		if (!TextUtils.isEmpty(mConversationBean.groupUserNicknames.get(userid))) {
			uname = mConversationBean.groupUserNicknames.get(userid);
		}
		mTvUsername.setText(uname);
		// Raw bean time; after a good reply requestGroupNotice overwrites it with the locally
		// formatted time.
		mTvCreateTime.setText(mConversationBean.noticeCreateTime);

		if (mConversationBean.isGroupCreator() || mConversationBean.isGroupManager()) {
			mTvEditBtn.setVisibility(View.VISIBLE);
			mTvEditTip.setVisibility(View.GONE);
		}else{
			mTvEditBtn.setVisibility(View.GONE);
			mTvEditTip.setVisibility(View.VISIBLE);
		}
	}

	private void requestGroupNotice() {
		ApiRequest.getGroupNotice(mConversationBean.groupId, new RequestCallBackListener<ChatApiBeans.ChatGetGroupNoticeResult>() {
			@Override
			public void onResponse(ChatApiBeans.ChatGetGroupNoticeResult response, String responsetext) {
				if (response.isOkForOtherTeamCode() && response.data != null) {
					// Order matters: refreshView resets the create time to the bean's raw value,
					// so the formatted time has to be set after it.
					refreshView(response.data.create_user);
					mTvNoticeContent.setUrlText(response.data.content);
					mTvCreateTime.setText(transformCreateTime(response.data.create_time));
				}else {
					// A reply that is not ok, or has no data, with status 204 shows the empty
					// layout and hides the tip; any other status only toasts the server's message.
					if (response.status == 204) {
						mContentLayout.setVisibility(View.GONE);
						mEmptyLayout.setVisibility(View.VISIBLE);
						mTvEditTip.setVisibility(View.GONE);
					}else{
						ToastModel.showRed(mContext, response.msg);
					}
				}
			}

			@Override
			public void onErrorResponse(Exception error) {
				ToastModel.showNetworkError(mContext);
			}
		});
	}

	private String transformCreateTime(String time) {
		return TimeFormatUtil.formatTimeToLocal(time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_avatar:
			case R.id.tv_name:
				// Taps do nothing while the author is not in the cache.
				if(user != null){
					// The own profile uses the logged-in user's details; another user's profile
					// first records the open way, friend or fan by relation, and afterwards
					// refreshes that user and the relation.
					if(user.uId.equals(Global.getUserId())){
						ActivityModel.toProfileActivity(this, Global.getUserId(),
								Global.getUserDetail().userName,"", SnsBiPages.ChatDialog);
					}else{
						ToProfileBIUtil.setOpenWay(UserRelation.isICare(mConversationBean.relation) ? SnsBiPages.ChatMsgFriends.toString() : SnsBiPages.ChatMsgFans.toString());
						ActivityModel.toProfileActivity(this, user.uId,
								user.userName,"", SnsBiPages.ChatDialog);

						ChatDataManager.getInstance(this).refreshUserAndRelation(Global.getUserId(),user.uId);
					}
				}
				break;

			case R.id.nbRight:
				// Opens the editor with request code 1 and then finishes, so leaving the editor
				// does not return to this screen.
				ActivityModel.gotoGroupEditNoticeActivity(this, mConversationBean, 1);
				SnsBiGroupAgent.group_notice_detail_edit_btn_click(Global.getPid());
				finish();
				break;
		}
	}

	@Override
	public void onEvent(int eventType, Object event) {
		switch (eventType) {
			case 3004:
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventHelper.getInstance().unRegister(this);
	}
}
