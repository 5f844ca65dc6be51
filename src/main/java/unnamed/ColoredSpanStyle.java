/*
 * Base class for styles that apply a span to a Spannable between start and end. It holds two
 * colors that subclasses can read or replace. Both colors default to app color resources.
 */
package unnamed;

import android.text.Spannable;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

public abstract class ColoredSpanStyle {
    public int primaryColor;
    public int accentColor;

    public final int getPrimaryColor() {
        return this.primaryColor;
    }

    public final void setPrimaryColor(int value) {
        this.primaryColor = value;
    }

    public final void setAccentColor(int value) {
        this.accentColor = value;
    }

    public abstract void applySpan(int start, int end, int tUserIndex, int circleIndex, int linkIndex, Spannable spannable);

    public ColoredSpanStyle() {
        // The defaults are read through HyApp.p() when the object is built, so the app's resources
        // must be ready before any subclass is constructed.
        this.primaryColor = HyApp.p().getResources().getColor(R.color.Blk_6);
        this.accentColor = HyApp.p().getResources().getColor(R.color.Blu_1);
    }
}
