/*
 * Binds the circle data screen's views from the activity window into the activity's fields. Six of
 * them also get click listeners that all forward to the activity's single onClick. The binding
 * keeps its own references to those six views so unbind can detach the listeners after it has
 * already cleared the activity's fields. Build it after the content view is set, and call unbind
 * once.
 */
package hy.sohu.com.app.circle.view;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.view.widgets.CircleDataItemView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyCircleDataLineChart;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

public final class CircleDataActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; the null check in unbind depends on it.
   */
  private CircleDataActivity target;

  /**
   * Kept apart from the activity's newUser field so the listener can still be removed after that
   * field is nulled; the five fields below serve the same purpose.
   */
  private View newUserView;

  private View newVisitView;

  private View newFeedView;

  private View newCommentView;

  private View newPostView;

  private View stayTimeView;

  @UiThread
  public CircleDataActivity_ViewBinding(CircleDataActivity target) {
    // Searches the whole window decor, so the activity's content view must already be set or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleDataActivity_ViewBinding(final CircleDataActivity target, View source) {
    this.target = target;

    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", HyNavigation.class);
    target.blankPage = Utils.findRequiredViewAsType(source, R.id.blank_page, "field 'blankPage'", HyBlankPage.class);
    target.allMember = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.text_all_member_count, "field 'allMember'", TextView.class);
    target.allFeed = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.text_all_feed_count, "field 'allFeed'", TextView.class);
    // The description names both the field and the click method, so a missing view's exception
    // reports both uses.
    View view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.yesterday_new_user_count, "field 'newUser' and method 'onClick'");
    // castView checks that the view found above is a CircleDataItemView, throwing with the field
    // name if it is not.
    target.newUser = Utils.castView(view, hy.sohu.com.app.R.id.yesterday_new_user_count, "field 'newUser'", CircleDataItemView.class);
    newUserView = view;
    // The debouncing listener drops a click that arrives too soon after another, so rapid taps
    // reach onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onClick with the tapped view, so the activity has to
        // tell them apart by that view, for example by its id.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.yesterday_new_visit_count, "field 'newVisit' and method 'onClick'");
    target.newVisit = Utils.castView(view, hy.sohu.com.app.R.id.yesterday_new_visit_count, "field 'newVisit'", CircleDataItemView.class);
    newVisitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.yesterday_new_feed_count, "field 'newFeed' and method 'onClick'");
    target.newFeed = Utils.castView(view, hy.sohu.com.app.R.id.yesterday_new_feed_count, "field 'newFeed'", CircleDataItemView.class);
    newFeedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.yesterday_new_comment_count, "field 'newComment' and method 'onClick'");
    target.newComment = Utils.castView(view, hy.sohu.com.app.R.id.yesterday_new_comment_count, "field 'newComment'", CircleDataItemView.class);
    newCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.yesterday_new_repost_count, "field 'newPost' and method 'onClick'");
    target.newPost = Utils.castView(view, hy.sohu.com.app.R.id.yesterday_new_repost_count, "field 'newPost'", CircleDataItemView.class);
    newPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.yesterday_new_per_stay_time, "field 'stayTime' and method 'onClick'");
    target.stayTime = Utils.castView(view, hy.sohu.com.app.R.id.yesterday_new_per_stay_time, "field 'stayTime'", CircleDataItemView.class);
    stayTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The line chart is bound without a listener, so unbind has no click handler to remove from
    // it.
    target.lineChart = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.line_chart, "field 'lineChart'", HyCircleDataLineChart.class);
  }

  @Override
  public void unbind() {
    CircleDataActivity target = this.target;
    // Calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation = null;
    target.blankPage = null;
    target.allMember = null;
    target.allFeed = null;
    target.newUser = null;
    target.newVisit = null;
    target.newFeed = null;
    target.newComment = null;
    target.newPost = null;
    target.stayTime = null;
    target.lineChart = null;

    // Uses the binding's own view references, because the activity's matching fields were nulled
    // just above; removing the listener stops clicks reaching an activity that has been unbound.
    newUserView.setOnClickListener(null);
    newUserView = null;
    newVisitView.setOnClickListener(null);
    newVisitView = null;
    newFeedView.setOnClickListener(null);
    newFeedView = null;
    newCommentView.setOnClickListener(null);
    newCommentView = null;
    newPostView.setOnClickListener(null);
    newPostView = null;
    stayTimeView.setOnClickListener(null);
    stayTimeView = null;
  }
}
