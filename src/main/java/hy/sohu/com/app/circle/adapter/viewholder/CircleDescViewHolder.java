/*
 * Renders a CircleManagerBean as one line of text: the inform content, then the admin URL, two
 * spaces, and a tappable tag labelled 复制. The tag combines a TextTagSpan drawn as a filled rounded
 * label with a ClickableSpan over the same two characters. LinkMovementMethod lets the TextView
 * pass taps to that span, and a tap copies the admin URL and shows a toast.
 */
package hy.sohu.com.app.circle.adapter.viewholder;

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

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.circle.bean.CircleManagerBean;
import unnamed.ClickGuard;
import unnamed.TextTagSpan;
import unnamed.ToastUtil;

/**
 * 圈子描述viewholder
 */
public final class CircleDescViewHolder extends AbsViewHolder<CircleManagerBean> {
    public TextView textView;

    public final TextView getTextView() {
        return this.textView;
    }

    public final void setTextView(TextView textView) {
        this.textView = textView;
    }

    public CircleDescViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parentView) {
        super(inflater, parentView, R.layout.item_manager_text);
        // The holder's layout is item_manager_text and must hold a TextView with id tv.
        this.textView = this.itemView.findViewById(R.id.tv);
    }

    @Override
    public void bindData() {
        SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder();
        String url=this.data.getCircleAdminUrl();
        // Plain string concatenation turns a null content or URL into the text "null".
        String description=this.data.getInformContent()+url+"  ";
        // createCopySpan returns null only for empty content, so this fixed label always gets a
        // span.
        SpannableString spannableStringCopy=this.createCopySpan("复制");
        spannableStringBuilder.append(description).append(spannableStringCopy);

        this.textView.setText((CharSequence)spannableStringBuilder);
        // Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
        this.textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public final SpannableString createCopySpan(String content) {
        // Empty content returns null instead of a span.
        if (content.length() > 0) {
            TextTagSpan.Builder builder = new TextTagSpan.Builder();
            builder.setBgColor("#FFBC30");
            // Every size below is given in dp and converted to pixels with the device's display
            // metrics.
            builder.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40.0F, this.context.getResources().getDisplayMetrics()));
            builder.setTextColor("#FFFFFF");
            builder.setText(content);
            builder.setTextSize((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11.0F, this.context.getResources().getDisplayMetrics()));
            builder.setPaddingLeft((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.0F, this.context.getResources().getDisplayMetrics()));
            // The right and bottom padding copy the left and top values, so the label is padded
            // evenly on each axis.
            builder.setPaddingRight(builder.getPaddingLeft());
            builder.setPaddingTop((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4.0F, this.context.getResources().getDisplayMetrics()));
            builder.setPaddingBottom(builder.getPaddingTop());
            builder.setRadius((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F, this.context.getResources().getDisplayMetrics()));
            TextTagSpan stVDImageSpan = new TextTagSpan(Objects.requireNonNull(this.context), builder);
            // The spanned text is always "复制 " whatever content is passed; both spans cover
            // indices 0 to 2, leaving the trailing space unstyled as a gap.
            SpannableString ss = new SpannableString("复制 ");
            // 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE.
            ss.setSpan(stVDImageSpan, 0, 2, 17);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    // The link colour is kept but the usual underline is removed so only the drawn
                    // tag shows.
                    paint.setColor(paint.linkColor);
                    paint.setUnderlineText(false);
                }

                @Override
                public void onClick(@NotNull View view) {
                    // Reads the URL at click time.
                    ClickGuard.copyText(CircleDescViewHolder.this.context, CircleDescViewHolder.this.data.getCircleAdminUrl());
                    // The toast is shown right after the copy call.
                    ToastUtil.show(CircleDescViewHolder.this.context, "已复制链接");
                }
            }, 0, 2, 17);
            return ss;
        }

        return null;
    }
}
