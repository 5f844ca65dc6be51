package com.sohu.kan.controllers.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.LoginClickManager;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsSecondProtocolLink;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ProfileModel.Keys;
import com.sohu.kan.bussinessmodels.profile.ProfileModelNew;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.constants.UserRelation;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.Tuples.Three;
import com.sohu.kan.common.view.SwitchButton.OnToggleChangeListener;
import com.sohu.kan.common.view.dialog.SelectDialog.Builder;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.loading.ProfileLoadingView;
import com.sohu.kan.common.view.popdialog.PopItemCheckDialog;
import com.sohu.kan.common.view.popdialog.PopItemCheckDialog.PopItemCheckModel;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshBase.IHeaderLayoutEventHandler;
import com.sohu.kan.common.view.pullrefreshview.PullToRefreshListView;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.adapter.ProfileAdapterHolder;
import com.sohu.kan.controllers.adapter.viewholders.BaseHeaderBarLeftTitleRightTextViewHolder;
import com.sohu.kan.controllers.adapter.viewholders.LayoutUserProfileTabViewHolder;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.PullToRefreshLayout;
import com.sohu.kan.views.PullToRefreshLayout.OnRefreshListener;
import com.sohu.kan.views.floatview.FloatView;
import com.sohu.kan.views.user.ProfileFooterCenterViewHolder;
import com.sohu.snsbridge.JumpFrom;
import com.sohu.snsbridge.StringUtils;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * Profile screen for one user, chosen by the user id in the launching intent. An empty id sends
 * the visitor to the guest screen instead.
 */
public class ProfileActivity extends BaseActivity implements
		ActivityCompat.OnRequestPermissionsResultCallback, Observer,
		OnRefreshListener

