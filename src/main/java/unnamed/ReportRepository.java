package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.NormalCircleRequest;

/**
 * Sends a circle report (circle id and reason) and sets the answer, successful or not, on the
 * given LiveData.
 */
public final class ReportRepository {
    public void loadData(NormalCircleRequest request, MutableLiveData liveData) {
        new LiveDataRequest<>()
                .request(ApiServiceLocator.getCircleApi().reportCircle(
                        ApiConfig.holder.getBaseHeader(), ApiConfig.holder.buildParams(request)))
                .into(liveData);
    }
}
