/*
 * A started service that checks, on each start, whether music is playing. If it is, the service
 * requests transient audio focus on the music stream with no listener, and it abandons that focus
 * when destroyed.
 */
package com.sohu.kan.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

public class AudioFocusService extends Service {
    private AudioManager audioManager;
    private boolean isMusicActive = false;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // The flag is rewritten on every start, so onDestroy abandons focus only if the latest
        // start requested it.
        isMusicActive = audioManager.isMusicActive();
        if (isMusicActive) {
            audioManager.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isMusicActive) {
            audioManager.abandonAudioFocus(null);
        }
    }
}
