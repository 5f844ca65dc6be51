/*
 * A horizontally scrolling strip of text tabs kept in step with a ViewPagerInterface, with a
 * nine-patch underline under the selected tab. setViewPager registers an inner page listener,
 * wraps the pager's PagerAdapter in a MyTabItemAdapter and inflates one tab view per position,
 * plus one blank trailing tab whenever there are pages. Page scroll callbacks update
 * currentPosition and currentPositionOffset, which onDraw uses to slide the underline between the
 * current and the next tab. When scrolling goes idle, the adapter rebinds the old and new tabs'
 * colors and scrolls the selected tab into view. Every page callback is also forwarded to an
 * optional delegate listener, and setViewPager must run before notifyDataSetChanged, the dot
 * methods or tab rebinding do anything.
 */
package com.sohu.kan.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.views.square.PagerAdapter;
import com.sohu.kan.views.square.ViewPager;
import com.sohu.kan.views.square.ViewPagerInterface;

/**
 * page sliding top tab
 * 
 */
public class PageSlidingTopTab extends HorizontalScrollView {

	/**
	 * OnTabClick
	 * 
	 */
	public interface OnTabClick {

		/**
		 * Called after the pager has handled the reclick and moved to the tab's page, with the
		 * clicked title TextView as the argument.
		 */
		void onTabClick(View v);
	}

	/**
	 * TabItemAdapter
	 * 
	 */
	public interface TabItemAdapter {

		/**
		 * getView
		 * 
		 * @param position
		 *            position
		 * @return View
		 */
		View getView(int position);

		/**
		 * bindView
		 * 
		 * @param holder
		 *            holder
		 * @param position
		 *            position
		 */
		void bindView(TabViewHolder holder, int position);

		/**
		 * notifyDataSetChanged
		 */
		void notifyDataSetChanged(ViewGroup parent);

		/**
		 * Number of tabs.
		 */
		int getCount();
	}

	/**
	 * TabViewHolder
	 * 
	 */
	private class TabViewHolder {

		/**
		 * Title view found in the inflated item layout; bindView sets its text, size, color and
		 * click listener.
		 */
		public TextView col_channel_name;

		/**
		 * Dot count stored by updateTabStylesDot, which then rebinds the tab.
		 */
		public int item_dot_count = 0;
	}

	/**
	 * MyTabItemAdapter
	 * 
	 */
	class MyTabItemAdapter implements TabItemAdapter {

		/** selectedIndex */
		private int selectedIndex = 0;

		/** adapter */
		private PagerAdapter adapter;

		/**
		 * @param adapter
		 */
		public MyTabItemAdapter(PagerAdapter adapter) {
			this.adapter = adapter;
			// Taken from the pager's current item, or 0 when the outer pager field is still null.
			this.selectedIndex = getCurrentItemPosition();
		}

		/**
		 * One tab per page plus a blank trailing tab, but no tabs at all for an empty or missing
		 * adapter: 4 pages give 5 tabs, 0 pages give 0.
		 */
		public int getCount() {
			int count = 0;

			if (adapter != null) {
				count = adapter.getCount();
			}

			if (count > 0) {
				// extra trailing tab
				count += 1;
			}

			return count;
		}

		/**
		 * 设置当前位置
		 * 
		 * @param parent
		 *            parent
		 * @param index
		 *            index
		 */
		public void setCurrentIndex(ViewGroup parent, int index) {
			// The old index is kept so that its tab can be rebound with the unselected look once
			// selectedIndex has moved.
			int temp = this.selectedIndex;
			this.selectedIndex = index;

			if (parent != null) {
				int childCount = parent.getChildCount();
				// Only the new index is checked against the child count; the previous index is
				// expected to still name an existing child.
				if (index < childCount) {

					View view = parent.getChildAt(temp);
					bindView((TabViewHolder) view.getTag(), temp);

					// Scrolls the new tab into view and points the underline at it before the new
					// tab is rebound with the selected color.
					scrollToChild(selectedIndex, 0);
					currentPosition = selectedIndex;

					view = parent.getChildAt(selectedIndex);
					bindView((TabViewHolder) view.getTag(), selectedIndex);
				}
			}
		}

