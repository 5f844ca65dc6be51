/*
 * Shows a paged list of recommended-person cards for one of four list kinds chosen by listType,
 * loading each page through DiscoverViewModel with pageScore as the cursor and the collected
 * friend ids. setupPage builds the adapter, reads listType from the arguments and starts the first
 * onLoadData; loadData registers on RxBus and attaches one observer to four LiveData streams,
 * which replaces or appends cards, advances pageScore and hasMore, and switches between the list,
 * a blank page and an input panel. The input panel lets the user choose a school and entry time,
 * an industry or a hometown; saving through ProfileSettingViewModel triggers a reload. RxBus
 * events refresh the list, insert cards or apply a chosen school, and exposure callbacks report
 * seen user ids through ReportManager.
 */
package hy.sohu.com.app.discover.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.sohu.generate.SchoolSearchActivityLauncher;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.discover.view.adapter.NewFriendListAdapter;
import hy.sohu.com.app.discover.view.widgets.NewFriendRecHeader;
import hy.sohu.com.app.discover.viewmodel.DiscoverViewModel;
import hy.sohu.com.app.profilesettings.viewmodel.ProfileSettingViewModel;
import hy.sohu.com.app.user.viewmodel.UserRelationViewModel;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ToastUtil;
import hy.sohu.com.comm_lib.utils.StringUtils2;
import kotlin.Unit;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnLoadAndRefreshListener;
import unnamed.ServiceLocator;
import unnamed.CardInsertEvent;
import unnamed.HomeAreaRequest;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.SchoolListBean;
import unnamed.IndustryChangedEvent;
import unnamed.RecommendCardActivity;
import unnamed.Logger2;
import unnamed.RecommendCard;
import unnamed.ExposureItem;
import unnamed.CollectionUtil;
import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;
import unnamed.RefreshFriendEvent;
import hy.sohu.com.app.circle.bean.CircleMemberBean;
import unnamed.AreaData;
import unnamed.SchoolSelectedEvent;
import unnamed.EntryTimePicker;
import unnamed.PageInfo;
import unnamed.StatEvent;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.AreaPickerHelper;
import unnamed.ClickGuard;
import unnamed.DialogUtils2;
import unnamed.FeedListItem;
import unnamed.RouterUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.UserManager2;
import unnamed.CircleRouter;
import unnamed.SchoolUpdateRequest;
import hy.sohu.com.report_module.ReportManager;
import unnamed.CollectionUtils2;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class NewFriendFragment extends NewFriendDataFragment {
    /**
     * Created directly, not through a ViewModelProvider, so it belongs to this fragment instance;
     * every list load, the recommend stream and the unlike call go through it.
     */
    @NotNull
    public final DiscoverViewModel discoverViewModel = new DiscoverViewModel();
    /**
     * Bound by id from rootView in onViewInflated; the load observer switches between
     * recyclerView, mBlankPage, friendEmptyLl and emptyHeader to show the list, a blank page or
     * the input panel.
     */
    public HyRecyclerView        recyclerView;
    public ImageView             bgImageView;
    public TextView              inputTitle1View;
    public LinearLayout          inputLayoutView;
    public LinearLayout          inputLayout1View;
    public TextView              inputContent1View;
    public LinearLayout          inputLayout2View;
    public TextView              inputTitle2View;
    public TextView              inputContent2View;
    public HyNormalButton        submitButtonView;
    public LinearLayout          selectLayoutView;
    public HyBlankPage           mBlankPage;
    public NewFriendRecHeader    emptyHeader;
    public View                  friendEmptyLl;
    /**
     * The nullable panel fields below are bound by bindInputViews from inside friendEmptyLl,
     * separately from the ...View fields above; setupTypeView and setupSchoolView write only to
     * these nullable ones, so each use is null-checked.
     */
    @Nullable
    public LinearLayout          inputLayoutPanel;
    @Nullable
    public ImageView             bgImage;
    @Nullable
    public LinearLayout          inputLayout2Panel;
    @Nullable
    public LinearLayout          inputLayout1Panel;
    @Nullable
    public TextView              inputTitle1;
    @Nullable
    public TextView              inputContent1;
    @Nullable
    public TextView              inputTitle2;
    @Nullable
    public TextView              inputContent2;
    @Nullable
    public HyNormalButton        submitButton;
    /**
     * Copied from pageInfo.hasMore after each successful response and reset to true on refresh,
     * retry and card insert; the end of the observer uses it to turn load-more on or off.
     */
    public boolean               hasMore = true;
    @Nullable
    public NewFriendListAdapter  mAdapter;
    /**
     * Created in setupPage with this fragment as owner; the follow action reads it back through
     * getUserRelationViewModel.
     */
    @Nullable
    public UserRelationViewModel mUserRelationViewModel;
    /**
     * Read from the "sourcePage" argument in onCreate; stays 0 when there are no arguments.
     */
    public int                   sourcePageId;
    /**
     * Passed only to the school loader; refresh gestures and RefreshFriendEvent set it to true,
     * load-more sets it to false.
     */
    public boolean               loadFirstPage = true;
    /**
     * Paging cursor sent as a string, so the first page goes out as "0.0"; 0.0 marks a first-page
     * request, and after a response it takes pageInfo.score when the response carries pageInfo.
     */
    public double                pageScore = 0.0;
    /**
     * 0 通用推荐
     * 1 校友
     * 2 同行
     * 3 同乡
     */
    public        int                    listType           = 1;
    @NotNull
    public        String                 entryTime          = "";
    @Nullable
    public SchoolListBean.School schoolInfo;
    @NotNull
    public final EntryTimePicker locationHelper = new EntryTimePicker();

    @Nullable
    public AreaPickerHelper profileHelper;
    @Nullable
    public ProfileSettingViewModel profileSettingViewModel;

    /**
     * True for pull-to-refresh and RefreshFriendEvent, false for load-more; it starts false, so
     * the first load appends. When true a successful response replaces the adapter data and a
     * failed one clears it.
     */
    public boolean    isRefreshing;
    @Nullable
    public NewFriendRecHeader  topHeader;
    @Nullable
    public RecommendCard anchorCard;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_friend;
    }

    /**
     * Page id used as the stats source page and passed to career selection; for example listType 2
     * gives 59, and any value outside 1 to 3, including 0, gives 50.
     */
    @Override
    public int getListPageType() {
        switch (listType) {
            case 1:
                return 57;
            case 2:
                return 59;
            case 3:
                return 58;
            default:
                return 50;
        }
    }

    @Override
    public int getSourcePageId() {
        return sourcePageId;
    }

    /**
     * Report page id for the current list kind, mapped the same way as getListPageType: listType 3
     * gives 107 and 0 or any other value gives 97.
     */
    @Override
    public int getReportPageEnumId() {
        switch (listType) {
            case 1:
                return 106;
            case 2:
                return 108;
            case 3:
                return 107;
            default:
                return 97;
        }
    }

    /**
     * Reads only the source page here; listType is read later in setupPage. Bundle.getInt returns
     * 0 when the key is absent.
     */
    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        sourcePageId = arguments != null ? arguments.getInt("sourcePage") : 0;
    }

    /**
     * Unregisters only when registered, matching the guarded register in loadData, so the pair
     * works however many times loadData has run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    /**
     * Every loader gets the current cursor and the friend ids gathered from card clicks; only the
     * school loader also gets loadFirstPage. Results do not come back here but through the
     * LiveData streams observed in loadData. A listType outside 0 to 3 loads nothing.
     */
    @Override
    public void onLoadData() {
        switch (listType) {
            case 0:
                discoverViewModel.loadCommonRecommend(String.valueOf(pageScore), getFriendIds());
                break;
            case 1:
                discoverViewModel.loadSchoolRecommend(String.valueOf(pageScore), getFriendIds(), loadFirstPage);
                break;
            case 2:
                discoverViewModel.loadIndustryRecommend(String.valueOf(pageScore), getFriendIds());
                break;
            case 3:
                discoverViewModel.loadHometownRecommend(String.valueOf(pageScore), getFriendIds());
                break;
            default:
                break;
        }
    }

    /**
     * The header click listener and its delayed removal in updateRecommendHeader read and clear
     * the header through these accessors.
     */
    @Nullable
    public final NewFriendRecHeader getTopHeader() {
        return topHeader;
    }

    public final void setTopHeader(@Nullable NewFriendRecHeader header) {
        topHeader = header;
    }

    @Nullable
    public final UserRelationViewModel getUserRelationViewModel() {
        return mUserRelationViewModel;
    }

    public final void setUserRelationViewModel(@Nullable UserRelationViewModel model) {
        mUserRelationViewModel = model;
    }

    /**
     * Resets schoolInfo to an empty School before opening the search screen, so the form is
     * incomplete until a SchoolSelectedEvent fills in the id and name.
     */
    private void onSchoolSelectClick(View view) {
        schoolInfo = new SchoolListBean.School();
        new SchoolSearchActivityLauncher.Builder().lunch(getActivity());
    }

    /**
     * DatePickListener receives this fragment so the picked time can be written back to it.
     */
    private void onLocationClick(View view) {
        locationHelper.show(getActivity(), new DatePickListener(this));
    }

    /**
     * Opens career selection tagged with the current page id, which is 59 on the industry list.
     */
    private void onIndustrySelectClick(View view) {
        ActivityModel.toCareerSelectActivity(activity, getListPageType());
    }

    /**
     * The helper is created before the fast-click check, so it exists even when a rapid repeat tap
     * returns early; only an accepted tap sets status -9 and opens the area picker.
     */
    private void onHometownClick(View view) {
        if (profileHelper == null) {
            profileHelper = new AreaPickerHelper(profileSettingViewModel);
        }

        if (ClickGuard.isFastClick()) {
            return;
        }

        mBlankPage.setStatus(-9);
        profileHelper.show(new ContactsLoadCallback(this));
    }


    /**
     * Resets the cursor and hasMore but leaves isRefreshing as the last gesture set it, so that
     * flag decides whether the retried first page replaces or appends.
     */
    private void onRetryClick(View view) {
        pageScore = 0.0;
        hasMore = true;

        onLoadData();
    }

    /**
     * Set as the empty-page button action in showEmptyState; the scheme is opened through
     * CircleRouter with no extra data.
     */
    private void onInviteShareClick(View view) {
        String scheme = "sohuhy://inviteShare/";
        CircleRouter.openUrl(getContext(), scheme, null);
    }

    /**
     * Binds the main views from rootView; it must have run before setupPage, because setupPage
     * hands friendEmptyLl to bindInputViews, which then overwrites selectLayoutView with the one
     * found inside that view.
     */
    @Override
    public void onViewInflated() {
        super.onViewInflated();
        View v;

        v = rootView.findViewById(R.id.recyvlerView);
        recyclerView = (HyRecyclerView) v;
        v = rootView.findViewById(R.id.bgImg);
        bgImageView = (ImageView) v;
        v = rootView.findViewById(R.id.inputTitle1);
        inputTitle1View = (TextView) v;
        v = rootView.findViewById(R.id.inputContent1);
        inputContent1View = (TextView) v;
        v = rootView.findViewById(R.id.inputLayout1);
        inputLayout1View = (LinearLayout) v;
        v = rootView.findViewById(R.id.inputTitle2);
        inputTitle2View = (TextView) v;
        v = rootView.findViewById(R.id.inputContent2);
        inputContent2View = (TextView) v;
        v = rootView.findViewById(R.id.inputLayout2);
        inputLayout2View = (LinearLayout) v;
        v = rootView.findViewById(R.id.inputLayout);
        inputLayoutView = (LinearLayout) v;
        v = rootView.findViewById(R.id.submit);
        submitButtonView = (HyNormalButton) v;
        v = rootView.findViewById(R.id.selectLayout);
        selectLayoutView = (LinearLayout) v;
        v = rootView.findViewById(R.id.mBlankPage);
        mBlankPage = (HyBlankPage) v;
        v = rootView.findViewById(R.id.emptyHeader);
        emptyHeader = (NewFriendRecHeader) v;
        v = rootView.findViewById(R.id.friend_empty_ll);
        friendEmptyLl = v;
    }

    /**
     * The RxBus register is guarded so a repeated call does not register twice. One observer
     * object serves all four feed streams, so every response, whatever its source, takes the same
     * success, failure and paging path.
     */
    @Override
    public void loadData() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }

        Observer<BaseResponse<FeedListItem>> observer = new Observer<BaseResponse<FeedListItem>>() {
            @SuppressLint("UseCompatLoadingForDrawables")
            @Override
            public void onChanged(@Nullable BaseResponse<FeedListItem> value) {
                // Counts as failure when the response is null, or when its status is not ok unless
                // it is the school list with cards. Example: status not ok, listType 1 and three
                // cards goes to the success branch; the same response on listType 2 goes here.
                if (value == null || !value.isStatusOk() &&
                    // 校友列表状态异常但仍有卡片时，按成功处理
                    !(listType == 1 && !CollectionUtils2.isEmpty(value.data != null ? value.data.cardList : null))) {
                    // A failed pull-to-refresh or bus-triggered refresh clears the list rather
                    // than keeping the old cards.
                    if (isRefreshing) {
                        if (mAdapter != null) {
                            HyBaseNormalAdapter.resetData(mAdapter, false, 1, null);
                        }
                    }
                    // Statuses 230102, 230103 and 230104 open the input panel through
                    // setupTypeView so the user can supply the missing profile data; a null status
                    // or any other status shows blank status -1.
                    Integer status = (value != null) ? value.status : null;
                    if (status == null || status != 230102
                        && status != 230103 && status != 230104) {
                        mBlankPage.setStatus(-1);
                    } else {
                        setupTypeView();
                    }

                    // 通用推荐时，移除顶部引导条
                    if (listType == 0) {
                        // The header is removed and the field cleared, so a later successful
                        // response on the general list builds a new header instead of reusing a
                        // detached one.
                        if (topHeader != null) {
                            recyclerView.removeHeaderView(topHeader);
                            topHeader = null;
                        }
                    }
                } else {


                    // Runs only when both the current list and the new cards are non-empty: a
                    // leading card of type 8 or 9 is dropped, then a leading type 7. Example:
                    // existing types [9, 7, 1] become [1]; [7, 9] lose only the 7, because the 8/9
                    // check runs first.
                    if (!CollectionUtils2.isEmpty(mAdapter != null ? mAdapter.getDatas() : null)
                        && !CollectionUtils2.isEmpty(value.data.cardList)) {
                        if (mAdapter.getDatas().get(0) != null &&
                            (mAdapter.getDatas().get(0).getCardType() == 8
                             || mAdapter.getDatas().get(0).getCardType() == 9)) {
                            mAdapter.removeData(0);
                        }
                        if (!CollectionUtils2.isEmpty((mAdapter.getDatas()))) {
                            if (mAdapter.getDatas().get(0) != null &&
                                mAdapter.getDatas().get(0).getCardType() == 7) {
                                mAdapter.removeData(0);
                            }
                        }
                    }

                    // Pull-to-refresh and a bus-triggered refresh replace the adapter contents. Any
                    // other load, including the first load or a retry, appends.
                    if (isRefreshing) {
                        if (mAdapter != null) {
                            mAdapter.setData(value.data.cardList);
                        }
                    } else {
                        if (mAdapter != null) {
                            mAdapter.addData(value.data.cardList);
                        }
                    }

                    // Checked before pageScore is overwritten below, so it reflects the cursor the
                    // request was sent with: a refresh sent with 0.0 clears the friend ids, while
                    // a load-more sent with a later score keeps them.
                    if (pageScore == 0.0) {
                        clearFriendIds();
                    }
                    // 加载更多
                    PageInfo pageInfo = value.data.pageInfo;
                    // Without pageInfo the previous cursor and hasMore stay in place, so the next
                    // load-more repeats the same cursor.
                    if (pageInfo != null) {
                        pageScore = pageInfo.score;
                        hasMore = pageInfo.hasMore;
                    }
                    // Emptiness is judged on the adapter after the merge, not on the response, so
                    // an empty page after a load-more still shows the list when earlier cards
                    // remain.
                    if (CollectionUtils2.isEmpty(mAdapter != null ? mAdapter.getDatas() : null)) {
                        showEmptyState(value);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        friendEmptyLl.setVisibility(View.GONE);
                        emptyHeader.setVisibility(View.GONE);

                        // Status -3 clears the blank page over the list; the guide header is then
                        // updated, which does anything only on the general list.
                        mBlankPage.setStatus(-3);
                        updateRecommendHeader(value);
                    }
                }


                // Both completion calls run for every outcome, ending whichever refresh or
                // load-more gesture started the request.
                recyclerView.refreshComplete();
                recyclerView.loadMoreComplete();


                // hasMore is the value after this response, or the unchanged one when the response
                // failed or carried no pageInfo.
                if (hasMore) {
                    recyclerView.setNoMore(false);
                    recyclerView.setLoadEnable(true);
                } else {
                    recyclerView.setNoMore(true);
                    recyclerView.setLoadEnable(false);
                }
            }
        };
        // The same observer is attached to each of the four feed streams.
        discoverViewModel.getExposeFeedLiveData().observe(this, observer);
        discoverViewModel.getLocationFeedLiveData().observe(this, observer);
        discoverViewModel.getExposeCardLiveData().observe(this, observer);
        discoverViewModel.getExposeUserLiveData().observe(this, observer);
        // Swaps anchorCard for the returned cards. Example: anchor at index 4 and two returned
        // cards removes index 4 and inserts both at 4; an anchor at 0 or missing changes nothing;
        // an empty list only removes the anchor.
        discoverViewModel.getRecommendLiveData().observe(this, value -> {
            if (value != null && value.isSuccessful) {
                if (value.data != null) {
                    List<RecommendCard> list = value.data.cardList;
                    if (list != null) {
                        Integer anchorIndex = null;

                        if (mAdapter != null) {
                            var cards = mAdapter.getDatas();
                            if (cards != null) {
                                anchorIndex = CollectionUtil.indexOfOrNull(cards, anchorCard);
                            }
                        }
                        if (anchorIndex != null && anchorIndex > 0) {
                            if (mAdapter != null) {
                                mAdapter.removeData(anchorIndex);
                            }
                            if (!list.isEmpty()) {
                                if (mAdapter != null) {
                                    mAdapter.insertData(list, anchorIndex);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Resets paging to the first page and shows status -10 (the status setupPage starts with)
     * before reloading. The reload is treated as a refresh, so the first page replaces the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRefreshEvent(@NotNull RefreshFriendEvent event) {
        isRefreshing = true;
        loadFirstPage = true;
        pageScore = 0.0;
        hasMore = true;
        mBlankPage.setStatus(-10);
        onLoadData();
    }

    /**
     * When the position is non-negative and inside the current list, the card there is removed and
     * the event's cards are inserted at the same position; a negative position skips the removal
     * but still passes the position to insertData. Exceptions from the adapter are swallowed. For
     * every list type but 0 it then reloads from cursor 0.0 without touching isRefreshing, so the
     * last gesture decides whether that page replaces or appends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onCardEvent(@NotNull CardInsertEvent event) {
        if (event.getCards() != null) {
            try {
                List<RecommendCard> list = event.getCards();
                if (event.getPosition() >= 0) {
                    int index = event.getPosition();
                    // With no adapter or no data the bound is -1, so no index passes and nothing
                    // is removed.
                    if (index < (mAdapter != null && mAdapter.getDatas() != null ? mAdapter.getDatas().size() : -1)) {
                        mAdapter.removeData(event.getPosition());
                    }
                }

                if (mAdapter != null) {
                    mAdapter.insertData(list, event.getPosition());
                }
            } catch (Exception e) {

            }
        }

        if (listType != 0) {
            pageScore = 0.0;
            hasMore = true;
            mBlankPage.setStatus(-10);
            onLoadData();
        }
    }

    /**
     * Receives BusEvent payloads and acts on two kinds: an industry change on the industry list
     * and a school selection on the school list; any other payload or list type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onSchoolEvent(@NotNull BusEvent<Object> event) {
        final Object data = event.data;
        // Sets blank status 11 and reloads with the current cursor and flags, since pageScore and
        // isRefreshing are not reset here.
        if (data instanceof IndustryChangedEvent && listType == 2) {
            mBlankPage.setStatus(11);
            onLoadData();
        } else if (data instanceof SchoolSelectedEvent && listType == 1) {
            // The id and name are stored only when a school-select click has already created
            // schoolInfo; the submit button is enabled only when the entry time is also set.
            SchoolSelectedEvent school = (SchoolSelectedEvent) data;
            if (schoolInfo != null) {
                schoolInfo.schoolId = school.getSchoolId();
            }
            if (schoolInfo != null) {
                schoolInfo.schoolName = school.getSchoolName();
            }
            if (inputContent1 != null) {
                inputContent1.setText(school.getSchoolName());
            }
            if (inputContent1 != null) {
                inputContent1.setTextColor(getResources().getColor(R.color.Blk_2));
            }
            if (!hasCompleteSchoolInfo()) {
                if (submitButton != null) {
                    submitButton.setStatus(HyNormalButton.Status.SUCCESS_DISABLE);
                }
            } else {
                if (submitButton != null) {
                    submitButton.setStatus(HyNormalButton.Status.NORMAL);
                }
            }
        }
    }

    /**
     * Hides the list and guide header and shows the input panel inside friendEmptyLl, then
     * configures the panel for the list kind. For listType 0 or other values only the visibility
     * changes and the view model lookup happen.
     */
    public final void setupTypeView() {
        recyclerView.setVisibility(View.GONE);
        emptyHeader.setVisibility(View.GONE);
        mBlankPage.setStatus(-3);
        friendEmptyLl.setVisibility(View.VISIBLE);

        // The activity-scoped provider returns the same ProfileSettingViewModel instance on every
        // call for this activity, so repeated calls keep one instance.
        profileSettingViewModel = ViewModelProviders.of(requireActivity()).get(ProfileSettingViewModel.class);
        switch (listType) {
            case 1:
                setupSchoolView();
                break;
            case 2:
                // Industry form: one row whose tap opens career selection, no second row and no
                // submit button, with a 49 dp top margin.
                if (bgImage != null) {
                    bgImage.setImageResource(R.drawable.bg_tonghang);
                }
                if (inputLayout2Panel != null) {
                    inputLayout2Panel.setVisibility(View.GONE);
                }
                if (inputTitle1 != null) {
                    inputTitle1.setText("行业：");
                }
                if (inputContent1 != null) {
                    inputContent1.setText("选择行业，与同行畅聊");
                }
                if (inputContent1 != null) {
                    inputContent1.setTextColor(getResources().getColor(R.color.Blk_4));
                }
                if (submitButton != null) {
                    submitButton.setVisibility(View.GONE);
                }
                if (inputLayout1Panel != null) {
                    inputLayout1Panel.setOnClickListener(this::onIndustrySelectClick);
                }

                setSelectLayoutMargin(49);
                break;
            case 3:
                // Hometown form: one row whose tap opens the area picker, no second row and no
                // submit button, with a 49 dp top margin.
                if (bgImage != null) {
                    bgImage.setImageResource(R.drawable.bg_tongxiang);
                }
                if (inputLayout2Panel != null) {
                    inputLayout2Panel.setVisibility(View.GONE);
                }
                if (inputTitle1 != null) {
                    inputTitle1.setText("家乡：");
                }
                if (inputContent1 != null) {
                    inputContent1.setText("选择家乡，偶遇同乡人");
                }
                if (inputContent1 != null) {
                    inputContent1.setTextColor(getResources().getColor(R.color.Blk_4));
                }
                if (submitButton != null) {
                    submitButton.setVisibility(View.GONE);
                }
                if (inputLayout1Panel != null) {
                    inputLayout1Panel.setOnClickListener(this::onHometownClick);
                }
                setSelectLayoutMargin(49);
            default:
                break;
        }
    }

    /**
     * Converts dp to pixels for the current activity, 49 for the one-row forms and 10 for the
     * school form. The layout params must be RelativeLayout.LayoutParams or the cast throws
     * ClassCastException.
     */
    public final void setSelectLayoutMargin(float topMargin) {
         RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) selectLayoutView.getLayoutParams();
         params.topMargin = DensityUtils.dp2px(activity, topMargin);
         selectLayoutView.setLayoutParams(params);
    }

    /**
     * Resets both rows to their prompt texts but takes the submit state from
     * hasCompleteSchoolInfo, so a school and time already stored in the fields keep the button
     * enabled even while the labels show prompts.
     */
    public final void setupSchoolView() {
        if (bgImage != null) {
            bgImage.setImageResource(R.drawable.bg_xiaoyou);
        }
        if (inputLayout2Panel != null) {
            inputLayout2Panel.setVisibility(View.VISIBLE);
        }
        if (inputTitle1 != null) {
            inputTitle1.setText("学校：");
        }
        if (inputContent1 != null) {
            inputContent1.setText("选择学校，与同学畅聊");
        }
        if (inputContent1 != null) {
            inputContent1.setTextColor(getResources().getColor(R.color.Blk_4));
        }
        if (inputTitle2 != null) {
            inputTitle2.setText("时间：");
        }
        if (inputContent2 != null) {
            inputContent2.setText("请选择入学时间");
        }
        if (inputContent2 != null) {
            inputContent2.setTextColor(getResources().getColor(R.color.Blk_4));
        }
        if (submitButton != null) {
            submitButton.setVisibility(View.VISIBLE);
        }
        if (!hasCompleteSchoolInfo()) {
            if (submitButton != null) {
                submitButton.setStatus(HyNormalButton.Status.SUCCESS_DISABLE);
            }
        } else {
            if (submitButton != null) {
                submitButton.setStatus(HyNormalButton.Status.NORMAL);
            }
        }

        setSelectLayoutMargin(10);

        if (inputLayout1Panel != null) {
            inputLayout1Panel.setOnClickListener(this::onSchoolSelectClick);
        }
        if (inputLayout2Panel != null) {
            inputLayout2Panel.setOnClickListener(this::onLocationClick);
        }
        if (submitButton != null) {
            submitButton.setOnClickListener(this::onSchoolSubmitClick);
        }
    }

    /**
     * Reports event 260 with the current page id before submitting; a missing school or school id
     * is sent as an empty string.
     */
    private void onSchoolSubmitClick(View view) {
        StatEvent submitSchoolEvent = new StatEvent();
        submitSchoolEvent.setEventId(260);
        submitSchoolEvent.setSourcePage(getListPageType());
        var statisticsManager = ReportManager.getInstance();
        if (statisticsManager != null) {
            statisticsManager.report(submitSchoolEvent);
        }

        var schoolId = "";
        if (schoolInfo != null && schoolInfo.schoolId != null) {
            schoolId = schoolInfo.schoolId;
        }
        submitSchoolInfo(schoolId, entryTime);
    }

    /**
     * Sends a type "1" school update with the given id and entry time. On success it reloads with
     * the current cursor and flags; on error it restores status -3 and shows a network toast. When
     * profileSettingViewModel is null no request is made and the -9 status set here is left in
     * place.
     */
    public final void submitSchoolInfo(
            @NotNull String schoolId,
            @NotNull String entryTime
    ) {
        SchoolUpdateRequest model = new SchoolUpdateRequest();
        model.school_id = schoolId;
        model.type = "1";
        model.entry_time = entryTime;

        mBlankPage.setStatus(-9); // 转圈
        if (profileSettingViewModel != null) {
            profileSettingViewModel.updateProfileInfo(model, new BaseRepository.RepoCallback<BaseResponse<Object>>() {
                @Override
                public void onSuccess(BaseResponse<Object> response) {
                    onLoadData();
                }

                @Override
                public void onError(@NotNull Throwable e) {
                    mBlankPage.setStatus(-3);
                    ToastUtil.showNetError(activity);
                }
            });
        }
    }

    /**
     * True only when the entry time, school id and school name are all non-empty;
     * TextUtils.isEmpty treats null as empty, so a missing id fails as well.
     */
    public final boolean hasCompleteSchoolInfo() {
        if (TextUtils.isEmpty(entryTime)) {
            return false;
        }
        if (schoolInfo == null) {
            return false;
        } else if (TextUtils.isEmpty((schoolInfo != null) ? schoolInfo.schoolId : null) || TextUtils.isEmpty((schoolInfo != null) ? schoolInfo.schoolName : null)) {
            return false;
        }
        return true;
    }

    /**
     * Refresh resets the cursor and marks the load as a refresh, so the first page replaces the
     * list; load-more keeps the cursor and clears both flags so the next page appends. The blank
     * page network button runs onRetryClick.
     */
    @Override
    public void initViews() {
        recyclerView.setOnLoadAndRefreshListener(new OnLoadAndRefreshListener() {
            @Override
            public void onRefresh() {
                isRefreshing = true;
                loadFirstPage = true;
                pageScore = 0.0;
                hasMore = true;
                onLoadData();
            }

            @Override
            public void onLoadMore(int oldSize) {
                isRefreshing = false;
                loadFirstPage = false;
                onLoadData();
            }
        });
        mBlankPage.setNetButtonClickListener(this::onRetryClick);
    }

    /**
     * Needs friendEmptyLl and the other views from onViewInflated. Order matters: the input views
     * are bound and the adapter attached before listType is read, and the exposure listener and
     * auto-load setting must be in place before the first onLoadData at the end.
     */
    @Override
    public void setupPage() {
        mUserRelationViewModel = new ViewModelProvider(this).get(UserRelationViewModel.class);

        bindInputViews(friendEmptyLl);
        mBlankPage.setStatus(-10);
        mAdapter = new NewFriendListAdapter(Objects.requireNonNull(requireContext()), 1);
        mAdapter.setOnItemActionListener(new NewFriendListAdapter.OnItemActionListener() {
            @Override
            public void onFollowClick(View view, String userId, @NotNull RecommendCard item, int position) {
                try {
                    StatEvent followEvent = new StatEvent();
                    followEvent.setEventId(229);
                    followEvent.setSourcePage(getListPageType());
                    followEvent.setTargetIds(new String[]{userId});
                    var statisticsManager = ReportManager.getInstance();
                    if (statisticsManager != null) {
                        statisticsManager.report(followEvent);
                    }

                    UserRelationViewModel relationViewModel = getUserRelationViewModel();
                    if (relationViewModel != null) {
                        UserRelationViewModel.followUser(relationViewModel, userId, requireActivity().toString(), null, 4, null);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onNotInterestClick(View view, String userId, @NotNull RecommendCard item, int position) {
                try {
                    showNotInterestDialog(view, userId, item);
                } catch (Exception e) {

                }
            }

            // Type 1 reports, opens the profile and records the user id with addFriendId, an empty
            // id when the card has no user info; those ids go with later loads until a first-page
            // response clears them. Types 2, 3 and 4 report 255, 256 and 257 and open a card route
            // by position. Any other type does nothing.
            @Override
            public void onCardClick(int type, @NotNull RecommendCard item, int position) {
                switch (type) {
                    case 1:
                        ReportManager statisticsManager = ReportManager.getInstance();
                        if (statisticsManager != null) {
                            (statisticsManager).reportEvent(4, 0, null, null, null, null, false, null, null, 0, 0, 0, 0, getListPageType(), null, 0, null, 0, null, 0, 0, null);
                        }

                        CircleMemberBean userInfo = item.getUserInfo();
                        if (userInfo != null) {
                            ActivityModel.toProfileActivity(activity, 50, userInfo.getUser_id(), userInfo.getUser_name(), userInfo.getAvatar());
                        }

                        String userId = userInfo != null ? userInfo.getUser_id() : null;
                        addFriendId(userId != null ? userId : "");
                        break;
                    case 2:
                        statisticsManager = ReportManager.getInstance();
                        if (statisticsManager != null) {
                            (statisticsManager).reportEvent(255, 0, null, null, null, null, false, null, null, 0, 0, 0, 0, 50, null, 0, null, 0, null, 0, 0, null);
                        }
                        RouterUtils.openCardList((BaseActivity) getActivity(), position, 0);
                        break;
                    case 3:
                        statisticsManager = ReportManager.getInstance();
                        if (statisticsManager != null) {
                            (statisticsManager).reportEvent(256, 0, null, null, null, null, false, null, null, 0, 0, 0, 0, 50, null, 0, null, 0, null, 0, 0, null);
                        }
                        RouterUtils.openCardDetail(activity, position);
                        break;
                    case 4:
                        statisticsManager = ReportManager.getInstance();
                        if (statisticsManager != null) {
                            (statisticsManager).reportEvent(257, 0, null, null, null, null, false, null, null, 0, 0, 0, 0, 50, null, 0, null, 0, null, 0, 0, null);
                        }
                        RouterUtils.openCardPage(activity, position, RecommendCardActivity.class, 0);
                }
            }
        });


        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setBottomViewColor(getResources().getColor(R.color.Blk_11));
        recyclerView.setAdapter(mAdapter);


        Bundle bundle = getArguments();
        // Bundle.getInt gives 0 for a missing key, so a bundle without "type" selects the general
        // list, while no bundle at all selects the school list.
        listType = bundle != null ? bundle.getInt("type") : 1;

        if (mAdapter != null) {
            mAdapter.bindRecyclerView(recyclerView);
        }

        // Collects exposed user ids into an array sized to the exposed item count and prefilled
        // with empty strings; unused slots stay empty. On the school list, cards without user info
        // but with a circle id are joined as name_id||| and reported separately. Example: circles
        // A with id 7 and B with id 9 give "A_7|||B_9|||", trimmed to "A_7|||B_9".
        if (mAdapter != null) {
            mAdapter.setExposureListener((Function1<ArrayList, Unit>) list -> {
                StringBuilder builder = new StringBuilder();
                StatEvent exposureReport = new StatEvent();
                String[] userIds = new String[list.size()];
                for (int i = 0; i < userIds.length; i++) {
                    userIds[i] = "";
                }
                int iii = 0;
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    ExposureItem it = (ExposureItem) iterator.next();
                    RecommendCard item = (RecommendCard) it.getData();
                    if (item != null) {
                        switch (listType) {
                            case 1:
                                // A card takes the user branch when it has user info or has no
                                // circle id; only type 1 cards add an id, and iii counts the
                                // filled slots.
                                if (item.getUserInfo() != null || TextUtils.isEmpty(item.getCircleId())) {
                                    exposureReport.setContent("");
                                    exposureReport.setFlag("");
                                    if (item.getCardType() == 1) {
                                        CircleMemberBean userInfo = item.getUserInfo();
                                        userIds[iii] = userInfo.getUser_id();
                                        iii++;
                                    }
                                    exposureReport.setType(39);
                                } else {
                                    builder.append(item.getCircleName()).
                                            append("_").
                                            append(item.getCircleId()).
                                            append("|||");
                                }
                                break;
                            case 2:
                                exposureReport.setContent("");
                                exposureReport.setFlag("");
                                if (item.getCardType() == 1) {
                                    CircleMemberBean userInfo = item.getUserInfo();
                                    userIds[iii] = userInfo.getUser_id();
                                    iii++;
                                }
                                exposureReport.setType(41);
                                break;
                            case 3:
                                exposureReport.setContent("");
                                exposureReport.setFlag("");
                                if (item.getCardType() == 1) {
                                    CircleMemberBean userInfo = item.getUserInfo();
                                    userIds[iii] = userInfo.getUser_id();
                                    iii++;
                                }

                                exposureReport.setType(40);
                                break;
                            default:
                                break;
                        }
                    }
                }


                // The user exposure goes out for every non-zero list type even when no id was
                // filled. The circle report then reuses the same StatEvent, overwriting content,
                // flag and ids; of the two setType calls the later one wins, so it is sent as type
                // 59.
                if (listType != 0) {
                    exposureReport.setUserIds(userIds);
                    ReportManager statistics = ReportManager.getInstance();
                    statistics.reportExposure(exposureReport);
                }
                if (listType == 1 && builder.length() > 0) {
                    String content = builder.toString();
                    if (StringUtils2.endsWith(content, "|||", false, 2, null)) {
                        content = content.substring(0, content.length() - 3);
                    }
                    Logger2.e("lh", "---------->content : " + content);
                    exposureReport.setContent(content);
                    exposureReport.setFlag("1");
                    exposureReport.setType(0);
                    exposureReport.setUserIds(new String[0]);
                    exposureReport.setType(59);
                    ReportManager statistics = ReportManager.getInstance();
                    statistics.reportExposure(exposureReport);

                    builder.delete(0, builder.length());
                }
                return Unit.INSTANCE;
            }, (Function1<ExposureItem, Boolean>) NewFriendFragment::acceptAllExposure);
        }
        // Only the school list turns auto-load off, before the first load is started below.
        if (listType == 1) {
            setAutoLoad(false);
        }
        onLoadData();
    }

    /**
     * Returns without changes when the response or its data is null. Otherwise it hides the list,
     * input panel and guide header and sets up the invite page. On the general list the empty
     * header is shown when integrity is in [0, 100) and the user has not closed it: 60 shows it,
     * while 100 or -1 leave it hidden.
     */
    public final void showEmptyState(BaseResponse<FeedListItem> value) {
        if (value == null || value.data == null) {
            return;
        }
        recyclerView.setVisibility(View.GONE);
        friendEmptyLl.setVisibility(View.GONE);
        emptyHeader.setVisibility(View.GONE);
        mBlankPage.setEmptyImage(R.drawable.img_wuren);
        mBlankPage.setEmptyButtonText("立即邀请");

        switch (listType) {
            case 1:
                mBlankPage.setEmptyTitleText("还没有找到你的校友，邀请TA一起来狐友吧");
                break;
            case 2:
                mBlankPage.setEmptyTitleText("还没有找到你的同行，邀请TA一起来狐友吧");
                break;
            case 3:
                mBlankPage.setEmptyTitleText("还没有找到你的同乡，邀请TA一起来狐友吧");
                break;
            case 0:
                String unionFirstPageKey = NewFriendRecHeader.Companion.getClosedKeyPrefix() + UserManager2.getInstance().getUserKey();

                if (value.data.dataIntegrity >= 0 && value.data.dataIntegrity < 100) {
                    if (!ServiceLocator
                            .getInstance()
                            .getBoolean(unionFirstPageKey)) {
                        emptyHeader.setVisibility(View.VISIBLE);
                    }
                }
                emptyHeader.setDataIntegrity(value.data.dataIntegrity);
                // Close hides the header and stores the closed flag under the per-user key, so it
                // stays hidden later; the button opens profile edit and hides it without storing
                // the flag. Any other view id does nothing.
                emptyHeader.setOnViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer id = v != null ? v.getId() : null;
                        if (id == null || id != R.id.btnLayout) {
                            if (id != null && id == R.id.closeImg) {
                                emptyHeader.setVisibility(View.GONE);
                                ServiceLocator
                                        .getInstance()
                                        .putBoolean(unionFirstPageKey, true);
                            }
                            return;
                        }
                        RouterUtils.openProfileEdit(getContext(), UserManager2.getInstance().getUserId(), true);
                        emptyHeader.setVisibility(View.GONE);
                    }
                });
                break;
            default:
                break;
        }
        // Status -2 is set only after the texts, image and header are in place, and the invite
        // action is attached after it.
        mBlankPage.setStatus(-2);
        mBlankPage.setEmptyButtonClickListener(this::onInviteShareClick);
    }


    /**
     * Looks up views inside the given view rather than rootView; selectLayoutView is overwritten
     * here, so setSelectLayoutMargin moves the one found in this view. findViewById gives null for
     * ids it does not find, which is why the panel fields are nullable.
     */
    public final void bindInputViews(View view) {
        selectLayoutView = view.findViewById(R.id.selectLayout);
        inputLayoutPanel = view.findViewById(R.id.inputLayout);

        bgImage = view.findViewById(R.id.bgImg);
        inputLayout2Panel = view.findViewById(R.id.inputLayout2);
        inputLayout1Panel = view.findViewById(R.id.inputLayout1);
        inputTitle1 = view.findViewById(R.id.inputTitle1);
        inputTitle2 = view.findViewById(R.id.inputTitle2);
        inputContent1 = view.findViewById(R.id.inputContent1);
        inputContent2 = view.findViewById(R.id.inputContent2);
        submitButton = view.findViewById(R.id.submit);

    }


    /**
     * Confirm marks the user as not interesting, removes the first card whose user id matches the
     * tapped card's, and reports event 267; cancel and dismiss do nothing.
     */
    public final void showNotInterestDialog(View view, String userId, @NotNull RecommendCard item) {

        DialogUtils2.showConfirmDialog((FragmentActivity) activity,
                activity.getResources().getString(R.string.not_intrest_dialog_title),
                "",
                activity.getResources().getString(R.string.not_intrest_dialog),
                "",
                activity.getResources().getString(R.string.cancel),
                activity.getResources().getString(R.string.hide),
                new BaseDialog.OnDialogClickListener() {
                    @Override public void onConfirm(@NotNull BaseDialog baseDialog) {
                        discoverViewModel.unlikeUser(userId);
                        int position = -1;
                        int index = -1;
                        // index counts every card, including ones without user info, so it matches
                        // the adapter position. Example: for [circle card, user A, user B] and
                        // item B the match is at 2.
                        for (RecommendCard card : mAdapter.getDatas()) {
                            index++;
                            if (card.getUserInfo() == null) {
                                continue;
                            }
                            if (Objects.equals(card.getUserInfo().getUser_id(), item.getUserInfo().getUser_id())) {
                                position = index;
                                break;
                            }
                        }
                        if (position != -1) {
                            if (mAdapter != null) {
                                mAdapter.removeData(position);
                            }
                        }

                        StatEvent event = new StatEvent();
                        event.setEventId(267);
                        event.setTargetIds(new String[] { userId });
                        ReportManager statistics = ReportManager.getInstance();
                        if (statistics != null) {
                            statistics.report(event);
                        }
                    }

                    @Override public void onCancel(@NotNull BaseDialog baseDialog) {
                    }

                    @Override public void onDismiss() {
                    }
                }
        );
    }

    /**
     * Returns at once for a null response or data, and for any list type but 0. Integrity in [0,
     * 100) without the closed flag adds the header once, rebinds its click listener and updates
     * its value; integrity exactly 100 removes an existing header from the recycler; any other
     * value leaves things as they are.
     */
    public final void updateRecommendHeader(@Nullable BaseResponse<FeedListItem> data) {
        if (data == null || data.data == null) {
            return;
        }

        final String unionFirstPageKey =
            NewFriendRecHeader.Companion.getClosedKeyPrefix() + UserManager2
                    .getInstance()
                    .getUserKey();

        if (listType != 0) {
            return;
        }

        // 在通用内容推荐页面中，新增顶部完善信息的引导条。
        if (data.data.dataIntegrity >= 0 && data.data.dataIntegrity < 100) {
            // Once the user has closed the header, this flag makes every later response return
            // here, whatever integrity it carries.
            if (ServiceLocator
                    .getInstance()
                    .getBoolean(unionFirstPageKey)) {
                return;
            }

            if (topHeader == null) {
                topHeader = new NewFriendRecHeader(Objects.requireNonNull(activity), null, 0, 6, null);
                recyclerView.addHeaderView(topHeader);
            }

            if (topHeader != null) {
                topHeader.setOnViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Integer id = v != null ? v.getId() : null;
                        // Close removes the header from the recycler and stores the closed flag
                        // but leaves topHeader set; the button opens profile edit and removes the
                        // header after 300 ms, clearing the field, without storing the flag.
                        if (id == null || id != R.id.btnLayout) {
                            if (id != null && id == R.id.closeImg) {
                                recyclerView.removeHeaderView(getTopHeader());

                                ServiceLocator
                                        .getInstance()
                                        .putBoolean(unionFirstPageKey, true);
                            }
                        } else {
                            RouterUtils.openProfileEdit(getContext(), UserManager2.getInstance().getUserId(), true);
                            NewFriendRecHeader header = getTopHeader();
                            if (header != null) {
                                header.postDelayed(() -> {
                                    if (getTopHeader() != null) {
                                        recyclerView.removeHeaderView(getTopHeader());
                                        setTopHeader(null);
                                    }
                                }, 300L);
                            }
                        }
                    }
                });
            }

            if (topHeader != null) {
                topHeader.setDataIntegrity(data.data.dataIntegrity);
            }
        } else {
            if (topHeader == null) {
                return;
            }
            if (data.data.dataIntegrity != 100) {
                return;
            }

            // The field keeps pointing at the removed header, so a later response with integrity
            // below 100 reuses it instead of creating a new one.
            recyclerView.removeHeaderView(topHeader);
        }
    }

    /**
     * Counts only type 1 cards that carry user info; the rest of the array stays empty strings.
     * For listType 0 or other values the type is left unset before reporting.
     */
    private void reportCardListExposure(List<RecommendCard> list) {
        StatEvent exposureReport = new StatEvent();
        String[] userIds = new String[list.size()];
        int iii = 0;
        for (int i = 0; i < userIds.length; i++) {
            userIds[i] = "";
        }
        for (RecommendCard item : list) {
            if (item.getCardType() == 1 && item.getUserInfo() != null) {
                CircleMemberBean userInfo = item.getUserInfo();
                userIds[iii] = userInfo.getUser_id();
                iii++;
            }
        }
        switch (listType) {
            case 1:
                exposureReport.setType(39);
                break;
            case 2:
                exposureReport.setType(41);
                break;
            case 3:
                exposureReport.setType(40);
                break;
        }


        exposureReport.setUserIds(userIds);
        ReportManager statistics = ReportManager.getInstance();
        statistics.reportExposure(exposureReport);
    }

    /**
     * For non-zero list types the report runs on the app executor, off the calling thread. The
     * catch covers only handing the task to the executor, not exceptions thrown later inside the
     * task.
     */
    public final void reportExposureAsync(List<RecommendCard> list) {
        if (listType != 0) {
            try {
                HyApp.getInstance()
                     .getExecutor()
                     .execute(() -> {
                         reportCardListExposure(list);
                     });
            } catch (Exception ignored) {


            }
        }
    }


    /**
     * Level 4 sends the parent id as province and the area as city; level 5 sends the parent as
     * city and the area as district; any other level sends a request with none of these fields
     * set. Example: level 5, parent c1, area d3 sends city c1 and district d3. Success reloads,
     * failure or error restores status -3 with a toast.
     */
    public final void applyAreaSelection(AreaData.Area info) {
        int level = info.areaLevel;
        String parentId = info.parentAreaId;
        String areaId = info.areaId;
        HomeAreaRequest updateProfileReq = new HomeAreaRequest();
        if (level == 4) {
            updateProfileReq.home_province = parentId;
            updateProfileReq.home_city = areaId;
        } else if (level == 5) {
            updateProfileReq.home_city = parentId;
            updateProfileReq.home_district = areaId;
        }
        mBlankPage.setStatus(-9);
        profileSettingViewModel.updateExtraInfo(updateProfileReq,
                new BaseRepository.RepoCallback<BaseResponse<Object>>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        mBlankPage.setStatus(-3);
                        ToastUtil.showNetError(activity);
                    }

                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        onLoadData();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mBlankPage.setStatus(-3);
                        ToastUtil.showNetError(activity);
                    }
                });
    }

    /**
     * Accepts every item, so the exposure listener receives all exposed cards.
     */
    private static boolean acceptAllExposure(ExposureItem v) {
        return true;
    }
}
