/*
 * Supplies the pull-to-refresh header view for a timeline list. It inflates the header once, sizes
 * it from a remote resource's width and height, and binds a Lottie animation through
 * RemoteResourceManager. The list's refresh callbacks update a small state value and drive the
 * Lottie view, which loops while a refresh runs. Pull progress, refresh start and refresh stop are
 * forwarded to every PullListener held in listeners.
 */
package unnamed;

import hy.sohu.com.ui_lib.hyrecyclerview.DefaultHeaderAndFooterCreator.DefaultRefreshHeaderCreator;

import kotlin.jvm.internal.Intrinsics;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.sohuhy.R;

import hy.sohu.com.app.resource.RemoteResourceManager;
import hy.sohu.com.app.resource.bean.RemoteResourceBean;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 设置头部View， 继承[DefaultRefreshHeaderCreator]
 */
public final class TimelineRefreshHeaderCreator extends DefaultRefreshHeaderCreator {
    public final String tag = "TimelineRefreshHeaderCreator";
    /**
     * Raw list whose elements are cast to PullRefreshHeader.PullListener when notified; an element
     * of any other type fails with ClassCastException at that point.
     */
    public ArrayList listeners = new ArrayList();
    public RemoteResourceBean resourceBean = null;
    public LottieAnimationView lottieView = null;
    /**
     * Set to -1 by the constructor, changed to refreshingState during a refresh, and copied from
     * targetState by resetState. This class never assigns targetState, so here it holds its
     * default of 0.
     */
    public int state;
    public int targetState;
    /**
     * Marks the refreshing state; onReleaseToRefresh compares the previous state against this
     * value.
     */
    public final int refreshingState = 1;

    /**
     * A null bean makes createView throw an uninitialized-property exception for lottieResBean.
     */
    public TimelineRefreshHeaderCreator(RemoteResourceBean resourceBean) {
        super();
        this.state = -1;
        this.resourceBean = resourceBean;
    }

    @Override
    public void stopAnimations() {
    }

    @Override
    public int getState() {
        return this.state;
    }

    @Override
    public View createView(Context context, RecyclerView view) {
        View rootView;
        // The header view and its Lottie child are looked up only once and reused on later calls;
        // refreshView is inherited from DefaultRefreshHeaderCreator.
        if (this.refreshView == null) {
            this.refreshView = (View) LayoutInflater.from(context).inflate(R.layout.view_timeline_refresh_header_creator, (ViewGroup) view, false);
        }
        if (this.lottieView == null) {
            rootView = this.refreshView;
            this.lottieView = (LottieAnimationView) rootView.findViewById(R.id.pull_to_refresh_progress);
        }

        View currentView = this.refreshView;
        ViewGroup.LayoutParams layoutParams = currentView != null ? currentView.getLayoutParams() : null;
        RemoteResourceBean bean = this.resourceBean;
        // throwUninitializedPropertyAccessException always throws, so the null assignment after it
        // never runs.
        if (bean == null) {
            Intrinsics.throwUninitializedPropertyAccessException("lottieResBean");
            bean = null;
        }
        RemoteResourceBean checkedBean;
        // The header is resized only when both width and height are nonzero, which also prevents a
        // division by zero. Example: a 1080-wide screen and a 750 by 300 resource give a height of
        // 1080 * 0.4 = 432.
        if (bean.getWidth() != 0) {
            checkedBean = this.resourceBean;
            if (checkedBean == null) {
                Intrinsics.throwUninitializedPropertyAccessException("lottieResBean");
                checkedBean = null;
            }
            if (checkedBean.getHeight() != 0) {
                if (layoutParams != null) {
                    layoutParams.width = DensityUtils.getScreenWidth(context);
                }

                if (layoutParams != null) {
                    int screenWidth = DensityUtils.getScreenWidth(context);
                    checkedBean = this.resourceBean;
                    if (checkedBean == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lottieResBean");
                        checkedBean = null;
                    }

                    float beanHeight = (float) checkedBean.getHeight();
                    bean = this.resourceBean;
                    if (bean == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("lottieResBean");
                        bean = null;
                    }

                    // Keeps the resource's aspect ratio at full screen width
                    layoutParams.height = (int) ((float) screenWidth * (beanHeight / (float) bean.getWidth()));
                }
            }
        }

        // The params are set back on the view so that the changed width and height take effect.
        rootView = this.refreshView;
        if (rootView != null) {
            rootView.setLayoutParams(layoutParams);
        }

        currentView = this.refreshView;
        ViewGroup.LayoutParams widthParams;
        Integer widthValue;
        if (currentView != null && (widthParams = currentView.getLayoutParams()) != null) {
            widthValue = widthParams.width;
        } else {
            widthValue = null;
        }

        Integer heightValue = null;
        if (this.refreshView != null) {
            ViewGroup.LayoutParams heightParams = this.refreshView.getLayoutParams();
            if (heightParams != null) {
                heightValue = heightParams.height;
            }
        }

        StringBuilder builder = new StringBuilder();
        builder.append("getRefreshView:");
        builder.append(widthValue);
        builder.append(':');
        builder.append(heightValue);
        // Only logs the final header size; nothing else reads it.
        Logger2.log("dev", builder.toString());
        // Binding runs on every createView call, after the Lottie view has been looked up.
        this.bindAnimation();
        return this.refreshView;
    }

