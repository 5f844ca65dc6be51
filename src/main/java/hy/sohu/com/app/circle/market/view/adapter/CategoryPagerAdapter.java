/*
 * Supplies a tab pager with one list page per category of a MarketDeal. The constructor turns each
 * category into a tab item with title, name length and edge-dependent padding, hands them to
 * setTabItems, then fetches CircleMarketViewModel from the context. getItem builds each page
 * through FragmentHelper.createFragment with an anonymous SearchFragmentProvider. That provider
 * names MarketListAdpter, gives a transparent UI config, creates a MarketListFragment carrying
 * circle id and ename, and creates a MarketListDataGetBinder for the circle id. getPageTitle and
 * getCount read the same category list, and getCount never drops below 1.
 */
package hy.sohu.com.app.circle.market.view.adapter;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.market.view.MarketListFragment;
import hy.sohu.com.app.circle.market.viewmodel.CircleMarketViewModel;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import unnamed.ar5;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.cy1;
import unnamed.dr2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FragmentHelper;
import unnamed.SearchFragmentProvider;
import hy.sohu.com.app.circle.market.bean.MarketListBean;
import unnamed.MarketListDataGetBinder;
import hy.sohu.com.app.circle.market.bean.MarketCategory;
import unnamed.MarketDeal;

public final class CategoryPagerAdapter extends TabFmPagerAdapter {
    @NotNull
    public Context context;

    @NotNull
    public String circleId;

    @NotNull
    public String circleEname;

    @NotNull
    public MarketDeal categoryHolder;

    public CircleMarketViewModel viewModel;

    /**
     * The context must implement ViewModelStoreOwner, cast here, and LifecycleOwner, cast in
     * getDataGetBinder, or a cast throws. A null category list yields no tab items, yet getCount
     * still reports one page.
     */
    public CategoryPagerAdapter(@NotNull Context context, @NotNull String circleId, @NotNull String circleEname, @NotNull MarketDeal categoryHolder, @NotNull FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        this.circleId = circleId;
        this.circleEname = circleEname;
        this.categoryHolder = categoryHolder;
        ArrayList arrayList = new ArrayList();
        List<MarketCategory> categorys = this.categoryHolder.getCategorys();
        if (categorys != null) {
            int index = 0;
            for (Object obj : categorys) {
                int nextIndex = index + 1;
                if (index < 0) {
                    cy1.b0();
                }
                MarketCategory category = (MarketCategory) obj;
                TabFmPagerAdapter.TabItem tabItem = new TabFmPagerAdapter.TabItem();
                tabItem.setTextLength(category.getCategoryName().length());
                tabItem.setTabStyle(0);
                // Outer edges get 14dp and inner edges 7dp, so neighbouring tabs sit 14dp apart.
                // With three categories, index 0 gets 14/7, index 1 gets 7/7 and index 2 gets
                // 7/14. A single category takes only the first branch, so its right padding stays
                // 7dp.
                if (index == 0) {
                    tabItem.setPaddingLeft(DensityUtils.dp2px(this.context, 14.0f));
                    tabItem.setPaddingRight(DensityUtils.dp2px(this.context, 7.0f));
                } else if (index == this.categoryHolder.getCategorys().size() - 1) {
                    tabItem.setPaddingLeft(DensityUtils.dp2px(this.context, 7.0f));
                    tabItem.setPaddingRight(DensityUtils.dp2px(this.context, 14.0f));
                } else {
                    tabItem.setPaddingLeft(DensityUtils.dp2px(this.context, 7.0f));
                    tabItem.setPaddingRight(DensityUtils.dp2px(this.context, 7.0f));
                }
                tabItem.setTitle(category.getCategoryName());
                arrayList.add(tabItem);
                index = nextIndex;
            }
        }
        setTabItems(arrayList);
        Context ownerContext = this.context;
        setViewModel((CircleMarketViewModel) new ViewModelProvider((ViewModelStoreOwner) ownerContext).get(CircleMarketViewModel.class));
    }

    /**
     * Bit 2 of mask sets circleId to the empty string and bit 4 does the same for circleEname.
     * Mask 6 blanks both; mask 4 blanks only the ename.
     */
    public CategoryPagerAdapter(Context context, String circleId, String circleEname, MarketDeal categoryHolder, FragmentManager fragmentManager, int mask, dr2 marker) {
        this(context, (mask & 2) != 0 ? "" : circleId, (mask & 4) != 0 ? "" : circleEname, categoryHolder, fragmentManager);
    }

