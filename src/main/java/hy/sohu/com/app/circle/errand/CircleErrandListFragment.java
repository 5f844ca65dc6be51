/*
 * A list fragment, built on BaseListFragment, that shows a circle's errand orders and keeps them
 * in step with events from other screens. setupPage reads the circle argument, takes the
 * activity-scoped CircleViewModel and adds the blank page and the order-center header. initViews
 * then wires the click handlers and the observers, and it reads mBlankPage and mCircleViewModel,
 * which are only assigned in setupPage, so setupPage must run first. Three LiveDataBus events
 * drive updates: a goods update may open a share dialog, a feed event removes rows, and an order
 * status event patches one row or reloads the list.
 */
package hy.sohu.com.app.circle.errand;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.generate.ErrandOrderDetailActivityLauncher;
import com.sohu.generate.OrderCenterActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ClickGuard;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.errand.bean.ErrandOrderResponseBean;
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;
import hy.sohu.com.app.circle.errand.bean.ErrandOrderKt;
import unnamed.FeedEvent;
import hy.sohu.com.app.circle.errand.bean.ErrandGoodsDetail;
import unnamed.GoodsUpdateEvent;
import unnamed.ErrandOrderStatusEvent;
import unnamed.ShareDialog;

/**
 * Pages are loaded as BaseResponse<ErrandOrderResponseBean>, and each row is an OrderDetailBean.
 */
public final class CircleErrandListFragment extends BaseListFragment<BaseResponse<ErrandOrderResponseBean>, OrderDetailBean> {
    /**
     * Bundle key for the circle. setupPage ignores any value that is not a CircleBean.
     */
    @NotNull
    public static final String CIRCLE_BEAN_ARG = "circle_bean";
    /**
     * Scoped to the host activity, so it is the same instance that other fragments in that
     * activity get.
     */
    public CircleViewModel mCircleViewModel;
    public HyBlankPage mBlankPage;
    @Nullable
    public View headerView;
    @Nullable
    public CircleBean circleBean;

    @NotNull
    public static final Companion companion = new Companion();

    public static final class Companion {
        public Companion() {
        }

    }

    @Override
    public void onItemClicked(@NotNull View view, int action, @NotNull OrderDetailBean order) {
        super.onItemClicked(view, action, order);
        // When ClickGuard.check() returns true the click is dropped, but super.onItemClicked has
        // already run by then.
        if(ClickGuard.check()){
            return;
        }
        new ErrandOrderDetailActivityLauncher.Builder().setOrderId(order.getOrderId()).lunch(activity);
    }

