/*
 * Uses a view's WindowId as a key, so keys from views sharing one window are equal and hash alike.
 */
package unnamed;

import android.view.View;
import android.view.WindowId;

public class WindowIdKey implements WindowKey {
  public final WindowId windowId;

  public WindowIdKey(View view) {
    this.windowId = view.getWindowId();
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof WindowIdKey && ((WindowIdKey) o).windowId.equals(windowId);
  }

  @Override
  public int hashCode() {
    return windowId.hashCode();
  }
}
