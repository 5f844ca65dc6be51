/*
 * Builds the search screen's entry animation as one 300 ms AnimatorSet whose parts all start
 * together. The activity background, the search root and the search text fade from transparent to
 * opaque, the search bar's right padding animates to a final value, and the whole search group
 * slides up by a set distance. Views and values come from chained setters that must all be called
 * before buildAnimation, because it reads each view's current top and padding at build time. Only
 * the end of the set is reported to the caller's listener.
 */
package hy.sohu.com.app.search.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.FloatEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

/**
 * 搜索动画
 */
public class SearchAnimation {
    private Context mContext;
    private View searchViewgroup; //搜索上移整体
    private View activityBackground; //activity 背景
    private View searchRootView;//搜索跟布局
    private TextView searchText; //搜索文字过度动画
    private View searchBarContainer; //搜索条容器
    private int mFinalPaddingRight; // 结束右padding

    /**
     * Distance in pixels the search group moves up; 0 leaves out the slide entirely.
     */
    private int top;

    public SearchAnimation(Context context) {
        this.mContext = context;
    }

    public SearchAnimation setSearchViewgroup(View searchViewgroup) {
        this.searchViewgroup = searchViewgroup;
        return this;
    }

    public SearchAnimation setActivityBackground(View activityBackground) {
        this.activityBackground = activityBackground;
        return this;
    }

    public SearchAnimation setSearchRootBackground(View searchRootView) {
        this.searchRootView = searchRootView;
        return this;
    }

    public SearchAnimation setSearchText(TextView searchText) {
        this.searchText = searchText;
        return this;
    }

    public SearchAnimation setSearchBarContainer(View searchBarContainer, int mFinalPaddingRight) {
        this.searchBarContainer = searchBarContainer;
        this.mFinalPaddingRight = mFinalPaddingRight;
        return this;
    }

    /**
     * 设置搜索条上移的距离
     */
    public SearchAnimation setSearchTop(int top) {
        this.top = top;
        return this;
    }

    public AnimatorSet buildAnimation(Animator.AnimatorListener listener) {
        ObjectAnimator activityAnimation = getActivityBackgroundAnimation(activityBackground);
        ObjectAnimator searchBarAnimation = getSearchRootBackgroundAnimation(searchRootView);
        ObjectAnimator searchViewAnimation = getTranslateAnimation(searchViewgroup);
        ObjectAnimator searchTextAnimation = getTextAnimation(searchText);
        // Without a separate container, the padding animation falls back to the search root view.
        View searchBar = searchBarContainer == null ? searchRootView : searchBarContainer;
        ValueAnimator searchBarPaddingAnimation = getSearchBarContainerAnimation(searchBar, mFinalPaddingRight);
        AnimatorSet set = new AnimatorSet();
        // setDuration on the set overrides each child's duration, and play().with() makes all
        // children start at once.
        AnimatorSet.Builder builder = set.setDuration(300)
                .play(activityAnimation)
                .with(searchBarAnimation)
                .with(searchTextAnimation)
                .with(searchBarPaddingAnimation);
        // Null when top is 0, so the slide is left out rather than added as a no-op.
        if (searchViewAnimation != null) {
            builder.with(searchViewAnimation);
        }
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                //do nothing
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end is forwarded. The framework also calls onAnimationEnd after a
                // cancel, so the listener hears about cancelled runs too.
                if (listener != null) {
                    listener.onAnimationEnd(animation);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                //do nothing
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                //do nothing
            }
        });
        return set;
    }


    /**
     * search 整个 view group上移 ,如果 top 为 0 即认为无需动画
     */
    private ObjectAnimator getTranslateAnimation(View target) {
        if (top == 0) {
            return null;
        }
        // Animates Y (through setY) from the current top to top minus the distance; e.g. getTop()
        // 200 and top 120 move it from 200 to 80. getTop() is read now, so the view must already
        // be laid out.
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "Y", target.getTop(), target.getTop() - top);
        return animator;
    }

    /**
     * 搜索背景渐显
     */
    private ObjectAnimator getSearchRootBackgroundAnimation(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0, 1);
        animator.setEvaluator(new FloatEvaluator());
        return animator;
    }

    /**
     * activity 背景渐显
     */
    private ObjectAnimator getActivityBackgroundAnimation(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0, 1);
        animator.setEvaluator(new FloatEvaluator());
        return animator;
    }

    /**
     * search 文字渐显
     */
    private ObjectAnimator getTextAnimation(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "alpha", 0, 1);
        animator.setEvaluator(new FloatEvaluator());
        return animator;
    }

    private ValueAnimator getSearchBarContainerAnimation(View targetView, int endSpace) {
        // Starts from the padding at build time, e.g. 0 to 48 over 300 ms. Each frame rewrites
        // only the right padding and keeps the other three sides.
        ValueAnimator animator = ValueAnimator.ofInt(targetView.getPaddingRight(), endSpace);
        animator.addUpdateListener(animation -> {
            int newPadding = (int) animation.getAnimatedValue();
            targetView.setPadding(targetView.getPaddingLeft(),
                    targetView.getPaddingTop(),
                    newPadding,
                    targetView.getPaddingBottom());
        });
        return animator;
    }
}
