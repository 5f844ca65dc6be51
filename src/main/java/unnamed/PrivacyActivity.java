/*
 * Base screen that shows privacy items in a recycler view, with loading and refresh turned off;
 * subclasses supply the items and handle taps. initView gets the HomeViewModel, sets up the
 * navigation bar and hands privacyItems to a new PrivacyAdapter. Item clicks wired in setListener
 * go through onItemClick to the abstract onItemSelected. findViewsGenerateByTool must run before
 * initView and setListener, since both use the views it looks up.
 */
package unnamed;

import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.home.bean.PrivacyBaseItemBean;
import hy.sohu.com.app.home.view.adapter.PrivacyAdapter;
import hy.sohu.com.app.home.viewmodel.HomeViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;

public abstract class PrivacyActivity extends BaseActivity {
    public HomeViewModel viewModel;
    public HyBlankPage blankPage;
    public PrivacyAdapter adapter = null;
    public HyNavigation navigation;
    public HyRecyclerView recyclerView;
    /**
     * Filled through addItem and passed to the adapter in initView.
     */
    public final List<PrivacyBaseItemBean> privacyItems=new ArrayList<>();
    public final ArrayList<Integer> extraItems = new ArrayList<>();

    @Override
    public void findViewsGenerateByTool() {
        super.findViewsGenerateByTool();
        navigation = findViewById(R.id.hy_navigation);
        recyclerView =  findViewById(R.id.rv_privacy);
        blankPage =  findViewById(R.id.hy_blank);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home_privacy;
    }

    @Override
    public int getReportPageEnumId() {
        return 40;
    }

    @Override
    public void initData() {
    }

    public void addItem(PrivacyBaseItemBean item){
        privacyItems.add(item);
    }

    /**
     * 初始化导航栏
     */
    public void initNavigation() {
        // Clears the title, uses the default back handler bound to this activity, and hides the
        // divider line.
        navigation.setTitle("");
        navigation.setDefaultGoBackClickListener(this);
        navigation.hideDivider();
    }

    @Override
    public void initView() {
        viewModel = FragmentWrappers.wrapActivity(this).get(HomeViewModel.class);
        initNavigation();
        // Paging and pull-to-refresh are both switched off, and setNoMore(true) marks the list as
        // complete.
        recyclerView.setLoadEnable(false);
        recyclerView.setRefreshEnable(false);
        recyclerView.setNoMoreBottomState(2);
        adapter = new PrivacyAdapter(mContext);
        recyclerView.setAdapter(adapter);
        adapter.setData(privacyItems);
        recyclerView.setNoMore(true);
    }

    @Override
    public void setListener() {
        recyclerView.setOnItemClickListener((v, position) -> onItemClick(v,position));
    }

    /**
     * Forwards the tapped position, boxed to Integer, to the subclass; the clicked view is not
     * used.
     */
    public final void onItemClick(View v, int position) {
        if (privacyItems != null) {
            onItemSelected(position);
        }
    }

    public void showBlankPage() {
        blankPage.setStatus(11);
    }

    /**
     * Receives the position reported by the recycler view's item click listener.
     */
    public abstract void onItemSelected(Integer position);

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
