/*
 * Fills FloatingBarView's view fields by looking up each id in a source view, and nulls them again
 * on unbind. The ids come from two R classes, matching the annotations on the fields.
 */
package hy.sohu.com.app.ugc.share.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.loading.LoadingBarSns;

public class FloatingBarView_ViewBinding implements Unbinder {
  private FloatingBarView target;

  @UiThread
  public FloatingBarView_ViewBinding(FloatingBarView target) {
    // With a single argument, the lookups search the bar itself, which must already contain the
    // inflated layout.
    this(target, target);
  }

  @UiThread
  public FloatingBarView_ViewBinding(FloatingBarView target, View source) {
    this.target = target;

    // Each required lookup fails with an exception naming the field when its id is absent or its
    // view has the wrong type.
    target.llContainer = Utils.findRequiredView(source, R.id.ll_container, "field 'llContainer'");
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.view_divider, "field 'viewDivider'");
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.llLayout = Utils.findRequiredView(source, hy.sohu.com.app.R.id.ll_layout, "field 'llLayout'");
    target.loadingBar = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.loading_bar, "field 'loadingBar'", LoadingBarSns.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FloatingBarView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContainer = null;
    target.ivIcon = null;
    target.tvName = null;
    target.viewDivider = null;
    target.ivDelete = null;
    target.llLayout = null;
    target.loadingBar = null;
  }
}
