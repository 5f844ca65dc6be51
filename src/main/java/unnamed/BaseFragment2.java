/*
 * A base fragment that inflates its root view once and reuses it, runs the subclass setup hooks in
 * a fixed order, and tracks its own visibility from lifecycle, hidden state, user-visible hint and
 * the parent fragment. onCreateView builds or reattaches rootView. onActivityCreated then calls
 * initView, followed by initData, setListener and a deferred initDataAfterDrawView, either at once
 * or after the enter transition ends, depending on getEnterAnim_2. onResume, onPause,
 * onHiddenChanged and setUserVisibleHint feed dispatchVisibleChange or
 * onFragmentResume/onFragmentPause, which flip isVisible and cascade to child BaseFragment2
 * instances, so a child counts as visible only while its parent does. A visible resume may also
 * report a page view and publish the page id to StaticMemory.reportPageId.
 */
package unnamed;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.util.StaticMemory;

import java.util.List;

public abstract class BaseFragment2 extends Fragment implements PageViewReporter {
    protected ViewGroup rootView;
    protected Context mContext;

    /**
     * Effective visibility after parent gating, set true only on resume paths and false only on
     * pause paths, and read by child fragments to gate their own state; fakeVisible below keeps
     * the raw value from the hint or hidden flag before gating, which a parent's onFragmentResume
     * later uses to decide whether to resume this child.
     */
    public boolean isVisible;
    // 缓存状态
    private boolean fakeVisible;

    /**
     * Set by onCreateView when an existing rootView is reused, so onActivityCreated skips the init
     * hooks instead of initializing the same views twice.
     */
    public boolean isResumeView = false;
    // 是否通过 setUserVisibleHint 触发过状态同步
    private boolean fromVisibleHint;
    // 是否是第一次 onresume
    private boolean isFirstResume = true;

    // 是否启用页面浏览上报
    public boolean reportEnable = true;

    /**
     * Handler on the thread that constructs the fragment; it carries initDataAfterDrawView and
     * syncReportPageId, and onDestroyView drops everything still queued on it.
     */
    protected Handler mHandler = new Handler();
    /**
     * Last DrawViewRunnable posted to rootView, kept so onDestroyView can remove it if it has not
     * run yet.
     */
    Runnable runnable = null;


    // 在 rootView 绘制后再通过 mHandler 调用 initDataAfterDrawView
    private void scheduleInitData() {
        if (this instanceof DiscoverFragment) {
            Logger2.debug("dev_trace", "rootView == null: " + (rootView == null));
        }
        // When generateRootView produced no view, nothing is scheduled and initDataAfterDrawView
        // is never called.
        if (rootView != null && mHandler != null) {
            runnable = new DrawViewRunnable();
            // View.post holds the runnable until the view is attached to a window, so
            // initDataAfterDrawView cannot run against a detached view.
            rootView.post(runnable);
        }

    }

    /**
     * Adds a second hop through mHandler, so initDataAfterDrawView runs one message after the
     * view-side callback rather than inside it.
     */
    private class DrawViewRunnable implements Runnable {
        @Override
        public void run() {
            mHandler.post(() -> initDataAfterDrawView());
        }
    }

    /**
     * Hook called once, right after a fresh root view is inflated and before initView; it is not
     * called when the view is reused.
     */
    public void findViewsGenerateByTool() {

    }

    /**
     * Returns null when getRootViewResource is 0 or negative; inflates with attachToRoot false
     * because the fragment manager attaches the returned view itself.
     */
    public ViewGroup generateRootView(LayoutInflater inflater, ViewGroup container) {
        ViewGroup rootView = null;

        if (getRootViewResource() > 0) {
            rootView = (ViewGroup) inflater.inflate(getRootViewResource(), container, false);
        }

        return rootView;
    }


    public abstract int getRootViewResource();

    public abstract void initView();

    public abstract void initData();

    public abstract void setListener();

