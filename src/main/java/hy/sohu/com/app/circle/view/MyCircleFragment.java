/*
 * Shows the user's circles in a paged, refreshable list backed by CircleListViewModel. setupPage
 * reads the source page argument, binds the blank page and list, builds the adapter and obtains
 * the view model; loadData then shows the loading state, requests the first page and observes both
 * the list and the circle-detail LiveData, while initViews wires retry, refresh, load-more and
 * click handlers. Every list result goes through onCircleListResult, which treats pageScore as the
 * paging cursor: a score of 0 replaces the whole list, any other score appends, and the returned
 * PageInfo sets the score and type for the next request. A child click stores selectedCircleId and
 * asks for circle detail, and a successful detail response removes the item with that id.
 */
package hy.sohu.com.app.circle.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.adapter.MyCircleAdapter;
import hy.sohu.com.app.circle.viewmodel.CircleListViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CircleInfo;
import unnamed.CircleListData;
import unnamed.ClickGuard;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ErrorHandler;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.PageInfo;
import unnamed.RouterUtils;
import kotlin.Unit;

/**
 * @description 我的圈子列表
 */
public final class MyCircleFragment extends BaseFragment {

    @NotNull
    public static final String MY_CIRCLE_TAG = "my_circle";    //我的圈子 tag

    /**
     * Read from the arguments in setupPage; 0 when there are no arguments or the key is absent.
     */
    public int sourcePage;
    @NotNull
    public static final String SOURCE_PAGE_KEY = "source_page";

    @NotNull
    public static final Companion COMPANION = new Companion(null);

    public MyCircleAdapter adapter;
    @Nullable
    public HyRecyclerView recyclerView;
    /**
     * Assigned at the end of setupPage; loadData, initViews and requestCircleList dereference it,
     * so setupPage must have run before any of them.
     */
    public CircleListViewModel viewModel;
    public HyBlankPage blankPage;
    @Nullable
    public HyNavigation navigation;
    @NotNull
    public String pageTag = "";

    /**
     * Id of the circle whose child view was last clicked; findSelectedIndex matches it against the
     * adapter items once the detail response arrives.
     */
    @Nullable
    public String selectedCircleId;

    /**
     * Paging cursor sent to loadTypeCircles: 0 means first page, reset by refresh and retry, and
     * replaced after each successful response by PageInfo.score (0 when PageInfo is missing);
     * pageType works the same way with 1 as its reset value.
     */
    public double pageScore;
    public int pageType = 1;


    /**
     * 获取该页面上报的pageId
     *
     * @return 页面pageId
     */
    @Override
    public int getReportPageEnumId() {
        return 82;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_my;
    }

    @Override
    public void setupPage() {
        Bundle bundle = getArguments();
        sourcePage = bundle != null ? bundle.getInt(SOURCE_PAGE_KEY) : 0;
        setBlankPage((HyBlankPage) rootView.findViewById(R.id.blankPage));
        recyclerView = (HyRecyclerView) rootView.findViewById(R.id.recyclerView);
        setupRecyclerView();
        // Scoped to this fragment, so the same view model instance is returned for as long as the
        // fragment lives.
        viewModel = ViewModelProviders.of(this).get(CircleListViewModel.class);
    }

