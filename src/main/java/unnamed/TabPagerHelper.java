/*
 * Wires a ViewPager to a SmartTabLayout. It sets the adapter and the starting page, forwards page
 * selections to an optional listener, recolors the tabs on page change and on click, sends a
 * StatEvent for the first three positions, and gives the first tabs fixed view ids. The whole
 * setup sits in one try block, so an exception stops the remaining steps and is only printed,
 * while the earlier steps stay in place. The selected TextView tab gets Blk_1 in bold and the rest
 * get Blk_4 without bold.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import androidx.viewpager.widget.PagerAdapter;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;

public abstract class TabPagerHelper {

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }

    /**
     * 设置ViewPager和SmartTabLayout
     * @param mViewPager 待管理的ViewPager
     * @param mSmartTabLayout 待管理的SmartTabLayout
     * @param initialPosition 初始tab索引
     * @param adapter PagerAdapter实例
     * @param selectedListener 选中事件回调（可为null）
     */
    public static void setupTabs(
            final SmartTabLayout mSmartTabLayout,
            final ViewPager mViewPager,
            final int initialPosition,
            final PagerAdapter adapter,
            final OnTabSelectedListener selectedListener
    ) {
        try {
            mViewPager.setAdapter(adapter);
            // With a limit of 2, pages up to two away from the current one stay created, so with
            // three tabs every page is kept.
            mViewPager.setOffscreenPageLimit(2);
            // The start page is set before any page-change listener is added, so selectedListener
            // is not called for it; its colors are applied at the end instead.
            mViewPager.setCurrentItem(initialPosition, false);

            // 设置页面切换监听
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    if (selectedListener != null) {
                        selectedListener.onTabSelected(position);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });

            // tab与ViewPager联动
            mSmartTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

                @Override
                public void onPageSelected(int position) {
                    refreshTabColors(mSmartTabLayout, position);
                    // The event is built on every selection but reported only for positions 0, 1
                    // and 2, each with its own activity label.
                    StatEvent event = new StatEvent();
                    event.setSourceId(377);
                    switch (position) {
                        case 0:
                            event.setActivityInfo("HOME");
                            ReportManager.getInstance().report(event);
                            break;
                        case 1:
                            event.setActivityInfo("FEED");
                            ReportManager.getInstance().report(event);
                            break;
                        case 2:
                            event.setActivityInfo("STORY");
                            ReportManager.getInstance().report(event);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {}
            });

            // 点击tab时自动更新颜色
            mSmartTabLayout.setOnTabClickListener(clickedIndex -> applyTabColors(mSmartTabLayout, clickedIndex));

            mSmartTabLayout.setViewPager(mViewPager);

            // 这里有硬编码的view id，可以考虑让外部来指定
            mSmartTabLayout.getTabAt(0).setId(R.id.tvTabHome);
            mSmartTabLayout.getTabAt(1).setId(R.id.tvTabFeed);
            // The story tab is there only when the user has stories.
            View storyTab = mSmartTabLayout.getTabAt(2);
            if (storyTab != null) storyTab.setId(R.id.tvTabStory);

            applyTabColors(mSmartTabLayout, initialPosition);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新所有tab颜色，选中与未选中
     * @param mSmartTabLayout 面板
     * @param position 选中索引
     */
    public static void refreshTabColors(SmartTabLayout mSmartTabLayout, int position) {
        applyTabColors(mSmartTabLayout,position);
    }

    /**
     * Walks every child index of the tab strip but recolors only views that are TextViews; a
     * position outside the range leaves all tabs unselected. For position 1 of three tabs, tab 1
     * gets Blk_1 in bold and tabs 0 and 2 get Blk_4.
     */
    public static void applyTabColors(SmartTabLayout mSmartTabLayout, int position) {
        for (int i = 0; i < mSmartTabLayout.getTabStrip().getChildCount(); i++) {
            View v = mSmartTabLayout.getTabAt(i);
            if (v instanceof TextView) {
                if (position == i) {
                    TextView tv = (TextView) v;
                    tv.setTextColor(HyApp.getContext().getResources().getColor(R.color.Blk_1));
                    tv.getPaint().setFakeBoldText(true);
                } else {
                    TextView tv = (TextView) v;
                    tv.setTextColor(HyApp.getContext().getResources().getColor(R.color.Blk_4));
                    tv.getPaint().setFakeBoldText(false);
                }
            }
        }
    }
}
