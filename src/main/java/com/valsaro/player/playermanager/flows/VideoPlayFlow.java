/*
 * Tracks one video playback session as a singleton state machine and turns its lifecycle events
 * into statistics log items. onLogVV opens a session by storing a Signature of the play parameters
 * and sending the play-count entry. Every later event method returns early unless that signature
 * is set, and onStop closes the session through destory. onLoad, onStart, onPause and onBackGround
 * move mState between loading, playing and inactive, and pause or resume one shared tagged timer
 * and the once-a-second HeartBeatHandler. CatonReporter gathers stall messages from
 * onCatonReported and sends play quality entries next to the VV, start and end entries.
 */
package com.valsaro.player.playermanager.flows;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valsaro.player.playermanager.datasource.MediaResource;
import com.valsaro.player.playermanager.datasource.PlayItem;
import com.valsaro.player.statistic.StatisticHelper;
import com.valsaro.player.statistic.bean.PlayQualityLogItem;
import com.valsaro.player.util.LogManager;
import com.valsaro.player.util.StringUtil;
import com.valsaro.player.util.TimerUtil;

import java.net.URLEncoder;

public class VideoPlayFlow {
	private static final String TAG = "VideoPlayFlow";

	/**
	 * mState goes IDLE, then LOAD, then PLAY. It becomes INACTIVE on pause or background and END
	 * on stop. mStateBeforePause keeps LOAD or PLAY across an INACTIVE spell.
	 */
	private static final int STATE_IDLE = 0;
	private static final int STATE_LOAD = 1;
	private static final int STATE_PLAY = 2;
	private static final int STATE_INACTIVE = 3;
	private static final int STATE_END = 4;

	/**
	 * logCatonOnEnd writes these into the other field of the end entry: the first for player
	 * errors, the second for network errors.
	 */
	private static final String SOHU_VIDEO_PREPARE_ERROR = "10087";
	private static final String SOHU_VIDEO_NETWORK_ERROR = "10088";

	/**
	 * Error kinds passed to onStop. NETWORK and PLAYER mark the end as abnormal, and any other
	 * value counts as a normal end.
	 */
	public static final int PLAY_ERROR_NETWORK = 0;
	public static final int PLAY_ERROR_PLAYER = 1;
	public static final int PLAY_ERROR_OTHER = 2;

	/**
	 * getInstance creates this lazily with double-checked locking.
	 */
	private static VideoPlayFlow _instance;
	private HeartBeatHandler mHandler;
	private Signature mSignature;
	private OnNotifyListener mOnNotifyListener;
	private LogPointCallback mLogPointCallback;
	private int mSite;
	private int mLogMode;
	@Deprecated
	private long mVid = -1;
	/**
	 * Seconds from the start of loading to the first onStart, or -1 until then. Timer readings
	 * subtract it, so heartbeat, breakoff and end times count play only.
	 */
	private long mLoadingTime;
	private long mPlayTime;
	/**
	 * Set by onBackGround and read once by checkIfPausedAndReset.
	 */
	private boolean mBackGroundWhenPlay;
	/**
	 * True after the first real start. Breakoff and end entries are sent only when it is set.
	 */
	private boolean mHasStart;
	/**
	 * 0 while unknown, otherwise 1 or 2 as setCurrentCodeType sets it. Each log entry carries it
	 * as its code type.
	 */
	private int mIsH265;
	private int mState;
	private int mStateBeforePause;
	/**
	 * The latest VV, start or end entry. Heartbeats resend it with new fields, and
	 * buildPlayQualityLogItem copies its video fields.
	 */
	private VideoPlayLogItem mLogItem;
	private PlayItem mPlayItem;
	/**
	 * Current millis as a string at onLogVV. Every entry of the session carries it.
	 */
	private String mPlayId;
	private CatonReporter mCatonReporter;
	/**
	 * Clock reading from recBufferBegin, or 0 when there is none. logBufferInfo measures the stall
	 * from it.
	 */
	private long mBufferBeginTime;

	/**
	 * CatonReporter clears this flag in begin and end; otherwise only the accessors touch it.
	 */
	private boolean isInProcessOfBuffering;

	private VideoPlayFlow() {
		mVid = -1;
		mSite = 0;
		mSignature = new Signature();
		mPlayId = "";
		mLoadingTime = -1;
		mPlayTime = 0;
		mIsH265 = 0;
		mBackGroundWhenPlay = false;
		mState = STATE_IDLE;
		mStateBeforePause = STATE_IDLE;
		mHasStart = false;
		mLogMode = LogMode.ALL;
		// The handler is built here, so it binds to the looper of the thread that first calls
		// getInstance.
		mHandler = new HeartBeatHandler();
		mBufferBeginTime = 0;
	}

