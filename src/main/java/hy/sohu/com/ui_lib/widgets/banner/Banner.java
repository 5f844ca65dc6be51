/*
 * Puts a LoopViewPager and a row of indicator dots in a FrameLayout and drives auto play with a
 * main-thread Handler. The indicator and play setters only store values, which are read when start
 * or setAdapter runs. setAdapter stops any pending play, gives the adapter to the pager, rebuilds
 * the dots from the adapter count and restarts play if autoPlay is set. playRunnable reposts
 * itself every delayTime ms while isLooping is true. Each page change recolors the dots from the
 * pager's real item.
 */
package hy.sohu.com.ui_lib.widgets.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.BannerImageLoader;

/**
 * Auto-playing image carousel: a LoopViewPager with a row of indicator dots. Set it up with the
 * chained setters, then either setImages + start (pages from a BannerDefaultAdapter) or
 * setAdapter with an own adapter.
 */
public class Banner extends FrameLayout {

    public enum IndicatorPosition { BOTTOM }

    public final LoopViewPager viewPager;
    public final LinearLayout indicatorLayout;
    /**
     * Bound to the main looper, so playRunnable always runs on the UI thread where the pager may
     * be touched.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * autoPlay is the option read by setAdapter; isLooping is the run state that startAutoPlay and
     * stopAutoPlay set and playRunnable checks, so clearing it ends the chain even when a run is
     * already posted.
     */
    public boolean autoPlay;
    public boolean isLooping;
    /**
     * Milliseconds before the first automatic move and between later ones.
     */
    public int delayTime = 3000;
    public boolean showIndicator;
    public int indicatorStyle;
    public IndicatorPosition indicatorPosition = IndicatorPosition.BOTTOM;
    public int indicatorGravity = Gravity.CENTER;
    public int indicatorBottomMargin;
    public int indicatorWidth;
    public int indicatorHeight;
    public int indicatorMargin;
    public int indicatorNormalRes;
    public int indicatorSelectedRes;
    public List<?> images = new ArrayList<>();
    public BannerDefaultAdapter.OnItemClickListener onItemClickListener;
    public BannerImageLoader imageLoader;

