/*
 * Loads circle statistics by three routes. Circle info goes through CircleInfoRepo. The realtime
 * summary and the per-tab data reports go straight to the circle API, with LiveDataRequest
 * wrapping each call. Each tab report is routed by tab type through tabLiveDataMap to one of four
 * LiveData fields, and every response is stamped with the requested time mode before observers see
 * it. loadTabData reads the circleId field instead of taking an id, so setCircleId or
 * setSortOrderAndCircleId must run first. loadCircleInfo and loadCircleSummary take the id as an
 * argument instead. sortOrder is stored and returned but not read by any request built here.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.circle.bean.CircleManageSummaryRequest;

import hy.sohu.com.app.circle.bean.CircleDataV3Request;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CircleApi;
import hy.sohu.com.app.circle.bean.CircleDataV3Resp;
import unnamed.CircleInfoRepo;
import hy.sohu.com.app.circle.bean.CircleDataResponse;
import unnamed.LiveDataRequest;
import hy.sohu.com.app.circle.bean.CircleVistorResp;

/**
 * Description: 圈子统计数据ViewModel
 */
public final class CircleDataViewModel extends BaseViewModel<String, String> {

    @NotNull
    public final CircleInfoRepo circleInfoRepo;
    @NotNull
    public final MutableLiveData<BaseResponse<CircleDataResponse>> circleInfoLiveData;
    // 选中的时间标签
    @NotNull
    public final MutableLiveData<Integer> selectedTimeTab;
    @NotNull
    public final MutableLiveData<BaseResponse<CircleVistorResp>> circleSummaryLiveData;
    public final MutableLiveData<BaseResponse<CircleDataV3Resp>> tab1LiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<CircleDataV3Resp>> tab2LiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<CircleDataV3Resp>> tab3LiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<CircleDataV3Resp>> tab4LiveData = new MutableLiveData<>();
    /**
     * The constructor fills this with keys 1 to 4, in that order. loadTabData looks tabs up here,
     * so any other tab type finds no LiveData and nothing is requested.
     */
    public final Map<Integer, MutableLiveData<BaseResponse<CircleDataV3Resp>>> tabLiveDataMap = new LinkedHashMap<>();
    @NotNull
    public String sortOrder;
    @NotNull
    public String circleId;

    public CircleDataViewModel() {
        super();
        this.tabLiveDataMap.put(1, this.tab1LiveData);
        this.tabLiveDataMap.put(2, this.tab2LiveData);
        this.tabLiveDataMap.put(3, this.tab3LiveData);
        this.tabLiveDataMap.put(4, this.tab4LiveData);
        // Both strings start empty so the @NotNull fields hold a value. Until an id is set,
        // loadTabData sends an empty circle id.
        this.sortOrder = "";
        this.circleId = "";
        this.circleInfoRepo = new CircleInfoRepo();
        this.circleInfoLiveData = new MutableLiveData<>();
        this.circleSummaryLiveData = new MutableLiveData<>();
        // Starts at -10 rather than null, so getValue() is non-null from construction. No method
        // in this class changes it.
        this.selectedTimeTab = new MutableLiveData<>(-10);
    }

    public final void setCircleId(@NotNull String circleId) {
        this.circleId = circleId;
    }

    public final void setSortOrderAndCircleId(@NotNull String sortOrder, @NotNull String circleId) {
        this.sortOrder = sortOrder;
        this.circleId = circleId;
    }

    public final void setSortOrder(@NotNull String sortOrder) {
        this.sortOrder = sortOrder;
    }

    /**
     * 加载圈子信息数据
     * @param circleId 圈子ID
     */
    public final void loadCircleInfo(@NotNull String circleId) {
        CircleManageSummaryRequest request = new CircleManageSummaryRequest();
        request.setCircle_id(circleId);
        // The response is delivered only through circleInfoLiveData.
        circleInfoRepo.request(request, circleInfoLiveData);
    }

    public final void loadCircleSummary(@NotNull String circleId) {
        CircleManageSummaryRequest request = new CircleManageSummaryRequest();
        request.setCircle_id(circleId);
        // Unlike loadCircleInfo, this skips the repository. The getRealtimeData Observable is
        // wrapped by LiveDataRequest and its result goes into circleSummaryLiveData.
        LiveDataRequest requestManager = new LiveDataRequest();
        CircleApi circleApi = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion companion = ApiConfig.Companion;
        Observable observable = circleApi.getRealtimeData(
                ApiConfig.Companion.getBaseHeader(),
                ApiConfig.Companion.buildParams(request)
        );
        ((LiveDataRequest) requestManager.of(observable)).into(circleSummaryLiveData);
    }

