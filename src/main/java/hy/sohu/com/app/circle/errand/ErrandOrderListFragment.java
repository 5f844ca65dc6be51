/*
 * Lists a circle's errand orders: ErrandOrderFragment stores the circle id and name through
 * setCircleInfo, and setupPage reads them back, installs a custom empty page and then runs the
 * base setup. initViews dereferences blankPage3, so it relies on setupPage having run first. The
 * empty page's retry button reloads the list, an item click opens the order detail, and
 * OrderStatusEvent messages from the LiveDataBus update the matching order in place.
 */
package hy.sohu.com.app.circle.errand;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sohu.generate.ErrandOrderDetailActivityLauncher;

import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.Iterator;
import java.util.List;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ClickGuard;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ErrandOrder;
import unnamed.ErrandOrderListData;
import kotlin.jvm.internal.Intrinsics;
import unnamed.OrderStatusEvent;
import unnamed.OrderStatusUtils;
import kotlin.Unit;

public final class ErrandOrderListFragment extends BaseListFragment<BaseResponse<ErrandOrderListData>, ErrandOrder> {

    /**
     * Holds no members; the argument keys live on the outer class.
     */
    public static final Companion Companion = new Companion(null);
    public static final String ARG_CIRCLE_ID = "circle_id";
    public static final String ARG_CIRCLE_NAME = "circle_name";

    /**
     * Stay empty until setupPage reads the arguments.
     */
    public String circleId = "";
    public String circleName = "";

    public HyBlankPage blankPage3;


    @Override
    public void onItemClicked(View view, int position, ErrandOrder itemData) {
        super.onItemClicked(view, position, itemData);
        // The base handler runs before the guard, so a fast repeated click skips only the detail
        // launch.
        if (ClickGuard.isFastClick()) {
            return;
        }
        // Opens the order detail for this item's order id.
        new ErrandOrderDetailActivityLauncher.Builder()
                .setOrderId(itemData.getOrderId())
                .lunch(activity);
    }

    /**
     * Adds to an existing arguments bundle or creates a new one; ErrandOrderFragment calls it
     * right after constructing the fragment.
     */
    public final void setCircleInfo(String circleId, String circleName) {
        Bundle args = getArguments();
        if (args != null) {
            args.putString(ARG_CIRCLE_ID, circleId);
            args.putString(ARG_CIRCLE_NAME, circleName);
        }else{
            Bundle bundle = new Bundle();
            bundle.putString(ARG_CIRCLE_ID, circleId);
            bundle.putString(ARG_CIRCLE_NAME, circleName);
            setArguments(bundle);
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The empty page's retry button reloads the list.
        blankPage3.setNetButtonClickListener(v -> {
            // Reload the list using the default arguments
            BaseListFragment.refreshData(this, 0, 1, null);
        });
        {
            // Observed with this fragment as lifecycle owner, so events stop when its lifecycle
            // ends.
            LiveDataBus.BusMutableLiveData liveData = LiveDataBus.INSTANCE.get(OrderStatusEvent.class);
            liveData.observe(this, lambda -> {
                onOrderStatusChanged((OrderStatusEvent) lambda);
            });
        }
    }

    /**
     * Scans the adapter items for the first order whose id equals the event's; with no match it
     * returns with nothing changed. For ids [A, B, C] and an event for B, pos becomes 1, item 1
     * gets the new status and its derived status name, and only row 1 is rebound.
     */
    private Unit onOrderStatusChanged(OrderStatusEvent event) {
        int pos = -1;
        int i = 0;
        HyBaseNormalAdapter<ErrandOrder, HyBaseViewHolder<ErrandOrder>> listAdapter = getListAdapter();
        if (listAdapter != null) {
            List<ErrandOrder> items = listAdapter.getItems();
            if (items != null) {
                Iterator<ErrandOrder> iterator = items.iterator();
                while (true) {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ErrandOrder item = iterator.next();
                    if (Intrinsics.areEqual(item.getOrderId(), event.getOrderId())) {
                        pos = i;
                        break;
                    }
                    i++;
                }

                if (pos < 0) {
                    return Unit.INSTANCE;
                }

                HyBaseNormalAdapter<ErrandOrder, HyBaseViewHolder<ErrandOrder>> adapter0 = getListAdapter();
                if (adapter0 != null) {
                    List<ErrandOrder> items0 = adapter0.getItems();
                    if (items0 != null) {
                        ErrandOrder errandOrder = items0.get(pos);
                        if (errandOrder != null) {
                            // The display name is derived from the event status, not taken from
                            // the event.
                            errandOrder.setAggrorderStatusName(OrderStatusUtils.getAggrorderStatusNameByStatus(event.getStatus()));
                        }
                    }
                }
                HyBaseNormalAdapter<ErrandOrder, HyBaseViewHolder<ErrandOrder>> adapter1 = getListAdapter();
                if (adapter1 != null) {
                    List<ErrandOrder> items1 = adapter1.getItems();
                    if (items1 != null) {
                        ErrandOrder errandOrder = items1.get(pos);
                        if (errandOrder != null) {
                            errandOrder.setAggrorderStatus(event.getStatus());
                        }
                    }
                }

                RecyclerView.Adapter adapter = getListAdapter();
                if (adapter != null) {
                    // Passing a payload asks RecyclerView for a partial rebind of that row rather
                    // than a full one.
                    adapter.notifyItemChanged(pos, Integer.valueOf(1));
                }
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public void setupPage() {
        Bundle args = getArguments();
        if (args != null) {
            // getString returns the default both for a missing key and for a stored null, so a
            // null circle id becomes "".
            String cid = args.getString(ARG_CIRCLE_ID, "");
            circleId = cid;
            String cname = args.getString(ARG_CIRCLE_NAME, "");
            circleName = cname;
        }

        // The arguments are read before the base setup runs.
        super.setupPage();
        HyRecyclerView recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setBottomViewColor(getResources().getColor(hy.sohu.com.app.R.color.transparent));
        }

        // Replaces the default empty page with one showing the no-orders image and title;
        // initViews later attaches its retry action.
        blankPage3 = new HyBlankPage(activity);
        blankPage3.setEmptyImage(hy.sohu.com.app.R.drawable.img_wuyemian);
        blankPage3.setEmptyTitleText("暂无跑腿订单");
        setBlankPage(blankPage3);
    }

    public static final class Companion {
        /**
         * The marker overload only delegates to the no-argument constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }

    }
}
