/*
 * Log tags plus two mutable static pong switches, shared process-wide and flipped by the test
 * screen.
 */
package com.sohu.kan.sns_requests.websocket.test;

/**
 * 测试用类
 */
public class ConstForTest {
	public static final String WEBSOCKET_TAG_TEST = "WebSocketTest";
	public static final String MQTT_TAG_TEST = "MqttTest";

	public static boolean do_not_response_pong = false;
	public static boolean do_not_receive_pong = false;
}
