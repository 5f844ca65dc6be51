/*
 * Butter Knife binding for the title row holder. The constructor fills its two text views from the
 * row by id, and unbind releases the target and both views so the holder no longer references
 * them.
 */
package com.sohu.kan.controllers.answerpage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;

public class AnswerPageAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private AnswerPageAdapter.TitleViewHolder target;

  @UiThread
  public AnswerPageAdapter$TitleViewHolder_ViewBinding(AnswerPageAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.tvAnswerPageTitleTip1 = Utils.findRequiredViewAsType(source, R.id.tv_answer_page_title_tip1, "field 'tvAnswerPageTitleTip1'", TextView.class);
    target.tvAnswerPageTitleTip2 = Utils.findRequiredViewAsType(source, R.id.tv_answer_page_title_tip2, "field 'tvAnswerPageTitleTip2'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerPageAdapter.TitleViewHolder target = this.target;
    // A null target means unbind has already run once, so calling it a second time fails here
    // loudly rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAnswerPageTitleTip1 = null;
    target.tvAnswerPageTitleTip2 = null;
  }
}
