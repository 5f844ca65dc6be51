/*
 * Binds a link-preview widget to its views and routes clicks on its two rounded containers, the
 * news-style one and the big-picture one, to the widget's onViewClicked. The constructor looks up
 * eight fields and installs debouncing click listeners, keeping the clicked views in its own
 * fields. unbind nulls the widget's fields and then uses those kept views to remove the listeners.
 */
package hy.sohu.com.app.timeline.view.widgets.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.widgets.HyRoundConorLayout;

public class HyFeedLinkViewV2_ViewBinding implements Unbinder {
  private HyFeedLinkViewV2 target;

  /**
   * Kept separately from the widget's field so unbind can still reach the view and detach its
   * listener after that field is cleared.
   */
  private View sourceFeedNewsRlView;

  private View sourceFeedPicRlView;

  @UiThread
  public HyFeedLinkViewV2_ViewBinding(HyFeedLinkViewV2 target) {
    // The widget is itself the view hierarchy, so it serves both as the target and as the source
    // searched.
    this(target, target);
  }

  @UiThread
  public HyFeedLinkViewV2_ViewBinding(final HyFeedLinkViewV2 target, View source) {
    this.target = target;

    View view;
    target.mIvNewsPic = Utils.findRequiredViewAsType(source, R.id.iv_news_pic, "field 'mIvNewsPic'", ImageView.class);
    target.mRlNewsBody = Utils.findRequiredViewAsType(source, R.id.rl_news_body, "field 'mRlNewsBody'", RelativeLayout.class);
    target.mTvNewsText = Utils.findRequiredViewAsType(source, R.id.tv_news_text, "field 'mTvNewsText'", TextView.class);
    target.mSourceFeedNewsContextUrl = Utils.findRequiredViewAsType(source, R.id.source_feed_news_context_url, "field 'mSourceFeedNewsContextUrl'", TextView.class);
    // Found as a plain View first, so the same object can be cast into the field and also given
    // the click listener.
    view = Utils.findRequiredView(source, R.id.source_feed_news_rl, "field 'mSourceFeedNewsRl' and method 'onViewClicked'");
    target.mSourceFeedNewsRl = Utils.castView(view, R.id.source_feed_news_rl, "field 'mSourceFeedNewsRl'", HyRoundConorLayout.class);
    sourceFeedNewsRlView = view;
    // A debouncing listener drops clicks that arrive before clicking is re-enabled after the
    // previous one, so a rapid double tap yields one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.bigPic = Utils.findRequiredViewAsType(source, R.id.big_pic, "field 'bigPic'", ImageView.class);
    target.bigTitle = Utils.findRequiredViewAsType(source, R.id.big_title, "field 'bigTitle'", TextView.class);
    // Both containers call the same no-argument onViewClicked, so the handler is not told which
    // one was tapped.
    view = Utils.findRequiredView(source, R.id.source_feed_pic_rl, "field 'sourceFeedPicRl' and method 'onViewClicked'");
    target.sourceFeedPicRl = Utils.castView(view, R.id.source_feed_pic_rl, "field 'sourceFeedPicRl'", HyRoundConorLayout.class);
    sourceFeedPicRlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HyFeedLinkViewV2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvNewsPic = null;
    target.mRlNewsBody = null;
    target.mTvNewsText = null;
    target.mSourceFeedNewsContextUrl = null;
    target.mSourceFeedNewsRl = null;
    target.bigPic = null;
    target.bigTitle = null;
    target.sourceFeedPicRl = null;

    // Detaching the listeners cuts the link from the views to the anonymous listeners, which
    // capture the widget as target.
    sourceFeedNewsRlView.setOnClickListener(null);
    sourceFeedNewsRlView = null;
    sourceFeedPicRlView.setOnClickListener(null);
    sourceFeedPicRlView = null;
  }
}
