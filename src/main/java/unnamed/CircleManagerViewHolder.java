/*
 * Binds a CircleManagerBean into one TextView that shows the inform text, then the circle admin
 * URL, then a small yellow rounded "复制" badge. updateUI rebuilds the spannable text on each bind.
 * buildCopyLinkText makes the badge, which is both styled and clickable. Tapping the badge copies
 * the admin URL through TrackUtil and shows a toast.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleManagerBean;

import java.util.Objects;

public final class CircleManagerViewHolder extends BaseRecycleViewHolder<CircleManagerBean> {
    /**
     * Field initializers run after the super constructor returns, so this lookup relies on
     * itemView already being set there.
     */
    public TextView textView = itemView.findViewById(R.id.tv);

    @Override
    public void updateUI() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        stringBuilder
                .append(mData.getInformContent() + mData.getCircleAdminUrl() + "  ")
                .append(buildCopyLinkText("复制"));
        // 设置TextView可点击
        textView.setText(stringBuilder);
        // Without LinkMovementMethod the TextView would not dispatch touches to the ClickableSpan,
        // and the badge would not respond.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public CircleManagerViewHolder(LayoutInflater inflater, ViewGroup parent) {
        super(inflater, parent, R.layout.item_manager_text);
    }

    /**
     * Returns null for an empty argument. The argument only feeds the badge config; the span
     * string itself is always "复制 ", and both spans cover indices 0 to 2, so the trailing space
     * stays unstyled as a gap.
     */
    public SpannableString buildCopyLinkText(String text) {
        SpannableString copy = null;
        if (text.length() > 0) {
            RoundedTagSpan.StyleConfig styleConfig = new RoundedTagSpan.StyleConfig();
            styleConfig.setBackgroundColor("#FFBC30");
            // Each size is converted from dp to pixels using the display density, and the int cast
            // truncates; for example, 9dp at density 2.75 gives 24.75, stored as 24 px.
            styleConfig.setCornerRadius(
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40F,
                            mContext.getResources().getDisplayMetrics()));
            styleConfig.setTextColor("#FFFFFF");
            styleConfig.setText(text);
            styleConfig.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11,
                    mContext.getResources().getDisplayMetrics()));
            styleConfig.setPaddingStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    9, mContext.getResources().getDisplayMetrics()));
            // End padding mirrors start padding, and the bottom margin below reuses the top
            // padding value.
            styleConfig.setPaddingEnd(styleConfig.getPaddingStart());
            styleConfig.setPaddingTop((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                    mContext.getResources().getDisplayMetrics()));
            styleConfig.setMarginBottom(styleConfig.getPaddingTop());
            styleConfig.setMarginStart((int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 12, mContext.getResources().getDisplayMetrics()));
            RoundedTagSpan spXPost =
                    new RoundedTagSpan(Objects.requireNonNull(mContext), styleConfig);
            copy = new SpannableString("复制 ");
            // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE, applied to both the badge span and the click
            // span.
            copy.setSpan(spXPost, 0, 2, 17);
            copy.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Context context = mContext;
                    // The cast requires the holder's context to be a FragmentActivity; any other
                    // context throws ClassCastException on tap.
                    TrackUtil.copyText((FragmentActivity) context, mData.getCircleAdminUrl(), "copy_web_link");
                    ToastUtil.showToastText(mContext, "已复制链接");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // Keeps the link color but removes the default underline that ClickableSpan
                    // draws.
                    ds.setColor(ds.linkColor);
                    ds.setUnderlineText(false);
                }
            }, 0, 2, 17);
        }
        return copy;
    }
}
