package unnamed;

import android.view.View;

/**
 * Forwards an item click only if at least 1500 ms have passed since the last forwarded one.
 */
public class ThrottledClickListener implements OnItemClickListener2 {
  public OnItemClickListener2 listener;
  public long lastClickTime = 0;

  public ThrottledClickListener(OnItemClickListener2 listener){
    this.listener = listener;
  }

  @Override
  public void onItemClick(View view, int position) {
    long now = System.currentTimeMillis();
    // Clicks within 1500 ms of the last forwarded click are dropped and do not extend the window.
    // The initial 0 lets the first click through.
    if (now - lastClickTime < 1500) {
      return;
    }
    lastClickTime = now;
    if (listener != null) {
      listener.onItemClick(view, position);
    }
  }
}
