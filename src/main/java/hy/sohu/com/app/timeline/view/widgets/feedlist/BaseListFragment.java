/*
 * A generic fragment that shows a paged list in a HyRecyclerView, loading pages through a
 * DataGetBinder and a ListViewModel. It switches between the list, a placeholder page inside the
 * recycler, and a scroll view that holds a HyBlankPage. onCreate reads the ListUIConfig and builds
 * the adapter by class name from the arguments; setupPage finds the views and applies the config;
 * initViews wires the listeners and requests the first page; loadData observes the view model's
 * two live data streams. Refresh results replace the items and load-more results append them; both
 * update pageInfo and the no-more footer, and notify the host activity and ancestor fragments. The
 * loading flag, refreshEnabled and pageInfo are shared across these steps, and a null adapter
 * turns most of them into no-ops.
 */
package hy.sohu.com.app.timeline.view.widgets.feedlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.ui_lib.hyrecyclerview.HyLinearLayoutManager;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.List;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CollectionUtil;
import unnamed.DataChangeListener;
import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ErrorHandler;
import unnamed.FeedListResult;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import kotlin.jvm.internal.Intrinsics;
import unnamed.ItemBindListener;
import unnamed.Logger2;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.ResponseThrowable;
import kotlin.Unit;

/**
 * Desc : Fragment Of BaseListFragment
 */
public class BaseListFragment<H, T> extends BaseFragment {
    /**
     * Starting value of scrollOffset.
     */
    public static final double DEFAULT_SCROLL_OFFSET = 0.0;

    /**
     * refreshData passes each REFRESH_* value only to notifyParentsRefresh, so the request it
     * starts is the same for every type.
     */
    public static final int REFRESH_INIT = 0; // fragment初始化时的refresh

    public static final int REFRESH_RETRY = 1; //空白页重试

    public static final int REFRESH_PULL = 2; // 下拉刷新

    public static final int REFRESH_MANUAL = 3; // 手动调用刷新接口

    /**
     * Used by the no-argument refreshData and by refreshDataDefault when bit 1 of its mask is set.
     */
    public static final int REFRESH_DEFAULT = 4; // 默认 refresh

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final String DATA_GETTER_KEY = "data_geter";
    /**
     * Holds the fully qualified adapter class name, which onCreate loads by reflection.
     */
    @NotNull
    public static final String ADAPTER_KEY = "data_adapter";
    /**
     * Holds the Parcelable ListUIConfig, which onCreate reads only when uiConfig was not set
     * directly.
     */
    @NotNull
    public static final String UI_CONFIG_KEY = "ui_config";

    /**
     * Set in setupPage from the feed_layout view; getFlRoot throws while it is unset.
     */
    public FrameLayout flRoot;

    /**
     * Invoked by handleItemClick after onItemClicked, with the clicked position and item.
     */
    @Nullable
    public Function2<? super Integer, ? super T, Unit> itemClickCallback;

    /**
     * External listener; the listener that initViews installs reads this field on each event, so
     * it can be set or replaced after initViews has run.
     */
    @Nullable
    public RecyclerView.OnScrollListener scrollListener;

    @Nullable
    public HyBaseNormalAdapter<T, HyBaseViewHolder<T>> adapter;

    /**
     * Set true when refreshData or loadMore starts a request, and cleared by both result handlers.
     * It blocks loadMore and autoRefresh, and blocks refreshData except in the case described
     * there.
     */
    public boolean loading;

    /**
     * Filled in onCreate from a ViewModelProvider scoped to this fragment; getViewModel throws
     * before that.
     */
    public ListViewModel<T> viewModel;

    /**
     * Passed to every fetch; without it, refreshData and loadMore start no request, and
     * dispatchResume finishes the host activity.
     */
    @Nullable
    public DataGetBinder<H, T> dataGetter;

    @Nullable
    public ListUIConfig uiConfig;

    /**
     * Last RecyclerView scroll state, written by setScrollState from the scroll listener.
     */
    public int scrollState;

    /**
     * 空页页面
     */
    @Nullable
    public HyBlankPage blankPage;

    /**
     *  RecyclerView
     */
    @Nullable
    public HyRecyclerView recyclerView;

    /**
     * 可当做黑白页使用的ScrollView，使用内容为 HyBlankPage
     */
    @Nullable
    public NestedScrollView scrollView;

    /**
     * Created in setupPage; the idle scroll callback reads the first completely visible position
     * from it.
     */
    @Nullable
    public HyLinearLayoutManager layoutManager;

    /**
     * 作为 ScrollView + HyBlankPage 的 blankPage
     */
    public HyBlankPage hyBlankPage;

    public double scrollOffset = DEFAULT_SCROLL_OFFSET;

    /**
     * refreshData sets it true and onRefreshResult sets it false. While it is true and
     * getRefreshLoadingLimit is false, a second refresh may start even though loading is still
     * set.
     */
    public boolean refreshEnabled = true;

    /** 用于区分不同fragment */
    public int fragmentId = System.identityHashCode(this);

    /**
     * onCreate assigns it the name read under ADAPTER_KEY before instantiating, so the failure log
     * can still name the class.
     */
    @NotNull
    public String adapterClassName = "";

    /**
     * Paging cursor: each successful result replaces it and loadMore sends it, while refreshData
     * sends a fresh PageInfoBean instead.
     */
    @NotNull
    public PageInfoBean pageInfo = new PageInfoBean();

