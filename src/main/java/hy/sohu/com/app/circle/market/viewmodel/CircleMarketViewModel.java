/*
 * Loads a circle's market data and reports market feeds that have been removed elsewhere, for a
 * market screen to observe through LiveData. requestMarketData sends a signed request for the
 * circle, passes the response through mapMarketData and posts the result into marketData. Feed
 * events come in over RxBus. The view model registers itself on the bus in its constructor and
 * stays registered until unregisterBus is called. Feed ids from those events go into
 * removedFeedIds or removedPublishIds. buildPublishUrl and the circleEname and boardId fields are
 * plain helpers and state, kept for the screen.
 */
package hy.sohu.com.app.circle.market.viewmodel;

import unnamed.FeedBeanUtils;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.event.CircleFeedOperationEvent;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseRequest;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.FeedActionState;
import unnamed.LiveDataRequest;
import unnamed.Logger2;
import hy.sohu.com.app.circle.market.bean.MarketCategory;
import hy.sohu.com.app.circle.market.bean.CircleMarketBean;
import hy.sohu.com.app.circle.market.bean.MarketInfoRequest;
import hy.sohu.com.app.circle.market.bean.MarketDeals;
import hy.sohu.com.app.circle.market.bean.MarketTab;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import kotlin.jvm.internal.Intrinsics;

/**
 * The four *_KEY constants are plain string keys with no logic here, and Companion has no members.
 */
public final class CircleMarketViewModel extends BaseViewModel<String, String> {
    @NotNull
    public static final String CIRCLE_ID_KEY = "circle_id";
    @NotNull
    public static final String CIRCLE_ENAME_KEY = "circle_ename";
    @NotNull
    public static final String MARKET_DEAL_KEY = "market_deal";
    @NotNull
    public static final String BOARD_ID_KEY = "board_id";
    @NotNull
    public static final Companion Companion = new Companion();
    @Nullable
    public String circleEname;
    @Nullable
    public String boardId;
    @Nullable
    public String getBoardId() {
        return boardId;
    }
    @NotNull
    public MutableLiveData<MarketTab> marketTabs;
    @NotNull
    public MutableLiveData<BaseResponse<CircleMarketBean>> marketData;
    @NotNull
    public MutableLiveData<String> removedFeedIds;
    @NotNull
    public MutableLiveData<String> removedPublishIds;

    /**
     * Registration is guarded by isRegistered, so building the object never registers it twice.
     * The bus holds this instance until unregisterBus runs.
     */
    public CircleMarketViewModel() {
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }

