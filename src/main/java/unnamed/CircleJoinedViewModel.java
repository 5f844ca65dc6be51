/*
 * Starts the requests behind the circle manager home and routes each answer to one of four
 * LiveData fields or to a caller's callback. loadHome either loads the given circle straight away
 * or first asks for the recently visited circle. It posts that answer and then, on success, chains
 * into loadCircle with the returned id. loadCircle starts the summary request, the show v20
 * request and, when asked, the course category request, each on its own. Every request follows the
 * same steps: fill a request bean, sign it with RequestSignUtil, and pass the signed Pair's two
 * parts to a circle API method. Paged lists go to callbacks instead of LiveData.
 */
package unnamed;

import androidx.lifecycle.MutableLiveData;

import java.util.Map;

import hy.sohu.com.app.circle.bean.CircleCourseCategoryBean;
import hy.sohu.com.app.circle.bean.CircleCourseCategoryRequest;
import hy.sohu.com.app.circle.bean.CircleCourseListBean;
import hy.sohu.com.app.circle.bean.CircleCourseListRequest;
import hy.sohu.com.app.circle.bean.CircleManageJoinedListBean;
import hy.sohu.com.app.circle.bean.CircleManageJoinedListRequest;
import hy.sohu.com.app.circle.bean.CircleManageRecentVisitedRequest;
import hy.sohu.com.app.circle.bean.CircleManageShowV20Bean;
import hy.sohu.com.app.circle.bean.CircleManageSummaryBean;
import hy.sohu.com.app.circle.bean.CircleManageSummaryRequest;
import hy.sohu.com.app.circle.bean.CircleRecentVisitedBean;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.net.BaseResponse;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The circle manager's home: the last visited managed circle, a circle's summary, its quick
 * functions (show v20) and course categories, its courses page by page, and the managed circles
 * to switch between. Each answer, successful or not, goes to its LiveData or callback.
 */
public final class CircleJoinedViewModel extends BaseViewModel {
    /**
     * Each field is public and is also returned by its accessor below, so observers reach the same
     * instance either way.
     */
    public final MutableLiveData<BaseResponse<CircleRecentVisitedBean>> recentVisitedLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<CircleManageSummaryBean>> summaryLiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<CircleManageShowV20Bean>> showV20LiveData = new MutableLiveData<>();
    public final MutableLiveData<BaseResponse<CircleCourseCategoryBean>> courseCategoryLiveData = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<CircleRecentVisitedBean>> recentVisited() {
        return recentVisitedLiveData;
    }

    public final MutableLiveData<BaseResponse<CircleManageSummaryBean>> summary() {
        return summaryLiveData;
    }

    public final MutableLiveData<BaseResponse<CircleManageShowV20Bean>> showV20() {
        return showV20LiveData;
    }

    public final MutableLiveData<BaseResponse<CircleCourseCategoryBean>> courseCategory() {
        return courseCategoryLiveData;
    }

    /**
     * Loads the home of circleId. Without an id, the last visited managed circle is asked for first
     * and its id is loaded. withCourses also loads the course categories.
     */
    public final void loadHome(String circleId, boolean withCourses) {
        // A null id and an empty id both take the recent-visited path.
        if (circleId != null && !circleId.isEmpty()) {
            loadCircle(circleId, withCourses);
            return;
        }
        Pair p = RequestSignUtil.COMPANION.sign(new CircleManageRecentVisitedRequest());
        new LiveDataRequest<Object>().fromObservable(ApiServiceLocator.getCircleApi().getRecentVisited((Map) p.component1(), (Map) p.component2()))
                .subscribe(answer -> {
                    BaseResponse<CircleRecentVisitedBean> response = (BaseResponse<CircleRecentVisitedBean>) answer;
                    // The answer is posted before any check, so observers also receive failed
                    // answers and answers without a circle.
                    recentVisitedLiveData.setValue(response);
                    CircleRecentVisitedBean visited = response.data;
                    // The chain continues only on an OK status with a non-empty circle id.
                    // Otherwise summary, show v20 and course categories keep their previous
                    // values.
                    if (response.isStatusOk() && visited != null && visited.getCircleId() != null && !visited.getCircleId().isEmpty()) {
                        // withCourses is captured by the lambda and carried through to the circle
                        // that was found.
                        loadCircle(visited.getCircleId(), withCourses);
                    }
                });
    }

    private void loadCircle(String circleId, boolean withCourses) {
        // The summary goes through loadSummary, which builds and signs its own request.
        loadSummary(circleId);
        // A second request bean of the same type is filled with the same id and signed for the
        // show v20 call.
        CircleManageSummaryRequest request = new CircleManageSummaryRequest();
        request.setCircle_id(circleId);
        Pair p = RequestSignUtil.COMPANION.sign(request);
        new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().getManagerV20Show((Map) p.component1(), (Map) p.component2()))
                .into(showV20LiveData);
        // Without courses, courseCategoryLiveData is not touched and keeps whatever answer it last
        // held.
        if (withCourses) {
            CircleCourseCategoryRequest categoryRequest = new CircleCourseCategoryRequest();
            categoryRequest.setCircle_id(circleId);
            Pair cp = RequestSignUtil.COMPANION.sign(categoryRequest);
            new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().getCourseCategoryList((Map) cp.component1(), (Map) cp.component2()))
                    .into(courseCategoryLiveData);
        }
    }

    /**
     * Public, so a screen can refresh the summary alone without reloading show v20 or the
     * categories.
     */
    public final void loadSummary(String circleId) {
        CircleManageSummaryRequest request = new CircleManageSummaryRequest();
        request.setCircle_id(circleId);
        Pair p = RequestSignUtil.COMPANION.sign(request);
        new LiveDataRequest().fromObservable(ApiServiceLocator.getCircleApi().getManageSummary((Map) p.component1(), (Map) p.component2()))
                .into(summaryLiveData);
    }

    /** One page of a category's courses, starting after score (0 for the first page). */
    public final void getCourseList(String circleId, String categoryId, double score,
                                    Function1<BaseResponse<CircleCourseListBean>, Unit> callback) {
        CircleCourseListRequest request = new CircleCourseListRequest();
        request.setCircle_id(circleId);
        request.setCategory_id(categoryId);
        // The score of the last item received is the cursor; 0 asks for the first page.
        request.setScore(score);
        Pair p = RequestSignUtil.COMPANION.sign(request);
        new LiveDataRequest<Object>().fromObservable(ApiServiceLocator.getCircleApi().getCourseList((Map) p.component1(), (Map) p.component2()))
                .subscribe(response -> callback.invoke((BaseResponse) response));
    }

    /** One page of the managed circles, starting after score (0 for the first page), of the given type. */
    public final void loadJoinedCircles(double score, int type,
                                        Function1<BaseResponse<CircleManageJoinedListBean>, Unit> callback) {
        CircleManageJoinedListRequest request = new CircleManageJoinedListRequest();
        request.setScore(score);
        // The type value is sent as given; this method does not check it.
        request.setType(type);
        Pair p = RequestSignUtil.COMPANION.sign(request);
        new LiveDataRequest<Object>().fromObservable(ApiServiceLocator.getCircleApi().getManageJoinedList((Map) p.component1(), (Map) p.component2()))
                .subscribe(response -> callback.invoke((BaseResponse) response));
    }
}
