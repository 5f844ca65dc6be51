/*
 * Refreshable list of feature cards used to pick a filter tag. setupPage trims the list's footer
 * and refresh visuals and installs a plain 30 dp gray bar as the refresh view. It also hooks the
 * adapter's selection callback, which writes the chosen FilterFeature into the activity-scoped
 * CpFilterViewModel. loadData fetches that view model, so it has to run before any selection for
 * the write to succeed.
 */
package hy.sohu.com.app.cp.view.cp_filter;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.cp.view.cp_filter.widget.CpTagViewGroup;
import hy.sohu.com.app.cp.view.cp_filter.widget.TagSelectView;
import hy.sohu.com.app.cp.viewmodel.CpFilterViewModel;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseVerticalRefreshFragment;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;

import java.util.Objects;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FeatureCard;
import unnamed.FilterFeature;
import unnamed.RefreshViewCreator;

public final class FilterFeatureFragment extends BaseVerticalRefreshFragment<BaseResponse<FeatureCard>, FeatureCard> {

    public CpFilterViewModel viewModel;

    public FilterFeatureFragment() {}

    public FilterFeatureFragment(int i) {
        super(i);
    }

    @Override
    public void loadData() {
        super.loadData();

        // Scoped to the activity, so the activity and its other fragments share this instance;
        // requireNonNull throws if the fragment is not attached.
        viewModel = new ViewModelProvider(Objects.requireNonNull(getActivity())).get(CpFilterViewModel.class);
    }

    @Override
    public void setupPage() {
        super.setupPage();

        // 去除底部指定样式
        HyRecyclerView recyclerView = this.getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setNoMoreBottomState(1);
        }

        // 去除刷新默认动画
        PullToRefreshRecyclerView recyclerView1 = this.getRecyclerView();
        if (recyclerView1 != null) recyclerView1.setJustRefreshAnim(true);


        // 去除‘没有更多了’文案
        HyRecyclerView recyclerView2 = this.getRecyclerView();
        if (recyclerView2 != null) recyclerView2.setNomoreText("");

        // 上拉刷新中间视图
        PullToRefreshRecyclerView recyclerView3 = this.getRecyclerView();

        // The start and finish hooks are left empty; only the static bar is shown while
        // refreshing.
        if (recyclerView3 != null) recyclerView3.setRefreshViewCreator(new RefreshViewCreator() {
            @Override
            public void onRefreshStart() {
            }

            @Override
            public void onRefreshFinish() {
            }

            @Override
            public View createRefreshView(Context context, RecyclerView parent) {
                View middleView = new View(context);
                // Full width and 30 dp tall, filled with Blk_12.
                middleView.setLayoutParams(new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT,
                        DensityUtils.dp2px(context, 30f)));
                middleView.setBackgroundColor(getResources().getColor(R.color.Blk_12));
                return middleView;
            }
        });

        HyBaseNormalAdapter<FeatureCard, HyBaseViewHolder<FeatureCard>> adapter = this.getListAdapter();
        assert adapter != null;

        ((TagSelectView.FeatureAdapter) adapter).setFeatureSelectedListener(new CpTagViewGroup.CpFeatureSelectedListener<FilterFeature>() {
            @Override
            public void onFeatureSelected(FilterFeature tag) {
                // Reads the field when the tag is tapped, not when the callback is built, so it
                // picks up the view model set in loadData.
                CpFilterViewModel viewModel = FilterFeatureFragment.this.viewModel;
                viewModel.getSelectedTagLiveData().setValue(tag);
            }
        });

    }
}
