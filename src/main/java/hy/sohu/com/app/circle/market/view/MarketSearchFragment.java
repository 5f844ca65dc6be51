/*
 * Lists search results inside one circle, on top of BaseListFragment with CircleContentSearchItem
 * rows. setupPage stores the CircleBean passed as the "circleBean" argument before the base setup
 * runs. Each item click first sends a search-click report and then opens the feed detail. Type-3
 * items pass 2 and page "COMMENT"; all others pass -1 and page "FEED". Error code -10 is shown as
 * an empty search page instead of a generic error.
 */
package hy.sohu.com.app.circle.market.view;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.os.BaseBundle;
import android.view.View;

import hy.sohu.com.app.R;
import hy.sohu.com.app.search.circle_content.CircleContentSearchItem;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.SearchFeedResult;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

public final class MarketSearchFragment extends BaseListFragment<BaseResponse<SearchFeedResult>, CircleContentSearchItem> {
    public @Nullable CircleBean circleInfo;

    /**
     * Sends action 316 with source type 83. The tag is circle name and id joined by "_", and
     * string concatenation turns a missing circleInfo into "null_null".
     */
    public final void reportSearchClick(final CircleContentSearchItem circleContentSearchItem, final int n) {
        final StatEvent statEvent = new StatEvent();
        statEvent.setAction(316);
        statEvent.setPage((n == 2) ? "COMMENT" : "FEED");
        final CircleBean nameInfo = this.circleInfo;
        String circleName = null;
        if (nameInfo != null) {
            circleName = nameInfo.getCircleName();
        }
        final CircleBean idInfo = this.circleInfo;
        String circleId = null;
        if (idInfo != null) {
            circleId = idInfo.getCircleId();
        }
        statEvent.setTag(circleName + "_" + circleId);
        statEvent.setSourceType(83);
        final ReportManager instance = ReportManager.getInstance();
        if (instance != null) {
            instance.report(statEvent);
        }
    }

    @Nullable
    public final CircleBean getCircleInfo() {
        return this.circleInfo;
    }

    @Override
    public void onDelayedVisible() {
    }

    public final void setCircleInfo(@Nullable final CircleBean circleInfo) {
        this.circleInfo = circleInfo;
    }

    @Override
    public void setupPage() {
        final BaseBundle arguments = this.getArguments();
        if (arguments != null) {
            final Object value = arguments.get("circleBean");
            if (value != null) {
                this.circleInfo = (CircleBean)value;
            }
        }
        super.setupPage();
    }

    @Override
    public boolean shouldInterceptError(@NotNull final ResponseThrowable responseThrowable, @NotNull final HyBlankPage hyBlankPage) {
        responseThrowable.getClass();
        hyBlankPage.getClass();
        if (responseThrowable.getErrorCode() == -10) {
            hyBlankPage.setEmptyImage(R.drawable.img_wuren);
            hyBlankPage.setEmptyTitleText(this.getString(R.string.search_empty));
            hyBlankPage.setStatus(-2);
            return true;
        }
        return false;
    }

    @Override
    public void onItemClicked(@NotNull final View view, final int n, @NotNull final CircleContentSearchItem circleContentSearchItem) {
        view.getClass();
        circleContentSearchItem.getClass();
        // Both branches pass the same feed id, comment id, user id and circle. They differ only in
        // the 2 or -1 value, which also selects the report's page.
        if (circleContentSearchItem.getType() == 3) {
            this.reportSearchClick(circleContentSearchItem, 2);
            ActivityModel.toFeedDetailActivity(this.getContext(), circleContentSearchItem.getFeedId(), circleContentSearchItem.getFeedId(), 0, 2, circleContentSearchItem.getCommentId(), true, circleContentSearchItem.getUserId(), this.circleInfo);
            return;
        }
        this.reportSearchClick(circleContentSearchItem, -1);
        ActivityModel.toFeedDetailActivity(this.getContext(), circleContentSearchItem.getFeedId(), circleContentSearchItem.getFeedId(), 0, -1, circleContentSearchItem.getCommentId(), true, circleContentSearchItem.getUserId(), this.circleInfo);
    }
}
