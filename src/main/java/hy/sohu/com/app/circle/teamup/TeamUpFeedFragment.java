/*
 * Lists the team-up activities of one circle and keeps the list in step with changes made on the
 * detail page. setupPage fetches the activity-scoped CircleViewModel and installs a custom empty
 * view as the blank page. loadData reads the circle id and name from the arguments. initViews
 * needs circleViewModel from setupPage, throwing otherwise, and subscribes to the canJoin flag and
 * the TeamDetailOperateEvent bus channel. Operate events patch the matching adapter items in
 * place: remove, join, exit or set the count. Clicks open the detail screen and report a stat.
 * Exposure batches are reported with the activity ids joined by "|||".
 */
package hy.sohu.com.app.circle.teamup;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.sohu.generate.TeamUpDetailActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.teamup.event.TeamDetailOperateEvent;
import hy.sohu.com.app.circle.viewmodel.CircleViewModel;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseFeedFragment;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.comm_lib.utils.livedatabus.NonStickyLiveData;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.PullToRefresh.PullToRefreshRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.List;
import java.util.ListIterator;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import kotlin.collections.CollectionsKt;
import unnamed.ExposureItem;
import hy.sohu.com.app.timeline.view.widgets.feedlist.LoadDataListener;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataList;
import kotlin.jvm.internal.Intrinsics;
import unnamed.Logger2;
import unnamed.PageInfoBinder;
import unnamed.StringUtil2;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.app.circle.teamup.bean.TeamUpBean;
import unnamed.UserManager2;
import kotlin.Unit;

public final class TeamUpFeedFragment extends BaseFeedFragment<BaseResponse<TeamUpBean>, TeamUpBean.TeamUp> implements LoadDataListener<TeamUpBean.TeamUp> {
    @NotNull
    public final String TAG = "TeamUpFeedFragment";
    /**
     * Stays "" until loadData finds a non-null "circle_id" argument; it feeds getCircleName and so
     * every report.
     */
    @NotNull
    public String circleId = "";
    /**
     * Stays "" until loadData finds a non-null "circle_ename" argument.
     */
    @NotNull
    public String circleEname = "";
    /**
     * Inflated in setupPage and placed inside the blank page; shouldInterceptError later rewrites
     * its tv_hint text.
     */
    @Nullable
    public View emptyView;
    /**
     * Assigned in setupPage from the activity's ViewModelProvider, so it is the same instance
     * other users of that activity get.
     */
    public CircleViewModel circleViewModel;

    /**
     * Only logs whether refresh and load-more are enabled. Returning false leaves the touch
     * unconsumed, so the empty view still handles it normally.
     */
    public static boolean onEmptyViewTouch(TeamUpFeedFragment fragment, View view, MotionEvent event) {
        PullToRefreshRecyclerView refreshView = fragment.getRecyclerView();
        Boolean refreshEnabled = refreshView != null ? Boolean.valueOf(refreshView.getRefreshEnabled()) : null;
        HyRecyclerView loadView = fragment.getRecyclerView();
        Boolean loadEnabled = loadView != null ? Boolean.valueOf(loadView.getLoadEnabled()) : null;
        Log.d(fragment.TAG, "initView: " + refreshEnabled + "   " + loadEnabled);
        return false;
    }

    /**
     * Bridges the LiveData observer callback to the Kotlin function that does the work.
     */
    public static void invokeCanJoinObserver(Function1 function, Object value) {
        function.invoke(value);
    }

    public static void invokeOperateEventObserver(Function1 function, Object value) {
        function.invoke(value);
    }

