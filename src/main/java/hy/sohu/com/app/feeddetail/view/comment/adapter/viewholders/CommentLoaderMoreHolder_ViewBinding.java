/*
 * Looks up CommentLoaderMoreHolder's tvMore and flItem by id and nulls them on unbind. Either
 * field is left null if the layout lacks it.
 */
package hy.sohu.com.app.feeddetail.view.comment.adapter.viewholders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;

public class CommentLoaderMoreHolder_ViewBinding implements Unbinder {
  private CommentLoaderMoreHolder target;

  @UiThread
  public CommentLoaderMoreHolder_ViewBinding(CommentLoaderMoreHolder target, View source) {
    this.target = target;

    target.tvMore = Utils.findOptionalViewAsType(source, R.id.tvMore, "field 'tvMore'", TextView.class);
    target.flItem = Utils.findOptionalViewAsType(source, R.id.flItem, "field 'flItem'", FrameLayout.class);
  }

  /**
   * The class is not final, so a subclass that overrides unbind must call this version, or these
   * two fields keep their views.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentLoaderMoreHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMore = null;
    target.flItem = null;
  }
}