	public static VideoPlayFlow getInstance() {
		if (null == _instance) {
			synchronized (VideoPlayFlow.class) {
				// The second check inside the lock stops two threads that both passed the first
				// check from building two instances.
				if (null == _instance) {
					_instance = new VideoPlayFlow();
				}
			}
		}
		return _instance;
	}

	/**
	 * 获取视频打点的timer，设置的tag为com.sohu.app.tag.video_play
	 */
	private TimerUtil.Timer getTimer() {
		// Each timer call in this class goes to this one tagged timer, so all methods read the
		// same session clock.
		return TimerUtil.getTimerByTag("com.sohu.app.tag.video_play");
	}

	/**
	 * Read-once flag: returns whether onBackGround interrupted loading or playing, then clears it.
	 * A second call returns false until the next background.
	 */
	public boolean checkIfPausedAndReset() {
		boolean value = mBackGroundWhenPlay;
		if (mBackGroundWhenPlay) {
			setBackGroundWhenPlay(false);
		}
		return value;
	}

	/**
	 * Clears the session, signature included, so isProcessing turns false and the event methods
	 * ignore calls until the next onLogVV. It leaves mState, the heartbeat and mCatonReporter
	 * untouched, which is why onLogVV sets mState itself afterwards.
	 */
	public void destory() {
		LogManager.d(TAG, "destory");
		mVid = -1;
		mSite = 0;
		mLoadingTime = -1;
		mPlayTime = 0;
		mIsH265 = 0;
		mLogItem = null;
		mPlayItem = null;
		mPlayId = "";
		mLogMode = LogMode.ALL;
		mHasStart = false;
		mStateBeforePause = STATE_IDLE;
		setBackGroundWhenPlay(false);
		mSignature.destroy();
	}

	/**
	 * 发breakoff的打点
	 */
	public void logBreakOff() {
		// Sent only after a real start, because before that there is no play time to report.
		if (null == mLogItem || !needLog(mLogMode, false) || !mHasStart) {
			return;
		}
		mLogItem.setPlayId(mPlayId);
		mLogItem.setVideoId(StringUtil.toString(mVid));
		mLogItem.setSite(StringUtil.toString(mSite));
		mLogItem.setMsg("breakoff");
		long duration = 0;
		if (mLoadingTime != -1) {
			// Loading time is left out: a timer at 65,400 ms with 5 s of loading gives 65 - 5 = 60
			// s.
			duration = millisToSeconds(getTimer().getDuration()) - mLoadingTime;
		}
		mLogItem.setPlayTime(StringUtil.toString(duration));
		mLogItem.setStartTime(StringUtil.toString(System.currentTimeMillis()));
		mLogItem.setCodeType("" + mIsH265);
		StatisticHelper.log(mLogItem);
		LogManager.d(TAG, "send breakoff, msg:" + mLogItem.getMsg());
	}

	/**
	 * Flushes a pending buffering entry with the stall length in whole seconds since
	 * recBufferBegin. For example, a begin at 10,000 and now at 13,500 gives 3. A missing begin
	 * time or a negative offset reports 0. A pending entry that is not buffering stays for
	 * onReceive or end.
	 */
	public void logBufferInfo() {
		if (mCatonReporter != null) {
			CatonInfo catonInfo = mCatonReporter.mCatonInfo;
			if (catonInfo == null || !catonInfo.isBufferingInfo()) {
				return;
			}
			long duration = 0;
			if (mBufferBeginTime != 0) {
				long now = TimerUtil.getCurrentTime();
				long offset = now - mBufferBeginTime;
				if (offset >= 0) {
					duration = millisToSeconds(offset);
				}
			}
			mCatonReporter.log(catonInfo.mInfo, catonInfo.mDuration, StringUtil.toString(duration), true);
			// Clearing both stops CatonReporter.end from reporting the same stall again.
			mCatonReporter.mCatonInfo = null;
			mBufferBeginTime = 0;
		}

	}

	public void onBackGround() {
		LogManager.d(TAG, "onBackGround");
		if (!isProcessing()) {
			return;
		}
		// 如果已经停止，就不处理了
		if ((mState == STATE_PLAY || mState == STATE_LOAD || mState == STATE_INACTIVE)) {
			// 记录暂停前状态
			if (mState == STATE_LOAD) {
				mStateBeforePause = STATE_LOAD;
			} else if (mState == STATE_PLAY) {
				mStateBeforePause = STATE_PLAY;
			}
			// 设置可继续状态
			mState = STATE_INACTIVE;
			stopHeartBeat();
			getTimer().pause();
			setBackGroundWhenPlay(true);
		}
	}

