/*
 * Wraps a timeline so that every window it fills carries the given media item. Each window's b
 * field is taken from the item's local configuration, replacing what the wrapped timeline set.
 */
package unnamed;

import androidx.media3.common.d;
import androidx.media3.common.e;

public final class MediaItemForwardingTimeline extends ForwardingTimeline {

  public final d mediaItem;

  public MediaItemForwardingTimeline(e timeline, d mediaItem) {
    super(timeline);
    this.mediaItem = mediaItem;
  }

  @Override
  public e.c_2 o(
      int windowIndex, e.c_2 window, long defaultPositionProjectionUs) {
    super.o(windowIndex, window, defaultPositionProjectionUs);
    window.c = mediaItem;
    d.h localConfiguration = mediaItem.b;
    // The field is set to null when the item has no local configuration.
    window.b = localConfiguration != null ? localConfiguration.h : null;
    return window;
  }

}
