package hy.sohu.com.app.timeline.bean;

/**
 * Broker and WebSocket endpoints with their heartbeat values; nothing here fixes the heartbeat
 * units.
 */
public class MqttConfigBean{
    public String mqttAddress;
    public String webSocketAddress;
    public int mqttHeartbeat;
    public int wsHeartbeat;
    public String webSocketAddressV2;
}