    /**
     * When true, initData, setListener and scheduleInitData move from onActivityCreated to
     * onTransitionEnterAnimationEnd.
     */
    public boolean getEnterAnim_2() {
        return false;
    }

    @Override
    public boolean getReportPageViewEnable() {
        return reportEnable;
    }

    public void initDataAfterDrawView() {

    }


    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Publishes this page's id to the shared StaticMemory.reportPageId; onFragmentResume posts it,
     * so the write lands after the current resume dispatch finishes.
     */
    public final void syncReportPageId() {
        int pageId = getReportPageEnumId();
        StaticMemory.reportPageId = pageId;
    }

    /**
     * Stores the raw value in fakeVisible before gating it against the parent, so a later parent
     * resume can still use it. Only a real transition triggers a callback: invisible to visible
     * resumes, visible to invisible pauses, and an unchanged state does nothing. Both callbacks
     * receive fromParent false.
     */
    public final void dispatchVisibleChange(boolean fakeVisible) {
        Logger2.info("frag_state", "onTabChanged: " + this);
        this.fakeVisible = fakeVisible;
        // 判断父容器是否可见，只有父容器可见时才需要继续判断childFragment可见性
        if (getParentFragment() != null && getParentFragment() instanceof BaseFragment2) {
            if (!((BaseFragment2) getParentFragment()).isVisible) {
                fakeVisible = false;
            }
        }
        if (fakeVisible && !isVisible) {
            isVisible = true;
            onFragmentResume(false);
        } else if (!fakeVisible && isVisible) {
            isVisible = false;
            onFragmentPause(false);
        }
    }

    /**
     * Both launch helpers read launchId from the host BaseActivity and do nothing when the host is
     * another activity type or the id is empty.
     */
    public void notifyLaunchCancel() {
        String launchId = "";

        if (getActivity() instanceof BaseActivity) {
            launchId = ((BaseActivity) getActivity()).launchId;
        }
        if (!TextUtils.isEmpty(launchId)) {
            LaunchTracker.INSTANCE.cancelLaunch(launchId);
        }
    }