		/**
		 * updateTabStylesDot
		 */
		public synchronized void updateTabStylesDot(int position, int count) {
			// Negative positions and positions with no child view are ignored, so callers may pass
			// indexes past the end.
			if (position < 0) {
				return;
			}

			View v = tabsContainer.getChildAt(position);
			if (v == null) {
				return;
			}

			TabViewHolder holder = (TabViewHolder) v.getTag();
			if (holder != null) {
				holder.item_dot_count = count;
				bindView(holder, position);
			}
		}

		public View getView(final int position) {
			TabViewHolder holder = new TabViewHolder();
			// Inflated without a parent, so the shared wrap-width, match-height params are set
			// explicitly before the view is added to tabsContainer.
			View tabView = View.inflate(getContext(), R.layout.pic_square_type_navigation_item, null);
			tabView.setLayoutParams(defaultTabLayoutParams);
			holder.col_channel_name = (TextView) tabView.findViewById(R.id.col_channel_name);
			tabView.setTag(holder);
			bindView(holder, position);

			return tabView;

		}

		/**
		 * bindView
		 * 
		 * @param holder
		 *            holder
		 * @param position
		 *            position
		 */
		public void bindView(final TabViewHolder holder, int position) {
			// Chooses one of three looks: the trailing tab and tabs with an empty title get no
			// text and no click listener, and every other tab gets its title, size, color and
			// listener. Any exception is printed, leaving the tab partly bound.
			try {
				// Reads the outer tabCount, so that count must be current for the trailing tab to
				// be recognised. In notifyDataSetChanged newly added tabs are bound before
				// tabCount is updated, then bound again afterwards.
				if (position == tabCount - 1) {
					holder.col_channel_name.setText("");
					holder.col_channel_name.setOnClickListener(null);
				} else if (adapter.getPageTitle(position).equals("")) {
					holder.col_channel_name.setText("");
					holder.col_channel_name.setOnClickListener(null);
				} else {

					holder.col_channel_name.setText(adapter.getPageTitle(position));

					// The default of -1 keeps the text size from the item layout; a value of 0 or
					// more is used as pixels.
					if (tabTextSize >= 0) {
						holder.col_channel_name.setTextSize(TypedValue.COMPLEX_UNIT_PX, tabTextSize);
					}

					if (holder.col_channel_name.getVisibility() == View.GONE) {
						holder.col_channel_name.setVisibility(View.VISIBLE);
					}

					if (position == selectedIndex) {
						if (tabPressTextColor > 0) {
							ThemeUtility.setTextViewColor(holder.col_channel_name, R.color.Red_1, R.color.Red_1_night);
						} else {
							ThemeUtility.setTextViewColor(holder.col_channel_name, R.color.Red_1, R.color.Red_1_night);
						}
					} else {
						if (tabNormalTextColor > 0) {
							ThemeUtility.setTextViewColor(holder.col_channel_name, R.color.Blk_9_light_tx,
									R.color.sns_night_text6);
						} else {
							ThemeUtility.setTextViewColor(holder.col_channel_name, R.color.Blk_4_night,
									R.color.sns_night_font_color_707070_525455);
						}
					}

					// The listener captures this position; a click first tells the pager about a
					// reclick, then selects the page, then notifies mOnTabClick.
					holder.col_channel_name.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							pager.handleReClick(position);
							pager.setCurrentItem(position);
							if (mOnTabClick != null) {
								mOnTabClick.onTabClick(v);
							}
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * notifyDataSetChanged
		 */
		public void notifyDataSetChanged(ViewGroup parent) {

			// Clears dots, takes the selection from the pager again, trims or appends child views
			// to match getCount, sets tabCount from the real child count, rebinds every tab and
			// scrolls the selection into view.
			if (parent != null) {
				// 清理红点
				PageSlidingTopTab.this.clearAllDot();

				int childCount = parent.getChildCount();

				int currentCount = getCount();
				this.selectedIndex = getCurrentItemPosition();
				PageSlidingTopTab.this.currentPosition = this.selectedIndex;

				// With 6 children and 4 pages, getCount is 5, so 1 view is removed from index 5;
				// with 3 children and 4 pages, tabs 3 and 4 are appended.
				if (childCount > currentCount) {
					int count = childCount - currentCount;
					parent.removeViews(currentCount, count);
				} else if (childCount < currentCount) {
					for (int i = childCount; i < currentCount; i++) {
						parent.addView(getView(i));
					}
				}

				tabCount = parent.getChildCount();
				for (int i = 0; i < tabCount; i++) {
					// Children without a holder tag are skipped instead of failing the cast.
					TabViewHolder holder = (TabViewHolder) parent.getChildAt(i).getTag();
					if (holder != null) {
						bindView(holder, i);
					}
				}
				scrollToChild(selectedIndex, 0);
			}
		}
	}

	/**
	 * PageListener
	 * 
	 */
	private class PageListener implements ViewPager.OnPageChangeListener {

		/**
		 * position is the page on the left and positionOffset is the fraction from 0 to 1 toward
		 * the next page; invalidate makes onDraw move the underline.
		 */
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			currentPosition = position;
			currentPositionOffset = positionOffset;
			invalidate();
			if (delegatePageListener != null) {
				delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		public void onPageScrollStateChanged(int state) {

			// idle
			if (state == 0) {
				if (itemAdapter != null) {
					// Syncs the selection from the pager's settled item, which also sets
					// currentPosition to that item.
					itemAdapter.setCurrentIndex(tabsContainer, pager.getCurrentItem());
				}

				invalidate();
			}

			if (delegatePageListener != null) {
				delegatePageListener.onPageScrollStateChanged(state);
			}
		}

		public void onPageSelected(int position) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageSelected(position);
			}
		}

		public void onPageComplete(int position) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageComplete(position);
			}
		}

