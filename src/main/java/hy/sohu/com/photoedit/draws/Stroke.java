package hy.sohu.com.photoedit.draws;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * A finger stroke on the photo, in bitmap coordinates, drawn with its own paint.
 */
public class Stroke extends BaseDraw {
    public final Path path = new Path();
    public final Paint paint;

    public Stroke(int drawType, Paint paint) {
        super(drawType);
        this.paint = paint;
    }

    public void moveTo(float x, float y) {
        path.moveTo(x, y);
    }

    public void lineTo(float x, float y) {
        path.lineTo(x, y);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }
}
