/*
 * Fetches MqttInfo for the current user. requestMqttInfo fills a request with the user id and
 * passport id from UserManager2, then passes it to the mqttClient repository along with the
 * caller's callback, which receives the response.
 */
package hy.sohu.com.app.timeline.viewmodel;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.MqttInfo;
import unnamed.MqttInfoRequest;
import unnamed.MqttRepository;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.UserManager2;

public class MqttViewModel extends BaseViewModel {
    public MqttRepository mqttClient = new MqttRepository();

    public void requestMqttInfo(BaseRepository.RepoCallback<BaseResponse<MqttInfo>> callBack) {
        MqttInfoRequest request = new MqttInfoRequest();
        request.setLog_user_id(UserManager2.getInstance().getUserId());
        request.setPassport_id(UserManager2.getInstance().getPassportId());
        mqttClient.getMqttInfo(request, callBack);
    }
}
