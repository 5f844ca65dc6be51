package hy.sohu.com.app.ugc.share.bean;

/**
 * State of the recorded audio on the share page, passed between the record tab and the audio
 * preview. mIsDeleteAudio marks that the recorded audio was removed.
 */
public class RecordAudioBean {
    public boolean mIsDeleteAudio;
}
