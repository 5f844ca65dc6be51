/*
 * Supplies a tab pager with one MarketPageFragment per MarketDeal. The constructor builds a tab
 * item per deal from its full deal type name and edge-dependent padding. getItem, getPageTitle and
 * getCount index the deals list directly, so every position must lie within it. setDeals changes
 * what those three read, but the tab items built in the constructor stay as they were.
 */
package hy.sohu.com.app.circle.market.view.adapter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hy.sohu.com.app.circle.market.view.MarketPageFragment;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.cy1;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.MarketDeal;

public final class MarketPagerAdapter extends TabFmPagerAdapter {
    @NotNull
    public Context context;

    @NotNull
    public String circleId;

    @NotNull
    public String circleEname;

    @NotNull
    public List<MarketDeal> deals;

    public MarketPagerAdapter(@NotNull Context context, @NotNull String circleId, @NotNull String circleEname, @NotNull List<MarketDeal> deals, @NotNull FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        this.circleId = circleId;
        this.circleEname = circleEname;
        this.deals = deals;
        ArrayList arrayList = new ArrayList();
        int index = 0;
        for (Object obj : this.deals) {
            int nextIndex = index + 1;
            if (index < 0) {
                cy1.b0();
            }
            MarketDeal deal = (MarketDeal) obj;
            TabFmPagerAdapter.TabItem tabItem = new TabFmPagerAdapter.TabItem();
            tabItem.setTextLength(deal.getFullDealTypeName().length());
            tabItem.setTabStyle(0);
            // Outer edges get 14dp and inner edges 11dp. With three deals, index 0 gets 14/11,
            // index 1 gets 11/11 and index 2 gets 11/14. A single deal takes only the first branch
            // and keeps 11dp on the right.
            if (index == 0) {
                tabItem.setPaddingLeft(DensityUtils.dp2px(this.context, 14.0f));
                tabItem.setPaddingRight(DensityUtils.dp2px(this.context, 11.0f));
            } else if (index == this.deals.size() - 1) {
                tabItem.setPaddingLeft(DensityUtils.dp2px(this.context, 11.0f));
                tabItem.setPaddingRight(DensityUtils.dp2px(this.context, 14.0f));
            } else {
                tabItem.setPaddingLeft(DensityUtils.dp2px(this.context, 11.0f));
                tabItem.setPaddingRight(DensityUtils.dp2px(this.context, 11.0f));
            }
            tabItem.setTitle(deal.getFullDealTypeName());
            arrayList.add(tabItem);
            index = nextIndex;
        }
        setTabItems(arrayList);
    }

    @NotNull
    public final String getCircleId() {
        return this.circleId;
    }

    public final void setCircleId(@NotNull String circleId) {
        this.circleId = circleId;
    }

    @NotNull
    public final String getCircleEname() {
        return this.circleEname;
    }

    public final void setCircleEname(@NotNull String circleEname) {
        this.circleEname = circleEname;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    @NotNull
    public final List<MarketDeal> getDeals() {
        return this.deals;
    }

    public final void setDeals(@NotNull List<MarketDeal> list) {
        this.deals = list;
    }

    @Override
    @NotNull
    public Fragment getItem(int position) {
        MarketDeal deal = this.deals.get(position);
        MarketPageFragment marketPageFragment = new MarketPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circle_id", this.circleId);
        bundle.putString("circle_ename", this.circleEname);
        // The deal goes into the arguments as a Serializable under market_deal, beside circle_id
        // and circle_ename. This compiles only because MarketDeal is Serializable.
        bundle.putSerializable("market_deal", deal);
        marketPageFragment.setArguments(bundle);
        return marketPageFragment;
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        return this.deals.get(position).getFullDealTypeName();
    }

    @Override
    public int getCount() {
        // An empty deals list gives 0 pages here, unlike CategoryPagerAdapter, which reports at
        // least 1.
        return this.deals.size();
    }
}
