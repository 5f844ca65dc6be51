/*
 * Builds one tab view per title into a SmartTabStrip. It keeps the selected tab, the strip's
 * indicator and the scroll position in step with one of three sources: a ViewPager through its
 * page listener, plain titles through clicks, or a RecyclerView whose sections start at given item
 * positions. Tab taps go to onTabClick, which reports them and then either moves the pager (whose
 * listener updates the tabs) or selects the tab directly. changeTab is the shared path that sets
 * selected states, puts the indicator fully under the tab and centers it. Setting a pager or
 * titles first removes the existing tabs.
 */
package hy.sohu.com.ui_lib.common.SmartTab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;
import java.util.List;

/**
 * A scrollable row of tabs bound to a ViewPager (setViewPager) or to a list of titles
 * (setSmartTabs). The selected tab is marked selected and underlined by the strip's indicator, and
 * the row scrolls to keep it in view.
 */
public class SmartTabLayout extends HorizontalScrollView {

    /**
     * Gets every tab tap before the selection changes, so a check of isSelected made inside
     * onTabClicked still sees the previously selected tab.
     */
    public interface OnTabClickListener {
        void onTabClicked(int position);

        /** The selected tab was tapped again (only with setSupprotDoubleClicked(true)). */
        default void onTabDoubleClicked(int position) {
        }
    }

    /**
     * Fired in list mode, both when a tab tap scrolls the list and when scrolling or an item tap
     * changes the tab.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * The strip is the only child of this scroll view and holds the tab views in title order, so
     * getTabAt(i) is the tab for page or title i.
     */
    protected final SmartTabStrip tabStrip;
    private RecyclerView recyclerView;
    /**
     * First list item of each tab's section, indexed by tab. It is set together with recyclerView,
     * and selectTabOfItem reads it as ascending starts.
     */
    private Integer[] tabStarts;
    private OnTabSelectedListener onTabSelectedListener;
    private ViewPager viewPager;
    /**
     * Outside listener, called by the internal one after the tabs have been updated for each pager
     * callback; only one is kept.
     */
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    /**
     * A single instance, so setViewPager can remove it before adding it and the same pager never
     * holds it twice.
     */
    private final InternalViewPagerListener internalPagerListener = new InternalViewPagerListener();
    private OnTabClickListener onTabClickListener;
    /**
     * 0 means no custom layout, and addTab then builds a plain TextView.
     */
    private int tabViewLayoutId;
    private int tabViewTextViewId;
    private boolean supportDoubleClicked;
    /**
     * 12dp converted to pixels once and used as the left and right padding of the default tabs.
     */
    private final int tabPadding;

