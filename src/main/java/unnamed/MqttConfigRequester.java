/*
 * Builds an MQTT config request whose log user id comes from getUserIdOrAlternative and passport
 * id from getUserId, then passes it with the caller's callback to the processor.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import hy.sohu.com.app.timeline.bean.MqttConfigRequest;

public class MqttConfigRequester extends BaseViewModel {
    public MqttConfigProcessor processor = new MqttConfigProcessor();

    public void requestConfig(ResultCallback resultCallback) {
        MqttConfigRequest request = new MqttConfigRequest();
        request.setLog_user_id(UserManager2.getInstance().getUserIdOrAlternative());
        request.setPassport_id(UserManager2.getInstance().getUserId());
        processor.processData(request, resultCallback);
    }
}
