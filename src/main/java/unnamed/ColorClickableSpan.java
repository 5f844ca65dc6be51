/*
 * A clickable text span that hands each click to the stored listener and draws its text in the
 * stored color with no underline or shadow.
 */
package unnamed;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class ColorClickableSpan extends ClickableSpan {
    public View.OnClickListener listener;
    public int color;

    public ColorClickableSpan(View.OnClickListener listener, int color) {
        this.listener = listener;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        listener.onClick(widget);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Super runs first so the lines below override the link color and underline it sets.
        super.updateDrawState(ds);
        ds.setColor(color);
        ds.setUnderlineText(false);//去掉下划线
        ds.clearShadowLayer();
    }
}
