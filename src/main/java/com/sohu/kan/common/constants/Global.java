/*
 * Keeps process-wide session state in static fields: display and mode flags, the news-side
 * BasicUserInfo, the SNS-side UserDetailWithEx, and the channel read from the manifest. Both login
 * checks take the token from the news-side object, so an SNS profile without a news token still
 * counts as logged out. Setters either replace the user objects or copy into them. clearCacheInfo
 * resets memory only, while clearDiskInfo and clearSnsInfoOnly also delete stored drafts and feed
 * data.
 */
package com.sohu.kan.common.constants;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.modle.user.ManageMedia;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.BasicUserInfo;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetail;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.database.Repo;
import com.sohu.kan.bussinessmodels.database.lightdao.FeedDBUtil;
import com.sohu.kan.bussinessmodels.hkl.HKLDataManager;
import com.sohu.kan.bussinessmodels.login.LoginDataManager;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.common.utils.CIDController;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.bubble.BubbleManager;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_requests.ApiEnvironment;
import com.sohu.snsbridge.StringUtils;

public class Global {

	public static final int ThemeDefault = 1;
	public static final int ThemeNight = 2;
	public static final int PicDefault = 1;
	public static final int NoPic = 2;

	/**
	 * Both start at 1, the same value as ThemeDefault and PicDefault.
	 */
	public static int skin = 1; // 是否夜间模式
	public static int noPic = 1; // 是否无图模式
	public static int screenWidth = 0;
	public static int screenHeight = 0;
	public static int realScreenHeight = 0;
	public static long nowUseTime = 0;
	public static boolean needRefreshAtInfo = true;
	public static int feedCount = 0;
	public static ManageMedia manageMedia = null; // 媒体圈认证信息类
	public static final int TYPE_H5 = 1;
	public static final int DEFAULT_VIDEO_CACHE_MAX_SIZE = 300;
	/**
	 * 广场拉信策略: 0 - 按时间拉 1 - 按热度拉
	 */
	public static int SQUARE_CHANNEL_LOAD_POLICY = -1;

	public static String LOAD_POLICY_URL;


	public static SnsBiPages mCurrPage = SnsBiPages.Other;
	public static SnsBiPages mixPanelPage = SnsBiPages.EVERYWHERE;
	public static String mAreaInfoVersion;
	/**
	 * 存储方式
	 */
	public static StoreType storeType;
	/**
	 * wap版跳转需要用
	 */
	public static String s_ssen;
	/**
	 * 当前包的渠道号
	 */
	private static String channel = "";

	/**
	 * 动态tab是否在首页展示
	 */
	public static boolean isSnsTabShow = false;

	/**
	 * Under the TEST API environment the call is ignored and isSnsTabShow keeps its current value.
	 */
	public static void changeSnsTabShow(boolean b){
		if(SnsConfig.API_NOW_ENV != ApiEnvironment.TEST){
			isSnsTabShow = b;
		}
	}


	/**
	 * 从资讯侧获取的userinfo
	 */
	private static BasicUserInfo mBasicUserInfo = new BasicUserInfo();

	/**
	 * 从动态侧获取的userinfo数据
	 */
	private static UserDetailWithEx userDetailWithEx = new UserDetailWithEx();

	/**
	 * When the field is null, a new empty instance is returned but not stored, so changes made to
	 * it are lost; getUserDetail behaves the same way.
	 */
	public static BasicUserInfo getNewsUserInfo() {
		return mBasicUserInfo == null ? new BasicUserInfo() : mBasicUserInfo;
	}

	public static UserDetailWithEx getUserDetail() {
		return userDetailWithEx == null ? new UserDetailWithEx() : userDetailWithEx;
	}

	public static synchronized void setNewsUserInfo(BasicUserInfo userInfo) {
		mBasicUserInfo = userInfo;
		LogUtils.d(TAG, "Global.mBasicUserInfo: " + mBasicUserInfo);
	}

	/**
	 * 拷贝basicuserinfo数据
	 * 
	 * @param userInfo
	 */
	public static void copyNewsUserInfoForH5(BasicUserInfo userInfo) {
		if (mBasicUserInfo == null)
			mBasicUserInfo = userInfo;
		mBasicUserInfo.copyBasicUserInfo(userInfo);
	}

	/**
	 * 设置用户信息
	 * 
	 * @param userInfo
	 */
	public static synchronized void setUserDetail(UserDetail userInfo) {
		// A null argument is ignored and the previous detail is kept. The argument is cast, so it
		// must really be a UserDetailWithEx; any other UserDetail subtype throws
		// ClassCastException.
		if (userInfo != null)
			userDetailWithEx = (UserDetailWithEx) (userInfo);
	}

	/**
	 * 拷贝用户信息
	 * 
	 * @param userInfo
	 */
	public static synchronized void copyUserDetail(UserDetail userInfo) {
		// Unlike setUserDetail, this keeps the existing userDetailWithEx object and passes
		// userInfo to its copy method, so code that holds that object keeps the same reference.
		if (userInfo != null)
			userDetailWithEx.copyUserDetail(userInfo);
	}
	/**
	 * 拷贝用户信息
	 * @param userInfo
	 */
	public static synchronized void copyUserDetailWithEx(UserDetailWithEx userInfo) {
		if (userInfo != null)
			userDetailWithEx.copyUserDetailWithEx(userInfo);
	}

	public static void setLoginType(int type) {
		// The setter and getLoginType work only while isLoginNews holds; otherwise the set is
		// dropped and the getter returns -1.
		if (isLoginNews() && mBasicUserInfo != null) {
			mBasicUserInfo.loginType = type;
		}
	}

	public static int getLoginType() {
		if (isLoginNews() && mBasicUserInfo != null) {
			return mBasicUserInfo.loginType;
		}
		return -1;
	}

