/*
 * Half-screen editor for posting a team-up discussion. It reuses the feed comment sheet, caps
 * input at 140 characters, and hides the image, at, emoji, repost and preview entries. Its own
 * send handler posts the text through TeamUpViewModel. observeViewModels must run before a send,
 * because it creates the view model that the click handler later reads from the field. A
 * successful publish reports a statistic, marks the draft committed, broadcasts the new discussion
 * on LiveDataBus and closes the sheet; a failed one only reports, with an empty id.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.teamup.viewmodel.TeamUpViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ClickGuard;
import unnamed.Logger2;
import unnamed.StringUtil2;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.TeamUpDiscussData;
import unnamed.TeamUpDiscussPublishedEvent;
import unnamed.TimeUtils2;
import unnamed.ToastUtil;

public final class TeamUpDiscussHalfFragment extends FeedCommentHalfScreenFragment {
    @NotNull
    public final String tag = "CommentHalfCommFragment";

    /**
     * Set in observeViewModels; while it is null, the send handler skips posting.
     */
    @Nullable
    public TeamUpViewModel viewModel;

    @Override
    public void initViewModels() {
        // Assigned before super, so the limit is already 140 while the base setup runs; the
        // over-limit toast later reads the limit back from the edit text.
        maxTextLength = 140;
        super.initViewModels();
        Logger2.e(tag, "initView: ");
        titleView.setText(StringUtil2.getString(R.string.teamup_discuss_half_title));
        hideViews();
    }

    @Override
    public void observeViewModels() {
        super.observeViewModels();
        Logger2.e(tag, "initData: ");
        // Scoped to this fragment; the click handler reaches the same instance through the field.
        TeamUpViewModel teamUpViewModel = new ViewModelProvider(this).get(TeamUpViewModel.class);
        viewModel = teamUpViewModel;
        if (teamUpViewModel == null) return;
        LiveData<BaseResponse<TeamUpDiscussData>> publishResult = teamUpViewModel.getPublishResult();
        if (publishResult == null) return;
        publishResult.observe(this,response ->{
            loadingView.setStatus(-3);
            if (response.isStatusOk()) {
                TeamUpDiscussData discussData = response.data;
                // Reports the returned discussion id, or null when the response has no data.
                reportDiscuss(discussData == null ? null : discussData.getDiscussId());
                onDraftCommitted();
                isCommitted = true;
                // The published event is posted only when the response carries data.
                if (discussData != null) {
                    TeamUpDiscussPublishedEvent completeEvent = new TeamUpDiscussPublishedEvent(discussData);
                    LiveDataBus.INSTANCE.post(completeEvent);
                }
                dismiss();
            } else {
                // On failure the sheet stays open and the statistic is sent with an empty id.
                reportDiscuss("");
            }
        });
    }

    public final void reportDiscuss(String id) {
        StatEvent statEvent = new StatEvent();
        statEvent.setContent(id);
        statEvent.setEventId(334);
        statEvent.setFeedId(feed.feedId);
        // Joins circle name and id with an underscore, e.g. name Run and id 12 give Run_12.
        statEvent.setCircleInfo(feed.getCircleName() + "_" + feed.getCircleId());
        Logger2.e(tag,"reportdiscuss: " + statEvent.getReportInfo());
        ReportManager statisticsManager = ReportManager.getInstance();
        // Reporting is skipped when no ReportManager instance is available.
        if (null != statisticsManager) {
            statisticsManager.report(statEvent);
        }
    }


    /**
     * Each entry view is hidden only if it exists, so a layout missing one of them does not fail
     * here.
     */
    public final void hideViews() {
        if (imageEntryView != null) {
            imageEntryView.setVisibility(View.GONE);
        }

        if (atEntryView != null) {
            atEntryView.setVisibility(View.GONE);
        }

        if (emojiEntryView != null) {
            emojiEntryView.setVisibility(View.GONE);
        }

        if (repostEntryView != null) {
            repostEntryView.setVisibility(View.GONE);
        }

        if (imagePreviewView != null) {
            imagePreviewView.setVisibility(View.GONE);
        }

    }

    @Override
    public void bindListeners() {
        sendButton.setOnClickListener(view -> {
            // Repeated taps inside ClickGuard's window are dropped, so one tap sends one request.
            if (ClickGuard.isFastClick()) return;
            int mCurrentCount = editText.getSurplusInputCount();
            // A negative surplus means the text is over the limit, e.g. 145 characters against 140
            // gives -5; then only a toast is shown and nothing is sent.
            if (mCurrentCount < 0) {
                String text = "最多输入" + editText.getMaxTextLength() + "个字符";
                ToastUtil.show(HyApp.getContext(), text);
                return;
            }

            loadingView.setStatus(-9);
            loadingView.setClickable(true);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setStatus(12);

            String cmmt = String.valueOf(editText.getText());
            if (viewModel != null) {
                // A null feed id is sent as an empty string, and the client time goes as a string;
                // the outcome arrives through the publishResult observer.
                viewModel.postComment(feed.feedId == null ? "" : feed.feedId, cmmt,String.valueOf(TimeUtils2.now()));
            }
        });
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
        if (editText != null) {
            // Clears the at-input listener after the base setup, in line with the hidden at entry
            // view.
            editText.setOnAtInputListener(null);
        }
    }

    @Override
    public @NotNull LifecycleOwner getLifecycleOwner() {
        return this;
    }

    @Nullable
    public final TeamUpViewModel getViewModel() {
        return viewModel;
    }

    public final void setViewModel(@Nullable TeamUpViewModel teamUpViewModel) {
        viewModel = teamUpViewModel;
    }
}
