/*
 * Mutes and restores the music stream volume, keeping the level saved before muting in a static
 * field shared by every instance. clearCurrentMusicVolumn saves the level and then sets zero.
 * resetCurrentMusicVolumn restores the saved level only while the stream is still at zero, so a
 * volume changed in between is kept.
 */
package com.sohu.kan.common.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * @Description 系统音频控制辅助类
 */

public class AudioManagerController
{
    AudioManager                        mAudioManager;
    /**
     * Static so one instance can mute and another restore; it holds 0 until a level is first read.
     */
    public static int                    currentVolumn;

    public AudioManagerController(Context context)
    {
        mAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * 获取当前系统音频音量
     *
     * @Description 获取当前系统音乐音量并保存到currentVolumn
     * @return void
     */
    public void getCurrentMusicVolumn()
    {
        currentVolumn = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**
     * 重置当前系统音频音量
     *
     * @Description 重置当前系统音频音量, 当前音量为0时, 恢复为之前保存的音量
     * @return void
     */
    public void resetCurrentMusicVolumn()
    {
        int volumnAtPlayMusic = mAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        if (0 != volumnAtPlayMusic)
        {
            // Writing back the current nonzero level leaves it unchanged; flag 0 shows no volume
            // UI.
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    volumnAtPlayMusic, 0);
        }
        // E.g. 7 is saved and the stream muted: a reset while still at 0 restores 7, but a reset
        // after the level was raised to 4 keeps 4.
        if (0 == volumnAtPlayMusic && currentVolumn != 0)
        {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolumn, 0);
        }
    }

    /**
     * 设置当前音频音量为0
     *
     * @Description 保存当前音量后设置当前音频音量为0
     * @return void
     */
    public void clearCurrentMusicVolumn()
    {
        getCurrentMusicVolumn();
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }

}
