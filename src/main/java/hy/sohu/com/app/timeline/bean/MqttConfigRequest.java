package hy.sohu.com.app.timeline.bean;

import unnamed.DeviceRequestParams;

/**
 * Device request parameters from DeviceRequestParams, plus the last logged-in user id and the
 * passport id.
 */
public class MqttConfigRequest extends DeviceRequestParams {
    private String log_user_id; // 最近一次登录用户id
    private String passport_id; // passport号

    public String getLog_user_id() {
        return log_user_id;
    }

    public void setLog_user_id(String log_user_id) {
        this.log_user_id = log_user_id;
    }

    public String getPassport_id() {
        return passport_id;
    }

    public void setPassport_id(String passport_id) {
        this.passport_id = passport_id;
    }
}
