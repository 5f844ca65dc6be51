/*
 * Half-screen pop dialog that takes part in page-view reporting while it is open. onCreate reports
 * the dialog itself as the resumed page and registers a listener on the host context, so each
 * later RESUME event reports it again through PageReportUtils.reportIfTracking. dismiss then tells
 * PageReportUtils that the host context is resumed. The Builder creates the dialog at once, its
 * setters write the page id and text into it, and build places the title view as the content.
 */
package hy.sohu.com.app.circle.view;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import hy.sohu.com.app.common.constant.Constants;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ActivityEventDispatcher;
import unnamed.ActivityEventListener;
import unnamed.LifecycleUtils;
import unnamed.PageReportUtils;
import unnamed.PageViewReporter;

/**
 * Half-screen report dialog that exposes its page id and text through PageViewReporter. getCircleName
 * returns the report text.
 */
public final class HalfReportDialog extends HyHalfPopDialog implements PageViewReporter {
   /**
    * Assigned only in onCreate, where it is also registered with LifecycleUtils.
    */
   public ActivityEventListener observer;
   /**
    * Stays -1 until the builder or setter supplies a page id.
    */
   public int reportPageEnumId = -1;
   @NotNull
   public String reportInfo = "";

   public HalfReportDialog(@NotNull Context context) {
      super(context);
   }

   @NotNull
   public final ActivityEventListener getObserver() {
      return this.observer;
   }

   @NotNull
   public final String getReportInfo() {
      return this.reportInfo;
   }

   public final int getReportPageId() {
      return this.reportPageEnumId;
   }

   public final void reset() {
   }

   /**
    * Called by the listener registered in onCreate each time the host reports RESUME.
    */
   public final void onResumeEvent() {
      PageReportUtils.reportIfTracking(this);
   }

   public final void setObserver(@NotNull ActivityEventListener observer) {
      this.observer = observer;
   }

   public final void setReportInfo(@NotNull String reportInfo) {
      this.reportInfo = reportInfo;
   }

   public final void setReportPageEnumId(int reportPageEnumId) {
      this.reportPageEnumId = reportPageEnumId;
   }

   @Override
   public void dismiss() {
      // Runs after super.dismiss, so the host is reported as resumed once the dialog is gone.
      super.dismiss();
      PageReportUtils.onActivityResumed(this.context);
   }

   @Override
   @NotNull
   public String getCircleName() {
      return this.reportInfo;
   }

   @Override
   public int getReportPageEnumId() {
      return this.reportPageEnumId;
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The dialog passes itself as the PageViewReporter, so the page id and text must be set
      // through the builder before onCreate runs.
      PageReportUtils.onPageResumed(this.context, this);
      this.setObserver(new ActivityEventListener() {
         @Override
         public void onActivityEvent(ActivityEventDispatcher lifecycleOwner, Constants.ActivityEvent event) {
            // Only RESUME triggers a report; every other event is ignored.
            switch(event) {
            case RESUME:
               HalfReportDialog.this.onResumeEvent();
               return;
            default:
               return;
            }
         }
      });
      LifecycleUtils.addListener(this.context, this.getObserver());
   }

   public static final class Builder extends HyHalfPopDialog.Builder {
      public Builder(@Nullable Context context) {
         super(context);
         // A null context makes requireNonNull throw here. The casts in setFillInfo and
         // setReportPageEnumId depend on this dialog being a HalfReportDialog.
         this.setDialog(new HalfReportDialog(Objects.requireNonNull(context)));
      }

      @Override
      @NotNull
      public HyHalfPopDialog build() {
         // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the title view spans the full width and
         // is only as tall as its content.
         RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
         this.getDialog().setDialogViewWithParams(this.getDialog().titleView, layoutParams);
         return this.getDialog();
      }

      @NotNull
      public final HalfReportDialog.Builder setFillInfo(@NotNull String fillInfo) {
         HyHalfPopDialog dialog = this.getDialog();
         ((HalfReportDialog)dialog).setReportInfo(fillInfo);
         return this;
      }

      @NotNull
      public final HalfReportDialog.Builder setReportPageEnumId(int pageEnumId) {
         HyHalfPopDialog dialog = this.getDialog();
         ((HalfReportDialog)dialog).setReportPageEnumId(pageEnumId);
         return this;
      }
   }
}
