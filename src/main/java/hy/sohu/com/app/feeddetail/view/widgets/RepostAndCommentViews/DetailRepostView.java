/*
 * Shows the repost list on a feed detail page and keeps it in step with repost actions from
 * elsewhere in the app. The list is loaded through an activity-scoped RepostViewModel.
 * observeRepostData handles each response: it updates the total count, the adapter rows, the
 * header of pure-repost users and the paging score held in mScore. Events from RxBus
 * (FeedStatusEvent) add, change or remove rows through small Rx pipelines that run over the
 * adapter's items. Tapping a row stores it in clickFeedRepost and opens a half-screen menu whose
 * callbacks read that field. initViews registers the view on the bus; the owner must call
 * unregisterEventBus to undo it.
 */
package hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews;

import hy.sohu.com.app.timeline.bean.NewFeedBean;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.feeddetail.view.repost_list.FeedRepostList;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.app.feedoperation.view.RepostListRecyclerAdapter;
import hy.sohu.com.app.feedoperation.view.halfscreen.HalfScreenRepostHelper;
import hy.sohu.com.app.feedoperation.viewmodel.RepostViewModel;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HalfPopDialogBuilder;
import hy.sohu.com.ui_lib.dialog.popdialog.HyHalfPopDialog.HyHalfPopDialog;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import unnamed.FeedStatusEvent;
import kotlin.jvm.internal.Intrinsics;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.RepostPublishEvent;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.LinkContent;
import unnamed.Logger2;
import unnamed.PopMenuItem;
import unnamed.RepostData;
import unnamed.CircleMemberBean;
import unnamed.SourceFeed;
import unnamed.FeedRepost;
import unnamed.RouterUtils;
import unnamed.UserManager2;
import unnamed.RepostCancelEvent;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HeaderAndFooter.OnItemClickListener;
import unnamed.ItemActionListener;
import unnamed.AppSwitches;
import unnamed.CollectionUtils2;
import unnamed.RxBus;
import unnamed.FeedUtils;
import unnamed.RxSchedulers;

/**
 * 详情页转发列表
 */
public final class DetailRepostView extends BaseRepostAndCommentView<FeedRepost, CircleMemberBean> {
    
    /**
     * The menu dialog opened last. The item-click handler checks it so that a second menu cannot
     * open while this one is still showing.
     */
    @Nullable
    public HyHalfPopDialog repostDialog;
    /**
     * The row the user tapped last. It is set before showRepostMenu runs, and the menu callbacks
     * and copyClickFeedRepost read it when an entry is clicked. It is not cleared when the dialog
     * closes.
     */
    @Nullable
    public FeedRepost clickFeedRepost;
    @Nullable
    public DetailRepostView.OnItemSelectListener itemSelectListener;
    @Nullable
    public DetailRepostView.RepostItemClickListener repostItemClickListener;
    

    public DetailRepostView(@NotNull Context context, @NotNull AttributeSet attr) {
        super(context, attr);
    }

    public DetailRepostView(@NotNull Context context) {
        super(context);
    }
    
    /**
     * Scoped to the hosting FragmentActivity by ViewModelProviders, so other views in the same
     * activity share this instance. It is null until initViewModel runs, and loadRepostData and
     * observeRepostData dereference it.
     */
    public RepostViewModel repostViewModel;
    @Override
    public void initViewModel() {
        // The cast requires mContext to be a FragmentActivity; any other Context throws
        // ClassCastException here.
        repostViewModel = ViewModelProviders.of((FragmentActivity) getMContext()).get(RepostViewModel.class);
    }
    
    @Override
    public int getRootViewResource() {
        return R.layout.view_detail_repost;
    }

    @Override
    @NotNull
    public BaseDetailHeader<CircleMemberBean> getHeader() {
        return new RepostDetailHeader(getMContext());
    }

    /**
     * Callbacks for comment, pure-repost and say-repost actions. The listener is held in
     * repostItemClickListener and set through setRepostItemClickListener.
     */
    public interface RepostItemClickListener {
        void onCommentClick();

        void onPureRepostClick();

        void onSayRepostClick();
    }
    
    /**
     * Created in initViews. Every row operation in this class goes through it, so those methods
     * must only run after initViews.
     */
    public RepostListRecyclerAdapter adapter;
    @Override
    public void initViews() {
        super.initViews();
        // Registering is guarded by isRegistered, so calling initViews again does not subscribe
        // twice. Events are delivered on the main thread, and adapter is assigned later in this
        // same call.
        registerEventBus();
        adapter = new RepostListRecyclerAdapter(getMContext());
        getMRv().setAdapter(adapter);
        getMPlaceHolder().setText(getResources().getString(R.string.no_repost));
        getMPlaceHolder().setBlankHeight(500);
    }

