/*
 * Static helpers for the CheckableImageButton icons of a TextInputLayout: tinting, sizing, scale
 * type and click wiring. The tint methods pick a colour from a merged drawable state of the layout
 * and the button, so the icon follows states of both. They call mutate() on the wrapped icon
 * before tinting, so the change does not spread to other users of the same drawable state.
 * setClickListeners and setOnLongClick each finish with setLongClickState, so focus, press and
 * accessibility always match the listeners present.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.view.ViewCompat;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Arrays;

/**
 * Shared helpers for the {@link CheckableImageButton} icons of a {@link TextInputLayout}.
 */
public abstract class ImageButtonHelper {
    /**
     * A stateful list is reduced to the single colour for the current merged state, so the tint
     * stays fixed until this is called again; a non-stateful or null list is passed on unchanged.
     */
    public static void applyTint(
            TextInputLayout textInputLayout,
            CheckableImageButton checkableImageButton,
            ColorStateList iconColorStateList,
            PorterDuff.Mode iconTintMode) {
        Drawable icon = checkableImageButton.getDrawable();
        // With no drawable, icon stays null, which equals getDrawable(), so nothing is set.
        if (icon != null) {
            icon = DrawableTints.wrap(icon).mutate();
            if (iconColorStateList != null && iconColorStateList.isStateful()) {
                DrawableTints.setTintList(
                        icon,
                        ColorStateList.valueOf(
                                iconColorStateList.getColorForState(
                                        getStateWith(textInputLayout, checkableImageButton),
                                        iconColorStateList.getDefaultColor())));
            } else {
                DrawableTints.setTintList(icon, iconColorStateList);
            }

            // A null mode leaves the drawable's current tint mode in place.
            if (iconTintMode != null) {
                DrawableTints.setTintMode(icon, iconTintMode);
            }
        }

        // wrap may return a different object; the image is replaced only when it did, which avoids
        // a needless setImageDrawable.
        if (checkableImageButton.getDrawable() != icon) {
            checkableImageButton.setImageDrawable(icon);
        }
    }

    /**
     * Layout states come first and button states follow; for example, [focused] and [checked]
     * merge to [focused, checked], so getColorForState can match states from either view.
     */
    public static int[] getStateWith(
            TextInputLayout textInputLayout, CheckableImageButton checkableImageButton) {
        final int[] textInputLayoutState = textInputLayout.getDrawableState();
        final int[] checkableImageButtonState = checkableImageButton.getDrawableState();
        int len = textInputLayoutState.length;
        // copyOf pads the array with zeros for the button's part, and arraycopy then overwrites
        // them.
        int[] mergedState = Arrays.copyOf(textInputLayoutState, textInputLayoutState.length + checkableImageButtonState.length);
        System.arraycopy(checkableImageButtonState, 0, mergedState, len, checkableImageButtonState.length);

        return mergedState;
    }

    /**
     * Like applyTint, but it does nothing unless both the drawable and a stateful colour list
     * exist, and it never touches the tint mode.
     */
    public static void applyStatefulTint(
            TextInputLayout textInputLayout,
            CheckableImageButton checkableImageButton,
            ColorStateList iconColorStateList) {
        Drawable checkableImageButtonDrawable = checkableImageButton.getDrawable();
        if (checkableImageButton.getDrawable() != null
                && iconColorStateList != null
                && iconColorStateList.isStateful()) {
            int iconColor =
                    iconColorStateList.getColorForState(
                            getStateWith(textInputLayout, checkableImageButton), iconColorStateList.getDefaultColor());

            checkableImageButtonDrawable = DrawableTints.wrap(checkableImageButtonDrawable).mutate();
            DrawableTints.setTintList(checkableImageButtonDrawable, ColorStateList.valueOf(iconColor));
            checkableImageButton.setImageDrawable(checkableImageButtonDrawable);
        }
    }

    public static void noOp(CheckableImageButton checkableImageButton) {
    }

    /** Applies the clickable, focusable and long-clickable state of the button. */
    public static void setLongClickState(
            CheckableImageButton button, View.OnLongClickListener onLongClickListener) {
        // clickable depends on a click listener already being attached, so setOnClickListener must
        // run before this, as it does in setClickListeners.
        final boolean clickable = ViewCompat.hasOnClickListeners(button);
        final boolean longClickable = onLongClickListener != null;
        // The button is focusable when either kind of click is possible.
        final boolean hasBackground = (clickable || longClickable);

        button.setFocusable(hasBackground);
        button.setClickable(clickable);
        button.setPressable(clickable);
        button.setLongClickable(longClickable);

        // Important for accessibility only when the button can be clicked or long-clicked
        ViewCompat.setImportantForAccessibility(button, hasBackground ? 1 : 2);
    }

    /** Sets the minimum width and height of the button. */
    public static void setMinimumSize(CheckableImageButton button, int minSize) {
        button.setMinimumWidth(minSize);
        button.setMinimumHeight(minSize);
    }

    public static void setClickListeners(
            CheckableImageButton button,
            View.OnClickListener onClickListener,
            View.OnLongClickListener onLongClickListener) {
        // The listener is attached first so that hasOnClickListeners sees it when the state is
        // recomputed.
        button.setOnClickListener(onClickListener);
        setLongClickState(button, onLongClickListener);
    }

    public static void setOnLongClick(
            CheckableImageButton button, View.OnLongClickListener onLongClickListener) {
        // Clickability is recomputed from whatever click listener is already attached, not from
        // this call.
        button.setOnLongClickListener(onLongClickListener);
        setLongClickState(button, onLongClickListener);
    }

    public static void setScaleType(
            CheckableImageButton checkableImageButton, ImageView.ScaleType scaleType) {
        checkableImageButton.setScaleType(scaleType);
    }

    /**
     * 4 and any value outside 0 to 6 both map to CENTER; for example, toScaleType(4) and
     * toScaleType(9) return CENTER.
     */
    public static ImageView.ScaleType toScaleType(int scaleTypeInt) {
        switch (scaleTypeInt) {
            case 0:
                return ImageView.ScaleType.FIT_XY;
            case 1:
                return ImageView.ScaleType.FIT_START;
            case 2:
                return ImageView.ScaleType.FIT_CENTER;
            case 3:
                return ImageView.ScaleType.FIT_END;
            case 5:
                return ImageView.ScaleType.CENTER_CROP;
            case 6:
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.CENTER;
        }
    }
}
