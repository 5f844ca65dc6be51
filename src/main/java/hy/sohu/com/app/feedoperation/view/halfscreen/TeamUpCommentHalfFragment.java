/*
 * Provides comment input for team-up feeds on top of FeedCommentHalfScreenFragment. initView sets
 * a 140-char limit before base setup, hides the header, option, toolbar, action and extra layouts,
 * and sets the title. onViewReady removes the @ listener once the base has set up the input field.
 * reportComment sends a type-331 event with the feed id and circle info.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.StringUtil2;
import unnamed.Logger2;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;

/**
 * Description: 组队评论输入法
 **/
public final class TeamUpCommentHalfFragment extends FeedCommentHalfScreenFragment {
    @NotNull
    public final String logTag = "CommentHalfCommFragment";

    @Override
    public void onViewReady() {
        super.onViewReady();
        //禁用@人功能
        inputEditText.setOnAtInputListener(null);
    }

    @NotNull
    @Override
    public LifecycleOwner getLifecycleOwner() {
        // The fragment itself, not its view lifecycle, serves as the owner.
        return this;
    }

    @Override
    public void reportComment(@Nullable String content) {
        StatEvent statEvent = new StatEvent();
        statEvent.setType(331);

        statEvent.setContent(content);
        statEvent.setFeedId(this.feed.feedId);
        // Circle info is name and id joined by "_".
        statEvent.setCircleInfo(this.feed.getCircleName() + "_" + this.feed.getCircleId());
        Logger2.e(this.logTag, "reportComment: " + statEvent.getDescription());

        ReportManager instance = ReportManager.getInstance();
        if (instance != null) {
            instance.reportEvent(statEvent);
        }

    }

    @Override
    public void initData() {
        super.initData();
        Logger2.e(this.logTag, "initData: ");
    }

    @Override
    public void initView() {
        // Set before super.initView so the base setup uses the 140-char limit.
        this.maxInputCount = 140;
        super.initView();
        Logger2.e(this.logTag, "initView: ");
        this.hideUnusedViews();
        this.titleView.setText(StringUtil2.getString(R.string.teamup_comment_half_title));
    }

    /**
     * Each layout is hidden only when it is non-null.
     */
    public final void hideUnusedViews() {
        View view = headerLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = this.optionLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = toolbarLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = actionLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = extraLayout;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

}
