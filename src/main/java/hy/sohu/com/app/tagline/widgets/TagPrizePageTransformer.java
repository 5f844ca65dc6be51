/*
 * Scales pages vertically and fades them as a ViewPager scrolls, treating the page whose tag
 * equals selectedTag apart from the rest. All pages take scaleY from minScale at the edge up to 1
 * at the center, and only the selected page also moves alpha from minAlpha toward 1.
 */
package hy.sohu.com.app.tagline.widgets;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class TagPrizePageTransformer implements ViewPager.PageTransformer {
    public float minScale;
    public float minAlpha;

    @Nullable
    public Integer selectedTag;

    public TagPrizePageTransformer(@Nullable Integer selectedTag) {
        this.selectedTag = selectedTag;
        this.minScale = 0.9F;
        this.minAlpha = 0.5F;
    }

    public final float getMinAlpha() {
        return this.minAlpha;
    }

    public final void setMinAlpha(float minAlpha) {
        this.minAlpha = minAlpha;
    }

    @Nullable
    public final Integer getSelectedTag() {
        return this.selectedTag;
    }

    public final void setSelectedTag(@Nullable Integer selectedTag) {
        this.selectedTag = selectedTag;
    }

    public final float getMinScale() {
        return this.minScale;
    }

    public final void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    @Override
    public void transformPage(@NotNull View view, float position) {
        // Intrinsics.areEqual is a null-safe equals, so a null selectedTag matches only an
        // untagged page.
        if (!Intrinsics.areEqual(this.selectedTag, view.getTag())) {
            // Unselected pages keep a fixed alpha of 0.5 whatever minAlpha is set to.
            view.setAlpha(0.5F);
            if (0.0D <= (double)position && 1.0D >= (double)position) {
                // With minScale 0.9, position 0.5 gives 0.9 + 0.1 × 0.5 = 0.95, and position 0
                // gives 1.
                view.setScaleY(this.minScale + (1.0F - this.minScale) * (1.0F - position));
            } else if (position > -1.0F && position < 0.0F) {
                // Left of center the scale falls linearly, so position -0.5 gives 1 + 0.1 × (-0.5)
                // = 0.95; position -1 itself takes the else branch, which yields the same 0.9.
                view.setScaleY(1.0F + (1.0F - this.minScale) * position);
            } else {
                view.setScaleY(this.minScale);
            }
        } else if (0.0D <= (double)position && 1.0D >= (double)position) {
            view.setScaleY(this.minScale + (1.0F - this.minScale) * (1.0F - position));
            // With minAlpha 0.5, position 0.5 gives 0.5 + 0.5 × 0.5 = 0.75.
            view.setAlpha(this.minAlpha + (1.0F - this.minAlpha) * (1.0F - position));
        } else if (position > -1.0F && position < 0.0F) {
            view.setScaleY(1.0F + (1.0F - this.minScale) * position);
            view.setAlpha(1.0F + (1.0F - this.minAlpha) * position);
        } else {
            view.setScaleY(this.minScale);
            view.setAlpha(this.minAlpha);
        }
    }
}
