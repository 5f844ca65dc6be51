/*
 * Serves circle list screens with five loads: scored circles, hot circles, circles of one
 * category, a single circle's detail, and a filtered list of joined circles. Most loaders fill in
 * a request bean and pass it to a repository together with the LiveData that receives the
 * response. loadCircleList instead calls the circle API through LiveDataRequest and runs each
 * response through markSelectedCircle first. That step tells every item which circle is currently
 * selected. Each loader feeds its own LiveData, so the lists never mix, and repeated calls to one
 * loader write to the same LiveData. The score and hot fields are final, while the type, detail
 * and circle list fields can be swapped by setters.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.circle.bean.CircleManageJoinedListRequest;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CircleApi;
import unnamed.CircleDetailRepo;
import hy.sohu.com.app.circle.bean.CircleDetailRequest;
import unnamed.CircleItem;
import unnamed.CircleItemsData;
import unnamed.CircleListData;
import unnamed.CircleListRepo;
import unnamed.CircleScoreRepo;
import unnamed.CircleScoreRequest;
import unnamed.HotCircleData;
import unnamed.HotCircleRequest;
import unnamed.LiveDataRequest;
import unnamed.TypeListRequest;
import unnamed.TypeRepo;

/**
 * Description: 圈子列表ViewModel
 */
public final class CircleListViewModel extends BaseViewModel<String, String> {
    @NotNull
    public final CircleScoreRepo circleScoreRepo;
    @NotNull
    public final CircleListRepo circleListRepo;
    @NotNull
    public final MutableLiveData<BaseResponse<CircleListData>> scoreListLiveData;
    @NotNull
    public final MutableLiveData<BaseResponse<HotCircleData>> hotCircleLiveData;
    /**
     * This field is not final, so setTypeListLiveData can replace it. loadTypeCircles always fills
     * whichever instance the field holds at call time.
     */
    @NotNull
    public MutableLiveData<BaseResponse<CircleListData>> typeListLiveData;
    @NotNull
    public TypeRepo typeRepo;
    @NotNull
    public MutableLiveData<BaseResponse<Object>> circleDetailLiveData;
    @NotNull
    public CircleDetailRepo circleDetailRepo;
    @NotNull
    public MutableLiveData<BaseResponse<CircleItemsData>> circleListLiveData;

