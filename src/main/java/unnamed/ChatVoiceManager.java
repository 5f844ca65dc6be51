/*
 * Plays queued voice chat messages and records new ones through a shared Opus player and recorder,
 * and switches output between wired headset, speaker and earpiece. Callers reach the singleton
 * through getInstance, call startListening to register the proximity sensor and headset
 * broadcasts, and call release to undo that. playMessages fills voiceQueue, and playNext takes its
 * head and either plays a local file or downloads the file first. The player's finish and failure
 * callbacks post playNextTask to move on. When playback starts, the message is marked read in the
 * database and may refresh its conversation, and progress and state changes go to the single
 * VoiceCallback listener.
 */
package unnamed;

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

import com.sohu.sohuhy.R;
import com.valrera.speechtookit.OpusPlayer;
import com.valrera.speechtookit.OpusRecordOptions;
import com.valrera.speechtookit.OpusRecorder;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatMsgAudioBean;
import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.chat.dao.ChatConversationDaoProxy;
import hy.sohu.com.app.chat.dao.ChatMsgBean;
import hy.sohu.com.app.chat.event.GetMessagesEvent;
import hy.sohu.com.app.common.db.HyDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatVoiceManager extends BroadcastReceiver implements OpusPlayer.OpusPlayListener,
        OpusRecorder.OpusRecordListener, SensorEventListener, AudioManager.OnAudioFocusChangeListener {
    /**
     * Double-checked locking in getInstance relies on this field being volatile, so no thread sees
     * a partly built manager.
     */
    public static volatile ChatVoiceManager instance;
    public Context context;
    public AudioManager audioManager = null;
    public TelephonyManager telephonyManager = null;
    public OpusRecorder recorder;
    public OpusPlayer player;
    public Activity activity;
    public VoiceCallback listener;
    public SensorManager sensorManager = null;
    public Sensor proximitySensor = null;
    /**
     * Last duration from onRecordProgressUpdate, clamped at zero; it is reset to 0 only when
     * startRecord succeeds.
     */
    public int recordDuration;
    /**
     * Set by stopRecording and read in onRecordFinished, which uses it to choose between deleting
     * the file and reporting it as finished.
     */
    public boolean cancelled = false;
    public ChatMsgBean currentMsg;
    /**
     * Raw list of ChatMsgBean still waiting to play, with index 0 next; currentMsg is taken out of
     * it before it plays.
     */
    public List voiceQueue = null;
    /**
     * Current output route: -1 not chosen yet, 1 wired headset, 2 speaker, 3 earpiece.
     */
    public int audioRoute = -1;
    /**
     * While this is false, setAudioRoute does nothing. onPlayStarted sets it on the first playback
     * outside a headset call, and startListening clears it.
     */
    public boolean routeInitialized = false;
    /**
     * Last proximity reading. startListening seeds it with the sensor's maximum range, so the
     * speaker is the default until something comes near.
     */
    public float proximityDistance;
    public Handler mainHandler = null;
    /**
     * Message whose download is in flight. onDownloadComplete plays only while this still matches,
     * so a completion that arrives after stopAndClear or a newer download is dropped.
     */
    private ChatMsgBean pendingDownloadMsg = null;

    /**
     * Posted with a 300 ms delay after each finished or failed playback; callers remove any
     * earlier post first, so only one waits at a time.
     */
    public Runnable playNextTask = new Runnable() {
        @Override
        public void run() {
            playNext();
        }
    };

    public ChatVoiceManager() {
        context = HyApp.getAppContext();
        audioManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        voiceQueue = new ArrayList();
        mainHandler = new Handler(Looper.getMainLooper());
        // Must run after voiceQueue is created, because resetPlayers clears the queue.
        resetPlayers();
    }

    public static ChatVoiceManager getInstance() {
        if(instance==null) {
            synchronized (ChatVoiceManager.class) {
                if(instance==null) {
                    instance = new ChatVoiceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Drops the pending download first so its completion cannot start playback. Then each queued
     * message is reported through onPlayStop before the player stops.
     */
    public void stopAndClear(){
        pendingDownloadMsg = null;
        clearQueue();
        stopPlaying();
    }

    /**
     * The cancel flag is stored even when nothing is recording. Returns the duration from the last
     * progress update; the recorder's finish callback later delivers the file or deletes it. A
     * failure to stop is reported through onRecordFailed.
     */
    public int stopRecording(boolean cancel) {
        this.cancelled = cancel;
        if(!isRecording()) return this.recordDuration;
        try {
            this.recorder.stopRecording();
        } catch (Exception e) {
            e.printStackTrace();
            onRecordFailed(e.toString());
        }
        return this.recordDuration;
    }

    /**
     * Acts only while something plays. The current message stops playback and empties the queue;
     * any other message is only removed from the queue.
     */
    public void stopPlayingMsg(ChatMsgBean msg){
        if(isPlaying() && currentMsg!=null){
            if(currentMsg.msgId.equals(msg.msgId)){
                stopAndClear();
            }else{
                removeFromQueue(msg);
            }
        }
    }

    /**
     * Cancels a pending playNextTask and the delayed replay, then unhooks the sensor and the
     * receiver. If unregisterReceiver throws, getCallState is skipped and state stays 0, so the
     * non-call branch runs.
     */
    public void release(){
        activity = null;
        mainHandler.removeCallbacksAndMessages(null);
        if (proximitySensor!=null) {
            sensorManager.unregisterListener(ChatVoiceManager.this);
        }
        int state = 0;
        try {
            context.unregisterReceiver(this);
            state = telephonyManager.getCallState();
        } catch (Exception e) {
        }

        // During an off-hook call with a wired headset, in-call mode is kept and the queue is left
        // alone. Otherwise playback stops, and normal mode with speakerphone on is restored.
        if(state == TelephonyManager.CALL_STATE_OFFHOOK && audioManager.isWiredHeadsetOn()){//正在通话
            audioManager.setMode(AudioManager.MODE_IN_CALL);
            audioManager.setSpeakerphoneOn(false);
            player.release();
            recorder.release();
        }else{
            stopAndClear();
            audioManager.setMode(AudioManager.MODE_NORMAL);
            try {
                audioManager.setSpeakerphoneOn(true);
            } catch (Exception e) {
                Logger2.log("ChatVoiceManager", "unRegisterListener: " + e.getMessage());
            }
            player.release();
            recorder.release();
        }

        // Cleared last, so the onPlayStop calls made by stopAndClear still reach the listener.
        listener = null;
    }

    /**
     * Matches by msgId and removes only the first match; the removed message is marked read in
     * memory only.
     */
    public final void removeFromQueue(ChatMsgBean msg){
        int findIndex = -1;
        for (int i = 0; i < voiceQueue.size(); i++){
            if(((ChatMsgBean)voiceQueue.get(i)).msgId.equals(msg.msgId)){
                findIndex = i;
                break;
            }
        }
        if(findIndex!=-1){
            ChatMsgBean msgBean = (ChatMsgBean)voiceQueue.remove(findIndex);
            msgBean.audio.isRead = 1;
        }
    }

    /**
     * Unlike resetPlayers, which clears the queue silently, this reports each queued message
     * through onPlayStop before the list is emptied.
     */
    public final void clearQueue(){
        for (Iterator iterator = voiceQueue.iterator(); iterator.hasNext();) {
            Object obj = iterator.next();
            if (listener != null) {
                listener.onPlayStop((ChatMsgBean)obj);
            }
        }
        voiceQueue.clear();
    }

    public String getVoiceDir(String userId){
        // The path ends with a slash so startRecord can append a file name directly; for user 42
        // it ends in /chat_voice/42/.
        String path = new File(StorageUtils2.getFilesPathFor(HyApp.getAppContext(), "")).getPath() + "/chat_voice/" + userId + "/";
        Logger2.log("cx_voicepath", "path=" + path);
        File file = new File(path);
        if (file.exists()==false) file.mkdirs();
        return path;
    }

    /**
     * Sets localUrl to the download directory plus chat_voice/<user id>/<millis>.opus before the
     * download starts, so playLocalFile finds the file at that path on completion. If either step
     * throws, the exception is swallowed.
     */
    public static void downloadAndPlay(final ChatMsgBean msg, final DownloadListener2 listener) {
        String url = msg.audio.audioUrl;
        String relativePath = ("chat_voice/" + UserManager2.getInstance().getUserIdOrAlternative());
        String str = System.currentTimeMillis() + ".opus";
        Logger2.log("cx_play_voice", "url=" + url);
        Logger2.log("cx_play_voice", "local=" + relativePath + str);
        try {
            msg.audio.localUrl = (DownloadManager2.getInstance().getDownloadDir().getAbsolutePath() + File.separator + relativePath + File.separator + str);
            downloadFile(url, relativePath, str, listener);
        } catch (Exception e) {
        }
    }

    public static void downloadFile(String remoteFile, String subDir, String fileName, DownloadListener2 listener) {
        // Download remoteFile into subDir/fileName
        DownloadTask task = (new DownloadTask.Builder()).setTitle(subDir).setFileName(fileName).setUrl(remoteFile).enableHttps().enableNotify().build();
        DownloadManager2.getInstance().startDownload(task, listener);
    }

    public ChatMsgBean getCurrentMsg() {
        return this.currentMsg;
    }

    public int getAudioRoute(){
        return audioRoute;
    }

    /**
     * Music stream volume, or 0 when no AudioManager was obtained.
     */
    public int getStreamVolume(){
        if(audioManager!=null){
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return 0;
    }

    /**
     * Releases any earlier recorder and player, takes the shared instances again and binds this
     * manager as their listener. The queue is emptied without onPlayStop calls.
     */
    public void resetPlayers(){
        if(recorder!=null) recorder.release();
        if(player!=null) player.release();
        recorder = OpusRecorder.getInstance();
        recorder.setOpusRecordListener(this);
        OpusRecordOptions options = new OpusRecordOptions();
        options.setBitrate(16000);
        options.setAmplitudeUpdatePeriod(300);
        recorder.setRecordOptions(options);
        player = OpusPlayer.getInstance();
        player.setOpusPlayListener(this);
        voiceQueue.clear();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Any loss of focus, whether permanent, transient or duck-able, stops playback and empties the
     * queue.
     */
    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange){
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                stopAndClear();
                break;
        }
    }

    @Override
    public void onPlayAmplitudeUpdate(int amplitude) {

    }

    /**
     * Handled the same way as a finish, so the queue moves on after 300 ms.
     */
    @Override
    public void onPlayFailed(String errorMessage) {
        if (listener != null) {
            listener.onPlayStop(currentMsg);
        }
        // Focus is released only when nothing remains queued, so back-to-back messages keep it.
        if(voiceQueue.size()==0){
            audioManager.abandonAudioFocus(this);
        }
        mainHandler.removeCallbacks(playNextTask);
        mainHandler.postDelayed(playNextTask, 300L);
    }

    @Override
    public void onPlayFinished() {
        if(listener!=null){
            listener.onPlayStop(currentMsg);
        }
        if(voiceQueue.size()==0){
            audioManager.abandonAudioFocus(this);
        }
        mainHandler.removeCallbacks(playNextTask);
        mainHandler.postDelayed(playNextTask, 300L);
    }

    @Override
    public void onPlayPaused() {

    }

    @Override
    public void onPlayProgressUpdate(long currentDuration, long totalDuration) {

    }

    @Override
    public void onPlayStarted() {
        int state = 0;
        try {
            state = telephonyManager.getCallState();
        } catch (Exception e) {
        }

        // With an off-hook call and a wired headset, focus is requested on the voice-call stream;
        // otherwise it is requested on the music stream.
        if(state == TelephonyManager.CALL_STATE_OFFHOOK && audioManager.isWiredHeadsetOn()){//正在通话
            audioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }else{
            audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            // The first playback outside such a call turns routing on and picks a route from the
            // headset and proximity state.
            if(!routeInitialized){
                routeInitialized = true;
                setAudioRoute(-1);
            }
        }
        // Warns when music volume is zero, even when focus was requested on the voice-call stream.
        if(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)==0){
            ToastUtil.showToastByResId(context, R.string.newchat_voice_toast_volume);
        }
        // Captured so the background work keeps using this message even if currentMsg changes
        // before it runs.
        final ChatMsgBean msg = currentMsg;
        HyApp.getAppExecutors().diskIO().execute(new Runnable() {
            @Override
            public void run() {
                msg.audio.isRead = 1;
                HyDatabase.getInstance(HyApp.getAppContext()).getChatMsgDao().updateAudio(msg.msgId,msg.audio);
                String id = ChatMsgHelper.getConversationId(msg);
                ChatConversationBean conversationBean = HyDatabase.getInstance(HyApp.getAppContext()).getChatConversationDao().select(id);
                // The conversation preview is replaced only when its last message is this one and
                // is still stored as unread; an event then tells subscribers to refresh it.
                if(conversationBean!=null && conversationBean.lastMsg!=null && conversationBean.lastMsg.msgId.equals(msg.msgId)){
                    ChatMsgAudioBean audioBean = conversationBean.lastMsg.audio;
                    if(audioBean!=null && audioBean.isRead==0){
                        conversationBean.lastMsg = msg;
                        ChatConversationDaoProxy.update(conversationBean,ChatUserProvider.getInstance());
                        ArrayList<ChatConversationBean> resultList = new ArrayList<ChatConversationBean>();
                        resultList.add(conversationBean);
                        RxBus.getInstance().post(new GetMessagesEvent(resultList, GetMessagesEvent.MessageFrom.PLAYING_VOICE));
                    }
                }
                // onPlayStart reaches the listener on the main thread, after the database writes.
                HyApp.getAppExecutors().mainThread().execute(new Runnable() {
                    @Override
                    public void run() {
                        if(listener!=null) {
                            listener.onPlayStart(msg);
                        }
                    }
                });

            }
        });
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // When the broadcast carries a state extra, route 1 is chosen if a wired headset is now
        // on; otherwise -1 lets setAudioRoute pick the speaker or the earpiece.
        if(AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intent.getAction()) || Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())){
            // Audio becoming noisy: the headset has been unplugged
            // Wired headset has been plugged|unplugged to the device
            if(intent.hasExtra("state")){
                setAudioRoute((this.audioManager.isWiredHeadsetOn()) ? 1 : -1);
            }
        }
    }

    @Override
    public void onRecordAmplitudeUpdate(int amplitude) {
        if(listener!=null){
            listener.onRecordAmplitudeUpdate(amplitude);
        }
    }

    @Override
    public void onRecordFailed(String errorMessage) {
        // Releases focus and shows an error toast before the listener is told.
        audioManager.abandonAudioFocus(this);
        ToastUtil.showToastByResId(context, R.string.newchat_toast_error_voice_record);
        if(listener!=null) listener.onRecordFailed(errorMessage);
    }

    @Override
    public void onRecordFinished(String filePath) {
        audioManager.abandonAudioFocus(this);
        // A cancelled recording is deleted from disk, yet onRecordCanceled still receives its
        // path.
        if(cancelled && filePath!=null){
            if(new File(filePath).exists())
                new File(filePath).delete();
        }
        if(listener!=null){
            if(cancelled){
                listener.onRecordCanceled(filePath);
            }else{
                listener.onRecordFinished(filePath,recordDuration);
            }
        }
    }

    @Override
    public void onRecordProgressUpdate(String duration) {
        // The reported value is reduced by one and clamped at zero: "5" gives 4 and "0" gives 0. A
        // non-numeric string makes parseInt throw.
        int duration2 = Integer.parseInt(duration) - 1;
        this.recordDuration = duration2;
        if (duration2 < 0) {
            this.recordDuration = 0;
        }
        if(listener!=null){
            listener.onRecordProgressUpdate(recordDuration);
        }
    }

    @Override
    public void onRecordStarted() {
        // Recording takes transient focus on the music stream whatever the call state.
        audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        if(listener!=null){
            listener.onRecordStarted();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        proximityDistance = event.values[0];
        // Proximity changes are ignored while a wired headset is on or route 1 is set.
        if(audioManager.isWiredHeadsetOn() || audioRoute == 1){
            return;
        }
        // A reading at or beyond the maximum range counts as far and picks the speaker, and
        // anything nearer picks the earpiece; with no sensor the speaker is chosen.
        if (proximitySensor==null || proximityDistance >= proximitySensor.getMaximumRange()) {
            setAudioRoute(2);
            Logger2.log("cx_voice_manager", "speaker");
        } else {
            setAudioRoute(3);
            Logger2.log("cx_voice_manager", "phone");
        }
    }


    public boolean isPlaying(){
        return player.isWorking();
    }

    public boolean isRecording(){
        return recorder.isWorking();
    }

    /**
     * Plays the local file of currentMsg. If the player throws, localUrl is blanked in memory and
     * in the database so the next attempt downloads again, and the rest of the queue is dropped. A
     * missing file only shows a toast, and the queue does not advance.
     */
    public final void playLocalFile(){
        if(new File(currentMsg.audio.localUrl).exists()){
            try{
                player.play(currentMsg.audio.localUrl);
            }catch (Exception e){
                currentMsg.audio.localUrl = "";
                HyApp.getAppExecutors().diskIO().execute(new Runnable() {
                    @Override
                    public void run() {
                        HyDatabase.getInstance(HyApp.getAppContext()).getChatMsgDao().updateAudio(currentMsg.msgId,currentMsg.audio);
                    }
                });
                ToastUtil.showToastByResId(context, R.string.newchat_toast_error_voice_play);
                voiceQueue.clear();
                listener.onPlayStop(currentMsg);
            }
        }
        else {
            ToastUtil.showToastByResId(context, R.string.newchat_toast_error_voice_play);
        }
    }

    // Routes: -1 picks one from the current state, 1 wired headset, 2 speaker, 3 earpiece
    public final void setAudioRoute(int route) {
        // Nothing changes until onPlayStarted has enabled routing.
        if(!routeInitialized) return;
        // Switching to the headset sets normal mode with the speakerphone flag on.
        if (audioRoute != 1 && route == 1) {
            audioRoute = route;
            this.audioManager.setMode(AudioManager.MODE_NORMAL);
            this.audioManager.setSpeakerphoneOn(true);
            if (this.listener != null) {
                this.listener.onAudioModeChanged(audioRoute);
            }
        } else if (audioRoute == 1 && route == -1) { //Switch to default route
            //Use the earpiece while something is near the proximity sensor, else the speaker
            if (proximitySensor==null || proximityDistance >= proximitySensor.getMaximumRange()) {
                route = 2;
            } else {
                route = 3;
            }
            // The earpiece needs speakerphone off and communication mode; music volume is raised
            // to maximum only while something plays.
            if (route == 3) {
                audioRoute = route;
                this.audioManager.setSpeakerphoneOn(false);
                this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
                if (isPlaying()) {
                    try {
                        this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
                    } catch (Exception e) {
                    }
                }
            } else {
                audioRoute = route;
                this.audioManager.setSpeakerphoneOn(true);
                this.audioManager.setMode(AudioManager.MODE_NORMAL);
            }
            if (this.listener!=null) {
                this.listener.onAudioModeChanged(audioRoute);
            }
        } else if (audioRoute != 2 && route == 2) {
            audioRoute = route;
            this.audioManager.setSpeakerphoneOn(true);
            this.audioManager.setMode(AudioManager.MODE_NORMAL);
            if (this.listener != null) {
                this.listener.onAudioModeChanged(audioRoute);
            }
        } else if (audioRoute != 3 && route == 3) {
            audioRoute = route;
            if (this.listener!=null) {
                this.listener.onAudioModeChanged(audioRoute);
            }
            this.audioManager.setSpeakerphoneOn(false);
            this.audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            if (isPlaying()) {
                try {
                    this.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_ALLOW_RINGER_MODES);
                } catch (Exception e) {
                }
            }

            // Pause the player and replay the current message
            if(isPlaying()){
                player.pause();
                // After one second the paused message goes back to the head of the queue and
                // stopPlaying ends it, so the next playNext starts that message again from the
                // beginning.
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        voiceQueue.add(0, currentMsg);
                        stopPlaying();
                    }
                }, 1000);
            }

        } else {
            // Reached when the requested route equals the current one, or when -1 comes from a
            // route other than 1; only -1 leads to a choice. Example: with no headset and
            // proximity at maximum range the choice is 2, and the recursion goes at most one
            // level, because the chosen route is never -1.
            if( route == -1) {
                route = 1;
                if (!this.audioManager.isWiredHeadsetOn()) {
                    route = (proximitySensor==null || proximityDistance >= proximitySensor.getMaximumRange()) ? 2 : 3;
                }
                setAudioRoute(route);
            }
        }
    }

    /**
     * Resets routing so the next playback picks a route afresh. It registers the proximity sensor
     * when the device has one and listens for headset and becoming-noisy broadcasts; resetPlayers
     * also empties the queue.
     */
    public void startListening(VoiceCallback listener) {
        this.listener = listener;
        audioRoute = -1;
        routeInitialized = false;
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        if (proximitySensor!=null) {
            proximityDistance = proximitySensor.getMaximumRange();
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        context.registerReceiver(this, intentFilter);
        resetPlayers();
    }

    /**
     * Swaps the listener and binds this manager to the shared player and recorder again, without
     * touching routing or the queue; exceptions are ignored.
     */
    public void attachListener(VoiceCallback listener) {
        try{
            this.listener = listener;
            recorder.setOpusRecordListener(this);
            player.setOpusPlayListener(this);
        }catch (Exception e){
        }
    }

    public void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * Replaces the queue. When something is already playing, only the player is stopped, and the
     * new queue goes on when a finish or failure callback posts playNextTask; otherwise playback
     * starts at once.
     */
    public void playMessages(ArrayList msgList) {
        mainHandler.removeCallbacks(playNextTask);
        clearQueue();
        voiceQueue.addAll(msgList);
        if(isPlaying()){
            stopPlaying();
        }else{
            playNext();
        }
    }

    public final void playNext() {
        // While recording, stopAndClear empties the queue, so the size check below returns without
        // playing.
        if(isRecording()) stopAndClear();
        int voiceQueueSize = voiceQueue.size();
        if (voiceQueueSize == 0) return;
        currentMsg = (ChatMsgBean) voiceQueue.remove(0);
        // Messages with status 1 are marked read and skipped by recursion, one level for each such
        // message in a row.
        if (currentMsg.status == 1) {
            currentMsg.audio.isRead = 1;
            playNext();
            return;
        }
        // A message without audio shows a toast and ends the chain; later queued messages stay
        // unplayed.
        if (currentMsg.audio == null) {
            ToastUtil.showToastByResId(context, R.string.newchat_toast_error_voice_play);
            return;
        }
        // A stored local file is played directly. Otherwise the remote URL is downloaded first,
        // and an empty URL ends the chain with a toast.
        if(!TextUtils.isEmpty(currentMsg.audio.localUrl) && new File(currentMsg.audio.localUrl).exists()){
            playLocalFile();
        }else{
            if(TextUtils.isEmpty(currentMsg.audio.audioUrl)){
                ToastUtil.showToastByResId(context, R.string.newchat_toast_error_voice_play);
                return;
            }
            final ChatMsgBean msg = currentMsg;
            pendingDownloadMsg = msg;
            downloadAndPlay(currentMsg, new DownloadListener2() {
                @Override
                public void onDownloadStart() {

                }

                @Override
                public void onDownloadProgress(long loaded, long total, int progress) {

                }

                @Override
                public void onDownloadError(int errorCode) {

                }

                @Override
                public void onDownloadCancel() {

                }

                @Override
                public void onDownloadPause() {

                }

                @Override
                public void onDownloadComplete() {
                    // Ignored if stopAndClear ran or another message became current after this
                    // download began.
                    if (pendingDownloadMsg != msg || currentMsg != msg) return;
                    pendingDownloadMsg = null;
                    playLocalFile();
                }
            });
        }


    }

    /**
     * Returns false when a recording is already running, or when startRecording throws, after
     * the listener (if any) is told. Any playback and its queue are stopped first.
     */
    public boolean startRecord(){
        if(isRecording()) return false;
        if(isPlaying()){
            stopAndClear();
        }
        String path = getVoiceDir(UserManager2.getInstance().getUserIdOrAlternative()) + System.currentTimeMillis() + ".opus";
        try {
            recorder.startRecording(path);
        } catch (Exception e) {
            if(listener!=null) listener.onRecordFailed(e.getMessage());
            return false;
        }
        // Reset only after the recorder has started, so a failed start keeps the previous
        // duration.
        recordDuration = 0;
        return true;
    }

    /**
     * Does nothing when the player is idle.
     */
    public void stopPlaying(){
        if(!isPlaying()) return;
        player.stop();
    }
}
