/*
 * Hosts a comment or repost half-screen panel in its own page and relays what the panel does back
 * to the page that opened it over RxBus. A caller fills an Intent through Builder, and initData
 * reads the extras back and posts a task that builds one of the two fragments and wires its
 * callbacks. Each callback becomes a bus event stamped with mActivityId, so receivers in other
 * pages can ignore events that are not theirs. The page registers on the bus in setListener,
 * finishes when a matching SourceActivityDestroyEvent arrives or the panel reports closing, and on
 * destroy posts a CloseEvent before unregistering.
 */
package hy.sohu.com.app.feedoperation.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean;
import hy.sohu.com.app.timeline.bean.FeedCommentBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.util.h;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

/**
 * Description: 评论面板与转发面板的承载页
 */
public class FeedOperateActivity extends BaseActivity {
    /**
     * Selects which panel initData builds; it travels as a Serializable extra, and any value other
     * than COMMENT, including a missing one, leads to the repost panel.
     */
    enum Type {
        COMMENT, REPOST
    }

    /**
     * Id shared with the source page: every outgoing event carries it, and incoming destroy events
     * are matched against it.
     */
    String mActivityId;
    private Type mType;
    NewFeedBean mFeed;
    private FeedCommentBean mFeedComment;
    private boolean mIsShowCommentList;
    private boolean mIsShowNetRequestToast;
    private int mSourcePage;

    /**
     * Intent extra keys that Builder writes and initData reads back, each with its own default.
     */
    interface EXTRA {
        String ACTIVITY_ID = "extra_activity_id";
        String TYPE = "extra_type";
        String FEED = "extra_feed";
        String FEED_COMMENT = "extra_feed_comment";
        String SHOW_COMMENT_LIST = "extra_show_comment_list";
        String SHOW_NET_REQUEST_TOAST = "show_net_request_toast";
        String SOURCE_PAGE = "source_page";
        String REPORT_CLICK_POSITION = "report_click_position";
    }

    /**
     * Collects launch extras in one Intent; type and feed are required by the constructor, while
     * any setter left uncalled falls back to initData's default.
     */
    static class Builder {
        private final Activity mActivity;
        private final Intent mIntent;

        Builder(Activity activity, Type type, NewFeedBean feed) {
            this.mActivity = activity;
            this.mIntent = new Intent(activity, FeedOperateActivity.class);
            this.mIntent.putExtra(EXTRA.TYPE, type);
            this.mIntent.putExtra(EXTRA.FEED, feed);
        }

        Builder setActivityId(String activityId) {
            this.mIntent.putExtra(EXTRA.ACTIVITY_ID, activityId);
            return this;
        }

        Builder setFeedComment(FeedCommentBean feedComment) {
            this.mIntent.putExtra(EXTRA.FEED_COMMENT, feedComment);
            return this;
        }

        Builder setShowCommentList(boolean isShowCommentList) {
            this.mIntent.putExtra(EXTRA.SHOW_COMMENT_LIST, isShowCommentList);
            return this;
        }

        Builder setShowNetRequestToast(boolean isShowNetRequestToast) {
            this.mIntent.putExtra(EXTRA.SHOW_NET_REQUEST_TOAST, isShowNetRequestToast);
            return this;
        }

        Builder setReportClickPosition(int position) {
            this.mIntent.putExtra(EXTRA.REPORT_CLICK_POSITION, position);
            return this;
        }

        Builder setSourcePage(int sourcePage) {
            this.mIntent.putExtra(EXTRA.SOURCE_PAGE, sourcePage);
            return this;
        }

        void launch() {
            this.mActivity.overridePendingTransition(R.anim.anim_activity_alpha_in, 0);
            this.mActivity.startActivity(this.mIntent);
        }
    }

    static Builder getBuilder(Activity activity, Type type, NewFeedBean feed) {
        return new Builder(activity, type, feed);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_feed_operate;
    }

