/*
 * Offers static entry points for reporting statistic items. log fills an item's parameters and
 * fires a single GET of its URL on the statistic executor, with no retry or caching. postLog sends
 * item.fillParams() to item.getUrl() through HttpUtil.doPostPlayError on the same executor.
 * saveLocalLog starts LogService so that it caches the item. sendAppendUsersLog sends the
 * append-users item at most once per TIME_ONEDAY, using a time saved in preferences. The typed
 * helpers build items and pass them to log, and buildUrlByType maps type codes to base URLs.
 */
package com.valsaro.player.statistic;

import android.content.Intent;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.PreferencesUtil;
import com.valsaro.player.net.HttpUtil;
import com.valsaro.player.statistic.bean.AppendUsersLogItem;
import com.valsaro.player.statistic.bean.RtmpUserActionLogItem;
import com.valsaro.player.statistic.bean.UserActionLogItem;
import com.valsaro.player.util.DateUtil;
import com.sohu.uploadsdk.netlib.HttpUtils;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.TaskExecutor;

public class StatisticHelper {
	private static final String TAG = "StatisticHelper";

    /**
     * Codes 0, 1, 2, 3, 6, 7 and 8 have addresses; any other code, such as 4 or 5, returns an
     * empty string.
     */
    public static String buildUrlByType(int itemType) {
        switch (itemType) {
            case 0:
                return "http://mb.log.example/mc.gif?";

            case 3:
                return "http://mb.log.example/sbd.gif?";

            case 6:
                return "http://mb.log.example/mqfcc.gif?";

            case 7:
                return "http://mb.log.example/mqfvv.gif?";
            case 8:
                return "http://feedback.video.example/open/caton/save";

            case 2:
                return "http://qc.log.example/caton/video/?";

            case 1:
                return "http://mb.log.example/svv.gif?";
        }
        return "";
    }

	
	// 无缓存发送统计信息
	private static void doLog(final StatisticAble item) {
		TaskExecutor.getInstance().executeStatisticTask(new Runnable() {			
			@Override
			public void run() {
				String url = item.toUrl();
				
				// 请求发送
				long start = System.currentTimeMillis();
				int httpStatus = HttpUtils.doGet(url, -1, false);
				long elapsed = System.currentTimeMillis() - start;
				
				LogManager.d(TAG, "onSend, ret:" + httpStatus + ",url:" + url + ", elapsed:" + elapsed);
				
			}
		});
	}

    /**
     * Returns quietly on null. fillRarams runs on the caller's thread before the item is queued
     * for sending.
     */
    public static void log(StatisticItem item) {
        if ( item == null ) return;
        // 也要先补全参数
        LogManager.d(TAG, "log(), item fillRarams before");
        item.fillRarams();
        LogManager.d(TAG, "log(), item fillRarams after");
		doLog(item);
	}

	//上报信息给服务器
    public static void postLog(final StatisticItem item) {
        LogManager.d(TAG, "postLog()");
        if ( item == null ) {
            return;
        }

        TaskExecutor.getInstance().executeStatisticTask(new Runnable() {
            @Override
            public void run() {
                LogManager.d(TAG, "postLog item.getUrl() ? " + item.getUrl());
                HttpUtil.doPostPlayError(item.getUrl(), item.fillParams());
            }
        });
    }
	
	// 启动了service，保存缓存数据，异步处理
	public static void saveLocalLog(StatisticAble item) {
        Intent intent = new Intent();
        intent.setClass(AppContext.getContext(), LogService.class);
        intent.setAction(LogService.CMD_LOG_SAVED);
        intent.putExtra(LogService.PARAM_LOG_ITEM, item);
        AppContext.getContext().startService(intent);
		
	}

	// 每天发送一次appendusers
	public static void sendAppendUsersLog() {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				long currentTime = System.currentTimeMillis();
				long lastSendTime = PreferencesUtil.getInstance(AppContext.getContext()).getLastSendAppendusers();
				boolean cond = currentTime - (lastSendTime) >= DateUtil.TIME_ONEDAY;
				if(cond) {
					LogManager.d("AppLog", "sendNetworkLog start");
					StatisticHelper.log(new AppendUsersLogItem());
					PreferencesUtil.getInstance(AppContext.getContext()).setLastSendAppendusers(DateUtil.getCurrentDay());
				}
			}
		}).start();
		
	}
    /**
     * The arguments are set onto a new item, which is sent through log without caching.
     */
    public static void sendRtmpUserActionLog(int action_id, String roomid, String intime, String videoinfo) {
        RtmpUserActionLogItem rtmpUserActionLogItem = new RtmpUserActionLogItem();
        rtmpUserActionLogItem.setActionId (action_id);
        rtmpUserActionLogItem.setRoomId(roomid);
        rtmpUserActionLogItem.setPassport(intime);
        rtmpUserActionLogItem.setExtraInfo(videoinfo);
        StatisticHelper.log(rtmpUserActionLogItem);
    }
	public static void sendUserActionLog(int action_id, String albumType,String albumId, String cateCode) {

		LogManager.d(TAG, "actionId=" + action_id);
		
		StatisticHelper.log(new UserActionLogItem(action_id,albumType, albumId, cateCode));
	}
}
