/*
 * Searches the members of one circle and lets a manager act on each result through a popup menu.
 * setupPage gets a fragment-scoped member view model and secret view model plus an activity-scoped
 * member view model, then initAdapter configures the result adapter from the constructor's keys
 * and selection. initViews observes the operation and secret-cancel results to show toasts and
 * refresh rows. Menu choices confirm through a dialog and call a view model; the callbacks edit
 * the adapter's list, the static role and state flags on CircleMemberSearchAdapter.Companion, the
 * member count and removedMembers. On destroy, one page event is reported for the first member
 * that was kicked or whose admin role changed.
 */
package hy.sohu.com.app.search.circle_member;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberActivity;
import hy.sohu.com.app.circle.view.circletogether.CircleMemberAdapter;
import hy.sohu.com.app.circle.viewmodel.CircleMemberViewModel;
import hy.sohu.com.app.circle.viewmodel.CircleSecretViewModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow;
import hy.sohu.com.app.relation.mutual_follow.view.letter.LetterHeaderDecoration;
import hy.sohu.com.app.search.common.view.CommonSearchFragment;
import hy.sohu.com.ui_lib.common.utils.StateListModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.loading.LoadingTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CancelSecretEvent;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.CircleSearchData;
import unnamed.DialogUtils;
import unnamed.EventDispatcher;
import unnamed.Logger2;
import unnamed.MemberCountChangedEvent;
import unnamed.StringUtil2;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.SecretCancelData;
import unnamed.SecretInfo;
import hy.sohu.com.report_module.ReportManager;
import unnamed.ToastUtil;
import kotlin.Unit;
/**
 * 查找圈子成员的fragment
 */
public class CircleMemberSearchFragment extends CommonSearchFragment<BaseResponse<CircleSearchData>, UserDataBean> {
    /**
     * Class simple name, used as the log tag when onDestroy logs how many members were recorded as
     * removed.
     */
    public final String tag = CircleMemberSearchFragment.class.getSimpleName();
    public CircleMemberViewModel viewModel;
    public String circleId = "";
    public String circleName = "";
    /**
     * Chooses the adapter's display mode in initAdapter: the select type gives mode 0 and every
     * other type gives mode 1.
     */
    public int memberType = CircleMemberAdapter.Companion.getTypeDefault();
    /**
     * The constructor stores the caller's list itself rather than a copy, and initAdapter hands
     * that same reference to the adapter.
     */
    public ArrayList<UserDataBean> selectedMembers = new ArrayList<>();
    /**
     * Gets a member after each kick and after each admin-role change. The same member can appear
     * twice if it is toggled twice, and onDestroy reports only the entry at index 0.
     */
    public ArrayList<UserDataBean> removedMembers = new ArrayList<>();
    /**
     * Starts from the constructor value and drops by one on each kick callback; the new value is
     * posted in a MemberCountChangedEvent.
     */
    public int memberCount;
    /**
     * Typed view of the base class's list adapter. It stays null until initAdapter finds a list
     * adapter, yet the secret-cancel observer and the kick callback dereference it without a
     * check.
     */
    public CircleMemberSearchAdapter adapter2;
    public String sortKey = "";
    public String filterKey = "";
    public String tagKey = "";
    /**
     * Fragment-scoped and null until setupPage runs; initViews and menu item 5 skip their work
     * while it is null.
     */
    @Nullable public CircleSecretViewModel secretViewModel;
    @Nullable public CircleMemberViewModel activityViewModel; // used for the ban check, scoped to the host activity
    /**
     * A value of 1 adds the admin toggle, transfer and cancel-secret items to the member menu; any
     * other value shows only the first three items.
     */
    public int userRole;

    /**
     * The system recreates fragments through the no-argument constructor, which keeps the defaults
     * instead: empty keys, the default member type, a new empty selection, and zero count and
     * role.
     */
    public CircleMemberSearchFragment(@NotNull String circleId, @NotNull String circleName, int memberType, @NotNull String sortKey, @NotNull String filterKey, @NotNull String tagKey, @NotNull ArrayList<UserDataBean> selectedMembers, int memberCount, int userRole) {
        this.circleId = circleId;
        this.circleName = circleName;
        this.memberType = memberType;
        this.selectedMembers = selectedMembers;
        this.memberCount = memberCount;
        this.sortKey = sortKey;
        this.filterKey = filterKey;
        this.tagKey = tagKey;
        this.userRole = userRole;
    }

