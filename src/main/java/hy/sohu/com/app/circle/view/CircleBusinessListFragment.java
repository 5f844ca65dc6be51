/*
 * A list page of circle business orders that also takes in feedback posted elsewhere in the app.
 * setupPage adds a header above the list. loadData subscribes to FeedbackEvent on LiveDataBus for
 * this fragment's lifecycle and passes each event to handleFeedbackEvent. That method finds the
 * first item whose orderId matches, gives it a Feedback if it has none yet, and refreshes only
 * that row. When a refresh succeeds with no rows, onFeedListRefreshed adds one placeholder bean to
 * the result list.
 */
package hy.sohu.com.app.circle.view;

import hy.sohu.com.app.circle.bean.CircleBusinessBean;

import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.HeaderAndFooterRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BusinessListResult;
import kotlin.collections.CollectionsKt;
import unnamed.Feedback;
import unnamed.FeedbackEvent;
import unnamed.FeedListCallback;
import unnamed.FeedListWrapper;
import kotlin.jvm.internal.Intrinsics;
import unnamed.UploadResult;
import kotlin.Unit;

public final class CircleBusinessListFragment extends BaseListFragment<BaseResponse<BusinessListResult>, CircleBusinessBean> implements FeedListCallback<CircleBusinessBean> {

    /**
     * Bridges the raw Kotlin Function1 so that a plain lambda observer can invoke it.
     */
    public static void invokeFunction(Function1 function, Object value) {
        function.invoke(value);
    }

    /**
     * Attaches the feedback from the event to the list item with the same order id and refreshes that item.
     */
    public static Unit handleFeedbackEvent(CircleBusinessListFragment fragment, FeedbackEvent event) {
        HyBaseNormalAdapter<CircleBusinessBean, HyBaseViewHolder<CircleBusinessBean>> listAdapter = fragment.getListAdapter();
        if (listAdapter != null) {
            List<CircleBusinessBean> items = listAdapter.getItems();
            if (items != null) {
                // Linear search that stops at the first match. Running off the end sets index to
                // -1, for example when the order is not on screen, and the event is then ignored.
                Iterator<CircleBusinessBean> iterator = items.iterator();
                int index = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        index = -1;
                        break;
                    }
                    CircleBusinessBean item = iterator.next();
                    if (Intrinsics.areEqual(event.getOrderId(), item.getOrderId())) {
                        break;
                    }
                    index++;
                }
                if (index < 0) {
                    return Unit.INSTANCE;
                }
                HyBaseNormalAdapter<CircleBusinessBean, HyBaseViewHolder<CircleBusinessBean>> currentAdapter = fragment.getListAdapter();
                CircleBusinessBean oldData = currentAdapter.getItems().get(index);
                // An item that already has feedback keeps it unchanged; only the row refresh below
                // still happens.
                Feedback feedback = oldData.getFeedback();
                if (feedback == null) {
                    String content = event.getContent();
                    // A null event content is stored as an empty string.
                    if (content == null) {
                        content = "";
                    }
                    List<UploadResult.Pic> pics = event.getPics();
                    ArrayList<String> picUrls;
                    if (pics != null) {
                        // collectionSizeOrDefault returns pics.size() for a collection, so the
                        // list is pre-sized to the exact number of pictures. 10 applies only to
                        // non-collection iterables.
                        picUrls = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(pics, 10));
                        for (UploadResult.Pic pic : pics) {
                            picUrls.add(pic.picUrl);
                        }
                    } else {
                        picUrls = new ArrayList<>();
                    }
                    // The feedback time is the local time the event was received, in epoch
                    // milliseconds, not a time taken from the event.
                    long ts = System.currentTimeMillis();
                    feedback = new Feedback(content, picUrls, ts);
                }
                oldData.setFeedback(feedback);
                RecyclerView.Adapter adapter = fragment.getListAdapter();
                // Passing a payload asks for a partial rebind of that one row instead of a full
                // rebind.
                adapter.notifyItemChanged(index, Integer.valueOf(1));
            }
        }
        return Unit.INSTANCE;
    }

    @Override
    public void loadData() {
        super.loadData();

        // The observer is tied to this fragment's lifecycle, so events stop arriving once it is
        // destroyed.
        LiveDataBus.BusMutableLiveData liveData = LiveDataBus.INSTANCE.get(FeedbackEvent.class);
        Function1 function = (Function1<FeedbackEvent, Unit>) event -> handleFeedbackEvent(this, event);
        liveData.observe(this, event -> invokeFunction(function, event));
    }

    @Override
    public void setupPage() {
        super.setupPage();
        HeaderAndFooterRecyclerView recyclerView = getRecyclerView();
        if(recyclerView != null){
            // Inflated without a parent and not attached; addHeaderView places it above the list
            // items.
            recyclerView.addHeaderView(LayoutInflater.from(activity).inflate(R.layout.layout_business_list_head,null, false));
        }
    }

    /**
     * Load-more results need no extra handling here.
     */
    @Override
    public void onFeedListLoaded(@NotNull BaseResponse<FeedListWrapper<CircleBusinessBean>> data) {

    }

    @Override
    public void onFeedListRefreshed(@NotNull BaseResponse<FeedListWrapper<CircleBusinessBean>> data) {

        // Applies only to a successful refresh with an empty list. data.data must be non-null when
        // the status is OK, and the list must really be an ArrayList, or the add below throws
        // ClassCastException.
        if (data.isStatusOk() && data.data.getFeedList().isEmpty()) {
            List<CircleBusinessBean> feedList = data.data.getFeedList();

            ((ArrayList) feedList).add(
                    new CircleBusinessBean(
                            null,0,0,null,0,
                            null,null,null,
                            0L,null,null,
                            null,0L,null,
                            false,null,2,
                            null,null,458751,null));
        }

    }

}
