/*
 * Static wrappers that forward calls from this module to the host news app through ExchangeCenter.
 * Some go through its instance from getIns() and others through its static callback setters and
 * removers. Every wrapper catches both Exception and NoSuchMethodError, so a host that lacks a
 * bridge method never crashes the caller. NoSuchMethodError is reported through
 * SnsMPAgent.addCommonException, and the caller gets a default value such as false, "", null or an
 * empty BasicUserInfo. The user-info methods read the host's key/value map and copy it into
 * BasicUserInfo. They also write gid and channelNum into DeviceInfoDataManager, and the login
 * methods update the shared news user in Global and persist it through UserModel.
 */
package com.sohu.kan.sns_news_intfc;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.SnsConfig;
import com.sohu.kan.bussinessmodels.common.beans.SohuNewsInfoBean;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.BasicUserInfo;
import com.sohu.kan.bussinessmodels.device_info.DeviceInfoDataManager;
import com.sohu.kan.bussinessmodels.models.UserModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.interfaces.ProtocolExecutor;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;
import com.sohu.kan.sns_bi.snsbi.SnsBiLoginAgent;
import com.sohu.snsbridge.ExchangeCenter;
import com.sohu.snsbridge.ICallbackMap;
import com.sohu.snsbridge.ISnsListener;
import com.sohu.snsbridge.ISnsServiceForNews;
import com.sohu.snsbridge.JumpFrom;
import com.sohu.snsbridge.StringUtils;

import java.util.Map;

/**
 * Keeps no state of its own; anything shared lives in ExchangeCenter, Global, SnsConfig and
 * DeviceInfoDataManager, so each method can be called from anywhere without setup here.
 */
public class ISohuNews
{
	public static final String TAG = "ISohuNews";

	/**
	 * 频道初始化并将定制的接口传递给频道
	 * 
	 * @param callbackMap
	 *            频道定制的接口
	 */
	public static void initSnsBridge(ISnsServiceForNews callbackMap)
	{
		// Hands the host's ISnsServiceForNews implementation to ExchangeCenter; the bridge calls
		// below rely on what ExchangeCenter does with it.
		ExchangeCenter.InitSnsBridge(callbackMap);
	}