	public void onCatonReported(String msg, String duration) {
		if (null == mCatonReporter) {
			return;
		}
		mCatonReporter.onReceive(msg, duration);
	}

	/**
	 * Resumes the timer when coming back from a pause or after the first start. Otherwise it
	 * restarts the timer from zero, so loading time counts from this load. mStateBeforePause is
	 * cleared afterwards so the next pause records afresh.
	 */
	public void onLoad(VideoPlayParam param) {

		if (!isProcessing()) {
			return;
		}
		LogManager.d(TAG, "onLoad start, state:" + mState + ", mStateBeforePause:" + mStateBeforePause);
		// 暂停后恢复或已经开始播放过则继续计数，否则重新计数
		if (mStateBeforePause == STATE_LOAD || mStateBeforePause == STATE_PLAY || mHasStart) {
			mState = mStateBeforePause;
			getTimer().start();
		} else {
			mState = STATE_LOAD;
			getTimer().restart();
		}
		mStateBeforePause = STATE_IDLE;
		startHeartBeat();
		LogManager.d(TAG, "onLoad start, end:" + mState);
	}

	/**
	 * Opens a session. A repeat call with the same signature while a session is open is ignored,
	 * so one play is counted once. Any other call first clears the previous session.
	 */
	public void onLogVV(VideoPlayParam param, int mode) {
		if (isProcessing()) {
			if (mSignature.equalsTo(param)) {
				return;
			}
		}
		destory();
		mState = STATE_IDLE;
		mSignature.setup(param);
		mVid = param.vid;
		mSite = param.site;
		LogManager.d(TAG, "uri:" + param.uri);
		mPlayItem = param.getPlayItem();
		mLogMode = mode;
		mPlayId = StringUtil.toString(System.currentTimeMillis());
		// Created only when none exists. logCatonOnEnd sets it to null, so the next session after
		// that builds and begins a fresh one.
		if (null == mCatonReporter) {
			mCatonReporter = new CatonReporter();
			mCatonReporter.begin();
		}
		// True for ALL and NO_HEARTBEAT, false for NONE.
		if (needLog(mLogMode, false)) {
			mLogItem = param.toVideoPlayLogItem();
			mLogItem.setPlayId(mPlayId);
			mLogItem.setPlayTime("0");
			mLogItem.setMsg("playCount");
			mLogItem.setStartTime(StringUtil.toString(System.currentTimeMillis()));
			mLogItem.setCodeType("" + mIsH265);
			StatisticHelper.log(mLogItem);
			// 通知有vv
			if (null != mLogPointCallback) {
				mLogPointCallback.onVV(mPlayItem);
			}
			LogManager.d(TAG, "send VV, vid:" + param.vid + ", msg:" + mLogItem.getMsg() + " WatchType: " + mLogItem.getWatchType());
			// Play quality entries are sent only in ALL mode.
			if (mLogMode == LogMode.ALL) {
				logPlayQualityWhenSendVV();
			}
		}
		LogManager.d(TAG, "onLogVV, vid:" + mVid + ",mode:" + mLogMode);
	}

	/**
	 * Only LOAD or PLAY is saved. Pausing while already INACTIVE or END changes nothing, so a
	 * later onLoad or onStart resumes the first saved state.
	 */
	public void onPause(VideoPlayParam param, boolean closePlayer, int error) {
		if (!isProcessing()) {
			return;
		}
		int state = mState;
		LogManager.d(TAG, "onPause, state:" + state);
		// 如果已经停止，就不处理了
		if ((state == STATE_LOAD || state == STATE_PLAY)) {
			// 记录暂停前状态
			mStateBeforePause = state;
			// 设置可继续状态
			mState = STATE_INACTIVE;
			stopHeartBeat();
			getTimer().pause();
		}
	}

