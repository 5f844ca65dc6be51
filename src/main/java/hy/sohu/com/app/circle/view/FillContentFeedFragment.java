/*
 * Lists feeds on a content detail page, lets the user delete them and opens a feed detail from the
 * adapter's topic action. The first dispatchResume starts one default refresh, guarded by
 * hasLoadedData. A deletion goes from the adapter listener's confirm dialog to
 * DeleteFeedDialogListener, which calls deleteFeed on this fragment's CircleViewModel. It comes
 * back through the feed-operation result observer, which removes the matching row.
 */
package hy.sohu.com.app.circle.view;

import hy.sohu.com.app.timeline.bean.NewFeedBean;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.CircleFeedListResponse;
import hy.sohu.com.app.circle.view.circletogether.adapter.FillContentFeedAdapter;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList;
import hy.sohu.com.app.timeline.view.widgets.feedlist.LoadDataListener;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ToastUtil;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.DialogUtils2;
import unnamed.Logger2;

/**
 * @description: 内容详情：动态
 */
public final class FillContentFeedFragment extends BaseListFragment<BaseResponse<CircleFeedListResponse>, NewFeedBean>
        implements LoadDataListener<NewFeedBean> {

    /**
     * A fragment-scoped instance created in loadData; initViews reads it to register the deletion
     * observer.
     */
    public @Nullable
    CircleViewModel circleViewModel;

    /**
     * Keeps the refresh in dispatchResume to at most once per fragment instance.
     */
    public boolean hasLoadedData = false;

    @Nullable
    public final CircleViewModel getCircleViewModel() {
        return circleViewModel;
    }

    public final boolean getHasLoadedData() {
        return hasLoadedData;
    }

    public final void setCircleViewModel(@Nullable CircleViewModel circleViewModel) {
        this.circleViewModel = circleViewModel;
    }

    public final void setHasLoadedData(boolean hasLoadedData) {
        this.hasLoadedData = hasLoadedData;
    }

    @Override
    public void receiveRefreshData(@NotNull BaseResponse<DataList<NewFeedBean>> response) {
    }

    @Override
    public void receiveLoadMoreData(@NotNull BaseResponse<DataList<NewFeedBean>> response) {
    }

    @Override
    public void onRefreshSuccess(@NotNull BaseResponse<DataList<NewFeedBean>> response) {
    }

    @Override
    public void setupPage() {
        super.setupPage();
        getHyBlankPage().setEmptyTitleText("暂无内容");
    }

    @Override
    public void dispatchResume(boolean isEnsureViewTreeObserverAlive) {
        super.dispatchResume(isEnsureViewTreeObserverAlive);
        // hasLoadedData is set right after the call, so later resumes never refresh again from
        // here, whatever the first refresh returns.
        if (!hasLoadedData) {
            BaseListFragment.refreshDataDefault(this, 0, 1, null);
            hasLoadedData = true;
        }
    }

    @Override
    public void onDelayedVisible() {

    }

    @Override
    public void loadData() {
        super.loadData();
        // ViewModelProvider(this) returns the instance scoped to this fragment, the same one
        // DeleteFeedDialogListener reaches through getCircleViewModel.
        circleViewModel = new ViewModelProvider(this).get(CircleViewModel.class);
    }

    @Override
    public void initViews() {
        super.initViews();
        // 动态删除
        if (circleViewModel != null) {
            LiveData executeResult = circleViewModel.getFeedOperationResult();
            if (executeResult != null) {
                executeResult.observe(this, result -> {
                    BaseResponse apiResponse = (BaseResponse) result;
                    // Only an OK status with an adapter present is handled; requestCode is matched
                    // against each item's feedId, so ids [x, y, z] with requestCode z give index 2
                    // and removeData(2).
                    if (apiResponse.isStatusOk()) {
                        if (getListAdapter() != null) {
                            Logger2.log("delete_bump", "req feedid = " + apiResponse.requestCode);
                            int index = -1;
                            int position = 0;
                            for (NewFeedBean item : getListAdapter().getItems()) {
                                if (Objects.equals(item.feedId, apiResponse.requestCode)) {
                                    index = position;
                                    break;
                                }
                                position++;
                            }
                            // An unmatched requestCode leaves index at -1, so no row is removed,
                            // yet the toast is still shown.
                            if (index != -1) {
                                if (getListAdapter() != null) {
                                    getListAdapter().removeData(index);
                                }
                            }
                            ToastUtil.show(requireActivity(), "删除成功");
                        }
                    }
                });
            }
        }

        // Both the delete and topic actions are wired only when the list adapter is a
        // FillContentFeedAdapter.
        if ((Object) getListAdapter() instanceof FillContentFeedAdapter) {
            ((FillContentFeedAdapter) (Object) getListAdapter()).setListener(new FillContentFeedAdapter.OnFeedActionListener() {
                @Override
                public void onFeedClick(String feedId) {
                    DialogUtils2.showConfirmDialog(
                            getActivity(),
                            "删除该动态？",
                            "取消",
                            "删除",
                            new DeleteFeedDialogListener(FillContentFeedFragment.this, feedId));
                }

                @Override
                public void onTopicClick(String topicId) {
                    // Passes the topic id as the feed id argument of toFeedDetailActivity.
                    ActivityModel.toFeedDetailActivity(activity, topicId, "", 0);
                }
            });
        }
    }
}
