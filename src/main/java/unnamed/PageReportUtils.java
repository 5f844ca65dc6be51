/*
 * Coordinates page-view reporting between a BaseActivity and its visible fragments.
 * onActivityResumed turns reporting back on for the activity and its visible reportable fragments.
 * It then reports the first visible fragment that agrees to report, or else the activity itself,
 * and posts a SizedBuffer on LiveDataBus built from that reporter's hashCode. onPageResumed works
 * the other way: it reports through the given reporter and then turns reporting off for the
 * visible fragments and the activity.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.content.Context;

import androidx.fragment.app.Fragment;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.util.StaticMemory;

import java.util.Iterator;
import java.util.List;

public abstract class PageReportUtils {

  /**
   * 页面计数上报
   */
  public static final boolean reportVisiblePage(BaseActivity $this$reportVisiblePage) {
    List fragments = $this$reportVisiblePage.getSupportFragmentManager().getFragments();
    Iterator iterator = fragments.iterator();
    while (iterator.hasNext()) {
      Object next = iterator.next();
      // A fragment counts only if it is a BaseFragment2, marked visible, and has a positive page
      // enum id.
      if (((Fragment) next) instanceof BaseFragment2 &&
              ((BaseFragment2) next).isVisible &&
              ((BaseFragment2) next).getReportPageEnumId() > 0) {
        boolean isReported =
                ((BaseFragment2) next)
                        .reportPageViewLog();
        // Stops at the first fragment whose report returns true, so later fragments are not tried.
        if (isReported) {
          LiveDataBus.post(new SizedBuffer(((BaseFragment2) next).hashCode()));
          return true;
        }
      }
    }
    return false;
  }

  public static final void onPageResumed(Context $this$onPageResumed, PageViewReporter reporter) {
    if ($this$onPageResumed instanceof BaseActivity) {
      // The report is made whatever the activity's page id is; only clearing the activity's own
      // flag depends on that id.
      reporter.reportPageViewLog();
      setFragmentsReportEnabled((BaseActivity) $this$onPageResumed, false);
      if (((BaseActivity) $this$onPageResumed).getReportPageEnumId() > 0) {
        ((BaseActivity) $this$onPageResumed).reportEnable = false;
      }
    }
  }

  public static final void onActivityResumed(Context $this$onActivityResumed) {
    if ($this$onActivityResumed instanceof BaseActivity) {
      setFragmentsReportEnabled((BaseActivity) $this$onActivityResumed, true);
      if (((BaseActivity) $this$onActivityResumed).getReportPageEnumId() > 0) {
        ((BaseActivity) $this$onActivityResumed).reportEnable = true;
      }
      // The activity reports for itself only when no fragment reported and its own page id is
      // positive.
      if (!reportVisiblePage((BaseActivity) $this$onActivityResumed) &&
              ((BaseActivity) $this$onActivityResumed).getReportPageEnumId() > 0) {
        ((BaseActivity) $this$onActivityResumed).reportPageViewLog();
        LiveDataBus.post(new SizedBuffer($this$onActivityResumed.hashCode()));
      }
    }
  }

  public static final void reportIfTracking(PageViewReporter $this$reportIfTracking) {
    // When StaticMemory.reportPageId is -1, nothing is reported.
    if (StaticMemory.reportPageId != -1) {
      $this$reportIfTracking.reportPageViewLog();
    }
  }

  public static final void setFragmentsReportEnabled(BaseActivity $this$setFragmentsReportEnabled,
                                                     boolean enabled) {
    List fragments = $this$setFragmentsReportEnabled.getSupportFragmentManager().getFragments();
    Iterator iterator = fragments.iterator();
    while (iterator.hasNext()) {
      Object next = iterator.next();
      // Uses the same filter as reportVisiblePage, so the same fragments are switched on and off.
      if (((Fragment) next) instanceof BaseFragment2 &&
              ((BaseFragment2) next).isVisible &&
              ((BaseFragment2) next).getReportPageEnumId() > 0) {
        ((BaseFragment2) next).reportEnable = enabled;
      }
    }
  }
}
