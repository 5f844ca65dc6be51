/*
 * Lists the team-up activities of one circle on top of BaseListFragment, which loads
 * TeamUpListData pages through a data getter. loadData takes the circle id and English name from
 * the arguments and fetches a TeamUpViewModel scoped to the host activity. initViews then
 * subscribes three lifecycle-bound observers. The view model's loading flag sets the getter's
 * match filter and reloads the list. A TeamUpRefreshEvent with its refresh flag set also reloads
 * it. A TeamDetailOperateEvent patches the matching rows in place without reloading. initViews
 * reads teamUpViewModel, which only loadData assigns, so loadData must run first. Tapping a row
 * opens the activity's detail screen.
 */
package hy.sohu.com.app.circle.teamup;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.sohu.generate.TeamUpDetailActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.teamup.event.TeamDetailOperateEvent;
import hy.sohu.com.app.circle.teamup.viewmodel.TeamUpViewModel;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.Logger2;
import unnamed.StringUtil2;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.TeamUpDataGetter;
import unnamed.TeamUpFilterDataGetter;
import unnamed.TeamUpListData;
import unnamed.TeamUpRefreshEvent;
import kotlin.Unit;
public final class TeamUpFragment extends BaseListFragment<BaseResponse<TeamUpListData>, TeamUpListData.Item> {
    @NotNull
    public String circleId = "";
    @NotNull
    public String circleEname = "";
    /**
     * It is obtained from the host activity's ViewModelStore, so it is the same instance as any
     * other TeamUpViewModel taken from that activity.
     */
    public TeamUpViewModel teamUpViewModel;

    @NotNull
    public final TeamUpViewModel getTeamUpViewModel() {
        return this.teamUpViewModel;
    }

    @Override
    public void onItemClicked(@NotNull View view, int position, @NotNull TeamUpListData.Item item) {
        super.onItemClicked(view, position, item);
        // The launcher passes the activity id and the admin and master epithets of the tapped
        // item. onTeamUpItemSelected is called after the launch and currently does nothing.
        new TeamUpDetailActivityLauncher.Builder().setActivity_id(item.getActivityId()).setAdmin_Epithet(item.getAdmin_Epithet()).setMaster_Epithet(item.getMaster_Epithet()).lunch(getContext());
        onTeamUpItemSelected(item);
    }

    public final void onTeamUpItemSelected(TeamUpListData.Item item) {
    }

