package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

/**
 * Clickable mention in a text: type 1 is a user (@name) and type 3 a topic tag (#name), id being
 * the user or tag id. The text view that shows it decides what a click opens from type and id,
 * unless a click listener is set here.
 */
public class LinkSpan extends ClickableSpan {
    public static final int TYPE_USER = 1;
    public static final int TYPE_TAG = 3;

    public final String id;
    public final String name;
    public final int type;
    /** Colour resource of the text; 0 keeps the paint's link colour. */
    public int linkColor = R.color.Blu_1;
    public boolean styleEnabled = false;
    public View.OnClickListener clickListener;

    public LinkSpan(String id, String name) {
        this(id, name, TYPE_USER);
    }

    public LinkSpan(String id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setLinkColorRes(int colorRes) {
        this.linkColor = colorRes;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /** Draws the mention in bold. */
    public void enableStyle() {
        this.styleEnabled = true;
    }

    @Override
    public void onClick(View widget) {
        if (clickListener != null) {
            clickListener.onClick(widget);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(linkColor != 0 ? ContextCompat.getColor(HyApp.getAppContext(), linkColor) : ds.linkColor);
        ds.setUnderlineText(false);
        ds.setFakeBoldText(styleEnabled);
    }
}
