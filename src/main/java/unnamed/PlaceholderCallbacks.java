package unnamed;

import android.content.Context;

/**
 * Callback receiver whose constructor and both callbacks are empty, so every call does nothing.
 */
public class PlaceholderCallbacks {
    public PlaceholderCallbacks(Context context) {
    }


    public void onDataReceived(FrameData data) {
    }

    public void onRangeChanged(int start, int mode, int d) {
    }
}
