/*
 * List screen of the quick comments on one feed: tapping a row opens the commenter's profile, and
 * a long press lets the signed-in user remove their own comment. Removal runs in steps. A long
 * press on an item whose user id matches the current user shows a one-entry popup, its click opens
 * a confirm dialog, and the dialog callback stores the item in mCommentItem and calls favorComment
 * on the view model with its comment id. The view model's comment LiveData, observed from
 * loadData, then drives onDeleteResult. That method finds the stored item by comment id, removes
 * its row, shows the blank page once the list is empty, updates mFeedInfo and posts a
 * FeedStatusEvent.
 */
package hy.sohu.com.app.feeddetail.view.quickcomment;

import unnamed.RxBus;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.feeddetail.viewmodel.QuickCommentViewModel;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.DialogUtils2;
import unnamed.FastCommentData.FastComment;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import unnamed.FeedStatusEvent;
import unnamed.FeedBeanUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.PopupBuilder;
import unnamed.PopupMenu.MenuClickListener;
import unnamed.QuickCommentData;
import unnamed.QuickCommentData.QuickCommentItem;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.ToastUtil;
import kotlin.Unit;
import unnamed.UserManager2;

/**
 * 快评列表
 */
public final class QuickCommentListFragment extends BaseListFragment<BaseResponse<QuickCommentData>, QuickCommentItem> {
    @NotNull
    public QuickCommentViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@NotNull QuickCommentViewModel viewModel1) {
        viewModel = viewModel1;
    }

    /**
     * Assigned in loadData, so it is unset before that runs.
     */
    public QuickCommentViewModel viewModel;
    @Nullable
    public QuickCommentItem mCommentItem;
    @Nullable
    public NewFeedBean mFeedInfo;

    @Nullable
    public NewFeedBean getFeedInfo() {
        return mFeedInfo;
    }

    public void setFeedInfo(@Nullable NewFeedBean feedItem) {
        mFeedInfo = feedItem;
    }

    @Nullable
    public QuickCommentItem getCommentItem() {
        return mCommentItem;
    }

    public void setCommentItem(@Nullable QuickCommentItem commentItem) {
        mCommentItem = commentItem;
    }


    public QuickCommentListFragment() {
        // Mask 1 marks the feed as defaulted, so this delegates with a null feed; a no-argument
        // constructor is what the system uses to recreate a fragment.
        this(null, 1, null);
    }

    public QuickCommentListFragment(@Nullable NewFeedBean feedItem) {
        mFeedInfo = feedItem;
    }

    public QuickCommentListFragment(NewFeedBean feedItem, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : feedItem);
    }

    @Override
    public void loadData() {
        super.loadData();
        // ViewModelProvider(this) scopes the view model to this fragment, so every call while the
        // fragment lives gets the same instance.
        setViewModel(new ViewModelProvider(this).get(QuickCommentViewModel.class));
        LiveData data = getViewModel().getCommentLiveData();
        Function1<BaseResponse, Unit> function = apiResponse -> onDeleteResult(this, apiResponse);
        // With the fragment as lifecycle owner, updates stop once it is destroyed; each value is
        // passed unchanged to onDeleteResult.
        data.observe(this, value -> invokeObserver(function, value));
    }

    public static void invokeObserver(Function1 function, Object value) {
        function.invoke(value);
    }

    public static Unit onDeleteResult(QuickCommentListFragment fragment, BaseResponse apiResponse) {
        // A response that is not ok only shows a failure toast and leaves the list and feed
        // untouched.
        if (apiResponse.isStatusOk()) {
            ToastUtil.show(HyApp.n(), R.string.delete_quick_comment_success);
            HyBaseNormalAdapter<QuickCommentItem, HyBaseViewHolder<QuickCommentItem>> adapter = fragment.getListAdapter();
            Integer index = null;
            List<QuickCommentItem> list;
            if (adapter != null && (list = adapter.getItems()) != null) {
                // -1 means a list was present but no row matched, while null means there was no
                // adapter or list; both skip the removal below.
                index = -1;
                for (int i = 0; i < list.size(); i++) {
                    QuickCommentItem current = fragment.mCommentItem;
                    // Matches by comment id with null-safe equality; e.g. rows with ids [a, b, c]
                    // and a stored id b give index 1, and a null mCommentItem searches for a null
                    // id.
                    if (Intrinsics.areEqual(list.get(i).getCommentId(), current != null ? current.getCommentId() : null)) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != null && index >= 0) {
                HyBaseNormalAdapter<QuickCommentItem, HyBaseViewHolder<QuickCommentItem>> adapter1 = fragment.getListAdapter();
                if (adapter1 != null) {
                    adapter1.removeData(index);
                }
                HyBaseNormalAdapter<QuickCommentItem, HyBaseViewHolder<QuickCommentItem>> adapter2 = fragment.getListAdapter();
                Collection<QuickCommentItem> items = adapter2 != null ? adapter2.getItems() : null;
                // Checked after the removal, so deleting the last remaining row sets the blank
                // page to status -2.
                if (items == null || items.isEmpty()) {
                    fragment.getHyBlankPage().setStatus(-2);
                }
                RxBus eventBus = RxBus.getDefault();
                // The event carries both the updated feed and the raw response to subscribers of
                // the default RxBus.
                FeedStatusEvent event = new FeedStatusEvent(-12);
                QuickCommentItem commentItem = fragment.mCommentItem;
                FastComment fastComment;
                long id;
                // A missing item or fast comment falls back to id 0.
                if (commentItem != null && (fastComment = commentItem.getFastComment()) != null) {
                    id = fastComment.getId();
                } else {
                    id = 0L;
                }
                // The long id is narrowed to int, so values beyond the int range wrap; e.g.
                // 4294967297 becomes 1.
                FeedBeanUtils.removeQuickComment(fragment.mFeedInfo, (int) id);
                event.setFeedItem(fragment.mFeedInfo);
                event.setResult(apiResponse);
                eventBus.post(event);
            }
        } else {
            ToastUtil.show(HyApp.n(), R.string.delete_comment_fail);
        }
        return Unit.INSTANCE;
    }

    @Override
    public void onItemClicked(@NotNull View view, int position, @NotNull QuickCommentItem data) {
        super.onItemClicked(view, position, data);
        HyBaseNormalAdapter<QuickCommentItem, HyBaseViewHolder<QuickCommentItem>> adapter = this.getListAdapter();
        QuickCommentItem item = null;
        List<QuickCommentItem> list;
        // position indexes the adapter's own items rather than the passed data; a position outside
        // the list makes List.get throw.
        if (adapter != null && (list = adapter.getItems()) != null) {
            item = list.get(position);
        }
        // Anonymous commenters open no profile.
        if (item != null && !item.getAnonymous()) {
            ActivityModel.toProfileActivity(activity, 0, item.getUserId(), item.getUserName(), item.getAvatar());
        }
    }

    @Override
    public boolean onItemLongTouched(@NotNull View view, int position, int x, int y, @NotNull QuickCommentItem data) {
        final String userid = UserManager2.getInstance().getUserId();
        HyBaseNormalAdapter<QuickCommentItem, HyBaseViewHolder<QuickCommentItem>> adapter = this.getListAdapter();
        QuickCommentItem item = null;
        List<QuickCommentItem> list;
        if (adapter != null && (list = adapter.getItems()) != null) {
            item = list.get(position);
        }
        // Only the signed-in user's own comment shows the menu; returning true reports the long
        // press as handled, false leaves it unhandled.
        if (Intrinsics.areEqual(item != null ? item.getUserId() : null, userid)) {
            final QuickCommentItem comment = item;
            PopupBuilder
                    .create(activity)
                    .addItem(StringUtil2.getString(R.string.delete))
                    .setListener(new MenuClickListener() {
                        @Override
                        public void onMenuClick(View v, int index) {
                            // The popup holds a single entry, so the clicked index is not checked.
                            QuickCommentListFragment.onDeleteClicked(QuickCommentListFragment.this, comment);
                        }
                    }).show(view, x, y);
            return true;
        } else {
            return false;
        }
    }

    public static void onDeleteClicked(QuickCommentListFragment fragment, final QuickCommentItem comment) {
        fragment.showDeleteConfirm(comment);
    }

    public void showDeleteConfirm(final QuickCommentItem comment) {
        // A null comment shows no dialog and sends no request.
        if (comment == null) return;
        DialogUtils2.showConfirmDialog((FragmentActivity) activity,
                activity.getResources().getString(R.string.this_quick_comment_will_be_deleted),
                activity.getResources().getString(R.string.cancel),
                activity.getResources().getString(R.string.confirm_delete),

                new BaseDialog.DialogCallback() {
                    @Override
                    public void onCreated(@NotNull BaseDialog dialog) {
                        dialog.dismiss();
                        // Stored before the request so that onDeleteResult can match the returned
                        // response to this row.
                        QuickCommentListFragment.this.setCommentItem(comment);
                        QuickCommentListFragment.this.getViewModel().favorComment(comment.getCommentId());
                    }

                    @Override
                    public void onDestroyed(@NotNull BaseDialog dialog) {
                        // This callback only dismisses, so nothing is stored or requested.
                        dialog.dismiss();
                    }
                });
    }
}
