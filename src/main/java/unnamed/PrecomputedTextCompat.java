/*
 * Gathers the paint, text direction, break strategy and hyphenation frequency that decide how text
 * is laid out. A Builder supplies defaults. On API 29 and up each parameter set also holds a
 * matching platform PrecomputedText.Params in wrapped, which is null on older releases.
 * isSameLayout tells whether two sets give the same line layout, and equals further requires the
 * same elegant-text-height flag and text direction. hashCode passes the paint properties, the
 * direction and both ints to HashUtils.hash.
 */
package unnamed;

import android.os.Build;
import android.text.PrecomputedText;
import android.text.Spannable;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;

public abstract class PrecomputedTextCompat implements Spannable {

    /**
     * Every field is final, but the TextPaint is held by reference, so whoever owns that paint can
     * still change it after construction.
     */
    public static final class TextLayoutParams {
        public final int breakStrategy;
        public final int hyphenationFrequency;
        public final TextDirectionHeuristic textDirection;
        public final TextPaint textPaint;
        public final PrecomputedText.Params wrapped;

        public static class Builder {
            public int breakStrategy;
            public int hyphenationFrequency;
            public TextDirectionHeuristic textDirection;
            public final TextPaint textPaint;

            /**
             * Starts from break strategy 1, hyphenation frequency 1 and FIRSTSTRONG_LTR, so a bare
             * build() on a paint gives those values.
             */
            public Builder(TextPaint textPaint) {
                this.textPaint = textPaint;
                this.breakStrategy = 1;
                this.hyphenationFrequency = 1;
                this.textDirection = TextDirectionHeuristics.FIRSTSTRONG_LTR;
            }

            /**
             * Each build() makes a new parameter set from the builder's current values, so the
             * builder can be changed and reused afterwards.
             */
            public TextLayoutParams build() {
                return new TextLayoutParams(this.textPaint, this.textDirection, this.breakStrategy, this.hyphenationFrequency);
            }

            public Builder setBreakStrategy(int i) {
                this.breakStrategy = i;
                return this;
            }

            public Builder setHyphenationFrequency(int i) {
                this.hyphenationFrequency = i;
                return this;
            }

            public Builder setTextDirection(TextDirectionHeuristic textDirectionHeuristic) {
                this.textDirection = textDirectionHeuristic;
                return this;
            }
        }

        public TextLayoutParams(TextPaint textPaint, TextDirectionHeuristic textDirectionHeuristic, int breakStrategy, int hyphenationFrequency) {
            // The platform Params is built only on API 29 or later, from the same four values, so
            // wrapped and the plain fields agree.
            this.wrapped = Build.VERSION.SDK_INT >= 29 ? new PrecomputedText.Params.Builder(textPaint).setBreakStrategy(breakStrategy).setHyphenationFrequency(hyphenationFrequency).setTextDirection(textDirectionHeuristic).build() : null;
            this.textPaint = textPaint;
            this.textDirection = textDirectionHeuristic;
            this.breakStrategy = breakStrategy;
            this.hyphenationFrequency = hyphenationFrequency;
        }

