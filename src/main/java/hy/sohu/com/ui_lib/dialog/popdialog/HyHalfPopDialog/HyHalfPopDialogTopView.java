/*
 * Top strip of the half pop-up dialog, showing a single title TextView. initView inflates
 * view_halfpopdialog_top into this view and finds tv_title. After that, the Builder calls the
 * setters for text, color, size, gravity and bold, and each setter writes one property straight to
 * that TextView.
 */
package hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import hy.sohu.com.ui_lib.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ar5;

public final class HyHalfPopDialogTopView extends BaseHalfPopupDialogView {
    public TextView titleView;

    /**
     * view is this FrameLayout, since inflate with a root returns the root after attaching the
     * layout.
     */
    private final void bindViews(final View view) {
        final View viewById = view.findViewById(R.id.tv_title);
        this.titleView = (TextView) viewById;
    }

    private final void afterInflate() {
    }

    @Override
    public void initView(@NotNull final Context context) {
        final View inflate = LayoutInflater.from(context).inflate(R.layout.view_halfpopdialog_top, this);
        this.bindViews(inflate);
        this.afterInflate();
    }

    /**
     * Style 1 is Typeface.BOLD and 0 is NORMAL. A null family means the default typeface, so
     * either value also replaces a font set in the layout.
     */
    public final void setTitleBold(final boolean b) {
        TextView titleView = this.titleView;
        if (titleView == null) {
            ar5.S("mTvTitle");
            titleView = null;
        }
        titleView.setTypeface(null, b ? 1 : 0);
    }

    /**
     * gravity takes android.view.Gravity flags; for example, Gravity.CENTER centers the title in
     * its box.
     */
    public final void setTitleGravity(final int gravity) {
        TextView titleView;
        if (this.titleView == null) {
            ar5.S("mTvTitle");
            titleView = null;
        }
        else {
            titleView = this.titleView;
        }
        titleView.setGravity(gravity);
    }

    /**
     * Null or empty text returns at once, leaving the title's visibility and text as they were;
     * any other text makes the title VISIBLE and shows that text.
     */
    public final void setTitleText(@Nullable String text) {
        if (!TextUtils.isEmpty((CharSequence)text)) {
            TextView titleView3 = null;
            TextView titleView;
            if (this.titleView == null) {
                ar5.S("mTvTitle");
                titleView = null;
            }
            else {
                titleView = this.titleView;
            }
            ((View)titleView).setVisibility(View.VISIBLE);
            final TextView titleView2 = this.titleView;
            if (titleView2 == null) {
                ar5.S("mTvTitle");
            }
            else {
                titleView3 = this.titleView;
            }
            titleView3.setText((CharSequence)text);
        }
    }

    /**
     * textColor is a packed ARGB color int, not a resource id.
     */
    public final void setTitleTextColor(final int textColor) {
        TextView titleView;
        if (this.titleView == null) {
            ar5.S("mTvTitle");
            titleView = null;
        }
        else {
            titleView = this.titleView;
        }
        titleView.setTextColor(textColor);
    }

    /**
     * TextView.setTextSize(float) reads the value as sp, so 16f means 16sp.
     */
    public final void setTitleTextSize(final float textSize) {
        TextView titleView;
        if (this.titleView == null) {
            ar5.S("mTvTitle");
            titleView = null;
        }
        else {
            titleView = this.titleView;
        }
        titleView.setTextSize(textSize);
    }

    public HyHalfPopDialogTopView(@NotNull final Context context) {
        super(context);
    }

    public HyHalfPopDialogTopView(@NotNull final Context context, @Nullable final AttributeSet set) {
        super(context, set);
    }

    public HyHalfPopDialogTopView(@NotNull final Context context, @Nullable final AttributeSet set, final int n) {
        super(context, set, n);
    }

    public HyHalfPopDialogTopView(@NotNull final Context context, @Nullable final AttributeSet set, final int n, final int n2) {
        super(context, set, n, n2);
    }
}
