/*
 * Reacts to the team-up dialog by reporting stat event 392 with the fragment's join-team id and
 * circle name. The event's extra info is "YES" in onCreated and "NO" in onDestroyed. onCreated
 * also logs the team-up token and, after reporting, asks the fragment to refresh the team position
 * only when the fragment says the join should be confirmed.
 */
package hy.sohu.com.app.circle.map.view;

import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import org.jetbrains.annotations.NotNull;

import unnamed.Logger2;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

public final class TeamUpDialogListener implements BaseDialog.DialogCallback {

    /**
     * Source of the token, team id and circle name, and the target of the position refresh.
     */
    public final CircleMapFragment fragment;

    public TeamUpDialogListener(CircleMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCreated(@NotNull BaseDialog dialog) {
        Logger2.e("chao", "onRightClicked");
        Logger2.e("chao", "MapTeamUp:有加入组队的token:" + fragment.getTeamUpToken());
        StatEvent statEvent = new StatEvent();
        statEvent.setEventId(392);
        statEvent.setContent(CircleMapFragment.getJoinTeamId(fragment));
        statEvent.setCircleName(fragment.getCircleName());
        statEvent.setExtraInfo("YES");
        ReportManager statisticsManager = ReportManager.getInstance();
        // The event is dropped silently when no ReportManager instance is available.
        if(statisticsManager != null) {
            statisticsManager.report(statEvent);
        }

        // The "YES" report above is sent whether or not this check passes; only the position
        // refresh depends on it.
        if (!CircleMapFragment.shouldConfirmJoin(fragment)) {
            return;
        }

        CircleMapFragment.refreshTeamPosition(fragment);
    }

    @Override
    public void onDestroyed(@NotNull BaseDialog dialog) {
        StatEvent statEvent = new StatEvent();
        statEvent.setEventId(392);
        statEvent.setContent(CircleMapFragment.getJoinTeamId(fragment));
        statEvent.setCircleName(fragment.getCircleName());
        statEvent.setExtraInfo("NO");
        ReportManager statisticsManager = ReportManager.getInstance();
        if(statisticsManager != null) {
            statisticsManager.report(statEvent);
        }
    }
}
