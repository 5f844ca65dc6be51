/*
 * Draws a batch of line segments onto a Canvas. Segments are stored in the inherited points array
 * as x1, y1, x2, y2 float quadruples. When the provider has a shared paint, flush draws all
 * non-empty segments in one drawLines call. Otherwise it draws them one by one, using a per-line
 * paint built from a color in the ColorBuffer. Each flush ends by clearing that buffer.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LineBatchRenderer extends BaseLineBatch {

    public ColorBuffer callback;

    public Canvas canvas;

    public PaintProvider paintProvider;

    public LineBatchRenderer(int capacity) {
        super(capacity);
    }

    // Moves non-degenerate segments to the front and returns the number of floats kept
    public static int compactLines(float[] lineArray, int lineCountFloats) {
        // Example: the floats 0,0,0,0,1,2,3,4 with a count of 8. The first, zero-length segment is
        // dropped, the second is copied to index 0, and 4 is returned. The array is rewritten in
        // place.
        int targetIndex = 0;
        for (int i = 0; i < lineCountFloats; i += 4) {
            float x1 = lineArray[i];
            float y1 = lineArray[i + 1];
            float x2 = lineArray[i + 2];
            float y2 = lineArray[i + 3];
            if (x1 != x2 || y1 != y2) {
                if (i != targetIndex) {
                    System.arraycopy(lineArray, i, lineArray, targetIndex, 4);
                }
                targetIndex += 4;
            }
        }
        return targetIndex;
    }

    public final void finishBatch() {
        ColorBuffer colorBuffer = this.callback;
        if (colorBuffer != null) {
            colorBuffer.clear();
        }
    }

    @Override
    public void flush() {
        // Integer division drops a trailing partial segment.
        int lineCount = getSize() / 4;
        if (lineCount == 0) {
            finishBatch();
            return;
        }
        float[] lineArray = getPoints();
        Paint paint = this.paintProvider.getPaint();
        if (paint != null) {
            // drawLines takes its count in floats, which is the unit compactLines returns.
            int compactLines = compactLines(lineArray, lineCount * 4);
            if (compactLines > 0) {
                this.canvas.drawLines(lineArray, 0, compactLines, paint);
            }
            finishBatch();
            return;
        }
        int floatCount = lineCount * 4;
        for (int i = 0; i < floatCount; i += 4) {
            float x1 = lineArray[i];
            float y1 = lineArray[i + 1];
            float x2 = lineArray[i + 2];
            float y2 = lineArray[i + 3];
            if (x1 != x2 || y1 != y2) {
                // i/2 is the index of the segment's first point, so the segment starting at float
                // 12 reads color 6. callback must be set on this path because it is read without a
                // null check.
                int color = this.callback.get(i / 2);
                this.canvas.drawLine(x1, y1, x2, y2, this.paintProvider.getLinePaint(color, x1, y1, x2, y2));
            }
        }
        finishBatch();
    }

    public void setCallback(ColorBuffer colorBuffer) {
        this.callback = colorBuffer;
    }

    public void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setPaint(Paint paint) {
        setPaintProvider(new PaintWrapper(paint));
    }

    public void setPaintProvider(PaintProvider paintProvider) {
        this.paintProvider = paintProvider;
    }
}
