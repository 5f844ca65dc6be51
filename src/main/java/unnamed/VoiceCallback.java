package unnamed;

import hy.sohu.com.app.chat.dao.ChatMsgBean;

/**
 * What ChatVoiceManager reports to the chat page: recording progress and result, playback of
 * voice messages, and the audio route (speaker or earpiece).
 */
public interface VoiceCallback {
    void onRecordStarted();

    void onRecordProgressUpdate(int sec);

    void onRecordAmplitudeUpdate(int amplitude);

    void onRecordFinished(String voiceUrl, int time);

    void onRecordCanceled(String voiceUrl);

    void onRecordFailed(String error);

    void onPlayStart(ChatMsgBean msg);

    void onPlayProgress(ChatMsgBean msg, String disPlay);

    void onPlayStop(ChatMsgBean msg);

    void onAudioModeChanged(int mode);
}
