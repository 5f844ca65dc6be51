/*
 * Listener base for MULTI_PHOTO_UPLOAD events; subclasses receive the upload's LightResponse
 * through onFinish.
 */
package com.sohu.kan.bussinessmodels.events;

import com.sohu.snsbridge.LightResponse;

public abstract class EventMultiPhotoUploaded implements  BaseEvent {

	@Override
	public EventType getEventType() {
		return EventType.MULTI_PHOTO_UPLOAD;
	}
	public abstract void onFinish(LightResponse response);

}
