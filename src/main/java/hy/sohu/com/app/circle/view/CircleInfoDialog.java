/*
 * A half-screen pop-up dialog that takes part in page-view reporting through PageViewReporter by
 * exposing its page enum id and circle name. onCreate passes the dialog to
 * PageReportUtils.onPageResumed and registers an activity listener, so each RESUME event calls
 * reportIfTracking for it. dismiss hands reporting back to the activity. The nested builder
 * creates the dialog and fills the report fields, and on build it adds the content layout at full
 * width and wrapped height.
 */
package hy.sohu.com.app.circle.view;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import hy.sohu.com.app.common.constant.Constants;

import java.util.Objects;

import unnamed.ActivityEventDispatcher;
import unnamed.ActivityEventListener;
import unnamed.HalfPopDialogLayout;
import unnamed.LifecycleUtils;
import unnamed.PageReportUtils;
import unnamed.PageViewReporter;

public final class CircleInfoDialog extends HalfPopDialogLayout implements PageViewReporter {

    private ActivityEventListener observer;
    /**
     * -1 and an empty circle name are the values reported when the builder does not set them.
     */
    private int reportPageEnumId = -1;
    private String circleName = "";

    public CircleInfoDialog(Context context) {
        super(context);
    }


    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);

        PageReportUtils.onPageResumed(context, this);
        setObserver(new ActivityEventListener() {
            @Override
            public void onActivityEvent(ActivityEventDispatcher eventDispatcher, Constants.ActivityEvent event) {
                // RESUME is the only event that triggers a report; other events do nothing.
                switch (event) {
                    case RESUME:
                        onResumed();
                    default:
                }
            }
        });
        LifecycleUtils.addListener(context, getObserver());
    }

    public final ActivityEventListener getObserver() {
        return observer;
    }

    public final void setObserver(ActivityEventListener observer) {
        this.observer = observer;
    }

    public final void onResumed() {
        PageReportUtils.reportIfTracking(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the superclass dismissal, handing reporting back to the activity through
        // onActivityResumed.
        PageReportUtils.onActivityResumed(context);
    }


    @Override
    public int getReportPageEnumId() {
        return reportPageEnumId;
    }

    @Override
    public String getCircleName() {
        return circleName;
    }

    public final void setReportPageEnumId(int reportPageEnumId) {
        this.reportPageEnumId = reportPageEnumId;
    }

    public final void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    /**
     * 通过该类创建CircleInfoDialog
     * {@link CircleInfoDialogBuilder#build}
     */
    public final static class CircleInfoDialogBuilder extends HalfPopDialogLayout.Builder {

        public CircleInfoDialogBuilder(Context context) {
            super(context);
            // Objects.requireNonNull makes a null context fail here with NullPointerException,
            // after super(context) has already run.
            setHyHalfPopDialog(new CircleInfoDialog(Objects.requireNonNull(context)));
        }

        public final CircleInfoDialogBuilder withReportPageEnumId(int reportPageEnumId) {
            ((CircleInfoDialog) getHyHalfPopDialog()).setReportPageEnumId(reportPageEnumId);
            return this;
        }

        public final CircleInfoDialogBuilder withCircleName(String circleName) {
            ((CircleInfoDialog) getHyHalfPopDialog()).setCircleName(circleName);
            return this;
        }

        @Override
        public HalfPopDialogLayout build() {
            final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Content is added with MATCH_PARENT width and WRAP_CONTENT height each time build
            // runs.
            getHyHalfPopDialog().addContentLayout(getHyHalfPopDialog().contentLayout, params);
            return getHyHalfPopDialog();
        }
    }
}