        marketTabs = new MutableLiveData<>();
        marketData = new MutableLiveData<>();
        removedFeedIds = new MutableLiveData<>();
        removedPublishIds = new MutableLiveData<>();
    }

    /**
     * The request map is signed by makeSignMap before it is sent. Every response, including one
     * whose data is null, goes through mapMarketData before it reaches marketData.
     */
    public void requestMarketData(@NotNull String circleId) {
        MarketInfoRequest marketRequest = new MarketInfoRequest();
        marketRequest.setCircle_id(circleId);

        ((LiveDataRequest) new LiveDataRequest<>()
                .request(ApiServiceLocator.getMarketApi().getMarketInfo(BaseRequest.getBaseHeader(), marketRequest.makeSignMap())))
                .map((Function1<BaseResponse, BaseResponse>) CircleMarketViewModel::mapMarketData)
                .into(marketData);
    }

    @Nullable
    public String getCircleEname() {
        return circleEname;
    }

    @NotNull
    public MutableLiveData<MarketTab> getMarketTabs() {
        return marketTabs;
    }

    @NotNull
    public MutableLiveData<String> getRemovedFeedIds() {
        return removedFeedIds;
    }

    @NotNull
    public MutableLiveData<String> getRemovedPublishIds() {
        return removedPublishIds;
    }

    @NotNull
    public MutableLiveData<BaseResponse<CircleMarketBean>> getMarketData() {
        return marketData;
    }

    public void setBoardId(@Nullable String boardId) {
        this.boardId = boardId;
    }

    public void setCircleEname(@Nullable String circleEname) {
        this.circleEname = circleEname;
    }

    public void setMarketTabs(@NotNull MutableLiveData<MarketTab> marketTabs) {
        this.marketTabs = marketTabs;
    }

    public void setRemovedFeedIds(@NotNull MutableLiveData<String> removedFeedIds) {
        this.removedFeedIds = removedFeedIds;
    }

    public void setRemovedPublishIds(@NotNull MutableLiveData<String> removedPublishIds) {
        this.removedPublishIds = removedPublishIds;
    }

    public void setMarketData(@NotNull MutableLiveData<BaseResponse<CircleMarketBean>> marketData) {
        this.marketData = marketData;
    }

    /**
     * The query suffix depends on tradeType: 1 gives sell, 2 gives buy and 3 gives dispatch. Any
     * other value returns the base address plus publishId with no query, so tradeType 0 adds
     * nothing.
     */
    @NotNull
    public String buildPublishUrl(@NotNull String publishId, int tradeType) {
        String url = "https://h5-ol.app.example/hy-v3-h5/market/publish/" + publishId;

        switch (tradeType) {
            case 1:
                url += "?tradeType=sell";
                break;
            case 2:
                url += "?tradeType=buy";
                break;
            case 3:
                url += "?tradeType=dispatch";
                break;
            default:
                // Do nothing
        }

        return url;
    }

    /**
     * Events are delivered on the main thread, which is where LiveData.setValue must be called.
     * Operation type 0 reports a removed feed, type 4 reports a removed publish entry, and every
     * other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedOperationEvent(@NotNull CircleFeedOperationEvent event) {
        switch (event.getOperationType()) {
            case 0:
                removedFeedIds.setValue(FeedBeanUtils.getFeedId(event.getFeed()));
                break;
            case 4:
                removedPublishIds.setValue(FeedBeanUtils.getFeedId(event.getFeed()));
                Logger2.e("chao", "modifyMarketData:" + "onFeedRemovePublish");
                break;
            default:
                // Do nothing
        }
    }

    /**
     * Only an action of type -9 whose current response succeeded is handled. Its feed id is sent
     * to the same observers as a type 0 operation event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedDeleteEvent(@NotNull FeedActionState event) {
        if (event.getType() == -9 && event.isCurrentResponseSuccessful()) {
            removedFeedIds.setValue(FeedBeanUtils.getFeedId(event.getFeed()));
            Logger2.e("chao", "deleteMarketData:" + "onFeedRemovePublish");
        }
    }

    /**
     * Call this when the view model is done. Without it the bus keeps delivering events to this
     * instance.
     */
    public void unregisterBus() {
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }
    }

    /**
     * Changes the response in place and returns the same object. When data is null, nothing
     * changes.
     */
    @NotNull
    public static BaseResponse<CircleMarketBean> mapMarketData (@NotNull BaseResponse<CircleMarketBean> response) {
        // The new list starts with one entry built from the first show tab, then holds each start
        // deal in its original order. Example: tabs [A type 1, B type 2] and one start deal of
        // type 2 with categories [x] give [head(A, A), deal with categories [empty-id entry, x]
        // and full name B].
        List<MarketDeals> deals = new ArrayList<>();

        if (response.data != null) {
            List<MarketTab> tabs = response.data.getShowTabs();

            // The head entry only exists when there is at least one tab. It uses that tab's name
            // for both of its name fields.
            if (tabs != null && tabs.size() > 0) {
                deals.add(new MarketDeals(null, tabs.get(0).getTabName(), tabs.get(0).getTabName(), null));
            }
        }

        if (response.data != null) {
            List<MarketDeals> startDeals = response.data.getStartDeals();

            if (startDeals != null) {
                for (MarketDeals deal : startDeals) {
                    if (deal.getCategorys() != null) {
                        // An entry with a null first field and an empty third field is put in
                        // front of the deal's own categories. Deals whose category list is null
                        // keep that null list.
                        List<MarketCategory> categoryList = new ArrayList<>();
                        categoryList.add(new MarketCategory(null, "全部", ""));
                        categoryList.addAll(deal.getCategorys());
                        deal.setCategorys(categoryList);
                    }

                    // 大 Tab 名字
                    if (response.data != null) {
                        List<MarketTab> tabs = response.data.getShowTabs();
                        if (tabs != null) {
                            for (MarketTab tab : tabs) {
                                // Every tab is checked. When more than one tab shares the deal
                                // type, the last matching tab's name wins, and a deal with no
                                // match keeps its old full name.
                                if (Intrinsics.areEqual(deal.getDealType(), tab.getDealType())) {
                                    deal.setFullDealTypeName(tab.getTabName());
                                }
                            }
                        }
                    }

                    deals.add(deal);
                }
            }
        }

        // The rebuilt list replaces startDeals completely. Even an empty list is written, for
        // example when there are no tabs and no start deals.
        if (response.data != null) {
            response.data.setStartDeals(deals);
        }

        return response;
    }

    public static final class Companion {}
}
