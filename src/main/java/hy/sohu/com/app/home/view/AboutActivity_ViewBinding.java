/*
 * Looks up the about screen's views in a source view and stores them into fields of an
 * AboutActivity. It also wires four of them (logo, upgrade button, debug entry and complaint mail
 * text) to click handlers on that activity. The constructor must run after the layout is set,
 * since every lookup is required and throws if an id is missing or has the wrong view type.
 * unbind() reverses this once: it nulls the activity fields, detaches the four listeners and drops
 * the held views, and a second call throws.
 */
package hy.sohu.com.app.home.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sohu.sohuhy.R;

import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

public class AboutActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); null here means the bindings are already cleared.
   */
  private AboutActivity target;

  /**
   * Each clicked view is kept here so unbind() can still remove its listener after the target's
   * own fields are nulled.
   */
  private View ivAboutLogoView;

  private View mTvUpgradeView;

  private View mDebugEntryView;

  private View tvComplainMailView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    target.hyNavigation = Utils.findRequiredViewAsType(source, R.id.hy_navigation, "field 'hyNavigation'", HyNavigation.class);
    // The view is fetched once as a plain View and then cast, because the same instance serves
    // both as the typed field and as the listener host.
    view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.iv_about_logo, "field 'ivAboutLogo' and method 'onLogoClicked'");
    target.ivAboutLogo = Utils.castView(view, hy.sohu.com.app.R.id.iv_about_logo, "field 'ivAboutLogo'", ImageView.class);
    ivAboutLogoView = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous one has been
    // handled and reset, so rapid taps reach onLogoClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogoClicked();
      }
    });
    target.tvAboutVersion = Utils.findRequiredViewAsType(source, hy.sohu.com.app.R.id.tv_about_version, "field 'tvAboutVersion'", TextView.class);
    view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.tv_upgrade, "field 'mTvUpgrade' and method 'onViewClicked'");
    target.mTvUpgrade = Utils.castView(view, hy.sohu.com.app.R.id.tv_upgrade, "field 'mTvUpgrade'", HyNormalButton.class);
    mTvUpgradeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.debug_entry, "field 'mDebugEntry' and method 'onDebugClicked'");
    target.mDebugEntry = Utils.castView(view, hy.sohu.com.app.R.id.debug_entry, "field 'mDebugEntry'", HyNormalButton.class);
    mDebugEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebugClicked();
      }
    });
    view = Utils.findRequiredView(source, hy.sohu.com.app.R.id.complain_mail, "field 'tvComplainMail' and method 'onMailClicked'");
    target.tvComplainMail = Utils.castView(view, hy.sohu.com.app.R.id.complain_mail, "field 'tvComplainMail'", TextView.class);
    tvComplainMailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMailClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so a repeated call hits the check above and throws instead of
    // running twice.
    this.target = null;

    target.hyNavigation = null;
    target.ivAboutLogo = null;
    target.tvAboutVersion = null;
    target.mTvUpgrade = null;
    target.mDebugEntry = null;
    target.tvComplainMail = null;

    // Removing the listeners releases the anonymous classes, which keep the activity reachable
    // through the captured target.
    ivAboutLogoView.setOnClickListener(null);
    ivAboutLogoView = null;
    mTvUpgradeView.setOnClickListener(null);
    mTvUpgradeView = null;
    mDebugEntryView.setOnClickListener(null);
    mDebugEntryView = null;
    tvComplainMailView.setOnClickListener(null);
    tvComplainMailView = null;
  }
}
