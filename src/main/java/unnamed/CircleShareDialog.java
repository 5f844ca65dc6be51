/*
 * Share dialog that drives page-view reporting while it is shown. onCreate registers it as the
 * resumed page, and a lifecycle listener on the host activity reports again through
 * reportIfTracking on each RESUME. dismiss hands reporting back to the activity. The reporter
 * reads circleName and reportActivityId through the getters.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import hy.sohu.com.app.common.constant.Constants;

import java.util.List;

public final class CircleShareDialog extends ImageShareDialog implements PageViewReporter {

    public CircleShareDialog(Activity context, String title, List items, String circleName, String reportActivityId) {
        super(context, title, items, null);
        // getClass serves as a null check and throws before any field is assigned.
        circleName.getClass();
        reportActivityId.getClass();
        this.circleName = circleName;
        this.reportActivityId = reportActivityId;
        LifecycleUtils.addListener(mContext, new ActivityEventListener() {
            @Override
            public void onActivityEvent(ActivityEventDispatcher source, Constants.ActivityEvent event) {
                source.getClass();
                event.getClass();
                // Only RESUME does anything; other events fall through the switch.
                switch (event) {
                    case RESUME:
                        CircleShareDialog.this.refreshOnResume();
                }
            }
        });
    }

    public final void refreshOnResume() {
        PageReportUtils.reportIfTracking(this);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // This runs after super.dismiss, so the activity is reported as resumed once the dialog is
        // gone.
        Activity mContext = this.mContext;
        mContext.getClass();
        PageReportUtils.onActivityResumed(mContext);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity mContext = this.mContext;
        mContext.getClass();
        PageReportUtils.onPageResumed(mContext, this);
    }

    public final String circleName;
    public final String reportActivityId;

    @Override
    public int getReportPageEnumId() {
        return 282;
    }

    @Override
    public String getCircleName() {
        return circleName;
    }

    @Override
    public String getReportActivityId() {
        return reportActivityId;
    }
}
