/*
 * Binds a circle-management tip row. It shows the tip text and, when the tip carries an admin URL,
 * appends the URL and a rounded tag that copies the URL and shows a toast when tapped. findViews
 * caches the text view. updateUI rebuilds the whole text on every bind and turns link handling on
 * or off to match.
 */
package unnamed;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.bean.CircleTipInfo;

import java.util.Objects;

public final class CircleTipViewHolder extends BaseRecycleViewHolder {
  public TextView tipContent;

  public CircleTipViewHolder(LayoutInflater layoutInflater, ViewGroup viewGroup) {
    super(layoutInflater, viewGroup, R.layout.item_circle_manager_v2_tip);
  }

  @Override
  public void findViews() {
    View findViewById = this.itemView.findViewById(R.id.tv_tip_content);
    TextView textView = (TextView) findViewById;
    this.tipContent = textView;
    // A highlight colour of 0 is fully transparent, so tapping the clickable tag shows no coloured
    // press background.
    textView.setHighlightColor(0);
  }

  public final SpannableString createCopySpan(final String str) {
    // applyDimension with unit 1 (COMPLEX_UNIT_DIP) converts dp to pixels, and the int cast
    // truncates. For example, at density 3 the 11 dp text becomes 33 px and the 40 dp corner
    // radius becomes 120 px.
    DisplayMetrics displayMetrics = this.itemView.getContext().getResources().getDisplayMetrics();
    RoundedTagSpan2.StyleConfig style = new RoundedTagSpan2.StyleConfig();
    style.setBackgroundColor("#FFBC30");
    style.setCornerRadius(
        (int) TypedValue.applyDimension(1, 40.0f, displayMetrics));
    style.setTextColor("#FFFFFF");
    style.setText("复制");
    style.setTextSize(
        (int) TypedValue.applyDimension(1, 11.0f, displayMetrics));
    style.setPaddingStart(
        (int) TypedValue.applyDimension(1, 9.0f, displayMetrics));
    // Horizontal padding is the same on both sides, and the bottom margin reuses the 4 dp top
    // padding value.
    style.setPaddingEnd(style.getPaddingStart());
    style.setPaddingTop(
        (int) TypedValue.applyDimension(1, 4.0f, displayMetrics));
    style.setMarginBottom(style.getPaddingTop());
    style.setMarginStart(
        (int) TypedValue.applyDimension(1, 12.0f, displayMetrics));

    RoundedTagSpan2 tagSpan = new RoundedTagSpan2(Objects.requireNonNull(this.itemView.getContext()), style);

    // The rounded tag and the click target both cover the two-character label.
    SpannableString spannableString = new SpannableString("复制 ");
    // Flag 17 is Spanned.SPAN_INCLUSIVE_EXCLUSIVE. The trailing space lies outside both spans, so
    // tapping it does not copy.
    spannableString.setSpan(tagSpan, 0, 2, 17);
    spannableString.setSpan(
        new ClickableSpan() {
          @Override
          public void onClick(View view) {
            // The context is read from the holder when the tap happens, not when the span is
            // built.
            Context context = CircleTipViewHolder.this.mContext;
            com.sohu.kan.common.utils.CopyPasteUtils.copy(context, str, "copy_web_link");
            ToastUtil.showToastText(CircleTipViewHolder.this.mContext, "已复制链接");
          }

          @Override
          public void updateDrawState(TextPaint textPaint) {
            // Suppresses the underline that ClickableSpan draws by default.
            textPaint.setUnderlineText(false);
          }
        },
        0, 2, 17);
    return spannableString;
  }

  @Override
  public void updateUI() {
    CircleManageItem.TipItem tipItem = null;
    // Rows whose data is not a TipItem return early, leaving the text from the previous bind in
    // place.
    if (this.mData instanceof CircleManageItem.TipItem)
      tipItem = (CircleManageItem.TipItem) this.mData;
    if (tipItem == null)
      return;
    CircleTipInfo tipInfo = tipItem.getTipInfo();
    SpannableStringBuilder spannableStringBuilder =
        new SpannableStringBuilder(tipInfo.getInformContent());
    // Requires getCircleAdminUrl() to be non-null, since length() is called on it; an empty URL
    // gives plain text with no tag.
    if (tipInfo.getCircleAdminUrl().length() > 0) {
      // Example: content "Apply: " with URL "u" becomes "Apply: u  " followed by the tag span; two
      // spaces separate the URL from the tag.
      spannableStringBuilder.append(tipInfo.getCircleAdminUrl()).append("  ");
      SpannableString spannableStringCreateCopySpan = createCopySpan(tipInfo.getCircleAdminUrl());
      if (spannableStringCreateCopySpan != null)
        spannableStringBuilder.append(spannableStringCreateCopySpan);
      TextView textView = this.tipContent;
      // LinkMovementMethod is what routes touches to the ClickableSpan; without it the tag would
      // not respond.
      textView.setMovementMethod(LinkMovementMethod.getInstance());
    } else {
      TextView textView2 = this.tipContent;
      // Cleared on rows without a URL because a recycled holder would otherwise keep the link
      // handling from an earlier bind.
      textView2.setMovementMethod(null);
    }
    TextView textView3 = this.tipContent;
    textView3.setText(spannableStringBuilder);
  }
}
