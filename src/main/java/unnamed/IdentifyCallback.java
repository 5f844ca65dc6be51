/*
 * Keeps the arguments of one normal circle join so that the identity screen can repeat that join.
 * joinCircleNormal's success handler creates it when the server asks for identity verification.
 * onSuccess then rejoins through the view model with the same values.
 */
package unnamed;

import android.content.Context;

import com.sohu.generate.IdentifyEntryActivityLauncher;

public final class IdentifyCallback implements IdentifyEntryActivityLauncher.CallBack {
    public final CircleViewModel circleViewModel;
    public final int joinLimitType;
    public final Context context;
    public final String circleName;
    public final String circleId;
    public final int sourcePage;
    public final String reason;

    /**
     * Cancel does nothing, so the pending join is simply dropped.
     */
    @Override
    public void onCancel() {
    }

    public IdentifyCallback(CircleViewModel circleViewModel, int joinLimitType, Context context, String circleName, String circleId, int sourcePage, String reason) {
        this.circleViewModel = circleViewModel;
        this.joinLimitType = joinLimitType;
        this.context = context;
        this.circleName = circleName;
        this.circleId = circleId;
        this.sourcePage = sourcePage;
        this.reason = reason;
    }

    /**
     * The passThrough argument is ignored; the retried join derives its own from the stored
     * context's hash.
     */
    @Override
    public void onSuccess(String passThrough) {
        CircleViewModel.joinCircleNormalInternal(this.circleViewModel, this.joinLimitType, this.context, this.circleName, this.circleId, this.sourcePage, this.reason);
    }
}
