/*
 * Chained setters fill the fields and each returns the builder; build turns the current fields
 * into a new GradientDrawable. Every alias funnels into solidColor, cornerRadius or cornerRadii,
 * so those and the two stroke setters are the only writers of state. Calling build again gives
 * another drawable from the same settings. With no setter called, the fill is colour 0, which is
 * fully transparent, and there are no corners and no stroke.
 */
package unnamed;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds a rectangular GradientDrawable step by step: fill colour, corner radius (one for all
 * corners, or eight radii as in {@link GradientDrawable#setCornerRadii}) and stroke. Sizes are
 * in pixels.
 */
public class DrawableBuilder {
    private int solidColor;
    private float cornerRadius;
    private float[] cornerRadii;
    private float strokeWidth;
    private int strokeColor;

    public DrawableBuilder solidColor(int color) {
        this.solidColor = color;
        return this;
    }

    public DrawableBuilder setSolidColor(int color) {
        return solidColor(color);
    }

    public DrawableBuilder setColor(int color) {
        return solidColor(color);
    }

    public DrawableBuilder color(int color) {
        return solidColor(color);
    }

    /**
     * Setting a single radius clears any earlier radii so the later call wins. cornerRadii does
     * not reset cornerRadius, but radii still take precedence while they are non-null.
     */
    public DrawableBuilder cornerRadius(float radius) {
        this.cornerRadius = radius;
        this.cornerRadii = null;
        return this;
    }

    public DrawableBuilder cornerRadius(int radius) {
        return cornerRadius((float) radius);
    }

    public DrawableBuilder setCornerRadius(float radius) {
        return cornerRadius(radius);
    }

    public DrawableBuilder setCornerRadius(int radius) {
        return cornerRadius((float) radius);
    }

    public DrawableBuilder setCorner(float radius) {
        return cornerRadius(radius);
    }

    public DrawableBuilder corner(float radius) {
        return cornerRadius(radius);
    }

    /** Eight values: top-left, top-right, bottom-right, bottom-left, each as an x/y pair. */
    public DrawableBuilder cornerRadii(float[] radii) {
        this.cornerRadii = radii;
        return this;
    }

    public DrawableBuilder setCornerRadii(float[] radii) {
        return cornerRadii(radii);
    }

    public DrawableBuilder strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public DrawableBuilder strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public DrawableBuilder stroke(float width, int color) {
        return strokeWidth(width).strokeColor(color);
    }

    public GradientDrawable build() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setColor(solidColor);
        // Radii win over the single radius whenever they have been set since the last cornerRadius
        // call.
        if (cornerRadii != null) {
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        // The default width of 0 adds no stroke. A width of 1.6 becomes a 2px stroke after
        // rounding, while 0.4 passes this check but rounds to 0.
        if (strokeWidth > 0) {
            drawable.setStroke(Math.round(strokeWidth), strokeColor);
        }
        return drawable;
    }
}
