/*
 * Looks up GuideActivity's title, subtitle, selection count, top, next and finish views in a
 * layout root by id and stores each in the activity's matching field, typed as TextView, ImageView
 * or HyNormalButton. No click handlers are bound here. unbind nulls all six fields and throws if
 * called again. Any click handling for these buttons must therefore be set up by the activity
 * itself after binding.
 */
package hy.sohu.com.app.userguide.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sdk.cp.R;

import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // The decor view is the lookup root, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // The ids come from three different R classes, yet all are searched under the same source
    // view; a missing one throws.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleTv'", TextView.class);
    target.subtitleTv = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.subtitle, "field 'subtitleTv'", TextView.class);
    target.countSelect = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.count_select, "field 'countSelect'", TextView.class);
    target.topBtn = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.top_btn, "field 'topBtn'", TextView.class);
    target.nextBtn = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.next_btn, "field 'nextBtn'", ImageView.class);
    target.finishBtn = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.finish_btn, "field 'finishBtn'", HyNormalButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind call fail the null check above.
    this.target = null;

    target.titleTv = null;
    target.subtitleTv = null;
    target.countSelect = null;
    target.topBtn = null;
    target.nextBtn = null;
    target.finishBtn = null;
  }
}
