package com.sohu.framework.socket;

/**
 * Told on each heartbeat of a HeartbeatManager.
 */
public interface HeartbeatListener {
	void onHeartbeat();
}
