/*
 * Backs a ViewPager whose pages and labels are built by delegates from the subclass's factory
 * methods. setItems resets both lists. instantiateItem records each page delegate at its position
 * in pageHolders, and getLabelView records each label view in labelViews. onPageChanged pairs two
 * label views for bindPairs, but only once both positions exist. getItemPosition looks delegates
 * up in pageHolders, which lets the pager tell stale pages from live ones.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of a pager, each with its label (tab). Pages and labels are built by the delegates the
 * subclass creates; on a page change bindPairs gets the label views of the page left and the
 * page entered.
 */
public abstract class PairPageAdapter extends PagerAdapter {
    public final Context context;
    public final LayoutInflater inflater;
    public List labelItems = new ArrayList();
    public List pageItems = new ArrayList();
    /**
     * Indexed by page position and holds null where a page is not instantiated. Its identity
     * lookup drives getItemPosition.
     */
    public final List<ItemViewDelegate> pageHolders = new ArrayList<>();
    /**
     * Grows on demand in getLabelView, so it can be shorter than labelItems.
     */
    public final List<View> labelViews = new ArrayList<>();

    public PairPageAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract ItemViewDelegate createPageDelegate();

    public abstract ItemViewDelegate createLabelDelegate();

    public abstract void bindPairs(int pos1, int pos2, View view1, View view2);

    public boolean isInRange(int position, List list) {
        return list != null && position >= 0 && position < list.size();
    }

    public void setItems(List labels, List pages) {
        labelItems = labels;
        pageItems = pages;
        pageHolders.clear();
        labelViews.clear();
        // The list is filled with one null per page so that instantiateItem's set(position) stays
        // in range.
        for (int i = 0; i < pages.size(); i++) {
            pageHolders.add(null);
        }
        notifyDataSetChanged();
    }

    /** The label view of a position, its delegate kept as the view's tag. */
    public View getLabelView(int position, ViewGroup parent) {
        ItemViewDelegate delegate = createLabelDelegate();
        delegate.inflateView(inflater, 0, parent);
        delegate.bindData(position, labelItems.get(position));
        View view = delegate.getView();
        view.setTag(delegate);
        // The list is padded with nulls up to the position. For example, asking for position 3
        // while the size is 1 adds entries 1, 2 and 3.
        while (labelViews.size() <= position) {
            labelViews.add(null);
        }
        labelViews.set(position, view);
        return view;
    }

    /** Tells the labels and pages that the pager moved from one page to another. */
    public void onPageChanged(int from, int to) {
        // A change involving a label that has not been built yet is silently skipped.
        if (isInRange(from, labelViews) && isInRange(to, labelViews)) {
            bindPairs(from, to, labelViews.get(from), labelViews.get(to));
        }
    }

    @Override
    public int getCount() {
        return pageItems.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ItemViewDelegate delegate = createPageDelegate();
        delegate.inflateView(inflater, 0, container);
        delegate.bindData(position, pageItems.get(position));
        pageHolders.set(position, delegate);
        container.addView(delegate.getView());
        return delegate;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        ItemViewDelegate delegate = (ItemViewDelegate) object;
        container.removeView(delegate.getView());
        delegate.recycle();
        // The range check guards against setItems having shrunk the list after this page was
        // created.
        if (isInRange(position, pageHolders)) {
            pageHolders.set(position, null);
        }
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // setItems replaces every entry with null, so old delegates are no longer found.
        // POSITION_NONE then makes the pager destroy them and build new ones.
        int index = pageHolders.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // A page object is its delegate, which owns exactly one root view.
        return view == ((ItemViewDelegate) object).getView();
    }
}
