/*
 * Binds the main tab screen's views into the activity's fields and routes clicks on the three tab
 * items to the activity's onViewClicked. The constructor looks up each view by id under source.
 * When a view is missing or has the wrong type, it fails with the quoted field name. It keeps the
 * three clickable views so that unbind can detach their listeners. unbind clears every bound field
 * and listener and may run only once; a second call throws.
 */
package com.sohu.kan.framework;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.kan.R;
import com.sohu.kan.framework.view.MainTabItem;

public class MainTabActivity_ViewBinding implements Unbinder {
  private MainTabActivity target;

  private View tabTimelineView;

  private View tabRelationView;

  private View tabMyhomeView;

  @UiThread
  public MainTabActivity_ViewBinding(MainTabActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainTabActivity_ViewBinding(final MainTabActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception thrown when the id is absent or the
    // view has the wrong type.
    view = Utils.findRequiredView(source, R.id.tabTimeline, "field 'mTabTimeline' and method 'onViewClicked'");
    target.mTabTimeline = Utils.castView(view, R.id.tabTimeline, "field 'mTabTimeline'", MainTabItem.class);
    tabTimelineView = view;
    // The debouncing listener ignores further clicks until the main thread's next posted frame, so
    // a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler are found and cast in one step and need no saved reference for
    // unbind.
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", RelativeLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tabRelation, "field 'mTabRelation' and method 'onViewClicked'");
    target.mTabRelation = Utils.castView(view, R.id.tabRelation, "field 'mTabRelation'", MainTabItem.class);
    tabRelationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tabMyhome, "field 'mTabMyhome' and method 'onViewClicked'");
    target.mTabMyhome = Utils.castView(view, R.id.tabMyhome, "field 'mTabMyhome'", MainTabItem.class);
    tabMyhomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainTabActivity target = this.target;
    // Clearing target first makes a repeated unbind fail here, before it would reach the view
    // fields that are already nulled below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabTimeline = null;
    target.mRootView = null;
    target.mViewPager = null;
    target.mTabLayout = null;
    target.mTabRelation = null;
    target.mTabMyhome = null;

    // Listeners are detached because each anonymous listener holds the activity; without this the
    // views would keep it reachable.
    tabTimelineView.setOnClickListener(null);
    tabTimelineView = null;
    tabRelationView.setOnClickListener(null);
    tabRelationView = null;
    tabMyhomeView.setOnClickListener(null);
    tabMyhomeView = null;
  }
}