	/**
	 * 从搜狐新闻获取基本用户信息
	 * 
	 * @param mContext
	 * @return
	 */
	public static BasicUserInfo getUserInfoFromNews(Context mContext)
	{
		// Builds a BasicUserInfo from the host's user-info map. A null map gives an empty object
		// and any caught failure gives a fresh empty object, so this method never returns null.
		LogUtils.d(TAG, "--getUserInfoFromNews--");
        BasicUserInfo userInfo = null;
        
		try
		{
			// Created before the bridge call so that the null-map branch below still returns a
			// non-null, empty object.
			userInfo = new BasicUserInfo();
			Map<String, String> info = ExchangeCenter.getIns().getUserInfo(mContext);
            
			// 只记录键名，避免令牌等敏感信息写入日志
			LogUtils.d(TAG, "info: " + (info == null ? null : info.keySet()));
            if (info == null)
            {
                return userInfo;
            }
            
			// Keys the host leaves out stay null; for example, a map without "token" yields token
			// == null, which the login checks in getLoginInfo and getSohuNewsInfo treat as not
			// logged in.
			userInfo.cid = info.get("cid");
			userInfo.token = info.get("token");
			userInfo.pid = info.get("pid");
			userInfo.push_token = info.get("push_token");
			userInfo.api_version = info.get("api_version");
			userInfo.user_id = info.get("user_id");
			userInfo.user_name = info.get("user_name");
			userInfo.avatar = info.get("avatar");
			userInfo.mobile_number = info.get("mobile_number");
			userInfo.autoPlay = info.get("autoPlay");
            
			// gid channelNum
			DeviceInfoDataManager.getInstance().setGid(info.get("gid"));
			// Like the gid line above, this is a side effect on the device-info singleton, so
			// every call to this method refreshes both values even when the caller only wants user
			// fields.
			DeviceInfoDataManager.getInstance().setChannelNum(info.get("channelNum"));

			LogUtils.d(TAG, "userInfo: " + userInfo);
            
			return userInfo;
		}
		catch (Exception e)
		{
		}
		catch (NoSuchMethodError error)
		{
			// NoSuchMethodError is an Error, not an Exception, so it needs its own catch; it is
			// reported with the caller's stack element rather than rethrown.
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
        
        // Reached after a silently swallowed Exception or a NoSuchMethodError; a new empty object
        // replaces any half-filled one, so callers never see partial data.
        userInfo = new BasicUserInfo();
		return userInfo;
	}

	/**
	 * 获取passport 参数
	 * 
	 * @param mContext
	 */
	public static void getPassportInfo(Context mContext)
	{
		// Overwrites the passport config and user agent only for keys the host supplies, so absent
		// keys keep their earlier values. A null map throws a NullPointerException here, which is
		// caught and reported.
		try
		{
			// These locals hold the key strings tested with containsKey; the get calls below use
			// the same literals.
			String app_id = "app_id";
			String app_key = "app_key";
			String pp_ua = "pp_ua";

			Map<String, String> info = ExchangeCenter.getIns().getUserInfo(mContext);
			if (info.containsKey(app_id))
			{
				SnsConfig.PASSPORT_APP_ID = info.get("app_id");
			}

			if (info.containsKey(app_key))
			{
				SnsConfig.PASSPORT_APP_KEY = info.get("app_key");
			}

			if (info.containsKey(pp_ua))
			{
				// Writes the field on the singleton directly; later readers of USER_AGENT see the
				// host's value.
				DeviceInfoDataManager.getInstance().USER_AGENT = info.get("pp_ua");
			}
		}
		catch (Exception e)
		{
			SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
		}
	}

	public static String getCid()
	{
		// Reads the map live on each call using the application context. It returns "" when the
		// map is null, the key is absent or the call fails; a key present with a null value
		// returns null.
		try
		{
			Map<String, String> info = ExchangeCenter.getIns().getUserInfo(SnsApplication.getInstance());
			if (info != null && info.containsKey("cid"))
			{
				return info.get("cid");
			}
		}
		catch (Exception e)
		{
			SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
		}

		return "";
	}

	public static String getGid()
	{
		// Same lookup as getCid but for "gid"; it reads the host map directly rather than the
		// value cached in DeviceInfoDataManager.
		try
		{
			Map<String, String> info = ExchangeCenter.getIns().getUserInfo(SnsApplication.getInstance());
			if (info != null && info.containsKey("gid"))
			{
				return info.get("gid");
			}
		}
		catch (Exception e)
		{
			SnsMPAgent.addCommonException(e, SnsMPAgent.getCallerStackTraceElement());
		}

		return "";
	}

	/**
	 * 从搜狐新闻获取登录信息
	 * 
	 * @param mContext
	 */
	public static BasicUserInfo getLoginInfo(Context mContext)
	{
        // Decides login state from a fresh read of host data. On success it updates and persists
        // the shared Global user; the return value is never null.
        BasicUserInfo userInfo = null;
		LogUtils.d(TAG, "--getLoginInfo--");
		try
		{
			userInfo = getUserInfoFromNews(mContext);
			// Logged in means a non-empty user_id whose trimmed length is at least 3 plus a
			// non-empty token; for example, user_id "12" has length 2 and fails, so the else
			// branch runs.
			if (userInfo != null && StringUtils.isNotEmpty(userInfo.user_id)
					&& userInfo.user_id.trim().length() >= 3 && StringUtils.isNotEmpty(userInfo.token))
			{
				// The logged-in path replaces the Global news user with this object, sets login
				// type 0, persists it and returns the Global copy.
				Global.setNewsUserInfo(userInfo);
				Global.setLoginType(0);
				UserModel.storeBasicUserInfo(mContext);
				return Global.getNewsUserInfo();
			}
			else
			{
				// Not logged in: only autoPlay, cid, api_version and push_token are copied into
				// the existing Global user, keeping its stored identity. The fresh object, not the
				// Global one, is returned. If anything here throws, the Exception catch leads to
				// an empty object.
				Global.getNewsUserInfo().autoPlay = userInfo.autoPlay;
				Global.getNewsUserInfo().cid = userInfo.cid;
				Global.getNewsUserInfo().api_version = userInfo.api_version;
				Global.getNewsUserInfo().push_token = userInfo.push_token;
				
				UserModel.storeBasicUserInfo(mContext);
				return userInfo;
			}
		}
		catch (Exception e)
		{
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
        
        // Fallback after a caught failure, so callers can read fields without a null check.
        userInfo = new BasicUserInfo();
		return userInfo;
	}

	/**
	 * 对应搜狐新闻协议方法 getUserInfo 获取用户信息 返回 SohuNewsInfoBean
	 * 
	 * @param mContext
	 * @return
	 */
	public static SohuNewsInfoBean getSohuNewsInfo(Context mContext)
	{
		try
		{
			// Uses the same login test as getLoginInfo. In the not-logged-in case, however, it
			// continues with the merged Global user, so the bean carries the previously stored
			// user_id and token.
			BasicUserInfo userInfo = getUserInfoFromNews(mContext);
			if (userInfo != null && StringUtils.isNotEmpty(userInfo.user_id)
					&& userInfo.user_id.trim().length() >= 3 && StringUtils.isNotEmpty(userInfo.token))
			{
				Global.setNewsUserInfo(userInfo);
				Global.setLoginType(0);
			}
			else
			{
				Global.getNewsUserInfo().autoPlay = userInfo.autoPlay;
				Global.getNewsUserInfo().cid = userInfo.cid;
				Global.getNewsUserInfo().api_version = userInfo.api_version;
				Global.getNewsUserInfo().push_token = userInfo.push_token;
				userInfo = Global.getNewsUserInfo();
			}

			if (userInfo != null)
			{
				// Persists the shared user before building the bean, in both branches.
				UserModel.storeBasicUserInfo(mContext);
				SohuNewsInfoBean bean = new SohuNewsInfoBean();
				bean.userId = userInfo.user_id;
				bean.cid = userInfo.cid;
				bean.token = userInfo.token;
				bean.mobile = userInfo.mobile_number;
				bean.push_token = userInfo.push_token;
				bean.pid = userInfo.pid;
				bean.apiVersion = userInfo.api_version;
				// sid comes from Global.getPid(), not from the host's pid, which goes into
				// bean.pid on the line above.
				bean.sid = Global.getPid();
				// The bean field is spelled aotoPlay; it receives the host's autoPlay value.
				bean.aotoPlay = userInfo.autoPlay;

				return bean;
			}
		}
		catch (Exception e)
		{
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
		// Unlike getLoginInfo, this returns null on any failure, so callers must check for it.
		return null;
	}

	/**
	 * 搜狐新闻协议方法 getLongitudeLatitude 获取经纬度信息 返回string
	 * 
	 * @param mContext
	 * @return
	 */
	public static String getLongitudeLatitude(Context mContext)
	{
		try
		{
			// Returns the host's location string as is; "" on failure.
			return ExchangeCenter.getIns().getLongitudeLatitude(mContext);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}

		return "";
	}

	public static void getLongitudeLatitudeIntime(ICallbackMap callback)
	{
		try
		{
			// The result is delivered through the callback, so nothing is returned here.
			ExchangeCenter.getIns().getLongitudeLatitudeIntime(callback);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
	}

	/**
	 * 对应搜狐新闻协议方法 getThemeMode 获取主题模式，夜间模式返回 true
	 * 
	 * @param mContext
	 * @return
	 */
	public static boolean isNightMode(Context mContext)
	{
		boolean mResult = false;
		try
		{
			// Theme mode 2 counts as night; any other value, or a failure, leaves the result
			// false.
			if (ExchangeCenter.getIns().getThemeMode(mContext) == 2)
			{
				mResult = true;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}

		return mResult;
	}

	/**
	 * 搜狐新闻协议方法 改变小红点是否显示
	 */
	public static void changeRedPointShowStatus(Context mContext, boolean show)
	{
		try
		{
			// Here the NoSuchMethodError catch comes first; Error and Exception are unrelated
			// types, so the order changes nothing, and an Exception is swallowed silently.
			ExchangeCenter.getIns().changeRedPointShowStatus(mContext, show);
		}
        catch (NoSuchMethodError error)
        {
            error.printStackTrace();
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 搜狐新闻协议方法 pushToLoginViewController 启动传入页面的登录事件
	 * 
	 * @param comeFrom
	 *            String 传入从哪个页面开始的登录
	 */
	public static void toLoginActivity(Context mcontext, String comeFrom, ICallbackMap caller, int loginFrom)
	{
		try
		{
			// The login event is recorded only after the host call returns without throwing. The
			// second "0" is the same isSliding flag the overload below uses for full-screen login.
			ExchangeCenter.getIns().pushToLoginViewController(mcontext, comeFrom, caller, loginFrom);
			SnsBiLoginAgent.addLoginEvent(mcontext, "0", "0");
		}
		catch (Exception e)
		{

		}
        catch (NoSuchMethodError error)
        {
            // Reported without printing the stack trace.
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
	}

	/**
	 * 搜狐新闻协议方法 pushToLoginViewController 启动传入页面的登录事件，可选半屏登录
	 * 
	 * @param comeFrom
	 *            String 传入从哪个页面开始的登录
	 */
	public static void toLoginActivity(Context mcontext, String comeFrom, ICallbackMap caller,
			int loginFrom, boolean isOpenWithhalfWebVew, String halfLoginTitle)
	{
		try
		{
			// isSliding is sent as "1" for half-screen login and "0" otherwise.
			String isSliding = "0";
			if (isOpenWithhalfWebVew)
			{
				isSliding = "1";
				ExchangeCenter.getIns().pushToLoginViewController(mcontext, comeFrom, caller, loginFrom, true, halfLoginTitle);
			}
			else
			{
				ExchangeCenter.getIns().pushToLoginViewController(mcontext, comeFrom, caller, loginFrom);
			}
			SnsBiLoginAgent.addLoginEvent(mcontext, "0", isSliding);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodError error)
		{
			// If the host lacks the six-argument pushToLoginViewController, this falls back to the
			// four-argument full-screen overload, which records its own login event with isSliding
			// "0".
			toLoginActivity(mcontext, comeFrom, caller, loginFrom);
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
	}

	/**
	 * 搜狐新闻协议方法 loginOutWithInfoCallback 退出登录
	 */
	public static void loginOut(Context mcontext, ICallbackMap callback)
	{
		try
		{
			// The logout outcome arrives through the callback.
			ExchangeCenter.getIns().loginOutWithInfoCallback(mcontext, callback);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
	}

	/**
	 * 搜狐新闻协议方法 toNewsTabFragment
	 */
	public static void toNewsTabActivity(Activity activity)
	{
		try
		{
			// Errors are printed and, for a missing method, reported; the caller gets no signal.
			ExchangeCenter.getIns().toNewsTabFragment(activity);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
	}

	/**
	 * 跳转到 Timeline 页面
	 * 
	 * @param context
	 */
	public static void toTimelineActivity(Context context)
	{

		try
		{
			// Navigation is done by the host; this wrapper only guards the call.
			ExchangeCenter.getIns().toTimelineActivity(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
	}

	/**
	 * 打开新闻内容页
	 * 
	 * @param context
	 */
	public static void toSohuNewsDetail(Context context, String uri, Map map)
	{
		try
		{
			// sohu新闻
			if (null != uri
					&& (uri.startsWith("sohuhy://") || uri.startsWith("sns://") || uri.toLowerCase()
							.startsWith("http")))
			{
				Bundle b = new Bundle();
				// Extras passed to the web view mark the page as shareable with "1".
				b.putString("canShare", "1");
				ProtocolExecutor.goSnsWebView(context, uri, JumpFrom.this_sns, b);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
	}

	/**
	 * 日志
	 * 
	 * @param data
	 */
	public static void addLog(String data)
	{
		try
		{
			// Forwards the text to the host's log; failures are printed, and a missing method is
			// reported.
			ExchangeCenter.getIns().addLog(data);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
	}

	/**
	 * 搜狐新闻动态服务调接口 管理电话号码
	 * 
	 * @param activity
	 * @param flag
	 * @param callerB
	 */
	public static void managePhoneNumber(Activity activity, int flag, ICallbackMap callerB)
	{
		// With no callback, the method returns before registering anything, so the bind page is
		// never opened without a receiver.
		if (null == callerB)
			return;
		// The callback is registered before the bind page is pushed, so the host has somewhere to
		// report the binding result.
		try
		{
			// 设置接口回调
			ExchangeCenter.setCallerForMobileBinded(callerB);
			// 调用动态接口start绑定页面
			ExchangeCenter.getIns().pushToBindPhoneViewController(activity);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
	}

	/**
	 * 移除回调接口
	 */
	public static void removeMobileBindedCallback()
	{
		try
		{
			// Clears the callback set by managePhoneNumber or setCallerForMobileBinded.
			ExchangeCenter.removeMobileBindedCallback();
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 第二代协议
	 * 
	 * @param mContext
	 * @param jumpType
	 * @param title
	 * @param url
	 * @param mExtras
	 */
	public static void jumpBasisTwoGeneration(Context mContext, int jumpType, String title, String url,
			Bundle mExtras, String... mstaticsTracks)
	{
		try
		{
			// The statistics varargs are forwarded unchanged; with none given, the host receives
			// an empty array.
			ExchangeCenter.getIns()
					.jumpBasisTwoGeneration(mContext, jumpType, title, url, mExtras, mstaticsTracks);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
	}

	/**
	 * 加载网络图片，先显示失败时的默认图
	 * 
	 * @param url
	 * @param imageView
	 */
	public static void setImageView(String url, ImageView imageView, Drawable drawable)
	{
		try
		{
			// The default drawable is set before the host load, so the view shows it even if the
			// bridge method is missing or the load fails.
			imageView.setImageDrawable(drawable);
			ExchangeCenter.getIns().setImageView(url, imageView, drawable);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		catch (NoSuchMethodError error)
		{
			error.printStackTrace();
			SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
					SnsMPAgent.getCallerStackTraceElement());
		}
	}

	/**
	 * 设置回调
	 * 
	 * @param caller
	 */
	public static void setOnResumeListener(ISnsListener caller)
	{
		try
		{
			// Pairs with removeOnResumeListener; all failures are swallowed, and only a missing
			// method is reported.
			ExchangeCenter.setOnResumeListener(caller);
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 移除回调
	 */
	public static void removeOnResumeListener()
	{
		try
		{
			// Clears the listener set by setOnResumeListener.
			ExchangeCenter.removeOnResumeListener();
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 设置回调
	 * 
	 * @param caller
	 */
	public static void setAppStateListener(ISnsListener caller)
	{
		try
		{
			// Pairs with removeAppStateListener below.
			ExchangeCenter.setAppStateListener(caller);
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}

	}

	/**
	 * 移除回调
	 */
	public static void removeAppStateListener()
	{
		try
		{
			// Clears the listener set by setAppStateListener.
			ExchangeCenter.removeAppStateListener();
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 设置回调
	 * 
	 * @param caller
	 */
	public static void setCallerForReportLoginInfo(ICallbackMap caller)
	{
		try
		{
			// Pairs with removeReportLoginInfoCallback.
			ExchangeCenter.setCallerForReportLoginInfo(caller);
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 通知到其他频道－－－通用统计
	 * 
	 * @param params
	 */
	public static void snsPushStaticis(Map<String, String> params)
	{
		try
		{
			// Forwards the statistics map to the host unchanged.
			ExchangeCenter.getIns().snsPushStaticis(params);
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 通知角标数变化
	 */
	public static void snsBadgeNumberChange()
	{
		try
		{
			// Only signals that the badge count changed; it passes no count.
			ExchangeCenter.getIns().snsBadgeNumberChange();
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 设置回调
	 * 
	 * @param caller
	 */
	public static void setCallerForLogin(ICallbackMap caller)
	{
		try
		{
			// The callback set here is what getCallerForLogin returns and what removeLoginCallback
			// clears.
			ExchangeCenter.setCallerForLogin(caller);
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 移除回调
	 */
	public static void removeLoginCallback()
	{
		try
		{
			// Clears the callback set by setCallerForLogin.
			ExchangeCenter.removeLoginCallback();
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 移除回调
	 */
	public static void removeReportLoginInfoCallback()
	{
		try
		{
			// Clears the callback set by setCallerForReportLoginInfo.
			ExchangeCenter.removeReportLoginInfoCallback();
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 获取回调
	 */
	public static ICallbackMap getCallerForLogin()
	{
		try
		{
			// Returns the registered login callback, or null after a caught failure.
			return ExchangeCenter.getCallerForLogin();
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
		return null;
	}

	/**
	 * 退出应用
	 */
	public static void exitApp()
	{
		try
		{
			// Exiting is done by the host; a failure leaves the app running without notice.
			ExchangeCenter.getIns().exitApp();
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 设置回调
	 * 
	 * @param caller
	 */
	public static void setCallerForMobileBinded(ICallbackMap caller)
	{
		try
		{
			// The same registration that managePhoneNumber does, without opening the bind page.
			ExchangeCenter.setCallerForMobileBinded(caller);
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 设置回调
	 * 
	 * @param caller
	 */
	public static void setKeyBackListener(ISnsListener caller)
	{
		try
		{
			// Pairs with removeKeyBackListener.
			ExchangeCenter.setKeyBackListener(caller);
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 移除回调
	 */
	public static void removeKeyBackListener()
	{
		try
		{
			// Clears the listener set by setKeyBackListener.
			ExchangeCenter.removeKeyBackListener();
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	public static String getUrlFromOffLine(String termId, String subId)
	{
		// Stays null if the host call fails. Note that the argument order here is termId then
		// subId, the reverse of startOfflineDownload.
		String str = null;
		try
		{
			str = ExchangeCenter.getIns().getUrlFromOffLine(termId, subId);
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
		return str;
	}

	/**
	 * 是否是无图模式
	 * 
	 * @return
	 */
	public static boolean isNoPicMode()
	{
		// Defaults to false, meaning pictures are shown, when the host call fails.
		boolean mRet = false;
		try
		{
			mRet = ExchangeCenter.getIns().isNoPicMode();
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
		return mRet;
	}

	public static void setRecomListConcernedState(Map<String, Object> message)
	{
		try
		{
			// Forwards the map to the host unchanged; failures are swallowed.
			ExchangeCenter.getIns().setRecomListConcernedState(message);
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}

	}

	public static void startOfflineDownload(String subId, String termId, String subName,
			String termName, View view, Context context)
	{
		try
		{
			// Arguments are forwarded in the same order as received, subId first.
			ExchangeCenter.getIns()
					.startOfflineDownload(subId, termId, subName, termName, view, context);
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	/**
	 * 回调分享结果
	 * 
	 * @param status
	 */
	public static void callbackShareSuccess(boolean status)
	{
		try
		{
			// Reports the share result to the host; failures are swallowed.
			ExchangeCenter.getIns().callbackShareSuccess(status);
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
	}

	public static boolean getRedPointShowStatus(Context activity)
	{
		// Stays false, so no red point is shown, if the host call fails.
		boolean isShow = false;
		try
		{
			isShow = ExchangeCenter.getIns().getRedPointShowStatus(activity);
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
		return isShow;
	}

	/**
	 * 获取沉浸式状态栏状态，出错时返回 false
	 */
	public static boolean getImmerseStatus()
	{
		boolean isImmerse = false;
		try
		{
			isImmerse = ExchangeCenter.getIns().getImmerseStatus();
		}
        catch (NoSuchMethodError error)
        {
            SnsMPAgent.addCommonException(new Exception("NoSuchMethodError"),
                    SnsMPAgent.getCallerStackTraceElement());
        }
		catch (Exception e)
		{

		}
		return isImmerse;
	}
}
