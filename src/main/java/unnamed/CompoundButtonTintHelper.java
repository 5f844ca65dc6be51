/*
 * Static helpers that read or set a CompoundButton's button drawable, tint list and tint mode.
 * Each helper forwards to one of two nested holder classes, which call the platform CompoundButton
 * methods directly.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CompoundButton;

public abstract class CompoundButtonTintHelper {

    
    public static Drawable getButtonDrawable(CompoundButton button) {
        return DrawableAccess.getDrawable(button);
    }
    
    public static void setButtonTintList(CompoundButton button, ColorStateList list) {
        TintAccess.setTintList(button, list);
    }

    
    public static void setButtonTintMode(CompoundButton button, PorterDuff.Mode mode) {
        TintAccess.setTintMode(button, mode);
    }

    
    public static ColorStateList getButtonTintList(CompoundButton button) {
        return TintAccess.getTintList(button);
    }

    
    public static PorterDuff.Mode getButtonTintMode(CompoundButton button) {
        return TintAccess.getTintMode(button);
    }

    /**
     * CompoundButton.getButtonDrawable exists on Android from API level 23.
     */
    public abstract static class DrawableAccess {
        public static Drawable getDrawable(CompoundButton button) {
            return button.getButtonDrawable();
        }
    }

    /**
     * The button tint getters and setters exist on CompoundButton from Android API level 21.
     */
    public abstract static class TintAccess {
        public static void setTintList(CompoundButton button, ColorStateList list) {
            button.setButtonTintList(list);
        }

        public static void setTintMode(CompoundButton button, PorterDuff.Mode mode) {
            button.setButtonTintMode(mode);
        }

        public static ColorStateList getTintList(CompoundButton button) {
            return button.getButtonTintList();
        }

        public static PorterDuff.Mode getTintMode(CompoundButton button) {
            return button.getButtonTintMode();
        }
    }
}
