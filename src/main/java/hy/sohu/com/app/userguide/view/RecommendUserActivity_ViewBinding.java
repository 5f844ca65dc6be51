/*
 * Binds RecommendUserActivity's jump text, title, recommendation list, blank page, follow-all text
 * and root layout from a layout root by id. Clicks on the jump text and the follow-all text both
 * go to the activity's single onViewClicked, which receives the clicked view and must tell the two
 * apart itself. The constructor runs before the fields are used. unbind clears all six fields and
 * both listeners, and a second call throws. Each clickable view is also kept in a private field so
 * its listener can be removed after the activity's own references are nulled.
 */
package hy.sohu.com.app.userguide.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

public class RecommendUserActivity_ViewBinding implements Unbinder {
  private RecommendUserActivity target;

  private View view7f090950;

  private View view7f0908dd;

  @UiThread
  public RecommendUserActivity_ViewBinding(RecommendUserActivity target) {
    // The single-argument form searches the window's decor view, so the layout must already be
    // attached.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecommendUserActivity_ViewBinding(final RecommendUserActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method so a missing view reports what
    // depends on it.
    view = Utils.findRequiredView(source, R.id.tv_jump, "field 'mTvJump' and method 'onViewClicked'");
    target.mTvJump = Utils.castView(view, R.id.tv_jump, "field 'mTvJump'", TextView.class);
    view7f090950 = view;
    // Both listeners pass the tapped view as p0, so onViewClicked can branch on its id; repeated
    // taps while one is pending are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mListRecommend = Utils.findRequiredViewAsType(source, R.id.list_recommend, "field 'mListRecommend'", HyRecyclerView.class);
    // The blank page field is bound to the view with id loadingBarSns, not an id matching its own
    // name.
    target.mHyBlankPage = Utils.findRequiredViewAsType(source, R.id.loadingBarSns, "field 'mHyBlankPage'", HyBlankPage.class);
    view = Utils.findRequiredView(source, R.id.tv_care_all, "field 'mTvCareAll' and method 'onViewClicked'");
    target.mTvCareAll = Utils.castView(view, R.id.tv_care_all, "field 'mTvCareAll'", TextView.class);
    view7f0908dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // rootView comes from a different R class than the other ids but is still looked up under
    // source.
    target.mRootView = Utils.findRequiredViewAsType(source, com.sohu.sohuhy.R.id.rootView, "field 'mRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecommendUserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first turns any repeat unbind into the IllegalStateException above.
    this.target = null;

    target.mTvJump = null;
    target.mTvTitle = null;
    target.mListRecommend = null;
    target.mHyBlankPage = null;
    target.mTvCareAll = null;
    target.mRootView = null;

    // The saved views are used here because the activity's fields were already nulled.
    view7f090950.setOnClickListener(null);
    view7f090950 = null;
    view7f0908dd.setOnClickListener(null);
    view7f0908dd = null;
  }
}