    @Override
    public void openRepostListPage(@NotNull NewFeedBean feedItem) {
        // Opens the full repost list page using the id and circle id of mFeed, not of the feedItem
        // argument.
        FeedRepostList.Companion.with((FragmentActivity) getContext()).setFeedId(FeedUtils.getFeedId(getMFeed())).setCircleId(FeedUtils.getFeedCircleId(getMFeed())).show();
    }

    @Override
    public void onRepostHeaderClick(@NotNull NewFeedBean feed, @NotNull View view) {
        super.onRepostHeaderClick(feed, view);
        // After the base class handles the click, this opens the same full repost list page as
        // openRepostListPage.
        FeedRepostList.Companion.with((FragmentActivity) getContext()).setFeedId(FeedUtils.getFeedId(getMFeed())).setCircleId(FeedUtils.getFeedCircleId(getMFeed())).show();
    }

    @Override
    public void loadRepostData(boolean loadMore) {
        // In teen mode no request is sent: paging and pull-to-refresh are turned off and the
        // teen-mode empty text is shown. Otherwise the request uses mFeedId, and mScore as the
        // paging position. The result comes back through the LiveData handled in
        // observeRepostData, not as a return value.
        if (!UserManager2.getInstance().isTeenMode()) {
            getMPlaceHolder().setTextVisible(View.GONE);
            RepostViewModel.loadRepostList(repostViewModel, getMFeedId(), getMScore(), false, 4, null);
        } else {
            getMRv().setLoadEnable(false);
            getMRv().setRefreshEnable(false);
            showEmptyView(false, R.string.teenmode_comment_no_data);
        }
    }

    /**
     *
     * @param repostPublishEvent
     * @param isSelfRepost 是否为当前动态的直接转发
     */
    public final void updateRepostList(RepostPublishEvent repostPublishEvent, boolean isSelfRepost) {
        // When isSelfRepost is true, the current user reposted the detail feed itself, so a new
        // row is built from the event and prepended. When it is false, the rows whose feedId
        // equals the event's repost feed id are found, meaning the user reposted one of the listed
        // reposts, and addRepostFromFeed prepends a new row for each match.
        if(isSelfRepost) {
            NewFeedBean feedItem = getMFeed();
            if (feedItem!=null){
                // The new row is filled from the current user and the event. createTime and timeId
                // read the clock separately, so they can differ by a millisecond.
                FeedRepost repost = new FeedRepost();
                repost.feedId = repostPublishEvent.getNewFeedId();
                repost.userId = UserManager2.getInstance().getUserId();
                repost.userName = UserManager2.getInstance().getUserInfo().userName;
                repost.avatar = UserManager2.getInstance().getUserInfo().avatar;
                repost.feedType = 2;
                repost.createTime = String.valueOf(System.currentTimeMillis());
                repost.timeId = System.currentTimeMillis();
                if (UserManager2.getInstance().getUserInfo() != null && UserManager2.getInstance().getUserInfo().badge != null) {
                    repost.badge = UserManager2.getInstance().getUserInfo().badge;
                }
                // Both the display text and the link chain are built against the detail feed's own
                // chain, so the new row shows the user's words first and then that chain.
                repost.setFullLinkContent(buildRepostText(repostPublishEvent, feedItem));
                NewFeedBean currentFeed = getMFeed();
                repost.linkContent = currentFeed != null ? buildLinkContentList(repostPublishEvent, currentFeed) : null;
                prependRepostItem(repost);
            }

        } else {
            // The pipeline iterates a copy of the items. The action prepends rows to the adapter
            // while iteration runs, and this keeps those inserts from changing the list being
            // walked.
            Observable observable = Observable.fromIterable(new ArrayList<>((Collection) adapter.getItems()));
            // Matching and the per-row action are wrapped as Function1 values and called through
            // the static test and accept helpers at the end of the class.
            Function1 matcher = (Function1<FeedRepost, Boolean>) it -> matchesRepostFeedId(repostPublishEvent, it);
            Observable filtered = observable.filter(it -> testRepostMatch(matcher, it)).compose(RxSchedulers.applySchedulers());
            Function1 action = (Function1<FeedRepost, Unit>) it -> addRepostFromFeed(repostPublishEvent, this, it);
            filtered.subscribe(it -> acceptRepostUpdate(action, it));
        }
    }

