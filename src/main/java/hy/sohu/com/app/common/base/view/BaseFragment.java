/*
 * Base fragment that tracks effective visibility through nested fragments and tabs, and drives a
 * fixed setup order. onCreateView inflates getLayoutId once and reuses that root view if the view
 * is created again. onActivityCreated then calls setupPage; unless init is deferred to the end of
 * the enter transition, it also runs loadData, initViews and a delayed visible callback. onResume,
 * onPause, onHiddenChanged and setUserVisibleHint update isTabVisible and isFragmentVisible.
 * dispatchResume and dispatchPause then carry each change down to child BaseFragments and report
 * page views through StaticMemory.reportPageId.
 */
package hy.sohu.com.app.common.base.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import hy.sohu.com.app.discover.view.DiscoverFragmentWrap;

import java.util.List;

import hy.sohu.com.app.common.util.StaticMemory;

import unnamed.Logger2;
import unnamed.PageEventDispatcher;
import unnamed.PageViewReporter;
import com.airbnb.lottie.LottieComposition;

/**
 * Title: BaseFragment
 */

public abstract class BaseFragment extends Fragment implements PageViewReporter {
    /**
     * Set from getActivity in onCreate and used as the context for loading Lottie files.
     */
    public Context activity;
    /**
     * Inflated once and kept when the view is recreated; a non-null value on a later onCreateView
     * marks the view as reused.
     */
    public ViewGroup rootView;
    /**
     * True once setUserVisibleHint has been called. From then on, visibility comes from the hint
     * instead of isHidden. It is saved and restored with the instance state.
     */
    public boolean hasUserVisibleHint;
    /**
     * Set from the hint or hidden state, or by onVisibilityChanged2; on its own it does not mean
     * the user can see the fragment.
     */
    public boolean isTabVisible;  //是否在tab中可见
    /**
     * Flipped together with dispatchResume and dispatchPause, so each resume dispatch is paired
     * with a pause. Parents set it on their children directly.
     */
    public boolean isFragmentVisible;//是否可见
    /**
     * Cleared at the end of the first dispatchResume. That first time, it forces a page view
     * report. In onResume it is the only case in which a nested fragment checks its parent's
     * visibility.
     */
    public boolean isFirstResume = true;
    public boolean interactive = true;
    /**
     * Set when onCreateView returns the kept root view. It skips setupPage and the init steps, so
     * they run once per root view.
     */
    public boolean viewReused;
    /**
     * Bound to the looper of the thread that builds the fragment; onDestroyView clears all of its
     * messages.
     */
    public Handler handler = new Handler();
    public Runnable pendingVisibleTask = null;
    public abstract void initViews();

    public abstract void loadData();

    public abstract void setupPage();

    @LayoutRes
    public abstract int getLayoutId();

    /**
     * hasVisibleDescendant falls back to this value, so a subclass returns true here to report
     * that it blocks.
     */
    public boolean isSelfBlocking() {
        return false;
    }