	/**
	 * Sets PLAY whatever the previous state was. The first move from LOAD or INACTIVE records the
	 * loading time and sends videoStart. A call from IDLE, or any later start, only resumes the
	 * heartbeat and the timer.
	 */
	public void onStart(VideoPlayParam param, boolean bReStart) {
		if (!isProcessing()) {
			return;
		}
		int state = mState;
		LogManager.d(TAG, "onStart, state:" + state + ", mHasStart:" + mHasStart);
		// 开始播了, 不论新开始还是缓冲后，均重置状态为start
		mState = STATE_PLAY;

		if (state == STATE_LOAD || state == STATE_INACTIVE) {
			if (!mHasStart) {
				// 发vvReal
				mHasStart = true;
				// Set even when logging is off, because heartbeat, breakoff and end durations
				// subtract it. For example, a timer at 3,800 ms gives 3 s.
				mLoadingTime = millisToSeconds(getTimer().getDuration());
				if (needLog(mLogMode, false)) {
					mLogItem = param.toVideoPlayLogItem();
					mLogItem.setPlayId(mPlayId);
					mLogItem.setMsg("videoStart");
					mLogItem.setPlayTime(StringUtil.toString(mLoadingTime));
					mLogItem.setStartTime(StringUtil.toString(System.currentTimeMillis()));
					mLogItem.setCodeType("" + mIsH265);
					StatisticHelper.log(mLogItem);

					// 通知有realvv
					if (null != mLogPointCallback) {
						mLogPointCallback.onRealVV(mPlayItem, (int) mLoadingTime);
					}
					LogManager.d(TAG, "send realVV, vid:" + param.vid + ", msg:" + mLogItem.getMsg());
					if (mLogMode == LogMode.ALL) {
						logCatonOnBegin(mLoadingTime);
					}
				}
			}
		}
		// 重置状态
		mStateBeforePause = STATE_IDLE;
		startHeartBeat();
		getTimer().start();
	}

	public void onStop(VideoPlayParam param, boolean closePlayer, int error) {
		if (!isProcessing()) {
			return;
		}
		LogManager.d(TAG, "onStop, state:" + mState);
		// 停止播了, 但是state仍可能不是start，因为有可能没start就要close
		mState = STATE_END;
		stopHeartBeat();
		// stop returns the final reading in milliseconds. 185,000 ms with 5 s of loading gives 180
		// s of play.
		long pauseTimer = getTimer().stop();
		// 计算播放时长
		if (mLoadingTime != -1) {
			mPlayTime = millisToSeconds(pauseTimer) - mLoadingTime;
		} else {
			// The play never started, so there is no play time, and the code type goes back to
			// unknown.
			mPlayTime = 0;
			mIsH265 = 0;
		}

		// 判断stop原因
		String logString;
		if (closePlayer) {
			logString = "vclose";
		} else {
			logString = "videoends";
		}

		// Runs in ALL mode even if the play never started, which closes the caton reporter.
		if (mLogMode == LogMode.ALL) {
			logCatonOnEnd(mPlayTime, error);
		}
		// 如果发realvv，就一定在close/end的时候发play time
		if (needLog(mLogMode, false) && mHasStart) {
			mLogItem = param.toVideoPlayLogItem();
			mLogItem.setPlayId(mPlayId);
			mLogItem.setMsg(logString);
			mLogItem.setPlayTime(StringUtil.toString(mPlayTime));
			mLogItem.setStartTime(StringUtil.toString(System.currentTimeMillis()));
			mLogItem.setCodeType("" + mIsH265);
			StatisticHelper.log(mLogItem);

			// 通知播放结束
			if (null != mLogPointCallback) {
				mLogPointCallback.onEnd(mPlayItem, (int) mPlayTime, closePlayer);
			}
			LogManager.d(TAG, "send play end, vid:" + param.vid + ", msg:" + mLogItem.getMsg());
		}

		// The QA notice goes out whether or not an end entry was logged. destory then closes the
		// session.
		notifyInfoForQA(logString, (int)mPlayTime);
		destory();
	}

	public boolean isInProcessOfBuffering() {
		return isInProcessOfBuffering;
	}
	
	/**
	 * Marks the stall start for logBufferInfo. A second call before logBufferInfo moves the mark
	 * later.
	 */
	public void recBufferBegin() {
		mBufferBeginTime = TimerUtil.getCurrentTime();
	}

	public void setBackGroundWhenPlay(boolean mBackgroudWhenPlay) {
		this.mBackGroundWhenPlay = mBackgroudWhenPlay;
	}

	/**
	 * Ignored before any log entry exists. 2 is kept, and any other value becomes 1.
	 */
	public void setCurrentCodeType(int codeType) {
		if (mLogItem == null) {
			return;
		}
		if (codeType == 2) {
			mIsH265 = 2;
		} else {
			mIsH265 = 1;
		}
	}

