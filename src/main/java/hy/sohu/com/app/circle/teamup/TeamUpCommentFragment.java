/*
 * Shows the comment thread of a single team-up activity by dressing it up as a feed item, so the
 * shared feed comment view can display it. onViewInflated finds the comment view and root layout.
 * loadData then copies the fragment arguments into the fields, builds a NewFeedBean with a
 * NewSourceFeedBean carrying the user, and hands it to the comment view's setData. setupPage tints
 * the list and creates a fragment-scoped TeamUpViewModel, and onDestroyView releases the comment
 * view. loadData, setupPage and onDestroyView all dereference commentView without a check, so
 * onViewInflated must have run before any of them.
 */
package hy.sohu.com.app.circle.teamup;

import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.teamup.view.TeamUpCommentView;
import hy.sohu.com.app.circle.teamup.viewmodel.TeamUpViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews.DetailCommentView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.Logger2;

/**
 * Shows the comment thread of one team-up activity by wrapping it in a synthetic NewFeedBean, so the
 * shared feed comment view can be used for it.
 */
public final class TeamUpCommentFragment extends BaseFragment {
    /**
     * The field starts at 0, but loadData overwrites it with null when the fragment has no
     * arguments; the string fields below are likewise reset to null in that case.
     */
    @Nullable
    public Integer teamUpBilateral = 0;
    @Nullable
    public String activityId = "";
    @Nullable
    public String circleId = "";
    @Nullable
    public String circleName = "";
    @Nullable
    public String userId = "";
    @Nullable
    public String userName = "";

    /**
     * Assigned only in onViewInflated, and used unchecked afterwards.
     */
    public TeamUpCommentView commentView;
    public RelativeLayout rootLayout;
    @Nullable
    public TeamUpViewModel viewModel;

    @Nullable
    public final Integer getTeamUpBilateral() {
        return teamUpBilateral;
    }

    @Nullable
    public final String getActivityId() {
        return activityId;
    }

    @Nullable
    public final String getCircleId() {
        return circleId;
    }

    @Nullable
    public final String getCircleName() {
        return circleName;
    }

    @Nullable
    public final String getUserId() {
        return userId;
    }

    @Nullable
    public final String getUserName() {
        return userName;
    }

    public final void setTeamUpBilateral(@Nullable Integer num) {
        teamUpBilateral = num;
    }

    public final void setActivityId(@Nullable String str) {
        activityId = str;
    }

    public final void setCircleId(@Nullable String str) {
        circleId = str;
    }

    public final void setCircleName(@Nullable String str) {
        circleName = str;
    }

    public final void setUserId(@Nullable String str) {
        userId = str;
    }

    public final void setUserName(@Nullable String str) {
        userName = str;
    }

    @NotNull
    public final String TAG = "TeamUpCommentFragment";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_team_up_comment;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        // Both lookups are cast directly, so the layout must contain a TeamUpCommentView with id
        // comment_view and a RelativeLayout with id rl_root, or a ClassCastException follows.
        View findViewById = this.rootView.findViewById(R.id.comment_view);
        this.commentView = (TeamUpCommentView) findViewById;
        View findViewById2 = this.rootView.findViewById(R.id.rl_root);
        this.rootLayout = (RelativeLayout) findViewById2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TeamUpCommentView commentView = this.commentView;
        commentView.release();
    }

    @Override
    public void loadData() {
        Logger2.e(TAG, "initData: " + getArguments());
        // Bundle.getString with a default returns "" for a missing key, so the first three fields
        // are "" when arguments exist but lack the key; user_id and user_name use the one-argument
        // form and become null instead.
        this.activityId = getArguments() != null ? getArguments().getString("activity_id", "") : null;
        this.circleId = getArguments() != null ? getArguments().getString("circle_id", "") : null;
        this.circleName = getArguments() != null ? getArguments().getString("circle_name", "") : null;
        // getInt yields 0 when the key is absent, so a missing flag reads as 0, not null.
        this.teamUpBilateral = getArguments() != null ? Integer.valueOf(getArguments().getInt("team_up_bilateral")) : null;
        this.userId = getArguments() != null ? getArguments().getString("user_id") : null;
        this.userName = getArguments() != null ? getArguments().getString("user_name") : null;
        // The synthetic feed uses the activity id as its feedId and template 1, and carries the
        // circle and the activity owner, so the comment view can treat the activity like any feed.
        NewFeedBean feedItem = new NewFeedBean();
        NewSourceFeedBean sourceFeed = new NewSourceFeedBean();
        sourceFeed.userId = this.userId;
        sourceFeed.userName = this.userName;
        feedItem.sourceFeed = sourceFeed;
        feedItem.tpl = 1;
        feedItem.feedId = this.activityId;
        feedItem.setCircleId(this.circleId);
        feedItem.setCircleName(this.circleName);
        TeamUpCommentView teamUpCommentView = this.commentView;
        String str = this.activityId;
        // A null activityId is turned into "" before it is passed as the first argument to
        // setData.
        if (str == null) {
            str = "";
        }
        // 128 is the default-argument mask for the omitted trailing parameter
        DetailCommentView.setData$default(teamUpCommentView, str, "", "", feedItem, "", 0.0, false, null, 128, null);
    }

    @Override
    public void setupPage() {
        TeamUpCommentView commentView = this.commentView;
        commentView.getMRv().setBackgroundColor(getResources().getColor(R.color.team_up_boottom_color));
        // This view model is scoped to this fragment alone, unlike TeamUpFragment, which scopes
        // its TeamUpViewModel to the host activity.
        this.viewModel = new ViewModelProvider(this).get(TeamUpViewModel.class);
    }

    @Override
    public void initViews() {
    }
}