    /**
     * A restored instance (non-null saved state) is marked finishing at once, but super.onCreate
     * must still run afterwards because Android requires it on every path.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            finish();
        }
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.anim_activity_alpha_in, 0);
    }

    @Override
    protected void initView() {
        setSwipeBackEnable(false);
    }

    @Override
    protected void initData() {
        // Defaults when an extra is absent: show-comment-list false, show-toast true, source page
        // 1, report click position 38; RepostHalfScreen starts its own fields from the same last
        // three values.
        Intent intent = getIntent();
        this.mActivityId = intent.getStringExtra(EXTRA.ACTIVITY_ID);
        // A missing id becomes the empty string, which matches destroy events whose id getter also
        // maps null to empty.
        if (this.mActivityId == null) {
            this.mActivityId = "";
        }
        // A missing type yields null, which the branch below treats as repost; a missing comment
        // extra leaves mFeedComment null.
        this.mType = (Type) intent.getSerializableExtra(EXTRA.TYPE);
        this.mFeed = (NewFeedBean) intent.getSerializableExtra(EXTRA.FEED);
        this.mFeedComment = (FeedCommentBean) intent.getSerializableExtra(EXTRA.FEED_COMMENT);
        this.mIsShowCommentList = intent.getBooleanExtra(EXTRA.SHOW_COMMENT_LIST, false);
        this.mIsShowNetRequestToast = intent.getBooleanExtra(EXTRA.SHOW_NET_REQUEST_TOAST, true);
        this.mSourcePage = intent.getIntExtra(EXTRA.SOURCE_PAGE, 1);
        int reportClickPosition = intent.getIntExtra(EXTRA.REPORT_CLICK_POSITION, 38);

        // The panel is built in a task queued on the current thread's looper, so it runs after
        // this initialization returns rather than inside it.
        new Handler().post(() -> {
            if (mType == Type.COMMENT) {
                CommentHalfScreenFragment.get(this, mFeed)
                        .setFeedComment(mFeedComment)
                        .setShowCommentList(mIsShowCommentList)
                        .setSourcePage(mSourcePage)
                        .setShowNetRequestToast(mIsShowNetRequestToast)
                        .setOnPostListener(new CommentHalfScreenFragment.OnCommentPostListener() {
                            @Override
                            public void onCommentPostSuccess(FeedCommentBean feedCommentBean) {
                                // Success always carries status code 100000 and the new comment,
                                // while failure passes the fragment's code and a null comment, so
                                // receivers must check isSuccess before reading the comment.
                                RxBus.getDefault().post(new CommentPostEvent(mActivityId, feedCommentBean, h.z(mFeed), 100000, true));
                            }

                            @Override
                            public void onCommentPostFailure(String feedId, int statusCode) {
                                RxBus.getDefault().post(new CommentPostEvent(mActivityId, null, feedId, statusCode, false));
                            }
                        })
                        .setOnCommentDeleteListener(commentId -> RxBus.getDefault().post(new CommentDeleteEvent(mActivityId, commentId)))
                        .setOnUIChangedListener(new CommentHalfScreenFragment.OnCommentUIChangedListener() {
                            @Override
                            public void onCommentUILocationChanged(int panelTop, View v, boolean hasComment) {
                                // Only the panel top and the has-comment flag go onto the bus; the
                                // view argument is not forwarded.
                                RxBus.getDefault().post(new CommentUIChangeEvent(mActivityId, panelTop, hasComment));
                            }

                            @Override
                            public void onCommentHalfScreenClose() {
                                // Closing the panel finishes the host page, whose onDestroy then
                                // posts the CloseEvent.
                                finish();
                            }
                        }, null)
                        .show();
            } else {
                RepostHalfScreenFragment.get(this, mFeed)
                        .setShowNetRequestToast(mIsShowNetRequestToast)
                        .setOnPostListener(new RepostHalfScreenFragment.OnRepostPostListener() {
                            @Override
                            public void onRepostPostSuccess(RepostPostResponseBean responseBean) {
                                RxBus.getDefault().post(new RepostPostEvent(mActivityId, responseBean, 100000, true));
                            }

                            @Override
                            public void onRepostPostFailure(String feedId, int statusCode) {
                                // Failure still gets a non-null response bean holding only the
                                // feed id, because RepostHalfScreen's receiver calls
                                // getRepostFeedId on it in its failure path.
                                RepostPostResponseBean responseBean = new RepostPostResponseBean();
                                responseBean.setRepostFeedId(feedId);
                                RxBus.getDefault().post(new RepostPostEvent(mActivityId, responseBean, statusCode, false));
                            }
                        })
                        .setOnUIChangedListener(new RepostHalfScreenFragment.OnRepostUIChangedListener() {
                            @Override
                            public void onRepostLocationChanged(int panelTop, View v) {
                                RxBus.getDefault().post(new RepostUIChangeEvent(mActivityId, panelTop));
                            }

                            @Override
                            public void onRepostHalfScreenClose() {
                                finish();
                            }
                        }, null)
                        .setReportClickPosition(reportClickPosition)
                        .show();

            }
        });
    }

    @Override
    protected void setListener() {
        // Registration lets onSourceActivityDestroyedEvent receive destroy notices from the source
        // page; onDestroy undoes it.
        RxBus.getDefault().register(this);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_activity_alpha_out);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().post(new CloseEvent(mActivityId));
        RxBus.getDefault().unRegister(this);
    }

    //源页面销毁时发送，关闭对应的操作页面
    static class SourceActivityDestroyEvent implements BusEvent {
        private final Type mType;
        private final String mActivityId;

        SourceActivityDestroyEvent(Type type, String activityId) {
            this.mType = type;
            this.mActivityId = activityId;
        }

        Type getType() {
            return this.mType;
        }

        /**
         * A null id is reported as empty, so equals never runs on null; for example an event built
         * with a null id gives "" and finishes a page whose own id defaulted to "".
         */
        String getActivityId() {
            return this.mActivityId == null ? "" : this.mActivityId;
        }
    }

    /**
     * Delivered on the main thread since it calls finish(); only the page whose id equals the
     * event's closes, and pages opened from other sources ignore it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSourceActivityDestroyedEvent(SourceActivityDestroyEvent event) {
        if (event.getActivityId().equals(mActivityId)) {
            finish();
        }
    }

    /**
     * Built only from the comment panel's position callback, carrying the panel's top edge and
     * whether it has comments, tagged with the page id.
     */
    static class CommentUIChangeEvent implements BusEvent {
        private final String mActivityId;
        private final int mPanelTop;
        private final boolean mHasComment;

        CommentUIChangeEvent(String activityId, int panelTop, boolean hasComment) {
            this.mActivityId = activityId;
            this.mPanelTop = panelTop;
            this.mHasComment = hasComment;
        }

        String getActivityId() {
            return this.mActivityId;
        }

        int getPanelTop() {
            return this.mPanelTop;
        }

        boolean isHasComment() {
            return this.mHasComment;
        }
    }

    /**
     * On failure the comment is null and the status code and feed id come from the panel; only
     * getFeedId and isSuccess are public, so code outside this package can read just those two.
     */
    public static class CommentPostEvent implements BusEvent {
        private final String mActivityId;
        private final FeedCommentBean mFeedCommentBean;
        private final String mFeedId;
        private final int mStatusCode;
        private final boolean mIsSuccess;

        CommentPostEvent(String activityId, FeedCommentBean feedCommentBean, String feedId, int statusCode, boolean isSuccess) {
            this.mActivityId = activityId;
            this.mFeedCommentBean = feedCommentBean;
            this.mFeedId = feedId;
            this.mStatusCode = statusCode;
            this.mIsSuccess = isSuccess;
        }

        String getActivityId() {
            return this.mActivityId;
        }

        FeedCommentBean getFeedCommentBean() {
            return this.mFeedCommentBean;
        }

        public String getFeedId() {
            return this.mFeedId;
        }

        int getStatusCode() {
            return this.mStatusCode;
        }

        public boolean isSuccess() {
            return this.mIsSuccess;
        }
    }

    /**
     * Carries the id of a comment deleted in the panel, tagged with the page id.
     */
    static class CommentDeleteEvent implements BusEvent {
        private final String mActivityId;
        private final String mCommentId;

        CommentDeleteEvent(String activityId, String commentId) {
            this.mActivityId = activityId;
            this.mCommentId = commentId;
        }

        String getActivityId() {
            return this.mActivityId;
        }

        String getCommentId() {
            return this.mCommentId;
        }
    }

    /**
     * RepostHalfScreen's receiver unregisters from the bus when one arrives with its own id.
     */
    static class CloseEvent implements BusEvent {
        private final String mActivityId;

        CloseEvent(String activityId) {
            this.mActivityId = activityId;
        }

        String getActivityId() {
            return mActivityId;
        }
    }

    static class RepostUIChangeEvent implements BusEvent {
        private final String mActivityId;
        private final int mPanelTop;

        RepostUIChangeEvent(String activityId, int panelTop) {
            this.mActivityId = activityId;
            this.mPanelTop = panelTop;
        }

        String getActivityId() {
            return this.mActivityId;
        }

        int getPanelTop() {
            return this.mPanelTop;
        }
    }

    /**
     * When posted from this page the response bean is non-null on both success and failure, and
     * the status code is 100000 on success.
     */
    public static class RepostPostEvent implements BusEvent {
        private final String mActivityId;
        private final RepostPostResponseBean mResponseBean;
        private final int mStatusCode;
        private final boolean mIsSuccess;

        RepostPostEvent(String activityId, RepostPostResponseBean responseBean, int statusCode, boolean isSuccess) {
            this.mActivityId = activityId;
            this.mResponseBean = responseBean;
            this.mStatusCode = statusCode;
            this.mIsSuccess = isSuccess;
        }

        String getActivityId() {
            return this.mActivityId;
        }

        public RepostPostResponseBean getResponseBean() {
            return this.mResponseBean;
        }

        public boolean isSuccess() {
            return this.mIsSuccess;
        }

        public int getStatusCode() {
            return this.mStatusCode;
        }
    }

}
