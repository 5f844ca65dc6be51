/*
 * Binds a custom layout's title container and three tip text views to its own fields by id, using
 * the layout itself as the lookup root. The binding has no click handlers. unbind nulls the four
 * fields and throws on a second call.
 */
package hy.sohu.com.app.userguide.view.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;

public class UsernameTipsLayout_ViewBinding implements Unbinder {
  private UsernameTipsLayout target;

  @UiThread
  public UsernameTipsLayout_ViewBinding(UsernameTipsLayout target) {
    // The view passes itself as source, so lookups search its own children and must run after its
    // content has been inflated.
    this(target, target);
  }

  @UiThread
  public UsernameTipsLayout_ViewBinding(UsernameTipsLayout target, View source) {
    this.target = target;

    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.tipsName1Txt = Utils.findRequiredViewAsType(source, R.id.tipsName1_txt, "field 'tipsName1Txt'", TextView.class);
    target.tipsName2Txt = Utils.findRequiredViewAsType(source, R.id.tipsName2_txt, "field 'tipsName2Txt'", TextView.class);
    target.tipsName3Txt = Utils.findRequiredViewAsType(source, R.id.tipsName3_txt, "field 'tipsName3Txt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UsernameTipsLayout target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw instead of silently doing nothing.
    this.target = null;

    target.titleLayout = null;
    target.tipsName1Txt = null;
    target.tipsName2Txt = null;
    target.tipsName3Txt = null;
  }
}
