/*
 * Base class for player event callbacks: every method has an empty body, so a subclass overrides
 * only the events it handles and ignores the rest.
 */
package com.valsaro.rtmp.api;

/**
 * sohu player监听器父类
 * 
 */
public class RtmpPlayerMonitor {
	
	private final static String TAG = "RtmpPlayerMonitor";
	
	public void onNoSupportSohuPlayer() {
		
	}
	
	public void onCatonAnalysisListener(String message) {
		
	}

	public void onPreparedListener() {
		
	}

	public void onRecvAudioData(byte[] data) {
		
	}

	public void onRenderFirstFrame() {
		
	}

	public void onError(int type, int what) {
		
	}

	public void onFail(String message) {
		
	}

	public void onRtmpVideoSizeChanged(int videoWidth, int videoHeight) {
		
	}

	public void onStateChanged(int state) {
		
	}

	public void onRtmpBuffered(int indicator, int percent) {
		
	}

	public void onCompletionListener() {
		
	}
}