		@Override
		public void onPageReselected(int position) {
			if (delegatePageListener != null) {
				delegatePageListener.onPageReselected(position);
			}
		}
	}

	/** delegatePageListener */
	public ViewPager.OnPageChangeListener delegatePageListener;

	/** tabsContainer */
	private LinearLayout tabsContainer;

	/** pager */
	ViewPagerInterface pager;

	/** tabCount */
	private int tabCount;

	/** currentPosition */
	private int currentPosition = 0;

	/** currentPositionOffset */
	private float currentPositionOffset = 0f;

	/** pageListener */
	private final PageListener pageListener = new PageListener();

	/** scrollOffset */
	private int scrollOffset = 52;

	/** endOffset */
	private int endOffset = 35;

	/** tabTextSize */
	private int tabTextSize = -1;

	/** tabNormalTextColor */
	private int tabNormalTextColor = R.color.Blk_9_light_tx;

	/** tabPressTextColor */
	private int tabPressTextColor = R.color.Blk_1_alpha_30;

	/** lastScrollX */
	private int lastScrollX = 0;

	/** arrowBit */
	private Bitmap arrowBit;

	/** arrowRectF */
	private RectF arrowRectF = new RectF();

	/** defaultTabLayoutParams */
	private LinearLayout.LayoutParams defaultTabLayoutParams;

	/** itemAdapter */
	private MyTabItemAdapter itemAdapter;

	/** itemPadding */
	private int itemPadding = 0;

	/** subChannelPosition */
	private int subChannelPosition = -1;

	private OnTabClick mOnTabClick;

	public PageSlidingTopTab(Context context) {
		this(context, null);
	}

	public PageSlidingTopTab(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PageSlidingTopTab(Context context, AttributeSet attrs, int defStyle) {

		// Fill-viewport stretches tabsContainer to at least the view's width, and enabling drawing
		// lets onDraw paint the underline over the children.
		super(context, attrs, defStyle);

		setFillViewport(true);
		setWillNotDraw(false);

		Resources.Theme theme = context.getTheme();
		TypedArray typedArray = theme.obtainStyledAttributes(attrs, R.styleable.PagerSlidingTopTab, defStyle, 0);

		this.tabsContainer = new LinearLayout(context);
		this.tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		this.tabsContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts dp to pixels, for example 52 dp at density 2.0 becomes 104 px.
		scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, scrollOffset, dm);
		endOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, endOffset, dm);

		if (typedArray != null) {
			int n = typedArray.getIndexCount();
			for (int i = 0; i < n; i++) {
				int attr = typedArray.getIndex(i);
				// Each recognised attribute index overrides one default: scroll offset, text size,
				// normal color or pressed color; any other index is ignored.
				switch (attr) {
				case 10:
					this.scrollOffset = typedArray.getDimensionPixelSize(10, scrollOffset);
					break;
				case 6:
					this.tabTextSize = typedArray.getDimensionPixelSize(6, tabTextSize);
					break;

				case 7:
					this.tabNormalTextColor = typedArray.getColor(7, getResources().getColor(
							R.color.Blk_4_night));
					break;

				case 8:
					this.tabPressTextColor = typedArray.getColor(8, getResources().getColor(

					R.color.sns_color_title));
					break;

				default:
					break;
				}
			}
			// Recycled after the loop because no values are read from the TypedArray later.
			typedArray.recycle();
		}

		defaultTabLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		arrowBit = BitmapFactory.decodeResource(getResources(), R.drawable.icotitlebar_sns_top);
	}

	/**
	 * setOnTabClick
	 * 
	 * @param onTabClick
	 *            onTabClick
	 */
	public void setOnTabClick(OnTabClick onTabClick) {
		this.mOnTabClick = onTabClick;
	}

	/**
	 * @param pager
	 *            pager
	 */
	public void setViewPager(ViewPagerInterface pager) {
		this.pager = pager;

		// The pager is stored before this check, so a pager without an adapter still stays
		// assigned when the exception is thrown.
		if (pager.getAdapter() == null) {
			throw new IllegalStateException("ViewPager does not have adapter instance.");
		}

		// Replaces the pager's listener with the inner one; outside listeners should go through
		// setOnPageChangeListener to keep receiving callbacks.
		pager.setOnPageChangeListener(pageListener);
		PagerAdapter pageAdapter = pager.getAdapter();
		if (pageAdapter != null) {
			itemAdapter = new MyTabItemAdapter(pageAdapter);
			// The strip is rebuilt from scratch, and tabCount is set before getView so bindView
			// can tell which tab is the trailing one.
			tabsContainer.removeAllViews();

			tabCount = itemAdapter.getCount();
			for (int i = 0; i < tabCount; i++) {
				tabsContainer.addView(itemAdapter.getView(i));
			}
			// currentPosition may already hold a value from onRestoreInstanceState.
			itemAdapter.setCurrentIndex(tabsContainer, currentPosition);

			// Child edges are only known after layout, so the first scroll waits for one global
			// layout pass and then removes its own listener, using the older removal method on API
			// levels below 16.
			this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT < 16) {
						PageSlidingTopTab.this.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						PageSlidingTopTab.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}

					// The pager's item overrides any restored position once layout is done.
					currentPosition = pager.getCurrentItem();
					scrollToChild(currentPosition, 0);
				}
			});
		}
	}

	/**
	 * @param listener
	 *            listener
	 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.delegatePageListener = listener;
	}

	/**
	 * Notify that the data set has changed.
	 */
	public void notifyDataSetChanged() {

		// Tries the incremental update first; if it throws and a pager is set, all tab views are
		// thrown away and rebuilt as in setViewPager.
		if (itemAdapter != null) {
			boolean isSucc = false;

			try {
				itemAdapter.notifyDataSetChanged(tabsContainer);
				isSucc = true;
			} catch (Exception e) {
			}

			if (!isSucc && pager != null) {
				tabsContainer.removeAllViews();

				tabCount = itemAdapter.getCount();
				for (int i = 0; i < tabCount; i++) {
					tabsContainer.addView(itemAdapter.getView(i));
				}
				itemAdapter.setCurrentIndex(tabsContainer, currentPosition);
			}
		}
	}

	/**
	 * Set the currently selected page.
	 * 
	 * @param item
	 *            Item index to select.
	 */
	public void setCurrentItem(int item) {
		// Stored even without an adapter, so onDraw still moves the underline to this tab.
		currentPosition = item;
		if (itemAdapter != null) {
			itemAdapter.setCurrentIndex(tabsContainer, item);
		}
	}

	/**
	 * Reloads the day or night underline bitmap, recolors the tabs and redraws.
	 */
	public void applyTheme() {
		arrowBit = BitmapFactory.decodeResource(getResources(),

		ThemeUtility.getDrawableInteger(R.drawable.icotitlebar_sns_top,
				R.drawable.night_icotitlebar_sns_top));
		updateTabStyles(currentPosition);
		invalidate();
	}

	/**
	 * updateTabStyles
	 * 
	 * @param position
	 *            position
	 */
	private void updateTabStyles(int position) {
		// A negative position means the current one; each tab also gets the shared layout params
		// reapplied.
		if (position < 0) {
			position = currentPosition;
		}
		for (int i = 0; i < tabCount; i++) {
			View v = tabsContainer.getChildAt(i);
			v.setLayoutParams(defaultTabLayoutParams);

			TextView tab = (TextView) v.findViewById(R.id.col_channel_name);
			if (tab == null) {
				continue;
			}
			if (i == position) {
				if (tabPressTextColor > 0) {
					ThemeUtility.setTextViewColor(tab, R.color.Red_1, R.color.Red_1_night);
				} else {
					ThemeUtility.setTextViewColor(tab, R.color.Red_1, R.color.Red_1_night);
				}
			} else {
				if (tabNormalTextColor > 0) {
					ThemeUtility.setTextViewColor(tab, R.color.Blk_9_light_tx, R.color.sns_night_text6);
				} else {
					ThemeUtility.setTextViewColor(tab, R.color.Blk_4_night,
							R.color.sns_night_font_color_707070_525455);
				}
			}
		}
	}

	/**
	 * 
	 * @param position
	 */
	public void showDot(int position) {
		// Shows a dot with a count of 1.
		showDot(position, 1);
	}

	/**
	 * 
	 * @param position
	 * @param count
	 */
	public void showDot(int position, int count) {
		if (itemAdapter != null) {
			itemAdapter.updateTabStylesDot(position, count);
		}
	}

	/**
	 * 
	 * @param position
	 */
	public void clearDot(int position) {
		if (itemAdapter != null) {
			itemAdapter.updateTabStylesDot(position, 0);
		}
	}

	/**
	 * Clears the dots of all tabs.
	 */
	public void clearAllDot() {
		if (itemAdapter != null) {
			// Includes the trailing tab; indexes with no child view are skipped by
			// updateTabStylesDot.
			for (int i = 0; i < itemAdapter.getCount(); i++) {
				itemAdapter.updateTabStylesDot(i, 0);
			}
		}
	}

	/**
	 * scrollToChild
	 * 
	 * @param position
	 *            position
	 * @param offset
	 *            offset
	 */
	private void scrollToChild(int position, int offset) {
		// Does nothing when there are no tabs or the position is out of range, and scrolls only
		// when the tab is partly hidden. With scrollX 0, width 400 and the tab's right edge at
		// 450, it scrolls to 450 − 400 + 35 dp so that a margin shows past the tab; a tab starting
		// left of scrollX is aligned to the left edge.
		if (tabCount == 0) {
			return;
		}

		if (tabCount > position) {
			if (subChannelPosition != -1 && subChannelPosition == position) {
				showDot(subChannelPosition, 0);
			}

			int scrollX = getScrollX();
			int width = getWidth();
			int currentChildLeft = tabsContainer.getChildAt(position).getLeft();
			int currentChildRight = tabsContainer.getChildAt(position).getRight();
			if (scrollX + width < currentChildRight) {
				scrollTo(currentChildRight - width + SnsBiz.dip2pix(getContext(), 35), 0);
			} else if (scrollX > currentChildLeft) {
				scrollTo(currentChildLeft, 0);
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final int height = getHeight();

		// draw foot line
		if (tabsContainer.getChildCount() <= currentPosition) {
			return;
		}
		View currentTab = tabsContainer.getChildAt(currentPosition);

		if (itemPadding == 0) {
			itemPadding = currentTab.findViewById(R.id.col_channel_name).getLeft();
		}

		// The underline spans the title area, widened by 4 dp on each side.
		float lineLeft = currentTab.getLeft() + itemPadding - SnsBiz.dip2pix(getContext(), 4);
		float lineRight = currentTab.getRight() - itemPadding + SnsBiz.dip2pix(getContext(), 4);

		// No blending is done for the last tab, which has no next tab.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {

			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			final float nextTabLeft = nextTab.getLeft() + itemPadding - SnsBiz.dip2pix(getContext(), 4);
			final float nextTabRight = nextTab.getRight() - itemPadding + SnsBiz.dip2pix(getContext(), 4);

			// Linear blend by the page offset: with offset 0.25, a current left of 100 and a next
			// left of 200, the line starts at 0.25·200 + 0.75·100 = 125.
			lineLeft = (currentPositionOffset * nextTabLeft + (1f - currentPositionOffset) * lineLeft);
			lineRight = (currentPositionOffset * nextTabRight + (1f - currentPositionOffset) * lineRight);
		}

		if (arrowBit == null) {
			arrowBit = BitmapFactory.decodeResource(getResources(), R.drawable.icotitlebar_sns_top);
		}
		arrowRectF.left = lineLeft;
		// The line's height comes from a dimension resource and it sits on the bottom edge.
		arrowRectF.top = height - getResources().getDimension(R.dimen.sns_pagersliding_line);
		arrowRectF.right = lineRight;
		arrowRectF.bottom = height;

		drawNinepath(canvas, arrowRectF, arrowBit);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {

		super.onScrollChanged(l, t, oldl, oldt);
	}

	/**
	 * Draws the bitmap stretched by its own nine-patch chunk; any failure, including a null
	 * bitmap, is printed and nothing is drawn.
	 */
	public void drawNinepath(Canvas canvas, RectF rect, Bitmap bitmap) {
		try {
			NinePatch patch = new NinePatch(bitmap, bitmap.getNinePatchChunk(), null);
			patch.draw(canvas, rect);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#invalidate()
	 */
	@Override
	public void invalidate() {
		super.invalidate();
	}

	/**
	 * @return scrollOffset
	 */
	public int getScrollOffset() {
		return scrollOffset;
	}

	/**
	 * @param scrollOffsetPx
	 *            scrollOffsetPx
	 */
	public void setScrollOffset(int scrollOffsetPx) {
		// Takes pixels directly, with no dp conversion.
		this.scrollOffset = scrollOffsetPx;
		invalidate();
	}

	/**
	 * @return tabTextSize
	 */
	public int getTextSize() {
		return tabTextSize;
	}

	/**
	 * @param textSizePx
	 *            textSizePx
	 */
	public void setTextSize(int textSizePx) {
		// Pixel size, used the next time tabs are bound.
		this.tabTextSize = textSizePx;
	}

	/**
	 * @param colorId
	 *            colorId
	 */
	public void setNormalTextColor(int colorId) {
		// Stores a resolved color value, not the resource id.
		this.tabNormalTextColor = getResources().getColor(colorId);
	}

	/**
	 * @param colorId
	 *            colorId
	 */
	public void setPressTextColor(int colorId) {
		this.tabPressTextColor = getResources().getColor(colorId);
	}

	/**
	 * Does nothing.
	 * 
	 * @param footLineBitId
	 *            footLineBitId
	 */
	public void setFootLineBit(int footLineBitId) {
	}

	/**
	 * @param arrowBitId
	 *            arrowBitId
	 */
	public void setArrowBit(int arrowBitId) {
		arrowBit = BitmapFactory.decodeResource(getResources(), arrowBitId);
	}

	/**
	 * getCurrentItemPosition
	 * 
	 * @return item position
	 */
	private int getCurrentItemPosition() {
		// Returns 0 until a pager is set.
		return this.pager != null ? this.pager.getCurrentItem() : 0;
	}

	/**
	 * SavedState
	 * 
	 * @param state
	 *            state
	 */
	@Override
	public void onRestoreInstanceState(Parcelable state) {
		// The cast expects the state produced by onSaveInstanceState; only currentPosition is
		// restored, and setViewPager's layout listener may later replace it with the pager's item.
		SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPosition = savedState.currentPosition;
		requestLayout();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onSaveInstanceState()
	 */
	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState savedState = new SavedState(superState);
		savedState.currentPosition = currentPosition;
		return savedState;
	}

	/**
	 * SavedState
	 * 
	 */
	static class SavedState extends BaseSavedState {

		/** CREATOR */
		public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
			@Override
			public SavedState createFromParcel(Parcel in) {
				return new SavedState(in);
			}

			@Override
			public SavedState[] newArray(int size) {
				return new SavedState[size];
			}
		};

		/** currentPosition */
		int currentPosition;

		public SavedState(Parcelable superState) {
			super(superState);
		}

		/**
		 * create destination.
		 * 
		 * @param in
		 *            in
		 */
		private SavedState(Parcel in) {
			super(in);
			// Must be read in the same order writeToParcel writes it, right after the superclass
			// state.
			currentPosition = in.readInt();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(currentPosition);
		}
	}

	/**
	 * getCurrentSelectTabView
	 * 
	 * @return View
	 */
	public View getCurrentSelectTabView() {
		// Bounds-checked, so it returns null when there are no tabs or the position is out of
		// range.
		return tabsContainer != null && currentPosition >= 0 && currentPosition < tabsContainer.getChildCount() ? tabsContainer
				.getChildAt(currentPosition) : null;
	}
}
