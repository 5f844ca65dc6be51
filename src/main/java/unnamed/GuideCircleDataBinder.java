/*
 * Loads the user-guide circle categories, reshapes the response into a list result and shares
 * counts and titles with a view model. The constructor takes GuideCircleViewModel from the owner,
 * so storeOwner must also be a ViewModelStoreOwner. loadData triggers requestCircleList, whose
 * subscription posts into resultLiveData and checks emptiness with checkEmpty. convertData turns a
 * GuideCircleBean into a FeedListResult of categories, stores the summed circle count in the view
 * model and posts the title and subtitle.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.net.BaseRequest;

import hy.sohu.com.app.common.base.repository.DataResult;

import androidx.lifecycle.ViewModelStoreOwner;

import androidx.lifecycle.LifecycleOwner;

import androidx.lifecycle.ViewModelProvider;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.PageInfoBean;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.view.widgets.feedlist.DataGetBinder;
import hy.sohu.com.app.userguide.bean.GuideCategoryList;
import hy.sohu.com.app.userguide.bean.GuideCircle;
import hy.sohu.com.app.userguide.bean.GuideCircleBean;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

/**
 * 圈子数据处理
 */
public final class GuideCircleDataBinder extends DataGetBinder {
    public MutableLiveData resultLiveData;
    public LifecycleOwner storeOwner;
    public GuideCircleViewModel viewModel;

    public GuideCircleDataBinder(
            MutableLiveData resultLiveData,
            LifecycleOwner storeOwner) {
        super(resultLiveData, storeOwner);
        this.resultLiveData = resultLiveData;
        this.storeOwner = storeOwner;
        // The cast throws ClassCastException if the lifecycle owner is not also a
        // ViewModelStoreOwner, and the view model is scoped to that owner, so binders on one owner
        // share one instance.
        ViewModelStoreOwner owner = (ViewModelStoreOwner) storeOwner;
        viewModel = (GuideCircleViewModel) new ViewModelProvider(owner).get(GuideCircleViewModel.class);
    }

    @Override
    public void loadData(Object category, PageInfoBean pageInfo) {
        requestCircleList((GuideCategoryList) category, pageInfo);
    }

    @Override
    public void deleteData(int index, Object data) {
        GuideCategoryList category = (GuideCategoryList) data;
        removeCategory(index, category);
    }

    @Override
    public BaseResponse convertData(Object response) {
        // The cast selects the typed overload below; without it this call would resolve back to
        // this method.
        return convertData((BaseResponse) response);
    }

    public void requestCircleList(
            GuideCategoryList category,
            PageInfoBean pageInfo) {
        BaseRequest params = new BaseRequest();
        //spotless:off
        Map headers = BaseRequest.getBaseHeader();
        Map parameters = params.makeSignMap();
        // checkEmpty is passed as the check callback: it returns DataResult(-10) when there are no
        // categories and null otherwise.
        Observable observable = ApiServiceLocator.getUserGuideApi().getGuideCircles(headers, parameters);
        ((CommonRepository) new CommonRepository().fromObservable(observable)).subscribeWithCallbacks(resultLiveData,
                response -> checkEmpty((BaseResponse) response), null, null);
        //spotless:on
    }

    public BaseResponse convertData(BaseResponse response) {
        BaseResponse result = new BaseResponse();
        FeedListResult listResult = new FeedListResult();
        GuideCircleBean data = (GuideCircleBean) response.data;
        if (data != null) {
            ArrayList<GuideCategoryList> categoryList = data.getCategoryList();
            if (categoryList != null) {
                listResult.setFeedList((List) categoryList);
            }
        }
        result.data = listResult;
        // Circles are counted across all categories, skipping null lists: categories holding 3
        // circles, 0 circles and a null list give a totalCount of 3.
        int totalCount = 0;
        Iterator it = listResult.getFeedList().iterator();
        while (it.hasNext()) {
            GuideCategoryList category = (GuideCategoryList) it.next();
            ArrayList<GuideCircle> circleList = category.getCircleList();
            if (circleList != null) {
                totalCount += circleList.size();
            }
        }

        viewModel.setTotalCount(totalCount);
        GuideCircleBean data2 = (GuideCircleBean) response.data;
        if (data2 != null) {
            String title = data2.getTitle();
            if (title != null) {
                // postValue lets this run off the main thread; observers receive the title later,
                // on the main thread.
                viewModel.getTitleLiveData().postValue(title);
            }
            String subtitle = data2.getSubtitle();
            if (subtitle != null) {
                viewModel.getSubtitleLiveData().postValue(subtitle);
            }
        }
        // hasMore is always false, so the list is never asked to load another page.
        listResult.setHasMore(false);
        // Each conversion posts an empty list to the category live data, not the categories just
        // loaded.
        viewModel.getCategoryLiveData().postValue(new ArrayList<>());
        fillResponse(response, result);
        return result;
    }

    public void removeCategory(int position, GuideCategoryList category) {
    }

    public static DataResult checkEmpty(BaseResponse response) {
        Object data = response.data;
        // Null data, a null category list and an empty one all yield code -10, while any other
        // response returns null.
        if (data == null
                || ((GuideCircleBean) data).getCategoryList() == null
                || ((GuideCircleBean) response.data).getCategoryList().size() == 0) {
            return new DataResult(-10);
        }
        return null;
    }
}
