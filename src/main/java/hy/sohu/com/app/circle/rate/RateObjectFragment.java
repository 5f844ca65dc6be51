/*
 * Shows a paged list of rated objects and keeps its rows in step with events posted on
 * LiveDataBus. setupPage reads the circle from the fragment arguments and installs an empty-state
 * page. initViews registers two observers, each finding a row by objectId. A score event patches
 * that row's score, and on success also its count and average, then redraws it. A remove event
 * deletes the row. Tapping a row opens the object's detail screen with the stored circle and the
 * theme taken from the host activity.
 */
package hy.sohu.com.app.circle.rate;

import hy.sohu.com.app.circle.bean.CircleBean;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.sohu.generate.RateObjectDetailActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.rate.viewmodel.RateViewModel;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import kotlin.jvm.internal.Intrinsics;
import hy.sohu.com.app.circle.rate.bean.RateObjectBean;
import hy.sohu.com.app.circle.rate.bean.RateObjectListBean;
import unnamed.RateObjectScoreEvent;
import hy.sohu.com.app.circle.event.RateObjectScoreEventType;
import hy.sohu.com.app.circle.rate.bean.RateCreateResultBean;
import unnamed.RemoveObjectEvent;
import kotlin.Unit;

/**
 * Each server page arrives as BaseResponse<RateObjectListBean> and each row is a RateObjectBean;
 * loading and paging are left to BaseListFragment.
 */
public final class RateObjectFragment extends BaseListFragment<BaseResponse<RateObjectListBean>, RateObjectBean> {
    /**
     * Set from the "circle_bean" argument in setupPage and passed on to the detail screen in
     * onItemClicked; stays null when there are no arguments or the key is absent.
     */
    @Nullable
    public CircleBean circleBean;
    /**
     * Set in loadData from an activity-scoped provider, so fragments in the same activity get the
     * same RateViewModel instance.
     */
    @Nullable
    public RateViewModel viewModel7;

    @Override
    public void initViews() {
        super.initViews();
        // Finds the first row whose objectId equals the event's by scanning from index 0; with ids
        // [a, b, c] and an event for b the index is 1. With no match, or a null adapter or list,
        // the index stays -1 and nothing changes.
        Function1<RateObjectScoreEvent, Unit> onScoreChanged = c -> {
            HyBaseNormalAdapter<RateObjectBean, HyBaseViewHolder<RateObjectBean>> adapter = this.getListAdapter();
            if (null != adapter) {
                int index = -1;
                List<RateObjectBean> list = adapter.getItems();
                if (null != list) {
                    Iterator<RateObjectBean> it = list.iterator();
                    int localIndex = 0;
                    RateObjectBean item;
                    while (it.hasNext()) {
                        item = it.next();
                        if (Intrinsics.areEqual(item.getObjectId(), c.getObjectId())) {
                            index = localIndex;
                            break;
                        } else {
                            localIndex++;
                        }
                    }
                }
                if (index >= 0) {
                    HyBaseNormalAdapter<RateObjectBean, HyBaseViewHolder<RateObjectBean>> adapter1 = this.getListAdapter();
                    RateObjectBean item = adapter1.getItems().get(index);
                    // The user's own score is always written; the count and the average are
                    // replaced only when the event type is RATE_OBJECT_SCORE_SUCCESS and it
                    // carries a result.
                    item.setRatingScore(c.getScore());
                    if (c.getType() == RateObjectScoreEventType.RATE_OBJECT_SCORE_SUCCESS) {
                        RateCreateResultBean result = c.getResult();
                        if (result != null) {
                            item.setRatingCount(result.getRatingCount());
                            item.setAverageScore(result.getAverageScore());
                        }
                    }
                    RecyclerView.Adapter listAdapter = this.getListAdapter();
                    if (listAdapter != null) {
                        // Passing a payload (1) makes RecyclerView rebind only row index with that
                        // payload instead of a full rebind of the list.
                        listAdapter.notifyItemChanged(index, 1);
                    }
                }
            }
            return Unit.INSTANCE;
        };
        // Observing with the fragment as lifecycle owner delivers events only while it is started
        // and drops the observer when it is destroyed.
        LiveDataBus.INSTANCE.get(RateObjectScoreEvent.class).observe(this, event -> onScoreChanged.invoke(event));
        // Same first-match search as the score handler; an event whose objectId is not in the list
        // is ignored.
        Function1<RemoveObjectEvent, Unit> onObjectRemoved = c -> {
            HyBaseNormalAdapter<RateObjectBean, HyBaseViewHolder<RateObjectBean>> adapter = this.getListAdapter();
            if (null != adapter) {
                int position = -1;
                List<RateObjectBean> list = adapter.getItems();
                if (null != list) {
                    Iterator<RateObjectBean> iter = list.iterator();
                    int index = 0;
                    RateObjectBean item;
                    while (iter.hasNext()) {
                        item = iter.next();
                        if (Intrinsics.areEqual(item.getObjectId(), c.getObjectId())) {
                            position = index;
                            break;
                        } else {
                            index++;
                            continue;
                        }
                    }
                }
                if (position >= 0) {
                    HyBaseNormalAdapter<RateObjectBean, HyBaseViewHolder<RateObjectBean>> adapter1 = this.getListAdapter();
                    if (adapter1 != null) {
                        // Only the first matching row is removed, so a duplicate objectId further
                        // down the list stays.
                        adapter1.removeData(position);
                    }
                }
            }
            return Unit.INSTANCE;
        };
        LiveDataBus.INSTANCE.get(RemoveObjectEvent.class).observe(this, event -> onObjectRemoved.invoke(event));
    }

    @Override
    public void loadData() {
        super.loadData();
        // Assumes the attached activity is a FragmentActivity; the cast fails otherwise.
        FragmentActivity paramActivity = (FragmentActivity) activity;
        viewModel7 = new ViewModelProvider(paramActivity).get(RateViewModel.class);
    }

    @Override
    public void setupPage() {
        super.setupPage();
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            circleBean = (CircleBean) bundle.getSerializable("circle_bean");
        }
        HyRecyclerView rvView = getRecyclerView();
        if (rvView != null) {
            // Makes the list's bottom view transparent.
            rvView.setBottomViewColor(this.getResources().getColor(R.color.transparent));
        }
        // The empty title text set here is what the list shows when it has no rows.
        HyBlankPage blankPage = new HyBlankPage(activity);
        blankPage.setDefaultEmptyImage();
        blankPage.setEmptyTitleText("暂时的空白挡不住即将到来的精彩~");
        this.setBlankPage(blankPage);
        // The net button retries the load.
        blankPage.setNetButtonClickListener(v -> refreshData(REFRESH_RETRY));
    }

    @Nullable
    public final CircleBean getCircleBean2() {
        return this.circleBean;
    }

    public final void setCircleBean2(@Nullable CircleBean circleInfo2) {
        this.circleBean = circleInfo2;
    }

    /**
     * Requires the host context to be a RateTopicDetailsActivity, because the theme name and id
     * are read from it; any other host throws ClassCastException. circleBean is whatever setupPage
     * stored, and may be null.
     */
    @Override
    public void onItemClicked(@NotNull View view, int position, @NotNull RateObjectBean data) {
        super.onItemClicked(view, position, data);
        new RateObjectDetailActivityLauncher.Builder().setRateObjectBean(data)
                .setCircleBean(this.circleBean)
                .setThemeName(((RateTopicDetailsActivity) getContext()).getTopicName())
                .setThemeId(((RateTopicDetailsActivity) getContext()).getThemeId())
                .lunch(activity);
    }
}
