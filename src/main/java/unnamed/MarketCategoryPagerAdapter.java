/*
 * Tab pager adapter for a circle's market, with one tab per MarketCategory in the deals and a list
 * fragment on each page. The constructor builds the tab titles, padding each by its position. It
 * also fetches a CircleMarketViewModel with the context as owner, so the context must be a
 * ViewModelStoreOwner. getItem assembles each page from ListFragmentUtils callbacks: a fragment
 * with circle arguments, an adapter class name, a list getter and a transparent UI config.
 * getCount and getPageTitle fall back to one page and an empty title.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.circle.market.bean.MarketCategory;
import hy.sohu.com.app.circle.market.bean.MarketDeals;
import hy.sohu.com.app.circle.market.viewmodel.MarketMyListGetter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.SmartTab.TabFmPagerAdapter;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MarketCategoryPagerAdapter extends TabFmPagerAdapter {
    public Context context;
    public String circleId;
    public String circleEname;
    public MarketDeals deals;
    /**
     * ViewModelProvider scopes this to the context's ViewModelStore, so lookups with the same
     * owner and class return this same instance.
     */
    public CircleMarketViewModel viewModel;

    public MarketCategoryPagerAdapter(Context context, String circleId, String circleEname, MarketDeals deals, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
        this.circleId = circleId;
        this.circleEname = circleEname;
        this.deals = deals;
        ArrayList<PageTitle> pageTitleList = new ArrayList<>();
        List<MarketCategory> categorys = this.deals.getCategorys();
        // A null category list leaves the title list empty, while getCount still reports one page.
        if (categorys != null) {
            int index = 0;
            for (Object obj : categorys) {
                int nextIndex = index + 1;
                // Throws if the counter has overflowed to a negative value.
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                MarketCategory marketCategory = (MarketCategory) obj;
                PageTitle pageTitle = new PageTitle();
                // The name's length feeds drawTextNum, so every category here needs a non-null
                // name.
                pageTitle.setDrawTextNum(marketCategory.getCategoryName().length());
                pageTitle.setType(0);
                // Outer edges get 14dp and inner sides 7dp. Three categories give 14/7, 7/7 and
                // 7/14 (left/right). A single category counts as first, so it gets 14 left and 7
                // right.
                if (index == 0) {
                    pageTitle.setPaddingLeft(DensityUtils.dp2px(this.context, 14.0f));
                    pageTitle.setPaddingRight(DensityUtils.dp2px(this.context, 7.0f));
                } else {
                    List<MarketCategory> categorys2 = this.deals.getCategorys();
                    if (index == categorys2.size() - 1) {
                        pageTitle.setPaddingLeft(DensityUtils.dp2px(this.context, 7.0f));
                        pageTitle.setPaddingRight(DensityUtils.dp2px(this.context, 14.0f));
                    } else {
                        pageTitle.setPaddingLeft(DensityUtils.dp2px(this.context, 7.0f));
                        pageTitle.setPaddingRight(DensityUtils.dp2px(this.context, 7.0f));
                    }
                }
                pageTitle.setText(marketCategory.getCategoryName());
                pageTitleList.add(pageTitle);
                index = nextIndex;
            }
        }
        setPageTitleList(pageTitleList);
        // A context that is not a ViewModelStoreOwner makes this cast throw ClassCastException.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) this.context;
        setViewModel(new ViewModelProvider(owner).get(CircleMarketViewModel.class));
    }

    public final String getCircleId() {
        return this.circleId;
    }

    public final String getCircleEname() {
        return this.circleEname;
    }

    public final Context getContext() {
        return this.context;
    }

    public final MarketDeals getDeals() {
        return this.deals;
    }

    public final void setViewModel(CircleMarketViewModel circleMarketViewModel) {
        this.viewModel = circleMarketViewModel;
    }

    @Override
    public int getCount() {
        List<MarketCategory> categorys = this.deals.getCategorys();
        if (categorys != null) {
            int size = categorys.size();
            // An empty list also counts as one page: zero categories give 1, and four give 4.
            if (size >= 1) {
                return size;
            }
            return 1;
        }
        return 1;
    }

    @Override
    public Fragment getItem(final int position) {
        // Each call builds fresh callbacks that capture position.
        return ListFragmentUtils.createListFragment(new ListFragmentCallbacks() {

            @Override
            public String getListAdapter() {
                return CircleFeedAdapter.class.getName();
            }

            @Override
            public BaseListFragment getListFragment() {
                // Each page gets its own CircleMarketFragment, with circle_id and circle_ename in
                // its arguments.
                CircleMarketFragment circleMarketFragment = new CircleMarketFragment();
                Bundle bundle = new Bundle();
                bundle.putString("circle_id", MarketCategoryPagerAdapter.this.getCircleId());
                bundle.putString("circle_ename", MarketCategoryPagerAdapter.this.getCircleEname());
                circleMarketFragment.setArguments(bundle);
                return circleMarketFragment;
            }

            @Override
            public DataGetBinder getListGetter() {
                List<MarketCategory> categorys = MarketCategoryPagerAdapter.this.getDeals().getCategorys();
                if (categorys != null) {
                    if (categorys.size() > 0 && position < categorys.size()) {
                        categorys.get(position).getCategoryId();
                    }
                }
                // The getter receives a new MutableLiveData and the context, and is then given the
                // circle id.
                MutableLiveData mutableLiveData = new MutableLiveData<>();
                Context context = MarketCategoryPagerAdapter.this.getContext();
                // The context must also implement LifecycleOwner for this cast.
                MarketMyListGetter marketDataGetter = new MarketMyListGetter(mutableLiveData, (LifecycleOwner) context);
                marketDataGetter.setCircle_id(MarketCategoryPagerAdapter.this.getCircleId());
                return marketDataGetter;
            }

            @Override
            public ListUIConfig getUIConfig() {
                ListUIConfig listUIConfig = new ListUIConfig();
                // The blank page is 400dp tall, and the background, bottom and head colors all use
                // the transparent resource.
                listUIConfig.setBlankPageHeight(DensityUtils.dp2px(MarketCategoryPagerAdapter.this.getContext(), 400.0f));
                listUIConfig.setBlankPageColorInt(ContextCompat.getColor(MarketCategoryPagerAdapter.this.getContext(), R.color.transparent));
                listUIConfig.setRecyclerBgColorInt(ContextCompat.getColor(MarketCategoryPagerAdapter.this.getContext(), R.color.transparent));
                listUIConfig.setRecyclerBottomColorInt(ContextCompat.getColor(MarketCategoryPagerAdapter.this.getContext(), R.color.transparent));
                listUIConfig.setRecyclerHeadColorInt(ContextCompat.getColor(MarketCategoryPagerAdapter.this.getContext(), R.color.transparent));
                return listUIConfig;
            }
        });
    }

    @Override
    public CharSequence getPageTitle(int position) {
        List<MarketCategory> categorys = this.deals.getCategorys();
        // Returns the name only when the list, the category at this position and its name all
        // exist; any other case gives an empty string.
        if (categorys != null && position < categorys.size()) {
            MarketCategory marketCategory = categorys.get(position);
            if (marketCategory != null) {
                String categoryName = marketCategory.getCategoryName();
                if (categoryName != null) {
                    return categoryName;
                }
            }
        }
        return "";
    }
}