    /**
     * Returns false until createView has found the Lottie view.
     */
    public boolean isAnimating() {
        if (this.lottieView != null) {
            LottieAnimationView animationView = this.lottieView;
            return animationView.isAnimating();
        }

        return false;
    }

    public void releaseAnimations() {
        if (this.lottieView != null) {
            LottieUtil.release((LottieAnimationView) this.lottieView);
        }

    }

    @Override
    public boolean onReleaseToRefresh(float distance, int lastState) {
        StringBuilder builder = new StringBuilder();
        builder.append("onReleaseToRefresh  lastState: ");
        builder.append(lastState);
        builder.append(" distance:");
        builder.append(distance);
        Logger2.log("TimelineRefreshHeaderCreator", builder.toString());
        // When the previous state was refreshing, the animation jumps to its last frame.
        // lottieView is used here without a null check, so createView must already have run.
        if (lastState == this.refreshingState) {
            LottieAnimationView temp = this.lottieView;
            temp.setProgress(1.0F);
        }
        return true;
    }

    /**
     * Stops any running animation; nothing new is played.
     */
    public void playIdleAnimation() {
        if (this.lottieView != null) {
            LottieAnimationView temp = this.lottieView;
            temp.cancelAnimation();
        }

    }

    @Override
    public void resetState() {
        if (this.state != this.targetState) {
            this.state = this.targetState;
        }

    }

    @Override
    public boolean onPull(float currentY, int currentState, int currentBoundsHeight) {
        StringBuilder builder = new StringBuilder();
        builder.append("onStartPull lastState = ");
        builder.append(currentState);
        builder.append(",distance = ");
        builder.append(currentY);
        builder.append(",refreshHeight = ");
        builder.append(currentBoundsHeight);
        String ev = builder.toString();
        Logger2.log(this.tag, ev);
        // Each pull first restores state from targetState, then reports the raw pull distance to
        // the listeners in the order they were added.
        resetState();

        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            Object listener = iterator.next();
            ((PullRefreshHeader.PullListener) listener).onPullProgress(currentY);
        }

        return true;
    }

    @Override
    public void onRefreshing() {
        Logger2.log(this.tag, "onStartRefreshing");
        // State and animation change only once the Lottie view exists, but the listeners are
        // notified either way.
        if (this.lottieView != null) {
            if (this.state != this.refreshingState) {
                this.state = this.refreshingState;
            }

            if (this.lottieView != null) {
                // A repeat count of -1 is Lottie's infinite setting, so the animation loops until
                // it is cancelled.
                this.lottieView.setRepeatCount(-1);
            }

            if (this.lottieView != null) {
                this.lottieView.playAnimation();
            }
        }

        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            Object listener = iterator.next();
            ((PullRefreshHeader.PullListener) listener).onRefreshStarted();
        }

    }

    @Override
    public void onRefreshComplete() {
        // The state and the looping animation are left as they are; only the listeners are told
        // that the refresh stopped.
        Logger2.log(this.tag, "onStopRefresh");
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
            Object listener = iterator.next();
            ((PullRefreshHeader.PullListener) listener).onRefreshStopped();
        }
    }

    /**
     * Hands the Lottie view, which is still null if the layout lacks that id, to the shared
     * RemoteResourceManager along with the constant 0.
     */
    public final void bindAnimation() {
        RemoteResourceManager target1 = RemoteResourceManager.INSTANCE;
        target1.setRemoteResource(lottieView, 0);
    }
}
