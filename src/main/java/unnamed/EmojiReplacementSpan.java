/*
 * Base span that sizes an emoji to the height of the surrounding text. getSize scales the emoji
 * metadata to the paint's ascent-to-descent height and stores the resulting width, height and
 * scale for subclasses to draw with. It also copies the paint's own font metrics back to the
 * layout, so the emoji does not change the line height.
 */
package unnamed;

import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.emoji2.text.EmojiMetadata;

public abstract class EmojiReplacementSpan extends ReplacementSpan {
    public final EmojiMetadata metadata;
    public final Paint.FontMetricsInt fontMetrics;
    /**
     * -1 means not yet measured, and getSize fills in both values.
     */
    public short drawWidth;
    public short drawHeight;

    public float scale;

    public EmojiReplacementSpan(final EmojiMetadata metadata) {
        this.fontMetrics = new Paint.FontMetricsInt();
        this.drawWidth = -1;
        this.drawHeight = -1;
        this.scale = 1.0F;
        Checks2.checkNotNull(metadata, "metadata cannot be null");
        this.metadata = metadata;
    }

    public final EmojiMetadata getMetadata() {
        return this.metadata;
    }

    public final int getDrawWidth() {
        return this.drawWidth;
    }

    @Override
    public int getSize(final Paint paint, final CharSequence text, final int start, final int end, final Paint.FontMetricsInt fontMetrics) {
        paint.getFontMetricsInt(this.fontMetrics);
        final Paint.FontMetricsInt fontMetrics2 = this.fontMetrics;
        // Example: ascent -30 and descent 10 give a height of 40. If metadata.e() returns 20,
        // scale is 2.0 and drawHeight is 40, and a metadata.i() of 25 gives drawWidth 50.
        this.scale = Math.abs(fontMetrics2.descent - fontMetrics2.ascent) * 1.0F / this.metadata.e();
        this.drawHeight = (short)(this.metadata.e() * this.scale);
        this.drawWidth = (short)(this.metadata.i() * this.scale);
        // The caller passes null here when it only needs the width.
        if (fontMetrics != null) {
            final Paint.FontMetricsInt fontMetricsInt = this.fontMetrics;
            fontMetrics.ascent = fontMetricsInt.ascent;
            fontMetrics.descent = fontMetricsInt.descent;
            fontMetrics.top = fontMetricsInt.top;
            fontMetrics.bottom = fontMetricsInt.bottom;
        }
        return this.drawWidth;
    }
}
