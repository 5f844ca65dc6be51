/*
 * Adapter that reuses page views. destroyItem detaches a page's view from the container and gives
 * it to the recycler, keyed by position and the type from getItemType. instantiateItem asks the
 * recycler for a scrap view of the same type and passes it to the subclass's getView as
 * convertView. Pages whose type is noPosition skip the recycler in both directions.
 */
package hy.sohu.com.photoedit.views.viewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import unnamed.ViewRecycler;

public abstract class RecyclingPagerAdapter extends PagerAdapter
{
    /**
     * 返回 position 对应的 viewType，默认是"0"；返回 noPosition 时该 View 不会被回收
     *
     * @return 重用模式填入的viewType
     */
    public int getItemType(int position)
    {
        return 0;
    }

    /**
     * @return 返回viewType数量, 异常type可能导致重用行为紊乱
     */
    public int getViewTypeCount()
    {
        return 1;
    }

    /**
     * Sentinel that getItemType can return to keep a page out of recycling. destroyItem and
     * instantiateItem both test for it.
     */
    public static final int noPosition = -1;
    public final ViewRecycler recycler;

    public RecyclingPagerAdapter()
    {
        this(new ViewRecycler());
    }

    public RecyclingPagerAdapter(ViewRecycler recycler)
    {
        this.recycler = recycler;
        // This runs inside the superclass constructor, so an overriding getViewTypeCount that
        // reads subclass fields sees their default values.
        recycler.setViewTypeCount(getViewTypeCount());
    }

    /**
     * @see #instantiateItem(ViewGroup, int)
     */
    public abstract View getView(int position, View convertView, final ViewGroup container);

    /**
     * 注意！ 重写此类对position引起数据集变化的处理后， 需要把数据集变化通知给自带的回收器
     */
    @Override
    public void notifyDataSetChanged()
    {
        recycler.clearActiveViews();
        super.notifyDataSetChanged();
    }

    @SuppressWarnings("deprecation")
    @Override
    final public void destroyItem(final ViewGroup container, final int position, final Object object)
    {
        final View view = (View) object;

        // The view is removed from the container before it goes to the recycler. A view handed
        // back later as convertView then has no parent, so addView can take it.
        container.removeView(view);

        final int viewType = getItemType(position);
        if (viewType != noPosition)
        {
            recycler.addScrapView(view, position, viewType);
        }
    }

    @Override
    final public Object instantiateItem(final ViewGroup container, final int position)
    {
        final int viewType = getItemType(position);
        // For a noPosition page, getView always receives a null convertView and must build a new
        // view.
        final View convertView = getView(position, viewType != noPosition ?
                recycler.getScrapView(position, viewType) : null, container);

        container.addView(convertView);
        // The view itself is the page key, which isViewFromObject matches by identity.
        return convertView;
    }

    @Override
    final public boolean isViewFromObject(final View view, final Object object)
    {
        return view == object;
    }

}
