/*
 * Scales and fades ViewPager pages by their offset from the centre. Height moves between full size
 * and minScale 0.9. The page whose tag equals selectedTag also fades between full opacity and
 * minAlpha 0.5, while other pages stay at alpha 0.5 and only scale. At one page away or more,
 * pages keep the minimum values.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ScaleAlphaPageTransformer implements ViewPager.PageTransformer {
    @Nullable()
    public Integer selectedTag;
    public float minScale;
    public float minAlpha;

    public ScaleAlphaPageTransformer(@Nullable()
    Integer selectedTag) {
        super();
        this.selectedTag = selectedTag;
        minScale = 0.9F;
        minAlpha = 0.5F;
    }

    @Override()
    public void transformPage(@NotNull()
    View view, float position) {
        // Pages that are not the selected one keep a fixed half transparency.
        if (!Intrinsics.areEqual(selectedTag, view.getTag())) {
            view.setAlpha(0.5F);
            if (0.0F <= position && position <= 1.0F) {
                // Position 0.5 gives 0.9 + 0.1 * 0.5 = 0.95, and position 0 gives full height 1.0.
                view.setScaleY(minScale + (1.0F - minScale) * (1.0F - position));
                return;
            }
            if (position > -1.0F && position < 0.0F) {
                view.setScaleY(1.0F + (1.0F - minScale) * position);
                return;
            }
            view.setScaleY(minScale);
            return;
        }
        if (0.0F <= position && position <= 1.0F) {
            float remaining = 1.0F - position;
            view.setScaleY(minScale + (1.0F - minScale) * remaining);
            view.setAlpha(minAlpha + (1.0F - minAlpha) * remaining);
            return;
        }
        if (position > -1.0F && position < 0.0F) {
            view.setScaleY((1.0F - minScale) * position + 1.0F);
            // Position -0.5 gives alpha 1 + 0.5 * -0.5 = 0.75, mirroring the page on the right.
            view.setAlpha(1.0F + (1.0F - minAlpha) * position);
            return;
        }
        view.setScaleY(minScale);
        view.setAlpha(minAlpha);
    }
}
