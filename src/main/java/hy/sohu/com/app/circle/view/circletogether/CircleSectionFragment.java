/*
 * Hosts one section tab of a circle page. The tab has a horizontal board strip, an expandable
 * filter control and a single child list fragment tagged "contentFragment", whose kind depends on
 * sectionType (1 feed, 2 second-hand market, 3 team-up, 4 job, 5 rate, 6 errand). setupPage reads
 * the launch arguments and builds the board strip from the CircleBean held by the activity-scoped
 * CircleViewModel. It then either re-links an existing child fragment or creates a new one
 * together with its data binder. Board taps, filter-popup picks and the expand toggle write the
 * chosen board or filter into that binder and into the shared CircleBean, then ask the child list
 * to refresh. sectionType must be set before setupPage runs, and the parent must be a
 * CircleTogetherFragment.
 */
package hy.sohu.com.app.circle.view.circletogether;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.circle.bean.CircleBean;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.adapter.BoardHorizontalAdapter;
import hy.sohu.com.app.circle.errand.CircleErrandListFragment;
import hy.sohu.com.app.circle.errand.adapter.ErrandListAdapter;
import hy.sohu.com.app.circle.job.JobListFragment;
import hy.sohu.com.app.circle.market.view.MarketListFragment;
import hy.sohu.com.app.circle.rate.RateListAdapter;
import hy.sohu.com.app.circle.rate.RateListFragment;
import hy.sohu.com.app.circle.teamup.TeamUpFeedFragment;
import hy.sohu.com.app.circle.teamup.adapter.TeamUpFeedAdapter;
import hy.sohu.com.app.circle.view.BlankFragment;
import hy.sohu.com.app.circle.view.CircleTogetherFragment;
import hy.sohu.com.app.circle.view.utils.CenterScrollLinearLayoutManager;
import unnamed.CircleViewModel;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.app.feedoperation.view.NormalPopupWithArrow;
import hy.sohu.com.app.timeline.view.adapter.TimelineAdapter;
import hy.sohu.com.app.timeline.view.widgets.feedlist.BaseListFragment;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.timeline.view.widgets.feedlist.ListUIConfig;
import hy.sohu.com.ui_lib.common.utils.StateListModel;
import unnamed.RingProgressView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.errand.bean.OrderDetailBean;
import unnamed.ErrandListBinder;
import hy.sohu.com.app.circle.teamup.bean.TeamUpBean;
import hy.sohu.com.app.circle.bean.CircleFeedListResponse;
import hy.sohu.com.app.circle.market.bean.MarketListBean;
import unnamed.CircleFeedBinder;
import unnamed.BoardHorizontalItem;
import hy.sohu.com.app.circle.bean.CircleBoard;
import unnamed.OnBoardSelectListener;
import unnamed.Logger2;
import hy.sohu.com.app.circle.rate.bean.RateTopicBean;
import unnamed.ClickListenerWrapper;
import hy.sohu.com.app.circle.job.videmodel.JobListGetter;
import hy.sohu.com.app.circle.rate.viewmodel.RateTopicListGetter;
import hy.sohu.com.app.circle.errand.bean.ErrandOrderResponseBean;
import hy.sohu.com.app.circle.bean.CircleFilter;
import hy.sohu.com.app.circle.rate.bean.RateTopicListResp;
import hy.sohu.com.app.circle.teamup.viewmodel.TeamUpListGetter;
import hy.sohu.com.app.circle.market.viewmodel.MarketMyListGetter;
import unnamed.StatEvent;
import unnamed.ListFragmentCallbacks;
import unnamed.BitmapUtil;
import unnamed.GlobalConfig;
import unnamed.ListFragmentUtils;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.app.circle.bean.CircleSection;
import hy.sohu.com.app.circle.job.bean.JobListBean;
import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 圈子下的tab栏
 */
public final class CircleSectionFragment extends BaseFragment {

    /**
     * Horizontal strip of this section's boards. This view field and the ones below are looked up
     * in setupPage, so they stay unset until setupPage has run.
     */
    public RecyclerView boardRecyclerView;
    /**
     * Looked up in setupPage. In this class it is only read or replaced through its getter and
     * setter.
     */
    @Nullable
    public NestedScrollView scrollLayout;
    /**
     * Shows the name of the current filter. refreshFilterExpand sets it each time a filter
     * changes.
     */
    public TextView expandText;
    /**
     * Shows an on-state image or an unselected icon for team-up, and a drop-down arrow for every
     * other section. refreshFilterExpand picks which.
     */
    public ImageView expandIcon;
    /**
     * Clickable filter area. It is hidden when the section has no filters, and its click goes to
     * handleExpandClick.
     */
    public View expandLayout;
    /**
     * Overlay at the strip edge. The scroll listener in initViews shows it while the strip can
     * still scroll further right and hides it at the end.
     */
    public View maskView;
    /**
     * Container of the board strip. It becomes INVISIBLE rather than GONE when there are no
     * boards, so it keeps its space in the layout.
     */
    public RelativeLayout boardLayout;
    /**
     * Section kind, 1 to 6. Any other value makes createContentFragment return a BlankFragment and
     * skips most branches in this class. Set it through setSectionType before setupPage, because
     * setupBoardList and createContentFragment both read it.
     */
    public int sectionType;
    /**
     * Parent page. setupPage takes it from requireParentFragment, bindContentFragment refreshes
     * it, and onDestroy clears it. createContentFragment dereferences it for sections 1, 2, 4 and
     * 6.
     */
    @Nullable
    public CircleTogetherFragment circleTogetherFragment;
    /**
     * Used by selectBoardAt to smooth-scroll the chosen board into view.
     */
    public CenterScrollLinearLayoutManager boardLayoutManager;
    /**
     * Holds the board items and the selected index. An index of -1 means no board is chosen, which
     * the feed treats as the local "全部" board.
     */
    @Nullable
    public BoardHorizontalAdapter boardAdapter;

    /**
     * Activity-scoped model. Its circle data value is the CircleBean that getCircleInfo returns,
     * shared with the other section fragments.
     */
    public CircleViewModel circleViewModel;
    /**
     * Each section type uses one fragment-and-binder pair from the fields below.
     * createContentFragment or bindContentFragment fills the pair matching sectionType,
     * isContentMissing checks that both halves are set, and onDestroy clears them all.
     */
    @Nullable
    public CircleFeedFragment feedFragment;
    /**
     * Feed data source. It holds the board and the list type that selectFeedBoard, selectFilter
     * and applyFilterType change before the feed refreshes.
     */
    @Nullable
    public CircleFeedBinder feedBinder;
    @Nullable
    public MarketListFragment marketFragment;
    /**
     * Carries the board_id and filter_type for the market list. The board and filter handlers
     * write them here.
     */
    @Nullable
    public MarketMyListGetter marketBinder;

    @Nullable
    public TeamUpFeedFragment teamUpFragment;
    /**
     * Carries the board_id and filter_type for the team-up list. handleExpandClick flips
     * filter_type between "true" and "false".
     */
    @Nullable
    public TeamUpListGetter teamUpBinder;
    @Nullable
    public JobListFragment jobFragment;
    /**
     * Carries the board_id for the job list. The job branch of selectBoardAt sets it.
     */
    @Nullable
    public JobListGetter jobBinder;

    @Nullable
    public RateListFragment rateFragment;
    /**
     * Created and bound only. No board or filter handler in this class writes to it.
     */
    @Nullable
    public RateTopicListGetter rateBinder;

    @Nullable
    public CircleErrandListFragment errandFragment;
    /**
     * Carries the board id and aggrOrderStatus for the errand list. selectFilter sets
     * aggrOrderStatus to "-1" for the first filter, or when the current filter has no type.
     */
    @Nullable
    public ErrandListBinder errandBinder;

    //关于那动态的一些信息
    @NotNull
    public String sourceFeedId = "";
    /**
     * Filled from the "content" argument. It is the empty string when that argument is absent,
     * never null.
     */
    @NotNull
    public String reportContent = "";

    /**
     * One-shot value from the "source_click" argument. getReportSourceClick hands it out once and
     * then resets it to 0.
     */
    public int sourceClick;


    /**
     * Order matters here. The view model must exist before setupBoardList reads the CircleBean,
     * and circleTogetherFragment must be set before createContentFragment, which dereferences it.
     */
    @Override
    public void setupPage() {

        // Scoped to the activity, so every section fragment reads the same CircleBean.
        circleViewModel = new ViewModelProvider(requireActivity()).get(CircleViewModel.class);

        // Arguments are optional. Missing keys leave sourceFeedId and reportContent empty and
        // sourceClick at 0.
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.getString("content") != null) {
                String content = bundle.getString("content");
                this.reportContent = content == null ? "" : content;
            }
            if (bundle.getString("source_feedid") != null) {
                String feedId = bundle.getString("source_feedid");
                this.sourceFeedId = feedId != null ? feedId : "";
            }

