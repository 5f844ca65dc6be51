/*
 * Holds the state behind a circle's market screen: it loads market info through a signed request
 * and listens on RxBus for feed events. requestMarketInfo signs a MarketInfoRequest, fetches it,
 * reshapes the response with transformMarketResponse and posts it to dealsLiveData. Feed publish
 * and remove events arrive on the main thread and are turned into feed ids on publishedLiveData or
 * removedLiveData. The constructor registers the instance with RxBus, so unregister must be called
 * when the owner is done, or the bus keeps delivering to it.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.jvm.internal.Intrinsics;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.event.CircleFeedOperationEvent;
import hy.sohu.com.app.circle.market.bean.CampusItem;
import hy.sohu.com.app.circle.market.bean.CircleMarketBean;
import hy.sohu.com.app.circle.market.bean.MarketCategory;
import hy.sohu.com.app.circle.market.bean.MarketDeals;
import hy.sohu.com.app.circle.market.bean.MarketInfoRequest;
import hy.sohu.com.app.circle.market.bean.MarketTab;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class CircleMarketViewModel extends BaseViewModel {
    public static final Companion companion = new Companion(null);
    public String circleId;
    public String publishId;
    /** Name of the circle whose market is shown. */
    public String marketCircleName = "";

    public MutableLiveData<CampusItem> marketLiveData;
    public MutableLiveData<BaseResponse<CircleMarketBean>> dealsLiveData;
    public MutableLiveData publishedLiveData;
    public MutableLiveData removedLiveData;

    public CircleMarketViewModel() {
        // The isRegistered check makes a second registration of the same instance a no-op.
        if (!RxBus.getInstance().isRegistered(this)) {
            RxBus.getInstance().register(this);
        }
        this.marketLiveData = new MutableLiveData<>();
        this.dealsLiveData = new MutableLiveData<>();
        this.publishedLiveData = new MutableLiveData();
        this.removedLiveData = new MutableLiveData();
    }

    public final MutableLiveData<CampusItem> getMarketLiveData() {
        return marketLiveData;
    }

    public final MutableLiveData<BaseResponse<CircleMarketBean>> getDealsLiveData() {
        return dealsLiveData;
    }

    public final MutableLiveData getPublishedLiveData() {
        return publishedLiveData;
    }

    public final MutableLiveData getRemovedLiveData() {
        return removedLiveData;
    }

    public final String getMarketCircleName() {
        return marketCircleName;
    }

    public final void setMarketCircleName(String marketCircleName) {
        this.marketCircleName = marketCircleName;
    }

    public final String getCircleId() {
        return circleId;
    }

    public final void setCircleId(String value) {
        this.circleId = value;
    }

    public final String getPublishId() {
        return publishId;
    }

    public final void setPublishId(String value) {
        this.publishId = value;
    }

    public final void requestMarketInfo(String circleId) {
        // Throws NullPointerException right away on a null circleId, before any request is built.
        circleId.getClass();
        MarketInfoRequest infoReq = new MarketInfoRequest();
        infoReq.setCircle_id(circleId);
        // The signing helper returns two maps: the plain request parameters and the signature
        // parameters. Both are passed to the API call.
        Pair requestParams = RequestSignUtil.buildSignedParams(infoReq);
        Map params = (Map) requestParams.component1();
        Map signParams = (Map) requestParams.component2();

        LiveDataRequest apiRequest = new LiveDataRequest();
        apiRequest.fromObservable(ApiServiceLocator.getMarketApi().getMarketInfo(params, signParams));
        // Observers of dealsLiveData only ever see the reshaped response, never the raw one.
        apiRequest.map(response -> transformMarketResponse((BaseResponse) response)).toLiveData(this.dealsLiveData);
    }

    /**
     * Rebuilds data.startDeals in place and returns the same response. The first entry is a header
     * deal named after the first show tab, if there is one. Then come the original deals in order,
     * each with a catch-all category placed before its own categories. Each deal's
     * fullDealTypeName is set from the show tab with the same deal type. For example, tabs [A(type
     * 1), B(type 2)] and deals [d(type 2, categories [x])] give [header(A), d(categories
     * [catch-all, x], name B)]. A response with null data comes back untouched.
     */
    public static BaseResponse transformMarketResponse(BaseResponse response) {
        response.getClass();
        ArrayList deals = new ArrayList();
        CircleMarketBean data1 = (CircleMarketBean) response.data;
        if(data1!=null){
            List tabs = data1.getShowTabs();
            if(tabs!=null && tabs.size()>0){
                deals.add(new MarketDeals(null,((MarketTab)tabs.get(0)).getTabName(),((MarketTab)tabs.get(0)).getTabName(),null));
            }
        }
        CircleMarketBean data2 = (CircleMarketBean) response.data;
        if(data2!=null) {
            List originDeals = data2.getStartDeals();
            if(originDeals != null){
                int index = 0;
                for(Object item:originDeals){
                    int nextIndex = index + 1;
                    // The index only counts items. This check stops the loop once the count
                    // overflows int.
                    if (index < 0) {
                        CollectionsKt.throwIndexOverflow();
                    }
                    MarketDeals deal = (MarketDeals)item;
                    List subtypes = deal.getCategorys();
                    // Deals with null categories keep null and get no catch-all entry.
                    if(subtypes != null){
                        List tempList = new ArrayList();
                        tempList.add(new MarketCategory(null,"全部",""));
                        tempList.addAll(subtypes);
                        deal.setCategorys(tempList);
                    }
                    CircleMarketBean data3 = (CircleMarketBean) response.data;
                    List<MarketTab> showTabs= null;
                    if(data3!=null){
                       showTabs = data3.getShowTabs();
                    }
                    if(showTabs!=null){
                        // No break after a match, so if several tabs share a deal type, the last
                        // one's name wins.
                        for (MarketTab tab: showTabs){
                            if(Intrinsics.areEqual(deal.getDealType(),tab.getDealType())){
                                deal.setFullDealTypeName(tab.getTabName());
                            }
                        }
                    }
                    deals.add(deal);
                    index = nextIndex;
                }
            }
        }
        CircleMarketBean data = (CircleMarketBean) response.data;
        if(data!=null){
            // If startDeals was null but tabs existed, the list is now just the header entry.
            data.setStartDeals(deals);
        }
        return response;
    }

    public final String getPublishUrl(String dealId,int dealType) {
        // Fails with NullPointerException on a null dealId.
        dealId.getClass();
        String url =  "https://h5.app.example/h5/market/publish/" + dealId;
        // Deal types 1, 2 and 3 add a tradeType query of sell, buy or dispatch. Any other type
        // returns the path with no query.
        switch (dealType){
            case 1:
                url =  url.concat("?tradeType=sell");
                break;
            case 2:
                url =  url.concat("?tradeType=buy");
                break;
            case 3:
                url =  url.concat("?tradeType=dispatch");
                break;
        }
        return url;
    }

    /**
     * MAIN delivery matters here because LiveData.setValue must run on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventFeedOperation(CircleFeedOperationEvent event) {
        event.getClass();
        // Operation type 0 publishes the feed id and type 4 reports it as removed. All other types
        // are ignored.
        switch (event.getOperationType()) {
            case 0:
                this.publishedLiveData.setValue(FeedBeanUtils.resolveFeedId(event.getFeed()));
                break;
            case 4:
                this.removedLiveData.setValue(FeedBeanUtils.resolveFeedId(event.getFeed()));
                Logger2.d("devlog", "modifyMarketData:onFeedRemovePublish");
                break;
        }

    }


    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onFeedDeleteEvent(FeedActionState event) {
        event.getClass();
        // Only successful events of type -9 are forwarded. Failed or other-typed actions change
        // nothing.
        if (event.getType() == -9 && event.isCurrentResponseSuccessful()) {
            this.publishedLiveData.setValue(FeedBeanUtils.resolveFeedId(event.getFeed()));
            Logger2.d("devlog", "deleteMarketData:onFeedRemovePublish");
        }
    }

    /**
     * Guarded like the constructor, so calling it more than once or before registration does
     * nothing.
     */
    public final void unregister() {
        if (RxBus.getInstance().isRegistered(CircleMarketViewModel.this)) {
            RxBus.getInstance().unregister(CircleMarketViewModel.this);
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

}