    public CircleMemberSearchFragment() {
    }

    public final int getMemberType() {
        return memberType;
    }

    public final void setMemberType(int memberType) {
        this.memberType = memberType;
    }

    @NotNull
    public final String getFilterKey() {
        return filterKey;
    }

    public final void setFilterKey(@NotNull String filterKey) {
        this.filterKey = filterKey;
    }

    public final int getUserRole() {
        return userRole;
    }

    public final void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    @NotNull
    public final String getCircleId() {
        return circleId;
    }

    public final void setCircleId(@NotNull String circleId) {
        this.circleId = circleId;
    }

    @NotNull
    public final String getCircleName2() {
        return circleName;
    }

    public final void setCircleName(@NotNull String circleName) {
        this.circleName = circleName;
    }

    @NotNull
    public final String getSortKey() {
        return sortKey;
    }

    @Override
    public int getReportPageEnumId() {
        return 304;
    }

    public final void setSortKey(@NotNull String sortKey) {
        this.sortKey = sortKey;
    }

    @NotNull
    public final String getTagKey() {
        return tagKey;
    }

    public final void setTagKey(@NotNull String tagKey) {
        this.tagKey = tagKey;
    }

    @Nullable
    public final CircleSecretViewModel getSecretViewModel() {
        return secretViewModel;
    }

    public final void setSecretViewModel(@Nullable CircleSecretViewModel secretViewModel) {
        this.secretViewModel = secretViewModel;
    }

    public final String getLogTag() {
        return tag;
    }

    public final int getMemberCount() {
        return memberCount;
    }

    public final void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    @NotNull
    public final CircleMemberViewModel getViewModel() {
        return viewModel;
    }

    public final void setViewModel(@NotNull CircleMemberViewModel viewModel) {
        this.viewModel = viewModel;
    }

    /**
     * Does nothing when the base class has no list adapter. Otherwise it casts that adapter to
     * CircleMemberSearchAdapter, so a different adapter type throws ClassCastException.
     */
    public final void initAdapter() {
        HyBaseNormalAdapter<UserDataBean, HyBaseViewHolder<UserDataBean>> listAdapter = super.getListAdapter();
        if (listAdapter != null) {
            CircleMemberSearchAdapter searchAdapter = (CircleMemberSearchAdapter) listAdapter;
            adapter2 = searchAdapter;
            // Role and state flags restart from the adapter's initial values, so counts left over
            // from an earlier search do not shift later admin inserts.
            searchAdapter.setRoleFlag(searchAdapter.getInitialRoleFlag());
            adapter2.setStateFlag(searchAdapter.getInitialStateFlag());
            adapter2.setSortKey(sortKey);
            adapter2.setFilterKey(filterKey);
            adapter2.setTagKey(tagKey);
            adapter2.setSelectedMembers(selectedMembers);
            adapter2.setMemberType(memberType);
            // For example, the manage type skips this branch and gets mode 1, the same mode as the
            // fallback branch.
            if (memberType == CircleMemberAdapter.Companion.getTypeSelect()) {
                adapter2.setDisplayMode(0);
            } else if (memberType == CircleMemberAdapter.Companion.getTypeManage()) {
                adapter2.setDisplayMode(1);
            } else {
                adapter2.setDisplayMode(1);
            }

            // The header decoration reads letters from adapter2 and forwards letter changes to
            // onLetterSelected, which ignores them. Headers start at adapter position 0.
            LetterHeaderDecoration.OnLetterChangedListener letterListener = position -> onLetterSelected(position);
            LetterHeaderDecoration headerDecoration = new LetterHeaderDecoration(adapter2, letterListener);
            headerDecoration.setHeaderStartPosition(0);
            RecyclerView mRecyclerView = super.getRecyclerView();
            // Without a RecyclerView the decoration is built but never attached, so no letter
            // headers are drawn.
            if (mRecyclerView != null) {
                mRecyclerView.addItemDecoration(headerDecoration);
            }

            adapter2.setOnMemberListener(new CircleMemberAdapter.OnMemberListener() {
                // The bean's role, looked up through the adapter, sets isAdmin, which later picks
                // between the remove-admin and add-admin labels and operations in the menu.
                @Override
                public void onMemberMoreClick(@NotNull UserDataBean bean, @NotNull View view) {
                    view.getLocationInWindow(new int[2]);
                    CircleMemberSearchAdapter fragmentAdapter = CircleMemberSearchFragment.getFragmentAdapter(CircleMemberSearchFragment.this);
                    showMemberPopup(CircleMemberSearchFragment.this, bean, fragmentAdapter.getMemberRole(bean) == CircleMemberActivity.Companion.getTypeAdmin(), view);
                }

                @Override
                public void onSelectionChanged(@NotNull ArrayList<UserDataBean> data) {
                    // do nothing
                }

                @Override
                public void onMemberClick(@NotNull UserDataBean bean) {
                    CircleMemberAdapter.OnMemberListener.super.onMemberClick(bean);
                }

                // Hands the chosen member back as the host activity's result and closes it. The
                // context must be a BaseActivity or the cast throws; with no context nothing
                // happens.
                @Override
                public void onMemberChosen(@NotNull UserDataBean bean, boolean isAdmin) {
                    if (((CircleMemberSearchAdapter) listAdapter).getContext() != null) {
                        Context context = ((CircleMemberSearchAdapter) listAdapter).getContext();
                        ((BaseActivity) context).setResultData(bean);
                        context = ((CircleMemberSearchAdapter) listAdapter).getContext();
                        ((BaseActivity) context).finish();
                    }

                }
            });
        }

    }