{

	private ListView mListView;
	public ProfileAdapterHolder adapterHolder;

	private JumpFrom jumpFrom;

	private ProfileFooterCenterViewHolder footerView;
	private SohuNewsSecondProtocolLink secondProtocolLink;// 二级协议链接

	private LoginClickManager clickManager;
	public String reco_id;
	private ProfileOsHandler osHandler;

	private String avatar;
	private BaseHeaderBarLeftTitleRightTextViewHolder firstShowHiderLayout;
	private FloatView floatView;
	private ImageView goBack;
	private ProfileLoadingView ivMore;
	private LoadingViewSns loadingView;
	private Context mContext;
	private int mFromListType;
	private PullToRefreshListView mPullToRefreshListView;
	private View mShadow;
	private FeedItemWindowViewHolder mWindowViewHolder;
	public String openWay;
	SnsBiPages pageThis;
	private String profileUserId;
	private PullToRefreshLayout rootView;
	private LayoutUserProfileTabViewHolder secondShowHiderLayout;
	private boolean showShare;
	private LayoutUserProfileTabViewHolder tabViewHolder;
	private View titleBarLayout;
	private UserDetail userShow;
	private String username;
	/**
	 * Per-user settings flags for the viewed user, read as 0 or 1. Each switch shows checked while
	 * its flag is 0, and a toggle sends 1 minus the flag, so 0 becomes 1 and 1 becomes 0.
	 */
	private int inUnSee;
	private int inBList;
	private int inUnComm;
	private int inUnRecAt;
	/**
	 * Records which setting change is in flight: the see-feed flag itself (0 or 1), 2 or 3 for
	 * adding to or removing from the blacklist, 4/5 for comments and 6/7 for mentions.
	 */
	private int actionType;
	private PopItemCheckDialog userSettingDialog;
	RequestCallBackListener<ApiStatus> userSetChangeCallBack;

	private void getDataPassed() {
		LogUtils.d("ProfileActivity", "---getDataPassed---");
		profileUserId = getIntent().getStringExtra(Keys.Key_User_Id);
		username = getIntent().getStringExtra(Keys.Key_User_Name);
		avatar = getIntent().getStringExtra(Keys.Key_Avatar);
		showShare = getIntent().getBooleanExtra("showShare", false);
		// -2000 marks a launch that passed no list type.
		mFromListType = getIntent().getIntExtra("fromListType", -2000);
		openWay = getIntent().getStringExtra("openWay");
		reco_id = getIntent().getStringExtra("reco_id");

		SnsBiProfileAgent.profile_exposure(mContext, Global.getPid(),
				profileUserId);

		LogUtils.d("ProfileActivity", "profileUserId: " + profileUserId);
		LogUtils.d("ProfileActivity", "username: " + username);
		LogUtils.d("ProfileActivity", "avatar: " + avatar);
		LogUtils.d("ProfileActivity", "showShare: " + showShare);

		// Both branches and the catch leave jumpFrom set, and the finally block maps it to
		// pageFrom even when reading an extra throws.
		try {
			if (getIntent() != null
					&& getIntent().hasExtra(Keys.Key_Second_Protocol_Link)) {
				Serializable obj = getIntent().getSerializableExtra(
						Keys.Key_Second_Protocol_Link);
				// The link may arrive as a parsed object or as a raw string. Any other type leaves
				// secondProtocolLink unchanged.
				if (obj instanceof SohuNewsSecondProtocolLink)
					secondProtocolLink = (SohuNewsSecondProtocolLink) obj;
				else if (obj instanceof String)
					secondProtocolLink = new SohuNewsSecondProtocolLink(
							String.valueOf(obj));

				LogUtils.e("ProfileActivity", "secondProtocolLink: "
						+ secondProtocolLink);
				// This can be null when the link extra is present but the source extra is not.
				// getSourcePage then leaves pageFrom as it was.
				jumpFrom = (JumpFrom) getIntent().getSerializableExtra(
						Keys.Key_From_Where);
				if (jumpFrom != null)
					LogUtils.e("ProfileActivity",
							"jumpFrom: " + jumpFrom.getType());
			} else {
				secondProtocolLink = null;
				jumpFrom = JumpFrom.this_sns;
			}
		} catch (Exception e) {
			secondProtocolLink = null;
			jumpFrom = JumpFrom.this_sns;
		} finally {
			getSourcePage(jumpFrom);
		}

		initApiUserShow();

		// finish() does not return, so the rest of this method still runs before the activity
		// closes.
		if (StringUtils.isEmpty(profileUserId)) {
			int windowAnimationStartY1 = getIntent().getIntExtra(
					"intent_key_windowanimationstarty1", 0);
			int windowAnimationStartY2 = getIntent().getIntExtra(
					"intent_key_windowanimationstarty2", 0);
			ActivityModel.toGuestActivity(ProfileActivity.this,
					windowAnimationStartY1, windowAnimationStartY2);

			finish();
		}

	}

	/**
	 * Maps known news entry points to page codes "1" to "8". Null, this_sns and any other value
	 * leave pageFrom as it was.
	 */
	private void getSourcePage(JumpFrom jumpFrom) {
		LogUtils.e("ProfileActivity", "----getSourcePage---");

		if (jumpFrom != null)
			LogUtils.e("jumpFrom", jumpFrom.getType());

		if (jumpFrom == JumpFrom.sohu_news_subscription_channel_magazine) {
			pageFrom = "1";
		} else if (jumpFrom == JumpFrom.sohu_news_subscription_plaza_magazine) {
			pageFrom = "2";
		} else if (jumpFrom == JumpFrom.sohu_news_comment_user) {
			pageFrom = "3";
		} else if (jumpFrom == JumpFrom.sohu_news_video_channel) {
			pageFrom = "4";
		} else if (jumpFrom == JumpFrom.sohu_news_news_detail) {
			pageFrom = "5";
		} else if (jumpFrom == JumpFrom.sohu_news_message_pushed_bar) {
			pageFrom = "6";
		} else if (jumpFrom == JumpFrom.sohu_news_search) {
			pageFrom = "7";
		} else if (jumpFrom == JumpFrom.sohu_news_third_share) {
			pageFrom = "8";
		}
	}

	/**
	 * An empty id maps to Other. Otherwise the page is HomeLine when profileUserId is the
	 * logged-in user, and ProfileDynamic for anyone else.
	 */
	private void setMyPage(String userId) {
		if (StringUtils.isEmpty(userId)) {
			pageThis = SnsBiPages.Other;
		} else if (Global.isLoggedUser(profileUserId)) {
			pageThis = SnsBiPages.HomeLine;
		} else {
			pageThis = SnsBiPages.ProfileDynamic;
		}
	}

	private void findViews() {
		// The content view must be set before any findViewById below, or those lookups return
		// null.
		setContentView(R.layout.activity_profile);
		rootView = (PullToRefreshLayout) findViewById(R.id.profile_root_view);
		mShadow = findViewById(R.id.base_header_bar_shadow);
		loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view_profile);

		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.profile_list);
		mPullToRefreshListView.getHeadLayout().getLoadingView()
				.setVisibility(View.INVISIBLE);
		mPullToRefreshListView.getHeadLayout().getHeaderTextView()
				.setVisibility(View.INVISIBLE);
		// Pull-to-refresh is turned off and its header spinner and text are hidden, so the header
		// only supplies the drag events handled below.
		mPullToRefreshListView.setPullToRefreshEnabled(false);
		mPullToRefreshListView.setDefaultHeaderPadding();
		floatView = (FloatView) findViewById(R.id.profile_float);
		floatView.setActivity(ProfileActivity.this);
		ivMore = (ProfileLoadingView) findViewById(R.id.iv_more);

		goBack = (ImageView) findViewById(R.id.imgGoBack);
		titleBarLayout = (View) findViewById(R.id.titleBarLayout);

		mPullToRefreshListView
				.setIHeaderLayoutEvent(new IHeaderLayoutEventHandler() {
					@Override
					public void refreshing() {
					}

					@Override
					public void releaseToRefresh() {

						// Stops and releases a playing video once the list is dragged far enough
						// to refresh.
						if (SnsVideoPlayerControl.getInstance()
								.isPlaybackState()) {
							SnsVideoPlayerControl.getInstance().stop();
							SnsVideoPlayerControl.getInstance().release();
						}
					}

					@Override
					public void reset() {
					}

					@Override
					public void pullToRefresh() {
					}

					@Override
					public void OnHeightChanged(int offset) {

						// A feed popup window stays at its old position while the header height
						// changes, so it is closed.
						if (mWindowViewHolder != null
								&& mWindowViewHolder.isWindowShown())
							mWindowViewHolder.dismiss();
					}

				});

		mPullToRefreshListView.initMediaFooter();
		mListView = mPullToRefreshListView.getRefreshableView();

		goBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				goBack();
			}
		});

	}

	/**
	 * Builds the settings popup anew on each call from the current flags. The see-feed switch is
	 * offered only to friends or users the viewer follows.
	 */
	public void showUserSetting() {
		userSettingDialog = new PopItemCheckDialog(mContext);
		List<PopItemCheckModel> menuList = new ArrayList<PopItemCheckModel>();
		if (UserRelation.isFriends(userShow.bilateral)
				|| UserRelation.isICare(userShow.bilateral)) {
			PopItemCheckModel item01 = new PopItemCheckModel();
			item01.name = mContext.getResources().getString(
					R.string.unshow_other_feed);
			if (inUnSee == 0)
				item01.check = true;
			item01.listener = new OnToggleChangeListener() {
				@Override
				public void onChange(boolean isToggleOn) {
					// Empty branch; the request below is sent for both flag values.
					if (inUnSee == 1) {

					}
					actionType = inUnSee;

					ProfileModelNew
							.updateSetting(Global.getUserId(),
									Global.getToken(), 1 - inUnSee, null,
									null, null, profileUserId,
									null, userSetChangeCallBack);
					SnsBiProfileAgent.ph_unshow_other_feed_click(mContext,
							Global.getPid(), userShow.passportId);
				}
			};
			menuList.add(item01);
		}
		PopItemCheckModel itemDoNotCommentMyFeed = new PopItemCheckModel();
		itemDoNotCommentMyFeed.name = mContext.getResources().getString(
				R.string.selected_do_not_comment_my_feed);
		if (inUnComm == 0)
			itemDoNotCommentMyFeed.check = true;
		itemDoNotCommentMyFeed.listener = new OnToggleChangeListener() {

			@Override
			public void onChange(boolean isToggleOn) {
				// With inUnComm 0 the request sets it to 1 (actionType 4); with 1 it clears it
				// (actionType 5).
				if ((inUnComm == 0))
					actionType = 4;
				else if (inUnComm == 1)
					actionType = 5;
				ProfileModelNew.updateSetting(Global.getUserId(),
						Global.getToken(), 1 - inUnComm, null, null,
						null, null, null, null, null,
						profileUserId, null, null, userSetChangeCallBack);

			}
		};

		menuList.add(itemDoNotCommentMyFeed);
		PopItemCheckModel itemDoNotAcceptItsAt = new PopItemCheckModel();

		itemDoNotAcceptItsAt.name = mContext.getResources().getString(
				R.string.selected_do_not_accept_its_at);
		if (inUnRecAt == 0)
			itemDoNotAcceptItsAt.check = true;
		itemDoNotAcceptItsAt.listener = new OnToggleChangeListener() {

			@Override
			public void onChange(boolean isToggleOn) {
				// Same toggle for mentions: 0 becomes 1 (actionType 6), 1 becomes 0 (actionType
				// 7).
				if (inUnRecAt == 0)
					actionType = 6;
				else if (inUnRecAt == 1)
					actionType = 7;
				ProfileModelNew.updateSetting(Global.getUserId(),
						Global.getToken(), 1 - inUnRecAt, null, null,
						null, null, null, null, null,
						null, profileUserId, null, userSetChangeCallBack);

			}
		};

		menuList.add(itemDoNotAcceptItsAt);
		List<Three<Integer, String, OnClickListener>> iconList = new ArrayList<>();
		iconList.add(new Three<Integer, String, OnClickListener>(
				ThemeUtility.getDrawableInteger(
						R.drawable.profile_pop_dialog_back,
						R.drawable.profile_pop_dialog_back_night), mContext
						.getString(R.string.go_back_sohu),
				new OnClickListener() {

					@Override
					public void onClick(View view) {
						// The dialog is dismissed without animation because the activity finishes
						// right after.
						userSettingDialog.dismissNoAnima();
						ActivityModel.toTimeline(ProfileActivity.this);
						SnsBiProfileAgent.ph_back_to_timeline_click(mContext,
								Global.getPid(), userShow.passportId);
						ProfileActivity.this.finish();
					}
				}));

		// actionType is set here, when the dialog is built, not when the blacklist item is
		// clicked.
		if (!inMyBlockList(inBList)) {
			actionType = 2;
			iconList.add(new Three<Integer, String, OnClickListener>(
					ThemeUtility.getDrawableInteger(
							R.drawable.profile_pop_dialog_blacklist,
							R.drawable.profile_pop_dialog_blacklist_night),
					mContext.getString(R.string.select_black_user_select),
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							// Adding to the blacklist waits for confirmation in a second dialog.
							// Removing, below, sends 0 at once.
							userSettingDialog.dismiss();
							showAddBackTipDialog();
							SnsBiProfileAgent.ph_put_in_black_list_click(
									mContext, Global.getPid(),
									userShow.passportId);
						}
					}));

		} else if (inMyBlockList(inBList)) {
			actionType = 3;
			iconList.add(new Three<Integer, String, OnClickListener>(
					ThemeUtility.getDrawableInteger(
							R.drawable.profile_pop_dialog_blacklist,
							R.drawable.profile_pop_dialog_blacklist_night),
					mContext.getString(R.string.remove_black_user_select),
					new OnClickListener() {

						@Override
						public void onClick(View view) {
							userSettingDialog.dismiss();
							ProfileModelNew
									.updateSetting(Global.getUserId(), Global
											.getToken(), 0, null, null,
											null, null, profileUserId,
											userSetChangeCallBack);
							SnsBiProfileAgent.ph_put_in_black_list_click(
									mContext, Global.getPid(),
									userShow.passportId);
						}
					}));
		}

		iconList.add(new Three<Integer, String, OnClickListener>(ThemeUtility
				.getDrawableInteger(R.drawable.profile_pop_dialog_complain,
						R.drawable.profile_pop_dialog_complain_night),
				mContext.getString(R.string.complaint), new OnClickListener() {
					@Override
					public void onClick(View view) {
						SnsBiProfileAgent.ph_complaint_click(mContext,
								Global.getPid(), userShow.passportId);
						userSettingDialog.dismissNoAnima();
						ActivityModel.toHUYOUBrowser(mContext,
								userShow.complainH5Url, true,
								SnsBiPages.ProfileDynamic);
					}
				}));

		userSettingDialog.build(menuList, iconList, true);
		userSettingDialog.show();
	}

	/**
	 * Asks before blacklisting. Cancel restores every switch in the settings popup to checked.
	 * Confirm sends 1 for the viewed user.
	 */
	private void showAddBackTipDialog() {
		Builder builder = new Builder(mContext);
		builder.setMessage(
				mContext.getResources().getString(
						R.string.selected_black_user_tips))
				.setNegativeBtn(
						mContext.getResources().getString(R.string.cancel_sns),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								userSettingDialog.setAllItemChecked();
								dialog.dismiss();
							}

						})
				.setPositiveBtn(
						mContext.getResources().getString(R.string.yes),
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								userSettingDialog.dismissNoAnima();
								dialog.dismiss();
								ProfileModelNew.updateSetting(
										Global.getUserId(), Global.getToken(), 1, null, null, null,
										null, profileUserId,
										userSetChangeCallBack);
							}
						}).onCreate().show();
	}

	/**
	 * The logged-in user's own profile uses the stored user detail. For anyone else, a placeholder
	 * is built from the intent extras, but only if no detail is loaded yet.
	 */
	public void initUi() {

		if (Global.isLoggedUser(profileUserId)) {
			userShow = Global.getUserDetail();
		} else {
			{
				if (userShow == null) {
					userShow = new UserDetail();
					userShow.userId = profileUserId;
					userShow.description = "";
					// A missing name becomes an empty string instead of null.
					userShow.userName = username == null ? "" : username;
					userShow.avatar = avatar;
				}

				// A null profileBgs gets a fixed placeholder string, so code that reads it later
				// does not see null.
				userShow.profileBgs = userShow.profileBgs == null ? "www.sss.com"
						: userShow.profileBgs;
			}
		}
		initUserUI();
	}

	private void initUserUI() {
		// tabViewHolder and both show/hide layouts are read below and must be set by this point. A
		// null secondShowHiderLayout or firstShowHiderLayout throws at the last two lines.
		initTopView();
		setTopView();
		adapterHolder = new ProfileAdapterHolder(mContext, userShow,
				mPullToRefreshListView, osHandler, pageThis, rootView,
				Global.noPic);
		adapterHolder.setClickManager(clickManager);
		adapterHolder.setTabViewHolder(tabViewHolder);
		adapterHolder.setJumpFrom(jumpFrom);
		adapterHolder.setPage(pageThis);
		adapterHolder.adapter.mProfileUserId = profileUserId;
		adapterHolder.adapter.setLoadingView(loadingView);
		mWindowViewHolder = new FeedItemWindowViewHolder(mContext);
		adapterHolder.adapter.setWindowHolder(mWindowViewHolder);
		// The adapter is attached to the list before the holder is given the list.
		mListView.setAdapter(adapterHolder.adapter);
		adapterHolder.setListView(mListView);
		mPullToRefreshListView.setSecondShowHider(secondShowHiderLayout.layout);
		mPullToRefreshListView.setFirstShowHider(firstShowHiderLayout.layout);
	}

	/**
	 * Footer for the no-network state: back always calls goBack, with no news-tab redirect.
	 */
	private void setFooterNoNet() {
		footerView = new ProfileFooterCenterViewHolder(ProfileActivity.this);
		footerView.baseHeaderLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goBack();
				if (Global.isLoggedUser(profileUserId)) {
					// 个人主页返回
					SnsBiProfileAgent.hm_back_icon_click(mContext,
							Global.getPid());
				}
			}
		});
	}

	private void setFooterViews() {
		footerView = new ProfileFooterCenterViewHolder(ProfileActivity.this);
		footerView.baseHeaderLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A profile opened from the pushed message bar goes back to the news tab rather
				// than to the previous screen.
				if (jumpFrom == JumpFrom.sohu_news_message_pushed_bar) {
					// 跳到手机搜狐新闻
					toNewsTab();
				} else {
					goBack();
				}
				if (Global.isLoggedUser(profileUserId)) {
					// 个人主页返回
					SnsBiProfileAgent.hm_back_icon_click(mContext,
							Global.getPid());
				}
			}
		});
	}

}
