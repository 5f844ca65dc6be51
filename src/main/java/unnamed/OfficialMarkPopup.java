/*
 * Popup that shows a text bubble with a small arrow just below an anchor view. Each show measures
 * the content at most 126dp wide and sizes the window to fit. It aligns the bubble with the
 * anchor's left or right edge depending on which half of the screen the anchor's centre is in. It
 * then shifts the arrow so it points at the anchor's centre. show reads the anchor's screen
 * position itself, while showIfValid takes coordinates from the caller; both skip null or empty
 * text.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sohu.sohuhy.R;

public final class OfficialMarkPopup extends PopupWindow {
    public final Context context;
    public final View contentView;
    public final TextView textView;
    public final View arrowView;
    public final int maxWidthPx;
    public final int arrowWidthPx;

    public OfficialMarkPopup(Context context) {
        super(context);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_official_mark_popup, null);
        this.contentView = view;
        View child = this.contentView.findViewById(R.id.tv_certificate_text);
        this.textView = (TextView) child;
        child = this.contentView.findViewById(R.id.view_arrow);
        this.arrowView = child;
        this.maxWidthPx = DensityUtils.dpToPx(this.context, 126.0F);
        this.arrowWidthPx = DensityUtils.dpToPx(this.context, 6.0F);
        this.setContentView(this.contentView);
        // -2 is WRAP_CONTENT, so the height follows the measured content.
        this.setHeight(-2);
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        // A transparent background lets the layout draw its own shape, and together with outside
        // touch it lets a tap outside close the popup.
        this.setBackgroundDrawable(new ColorDrawable(0));
    }

    public final void show(View anchor, String text) {
        if (text != null) {
            if (text.length() != 0) {
                int[] location = new int[2];
                anchor.getLocationOnScreen(location);
                int x = location[0];
                // The popup's top edge sits at the anchor's bottom edge on screen.
                int y = location[1] + anchor.getHeight();
                int anchorWidth = anchor.getWidth();
                this.showAtPosition(anchor, text, x, y, anchorWidth);
            }
        }
    }

    public final void showIfValid(View anchor, String text, int x, int y, int anchorWidth) {
        if (text != null) {
            if (text.length() != 0) {
                this.showAtPosition(anchor, text, x, y, anchorWidth);
            }
        }
    }

    public final void showAtPosition(View anchor, String text, int x, int y, int anchorWidth) {
        this.textView.setText((CharSequence) text);
        // Integer.MIN_VALUE is AT_MOST mode, so the width is capped at 126dp and the height is
        // unbounded (mode 0, UNSPECIFIED).
        this.contentView.measure(View.MeasureSpec.makeMeasureSpec(this.maxWidthPx, Integer.MIN_VALUE), View.MeasureSpec.makeMeasureSpec(0, 0));
        int contentWidth = this.contentView.getMeasuredWidth();
        this.setWidth(contentWidth);
        int screenWidth = DensityUtils.getScreenWidth(this.context);
        int anchorCenter = anchorWidth / 2;
        int arrowMargin;
        int popupX;
        // Anchor on the left half: align popup's left edge with the anchor; otherwise align right edges
        if (x + anchorCenter <= screenWidth / 2) {
            // For example, a 40px anchor with a 6px arrow gives a margin of 20 - 3 = 17.
            arrowMargin = anchorCenter - this.arrowWidthPx / 2;
            popupX = x;
        } else {
            // For example, content 200px wide with a 40px anchor gives a margin of 200 - 20 - 3 =
            // 177 and popupX = x - 160.
            arrowMargin = contentWidth - anchorCenter - this.arrowWidthPx / 2;
            popupX = x + anchorWidth - contentWidth;
        }

        ViewGroup.LayoutParams layoutParams = this.arrowView.getLayoutParams();
        // The cast needs the arrow's parent to be a FrameLayout.
        ViewGroup.MarginLayoutParams params = (FrameLayout.LayoutParams) layoutParams;
        // Negative margins are clamped to 0. For example, a 4px anchor gives 2 - 3 = -1, so the
        // arrow sits at the edge.
        params.setMarginStart(RangeUtilsKt.coerceAtLeast(arrowMargin, 0));
        this.arrowView.setLayoutParams(params);
        // Gravity 0 places the window using absolute screen coordinates.
        this.showAtLocation(anchor, 0, popupX, y);
    }
}
