/*
 * Tag item that carries optional start and end icons, a size, an enabled flag and a padding value,
 * with an empty label and black color.
 */
package unnamed;

import android.graphics.drawable.Drawable;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class DrawableItem extends TagItem {
    public Drawable iconStart;
    public Drawable iconEnd;
    /**
     * Width and height stay 0 unless assigned directly, because only iconStart has a setter.
     */
    public int width;
    public int height;
    public boolean enabled;
    public float paddingDp;

    public final Drawable getIconStart() {
        return this.iconStart;
    }

    public final int getHeight() {
        return this.height;
    }

    public final Drawable getIconEnd() {
        return this.iconEnd;
    }

    public final int getWidth() {
        return this.width;
    }

    public final float getPaddingDp() {
        return this.paddingDp;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final void setIconStart(Drawable iconStart) {
        this.iconStart = iconStart;
    }

    public DrawableItem(boolean enabled) {
        super("", R.color.black);
        this.enabled = enabled;
        // Stores the result of dp2px for 20, not the raw 20, despite the field name.
        this.paddingDp = DensityUtils.dp2px(HyApp.getAppContext(), 20.0F);
    }
}