    /**
     * Scans every adapter item and handles each one whose activity id equals the event content;
     * the loop does not stop at the first match. Operate type 1 removes the item, 2 adds the
     * current user, 3 removes the current user, and 4 copies the event count. Any other type
     * leaves the item unchanged. Types 2 to 4 mutate the bean and pass it back through replaceItem
     * at the same position to redraw it.
     */
    public static Unit onItemOperationEvent(TeamUpFeedFragment fragment, TeamDetailOperateEvent event) {
        Logger2.e("chao", "onItemOperationEvent:start" + event.getContent() + ":" + event.getOperateType());
        HyBaseNormalAdapter<TeamUpBean.TeamUp, HyBaseViewHolder<TeamUpBean.TeamUp>> adapter = fragment.getListAdapter();
        List<TeamUpBean.TeamUp> items;
        ListIterator<TeamUpBean.TeamUp> iter;
        // With no adapter or no item list the iterator stays null and the loop below never runs.
        if (adapter != null && (items = adapter.getItems()) != null) {
            iter = items.listIterator();
        } else {
            iter = null;
        }
        while (iter != null) {
            if (!iter.hasNext()) {
                break;
            }
            // Read before next(), so index is the adapter position of the bean returned next.
            int index = iter.nextIndex();
            TeamUpBean.TeamUp bean = iter.next();
            if (Intrinsics.areEqual(event.getContent(), bean.getActivityId())) {
                switch (event.getOperateType()) {
                    case 1:
                        Logger2.e("chao", "onItemOperationEvent:delete" + index);
                        HyBaseNormalAdapter<TeamUpBean.TeamUp, HyBaseViewHolder<TeamUpBean.TeamUp>> adapter2 = fragment.getListAdapter();
                        if (adapter2 == null) {
                            break;
                        } else {
                            adapter2.removeData(index);
                            break;
                        }
                    case 2:
                        Logger2.e("chao", "onItemOperationEvent:join" + index);
                        // The count always rises by one, but an avatar is appended only while the
                        // list exists and holds fewer than 4 entries. For example, 4 avatars and a
                        // count of 9 become a count of 10 with the avatars unchanged.
                        bean.setParticipantNum(bean.getParticipantNum() + 1);
                        List<TeamUpBean.ParticipantBean> participants = bean.getParticipants();
                        if ((participants == null ? 0 : participants.size()) < 4) {
                            List<TeamUpBean.ParticipantBean> participants2 = bean.getParticipants();
                            if (participants2 != null) {
                                TeamUpBean.ParticipantBean participant = new TeamUpBean.ParticipantBean();
                                String userId = UserManager2.getInstance().getUserId();
                                participant.setUserId(userId);
                                String avatar = UserManager2.getInstance().getAvatar();
                                participant.setAvatar(avatar);
                                participants2.add(participant);
                            }
                        }
                        HyBaseNormalAdapter<TeamUpBean.TeamUp, HyBaseViewHolder<TeamUpBean.TeamUp>> adapter3 = fragment.getListAdapter();
                        if (adapter3 == null) {
                            break;
                        } else {
                            adapter3.replaceItem(bean, index);
                            break;
                        }
                    case 3:
                        Logger2.e("chao", "onItemOperationEvent:exit" + index);
                        // The count always drops by one. The loop keeps overwriting selfIndex, so
                        // it ends at the current user's last entry, and only that one entry is
                        // removed.
                        bean.setParticipantNum(bean.getParticipantNum() - 1);
                        int selfIndex = -1;
                        int position = 0;
                        List<TeamUpBean.ParticipantBean> participants3 = bean.getParticipants();
                        if (participants3 != null) {
                            for (Object element : participants3) {
                                int current = position++;
                                // Kept from Kotlin's indexed iteration; it can only fire after
                                // more than Integer.MAX_VALUE elements.
                                if (current < 0) {
                                    CollectionsKt.throwIndexOverflow();
                                }
                                if (Intrinsics.areEqual(((TeamUpBean.ParticipantBean) element).getUserId(), UserManager2.getInstance().getUserId())) {
                                    selfIndex = current;
                                }
                            }
                        }
                        if (selfIndex != -1) {
                            List<TeamUpBean.ParticipantBean> participants4 = bean.getParticipants();
                            if (selfIndex < (participants4 == null ? 0 : participants4.size())) {
                                List<TeamUpBean.ParticipantBean> participants5 = bean.getParticipants();
                                if (participants5 != null) {
                                    TeamUpBean.ParticipantBean removed = participants5.remove(selfIndex);
                                }
                            }
                        }
                        HyBaseNormalAdapter<TeamUpBean.TeamUp, HyBaseViewHolder<TeamUpBean.TeamUp>> adapter4 = fragment.getListAdapter();
                        if (adapter4 == null) {
                            break;
                        } else {
                            adapter4.replaceItem(bean, index);
                            break;
                        }
                    case 4:
                        Logger2.e("chao", "onItemOperationEvent:update" + index);
                        // Takes the count from the event and redraws only when it differs; the
                        // avatar list is not touched.
                        if (bean.getParticipantNum() != event.getCount()) {
                            bean.setParticipantNum(event.getCount());
                            HyBaseNormalAdapter<TeamUpBean.TeamUp, HyBaseViewHolder<TeamUpBean.TeamUp>> adapter5 = fragment.getListAdapter();
                            if (adapter5 == null) {
                                break;
                            } else {
                                adapter5.replaceItem(bean, index);
                                break;
                            }
                        } else {
                            break;
                        }
                }
            }
        }
        Logger2.e("chao", "onItemOperationEvent:end");
        return Unit.INSTANCE;
    }