    @CallSuper
    public void dispatchPause(boolean isInActivity) {
        if (!this.isAdded())
            return;

        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {
                if (childFragment != null && childFragment instanceof BaseFragment) {
                    BaseFragment childBaseFragment = (BaseFragment) childFragment;
                    if (childBaseFragment.isFragmentVisible) {
                        childBaseFragment.isFragmentVisible = false;
                        childBaseFragment.dispatchPause(isInActivity);
                    }
                }
            }
        }
        Logger2.e("kami__", "onFragmentPause : " + this);
    }

    @CallSuper
    public void dispatchResume(boolean isInActivity) {
        if (!this.isAdded())
            return;

        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {
                if (childFragment != null && childFragment instanceof BaseFragment) {
                    BaseFragment childBaseFragment = (BaseFragment) childFragment;
                    // A child that has not resumed yet has a stale isTabVisible, so it is
                    // recomputed here the same way onResume would.
                    if (!childBaseFragment.isResumed()) {
                        if (childBaseFragment.hasUserVisibleHint) {
                            childBaseFragment.isTabVisible = childBaseFragment.getUserVisibleHint();
                        } else {
                            childBaseFragment.isTabVisible = !childBaseFragment.isHidden();
                        }
                    }
                    if (childBaseFragment.isTabVisible) {
                        childBaseFragment.isFragmentVisible = true;
                        childBaseFragment.dispatchResume(isInActivity);
                    }
                }
            }
        }
        Logger2.e("kami__", "onFragmentResume : " + this);
        // Reports on the first resume, or whenever a previous page id is recorded (not -1), and
        // only for positive ids. Example: id 5 on a later resume with reportPageId at -1 is not
        // reported.
        if ((isFirstResume || StaticMemory.reportPageId != -1) && this.getReportPageEnumId() > 0) {
            this.reportPageViewLog();
        }
        if (this.getReportPageEnumId() != 0) {
            // Posted, so StaticMemory.reportPageId keeps the previous page for the rest of this pass. Any
            // nonzero id, negatives included, is saved.
            handler.post(this::saveReportPageId);
        }
        isFirstResume = false;
    }


    /**
     * Recomputes effective visibility from the new tab state and, under a BaseFragment parent,
     * from the parent's isFragmentVisible. Only a real change dispatches, with isInActivity false.
     * Example: if the parent is not visible, visible=true leaves this fragment invisible.
     */
    public final void onVisibilityChanged2(boolean visible) {
        Logger2.log("kami__", "onTabChanged: " + this);
        isTabVisible = visible;
        // parent visible  means frag visible + father tab visible
        boolean parentVisible = (isTabVisible && ((getParentFragment() != null && getParentFragment() instanceof BaseFragment) ? ((BaseFragment) getParentFragment()).isFragmentVisible : true));
        if (parentVisible && !isFragmentVisible) {
            isFragmentVisible = true;
            dispatchResume(false);
        } else if (!parentVisible && isFragmentVisible) {
            isFragmentVisible = false;
            dispatchPause(false);
        }
    }

    /**
     * Stops any running animation, loads the file and starts it. loadLottieAnimation does the same
     * without starting it.
     */
    public void playLottie(@NonNull LottieAnimationView view, @NonNull String json, @NonNull String imgPath) {
        if (view.isAnimating()) {
            view.pauseAnimation();
            view.cancelAnimation();
        }
        loadLottie(view, json, imgPath);
        view.playAnimation();
    }

    public void loadLottieAnimation(@NonNull LottieAnimationView view, @NonNull String json, @NonNull String imgPath) {
        if (view.isAnimating()) {
            view.pauseAnimation();
            view.cancelAnimation();
        }
        loadLottie(view, json, imgPath);
    }

    private void loadLottie(@NonNull LottieAnimationView view, @NonNull String json, @NonNull String imgPath) {
        // Synchronous load on the caller's thread, using the context saved in onCreate.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(activity, json);
        applyComposition(view, composition, imgPath);
    }

    private void applyComposition(LottieAnimationView view, LottieComposition composition,@NonNull String imgPath) {
        // An empty folder leaves the view's image folder setting unchanged.
        if (!TextUtils.isEmpty(imgPath))
            view.setImageAssetsFolder(imgPath);
        view.setComposition(composition);
    }

    /**
     * Posts through the root view and then through the handler, so onDelayedVisible runs two
     * message turns later. It is skipped when there is no root view. The runnable is kept so
     * onDestroyView can cancel it.
     */
    private void postVisibleCallback() {
        if( this instanceof  DiscoverFragmentWrap){
            Logger2.e("frag_trace","rootView == null: " + (rootView == null));
        }
     if (rootView != null && handler != null) {
            pendingVisibleTask = new Runnable() {
                @Override
                public void run() {
                    handler.post(() -> onDelayedVisible());
                }
            };
            rootView.post(pendingVisibleTask);
        }
    }

    public void onDelayedVisible() {
    }

    public void onTransitionStart() {
    }

    /**
     * For deferred-init fragments, runs the steps that onActivityCreated skipped; a reused view
     * skips them here too.
     */
    public void onTransitionEnd() {
        Logger2.log("cx_frag", "onTransitionEnterAnimationEnd");
        if (isDeferredInit() && !viewReused) {
            loadData();
            initViews();
            postVisibleCallback();
        }
    }

    public boolean isInteractive() {
        return interactive;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Logger2.e("yh_test", "f onActivityResult, res = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onViewInflated() {

    }

    /**
     * Returns null when getLayoutId is 0 or less; onCreateView then skips onViewInflated.
     */
    public ViewGroup inflateRootView(LayoutInflater inflater, ViewGroup parnet) {
        ViewGroup viewGroup = null;
        int layoutId = getLayoutId();
        if (layoutId > 0) {
            viewGroup = (ViewGroup) inflater.inflate(getLayoutId(), parnet, false);
        }
        return viewGroup;
    }

    public boolean isDeferredInit() {
        return false;
    }

    //-----------------------常见生命周期处理 start----------
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.log("kami__", "onActivityCreated: " + this + " ,rootView : " + rootView);
        // Restores whether the hint drives visibility, so a recreated fragment keeps using it.
        if (savedInstanceState != null) {
            hasUserVisibleHint = savedInstanceState.getBoolean("VISIBLEHINT", false);
        }
        // setupPage and, unless init is deferred, the init steps run only for a freshly inflated
        // view.
        if (!viewReused) {
            setupPage();
            if (!isDeferredInit()) {
                loadData();
                initViews();
                postVisibleCallback();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.activity = getActivity();
        Logger2.log("kami__", "onCreate: " + this);
    }

    /**
     * With no animation (0), an entering fragment finishes its transition at once. Otherwise the
     * animation's start and end callbacks report it. In both cases this applies only to entering.
     */
    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        if (nextAnim == 0) {
            if (enter)
                onTransitionEnd();
            return null;
        }

        Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                if (enter)
                    onTransitionEnd();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (enter)
                    onTransitionStart();
            }
        });
        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.log("kami__", "onCreateView: " + this + " ,rootView : " + rootView);
        if (rootView == null) {
            rootView = inflateRootView(inflater, container);
            if (rootView != null) {
                onViewInflated();
            }
        } else {
            // The kept root view is removed from its old parent so it can be returned and attached
            // again.
            viewReused = true;
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log("kami__", "onDestroy: " + this);
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        // Cancels the pending visible callback and every queued handler message before the view
        // goes away.
        if (pendingVisibleTask != null) {
            rootView.removeCallbacks(pendingVisibleTask);
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger2.log("kami__", "onHiddenChanged: " + this);
        super.onHiddenChanged(hidden);
        if (isResumed()) { //resumed后才需要处理
            onVisibilityChanged2(!hidden);
        }
    }

    @Override
    public void onPause() {
        Logger2.log("kami__", "onPause: " + this);
        super.onPause();

        // Only fragments without a BaseFragment parent pause themselves here; nested ones are
        // paused by their parent's dispatchPause.
        if (!((getParentFragment() != null && getParentFragment() instanceof BaseFragment)) && isFragmentVisible) {
            isFragmentVisible = false;
            this.dispatchPause(true);
        }
    }

    @Override
    public void onResume() {
        Logger2.log("kami__", "onResume: " + this);
        super.onResume();

        if (hasUserVisibleHint) {
            //包含页面被重置的情况。
            isTabVisible = this.getUserVisibleHint();
        } else {
            isTabVisible = !this.isHidden();
        }
        // With no BaseFragment parent this check passes. With one, only the first resume checks
        // the parent's flag; later resumes of a nested fragment are left to the parent's
        // dispatchResume.
        boolean hasVisibleFatrher = ((getParentFragment() == null || !(getParentFragment() instanceof BaseFragment)) ? true : (isFirstResume && ((BaseFragment) getParentFragment()).isFragmentVisible));

        if (hasVisibleFatrher && isTabVisible) {
            isFragmentVisible = true;
            dispatchResume(true);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger2.log("kami__", "setUserVisibleHint : " + this);
        super.setUserVisibleHint(isVisibleToUser);
        // From here on the hint is the visibility source. Before resume, only the stored hint
        // changes.
        hasUserVisibleHint = true;
        if (isResumed()) {
            onVisibilityChanged2(isVisibleToUser);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {  //保存hasUserVisibleHint值
        outState.putBoolean("VISIBLEHINT", hasUserVisibleHint);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //-----------------------常见生命周期处理 end   ----------

    public final void saveReportPageId() {
        // A recorded value other than -1 lets the next resumed page report even when it is not its
        // first resume.
        StaticMemory.reportPageId = this.getReportPageEnumId();
    }

    /**
     * Sends the event under the host BaseActivity's launchId; nothing is sent for any other host
     * or for an empty id.
     */
    public void reportPageEnter() {
        String pageKey = "";
        if (getActivity() instanceof BaseActivity) {
            pageKey = ((BaseActivity) getActivity()).launchId;
        }
        if (!TextUtils.isEmpty(pageKey)) {
            PageEventDispatcher.Companion.onPageEnter(pageKey);
        }
    }

    /**
     * Uses the same key rule as reportPageEnter and passes the event object through.
     */
    public void reportPageEvent(Object obj) {
        String pageKey = "";
        if (getActivity() instanceof BaseActivity) {
            pageKey = ((BaseActivity) getActivity()).launchId;
        }

        if (!TextUtils.isEmpty(pageKey)) {
            PageEventDispatcher.Companion.onPageEvent(pageKey, obj);
        }
    }


    /**
     * 递归检查可见的子 Fragment（含嵌套）或自身是否拦截
     */
    public boolean hasVisibleDescendant() {
        // 遍历子 Fragment
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment frag : childFragments) {
                if (frag == null || !(frag instanceof BaseFragment)) {
                    continue;
                }
                BaseFragment childFragment  = (BaseFragment) frag;
                // A child counts only if it is visible and it or its subtree blocks; the first
                // match returns true without checking the rest.
                if (childFragment.isFragmentVisible &&
                        childFragment.hasVisibleDescendant()) {
                    return true;
                }
            }
        }
        // With no such child, the answer is this fragment's own isSelfBlocking.
        return isSelfBlocking();
    }
}
