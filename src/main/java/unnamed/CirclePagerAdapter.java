/*
 * Supplies one tab page per market deal in the list passed to the constructor. Each tab title is
 * the deal's full type name, and each page is a new MarketPageFragment whose arguments carry the
 * circle id, the circle ename and the deal. The constructor builds the styled title list once, in
 * deal order, and hands it to the base adapter through setPageTitleList. getCount and getItem read
 * the stored deals list, so its order must match that title list.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import hy.sohu.com.app.circle.market.bean.MarketDeals;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public final class CirclePagerAdapter extends TabFmPagerAdapter {

    public Context context;

    public String circleId;

    public String circleEname;

    public List<MarketDeals> deals;

    @Override
    public int getCount() {
        return deals.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return deals.get(position).getFullDealTypeName();
    }

    @Override
    public Fragment getItem(int position) {
        MarketDeals deals = this.deals.get(position);
        // A new fragment is created on each call. The deal travels through the Bundle with
        // putSerializable, so MarketDeals must be Serializable.
        Fragment fragment = new MarketPageFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circle_id", circleId);
        bundle.putString("circle_ename", circleEname);
        bundle.putSerializable("market_deal", deals);
        fragment.setArguments(bundle);
        return fragment;
    }

    public CirclePagerAdapter(Context context, String circleId, String circleEname, List<MarketDeals> deals, FragmentManager fm) {
        super(fm);
        this.context = context;
        this.circleId = circleId;
        this.circleEname = circleEname;
        this.deals = deals;
        int index = 0;
        ArrayList<PageTitle> titles = new ArrayList<>();

        for (MarketDeals deal : this.deals) {
            PageTitle pageTitle = new PageTitle();
            // The title's drawn character count is the length of the same name that setText
            // receives below.
            pageTitle.setDrawTextNum(deal.getFullDealTypeName().length());
            pageTitle.setType(0);
            // The first tab gets 14dp on the left and 11dp on the right, the last tab gets the
            // mirror, and inner tabs get 11dp on both sides, so the strip's outer edges get the
            // wider margin. With a single deal, index 0 takes the first branch, so that tab gets
            // 14dp left and 11dp right.
            if (index == 0) {
                pageTitle.setPaddingLeft(DensityUtils.dp2px(this.context, 14.0f));
                pageTitle.setPaddingRight(DensityUtils.dp2px(this.context, 11.0f));
            } else if (index == this.deals.size() - 1) {
                pageTitle.setPaddingLeft(DensityUtils.dp2px(this.context, 11.0f));
                pageTitle.setPaddingRight(DensityUtils.dp2px(this.context, 14.0f));
            } else {
                pageTitle.setPaddingLeft(DensityUtils.dp2px(this.context, 11.0f));
                pageTitle.setPaddingRight(DensityUtils.dp2px(this.context, 11.0f));
            }

            pageTitle.setText(deal.getFullDealTypeName());
            titles.add(pageTitle);
            index++;
        }

        this.setPageTitleList(titles);
    }
}
