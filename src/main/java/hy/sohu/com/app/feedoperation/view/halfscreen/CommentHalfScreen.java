/*
 * Builder-style helper that opens the comment panel as FeedOperateActivity and returns its results
 * to the caller's listeners. A get() factory creates the instance. The setters store options and
 * pass the listeners to an inner EventReceiver. show() registers that receiver on RxBus, launches
 * the activity tagged with the source activity's id, and watches the source activity's lifecycle.
 * Bus events for posting, panel moves and closing are filtered by that id, so callers must set
 * listeners through the setters, which return this for chaining, before the panel reports back.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.feeddetail.bean.CommentReplyBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.io.Serializable;

public class CommentHalfScreen implements Serializable {
    private final FragmentActivity mActivity;
    private final NewFeedBean mFeed;
    /**
     * Taken from the activity's toString(). It tags the launch and filters every incoming event,
     * so two helpers built for the same activity share an id and each receives the other's events.
     */
    private final String mActivityId;
    private OnCommentPostListener mPostListener;
    private OnCommentUIChangedListener mUIChangedListener;
    /**
     * The receiver registers with RxBus when show() runs. It unregisters only on a
     * CloseEvent with a matching id.
     */
    private EventReceiver mEventReceiver = new EventReceiver();
    private @IdRes int mContainerId;
    private View mItemView;
    private boolean mIsShowNetRequestToast = true;
    private CommentReplyBean mComment;
    /**
     * Defaults to 1 and is passed unchanged to the launch builder.
     */
    private int sourcePage = 1;

    /**
     * Defaults to 140 and is passed to the launch builder as the text length limit.
     */
    private int maxTextLength = 140;

    private CommentHalfScreen(FragmentActivity activity, NewFeedBean bean) {
        mActivity = activity;
        mActivityId = mActivity.toString();
        mFeed = bean;
        // The receiver gets the id at construction, so it filters correctly from the first event.
        mEventReceiver.setActivityId(mActivityId);
    }

    /**
     * Builds a minimal feed with tpl 1 and the same feedId on both the feed and its source feed.
     * This lets a comment be opened when only ids and the root user name are known.
     */
    private static NewFeedBean composeNewFeedBean(String feedId, String rootUserId, String rootUserName) {
        NewFeedBean feedBean = new NewFeedBean();
        feedBean.tpl = 1;
        feedBean.feedId = feedId;
        feedBean.sourceFeed = new NewSourceFeedBean();
        feedBean.sourceFeed.feedId = feedId;
        feedBean.sourceFeed.userId = rootUserId;
        feedBean.sourceFeed.userName = rootUserName;
        return feedBean;
    }

    @CheckResult
    public static CommentHalfScreen get(FragmentActivity activity, NewFeedBean bean) {
        return new CommentHalfScreen(activity, bean);
    }

    @CheckResult
    public static CommentHalfScreen get(FragmentActivity activity, String feedId, String rootUserId, String rootUserName) {
        return new CommentHalfScreen(activity, composeNewFeedBean(feedId, rootUserId, rootUserName));
    }

    /**
     * The receiver reads its listener field when each event arrives, so a listener set after
     * show() still receives later results.
     */
    @CheckResult
    public CommentHalfScreen setOnPostListener(OnCommentPostListener postListener) {
        mPostListener = postListener;
        mEventReceiver.setPostListener(mPostListener);
        return this;
    }

    @CheckResult
    public CommentHalfScreen setOnUIChangedListener(OnCommentUIChangedListener listener, View itemView) {
        mUIChangedListener = listener;
        mItemView = itemView;
        mEventReceiver.setItemView(mItemView);
        mEventReceiver.setUIChangedListener(mUIChangedListener);
        return this;
    }

    @CheckResult
    public CommentHalfScreen setShowNetRequestToast(boolean show) {
        mIsShowNetRequestToast = show;
        return this;
    }

    /**
     * Stays null unless set, and is passed to the launch builder as is.
     */
    public CommentHalfScreen setFeedComment(CommentReplyBean comment) {
        mComment = comment;
        return this;
    }

    public CommentHalfScreen setSourcePage(int sourcePage) {
                this.sourcePage = sourcePage;
        return this;
    }

    public CommentHalfScreen setMaxTextLength(int maxTextLength) {
        this.maxTextLength = maxTextLength;
        return this;
    }

    /**
     * The receiver is registered before the launch so that events the new activity posts are not
     * missed. The isRegistered guard prevents double registration, but each call still launches
     * again and adds another lifecycle observer.
     */
    public void show() {
        if (!RxBus.getDefault().isRegistered(mEventReceiver)) {
            RxBus.getDefault().register(mEventReceiver);
        }
        FeedOperateActivity.getBuilder(mActivity, FeedOperateActivity.Type.COMMENT, mFeed)
                .setActivityId(mActivityId)
                .setFeedComment(mComment)
                .setShowNetRequestToast(mIsShowNetRequestToast)
                .setSourcePage(sourcePage)
                .setMaxTextLength(maxTextLength)
                .launch();
        // When the source activity is destroyed, this observer posts a COMMENT-type destroy event
        // carrying this id, so the panel can react. It then removes itself so it fires only once.
        GenericLifecycleObserver observer = new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                // Events from any other lifecycle owner or any other state change are ignored.
                if (source == mActivity && event == Lifecycle.Event.ON_DESTROY) {
                    RxBus.getDefault().post(new FeedOperateActivity.SourceActivityDestroyEvent(FeedOperateActivity.Type.COMMENT, mActivityId));
                    mActivity.getLifecycle().removeObserver(this);
                }
            }
        };
        mActivity.getLifecycle().addObserver(observer);
    }

    public interface OnCommentPostListener {
        void onCommentPostSuccess(CommentReplyBean commentBean);

        void onCommentPostFailure(String feedId, int statusCode);
    }

    public interface OnCommentUIChangedListener {
        void onCommentUILocationChanged(int operateHalfScreenTop, View itemView, boolean hasComment);

        /**
         * Default no-op, so implementers need to handle only location changes.
         */
        default void onCommentHalfScreenClose() {
        }
    }

    /**
     * Inner, non-static class, so it keeps a reference to the helper and its activity for as long
     * as RxBus holds it registered.
     */
    private class EventReceiver {
        /**
         * Starts as an empty string so the equals calls below never run on null.
         */
        private String activityId = "";
        private View itemView;
        private OnCommentPostListener postListener;
        private OnCommentUIChangedListener uiChangedListener;

        private void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        private void setPostListener(OnCommentPostListener listener) {
            postListener = listener;
        }

        private void setUIChangedListener(OnCommentUIChangedListener listener) {
            uiChangedListener = listener;
        }

        public void setItemView(View view) {
            this.itemView = view;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCommentPostEvent(FeedOperateActivity.CommentPostEvent event) {
            if (postListener == null) {
                return;
            }
            // A null or different activity id on the event fails equals, so results from other
            // sources are skipped.
            if (!activityId.equals(event.getActivityId())) {
                return;
            }
            // On success the posted comment bean goes to the listener. On failure only the feed id
            // and status code are passed.
            if (event.isSuccess()) {
                postListener.onCommentPostSuccess(event.getFeedCommentBean());
            } else {
                postListener.onCommentPostFailure(event.getFeedId(), event.getStatusCode());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCommentUIChangedEvent(FeedOperateActivity.CommentUIChangeEvent event) {
            if (uiChangedListener == null) {
                return;
            }
            if (!activityId.equals(event.getActivityId())) {
                return;
            }
            // Forwards the panel's top position together with the stored itemView and whether a
            // comment exists.
            uiChangedListener.onCommentUILocationChanged(event.getPanelTop(), itemView, event.isHasComment());
        }

        @SuppressWarnings("unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCloseEvent(FeedOperateActivity.CloseEvent event) {
            // A close event for another id leaves this receiver registered.
            if (!activityId.equals(event.getActivityId())) {
                return;
            }
            // Unregistering here ends delivery of all three event types to this receiver.
            if (RxBus.getDefault().isRegistered(this)) {
                RxBus.getDefault().unRegister(this);
            }
            // The close callback runs after unregistering, so it sees no further events.
            if (uiChangedListener != null) {
                uiChangedListener.onCommentHalfScreenClose();
            }
        }
    }
}