    public void notifyLaunchData(Object data) {
        String launchId = "";

        if (getActivity() instanceof BaseActivity) {
            launchId = ((BaseActivity) getActivity()).launchId;
        }
        if (!TextUtils.isEmpty(launchId)) {
            LaunchTracker.INSTANCE.reportLaunchData(launchId, data);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.info("frag_state", "onActivityCreated: " + this + " ,rootView : " + rootView);
        // Restores the flag saved in onSaveInstanceState, so a recreated fragment keeps judging
        // visibility by the user-visible hint.
        if (savedInstanceState != null) {
            fromVisibleHint = savedInstanceState.getBoolean("VISIBLEHINT", false);
        }

        // A reused view has already been initialized, so every setup hook is skipped.
        if (!isResumeView) {
            initView();
            if (!getEnterAnim_2()) {
                initData();
                setListener();
                scheduleInitData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        Logger2.debug("dev_result", "f onActivityResult, res = " + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 处理onBackPressed,先交给可见的子fragment处理，处理不了的再自己处理
     *
     * @return 为true的话，自己或者子fragment已正确处理，else 至activity进行后续处理
     */
    public boolean onBackPressed() {
        // Children are asked in getFragments order, and only visible BaseFragment2 children are
        // asked; the first one that returns true ends the search before this fragment's own
        // handler runs.
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {
                if (childFragment != null && childFragment instanceof BaseFragment2) {
                    if (((BaseFragment2) childFragment).isVisible && ((BaseFragment2) childFragment).onBackPressed()) {
                        return true;
                    }
                }
            }
        }
        return onFragmentBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity becomes the context that applyAnimFile later uses, so the Lottie
        // helpers need onCreate to have run.
        mContext = getActivity();
        Logger2.info("frag_state", "onCreate: " + this);
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        // With no animation resource, the enter transition counts as already finished, so deferred
        // initialization still happens when getEnterAnim_2 is true.
        if (nextAnim == 0) {
            if (enter) {
                onTransitionEnterAnimationEnd();
            }
            return null;
        }
        // Listener callbacks fire only for the entering fragment; the exit animation is returned
        // without any hook.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (enter) {
                    onTransitionEnterAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (enter) {
                    onTransitionEnterAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.info("frag_state", "onCreateView: " + this + " ,rootView : " + rootView);
        if (rootView == null) {
            rootView = generateRootView(inflater, container);
            if (rootView != null) {
                findViewsGenerateByTool();
            }

        } else {
            // 复用已有的 rootView，先从原父容器移除
            isResumeView = true;
            // A view can have only one parent, and re-adding the reused rootView while it is still
            // attached would throw IllegalStateException.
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
        Logger2.info("frag_state", "onDestroy: " + this);
    }

    @Override
    public void onDestroyView() {
        // Cancels both deferral stages: the view-posted runnable and any initDataAfterDrawView or
        // syncReportPageId already queued on mHandler.
        if (runnable != null) {
            rootView.removeCallbacks(runnable);
        }
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    public boolean onFragmentBackPressed() {
        return false;
    }


    /**
     * Does nothing when the fragment is not added. It pauses each visible child, clearing the
     * child's isVisible before recursing, and passes fromParent down unchanged; its own isVisible
     * is left to the caller.
     */
    public void onFragmentPause(boolean fromParent) {
        if (!isAdded()) {
            return;
        }
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {
                if (childFragment != null && childFragment instanceof BaseFragment2) {
                    if (((BaseFragment2) childFragment).isVisible) {
                        ((BaseFragment2) childFragment).isVisible = false;
                        ((BaseFragment2) childFragment).onFragmentPause(fromParent);
                    }
                }
            }
        }
        Logger2.debug("frag_state", "onFragmentPause : " + this);
    }

    /**
     * A child that is not yet resumed has not run its own onResume, so its raw visibility is
     * recomputed here from the same source onResume would use. Only children whose fakeVisible is
     * true are marked visible and resumed.
     */
    public void onFragmentResume(boolean fromParent) {
        if (!isAdded()) {
            return;
        }
        List<Fragment> childFragments = getChildFragmentManager().getFragments();
        if (childFragments != null) {
            for (Fragment childFragment : childFragments) {
                if (childFragment != null && childFragment instanceof BaseFragment2) {
                    // 子fragment尚未 resume 时，根据 fromVisibleHint 决定用 getUserVisibleHint 还是 isHidden 判断可见性
                    if (!childFragment.isResumed()) {
                        if (((BaseFragment2) childFragment).fromVisibleHint) {
                            ((BaseFragment2) childFragment).fakeVisible = ((BaseFragment2) childFragment).getUserVisibleHint();
                        } else {
                            ((BaseFragment2) childFragment).fakeVisible = !childFragment.isHidden();
                        }
                    }
                    if (((BaseFragment2) childFragment).fakeVisible) {
                        ((BaseFragment2) childFragment).isVisible = true;
                        ((BaseFragment2) childFragment).onFragmentResume(fromParent);
                    }
                }
            }
        }
        // Reports on the first resume even when reportPageId is still -1; on later resumes it
        // reports only once some page has published an id other than -1.
        boolean needReport = isFirstResume || StaticMemory.reportPageId != -1;
        Logger2.debug("frag_state", "onFragmentResume : " + this);

        // Only positive page ids are reported, while any nonzero id, including a negative one, is
        // synced.
        if (needReport && getReportPageEnumId() > 0) {
            reportPageViewLog();
        }
        if (getReportPageEnumId() != 0) {
            // 同步当前页面 id
            mHandler.post(() -> syncReportPageId());
        }
        isFirstResume = false;

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger2.info("frag_state", "onHiddenChanged: " + this);
        super.onHiddenChanged(hidden);
        // Before resume, onResume computes visibility on its own, so only a change while resumed
        // is dispatched.
        if (isResumed()) {
            dispatchVisibleChange(!hidden);
        }
    }


    @Override
    public void onPause() {
        Logger2.info("frag_state", "onPause: " + this);
        super.onPause();
        // Only a fragment without a BaseFragment2 parent pauses itself here; nested fragments are
        // paused by their parent's cascade.
        boolean needPause = (getParentFragment() == null
                || !(getParentFragment() instanceof BaseFragment2))
                && isVisible;
        if (needPause) {
            isVisible = false;
            onFragmentPause(true);
        }
    }

    @Override
    public void onResume() {
        Logger2.info("frag_state", "onResume: " + this);
        super.onResume();
        if (fromVisibleHint) {
            fakeVisible = getUserVisibleHint();
        } else {
            fakeVisible = !isHidden();
        }
        // A top-level fragment resumes whenever it is raw-visible. A nested one resumes itself
        // only on its first resume and only if the parent is already visible, for example a child
        // added after the parent became visible; later resumes come from the parent's cascade.
        boolean needResume = (getParentFragment() == null
                || !(getParentFragment() instanceof BaseFragment2)
                || isFirstResume && ((BaseFragment2) getParentFragment()).isVisible)
                && fakeVisible;
        if (needResume) {
            isVisible = true;
            onFragmentResume(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Persisted so the visibility source survives recreation; see onActivityCreated.
        outState.putBoolean("VISIBLEHINT", fromVisibleHint);
        super.onSaveInstanceState(outState);
    }


    /**
     * Runs the deferred setup when getEnterAnim_2 is true, whether it is called from the animation
     * listener or directly when there is no animation.
     */
    public void onTransitionEnterAnimationEnd() {
        Logger2.info("anim_state", "onTransitionEnterAnimationEnd");
        if (getEnterAnim_2()) {
            initData();
            setListener();
            scheduleInitData();
        }
    }

    public void onTransitionEnterAnimationStart() {
    }

    /**
     * Stops any running animation first, so the new composition starts from its beginning instead
     * of mixing with the old playback.
     */
    public void playLottieAnim(LottieAnimationView lottieAnimationView, String name, String imageAssetsFolder) {
        if (lottieAnimationView.isAnimating()) {
            lottieAnimationView.pauseAnimation();
            lottieAnimationView.cancelAnimation();
        }
        applyAnimFile(lottieAnimationView, name, imageAssetsFolder);
        lottieAnimationView.playAnimation();
    }

    /**
     * Same as playLottieAnim but without starting the animation.
     */
    public void setLottieAnim(LottieAnimationView lottieAnimationView, String name, String imageAssetsFolder) {
        if (lottieAnimationView.isAnimating()) {
            lottieAnimationView.pauseAnimation();
            lottieAnimationView.cancelAnimation();
        }
        applyAnimFile(lottieAnimationView, name, imageAssetsFolder);
    }

    private void applyAnimFile(LottieAnimationView lottieAnimationView, String name, String imageAssetsFolder) {
        // Loads the composition synchronously on the calling thread using mContext and the given
        // asset name.
        applyComposition(lottieAnimationView, LottieComposition.Factory.fromFileSync(mContext, name), imageAssetsFolder);
    }

    private void applyComposition(LottieAnimationView lottieAnimationView, LottieComposition lottieComposition, String imageAssetsFolder) {
        // An empty folder leaves the view's previous image assets folder in place.
        if (!TextUtils.isEmpty(imageAssetsFolder)) {
            lottieAnimationView.setImageAssetsFolder(imageAssetsFolder);
        }
        lottieAnimationView.setComposition(lottieComposition);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Logger2.info("frag_state", "setUserVisibleHint : " + this);
        super.setUserVisibleHint(isVisibleToUser);
        // Once any hint arrives, this instance judges visibility by getUserVisibleHint instead of
        // isHidden from then on.
        fromVisibleHint = true;
        // A hint that arrives before resume only records the value, and onResume reads it later.
        if (isResumed()) {
            dispatchVisibleChange(isVisibleToUser);
        }
    }

}