    /**
     * Both observers are tied to this fragment's lifecycle, and each registers only if its view
     * model and LiveData are non-null when this runs.
     */
    @Override
    public void initViews() {
        super.initViews();
        CircleMemberViewModel mModel = getViewModel();
        if (mModel != null) {
            LiveData operationResult = mModel.getOperationResult();
            if (operationResult != null) {
                // Only a response whose status is OK shows the transfer-request hint; failed or
                // null responses are ignored without a message.
                operationResult.observe(this, new Observer<BaseResponse<Object>>() {
                    @Override
                    public void onChanged(BaseResponse<Object> apiResponse) {
                        if (apiResponse != null && apiResponse.isStatusOk()) {
                            ToastUtil.showToast(activity, StringUtil2.getString(R.string.circle_transfer_request_hint));
                        }

                    }
                });
            }

        }

        CircleSecretViewModel secretModel = this.secretViewModel;
        if (secretModel != null) {
            LiveData cancelResult = secretModel.getCancelResult();
            if (cancelResult != null) {
                Function1 onCancelResult = new Function1<BaseResponse, Unit>() {
                    @Override
                    public Unit invoke(BaseResponse response) {
                        // On success this posts a CancelSecretEvent, then marks the first row
                        // whose user id equals the response's request code as no longer passed and
                        // redraws only that row. For example, with rows A, B, C and B's id as the
                        // code, row 1 changes and the loop stops.
                        if (response != null && response.isStatusOk()) {
                            CancelSecretEvent event = new CancelSecretEvent();
                            event.setRequestCode(((SecretCancelData) response.data).getRequestCode());
                            EventDispatcher.getDefault().post(event);

                            List currentItems = CircleMemberSearchFragment.this.adapter2.getItems();
                            // A null item list gives size 0, so the loop is skipped and only the
                            // event and toast remain.
                            int size = currentItems != null ? currentItems.size() : 0;
                            for (int pos = 0; pos < size; ++pos) {
                                List items = CircleMemberSearchFragment.this.adapter2.getItems();
                                if (Objects.equals(((UserDataBean) items.get(pos)).getUser_id(), ((SecretCancelData) response.data).getRequestCode())) {
                                    items = CircleMemberSearchFragment.this.adapter2.getItems();
                                    SecretInfo secret = ((UserDataBean) items.get(pos)).secret;
                                    if (secret != null) {
                                        secret.setPass(false);
                                    }

                                    CircleMemberSearchFragment.this.adapter2.notifyItemChanged(pos);
                                    break;
                                }
                            }

                            ToastUtil.showToast(activity, StringUtil2.getString(R.string.circle_cancel_secret_identity_success));
                        }
                        return Unit.INSTANCE;
                    }
                };
                // The raw observer passes each value unchecked to the function above; its invoke
                // casts it to BaseResponse, so any other value type would throw.
                cancelResult.observe(this, new Observer() {
                    @Override
                    public void onChanged(Object value) {
                        onCancelResult.invoke(value);
                    }
                });
            }

        }
    }

