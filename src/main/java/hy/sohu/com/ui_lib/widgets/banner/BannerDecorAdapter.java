/*
 * Wraps another PagerAdapter so a ViewPager can scroll a banner endlessly. In loop mode with more
 * than one real page, it reports loopScale times the wrapped count and maps each pager position
 * back to a real index by modulo before delegating. For example, with 3 real pages the pager sees
 * 3000 and position 1004 reaches the wrapped adapter as 1004 % 3 = 2. Calls with no position
 * simply pass through, and the first finishUpdate fires the loop listener once.
 */
package hy.sohu.com.ui_lib.widgets.banner;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class BannerDecorAdapter extends PagerAdapter {

    /**
     * Multiplier applied to the real count in loop mode, so the pager has room to scroll far in
     * either direction.
     */
    public final int loopScale = 1000;

    public PagerAdapter wrappedAdapter;

    public boolean loop;

    /**
     * Set by the first finishUpdate, whether or not loop is on, so the listener can fire at most
     * once.
     */
    public boolean initialized;

    public OnLoopListener loopListener;

    public interface OnLoopListener {
        void onLoop();
    }

    public BannerDecorAdapter(PagerAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public PagerAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    public int getRealCount() {
        return wrappedAdapter.getCount();
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setLoopListener(OnLoopListener loopListener) {
        this.loopListener = loopListener;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {

        // The zero-count check avoids a modulo by zero; the wrapped adapter always receives a real
        // index.
        if (loop && wrappedAdapter.getCount() != 0) position = position % wrappedAdapter.getCount();

        wrappedAdapter.destroyItem(container, position, object);
    }

    @Override
    public void finishUpdate(@NonNull ViewGroup container) {
        // If loop or the listener is not set by the first update, onLoop will not fire later,
        // because initialized is already true.
        if (!initialized && loop && loopListener != null) {
            loopListener.onLoop();
        }
        initialized = true;
        wrappedAdapter.finishUpdate(container);
    }

    @Override
    public int getCount() {
        //多加几个
        return loop ? (wrappedAdapter.getCount() > 1 ? (wrappedAdapter.getCount() * loopScale) : wrappedAdapter.getCount()) : wrappedAdapter.getCount();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return wrappedAdapter.getItemPosition(object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (loop && wrappedAdapter.getCount() != 0) position = position % wrappedAdapter.getCount();
        return wrappedAdapter.getPageTitle(position);
    }

    @Override
    public float getPageWidth(int position) {
        // Same modulo mapping as the other position methods, done without the zero-count check.
        position = loop ? position % wrappedAdapter.getCount() : position;
        return wrappedAdapter.getPageWidth(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (loop && wrappedAdapter.getCount() != 0) position = position % wrappedAdapter.getCount();
        return wrappedAdapter.instantiateItem(container, position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return wrappedAdapter.isViewFromObject(view, object);
    }

    @Override
    public void notifyDataSetChanged() {
        // Notifies this adapter's own observers, such as the pager, and then the wrapped adapter's
        // observers.
        super.notifyDataSetChanged();
        wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        wrappedAdapter.restoreState(parcelable, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return wrappedAdapter.saveState();
    }
}
