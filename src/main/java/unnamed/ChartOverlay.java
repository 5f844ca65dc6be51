/*
 * Marker contract: refreshContent takes an entry and highlight, and drawMarker paints at a
 * position.
 */
package unnamed;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;

public interface ChartOverlay {
    void refreshContent(Entry e, Highlight2 h);
    void drawMarker(Canvas c, float posX, float posY);
}
