/*
 * Span that applies one Typeface both when drawing and when measuring, so measured widths match
 * the drawn glyphs.
 */
package unnamed;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

public class TypefaceSpan extends MetricAffectingSpan {
    public Typeface typeface;
    public TypefaceSpan(Typeface tf) {
        typeface = tf;
    }
    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTypeface(typeface);
    }

    @Override
    public void updateMeasureState(TextPaint tp) {
        tp.setTypeface(typeface);
    }
}
