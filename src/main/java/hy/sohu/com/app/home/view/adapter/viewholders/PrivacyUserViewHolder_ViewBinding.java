/*
 * Looks up the HyRelationFaceHolderView with id hy_holderview in a PrivacyUserViewHolder's item
 * view and stores it in hyHolderview. Unbind nulls that field and the holder reference, so each
 * binding can be unbound once.
 */
package hy.sohu.com.app.home.view.adapter.viewholders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;

public class PrivacyUserViewHolder_ViewBinding implements Unbinder {
  private PrivacyUserViewHolder target;

  @UiThread
  public PrivacyUserViewHolder_ViewBinding(PrivacyUserViewHolder target, View source) {
    this.target = target;

    // Throws if the id is absent or the view found is not a HyRelationFaceHolderView.
    target.hyHolderview = Utils.findRequiredViewAsType(source, R.id.hy_holderview, "field 'hyHolderview'", HyRelationFaceHolderView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacyUserViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hyHolderview = null;
  }
}
