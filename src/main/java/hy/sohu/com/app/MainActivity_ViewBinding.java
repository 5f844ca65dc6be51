/*
 * Connects MainActivity's three home tab views and its discover-guide animation view to fields of
 * the activity, and routes tab clicks to the activity's click handlers. The constructor looks up
 * each view by resource id under the given root, casts it, stores it on the activity, and attaches
 * a debouncing click listener. unbind later undoes all of that. The three private view fields are
 * kept so that unbind can remove the listeners it attached.
 */
package hy.sohu.com.app;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;

import hy.sohu.com.app.home.view.widgets.HomeTabView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity activity;

  private View timelineView;

  private View findView;

  private View meView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Binding against the window's decor view means the activity's content must already be set
    // before this runs, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity activity, View source) {
    this.activity = activity;

    View view;
    // The description string is used in the error message when the id is not found under the
    // source view.
    view = Utils.findRequiredView(source, R.id.hometab_timeline, "field 'hometabTimeline' and method 'onHometabTimelineClicked'");
    activity.hometabTimeline = Utils.castView(view, R.id.hometab_timeline, "field 'hometabTimeline'", HomeTabView.class);
    timelineView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still pending,
    // so rapid taps call the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onHometabTimelineClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hometab_find, "field 'hometabFind' and method 'onHometabFindClicked'");
    activity.hometabFind = Utils.castView(view, R.id.hometab_find, "field 'hometabFind'", HomeTabView.class);
    findView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onHometabFindClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.hometab_me, "field 'hometabMe' and method 'onHometabMeClicked'");
    activity.hometabMe = Utils.castView(view, R.id.hometab_me, "field 'hometabMe'", HomeTabView.class);
    meView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onHometabMeClicked();
      }
    });
    // This view gets no listener, so unbind only clears its field.
    activity.lottieViewDiscoverGuide = Utils.findRequiredViewAsType(source, R.id.iv_hometab_discover_guide, "field 'lottieViewDiscoverGuide'", LottieAnimationView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = activity;
    // A second unbind throws, because the first call clears the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.hometabTimeline = null;
    target.hometabFind = null;
    target.hometabMe = null;
    target.lottieViewDiscoverGuide = null;

    timelineView.setOnClickListener(null);
    timelineView = null;
    findView.setOnClickListener(null);
    findView = null;
    meView.setOnClickListener(null);
    meView = null;
  }
}
