/*
 * Holds a starting and an ending rectangle, readable through getters or the public fields.
 */
package unnamed;

import android.graphics.RectF;

public class RectPair {
    public RectF from;
    public RectF to;

    public RectPair(RectF from, RectF to) {
        this.from = from;
        this.to = to;
    }

    public RectF getFrom() {
        return from;
    }

    public RectF getTo() {
        return to;
    }
}
