/*
 * Opens the comment screen for one feed and relays what that screen reports back to the caller's
 * listeners. The caller gets an instance with get(), sets its options through the chained setters,
 * then calls show(). show() puts the private receiver on RxBus, launches FeedOperateActivity with
 * the stored settings, and watches the source activity so that its destruction is posted on the
 * bus. The receiver forwards post, delete and layout events whose activity id matches this
 * instance's. It leaves the bus when a matching close event arrives.
 */
package hy.sohu.com.app.feedoperation.view;

import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.timeline.bean.FeedCommentBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.io.Serializable;

public class CommentHalfScreen implements Serializable {
    private final NewFeedBean mFeed;
    private final FragmentActivity mActivity;
    /**
     * Taken from the activity's toString(), passed to the launched screen, and compared with every
     * incoming event's id; panels shown from the same activity share this id.
     */
    private final String mActivityId;
    private OnCommentPostListener mPostListener;
    private OnCommentUIChangedListener mUIChangedListener;
    private OnCommentDeleteListener mCommentDeleteListener;
    private @IdRes
    int mContainerId;
    private View mItemView;
    private FeedCommentBean mComment;
    private boolean mIsShowCommentList;
    private EventReceiver mEventReceiver;
    /**
     * Read only when show() runs, so changing it afterwards has no effect on an already launched
     * screen.
     */
    private boolean mIsShowNetRequestToast = true;
    private int sourcePage;

    private CommentHalfScreen(FragmentActivity activity, NewFeedBean feed) {
        // The receiver joins the bus when show() runs. It leaves the bus only when a CloseEvent
        // with this id arrives.
        mEventReceiver = new EventReceiver();
        // Default source page, sent with the launch unless setSourcePage replaces it before
        // show().
        sourcePage = 1;
        mActivity = activity;
        mActivityId = mActivity.toString();
        mFeed = feed;
        mEventReceiver.setActivityId(mActivityId);
    }

    /**
     * Returns a fresh instance on each call and does nothing visible until show() is called on it.
     */
    @CheckResult
    public static CommentHalfScreen get(FragmentActivity activity, NewFeedBean feed) {
        return new CommentHalfScreen(activity, feed);
    }

    /**
     * The listener is handed to the receiver at once, so one set after show() still gets later
     * post events.
     */
    @CheckResult
    public CommentHalfScreen setOnPostListener(OnCommentPostListener listener) {
        mPostListener = listener;
        mEventReceiver.setPostListener(mPostListener);
        return this;
    }

    /**
     * The item view is not used here; it is passed back unchanged in every layout-change callback
     * so the caller knows which list item the panel belongs to.
     */
    @CheckResult
    public CommentHalfScreen setOnUIChangedListener(OnCommentUIChangedListener listener, View itemView) {
        mUIChangedListener = listener;
        mItemView = itemView;
        mEventReceiver.setItemView(mItemView);
        mEventReceiver.setUIChangedListener(mUIChangedListener);
        return this;
    }

    @CheckResult
    private CommentHalfScreen setOnCommentDeleteListener(OnCommentDeleteListener listener) {
        mCommentDeleteListener = listener;
        mEventReceiver.setCommentDeleteListener(mCommentDeleteListener);
        return this;
    }

    @CheckResult
    private CommentHalfScreen setShowCommentList(boolean isShow) {
        mIsShowCommentList = isShow;
        return this;
    }

    /**
     * 是否显示网络请求的Toast，默认显示
     **/
    @CheckResult
    public CommentHalfScreen setShowNetRequestToast(boolean isShow) {
        mIsShowNetRequestToast = isShow;
        return this;
    }

    /**
     * Like the other launch options, the comment is only read by show(); a later call does not
     * reach a screen already open.
     */
    public CommentHalfScreen setFeedComment(FeedCommentBean commentBean) {
        mComment = commentBean;
        return this;
    }

