/*
 * Gives empty bodies for the added and removed span callbacks, so subclasses need only implement
 * onSpanChanged.
 */
package unnamed;

import android.text.SpanWatcher;
import android.text.Spannable;

public abstract class EmptySpanWatcher implements SpanWatcher {
  @Override
  public void onSpanRemoved(Spannable spannable, Object o, int i, int i1) {
  }

  @Override
  public void onSpanAdded(Spannable spannable, Object o, int i, int i1) {
  }
}
