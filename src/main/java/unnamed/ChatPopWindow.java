/*
 * Builds a horizontal popup menu in code. setMenuItems fills the single row with the items' root
 * views and wires each click to close the window before calling the listener. showAt measures the
 * row and places it centred over the touch point. The setters return this, so create,
 * setMenuItems, setItemClickListener and showAt can be chained. The listener is read at click
 * time, so setting it after the items still takes effect.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Bubble menu shown at the point a list item was long-pressed: a row of items, each reporting its
 * tag and data to the click listener, after which the menu closes.
 */
public class ChatPopWindow extends PopupWindow {
    private final Context context;
    private final LinearLayout row;
    private BasePopupMenu.OnItemClickListener itemClickListener;

    public static ChatPopWindow create(Context context) {
        return new ChatPopWindow(context);
    }

    public ChatPopWindow(Context context) {
        super(context);
        this.context = context;
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setBackgroundColor(0xE6333333);
        setContentView(row);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside-touchable and focusable lets a touch
        // outside the window, or the back key, close it.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public ChatPopWindow setMenuItems(BaseInflatedView[] items) {
        row.removeAllViews();
        for (BaseInflatedView item : items) {
            if (item == null) {
                continue;
            }
            View view = item.getRootView();
            // A view can have only one parent; detaching it first lets the same items be passed in
            // again without addView throwing.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setOnClickListener(v -> {
                // Dismissing first means the menu closes even when no listener is set.
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, item.itemTag, item.data);
                }
            });
            row.addView(view);
        }
        return this;
    }

    public ChatPopWindow setItemClickListener(BasePopupMenu.OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    /** x and y are the touch point on screen; the menu sits just above it. */
    public void showAt(View anchor, float x, float y) {
        // An empty row, for example when every item was null, shows nothing.
        if (row.getChildCount() == 0) {
            return;
        }
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Example: x = 500 with a measured width of 300 gives left = 350. The clamp at 0 keeps a
        // touch near the left edge from pushing the menu off screen.
        int left = Math.max(0, (int) x - row.getMeasuredWidth() / 2);
        // Subtracting the height puts the menu's bottom edge at the touch point; near the top edge
        // it is clamped to 0.
        int top = Math.max(0, (int) y - row.getMeasuredHeight());
        showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
    }
}
