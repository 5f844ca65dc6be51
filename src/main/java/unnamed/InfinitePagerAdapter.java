package unnamed;

import androidx.viewpager.widget.PagerAdapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * InfinitePagerAdapter wraps the passed adapter and infinitely returns its items when requested.
 */

public class InfinitePagerAdapter extends PagerAdapter {
  public PagerAdapter adapter;
  public boolean infinite;
  /**
   * With more than one real item, positions span count times 1000 and map back by modulo. For
   * example, 3 items give 3000 positions, and position 2999 maps to 2.
   */
  public final int LOOP_MULTIPLIER = 1000;

  public OnDataChangedListener onDataChangedListener;
  public boolean notified;

  public InfinitePagerAdapter(PagerAdapter adapter) {
    this.adapter = adapter;
  }

  /**
   * Returns adapter set in constructor.
   *
   * @return {@link PagerAdapter} set in the constructor of wrapper
   */
  public PagerAdapter getRealAdapter() {
    return adapter;
  }

  /**
   * Returns count of items in underlying adapter.
   *
   * @return count of items in adapter
   */
  public int getRealCount() {
    return adapter.getCount();
  }

  /**
   * Sets whether adapter is infinite.
   *
   * @param infinite whether the items repeat
   */
  public void setInfinite(boolean infinite) {
    this.infinite = infinite;
  }

  /**
   * Sets listener which is notified on the first {@link #finishUpdate(ViewGroup)} while infinite.
   *
   * @param listener {@link InfinitePagerAdapter.OnDataChangedListener}
   */
  public void setOnDataChangedListener(OnDataChangedListener listener) {
    this.onDataChangedListener = listener;
  }

  public void destroyItem(ViewGroup container, int position, Object object) {
    final int realPosition;
    // The zero-count check keeps the modulo from dividing by zero.
    if (infinite && adapter.getCount() != 0) realPosition = position % adapter.getCount();
    else realPosition = position;
    adapter.destroyItem(container, realPosition, object);
  }

  public void finishUpdate(ViewGroup container) {
    // notified is set on every call. A first update while not infinite therefore suppresses the
    // listener permanently.
    if (!notified && infinite && onDataChangedListener != null) onDataChangedListener.onChanged();
    notified = true;
    adapter.finishUpdate(container);
  }

  public int getCount() {
    // Zero or one item is never multiplied, so a single page does not repeat.
    return infinite?
        (adapter.getCount() > 1
            ? adapter.getCount() * LOOP_MULTIPLIER
            : adapter.getCount())
        : adapter.getCount();
  }

  @Override
  public int getItemPosition(Object object) {
    return adapter.getItemPosition(object);
  }

  public CharSequence getPageTitle(int position) {
    final int realPosition;
    if (infinite && adapter.getCount() != 0) realPosition = position % adapter.getCount();
    else realPosition = position;
    return adapter.getPageTitle(realPosition);
  }

  public float getPageWidth(int position) {
    final int realPosition;
    if (infinite && adapter.getCount() != 0) realPosition = position % adapter.getCount();
    else realPosition = position;
    return adapter.getPageWidth(realPosition);
  }

  public Object instantiateItem(ViewGroup container, int position) {
    final int realPosition;
    if (infinite && adapter.getCount() != 0) realPosition = position % adapter.getCount();
    else realPosition = position;
    return adapter.instantiateItem(container, realPosition);
  }

  public boolean isViewFromObject(View view, Object object) {
    return adapter.isViewFromObject(view, object);
  }

  @Override
  public void notifyDataSetChanged() {
    // Observers of this wrapper are notified before the wrapped adapter.
    super.notifyDataSetChanged();
    adapter.notifyDataSetChanged();
  }

  @Override
  public void restoreState(Parcelable state, ClassLoader loader) {
    adapter.restoreState(state, loader);
  }

  @Override
  public Parcelable saveState() {
    return adapter.saveState();
  }

  public interface OnDataChangedListener {
    void onChanged();
  }
}
