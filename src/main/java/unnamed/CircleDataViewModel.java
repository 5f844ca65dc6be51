/*
 * Holds LiveData for a circle's data screens and issues the requests that fill them.
 * `loadCircleData` picks one of four per-type LiveData by `from`, sends a signed
 * `CircleDataV3Request` and posts the mapped response there. `loadCircleInfo` goes through
 * `CircleDataRepository` into `dataLiveData`, and `loadVisitor` posts realtime data to
 * `visitorLiveData`. `loadCircleData` reads `circleId`, which `setCircleInfo` sets, so until that
 * call the request carries the empty default id.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleDataV3Request;
import hy.sohu.com.app.circle.bean.CircleDataV3Resp;
import hy.sohu.com.app.circle.bean.CircleVisitorRequest;
import hy.sohu.com.app.common.net.BaseResponse;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Pair;

public final class CircleDataViewModel extends BaseViewModel {
    public String boardId;
    public String circleId;

    public final MutableLiveData tabLiveData;
    public final CircleDataRepository repository;
    public final MutableLiveData dataLiveData;

    public final MutableLiveData visitorLiveData;
    public final Map<Integer, MutableLiveData<BaseResponse<CircleDataV3Resp>>> liveDataByType;
    public final MutableLiveData<BaseResponse<CircleDataV3Resp>> type1LiveData;
    public final MutableLiveData<BaseResponse<CircleDataV3Resp>> type2LiveData;
    public final MutableLiveData<BaseResponse<CircleDataV3Resp>> type3LiveData;
    public final MutableLiveData<BaseResponse<CircleDataV3Resp>> type4LiveData;

    public CircleDataViewModel() {
        super();
        // The tab value starts at -10 until something posts a new one.
        this.tabLiveData = new MutableLiveData<>(Integer.valueOf(-10));
        this.repository = new CircleDataRepository();
        this.dataLiveData = new MutableLiveData<>();
        this.visitorLiveData = new MutableLiveData<>();
        // Keys 1 to 4 map to the type fields with the same number, so the map and the fields hold
        // the same LiveData instances.
        this.liveDataByType = new LinkedHashMap<>();
        this.type1LiveData = new MutableLiveData<>();
        this.type2LiveData = new MutableLiveData<>();
        this.type3LiveData = new MutableLiveData<>();
        this.type4LiveData = new MutableLiveData<>();

        liveDataByType.put(1, type1LiveData);
        liveDataByType.put(2, type2LiveData);
        liveDataByType.put(3, type3LiveData);
        liveDataByType.put(4, type4LiveData);

        // Both ids default to empty strings rather than null, and `loadCircleData` sends
        // `circleId` as is.
        boardId = "";
        circleId = "";
    }

    public final MutableLiveData getTabLiveData() {
        return this.tabLiveData;
    }

    public final MutableLiveData getDataLiveData() {
        return this.dataLiveData;
    }

    public final MutableLiveData getVisitorLiveData() {
        return this.visitorLiveData;
    }

    public final Map<Integer, MutableLiveData<BaseResponse<CircleDataV3Resp>>> getTypeLiveDataMap() {
        return this.liveDataByType;
    }

    /**
     * `from` is both the request type and the map key, while `type` is only written into the
     * response by `applyTimeTab`. `s` and `param` are the start and end dates. Example: from 2 and
     * type 3 send request type 2, and the result reaches `type2LiveData` with timeTabSelect 3.
     */
    public final void loadCircleData(int from, int type, String s, String param) {
        final CircleDataV3Request request = new CircleDataV3Request();
        request.setCircle_id(this.circleId);
        request.setType(from);
        request.setStart_date(s);
        request.setEnd_date(param);
        MutableLiveData liveData = liveDataByType.get(from);
        // A `from` outside 1 to 4 finds no LiveData, so no request is sent at all.
        if (liveData != null) {
            // `sign` returns a pair: the first component is the base map and the second the signed
            // map, and both go to `getDataReport`.
            Pair pair = RequestSignUtil.COMPANION.sign(request);
            Map baseMap = (Map) pair.component1();
            Map signMap = (Map) pair.component2();
            LiveDataRequest apiRequest = new LiveDataRequest();
            Observable observable =
                    ApiServiceLocator.getCircleApi().getDataReport(baseMap, signMap);
            ((LiveDataRequest) apiRequest.fromObservable(observable))
                    .mapResponse(value -> applyTimeTab(type, (BaseResponse) value))
                    .postTo(liveData);
        }
    }

    /**
     * The circle id comes from the argument, not from the `circleId` field.
     */
    public final void loadCircleInfo(final String param) {
        CircleDataV3Request request = new CircleDataV3Request();
        request.setCircle_id(param);
        this.repository.processDataForResponse(request, this.dataLiveData);
    }

    public final void loadVisitor(final String param) {
        CircleVisitorRequest request = new CircleVisitorRequest();
        request.setCircle_id(param);

        // Signed the same way as `loadCircleData`, but the response is posted to `visitorLiveData`
        // without any mapping.
        Pair pair = RequestSignUtil.COMPANION.sign(request);
        Map baseMap = (Map) pair.component1();
        Map signMap = (Map) pair.component2();
        LiveDataRequest apiRequest = new LiveDataRequest();
        Observable observable =
                ApiServiceLocator.getCircleApi().getRealtimeData(baseMap, signMap);
        ((LiveDataRequest) apiRequest.fromObservable(observable))
                .postTo(this.visitorLiveData);
    }

    /**
     * Mutates response.data in place. A null data is left as is; otherwise it must be a
     * CircleDataV3Resp, or it throws ClassCastException.
     */
    public static final BaseResponse applyTimeTab(int timeTab, BaseResponse response) {
        if (response.data != null) {
            ((CircleDataV3Resp) response.data).setTimeTabSelect(timeTab);
        }
        return response;
    }

    /**
     * `circleName` is accepted but not stored; only `circleId` changes.
     */
    public final void setCircleInfo(String circleId, String circleName) {
        this.circleId = circleId;
    }
}
