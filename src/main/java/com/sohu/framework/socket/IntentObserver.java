package com.sohu.framework.socket;

import android.content.Intent;

/**
 * Told about an intent whose action it registered for on an IntentObservable.
 */
public interface IntentObserver {
	void onReceiveIntent(IntentObservable observable, Intent intent);
}
