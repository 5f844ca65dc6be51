/*
 * Strips span styling from a media3 cue builder: clearStyling removes every span except
 * PreservedSpan and then runs clearSizeSpans, which calls q() with -3.4028235E38F and
 * Integer.MIN_VALUE and removes only absolute and relative size spans. resolveSize turns a cue
 * size into an absolute value.
 */
package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.RelativeSizeSpan;

import androidx.media3.common.text.Cue;

public abstract class CueStyleUtil {

    public static void clearStyling(Cue.b cueBuilder) {
        cueBuilder.b();
        if (cueBuilder.e() instanceof Spanned) {
            // A Spanned that is not Spannable is copied into a SpannableString and passed to o(),
            // since the cast below needs spans that can be removed.
            if (!(cueBuilder.e() instanceof Spannable)) {
                cueBuilder.o(SpannableString.valueOf(cueBuilder.e()));
            }

            removeSpansMatching((Spannable) Preconditions2.requireObject(cueBuilder.e()), (o) -> {
                return !(o instanceof PreservedSpan);
            });
        }

        clearSizeSpans(cueBuilder);
    }

    public static void clearSizeSpans(Cue.b cueBuilder) {
        cueBuilder.q(-3.4028235E38F, Integer.MIN_VALUE);
        if (cueBuilder.e() instanceof Spanned) {
            if (!(cueBuilder.e() instanceof Spannable)) {
                cueBuilder.o(SpannableString.valueOf(cueBuilder.e()));
            }

            removeSpansMatching((Spannable) Preconditions2.requireObject(cueBuilder.e()), (o) -> {
                return o instanceof AbsoluteSizeSpan || o instanceof RelativeSizeSpan;
            });
        }

    }

    /**
     * Type 0 scales by video height (0.05 with height 720 gives 36), type 1 by root element size,
     * and type 2 returns cueSize unchanged; type 3 and unknown types give -3.4028235E38F, which is
     * also passed straight through when it is the input.
     */
    public static float resolveSize(int sizingType, float cueSize, int rootElementSize, int videoHeight) {
        if (cueSize == -3.4028235E38F) {
            return -3.4028235E38F;
        } else {
            switch (sizingType) {
                case 0:
                    return cueSize * (float) videoHeight;
                case 1:
                    return cueSize * (float) rootElementSize;
                case 2:
                    return cueSize;
                case 3:
                default:
                    return -3.4028235E38F;
            }
        }
    }

    public static void removeSpansMatching(Spannable spannable, ObjectFilter predicate) {
        int end = spannable.length();
        // getSpans returns an array, so removing spans while looping over it does not disturb the
        // loop.
        Object[] spans = spannable.getSpans(0, end, Object.class);
        int count = spans.length;

        for (int index = 0; index < count; ++index) {
            Object span = spans[index];
            if (predicate.apply(span)) {
                spannable.removeSpan(span);
            }
        }

    }
}