        // compares everything that affects layout except the text direction
        public boolean isSameLayout(TextLayoutParams textLayoutParams) {
            // The integer checks run first so these mismatches return before any paint getter is
            // called.
            if (this.breakStrategy != textLayoutParams.getBreakStrategy() || this.hyphenationFrequency != textLayoutParams.getHyphenationFrequency()) {
                return false;
            }
            if (this.textPaint.getTextSize() != textLayoutParams.getTextPaint().getTextSize() || this.textPaint.getTextScaleX() != textLayoutParams.getTextPaint().getTextScaleX() || this.textPaint.getTextSkewX() != textLayoutParams.getTextPaint().getTextSkewX() || this.textPaint.getLetterSpacing() != textLayoutParams.getTextPaint().getLetterSpacing() || !TextUtils.equals(this.textPaint.getFontFeatureSettings(), textLayoutParams.getTextPaint().getFontFeatureSettings())) {
                return false;
            }
            // Paint flags are compared as one bitmask, so any differing flag bit makes the layouts
            // differ; locale lists must be equal.
            if (this.textPaint.getFlags() != textLayoutParams.getTextPaint().getFlags() || !this.textPaint.getTextLocales().equals(textLayoutParams.getTextPaint().getTextLocales())) {
                return false;
            }
            // A null typeface on this side matches only a null on the other; otherwise
            // Typeface.equals decides, and it returns false for a null argument.
            if (this.textPaint.getTypeface() == null) {
                if (textLayoutParams.getTextPaint().getTypeface() != null) {
                    return false;
                }
            } else if (!this.textPaint.getTypeface().equals(textLayoutParams.getTextPaint().getTypeface())) {
                return false;
            }
            return true;
        }

        public int getBreakStrategy() {
            return this.breakStrategy;
        }

        public int getHyphenationFrequency() {
            return this.hyphenationFrequency;
        }

        public TextDirectionHeuristic getTextDirection() {
            return this.textDirection;
        }

        public TextPaint getTextPaint() {
            return this.textPaint;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof TextLayoutParams)) {
                return false;
            }
            TextLayoutParams textLayoutParams = (TextLayoutParams) obj;
            // Text direction is compared by reference, which works because TextDirectionHeuristics
            // hands out shared constant instances.
            if (!isSameLayout(textLayoutParams) || this.textPaint.isElegantTextHeight() != textLayoutParams.getTextPaint().isElegantTextHeight()) {
                return false;
            }
            return this.textDirection == textLayoutParams.getTextDirection();
        }

        @Override
        public int hashCode() {
            // Font feature settings are compared in isSameLayout but not hashed. Leaving a field
            // out still gives equal objects equal hashes; it only makes collisions more likely.
            return HashUtils.hash(Float.valueOf(this.textPaint.getTextSize()), Float.valueOf(this.textPaint.getTextScaleX()), Float.valueOf(this.textPaint.getTextSkewX()), Float.valueOf(this.textPaint.getLetterSpacing()), Integer.valueOf(this.textPaint.getFlags()), this.textPaint.getTextLocales(), this.textPaint.getTypeface(), Boolean.valueOf(this.textPaint.isElegantTextHeight()), this.textDirection, Integer.valueOf(this.breakStrategy), Integer.valueOf(this.hyphenationFrequency));
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("{");
            sb.append("textSize=" + this.textPaint.getTextSize());
            sb.append(", textScaleX=" + this.textPaint.getTextScaleX());
            sb.append(", textSkewX=" + this.textPaint.getTextSkewX());
            sb.append(", letterSpacing=" + this.textPaint.getLetterSpacing());
            sb.append(", elegantTextHeight=" + this.textPaint.isElegantTextHeight());
            sb.append(", textLocale=" + this.textPaint.getTextLocales());
            sb.append(", typeface=" + this.textPaint.getTypeface());
            // Variation settings are printed here but take no part in equals or hashCode.
            sb.append(", variationSettings=" + this.textPaint.getFontVariationSettings());
            sb.append(", textDir=" + this.textDirection);
            sb.append(", breakStrategy=" + this.breakStrategy);
            sb.append(", hyphenationFrequency=" + this.hyphenationFrequency);
            sb.append("}");
            return sb.toString();
        }

        /**
         * Copies the four values out of existing platform Params and keeps the Params itself as
         * wrapped only on API 29 or later.
         */
        public TextLayoutParams(PrecomputedText.Params params) {
            TextPaint textPaint = params.getTextPaint();
            this.textPaint = textPaint;
            this.textDirection = params.getTextDirection();
            this.breakStrategy = params.getBreakStrategy();
            this.hyphenationFrequency = params.getHyphenationFrequency();
            this.wrapped = Build.VERSION.SDK_INT < 29 ? null : params;
        }
    }
}
