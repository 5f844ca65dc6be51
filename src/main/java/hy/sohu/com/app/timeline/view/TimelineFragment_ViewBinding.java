/*
 * Wires nine views of a TimelineFragment from a source view and clears them in unbind: the feed
 * list, navigation, search bar, app bar, blank page, new-feed tip animation and music float view
 * among them. There is no one-argument constructor, so the caller supplies the fragment's inflated
 * root as the source. After unbind every bound field is null, so code that uses them must not run
 * afterwards.
 */
package hy.sohu.com.app.timeline.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.appbar.AppBarLayout;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.view.widgets.MusicFloatView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.search.HySearchBar;
import hy.sohu.com.ui_lib.widgets.HyTimelineNavigation;

public class TimelineFragment_ViewBinding implements Unbinder {
  private TimelineFragment target;

  /**
   * The source must be the inflated view tree holding all nine ids, since each lookup is required
   * and throws when an id is absent.
   */
  @UiThread
  public TimelineFragment_ViewBinding(TimelineFragment target, View source) {
    this.target = target;

    target.rcTimeline = Utils.findRequiredViewAsType(source, R.id.rc_timeline, "field 'rcTimeline'", HyRecyclerView.class);
    target.timelineNavi = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.timeline_navi, "field 'timelineNavi'", HyTimelineNavigation.class);
    target.timelineSearchbar = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.timeline_searchbar, "field 'timelineSearchbar'", HySearchBar.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.timelineBlankpage = Utils.findRequiredViewAsType(source, R.id.timeline_blankpage, "field 'timelineBlankpage'", HyBlankPage.class);
    // The field newFeedTipsTv is bound as a LottieAnimationView, not a TextView, so the view at
    // that id must be an animation view or the typed lookup throws.
    target.newFeedTipsTv = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.newFeedTipsTv, "field 'newFeedTipsTv'", LottieAnimationView.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    target.musicFloatView = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.music_floatview, "field 'musicFloatView'", MusicFloatView.class);
    target.mRlSearch = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.rl_search, "field 'mRlSearch'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TimelineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the binding's own target before the fields makes a repeated unbind throw instead of
    // running twice.
    this.target = null;

    target.rcTimeline = null;
    target.timelineNavi = null;
    target.timelineSearchbar = null;
    target.appbar = null;
    target.timelineBlankpage = null;
    target.newFeedTipsTv = null;
    target.mRootView = null;
    target.musicFloatView = null;
    target.mRlSearch = null;
  }
}
