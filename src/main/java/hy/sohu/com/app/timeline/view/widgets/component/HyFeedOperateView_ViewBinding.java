/*
 * Binds the operation bar of a feed item. It fills thirteen view fields on the widget and makes
 * the repost and comment texts clickable, both forwarding the tapped view to onViewClicked. The
 * two clickable views are also kept here, so unbind can clear the widget's fields, detach both
 * listeners and drop its own references. Binding comes first and unbinding may succeed only once.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;

public class HyFeedOperateView_ViewBinding implements Unbinder {
  private HyFeedOperateView target;

  /**
   * The repost view is retained here so unbind can remove its listener regardless of the widget's
   * field.
   */
  private View repostView;

  private View commentView;

  @UiThread
  public HyFeedOperateView_ViewBinding(HyFeedOperateView target) {
    // Used when the widget is itself the root to search.
    this(target, target);
  }

  @UiThread
  public HyFeedOperateView_ViewBinding(final HyFeedOperateView target, View source) {
    this.target = target;

    View view;
    // Plain View lookups like this one accept any view class for the id, since no cast is made.
    target.mRepostUsersDivider = Utils.findRequiredView(source, R.id.repost_users_divider, "field 'mRepostUsersDivider'");
    view = Utils.findRequiredView(source, R.id.tv_repost, "field 'mTvRepost' and method 'onViewClicked'");
    target.mTvRepost = Utils.castView(view, R.id.tv_repost, "field 'mTvRepost'", TextView.class);
    repostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0 lets onViewClicked tell the repost tap from the comment tap by the clicked
        // view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "field 'mTvComment' and method 'onViewClicked'");
    target.mTvComment = Utils.castView(view, R.id.tv_comment, "field 'mTvComment'", TextView.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvRepost = Utils.findRequiredViewAsType(source, R.id.iv_repost, "field 'mIvRepost'", ImageView.class);
    target.mIvComment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'mIvComment'", ImageView.class);
    target.mLlRepostUpPrivate = Utils.findRequiredViewAsType(source, R.id.ll_repost_up_private, "field 'mLlRepostUpPrivate'", LinearLayout.class);
    target.mTvSending = Utils.findRequiredViewAsType(source, R.id.tv_sending, "field 'mTvSending'", TextView.class);
    target.mLlQuickComment = Utils.findRequiredViewAsType(source, R.id.ll_quick_comment, "field 'mLlQuickComment'", LinearLayout.class);
    // This id is taken from a different R class than the other lookups, so the layout and that
    // class must agree on it.
    target.mViewDivider = Utils.findRequiredView(source, com.sohu.sohuhy.R.id.view_divider, "field 'mViewDivider'");
    target.mIvQuickComment = Utils.findRequiredViewAsType(source, R.id.iv_quickcomment, "field 'mIvQuickComment'", ImageView.class);
    target.mViewBackground = Utils.findRequiredView(source, R.id.view_background, "field 'mViewBackground'");
    target.mFlComment = Utils.findRequiredViewAsType(source, R.id.fl_comment, "field 'mFlComment'", FrameLayout.class);
    target.mTvExposure = Utils.findRequiredViewAsType(source, R.id.tv_exposureCount, "field 'mTvExposure'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HyFeedOperateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRepostUsersDivider = null;
    target.mTvRepost = null;
    target.mTvComment = null;
    target.mIvRepost = null;
    target.mIvComment = null;
    target.mLlRepostUpPrivate = null;
    target.mTvSending = null;
    target.mLlQuickComment = null;
    target.mViewDivider = null;
    target.mIvQuickComment = null;
    target.mViewBackground = null;
    target.mFlComment = null;
    target.mTvExposure = null;

    // Removing the listeners breaks the link from the views to the anonymous listeners, which
    // capture the widget.
    repostView.setOnClickListener(null);
    repostView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}
