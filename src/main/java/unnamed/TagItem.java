package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.sohu.sohuhy.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One tag of a {@link TagFlowLayout}: its text, background and text colours (colour resource ids),
 * an optional icon before the text or a background drawable used instead of the colour, and what a
 * tap does.
 */
public class TagItem {
    public String text;
    public final int backgroundColor;
    public final int textColor;
    public Drawable icon;
    public Drawable background;
    public Function2<View, TagFlowLayout, Unit> clickAction;

    public TagItem(String text, int backgroundColor) {
        this(text, backgroundColor, R.color.white);
    }

    public TagItem(String text, int backgroundColor, int textColor) {
        this.text = text;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getBackground() {
        return background;
    }

    public Function2<View, TagFlowLayout, Unit> getClickAction() {
        return clickAction;
    }

    public void setClickAction(Function2<View, TagFlowLayout, Unit> clickAction) {
        this.clickAction = clickAction;
    }
}
