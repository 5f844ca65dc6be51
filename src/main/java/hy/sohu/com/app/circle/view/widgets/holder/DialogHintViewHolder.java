/*
 * Renders a DialogHintBean as one text. The title string resource comes first, in bold at text
 * size T_7 and colour Blk_1, followed directly by the content string in the view's default style.
 * The text view is looked up in the constructor, and bindData does nothing when it is missing.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import hy.sohu.com.app.circle.bean.DialogHintBean;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.StringRes;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.StringUtil2;
import unnamed.SpanUtils;

public final class DialogHintViewHolder extends HyBaseViewHolder<DialogHintBean> {
  @Nullable
  public TextView hintText;

  public DialogHintViewHolder(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup parent) {
    super(layoutInflater, parent, R.layout.item_dialog_hint);
    hintText = itemView.findViewById(R.id.tv_hint);
  }

  @Override
  public void bindData() {
    if (hintText != null) {
      hintText.setText(buildContentText(data.getTitle(), data.getContent()));
    }
  }

  /**
   * Both arguments are string resource ids resolved through StringUtil2. getDimension returns
   * pixels and the cast drops the fraction. When the view has no context or resources, the size
   * passed to SpanUtils is 0. The content is appended right after the title with no separator, so
   * any spacing must be in the strings themselves.
   */
  public final SpannableStringBuilder buildContentText(@StringRes int title, @StringRes int content) {
    Context context = itemView.getContext();
    Resources resources;
    int textSize;
    if (context != null && (resources = context.getResources()) != null) {
      textSize = (int) resources.getDimension(R.dimen.T_7);
    } else {
      textSize = 0;
    }
    SpannableString titleString = SpanUtils.createSpannable(context, StringUtil2.getString(title), Typeface.BOLD, textSize, R.color.Blk_1);
    return new SpannableStringBuilder(titleString)
            .append(StringUtil2.getString(content));
  }
}