    /**
     * The walk starts with the fragment itself, so a list fragment implementing LoadDataListener
     * receives its own result. It then climbs parents while they are BaseFragment and stops at the
     * first parent that is not.
     */
    public static final <T> void registerToParents(Fragment fragment, BaseResponse<DataList<T>> result) {
        if (fragment != null && fragment instanceof BaseFragment) {
            // Ancestors receive each page as receiveLoadMoreData; onLoadMoreResult calls this
            // walk.
            if (fragment instanceof LoadDataListener) {
                ((LoadDataListener) fragment).receiveLoadMoreData(result);
            }
            registerToParents(((BaseFragment) fragment).getParentFragment(), result);
        }
    }

    /**
     * Same walk as registerToParents, starting at the fragment itself and stopping at the first
     * non-BaseFragment, but calling receiveRefreshData. onRefreshResult calls it with every
     * non-null refresh result.
     */
    public static final <T> void unregisterFromParents(Fragment fragment, BaseResponse<DataList<T>> result) {
        if (fragment != null && fragment instanceof BaseFragment) {
            if (fragment instanceof LoadDataListener) {
                ((LoadDataListener) fragment).receiveRefreshData(result);
            }
            unregisterFromParents(((BaseFragment) fragment).getParentFragment(), result);
        }
    }

    /** 子类如果自己处理错误，需要 在 自己的重试按钮对应的点击响应事件里加上 refreshData(REFRESH_RETRY) */
    public static void onNetRetry(BaseListFragment fragment, View v) {
        fragment.refreshData(REFRESH_RETRY);
    }

    /**
     * A page the binders of the unnamed list screens fill as FeedListResult (the same page under
     * another name) is read as the DataList this list takes.
     */
    static void readPage(BaseResponse result) {
        // Rewrites result.data in place so the handlers' later casts to DataList succeed. A null
        // result, or data of any other type, is left as it is.
        if (result != null && result.data instanceof FeedListResult) {
            FeedListResult found = (FeedListResult) result.data;
            DataList page = new DataList();
            page.setFeedList(found.getFeedList());
            page.setPageInfo(found.getPageInfo());
            page.setHasMore(found.getHasMore());
            page.setTotalCount(found.getTotalCount());
            page.setInfoCount(found.getInfoCount());
            page.setFromNet(found.isFromNet());
            result.data = page;
        }
    }

