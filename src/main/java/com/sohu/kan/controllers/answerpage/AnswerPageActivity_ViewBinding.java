/*
 * Looks up the four views of AnswerPageActivity by id, stores them in the activity's fields, and
 * clears those fields again in unbind. Build it only after the layout is set. Every lookup is
 * required, so butterknife throws when an id is missing or the view has another type.
 */
package com.sohu.kan.controllers.answerpage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.common.view.FailLoadingViewSns;
import com.sohu.kan.common.view.loading.LoadingViewSns;

/**
 * butterknife binding of {@link AnswerPageActivity}, in the form its generator gives.
 */
public class AnswerPageActivity_ViewBinding implements Unbinder {
  private AnswerPageActivity target;

  @UiThread
  public AnswerPageActivity_ViewBinding(AnswerPageActivity target) {
    // Without a source view, the search covers the window's whole decor view, so any view in the
    // content layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AnswerPageActivity_ViewBinding(AnswerPageActivity target, View source) {
    this.target = target;

    target.imgGoBack = Utils.findRequiredViewAsType(source, R.id.imgGoBack, "field 'imgGoBack'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.rlLoadingView = Utils.findRequiredViewAsType(source, R.id.rl_loading_view, "field 'rlLoadingView'", LoadingViewSns.class);
    target.loadfailedLayoutSns = Utils.findRequiredViewAsType(source, R.id.loadfailed_layout_sns, "field 'loadfailedLayoutSns'", FailLoadingViewSns.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerPageActivity target = this.target;
    // The target is dropped before the fields are cleared, so a second unbind throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgGoBack = null;
    target.recyclerView = null;
    target.rlLoadingView = null;
    target.loadfailedLayoutSns = null;
  }
}
