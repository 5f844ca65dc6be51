/*
 * Holds a process-wide singleton that stores the Context passed to init, then checks player
 * support, starts the blacklist and transcoder requests, and sends first-launch statistics once
 * per process. Other code reaches the Context through getContext, which throws until init has run.
 * updateUserLimit refreshes the stored user limits on a background task, and after a positive area
 * code has been saved it skips the request for the next 24 hours.
 */
package com.valsaro.player.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import com.valsaro.player.config.Constants;
import com.valsaro.player.config.PreferencesUtil;
import com.valsaro.player.net.entity.UserLimit;
import com.valsaro.player.net.protocol.BaseProtocol;
import com.valsaro.player.net.protocol.UserLimitProtocol;
import com.valsaro.player.solib.PlayerBlackList;
import com.valsaro.player.solib.PlayerlibManager;
import com.valsaro.player.solib.TranscoderManager;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.MyException;
import com.valsaro.player.util.TaskExecutor;

/** 应用 */
public class AppContext {

	/** TAG */
	private static final String TAG = AppContext.class.getSimpleName();

	/** 用户限制条件 */
	private UserLimit userLimit = new UserLimit();

	/**
	 * Replaced by each init call and null until the first one, so getInstance returns null before
	 * init.
	 */
	private static AppContext mInstance;

	private Context mContext = null;

	/** 用户限制条件有效性（24小时） */
	private static long EXPIRED_TIME = 24 * 60 * 60 * 1000L;

	private AppContext() {
	}

	/** 初始化 */
	private void _init() {
		LogManager.d(TAG, " _init()-start");

		/** 初始化播放器 */
		initPlayer();

		initBlackList();

		LogManager.d(TAG, " hasSendLog = " + hasSendLog);
		// hasSendLog is static, so it outlives the instance that a later init replaces; the launch
		// logs go out only on the first init in the process.
		if (!hasSendLog) {
			hasSendLog = true;
			LogManager.d(TAG, " send append log");
			/** 统计用户第一次登陆以及设备标识ID */
			StatisticHelper.sendAppendUsersLog();
			StatisticHelper.sendUserActionLog(35002, "", "", "");
		}

		LogManager.d(TAG, " _init()-middle");

		LogManager.d(TAG, " _init()-end");
	}

	private static boolean hasSendLog = false;

	/** 获取Context */
	public static Context getContext() {
		// Both checks are needed because the instance may be absent, or present but without a
		// Context.
		if (mInstance != null && mInstance.mContext != null) {
			return mInstance.mContext;
		} else {
			Log.e(TAG, "U should use SohuPlayerSDK.init(context) first");
			throw new MyException("U should use SohuPlayerSDK.init(context) first");
		}
	}

	public static AppContext getInstance() {
		return mInstance;
	}

	/** 初始化 注意在首次调用的时候传入Context信息 */
	public static synchronized void init(Context context) {
		LogManager.d(TAG, "AppContext init() --- packageName = " + context.getPackageName());
		// The class lock keeps concurrent init calls from interleaving, and mContext is set before
		// _init so getContext already succeeds while initialization runs.
		mInstance = new AppContext();
		mInstance.mContext = context;
		mInstance._init();
	}

	private boolean hasWakup = false;

	public void sendWakeupApp() {
		if (hasWakup) {
			StatisticHelper.sendUserActionLog(
					19010, "", "", "");
			hasWakup = false;
		}
	}

	/** 初始化黑名单 */
	private void initBlackList() {
		PlayerBlackList.getInstance().startSearchBlack("1.1.0");
		TranscoderManager.getInstance().startTranscoderRequest();
	}

	/** 初始化播放器 */
	private void initPlayer() {
		boolean isSupport = PlayerlibManager.getInstance().isSurportSohuPlayer();
		LogManager.d(TAG, "SohuPlayer isSurport = " + isSupport);
	}

	/** 判断平板设备并更新平台标识 */
	@SuppressWarnings("unused")
	private void updatePlat() {
		boolean isTablet = false;
		boolean isLargeLayout = (getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_LARGE;
		boolean isXLargeLayout = (getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_XLARGE;
		isTablet = isLargeLayout || isXLargeLayout;

		LogManager.d(TAG, "tianlong this device is tablet = " + isTablet);

		Constants.PLAT = isTablet ? "0" : "6";
		Constants.PACKAGENAME = isTablet ? "com.sohu.tv" : "com.sohu.valsaro";

		LogManager.d(TAG, "tianlong PLAT = " + Constants.PLAT);
		LogManager.d(TAG, "tianlong PACKAGENAME = " + Constants.PACKAGENAME);
	}

	public UserLimit getUserLimit() {
		return userLimit;
	}

	/** 更新用户限制条件 */
	public void updateUserLimit(final Context context) {
		LogManager.d(TAG, "updateUserLimit");

		// The request runs on the TaskExecutor, not on the caller's thread, so the caller returns
		// before the limits change.
		TaskExecutor.getInstance().executeTask(new Runnable() {
			public void run() {
				long current = PreferencesUtil.getInstance(context)
						.getUserlimitLastaccessTime();
				// A negative stored time counts as no previous fetch; otherwise a fetch happens
				// only after more than EXPIRED_TIME (86,400,000 ms), e.g. a last access 25 hours
				// ago triggers it and 23 hours ago does not.
				if (current < 0
						|| System.currentTimeMillis() - current > EXPIRED_TIME) {
					LogManager.d(TAG, "updateUserLimit request");
					BaseProtocol<UserLimit> userLimitProtocol = new UserLimitProtocol(
							context);
					// The field takes the request result even when it is null, so getUserLimit can
					// return null after this runs.
					AppContext.this.userLimit = userLimitProtocol.request();
					if (AppContext.this.userLimit != null
							&& AppContext.this.userLimit.getAreacode().intValue() > 0) {
						LogManager.d(TAG,"userLimit.getAreacode()="+ AppContext.this.userLimit.getAreacode());
						PreferencesUtil.getInstance(context)
								.setUserlimitLastaccessTime(System.currentTimeMillis());
					}
				}
			}
		});
	}
}
