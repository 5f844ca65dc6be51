/*
 * Builds a job post request for a circle, encrypts its location and optional phone number, signs
 * it and sends it. The server answer is delivered into resultLiveData. Callers call publishJob and
 * observe getResultLiveData for the outcome.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.job.bean.JobPublishRequest;
import hy.sohu.com.app.circle.job.bean.JobPublishResult;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.timeline.bean.MapDataBean;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

/**
 * 圈子--ViewModel，处理发布请求
 */
public final class CirclePublishViewModel extends BaseViewModel {
    public final JobPhoneRepository repository = new JobPhoneRepository();

    public MutableLiveData statusLiveData = new MutableLiveData();
    /**
     * Receives the BaseResponse of each publishJob call; getResultLiveData returns this same
     * instance.
     */
    public MutableLiveData<BaseResponse<JobPublishResult>> resultLiveData = new MutableLiveData<>();

    public final MutableLiveData<BaseResponse<JobPublishResult>> getResultLiveData() {
        return resultLiveData;
    }

    public final void publishJob(String circle_id, String title, String content,
                            MapDataBean location, String tel) {
        JobPublishRequest requestBean = new JobPublishRequest();
        requestBean.setCircle_id(circle_id);
        requestBean.setTitle(title);
        requestBean.setContent(content);
        // 经纬度关键信息需要加密
        requestBean.setKey_qpjJogp(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(),GsonUtils.toJson(location)));
        requestBean.setCircle_id(circle_id);
        // When StringUtil2.isNotBlank rejects tel, the tel field is left unset instead of carrying
        // an encrypted value.
        if(StringUtil2.isNotBlank(tel)){
            requestBean.setTel(CryptoUtils.aesEncrypt(CryptoUtils.getAesKey(),tel));
        }

        // The first map of the pair is the header map and the second the signed fields.
        Pair<Map<String, Object>, Map<String, Object>> result = RequestSignUtil.buildSignedParams(requestBean);
        Map<String, Object> headers = result.getFirst();
        Map<String, Object> fieldMap = result.getSecond();

        // Headers and signed fields go out as separate arguments, and LiveDataRequest bridges the
        // resulting Observable into resultLiveData.
        Observable observable = NetManager.getCircleJobApi().publishJob(headers, fieldMap);
        new LiveDataRequest<BaseResponse<JobPublishResult>>().fromObservable(observable).toLiveData(resultLiveData);
    }

}