    @SuppressLint("WrongConstant")
    private void setupRecyclerView() {
        // requireActivity throws if the fragment is not attached, so this must run after
        // attachment.
        setAdapter(new MyCircleAdapter(Objects.requireNonNull(requireActivity()), 0));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        if (recyclerView != null) {
            recyclerView.setAdapter(getAdapter());
        }
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
        }
        if (recyclerView != null) {
            recyclerView.setBottomViewColor(activity.getResources().getColor(R.color.white));
        }
    }

    @Override
    public void loadData() {
        // 加载中
        getBlankPage().setStatus(-10);
        // pageScore is still 0 here on a first load, so the result will replace the list rather
        // than append.
        requestCircleList(pageScore, 1);

        // Registered after the request is sent; LiveData hands its latest value to an observer
        // once it becomes active, so a result that arrives first is not lost.
        viewModel.getTypeListLiveData().observe(this, this::onCircleListResult);

        LiveData circleDetailLiveData = viewModel.getCircleDetailLiveData();
        if (circleDetailLiveData != null) {
            circleDetailLiveData.observe(this, new Observer<BaseResponse<Object>>() {
                @Override
                public void onChanged(BaseResponse<Object> response) {
                    // Only a successful detail response with data removes the item; any failure
                    // leaves the list unchanged.
                    if (response != null && response.isStatusOk() && response.data != null) {
                        // findSelectedIndex signals "not found" with -1, which becomes null here
                        // so nothing is removed.
                        Integer selectedIndex = findSelectedIndex() == -1 ? null : findSelectedIndex();
                        if (selectedIndex != null) {
                            getAdapter().removeDataInternal(selectedIndex.intValue(), true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void initViews() {
        getBlankPage().setNetButtonClickListener(v -> {
            // Retry resets the cursor so the next result is handled as a first page and replaces
            // the list.
            pageScore = 0;
            pageType = 1;
            requestCircleList(pageScore, 1);
        });
        if (recyclerView != null) {
            recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
                @Override
                public void onRefresh() {
                    pageScore = 0;
                    pageType = 1;
                    requestCircleList(pageScore, 1);
                }

                @Override
                public void onLoadMore(int loadMoreIndex) {
                    Logger2.e("IReportPageView", "onStartLoading: ");
                    // Load-more sends the cursor saved from the last successful response, so
                    // onCircleListResult appends the items.
                    requestCircleList(pageScore, pageType);
                }
            });
        }
        if (recyclerView != null) {
            recyclerView.setOnItemClickListener((view, position) -> {
                Object item = getAdapter().getItem(position);
                CircleInfo circleInfo = (CircleInfo) item;
                // The item is cast before the check, so a null item just ends the handler.
                if (circleInfo == null) return;
                // When ClickGuard.w() returns true the click is ignored.
                if (ClickGuard.w()) return;

                // Only circles with status 1 or 3 react to a click; any other status does nothing.
                if (circleInfo.getCircleStatus() == 1 || circleInfo.getCircleStatus() == 3) {
                    // The count is cleared and the item replaced in the adapter so the row redraws
                    // before navigation.
                    circleInfo.setIncrFeedCount(0);
                    getAdapter().replaceItem(item, position);
                    RouterUtils.b0(activity, circleInfo, 34, 21, "");
                }
            });
        }

        // The id is stored before the request so the detail observer in loadData can find the row
        // when the response comes back; Unit is returned because the listener is a Kotlin function
        // type.
        getAdapter().setOnItemChildClickListener((circleId, holder, itemData) -> {
            selectedCircleId = circleId;
            viewModel.loadCircleDetail(circleId);
            return Unit.INSTANCE;
        });

    }

    public final void requestCircleList(double score, int type) {
        viewModel.loadTypeCircles(score, type);
    }

    /**
     * Linear scan returning the first index whose circle id equals selectedCircleId, or -1 when
     * the id is null or empty or no item matches.
     */
    public final int findSelectedIndex() {
        if (!TextUtils.isEmpty(selectedCircleId)) {
            for (int i = 0, len = getAdapter().getItems().size(); i < len; i++) {
                if (Intrinsics.areEqual(getAdapter().getItems().get(i).getCircleId(), selectedCircleId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * A response counts as failed when it is null, its status is not ok, or its data or circle
     * list is null; the error page is shown only if the list is empty, so already loaded items
     * stay visible.
     */
    private void onCircleListResult(BaseResponse<CircleListData> response) {
        if (response == null || !response.isStatusOk() || response.data == null || response.data.getCircleList() == null) {
            if (getAdapter().getItemCount() == 0) {
                ErrorHandler.b0(response == null ? null : response.responseThrowable, getBlankPage(), null, 4, null);
            }
            // Same split as the success path: t() after a first-page request, e0() after a
            // load-more.
            if (pageScore == 0) {
                if (recyclerView != null) {
                    recyclerView.t();
                }
            } else if (recyclerView != null) {
                recyclerView.e0();
            }
            return;
        }
        getBlankPage().setStatus(-3);
        // Example: after a refresh pageScore is 0, so ten returned circles replace the list; if
        // PageInfo carries score 5.0, the next load-more sends 5.0 and its items are appended.
        if (pageScore == 0) {
            List<CircleInfo> circleList = response.data.getCircleList();
            if (circleList != null) {
                getAdapter().replaceAllData(circleList);
            }
            if (recyclerView != null) {
                recyclerView.t();
            }
        } else {
            if (recyclerView != null) {
                recyclerView.e0();
            }
            getAdapter().addItems(response.data.getCircleList());
        }
        PageInfo pageInfo = response.data.getPageInfo();
        // Updated only after the items are placed; without PageInfo the cursor falls back to 0 and
        // 1, so the next load-more fetches the first page again and replaces the list.
        pageScore = pageInfo == null ? 0 : pageInfo.score;
        pageType = pageInfo == null ? 1 : pageInfo.type;
        // An empty list disables loading and shows the empty page with its tip and image;
        // otherwise loading is enabled again.
        if (getAdapter().getItemCount() == 0) {
            if (recyclerView != null) {
                recyclerView.setLoadEnable(false);
            }
            getBlankPage().setEmptyContentText(getString(R.string.circle_empty_tip));
            getBlankPage().setEmptyImage(R.drawable.img_wuren);
            // 空页面
            getBlankPage().setStatus(-2);
        } else if (recyclerView != null) {
            recyclerView.setLoadEnable(true);
        }

        // hasMore from PageInfo sets the no-more state; a response without PageInfo is treated as
        // having nothing more.
        if (response.data != null && response.data.getPageInfo() != null) {
            PageInfo pageInfo1 = response.data.getPageInfo();
            boolean hasMore = pageInfo1 == null ? false : pageInfo1.hasMore;
            if (recyclerView != null) {
                recyclerView.setNoMore(!hasMore);
            }
        } else if (recyclerView != null) {
            recyclerView.setNoMore(true);
        }
    }

    @NotNull
    public final HyBlankPage getBlankPage() {
        // Throws when setBlankPage has not yet been called, which setupPage does before any other
        // use.
        HyBlankPage page = this.blankPage;
        if (page == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBlankPage");

        }
        return page;
    }

    public final void setBlankPage(@NotNull HyBlankPage blankPage) {
        this.blankPage = blankPage;
    }

    @Nullable
    public final HyRecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final void setRecyclerView(@Nullable HyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Nullable
    public final HyNavigation getNavigation() {
        return this.navigation;
    }

    public final void setNavigation(@Nullable HyNavigation navigation) {
        this.navigation = navigation;
    }

    public final int getSourcePage() {
        return this.sourcePage;
    }

    public final void setSourcePage(int sourcePage) {
        this.sourcePage = sourcePage;
    }

    @NotNull
    public final String getPageTag() {
        return this.pageTag;
    }

    public final void setPageTag(@NotNull String pageTag) {
        this.pageTag = pageTag;
    }

    @NotNull
    public final MyCircleAdapter getAdapter() {
        // Throws when setAdapter has not yet been called; setupRecyclerView sets it during
        // setupPage.
        MyCircleAdapter circleAdapter = this.adapter;
        if (circleAdapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("adapter");

        }
        return circleAdapter;
    }

    public final void setAdapter(@NotNull MyCircleAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Holds no members; the DefaultConstructorMarker overload only delegates to the no-argument
     * constructor.
     */
    public static final class Companion {

        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

    }
}