    /**
     * Ignores the emitted value: any emission scrolls to the top, but only while the fragment is
     * visible.
     */
    public static Unit onCanJoinChanged(TeamUpFeedFragment fragment, Boolean canJoin) {
        if (fragment.isFragmentVisible) {
            fragment.scrollToTop();
        }
        return Unit.INSTANCE;
    }

    /**
     * Sends stat code 330 with the activity id and circle name. It is skipped when
     * ReportManager.getInstance() returns null.
     */
    private final void reportItemClick(TeamUpBean.TeamUp data) {
        StatEvent statEvent = new StatEvent();
        statEvent.setCode(330);
        statEvent.setObjectId(data.getActivityId());
        statEvent.setCircleName(getCircleName());
        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.reportStat(statEvent);
        }
    }

    @Override
    public void onExposureItems(int productVisibility, @NotNull List<ExposureItem<TeamUpBean.TeamUp>> exposureItems) {
        StatEvent exposureReport = new StatEvent();
        StringBuilder ids = new StringBuilder();
        int index = 0;
        for (Object element : exposureItems) {
            int current = index++;
            if (current < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            ExposureItem exposureItem = (ExposureItem) element;
            if (exposureItem != null) {
                TeamUpBean.TeamUp item = (TeamUpBean.TeamUp) exposureItem.getData();
                ids.append(item == null ? null : item.getActivityId());
                if (current < exposureItems.size() - 1) {
                    ids.append("|||");
                }
            }
        }
        exposureReport.setIds(ids.toString());
        exposureReport.setExposureType(61);
        exposureReport.setModule("TEAMUP_FEED");
        exposureReport.setCircleName(getCircleName());

        // The page id is only added when the data getter also implements PageInfoBinder.
        if (getDataGetter() instanceof PageInfoBinder) {
            exposureReport.setPageId(((PageInfoBinder) getDataGetter()).getPageId());
        }
        ReportManager manager = ReportManager.getInstance();
        manager.reportExposure(exposureReport);
    }


    @Override
    public void initViews() {
        super.initViews();
        CircleViewModel model = this.circleViewModel;
        if (model == null) {
            // The Kotlin intrinsic always throws, so the null assignment after it is never
            // reached; setupPage must have run first.
            Intrinsics.throwUninitializedPropertyAccessException("mCircleViewModel");
            model = null;
        }
        NonStickyLiveData canJoin = model.getCanJoin();
        Function1 canJoinObserver = (Function1<Boolean, Unit>) value -> onCanJoinChanged(this, value);
        // Observed with this fragment as lifecycle owner, so LiveData removes the observer when
        // the fragment is destroyed.
        canJoin.observe(this, value -> invokeCanJoinObserver(canJoinObserver, value));
        LiveDataBus.BusMutableLiveData operateEvents = LiveDataBus.INSTANCE.getChannel(TeamDetailOperateEvent.class);
        Function1 operateEventObserver = (Function1<TeamDetailOperateEvent, Unit>) value -> onItemOperationEvent(this, value);
        operateEvents.observe(this, value -> invokeOperateEventObserver(operateEventObserver, value));
    }

    @Override
    public void onItemClicked(@NotNull View view, int viewType, @NotNull TeamUpBean.TeamUp item) {
        super.onItemClicked(view, viewType, item);
        // Passes the activity id and both epithets to the detail screen before reporting the
        // click.
        new TeamUpDetailActivityLauncher.Builder().setActivity_id(item.getActivityId()).setMaster_Epithet(item.getMaster_Epithet()).setAdmin_Epithet(item.getAdmin_Epithet()).lunch(getContext());
        reportItemClick(item);
    }

    /**
     * Left empty: load-more and refresh results need no extra handling here beyond the base class.
     */
    @Override
    public void receiveLoadMoreData(@NotNull BaseResponse<DataList<TeamUpBean.TeamUp>> data) {
    }

    @Override
    public void onRefreshSuccess(@NotNull BaseResponse<DataList<TeamUpBean.TeamUp>> data) {
    }

    @Override
    @NotNull
    public String getCircleName() {
        // Circle name and id joined by "_", for example "foo" and "12" give "foo_12"; before
        // loadData fills them it is just "_".
        return this.circleEname + "_" + this.circleId;
    }

    @Override
    public void receiveRefreshData(@NotNull BaseResponse<DataList<TeamUpBean.TeamUp>> data) {
        Logger2.e(this.TAG, "receiveRefreshData: ");
    }

    @Override
    public void loadData() {
        // Runs before the arguments are read, so anything super.loadData does still sees the empty
        // circle id and name.
        super.loadData();
        BaseBundle bundle = getArguments();
        if (bundle != null) {
            Object circle_id = bundle.get("circle_id");
            if (circle_id != null) {
                // A non-String value under this key would throw ClassCastException here.
                this.circleId = (String) circle_id;
            }
            Object circle_ename = bundle.get("circle_ename");
            if (circle_ename != null) {
                this.circleEname = (String) circle_ename;
            }
        }
    }

    @Override
    public void setupPage() {
        super.setupPage();
        this.circleViewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleViewModel.class);
        // Inflated with no parent, so the root's layout params from the XML are not applied until
        // HyBlankPage adds it.
        this.emptyView = LayoutInflater.from(getContext()).inflate(R.layout.layout_teamup_empty, null, false);
        View view = this.emptyView;
        if (view != null) {
            view.setOnTouchListener((touchedView, event) -> onEmptyViewTouch(this, touchedView, event));
        }
        HyBlankPage blankPage = new HyBlankPage(this.activity);
        blankPage.addContent(this.emptyView);
        setBlankPage(blankPage);
    }

    /**
     * Only error code -10 changes the hint: it shows the error message, or the
     * team_up_empty_feed_hint string when the message is empty. Returning false in every case lets
     * the base class still show its blank page.
     */
    @Override
    public boolean shouldInterceptError(@NotNull ResponseThrowable error, @NotNull HyBlankPage blankPage) {
        Logger2.e(this.TAG, "showErrorPage: " + error.getErrorCode());
        if (error.getErrorCode() == -10) {
            TextView textView = null;
            View view = this.emptyView;
            if (view != null) {
                textView = (TextView) view.findViewById(R.id.tv_hint);
            }
            String text = TextUtils.isEmpty(error.getMessage()) ? StringUtil2.getString(R.string.team_up_empty_feed_hint) : error.getMessage();
            if (textView != null) {
                textView.setText(text);
            }
        }
        return false;
    }
}
