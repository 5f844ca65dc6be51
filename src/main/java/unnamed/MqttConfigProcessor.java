/*
 * Repository for the MQTT server address. It routes the base class's network, local and save hooks
 * to typed methods. The network path signs the request, calls the config API and reports the
 * response through the callback. The local path rebuilds a response from the address stored under
 * the preference key MQTT_URI, and saveConfig writes that key, so both must use the same key.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.timeline.bean.MqttConfigBean;
import hy.sohu.com.app.timeline.bean.MqttConfigRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

public class MqttConfigProcessor extends BaseRepository {
    @Override
    public void getNetData(Object data, RepoCallback cb) {
        fetchConfigFromNet((MqttConfigRequest)data, cb);
    }

    @Override
    public void getLocalData(Object data, RepoCallback cb) {
        loadLocalConfig((MqttConfigRequest)data, cb);
    }

    @Override
    public DataStrategy getStrategy() {
        // This strategy decides which of the hooks below the base class calls, and in what order.
        return DataStrategy.NET_GET_AND_STORE_IF_ERROR_LOCAL_GET;
    }

    @Override
    public void saveLocalData(Object data, RepoCallback cb) {
        saveConfig((BaseResponse<MqttConfigBean> ) data, cb);
    }

    public void loadLocalConfig(MqttConfigRequest data, RepoCallback cb) {
        BaseResponse<MqttConfigBean> response = new BaseResponse<>();
        MqttConfigBean bean = new MqttConfigBean();
        // Only the address is filled in; every other field of the bean keeps its default.
        bean.mqttAddress = SpUtilMigrations.getInstance().getString("MQTT_URI");
        response.data= bean;
        // Reports success even if nothing was ever stored under the key.
        cb.onSuccess(response);
    }

    public void fetchConfigFromNet(MqttConfigRequest data, RepoCallback callback) {
        // The signing helper returns two maps, which are passed to the API call as its first and
        // second arguments in the same order.
        Pair params = RequestSignUtil.COMPANION.buildSignedParams(data);
        // The request runs on the network IO executor, and callbacks are delivered on the main
        // thread.
        ApiServiceLocator.getApiService().getMqttConfig((Map) params.getFirst(), (Map) params.getSecond())
                .subscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                .unsubscribeOn(Schedulers.from(HyApp.getAppExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResponse<MqttConfigBean>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        callback.onError(e);
                    }

                    @Override
                    public void onNext(BaseResponse<MqttConfigBean> data) {
                        // A null response is reported as a failure with status 0 and an empty
                        // message; a response with a non-OK status passes on its own status and
                        // message.
                        if (data == null || !data.isStatusOk()) {
                            if (null != data) {
                                callback.onFailure(data.status, data.message);
                            } else {
                                callback.onFailure(0, "");
                            }
                            return;
                        }
                        callback.onSuccess(data);
                    }
                });
    }

    public void saveConfig(BaseResponse<MqttConfigBean> data, RepoCallback cb) {
        // Requires both the response and its data to be non-null, or this throws a
        // NullPointerException.
        SpUtilMigrations.getInstance().putString("MQTT_URI", data.data.mqttAddress);
    }
}
