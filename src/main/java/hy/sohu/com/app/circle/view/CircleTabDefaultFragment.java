/*
 * Shows the circle tab's default page: a search header, a create-circle button and an
 * auto-scrolling horizontal list of recommended circles. onViewInflated looks up the views,
 * setupPage adjusts the layout and builds both view models and the adapter, and initViews wires
 * the clicks and LiveData observers. These must run in that order, because setupPage uses
 * circleRecommendList from onViewInflated and initViews uses createCircleViewModel from setupPage.
 * loadData asks the activity-scoped CircleViewModel for circle feeds, and the feed-status observer
 * hands the result to the recommendation adapter.
 */
package hy.sohu.com.app.circle.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.lifecycle.ViewModelProvider;

import com.sohu.generate.CircleCreateActivityLauncher;
import com.sohu.generate.CircleSearchActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.AutoScrollHorizonRecyclerView;
import hy.sohu.com.app.circle.view.widgets.adapter.CircleDefaultAdapter;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import unnamed.CreateCircleViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import java.util.ArrayList;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BitmapUtil;
import hy.sohu.com.app.circle.bean.CircleDefaultResponse;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class CircleTabDefaultFragment extends BaseFragment {
    public ImageView searchIcon;
    public ImageView starEyeIcon;
    public HyNormalButton createCircleButton;
    public RelativeLayout searchLayout;
    public AutoScrollHorizonRecyclerView circleRecommendList;
    /**
     * Created in setupPage, but attached to circleRecommendList only once a feed response
     * succeeds.
     */
    @Nullable
    public CircleDefaultAdapter adapter;
    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance from
     * ViewModelProvider; it is set eagerly in setupPage and lazily in getCircleViewModel.
     */
    public @Nullable CircleViewModel circleViewModel;

    /**
     * Scoped to this fragment; it is assigned in setupPage and used without a null check in
     * initViews.
     */
    public CreateCircleViewModel createCircleViewModel;
    @Override
    public void initViews() {
        // A click only requests the creation status; the status observer below decides whether to
        // open the create screen.
        createCircleButton.setOnClickListener(new ClickListenerWrapper(view -> {
            // 检查状态
            createCircleViewModel.fetchStatus();
        }));
        //header
        searchLayout.setOnClickListener(new ClickListenerWrapper(view -> {
            new CircleSearchActivityLauncher.Builder()
                    .setMFrom("circle_default_fragment")
                    .lunch(getContext());
        }));

        // Opens the create-circle screen only when the status response is OK; any other status is
        // dropped here.
        createCircleViewModel.getStatusLiveData().observe(this, response -> {
            BaseResponse apiResponse = (BaseResponse) response;
            if (apiResponse.isStatusOk()) {
                new CircleCreateActivityLauncher.Builder()
                        .lunch(getContext());
            }
        });

        // Circle feeds of non-join.
        getCircleViewModel().getFeedStatus().observe(this, response -> {
            BaseResponse apiResponse = (BaseResponse) response;
            // On success the adapter is set on the list before items are added; a null
            // recommendation list or a null adapter adds nothing.
            if (apiResponse.isSuccessful) {
                circleRecommendList.setAdapter(adapter);
                ArrayList<CircleDefaultResponse.CirlceDefaultBean> recommendCircleList = ((CircleDefaultResponse) apiResponse.data).getRecommendCircleList();
                if (recommendCircleList != null && adapter != null) {
                    adapter.addItems(recommendCircleList);
                }
            }
        });
    }

    @Override
    public int getReportPageEnumId() {
        return 299;
    }

    @Override
    public void onViewInflated() {
        super.onViewInflated();
        searchIcon = rootView.findViewById(R.id.circle_search_icon);
        searchIcon.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_search_1, 20, R.color.Blk_1));
        searchLayout = rootView.findViewById(R.id.rly_search);
        circleRecommendList = rootView.findViewById(R.id.circle_recommend_list);
        createCircleButton = rootView.findViewById(R.id.btn_create_circle);
        starEyeIcon = rootView.findViewById(R.id.circle_star_eye);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_index_default;
    }

    @Override
    public void loadData() {
        getCircleViewModel().loadCircleFeeds();
    }

    @Nullable
    public final CircleDefaultAdapter getAdapter() {
        return adapter;
    }

    /**
     * Fetches the activity-scoped view model lazily, so initViews and loadData get a non-null
     * instance even if setupPage has not assigned it yet.
     */
    public final @NotNull CircleViewModel getCircleViewModel() {
        if (circleViewModel == null)
            circleViewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleViewModel.class);
        return circleViewModel;
    }

    public final void setAdapter(@Nullable CircleDefaultAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * 填充/绑定 视图
     */
    @Override
    public void setupPage() {
        // Runs only on screens DensityUtils does not flag as small and only when the root is a
        // ConstraintLayout. It sets the star-eye icon's top margin to 96 dp converted to pixels,
        // and cloning the current constraints first means applyTo changes only that margin.
        if (!DensityUtils.isSmallScreen(activity)) {
            if (rootView instanceof ConstraintLayout) {
                // 调整位置
                ConstraintSet set = new ConstraintSet();
                set.clone((ConstraintLayout) rootView);
                set.setMargin(R.id.circle_star_eye, ConstraintSet.TOP, DensityUtils.dp2px(activity, 96.0F));
                set.applyTo((ConstraintLayout) rootView);
            }
        }

        createCircleViewModel = new ViewModelProvider(this).get(CreateCircleViewModel.class);
        circleViewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleViewModel.class);
        circleRecommendList.setLifeCycle(this);
        adapter = new CircleDefaultAdapter(Objects.requireNonNull(activity));
    }
}
