/*
 * A single app-wide object that records voice messages through OpusRecorder and plays queued voice
 * messages through OpusPlayer, passing their callbacks on to one registered OnVoiceActionListener.
 * Playback is a queue: startPlay and startPlayList replace its contents, then either start the
 * head at once or stop the current clip. A finish or failure callback then posts playRunnable on
 * the main-thread handler 300 ms later, which takes the next item. Proximity sensor events,
 * headset broadcasts and audio focus changes go to refreshPlayMode, which switches between
 * headset, speaker and earpiece routing. Call registerListener when a chat screen opens and
 * unRegisterListener when it closes, which releases the player and recorder.
 */
package com.sohu.kan.controllers.newchat.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatMessageBean;
import com.sohu.kan.controllers.newchat.ui.chatmsg.OnVoiceActionListener;
import com.valrera.speechtookit.OpusPlayer;
import com.valrera.speechtookit.OpusRecordOptions;
import com.valrera.speechtookit.OpusRecorder;

import java.io.File;
import java.util.ArrayList;

/**
 * 语音管理类
 * 封装语音播放和录制相关功能
 */
public class ChatVoiceManager extends BroadcastReceiver
        implements OpusPlayer.OpusPlayListener,
        OpusRecorder.OpusRecordListener,
        SensorEventListener,
        AudioManager.OnAudioFocusChangeListener {
    /**
     * INIT means no routing has been chosen yet. Passed to refreshPlayMode, it asks that method to
     * pick a concrete mode from the headset and sensor state.
     */
    public static final int PLAY_MODE_INIT = -1;
    public static final int PLAY_MODE_HEADSET = 1;
    public static final int PLAY_MODE_SPEAKER = 2;
    public static final int PLAY_MODE_PHONE = 3;
    /**
     * volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ChatVoiceManager defaultInstance;
    public Context mContext;
    private SensorManager mSensorManager = null;
    private Sensor mSensor = null;
    private AudioManager mAudioManager = null;
    /**
     * Used only to check whether a phone call is off-hook.
     */
    private TelephonyManager elephonyManager;
    /**
     * Set by stopRecord and read later by onRecordFinished to choose between deleting the file and
     * delivering it.
     */
    private boolean isCancel = false;
    /**
     * Latest proximity reading. A value below the sensor's maximum range counts as "near", which
     * selects the earpiece.
     */
    private float mProximiny;
    /**
     * Recording length in whole units, as reported by onRecordProgressUpdate. Reset to 0 when
     * recording starts and returned by stopRecord.
     */
    private int second;
    private OnVoiceActionListener mListener;
    private OpusPlayer mOpusPlayer;
    private OpusRecorder mOpusRecorder;
    private ChatMessageBean mMsgRecorder; // 录音对应的消息
    private ArrayList<ChatMessageBean> mMsgListPlaying = null; //播放语音队列
    private ChatMessageBean mMsgPlaying; //正在播放的语音
    /**
     * Current routing, one of the PLAY_MODE_* constants.
     */
    private int mPlayMode = -1;
    /**
     * Gate for refreshPlayMode, which does nothing until the first playback outside a headset call
     * sets this. registerListener resets it.
     */
    private boolean startAudioChangeListener = false;
    /**
     * Bound to the main looper, so playRunnable and the delayed re-queue in refreshPlayMode run on
     * the main thread.
     */
    private Handler mHandler = null;
    private Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            startPlayNext();
        }
    };

    private ChatVoiceManager(Context context) {
        // Keeps the application context so the singleton does not hold on to an Activity.
        mContext = context.getApplicationContext();
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        elephonyManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        mMsgListPlaying = new ArrayList<>();
        mHandler = new Handler(Looper.getMainLooper());
        init();
    }

    /**
     * The context is used only by the first call. Later calls return the existing instance and
     * ignore the argument.
     */
    public static ChatVoiceManager getInstance(Context context) {

        if (defaultInstance == null) {
            synchronized (ChatVoiceManager.class) {
                if (defaultInstance == null) {
                    defaultInstance = new ChatVoiceManager(context);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 初始化录音器和播放器，并清空播放队列
     */
    public void init() {
        if (mOpusRecorder != null)
            mOpusRecorder.release();
        if (mOpusPlayer != null)
            mOpusPlayer.release();
        // Any previous recorder and player are released first. The instances are then fetched
        // again, and the listener and options are applied again, so calling init repeatedly is
        // expected.
        mOpusRecorder = OpusRecorder.getInstance();
        mOpusRecorder.setOpusRecordListener(this);
        OpusRecordOptions recordOptions = new OpusRecordOptions();
        recordOptions.setBitrate(16000);
        recordOptions.setAmplitudeUpdatePeriod(300);
        mOpusRecorder.setRecordOptions(recordOptions);
        mOpusPlayer = OpusPlayer.getInstance();
        mOpusPlayer.setOpusPlayListener(this);
        // Unlike clearList, this empties the queue without sending onPlayFinished for the dropped
        // messages.
        mMsgListPlaying.clear();
    }

    /**
     * 注册语音使能监听，使ChatActivity可以对语音状态变化做出响应
     */
    public void registerListener(OnVoiceActionListener listener) {
        mListener = listener;
        // Resetting the mode and the gate makes the next playback choose its routing again.
        mPlayMode = PLAY_MODE_INIT;
        startAudioChangeListener = false;
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (null != mSensor) {
            // Starting at the maximum range means the phone counts as "far" (speaker) until the
            // first sensor event arrives.
            mProximiny = mSensor.getMaximumRange();
            mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        // 注册广播
        mContext.registerReceiver(this, intentFilter);
        // This recreates the recorder and player on every registration.
        init();
    }

    /**
     * 关闭聊天界面后一定要调用一次以释放资源
     */
    public void unRegisterListener() {
        // Removes both the pending playRunnable and any delayed re-queue runnable, so neither runs
        // after the screen has closed.
        mHandler.removeCallbacksAndMessages(null);
        if (null != mSensor) {
            mSensorManager.unregisterListener(this);
        }
        // 解绑广播
        try {
            // An exception from unregistering a receiver that is not registered is swallowed.
            mContext.unregisterReceiver(this);
        } catch (Exception e) {

        }
        // 设置通话模式
        if (elephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK && mAudioManager.isWiredHeadsetOn()) {
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            mAudioManager.setSpeakerphoneOn(false);
            mOpusPlayer.release();
            mOpusRecorder.release();
        } else {
            stopPlayAll();
            // 切换回正常模式并打开扬声器，释放播放器和录音器
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);
            mOpusPlayer.release();
            mOpusRecorder.release();
        }
        mListener = null;
    }

    /************************************录制相关*********************************/

    /**
     * 开始录制
     */
    public boolean startRecord(String path, ChatMessageBean msgRecord) {
        // Returns true when no recording was running and startRecording did not throw. A failure
        // to start returns false and is also reported through the listener, if one is registered.
        boolean ret = false;
        // If a recording is already running, this returns false without changing mMsgRecorder.
        if (!isRecording()) {
            if (isPlaying()) {
                // Playback is stopped before recording starts.
                stopPlayAll();
            }
            // Stored before starting, so the failure listener call below and all later record
            // callbacks refer to this message.
            mMsgRecorder = msgRecord;
            try {
                mOpusRecorder.startRecording(path);
            } catch (Exception e) {
                if (mListener != null) {
                    mListener.onRecordFailed(mMsgRecorder, e.getMessage());
                }
                return false;
            }
            // second is reset only after startRecording succeeds.
            second = 0;
            ret = true;
        }
        return ret;
    }

    /**
     * isCancel is always stored, even when nothing is recording. The returned value is the last
     * reported progress; the file itself arrives later through onRecordFinished.
     */
    public int stopRecord(boolean isCancel) {
        this.isCancel = isCancel;
        if (isRecording()) {
            try {
                mOpusRecorder.stopRecording();
            } catch (Exception ex) {
                ex.printStackTrace();
                // Routes the error through this class's own onRecordFailed, which abandons focus,
                // shows a toast and notifies the listener.
                onRecordFailed(ex.toString());
            }
        }
        return second;
    }

    public boolean isRecording() {
        return mOpusRecorder.isWorking();
    }
    /***********************************播放相关***********************************/

    /**
     * 开始批量连续获取消息并播放
     */
    public void startPlayList(ArrayList<ChatMessageBean> msglist) {
        // Drops any pending step of the old queue so it cannot start an item from the new list.
        mHandler.removeCallbacks(playRunnable);
        // clearList sends onPlayFinished for each message dropped from the old queue.
        clearList();
        mMsgListPlaying.addAll(msglist);
        if (isPlaying()) {
            // The new head starts only after a finish or failure callback posts playRunnable.
            stopPlay();//当前正在播放，则先停止当前播放
        } else {
            startPlayNext();
        }
    }

    /**
     * 播放单条消息语音
     */
    public void startPlay(ChatMessageBean msg) {
        mHandler.removeCallbacks(playRunnable);
        clearList();
        mMsgListPlaying.add(msg);
        if (isPlaying()) {
            stopPlay();//当前正在播放，则先停止当前播放
        } else {
            startPlayNext();
        }
    }

    /**
     * 播放下一条消息语音
     *
     * @return 是否开始播放了队列中的下一条语音
     */
    private boolean startPlayNext() {
        // Recording takes priority, so the queue is cleared and nothing plays.
        if (isRecording()) {
            stopPlayAll();
            return false;
        }
        if (mMsgListPlaying.size() == 0) {
            return false;
        }
        // The head is removed before playing, so mMsgPlaying always names the clip most recently
        // taken from the queue.
        mMsgPlaying = mMsgListPlaying.remove(0);
        if (mMsgPlaying.voiceBean != null && !TextUtils.isEmpty(mMsgPlaying.voiceBean.nativeUrl)) {
            File file = new File(mMsgPlaying.voiceBean.nativeUrl);
            if (file.exists()) {
                try {
                    mOpusPlayer.play(mMsgPlaying.voiceBean.nativeUrl);
                } catch (Exception e) {
                    ToastModel.showRed(mContext, R.string.newchat_toast_error_voice_play);
                    ChatDataManager.getInstance(mContext).downloadVoice(mMsgPlaying, true);
                    mMsgListPlaying.clear();
                    mListener.onPlayFailed(mMsgPlaying, e.getMessage());
                }
                return true;
            } else {
                //文件不存在则直接下载
                ToastModel.showRed(mContext, R.string.newchat_toast_error_voice_play);
                // A missing file starts a download and returns false without posting playRunnable,
                // so the remaining items wait for a later start call.
                ChatDataManager.getInstance(mContext).downloadVoice(mMsgPlaying, false);
            }
        } else {
            ToastModel.showRed(mContext, R.string.newchat_toast_error_voice_play);
        }
        return false;
    }

    /**
     * 停止当前正在播放语音
     */
    public void stopPlay() {
        if (isPlaying()) {
            mOpusPlayer.stop();
        }
    }

    /**
     * 停止所有语音播放
     */
    public void stopPlayAll() {
        // The queue is cleared before stopping, so a finish callback fired by the stop finds an
        // empty queue and plays nothing more.
        clearList();
        stopPlay();
    }

    /**
     * 清空所有语音播放队列
     */
    private void clearList() {
        // Each dropped message gets onPlayFinished so its UI state can be reset.
        for (ChatMessageBean msg : mMsgListPlaying) {
            if (mListener != null) {
                mListener.onPlayFinished(msg);
            }
        }
        mMsgListPlaying.clear();
    }

    /**
     * 根据消息从播放器列表中移除对应的语音播放
     */
    public void removeMsgOnPlayList(ChatMessageBean msg) {
        if (mMsgListPlaying.size() == 0 || msg == null) {
            return;
        }
        // Matches with ChatMessageBean.equals. A message that is already playing is not affected.
        mMsgListPlaying.remove(msg);
    }

    /**
     * 判断是否正在播放语音
     */
    public boolean isPlaying() {
        return mOpusPlayer.isWorking();
    }

    /**
     * 是否正在播放对应消息语音
     */
    public boolean isPlayMsg(ChatMessageBean msg) {
        // Compares with ChatMessageBean.equals against the clip most recently taken from the
        // queue.
        return isPlaying() && msg != null && msg.equals(mMsgPlaying);
    }
    /*********************************播放回调*******************************/

    @Deprecated
    @Override
    public void onPlayPaused() {
    }

    @Override
    public void onPlayStarted() {
        // In an off-hook call with a wired headset, focus is taken on the voice call stream and
        // routing is left alone. Otherwise the first such playback opens the refreshPlayMode gate
        // and picks a mode with INIT.
        if (elephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK && mAudioManager.isWiredHeadsetOn()) {
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (!startAudioChangeListener) {
                startAudioChangeListener = true;
                refreshPlayMode(PLAY_MODE_INIT);
            }
        }
        // getStreamVolume returns the current music volume, so the toast appears when it is 0.
        int maxVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if (maxVolume == 0) {
            ToastModel.showRed(mContext, R.string.newchat_voice_toast_volume);
        }
        if (mListener != null) {
            mListener.onPlayStarted(mMsgPlaying);
        }
    }

    @Override
    public void onPlayFailed(String msg) {
        if (mListener != null) {
            mListener.onPlayFailed(mMsgPlaying, msg);
        }
        // Focus is abandoned only when the queue is empty, so back-to-back clips keep focus.
        if (mMsgListPlaying.size() == 0) {
            mAudioManager.abandonAudioFocus(this);
        }
        mHandler.removeCallbacks(playRunnable);
        // A failed clip is skipped, and after 300 ms the queue continues just as it does after a
        // normal finish.
        mHandler.postDelayed(playRunnable, 300);
    }

    @Override
    public void onPlayFinished() {
        if (mListener != null) {
            mListener.onPlayFinished(mMsgPlaying);
        }
        if (mMsgListPlaying.size() == 0) {
            //队列已空，释放音频焦点
            mAudioManager.abandonAudioFocus(this);
        }
        mHandler.removeCallbacks(playRunnable);
        mHandler.postDelayed(playRunnable, 300);
    }

    @Deprecated
    @Override
    public void onPlayProgressUpdate(long millis, long micros) {
    }

    @Deprecated
    @Override
    public void onPlayAmplitudeUpdate(int amplitude) {
    }
    /***********************************录制回调**********************************/

    @Override
    public void onRecordStarted() {
        //先中断所有播放
        mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (mListener != null) {
            mListener.onRecordStarted(mMsgRecorder);
        }
    }

    @Override
    public void onRecordProgressUpdate(String time) {
        // A time string that is not an integer throws NumberFormatException here.
        second = Integer.parseInt(time);
        if (mListener != null) {
            mListener.onRecordProgressUpdate(mMsgRecorder, second);
        }
    }

    @Override
    public void onRecordFailed(String msg) {
        mAudioManager.abandonAudioFocus(this);
        ToastModel.showRed(mContext, R.string.newchat_toast_error_voice_record);
        if (mListener != null) {
            mListener.onRecordFailed(mMsgRecorder, msg);
        }
    }

    @Override
    public void onRecordFinished(String tempFilePath) {
        mAudioManager.abandonAudioFocus(this);
        // On cancel, the temp file is deleted before onRecordCanceled is called, so the path
        // passed to the listener no longer exists.
        if (isCancel) {

            if (tempFilePath != null) {
                File file = new File(tempFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        if (mListener != null) {
            if (isCancel) {
                mListener.onRecordCanceled(mMsgRecorder, tempFilePath);
            } else {
                mListener.onRecordFinished(mMsgRecorder, tempFilePath, second);
            }
        }
    }

    @Override
    public void onRecordAmplitudeUpdate(int amplitude) {
        if (mListener != null) {
            mListener.onRecordAmplitudeUpdate(mMsgRecorder, amplitude);
        }
    }

    /**********************************播放模式控制相关***************************************/

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the distance reading. Its changes are applied only while no wired headset
        // is plugged in and the mode is not HEADSET.
        mProximiny = event.values[0];
        if (!mAudioManager.isWiredHeadsetOn() && mPlayMode != PLAY_MODE_HEADSET) {
            if (null != mSensor && !(mProximiny >= mSensor.getMaximumRange())) {
                refreshPlayMode(PLAY_MODE_PHONE);
            } else {
                refreshPlayMode(PLAY_MODE_SPEAKER);
            }
        }
    }

    @Deprecated
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction())
                || Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            if (intent.hasExtra("state")) {
                // A plugged headset selects HEADSET. Otherwise INIT is passed, which leaves
                // headset mode based on the proximity reading.
                refreshPlayMode(mAudioManager.isWiredHeadsetOn() ? PLAY_MODE_HEADSET : PLAY_MODE_INIT);
            }
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every kind of loss, even a duckable one, stops playback and clears the queue. Focus
        // gains are ignored.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                // 失去音频焦点时停止所有播放
                stopPlayAll();
                break;
            default:
                break;
        }
    }

    /**
     * Each branch runs only when the mode actually changes. For example, repeated PHONE readings
     * while already in PHONE do nothing, and HEADSET to HEADSET matches no branch.
     */
    private void refreshPlayMode(int playModeState) {
        if (!startAudioChangeListener) {
            return;
        }
        // Example: in SPEAKER, a headset plug sets HEADSET, normal mode and speakerphone on, then
        // notifies the listener.
        if (mPlayMode != PLAY_MODE_HEADSET && PLAY_MODE_HEADSET == playModeState) {
            mPlayMode = playModeState;
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            mAudioManager.setSpeakerphoneOn(true);
            if (mListener != null) {
                mListener.onAudioModeChange(mPlayMode);
            }
        } else if (mPlayMode == PLAY_MODE_HEADSET && PLAY_MODE_INIT == playModeState) {
            // Leaving the headset: "near" selects the earpiece in call mode, anything else selects
            // the speaker in normal mode.
            if (null != mSensor && !(mProximiny >= mSensor.getMaximumRange())) {
                mPlayMode = PLAY_MODE_PHONE;
                mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                mAudioManager.setSpeakerphoneOn(false);
                mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            } else {
                mPlayMode = PLAY_MODE_SPEAKER;
                mAudioManager.setSpeakerphoneOn(true);
                mAudioManager.setMode(AudioManager.MODE_NORMAL);
            }
            if (mListener != null) {
                mListener.onAudioModeChange(mPlayMode);
            }
        } else if (mPlayMode != PLAY_MODE_SPEAKER && PLAY_MODE_SPEAKER == playModeState) {
            mPlayMode = playModeState;
            mAudioManager.setSpeakerphoneOn(true);
            mAudioManager.setMode(AudioManager.MODE_NORMAL);
            if (mListener != null) {
                mListener.onAudioModeChange(mPlayMode);
            }
        } else if (mPlayMode != PLAY_MODE_PHONE && PLAY_MODE_PHONE == playModeState) {
            mPlayMode = playModeState;
            // The listener is told before routing changes, whereas the other branches notify after
            // routing changes.
            if (mListener != null) {
                mListener.onAudioModeChange(mPlayMode);
            }
            mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            mAudioManager.setSpeakerphoneOn(false);
            mAudioManager.setMode(AudioManager.MODE_IN_CALL);
            //正在播放则先暂停，延迟后将当前消息放回队首并停止，以便从头重新播放
            if (isPlaying()) {
                mOpusPlayer.pause();
                // After 1000 ms the current clip is put back at the head and stopped, so the
                // finish callback replays it from the start.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mMsgListPlaying.add(0, mMsgPlaying);
                        stopPlay();
                    }
                }, 1000);
            }
        } else if (PLAY_MODE_INIT == playModeState) {
            // INIT resolves to a concrete mode and recurses once. Example: no headset and a
            // reading at the maximum range give SPEAKER, which the third branch applies. The
            // recursion never passes INIT, so it ends.
            refreshPlayMode(mAudioManager.isWiredHeadsetOn() ? PLAY_MODE_HEADSET :
                    (null != mSensor && !(mProximiny >= mSensor.getMaximumRange())) ? PLAY_MODE_PHONE : PLAY_MODE_SPEAKER);
        }
    }
}
