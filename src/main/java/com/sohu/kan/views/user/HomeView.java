/*
 * Builds and drives the user's home screen: a ListView whose inflated header shows the avatar,
 * name, gender icon and the follow, follower, mutual-follow and post counts, with a footer row
 * below the data rows. The hosting activity must call initUi first, because it looks up every
 * view, adds the header and footer, and creates the shared click listener. After that,
 * setHomeItemData installs the adapter and the row clicks, and showHeaderInfo fills the header and
 * wires its taps. Header taps are routed by view id to navigation methods on the activity and to
 * analytics calls. A rapid tap sequence on the list container toggles a debug switch, and
 * applyTheme repaints views with day and night resources.
 */
package com.sohu.kan.views.user;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.HomeItem;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.HomeUser;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.view.BaseHeaderBarLeftTitleRightTextView;
import com.sohu.kan.common.view.RedPointView;
import com.sohu.kan.common.view.dialog.DialogLoading;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.adapter.HomeAdapter;
import com.sohu.kan.controllers.user.HomeActivity;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.sns_exception.SnsMPFans;
import com.sohu.kan.sns_bi.snsbi.SnsBiNetMntAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiProfileAgent;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeView {
	private String TAG = "HomeView";

	public HomeUser homeUser;
	public HomeAdapter homeAdapter;
	public ListView homeList;
	public HomeViewHandler homeHandler;
	private TextView care;
	private TextView fans;
	private TextView mutalCare;
	private View footer;
	private TextView tvDynamic;
	private TextView userName;
	private TextView gender;
	private View header;
	private HomeActivity homeActivity;
	private RelativeLayout rlDynamic,rlFans,rlCare,rlMutalCare;
	private Context context;
	/**
	 * This field is not the list passed to setHomeItemData: the row click handler there uses its
	 * own parameter of the same name, which shadows this field.
	 */
	private List<HomeItem> userExtend = new ArrayList<HomeItem>();
	private RedPointView redPointView;
	private TextView textDynamic;
	private TextView textMutalCare;
	private TextView textCare;
	private TextView textFans;
	private TextView textPerson;
	private RoundedImageView ivAvatar;
	public DialogLoading dialogLoading;
	public RelativeLayout rlListHome;
	private RelativeLayout myfooter;
	private BaseHeaderBarLeftTitleRightTextView headerView;

	private RelativeLayout homeTitle;
	public LinearLayout rlBack;
	
	// 连点开启调试模式：上次点击时间与有效点击次数
	private long preClickTime = -1;
	/**
	 * Number of taps in the current quick sequence. A value of -1 in preClickTime means no
	 * sequence has started.
	 */
	private int validCount = 0;
	private View mShadow;
	private LinearLayout footerBg;
	
	// 连续点触发次数
	private static final int TRIGGER_COUNT = 8;
	// 判断连贯点击的单次间隔时间 ms
	private static final int CLICK_SLOP = 300;
	
	/**
	 * Created in initUi; showHeaderInfo attaches this one instance to every header view it wires.
	 */
	public ViewOnClickLisntener onClickLisntener;

	/**
	 * Only stores the activity. No view is looked up until initUi runs, so every method that
	 * touches a view depends on initUi having run first.
	 */
	public HomeView(HomeActivity activity) {
		this.homeActivity = activity;
		this.context = activity;
	}

	public void initUi() {
		headerView = (BaseHeaderBarLeftTitleRightTextView) homeActivity.findViewById(R.id.base_header_bar);
		mShadow = (View) homeActivity.findViewById(R.id.shadow_home_activity);
		
		onClickLisntener = new ViewOnClickLisntener();
		context = homeActivity;
		homeHandler = new HomeViewHandler(context);
		header = LayoutInflater.from(context).inflate(R.layout.layout_myhome_header, null);
		ivAvatar = (RoundedImageView) header.findViewById(R.id.iv_home_avatar);
		userName = (TextView) header.findViewById(R.id.user_name);
		gender = (TextView) header.findViewById(R.id.gender);
		homeTitle = (RelativeLayout) header.findViewById(R.id.header_title);
		care = (TextView) header.findViewById(R.id.tv_care);
		fans = (TextView) header.findViewById(R.id.tv_fans);
		mutalCare = (TextView) header.findViewById(R.id.tv_mutal_care);
		redPointView = (RedPointView) header.findViewById(R.id.red_point_view);
		rlBack = (LinearLayout) homeActivity.findViewById(R.id.base_header_left);
		homeList = (ListView) homeActivity.findViewById(R.id.list_home);
		tvDynamic = (TextView) header.findViewById(R.id.tv_dynamic);
		rlDynamic = (RelativeLayout) header.findViewById(R.id.rl_dynamic);
		rlFans = (RelativeLayout) header.findViewById(R.id.rl_fans);
		rlCare = (RelativeLayout) header.findViewById(R.id.rl_care);
		rlListHome = (RelativeLayout) homeActivity.findViewById(R.id.rl_list_home);
		rlMutalCare = (RelativeLayout) header.findViewById(R.id.rl_mutal_care);
		textDynamic = (TextView) header.findViewById(R.id.text_dynamic);
		textMutalCare = (TextView) header.findViewById(R.id.text_mutal_care);
		textCare = (TextView) header.findViewById(R.id.text_care);
		textFans = (TextView) header.findViewById(R.id.text_fans);
		
		// 页脚
		footer = LayoutInflater.from(context).inflate(R.layout.my_home_footer, null);
		myfooter = (RelativeLayout) footer.findViewById(R.id.my_home_footer);
		footerBg = (LinearLayout) footer.findViewById(R.id.home_item_footer_bg);
		textPerson = (TextView) header.findViewById(R.id.tv_my_home);
		
		// Header and footer are added here, before setHomeItemData sets the adapter, so ListView
		// wraps that adapter in the HeaderViewListAdapter that isLastItemVisible casts to.
		homeList.addHeaderView(header);
		homeList.addFooterView(footer);
		setHeaderBar();

		initH5TestListener();
		
		applyTheme();
	}

	/**
	 * 连点事件
	 */
	private void initH5TestListener() {
		// Each tap within CLICK_SLOP of the previous one extends the sequence. From a fresh start
		// the eighth such tap calls SnsBiNetMntAgent.upload, flips SnsMPAgent.EXCEPTION_SWITCH,
		// shows a toast and opens the error log page.
		rlListHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				long curTime = System.currentTimeMillis();
				// 记录第一次点解时间
				if (preClickTime == -1) {
					preClickTime = curTime;
					validCount++;
				} else {
					// Example: taps at 0, 250 and 500 ms count 1, 2 and 3; a tap at 900 ms comes
					// 400 ms after the last one and resets the sequence.
					if (curTime - preClickTime <= CLICK_SLOP) {
						preClickTime = curTime;
						validCount++;
						if (validCount >= TRIGGER_COUNT) {
							// After triggering, the counter is left at 1 with no start time, so
							// the next tap raises it to 2 and seven quick taps in all reach 8
							// again.
							preClickTime = -1;
							validCount = 1;

							SnsBiNetMntAgent.upload(context);

							// Flips the static switch. The branch below reads the new value, so
							// the toast and the init or flush call match the state just entered.
							SnsMPAgent.EXCEPTION_SWITCH = SnsMPAgent.EXCEPTION_SWITCH ? false : true;
							if (SnsMPAgent.EXCEPTION_SWITCH) {
								ToastModel.showError(homeActivity, "调试模式已打开");
								SnsMPAgent.sendInitializeData();
							} else {
								ToastModel.showError(homeActivity, "调试模式已关闭");
								SnsMPAgent.flushData();
							}
							homeActivity.goToErrorLogPage();
						}
					} else {
						// 超过单次间隔时间后直接重新计算
						preClickTime = -1;
						// The slow tap itself is not stored as a start time, so the next tap goes
						// through the first branch and raises the count to 2.
						validCount = 1;
					}
				}
			}
		});

		setHeaderBar();
	}


	public void setHeaderBar() {
		homeActivity.getTitleView().setText("狐友");
		headerView.setRightText(null);
		headerView.dismissUnderLine();
	}

	/**
	 * INVISIBLE rather than GONE keeps the dot's space in the header, so hiding it does not shift
	 * nearby views. tar is unboxed, so it must not be null; the view is null until initUi runs.
	 */
	public void showRedPoint(Boolean tar){
		if(redPointView!=null){
			redPointView.setVisibility(tar ? View.VISIBLE:View.INVISIBLE);
		}
	}

	/**
	 * Replaces the adapter with one over the given rows. This must run after initUi so the header
	 * and footer are already attached.
	 */
	public void setHomeItemData(final List<ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean>userExtend) {
		homeAdapter = new HomeAdapter(userExtend, context);
		homeList.setAdapter(homeAdapter);
		// Reacts only when the list's bottom edge grew: it hides the footer when the last data row
		// already fits on screen and shows it otherwise. Each call of setHomeItemData adds another
		// such listener.
		homeList.addOnLayoutChangeListener(new View.OnLayoutChangeListener()  {
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight,
					int oldBottom) {
				if (bottom - oldBottom > 0){
					if(isLastItemVisible()){
						myfooter.setVisibility(View.GONE);
					}else{
						myfooter.setVisibility(View.VISIBLE);
					}
				}
			}
		});
		homeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header and position size()+1 is the footer, so only 1..size()
				// map to data, at index position-1. For example, with 3 rows, taps at positions 1,
				// 2 and 3 read items 0, 1 and 2.
				if(position > 0 && position <= userExtend.size()){
					ApiBeans.MyHomeData.DataBean.UserExtendBean.ListviewListBean homeItem = userExtend.get(position-1);
					homeActivity.itemClicked(homeItem.intent, homeItem.type,homeItem.feature_id);
				}
			}
		});
	}
	
	/**
	 * Returns null until setHomeItemData has created the adapter.
	 */
	public List getListViewData() {
		if (homeAdapter == null) {
			return null;
		}
		return homeAdapter.getData();
	}

	/**
	 * Relies on the adapter having been wrapped because header and footer views were added. An
	 * absent or empty data adapter counts as fully visible.
	 */
	protected boolean isLastItemVisible() {
        final HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) homeList.getAdapter();
		HomeAdapter adapter = (HomeAdapter) headerViewListAdapter.getWrappedAdapter();
		if (null == adapter || adapter.isEmpty()) {
			return true;
		}
		// With one header and 5 data rows, lastItemPosition is 1 + 5 - 1 = 5; the footer at
		// position 6 is not counted.
		final int lastItemPosition = headerViewListAdapter.getHeadersCount() + adapter.getCount() - 1;
		final int lastVisiblePosition = homeList.getLastVisiblePosition();
		// lastItemPosition counts the header rows too, like getLastVisiblePosition. The bottom
		// check runs once the last data row is visible and tests that row.
		if (lastVisiblePosition >= lastItemPosition) {
			// Converts the adapter position into an index among the currently attached children;
			// the min keeps that index within the existing children.
			final int childIndex = lastItemPosition - homeList.getFirstVisiblePosition();
			final int childCount = homeList.getChildCount();
			final int index = Math.min(childIndex, childCount - 1);
			final View lastVisibleChild = homeList.getChildAt(index);
			if (lastVisibleChild != null) {
				// True only when that row's bottom edge lies within the list's height, so the row
				// is not cut off.
				return lastVisibleChild.getBottom() <= homeList.getHeight();
			}
		}
		return false;
	}

	
	

	/**
	 * Does nothing once the activity is finishing. A negative count leaves that count's text
	 * unchanged. Sex 0 selects the female icon and 1 the male icon; any other value keeps the
	 * current background.
	 */
	public void showHeaderInfo(String avatar, String name, int sex,
			int followerCount, int followCount, int mutalCount, int dynamic) {
		
        if (homeActivity == null || homeActivity.isFinishing()) {
        	return ;
        }
		ImageModel.setUserAvatarForSetting(ivAvatar, avatar);

		if (!StringUtils.isEmpty(name)) {
			userName.setText(name);
		}

		switch (sex) {
		case 0:
			gender.setBackgroundDrawable(ThemeUtility.getDrawable(R.drawable.icon_female_light, R.drawable.icon_female_night));
			break;
		case 1:
			gender.setBackgroundDrawable(ThemeUtility.getDrawable(R.drawable.icon_male_light, R.drawable.icon_male_night));
			break;
		default:
			break;
		}

		if(followCount >= 0)	care.setText(""+SnsBiz.getIns().getBigNumText(followCount));
		if(followerCount >= 0)	fans.setText(""+SnsBiz.getIns().getBigNumText(followerCount));
		if(mutalCount >= 0)		mutalCare.setText(""+SnsBiz.getIns().getBigNumText(mutalCount));
		if(dynamic >= 0)		tvDynamic.setText(""+SnsBiz.getIns().getBigNumText(dynamic));

		// All four raw values, negatives included, go to SnsMPFans.careNumbers along with the
		// caller's stack element.
		SnsMPFans.careNumbers(followCount, followerCount, mutalCount, dynamic,
				SnsMPAgent.getCallerStackTraceElement());

		// Listeners are set again on every call. setOnClickListener replaces any earlier listener,
		// so repeated calls do not stack them.
		care.setOnClickListener(onClickLisntener);
		fans.setOnClickListener(onClickLisntener);
		mutalCare.setOnClickListener(onClickLisntener);
		homeTitle.setOnClickListener(onClickLisntener);
		rlBack.setOnClickListener(onClickLisntener);
		rlDynamic.setOnClickListener(onClickLisntener);
		rlCare.setOnClickListener(onClickLisntener);
		rlFans.setOnClickListener(onClickLisntener);
		rlMutalCare.setOnClickListener(onClickLisntener);
	}
	//多皮肤处理
	public String getIconUrl(HomeItem homeItem){
		// Picks img_normal under the default theme and img_night otherwise. If reading the item
		// throws, the error is logged and reported and the initial value is returned.
		String imgUrl = "";
		try {
			if (Global.skin == ThemeUtility.Theme_Default) {	//日间
				imgUrl = homeItem.img_normal;
			} else {
				imgUrl = homeItem.img_night;
			}
		} catch (Exception e) {
			LogUtils.e(TAG, e);
			SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
		}
		return imgUrl;
	}

	/**
	 * Dispatches by view id. Each count label and its surrounding row lead to the same activity
	 * method and analytics event, and the header title and the post-count row both open the
	 * profile. For mutual follows the analytics call comes before navigation; in the other
	 * branches it comes after. Ids not listed do nothing.
	 */
	class ViewOnClickLisntener implements android.view.View.OnClickListener{

		@Override
		public void onClick(View view) {
			final int id = view.getId();
			Intent intent = new Intent();
			if (id == R.id.header_title) {
				homeActivity.goToProfile();
				SnsBiProfileAgent.user_info_click(context, Global.getUserId());

			} else if (id == R.id.tv_care) {
				homeActivity.goToCare();
				SnsBiProfileAgent.care_layout_click(context, Global.getUserId());

			} else if (id == R.id.tv_fans) {
				homeActivity.goToFans();
				SnsBiProfileAgent.fans_layout_click(context, Global.getUserId());

			} else if (id == R.id.tv_mutal_care) {
				SnsBiProfileAgent.mutal_care_layout_click(context, Global.getUserId());
				homeActivity.goToMutalCare();

			} else if (id == R.id.tv_dynamic) {
				homeActivity.goToProfile();
				SnsBiProfileAgent.dynamic_layout_click(context, Global.getUserId());

			}else if (id == R.id.base_header_left) {
				homeActivity.goBack();

			}else if (id == R.id.rl_dynamic) {
				homeActivity.goToProfile();
				SnsBiProfileAgent.dynamic_layout_click(context, Global.getUserId());

			}else if (id == R.id.rl_fans) {
				homeActivity.goToFans();
				SnsBiProfileAgent.fans_layout_click(context, Global.getUserId());

			}else if (id == R.id.rl_care) {
				homeActivity.goToCare();
				SnsBiProfileAgent.care_layout_click(context, Global.getUserId());

			}else if (id == R.id.rl_mutal_care) {
				SnsBiProfileAgent.mutal_care_layout_click(context, Global.getUserId());
				homeActivity.goToMutalCare();

			}
			
		}
	}

	/**
	 * Created in initUi with the no-argument Handler constructor, so it binds to the calling
	 * thread's Looper. handleMessage has only a default case, so every message is ignored.
	 */
	public class HomeViewHandler extends Handler {

		private Context mContext;

		public HomeViewHandler(Context context) {
			mContext = context;
		}

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			default:
				break;
			}
		}
	}
	
	/**
	 * Passes a light and a night resource for each background. The section labels use the Blk_5
	 * colour state list and the count values use Blk_1. This depends on the view lookups done in
	 * initUi.
	 */
	public void applyTheme(){

		ThemeUtility.setDrawableBackground(headerView, R.color.white, R.color.Blk_11_night);
		ThemeUtility.setDrawableBackground(mShadow, R.drawable.header_shadow_light, R.drawable.header_shadow_night);
		ThemeUtility.setDrawableBackground(footerBg, R.color.Blk_9, R.color.Blk_12_night);
		ThemeUtility.setDrawableBackground(homeList, R.color.Blk_9, R.color.Blk_12_night);
		
		textDynamic.setTextColor(StateListModel.getColorStatelist(context, "Blk_5", true));
		textMutalCare.setTextColor(StateListModel.getColorStatelist(context, "Blk_5", true));
		textCare.setTextColor(StateListModel.getColorStatelist(context, "Blk_5", true));
		textFans.setTextColor(StateListModel.getColorStatelist(context, "Blk_5", true));
		textPerson.setTextColor(StateListModel.getColorStatelist(context, "Blk_5",false));
		tvDynamic.setTextColor(StateListModel.getColorStatelist(context, "Blk_1",true));
		mutalCare.setTextColor(StateListModel.getColorStatelist(context, "Blk_1",true));
		care.setTextColor(StateListModel.getColorStatelist(context, "Blk_1",true));
		fans.setTextColor(StateListModel.getColorStatelist(context, "Blk_1",true));
	}
    
}
