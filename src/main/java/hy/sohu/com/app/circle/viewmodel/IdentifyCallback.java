/*
 * Carries one join's arguments to the identity entry screen. When verification succeeds, it sends
 * the same join again through CircleViewModel.onIdentifySuccess; cancelling does nothing.
 */
package hy.sohu.com.app.circle.viewmodel;

import android.content.Context;

import com.sohu.generate.IdentifyEntryActivityLauncher;

public final class IdentifyCallback implements IdentifyEntryActivityLauncher.CallBack {
    private final CircleViewModel model;
    private final int joinType;
    private final Context context;
    /**
     * Holds the circle name that onJoinResult passes in.
     */
    private final String prefix;
    private final String circleId;
    private final int sourcePage;
    private final String reason;

    public IdentifyCallback(CircleViewModel model, int joinType, Context context,
                            String prefix, String circleId, int sourcePage, String reason) {
        this.model = model;
        this.joinType = joinType;
        this.context = context;
        this.prefix = prefix;
        this.circleId = circleId;
        this.sourcePage = sourcePage;
        this.reason = reason;
    }

    @Override
    public void onSuccess(String reason) {
        CircleViewModel.onIdentifySuccess(model, joinType, context, prefix, circleId,
                sourcePage, this.reason);
    }

    @Override
    public void onCancel() {
    }
}
