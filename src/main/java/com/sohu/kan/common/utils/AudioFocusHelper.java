/*
 * Asks the system for short-lived focus on the music stream and later gives it back, passing this
 * object as the focus listener both times. The listener callback receives every focus change but
 * acts on none of them, so gaining or losing focus has no effect here.
 */
package com.sohu.kan.common.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * @Description 音频焦点辅助类
 */
@Deprecated
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    Context	mContext 		= null;
    // 音频控制对象
    AudioManager	mAudioManager	= null;

    /**
     * 构造函数,获取音频控制对象
     */
    public AudioFocusHelper(Context context) {
        mContext = context;
        // Looking up the AudioManager here means a null context fails at construction rather than
        // at the first request.
        mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 申请播放音乐的焦点
     *
     * @Description 申请播放音乐的焦点
     * @return boolean
     */
    public boolean requestFocus() {
        // 申请焦点
        return AudioManager.AUDIOFOCUS_GAIN == mAudioManager
                .requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * 放弃播放音乐的焦点
     *
     * @Description 放弃播放音乐的焦点
     * @return boolean
     */
    public boolean abandonFocus() {
        // Abandoning matches by listener identity, so it must be called on the same instance that
        // requested focus; true means the system accepted the release.
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager
                .abandonAudioFocus(this);
    }

    //@Description 系统焦点改变的回调方法, 目前不做任何处理
    @Override
    public void onAudioFocusChange(int focusChange)
    {
        switch(focusChange)
        {
            // 重新获得焦点
            case  AudioManager.AUDIOFOCUS_GAIN:
                break;
            // 永久丢失焦点，如被其他播放器抢去
            case AudioManager.AUDIOFOCUS_LOSS:
                break;
            // 短暂丢失焦点，如接电话
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                break;
            // 短暂丢失焦点，可降低音量继续播放
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                break;
            default:
                break;
        }
    }
}