	/**
	 * Maps the definition to its stored number. A definition outside these four leaves the entry
	 * unchanged.
	 */
	public void setCurrentDefinitionTypeToLogItem(MediaResource.Definition definition) {
		if (mLogItem != null) {
			if (definition == MediaResource.Definition.FLUENCY) {
				mLogItem.setVideoDefinition(0);
			} else if (definition == MediaResource.Definition.HIGH) {
				mLogItem.setVideoDefinition(1);
			} else if (definition == MediaResource.Definition.SUPER) {
				mLogItem.setVideoDefinition(21);
			} else if (definition == MediaResource.Definition.ORIGINAL) {
				mLogItem.setVideoDefinition(31);
			}
		}
	}

	/**
	 * Full screen is stored as 0 and windowed as 1.
	 */
	public void setCurrentScreenType(boolean isFull) {
		if (mLogItem == null) {
			return;
		}
		if (isFull) {
			mLogItem.setScreenType(0);
		} else {
			mLogItem.setScreenType(1);
		}

	}

	public void setInProcessOfBuffering(boolean isInProcessOfBuffering) {
		this.isInProcessOfBuffering = isInProcessOfBuffering;
	}

	public void setLogPointCallback(LogPointCallback callback) {
		mLogPointCallback = callback;
	}
	
	public void setOnNotifyListener(OnNotifyListener l) {
		mOnNotifyListener = l;
	}

	private PlayQualityLogItem buildPlayQualityLogItem(String msg, String duration, int bufferNum, String catonTime) {

		PlayQualityLogItem logItem = new PlayQualityLogItem();
		logItem.setDuration(TextUtils.isEmpty(duration) ? "0" : duration);
		logItem.setBufferNum(bufferNum);

		if (mLogItem != null) {
			logItem.setPlayerType(mLogItem.getPlayerType());
			logItem.setAlbumId(mLogItem.getAlbumId());
			logItem.setVideoId(mLogItem.getVideoId());
			logItem.setSite(mLogItem.getSite());
			logItem.setLivePlayType(mLogItem.getLivePlayType());
			logItem.setVideoDefinition(mLogItem.getVideoDefinition());
			logItem.setCateCode(mLogItem.getCateCode());
			logItem.setVtype(mLogItem.getVtype());
		}

		LogManager.d(TAG, "jdoe caton buildPlayQualityLogItem info = " + msg);

		if (!TextUtils.isEmpty(msg)) {

			String[] splitMsgExpression = msg.split("\\|");

			if (splitMsgExpression != null) {

				for (String expression : splitMsgExpression) {
					String[] keyValue = toKeyValuePair(expression);
					if (keyValue != null) {
						if ("code".equals(keyValue[0])) {
							LogManager.d(TAG, "jdoe caton buildPlayQualityLogItem code = " + keyValue[1]);
							logItem.setCode(keyValue[1]);
						} else if ("error".equals(keyValue[0])) {
							logItem.setError(keyValue[1]);
						} else if ("cdnid".equals(keyValue[0])) {
							logItem.setCdnId(keyValue[1]);
						} else if ("cdnip".equals(keyValue[0])) {
							logItem.setCdnIp(keyValue[1]);
						} else if ("clientip".equals(keyValue[0])) {
							logItem.setClientIp(keyValue[1]);
						} else if ("duFile".equals(keyValue[0])) {
							// File values are URL-encoded before they are stored.
							logItem.setDuFile(URLEncoder.encode(keyValue[1]));
						} else if ("cdnFile".equals(keyValue[0])) {
							logItem.setCdnFile(URLEncoder.encode(keyValue[1]));
						} else if ("httpcode".equals(keyValue[0])) {
							logItem.setHttpCode(keyValue[1]);
						}
					}
				}
			}
		}
		logItem.setPlayId(mPlayId);
		return logItem;
	}

	private boolean isDebug() {
		return LogManager.canShow();
	}

	/**
	 * A session is open exactly while the signature holds a non-empty tag, from onLogVV until
	 * destory.
	 */
	private boolean isProcessing() {
		return mSignature.isValid();
	}

	/**
	 * Sends the start-of-play quality entry with the loading seconds as its duration and zero
	 * stalls.
	 */
	private void logCatonOnBegin(long playTime) {
		PlayQualityLogItem logItem = buildPlayQualityLogItem(null, StringUtil.toString(playTime), 0, "0");
		logItem.setCode(CatonInfo.CODE_START_PLAY);
		// 发卡顿次数：
		logItem.setCatonTime("0");
		StatisticHelper.log(logItem);
	}

