/*
 * Handles taps on a mixed list of user and circle search results. onItemClicked drops rapid repeat
 * taps, reads the current keyword from the data getter and, for action type 1, posts a SearchEvent
 * carrying the item's name. It then reports a stat event of type 75 and opens either the circle
 * page or the user profile. The stat extra records the 1-based position, the keyword, and the
 * item's name and id.
 */
package hy.sohu.com.app.search.user_circle.view;

import android.view.View;

import hy.sohu.com.app.search.common.view.ActionTypeSearchAdapter;
import hy.sohu.com.app.search.common.view.CommonSearchFragment;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ClickGuard;
import unnamed.EventDispatcher;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.SearchBinder;
import unnamed.SearchEvent;
import unnamed.SearchItem;
import unnamed.SearchResponse;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

/**
 * 用户与圈子搜索结果展示Fragment
 */
public final class UserOrCircleFragment extends CommonSearchFragment<BaseResponse<SearchResponse>, SearchItem> {

    @Override
    public void onDelayedVisible() {
    }

    @Override
    public void onItemClicked(@NotNull View view, int position, @NotNull SearchItem item) {
        // A repeat tap caught by ClickGuard under the key "user_or_circle_search" returns before
        // any event, report or navigation.
        if (ClickGuard.isFastClick("user_or_circle_search")) return;

        // Stays empty when the data getter is not a SearchBinder, leaving the keyword part of the
        // stat extra blank.
        String keyword = "";
        if (getDataGetter() instanceof SearchBinder) {
            keyword = ((SearchBinder) Objects.requireNonNull(getDataGetter())).keyword;
        }

        // requireNonNull and the cast assume the list adapter is set and is an
        // ActionTypeSearchAdapter; otherwise this line throws.
        if (((ActionTypeSearchAdapter) Objects.requireNonNull(getListAdapter())).getActionType() == 1) {
            SearchEvent event = new SearchEvent(item.isCircle() ? item.getCircleName() : item.getUserName());
            EventDispatcher.getInstance().post(event);
        }

        StatEvent statEvent = new StatEvent();
        statEvent.setEventType(75);

        if (item.isCircle()) {
            statEvent.setContent("圈子");
            // Example: a circle named "abc" with id 7 at position 0 under keyword "k" gives
            // "1|||k|||abc_7".
            statEvent.setExtra(String.format("%s|||%s|||%s_%s", position + 1, keyword, item.getCircleName(), item.getId()));
            ReportManager statisticsManager = ReportManager.getInstance();
            // When no ReportManager instance exists, the report is skipped but navigation
            // still happens.
            if (statisticsManager != null) {
                statisticsManager.report(statEvent);
            }
            // Only the circle id and the source 10 carry values here; the other arguments are
            // empty strings or 0.
            ActivityModel.toCircleTogetherActivity(getContext(),
                    item.getId(),
                    "",
                    "",
                    10,
                    0,
                    "",
                    "");
        } else {
            statEvent.setContent("用户");
            statEvent.setExtra(String.format("%s|||%s|||%s_%s", position + 1, keyword, item.getUserName(), item.getId()));
            ReportManager statisticsManager = ReportManager.getInstance();
            if (statisticsManager != null) {
                statisticsManager.report(statEvent);
            }
            // Within this branch isCircle() is false, so title and headImg resolve to the user
            // name and avatar.
            String title = item.isCircle() ? item.getCircleName() : item.getUserName();
            String headImg = item.isCircle() ? item.getCircleLogo() : item.getAvatar();

            ActivityModel.toProfileActivity(getContext(),
                    10,
                    item.getId(),
                    title,
                    headImg);
        }

    }
}