    @Override
    public void setupPage() {
        super.setupPage();
        // Two separate CircleMemberViewModel instances exist: this fragment-scoped one handles
        // kicks, admin changes and transfer, and the activity-scoped one below handles only the
        // ban check.
        setViewModel(ViewModelProviders.of(this).get(CircleMemberViewModel.class));
        Context context = activity;
        // The host activity is cast to ViewModelStoreOwner, so the model is shared with anything
        // else that uses the activity's store.
        activityViewModel = new ViewModelProvider((ViewModelStoreOwner) context).get(CircleMemberViewModel.class);
        secretViewModel = ViewModelProviders.of(this).get(CircleSecretViewModel.class);
        // Runs last, after super.setupPage and after all three view models are assigned.
        initAdapter();
    }

    @Override
    public void onDelayedVisible() {
    }

    /**
     * Error code -10 becomes the empty-result page with the no-one image and search-empty title.
     * removeMember raises the same code when the last row is kicked, so that case shows this page
     * too.
     */
    @Override
    public boolean shouldInterceptError(@NotNull ResponseThrowable error, @NotNull HyBlankPage blankPage) {
        if (error.getErrorCode() == -10) {
            blankPage.setEmptyImage(R.drawable.img_wuren);
            blankPage.setEmptyTitleText(getString(R.string.search_empty));
            blankPage.setStatus(-2);
            return true;
        } else {
            return false;
        }
    }

    /**
     * After the base handling, opens the member's profile, passing the id, name and avatar from
     * the clicked bean.
     */
    @Override
    public void onItemClicked(@NotNull View view, int position, @NotNull UserDataBean member) {
        super.onItemClicked(view, position, member);
        ActivityModel.toProfileActivity(activity, 10, member.getUser_id(), member.getUser_name(), member.getAvatar());
    }