	private void logCatonOnEnd(long playTime, int errorType) {
		if (mCatonReporter == null) {
			return;
		}
		String error = "";
		CatonInfo catonInfo = mCatonReporter.mCatonInfo;
		if (catonInfo != null) {
			error = parseError(catonInfo.mInfo);
		}
		// The count is read before end, because end may send the pending buffering entry and count
		// it on the reporter. A true result adds that stall here: 2 stalls already sent plus a
		// pending one give 3.
		int catonTimeInt = mCatonReporter.mCatonTime;
		boolean endStatus = mCatonReporter.end();
		if (endStatus) {
			catonTimeInt++;
		}
		PlayQualityLogItem logItem = buildPlayQualityLogItem(null, StringUtil.toString(playTime), 0, "0");
		String code = CatonInfo.CODE_END_PLAY;
		// NETWORK and PLAYER errors mark the end abnormal. They carry the error text from the
		// pending message and a fixed code, while other values end normally.
		if (errorType == PLAY_ERROR_NETWORK || errorType == PLAY_ERROR_PLAYER) {
			logItem.setError(error);
			String logErrorCode = errorType == PLAY_ERROR_NETWORK ? SOHU_VIDEO_NETWORK_ERROR : SOHU_VIDEO_PREPARE_ERROR;
			logItem.setOther(logErrorCode);
			code = CatonInfo.CODE_END_ABNORMAL;
		}
		logItem.setCode(code);
		logItem.setCatonTime(StringUtil.toString(catonTimeInt));
		StatisticHelper.log(logItem);
		// Dropping the reporter makes the next onLogVV create and begin a fresh one.
		mCatonReporter = null;
	}

	private void logPlayQualityWhenSendVV() {
		// The empty duration is stored as "0".
		PlayQualityLogItem logItem = buildPlayQualityLogItem(null, "", 0, "0");
		String code = CatonInfo.CODE_VV;
		logItem.setCode(code);

		// 發卡顿次数
		logItem.setCatonTime("0");
		StatisticHelper.log(logItem);
	}

	private long millisToSeconds(long mseconds) {
		// Integer division truncates, so 1,999 ms gives 1 s.
		return (mseconds) / 1000;
	}

	/**
	 * ALL logs everything and NONE logs nothing. NO_HEARTBEAT, like any other mode value, logs
	 * everything except heartbeats.
	 */
	private boolean needLog(int mode, boolean isHeartBeat) {

		if (mode == LogMode.ALL) {
			return true;
		}
		if (mode == LogMode.NONE) {
			return false;
		}
		if (isHeartBeat) {
			return false;
		} else {
			return true;
		}
	}

	private void notifyInfoForQA(String msg, int playTime) {
		// Only when a listener is set and debug logging can be shown.
		if (null != mOnNotifyListener && isDebug()) {
			mOnNotifyListener.onNotify(msg, playTime);
		}
	}

	/**
	 * Returns the value of the first error key in a key=value|... message, or an empty string.
	 */
	private String parseError(String msg) {
		String error = "";
		if (!TextUtils.isEmpty(msg)) {

			String[] splitMsgExpression = msg.split("\\|");

			if (splitMsgExpression != null) {

				for (String expression : splitMsgExpression) {
					String[] keyValue = toKeyValuePair(expression);
					if (keyValue != null) {
						if ("error".equals(keyValue[0])) {
							error = keyValue[1];
							break;
						}
					}
				}
			}
		}
		return error;
	}

	private void startHeartBeat() {
		mHandler.start();
	}

	private void stopHeartBeat() {
		mHandler.stop();
	}

	/**
	 * Splits at the first '=', so "a=b=c" gives key a and value b=c. Empty input returns null.
	 * Without an '=' the split point becomes 0, so the key is empty and matches none of the keys
	 * the callers test.
	 */
	private String[] toKeyValuePair(String str) {
		String[] strs = null;
		if (TextUtils.isEmpty(str)) {
			return strs;
		}

		strs = new String[2];

		int index = str.indexOf("=");
		if (-1 == index) {
			index = 0;
		}
		strs[0] = str.substring(0, index);
		strs[1] = str.substring(index + 1);
		return strs;
	}

	/**
	 * Receives a message and a time in seconds for debug display, from each heartbeat tick and
	 * from onStop.
	 */
	public static interface OnNotifyListener {
		public void onNotify(String msg, int time);
	}

	/**
	 * Mirrors each VV, start, heartbeat and end entry as it is logged, with times in whole
	 * seconds.
	 */
	public static interface LogPointCallback {
		public void onVV(PlayItem playItem);

		public void onRealVV(PlayItem playItem, int initTime);

		public void onHeartBeat(PlayItem playItem, int playtime);

