/*
 * Gives a source activity a fluent handle that opens the repost page and feeds its results back to
 * listeners. show() launches FeedOperateActivity in repost mode under an id taken from the source
 * activity's toString(), and adds a lifecycle observer that posts a SourceActivityDestroyEvent
 * when the source is destroyed so the repost page closes too. The inner EventReceiver joins RxBus
 * as soon as a handle is built and forwards only repost result and panel-position events carrying
 * that id, until a CloseEvent with the id takes it off the bus.
 */
package hy.sohu.com.app.feedoperation.view;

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

/**
 * Description: 转发半屏页
 */
public class RepostHalfScreen implements Serializable {
    private final FragmentActivity mActivity;
    /**
     * Links this handle to the page it opens; both the launched page and the receiver filter bus
     * events by it.
     */
    private final String mActivityId;
    private final NewFeedBean mFeed;
    private OnRepostPostListener mPostListener;
    private OnRepostUIChangedListener mUIChangedListener;
    private View mItemView;
    @IdRes
    private int mContainerId;
    /**
     * Built in the field initializer, which runs before the constructor body, so the receiver is
     * on the bus with an empty id until the constructor sets the real one.
     */
    private EventReceiver mEventReceiver = new EventReceiver();
    private boolean mIsShowNetRequestToast = true;
    /**
     * These defaults match the ones FeedOperateActivity uses when the matching extra is absent.
     */
    private int sourcePage = 1;
    private int mReportClickPosition = 38;

    @CheckResult
    public static RepostHalfScreen get(FragmentActivity activity, NewFeedBean feed) {
        return new RepostHalfScreen(activity, feed);
    }

    private RepostHalfScreen(FragmentActivity activity, NewFeedBean feed) {
        this.mActivity = activity;
        this.mActivityId = mActivity.toString();
        this.mFeed = feed;
        mEventReceiver.setActivityId(mActivityId);
    }

    @CheckResult
    public RepostHalfScreen setOnPostListener(OnRepostPostListener postListener) {
        // Listeners are handed to the receiver immediately and read only when an event arrives, so
        // they just need to be set before the page reports anything.
        mPostListener = postListener;
        mEventReceiver.setPostListener(mPostListener);
        return this;
    }

    @CheckResult
    public RepostHalfScreen setOnUIChangedListener(OnRepostUIChangedListener uiChangedListener, View itemView) {
        mUIChangedListener = uiChangedListener;
        mItemView = itemView;
        mEventReceiver.setItemView(mItemView);
        mEventReceiver.setUIChangedListener(mUIChangedListener);
        return this;
    }

    @CheckResult
    public RepostHalfScreen setShowNetRequestToast(boolean isShowNetRequestToast) {
        this.mIsShowNetRequestToast = isShowNetRequestToast;
        return this;
    }

    @CheckResult
    public RepostHalfScreen setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
        return this;
    }

    @CheckResult
    public RepostHalfScreen setReportClickPosition(int reportClickPosition) {
        this.mReportClickPosition = reportClickPosition;
        return this;
    }

    public void show() {
        FeedOperateActivity.getBuilder(mActivity, FeedOperateActivity.Type.REPOST, mFeed)
                .setActivityId(mActivityId)
                .setShowNetRequestToast(mIsShowNetRequestToast)
                .setSourcePage(sourcePage)
                .setReportClickPosition(mReportClickPosition)
                .launch();

        // Each show() adds its own observer; it reacts only to the source activity's ON_DESTROY
        // and removes itself right after posting, so it fires at most once.
        GenericLifecycleObserver observer = new GenericLifecycleObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (source == mActivity && event == Lifecycle.Event.ON_DESTROY) {
                    //mActivity持有该RepostHalfScreen对象，该对象里包含一个内部类，该内部类持有mActivity句柄，发送该消息，在FeedOperateActivity里接收，
                    //判断为当前的mActivity销毁后将RxBus取消注册，回收资源
                    RxBus.getDefault().post(new FeedOperateActivity.SourceActivityDestroyEvent(FeedOperateActivity.Type.REPOST, mActivityId));
                    mActivity.getLifecycle().removeObserver(this);
                }
            }
        };
        mActivity.getLifecycle().addObserver(observer);
    }

    public interface OnRepostPostListener {
        void onRepostPostSuccess(RepostPostResponseBean responseBean);

        void onRepostPostFailure(String feedId, int statusCode);
    }

    public interface OnRepostUIChangedListener {
        void onRepostLocationChanged(int panelTop, View itemView);

        /**
         * Default no-op, so implementers may handle only position changes.
         */
        default void onRepostHalfScreenClose() {
        }
    }

    /**
     * Non-static inner class, so it holds a reference to the enclosing handle and through it to
     * the source activity.
     */
    private class EventReceiver {
        private String activityId = "";
        private OnRepostPostListener postListener;
        private OnRepostUIChangedListener uiChangedListener;
        private View itemView;

        private EventReceiver() {
            if (!RxBus.getDefault().isRegistered(this)) {
                RxBus.getDefault().register(this);
            }
        }

        private void setActivityId(String activityId) {
            this.activityId = activityId;
        }

        private void setPostListener(OnRepostPostListener postListener) {
            this.postListener = postListener;
        }

        private void setUIChangedListener(OnRepostUIChangedListener uiChangedListener) {
            this.uiChangedListener = uiChangedListener;
        }

        public void setItemView(View itemView) {
            this.itemView = itemView;
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onRepostPostEvent(FeedOperateActivity.RepostPostEvent event) {
            // Events are dropped while no listener is set or when the id belongs to another page;
            // the failure path relies on the page always sending a response bean that holds the
            // feed id.
            if (postListener == null) {
                return;
            }
            if (!activityId.equals(event.getActivityId())) {
                return;
            }
            if (event.isSuccess()) {
                postListener.onRepostPostSuccess(event.getResponseBean());
            } else {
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
            uiChangedListener.onRepostLocationChanged(event.getPanelTop(), itemView);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onCloseEvent(FeedOperateActivity.CloseEvent event) {
            if (!activityId.equals(event.getActivityId())) {
                return;
            }
            if (RxBus.getDefault().isRegistered(this)) {
                RxBus.getDefault().unRegister(this);
            }
            if (uiChangedListener != null) {
                uiChangedListener.onRepostHalfScreenClose();
            }
        }

    }
}