    @NotNull
    public final NewFeedBean toRepostFeed(@NotNull FeedRepost repost) {
        // Converts a list row into a NewFeedBean for the repost helpers and the rich-text
        // builders. The result holds the row's feedId and tpl 3. Its sourceFeed, circle id and
        // circle name come from the detail feed, and each is null when mFeed is null.
        final NewFeedBean repostFeed = new NewFeedBean();
        // Assigned by reference, so the returned feed and the row share one linkContent list.
        repostFeed.linkContent = repost.linkContent;
        repostFeed.tpl = 3;
        repostFeed.feedId = repost.feedId;
        SourceFeed sourceFeed = new SourceFeed();
        repostFeed.sourceFeed = sourceFeed;
        NewFeedBean currentFeed = getMFeed();
        sourceFeed.feedId = currentFeed != null ? currentFeed.feedId : null;
        NewFeedBean circleFeed = getMFeed();
        repostFeed.setCircleId(circleFeed != null ? circleFeed.getCircleId() : null);
        NewFeedBean circleNameFeed = getMFeed();
        repostFeed.setCircleName(circleNameFeed != null ? circleNameFeed.getCircleName() : null);
        return repostFeed;
    }

    /**
     * Returns a new list: a fresh LinkContent for the current user's new repost at index 0,
     * followed by the existing chain of the given feed. For example, a chain [B, A] becomes [me,
     * B, A]. The source chain itself is not modified, and a null or empty chain gives a
     * one-element list.
     */
    public final ArrayList<LinkContent> buildLinkContentList(RepostPublishEvent repostPublishEvent, NewFeedBean repost) {
        ArrayList<LinkContent> linkContentList = new ArrayList<>();
        if (repost != null && repost.linkContent != null && !repost.linkContent.isEmpty()) {
            linkContentList.addAll(repost.linkContent);
        }
        LinkContent linkContent = new LinkContent();
        // The new entry carries the event's @-mentions, its content and its new feed id, together
        // with the current user's identity.
        linkContent.at = (ArrayList) repostPublishEvent.getAt();
        linkContent.avatar = UserManager2.getInstance().getUserInfo().avatar;
        linkContent.userName = UserManager2.getInstance().getUserInfo().userName;
        linkContent.userId = UserManager2.getInstance().getUserId();
        linkContent.feedId = repostPublishEvent.getNewFeedId();
        linkContent.content = repostPublishEvent.getContent();
        linkContent.status = 1;
        linkContentList.add(0, linkContent);
        return linkContentList;
    }

    /**
     * When the feed already has a chain, this builds the same prepended chain as
     * buildLinkContentList and renders it with AppSwitches.getRichText. When there is no chain,
     * only the event's own text is used: parseRichText if it has @-mentions, otherwise the plain
     * content.
     */
    public final SpannableStringBuilder buildRepostText(RepostPublishEvent repostPublishEvent, NewFeedBean repost) {
        SpannableStringBuilder builder;
        if (repost != null && repost.linkContent != null && !repost.linkContent.isEmpty()) {
            ArrayList<LinkContent> linkContentList = new ArrayList<>();
            linkContentList.addAll(repost.linkContent);
            LinkContent linkContent = new LinkContent();
            linkContent.at = (ArrayList) repostPublishEvent.getAt();
            linkContent.avatar = UserManager2.getInstance().getUserInfo().avatar;
            linkContent.userName = UserManager2.getInstance().getUserInfo().userName;
            linkContent.userId = UserManager2.getInstance().getUserId();
            linkContent.feedId = repostPublishEvent.getNewFeedId();
            linkContent.content = repostPublishEvent.getContent();
            linkContent.status = 1;
            linkContentList.add(0, linkContent);

            builder = AppSwitches.getRichText(linkContentList, true, 1000);
            return builder;
        } else {
            builder = new SpannableStringBuilder();
            // The choice is made by the mentions list. A repost with mentions goes through
            // parseRichText, and a repost without them appends getContent unchanged.
            if (!CollectionUtils2.isEmpty((Collection) repostPublishEvent.getAt())) {
                String textToDisplay = repostPublishEvent.parseRichText();
                builder.append(textToDisplay);
            } else {
                builder.append(repostPublishEvent.getContent());
            }
            return builder;
        }
    }

    @Nullable
    public final DetailRepostView.RepostItemClickListener getRepostItemClickListener() {
        return this.repostItemClickListener;
    }