		public void onEnd(PlayItem playItem, int playtime, boolean isClose);
	}

	public static class LogMode {
		public static final int ALL = 0;
		public static final int NO_HEARTBEAT = 1;
		public static final int NONE = 2;
	}

	/**
	 * One pending stall message and its duration string, as CatonReporter holds it. The codes are
	 * the play quality codes this class writes.
	 */
	public class CatonInfo {
		private static final String CODE_START_PLAY = "5";
		private static final String CODE_END_ABNORMAL = "8";
		private static final String CODE_END_PLAY = "7";
		private static final String CODE_CATON_ONE = "6";
		private static final String CODE_CATON_MULTI = "4";
		private static final String CODE_VV = "10";

		String mInfo;
		String mDuration;

		private CatonInfo() {
		}

		/**
		 * Reads the single character after the first "code=". "code=6|..." and "code=4|..." count
		 * as buffering, but "code=10" reads as 1 and does not.
		 */
		public boolean isBufferingInfo() {
			if (TextUtils.isEmpty(mInfo)) {
				return false;
			}
			String tag = "code=";
			int codeIndex = mInfo.indexOf(tag);
			if (codeIndex == -1) {
				return false;
			}
			String code = mInfo.substring(codeIndex + tag.length(), codeIndex + tag.length() + 1);
			return code.equals(CODE_CATON_MULTI) || code.equals(CODE_CATON_ONE);
		}

		public boolean isSameTo(CatonInfo cInfo) {
			// Only the message text is compared; durations are ignored.
			return (mInfo.equals(cInfo.mInfo));
		}
	}

	/**
	 * Holds one pending stall message at a time. Repeats of it are counted in mBufferNum, and a
	 * different message replaces it. mCatonTime counts the buffering entries sent, which decides
	 * between the single and multiple stall codes.
	 */
	public class CatonReporter {

		private boolean hasStart = false;
		public int mBufferNum = 1;
		public int mCatonTime = 0;
		private CatonInfo mCatonInfo;

		private CatonReporter() {
		}

		/**
		 * Opens the reporter. onReceive ignores messages until this runs.
		 */
		private void begin() {
			mCatonInfo = null;
			mBufferNum = 1;
			mCatonTime = 0;
			hasStart = true;
			setInProcessOfBuffering(false);
		}

		/**
		 * Returns true when a pending buffering entry was sent, which the caller counts as one more caton.
		 */
		private boolean end() {
			boolean logged = false;
			if (mCatonInfo != null) {
				log(mCatonInfo.mInfo, mCatonInfo.mDuration, "0", mCatonInfo.isBufferingInfo());
				logged = mCatonInfo.isBufferingInfo();
			}
			mBufferNum = 1;
			mCatonTime = 0;
			// With hasStart false, onReceive drops messages until begin runs again.
			hasStart = false;
			mCatonInfo = null;
			setInProcessOfBuffering(false);
			return logged;
		}

		/**
		 * Sends one entry with the pending repeat count. With append it counts a stall: the first
		 * one sent gets code 6 and later ones code 4. Without append the code comes from the
		 * message and the stall count is 0. mBufferNum then goes back to 1.
		 */
		private void log(String info, String duration, String totalTime, boolean append) {
			PlayQualityLogItem logItem = buildPlayQualityLogItem(info, duration, mBufferNum, totalTime);
			int catonTimeInt = 0;
			if (append) {
				catonTimeInt = ++mCatonTime;
				logItem.setCode(catonTimeInt == 1 ? CatonInfo.CODE_CATON_ONE : CatonInfo.CODE_CATON_MULTI);
			}
			LogManager.d(TAG, "jdoe caton code = " + logItem.getCode());
			logItem.setCatonTime(StringUtil.toString(catonTimeInt));
			StatisticHelper.log(logItem);
			mBufferNum = 1;
		}

