/*
 * Drives chat voice messages through one app-wide instance. It records Opus clips into a per-user
 * folder, plays a queue of messages one at a time, downloading any message whose local file is
 * missing, and routes sound to headset, loudspeaker or earpiece from headset broadcasts and the
 * proximity sensor. register resets the audio mode, starts sensor and broadcast listening and
 * re-creates recorder and player; release undoes that. Recorder and player callbacks come back
 * into this object, which forwards them to the registered VoiceListener, and each finished or
 * failed playback posts playNext after 300 ms on the main looper.
 */
package hy.sohu.com.app.chat.util;

import android.app.Activity;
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

import com.valrera.speechtookit.OpusPlayer;
import com.valrera.speechtookit.OpusRecordOptions;
import com.valrera.speechtookit.OpusRecorder;
import com.tencent.bugly.crashreport.CrashReport;

import unnamed.ToastUtil;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatConversationQueries;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.event.GetMessagesEvent;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.upgrade.download.DownloadCallback;
import hy.sohu.com.app.upgrade.download.DownloadManager;
import hy.sohu.com.app.upgrade.download.DownloadRequest;
import unnamed.UserManager2;
import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.StorageUtil;
import unnamed.GsonUtils;
import unnamed.RxBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

//encapsulate audio manipulations

public class ChatVoiceManager extends BroadcastReceiver
    implements
        OpusPlayer.OpusPlayListener,
        OpusRecorder.OpusRecordListener,
        SensorEventListener,
        AudioManager.OnAudioFocusChangeListener
{
    /**
     * Written once under the class lock in getInstance; volatile so another thread sees the fully
     * built object rather than a reference published before construction ends.
     */
    private static volatile ChatVoiceManager sInstance;

    /**
     * The handler is bound to the main looper, so every queued playNext runs on the UI thread.
     * pendingMsgs must exist before initPlayers runs, because initPlayers clears it.
     */
    private ChatVoiceManager() {
        this.context = HyApp.getAppContext();
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        pendingMsgs = new ArrayList<>();
        handler = new Handler(Looper.getMainLooper());
        initPlayers();
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each building one.
     */
    public static ChatVoiceManager getInstance() {
        if (sInstance == null) {
            synchronized (ChatVoiceManager.class) {
                if (sInstance == null) {
                    sInstance = new ChatVoiceManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Nothing here reads this field; release sets it back to null.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Unlike register, this only swaps the listener and re-attaches this object to the current
     * recorder and player; sensors, the broadcast receiver and the audio mode are left as they
     * are, and any exception is dropped.
     */
    public void setListener(VoiceListener listener) {
        try {
            this.listener = listener;
            recorder.setOpusRecordListener(this);
            player.setOpusPlayListener(this);
        } catch (Exception e) {
        }
    }

    /**
     * Removes by equals from the waiting list only; the message already taken as currentMsg is not
     * in that list, so it keeps playing.
     */
    public void removeMessage(ChatMsgBean bean) {
        if (pendingMsgs.size() == 0 || bean == null) {
            return ;
        }
        pendingMsgs.remove(bean);
    }

    /**
     * currentMsg is not cleared when playback ends, so the player check is what makes an already
     * finished message report false.
     */
    public boolean isPlayingMsg(ChatMsgBean msg) {
        return isPlayerWorking() && msg != null && msg.equals(currentMsg);
    }

    /**
     * Always the application context, set in the constructor; toasts and receiver registration use
     * it.
     */
    public Context context;

    /**
     * Last proximity reading. register seeds it with the sensor's maximum range, which counts as
     * far, so until the first sensor event the phone is treated as not held to the ear.
     */
    private float proximityValue;
    /**
     * Not a real output: switchAudioMode resolves it to headset, earpiece or speaker from the
     * headset state and proximity.
     */
    public static final int MODE_AUTO = -1;       //idle, auto switch
    public static final int MODE_HEADSET = 1;     //wired headset plugged in
    public static final int MODE_SPEAKER = 2;     //loudspeaker
    public static final int MODE_EARPIECE = 3;    //close via distance sensor

    private SensorManager sensorManager = null;
    private Sensor proximitySensor = null;
    private AudioManager audioManager = null;

    private OpusRecorder recorder;
    private OpusPlayer player;
    /**
     * Set by stopRecording before the recorder stops, and read in onRecordFinished to decide
     * between deleting the file and reporting a finished clip.
     */
    private boolean isCancelled = false;
    private VoiceListener listener;
    private Activity activity;
    /**
     * Reset to 0 when a recording starts, updated by onRecordProgressUpdate, and returned by
     * stopRecording.
     */
    private int recordDuration;
    /**
     * The message last removed from the queue; it stays set after playback ends.
     */
    private ChatMsgBean currentMsg;
    /**
     * The message whose download is awaited; stopAll nulls it so a download that completes later
     * does not start playing.
     */
    private ChatMsgBean pendingDownloadMsg = null;
    /**
     * Messages waiting to play, front first; playNext removes each one before playing it.
     */
    private List<ChatMsgBean> pendingMsgs = null;

    private int audioMode = MODE_AUTO;
    private TelephonyManager telephonyManager;
    /**
     * switchAudioMode ignores every call until onPlayStarted sets this outside an off-hook headset
     * call; register clears it again.
     */
    private boolean audioModeInitialized = false;
    private static final int BITRATE = 16000;

    private Handler handler = null;
    /**
     * Kept as one object so removeCallbacks can cancel an advance that is already posted.
     */
    private Runnable playNextRunnable = new Runnable() {
        @Override
        public void run() {
            playNext();
        }
    };

    /**
     * A message with status 1 is not played: it is marked read if it has audio and the method
     * recurses, so a run of such messages is skipped in one call. When a message has no audio or
     * no URL, the method returns without posting anything, so the rest of the queue waits until
     * another play call replaces it.
     */
    private void playNext() {
        // stop recorder if we need to play audio
        if (isRecorderWorking()) {
            // stopAll does not stop the recorder; it flushes the queue, reporting each entry
            // finished, so the size check below returns and nothing plays while recording.
            stopAll();
        }

        if (pendingMsgs.size() == 0) {
            return ;
        }
        currentMsg = pendingMsgs.remove(0);
        if (currentMsg.status == 1) {
            if (currentMsg.audio != null) currentMsg.audio.isRead = 1;
            playNext();
            return ;
        }
        if (currentMsg.audio == null) {
            ToastUtil.showToast(context, R.string.newchat_toast_error_voice_play);
            return ;
        }
        // A stored path is used only if the file is still on disk; otherwise the message is
        // downloaded again.
        if (!TextUtils.isEmpty(currentMsg.audio.localUrl) && new File(currentMsg.audio.localUrl).exists()) {
            playLocalFile();
        } else {
            if (TextUtils.isEmpty(currentMsg.audio.audioUrl)) {
                ToastUtil.showToast(context, R.string.newchat_toast_error_voice_play);
                // The whole message is sent to crash reporting as JSON, since a voice message with
                // neither a local file nor a remote URL cannot be played.
                CrashReport.postCatchedException(new Throwable(GsonUtils.toJson(currentMsg)));
                return ;
            }
            // The captured message lets the callback tell whether this download is still the one
            // wanted when it completes.
            final ChatMsgBean msg = currentMsg;
            pendingDownloadMsg = msg;
            downloadAndPlay(currentMsg, new DownloadCallback() {
                @Override
                public void onDownloadStart() {
                }

                @Override
                public void onDownloadProgress(long downloaded, long total, int progress) {
                }

                @Override
                public void onDownloadSuccess() {
                    // Plays only if this download is still awaited and no other message became
                    // current. Example: the user taps A, then B; when A's download completes,
                    // pendingDownloadMsg is B, so A is not played. stopAll nulls the field, so a
                    // stop also drops the result.
                    if (pendingDownloadMsg != msg || currentMsg != msg) return;
                    pendingDownloadMsg = null;
                    playLocalFile();
                }

                @Override
                public void onDownloadError(int errorCode) {
                    ToastUtil.showToast(context, R.string.newchat_toast_error_voice_play);
                    // Goes through the same path as a player failure, so the listener is told and
                    // the queue advances after 300 ms.
                    ChatVoiceManager.this.onPlayFailed("download error " + errorCode);
                }

                @Override
                public void onDownloadPause() {
                }

                @Override
                public void onDownloadCancel() {
                }
            });
        }
    }

    /**
     * Matches by msgId rather than equals and removes only the first match, marking it read as it
     * leaves the queue.
     */
    private void removeFromQueue(ChatMsgBean msg) {
        int index = -1;
        for (int i = 0; i < pendingMsgs.size(); i++) {
            if (pendingMsgs.get(i).msgId.equals(msg.msgId)) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            msg= pendingMsgs.remove(index);
            msg.audio.isRead = 1;
        }
    }

    /**
     * Every dropped entry is reported through onPlayFinished, not onPlayFailed, before the list is
     * emptied.
     */
    private void flushPending() {
        for (ChatMsgBean msg : pendingMsgs) {
            if (listener != null) listener.onPlayFinished(msg);
        }
        pendingMsgs.clear();
    }

    // play the given message, replacing the queue.
    public void playMessage(final ChatMsgBean msg)  {
        // Cancels an advance posted by the old queue's last callback, so it cannot fire after the
        // queue is replaced.
        handler.removeCallbacks(playNextRunnable);
        flushPending();
        pendingMsgs.add(msg);
        // While the player works, only stopPlayback is called here; the new queue then starts when
        // a finish or failure callback posts playNext.
        if (isPlayerWorking()) {
            stopPlayback();
        } else {
            playNext();
        }
    }

    /**
     * Same as playMessage, but the whole list is queued in its order.
     */
    public void playMessages(final ArrayList<ChatMsgBean> msglist) {
        handler.removeCallbacks(playNextRunnable);
        flushPending();
        pendingMsgs.addAll(msglist);
        if (isPlayerWorking()) {
            stopPlayback();
        } else {
            playNext();
        }
    }

    /**
     * localUrl is set before the download starts, to
     * downloadDir/chat_voice/<userId>/<millis>.opus, so playLocalFile later reads the same path.
     * Any exception while building the path or enqueueing is dropped here.
     */
    public static void downloadAndPlay(ChatMsgBean data, DownloadCallback callBack) {
        String url = data.audio.audioUrl;
        String local_dir = "chat_voice/" + UserManager2.getInstance().getUserId();
        String file_name = System.currentTimeMillis() + ".opus";
        Logger2.d("cx_play_voice", "url=" + url);
        Logger2.d("cx_play_voice", "local=" + local_dir + file_name);
        try {
            data.audio.localUrl = DownloadManager.getInstance().getDownloadDir().getAbsolutePath() + File.separator + local_dir + File.separator + file_name;
            startDownload(url, local_dir, file_name, callBack);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a request for the given folder and file name under the DownloadManager download
     * directory, with the resume and force flags set, and hands it the caller's callback.
     */
    private static void startDownload(String url, String path, String fileName, DownloadCallback callBack) {
        DownloadRequest request = new DownloadRequest.Builder()
                .setDir(path)
                .setFileName(fileName)
                .setUrl(url)
                .setResumeEnabled()
                .setForceDownload()
                .build();
        DownloadManager.getInstance().enqueue(request, callBack);
    }

    //return true when we actually start the recording.
    public boolean startRecording() {
        // Returns false when a recording is already running or when the recorder throws; that
        // error also reaches the listener, if one is registered, through onRecordFailed.
        if (isRecorderWorking())
            return false;
        // Starting a recording stops playback and flushes the queue, reporting each waiting
        // message finished.
        if (isPlayerWorking()) {
            stopAll();
        }
        // The clip goes to the per-user voice folder, named by the current time in milliseconds
        // plus ".opus".
        String path = getVoiceDirectory(UserManager2.getInstance().getUserId());
        String file = System.currentTimeMillis() + ".opus";
        try {
            recorder.startRecording(path + file);
        } catch (Exception e) {
            if (listener != null)
                listener.onRecordFailed(e.getMessage());
            return false;
        }
        // The duration is reset only after the recorder accepted the start, so a failed start
        // leaves the previous value.
        recordDuration = 0;
        return true;
    }

    /**
     * Does nothing while the player is idle, so it is safe to call from stopAll at any time.
     */
    public void stopPlayback() {
        if (!isPlayerWorking()) {
            return ;
        }
        player.stop();
    }

    /**
     * Clears the awaited download first so a late completion does not play, and empties the queue
     * before stopping, so any playNext that runs afterwards finds nothing left.
     */
    public void stopAll() {
        pendingDownloadMsg = null;
        flushPending();
        stopPlayback();
    }

    /**
     * Returns the duration from the last progress update even when no recording was running. A
     * failure while stopping goes through onRecordFailed, which shows a toast and informs the
     * listener.
     */
    public int stopRecording(boolean isCancel) {
        isCancelled = isCancel;

        if (isRecorderWorking()) {
            try {
                recorder.stopRecording();
            } catch (Exception e) {
                e.printStackTrace();
                onRecordFailed(e.toString());
            }
        }
        return recordDuration;
    }

    //called when entering page.
    public void register(VoiceListener listener) {
        // Re-arms the audio mode: it goes back to auto and stays inert until the next playback
        // start initializes it.
        this.listener = listener;

        audioMode = MODE_AUTO;
        audioModeInitialized = false;

        // Devices without a proximity sensor get no sensor listener, and every proximity check
        // then reads as far.
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if(proximitySensor != null) {
            proximityValue = proximitySensor.getMaximumRange();
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }

        // Headset plug and becoming-noisy broadcasts are both resolved in onReceive.
        IntentFilter intent = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intent.addAction(AudioManager.ACTION_HEADSET_PLUG);
        context.registerReceiver(this, intent);

        // Re-creates recorder and player and empties the queue, so nothing queued before register
        // survives it.
        initPlayers();
    }

    /**
     * Acts only while the player works: the current message stops everything, any other is removed
     * from the queue by msgId. While the player is idle, for example during the 300 ms gap or a
     * download, nothing is removed.
     */
    public void stopIfPlaying(ChatMsgBean msg) {
        if (isPlayerWorking() && currentMsg != null) {
            if (currentMsg.msgId.equals(msg.msgId)) {
                stopAll();
            } else { //remove pending element.
                removeFromQueue(msg);
            }
        }
    }

    /**
     * During an off-hook call with a wired headset, the audio mode is left set for the call and
     * the queue is not flushed; otherwise playback stops and normal mode with speakerphone is
     * restored. Both branches release player and recorder.
     */
    public void release() {
        activity = null;
        handler.removeCallbacksAndMessages(null);
        if (proximitySensor != null) {
            sensorManager.unregisterListener(this);
        }
        int callState;
        // If unregisterReceiver throws, for example because register never ran, the call state is
        // not read and idle is assumed.
        try {
            context.unregisterReceiver(this);
            callState = telephonyManager.getCallState();
        } catch (Exception e) { //maybe because access is not allowed
            CrashReport.postCatchedException(new Throwable("getCallState SecurityException"));
            callState = TelephonyManager.CALL_STATE_IDLE;
        }
        boolean isHeadphone = audioManager.isWiredHeadsetOn();
        if (callState == TelephonyManager.CALL_STATE_OFFHOOK && isHeadphone) {
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
            player.release();
            recorder.release();
        } else {
            stopAll();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            player.release();
            recorder.release();
        }
        this.listener = null;
    }

    /**
     * The returned path ends with a slash so a file name can be appended directly; the folder is
     * created if missing, and the result of mkdirs is not checked.
     */
    public String getVoiceDirectory(String userId) {
        File rootDir = new File(StorageUtil.getDir(HyApp.getAppContext(), ""));
        String path = rootDir.getPath() + "/chat_voice" + "/" + userId + "/";
        Logger2.d("cx_voicepath", "path=" + path);

        File file=new File(path);

        if(!file.exists()) {
            file.mkdirs();
        }
        return path;
    }

    /**
     * When the player throws, the stored path is cleared and saved, so the next attempt downloads
     * the file again; the queue is emptied and no playNext is posted, so playback stops here.
     */
    private void playLocalFile() {
        if (new File(currentMsg.audio.localUrl).exists()) {
            try {
                player.play(currentMsg.audio.localUrl);
            } catch (Exception e) {
                currentMsg.audio.localUrl = "";
                HyApp.getExecutors().getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        HyDatabase.getInstance(HyApp.getAppContext()).getChatMsgDao().updateAudio(currentMsg.msgId, currentMsg.audio);
                    }
                });
                ToastUtil.showToast(context, R.string.newchat_toast_error_voice_play);
                pendingMsgs.clear();
                if (listener != null) listener.onPlayFailed(currentMsg, e.getMessage());
            }
        } else {
            ToastUtil.showToast(context, R.string.newchat_toast_error_voice_play);
        }
    }

    /**
     * Each branch fires only on a real change of mode, so repeated sensor events with the same
     * reading do nothing. The earpiece branch uses in-communication mode with the speaker off and
     * raises music volume to maximum while playing; the headset and speaker branches use normal
     * mode with the speaker on.
     */
    private void switchAudioMode(int mode) {
        if (!audioModeInitialized) {
            return ;
        }
        if (audioMode != MODE_HEADSET && mode == MODE_HEADSET) { //when plugged in
            audioMode = mode;
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
            if (listener != null)
                listener.onAudioModeChange(audioMode);
        } else if (audioMode == MODE_HEADSET && mode == MODE_AUTO) {//when unplugged
            // After unplugging, the current proximity reading decides between earpiece and
            // loudspeaker.
            if (proximitySensor != null && proximityValue < proximitySensor.getMaximumRange()) {
                audioMode = MODE_EARPIECE;
                audioManager.setSpeakerphoneOn(false);
                audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                if (isPlayerWorking()) {
                    try {
                        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                                audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                                0);
                    } catch (Exception e) {
                    }
                }
            } else {
                audioMode = MODE_SPEAKER;
                audioManager.setSpeakerphoneOn(true);
                audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            if (listener != null)
                listener.onAudioModeChange(audioMode);
        } else if (audioMode != MODE_SPEAKER && mode == MODE_SPEAKER) { //switch to speaker
            audioMode = mode;
            audioManager.setSpeakerphoneOn(true);
            audioManager.setMode(AudioManager.MODE_NORMAL);
            if (listener != null)
                listener.onAudioModeChange(audioMode);
        } else if (audioMode != MODE_EARPIECE && mode == MODE_EARPIECE) { //switch to earpiece
            audioMode = mode;
            if (listener != null)
                listener.onAudioModeChange(audioMode);
            audioManager.setSpeakerphoneOn(false);
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (isPlayerWorking()) {
                try {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC),
                            0);
                } catch (Exception e) {
                }
            }
            // pause now, then after 1s re-queue the current message and stop,
            // so it starts over through the earpiece.
            if (isPlayerWorking()) {
                player.pause();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Putting currentMsg back at the front makes the playNext posted by the
                        // finish callback take it again.
                        pendingMsgs.add(0, currentMsg);
                        stopPlayback();
                    }
                }, 1000);
            }
        } else if (mode == MODE_AUTO){
            int next = audioManager.isWiredHeadsetOn() ? MODE_HEADSET : MODE_AUTO;
            if (next == MODE_AUTO) {
                boolean isProched = proximitySensor != null && proximityValue < proximitySensor.getMaximumRange();
                if (isProched) //held down at receiver
                    next = MODE_EARPIECE;
                else                    // turned back to top
                    next = MODE_SPEAKER;
            }
            switchAudioMode(next);
        }
    }

    public int getAudioMode() {
        return audioMode;
    }

    @Deprecated
    @Override
    public void onPlayPaused() {

    }

    /**
     * Audio focus is kept while messages are still queued, so consecutive messages play without
     * giving it up; the 300 ms delay spaces one message from the next.
     */
    @Override
    public void onPlayFinished() {
        if (listener != null) {
            listener.onPlayFinished(currentMsg);
        }
        if (pendingMsgs.size() == 0) {
            audioManager.abandonAudioFocus(this);
        }
        handler.removeCallbacks(playNextRunnable);
        handler.postDelayed(playNextRunnable, 300);
    }

    /**
     * Handled like a finish, so one failing message does not stop the rest of the queue.
     */
    @Override
    public void onPlayFailed(String errorMsg) {
        if (listener != null) {
            listener.onPlayFailed(currentMsg, errorMsg);
        }
        if (pendingMsgs.size() == 0) {
            audioManager.abandonAudioFocus(this);
        }
        handler.removeCallbacks(playNextRunnable);
        handler.postDelayed(playNextRunnable, 300);
    }

    /**
     * In an off-hook call with a wired headset, focus is asked on the voice call stream and the
     * audio mode is not initialized; otherwise the first playback after register resolves the mode
     * from headset and proximity.
     */
    @Override
    public void onPlayStarted() {
        int state = TelephonyManager.CALL_STATE_IDLE;
        try {
            state = telephonyManager.getCallState();
        } catch (Exception e) {
            CrashReport.postCatchedException(new Throwable("getCallState SecurityException"));
        }
        if ((state == TelephonyManager.CALL_STATE_OFFHOOK) && audioManager.isWiredHeadsetOn()) {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } else {
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            if (!audioModeInitialized) {
                audioModeInitialized = true;
                switchAudioMode(MODE_AUTO);
            }
        }
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            ToastUtil.showToast(context, R.string.newchat_voice_toast_volume);
        }
        // update read state.
        final ChatMsgBean msg = currentMsg;
        HyApp.getExecutors().getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                msg.audio.isRead = 1;
                HyDatabase.getInstance(HyApp.getAppContext()).getChatMsgDao().updateAudio(msg.msgId, msg.audio);
                // update conversation.
                String convId = ChatConversationUtils.getConversationId(msg);
                ChatConversationBean conv = HyDatabase.getInstance(HyApp.getAppContext()).getChatConversationDao().select(convId);
                // The conversation is rewritten only when its last message is this one and still
                // unread, so playing an older message leaves the conversation and the event
                // untouched.
                if (conv != null && conv.lastMsg != null && conv.lastMsg.msgId.equals(msg.msgId)
                        && conv.lastMsg.audio != null && conv.lastMsg.audio.isRead == 0) {
                    conv.lastMsg = msg;
                    ChatConversationQueries.saveConversation(conv, ChatUtil.getCurrentOwner());

                    List<ChatConversationBean> convs = new ArrayList<>();
                    convs.add(conv);
                    RxBus.getDefault().post(new GetMessagesEvent(convs, GetMessagesEvent.MessageFrom.PLAYING_VOICE));
                }
                // The listener hears onPlayStarted only after the database writes, back on the
                // main executor.
                HyApp.getExecutors().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onPlayStarted(msg);
                        }
                    }
                });
            }
        });
    }

    @Deprecated
    @Override
    public void onPlayProgressUpdate(long curProgress, long totalProgress) {

    }

    @Deprecated
    @Override
    public void onPlayAmplitudeUpdate(int amplitude) {

    }

    /**
     * Focus is asked for on the music stream for the length of the recording and given up in
     * onRecordFinished or onRecordFailed.
     */
    @Override
    public void onRecordStarted() {
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if (listener != null) {
            listener.onRecordStarted();
        }
    }

    @Override
    public void onRecordFinished(String s) {
        audioManager.abandonAudioFocus(this);
        // A cancelled clip is deleted before the listener is told, so onRecordCanceled receives
        // the path of a file that is gone.
        if (isCancelled && s != null && (new File(s)).exists()) {
            (new File(s)).delete();
        }
        if (listener != null) {
            if (isCancelled) {
                listener.onRecordCanceled(s);
            } else {
                listener.onRecordFinished(s, recordDuration);
            }
        }
    }

    @Override
    public void onRecordFailed(String s) {
        audioManager.abandonAudioFocus(this);
        ToastUtil.showToast(context, R.string.newchat_toast_error_voice_record);
        if (listener != null) {
            listener.onRecordFailed(s);
        }
    }

    @Override
    public void onRecordAmplitudeUpdate(int amplitude) {
        if (listener != null)  {
            listener.onRecordAmplitudeUpdate(amplitude);
        }
    }

    @Override
    public void onRecordProgressUpdate(String s) {
        // The reported value is lowered by one and clamped at zero: "5" gives 4, "1" and "0" give
        // 0. A non-numeric value throws NumberFormatException.
        recordDuration = Integer.parseInt(s);
        recordDuration -= 1;
        if (recordDuration < 0) {
            recordDuration = 0;
        }
        if (listener != null) {
            listener.onRecordProgressUpdate(recordDuration);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Both actions are handled only when the intent carries a state extra, and the mode comes
        // from isWiredHeadsetOn rather than from that extra.
        if ((AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) || AudioManager.ACTION_HEADSET_PLUG.equals(intent.getAction())) && intent.hasExtra("state")) {
            switchAudioMode(audioManager.isWiredHeadsetOn() ? MODE_HEADSET : MODE_AUTO);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // The reading is stored even when ignored, so a later unplug uses the latest proximity.
        this.proximityValue = sensorEvent.values[0];
        if (audioManager.isWiredHeadsetOn() || audioMode == MODE_HEADSET)
            return ;
        // Near means any reading below the sensor's maximum range.
        if (proximitySensor != null && proximityValue < proximitySensor.getMaximumRange()) {
            switchAudioMode(MODE_EARPIECE);
            Logger2.d("cx_voice_manager", "phone");
        } else {
            switchAudioMode(MODE_SPEAKER);
            Logger2.d("cx_voice_manager", "speaker");
        }
    }

    @Deprecated
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every kind of loss, including a duckable one, stops playback and flushes the queue;
        // gains are ignored, and a running recording is not stopped here.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT
                || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK
        ) {
            stopAll();
        }
    }

    /**
     * Called from the constructor and from register. The old objects are released before
     * getInstance is asked again, listener and recording options are applied anew, and the queue
     * is emptied each time.
     */
    public void initPlayers() {
        if (recorder != null) {
            recorder.release();
        }
        if (player != null) {
            player.release();
        }
        recorder = OpusRecorder.getInstance();
        recorder.setOpusRecordListener(this);
        OpusRecordOptions options = new OpusRecordOptions();
        options.setBitrate(BITRATE);
        options.setAmplitudeUpdatePeriod(300);
        recorder.setRecordOptions(options);

        player = OpusPlayer.getInstance();
        player.setOpusPlayListener(this);
        pendingMsgs.clear();
    }

    public boolean isPlayerWorking() {
        return player.isWorking();
    }
    public boolean isRecorderWorking() {
        return recorder.isWorking();
    }

    /**
     * Returns the live list, so changes made by a caller change the queue itself.
     */
    public List<ChatMsgBean> getPendingMessages() {
        return pendingMsgs;
    }

    public ChatMsgBean getCurrentMsg() {
        return currentMsg;
    }

    /**
     * Reports the music stream volume, the same stream onPlayStarted checks for zero.
     */
    public int getVolume() {
        if (audioManager != null) {
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } else {
            return 0;
        }
    }
}
