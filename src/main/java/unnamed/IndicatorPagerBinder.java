/*
 * Keeps a scroll indicator and a ViewPager in step. Pager scroll and selection events are
 * forwarded to the indicator, and taps on an indicator item move the pager, so either view can
 * drive the other. An optional ItemSelectListener hears each pager selection with the previous and
 * new index. setAdapterProvider installs both adapters from one provider, and BaseAdapterProvider
 * builds them so that tab count and page count both come from getCount2.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import hy.sohu.com.photoedit.views.indicator.ScrollIndicatorView;

public class IndicatorPagerBinder {

    public ScrollIndicatorView indicatorView;
    public ViewPager    viewPager;
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            indicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            indicatorView.setCurrentItem(position, true);
            if (itemSelectListener != null) {
                // The listener gets the indicator's previous-selection index as from and the new
                // page as to.
                itemSelectListener.onItemSelected(indicatorView.getPreSelectItem(), position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    public interface ItemSelectListener {
        void onItemSelected(int from, int to);
    }

    public interface AdapterProvider {
        ViewPagerAdapter getPagerAdapter();
        IndicatorAdapter getIndicatorAdapter();
    }

    public static abstract class BaseAdapterProvider implements AdapterProvider {

        public IndicatorAdapter indicatorAdapter;
        public PagerAdapterBase pagerAdapter;
        public BaseAdapterProvider() {
            // Both adapters call back into this provider's abstract methods, so a subclass
            // supplies pages and tabs in one place and both views share one count.
            indicatorAdapter = new IndicatorAdapter() {
                @Override
                public int getCount() {
                    return getCount2();
                }

                @Override
                public View getTabView(int position, View convertView, ViewGroup parent) {
                    return createTabView(position, convertView, parent);
                }
            };
            pagerAdapter = new PagerAdapterBase() {
                @Override
                public View getPageView(int position, View reuseView, ViewGroup parent) {
                    return createPageView(position, reuseView, parent);
                }

                @Override
                public int getItemPosition(Object object) {
                    return getItemPosition2(object);
                }

                @Override
                public float getPageWidth(int position) {
                    return getPageWidth2(position);
                }

                @Override
                public int getCount() {
                    return getCount2();
                }
            };
        }

        @Override
        public IndicatorAdapter getIndicatorAdapter() {
            return indicatorAdapter;
        }

        @Override
        public ViewPagerAdapter getPagerAdapter() {
            return pagerAdapter;
        }

        public int getItemPosition2(Object object) {
            // -1 is PagerAdapter's POSITION_UNCHANGED, so existing pages are kept on
            // notifyDataSetChanged unless a subclass overrides this.
            return -1;
        }

        public float getPageWidth2(int position) {
            // 1 means each page fills the full pager width; for example, 0.5 would show two pages
            // side by side.
            return 1;
        }

        /**
         * 同步Tab和page内容。效果类似ViewPager刷新数据后同步Indicator。
         */
        public void refresh() {
            // Indicator first, then pager; an exception from either goes to ActivityStack's error
            // handler instead of propagating, and an exception from the indicator means the pager
            // is not notified.
            try {
                indicatorAdapter.notifyDataSetChanged();
                pagerAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                ActivityStack.getInstance().handleError();
            }
        }

        public abstract int getCount2();
        public abstract View createPageView(int position, View reuseView, ViewGroup parent);
        public abstract View createTabView(int position, View reuseView, ViewGroup parent);

    }

    public ItemSelectListener itemSelectListener;
    public AdapterProvider adapterProvider;


    public IndicatorPagerBinder(ScrollIndicatorView indicatorView, ViewPager viewPager) {
        this.indicatorView = indicatorView;
        this.viewPager = viewPager;
        // Field initializers run before the constructor body, wherever they appear in the class,
        // so both listeners already exist when they are registered here.
        viewPager.setOnPageChangeListener(pageChangeListener);
        this.indicatorView.setOnItemSelectListener(indicatorListener);
    }

    public IndicatorItemListener indicatorListener = new IndicatorItemListener() {
        @Override
        public void onItemSelected(View selectItemView, int selectItemPosition, int preSelectItemPosition) {
            // Animated move; when the page changes, the pager's onPageSelected then updates the
            // indicator and notifies the listener.
            viewPager.setCurrentItem(selectItemPosition, true);
        }
    };

    public int getCurrentItem() {
        return viewPager.getCurrentItem();
    }

    public void setAdapterProvider(AdapterProvider adapterProvider) {
        this.adapterProvider = adapterProvider;
        // A null provider throws here; both adapters must be installed before the views show
        // content.
        viewPager.setAdapter(adapterProvider.getPagerAdapter());
        indicatorView.setAdapter(adapterProvider.getIndicatorAdapter());
    }

    public void selectItem(int position, boolean withAnim) {
        // Sets both views directly; when the page changes, the pager callback also notifies the
        // item-select listener.
        viewPager.setCurrentItem(position, withAnim);
        indicatorView.setCurrentItem(position, withAnim);
    }

    public void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
    }

    public void setOffscreenPageLimit(int limit) {
        viewPager.setOffscreenPageLimit(limit);
    }
}