		private void onReceive(String msg, String duration) {
			LogManager.d(TAG, "jdoe caton msg = " + msg);
			// Messages that contain qosType are dropped.
			if (StringUtil.isEmpty(msg) || msg.contains("qosType")) {
				return;
			}
			if (!hasStart) {
				return;
			}

			CatonInfo cInfo = new CatonInfo();
			cInfo.mInfo = msg;
			cInfo.mDuration = duration;

			if (mCatonInfo == null) {
				LogManager.d(TAG, "jdoe caton 111");
				mCatonInfo = cInfo;
			} else {
				LogManager.d(TAG, "jdoe caton 222");
				if (mCatonInfo.isSameTo(cInfo)) {
					LogManager.d(TAG, "jdoe caton 222--111");
					mBufferNum++;
					// 同一个buffer的情况下，使用最新时间记录
					mCatonInfo.mDuration = cInfo.mDuration;
					LogManager.d(TAG, "mBufferNum:" + mBufferNum);
				} else {
					LogManager.d(TAG, "jdoe caton 222--222");
					// 上一次不是缓冲信息，就直接发送
					if (!mCatonInfo.isBufferingInfo()) {
						LogManager.d(TAG, "jdoe caton 222--222--111");
						log(mCatonInfo.mInfo, mCatonInfo.mDuration, "0", false);
					} else {
						LogManager.d(TAG, "jdoe caton 222--222--222");
					}
					mCatonInfo = cInfo;
				}
			}
		}
	}

	/**
	 * Ticks once a second on its looper while active, and drives heartbeat entries and QA notices.
	 */
	public class HeartBeatHandler extends Handler {

		private boolean isActive = false;

		private synchronized boolean isActive() {
			return isActive;
		}

		private synchronized void setActive(boolean isActive) {
			this.isActive = isActive;
		}

		@Override
		public void handleMessage(Message msg) {
			// The next tick is scheduled before the check, so the check runs every second. A
			// message that arrives after stop clears the queue instead.
			super.handleMessage(msg);
			if (!isActive()) {
				removeCallbacksAndMessages(null);
				return;
			}
			sendEmptyMessageDelayed(MSG_HEART_BEAT, ONE_SECOND);
			checkIfHeartBeat();
		}

		private static final int MSG_HEART_BEAT = 0;

		private void checkIfHeartBeat() {
			// Play seconds are timer seconds minus loading seconds. A caltime entry goes out when
			// they reach a positive multiple of 120, such as 240 but not 0 or 250, and only while
			// playing in ALL mode.
			long loadingTime = mLoadingTime == -1 ? 0 : mLoadingTime;
			int duration = (int) (millisToSeconds(getTimer().getDuration()) - loadingTime);
			boolean is2min = false;
			// 心跳
			if (duration / HeartBeatHandler.HEART_BEAT_INTEVAL > 0 && duration % HeartBeatHandler.HEART_BEAT_INTEVAL == 0) {
				LogManager.d(TAG, "It's a heartbeating, duration:" + duration);
				if (null != mLogItem && needLog(mLogMode, true)) {
					if (mState == STATE_PLAY) {
						mLogItem.setMsg("caltime");
						mLogItem.setPlayTime(StringUtil.toString(duration));
						mLogItem.setStartTime(StringUtil.toString(System.currentTimeMillis()));
						mLogItem.setCodeType("" + mIsH265);
						StatisticHelper.log(mLogItem);

						// 通知有心跳
						if (null != mLogPointCallback) {
							mLogPointCallback.onHeartBeat(mPlayItem, duration);
						}
						LogManager.d(TAG, "send caltime, msg:" + mLogItem.getMsg());
						is2min = true;
					}
				}
			} else {
				LogManager.d(TAG, "It's a heartbeat, duration:" + duration);
			}
			// The QA message reports caltime after a sent heartbeat, the loading text while
			// loading, and videoStart otherwise.
			String msg = "videoStart";
			if (mState == STATE_LOAD) {
				msg = "开始加载...";
			}
			if (is2min) {
				msg = "caltime";
			}

			notifyInfoForQA(msg, duration);
		}

		public static final int HEART_BEAT_INTEVAL = 120;

		private static final int ONE_SECOND = 1000;

		private void start() {
			// Ignored when already running, so repeated onLoad or onStart calls keep a single tick
			// chain.
			if (this.isActive()) {
				return;
			}
			setActive(true);
			LogManager.d(TAG, "startHeart");
			sendEmptyMessage(MSG_HEART_BEAT);
		}

		private void stop() {
			setActive(false);
			removeCallbacksAndMessages(null);
		}

	}

	/**
	 * Identifies the current session by the tag from param.genUniTag.
	 */
	public class Signature {
		private String tag;

		private Signature() {
		}

		private void destroy() {
			tag = null;
		}

		private boolean equalsTo(VideoPlayParam param) {
			if (!isValid() || param == null) {
				return false;
			}
			// Tags are matched ignoring case.
			return tag.equalsIgnoreCase(param.genUniTag());
		}

		private boolean isValid() {
			return !TextUtils.isEmpty(tag);
		}

		private void setup(VideoPlayParam param) {
			// A null param clears the tag, which leaves no session open.
			tag = (param == null) ? null : param.genUniTag();
		}

	}
}
