package hy.sohu.com.photoedit.draws;

import android.graphics.Paint;

/**
 * A background-brush stroke: its paint carries the brush bitmap shader. The edit list caps their
 * number.
 */
public class QuotaDraw extends Stroke {
    public QuotaDraw(int drawType, Paint paint) {
        super(drawType, paint);
    }
}