    /**
     * Reports at most one page event: nothing when no member was recorded, otherwise only the
     * first recorded member.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.e(tag, "onDestroy:" + removedMembers.size());
        if (removedMembers.size() != 0) {
            reportPageEvent(removedMembers.get(0));
        }

    }

    /**
     * Items are added in a fixed order, so a popup position maps straight to an action: 0 remove,
     * 1 ban, 2 remove and join dark room, 3 toggle admin, 4 transfer master, 5 cancel secret
     * identity. Positions 3 to 5 exist only when userRole is 1, and 5 only when the member's
     * secret has pass set.
     */
    public final void showMemberMenu(UserDataBean member, final boolean isAdmin, View view) {
        List popupList = new ArrayList();
        NormalPopupWithArrow.PopupItem removePopupItem = (new NormalPopupWithArrow.PopupItem.Builder(R.string.circle_remove_member)).build();
        popupList.add(removePopupItem);
        removePopupItem = (new NormalPopupWithArrow.PopupItem.Builder(R.string.circle_ban)).build();
        popupList.add(removePopupItem);
        removePopupItem = (new NormalPopupWithArrow.PopupItem.Builder(R.string.circle_remove_member_and_join_dark_room)).build();
        popupList.add(removePopupItem);
        if (userRole == 1) {
            removePopupItem = (new NormalPopupWithArrow.PopupItem.Builder(isAdmin ? R.string.circle_member_remove_admin : R.string.circle_member_add_admin)).build();
            popupList.add(removePopupItem);
            removePopupItem = (new NormalPopupWithArrow.PopupItem.Builder(R.string.circle_transfer_master)).build();
            popupList.add(removePopupItem);
            SecretInfo secret = member.secret;
            if (secret != null &&
                    secret.getPass()) {
                removePopupItem = (new NormalPopupWithArrow.PopupItem.Builder(R.string.circle_cancel_secret_identity)).build();
                popupList.add(removePopupItem);
            }
        }

        NormalPopupWithArrow popup = new NormalPopupWithArrow(activity);
        // The popup is dismissed before any branch runs, so each dialog opens over a closed menu.
        popup.setItems(1, popupList, (LoadingTextView itemView, int pos, String text, int itemId, Object extra) -> {
            popup.dismiss();
            if (pos != 0) {
                if (pos != 1) {
                    if (pos != 2) {
                        if (pos != 3) {
                            if (pos == 4) {
                                // Position 4: after confirmation, calls cancelMemberRole on the
                                // fragment-scoped model. A successful response on the operation
                                // result observed in initViews shows the transfer hint.
                                FragmentActivity hostActivity = requireActivity();
                                String transferHint = CircleMemberSearchFragment.this.getString(R.string.circle_transfer_master_hint);
                                DialogUtils.showDialog(hostActivity, transferHint, (String) null, new Function0<Unit>() {
                                    @Override
                                    public Unit invoke() {
                                        CircleMemberViewModel model = CircleMemberSearchFragment.this.getViewModel();
                                        if (model != null) {
                                            model.cancelMemberRole(CircleMemberSearchFragment.this.getCircleId(), member.getUser_id());
                                        }
                                        return Unit.INSTANCE;
                                    }
                                }, 4, (Object) null);
                            } else if (pos == 5) {
                                // Position 5: no dialog. cancelApply's outcome arrives through the
                                // cancel-result observer in initViews, which clears the row's pass
                                // flag.
                                CircleSecretViewModel secretModel = CircleMemberSearchFragment.this.secretViewModel;
                                if (secretModel != null) {
                                    String id = CircleMemberSearchFragment.this.circleId;
                                    String userId = member.getUser_id();
                                    secretModel.cancelApply(id, userId);
                                }
                            }
                        } else {
                            // Position 3: the dialog text and the operation sent both follow
                            // isAdmin, so an admin is demoted and any other member is promoted.
                            FragmentActivity hostActivity = requireActivity();
                            String confirmText = CircleMemberSearchFragment.this.getString(isAdmin ? R.string.circle_member_remove_admin_dialog : R.string.circle_member_add_admin_dialog);
                            DialogUtils.showDialog(hostActivity, confirmText, (String) null, new Function0<Unit>() {
                                @Override
                                public Unit invoke() {
                                    CircleMemberViewModel model = CircleMemberSearchFragment.this.getViewModel();
                                    String id = CircleMemberSearchFragment.this.getCircleId();
                                    String userId = member.getUser_id();
                                    int operation;
                                    if (isAdmin) {
                                        operation = CircleMemberActivity.Companion.getOperationRemoveAdmin();
                                    } else {
                                        operation = CircleMemberActivity.Companion.getOperationAddAdmin();
                                    }

                                    model.setAdminRole(id, userId, operation, (BaseResponse it) -> {
                                        if (it.isStatusOk()) {
                                            HyBaseNormalAdapter<UserDataBean, HyBaseViewHolder<UserDataBean>> listAdapter = getListAdapter();
                                            if (listAdapter != null) {
                                                // The row is located again when the response
                                                // arrives; if the member is gone from the list by
                                                // then, nothing changes and the member is not
                                                // recorded.
                                                final int pos2 = listAdapter.getItems().indexOf(member);
                                                if (pos2 >= 0) {
                                                    // A demoted member moves to the end of the list. A
                                                    // promoted member is inserted at the index given by
                                                    // the static role flag, which then grows. For
                                                    // example, with the flag at 2, the member goes to
                                                    // index 2 and the flag becomes 3. Demotion lowers
                                                    // both flags by one.
                                                    if (isAdmin) {
                                                        listAdapter.removeData(pos2);
                                                        member.circleMemberType = CircleMemberActivity.Companion.getTypeNormal();
                                                        listAdapter.addItem(member);
                                                        CircleMemberSearchAdapter.Companion flags = CircleMemberSearchAdapter.Companion;
                                                        flags.setSearchRoleFlag(flags.getSearchRoleFlag() - 1);
                                                        flags.setSearchStateFlag(flags.getSearchStateFlag() - 1);
                                                    } else {
                                                        listAdapter.removeData(pos2);
                                                        member.circleMemberType = CircleMemberActivity.Companion.getTypeAdmin();
                                                        CircleMemberSearchAdapter.Companion flags = CircleMemberSearchAdapter.Companion;
                                                        listAdapter.insertItem(member, flags.getSearchRoleFlag());
                                                        flags.setSearchRoleFlag(flags.getSearchRoleFlag() + 1);
                                                        flags.setSearchStateFlag(flags.getSearchStateFlag() + 1);
                                                    }

                                                    // Shows the result list and hides the scroll view so
                                                    // the reordered rows are visible.
                                                    View recyclerView = getRecyclerView();
                                                    if (recyclerView != null) {
                                                        recyclerView.setVisibility(View.VISIBLE);
                                                    }

                                                    View scrollView = getScrollView();
                                                    if (scrollView != null) {
                                                        scrollView.setVisibility(View.GONE);
                                                    }

                                                    // Recording the member here means onDestroy can
                                                    // report an admin change even when nobody was
                                                    // kicked.
                                                    removedMembers.add(member);
                                                }
                                            }
                                        }
                                    });
                                    return Unit.INSTANCE;
                                }
                            }, 4, (Object) null);
                        }
                    } else {
                        // Position 2: a dialog with title and body text; confirming calls
                        // removeMember with isBan true, which picks the default kick type.
                        FragmentActivity hostActivity = requireActivity();
                        String title = CircleMemberSearchFragment.this.getString(R.string.circle_member_remove_title_pro);
                        String content = CircleMemberSearchFragment.this.getString(R.string.circle_member_remove_content);
                        DialogUtils.showDialogWithContent(hostActivity, title, content, (String) null, new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                removeMember(member, true);
                                return Unit.INSTANCE;
                            }
                        }, 8, (Object) null);
                    }
                } else {
                    // Position 1: no dialog. The ban check goes through the activity-scoped model
                    // with the host context, an empty string and false.
                    String userId = member.getUser_id();
                    CircleMemberViewModel banModel = CircleMemberSearchFragment.this.activityViewModel;
                    if (banModel != null) {
                        Context context = activity;
                        String id = CircleMemberSearchFragment.this.circleId;
                        banModel.checkBanComment(context, id, userId, "", false);
                    }
                }
            } else {
                // Position 0: a title-only dialog; confirming calls removeMember with isBan false,
                // which picks the current-page kick type.
                FragmentActivity hostActivity = requireActivity();
                String title = CircleMemberSearchFragment.this.getString(R.string.circle_member_remove_title_pro);
                DialogUtils.showDialog(hostActivity, title, (String) null, new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        removeMember(member, false);
                        return Unit.INSTANCE;
                    }
                }, 4, (Object) null);
            }

        }, StateListModel.createColorStateList(activity, "Blk_2", false), 16);
        popup.show(view, 0, false);
    }

    /**
     * Reports event 240 labelled with the circle name and id joined by an underscore, then asks
     * the fragment-scoped model to kick the member with a kick type chosen by isBan.
     */
    @SuppressLint("NotifyDataSetChanged")
    private final void removeMember(final UserDataBean member, boolean isBan) {
        ReportManager statisticsManager = ReportManager.getInstance();
        (statisticsManager).reportEvent(240, 0, null, null, null, null, false, null, null, 0, 0, 0, 0, 0, null, 0, this.getCircleName() + "_" + this.circleId, 0, null, 0, 0, null);
        CircleMemberViewModel model = this.getViewModel();
        String name = this.getCircleName();
        String id = this.circleId;
        int kickType;
        if (isBan) {
            kickType = CircleMemberViewModel.Companion.getDefaultType();
        } else {
            kickType = CircleMemberViewModel.Companion.getCurrentPage();
        }

        String userId = member.getUser_id();
        // The callback records the member, removes its row, lowers the count and refreshes the
        // whole list. For example, with a count of 10 and the last matching row kicked, the count
        // becomes 9, the empty list raises error -10 to show the empty page, and the event carries
        // 9.
        model.kickMember(name, id, kickType, userId, it -> {
            removedMembers.add(member);
            CircleMemberSearchFragment.this.adapter2.removeData(CircleMemberSearchFragment.this.adapter2.getItems().indexOf(member));
            CircleMemberSearchFragment.this.memberCount--;
            CircleMemberSearchFragment.this.adapter2.notifyDataSetChanged();
            List items = CircleMemberSearchFragment.this.adapter2.getItems();
            if (items.size() == 0) {
                showErrorPage(new ResponseThrowable(-10, "data is empty!!"));
            }

            // Posted after the count changes so listeners get the updated total for this circle
            // id.
            EventDispatcher.getDefault().post(new MemberCountChangedEvent(CircleMemberSearchFragment.this.memberCount, CircleMemberSearchFragment.this.circleId));
        });
    }

    /**
     * Static accessor the anonymous member listener in initAdapter uses to reach adapter2.
     */
    public static final CircleMemberSearchAdapter getFragmentAdapter(CircleMemberSearchFragment fragment) {
        return fragment.adapter2;
    }

    public static final Context getFragmentContext(CircleMemberSearchFragment fragment) {
        return fragment.activity;
    }

    /**
     * Static bridge from the member listener to showMemberMenu; it passes the arguments through
     * unchanged.
     */
    public static final void showMemberPopup(CircleMemberSearchFragment fragment, UserDataBean member, boolean isAdmin, View view) {
        fragment.showMemberMenu(member, isAdmin, view);
    }

    // letter changes need no handling in the search result list
    public static final void onLetterSelected(int position) {
    }
}