	public static boolean isLoginNews() {
		// Needs a user_id whose trimmed length is at least 3 and a non-empty token; for example "
		// 12 " trims to "12" and fails.
		if (mBasicUserInfo != null && StringUtils.isNotEmpty(mBasicUserInfo.user_id) && mBasicUserInfo.user_id.trim().length() >= 3 && StringUtils.isNotEmpty(getToken()))
			return true;
		return false;
	}

	public static boolean isLoginSns() {

		// Uses the same length rule on the SNS userId, but the token still comes from the
		// news-side mBasicUserInfo.
		if (userDetailWithEx != null && StringUtils.isNotEmpty(userDetailWithEx.userId) && userDetailWithEx.userId.trim().length() >= 3 && StringUtils.isNotEmpty(getToken()))
			return true;
		return false;
	}

	/**
	 * 判断用户是不是登陆用户
	 * 
	 * @param userId
	 * @return
	 */
	public static boolean isLoggedUser(String userId) {
		// Matches either the SNS userId or the passportId, so callers may pass either id; an empty
		// userId never matches.
		if (userDetailWithEx != null && StringUtils.isNotEmpty(userId)
				&& (userId.equals(userDetailWithEx.userId) || userId.equals(userDetailWithEx.passportId)))
			return true;
		return false;
	}

	public static String getCid() {
		return TextUtils.isEmpty(CIDController.getCachedCID()) ? "" : CIDController.getCachedCID();
	}

	public static String getPid() {
		return mBasicUserInfo != null ? mBasicUserInfo.pid : "";
	}

	public static String getApiVersion() {
		return mBasicUserInfo != null ? mBasicUserInfo.api_version : "";
	}

	public static String getPassportId() {
		String result = "";
		if (mBasicUserInfo != null && !TextUtils.isEmpty(mBasicUserInfo.user_id)) {
			result = mBasicUserInfo.user_id;
		}
		return result;
	}

	public static String getToken() {
		String result = "";
		if (mBasicUserInfo != null && !TextUtils.isEmpty(mBasicUserInfo.token)) {
			result = mBasicUserInfo.token;
		}
		return result;
	}

	/**
	 * Prefers the SNS userId and falls back to the news user_id, so the result is "" only when
	 * both are empty.
	 */
	public static String getUserId() {
		String result = "";
		if (userDetailWithEx != null && !TextUtils.isEmpty(userDetailWithEx.userId)) {
			result = userDetailWithEx.userId;
		} else {
			result = getPassportId();
		}
		return result;

	}

	/**
	 * 切换账户清空内存缓存
	 */
	public static synchronized void clearCacheInfo() {

		// Fresh empty objects replace the old ones instead of null, so the getters and login
		// checks keep working and report logged out.
		Global.mBasicUserInfo = new BasicUserInfo();
		Global.userDetailWithEx = new UserDetailWithEx();
		Global.feedCount = 0;
		Global.manageMedia = null;
		Global.needRefreshAtInfo = true;
		BubbleManager.getInstance().isInit = false;

	}

	private static final String TAG = "Global";

	/**
	 * 切换账户清空本地缓存
	 * 
	 * @param userId
	 */
	public static synchronized void clearDiskInfo(String userId) {
		// With an empty userId nothing is cleared, not even the drafts, feed cache and HKL data
		// that don't take the id.
		if (StringUtils.isEmpty(userId)) {
			return;
		}
		Repo.getUser(SnsApplication.getInstance()).setIsToShowMessageBoxPoint(userId, false);
		Repo.getUser(SnsApplication.getInstance()).clearAllUserInfo(userId);
		// feed 评论草稿
		Repo.getInstance().getCommentDraft().deleteAll();
		// feed 内容缓存
		FeedDBUtil.getInstance().deleteData();
		//我发HKL
		HKLDataManager.getInstance().clearLoginUserCreatedHKL(SnsApplication.getInstance());
	}

	/**
	 * 切换账户后需要清除
	 * 
	 * @param type
	 *            1为不匹配登陆，其余为匹配登陆
	 * @param userId
	 */
	public static synchronized void clearSnsInfoOnly(int type, String userId) {
		// Type 1 resets and stores the SNS user, deletes comment drafts and cached feeds, and
		// broadcasts a logout; any other type only resets and stores the SNS user.
		if (type == 1) {
			// 更新用户的信息
			Global.userDetailWithEx = new UserDetailWithEx();
			
			UserModel.storeUserInfoForSns(SnsApplication.getInstance());
			// feed草稿
			Repo.getInstance().getCommentDraft().deleteAll();
			// feed 内容缓存
			FeedDBUtil.getInstance().deleteData();
			//广播告诉
			LoginDataManager.getInstance().sendLoginOutMessage(SnsApplication.getInstance(), null, null);
		} else {   
			Global.userDetailWithEx = new UserDetailWithEx();
			// 更新用户的信息
			UserModel.storeUserInfoForSns(SnsApplication.getInstance());

		}
	}

	/**
	 * 获取此包的channel
	 * 
	 * @return
	 */
	public static String getChannel() {
		// The manifest value is cached after the first read; if the lookup fails or APP_CHANNEL is
		// absent, channel stays empty or null and the lookup runs again on the next call.
		if (TextUtils.isEmpty(channel)) {
			ApplicationInfo info;
			try {
				String pkgName = SnsApplication.getInstance().getPackageName();
				info = SnsApplication.getInstance().getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
				// The local variable shadows the field, which is why the next line writes
				// Global.channel.
				String channel = info.metaData.getString("APP_CHANNEL"); // 这里是取的Manifest文件中。
				Global.channel = channel;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return channel;
	}
}
