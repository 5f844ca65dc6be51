/*
 * Butter Knife binding for the divider row holder. The constructor looks up the divider image in
 * the inflated row and stores it on the holder. unbind clears both that field and the stored
 * target, so a second call to unbind throws.
 */
package com.sohu.kan.controllers.answerpage.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;

public class AnswerPageAdapter$DividerHolder_ViewBinding implements Unbinder {
  private AnswerPageAdapter.DividerHolder target;

  @UiThread
  public AnswerPageAdapter$DividerHolder_ViewBinding(AnswerPageAdapter.DividerHolder target,
      View source) {
    this.target = target;

    target.ivAnswerPageDivider = Utils.findRequiredViewAsType(source, R.id.iv_answer_page_divider, "field 'ivAnswerPageDivider'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerPageAdapter.DividerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAnswerPageDivider = null;
  }
}