    /**
     * 加载标签页数据
     */
    public static void loadTabDataDefault(CircleDataViewModel viewModel, int type, int timeMode, String startDate, String endDate,
                                          int flag, Object marker) {
        // The bits stand in for default arguments: bit 2 resets timeMode to 0, bit 4 sets
        // startDate to "", and bit 8 sets endDate to "". For example, flag 6 yields timeMode 0 and
        // startDate "" but keeps endDate. Bit 1 is never tested, so type is always used as passed,
        // and marker is ignored.
        if ((flag & 2) != 0) {
            timeMode = 0;
        }

        if ((flag & 4) != 0) {
            startDate = "";
        }

        if ((flag & 8) != 0) {
            endDate = "";
        }

        viewModel.loadTabData(type, timeMode, startDate, endDate);
    }

    /**
     * Changes the response data in place and returns the same object. A null data is left as is;
     * otherwise data must be a CircleDataV3Resp, or the cast throws.
     */
    public static final BaseResponse applyTimeTabSelect(final int index, final BaseResponse result) {
        // loadTabData calls this from its map step, so each tab response carries the time mode it
        // was requested with.
        if (result.data != null) {
            ((CircleDataV3Resp) result.data).setTimeTabSelect(index);
        }
        return result;
    }

    public final void loadTabData(int tabType, int timeMode, @Nullable String startDate, @Nullable String endDate) {
        // 请求
        CircleDataV3Request circleDataRequest = new CircleDataV3Request();
        // 设置圈ID
        circleDataRequest.setCircle_id(circleId);
        // 设置请求类型
        circleDataRequest.setType(tabType);
        // The dates are @Nullable and are set as given. timeMode is not put into the request at
        // all; it is applied only to the response afterwards.
        circleDataRequest.setStart_date(startDate);
        circleDataRequest.setEnd_date(endDate);

        // A tab type outside 1 to 4 returns null here, and the method then returns without sending
        // a request or posting any error.
        MutableLiveData<BaseResponse<CircleDataV3Resp>> tabLiveData = tabLiveDataMap.get(tabType);
        if (tabLiveData != null) {
            LiveDataRequest requestManager = new LiveDataRequest();
            CircleApi circleApi = ApiServiceLocator.getCircleApi();
            ApiConfig.Companion companion = ApiConfig.Companion;
            // The map step runs on each response before into, so tab observers see
            // setTimeTabSelect(timeMode) already applied. Different tab types write to separate
            // LiveData fields, but repeated loads of one tab all deliver into the same field.
            Observable observable = circleApi.getDataReport(
                    ApiConfig.Companion.getBaseHeader(),
                    ApiConfig.Companion.buildParams(circleDataRequest));
            ((LiveDataRequest) requestManager.of(observable))
                    .map((Function1<BaseResponse, BaseResponse>) response -> applyTimeTabSelect(timeMode, response))
                    .into(tabLiveData);
        }
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleDataResponse>> getCircleInfoLiveData() {
        return this.circleInfoLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleVistorResp>> getCircleSummaryLiveData() {
        return this.circleSummaryLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleDataV3Resp>> getTab2LiveData() {
        return this.tab2LiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleDataV3Resp>> getTab3LiveData() {
        return this.tab3LiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleDataV3Resp>> getTab4LiveData() {
        return this.tab4LiveData;
    }

    @NotNull
    public final String getCircleId() {
        return this.circleId;
    }

    @NotNull
    public final String getSortOrder() {
        return this.sortOrder;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleDataV3Resp>> getTab1LiveData() {
        return this.tab1LiveData;
    }

    /**
     * Returns the map itself, not a copy, so entries changed by a caller affect which LiveData
     * loadTabData fills.
     */
    @NotNull
    public final Map<Integer, MutableLiveData<BaseResponse<CircleDataV3Resp>>> getTabLiveDataMap() {
        return this.tabLiveDataMap;
    }

    @NotNull
    public final CircleInfoRepo getCircleInfoRepo() {
        return this.circleInfoRepo;
    }

    @NotNull
    public final MutableLiveData<Integer> getSelectedTimeTab() {
        return this.selectedTimeTab;
    }
}
