/*
 * A base Fragment for photo-edit screens that inflates its root view once and keeps it when the
 * view is recreated. It runs the subclass setup hooks either in onActivityCreated or when the
 * enter transition ends, depending on getEnterAnim. It tracks a userVisible state that combines
 * lifecycle resume with setUserVisibleHint and onHiddenChanged. It passes pause and resume to
 * child fragments of the same type, remembering which children it paused so it can resume exactly
 * those. Back presses go to visible children first, then to onFragmentBackPressed; helpers load a
 * Lottie composition from a file and apply it to a view.
 */
package hy.sohu.com.photoedit;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.CallSuper;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;

import unnamed.Logger2;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePhotoEditFragment extends Fragment {

    /**
     * 视图是否重用
     */
    public boolean viewReused;
    /**
     * root view
     */
    protected ViewGroup rootView;
    /**
     * 是否处于resume状态（父子同时处于resume才算可见）
     */
    public boolean userVisible;

    /**
     * 是否被SetUserVisibleHint或者setHidden设置过值了（如果没被设置过可以走Resume）
     */
    private boolean visibleHint;

    /**
     * Children that onFragmentPause paused; null while nothing is pending, and cleared back to
     * null by onFragmentResume after it resumes them.
     */
    private List<BasePhotoEditFragment> pausedChildFragments;

    /**
     * 是否被Resume
     */
    protected boolean resumed = false;

    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment; its pending callbacks are dropped in onDestroyView.
     */
    protected Handler handler = new Handler();
    /**
     * 可见时被onPause暂停过，onResume时需要恢复
     */
    protected boolean pausedWhileVisible;

    /**
     * Captured in onCreate and used as the Context for loading Lottie files.
     */
    protected Context activity;

    /**
     * 每个Fragment需要加载的layout
     */
    protected abstract int getRootViewResource();

    /**
     * view初始化
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 监听绑定
     */
    protected abstract void setListener();

    /**
     * Subclasses return true to move initData, setListener and the after-draw hook from
     * onActivityCreated to the end of the enter transition; initView still runs in
     * onActivityCreated either way.
     */
    public boolean getEnterAnim() {
        return false;
    }

    /**
     * 入场动画结束的回调
     */
    protected void onTransitionEnterAnimationEnd() {
        Logger2.e("cx_frag","onTransitionEnterAnimationEnd");
        // This runs on every enter transition; a reused view skips it, as its data and listeners
        // were already set up.
        if (getEnterAnim() && !viewReused){
            initData();
            setListener();
            setupDataAfterDrawView();
        }
    }

    /**
     * Two-stage post: View.post waits until the view is attached and the queue runs it, then
     * handler.post queues one more message, so initDataAfterDrawView runs after the work already
     * queued at that point; nothing is scheduled if rootView is still null.
     */
    private void setupDataAfterDrawView(){
        if(rootView!=null&&handler!=null) {
            rootView.post(() -> handler.post(this::initDataAfterDrawView));
        }
    }


    /**
     * Empty by default; subclasses override it for work that needs the laid-out view.
     */
    protected void initDataAfterDrawView(){

    }

    protected void onTransitionEnterAnimationStart() {

    }

    public Animation onCreateAnimation(final int transit, final boolean enter, int nextAnim) {

        // A zero nextAnim means no animation resource, so an entering fragment gets its end
        // callback at once, or deferred setup would never run; returning null keeps the
        // framework's default.
        if (nextAnim == 0) {
            if (enter) {
                onTransitionEnterAnimationEnd();
            }
            return null;
        }

        // Only enter transitions reach the start and end hooks; exit animations play without
        // callbacks.
        final Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        animation.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation anim) {
                if (enter) {
                    onTransitionEnterAnimationStart();
                }
            }

            public void onAnimationRepeat(Animation animation) {

            }

            public void onAnimationEnd(Animation anim) {
                if (enter) {
                    onTransitionEnterAnimationEnd();
                }
            }
        });
        return animation;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Read back in onActivityCreated under the same key, so a restored fragment keeps its
        // record of whether visibility was set explicitly.
        outState.putBoolean("VISIBLEHINT", visibleHint);
        super.onSaveInstanceState(outState);
    }


    /**
     * remove child Fragment in pausedChildFragments when user called ChildFragment's setUserVisibleHint and no longer track the child fragment
     *
     * @param fragment
     */
    public void removeChildFragment(BasePhotoEditFragment fragment) {
        // The list exists only after an onFragmentPause, so removing before then does nothing.
        if (pausedChildFragments != null) {
            pausedChildFragments.remove(fragment);
        }
    }

    /**
     * 页面重新回到前台,并且自己当前可见，恢复之前被暂停的子Fragment
     */
    @CallSuper
    public void onFragmentResume(boolean hint) {
        // A detached fragment has no child manager state worth touching, so both pause and resume
        // stop here.
        if (!isAdded()) {
            return;
        }
        // 恢复之前被暂停的子Fragment
        if (pausedChildFragments != null) {
            for (BasePhotoEditFragment f : pausedChildFragments) {
                // A child that is no longer resumed is not marked visible, and the list is still
                // cleared below, so it is dropped rather than retried.
                if(!f.resumed){
                    continue;
                }
                f.userVisible = true;
                f.onFragmentResume(hint);
            }
            pausedChildFragments = null;
        }
    }

    /**
     * 页面不可见，暂停当前可见的子Fragment
     */
    @CallSuper
    public void onFragmentPause(boolean hint) {
        if (!isAdded()) {
            return;
        }
        // Only children that are both resumed and userVisible are paused; each child recurses into
        // its own children through its own onFragmentPause. Children already paused are not added
        // twice, since their userVisible is already false.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            if (pausedChildFragments == null) {
                pausedChildFragments = new ArrayList<>();
            }

            for (Fragment fragment : fragments) {
                if (fragment != null && fragment instanceof BasePhotoEditFragment) {
                    BasePhotoEditFragment f = (BasePhotoEditFragment) fragment;
                    if (!f.resumed) {
                        continue;
                    }
                    if (!f.userVisible) {
                        continue;
                    }
                    f.userVisible = false;
                    f.onFragmentPause(hint);
                    // 保存被暂停的子Fragments
                    pausedChildFragments.add(f);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger2.e("cx_frag","onActivityCreated");
        if (savedInstanceState != null) {
            // Restored before the first onResume, so a saved true stops onResume from resetting
            // userVisible from isHidden.
            visibleHint = savedInstanceState.getBoolean("VISIBLEHINT", false);
        }
        // When onCreateView handed back the retained root, the views, data and listeners already
        // exist, so all setup is skipped.
        if (!viewReused) {
            initView();

            if (!getEnterAnim()){
                initData();
                setListener();
                setupDataAfterDrawView();
            }
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated and bound only once; later calls mark the view reused and detach it
        // from its old parent, because a View with a parent cannot be added to another container.
        if (rootView == null) {
            rootView = generateRootView(inflater, container);
            // viewBinding避免重复绑定
            ButterKnife.bind(this, rootView);
        } else {
            viewReused = true;
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;

    }

    protected ViewGroup generateRootView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return (ViewGroup) inflater.inflate(getRootViewResource(), container, false);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Marking visibleHint keeps onResume from overwriting this explicit value; before the
        // first resume only the state is recorded and onResume acts on it later.
        visibleHint = true;
        this.userVisible = isVisibleToUser;
        if (!resumed) {
            return;
        }
        // After the first resume, the explicit hint wins: the parent stops tracking this child, so
        // its onFragmentResume will not revive it against this call.
        pausedWhileVisible = false;
        if (getParentFragment() != null && getParentFragment() instanceof BasePhotoEditFragment) {
            ((BasePhotoEditFragment) getParentFragment()).removeChildFragment(this);
        }
        if (isVisibleToUser) {
            onFragmentResume(false);
        } else {
            onFragmentPause(false);
        }
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        visibleHint = true;
        // Same flow as setUserVisibleHint, with visibility being the inverse of hidden.
        userVisible = !hidden;
        if (!resumed) {
            return;
        }
        pausedWhileVisible = false;
        if (getParentFragment() != null && getParentFragment() instanceof BasePhotoEditFragment) {
            ((BasePhotoEditFragment) getParentFragment()).removeChildFragment(this);
        }
        if (!hidden) {
            onFragmentResume(false);
        } else {
            onFragmentPause(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // if 别人修改了 visiblehint，就不走设默认值这步了
        if (!resumed && !visibleHint) {
            userVisible = !isHidden();
        }
        // After its first resume, a child of a BasePhotoEditFragment ignores lifecycle resumes;
        // its parent drives it through onFragmentResume instead.
        if (resumed && getParentFragment() != null && getParentFragment() instanceof BasePhotoEditFragment) {
            return;
        }
        // Example: a visible fragment goes to the background, so onPause sets userVisible false
        // and pausedWhileVisible true; on return this branch resumes it with hint true.
        if (userVisible || pausedWhileVisible) {
            userVisible = true;
            onFragmentResume(true);
        }
        // Set last so that the parent-child check above lets the first resume through.
        resumed = true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mirrors onResume: after its first resume, a nested child leaves pausing to its parent's
        // onFragmentPause.
        if (resumed && getParentFragment() != null && getParentFragment() instanceof BasePhotoEditFragment) {
            return;
        }
        if (userVisible) {
            userVisible = false;
            pausedWhileVisible = true;
            onFragmentPause(true);
        }

    }

    /**
     * 可见的子Fragment都没有消费返回键时调用
     *
     * @return 是否消费了
     */
    public boolean onFragmentBackPressed() {
        return false;
    }


    public boolean onBackPressed() {
        // Depth-first: the first visible child in getFragments order that consumes the press stops
        // the search; only when none does is this fragment's own handler asked.
        List<Fragment> fragments = getChildFragmentManager().getFragments();
        if (fragments != null) {
            for (Fragment f : fragments) {
                if (f != null && f instanceof BasePhotoEditFragment) {
                    BasePhotoEditFragment baseFragment = (BasePhotoEditFragment) f;
                    if (baseFragment.userVisible) {
                        if (baseFragment.onBackPressed()) {
                            // 会消费，直接返回
                            return true;
                        }
                    }
                }
            }
        }
        return onFragmentBackPressed();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending second stage of setupDataAfterDrawView along with other queued work,
        // while rootView itself is kept for reuse.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void setComposition(LottieAnimationView animationView, LottieComposition composition, String assetFolder) {
        // A null or empty folder leaves the view's current image assets folder unchanged.
        if (!TextUtils.isEmpty(assetFolder)) {
            animationView.setImageAssetsFolder(assetFolder);
        }
        animationView.setComposition(composition);
    }

    private void setLottieImageResouce(final LottieAnimationView animationView, String url, String assetFolder) {
        // The composition is loaded synchronously on the calling thread before it is applied.
        setComposition(animationView, LottieComposition.Factory.fromFileSync(activity, url), assetFolder);

    }

    protected void playLottieAnim(LottieAnimationView animationView, String url, String assetFolder) {
        // 如果正在播放，先终止掉
        if (animationView.w()) {
            animationView.C();
            animationView.m();
        }

        // The composition is applied and then D() is called, which is the one step setLottieAnim
        // leaves out.
        setLottieImageResouce(animationView, url, assetFolder);
        animationView.D();
    }

    protected void setLottieAnim(LottieAnimationView animationView, String url, String assetFolder) {
        // 如果正在播放，先终止掉
        if (animationView.w()) {
            animationView.C();
            animationView.m();
        }

        // Same steps as playLottieAnim, except that D() is not called after the composition is
        // applied.
        setLottieImageResouce(animationView, url, assetFolder);
    }

}