    public CommentHalfScreen setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
        return this;
    }

    /**
     * The isRegistered check keeps a repeated show() from registering the receiver twice.
     * Registering before launch means the receiver is already listening by the time the launched
     * screen starts posting events.
     */
    public void show() {
        if (!RxBus.getDefault().isRegistered(mEventReceiver)) {
            RxBus.getDefault().register(mEventReceiver);
        }
        FeedOperateActivity.getBuilder(mActivity, FeedOperateActivity.Type.COMMENT, mFeed)
                .setActivityId(mActivityId)
                .setFeedComment(mComment)
                .setShowCommentList(mIsShowCommentList)
                .setShowNetRequestToast(mIsShowNetRequestToast)
                .setSourcePage(sourcePage)
                .launch();
        // 添加监听事件
        GenericLifecycleObserver lifecycleObserver = new GenericLifecycleObserver() {

            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (source == mActivity && event == Lifecycle.Event.ON_DESTROY) {
                    // 源页面销毁后发送通知
                    RxBus.getDefault().post(new FeedOperateActivity.SourceActivityDestroyEvent(FeedOperateActivity.Type.COMMENT, mActivityId));
                    mActivity.getLifecycle().removeObserver(this);
                }
            }
        };
        mActivity.getLifecycle().addObserver(lifecycleObserver);
    }


    public interface OnCommentPostListener {
        /**
         * 成功发送评论的回调
         * @param feedCommentBean
         */
        void onCommentPostSuccess(FeedCommentBean feedCommentBean);

        /**
         * 发送评论失败的回调
         *
         * @param feedId
         * @param statusCode
         */
        void onCommentPostFailure(String feedId, int statusCode);
    }

    public interface OnCommentUIChangedListener {
        /**
         * 面板上边界发生变化的回调
         *
         * @param panelTop
         */
        void onCommentUILocationChanged(int panelTop, View itemView, boolean hasComment);

        /**
         * No-op by default; called after the receiver has left the bus on a matching close event.
         */
        default void onCommentHalfScreenClose() {}
    }

    public interface OnCommentDeleteListener {
        void onCommentDelete(String commentId);
    }

    /**
     * 接收 {@link FeedOperateActivity} 发送的事件
     */
    private class EventReceiver {

        /**
         * The empty default is replaced in the constructor, so matching uses the activity id from
         * then on.
         */
        private String activityId = "";//用来唯一标识同一个评论面板
        private OnCommentPostListener postListener;
        private OnCommentUIChangedListener uiChangedListener;
        private OnCommentDeleteListener commentDeleteListener;
        private View itemView;

        private void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        private void setPostListener(OnCommentPostListener listener) {
            postListener = listener;
        }

        private void setUIChangedListener(OnCommentUIChangedListener listener) {
            uiChangedListener = listener;
        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }

        private void setCommentDeleteListener(OnCommentDeleteListener commentDeleteListener) {
            this.commentDeleteListener = commentDeleteListener;
        }

        // 监听评论发送事件
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCommentPostEvent(FeedOperateActivity.CommentPostEvent event) {
            if (postListener != null && activityId.equals(event.getActivityId())) {
                if (event.isSuccess()) {
                    postListener.onCommentPostSuccess(event.getFeedCommentBean());
                } else {
                    postListener.onCommentPostFailure(event.getFeedId(), event.getStatusCode());
                }
            }
        }

        // 监听评论删除事件
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCommentDeleteEvent(FeedOperateActivity.CommentDeleteEvent event) {
            // Only events carrying this panel's id reach the delete listener, and only the comment
            // id is passed on.
            if (commentDeleteListener != null && activityId.equals(event.getActivityId())) {
                commentDeleteListener.onCommentDelete(event.getCommentId());
            }
        }

        // 监听布局变化事件
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCommentUIChangedEvent(FeedOperateActivity.CommentUIChangeEvent event) {
            if (uiChangedListener != null && activityId.equals(event.getActivityId())) {
                uiChangedListener.onCommentUILocationChanged(event.getPanelTop(), itemView, event.isHasComment());
            }
        }

        // 监听页面关闭事件
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCloseEvent(FeedOperateActivity.CloseEvent event) {
            if (activityId.equals(event.getActivityId())) {
                if (RxBus.getDefault().isRegistered(this)) {
                    RxBus.getDefault().unRegister(this);
                }
                if (uiChangedListener != null) {
                    uiChangedListener.onCommentHalfScreenClose();
                }
            }
        }
    }
}