    public CircleListViewModel() {
        super();
        this.circleScoreRepo = new CircleScoreRepo();
        this.circleListRepo = new CircleListRepo();
        this.scoreListLiveData = new MutableLiveData<>();
        this.hotCircleLiveData = new MutableLiveData<>();
        // 初始化数据
        this.typeListLiveData = new MutableLiveData<>();
        this.typeRepo = new TypeRepo();
        this.circleDetailLiveData = new MutableLiveData<>();
        this.circleDetailRepo = new CircleDetailRepo();
        this.circleListLiveData = new MutableLiveData<>();
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleListData>> getScoreListLiveData() {
        return this.scoreListLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<HotCircleData>> getHotCircleLiveData() {
        return this.hotCircleLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleListData>> getTypeListLiveData() {
        return typeListLiveData;
    }

    /**
     * 分页加载某一个分类下的圈子
     * @param score 分页参数
     * @param type 分类index
     */
    public final void loadTypeCircles(double score, int type) {
        final TypeListRequest request;
        (request = new TypeListRequest()).setCount(20);
        request.setScore(score);
        request.setType(type);
        typeRepo.request(request, typeListLiveData);
    }

    @NotNull
    public final TypeRepo getTypeRepo() {
        return typeRepo;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getCircleDetailLiveData() {
        return circleDetailLiveData;
    }

    @NotNull
    public final CircleDetailRepo getCircleDetailRepo() {
        return circleDetailRepo;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CircleItemsData>> getCircleListLiveData() {
        return this.circleListLiveData;
    }

    /**
     * 分类获取圈子列表
     *
     * @param score 分页参数
     * @param type 筛选
     * @param selectedCircleId 当前选中的圈子id
     */
    public final void loadCircleList(double score, int type, @NotNull String selectedCircleId) {
        CircleManageJoinedListRequest request = new CircleManageJoinedListRequest();
        // Page size is 20. selectedCircleId is not sent to the server; it is used only on the
        // response.
        request.setCount(20);
        request.setScore(score);
        request.setType(type);
        LiveDataRequest requestManager = new LiveDataRequest();
        CircleApi circleApi = ApiServiceLocator.getCircleApi();
        ApiConfig.Companion companion = ApiConfig.Companion;
        Observable observable = circleApi.getCircleCategoryList(ApiConfig.Companion.getBaseHeader(), ApiConfig.Companion.buildParams(request));
        ((LiveDataRequest) requestManager.of(observable))
                .map((Function1<BaseResponse, BaseResponse>) response -> markSelectedCircle(selectedCircleId, response))
                .into(circleListLiveData);
    }

    /**
     * Observers of the replaced instance stop receiving circle list results, since loadCircleList
     * reads this field when it runs.
     */
    public final void setCircleListLiveData(@NotNull MutableLiveData<BaseResponse<CircleItemsData>> circleListLiveData) {
        this.circleListLiveData = circleListLiveData;
    }

    public final void setTypeListLiveData(@NotNull MutableLiveData<BaseResponse<CircleListData>> typeListLiveData) {
        this.typeListLiveData = typeListLiveData;
    }

    public final void setTypeRepo(@NotNull TypeRepo typeRepo) {
        this.typeRepo = typeRepo;
    }

    public final void setCircleDetailLiveData(@NotNull MutableLiveData<BaseResponse<Object>> circleDetailLiveData) {
        this.circleDetailLiveData = circleDetailLiveData;
    }

    public final void setCircleDetailRepo(@NotNull CircleDetailRepo circleDetailRepo) {
        this.circleDetailRepo = circleDetailRepo;
    }

    /**
     * 加载评分圈子
     * @param score 分页参数
     */
    public final void loadScoreCircles(double score) {
        CircleScoreRequest request;
        (request = new CircleScoreRequest()).setScore(score);
        // Uses the same page size of 20 as loadTypeCircles and loadCircleList.
        request.setCount(20);
        circleScoreRepo.request(request, scoreListLiveData);
    }

    /**
     * 加载评分圈子，score 默认为 0.0
     */
    public static void loadScoreCirclesDefault(CircleListViewModel viewModel, double score, int flag, Object tag) {
        // Bit 1 restores the default score of 0.0. For example, flag 1 with score 35.5 loads with
        // 0.0, while flag 0 keeps 35.5. tag is ignored.
        if ((flag & 1) != 0) {
            score = 0.0;
        }

        viewModel.loadScoreCircles(score);
    }

    /**
     * 加载热点圈子的数据
     */
    public final void loadHotCircles() {
        HotCircleRequest request;
        // No field of the hot circle request is set here. Although the repo is named
        // circleListRepo, its results go to hotCircleLiveData.
        request = new HotCircleRequest();
        circleListRepo.request(request, hotCircleLiveData);
    }

    /**
     * 圈子详情的接口
     * @param circleId 圈子ID
     */
    public final void loadCircleDetail(@NotNull String circleId) {
        CircleDetailRequest request;
        request = new CircleDetailRequest();
        request.setCircle_id(circleId);
        // The detail arrives in circleDetailLiveData, typed BaseResponse<Object>, so observers
        // must cast the data themselves.
        circleDetailRepo.request(request, circleDetailLiveData);
    }

    /**
     * 标记列表中当前选中的圈子
     */
    public static BaseResponse markSelectedCircle(final String selectedCircleId, final BaseResponse result) {
        // Only responses whose isStatusOk() is true are changed; failed responses pass through
        // untouched. Non-null data must be a CircleItemsData or the cast throws. Null data or a
        // null list leaves the response as is. Otherwise every item gets the same id, so three
        // items with id "c1" all end up carrying "c1". The same object is returned, changed in
        // place.
        if (result.isStatusOk()) {
            Object data = result.data;
            if (data != null) {
                List<CircleItem> circleList = ((CircleItemsData) data).getCircleList();
                if (circleList != null) {
                    for (CircleItem item : circleList) {
                        item.setSelectedCircleId(selectedCircleId);
                    }
                }
            }
        }

        return result;
    }
}
