/*
 * A PLVideoTextureView that starts or pauses itself as audio focus changes. It also remembers the
 * buffering indicator and video path it is given, so both can be read back. All instances share
 * one AudioManager, which is fetched from the application when the class loads.
 */
package com.sohu.kan.bussinessmodels.live.view;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;

import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sohu.kan.SnsApplication;

public class HYPLVideoTextureView extends PLVideoTextureView implements AudioManager.OnAudioFocusChangeListener
{
    private View mLoadingView;
    /**
     * This is static and resolved at class initialization, so SnsApplication must already have an
     * instance before this class is first used.
     */
    private static final AudioManager sAudioManager = (AudioManager) SnsApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
    private String mLiveUrl;

    public HYPLVideoTextureView(Context context)
    {
        super(context);
    }

    public HYPLVideoTextureView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public HYPLVideoTextureView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    public void onAudioFocusChange(int focusChange)
    {
        switch (focusChange)
        {
            case AudioManager.AUDIOFOCUS_GAIN:
                if (!isPlaying())
                {
                    // On gain while stopped, it requests focus again for the music stream before
                    // resuming.
                    sAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    start();
                }
                break;
            // Every kind of loss, including duckable loss, pauses playback, but only if it is
            // currently playing. Only a permanent loss gives up focus.
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                if (isPlaying())
                {
                    // Transient losses keep the focus request, so a later GAIN callback can resume
                    // playback.
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS)
                    {
                        sAudioManager.abandonAudioFocus(this);
                    }
                    pause();
                }
                break;
        }
    }

    @Override
    public void start()
    {
        super.start();
    }

    @Override
    public void pause()
    {
        super.pause();
    }

    @Override
    public void setBufferingIndicator(View v) {

        // The view goes to the library first and is then kept locally, which is where
        // getBufferingIndicator reads it from.
        super.setBufferingIndicator(v);
        mLoadingView = v;
    }

    public View getBufferingIndicator() {
        return mLoadingView;
    }

    @Override
    public void setVideoPath(String videoPath) {
        // Stored before delegating, so getVideoPath returns the last path passed here, or null
        // before the first call.
        mLiveUrl = videoPath;
        super.setVideoPath(videoPath);
    }

    public String getVideoPath() {
        return mLiveUrl;
    }
}
