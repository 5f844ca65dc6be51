/*
 * Binds the two optional views of RelationAdapter.ViewHolder from an item view and clears them
 * again in unbind.
 */
package hy.sohu.com.app.relation.mutual_follow.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.holderview.HyRelationFaceHolderView;

public class RelationAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RelationAdapter.ViewHolder target;

  @UiThread
  public RelationAdapter$ViewHolder_ViewBinding(RelationAdapter.ViewHolder target, View source) {
    this.target = target;

    // Returns null when the layout has no holder_view, which the @Nullable field allows.
    target.mHolderView = Utils.findOptionalViewAsType(source, R.id.holder_view, "field 'mHolderView'", HyRelationFaceHolderView.class);
    // Looks the id up in com.sohu.sohuhy.R; findViewById returns null if the view is absent.
    target.mTvRecommend = source.findViewById(com.sohu.sohuhy.R.id.tv_recommend);
  }

  @Override
  @CallSuper
  public void unbind() {
    RelationAdapter.ViewHolder target = this.target;
    // A second call to unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHolderView = null;
    target.mTvRecommend = null;
  }
}