    public final void setTeamUpViewModel(@NotNull TeamUpViewModel teamUpViewModel) {
        this.teamUpViewModel = teamUpViewModel;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The two getter types take the filter differently. TeamUpDataGetter gets the flag as the
        // text "true" or "false", while TeamUpFilterDataGetter gets the Boolean itself. With any
        // other getter the filter is left alone, but the list is still refreshed.
        final Function1<Boolean, Unit> filterListener = new Function1<Boolean, Unit>() {
            @Override
            public Unit invoke(Boolean bool) {
                if (getDataGetter() instanceof TeamUpDataGetter) {
                    DataGetBinder<BaseResponse<TeamUpListData>, TeamUpListData.Item> dataGetter = getDataGetter();
                    ((TeamUpDataGetter) dataGetter).setMatchFilter(String.valueOf(bool));
                } else if (getDataGetter() instanceof TeamUpFilterDataGetter) {
                    DataGetBinder<BaseResponse<TeamUpListData>, TeamUpListData.Item> dataGetter2 = getDataGetter();
                    TeamUpFilterDataGetter filterDataGetter = (TeamUpFilterDataGetter) dataGetter2;
                    filterDataGetter.setMatchFilter(bool);
                }
                // In this $default call, mask 1 marks the first parameter as defaulted, so the 0
                // passed for it is ignored.
                BaseListFragment.refreshData$default(TeamUpFragment.this, 0, 1, null);
                Logger2.e("chao", "listener:" + bool);
                return Unit.INSTANCE;
            }
        };
        // Observing with this fragment as owner removes the observer when the fragment is
        // destroyed. If the flag already holds a value, LiveData delivers it once the fragment
        // becomes active, which applies the filter and triggers a refresh.
        getTeamUpViewModel().getLoadingFlag().observe(this, value -> filterListener.invoke(value));
        LiveDataBus.BusMutableLiveData<TeamUpRefreshEvent> refreshEventBus = LiveDataBus.INSTANCE.get(TeamUpRefreshEvent.class);
        final Function1<TeamUpRefreshEvent, Unit> function1 = new Function1<TeamUpRefreshEvent, Unit>() {
            @Override
            public Unit invoke(TeamUpRefreshEvent event) {
                // Events whose isRefresh is false are received but ignored.
                if (event.isRefresh()) {
                    Logger2.e("chao", "refreshData:");
                    BaseListFragment.refreshData$default(TeamUpFragment.this, 0, 1, null);
                }
                return Unit.INSTANCE;
            }
        };
        refreshEventBus.observe(this, value -> function1.invoke(value));
        LiveDataBus.BusMutableLiveData<TeamDetailOperateEvent> operateEventBus = LiveDataBus.INSTANCE.get(TeamDetailOperateEvent.class);
        final Function1<TeamDetailOperateEvent, Unit> function12 = new Function1<TeamDetailOperateEvent, Unit>() {
            @Override
            public Unit invoke(TeamDetailOperateEvent teamDetailOperateEvent) {
                List<TeamUpListData.Item> items;
                ListIterator<TeamUpListData.Item> listIterator;
                TeamDetailOperateEvent event = teamDetailOperateEvent;
                Logger2.e("chao", "onItemOperationEvent:start" + event.getActivityId() + ":" + event.getOperateType());
                HyBaseNormalAdapter<TeamUpListData.Item, HyBaseViewHolder<TeamUpListData.Item>> listAdapter = getListAdapter();
                // A missing adapter or item list leaves the iterator null, so the whole update is
                // skipped.
                if (listAdapter == null || (items = listAdapter.getItems()) == null) {
                    listIterator = null;
                } else {
                    listIterator = items.listIterator();
                }
                if (listIterator != null) {
                    // The loop visits every item and does not stop at the first match. nextIndex
                    // is read before next(), so it is the adapter position of the item just
                    // returned.
                    while (listIterator.hasNext()) {
                        int nextIndex = listIterator.nextIndex();
                        TeamUpListData.Item next = listIterator.next();
                        if (Objects.equals(event.getActivityId(), next.getActivityId())) {
                            int operateType = event.getOperateType();
                            // Operate type 1 removes the row, 2 adds one participant, 3 subtracts
                            // one, and 4 copies the count from the event. Any other type leaves
                            // the row untouched.
                            if (operateType == 1) {
                                Logger2.e("chao", "onItemOperationEvent:delete" + nextIndex);
                                HyBaseNormalAdapter<TeamUpListData.Item, HyBaseViewHolder<TeamUpListData.Item>> listAdapter2 = getListAdapter();
                                if (listAdapter2 != null) {
                                    listAdapter2.removeData(nextIndex);
                                }
                            } else if (operateType == 2) {
                                Logger2.e("chao", "onItemOperationEvent:join" + nextIndex);
                                // The item is changed in place and then passed back to
                                // replaceItemWithPayload at the same position, so only that row is
                                // rebound rather than the whole list. For example, 7 participants
                                // become 8 on a join.
                                next.setParticipantNum(next.getParticipantNum() + 1);
                                HyBaseNormalAdapter<TeamUpListData.Item, HyBaseViewHolder<TeamUpListData.Item>> listAdapter3 = getListAdapter();
                                if (listAdapter3 != null) {
                                    listAdapter3.replaceItemWithPayload(next, nextIndex, -1);
                                }
                            } else if (operateType == 3) {
                                Logger2.e("chao", "onItemOperationEvent:exit" + nextIndex);
                                next.setParticipantNum(next.getParticipantNum() - 1);
                                HyBaseNormalAdapter<TeamUpListData.Item, HyBaseViewHolder<TeamUpListData.Item>> listAdapter4 = getListAdapter();
                                if (listAdapter4 != null) {
                                    listAdapter4.replaceItemWithPayload(next, nextIndex, -1);
                                }
                            } else if (operateType == 4) {
                                Logger2.e("chao", "onItemOperationEvent:update" + nextIndex);
                                // The row is rebound only when the count actually differs. For
                                // example, if the row shows 5 and the event carries 5, nothing
                                // happens; if the event carries 6, the item is set to 6 and
                                // rebound.
                                if (next.getParticipantNum() != event.getParticipantNum()) {
                                    next.setParticipantNum(event.getParticipantNum());
                                    HyBaseNormalAdapter<TeamUpListData.Item, HyBaseViewHolder<TeamUpListData.Item>> listAdapter5 = getListAdapter();
                                    if (listAdapter5 != null) {
                                        listAdapter5.replaceItemWithPayload(next, nextIndex, -1);
                                    }
                                }
                            }
                        }
                    }
                }
                Logger2.e("chao", "onItemOperationEvent:end");
                return Unit.INSTANCE;
            }
        };
        operateEventBus.observe(this, value -> function12.invoke(value));
    }

