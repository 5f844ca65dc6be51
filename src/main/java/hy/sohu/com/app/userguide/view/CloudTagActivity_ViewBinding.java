/*
 * Binds CloudTagActivity's view fields to views looked up by resource id in a layout root, and
 * sends clicks on the jump text and the next image to the activity's onViewClicked through
 * debouncing listeners. The constructor must run before the activity reads those fields. unbind
 * nulls the fields and detaches both listeners. It works once only, since a second call throws.
 * The two View fields keep the clicked views so that unbind can reach them after the activity's
 * fields are cleared.
 */
package hy.sohu.com.app.userguide.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

public class CloudTagActivity_ViewBinding implements Unbinder {
  private CloudTagActivity target;

  private View view7f090495;

  private View view7f090382;

  @UiThread
  public CloudTagActivity_ViewBinding(CloudTagActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CloudTagActivity_ViewBinding(final CloudTagActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent under source; the description string becomes
    // part of that error message.
    view = Utils.findRequiredView(source, R.id.jump, "field 'mJump' and method 'onViewClicked'");
    target.mJump = Utils.castView(view, R.id.jump, "field 'mJump'", TextView.class);
    // Kept here because unbind nulls mJump before it removes the listener.
    view7f090495 = view;
    // The debouncing listener drops a click that arrives while an earlier one is still pending, so
    // a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title id comes from another package's R class; the lookup still searches the same source
    // tree.
    target.mTitle = Utils.findRequiredViewAsType(source, com.sdk.cp.R.id.title, "field 'mTitle'", TextView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_next, "field 'mImgNext' and method 'onViewClicked'");
    target.mImgNext = Utils.castView(view, R.id.img_next, "field 'mImgNext'", ImageView.class);
    view7f090382 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mBlankPage = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.mBlankPage, "field 'mBlankPage'", HyBlankPage.class);
    target.mRecycler = Utils.findRequiredViewAsType(source, R.id.rv_interesting_tag_list, "field 'mRecycler'", HyRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CloudTagActivity target = this.target;
    // A second unbind lands here because target is nulled just below on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mJump = null;
    target.mTitle = null;
    target.mTip = null;
    target.mImgNext = null;
    target.mBlankPage = null;
    target.mRecycler = null;

    // Removing the listener drops the view's reference to the anonymous listener, which holds the
    // activity.
    view7f090495.setOnClickListener(null);
    view7f090495 = null;
    view7f090382.setOnClickListener(null);
    view7f090382 = null;
  }
}
