/*
 * Listens for wired-headset plug broadcasts and forwards the plugged or unplugged state to the
 * TeaMediaAudioRecord singleton.
 */
package com.sohu.teamedialive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells TeaMediaAudioRecord whether a wired headset is plugged in.
 */
public class HeadSetPlugListenner extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            // The state extra is 1 when plugged; 0 or a missing extra (which defaults to 0) counts
            // as unplugged.
            TeaMediaAudioRecord.getInstance().setHeadsetOn(intent.getIntExtra("state", 0) == 1);
        }
    }
}
