/*
 * Builder-style helper that opens the repost panel as FeedOperateActivity and sends its results to
 * caller-supplied listeners. A get() factory creates the instance. The setters store options and
 * pass the listeners to an inner EventReceiver. show() launches the activity tagged with the
 * source activity's id and posts a destroy event when that activity dies. Unlike the comment
 * helper, the receiver registers on RxBus as soon as the helper is constructed. It leaves the bus
 * only on a CloseEvent with the same id.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.IdRes;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.feedoperation.bean.RepostPostResponseBean;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.io.Serializable;

public class RepostHalfScreen implements Serializable {
    private final FragmentActivity mActivity;
    private final NewFeedBean mFeed;
    /**
     * Comes from the activity's toString(). It tags the launch and filters all bus events for this
     * helper.
     */
    private final String mActivityId;
    private OnRepostPostListener mPostListener;
    private OnRepostUIChangedListener mUIChangedListener;
    /**
     * Creating the receiver registers it with RxBus, so registration happens at construction
     * whether or not show() is ever called.
     */
    private EventReceiver mEventReceiver = new EventReceiver();
    private @IdRes
    int mContainerId;
    private View mItemView;
    private boolean mIsShowNetRequestToast = true;
    private int sourcePage = 1;
    /**
     * Default click position passed to the launch builder unless setReportClickPosition replaces
     * it.
     */
    private int mReportClickPosition = 38;

    private RepostHalfScreen(FragmentActivity activity, NewFeedBean bean) {
        mActivity = activity;
        // The id is computed after the receiver field is initialised, so the receiver is already
        // registered when it gets the id.
        mActivityId = mActivity.toString();
        mFeed = bean;
        mEventReceiver.setActivityId(mActivityId);
    }

    @CheckResult
    public static RepostHalfScreen get(FragmentActivity activity, NewFeedBean bean) {
        return new RepostHalfScreen(activity, bean);
    }

    @CheckResult
    public RepostHalfScreen setOnPostListener(OnRepostPostListener postListener) {
        mPostListener = postListener;
        mEventReceiver.setPostListener(mPostListener);
        return this;
    }

    @CheckResult
    public RepostHalfScreen setOnUIChangedListener(OnRepostUIChangedListener listener, View itemView) {
        mUIChangedListener = listener;
        mItemView = itemView;
        mEventReceiver.setItemView(mItemView);
        mEventReceiver.setUIChangedListener(mUIChangedListener);
        return this;
    }

    @CheckResult
    public RepostHalfScreen setShowNetRequestToast(boolean show) {
        mIsShowNetRequestToast = show;
        return this;
    }

    @CheckResult
    public RepostHalfScreen setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
        return this;
    }

    @CheckResult
    public RepostHalfScreen setReportClickPosition(int clickPosition) {
        mReportClickPosition = clickPosition;
        return this;
    }

    /**
     * No registration happens here, because the receiver registered itself when the helper was
     * created.
     */
    public void show() {
        FeedOperateActivity.getBuilder(mActivity, FeedOperateActivity.Type.REPOST, mFeed)
                .setActivityId(mActivityId)
                .setShowNetRequestToast(mIsShowNetRequestToast)
                .setSourcePage(sourcePage)
                .setReportClickPosition(mReportClickPosition)
                .launch();

        // On the source activity's ON_DESTROY this posts a REPOST-type destroy event with this id,
        // then removes itself so it runs once.
        GenericLifecycleObserver observer = new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (source == mActivity && event == Lifecycle.Event.ON_DESTROY) {
                    RxBus.getDefault().post(new FeedOperateActivity.SourceActivityDestroyEvent(FeedOperateActivity.Type.REPOST, mActivityId));
                    mActivity.getLifecycle().removeObserver(this);
                }
            }
        };
        mActivity.getLifecycle().addObserver(observer);
    }

    public interface OnRepostPostListener {
        void onRepostPostSuccess(RepostPostResponseBean responseBean);

        void onRepostPostFailure(String repostFeedId, int statusCode);
    }

    public interface OnRepostUIChangedListener {

        void onRepostLocationChanged(int repostHalfScreenTop, View itemView);

        /**
         * Default no-op, so implementers may handle only position changes.
         */
        default void onRepostHalfScreenClose() {

        }
    }

    private class EventReceiver {
        /**
         * Empty until setActivityId runs, so events that arrive during construction fail the id
         * check.
         */
        private String activityId = "";
        private View itemView;
        private OnRepostPostListener postListener;
        private OnRepostUIChangedListener uiChangedListener;

        /**
         * Runs during field initialisation of the outer object. The guard keeps repeated
         * registration from adding a second subscription.
         */
        private EventReceiver() {
            if (!RxBus.getDefault().isRegistered(this)) {
                RxBus.getDefault().register(this);
            }
        }

        private void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        private void setPostListener(OnRepostPostListener listener) {
            postListener = listener;
        }

        private void setUIChangedListener(OnRepostUIChangedListener listener) {
            uiChangedListener = listener;
        }

        public void setItemView(View view) {
            this.itemView = view;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRepostPostEvent(FeedOperateActivity.RepostPostEvent event) {
            if (postListener == null) {
                return;
            }
            if (!activityId.equals(event.getActivityId())) {
                return;
            }
            if (event.isSuccess()) {
                postListener.onRepostPostSuccess(event.getResponseBean());
            } else {
                // The failure path still reads the repost feed id from the event's response bean.
                postListener.onRepostPostFailure(event.getResponseBean().getRepostFeedId(), event.getStatusCode());
            }
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRepostUIChangedEvent(FeedOperateActivity.RepostUIChangeEvent event) {
            if (uiChangedListener == null) {
                return;
            }
            if (!activityId.equals(event.getActivityId())) {
                return;
            }
            // Passes the panel top and the stored itemView. Unlike the comment version, it carries
            // no comment flag.
            uiChangedListener.onRepostLocationChanged(event.getPanelTop(), itemView);
        }

        @SuppressWarnings("unused")
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCloseEvent(FeedOperateActivity.CloseEvent event) {
            // Close events for other ids leave this receiver subscribed.
            if (!activityId.equals(event.getActivityId())) {
                return;
            }
            if (RxBus.getDefault().isRegistered(this)) {
                // After this the receiver gets no more repost, position or close events.
                RxBus.getDefault().unRegister(this);
            }
            // The close callback is optional and runs only if a UI listener was set.
            if (uiChangedListener != null) {
                uiChangedListener.onRepostHalfScreenClose();
            }
        }
    }
}
