/*
 * Static forwarding helpers for a CheckedTextView's check-mark drawable and its tint list and tint
 * mode. Each outer method calls a nested abstract class, which in turn calls the matching
 * CheckedTextView method directly. The nested classes hold no state and carry only static methods.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.CheckedTextView;

public abstract class CheckedTextViewTintHelper {

    public static Drawable getCheckMarkDrawable(CheckedTextView view) {
        return CheckMarkDrawableImpl.getCheckMarkDrawable(view);
    }

    public static void setCheckMarkTintList(CheckedTextView view, ColorStateList colorStateList) {
        CheckMarkTintImpl.setCheckMarkTintList(view, colorStateList);
    }

    public static void setCheckMarkTintMode(CheckedTextView view, PorterDuff.Mode mode) {
        CheckMarkTintImpl.setCheckMarkTintMode(view, mode);
    }

    public abstract static class CheckMarkDrawableImpl {

        public static Drawable getCheckMarkDrawable(CheckedTextView view) {
            // getCheckMarkDrawable is a platform method added in API 16.
            return view.getCheckMarkDrawable();
        }
    }

    public abstract static class CheckMarkTintImpl {

        public static void setCheckMarkTintList(CheckedTextView view, ColorStateList colorStateList) {
            // The platform tint setters called here exist from API 21 onward, so both methods need
            // a device at that level or higher.
            view.setCheckMarkTintList(colorStateList);
        }

        public static void setCheckMarkTintMode(CheckedTextView view, PorterDuff.Mode mode) {
            view.setCheckMarkTintMode(mode);
        }
    }
}