    /**
     * Handles each value from the view model's load-more live data (see loadData), which carries
     * replies to the fetchLoadMore request that refreshData starts. loading and refreshEnabled are
     * cleared first, so later refreshes are gated by loading again. For a null result, only these
     * two flags change.
     */
    public static void onRefreshResult(BaseListFragment fragment, BaseResponse result) {
        fragment.loading = false;
        fragment.refreshEnabled = false;
        readPage(result);
        if (result != null) {
            // The host activity is told first, then this fragment and its ancestors. All of them
            // get the result before any loading state is hidden or any item is changed.
            if (fragment.getActivity() instanceof LoadDataListener) {
                FragmentActivity activity = fragment.getActivity();
                ((LoadDataListener) activity).receiveRefreshData(result);
            }
            unregisterFromParents(fragment, result);
            // Runs for both success and failure, unlike onLoadMoreResult, which hides loading only
            // in the placeholder branch.
            fragment.hideLoadingState();
            if (result.isSuccessful) {
                if (fragment.recyclerView != null) {
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                }
                if (fragment.scrollView != null) {
                    fragment.scrollView.setVisibility(View.GONE);
                }
                // PageInfoBean from each successful result replaces the fragment's own and is passed
                // on the next loadMore.
                DataList data = (DataList) result.data;
                // setData replaces every item; a null feed list keeps the old items even though
                // pageInfo has already changed.
                if (data != null) {
                    fragment.pageInfo = data.getPageInfo();
                    List feedList = data.getFeedList();
                    if (feedList != null) {
                        fragment.setData(feedList);
                    }
                }
                DataList wrapper = (DataList) result.data;
                if (wrapper != null) {
                    if (fragment.recyclerView != null) {
                        // hasMore false marks the footer as no-more; hasMore true clears that
                        // mark, so loading more works again after a refresh.
                        fragment.recyclerView.setNoMore(!wrapper.getHasMore());
                    }
                }
            } else {
                // net error handle
                ResponseThrowable exception = result.responseThrowable;
                // A null throwable or error code -12 skips all error display, and only
                // refreshComplete runs afterwards. Code -10 clears the items first, so the empty
                // check below passes and the error page appears.
                if (exception != null && exception.getErrorCode() != -12) {
                    if (exception.getErrorCode() == -10) {
                        // 无数据
                        fragment.clearData();
                    }
                    // show error page
                    if (fragment.adapter.getItems().isEmpty()) {
                        if (fragment.recyclerView != null) {
                            fragment.recyclerView.setNoMore(true);
                        }
                        HyBlankPage realBlankPage;
                        // With blankPage set (setBlankPage makes it the recycler's placeholder),
                        // the recycler stays visible and hosts the page. Otherwise the recycler is
                        // hidden and scrollView shows hyBlankPage, tinted with the config's blank
                        // page color.
                        if (fragment.blankPage != null) {
                            if (fragment.recyclerView != null) {
                                fragment.recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (fragment.scrollView != null) {
                                fragment.scrollView.setVisibility(View.GONE);
                            }
                            realBlankPage = fragment.blankPage;
                        } else {
                            if (fragment.recyclerView != null) {
                                fragment.recyclerView.setVisibility(View.GONE);
                            }
                            if (fragment.scrollView != null) {
                                fragment.scrollView.setVisibility(View.VISIBLE);
                            }
                            realBlankPage = fragment.getHyBlankPage();
                        }
                        if (realBlankPage != null) {
                            if (fragment.uiConfig != null) {
                                int blankPageColorInt = fragment.uiConfig.getBlankPageColorInt();
                                if (fragment.scrollView != null) {
                                    fragment.scrollView.setBackgroundColor(blankPageColorInt);
                                }
                            }
                            // shouldInterceptError is passed as the handler, so subclasses that
                            // override it are consulted; the base version returns false.
                            ResponseHandler.applyErrorToPage(exception, realBlankPage, new ErrorHandler() {
                                @Override
                                public boolean handleError(ResponseThrowable throwable, HyBlankPage targetPage) {
                                    return fragment.shouldInterceptError(throwable, targetPage);
                                }
                            });
                        }
                    }
                }
            }
            if (fragment.recyclerView != null) {
                // Ends the pull-to-refresh animation for every non-null result, whether it
                // succeeded or failed.
                fragment.recyclerView.refreshComplete();
            }
        }
    }

    /**
     * Bit 1 of mask selects REFRESH_DEFAULT over refreshType. For example, mask 1 gives
     * refreshData(4), and mask 0 with refreshType 2 gives refreshData(2). A non-null marker
     * throws.
     */
    public static void refreshDataDefault(BaseListFragment fragment, int refreshType, int mask, Object marker) {
        if (marker == null) {
            fragment.refreshData((mask & 1) != 0 ? REFRESH_DEFAULT : refreshType);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refreshData");
    }

    /**
     * This starts from the parent, not from the fragment itself. Each BaseFragment ancestor
     * implementing StartRefreshListener is told that a refresh starts, and the walk ends at the first
     * non-BaseFragment parent.
     */
    public static final void notifyParentsRefresh(int refreshType, Fragment fragment) {
        Fragment parent;
        if (fragment != null) {
            parent = fragment.getParentFragment();
        } else {
            parent = null;
        }
        // Unlike the two result walks, the fragment itself is not told; refreshData informs the
        // host activity separately before calling this.
        if (parent != null && parent instanceof BaseFragment) {
            if (parent instanceof StartRefreshListener) {
                ((StartRefreshListener) parent).onStartRefresh();
            }
            notifyParentsRefresh(refreshType, parent);
        }
    }

    /**
     * Handles each value from the view model's refresh live data, which carries replies to the
     * fetchRefresh request that loadMore starts. Only loading is cleared here; refreshEnabled
     * keeps its value.
     */
    public static void onLoadMoreResult(BaseListFragment fragment, BaseResponse result) {
        fragment.loading = false;
        Logger2.e("kami", "moreTimelineBean.observe");
        readPage(result);
        if (result != null) {
            if (fragment.getActivity() instanceof LoadDataListener) {
                FragmentActivity activity = fragment.getActivity();
                ((LoadDataListener) activity).receiveLoadMoreData(result);
            }
            // This fragment gets receiveLoadMoreData too, if it implements LoadDataListener,
            // because the walk starts with it.
            registerToParents(fragment, result);
            if (result.isSuccessful) {
                if (fragment.recyclerView != null) {
                    fragment.recyclerView.setVisibility(View.VISIBLE);
                }
                if (fragment.scrollView != null) {
                    fragment.scrollView.setVisibility(View.GONE);
                }
                if (result.data != null) {
                    fragment.pageInfo = ((DataList) result.data).getPageInfo();
                    List feedList = ((DataList) result.data).getFeedList();
                    if (feedList != null) {
                        // addData appends at the end, or uses appendData when isInsertAtHead
                        // returns true.
                        fragment.addData(feedList);
                    }
                }
                DataList data = (DataList) result.data;
                if (data != null) {
                    if (fragment.recyclerView != null) {
                        fragment.recyclerView.setNoMore(!data.getHasMore());
                    }
                }
            } else {
                // net error handle
                ResponseThrowable exception = result.responseThrowable;
                // Null or -12 errors show nothing. An empty list gets the same blank page as a
                // failed refresh, though without the background tint. With items already shown,
                // -10 only marks no-more, and any other code goes to the onLoadError hook. Because
                // the empty check comes first, -10 on an empty list shows the page.
                if (exception != null && exception.getErrorCode() != -12) {
                    if (fragment.adapter.getItems().isEmpty()) {
                        if (fragment.recyclerView != null) {
                            fragment.recyclerView.setNoMore(true);
                        }
                        HyBlankPage realBlankPage;
                        if (fragment.blankPage != null) {
                            if (fragment.recyclerView != null) {
                                fragment.recyclerView.setVisibility(View.VISIBLE);
                            }
                            if (fragment.scrollView != null) {
                                fragment.scrollView.setVisibility(View.GONE);
                            }
                            // Loading is hidden only in placeholder mode here; in scroll-view
                            // mode, applyErrorToPage then sets hyBlankPage directly.
                            fragment.hideLoadingState();
                            realBlankPage = fragment.blankPage;
                        } else {
                            if (fragment.recyclerView != null) {
                                fragment.recyclerView.setVisibility(View.GONE);
                            }
                            if (fragment.scrollView != null) {
                                fragment.scrollView.setVisibility(View.VISIBLE);
                            }
                            realBlankPage = fragment.getHyBlankPage();
                        }
                        if (realBlankPage != null) {
                            ResponseHandler.applyErrorToPage(exception, realBlankPage, new ErrorHandler() {
                                @Override
                                public boolean handleError(ResponseThrowable throwable, HyBlankPage targetPage) {
                                    return fragment.shouldInterceptError(throwable, targetPage);
                                }
                            });
                        }
                    } else if (exception.getErrorCode() == -10) {
                        // 无数据
                        if (fragment.recyclerView != null) {
                            fragment.recyclerView.setNoMore(true);
                        }
                    } else {// 有网络错误
                        fragment.onLoadError(result.responseThrowable, fragment.recyclerView);
                    }
                }
            }
            if (fragment.recyclerView != null) {
                // Ends the footer's loading state for every non-null result.
                fragment.recyclerView.loadMoreComplete();
            }
        }
    }

    /**
     * Bit 2 of mask drops config to null; for example, mask 2 gives setBundle(name, null), which
     * keeps any config already stored in existing arguments.
     */
    public static void setBundleDefault(BaseListFragment fragment, String adapterName, ListUIConfig config, int mask, Object marker) {
        if (marker == null) {
            fragment.setBundle(adapterName, (mask & 2) != 0 ? null : config);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setBundle");
    }

    public static final String adapterKey() {
        return ADAPTER_KEY;
    }

    public static final String dataGetterKey() {
        return DATA_GETTER_KEY;
    }

    public static final String uiConfigKey() {
        return UI_CONFIG_KEY;
    }

    /**
     * Called by the scroll listener in initViews on each state change.
     */
    public static final void setScrollState(BaseListFragment fragment, int scrollState) {
        fragment.scrollState = scrollState;
    }

    /**
     * Reads the item at position, calls the overridable onItemClicked, then the optional
     * itemClickCallback.
     */
    public static final void handleItemClick(BaseListFragment fragment, View v, int position) {
        Object item = fragment.adapter.getItem(position);
        fragment.onItemClicked(v, position, item);
        Function2 callback = fragment.itemClickCallback;
        if (callback != null) {
            callback.invoke(position, item);
        }
    }

    /**
     * Positions outside 0 to itemCount minus 1 return false without calling the hook; with 5
     * items, position 5 returns false.
     */
    public static final boolean handleItemLongClick(BaseListFragment fragment, View v, int position) {
        if (position >= 0) {
            if (position < fragment.adapter.getItemCount()) {
                Object item = fragment.adapter.getItem(position);
                return fragment.onItemLongClicked(v, position, item);
            }
        }
        return false;
    }

    /**
     * Bit 2 of mask forces notify to true; for example, mask 2 gives addFirstData(datas, true).
     */
    public static void addFirstDataDefault(BaseListFragment fragment, List datas, boolean notify, int mask, Object marker) {
        if (marker == null) {
            fragment.addFirstData(datas, (mask & 2) != 0 ? true : notify);
            return;
        }
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: addFirstData");
    }

    /**
     * Same range check as handleItemLongClick; the touch coordinates x and y are passed through
     * unchanged.
     */
    public static final boolean handleItemLongTouch(BaseListFragment fragment, View v, int position, int x, int y) {
        if (position >= 0) {
            if (position < fragment.adapter.getItemCount()) {
                Object item = fragment.adapter.getItem(position);
                return fragment.onItemLongTouched(v, position, x, y, item);
            }
        }
        return false;
    }

    @Nullable
    public final NestedScrollView getScrollView() {
        return scrollView;
    }

    @Nullable
    public final RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    /**
     * Throws UninitializedPropertyAccessException before setViewModel has run, so the trailing
     * return is never reached.
     */
    @NotNull
    public final ListViewModel<T> getViewModel() {
        ListViewModel<T> model = this.viewModel;
        if (model != null) {
            return model;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        return null;
    }

    @Override
    public void dispatchResume(boolean onRefresh) {
        super.dispatchResume(onRefresh);
        Logger2.trace("zfzf", "onFragmentResume : " + this + ", activity = " + requireActivity() + ",isAdded = " + isAdded() + ", mDataGeter " + dataGetter);
        if (isAdded() && (dataGetter == null || adapter == null)) {
            requireActivity().finish();
        }
    }

    public final void initBlankPageLayout() {
        // Needs hyBlankPage to be set already, otherwise getHyBlankPage throws; the
        // page_container's parent must give it RelativeLayout params for the cast to succeed.
        View root = getHyBlankPage().findViewById(R.id.page_container);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) root.getLayoutParams();
        Number blankPageHeight;
        // getBlankPageHeight is applied directly as layout pixels. Without it the default is 500
        // dp converted through DensityUtils.
        if (uiConfig != null && (blankPageHeight = uiConfig.getBlankPageHeight()) != null) {
            params.height = blankPageHeight.intValue();
        } else {
            params.height = DensityUtils.dp2px(getContext(), 500.0F);
        }
        root.setLayoutParams(params);

        // The same tint is applied again by the error paths whenever they show scrollView.
        ListUIConfig realUIConfig = uiConfig;
        if (realUIConfig != null) {
            int blankPageColorInt = realUIConfig.getBlankPageColorInt();
            if (scrollView != null) {
                scrollView.setBackgroundColor(blankPageColorInt);
            }
        }
    }

    /**
     * Ignored while loading or without an adapter. The request goes out through fetchRefresh with
     * the current items (null when there are none) and pageInfo, and its reply reaches
     * onLoadMoreResult.
     */
    public void loadMore() {
        if (loading || adapter == null) {
            return;
        }
        Logger2.e("kami", "BaseListFragment loadMoreData");
        loading = true;
        if (dataGetter != null) {
            if (adapter.getItems().isEmpty()) {
                getViewModel().fetchRefresh(dataGetter, null, pageInfo);
                return;
            }
            getViewModel().fetchRefresh(dataGetter, CollectionUtil.toList(adapter.getItems()), pageInfo);
        }
    }

    @Override
    public void initViews() {
        // Without an adapter, no listener is wired and no first request is made.
        if (adapter == null) {
            return;
        }
        // Each data change goes first to the data getter, then to onItemBound, then to a host
        // activity implementing ItemBindListener, together with the current item count.
        adapter.setListener(new DataChangeListener<T>() {
            @Override
            public void onDataChanged(int position, T item) {
                Logger2.e("kami", "fragment " + this + ",pos = " + position + ",data = " + item);
                DataGetBinder<H, T> getter = getDataGetter();
                getter.onDataChanged(position, item);
                onItemBound(position, item);
                if (getActivity() instanceof ItemBindListener) {
                    FragmentActivity activity = getActivity();
                    ((ItemBindListener) activity).onItemBound(position, item, getListAdapter().getItemCount());
                }
            }
        });

        //截获滑动回调
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // The state is recorded first. On idle, a ScrollListener activity gets the
                    // first completely visible position, then the onScrollIdle hook runs. Every
                    // state is then forwarded to the external listener.
                    setScrollState(BaseListFragment.this, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (getActivity() instanceof ScrollListener) {
                            FragmentActivity activity = getActivity();
                            ((ScrollListener) activity).onScrollIdle(getLayoutManager().findFirstCompletelyVisibleItemPosition());
                        }
                        onScrollIdle();
                    }
                    RecyclerView.OnScrollListener listener = getScrollListener();
                    if (listener != null) {
                        listener.onScrollStateChanged(recyclerView, newState);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    RecyclerView.OnScrollListener listener = getScrollListener();
                    if (listener != null) {
                        listener.onScrolled(recyclerView, dx, dy);
                    }
                }
            });
        }

        //设置脚布局的监听（刷新，加载更多）
        if (recyclerView != null) {
            // Pull-to-refresh calls refreshData(REFRESH_PULL); reaching the footer calls loadMore,
            // and the item count passed in is not used.
            recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
                @Override
                public void onRefresh() {
                    refreshData(REFRESH_PULL);
                }

                @Override
                public void onLoadMore(int itemCount) {
                    loadMore();
                }
            });
        }

        //判断是否写了item的点击回调
        ListUIConfig realUIConfig = uiConfig;
        // Item listeners are installed only when a uiConfig exists and enables them; with a null
        // config, no item callbacks fire.
        if (realUIConfig != null && realUIConfig.getItemListenerEnable()) {
            if (recyclerView != null) {
                recyclerView.setOnItemClickListener((v, position) -> handleItemClick(this, v, position));
            }
            if (recyclerView != null) {
                recyclerView.setOnItemLongClickListener((v, position) -> handleItemLongClick(this, v, position));
            }
            if (recyclerView != null) {
                recyclerView.setOnItemLongTouchListener((v, position, x, y) -> handleItemLongTouch(this, v, position, x, y));
            }
        }

        //重试
        getHyBlankPage().setNetButtonClickListener(v -> onNetRetry(this, v));
        // Views and listeners are ready, so the first page can be requested.
        initData();
    }

    /**
     * Override to return true to make addData use adapter.appendData instead of addItems.
     */
    public boolean isInsertAtHead() {
        return false;
    }

    /**
     * Runs after every adapter data change; if the adapter's list is empty at that point, the
     * error page is shown with -10, the code the refresh path treats as no data.
     */
    public void onItemBound(int position, @NotNull T item) {
        if (adapter != null) {
            List<T> items = adapter.getItems();
            if (items != null && items.size() == 0) {
                showErrorPage(new ResponseThrowable(-10, ""));
            }
        }
    }

    public void onItemClicked(@NotNull View v, int position, @NotNull T item) {
    }

    /**
     * The return value is what the long-click listener reports; the base version returns false.
     */
    public boolean onItemLongClicked(@NotNull View v, int position, @NotNull T item) {
        return false;
    }

    public boolean onItemLongTouched(@NotNull View v, int position, int x, int y, @NotNull T item) {
        return false;
    }

    public void onScrollBegin() {
    }

    /**
     * Called from the scroll listener each time scrolling becomes idle, after any ScrollListener
     * activity has been told.
     */
    public void onScrollIdle() {
    }

    /** refreshData with its default type, REFRESH_DEFAULT. */
    public final void refreshData() {
        refreshData(REFRESH_DEFAULT);
    }

    /**
     * loading blocks a refresh unless uiConfig exists, getRefreshLoadingLimit is false and
     * refreshEnabled is true. For example, during an in-flight refresh (refreshEnabled true), a
     * second one proceeds; after onRefreshResult (refreshEnabled false), a refresh during a
     * pending loadMore returns. With a null uiConfig, loading always blocks.
     */
    public void refreshData(int refreshType) {
        if (!(uiConfig != null && !uiConfig.getRefreshLoadingLimit() && refreshEnabled)) {
            if (loading) {
                return;
            }
        }

        if (adapter == null) {
            return;
        }

        loading = true;
        refreshEnabled = true;
        // The refresh asks with a fresh PageInfoBean, so it does not continue from the last page.
        // pageInfo keeps the cursor of the last successful result until this one succeeds.
        if (dataGetter != null) {
            // The reply arrives through the load-more live data and is handled by onRefreshResult.
            getViewModel().fetchLoadMore(dataGetter, null, new PageInfoBean());
        }
        // The host activity and then ancestor fragments get onStartRefresh; this fragment itself
        // is not told.
        if (getActivity() instanceof StartRefreshListener) {
            FragmentActivity activity = getActivity();
            ((StartRefreshListener) activity).onStartRefresh();
        }

        notifyParentsRefresh(refreshType, this);
    }

    public final void scrollToTop() {
        if (recyclerView != null) {
            // Jumps straight to the first position; scrollToPosition does not animate.
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Existing arguments are updated in place, and a null config leaves any config already stored
     * there. Otherwise a new bundle is set. onCreate reads these values once, so later writes are
     * not picked up by the code here.
     */
    public final void setBundle(@NotNull String adapterName, @Nullable ListUIConfig config) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            arguments.putString(ADAPTER_KEY, adapterName);
            if (config != null) {
                arguments.putParcelable(UI_CONFIG_KEY, config);
            }
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(ADAPTER_KEY, adapterName);
        if (config != null) {
            bundle.putParcelable(UI_CONFIG_KEY, config);
        }
        setArguments(bundle);
    }

    public final void setUiConfig(@Nullable ListUIConfig uiConfig) {
        this.uiConfig = uiConfig;
    }

    /**
     * Hides loading and replaces every item; the adapter must be non-null here.
     */
    public void setData(@NotNull List<? extends T> data) {
        hideLoadingState();
        Logger2.e("zf", "setData listSize = " + data.size());
        adapter.replaceAllData(data);
    }

    /**
     * 如果需要更新list列表的getData对应的数据，可以在外部通过setDataGetter接口重新设置getData
     * @param dataGetter DataGetter<T>
     */
    public final void bindDataGetter(@NotNull DataGetBinder<H, T> dataGetter) {
        // Also gives the binder this fragment's fragmentId, which setDataGetter does not do.
        this.dataGetter = dataGetter;
        dataGetter.setFragmentId(fragmentId);
    }

    public final void setFlRoot(@NotNull FrameLayout flRoot) {
        this.flRoot = flRoot;
    }

    public final void setHyBlankPage(@NotNull HyBlankPage hyBlankPage) {
        this.hyBlankPage = hyBlankPage;
    }

    public final void setLayoutManager(@Nullable HyLinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public final void setRecyclerView(@Nullable HyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * Needs a non-null adapter; the recycler is made visible in case an error page had hidden it.
     */
    public final void addData(@NotNull List<? extends T> datas) {
        hideLoadingState();
        Logger2.e("zf", "addData  listSize = " + datas.size());
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }

        if (isInsertAtHead()) {
            adapter.appendData(datas);
            return;
        }
        adapter.addItems(CollectionUtil.toMutableList(datas));
    }

    /**
     * Inserts at the front through the adapter; a null adapter is skipped, but loading is still
     * hidden and the recycler shown.
     */
    public final void addFirstData(@NotNull List<? extends T> datas, boolean notify) {
        hideLoadingState();
        Logger2.e("zf", "addFirstData  listSize = " + datas.size());
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        if (adapter != null) {
            adapter.addFirstData(datas, notify);
        }
    }

    /**
     * onRefreshResult calls this for error code -10, so the empty check that follows brings up the
     * error page.
     */
    public final void clearData() {
        hideLoadingState();
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        Logger2.e("zf", "clearData");
        if (adapter != null) {
            adapter.clearData();
        }
    }

    public final void setAdapter(@Nullable HyBaseNormalAdapter<T, HyBaseViewHolder<T>> adapter) {
        this.adapter = adapter;
    }

    /**
     * 隐藏所有的loading状态页面
     * 包括固定页或潮汐页
     */
    public final void hideLoadingState() {
        // A host activity implementing LoadingListener can veto hiding. In that case scrollView and
        // hyBlankPage are left unchanged.
        if (getActivity() instanceof LoadingListener) {
            FragmentActivity activity = getActivity();
            if (((LoadingListener) activity).dismissLoading()) {
                return;
            }
        }
        // Runs only when no LoadingListener activity has handled the dismissal; it hides the
        // scroll view and sets hyBlankPage to status -3.
        if (scrollView != null) {
            scrollView.setVisibility(View.GONE);
        }
        HyBlankPage page = getHyBlankPage();
        if (page != null) {
            page.setStatus(-3);
        }
    }

    public final void setDataGetter(@Nullable DataGetBinder<H, T> dataGetter) {
        this.dataGetter = dataGetter;
    }

    public final void setLoading(boolean loading) {
        this.loading = loading;
    }

    @Nullable
    public final HyBaseNormalAdapter<T, HyBaseViewHolder<T>> getAdapter() {
        return adapter;
    }

    public final void setItemClickCallback(@NotNull Function2<? super Integer, ? super T, Unit> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    @Nullable
    public final List<T> getDataList() {
        if (adapter == null) {
            return null;
        }
        return adapter.getItems();
    }

    /**
     * 设置 PageInfoBean
     */
    public final void setPageInfo(@NotNull PageInfoBean pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Nullable
    public final ListUIConfig getUiConfig() {
        return uiConfig;
    }

    /**
     * Makes the page the recycler's placeholder and enables it, which switches the result handlers
     * and showErrorPage into placeholder mode. If recyclerView is still null here, setupPage
     * attaches the page later.
     */
    public final void setBlankPage(@NotNull HyBlankPage blankPage) {
        this.blankPage = blankPage;
        if (recyclerView != null) {
            recyclerView.setPlaceHolderView(blankPage);
        }
        if (recyclerView != null) {
            recyclerView.setPlaceHolderEnabled(true);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_timelinelayout;
    }

    @NotNull
    public final FrameLayout getFlRoot() {
        FrameLayout layout = flRoot;
        if (layout != null) {
            return layout;
        }
        Intrinsics.throwUninitializedPropertyAccessException("flRoot");
        return null;
    }

    public final void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    @Override
    @SuppressLint("UseRequireInsteadOfGet")
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fragment instances are not retained across configuration changes.
        setRetainInstance(false);
        Logger2.trace("zfzf", "onCreate : " + this + ", activity = " + requireActivity() + ",isAdded = " + isAdded() + ", mDataGeter " + dataGetter);

        if (uiConfig == null) {
            // Needs non-null arguments, as setBundle provides; a fragment created without them
            // fails here.
            Object config = getArguments().get(UI_CONFIG_KEY);
            if (config != null) {
                uiConfig = (ListUIConfig) config;
            }
        }

        if (adapter == null) {
            Object obj = getArguments().get(ADAPTER_KEY);
            if (obj != null) {
                try {
                    // The adapter class is loaded by the name stored under ADAPTER_KEY. It needs a
                    // public constructor taking a Context. Any failure is logged and leaves
                    // adapter null. With a null adapter, setupPage, initViews, loadData,
                    // refreshData and loadMore all do nothing.
                    HyBaseNormalAdapter created = (HyBaseNormalAdapter) Class.forName(adapterClassName = (String) obj)
                            .getConstructor(Context.class).newInstance(getContext());
                    adapter = created;
                    if (created != null) {
                        // The adapter's flags are set to this page's report id right after it is
                        // built.
                        created.flags = getReportPageEnumId();
                    }
                } catch (Exception e) {
                    // 无法创建 adapter 时保持为空
                    Logger2.e("zf", "create adapter failed: " + adapterClassName + ", " + e.getMessage());
                }
            }
        }

        // Scoped to this fragment, so its ViewModelStore returns the same ListViewModel instance
        // while the fragment lives.
        ViewModel model = new ViewModelProvider(this).get(ListViewModel.class);
        setViewModel((ListViewModel<T>) model);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) {
            // Releases the recycler when the fragment is destroyed.
            recyclerView.release();
        }
        Logger2.trace("zfzf", "onDestroy : " + this + ", activity = " + requireActivity() + ",isAdded = " + isAdded() + ", mDataGeter " + dataGetter);
    }

    @Override
    public void loadData() {
        // Both observers are tied to this fragment's lifecycle. Refresh live data feeds
        // onLoadMoreResult and load-more live data feeds onRefreshResult, matching fetchRefresh in
        // loadMore and fetchLoadMore in refreshData.
        if (adapter == null) {
            return;
        }
        Logger2.e("kami", "observe liveData = " + getViewModel().getRefreshLiveData());
        // 注册网络回调接口
        getViewModel().getRefreshLiveData().observe(this, result -> onLoadMoreResult(this, result));
        getViewModel().getLoadMoreLiveData().observe(this, result -> onRefreshResult(this, result));
    }

    @NotNull
    public final HyBlankPage getHyBlankPage() {
        HyBlankPage page = this.hyBlankPage;
        if (page != null) {
            return page;
        }
        // Throws until setHyBlankPage has run, which setupPage does first.
        Intrinsics.throwUninitializedPropertyAccessException("hyBlankPage");
        return null;
    }

    public final void setScrollView(@Nullable NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    /**
     * Overridable first request, called at the end of initViews.
     */
    public void initData() {
        refreshData(REFRESH_INIT);
    }

    @NotNull
    public RecyclerView.ItemAnimator createItemAnimator() {
        return new DefaultItemAnimator();
    }

    public final void setScrollListener(@Nullable RecyclerView.OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * hyBlankPage and flRoot are always looked up; everything else happens only with an adapter.
     * The loading page is shown before the list is attached, and the placeholder stays disabled
     * until setBlankPage enables it.
     */
    @Override
    public void setupPage() {
        setHyBlankPage((HyBlankPage) rootView.findViewById(R.id.blank_page));
        setFlRoot((FrameLayout) rootView.findViewById(R.id.feed_layout));

        if (adapter != null) {
            recyclerView = (HyRecyclerView) rootView.findViewById(R.id.list_recycler);
            scrollView = (NestedScrollView) rootView.findViewById(R.id.blank_page_scroll);
            initBlankPageLayout();
            showLoadingPage();
            layoutManager = new HyLinearLayoutManager(getContext());
            if (recyclerView != null) {
                recyclerView.setLayoutManager(layoutManager);
            }
            if (recyclerView != null) {
                recyclerView.setPlaceHolderEnabled(false);
            }
            ListUIConfig config = uiConfig;
            if (config != null) {
                if (recyclerView != null) {
                    // Config flags turn the footer load-more and pull-to-refresh on or off; each
                    // color is applied only when the config provides it.
                    recyclerView.setLoadEnable(config.getLoadMoreEnable());
                }
                if (recyclerView != null) {
                    recyclerView.setRefreshEnable(config.getRefreshEnable());
                }
                Number recyclerBgColorInt = config.getRecyclerBgColorInt();
                if (recyclerBgColorInt != null) {
                    if (recyclerView != null) {
                        recyclerView.setBackgroundColor(recyclerBgColorInt.intValue());
                    }
                }
                Number recyclerBottomColorInt = config.getRecyclerBottomColorInt();
                if (recyclerBottomColorInt != null) {
                    if (recyclerView != null) {
                        recyclerView.setBottomViewColor(recyclerBottomColorInt.intValue());
                    }
                }
                Number recyclerHeadColorInt = config.getRecyclerHeadColorInt();
                if (recyclerHeadColorInt != null) {
                    if (recyclerView != null) {
                        recyclerView.setHeaderViewColor(recyclerHeadColorInt.intValue());
                    }
                }
            }

            Logger2.e("kami", "BaseListFragment initView");
            if (adapter != null) {
                adapter.setFragment(this);
            }
            if (recyclerView != null) {
                recyclerView.setAdapter(adapter);
            }
            if (recyclerView != null) {
                recyclerView.setItemAnimator(createItemAnimator());
            }
            if (blankPage != null) {
                if (recyclerView != null) {
                    recyclerView.setPlaceHolderView(blankPage);
                }
            }
        }
    }

    @Nullable
    public final HyLinearLayoutManager getLayoutManager() {
        return layoutManager;
    }

    public final void setViewModel(@NotNull ListViewModel<T> viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public final HyRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void onLoadError(@NotNull ResponseThrowable responseThrowable, @Nullable HyRecyclerView recyclerView) {
    }

    @Nullable
    public final HyBaseNormalAdapter<T, HyBaseViewHolder<T>> getListAdapter() {
        return adapter;
    }

    /**
     * 根据网络获取数据的结果，显示对应的页面效果（错误、空）
     *
     * @param result
     */
    public final boolean showErrorPage(@NotNull ResponseThrowable result) {
        // Mirrors the error display in the result handlers: placeholder mode keeps the recycler
        // visible, otherwise the scroll view with hyBlankPage is shown and tinted. It returns
        // false in every case.
        HyBlankPage realBlankPage;
        if (blankPage != null) {
            hideLoadingState();
            realBlankPage = blankPage;
            if (recyclerView != null) {
                recyclerView.setVisibility(View.VISIBLE);
            }
            if (scrollView != null) {
                scrollView.setVisibility(View.GONE);
            }
        } else {
            realBlankPage = getHyBlankPage();
            if (recyclerView != null) {
                recyclerView.setVisibility(View.GONE);
            }
            if (scrollView != null) {
                scrollView.setVisibility(View.VISIBLE);
            }
            if (uiConfig != null) {
                int blankPageColorInt = uiConfig.getBlankPageColorInt();
                if (scrollView != null) {
                    scrollView.setBackgroundColor(blankPageColorInt);
                }
            }
        }
        if (realBlankPage != null) {
            ResponseHandler.applyErrorToPage(result, realBlankPage, new ErrorHandler() {
                @Override
                public boolean handleError(ResponseThrowable throwable, HyBlankPage targetPage) {
                    return shouldInterceptError(throwable, targetPage);
                }
            });
        }
        return false;
    }

    @Nullable
    public final DataGetBinder<H, T> getDataGetter() {
        return dataGetter;
    }

    /**
     * Passed as the ErrorHandler in all three applyErrorToPage calls; override to take part in
     * error display.
     */
    public boolean shouldInterceptError(@NotNull ResponseThrowable responseThrowable, @NotNull HyBlankPage blankPage) {
        return false;
    }

    public final boolean isLoading() {
        return loading;
    }

    /**
     * 展示loading状态（固定页样式）
     */
    public final void showBlankLoading() {
        // A LoadingListener activity can take over through showPageLoading. Otherwise the scroll
        // view is shown on a transparent background and hyBlankPage is set to status 12.
        if (getActivity() instanceof LoadingListener) {
            FragmentActivity activity = getActivity();
            if (((LoadingListener) activity).showPageLoading()) {
                return;
            }
        }
        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }
        if (scrollView != null) {
            scrollView.setBackgroundColor(ContextCompat.getColor(HyApp.getContext(), R.color.transparent));
        }
        HyBlankPage page = getHyBlankPage();
        if (page != null) {
            page.setStatus(12);
        }
    }

    @NotNull
    public final PageInfoBean getPageInfo2() {
        return this.pageInfo;
    }

    /**
     * 展示loading状态（潮汐页样式）
     */
    public void showLoadingPage() {
        // A LoadingListener activity can take over through showOperateLoading. In placeholder mode
        // only blankPage is set to status 11; otherwise the scroll view is shown and hyBlankPage
        // is set to status 11.
        if (getActivity() instanceof LoadingListener) {
            FragmentActivity activity = getActivity();
            if (((LoadingListener) activity).showOperateLoading()) {
                return;
            }
        }
        if (blankPage != null) {
            blankPage.setStatus(11);
            return;
        }

        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }
        HyBlankPage page = getHyBlankPage();
        if (page != null) {
            page.setStatus(11);
        }
    }

    public final void autoRefresh() {
        // Stricter than refreshData's own gate: it never starts while loading, even if the config
        // would allow it, and it needs a recycler. The refresh animation starts before the
        // request.
        if (recyclerView != null && !loading) {
            recyclerView.startRefresh();
            refreshData(REFRESH_MANUAL);
        }
    }

    @Nullable
    public final HyRecyclerView getListRecyclerView() {
        return recyclerView;
    }

    public final boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * Static holder exposing the three argument keys through getters; the class keeps one
     * instance, created with a null marker.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final String getAdapterKey() {
            return BaseListFragment.adapterKey();
        }

        @NotNull
        public final String getDataGetterKey() {
            return BaseListFragment.dataGetterKey();
        }

        @NotNull
        public final String getUiConfigKey() {
            return BaseListFragment.uiConfigKey();
        }

        public Companion() {
        }
    }
}
