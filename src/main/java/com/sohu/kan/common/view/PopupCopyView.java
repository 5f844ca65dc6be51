/*
 * Shows a small copy popup for a TextView and, when its copy control is tapped, puts the view's
 * full text on the clipboard through CopyPasteUtils. Two methods build a PopWindowTextView and
 * place it by hand from the text's on-screen rectangle. The third builds a ListTextPopupWindow
 * with a single copy item and places it at a touch point. Each click handler captures the TextView
 * and reads its text only at tap time, so the text the view holds at that moment is what gets
 * copied.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.CopyPasteUtils;
import com.sohu.kan.common.utils.view.DimenUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.popupwindow.ListTextPopupWindow;
import com.sohu.snsbridge.StringUtils;

public class PopupCopyView {

    @Deprecated
    public static PopWindowTextView showCopy(Context context, final TextView baseView) {
        PopWindowTextView popWindow = null;
        // Blank or whitespace-only text returns null without showing anything, so callers must
        // check the returned popup before using it.
        if (baseView == null || StringUtils.isEmpty(baseView.getText().toString().trim())) {
            return popWindow;
        }
        popWindow = new PopWindowTextView(context);
        // Measuring with zero specs (unspecified) gives the layout's natural height before it is
        // shown, which is needed below to place it above the text.
        popWindow.layout.measure(0, 0);
        TextPaint paint = new TextPaint();
        paint.setTextSize(baseView.getTextSize());
        float textWidth = paint.measureText(baseView.getText().toString());
        Rect r = ScreenUtils.getViewLocation(baseView);
        int x;
        // A single line is centred on the measured text width, e.g. left 100, text 200px and 60dp
        // at 3x density = 180px give x = 100 + 100 - 90 = 110. Wrapped text is centred on the
        // whole view width instead.
        if (baseView.getLineCount() <= 1) {
            x = (int) (r.left + textWidth / 2 - DimenUtils.dipToPixel(context, 60) / 2);
        } else {
            x = (r.left + baseView.getWidth() / 2 - DimenUtils.dipToPixel(context, 60) / 2);
        }
        int y = r.top - popWindow.layout.getMeasuredHeight();
        // Not enough room above the text below the header bar: show underneath instead
        if (y < context.getResources().getDimension(R.dimen.base_header_bar_height)) {
            y = r.bottom;
        }
        // popWindow is assigned twice, so the anonymous listener needs this single-assignment copy
        // to refer to the popup.
        final PopWindowTextView popWindowMyText = popWindow;
        popWindow.setOutsideTouchable(true);
        popWindow.showAtLocation(baseView, Gravity.NO_GRAVITY, x, y);
        popWindow.copyOperateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CopyPasteUtils.copy(context, baseView.getText().toString(), "copy_feed_content");
                popWindowMyText.dismiss();
            }
        });

        return popWindow;
    }

    public static ListTextPopupWindow showCopy(Context context, View anchor, final TextView baseView, float rawX, float rawY) {
        // Unlike the other two methods there is no empty-text check. The item labelled "复制" (copy)
        // dismisses first and then copies whatever text the view holds when tapped.
        final ListTextPopupWindow popupWindow = ListTextPopupWindow.newInstance(context);
        popupWindow.addTextItem("复制", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                CopyPasteUtils.copy(context, baseView.getText().toString(), "copy_feed_content");
            }
        }, false, false);
        // The raw touch coordinates are passed straight to ListTextPopupWindow.show along with the
        // anchor.
        popupWindow.show(anchor, rawX, rawY);
        return popupWindow;
    }

    public static PopWindowTextView showOnTop(Context context, final TextView baseView) {
        PopWindowTextView popWindow = null;
        if (baseView == null || StringUtils.isEmpty(baseView.getText().toString().trim())) {
            return popWindow;
        }
        popWindow = new PopWindowTextView(context);
        TextPaint paint = new TextPaint();
        paint.setTextSize(baseView.getTextSize());
        float textWidth = paint.measureText(baseView.getText().toString());
        int x;

        popWindow.setOutsideTouchable(true);
        Rect r = ScreenUtils.getViewLocation(baseView);

        if (baseView.getLineCount() <= 1) {
            x = (int) (r.left + textWidth / 2 - DimenUtils.dipToPixel(context, 60) / 2);
        } else {
            x = (r.left + baseView.getWidth() / 2 - DimenUtils.dipToPixel(context, 60) / 2);
        }
        final PopWindowTextView popWindowMyText = popWindow;
        // Horizontal placement matches showCopy, but y is fixed at 42dp from the top of the window
        // instead of being derived from the text's rectangle.
        popWindow.showAtLocation(baseView, Gravity.NO_GRAVITY, x, ScreenUtils.dp2Px(context, 42));
        popWindow.copyOperateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "Log" as the third argument where the other two methods pass
                // "copy_feed_content".
                CopyPasteUtils.copy(context, baseView.getText().toString(), "Log");
                popWindowMyText.dismiss();
            }
        });

        return popWindow;
    }

}
