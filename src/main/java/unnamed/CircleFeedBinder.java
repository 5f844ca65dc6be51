/*
 * Loads and shapes one circle's feed list. requestFeeds fills a new CircleFeedListRequest from the
 * current circle, the selected board, listType, the page info and the exposed feed ids, then
 * passes it with liveData to the FeedRequestProcessor. convertData turns a CircleFeedListResponse
 * into a FeedListResult: it moves pinned feeds the view model already knows to the front, expands
 * hot and tag containers into separate items, and stamps circle and board details on each feed.
 * The circle always comes from the CircleViewModel of the context's ViewModelStoreOwner, so both
 * paths need that view model and its circle data.
 */
package unnamed;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewModelProvider;
import kotlin.jvm.internal.TypeIntrinsics;
import androidx.lifecycle.LifecycleOwner;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleActivity;
import hy.sohu.com.app.circle.bean.CircleBean;
import hy.sohu.com.app.circle.bean.CircleBoard;
import hy.sohu.com.app.circle.bean.CircleFeedListRequest;
import hy.sohu.com.app.circle.bean.CircleFeedListResponse;
import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.util.StaticMemory;
import hy.sohu.com.app.timeline.bean.NewFeedBean;
import hy.sohu.com.app.timeline.bean.NewSourceFeedBean;
import hy.sohu.com.app.timeline.bean.RcmCircleHotFeedContainer;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class CircleFeedBinder extends DataGetBinder {
    public static final Companion Companion = new Companion(null);
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public Context context;
    public MutableLiveData liveData;
    /**
     * Copied to each stamped feed's circleBilateral during convertData, so a change applies from
     * the next conversion.
     */
    public int bilateral;
    /**
     * requestFeeds uses it twice: as a string to pick extra tpl codes, and parsed as the numeric
     * list_type.
     */
    public String listType;
    public CircleBoard board;
    public List boardList;
    public CircleActivity circleActivity;
    public final FeedRequestProcessor requestProcessor;
    public CircleFeedListRequest request;
    /**
     * Comma-joined copy of exposedFeedIdList, rebuilt by addExposedFeedId and sent as
     * exposed_circle_pos_feed_id.
     */
    public String exposedFeedIds;
    public List exposedFeedIdList;
    /**
     * Null when the context yields no ViewModelStoreOwner; getCircle and the pinned-feed handling
     * then throw NullPointerException.
     */
    public final CircleViewModel viewModel;

    public CircleFeedBinder(Context context, MutableLiveData mutableLiveData, LifecycleOwner lifecycleHost, int i, String str, CircleBoard circleBoard, List list, CircleActivity circleActivity) {
        super(mutableLiveData, lifecycleHost);
        // These getClass calls are null checks: a null context, liveData, lifecycle host or list
        // type throws here, while board, boardList and circleActivity may be null.
        context.getClass();
        mutableLiveData.getClass();
        lifecycleHost.getClass();
        str.getClass();
        this.context = context;
        this.liveData = mutableLiveData;
        this.bilateral = i;
        this.listType = str;
        this.board = circleBoard;
        this.boardList = list;
        this.circleActivity = circleActivity;
        this.requestProcessor = new FeedRequestProcessor();
        this.request = new CircleFeedListRequest();
        this.exposedFeedIds = "";
        this.exposedFeedIdList = new ArrayList();
        ViewModelStoreOwner storeOwner = ActivityUtils.getStoreOwner(this.context);
        // ViewModelProvider returns the CircleViewModel already held by that owner, so the circle
        // and pinned ids are shared with other code using the same owner.
        this.viewModel = storeOwner != null ? (CircleViewModel) new ViewModelProvider(storeOwner).get(CircleViewModel.class) : null;
    }

    /**
     * Default-argument form: bits of i2 choose defaults, 8 for bilateral 3, 16 for listType "4",
     * and 32, 64 and 128 for a null board, boardList and circleActivity. For example i2 = 24 uses
     * 3 and "4" but keeps the passed board.
     */
    public CircleFeedBinder(Context context, MutableLiveData mutableLiveData, LifecycleOwner lifecycleHost, int i, String str, CircleBoard circleBoard, List list, CircleActivity circleActivity, int i2, DefaultConstructorMarker defaultConstructorMarker) {
        this(context, mutableLiveData, lifecycleHost, (i2 & 8) != 0 ? 3 : i, (i2 & 16) != 0 ? "4" : str, (i2 & 32) != 0 ? null : circleBoard, (i2 & 64) != 0 ? null : list, (i2 & 128) != 0 ? null : circleActivity);
    }

    @Override
    public void deleteData(int i, Object obj) {
        removeFeed(i, (NewFeedBean) obj);
    }

    /**
     * Copies the circle's role, id and name and the binder's bilateral flag onto the feed. The
     * feed gets a new boardList that starts with a local board with an empty id, followed by the
     * binder's boards, so boards [A, B] become [local, A, B] and a null list still gives one
     * entry.
     */
    public static final void fillCircleInfo(CircleFeedBinder binder, NewFeedBean feedBean) {
        FeedBeanUtils.applyCircleRole(feedBean, binder.getCircle());
        feedBean.setCircleId(binder.getCircle().getCircleId());
        feedBean.setCircleName(binder.getCircle().getCircleName());
        feedBean.circleBilateral = binder.bilateral;
        feedBean.boardList = new ArrayList();
        List list = binder.boardList;
        if (list != null) {
            feedBean.boardList.addAll(list);
        }
        CircleBoard circleBoard = new CircleBoard();
        circleBoard.boardId = "";
        circleBoard.boardName = "全部";
        circleBoard.isLocalBoard = true;
        feedBean.boardList.add(0, circleBoard);
        // The source feed's circle gets the binder's board as it is, even when that board is null.
        NewSourceFeedBean newSourceFeedBean = feedBean.sourceFeed;
        if (newSourceFeedBean != null) {
            CircleBean circleBean = newSourceFeedBean.circle;
            if (circleBean != null) {
                circleBean.setBoard(binder.board);
            }
        }
        CircleBoard circleBoard2 = binder.board;
        // A missing board, or a null id or name, falls back to "" and an anonymousType of 0.
        String str = (circleBoard2 == null || circleBoard2.boardId == null) ? "" : circleBoard2.boardId;
        String str2 = (circleBoard2 == null || circleBoard2.boardName == null) ? "" : circleBoard2.boardName;
        FeedBeanUtils.setCircleBoard(feedBean, str, str2, circleBoard2 != null ? circleBoard2.anonymousType : 0);
    }

    /**
     * Builds a new response rather than editing the given one; the original only supplies data and
     * is passed with the result to fillResponse.
     */
    public BaseResponse convertData(BaseResponse response) {
        response.getClass();
        // Exposed ids are reset here, so the next requestFeeds sends only ids added after this
        // conversion.
        this.exposedFeedIdList.clear();
        this.exposedFeedIds = "";
        StaticMemory.refreshExposedHotFeedIds(getCircle().getCircleId());
        RxBus.getInstance().post(new ContextOptions(this.context, false));
        BaseResponse baseResponse = new BaseResponse();
        FeedListResult feedList = new FeedListResult();
        Object data = response.data;
        // With no data the result still carries a new FeedListResult, just without feeds or page
        // info from the response.
        if (data != null) {
            List feed_list = ((CircleFeedListResponse) data).feedList;
            // A response whose data has a null feedList throws here.
            feed_list.getClass();
            feedList.setFeedList(feed_list);
            PageInfoBean pageInfo = ((CircleFeedListResponse) response.data).pageInfo;
            if (pageInfo != null) {
                feedList.setPageInfo(pageInfo);
                // Pinned feeds are handled only when lockTopN is positive and the page holds at
                // least that many feeds; the non-short-circuit & evaluates both sides.
                if ((pageInfo.lockTopN > 0) & (((CircleFeedListResponse) response.data).feedList.size() >= pageInfo.lockTopN)) {
                    ArrayList arrayList = new ArrayList();
                    ArrayList arrayList2 = new ArrayList();
                    List feedList2 = feedList.getFeedList();
                    feedList2.getClass();
                    // Starts at index lockTopN and walks backward, so only the first lockTopN
                    // feeds are visited, last one first.
                    ListIterator listIteratorD = TypeIntrinsics.asMutableList(feedList2).listIterator(pageInfo.lockTopN);
                    int i = pageInfo.lockTopN;
                    while (listIteratorD.hasPrevious()) {
                        Object previous = listIteratorD.previous();
                        previous.getClass();
                        NewFeedBean newFeedBean = (NewFeedBean) previous;
                        if (newFeedBean.isTopFeed == 1) {
                            newFeedBean.isCircleTopFeed = true;
                            i--;
                            // topPostion is lockTopN minus the number of top feeds met so far from
                            // the back: with lockTopN 3 and top feeds at indexes 2 and 0, they get
                            // 2 and 1.
                            newFeedBean.topPostion = i;
                            String strResolveFeedId = FeedBeanUtils.resolveFeedId(newFeedBean);
                            CircleViewModel circleViewModel = this.viewModel;
                            circleViewModel.getClass();
                            // Only top feeds whose id the view model already holds are lifted out;
                            // other top feeds stay in place with circleTopState 0.
                            if (circleViewModel.getTopFeedIds().contains(strResolveFeedId)) {
                                newFeedBean.circleTopState = 1;
                                arrayList.add(strResolveFeedId);
                                // Inserting at 0 while walking backward keeps lifted feeds in
                                // their original order, while the id list collects them in
                                // reverse.
                                arrayList2.add(0, newFeedBean);
                                listIteratorD.remove();
                            } else {
                                newFeedBean.circleTopState = 0;
                            }
                        }
                    }
                    if (true ^ arrayList2.isEmpty()) {
                        ((NewFeedBean) arrayList2.get(CollectionsKt.getLastIndex(arrayList2))).isLastTopFoldding = true;
                        List feedList3 = feedList.getFeedList();
                        feedList3.getClass();
                        TypeIntrinsics.asMutableList(feedList3).addAll(0, arrayList2);
                        CircleViewModel circleViewModel2 = this.viewModel;
                        circleViewModel2.getClass();
                        // Ids are joined with commas; the limit of -1 means no truncation.
                        String strM0 = CollectionsKt.joinToString(arrayList, ",", "", "", -1, "...", null);
                        String circleId = getCircle().getCircleId();
                        boolean z = true;
                        circleViewModel2.setTopFeedIdsFromDb(strM0, circleId, z);
                    } else {
                        CircleViewModel circleViewModel3 = this.viewModel;
                        circleViewModel3.getClass();
                        String circleId2 = getCircle().getCircleId();
                        boolean z2 = true;
                        // When no known pinned feed was found, the stored ids for this circle are
                        // replaced by "".
                        circleViewModel3.setTopFeedIdsFromDb("", circleId2, z2);
                    }
                }
            }
            if (true ^ feedList.getFeedList().isEmpty()) {
                List feedList4 = feedList.getFeedList();
                feedList4.getClass();
                // 热门和推荐标签容器展开为独立的列表项
                ListUtils2.flatMapMatching(TypeIntrinsics.asMutableList(feedList4),
                        new PredicatePair(newFeedBean2 -> buildHotFeeds((NewFeedBean) newFeedBean2), newFeedBean2 -> isTplTwentyNine((NewFeedBean) newFeedBean2)),
                        new PredicatePair(newFeedBean2 -> buildTagFeeds((NewFeedBean) newFeedBean2), newFeedBean2 -> isTplTwentySeven((NewFeedBean) newFeedBean2)));
                // Stamping skips tpl -8 and -6, the header items that buildTagFeeds and
                // buildHotFeeds create, so only real feeds get circle info and page codes.
                Iterator iterator = feedList.getFeedList().iterator();
                while (iterator.hasNext()) {
                    NewFeedBean newFeedBean2 = (NewFeedBean) iterator.next();
                    try {
                        int tpl = newFeedBean2.tpl;
                        if (tpl != -8 && tpl != -6) {
                            // A feedFrom 4 item, such as a tag container's recommended feed, is
                            // stamped only when its source feed belongs to this circle; such an
                            // item with no sourceFeed throws and is dropped below.
                            if (newFeedBean2.feedFrom == 4) {
                                CircleBean circleBean = newFeedBean2.sourceFeed.circle;
                                if (circleBean != null && Intrinsics.areEqual(circleBean.getCircleId(), getCircle().getCircleId())) {
                                    fillCircleInfo(this, newFeedBean2);
                                }
                            } else {
                                fillCircleInfo(this, newFeedBean2);
                            }
                            // Every non-header item that gets this far receives page code 78 in
                            // both fields, whether or not it was stamped.
                            newFeedBean2.fromSourcePage = 78;
                            newFeedBean2.inWhichPage = 78;
                        }
                    } catch (Exception e) {
                        // A failure while stamping drops just that feed instead of failing the
                        // whole page; Iterator.remove keeps the loop valid.
                        iterator.remove();
                    }
                }
            }
        }
        baseResponse.data = feedList;
        fillResponse(response, baseResponse);
        return baseResponse;
    }

    public final int getBilateral() {
        return this.bilateral;
    }

    public final CircleBoard getBoard() {
        return this.board;
    }

    public final String getListType() {
        return this.listType;
    }

    /**
     * Returns an empty list for a missing or empty hot container; otherwise a header item with tpl
     * -6 and feedFrom 3 that carries the tag container, followed by the container's own feeds.
     */
    public final List buildHotFeeds(NewFeedBean responseBean) {
        ArrayList arrayList = new ArrayList();
        RcmCircleHotFeedContainer hotFeedContainer = responseBean.rcmdCircleHotFeedContainer;
        if (hotFeedContainer != null && !hotFeedContainer.getFeedList().isEmpty()) {
            NewFeedBean newFeedBean = new NewFeedBean();
            newFeedBean.tpl = -6;
            newFeedBean.feedFrom = 3;
            newFeedBean.rcmdCircleTagContainer = responseBean.rcmdCircleTagContainer;
            int i = 0;
            for (NewFeedBean newFeedBean2 : responseBean.rcmdCircleHotFeedContainer.getFeedList()) {
                int i2 = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                NewFeedBean newFeedBean3 = newFeedBean2;
                newFeedBean3.feedFrom = 3;
                newFeedBean3.feedContainerIndex = i;
                // Each feed gets feedFrom 3 and its index; the last gets a 7 dp divider with no
                // margin and the others 1 dp with a 14 dp margin, so for three feeds indexes 0 and
                // 1 get 1 dp and index 2 gets 7 dp.
                if (i == responseBean.rcmdCircleHotFeedContainer.getFeedList().size() - 1) {
                    newFeedBean3.dividerHeight = DensityUtils.dp2px(HyApp.getContext(), 7.0f);
                    newFeedBean3.dividerMargin = 0;
                } else {
                    newFeedBean3.dividerHeight = DensityUtils.dp2px(HyApp.getContext(), 1.0f);
                    newFeedBean3.dividerMargin = DensityUtils.dp2px(HyApp.getContext(), 14.0f);
                }
                i = i2;
            }
            // processFeedList runs on the container list before its feeds are appended after the
            // header.
            FeedBeanUtils.processFeedList(responseBean.rcmdCircleHotFeedContainer.getFeedList());
            arrayList.add(newFeedBean);
            arrayList.addAll(responseBean.rcmdCircleHotFeedContainer.getFeedList());
        }
        return arrayList;
    }

    /**
     * Returns an empty list without a tag container; otherwise a header with tpl -8 and feedFrom
     * 4, followed by the container's recommended feed when one exists.
     */
    public final List buildTagFeeds(NewFeedBean responseBean) {
        ArrayList arrayList = new ArrayList();
        if (responseBean.rcmdCircleTagContainer != null) {
            NewFeedBean newFeedBean = new NewFeedBean();
            newFeedBean.tpl = -8;
            newFeedBean.feedFrom = 4;
            newFeedBean.rcmdCircleTagContainer = responseBean.rcmdCircleTagContainer;
            arrayList.add(newFeedBean);
            if (responseBean.rcmdCircleTagContainer.getRcmdFeed() != null) {
                // The 7 dp gap goes under the last item: on the recommended feed when present,
                // else on the header.
                newFeedBean.dividerHeight = 0;
                NewFeedBean rcmdFeed = responseBean.rcmdCircleTagContainer.getRcmdFeed();
                rcmdFeed.getClass();
                rcmdFeed.feedContainerIndex = 0;
                rcmdFeed.feedFrom = 4;
                rcmdFeed.dividerHeight = DensityUtils.dp2px(HyApp.getContext(), 7.0f);
                rcmdFeed.rcmdCircleTagContainer = responseBean.rcmdCircleTagContainer;
                FeedBeanUtils.normalizeFeed(rcmdFeed);
                arrayList.add(rcmdFeed);
            } else {
                newFeedBean.dividerHeight = DensityUtils.dp2px(HyApp.getContext(), 7.0f);
            }
        }
        return arrayList;
    }

    /**
     * Every request and conversion reads the circle through here; a null view model or an unset
     * circleData value throws NullPointerException.
     */
    public final CircleBean getCircle() {
        CircleViewModel circleViewModel = this.viewModel;
        circleViewModel.getClass();
        Object value = circleViewModel.getCircleData().getValue();
        value.getClass();
        return (CircleBean) value;
    }

    /**
     * Adds the id once, keeping first-seen order, then rebuilds the joined string with commas
     * between ids and none at the end: adding "a", "b", then "a" again gives "a,b". A null id
     * throws.
     */
    public final void addExposedFeedId(String str) {
        str.getClass();
        if (!this.exposedFeedIdList.contains(str)) {
            this.exposedFeedIdList.add(str);
        }
        this.exposedFeedIds = "";
        int i = 0;
        for (Object obj : this.exposedFeedIdList) {
            int i2 = i + 1;
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            String str2 = this.exposedFeedIds;
            String str3 = (String) obj;
            if (i != this.exposedFeedIdList.size() - 1) {
                str3 = str3 + ",";
            }
            this.exposedFeedIds = str2 + str3;
            i = i2;
        }
        Logger2.log("xm", "exposed_circle_pos_feed_ids:===" + this.exposedFeedIds);
    }

    @Override
    public void loadData(Object responseBean, PageInfoBean pageInfoBean) {
        requestFeeds((NewFeedBean) responseBean, pageInfoBean);
    }

    public void removeFeed(int index, NewFeedBean feedBean) {
        feedBean.getClass();
    }

    /**
     * Each call starts a new request, so nothing set on the previous page's request carries over.
     */
    public void requestFeeds(NewFeedBean responseBean, PageInfoBean pageInfoBean) {
        pageInfoBean.getClass();
        this.request = new CircleFeedListRequest();
        this.request.circle_id = getCircle().getCircleId();
        Logger2.log("kami___", "loadData circleId = " + getCircle().getCircleId());
        this.request.score = pageInfoBean.score;
        String str = this.listType;
        CircleBoard circleBoard = this.board;
        this.request.board_id = (circleBoard == null || circleBoard.boardId == null) ? "" : circleBoard.boardId;
        // With no board chosen the request asks for top feeds and tpl "1,3,24" plus extras by list
        // type: "1" and "3" add 27, "2" adds 26, 27 and 29, "4" adds 27 and 29, other values add
        // none. listType "2" thus sends "1,3,24,26,27,29".
        if (StringUtil2.isBlankText(circleBoard != null ? circleBoard.boardId : null)) {
            this.request.withTop = 1;
            this.request.tpl = "1,3,24";
            switch (str) {
                case "1":
                    this.request.tpl = this.request.tpl + ",27";
                    break;
                case "2":
                    this.request.tpl = this.request.tpl + ",26,27,29";
                    break;
                case "3":
                    this.request.tpl = this.request.tpl + ",27";
                    break;
                case "4":
                    this.request.tpl = this.request.tpl + ",27,29";
                    break;
            }
        } else {
            // With a board chosen, ",27" is appended to whatever tpl a new CircleFeedListRequest
            // starts with, and withTop is not set.
            this.request.tpl = this.request.tpl + ",27";
        }
        this.request.exposed_circle_pos_feed_id = this.exposedFeedIds;
        // Hot feed ids already shown for this circle are sent comma-joined without truncation; a
        // null list leaves the field unset.
        ArrayList arrayListC = StaticMemory.getExposedHotFeedIds(getCircle().getCircleId());
        if (arrayListC != null) {
            this.request.exposed_hot_feed_ids = CollectionsKt.joinToString(arrayListC, ",", "", "", -1, "...", null);
            Logger2.log("kami", "exposed_hot_feed_ids:===" + this.request.exposed_hot_feed_ids);
        }
        try {
            // A listType that is not a number falls back to list_type 2; the tpl choice above
            // already used the raw string, so "abc" sends tpl "1,3,24" with list_type 2.
            this.request.list_type = Integer.parseInt(str);
        } catch (Exception e) {
            this.request.list_type = Integer.parseInt("2");
            e.printStackTrace();
        }
        FeedRequestProcessor feedRequestProcessor = this.requestProcessor;
        String str2 = pageInfoBean.ssens;
        // The page info must carry a non-null ssens.
        str2.getClass();
        feedRequestProcessor.setSsens(str2);
        this.request.extras = TextFormatUtils.isOnAllowedPage() ? "1" : "";
        this.requestProcessor.processDataForResponse(this.request, this.liveData);
    }

    public final void setBilateral(int i) {
        this.bilateral = i;
    }

    /**
     * Same effect as setBilateral; the value reaches feeds from the next convertData.
     */
    public final void setBilateralFlag(int i) {
        this.bilateral = i;
    }

    public final void setBoard(CircleBoard circleBoard) {
        this.board = circleBoard;
    }

    public final void setListType(String str) {
        str.getClass();
        this.listType = str;
    }

    /**
     * Same as setListType; it rejects null and takes effect on the next requestFeeds.
     */
    public final void setListTypeValue(String str) {
        str.getClass();
        this.listType = str;
    }

    public static boolean isTplTwentyNine(NewFeedBean newFeedBean) {
        newFeedBean.getClass();
        return newFeedBean.tpl == 29;
    }

    public static boolean isTplTwentySeven(NewFeedBean newFeedBean) {
        newFeedBean.getClass();
        return newFeedBean.tpl == 27;
    }

    public static final int getTypeSecond() {
        return TYPE_SECOND;
    }

    public static final int getTypeFirst() {
        return TYPE_FIRST;
    }

    public static final int secondType() {
        return Companion.secondType();
    }

    public static final int firstType() {
        return Companion.firstType();
    }

    /**
     * Bridge for the untyped superclass call; an argument that is not a BaseResponse throws
     * ClassCastException.
     */
    @Override
    public BaseResponse convertData(Object obj) {
        return convertData((BaseResponse) obj);
    }

    /**
     * Its firstType and secondType return TYPE_FIRST and TYPE_SECOND, 1 and 2, through the class's
     * static getters.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final int firstType() {
            return CircleFeedBinder.getTypeFirst();
        }

        public final int secondType() {
            return CircleFeedBinder.getTypeSecond();
        }
    }
}
