package hy.sohu.com.photoedit.draws;

import android.graphics.Paint;

/**
 * A mosaic stroke: its paint carries the mosaic shader. The edit list caps their number.
 */
public class CappedDraw extends Stroke {
    public CappedDraw(int drawType, Paint paint) {
        super(drawType, paint);
    }
}