    /**
     * Each run moves one page and posts itself again. With isLooping false, no adapter, or fewer
     * than two pages, it does not repost, so the chain ends until startAutoPlay is called.
     */
    public final Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (isLooping && adapter != null && adapter.getCount() > 1) {
                viewPager.scrollToNext();
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new LoopViewPager(context);
        // Added before the indicator row, so the dots are drawn over the pages, pinned to the
        // bottom.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        addView(indicatorLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Uses the real item, not the pager position: in loop mode, position 7 with 3 real
                // pages selects dot 1.
                selectIndicator(viewPager.getCurrentRealItem());
            }
        });
    }

    public LoopViewPager getViewPager() {
        return viewPager;
    }

    public boolean getIsLooping() {
        return isLooping;
    }

    public Banner setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setInfiniteLoop(boolean loop) {
        // LoopViewPager reads its loop flag only inside setAdapter, so this affects only adapters
        // set after the call.
        viewPager.setLoop(loop);
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    public Banner setScrollable(boolean scrollable) {
        viewPager.setScrollable(scrollable);
        return this;
    }

    /**
     * Style 0 shows one dot per page; other styles show no dots.
     */
    public Banner setIndicatorStyle(int indicatorStyle) {
        this.indicatorStyle = indicatorStyle;
        return this;
    }

    public Banner setIndicatorPosition(IndicatorPosition indicatorPosition) {
        this.indicatorPosition = indicatorPosition;
        return this;
    }

    public Banner setIndicatorGravity(int indicatorGravity) {
        this.indicatorGravity = indicatorGravity;
        return this;
    }

    public Banner setIndicatorBottomMargin(int indicatorBottomMargin) {
        this.indicatorBottomMargin = indicatorBottomMargin;
        return this;
    }

    public Banner setIndicatorWidth(int indicatorWidth) {
        this.indicatorWidth = indicatorWidth;
        return this;
    }

    public Banner setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = indicatorHeight;
        return this;
    }

    public Banner setIndicatorMargin(int indicatorMargin) {
        this.indicatorMargin = indicatorMargin;
        return this;
    }

    public Banner setIndicatorNormalRes(int indicatorNormalRes) {
        this.indicatorNormalRes = indicatorNormalRes;
        return this;
    }

    public Banner setIndicatorSelectedRes(int indicatorSelectedRes) {
        this.indicatorSelectedRes = indicatorSelectedRes;
        return this;
    }

    public Banner setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
        return this;
    }

    public Banner setScrollDuration(int duration) {
        viewPager.setScrollDuration(duration);
        return this;
    }

    public Banner setOnItemClickListener(BannerDefaultAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    public Banner setImageLoader(BannerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> images) {
        this.images = images;
        return this;
    }

    /**
     * Builds the pages of the images set with setImages and starts auto play when it is on.
     */
    public Banner start() {
        // The images are copied into a new list, so later changes to the list given to setImages
        // do not change these pages; the listener and loader are set before the adapter reaches
        // the pager.
        BannerDefaultAdapter adapter = new BannerDefaultAdapter(new ArrayList<>(images));
        adapter.setOnItemClickListener(onItemClickListener);
        adapter.setImageLoader(imageLoader);
        setAdapter(adapter);
        return this;
    }

    public void setAdapter(PagerAdapter adapter) {
        // Removes the pending run of the previous adapter, so a new start cannot leave two chains
        // posting at once.
        stopAutoPlay();
        viewPager.setAdapter(adapter);
        // The count of the adapter passed in, the real pages, so there is one dot per real page
        // even when the pager repeats them.
        buildIndicators(adapter.getCount());
        if (autoPlay) {
            startAutoPlay();
        }
    }

    public void startAutoPlay() {
        // Removing before posting leaves at most one pending run, so repeated calls do not speed
        // play up.
        handler.removeCallbacks(playRunnable);
        isLooping = true;
        handler.postDelayed(playRunnable, delayTime);
    }

    public void stopAutoPlay() {
        isLooping = false;
        handler.removeCallbacks(playRunnable);
    }

    public void buildIndicators(int count) {
        indicatorLayout.removeAllViews();
        // Dots show only when enabled, style 0 and at least two pages; a single page hides the
        // whole row.
        boolean visible = showIndicator && indicatorStyle == 0 && count > 1;
        indicatorLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (!visible) {
            return;
        }
        indicatorLayout.setGravity(indicatorGravity);
        // The row was added with FrameLayout params in the constructor, so this cast holds; the
        // margin lifts the dots off the bottom edge.
        LayoutParams layoutParams = (LayoutParams) indicatorLayout.getLayoutParams();
        layoutParams.bottomMargin = indicatorBottomMargin;
        indicatorLayout.setLayoutParams(layoutParams);
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            // A width or height of 0 or less falls back to wrap content, the size of the dot
            // image.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    indicatorWidth > 0 ? indicatorWidth : LinearLayout.LayoutParams.WRAP_CONTENT,
                    indicatorHeight > 0 ? indicatorHeight : LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
            indicatorLayout.addView(dot, params);
        }
        // Marks the current page at once instead of waiting for the next page change.
        selectIndicator(viewPager.getCurrentRealItem());
    }

    /**
     * A realPosition of -1, meaning no pages, leaves every dot normal. A resource of 0 is skipped,
     * so that dot keeps whatever image it had.
     */
    public void selectIndicator(int realPosition) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            int res = i == realPosition ? indicatorSelectedRes : indicatorNormalRes;
            if (res != 0) {
                ((ImageView) indicatorLayout.getChildAt(i)).setImageResource(res);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops posting to a view that left the window; isLooping is left unchanged here.
        handler.removeCallbacks(playRunnable);
    }
}
