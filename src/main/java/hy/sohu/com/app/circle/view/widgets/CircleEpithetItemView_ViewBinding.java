/*
 * Looks up five child views of a CircleEpithetItemView by resource id and stores them in that
 * view's fields, then clears those fields again on unbind. The constructor must run on the UI
 * thread before the fields are read, and unbind may be called only once.
 */
package hy.sohu.com.app.circle.view.widgets;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;

public final class CircleEpithetItemView_ViewBinding implements Unbinder {
  private CircleEpithetItemView target;

  @UiThread
  public CircleEpithetItemView_ViewBinding(CircleEpithetItemView target) {
    // Uses the item view itself as the root to search, so the ids must belong to its own inflated
    // children.
    this(target, target);
  }

  @UiThread
  public CircleEpithetItemView_ViewBinding(CircleEpithetItemView target, View source) {
    this.target = target;

    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_name_alias, "field 'tvAlias'", TextView.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    target.rlIvHintContainer = Utils.findRequiredViewAsType(source, R.id.rl_iv_hint, "field 'rlIvHintContainer'", RelativeLayout.class);
    target.etInput = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.et_input, "field 'etInput'", EditText.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_audit_state, "field 'tvState'", TextView.class);
  }

  @Override
  public void unbind() {
    CircleEpithetItemView target = this.target;
    // A second unbind fails here because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlias = null;
    target.ivHint = null;
    target.rlIvHintContainer = null;
    target.etInput = null;
    target.tvState = null;
  }
}