    public SmartTabLayout(Context context) {
        this(context, null);
    }

    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // The strip is MATCH_PARENT, and filling the viewport stretches it to at least this view's
        // width when the tabs are narrower.
        setFillViewport(true);
        tabPadding = (int) (12 * getResources().getDisplayMetrics().density);
        tabStrip = new SmartTabStrip(context, attrs);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Tabs are inflated from the layout; the title goes into its TextView with the given id.
     */
    public void setCustomTabView(int layoutResId, int textViewId) {
        // Read only in addTab, so it takes effect for tabs built afterwards; tabs already in the
        // strip keep their views.
        tabViewLayoutId = layoutResId;
        tabViewTextViewId = textViewId;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        onTabClickListener = listener;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    /**
     * With this set, a click on the tab that is already selected is also reported as a double click.
     */
    public void setSupprotDoubleClicked(boolean supportDoubleClicked) {
        this.supportDoubleClicked = supportDoubleClicked;
    }

    public SmartTabStrip getTabStrip() {
        return tabStrip;
    }

    public View getTabAt(int position) {
        return tabStrip.getChildAt(position);
    }

    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Removing before adding keeps the listener from being registered twice when the same
            // pager is set again.
            viewPager.removeOnPageChangeListener(internalPagerListener);
            viewPager.addOnPageChangeListener(internalPagerListener);
            PagerAdapter adapter = viewPager.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // An adapter of type TabFmPagerAdapter can also supply a PageTitle, whose text and
                // icon take over from getPageTitle.
                addTab(adapter.getPageTitle(i), i, adapter instanceof TabFmPagerAdapter ? ((TabFmPagerAdapter) adapter).getPositonTitle(i) : null);
            }
            // Selects the pager's current page rather than 0, so a pager that has already moved
            // shows the matching tab.
            changeTab(viewPager.getCurrentItem());
        }
    }

    /**
     * Tabs for the titles without a pager; clicks only reach the tab click listener.
     */
    public void setSmartTabs(String[] titles) {
        setSmartTabs(Arrays.asList(titles));
    }

    public void setSmartTabs(List<String> titles) {
        tabStrip.removeAllViews();
        // Clearing the pager makes tab taps call changeTab directly instead of moving a pager.
        viewPager = null;
        for (int i = 0; i < titles.size(); i++) {
            addTab(titles.get(i), i, null);
        }
        // Titles always start on tab 0. An empty list gives no tabs, and scrollToTab then finds no
        // tab and returns.
        changeTab(0);
    }

    private void addTab(CharSequence title, final int position, TabFmPagerAdapter.PageTitle pageTitle) {
        View tabView;
        TextView titleView;
        if (tabViewLayoutId != 0) {
            // Inflated without attaching because the strip's addView below adds it. If the id is
            // not found, titleView is null and the tab shows the layout without a title.
            tabView = LayoutInflater.from(getContext()).inflate(tabViewLayoutId, tabStrip, false);
            titleView = tabView.findViewById(tabViewTextViewId);
        } else {
            titleView = new TextView(getContext());
            titleView.setGravity(Gravity.CENTER);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            titleView.setPadding(tabPadding, 0, tabPadding, 0);
            titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            tabView = titleView;
        }
        if (titleView != null) {
            // A non-empty PageTitle text wins over the adapter title: a page titled "A" with
            // PageTitle text "B" shows "B".
            titleView.setText(pageTitle != null && pageTitle.getText().length() > 0 ? pageTitle.getText() : title);
            // A picture title gets its drawable on the left. The PageTitle's right padding becomes
            // the gap to the text, and its left padding is added to the view's own.
            if (pageTitle != null && pageTitle.getType() == TabFmPagerAdapter.PageTitle.PIC && pageTitle.getDrawableRes() != 0) {
                titleView.setCompoundDrawablesWithIntrinsicBounds(pageTitle.getDrawableRes(), 0, 0, 0);
                titleView.setCompoundDrawablePadding(pageTitle.getPaddingRight());
                titleView.setPadding(titleView.getPaddingLeft() + pageTitle.getPaddingLeft(), titleView.getPaddingTop(),
                        titleView.getPaddingRight(), titleView.getPaddingBottom());
            }
        }
        // position is captured per tab, so each listener reports its own index.
        tabView.setOnClickListener(v -> onTabClick(position));
        tabStrip.addView(tabView);
    }

    private void onTabClick(int position) {
        // Read before anything changes the selection, so a tap on the current tab counts as a
        // repeat.
        boolean alreadySelected = getTabAt(position) != null && getTabAt(position).isSelected();
        if (onTabClickListener != null) {
            onTabClickListener.onTabClicked(position);
        }
        // The double-click callback comes after onTabClicked, and only when repeat taps are
        // enabled.
        if (onTabClickListener != null && alreadySelected && supportDoubleClicked) {
            onTabClickListener.onTabDoubleClicked(position);
        }
        if (viewPager != null) {
            // With a pager, the pager's listener updates selection; without one, the tab is
            // selected here.
            viewPager.setCurrentItem(position);
        } else {
            changeTab(position);
        }
        // In list mode, the tapped section's first item is scrolled to the top and the listener is
        // told. tabStarts is always set whenever recyclerView is, because both are set by
        // setRecyclerView.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(tabStarts[position], 0);
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabSelected(position);
            }
        }
    }

    /**
     * Tabs for the sections of a list: tab i starts at item starts[i]. A tab tap scrolls the list
     * there; scrolling the list selects the tab of its first visible item.
     */
    public void setRecyclerView(RecyclerView list, String[] titles, Integer[] starts) {
        // Tabs are built first, which also clears any pager. A new scroll listener is added to the
        // list on each call.
        setSmartTabs(titles);
        recyclerView = list;
        tabStarts = starts;
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                // Only scroll events with a horizontal move (dx != 0) update the tab.
                if (dx != 0 && rv.getLayoutManager() instanceof LinearLayoutManager) {
                    selectTabOfItem(((LinearLayoutManager) rv.getLayoutManager()).findFirstVisibleItemPosition());
                }
            }
        });
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    /** Selects the tab of the section the tapped item of the list belongs to. */
    public void setRecyclerViewItemClick(View itemView) {
        if (recyclerView != null) {
            // getChildAdapterPosition returns -1 for a view the list does not hold, and
            // selectTabOfItem ignores that.
            selectTabOfItem(recyclerView.getChildAdapterPosition(itemView));
        }
    }

    private void selectTabOfItem(int item) {
        if (item < 0) {
            return;
        }
        // The last start at or below the item wins. With starts {0, 5, 12}, item 7 gives tab 1 and
        // item 12 gives tab 2; an item before every start stays on tab 0.
        int tab = 0;
        for (int i = 0; i < tabStarts.length; i++) {
            if (tabStarts[i] <= item) {
                tab = i;
            }
        }
        // Applied and reported only on a change, so scrolling within one section does not fire the
        // listener again and again.
        if (getTabAt(tab) != null && !getTabAt(tab).isSelected()) {
            changeTab(tab);
            if (onTabSelectedListener != null) {
                onTabSelectedListener.onTabSelected(tab);
            }
        }
    }

    /**
     * Marks the tab at the position as selected and moves the indicator under it.
     */
    public void changeTab(int position) {
        // Every tab is set, so one tab is selected when position is in range and none otherwise.
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        // Offset 0 puts the indicator fully under this tab, ending any half-swiped position.
        tabStrip.onViewPagerPageChanged(position, 0f);
        scrollToTab(position, 0f);
    }

    private void scrollToTab(int position, float offset) {
        View tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        // Centers the tab, shifted by the swipe offset. A tab at left 300 and width 100 in a
        // 400-wide view with offset 0 gives 300 - 150 = 150. Targets below 0 are clamped to 0.
        int target = tab.getLeft() + (int) (tab.getWidth() * offset) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, target), 0);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Pages beyond the tab count still reach the outside listener but do not move the
            // indicator.
            if (position < tabStrip.getChildCount()) {
                tabStrip.onViewPagerPageChanged(position, positionOffset);
                scrollToTab(position, positionOffset);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Only selected states change here; the indicator and scroll follow from
            // onPageScrolled and from the idle state.
            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                tabStrip.getChildAt(i).setSelected(i == position);
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling settles, changeTab snaps the indicator and scroll to the current page
            // with offset 0.
            if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
                changeTab(viewPager.getCurrentItem());
            }
            if (viewPagerPageChangeListener != null) {
                viewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }
}
