/*
 * Base screen for privacy settings. It finds the navigation bar, list and blank page, fills a
 * non-paging list from privacyItems, and leaves the title and the click response to subclasses.
 * Subclasses add rows with addPrivacyItem, and clicks go from setListener through onItemClick to
 * the abstract onItemSelected.
 */
package hy.sohu.com.app.home.view;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.home.view.adapter.PrivacyAdapter;
import hy.sohu.com.app.home.viewmodel.HomeViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;

import hy.sohu.com.app.home.bean.PrivacyItemBean;

public abstract class PrivacyBaseSettingActivity extends BaseActivity {

    public HomeViewModel homeViewModel;
    public HyNavigation                                           navigation;
    public HyRecyclerView                                         recyclerView;
    public HyBlankPage                                            blankPage;
    public PrivacyAdapter adapter = null;
    /**
     * Final, so addPrivacyItem always appends to the same list that initView passes to the
     * adapter's setData.
     */
    public final List<PrivacyItemBean>    privacyItems = new ArrayList<>();
    public final ArrayList<Integer>                               itemIds      = new ArrayList<>();

    @Override
    public void findViews() {
        super.findViews();
        navigation = findViewById(R.id.hy_navigation);
        recyclerView = findViewById(R.id.rv_privacy);
        blankPage = findViewById(R.id.hy_blank);
    }

    public void addPrivacyItem(PrivacyItemBean privacyItemBean) {
        privacyItems.add(privacyItemBean);
    }

    public void showBlankPage(){
        blankPage.setStatus(11);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home_privacy;
    }

    @Override
    public int getReportPageEnumId() {
        return 40;
    }

    public void initNavigation() {
        // The title is supplied by the subclass.
        navigation.setTitle(getPageTitle());
        navigation.setDefaultGoBackClickListener(this);
        navigation.setDefaultStyle();
    }

    @Override
    public void initData() {

    }

    @Override
    public void setListener() {
        recyclerView.setOnItemClickListener((view, position) -> onItemClick(view, position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    public abstract void onItemSelected(Integer itemId);
    public abstract String getPageTitle();

    /**
     * Receives the adapter position and forwards it to onItemSelected as the item id.
     */
    public final void onItemClick(View view, int position) {

        if (privacyItems == null) return;
        onItemSelected(position);
    }

    @Override
    public void initView() {
        // The view model and navigation are set up before the list, which has no load-more or
        // refresh and is marked as having no more items once its data is set.
        homeViewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        initNavigation();
        recyclerView.setLoadEnable(false);
        recyclerView.setRefreshEnable(false);
        recyclerView.setNoMoreBottomState(2);
        adapter = new PrivacyAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setData(privacyItems);
        recyclerView.setNoMore(true);
    }
}
