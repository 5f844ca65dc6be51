package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.HomeListBean;
import hy.sohu.com.app.home.bean.HomeListRequest;

/**
 * Runs a home page request and sets every answer, successful or not, on the given LiveData.
 */
public class LiveDataBinder {
    public void bind(HomeListRequest task, MutableLiveData<BaseResponse<HomeListBean>> liveData) {
        new LiveDataRequest<HomeListBean>()
                .request(ApiServiceLocator.getPrivacyApi().getUserHome(BaseRequest.getBaseHeader(), task.makeSignMap()))
                .into(liveData);
    }
}