    @Override
    public boolean isInsertAtHead() {
        return true;
    }

    @Override
    @NotNull
    public String getCircleName() {
        // The key joins the English name and the id, so circleEname "run" and circleId "12" give
        // "run_12". If loadData has not filled either field yet, the result is just "_".
        return this.circleEname + "_" + this.circleId;
    }

    @Override
    public void loadData() {
        super.loadData();
        // The cast requires the host activity to be a ViewModelStoreOwner.
        ViewModelProvider viewModelProvider = new ViewModelProvider((ViewModelStoreOwner) this.activity);
        setTeamUpViewModel(viewModelProvider.get(TeamUpViewModel.class));
        BaseBundle arguments = getArguments();
        if (arguments != null) {
            // Values are read as plain Objects and cast to String, so a non-String value under
            // either key throws. An absent key keeps the "" default.
            Object obj = arguments.get("circle_id");
            if (obj != null) {
                this.circleId = (String) obj;
            }
            Object obj2 = arguments.get("circle_ename");
            if (obj2 != null) {
                this.circleEname = (String) obj2;
            }
        }
    }

    @Override
    public void onDelayedVisible() {
        super.onDelayedVisible();
    }

    @Override
    public void setupPage() {
        super.setupPage();
        // getRecyclerView is called and null-checked twice, once for the list background and once
        // for the bottom view, so both get the same colour.
        View recyclerView = getRecyclerView();
        if (recyclerView != null) {
            recyclerView.setBackgroundColor(getResources().getColor(R.color.color_EEF6FF));
        }
        HyRecyclerView recyclerView2 = getRecyclerView();
        if (recyclerView2 != null) {
            recyclerView2.setBottomViewColor(getResources().getColor(R.color.color_EEF6FF));
        }
    }

    @Override
    public boolean shouldInterceptError(@NotNull ResponseThrowable errorResponse, @NotNull HyBlankPage blankPage) {
        // Error code -10 is shown as an empty page carrying the server message
        if (errorResponse.getErrorCode() != -10) {
            // Any other error code returns false, leaving the error to the base class's default
            // handling.
            return false;
        }
        // A null or empty server message falls back to the default empty-page text.
        String errorMsg = TextUtils.isEmpty(errorResponse.getMessage()) ? StringUtil2.getString(R.string.blank_page_default_empty_content) : errorResponse.getMessage();
        // The value 0 is View.VISIBLE, so the blank page is forced visible before it is switched
        // to its empty layout.
        blankPage.setVisibility(0);
        blankPage.prepareEmptyView();
        blankPage.setEmptyTitleText(errorMsg);
        blankPage.setStatusNoPadding(-2);
        // Returning true tells the caller the error has been handled here.
        return true;
    }
}
