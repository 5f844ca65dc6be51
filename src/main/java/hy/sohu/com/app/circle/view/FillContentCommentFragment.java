/*
 * Lists comment notices on a content detail page and lets the user delete them. The first
 * dispatchResume starts one default refresh, guarded by hasLoadedData. A deletion goes from the
 * adapter's listener to a confirm dialog, then to DeleteCommentDialogListener, which calls
 * deleteComment on this fragment's CircleViewModel. It comes back through the observer registered
 * in loadData, which removes the matching row.
 */
package hy.sohu.com.app.circle.view;

import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.circle.bean.BumpCommentBean;
import hy.sohu.com.app.circle.view.circletogether.adapter.FillContentCommentAdapter;
import hy.sohu.com.app.message.bean.MessageNoticeBean;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList;
import hy.sohu.com.app.timeline.view.widgets.feedlist.LoadDataListener;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.DialogUtils2;
import unnamed.Logger2;
import unnamed.ToastUtil;
import hy.sohu.com.app.common.net.BaseResponse;

/**
 * @description: 内容详情：评论
 */
public final class FillContentCommentFragment extends BaseListFragment<BaseResponse<BumpCommentBean>, MessageNoticeBean>
        implements LoadDataListener<MessageNoticeBean> {

    /**
     * A fragment-scoped instance created in loadData; it is null until then, which is why
     * DeleteCommentDialogListener checks it.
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
    public void onDelayedVisible() {}

    @Override
    public void onItemClicked(@NotNull View view, int position, @NotNull MessageNoticeBean commentItem) {
        super.onItemClicked(view, position, commentItem);
        // Opens the feed detail for the comment's repostFeedId and passes the comment's
        // jumpCommentId along with it.
        ActivityModel.toFeedDetailActivity(activity, commentItem.repostFeedId, "", -1, 2, commentItem.jumpCommentId, false, -1);
    }

    @Override
    public void receiveRefreshData(@NotNull BaseResponse<DataList<MessageNoticeBean>> response) {
    }

    @Override
    public void receiveLoadMoreData(@NotNull BaseResponse<DataList<MessageNoticeBean>> response) {
    }

    @Override
    public void onRefreshSuccess(@NotNull BaseResponse<DataList<MessageNoticeBean>> response) {
    }

    @Override
    public void setupPage() {
        super.setupPage();
        getHyBlankPage().setEmptyTitleText("暂无内容");
    }

    @Override
    public void dispatchResume(boolean isEnsureViewTreeObserverAlive) {
        super.dispatchResume(isEnsureViewTreeObserverAlive);
        // The flag is set right after the refresh call, whatever that refresh returns, so every
        // later resume skips the reload.
        if (!hasLoadedData) {
            BaseListFragment.refreshDataDefault(this, 0, 1, null);
            hasLoadedData = true;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // The listener is attached only if the list adapter is a FillContentCommentAdapter; with
        // any other adapter no delete dialog is shown.
        if ((Object) getListAdapter() instanceof FillContentCommentAdapter) {
            ((FillContentCommentAdapter) (Object) getListAdapter()).setListener(commentId -> {
                DialogUtils2.showConfirmDialog(
                        getActivity(),
                        "删除该评论？",
                        "取消",
                        "删除",
                        new DeleteCommentDialogListener(this, commentId));
            });
        }
    }


    @Override
    public void loadData() {
        super.loadData();
        // ViewModelProvider(this) scopes the view model to this fragment, so
        // DeleteCommentDialogListener reaches, through getCircleViewModel, the same instance whose
        // result is observed here.
        circleViewModel = new ViewModelProvider(this).get(CircleViewModel.class);
        // 评论删除
        if (circleViewModel != null) {
            LiveData executeResult = circleViewModel.getCommentOperationResult();
            if (executeResult != null) {
                executeResult.observe(this, result -> {
                    BaseResponse apiResponse = (BaseResponse) result;
                    // requestCode is compared with each item's commentId and the first match wins;
                    // for example, ids [a, b, c] with requestCode b give index 1 and
                    // removeData(1).
                    if (apiResponse.isStatusOk()) {
                        if (getListAdapter() != null) {
                            Logger2.log("delete_bump", "req commentid = " + apiResponse.requestCode);
                            int index = -1;
                            int position = 0;
                            for (MessageNoticeBean item : getListAdapter().getItems()) {
                                if (Objects.equals(item.commentId, apiResponse.requestCode)) {
                                    index = position;
                                    break;
                                }
                                position++;
                            }
                            // When no item matches, index stays -1 and nothing is removed, but the
                            // success toast below still shows.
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
    }

}