    @Override
    public void initListeners() {
        super.initListeners();
        // Only rows whose getType() is 2 open the menu; taps on other rows do nothing. The
        // isShowing check stops a second menu from stacking on top of one already open.
        getMRv().setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                FeedRepost repost = (FeedRepost) adapter.getItem(position);
                if (repost.getType() == 2) {
                    if (repostDialog != null && repostDialog.isShowing()) {
                        return;
                    }
                    // The row must be stored before showRepostMenu runs, because the menu and its
                    // callbacks read clickFeedRepost instead of receiving the row.
                    setClickFeedRepostData(repost);
                    showRepostMenu();
                }
            }
        });
    }

    private final void setClickFeedRepostData(FeedRepost repost) {
        clickFeedRepost = repost;
    }

    public final void showRepostMenu() {
        // The menu depends on the tapped row's pureReposted flag. If the flag is set, there are
        // two entries: detail and cancel pure repost. If not, there are three: detail, say repost
        // and pure repost. The case numbers in each onItemClick must match the order in which the
        // items are added. pureRepostId here is only a 1 or 0 flag, not the row's pureRepostId.
        int pureRepostId = clickFeedRepost!=null&&clickFeedRepost.pureReposted ? 1 : 0;
        ArrayList<PopMenuItem> items = new ArrayList<>();
        PopMenuItem detail;
        if (pureRepostId!=0) {
            detail = new PopMenuItem(Objects.requireNonNull(HyApp.getContext().getResources().getString(R.string.feed_repost_detail)));
            PopMenuItem cancelPureRepost = new PopMenuItem(Objects.requireNonNull(HyApp.getContext().getResources().getString(R.string.feed_deatil_cancel_pure_repost)), getResources().getColor(R.color.Red_2));
            items.add(detail);
            items.add(cancelPureRepost);
            HyHalfPopDialog dialog = new HalfPopDialogBuilder()
                    .show(getMContext(), items, new ItemActionListener() {
                        @Override
                        public void onItemCheck(int position, boolean isSelected) {
                            ItemActionListener.super.onItemCheck(position, isSelected);
                        }

                        @Override
                        public void onItemClick(int position) {
                            // Position 0 opens the repost editor. Position 1 cancels the pure
                            // repost using the row's pureRepostId, with the row converted to a
                            // feed and the detail feed as context.
                            switch (position) {
                                case 0:
                                    openRepostEditor();
                                    break;
                                case 1:
                                    FeedRepost repost = DetailRepostView.this.clickFeedRepost;
                                    if (repost != null) {
                                        NewFeedBean feed = toRepostFeed(repost);
                                        String repostId = repost.pureRepostId;
                                        HalfScreenRepostHelper.cancelPureRepost(feed, repostId, getMFeed());
                                    }
                                    break;
                            }
                        }
                    });
            // Kept so that the next row tap can see whether this dialog is still showing.
            repostDialog = dialog;
        } else {
            PopMenuItem detailx = new PopMenuItem(Objects.requireNonNull(HyApp.getContext().getResources().getString(R.string.feed_repost_detail)));

            PopMenuItem sayTwo = new PopMenuItem(Objects.requireNonNull(HyApp.getContext().getResources().getString(R.string.feed_deatil_say_repost)));
            PopMenuItem pureRepost = new PopMenuItem(Objects.requireNonNull(HyApp.getContext().getResources().getString(R.string.pure_repost)));
            items.add(detailx);
            items.add(sayTwo);
            items.add(pureRepost);
            HyHalfPopDialog dialogx = new HalfPopDialogBuilder()
                    .show(getMContext(), items, new ItemActionListener() {
                        @Override
                        public void onItemCheck(int position, boolean isSelected) {
                            ItemActionListener.super.onItemCheck(position, isSelected);
                        }

                        @Override
                        public void onItemClick(int position) {
                            // The row is read when an entry is clicked, not when the menu opened.
                            // A null row makes every entry do nothing.
                            FeedRepost repost = DetailRepostView.this.clickFeedRepost;
                            if (repost == null) {
                                return;
                            }

                            switch (position) {
                                case 0:
                                    openRepostEditor();
                                    break;
                                case 1:
                                    NewFeedBean feed = toRepostFeed(repost);
                                    if (feed != null) {
                                        // Say repost passes the detail feed and the converted row
                                        // to the helper.
                                        HalfScreenRepostHelper.sayRepost(getMContext(), getMFeed(), feed, 14, 0, null);
                                    }
                                    break;
                                case 2:
                                    // Pure repost sends empty input data, because a pure repost
                                    // carries no text of its own.
                                    HalfScreenRepostHelper.pureRepost(toRepostFeed(repost), getMFeed(), new HyAtFaceEditText.InputData(), null, 8, null);
                                    break;
                            }
                        }
                    });
            repostDialog = dialogx;
        }
    }

    /**
     * Passes a copy of the tapped row to the repost page, so changes the page makes to its own
     * fields do not reach the list row. Does nothing if no row has been tapped.
     */
    public final void openRepostEditor() {
        FeedRepost repost = copyClickFeedRepost();
        if (repost == null) {
            return;
        }
        RouterUtils.openRepostPage(getMContext(), repost , getMFeed(), 9);
    }

    /**
     * A shallow, field-by-field copy. linkContent is the same list object, and fields not named
     * here (such as badge, timeId and the pure-repost fields) keep their defaults on the copy.
     * userNameContent is taken from getTogetherName. Returns null when nothing has been tapped.
     */
    public final FeedRepost copyClickFeedRepost() {
        if (clickFeedRepost != null) {
            FeedRepost clickRepost = new FeedRepost();
            clickRepost.userId = clickFeedRepost.userId;
            clickRepost.userName = clickFeedRepost.userName;
            clickRepost.avatar = clickFeedRepost.avatar;
            clickRepost.bilateral = clickFeedRepost.bilateral;
            clickRepost.createTime = clickFeedRepost.createTime;
            clickRepost.feedId = clickFeedRepost.feedId;
            clickRepost.feedType = clickFeedRepost.feedType;
            clickRepost.status = clickFeedRepost.status;
            clickRepost.content = clickFeedRepost.content;
            clickRepost.needUpdate = clickFeedRepost.needUpdate;
            clickRepost.flag = clickFeedRepost.flag;
            clickRepost.linkContent = clickFeedRepost.linkContent;
            clickRepost.setFullLinkContent(clickFeedRepost.getFullLinkContent());
            clickRepost.userNameContent = clickFeedRepost.getTogetherName();
            return clickRepost;
        } else {
            return null;
        }
    }

    @Override
    public void observeRepostData() {
        // The observer is tied to the activity's lifecycle. For each response it clears the
        // loading flag, updates the total and broadcasts it, passes the feed list to the base
        // class, and lets handleResponse update the list. On the first page it also refreshes the
        // pure-repost user header. It then sets no-more from hasMore and stores the next paging
        // score.
        repostViewModel.getListLiveData().observe((FragmentActivity) getMContext(), (Observer<BaseResponse<RepostData>>) (response) -> {
            setMLoading(false);
            if (response != null && response.data != null) {
                if (response.data.pageInfo != null) {
                    this.setTotalCount(response.data.pageInfo.totalCount);
                }
                // The count event is posted even when pageInfo is missing; in that case it carries
                // the previous total.
                FeedStatusEvent repostCountEvent = new FeedStatusEvent(-11);
                repostCountEvent.setFeed(getMFeed());
                repostCountEvent.setTotalCount(this.getTotalCount());
                RxBus.getDefault().post(repostCountEvent);
                if (response.data.feedList != null && response.data.feedList.size() > 0) {
                    Logger2.d("hydev", "get reposts: " + response.data.feedList.size());
                    setMData(response.data.feedList);
                } else {
                    // An empty or missing feedList clears the stored data rather than keeping the
                    // old rows.
                    getMData().clear();
                }
            }

            BaseRepostAndCommentView.handleResponse(this, adapter, response, R.string.no_repost, 0, null, 8, null);
            double score = 0.0;
            if (response != null && response.data != null) {
                // mScore still holds the score used for this request, so 0.0 means this response
                // is the first page. For example, the first load runs with mScore 0.0, so the
                // header is refreshed and mScore becomes the returned score, say 12.5. The next
                // load runs with 12.5 and leaves the header alone.
                if (getMScore() == 0.0) {
                    if (response.data.pureRepostUserList != null && response.data.pureRepostUserList.size() > 0) {
                        ArrayList<CircleMemberBean> pureRepostUserList = response.data != null ? response.data.pureRepostUserList : null;
                        BaseRepostAndCommentView.setPureRepostUsers(this, pureRepostUserList, null, 2, null);
                        getMPlaceHolder().setTextVisible(View.GONE);
                    } else {
                        // With no pure-repost users, the header is emptied and the "no repost"
                        // text is shown.
                        BaseRepostAndCommentView.setPureRepostUsers(this, new ArrayList<>(), null, 2, null);
                        getMPlaceHolder().setText(getResources().getString(R.string.no_repost));
                        getMPlaceHolder().setTextVisible(View.VISIBLE);
                    }
                }

                if (response.data != null) {
                    // No-more is set when pageInfo is missing or hasMore is false.
                    if (response.data.pageInfo != null && response.data.pageInfo.hasMore) {
                        getMRv().setNoMore(false);
                    } else {
                        getMRv().setNoMore(true);
                    }
                }
            }
            if (response != null && response.data != null && response.data.pageInfo != null) {
                score = response.data.pageInfo.score;
            }
            // The score is reset to 0.0 when the response, its data or its pageInfo is missing, so
            // the next load is treated as a first page again.
            setMScore(score);
        });
    }

    public final void bindFeedData
            (
                    @NotNull String feedId,
                    @NotNull NewFeedBean feedItem,
                    @NotNull String id,
                    @NotNull String source
            ) {
        // Stores the feed and its ids for later loads. A request is only sent while no data is
        // held, so binding again after a load does not reload.
        setMFeed(feedItem);
        setMFeedId(feedId);
        setMCommentId(id);
        if (this.getMData().size() == 0) {
            refreshData(false);
        }
        // The adapter needs the feed's circle details to draw rows, so initViews must have created
        // it before this call.
        adapter.setCircleInfo(feedItem);
    }

    /**
     * Adds the current user to the header of pure-repost users; the FeedStatusEvent handler calls
     * it after a pure repost of the related feed.
     */
    public final void addSelfHeaderItem() {
        CircleMemberBean circleMember = new CircleMemberBean();
        circleMember.setUser_id(UserManager2.getInstance().getUserId());
        circleMember.setUser_name(UserManager2.getInstance().getUserInfo().userName);
        circleMember.setAvatar(UserManager2.getInstance().getUserInfo().avatar);
        BaseRepostAndCommentView.addHeaderUser(this, circleMember, null, 2, null);
    }

    public final void setHeaderArrowMarginLeft(float arrowMargin) {
        // The header can be null, in which case the margin is not applied.
        BaseDetailHeader<CircleMemberBean> header = getMHeader();
        if (header != null) {
            header.setArrowLeftMargin(arrowMargin);
        }
    }

    /**
     * The adapter highlights the row matching ruuid, and the list then always scrolls to position
     * 0, whichever row is highlighted.
     */
    public final void searchRepostsAndScroll(@NotNull String ruuid, boolean anim) {
        RepostListRecyclerAdapter repostAdapter = adapter;
        repostAdapter.highlightItem(ruuid, anim);
        getMRv().scrollToPosition(0);
    }

    /**
     * Wraps the one row in a list for addItemsAtTop; a null argument adds nothing.
     */
    public final void prependRepostItem(@Nullable FeedRepost mRepost) {
        ArrayList items = new ArrayList();
        final FeedRepost repost = mRepost;
        if (mRepost != null) {
            items.add(0, repost);
            HyBaseNormalAdapter newAdapter = adapter;
            HyBaseNormalAdapter.addItemsAtTop(newAdapter, items, false, 2, null);
        }
    }

    public final void setRepostItemClickListener(@Nullable DetailRepostView.RepostItemClickListener listener) {
        this.repostItemClickListener = listener;
    }

    /**
     * For each row whose feedId equals the event's repost feed id, the matcher sets pureRepostId
     * to the new feed id and sets pureReposted inside the filter. The action then refreshes that
     * row by its index. A copy of the items is iterated.
     */
    public final void onRepostPublished(RepostPublishEvent repostPublishEvent) {
        Observable observable = Observable.fromIterable(new ArrayList<>((Collection) adapter.getItems()));
        Function1 matcher = (Function1<FeedRepost, Boolean>) it -> replacePureRepost(repostPublishEvent, it);
        Observable filtered = observable.observeOn(AndroidSchedulers.mainThread()).filter(it -> testPureRepostMatch(matcher, it)).compose(RxSchedulers.applySchedulers());
        Function1 action = (Function1<FeedRepost, Unit>) it -> notifyRepostChanged(this, it);
        filtered.subscribe(it -> acceptPureRepostUpdate(action, it));
    }

    /**
     * Removes the current user from the header of pure-repost users. The event handler calls it
     * when a pure repost is cancelled.
     */
    public final void sendSelfComment() {
        CircleMemberBean circleMember = new CircleMemberBean();
        circleMember.setUser_id(UserManager2.getInstance().getUserId());
        circleMember.setUser_name(UserManager2.getInstance().getUserInfo().userName);
        circleMember.setAvatar(UserManager2.getInstance().getUserInfo().avatar);
        removeHeaderUser(circleMember);
    }

    /**
     * Removes the rows whose feedId equals the say-repost feed's id. This pipeline iterates the
     * adapter's live item list, not a copy.
     */
    public final void onSayRepostCompleted(NewFeedBean sayRepostFeed, BaseResponse<RepostCancelEvent> mResponse) {
        Observable observable = Observable.fromIterable((Iterable) adapter.getItems());
        Function1 matcher = (Function1<FeedRepost, Boolean>) it -> matchesSayRepostFeed(sayRepostFeed, it);
        Observable filtered = observable.filter(it -> testSameFeedMatch(matcher, it)).compose(RxSchedulers.applySchedulers());
        Function1 action = (Function1<FeedRepost, Unit>) it -> removeRepostItem(this, it);
        filtered.subscribe(it -> acceptSayRepostSelf(action, it));
    }

    /**
     * For rows whose pureRepostId equals the cancelled feed id, the matcher clears the pure-repost
     * state inside the filter, and the action redraws the row. The menu for that row then offers
     * pure repost again.
     */
    public final void onPureRepostCancelled(RepostCancelEvent event) {
        Observable observable = Observable.fromIterable((Iterable) adapter.getItems());
        Function1 matcher = (Function1<FeedRepost, Boolean>) it -> clearPureRepostIfMatch(event, it);
        Observable filtered = observable.filter(it -> testPureRepostCleared(matcher, it)).compose(RxSchedulers.applySchedulers());
        Function1 action = (Function1<FeedRepost, Unit>) it -> notifyItemChangedFor(this, it);
        filtered.subscribe(it -> acceptItemLinkUpdate(action, it));
    }

    /**
     * The item snapshot is taken on the calling thread. Matching runs on the app's IO executor,
     * the matches are collected into one list, and removeItems deletes them all on the main
     * thread. Errors are passed to ignoreThrowable and leave the list unchanged.
     */
    public final void removeRepostsByFeedId(@NotNull String feedId) {
        Collection items = (Collection) adapter.getItems();
        Observable observable = Observable.fromIterable(new ArrayList<>(items));
        Function1 matcher = (Function1<FeedRepost, Boolean>) it -> matchesFeedId(feedId, it);
        Single single = observable.filter(it -> testFeedIdMatch(matcher, it)).toList()
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.from(HyApp.getExecutors().getIoExecutor()));
        Function1 onResult = (Function1<List, Unit>) it -> submitSearchResult(this, it);
        Consumer consumer = it -> acceptSearchResult(onResult, it);
        Function1 onError = (Function1<Throwable, Unit>) DetailRepostView::ignoreThrowable;
        single.subscribe(consumer, it -> acceptSearchError(onError, it));
    }

    /**
     * Events are handled on the main thread, and each is checked against the detail feed. -9
     * removes matching say-repost rows; it is skipped when the event is about the source feed. -7
     * removes the user from the header and clears pure-repost flags. -5 adds the user to the
     * header and marks the reposted row. -4 is handled only when its response is successful, and
     * it prepends a new repost row.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onRepostEvent(@NotNull FeedStatusEvent event) {
        switch(event.getType()) {
            case -9:
                NewFeedBean feedItem = getMFeed();
                if (feedItem != null && event.hasFeed() && !event.isSourceFeed(feedItem) && event.isRelatedFeed(feedItem)) {
                    NewFeedBean sayRepostFeed = event.getFeed();
                    BaseResponse<RepostCancelEvent> cancelResponse = event.getCancelResponse();
                    this.onSayRepostCompleted(sayRepostFeed, cancelResponse);
                }
                break;
            case -7:
                feedItem = getMFeed();
                if (feedItem != null && event.isRelatedFeed(feedItem)) {
                    this.sendSelfComment();
                    BaseResponse cancelResponse = event.getCancelResponse();
                    // The cancel response's data must be a RepostCancelEvent, or the cast throws
                    // ClassCastException.
                    this.onPureRepostCancelled((RepostCancelEvent) cancelResponse.data);
                }
                break;
            case -5:
                feedItem = getMFeed();
                if (feedItem != null && event.isRelatedFeed(feedItem)) {
                    this.addSelfHeaderItem();
                    BaseResponse selfPureRepostData = event.getResponse();
                    this.onRepostPublished((RepostPublishEvent) selfPureRepostData.data);
                }
                break;
            case -4:
                NewFeedBean currentFeed = getMFeed();
                if (currentFeed != null) {
                    BaseResponse response = event.getResponse();
                    if (response != null && response.isSuccessful) {
                        // The source-feed check comes first. A repost of the detail feed itself
                        // adds a row directly; a repost of a related feed goes through the row
                        // search.
                        if (event.isSourceFeed(currentFeed)) {
                            this.updateRepostList((RepostPublishEvent) response.data, true);
                        } else if (event.isRelatedFeed(currentFeed)) {
                            this.updateRepostList((RepostPublishEvent) response.data, false);
                        }
                    }
                }
                break;
        }

    }

    /**
     * Guarded so repeated calls are harmless. The owner must call unregisterEventBus, because
     * registration keeps the view referenced by the bus.
     */
    public final void registerEventBus() {
        RxBus bus = RxBus.getDefault();
        if (!bus.isRegistered(this)) {
            bus.register(this);
        }

    }

    public final void unregisterEventBus() {
        RxBus bus = RxBus.getDefault();
        if (bus.isRegistered(this)) {
            bus.unregister(this);
        }

    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }

    /**
     * Intrinsics.areEqual is null-safe equality, so a row and an event that both have a null id
     * also count as a match. The same applies to the two matchers below.
     */
    public static boolean matchesRepostFeedId(RepostPublishEvent event, FeedRepost it) {
        return Intrinsics.areEqual(it.feedId, event.getRepostFeedId());
    }

    public static boolean matchesSayRepostFeed(NewFeedBean sayRepostFeed, FeedRepost it) {
        return Intrinsics.areEqual(it.feedId, FeedUtils.getFeedId(sayRepostFeed));
    }

    public static boolean matchesFeedId(String feedId, FeedRepost it) {
        return Intrinsics.areEqual(feedId, it.feedId);
    }

    /**
     * The predicate changes the row as a side effect: a matching row gets an empty pureRepostId
     * and pureReposted set to false before it is reported as a match.
     */
    public static boolean clearPureRepostIfMatch(RepostCancelEvent event, FeedRepost it) {
        if (Intrinsics.areEqual(it.pureRepostId, event.getFeedId())) {
            it.pureRepostId = "";
            it.pureReposted = false;
            return true;
        }
        return false;
    }

    /**
     * The position comes from indexOf on the adapter's current items, so the row is located by
     * equality at the moment of the call.
     */
    public static Unit notifyItemChangedFor(DetailRepostView view, FeedRepost it) {
        int index = view.adapter.getItems().indexOf(it);
        view.adapter.notifyItemChanged(index);
        return Unit.INSTANCE;
    }

    /**
     * As with clearPureRepostIfMatch, the change happens inside the predicate: a matching row gets
     * the new feed id as its pureRepostId and is marked pure-reposted.
     */
    public static boolean replacePureRepost(RepostPublishEvent event, FeedRepost it) {
        if (Intrinsics.areEqual(it.feedId, event.getRepostFeedId())) {
            it.pureRepostId = event.getNewFeedId();
            it.pureReposted = true;
            return true;
        }
        return false;
    }

    public static Unit notifyRepostChanged(DetailRepostView view, FeedRepost it) {
        int index = view.adapter.getItems().indexOf(it);
        view.adapter.notifyItemChanged(index);
        return Unit.INSTANCE;
    }

    /**
     * Removes the row only if it is still in the adapter, so a row already gone does nothing.
     */
    public static Unit removeRepostItem(DetailRepostView view, FeedRepost it) {
        int index = view.adapter.getItems().indexOf(it);
        if (index >= 0) {
            view.adapter.removeItemAt(index);
        }

        return Unit.INSTANCE;
    }

    /**
     * Builds the current user's new repost of a listed row. Its text and chain come from that row
     * converted with toRepostFeed, so the result reads the user first, then the row's chain.
     * buildLinkContentList copies the chain, so the matched row's own list is left unchanged.
     */
    public static Unit addRepostFromFeed(RepostPublishEvent repostPublishEvent, DetailRepostView view, FeedRepost it) {
        FeedRepost repost = new FeedRepost();
        repost.feedId = repostPublishEvent.getNewFeedId();
        repost.userId = UserManager2.getInstance().getUserId();
        repost.userName = UserManager2.getInstance().getUserInfo().userName;
        repost.avatar = UserManager2.getInstance().getUserInfo().avatar;
        repost.feedType = 2;
        repost.createTime = String.valueOf(System.currentTimeMillis());
        repost.timeId = System.currentTimeMillis();
        if (UserManager2.getInstance().getUserInfo() != null && UserManager2.getInstance().getUserInfo().badge != null) {
            repost.badge = UserManager2.getInstance().getUserInfo().badge;
        }

        repost.setFullLinkContent(view.buildRepostText(repostPublishEvent, view.toRepostFeed(it)));
        repost.linkContent = view.buildLinkContentList(repostPublishEvent, view.toRepostFeed(it));
        view.prependRepostItem(repost);

        return Unit.INSTANCE;
    }

    /**
     * All matched rows are removed in one adapter call.
     */
    public static Unit submitSearchResult(DetailRepostView view, List it) {
        HyBaseNormalAdapter repostAdapter = view.adapter;
        repostAdapter.removeItems(it);
        return Unit.INSTANCE;
    }

    /**
     * The error handler for removeRepostsByFeedId; the failure is dropped.
     */
    public static Unit ignoreThrowable(Throwable e) {
        return Unit.INSTANCE;
    }

    /**
     * This and the helpers below bridge Function1 values to the Rx filter and subscribe callbacks.
     * Each test helper unboxes the Boolean result, and each accept helper calls the function and
     * discards its Unit result.
     */
    public static boolean testRepostMatch(Function1 function, Object item) {
        return (Boolean) function.invoke(item);
    }

    public static void acceptRepostUpdate(Function1 function, Object item) {
        function.invoke(item);
    }

    public static boolean testPureRepostCleared(Function1 function, Object item) {
        return (Boolean) function.invoke(item);
    }

    public static void acceptItemLinkUpdate(Function1 function, Object item) {
        function.invoke(item);
    }

    public static boolean testSameFeedMatch(Function1 function, Object item) {
        return (Boolean) function.invoke(item);
    }

    public static void acceptSayRepostSelf(Function1 function, Object item) {
        function.invoke(item);
    }

    public static boolean testPureRepostMatch(Function1 function, Object item) {
        return (Boolean) function.invoke(item);
    }

    public static void acceptPureRepostUpdate(Function1 function, Object item) {
        function.invoke(item);
    }

    public static boolean testFeedIdMatch(Function1 function, Object item) {
        return (Boolean) function.invoke(item);
    }

    public static void acceptSearchResult(Function1 function, Object item) {
        function.invoke(item);
    }

    public static void acceptSearchError(Function1 function, Object item) {
        function.invoke(item);
    }

}
