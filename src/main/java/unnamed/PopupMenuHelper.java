/*
 * Both show methods end in the second one, which builds the label, wraps it in a focusable
 * PopupWindow, wires the copy click and places the popup centred above the touch point. The caller
 * gets the window back and can dismiss it.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * The long-press menu of a text in a list: a small popup with one "copy" action, shown at the
 * touch point (raw screen coordinates), that puts the text on the clipboard.
 */
public final class PopupMenuHelper {

    private PopupMenuHelper() {
    }

    public static PopupWindow show(Context context, View anchor, TextView textView, float rawX, float rawY) {
        return show(context, anchor, textView.getText(), rawX, rawY);
    }

    public static PopupWindow show(Context context, View anchor, CharSequence text, float rawX, float rawY) {
        TextView item = new TextView(context);
        item.setText(R.string.copy);
        item.setTextColor(Color.WHITE);
        // The 10 dp value pads the label, with half of it at top and bottom, and is also the gap
        // left between the popup and the touch point.
        int padding = DensityUtils.dp2px(context, 10.0f);
        item.setPadding(padding, padding / 2, padding, padding / 2);
        item.setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
        // Focusable, with outside touches allowed and a background set, so a tap outside the popup
        // or the back key closes it.
        PopupWindow popup = new PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popup.setOutsideTouchable(true);
        item.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard != null) {
                // A null text is copied as an empty string.
                clipboard.setPrimaryClip(ClipData.newPlainText("text", text == null ? "" : text));
            }
            popup.dismiss();
        });
        // Measured before showing because the position needs the size: at rawX 500 and rawY 800,
        // with a 120 by 60 px label and 30 px padding, the popup goes to x 440, y 710.
        item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, (int) rawX - item.getMeasuredWidth() / 2,
                (int) rawY - item.getMeasuredHeight() - padding);
        return popup;
    }
}
