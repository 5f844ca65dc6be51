/*
 * Butter Knife binding for the tag row holder. The constructor finds five views in the row by id
 * and assigns them to the holder's fields. unbind first drops its own target reference and then
 * nulls each of those fields.
 */
package com.sohu.kan.controllers.answerpage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.sns_pay.widget.cardview.CardView;

public class AnswerPageAdapter$TagViewHolder_ViewBinding implements Unbinder {
  private AnswerPageAdapter.TagViewHolder target;

  @UiThread
  public AnswerPageAdapter$TagViewHolder_ViewBinding(AnswerPageAdapter.TagViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: findRequiredViewAsType throws if the id is missing from the
    // inflated layout or the view is not of the given class, and the quoted field name goes into
    // the error message.
    target.ivAnswerPageTagIcon = Utils.findRequiredViewAsType(source, R.id.iv_answer_page_tag_icon, "field 'ivAnswerPageTagIcon'", ImageView.class);
    target.ivAnswerPageStar = Utils.findRequiredViewAsType(source, R.id.iv_answer_page_star, "field 'ivAnswerPageStar'", ImageView.class);
    target.tvAnswerPageTagTitle = Utils.findRequiredViewAsType(source, R.id.tv_answer_page_tag_title, "field 'tvAnswerPageTagTitle'", TextView.class);
    target.llAnswerTag = Utils.findRequiredViewAsType(source, R.id.ll_answer_tag, "field 'llAnswerTag'", LinearLayout.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.card_answer_page_star, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerPageAdapter.TagViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields means any later unbind call hits the guard above
    // instead of running again.
    this.target = null;

    target.ivAnswerPageTagIcon = null;
    target.ivAnswerPageStar = null;
    target.tvAnswerPageTagTitle = null;
    target.llAnswerTag = null;
    target.cardView = null;
  }
}
