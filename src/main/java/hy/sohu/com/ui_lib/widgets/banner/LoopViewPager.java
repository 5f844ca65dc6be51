package hy.sohu.com.ui_lib.widgets.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * ViewPager of a banner: in loop mode the adapter is wrapped in a BannerDecorAdapter, so pages
 * repeat and the real item is the pager position modulo the real count.
 */
public class LoopViewPager extends ViewPager {

    public boolean loop = true;

    public boolean scrollable = true;

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        if (adapter == null || adapter instanceof BannerDecorAdapter) {
            super.setAdapter(adapter);
            return;
        }
        BannerDecorAdapter decor = new BannerDecorAdapter(adapter);
        decor.setLoop(loop);
        super.setAdapter(decor);
        // A looping pager starts in the middle of the repeated pages, on a copy of the first page,
        // so it can be scrolled both ways.
        int realCount = adapter.getCount();
        if (loop && realCount > 1) {
            setCurrentItem(realCount * (decor.loopScale / 2), false);
        }
    }

    /**
     * Index of the shown page in the wrapped adapter, or -1 without pages.
     */
    public int getCurrentRealItem() {
        PagerAdapter adapter = getAdapter();
        if (adapter instanceof BannerDecorAdapter) {
            int realCount = ((BannerDecorAdapter) adapter).getRealCount();
            return realCount > 0 ? getCurrentItem() % realCount : -1;
        }
        return adapter != null && adapter.getCount() > 0 ? getCurrentItem() : -1;
    }

    public void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        // Without loop the last page wraps around to the first one.
        int next = getCurrentItem() + 1;
        setCurrentItem(next < adapter.getCount() ? next : 0, next < adapter.getCount());
    }

    /**
     * Page scroll animations take duration ms (the pager's own scroller is replaced).
     */
    public void setScrollDuration(final int duration) {
        try {
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
            interpolatorField.setAccessible(true);
            Interpolator interpolator = (Interpolator) interpolatorField.get(null);
            field.set(this, new Scroller(getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (ReflectiveOperationException e) {
            // The pager keeps its default scroll speed.
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }
}
