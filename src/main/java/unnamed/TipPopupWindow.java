/*
 * Tooltip popup whose content is a single TextView that draws its own rounded background with a
 * tail. setTipText clears the cached size, so the next showAboveView or updatePosition measures
 * the new text. Both methods place the popup just above the anchor. When the anchor's activity or
 * window is gone, showAboveView skips showing and updatePosition dismisses.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 可复用的 Tooltip 样式悬浮提示框。
 * <p>
 * 基于 {@link PopupWindow} 实现，内部持有一个作为内容的 {@link TextView}。
 * 调用方只需：
 * <ol>
 *   <li>在初始化时创建实例</li>
 *   <li>通过 {@link #setTipText(CharSequence)} 设置要显示的内容</li>
 *   <li>通过 {@link #showAboveView(View)} 在指定 View 上方展示</li>
 *   <li>当目标 View 位置变化时调用 {@link #updatePosition(View)} 刷新位置</li>
 * </ol>
 */
public class TipPopupWindow extends PopupWindow {

    public final TextView textView;
    /**
     * -1 marks the size as unknown; both placement methods measure whenever either value is
     * negative.
     */
    public int cachedWidth = -1;
    public int cachedHeight = -1;

    public TipPopupWindow(Context context) {
        super(context);

        textView = new TextView(context);
        textView.setTextColor(0xFFFFFFFF);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        textView.setSingleLine(true);
        textView.setGravity(Gravity.CENTER);

        // 底部预留三角尾巴的空间
        int paddingHorizontal = DensityUtils.dp2px(context, 8f);
        int paddingVertical = DensityUtils.dp2px(context, 2f);
        int tailHeight = DensityUtils.dp2px(context, 6f);
        textView.setPadding(paddingHorizontal, paddingVertical,
                paddingHorizontal, paddingVertical + tailHeight);

        // Tooltip 样式背景，画在 TextView 自身背景中
        int cornerRadius = DensityUtils.dp2px(context, 12f);
        int tailWidth = DensityUtils.dp2px(context, 10f);
        // The drawable gets the same tail height that was added to the bottom padding, so its tail
        // fills exactly the reserved strip.
        textView.setBackground(new CornerTailDrawable(cornerRadius, tailWidth, tailHeight,
                DensityUtils.dp2px(context, 2f)));

        setContentView(textView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 透明背景
        setBackgroundDrawable(new ColorDrawable(0));
        setElevation(0f);
        // Neither focusable nor touchable outside, so showing the popup does not take input focus
        // from the window below.
        setOutsideTouchable(false);
        setFocusable(false);
    }

    /**
     * 设置显示的文案。
     */
    public void setTipText(CharSequence text) {
        textView.setText(text);
        // Clearing the cache makes the next placement measure the new text.
        cachedWidth = -1;
        cachedHeight = -1;
    }

    /**
     * 在目标 View 上方展示，水平中心对齐到目标 View 宽度的四分之一处。
     */
    public void showAboveView(View anchor) {
        if (anchor == null) {
            return;
        }
        Context ctx = anchor.getContext();
        // Nothing is shown for a finishing or destroyed activity, or for an anchor without a
        // window token, because the popup attaches to the anchor's window.
        if (ctx instanceof Activity) {
            Activity act = (Activity) ctx;
            if (act.isFinishing() || act.isDestroyed()) {
                return;
            }
        }
        if (!anchor.isAttachedToWindow() || anchor.getWindowToken() == null) {
            return;
        }

        if (cachedWidth < 0 || cachedHeight < 0) {
            int specUnspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            // UNSPECIFIED in both directions yields the natural single-line size of the text,
            // padding included.
            textView.measure(specUnspecified, specUnspecified);
            cachedWidth = textView.getMeasuredWidth();
            cachedHeight = textView.getMeasuredHeight();
        }

        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        // Centres the popup on a point a quarter of the way across the anchor and puts its bottom
        // at the anchor's top. Anchor at (100, 500), width 200, popup 80×40 gives x = 100 + 50 -
        // 40 = 110 and y = 460. Integer division drops halves, so a popup width of 81 still
        // subtracts 40.
        int x = anchorLocation[0] + anchor.getWidth() / 4 - cachedWidth / 2;
        int y = anchorLocation[1] - cachedHeight;
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * 目标 View 位置变化后调用，更新 Popup 位置；
     * 若 Activity 已销毁或 View 已移除，则自动 dismiss。
     */
    public void updatePosition(View anchor) {
        // Does nothing unless the popup is already showing, so showAboveView has to come first.
        if (anchor == null || !isShowing()) {
            return;
        }
        Context ctx = anchor.getContext();
        if (ctx instanceof Activity) {
            Activity act = (Activity) ctx;
            if (act.isFinishing() || act.isDestroyed()) {
                // Unlike showAboveView, an invalid anchor here dismisses the popup instead of
                // leaving it in place.
                dismiss();
                return;
            }
        }
        if (!anchor.isAttachedToWindow() || anchor.getWindowToken() == null) {
            dismiss();
            return;
        }

        if (cachedWidth < 0 || cachedHeight < 0) {
            int specUnspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(specUnspecified, specUnspecified);
            cachedWidth = textView.getMeasuredWidth();
            cachedHeight = textView.getMeasuredHeight();
        }

        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        int x = anchorLocation[0] + anchor.getWidth() / 4 - cachedWidth / 2;
        int y = anchorLocation[1] - cachedHeight;
        // Passing -1 for width and height keeps the current size, so only the position changes.
        update(x, y, -1, -1);
    }
}