    @Override
    public void initViews() {
        super.initViews();
        // The network retry button on the blank page reloads the list.
        mBlankPage.setNetButtonClickListener(v -> refreshData());

        // Observed with the fragment as lifecycle owner, unlike the bus observers below. Each
        // emission scrolls to the top only while the fragment is visible, and the emitted value is
        // ignored.
        mCircleViewModel.getCanJoin().observe(this, canJoin -> {
            if (isFragmentVisible) {
                scrollToTop();
            }
        });

        if (headerView != null) {
            View viewById = headerView.findViewById(R.id.order_center_container);
            if (viewById != null) {
                // circleBean may be null here if the argument was missing or of the wrong type. It
                // is passed on to the order-center screen as it is.
                viewById.setOnClickListener(new ClickListenerWrapper(
                        v -> new OrderCenterActivityLauncher.Builder().setCircleBean(circleBean).lunch(activity)));
            }
        }

        LiveDataBus bus = LiveDataBus.INSTANCE;
        // The circle here comes from the view model's circleInfo, not from circleBean. A
        // circleBilateral of 1 or 4 marks the share as exclusive, while 2 gives false. The dialog
        // opens only when the goods' circle id equals the current one, and Objects.equals also
        // matches when both are null.
        bus.get(GoodsUpdateEvent.class).observe(getViewLifecycleOwner(), orderEvent -> {
            LiveData bilateralData = mCircleViewModel.getCircleInfo();
            BaseResponse bilateralResponse;
            CircleBean bilateralInfo;
            Integer circleBilateral = bilateralData != null && (bilateralResponse = (BaseResponse) bilateralData.getValue()) != null
                    && (bilateralInfo = (CircleBean) bilateralResponse.data) != null ? bilateralInfo.getCircleBilateral() : null;
            LiveData circleIdData = mCircleViewModel.getCircleInfo();
            BaseResponse circleIdResponse;
            CircleBean circleIdInfo;
            String circleId = circleIdData != null && (circleIdResponse = (BaseResponse) circleIdData.getValue()) != null
                    && (circleIdInfo = (CircleBean) circleIdResponse.data) != null ? circleIdInfo.getCircleId() : null;
            boolean isExclusive = Objects.equals(circleBilateral, 1) || Objects.equals(circleBilateral, 4);
            OrderDetailBean order = orderEvent.getOrder();
            ErrandGoodsDetail goodsInfo = order != null ? order.getGoodsInfo() : null;
            String goodsCircleId = goodsInfo != null ? goodsInfo.getCircleId() : null;
            if (Objects.equals(circleId, goodsCircleId)) {
                new ShareDialog().show(activity, orderEvent.getOrder(), isExclusive);
            }
        });

        bus.get(FeedEvent.class).observe(getViewLifecycleOwner(), event -> {
            HyBaseNormalAdapter adapter = getAdapter();
            if (adapter != null) {
                // Removes every row whose goods feedId equals the event's feedId. A row with no
                // goodsInfo matches only when the event's feedId is also null.
                adapter.removeIf(item -> {
                    ErrandGoodsDetail goodsInfo = ((OrderDetailBean) item).getGoodsInfo();
                    return Objects.equals(goodsInfo != null ? goodsInfo.getFeedId() : null, event.getFeedId());
                });
            }
        });

        bus.get(ErrandOrderStatusEvent.class).observe(getViewLifecycleOwner(), event -> {
            // Only events for this fragment's circleBean id are handled. Events for other circles
            // are ignored.
            if (Objects.equals(event.getCircleId(), circleBean != null ? circleBean.getCircleId() : null)) {
                HyBaseNormalAdapter<OrderDetailBean, HyBaseViewHolder<OrderDetailBean>> listAdapter = getListAdapter();
                if (listAdapter != null) {
                    List<OrderDetailBean> items = listAdapter.getItems();
                    if (items != null) {
                        Iterator<OrderDetailBean> iterator = items.iterator();
                        // Linear search for the order's row. For example, with rows [A, B, C] and
                        // an event for B, the loop stops with index 1. If no row matches, index
                        // becomes -1.
                        int index = 0;
                        while (true) {
                            if (!iterator.hasNext()) {
                                index = -1;
                                break;
                            }
                            if (Objects.equals(iterator.next().getOrderId(), event.getOrderId())) {
                                break;
                            }
                            index++;
                        }
                        // An order that is not in the loaded rows cannot be patched, so the whole
                        // list is reloaded instead.
                        if (index < 0) {
                            refreshData();
                            return;
                        }

                        HyBaseNormalAdapter<OrderDetailBean, HyBaseViewHolder<OrderDetailBean>> listAdapter2 = getListAdapter();
                        if (listAdapter2 != null) {
                            List<OrderDetailBean> items2 = listAdapter2.getItems();
                            if (items2 != null) {
                                OrderDetailBean errandOrder = items2.get(index);
                                if (errandOrder != null) {
                                    // The display name is derived from the numeric status by
                                    // ErrandOrderKt, so the name and the status stay consistent.
                                    errandOrder.setAggrorderStatusName(ErrandOrderKt.getAggrorderStatusNameByStatus(event.getStatus()));
                                }
                            }
                        }
                        HyBaseNormalAdapter<OrderDetailBean, HyBaseViewHolder<OrderDetailBean>> listAdapter3 = getListAdapter();
                        if (listAdapter3 != null) {
                            List<OrderDetailBean> items3 = listAdapter3.getItems();
                            if (items3 != null) {
                                OrderDetailBean errandOrder = items3.get(index);
                                if (errandOrder != null) {
                                    errandOrder.setAggrorderStatus(event.getStatus());
                                }
                            }
                        }

                        RecyclerView.Adapter adapter = getListAdapter();
                        if (adapter != null) {
                            // Only the changed row is rebound, which keeps the scroll position.
                            adapter.notifyItemChanged(index);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setupPage() {
        // A non-CircleBean argument leaves circleBean null. It is read before super.setupPage
        // runs.
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            Object circleBeanArg = arguments.get(CIRCLE_BEAN_ARG);
            if (circleBeanArg != null) {
                circleBean = circleBeanArg instanceof CircleBean ? (CircleBean) circleBeanArg : null;
            }
        }
        super.setupPage();

        // Assigned only after super.setupPage, and initViews depends on it.
        mCircleViewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleViewModel.class);

        HyRecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            // Makes the bottom view of the list transparent.
            recyclerView.setBottomViewColor(getResources().getColor(R.color.transparent));
        }
        // Shown when the list is empty or loading fails. Its retry button is wired in initViews.
        mBlankPage = new HyBlankPage(activity);
        mBlankPage.setEmptyImage(R.drawable.img_wuyemian);
        mBlankPage.setEmptyTitleText("暂无跑腿订单");
        setBlankPage(mBlankPage);

        // Inflating with a null parent drops the root layout params from the XML. The header holds
        // order_center_container, which initViews makes clickable.
        headerView = LayoutInflater.from(activity).inflate(R.layout.header_errand_order_center, null);
        HeaderAndFooterRecyclerView recyclerView2 = getRecyclerView();
        if (recyclerView2 != null) {
            recyclerView2.addHeaderView(headerView);
        }
    }
}
