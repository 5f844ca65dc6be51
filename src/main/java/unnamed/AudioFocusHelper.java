/*
 * Wraps the system AudioManager so that this object is the focus-change listener for every request
 * and release, and passes each focus change on to an optional listener that can be set or replaced
 * at any time. requestFocus asks for transient focus on the music stream. Both it and abandonFocus
 * return true only when the manager reports a granted result.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {

    public AudioManager audioManager = null;
    public Context context;
    public AudioManager.OnAudioFocusChangeListener focusListener;

    public AudioFocusHelper(Context context) {
        this.context = context;
        this.audioManager = (AudioManager) context.getSystemService("audio");
    }

    public boolean abandonFocus() {
        // The same listener instance passed to requestFocus must be passed here, or the manager
        // would not match the earlier request.
        return 1 == this.audioManager.abandonAudioFocus(this);
    }

    public boolean requestFocus() {
        return 1 == this.audioManager.requestAudioFocus(this, 3, 2);
    }

    public void setFocusListener(AudioManager.OnAudioFocusChangeListener focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Reading the field once into a local means a concurrent setFocusListener(null) between
        // the check and the call cannot make the call fail.
        AudioManager.OnAudioFocusChangeListener focusListener = this.focusListener;
        if (focusListener != null) {
            focusListener.onAudioFocusChange(focusChange);
        }
    }
}
