/*
 * Runs as a started service that takes statistic log items from intents and either sends them at
 * once or hands them to per-type Storage objects that cache them as files in the app's "logger"
 * directory. CMD_LOG_RECEIVED items go to a background task that checks the network and sends a
 * GET request, retrying for most types. CMD_LOG_SAVED items are stored by the Storage picked by
 * item type. A Handler loop gated by mServiceOn runs checkAndSend, which keeps at most one
 * SendThread sending cached lines; SendThread removes the pending tick once every file is sent.
 * LogStatistic holds counters that the executor tasks, the storage listeners and SendThread all
 * update.
 */
package com.valsaro.player.statistic;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.player.base.AppContext;
import com.valsaro.player.config.PreferencesUtil;
import com.valsaro.player.statistic.storage.AppendUserStorage;
import com.valsaro.player.statistic.storage.PlayQualityStorage;
import com.valsaro.player.statistic.storage.RtmpUserActionStorage;
import com.valsaro.player.statistic.storage.RtmpVVStorage;
import com.valsaro.player.statistic.storage.Storage;
import com.valsaro.player.statistic.storage.UserActionStorage;
import com.valsaro.player.statistic.storage.VideoPlayStorage;
import com.valsaro.player.util.DateUtil;
import com.sohu.uploadsdk.netlib.HttpUtils;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.NetworkUtil;
import com.valsaro.player.util.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LogService extends Service {
	public static final String BROADCAST_LOG_STATISTICS = "com.sohu.app.logsystem.broadcast.log_statistics";
	public static final String CMD_LOG_RECEIVED = "com.sohu.app.logsystem.cmd.log_received";
	public static final String CMD_LOG_SAVED = "com.sohu.app.logsystem.cmd.log_saved";
	public static final String EXTRA_AID = "EXTRA_AID";
	public static final String EXTRA_NOTIFICATION_DETAIL = "ExTRA_NOTIFICATION_DETAIL";	// 通知日志信息
	//通知类型，值为0时表示是播放那里来的，非0时表示是通知来的
	public static final String EXTRA_NOTIFY_TYPE = "NOTIFY_TYPE";
	public static final int EXTRA_NOTIFY_TYPE_NOTIFY = 2;
	public static final int EXTRA_NOTIFY_TYPE_PLAY = 1;
	public static final String PARAM_LOG_ENV = "com.sohu.app.logsystem.param.log_env";
	public static final String PARAM_LOG_ITEM = "com.sohu.app.logsystem.param.log_item";
	public static final String PARAM_LOG_STATISTICS_RESULT = "com.sohu.app.logsystem.param.log_statistics_result";
	public static final String PARA_PATH_SEC = "com.sohu.app.logsystem.param.log_secpath";
	
	private static final int INTEVAL = 120000;		// 发送间隔
	private static final int MSG_SEND = 0;
	private static final int RETRY_INTEVAL = 1000;	// 重试间隔
	/**
	 * Used in three places: checkIfNetworkAvailable probes RETRY_TIME + 1 = 4 times, most realtime
	 * items get up to 3 send attempts, and SendThread stops after 3 failures in a row.
	 */
	private static final int RETRY_TIME = 3;		// 最大重试次数：这里是3次
	
	private static final String TAG = "LogService";
	
	private AppendUserStorage mAppendUserStorage;
	/**
	 * Updated from executor tasks, storage callbacks and SendThread at once, so each counter has
	 * its own lock inside LogStatistic.
	 */
	private final LogStatistic mLogStatistic = new LogStatistic();		// 记录日志总个数信息
	/**
	 * Guards only mServiceOn, which is read on the handler's thread and written from onDestroy.
	 */
	private final Object mLock = new Object();
	private Context mContext;
	// 视频质量日志缓存文件
	private PlayQualityStorage mPlayQualityStorage;
	private RtmpUserActionStorage mRtmpUserActionStorage;
	private RtmpVVStorage mRtmpVVStorage;
	/**
	 * While false, the handler drops queued MSG_SEND messages and posts no new tick, so the
	 * periodic send loop stops.
	 */
	private boolean mServiceOn = false;
	private SendThread mSendThread;
	// 启动日志发送
	private final Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(!isServiceOn()) {
				// Clears any other queued tick as well, so no send check fires after the service
				// is turned off.
				removeMessages(MSG_SEND);
				return;
			}
			switch (msg.what) {
			case MSG_SEND:
				checkAndSend();
                //延迟2分钟后再次检查发送
				mHandler.sendEmptyMessageDelayed(MSG_SEND, INTEVAL);
				break;
			default:
				break;
			}
		}
		
	};
	// 用户操作日志缓存文件
	private UserActionStorage mUserActionStorage;
	// 缓存日志存储类
	private final List<Storage> mStorages = new ArrayList<Storage>();
	// 视频播放日志缓存文件
	private VideoPlayStorage mVideoPlayStorage;
	
	/**
	 * Counts each item a Storage reports as failed to save; onSaved attaches it to the target
	 * storage before every store.
	 */
	private final Storage.OnFailLogSavedListener mOnFailLogSavedListener = new Storage.OnFailLogSavedListener() {
		
		@Override
		public void onFailLogSaved() {
			mLogStatistic.updateSavedFailLogNum();
		}
	};
	
	/**
	 * Counts each item a Storage reports as saved, then calls doSchedule.
	 */
	private final Storage.OnLogSavedListener mOnLogSavedListener = new Storage.OnLogSavedListener() {
		
		@Override
		public void onSaved() {
			mLogStatistic.updateSavedLogNum();
			doSchedule();
		}
	};
	
	/**
	 * A Thread cannot be restarted, so a new SendThread is made each time; if the previous one is
	 * still alive the tick is skipped, which keeps sending to a single thread.
	 */
	private void checkAndSend() {
		if (mSendThread != null && mSendThread.isAlive()) {
			return;
		}
		mSendThread = new SendThread();
		mSendThread.setName("send_thread");
		mSendThread.start();
	}

	/**
	 * Blocks for up to about 4 seconds: four probes with a 1000 ms sleep after each failed one,
	 * the last included. It is called only from SendThread and executor tasks.
	 */
	private boolean checkIfNetworkAvailable() {
		for (int k = 0; k <= RETRY_TIME; k++) {
			if(NetworkUtil.hasAvailableNetwork(this)) {
				return true;
			}
			
			try {
				Thread.sleep(RETRY_INTEVAL);
			} catch (Exception e) {
				LogManager.e(TAG, e.toString());
			}
		}
		
		return false;
	}

	private void destroy_2() {
		setServiceOn(false);
	}
	
	private void doSchedule() {
	}
	
	/**
	 * Returns the text from the last dot of the absolute path, dot included; for example,
	 * ".../logger/1500.log" gives ".log". It returns null for a null file, an empty path or a path
	 * with no dot.
	 */
	private String getFileSuffix(File file) {
		if (file == null) {
			return null;
		}
		String filepath = file.getAbsolutePath();
		if(TextUtils.isEmpty(filepath)) {
			return null;
		}
		int dot = filepath.lastIndexOf(".");
		if(dot == -1) {
			return null;
		}
		
		return filepath.substring(dot);
	}

	/**
	 * Expects cache names of the form "<number>.<suffix>" and returns the one with the largest
	 * number. With "1000.a", "2000.b" and "x.c", it deletes "x.c" because the name fails to parse
	 * and returns "2000.b". Names with an empty stem, such as ".a", are deleted too.
	 */
	private File getFileToSend() {
		File logsDir = new File(getLogDir());
		if(!logsDir.exists()) {
			return null;
		}
		
		File sendLogFile = null;
		File[] allFiles = logsDir.listFiles();
		if(allFiles == null || allFiles.length == 0) {
			return null;
		}
		
		long maxInt = 0;
		for(File file : allFiles) {
			try {
				String name = file.getName();
				if(TextUtils.isEmpty(name)) {
					throw new RuntimeException("unexpected empty filename");
				}
				int dotPos = name.lastIndexOf(".");
				if(dotPos <= 0) {
					throw new RuntimeException("unexpected filename, no suffix");
				}
				long createTime = Long.parseLong(name.substring(0, dotPos));
				// The comparison is strict, so on a tie the first file listed is kept.
				if(createTime > maxInt) {
					sendLogFile = file;
					maxInt = createTime;
				}
			} catch ( Exception e ) {
				LogManager.e(TAG, "getFileToSend e:" + e.toString());
				file.delete();
			}
		}
		
		return sendLogFile;
	}
	
	private String getLogDir() {
		// getFilesDir() gives a File, so the concatenation uses its path, giving "<files
		// dir>/logger".
		String logdir = getFilesDir() + File.separator + "logger";
		
		LogManager.i(TAG, "getLogDir:" + logdir);
		
		return logdir;
	}

	/**
	 * Matches the file's suffix against each storage's suffix, ignoring case. A null suffix
	 * matches nothing, so the result is null and SendThread stops.
	 */
	private Storage getStorageByFile(File file) {
		String suffix = getFileSuffix(file);
		for(Storage storage : mStorages) {
			if(storage.getFileSuffix().equalsIgnoreCase(suffix)) {
				return storage;
			}
		}
		
		return null;
	}

	/**
	 * Locks on the service instance so that concurrent callers cannot build the storages twice.
	 * Type codes 0, 1, 2, 3, 6 and 7 each map to one storage; any other code returns null.
	 */
	private Storage getStorageByType(int itemType) {
		synchronized (this) {
			initStorages();
			if(itemType == 0) return mUserActionStorage;
			if(itemType == 1) return mVideoPlayStorage;
			if(itemType == 2) return mPlayQualityStorage;
			if(itemType == 3) return mAppendUserStorage;
			if(itemType == 6) return mRtmpUserActionStorage;
			if(itemType == 7) return mRtmpVVStorage;
			return null;
		}
	}
	
	/**
	 * A missing or wrongly typed PARAM_LOG_ITEM extra leaves item null, and the intent is then
	 * ignored without error.
	 */
	private void handleIntent(Intent intent) {
		if(intent == null || TextUtils.isEmpty(intent.getAction())){
			return;
		} 
		
		String action = intent.getAction();
		if (CMD_LOG_SAVED.equals(action)) {
			StatisticAble item = null;
			try {
				item = (StatisticAble) intent.getSerializableExtra(PARAM_LOG_ITEM);
				
			} catch (Exception e) {
			}
			if ( item != null ) {
				onSaved(item);
			}
		} else if (CMD_LOG_RECEIVED.equals(action)) {
			StatisticAble item = null;
			try {
				item = (StatisticAble) intent.getSerializableExtra(PARAM_LOG_ITEM);
				
			} catch (Exception e) {
			}
			if ( item != null ) {
				onReceived(item);
			}
		}
	}
	
	/**
	 * Runs its body only while mStorages is empty, so later calls do nothing. Every storage gets
	 * the same base directory and is told apart only by file suffix.
	 */
	private void initStorages() {
		
		if(mStorages.isEmpty()) {
			if (mVideoPlayStorage == null) {
				mVideoPlayStorage = new VideoPlayStorage(CacheLogItemCount.VIDEO_PLAY);
				mVideoPlayStorage.setBaseDir(getLogDir());
				mStorages.add(mVideoPlayStorage);
			}
			if (mUserActionStorage == null) {
				mUserActionStorage = new UserActionStorage(CacheLogItemCount.USER_ACTION);
				mUserActionStorage.setBaseDir(getLogDir());
				mStorages.add(mUserActionStorage);
			}
			if (mPlayQualityStorage == null) {
				mPlayQualityStorage = new PlayQualityStorage(CacheLogItemCount.PLAY_QUALITY);
				mPlayQualityStorage.setBaseDir(getLogDir());
				mStorages.add(mPlayQualityStorage);
			}
			if(mAppendUserStorage == null) {
				mAppendUserStorage = new AppendUserStorage(CacheLogItemCount.APPEND_USER);
				mAppendUserStorage.setBaseDir(getLogDir());
				mStorages.add(mAppendUserStorage);
			}
			if(mRtmpVVStorage == null) {
				mRtmpVVStorage = new RtmpVVStorage(CacheLogItemCount.RTMP_VV);
				mRtmpVVStorage.setBaseDir(getLogDir());
				mStorages.add(mRtmpVVStorage);
			}
			if(mRtmpUserActionStorage == null) {
				mRtmpUserActionStorage = new RtmpUserActionStorage(CacheLogItemCount.RTMP_USER_ACTION);
				mRtmpUserActionStorage.setBaseDir(getLogDir());
				mStorages.add(mRtmpUserActionStorage);
			}
		}
	}

	/**
	 * distinguish whether the respond code is success or not
	 */
	private boolean isRespondCodeStandForSuccess(int respondCode) {
		// Accepts every 2xx and 3xx code; for example, 302 gives true and 404 gives false.
		if(respondCode >= 200 && respondCode < 400) {
			return true;
		}
		return false;
	}

	private boolean isServiceOn() {
		synchronized (mLock) {
			return mServiceOn;
		}
	}
	
	/**
	 * The received counter goes up before the send is attempted. The send runs on TaskExecutor
	 * because tryToSendRealtime can block for seconds on network probes and HTTP calls.
	 */
	private void onReceived(final StatisticAble item) {
		
		LogManager.d(TAG, "onReceived, item type:" + item.getItemType());
		mLogStatistic.updateRecevicedNum();
		// 完成原则：每条日志上报后，就不进入缓存文件了，如果这条日志发送失败，就丢失这条日志
		
		TaskExecutor.getInstance().executeTask(new Runnable() {	
			@Override
			public void run() {
				boolean success = tryToSendRealtime(item);
				LogManager.d(TAG, "send real time log " + (success ? "success" : "fail"));
				if(success) {
					// For an item of type 3, a successful send records the current day in
					// preferences through mContext, which onCreate sets.
					if(item.getItemType() == 3) {
						// 如果是appendusers的，要更新SharedPreference时间
						PreferencesUtil.getInstance(mContext).setLastSendAppendusers(DateUtil.getCurrentDay());
					}	
					
				}
				if (success) {
					mLogStatistic.updateRealtimeSendNum();
				}
			}
		});
	}
	
	/**
	 * Both listeners are set again on the shared storage each time, so every stored item reports
	 * to this service's counters.
	 */
	private void onSaved(final StatisticAble item) {
		
		Storage storage = getStorageByType(item.getItemType());
		storage.setOnLogSavedListener(mOnLogSavedListener);
		storage.setOnFailLogSavedListener(mOnFailLogSavedListener);
		storage.store(item);
	}
	
	
	/**
	 * Makes one blocking GET of the whole line, which serves as the URL; the elapsed time is only
	 * logged.
	 */
	private boolean onSend(String line) {
		
		long start = System.currentTimeMillis();
		int httpStatus = HttpUtils.doGet(line, -1, false);
		long elapsed = System.currentTimeMillis() - start;
		
		LogManager.d(TAG, "onSend, ret:" + httpStatus + ",url:" + line + ", elapsed:" + elapsed);
		
		// 当http响应码为0或>=200 && <400时，认为发送日志成功了
		return ((httpStatus == 0) || isRespondCodeStandForSuccess(httpStatus));
	}

	private void setServiceOn(boolean on) {
		synchronized (mLock) {
			mServiceOn = on;
		}
	}

	/**
	 * 尝试发送实时日志
	 * @return whether send success
	 */
	private boolean tryToSendRealtime(StatisticAble item) {
		
		if(!item.needSendRealtime()) {
			return false;
		}
		if(!checkIfNetworkAvailable()) {
			return false;
		}
		
		String url = item.toUrl();
		LogManager.d(TAG, "url=" + url);
		
		if(item.getItemType() == 2) {
			// 如果是卡顿日志，只发一次就够了
			if(onSend(url)) {
				return true;
			}
		} else {
			for (int i = 0; i < RETRY_TIME; i++) {
				if (onSend(url)) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
		AppContext.init(mContext);	// init context
		mLogStatistic.reset();
		
		initStorages();
		doSchedule();
	}
	
	@Override
	public void onDestroy() {
		destroy_2();
		super.onDestroy();
	}
	
	/**
	 * An intent with a nonzero EXTRA_NOTIFY_TYPE is ignored here. START_NOT_STICKY means the
	 * system does not recreate the service after it is killed.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// 如果是其他日志的上传，比如通知的
		if (intent != null && (intent.getIntExtra(EXTRA_NOTIFY_TYPE, 0) != 0) ) {
			return Service.START_NOT_STICKY;
		}
		// 处理数据
		handleIntent(intent);
		
		return Service.START_NOT_STICKY;
	}
	
	// 统计
	public class LogStatistic {
		
		private final Object sReceivedLock = new Object();
		private int sReceivedLogNum = 0;
		private final Object sSavedLock = new Object();
		private int sSavedLogNum = 0;
		private final Object sSendLock = new Object();
		private int sSendLogNum = 0;
		private final Object sSavedFailLogLock = new Object();
		private int sSavedFailLogNum = 0;
		private final Object sRealtimeSendLock = new Object();
		private int sRealtimeSendNum = 0;
		
		private LogStatistic() {
		}
		
		/**
		 * 返回日志文件个数
		 */
		private int getLogFileNum() {
			
			String[] logNames = new File(getLogDir()).list();
			
			if(logNames == null){
				return 0;
			} else {
				return logNames.length;
			}
			
		}
		
		/**
		 * Writes the counts to the log and broadcasts them as a StatisticsResult under
		 * BROADCAST_LOG_STATISTICS, labelled with the cause text.
		 */
		private void print(String cause) {
			LogManager.i(TAG, "cause:" + cause + ", received:" + sReceivedLogNum + ", realtime send:" + sRealtimeSendNum + ", saved:" + sSavedLogNum + ", savedFailLogNum:" + sSavedFailLogNum + ", logFileNum:" + getLogFileNum());
			
			Intent statisticsIntent = new Intent();
			statisticsIntent.setAction(BROADCAST_LOG_STATISTICS);
			StatisticsResult result = new StatisticsResult(cause, sReceivedLogNum, sRealtimeSendNum, sSavedLogNum, sSendLogNum, sSavedFailLogNum, getLogFileNum());
			statisticsIntent.putExtra(PARAM_LOG_STATISTICS_RESULT, result);
			sendBroadcast(statisticsIntent);
			 
			
		}
		
		/**
		 * Zeroes the received, saved and sent counters; it is called from onCreate.
		 */
		private void reset() {
			sReceivedLogNum = 0;
			sSavedLogNum = 0;
			sSendLogNum = 0;
		}
		
		private void updateRealtimeSendNum() {
			synchronized (sRealtimeSendLock) {
				sRealtimeSendNum++;
			}
		}
		
		private void updateRecevicedNum() {
			synchronized (sReceivedLock) {
				sReceivedLogNum++;	
			}
		}
		
		private void updateSavedFailLogNum() {
			synchronized (sSavedFailLogLock) {
				sSavedFailLogNum++;
			}
		}
		
		private void updateSavedLogNum() {
			synchronized (sSavedLock) {
				sSavedLogNum++;
			}
		}
		
		private void updateSendLogNum() {
			synchronized (sSendLock) {
				sSendLogNum++;
			}
		}
	}// ~LogStatistic
	
	/**
	 * Each value is passed to the matching Storage constructor in initStorages.
	 */
	public static class CacheLogItemCount {
		private static final int APPEND_USER = 1;
		private static final int PLAY_QUALITY = 1;
		private static final int RTMP_USER_ACTION = 1;
		private static final int RTMP_VV = 1;
		// 缓存日志记录数
		private static final int USER_ACTION = 1;
		
		private static final int VIDEO_PLAY = 1;
		
		private CacheLogItemCount() {
		}
	}
	
	public class SendThread extends Thread {
		
		/**
		 * Removing MSG_SEND stops the periodic handler loop until another MSG_SEND is posted.
		 */
		private boolean onDone() {
			// 发完日志
			mLogStatistic.print("完成");
			mHandler.removeMessages(MSG_SEND);
			return false;
		}
		
		@Override
		public void run() {
			
			long time = System.currentTimeMillis();
			int failNum = 0;
			while(true) {
				if(!checkIfNetworkAvailable()) {
					mLogStatistic.print("无网");
					break;
				}
				
				File file = getFileToSend();
				if(file == null) {
					
					onDone();
					break;
				}
				Storage storage = getStorageByFile(file);
				// The loop ends without deleting the file.
				if(storage == null){
					break;
				}
				List<String> items = null;
				try {
					items = storage.readLogItemsFromFile(file);
				} catch (Exception e) {
					LogManager.printStackTrace(e);
				}
				
				// A file that reads as empty, or whose read threw an exception, is deleted so that
				// it cannot be picked again.
				if(items == null || items.isEmpty()) {
					// 如果读出为空，说明这个文件已经读完了
					boolean delete = file.delete();
					LogManager.d(TAG, "read null items, and delete file " + (delete ? "success" : "fail"));
					continue;
				}
				
				List<String> failItems = new ArrayList<String>();
				for(String line : items) {
					if(!onSend(line)) {
						failItems.add(line);
						failNum++;
					} else {
						// 记录条数
						mLogStatistic.updateSendLogNum();
						failNum = 0;
					}
				}
				
				// 把发完的这个文件删掉
				boolean delete = file.delete();
				LogManager.d(TAG, "after sending, delete file:" + file.getAbsolutePath() + ", result:" + (delete ? "success" : "fail"));
				// 把发送失败的条目存入缓存文件
				if(failItems != null && !failItems.isEmpty()) {
					
					try {
						storage.saveLogItemsToFile(failItems, file);
					} catch (Exception e) {
						LogManager.printStackTrace(e);
					}
					
				}
				// 连续失败三次，就停止发送
				if(failNum >= RETRY_TIME) {
					mLogStatistic.print("有网，但连续失败：" + failNum + "次");
					break;
				}
				
				try {
					// Pauses 10 ms between files.
					Thread.sleep(10);
				} catch (Exception e) {
				}
			}
			time = System.currentTimeMillis() - time;
			LogManager.d(TAG, "Send process elapsed " + time + " ms");
		}
	}	
}
