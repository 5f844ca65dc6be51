/*
 * Runs after post-login work succeeds: it logs the success and starts the MQTT heartbeat.
 */
package unnamed;

public final class PostLoginCallback implements LoginSupport.SuccessCallback {
    @Override
    public void onSuccess() {
        Logger2.logI("jdoe", "success");
        MqttDataManager.startHeartbeat();
    }
}
