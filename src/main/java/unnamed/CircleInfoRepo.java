package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.CircleManageSummaryRequest;

/**
 * Loads a circle's statistics report (users, visits, feeds, comments, reposts, stay time) and
 * sets the answer, successful or not, on the given LiveData.
 */
public final class CircleInfoRepo {
    public void request(CircleManageSummaryRequest request, MutableLiveData liveData) {
        new LiveDataRequest<>()
                .request(ApiServiceLocator.getCircleApi().getCircleData(
                        ApiConfig.holder.getBaseHeader(), ApiConfig.holder.buildParams(request)))
                .into(liveData);
    }
}
