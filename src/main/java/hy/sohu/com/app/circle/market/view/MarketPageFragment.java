/*
 * Shows one market page whose categories are separate pages in a ViewPager. setupPage reads the
 * circle id, circle ename and a MarketDeal from the arguments. If any of them is missing, it
 * reports the values and finishes the activity; otherwise it installs a CategoryPagerAdapter. When
 * the deal has more than one category, a tab strip is bound to the pager, and a popup opened from
 * the down icon moves the pager to the chosen category. setupPage uses the views bound in
 * onViewInflated, so onViewInflated must run first.
 */
package hy.sohu.com.app.circle.market.view;

import android.os.BaseBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.market.view.adapter.CategoryPagerAdapter;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.ui_lib.common.SmartTab.SmartTabLayout;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.BitmapUtil;
import unnamed.CategoryPopup;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import unnamed.MarketDeal;
import unnamed.StringUtil2;
import kotlin.Unit;

public final class MarketPageFragment extends BaseFragment {

    public SmartTabLayout categoryTab;

    public ViewPager listPager;

    public View maskView;

    public ImageView downIcon;

    public RelativeLayout tabLayout;

    public CategoryPagerAdapter categoryPagerAdapter;

    @Nullable
    public String circleId;

    @Nullable
    public String circleEname;

    @Nullable
    public MarketDeal marketDeal;

    @Override
    public void onViewInflated() {
        super.onViewInflated();

        // rootView is the inflated fragment layout, and each lookup below casts it to the type the
        // layout is expected to hold.
        View view = rootView.findViewById(R.id.market_category_tab);
        categoryTab = (SmartTabLayout) view;
        view = rootView.findViewById(R.id.v_mask);
        maskView = view;
        view = rootView.findViewById(R.id.market_ic_down);
        downIcon = (ImageView) view;
        // Draws the expand glyph as a bitmap at size 20 in the Blk_3 colour.
        downIcon.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_zhankai_1, 20, R.color.Blk_3));
        view = rootView.findViewById(R.id.smartTabLayout);
        tabLayout = (RelativeLayout) view;
        view = rootView.findViewById(R.id.market_list_page);
        listPager = (ViewPager) view;
    }

    @Override
    public void initViews() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_market_page;
    }

    @Override
    public void setupPage() {
        // Each argument is assigned only when present, and the casts throw ClassCastException if a
        // value has a different type.
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            Object circleIdArg = bundle.get("circle_id");
            if (circleIdArg != null) {
                circleId = (String) circleIdArg;
            }

            Object circleEnameArg = bundle.get("circle_ename");
            if (circleEnameArg != null) {
                circleEname = (String) circleEnameArg;
            }

            Object marketDealArg = bundle.get("market_deal");
            if (marketDealArg != null) {
                marketDeal = (MarketDeal) marketDealArg;
            }
        }
        // An empty id, an empty ename or a missing deal ends setup without installing an adapter,
        // so getCategoryPagerAdapter would then throw.
        if (StringUtil2.isEmpty(circleId) || StringUtil2.isEmpty(circleEname) || marketDeal == null) {
            Logger2.reportException(new Throwable("zf cicleId = " + circleId + " cicleName = " + circleEname + " "));
            requireActivity().finish();
            return;
        }
        // requireNonNull throws NullPointerException if the fragment's activity field is null at
        // this point.
        setCategoryPagerAdapter(new CategoryPagerAdapter(Objects.requireNonNull(
                activity), Objects.requireNonNull(circleId), Objects.requireNonNull(circleEname), Objects.requireNonNull(marketDeal), Objects.requireNonNull(getChildFragmentManager())));
        listPager.setAdapter(getCategoryPagerAdapter());
        if (marketDeal != null) {
            List categorys = marketDeal.getCategorys();
            // With one category or none, the tab strip keeps its layout visibility and the down
            // icon gets no listener.
            if (categorys != null && categorys.size() > 1) {
                tabLayout.setVisibility(View.VISIBLE);
                categoryTab.setCustomTabView(R.layout.item_category_tab, R.id.tv_category_tab);
                categoryTab.setViewPager(listPager);
                CategoryPopup popup = new CategoryPopup(Objects.requireNonNull(activity));
                // The popup's selected index is used directly as the pager page; Unit is returned
                // because the listener is a Kotlin function.
                popup.setOnItemSelectListener((it) -> {
                    listPager.setCurrentItem(it);
                    return Unit.INSTANCE;
                });
                this.downIcon.setOnClickListener((view) -> {
                    // The tab's window position is read at each click, so the popup opens at the
                    // tab strip's current place. It is given the current page index so it can mark
                    // that page.
                    int[] location = new int[2];
                    this.categoryTab.getLocationInWindow(location);
                    popup.updateData(categorys, listPager.getCurrentItem());
                    popup.showAtLocation(categoryTab, 0, location[0], location[1]);
                });
            }
        }
    }

    @Override
    public void loadData() {
    }

    /**
     * Throws if setupPage has not installed an adapter; the null return is never reached, because
     * the throw helper always throws.
     */
    @NotNull
    public final CategoryPagerAdapter getCategoryPagerAdapter() {
        CategoryPagerAdapter adapter = categoryPagerAdapter;
        if (adapter != null) {
            return adapter;
        }
        Intrinsics.throwUninitializedPropertyAccessException("categoryPagerAdapter");
        return null;
    }

    public final void setCategoryPagerAdapter(@NotNull CategoryPagerAdapter adapter) {
        categoryPagerAdapter = adapter;
    }

    @Nullable
    public final String getCircleId() {
        return circleId;
    }

    /**
     * These setters only store values; setupPage reads them, so changing them later does not
     * rebuild the adapter or the tabs.
     */
    public final void setCircleId(@Nullable String id) {
        circleId = id;
    }

    @Nullable
    public final String getCircleEname() {
        return circleEname;
    }

    public final void setCircleEname(@Nullable String ename) {
        circleEname = ename;
    }

    @Nullable
    public final MarketDeal getMarketDeal() {
        return marketDeal;
    }

    public final void setMarketDeal(@Nullable MarketDeal deal) {
        marketDeal = deal;
    }
}