    /**
     * Returns the view model once the constructor has set it; otherwise passes the name to ar5.S
     * and returns null.
     */
    @NotNull
    public final CircleMarketViewModel getViewModel() {
        CircleMarketViewModel circleMarketViewModel = this.viewModel;
        if (circleMarketViewModel != null) {
            return circleMarketViewModel;
        }
        ar5.S("viewModel");
        return null;
    }

    public final void setViewModel(@NotNull CircleMarketViewModel circleMarketViewModel) {
        this.viewModel = circleMarketViewModel;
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
    public final MarketDeal getCategoryHolder() {
        return this.categoryHolder;
    }

    public final void setCategoryHolder(@NotNull MarketDeal categoryHolder) {
        this.categoryHolder = categoryHolder;
    }

    /**
     * A fresh provider is built per call and captures position. Its methods read the adapter's
     * fields through CategoryPagerAdapter.this when they are invoked, not when the provider is
     * created.
     */
    @Override
    @NotNull
    public Fragment getItem(final int position) {
        return FragmentHelper.createFragment(new SearchFragmentProvider<BaseResponse<MarketListBean>, NewFeedBean>() {
            @Override
            @NotNull
            public String getAdapterName() {
                return MarketListAdpter.class.getName();
            }

            @Override
            @NotNull
            public ListUIConfig getUIConfig() {
                ListUIConfig listUIConfig = new ListUIConfig();
                // The blank page is 400dp tall, converted to pixels, and all four colours are the
                // transparent resource.
                listUIConfig.setBlankPageHeight(DensityUtils.dp2px(CategoryPagerAdapter.this.getContext(), 400.0f));
                listUIConfig.setBlankPageColorInt(ContextCompat.getColor(CategoryPagerAdapter.this.getContext(), R.color.transparent));
                listUIConfig.setRecyclerBgColorInt(ContextCompat.getColor(CategoryPagerAdapter.this.getContext(), R.color.transparent));
                listUIConfig.setRecyclerBottomColorInt(ContextCompat.getColor(CategoryPagerAdapter.this.getContext(), R.color.transparent));
                listUIConfig.setRecyclerHeadColorInt(ContextCompat.getColor(CategoryPagerAdapter.this.getContext(), R.color.transparent));
                return listUIConfig;
            }

            @Override
            @NotNull
            public BaseListFragment<BaseResponse<MarketListBean>, NewFeedBean> getListFragment() {
                MarketListFragment marketListFragment = new MarketListFragment();
                Bundle bundle = new Bundle();
                // These are the same argument keys MarketPagerAdapter puts into
                // MarketPageFragment.
                bundle.putString("circle_id", CategoryPagerAdapter.this.getCircleId());
                bundle.putString("circle_ename", CategoryPagerAdapter.this.getCircleEname());
                marketListFragment.setArguments(bundle);
                return marketListFragment;
            }

            @Override
            @NotNull
            public DataGetBinder<BaseResponse<MarketListBean>, NewFeedBean> getDataGetBinder() {
                List<MarketCategory> categorys = CategoryPagerAdapter.this.getCategoryHolder().getCategorys();
                if (categorys != null && categorys.size() > 0 && position < categorys.size()) {
                    categorys.get(position).getCategoryId();
                }
                // Each page gets its own MutableLiveData. The context is cast to LifecycleOwner
                // for the binder, and only the circle id is set on it.
                MutableLiveData mutableLiveData = new MutableLiveData();
                Object context = CategoryPagerAdapter.this.getContext();
                MarketListDataGetBinder dataGetBinder = new MarketListDataGetBinder(mutableLiveData, (LifecycleOwner) context);
                dataGetBinder.setCircleId(CategoryPagerAdapter.this.getCircleId());
                return dataGetBinder;
            }
        });
    }

    @Override
    @NotNull
    public CharSequence getPageTitle(int position) {
        String categoryName;
        List<MarketCategory> categorys = this.categoryHolder.getCategorys();
        if (categorys == null || position >= categorys.size()) {
            return "";
        }
        MarketCategory category = categorys.get(position);
        return (category == null || (categoryName = category.getCategoryName()) == null) ? "" : categoryName;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as 1 and five categories count as 5, so the pager always has
        // at least one page, even with no tab items.
        List<MarketCategory> categorys = this.categoryHolder.getCategorys();
        if (categorys == null) {
            return 1;
        }
        int size = categorys.size();
        if (size < 1) {
            return 1;
        }
        return size;
    }
}