            // 0 is the fallback value. getReportSourceClick also treats 0 as "nothing pending".
            sourceClick = bundle.getInt("source_click", 0);
        }

        boardRecyclerView = (RecyclerView) rootView.findViewById(R.id.board_list);
        scrollLayout = (NestedScrollView) rootView.findViewById(R.id.scrollLayout);
        expandText = rootView.findViewById(R.id.tv_expand);
        expandIcon = rootView.findViewById(R.id.iv_expand);
        expandLayout = rootView.findViewById(R.id.ll_expand);
        maskView = rootView.findViewById(R.id.v_mask);
        boardLayout = rootView.findViewById(R.id.board_layout);
        // With nested scrolling off, scrolling the horizontal strip is not passed on to the page's
        // nested-scroll parents.
        boardRecyclerView.setNestedScrollingEnabled(false);

        // Depends on circleViewModel from above, because it reads this section's boards from the
        // CircleBean.
        setupBoardList();

        circleTogetherFragment = (CircleTogetherFragment) requireParentFragment();

        // After a recreation, the child manager may already hold the tagged content fragment, so
        // only the fields are re-linked, with recreation allowed. Otherwise a new child is added
        // synchronously. commitNowAllowingStateLoss attaches it at once and does not throw if the
        // state was already saved.
        if (getChildFragmentManager().findFragmentByTag("contentFragment") != null) {
            bindContentFragment(true);
        } else {
            getChildFragmentManager()
                    .beginTransaction()
                    .add(
                            R.id.fragment_container,
                            createContentFragment(),
                            "contentFragment"
                    )
                    .commitNowAllowingStateLoss();
        }

        // Shows or hides the filter area and sets its label from this section's filters.
        refreshFilterExpand();

        // The team-up section toggles a yes/no filter on click; every other section opens the
        // filter popup.
        expandLayout.setOnClickListener(new ClickListenerWrapper((View v) -> handleExpandClick(this, v)));
    }

    @Override
    @NotNull
    public String[] getFeedIdList() {
        // Always a single-entry array. Its one entry may be the empty string when no source feed
        // id was passed.
        return new String[]{sourceFeedId};
    }

    @Override
    @NotNull
    public String getSourceFeedId() {
        return sourceFeedId;
    }

    @Override
    public int getReportSourceClick() {
        // Consumes the pending value. For example, with source_click 5 the first call returns 5
        // and resets the field, and later calls fall back to the base class.
        if (sourceClick != 0) {
            int result = sourceClick;
            sourceClick = 0;
            return result;
        } else {
            return super.getReportSourceClick();
        }
    }

    @Override
    @NotNull
    public String getReportContent() {
        return reportContent;
    }

    @Override
    public int getReportPageEnumId() {
        return 78;
    }

    /**
     * Does nothing. Every list load in this class goes through the child fragment's refreshData or
     * autoRefresh.
     */
    @Override
    public void loadData() {

    }


    @Override
    @NotNull
    public String getReportDynamicPage() {
        // Logged on every call, before the tag is chosen.
        Logger2.d("lm__", "曝光 ：reportPageViewLog pageEnumId = getReportDynamicPage");

        // Maps sectionType 1 to 6 to a fixed page tag. Any other value uses the base class's tag.
        switch (sectionType) {
        case 1:
            return "FEED";
        case 2:
            return "SECONDHAND";
        case 3:
            return "TEAMUP";
        case 4:
            return "JOB";
        case 5:
            return "SCORE";
        case 6:
            return "RIDER";
        }
        return super.getReportDynamicPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_circle_pager_item;
    }

    @Override
    public int getFlowName() {
        // Only the feed section takes its flow name from GlobalConfig's circle page mode. Every
        // other section uses the base value.
        if (this.sectionType == 1) {
            return GlobalConfig.getCirclePageMode();
        } else {
            return super.getFlowName();
        }
    }

    @Override
    public void dispatchResume(boolean isResume) {
        super.dispatchResume(isResume);
        if (this.sectionType == 1) {
            Logger2.e("nova___", "onFragmentResume : " + this);
        }

        // On each resume, a half-empty or empty pair for this section is re-linked from the child
        // manager. The mask 1 passed here forces recreation off, so a missing child is not
        // replaced on resume.
        if (isContentMissing()) {
            bindContentDefault(this, false, 1, null);
        }
    }

    @Override
    public void dispatchPause(boolean isResume) {
        super.dispatchPause(isResume);
        if (this.sectionType == 1) {
            Logger2.e("nova___", "onFragmentPause : " + this);
        }
    }

    @Override
    public void onAttach(@NotNull Context context) {
        super.onAttach(context);
        if (this.sectionType == 1) {
            Logger2.e("nova___", "onAttach : " + this);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (this.sectionType == 1) {
            Logger2.e("nova___", "onCreate : " + this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.sectionType == 1) {
            Logger2.e("nova___", "onDetach : " + this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.sectionType == 1) {
            Logger2.e("nova___", "onDestroy : " + this);
        }
        // Dropping these references means this fragment holds no child fragment, binder, adapter
        // or parent after destruction. isContentMissing reports true from then on.
        this.feedFragment = null;
        this.feedBinder = null;
        this.marketFragment = null;
        this.marketBinder = null;
        this.teamUpFragment = null;
        this.teamUpBinder = null;
        this.jobFragment = null;
        this.jobBinder = null;
        this.rateFragment = null;
        this.rateBinder = null;
        this.errandFragment = null;
        this.errandBinder = null;
        this.boardAdapter = null;
        this.circleTogetherFragment = null;
    }

    @Override
    public void initViews() {
        // Needs boardRecyclerView to have been found in setupPage already.
        boardRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Callbacks with no horizontal movement, such as the one after a layout pass,
                // leave the mask as it is. canScrollHorizontally(1) is true while content remains
                // to the right.
                if (dx != 0) {
                    if (boardRecyclerView.canScrollHorizontally(1)) {
                        maskView.setVisibility(View.VISIBLE);
                    } else {
                        maskView.setVisibility(View.GONE);
                    }
                }

            }
        });
    }


    /**
     * @param flag true是选中，false是不选中
     * @return void
     * @description 选中板块的事件回调
     */
    public final void selectTeamUpBoard(int pos, boolean flag) {
        // Redraws the highlight, stores the chosen team-up board's id in teamUpBinder or "" on
        // deselection, then refreshes the team-up list in both cases. pos indexes section 3's
        // board list, so it must be valid there.
        this.updateBoardSelection(pos, flag);

        if (flag) {
            if (teamUpBinder != null) {
                CircleBean circleInfo = getCircleInfo();
                String boardId = "";
                if (circleInfo != null) {
                    // A null list, entry or id leaves the id as "", the same value used for
                    // deselection. An out-of-range pos throws from get.
                    List items = circleInfo.getBoardListFromSection(3);
                    if (items != null) {
                        CircleBoard item = (CircleBoard) items.get(pos);
                        if (item != null) {
                            String tempId = item.boardId;
                            if (tempId != null) {
                                boardId = tempId;
                            }
                        }
                    }
                }
                teamUpBinder.setBoard_id(boardId);
            }
        } else {
            if (teamUpBinder != null) {
                teamUpBinder.setBoard_id("");
            }
        }

        if (this.teamUpFragment != null) {
            teamUpFragment.refreshData();
        }

    }

    /**
     * @param flag true是选中，false是不选中
     * @return void
     * @description 选中板块的事件回调
     */
    public final void selectFeedBoard(int position, boolean flag) {
        // The highlight runs first, so the adapter's selected index read below already reflects
        // this tap: the new position when selected, -1 when deselected.
        this.updateBoardSelection(position, flag);

        if (flag) {
            // Selecting takes the board object from section 1's list at position. Deselecting
            // installs a fresh local "全部" board with an empty id, the same shape createAllBoard
            // builds.
            feedBinder.setBoard((CircleBoard) getCircleInfo().getBoardListFromSection(1).get(position));
        } else {
            CircleBoard allItem = new CircleBoard();
            allItem.boardId = "";
            allItem.boardName = "全部";
            allItem.isLocalBoard = true;
            feedBinder.setBoard(allItem);
        }

        // Runs only when a board is now selected. If the feed's current filter type is "3", the
        // selection moves to the filter of type "2" and the list type becomes "2". For example,
        // with filters [2, 3] and 3 active, tapping a board leaves 2 selected. This matches
        // showFilterPopup, which offers type "3" only while no board is stored.
        if (boardAdapter.getSelectedIndex() != -1) {
            if (sectionType == 1) {
                String filterType = null;
                CircleBean circleInfo = getCircleInfo();
                if (circleInfo != null) {
                    CircleFilter currentFilter = circleInfo.getCurrentCircleFilter(1);
                    if (currentFilter != null) {
                        filterType = currentFilter.getFilterType();
                    }
                }

                if (Intrinsics.areEqual(filterType, "3")) {
                    CircleBean circleInfo2 = getCircleInfo();
                    if (circleInfo2 != null) {
                        List<CircleFilter> filterList = circleInfo2.getCircleFilterList(sectionType);
                        if (filterList != null) {
                            for (CircleFilter filterItem : filterList) {
                                filterItem.setSelect(Intrinsics.areEqual(filterItem.getFilterType(), "2"));
                            }
                        }
                    }

                    feedBinder.setListType("2");
                    refreshFilterExpand();
                }
            }
        }

        // The binder's board is copied into the shared CircleBean so that getSelectedBoard and
        // showFilterPopup see it. It is also given to the fragment, before the data getter is
        // reattached and the list refreshed.
        CircleBean circleInfo = getCircleInfo();
        if (circleInfo != null) {
            circleInfo.setBoard(feedBinder.getBoard());
        }

        CircleBoard board = feedBinder.getBoard();
        if (board != null) {
            if (feedFragment != null) {
                feedFragment.setBoard(board);
            }
        }

        if (feedFragment != null) {
            feedFragment.setDataGetter(feedBinder);
        }

        Logger2.d("insertFeed", "circleFeedFragment?.refreshData()");

        if (feedFragment != null) {
            feedFragment.refreshData();
        }
    }

    /**
     * @param position 选中的板块位置
     * @param flag true是选中，false是不选中
     * @return void
     * @description 选中二手板块的回掉
     */
    public final void selectMarketBoard(int position, boolean flag) {
        // Same flow as team-up, but over section 2's boards and marketBinder's board_id. The
        // market list refreshes whether a board was selected or cleared.
        this.updateBoardSelection(position, flag);

        if (flag) {
            if (marketBinder != null) {
                CircleBean circleInfo = getCircleInfo();
                String boardId = "";
                if (circleInfo != null) {
                    List items = circleInfo.getBoardListFromSection(2);
                    if (items != null) {
                        CircleBoard item = (CircleBoard) items.get(position);
                        if (item != null) {
                            String tempId = item.boardId;
                            if (tempId != null) {
                                boardId = tempId;
                            }
                        }
                    }
                }
                marketBinder.setBoard_id(boardId);
            }
        } else {
            if (marketBinder != null) {
                marketBinder.setBoard_id("");
            }
        }

        if (this.marketFragment != null) {
            marketFragment.refreshData();
        }

    }

    public final void refreshContentFragment() {
        // Works for any content child that is a BaseListFragment: it jumps to the top and triggers
        // the child's own refresh. A BlankFragment, or no child at all, is left alone.
        Fragment content = this.getChildFragmentManager().findFragmentByTag("contentFragment");
        if (content != null) {
            if (content instanceof BaseListFragment) {
                BaseListFragment listFragment = (BaseListFragment) content;
                listFragment.scrollToTop();
                listFragment.autoRefresh();
            }
        }
    }

    /**
     * @param filterPos 筛选位置
     * @return void
     * @description 选中二级过滤
     */
    public final void selectFilter(int filterPos) {
        // Marks only the filter at filterPos as selected in this section's list. The branches
        // below read the current filter back from the CircleBean. filterPos indexes the full
        // filter list, not the popup rows.
        CircleBean circleInfo = getCircleInfo();
        if (circleInfo != null) {
            List<CircleFilter> items = circleInfo.getCircleFilterList(sectionType);
            if (items != null) {
                int index = 0;
                for (CircleFilter filterItem : items) {
                    filterItem.setSelect(index == filterPos);
                    ++index;
                }
            }
        }

        // Only sections 1, 2 and 6 do more. For 3, 4 and 5, only the selection flags above change.
        switch (sectionType) {
        case 1:
            CircleFeedBinder feedDataBinder = feedBinder;
            String typeFilter = null;
            CircleBean myCircleInfo = getCircleInfo();
            if (myCircleInfo != null) {
                CircleFilter filter = myCircleInfo.getCurrentCircleFilter(sectionType);
                if (filter != null) {
                    typeFilter = filter.getFilterType();
                }
            }
            // The feed falls back to list type "2" when there is no current filter or the filter
            // has no type.
            if (typeFilter == null) {
                typeFilter = "2";
            }

            // The getter is reattached after the list type changes, so the fragment loads with the
            // new type on refresh.
            feedDataBinder.setListType(typeFilter);
            if (feedFragment != null) {
                feedFragment.setDataGetter(feedBinder);
            }

            if (this.feedFragment != null) {
                feedFragment.refreshData();
            }
            break;
        case 2:

            // For the market, position 0 clears filter_type to "". Any later position uses the
            // current filter's type, which may be null. For example, picking position 2 with type
            // "5" sends "5".
            if (filterPos > 0) {
                if (marketBinder != null) {
                    CircleFilter filter = getCircleInfo().getCurrentCircleFilter(sectionType);
                    marketBinder.setFilter_type(filter != null ? filter.getFilterType() : null);
                }
            } else {
                if (marketBinder != null) {
                    marketBinder.setFilter_type("");
                }
            }

            if (marketFragment != null) {
                marketFragment.refreshData();
            }

            // Market filter picks are reported as event 342. The content is the name of the filter
            // at filterPos in section 2's filters, and the circle is given as name_id.
            StatEvent event = new StatEvent();
            event.setEventId(342);
            CircleBean circleInfo2 = getCircleInfo();
            String filterName = null;
            if (circleInfo2 != null) {
                CircleSection sectionItem = circleInfo2.getSectionByType(2);
                if (sectionItem != null) {
                    List filters = sectionItem.getFilters();
                    if (filters != null) {
                        CircleFilter filter = (CircleFilter) filters.get(filterPos);
                        if (filter != null) {
                            filterName = filter.getFilterName();
                        }
                    }
                }
            }

            event.setContent(filterName);
            event.setCircleName(this.getCircleInfo().getCircleName() + '_' + this.getCircleInfo().getCircleId());
            ReportManager manager = ReportManager.getInstance();
            if (manager != null) {
                manager.reportEvent(event);
                break;
            }
            break;
        case 3:
            break;
        case 4:
            break;
        case 5:
            break;
        case 6:

            // Errand uses "-1" both for position 0 and when the current filter or its type is
            // null. Otherwise it sends the current filter's type as aggrOrderStatus.
            if (filterPos > 0) {
                if (errandBinder != null) {
                    CircleFilter filter = getCircleInfo().getCurrentCircleFilter(sectionType);
                    String filterType = "-1";
                    if (filter != null) {
                        String typeTemp = filter.getFilterType();
                        if (typeTemp != null) {
                            filterType = typeTemp;
                        }
                    }
                    errandBinder.setAggrOrderStatus(filterType);
                }
            } else {
                if (errandBinder != null) {
                    errandBinder.setAggrOrderStatus("-1");
                }
            }

            if (errandFragment != null) {
                errandFragment.refreshData();
            }

            break;
        }
    }

    public final boolean applyFilterType(@NotNull String targetFilterType) {

        // Forces the feed section to a given filter type and clears any board. It returns false
        // with no change when this is not the feed section, or when the binder or fragment is not
        // bound yet. It returns true after the refresh has been requested.
        int section = sectionType;
        if (section != 1) {
            return false;
        }

        CircleFeedBinder binder = feedBinder;
        if (binder == null) {
            return false;
        }

        CircleFeedFragment fragment = feedFragment;
        if (fragment == null) {
            return false;
        }

        // Deselects the highlighted board. If nothing is selected the index is -1, so
        // updateBoardSelection only sets -1 and redraws no item.
        if (boardAdapter != null) {
            updateBoardSelection(boardAdapter.getSelectedIndex(), false);
        }

        // The same "全部" board goes to the binder, the CircleBean and the fragment, so every reader
        // sees the reset.
        CircleBoard allBoard = new CircleBoard();
        allBoard.boardId = "";
        allBoard.boardName = "全部";
        allBoard.isLocalBoard = true;

        binder.setBoard(allBoard);

        CircleBean circleInfo2 = getCircleInfo();
        if (circleInfo2 != null) {
            circleInfo2.setBoard(allBoard);
        }

        fragment.setBoard(allBoard);

        CircleBean filters = getCircleInfo();
        if (filters != null) {
            List<CircleFilter> filterList = filters.getCircleFilterList(section);
            if (filterList != null) {
                // Selection flags follow the target type. If no filter has that type, none stays
                // selected, but the binder still receives the type.
                for (CircleFilter filterItem : filterList) {
                    filterItem.setSelect(Intrinsics.areEqual(filterItem.getFilterType(), targetFilterType));
                }
            }
        }

        binder.setListType(targetFilterType);
        // Redraws the label. For the feed, this also stores the current filter type in
        // GlobalConfig.
        refreshFilterExpand();
        fragment.setDataGetter(binder);
        fragment.refreshData();
        return true;
    }


    public final CircleBoard getSelectedBoard() {
        // With an adapter, its index into section 1's boards decides, whatever sectionType is. An
        // index of -1, or one outside the list, gives a new "全部" board.
        if (boardAdapter != null) {
            int selectPosition = boardAdapter.getSelectedIndex();
            if (selectPosition != -1) {
                CircleBean circleInfo = getCircleInfo();
                List items = circleInfo != null ? circleInfo.getBoardListFromSection(1) : null;

                if (items != null && selectPosition >= 0 && selectPosition < items.size()) {
                    return (CircleBoard) items.get(selectPosition);
                }
            }
            return createAllBoard();
        } else {
            // Without an adapter, the board stored in the CircleBean is used. A local board is
            // returned as is, and one with an empty id becomes "全部". One with an id is matched by
            // id against section 1's boards, so the returned object comes from that list, or "全部"
            // if nothing matches.
            CircleBean circleInfo2 = getCircleInfo();
            CircleBoard board = circleInfo2 != null ? circleInfo2.getSelectedBoard() : null;
            if (board != null) {
                if (board.isLocalBoard || TextUtils.isEmpty(board.boardId)) {
                    if (board.isLocalBoard) {
                        return board;
                    }

                    return createAllBoard();
                }

                CircleBean circleInfo3 = getCircleInfo();
                if (circleInfo3 != null) {
                    List<CircleBoard> boards = circleInfo3.getBoardListFromSection(1);
                    if (boards != null) {
                        for (CircleBoard boardItem : boards) {
                            if (Intrinsics.areEqual(boardItem.boardId, board.boardId)) {
                                return boardItem;
                            }
                        }
                    }
                }
            }

            return createAllBoard();
        }

    }

    /**
     * Returns a new instance on each call, so callers can change it without affecting other
     * callers.
     */
    public static final CircleBoard createAllBoard() {
        CircleBoard board = new CircleBoard();
        board.boardName = "全部";
        board.boardId = "";
        board.isLocalBoard = true;
        return board;
    }

    @NotNull
    public final String getCurrentBoardId() {

        // Returns the selected board's id from this section's list, or "" when the index is -1.
        // With no adapter the position stays 0, so the first board's id is returned. An index
        // error or other exception is printed, and the result reached so far is returned, which is
        // "".
        String result = "";

        try {
            int position = 0;

            if (boardAdapter != null) {
                position = boardAdapter.getSelectedIndex();
            }
            if (position == -1) {
                return result;
            }

            CircleBean circleInfo = getCircleInfo();
            if (circleInfo != null) {
                List items = circleInfo.getBoardListFromSection(sectionType);
                if (items != null) {
                    CircleBoard boardInfo = (CircleBoard) items.get(position);
                    if (boardInfo != null) {
                        String tempResult = boardInfo.boardId;
                        if (tempResult != null) {
                            result = tempResult;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    @Override
    @NotNull
    public String getBoardId() {

        CircleTogetherFragment fragment = circleTogetherFragment;
        // Asks the section fragment stored in the parent under this sectionType, which need not be
        // this instance. An absent entry gives "".
        CircleSectionFragment currentSection = (CircleSectionFragment) fragment.getSectionFragments().get(sectionType);

        if (currentSection != null) {
            String pageCircleId = currentSection.getCurrentBoardId();
            return pageCircleId != null ? pageCircleId : "";
        } else {
            return "";
        }
    }

    @Override
    @NotNull
    public String getCircleName() {
        // Builds "name_id" from the CircleBean, the same form used for the circle name in every
        // event this class reports.
        StringBuilder builder = new StringBuilder();
        builder.append(getCircleInfo().getCircleName());
        builder.append('_');
        builder.append(getCircleInfo().getCircleId());
        return builder.toString();
    }

    @NotNull
    public final CircleBean getCircleInfo() {
        // Reads the LiveData's current value on every call, so changes other sections make to the
        // same CircleBean object are seen here.
        return (CircleBean) circleViewModel.getCircleData().getValue();
    }

    public static void bindContentDefault(CircleSectionFragment circleSectionFragment, boolean recreateIfMissing, int defaultMask, Object obj) {
        // When bit 1 of defaultMask is set, the flag is forced to false; otherwise
        // recreateIfMissing passes through. obj is not used.
        circleSectionFragment.bindContentFragment((defaultMask & 1) != 0 ? false : recreateIfMissing);
    }

    public final void bindContentFragment(boolean recreateIfMissing) {
        // Does nothing unless attached. For the current section, if the tagged child has the
        // expected class and its data getter has the expected binder class, the fields are linked
        // to them and the method returns. Otherwise it falls through to the recreate step.
        if (this.isAdded()) {
            Fragment parentFragment = this.getParentFragment();
            // A parent of another type keeps the old reference instead of clearing it.
            CircleTogetherFragment togetherFragment = parentFragment instanceof CircleTogetherFragment ? (CircleTogetherFragment) parentFragment : null;
            if (togetherFragment != null) {
                this.circleTogetherFragment = togetherFragment;
            }

            Fragment contentFragment = this.getChildFragmentManager().findFragmentByTag("contentFragment");
            switch (sectionType) {
            case 1:
                // Feed linking goes through setFeedFragmentAndBind, which also pushes board,
                // filter type and bilateral into the binder.
                if ((contentFragment instanceof CircleFeedFragment) && ((CircleFeedFragment) contentFragment).getDataGetter() instanceof CircleFeedBinder) {
                    setFeedFragmentAndBind((CircleFeedFragment) contentFragment);
                    return;
                }
                break;
            case 2:
                if (contentFragment instanceof MarketListFragment) {
                    MarketListFragment listFragment = (MarketListFragment) contentFragment;
                    DataGetBinder<BaseResponse<MarketListBean>, NewFeedBean> dataBinder = ((MarketListFragment) contentFragment).getDataGetter();
                    // A getter of another class is treated as absent, so the section falls through
                    // to the recreate step below.
                    if (!(dataBinder instanceof MarketMyListGetter)) {
                        dataBinder = null;
                    }

                    MarketMyListGetter marketDataBinder = (MarketMyListGetter) dataBinder;
                    if (marketDataBinder != null) {
                        setMarketFragment(listFragment);
                        setMarketBinder(marketDataBinder);
                        CircleTogetherFragment temp = circleTogetherFragment;
                        if (temp != null) {
                            // Market, job and errand binders are given the parent's source page
                            // again. Team-up and rate are linked without it.
                            marketDataBinder.setSourcePage(temp.getSourcePage());
                        }

                        return;
                    }
                }
                break;
            case 3:
                if (contentFragment instanceof TeamUpFeedFragment) {
                    TeamUpFeedFragment listFragment = (TeamUpFeedFragment) contentFragment;
                    DataGetBinder<BaseResponse<TeamUpBean>, TeamUpBean.TeamUp> dataBinder = ((TeamUpFeedFragment) contentFragment).getDataGetter();
                    if (!(dataBinder instanceof TeamUpListGetter)) {
                        dataBinder = null;
                    }

                    TeamUpListGetter teamUpDataBinder = (TeamUpListGetter) dataBinder;
                    if (teamUpDataBinder != null) {
                        setTeamUpFragment(listFragment);
                        setTeamUpBinder(teamUpDataBinder);
                        return;
                    }
                }
                break;
            case 4:
                if (contentFragment instanceof JobListFragment) {
                    JobListFragment listFragment = (JobListFragment) contentFragment;
                    DataGetBinder<BaseResponse<JobListBean>, NewFeedBean> dataBinder = ((JobListFragment) contentFragment).getDataGetter();
                    if (!(dataBinder instanceof JobListGetter)) {
                        dataBinder = null;
                    }

                    JobListGetter jobDataBinder = (JobListGetter) dataBinder;
                    if (jobDataBinder != null) {
                        setJobFragment(listFragment);
                        setJobBinder(jobDataBinder);
                        CircleTogetherFragment temp = circleTogetherFragment;
                        if (temp != null) {
                            jobDataBinder.setSourcePage(temp.getSourcePage());
                        }

                        return;
                    }
                }
                break;
            case 5:
                if (contentFragment instanceof RateListFragment) {
                    RateListFragment listFragment = (RateListFragment) contentFragment;
                    DataGetBinder<BaseResponse<RateTopicListResp>, RateTopicBean> dataBinder = ((RateListFragment) contentFragment).getDataGetter();
                    if (!(dataBinder instanceof RateTopicListGetter)) {
                        dataBinder = null;
                    }

                    RateTopicListGetter rateDataBinder = (RateTopicListGetter) dataBinder;
                    if (rateDataBinder != null) {
                        setRateFragment(listFragment);
                        setRateBinder(rateDataBinder);
                        return;
                    }
                }
                break;
            case 6:
                if (contentFragment instanceof CircleErrandListFragment) {
                    CircleErrandListFragment listFragment = (CircleErrandListFragment) contentFragment;
                    DataGetBinder<BaseResponse<ErrandOrderResponseBean>, OrderDetailBean> dataBinder = ((CircleErrandListFragment) contentFragment).getDataGetter();
                    if (!(dataBinder instanceof ErrandListBinder)) {
                        dataBinder = null;
                    }

                    ErrandListBinder errandDataBinder = (ErrandListBinder) dataBinder;
                    if (errandDataBinder != null) {
                        setErrandFragment(listFragment);
                        setErrandBinder(errandDataBinder);
                        CircleTogetherFragment togetherTemp = circleTogetherFragment;
                        if (togetherTemp != null) {
                            errandDataBinder.setSourcePage(togetherTemp.getSourcePage());
                        }

                        return;
                    }
                }
                break;
            default:
                // Unknown section types keep any existing child. They reach the recreate step only
                // when there is no child.
                if (contentFragment != null) {
                    return;
                }
            }

            // Also reached when a child of the wrong type exists, in which case replace swaps it
            // for a new one. Without a view there is no container, so nothing is done.
            if (recreateIfMissing && this.getView() != null) {
                Logger2.e("insertFeed", "rebindContentAfterReuse: recreate content section=" + sectionType);
                this.getChildFragmentManager().beginTransaction().replace(R.id.fragment_container, this.createContentFragment(), "contentFragment").commitNowAllowingStateLoss();
            }
        }
    }

    public final void setupBoardList() {
        // Creates the layout manager and adapter anew on each call, so earlier items and selection
        // are discarded.
        boardLayoutManager = new CenterScrollLinearLayoutManager(getActivity());
        boardLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        boardRecyclerView.setLayoutManager(boardLayoutManager);


        boardAdapter = new BoardHorizontalAdapter();
        boardAdapter.setContext(getActivity());

        // Each tap calls selectBoardWithDefaults with mask 4, which forces build to false while
        // isClick stays true. Every tap is therefore reported with action 64.
        boardAdapter.setSelectListener(new OnBoardSelectListener() {

            @Override
            public void onSelect(int position, boolean select) {
                CircleSectionFragment.selectBoardWithDefaults(CircleSectionFragment.this, position, select, false, true, 4, null);
            }
        });

        List boardItems = new ArrayList();
        // One item per board of this section, copying only id and name. Positions in the adapter
        // therefore match indexes in the CircleBean's board list, which the selection handlers
        // rely on.
        List<CircleBoard> boardListFromSection = getCircleInfo().getBoardListFromSection(sectionType);
        if (boardListFromSection != null) {
            for (CircleBoard boardInfo : boardListFromSection) {
                BoardHorizontalItem boardItem = new BoardHorizontalItem();
                boardItem.setBoardId(boardInfo.boardId);
                boardItem.setName(boardInfo.boardName);
                boardItems.add(boardItem);
            }
        }
        boardAdapter.getBoards().addAll(boardItems);

        boardRecyclerView.setAdapter(boardAdapter);

        // Shows the strip when at least one board was added, and hides it otherwise.
        refreshBoardVisibility();
    }

    public final void setFeedFragment(@Nullable CircleFeedFragment circleFeedFragment1) {
        this.feedFragment = circleFeedFragment1;
    }

    public final void setFeedBinder(@Nullable CircleFeedBinder feedDataBinder1) {
        this.feedBinder = feedDataBinder1;
    }

    /**
     * If the parent reference is missing, only feedFragment is updated and feedBinder keeps its
     * previous value. Otherwise the fragment's data binder is taken as this section's
     * CircleFeedBinder. The binder then receives the current filter type and the fragment the
     * parent's feed scene, and both the board from getSelectedBoard.
     */
    public final void setFeedFragmentAndBind(CircleFeedFragment circleFeedFragment) {
        this.feedFragment = circleFeedFragment;

        CircleTogetherFragment togetherFragment = this.circleTogetherFragment;
        if (togetherFragment == null) {
            return;
        }

        togetherFragment.setCurrentFeedFragment(circleFeedFragment);
        DataGetBinder<BaseResponse<CircleFeedListResponse>, NewFeedBean> dataBinder = circleFeedFragment.getDataGetter();
        // The cast relies on bindContentFragment having checked that the getter is a
        // CircleFeedBinder before calling this.
        CircleFeedBinder feedDataBinder = (CircleFeedBinder) dataBinder;
        this.feedBinder = feedDataBinder;
        // With an adapter, its highlight decides the board. The board stored in the CircleBean is
        // used only when the adapter is absent.
        CircleBoard initBoard = this.getSelectedBoard();
        CircleBean circleInfo = getCircleInfo();
        // 3 is used when no CircleBean is available, matching createContentFragment.
        feedDataBinder.setBilateral(circleInfo != null ? circleInfo.getCircleBilateral() : 3);
        CircleFilter currentFilter = circleInfo != null ? circleInfo.getCurrentCircleFilter(sectionType) : null;
        // List type falls back to "2" when there is no current filter or it has no type.
        feedDataBinder.setListType(currentFilter != null && currentFilter.getFilterType() != null ? currentFilter.getFilterType() : "2");
        feedDataBinder.setBoard(initBoard);
        circleFeedFragment.setFeedSource(togetherFragment.getFeedScene());
        circleFeedFragment.setBoard(initBoard);
    }

    public final void setMarketFragment(@Nullable MarketListFragment marketListFragment1) {
        this.marketFragment = marketListFragment1;
    }

    public final void setJobFragment(@Nullable JobListFragment jobListFragment1) {
        this.jobFragment = jobListFragment1;
    }

    public final void setMarketBinder(@Nullable MarketMyListGetter marketDataBinder1) {
        this.marketBinder = marketDataBinder1;
    }

    public final void setJobBinder(@Nullable JobListGetter jobDataBinder1) {
        this.jobBinder = jobDataBinder1;
    }

    public final void setTeamUpFragment(@Nullable TeamUpFeedFragment teamUpFeedFragment1) {
        this.teamUpFragment = teamUpFeedFragment1;
    }

    public final void setTeamUpBinder(@Nullable TeamUpListGetter teamUpDataBinder1) {
        this.teamUpBinder = teamUpDataBinder1;
    }

    public final void setRateFragment(@Nullable RateListFragment rateListFragment1) {
        this.rateFragment = rateListFragment1;
    }

    public final void setRateBinder(@Nullable RateTopicListGetter rateDataBinder1) {
        this.rateBinder = rateDataBinder1;
    }

    public final void setErrandFragment(@Nullable CircleErrandListFragment circleErrandListFragment1) {
        this.errandFragment = circleErrandListFragment1;
    }

    public final void setErrandBinder(@Nullable ErrandListBinder errandDataBinder1) {
        this.errandBinder = errandDataBinder1;
    }

    /**
     * Changing this later does not rebuild the board strip or the content child. Only setupPage
     * does that.
     */
    public final void setSectionType(int sectionType1) {
        this.sectionType = sectionType1;
    }

    /**
     * Passing null makes getSelectedBoard use the CircleBean's stored board. It also makes
     * selectBoardAt return early for sections 1, 2, 3 and 6.
     */
    public final void setBoardAdapter(@Nullable BoardHorizontalAdapter boardHorizontalAdapter1) {
        this.boardAdapter = boardHorizontalAdapter1;
    }

    public final void setScrollLayout(@Nullable NestedScrollView typeNestedScrollView) {
        this.scrollLayout = typeNestedScrollView;
    }

    @Nullable
    public final BoardHorizontalAdapter getBoardAdapter() {
        return boardAdapter;
    }

    @Nullable
    public final CircleFeedFragment getFeedFragment() {
        return feedFragment;
    }

    @Nullable
    public final CircleFeedBinder getFeedBinder() {
        return feedBinder;
    }

    @Nullable
    public final MarketListFragment getMarketFragment() {
        return marketFragment;
    }

    @Nullable
    public final JobListFragment getJobFragment() {
        return jobFragment;
    }

    @Nullable
    public final JobListGetter getJobBinder() {
        return jobBinder;
    }

    @Nullable
    public final MarketMyListGetter getMarketBinder() {
        return marketBinder;
    }

    @Nullable
    public final RateListFragment getRateFragment() {
        return rateFragment;
    }

    @Nullable
    public final RateTopicListGetter getRateBinder() {
        return rateBinder;
    }

    @Nullable
    public final CircleErrandListFragment getErrandFragment() {
        return errandFragment;
    }

    @Nullable
    public final ErrandListBinder getErrandBinder() {
        return errandBinder;
    }

    @Nullable
    public final NestedScrollView getScrollLayout() {
        return scrollLayout;
    }

    @Nullable
    public final TeamUpFeedFragment getTeamUpFragment() {
        return teamUpFragment;
    }

    @Nullable
    public final TeamUpListGetter getTeamUpBinder() {
        return teamUpBinder;
    }

    public final void refreshFilterExpand() {
        // Hides the filter area when this section has no filter list or an empty one. Otherwise
        // the label shows the current filter's name, or nothing if there is none.
        CircleBean circleInfo = getCircleInfo();
        List filterList = circleInfo != null ? circleInfo.getCircleFilterList(sectionType) : null;
        if (filterList != null && !filterList.isEmpty()) {
            if (!filterList.isEmpty()) {
                expandLayout.setVisibility(View.VISIBLE);
                int selfSectionType = sectionType;
                CircleFilter filterItem;
                // Team-up shows the on image when the current filter's type is the string "true",
                // and a 12-size unselected icon for any other value, including null.
                if (selfSectionType == 3) {
                    TextView selfExpandText = expandText;
                    CircleFilter currentFilter = null;
                    CircleBean temp = getCircleInfo();
                    filterItem = temp != null ? temp.getCurrentCircleFilter(sectionType) : null;
                    selfExpandText.setText(filterItem != null ? filterItem.getFilterName() : null);
                    boolean toggleOn = false;
                    CircleBean circleInfo2 = getCircleInfo();
                    if (circleInfo2 != null) {
                        currentFilter = circleInfo2.getCurrentCircleFilter(sectionType);
                    }

                    if (currentFilter != null) {
                        toggleOn = Intrinsics.areEqual(currentFilter.getFilterType(), "true");
                    }

                    if (toggleOn) {
                        expandIcon.setImageResource(R.drawable.btn_vacant_on);
                    } else {
                        ImageView tempIcon = expandIcon;
                        tempIcon.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_weixuanzhong_1, 12, R.color.Blk_5));
                    }
                } else {
                    // Other sections show a size-8 arrow icon beside the name.
                    TextView selfExpandText = expandText;
                    filterItem = getCircleInfo().getCurrentCircleFilter(sectionType);
                    selfExpandText.setText(filterItem != null ? filterItem.getFilterName() : null);
                    ImageView tempIcon = expandIcon;
                    tempIcon.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_zhankai_2, 8, R.color.Blk_5));
                    // For the feed, the current filter type, or "2" when missing, is stored in
                    // GlobalConfig on every redraw.
                    if (1 == sectionType) {
                        String filterType = "2";
                        CircleBean temp = getCircleInfo();
                        if (temp != null) {
                            CircleFilter currentFilterTemp = temp.getCurrentCircleFilter(sectionType);
                            if (currentFilterTemp != null) {
                                String tempFilterType = currentFilterTemp.getFilterType();
                                if (tempFilterType != null) {
                                    filterType = tempFilterType;
                                }
                            }
                        }
                        GlobalConfig.setCircleFeedFilterType(filterType);
                    }
                }
            }

        } else {
            expandLayout.setVisibility(View.GONE);
        }
    }

    public final void updateBoardSelection(int position, boolean show) {
        int lastPos;
        // With show true, the new position becomes selected and the previous one, if any, is
        // redrawn. With show false the index becomes -1. The given position is redrawn whenever it
        // is not negative. For example, with 2 selected, tapping 5 sets 5 and redraws items 2 and
        // 5; deselecting 5 then sets -1 and redraws 5.
        if (show) {
            lastPos = boardAdapter.getSelectedIndex();
            boardAdapter.setSelectedIndex(position);
            if (lastPos != -1) {
                boardAdapter.notifyItemChanged(lastPos);
            }
        } else {
            boardAdapter.setSelectedIndex(-1);
        }

        if (position >= 0) {
            boardAdapter.notifyItemChanged(position);
        }

    }

    public final void refreshBoardVisibility() {
        // Non-empty items show the layout and the list and redraw every item. An empty list, or no
        // adapter, makes the layout INVISIBLE and the list GONE.
        Collection dataList = boardAdapter != null ? boardAdapter.getBoards() : null;
        if (dataList != null && !dataList.isEmpty()) {
            boardLayout.setVisibility(View.VISIBLE);
            boardRecyclerView.setVisibility(View.VISIBLE);
            if (boardAdapter != null) {
                boardAdapter.notifyDataSetChanged();
            }

        } else {
            boardLayout.setVisibility(View.INVISIBLE);
            boardRecyclerView.setVisibility(View.GONE);
        }
    }

    public final boolean isContentMissing() {
        // True when the fragment or binder for this section is null. Section types outside 1 to 6
        // are never reported missing.
        boolean missing = false;
        switch (sectionType) {
        case 1:
            if (this.feedFragment == null || this.feedBinder == null) {
                missing = true;
            }
            break;
        case 2:
            if (this.marketFragment == null || this.marketBinder == null) {
                missing = true;
            }
            break;
        case 3:
            if (this.teamUpFragment == null || this.teamUpBinder == null) {
                missing = true;
            }
            break;
        case 4:
            if (this.jobFragment == null || this.jobBinder == null) {
                missing = true;
            }
            break;
        case 5:
            if (this.rateFragment == null || this.rateBinder == null) {
                missing = true;
            }
            break;
        case 6:
            if (this.errandFragment == null || this.errandBinder == null) {
                missing = true;
            }
        }

        return missing;
    }

    public final Fragment createContentFragment() {
        // Builds the child for sectionType and stores it and its binder in the matching fields
        // before returning it; the caller adds it to the container. This shared config (refresh
        // on, 500 dp transparent blank page) is used by market, job, rate and errand. The feed
        // builds its own copy with background colours, and team-up supplies its own through a
        // callback.
        ListUIConfig uiConfig = new ListUIConfig();
        uiConfig.setRefreshEnable(true);
        uiConfig.setBlankPageHeight(DensityUtils.dp2Px(activity, 500.0F));
        uiConfig.setBlankPageColorInt(getResources().getColor(R.color.transparent));
        switch (sectionType) {
        case 1: {
            ListUIConfig feedUIConfig = new ListUIConfig();
            feedUIConfig.setRefreshEnable(true);
            feedUIConfig.setBlankPageHeight(DensityUtils.dp2Px(activity, 500.0F));
            feedUIConfig.setBlankPageColorInt(getResources().getColor(R.color.transparent));
            feedUIConfig.setRecyclerBgColorInt(ContextCompat.getColor(HyApp.getContext(), R.color.Blk_10));
            feedUIConfig.setRecyclerBottomColorInt(ContextCompat.getColor(HyApp.getContext(), R.color.Blk_10));
            CircleFeedFragment feedTemp = new CircleFeedFragment();
            // The parent is told about the new feed fragment before the fragment is added.
            circleTogetherFragment.setCurrentFeedFragment(feedTemp);
            feedFragment = feedTemp;

            // The feed always starts on the local "全部" board, regardless of any board stored in
            // the CircleBean. A stored choice is reapplied only through bindContentFragment and
            // setFeedFragmentAndBind.
            CircleBoard initBoard = new CircleBoard();
            initBoard.boardName = "全部";
            initBoard.boardId = "";
            initBoard.isLocalBoard = true;

            CircleTogetherFragment togetherTempFeed = circleTogetherFragment;
            int sourceFrom = togetherTempFeed.getSourcePage();
            // Same "2" fallback as everywhere else for the feed list type.
            String filterType = "2";
            CircleBean circleInfo = getCircleInfo();
            if (circleInfo != null) {
                CircleFilter filter = circleInfo.getCurrentCircleFilter(sectionType);
                if (filter != null) {
                    String tempFilterType = filter.getFilterType();
                    if (tempFilterType != null) {
                        filterType = tempFilterType;
                    }
                }
            }

            // Section 1's boards go to the binder together with the starting board and filter
            // type.
            List boardListFromSection = circleInfo != null ? circleInfo.getBoardListFromSection(1) : null;

            // The binder's int slot is the circle bilateral that the feeds are tagged with.
            feedBinder = new CircleFeedBinder(activity, new MutableLiveData(), this, circleInfo != null ? circleInfo.getCircleBilateral() : 3, filterType, initBoard, boardListFromSection, null, 128, null);
            feedTemp.setFeedSource(circleTogetherFragment.getFeedScene());
            feedTemp.setBoard(initBoard);
            feedBinder.setBilateral(circleInfo != null ? circleInfo.getCircleBilateral() : 3);
            // The bundle names TimelineAdapter as the list adapter and passes the feed's own UI
            // config.
            feedTemp.setBundle(TimelineAdapter.class.getName(), feedUIConfig);
            feedTemp.setDataGetter(feedBinder);
            return feedTemp;
        }
        case 2: {
            marketFragment = new MarketListFragment();
            Bundle marketBundle = new Bundle();
            // Market and job children receive the circle id and name as arguments. Rate and errand
            // receive the whole CircleBean as a Serializable.
            marketBundle.putString("circle_id", getCircleInfo().getCircleId());
            marketBundle.putString("circle_ename", getCircleInfo().getCircleName());
            Fragment marketTemp = marketFragment;
            if (marketTemp != null) {
                marketTemp.setArguments(marketBundle);
            }

            MutableLiveData<BaseResponse<MarketListBean>> marketLiveData = new MutableLiveData<>();
            // The binder is built around a fresh LiveData, and this fragment is passed as its
            // second argument.
            marketBinder = new MarketMyListGetter(marketLiveData, this);
            marketBinder.setCircle_id(getCircleInfo().getCircleId());
            if (marketBinder != null) {
                marketBinder.setCircleBean(getCircleInfo());
            }
            //来源
            MarketMyListGetter temp1 = marketBinder;
            if (temp1 != null) {
                // The parent's source page goes into the market binder.
                temp1.setSourcePage(circleTogetherFragment.getSourcePage());
            }

            BaseListFragment marketListTemp = marketFragment;
            if (marketListTemp != null) {
                marketListTemp.setDataGetter(marketBinder);
            }
            BaseListFragment marketListTemp2 = marketFragment;
            if (marketListTemp2 != null) {
                marketListTemp2.setBundle(TimelineAdapter.class.getName(), uiConfig);
            }

            MarketListFragment marketFragmentTemp = marketFragment;
            return marketFragmentTemp;
        }
        case 3: {
            // Team-up is built through ListFragmentUtils from callbacks that supply the adapter
            // class name, UI config, fragment and getter. The result is cast to
            // TeamUpFeedFragment.
            Fragment fragmentTemp = ListFragmentUtils.createListFragment(new ListFragmentCallbacks() {
                @Override
                @NotNull
                public String getListAdapter() {
                    return TeamUpFeedAdapter.class.getName();
                }

                @Override
                @NotNull
                public ListUIConfig getUIConfig() {
                    // Team-up's own config has a 400 dp blank page in its own colour and
                    // transparent list colours. Refresh is not set here, so the config's default
                    // applies.
                    ListUIConfig uiConfig = new ListUIConfig();
                    uiConfig.setBlankPageHeight(DensityUtils.dp2Px(activity, 400.0F));
                    uiConfig.setBlankPageColorInt(ContextCompat.getColor(activity, R.color.color_EEF6FF));
                    uiConfig.setRecyclerBgColorInt(ContextCompat.getColor(activity, R.color.transparent));
                    uiConfig.setRecyclerBottomColorInt(ContextCompat.getColor(activity, R.color.transparent));
                    uiConfig.setRecyclerHeadColorInt(ContextCompat.getColor(activity, R.color.transparent));
                    return uiConfig;
                }

                @Override
                @NotNull
                public Fragment getListFragment() {
                    TeamUpFeedFragment fragment = new TeamUpFeedFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("circle_id", getCircleInfo().getCircleId());
                    bundle.putString("circle_ename", getCircleInfo().getCircleName());
                    fragment.setArguments(bundle);
                    return fragment;
                }

                @Override
                @NotNull
                public DataGetBinder getListGetter() {
                    MutableLiveData<BaseResponse<TeamUpBean>> liveData = new MutableLiveData<>();
                    // The context is cast to LifecycleOwner, so it must be the hosting activity or
                    // another owner, or the cast throws.
                    Context context = getContext();
                    LifecycleOwner lifeCycleOwner = (LifecycleOwner) context;
                    // The getter callback is where teamUpBinder gets set. The callback seeds it
                    // with circle id and name, list type 1, the master and admin epithets, an
                    // empty board id and section 3's boards.
                    setTeamUpBinder(new TeamUpListGetter(liveData, lifeCycleOwner));
                    TeamUpListGetter binder = getTeamUpBinder();
                    if (binder != null) {
                        binder.setCircle_id(getCircleInfo().getCircleId());
                    }

                    binder = getTeamUpBinder();
                    if (binder != null) {
                        binder.setCircle_name(getCircleInfo().getCircleName());
                    }

                    binder = getTeamUpBinder();
                    if (binder != null) {
                        binder.setList_type(1);
                    }

                    binder = getTeamUpBinder();
                    if (binder != null) {
                        binder.setMaster_Epithet(getCircleInfo().getMasterEpithet());
                    }

                    binder = getTeamUpBinder();
                    if (binder != null) {
                        binder.setAdmin_Epithet(getCircleInfo().getAdminEpithet());
                    }

                    binder = getTeamUpBinder();
                    if (binder != null) {
                        binder.setBoard_id("");
                    }

                    binder = getTeamUpBinder();
                    if (binder != null) {
                        binder.setMBoardList(getCircleInfo().getBoardListFromSection(3));
                    }

                    return getTeamUpBinder();
                }
            });
            // Only the fragment is stored here. teamUpBinder comes from the getter callback above.
            teamUpFragment = (TeamUpFeedFragment) fragmentTemp;

            return teamUpFragment;
        }
        case 4: {
            jobFragment = new JobListFragment();
            Bundle jobBundle = new Bundle();
            jobBundle.putString("circle_id", getCircleInfo().getCircleId());
            jobBundle.putString("circle_ename", getCircleInfo().getCircleName());
            Fragment jobTemp = jobFragment;
            if (jobTemp != null) {
                jobTemp.setArguments(jobBundle);
            }

            MutableLiveData<BaseResponse<JobListBean>> jobLiveData = new MutableLiveData<>();
            // The job binder gets the circle id, the CircleBean and the parent's source page, then
            // is attached with the TimelineAdapter bundle.
            jobBinder = new JobListGetter(jobLiveData, this);
            jobBinder.setCircle_id(getCircleInfo().getCircleId());
            if (jobBinder != null) {
                jobBinder.setCircleBean(getCircleInfo());
            }
            //来源
            JobListGetter temp1 = jobBinder;
            if (temp1 != null) {
                temp1.setSourcePage(circleTogetherFragment.getSourcePage());
            }

            BaseListFragment jobListTemp = jobFragment;
            jobListTemp.setDataGetter(jobBinder);
            jobListTemp.setBundle(TimelineAdapter.class.getName(), uiConfig);

            JobListFragment temp2 = jobFragment;
            return temp2;
        }
        case 5: {
            rateFragment = new RateListFragment();
            Bundle rateBundle = new Bundle();
            rateBundle.putSerializable("circle_bean", getCircleInfo());
            Fragment rateTemp = rateFragment;
            if (rateTemp != null) {
                rateTemp.setArguments(rateBundle);
            }

            MutableLiveData<BaseResponse<RateTopicListResp>> rateLiveData = new MutableLiveData<>();
            // The rate binder gets the circle id and the CircleBean but no source page. It is
            // attached with RateListAdapter.
            rateBinder = new RateTopicListGetter(rateLiveData, this);
            rateBinder.setCircle_id(getCircleInfo().getCircleId());
            if (rateBinder != null) {
                rateBinder.setCircleBean(getCircleInfo());
            }

            BaseListFragment rateListTemp = rateFragment;
            rateListTemp.setDataGetter(rateBinder);
            rateListTemp.setBundle(RateListAdapter.class.getName(), uiConfig);
            return rateFragment;
        }
        case 6: {
            errandFragment = new CircleErrandListFragment();
            Bundle errandBundle = new Bundle();
            errandBundle.putSerializable("circle_bean", getCircleInfo());
            Fragment errandTemp = errandFragment;
            if (errandTemp != null) {
                errandTemp.setArguments(errandBundle);
            }

            MutableLiveData<BaseResponse<ErrandOrderResponseBean>> errandLiveData = new MutableLiveData<>();
            // The errand binder gets the circle id, the CircleBean and the parent's source page.
            // It is attached with ErrandListAdapter.
            errandBinder = new ErrandListBinder(errandLiveData, this);
            errandBinder.setCircleId(getCircleInfo().getCircleId());
            if (errandBinder != null) {
                errandBinder.setCircle(getCircleInfo());
            }
            //来源
            ErrandListBinder temp1 = errandBinder;
            if (temp1 != null) {
                temp1.setSourcePage(circleTogetherFragment.getSourcePage());
            }

            BaseListFragment errandListTemp = errandFragment;
            errandListTemp.setDataGetter(errandBinder);
            errandListTemp.setBundle(ErrandListAdapter.class.getName(), uiConfig);
            CircleErrandListFragment errandFragmentTemp = errandFragment;
            return errandFragmentTemp;
        }
        default:
            // Unknown section types get an empty fragment, and none of the pair fields is set for
            // them.
            return new BlankFragment();
        }
    }

    public static void selectBoardWithDefaults(CircleSectionFragment aThis, int position, boolean isSelected, boolean build, boolean isClick, int defaultMask, Object o) {
        // Bit 4 of defaultMask forces build to false, and bit 8 forces isClick to false; otherwise
        // both pass through. o is ignored.
        if ((defaultMask & 4) != 0) {
            build = false;
        }
        if ((defaultMask & 8) != 0) {
            isClick = false;
        }
        aThis.selectBoardAt(position, isSelected, build, isClick);
    }

    public final void selectBoardAt(int pos, boolean flag, boolean build, boolean isClick) {
        // Only selection scrolls the strip. Deselection leaves it where it is.
        if (flag) {
            boardLayoutManager.smoothScrollToPosition(boardRecyclerView, new RecyclerView.State(), pos);
        }

        // Each branch returns early, skipping the report below, when a needed adapter, binder or
        // fragment is absent. Section 5 and unknown types change nothing and go straight to the
        // report.
        switch (sectionType) {
        case 1:
            if (feedBinder == null || boardAdapter == null) {
                return;
            }
            this.selectFeedBoard(pos, flag);
            break;
        case 2:
            if (boardAdapter == null) {
                return;
            }
            this.selectMarketBoard(pos, flag);
            break;
        case 3:
            if (boardAdapter == null) {
                return;
            }

            this.selectTeamUpBoard(pos, flag);
            break;
        case 4: {
            // 选中兼职板块
            JobListGetter jobDataBinder = jobBinder;
            if (jobDataBinder == null) {
                return;
            }
            BaseListFragment jobListFragment = jobFragment;
            if (jobListFragment == null) {
                return;
            }

            // Job stores the board id before redrawing the highlight, and skips the highlight when
            // there is no adapter. It reattaches the getter before refreshing.
            if (flag) {
                CircleBean circleInfo = getCircleInfo();
                String boardId = "";
                if (circleInfo != null) {
                    List items = circleInfo.getBoardListFromSection(4);
                    if (items != null) {
                        CircleBoard item = (CircleBoard) items.get(pos);
                        if (item != null) {
                            String tempId = item.boardId;
                            if (tempId != null) {
                                boardId = tempId;
                            }
                        }
                    }
                }
                jobDataBinder.setBoard_id(boardId);
            } else {
                jobDataBinder.setBoard_id("");
            }
            if (boardAdapter != null) {
                updateBoardSelection(pos, flag);
            }
            jobListFragment.setDataGetter(jobDataBinder);
            jobListFragment.refreshData();
            break;
        }
        case 5:
            break;
        case 6: {
            // 选中跑腿的板块
            if (boardAdapter == null) {
                return;
            }

            // Errand redraws the highlight first, then stores the board id from section 6's list
            // at pos, or "" when deselected.
            updateBoardSelection(pos, flag);

            ErrandListBinder errandDataBinder = errandBinder;
            if (flag) {
                if (errandDataBinder != null) {
                    CircleBean circleInfo = getCircleInfo();
                    String boardId = "";
                    if (circleInfo != null) {
                        List items = circleInfo.getBoardListFromSection(6);
                        if (items != null) {
                            CircleBoard item = (CircleBoard) items.get(pos);
                            if (item != null) {
                                String tempId = item.boardId;
                                if (tempId != null) {
                                    boardId = tempId;
                                }
                            }
                        }
                    }
                    errandDataBinder.setBoardId(boardId);
                }
            } else {
                if (errandDataBinder != null) {
                    errandDataBinder.setBoardId("");
                }
            }

            if (errandFragment != null) {
                errandFragment.refreshData();
            }
            break;
        }
        }

        // Reports event 379 with action 64 when build is false and 65 when it is true. The circle
        // is given as name_id, and the extra info is the id of the board at pos in this section's
        // list, so pos must be a valid index there.
        if (isClick) {
            StatEvent event = new StatEvent();
            event.setExtraInfo("");
            event.setActionType(!build ? 64 : 65);
            StringBuilder sb = new StringBuilder();
            CircleBean temp = getCircleInfo();
            String circleName = temp != null ? temp.getCircleName() : null;
            sb.append(circleName);
            sb.append('_');
            CircleBean temp1 = getCircleInfo();
            String circleId = temp1 != null ? temp1.getCircleId() : null;
            sb.append(circleId);
            event.setCircleName(sb.toString());
            String boardId = null;
            CircleBean temp2 = getCircleInfo();
            if (temp2 != null) {
                List boardListFromSection = temp2.getBoardListFromSection(sectionType);
                if (boardListFromSection != null) {
                    CircleBoard boardInfo = (CircleBoard) boardListFromSection.get(pos);
                    if (boardInfo != null) {
                        boardId = boardInfo.boardId;
                    }
                }
            }

            event.setExtraInfo(boardId);
            event.setEventId(379);
            ReportManager manager = ReportManager.getInstance();
            if (manager != null) {
                manager.reportEvent(event);
            }
        }

    }

    public final void reportFilterChange() {
        // Reports event 329 for the team-up toggle. The content is "YES" when section 3's binder
        // filter_type is "true", and "NO" otherwise.
        StatEvent event = new StatEvent();
        event.setEventId(329);
        event.setCircleName(getCircleInfo().getCircleName() + '_' + getCircleInfo().getCircleId());
        CircleTogetherFragment temp = circleTogetherFragment;
        // The team-up section is found through the parent's section entry 3, and its binder is
        // read from there rather than from this instance.
        CircleSectionFragment currentSection = (CircleSectionFragment) temp.getSectionFragments().get(3);
        TeamUpListGetter teamUpDataBinder = currentSection != null ? currentSection.teamUpBinder : null;

        if (Intrinsics.areEqual(teamUpDataBinder != null ? teamUpDataBinder.getFilter_type() : null, "true")) {
            event.setContent("YES");
        } else {
            event.setContent("NO");
        }

        teamUpDataBinder = currentSection.teamUpBinder;
        String teamUpDataBinderId = teamUpDataBinder != null ? teamUpDataBinder.getBoard_id() : null;
        String targetName = "";
        CircleBean circleInfo = getCircleInfo();
        List<CircleBoard> boardListFromSection = circleInfo != null ? circleInfo.getBoardListFromSection(3) : null;

        // The extra info is the name of the section 3 board whose id equals the binder's board_id;
        // with duplicate ids the last match wins. An empty board_id gives "", and an id with no
        // match also leaves "".
        if (boardListFromSection != null) {
            for (CircleBoard boardInfo : boardListFromSection) {
                if (Intrinsics.areEqual(teamUpDataBinderId, boardInfo.boardId)) {
                    targetName = boardInfo.boardName;
                }
            }
        }

        if (Intrinsics.areEqual(teamUpDataBinderId, "")) {
            event.setExtraInfo("");
        } else {
            event.setExtraInfo(targetName);
        }

        ReportManager manager = ReportManager.getInstance();
        if (manager != null) {
            manager.reportEvent(event);
        }

    }

    public final void showFilterPopup(View view) {
        // Builds popup rows from this section's filters and records each row's index in the full
        // filter list, so a tap maps back to the right filter. Type "3" is left out only in the
        // feed section while the CircleBean holds a board with a non-empty id. For example,
        // filters [2, 3, 4] with a board set give rows [2, 4] and indexes [0, 2].
        List<NormalPopupWithArrow.Item> items = new ArrayList<>();
        List<Integer> filterIndexes = new ArrayList<>();
        CircleBean circleInfo = getCircleInfo();
        if (circleInfo != null) {
            CircleSection sectionItem = circleInfo.getSectionByType(sectionType);
            if (sectionItem != null) {
                List<CircleFilter> filters = sectionItem.getFilters();
                if (filters != null) {
                    int filterIndex = -1;
                    for (CircleFilter filter : filters) {
                        // Incremented before any check, so it counts every filter, shown or not.
                        filterIndex++;
                        if (!Intrinsics.areEqual(filter.getFilterType(), "3")) {
                            items.add(new NormalPopupWithArrow.Item.Builder(String.valueOf(filter.getFilterName())).build());
                            filterIndexes.add(filterIndex);
                            continue;
                        }
                        if (sectionType != 1) {
                            items.add(new NormalPopupWithArrow.Item.Builder(String.valueOf(filter.getFilterName())).build());
                            filterIndexes.add(filterIndex);
                            continue;
                        }
                        // 动态版块下，筛选类型 "3" 只在未选中板块时展示
                        CircleBean currentInfo = getCircleInfo();
                        CircleBoard selectedBoard;
                        String boardId;
                        if (currentInfo != null && (selectedBoard = currentInfo.getSelectedBoard()) != null) {
                            boardId = selectedBoard.boardId;
                        } else {
                            boardId = null;
                        }
                        if (TextUtils.isEmpty(boardId)) {
                            items.add(new NormalPopupWithArrow.Item.Builder(String.valueOf(filter.getFilterName())).build());
                            filterIndexes.add(filterIndex);
                        }
                    }
                }
            }
        }
        NormalPopupWithArrow popup = new NormalPopupWithArrow(activity);
        // Maps the tapped row through filterIndexes before selecting. In the example above,
        // tapping the second row passes index 2 to selectFilter.
        NormalPopupWithArrow.ItemClickListener listener = (tvSelection, clickPosition, text, backgroundType, o) ->
                onFilterSelected(this, popup, tvSelection, filterIndexes.get(clickPosition), text, backgroundType, o);
        popup.setDividerVisible(false);
        popup.setItemHeight(DensityUtils.dpToPx(activity, 36.0F));
        // Mode 1 with the Blk_4 colour state list and text size 13, then shown beside the clicked
        // view in whichever direction fits.
        popup.setItems(1, items, listener, StateListModel.createColorStateList(activity, "Blk_4", false), 13);
        popup.showAutoDirection(view, 0, false);
    }

    public static void onFilterSelected(CircleSectionFragment aThis, NormalPopupWithArrow popup, RingProgressView tvSelection, int clickPosition, String text, int backgroundType, Object o) {
        // Applies the filter, redraws the label, then closes the popup. The remaining arguments
        // are not used.
        aThis.selectFilter(clickPosition);
        aThis.refreshFilterExpand();
        popup.dismiss();
    }

    public static void handleExpandClick(CircleSectionFragment aThis, View view) {
        // Team-up flips the current filter's type: "true" becomes "false", and any other value,
        // including null, becomes "true". The new type goes into the team-up section's binder,
        // that list refreshes, and the label is redrawn and the change reported. Nothing happens
        // when there is no current filter or no team-up section.
        if (aThis.sectionType == 3) {
            CircleTogetherFragment temp = aThis.circleTogetherFragment;
            CircleSectionFragment teamUpSection = (CircleSectionFragment) temp.getSectionFragments().get(3);
            CircleBean temp1 = aThis.getCircleInfo();
            CircleFilter circleFilter = temp1 != null ? temp1.getCurrentCircleFilter(3) : null;
            if (circleFilter != null && teamUpSection != null) {
                if (Intrinsics.areEqual(circleFilter.getFilterType(), "true")) {
                    circleFilter.setFilterType("false");
                } else {
                    circleFilter.setFilterType("true");
                }

                TeamUpListGetter binder = teamUpSection.teamUpBinder;
                if (binder != null) {
                    binder.setFilter_type(circleFilter.getFilterType());
                }

                TeamUpFeedFragment teamUpFeedFragment = teamUpSection.teamUpFragment;
                if (teamUpFeedFragment != null) {
                    teamUpFeedFragment.refreshData();
                }

                aThis.refreshFilterExpand();
                aThis.reportFilterChange();
            }
        } else {
            // Every other section opens the filter popup anchored on the clicked view.
            aThis.showFilterPopup(view);
        }

    }
}
