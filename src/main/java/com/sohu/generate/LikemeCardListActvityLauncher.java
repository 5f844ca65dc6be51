/*
 * Starts LikemeCardListActvity and routes the outcome of that launch back to a caller. A Builder
 * collects extras in a Bundle and an optional Uri, then lunch(Context) stamps the intent with a
 * fresh id under "activityId". If setCallback was called, the builder is subscribed to RxBus and
 * waits for events carrying that id: a destroy or cancel event calls onCancel, and a data event
 * calls onSuccess with its payload cast to CpAddNum. The first matching event clears the callback,
 * so later events for the same id no longer reach it.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.cp.bean.CpAddNum;
import hy.sohu.com.app.cp.view.cardlist.LikemeCardListActvity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

/**
 *@description: generator launcher
 */
public final class LikemeCardListActvityLauncher{
    /**
     * Receives the single result of one launch; which method runs depends on which matching event
     * arrives first.
     */
    public interface CallBack {
	    void onCancel();

        void onSuccess(CpAddNum data);
	}

    public static final class Builder {
        private final Bundle args = new Bundle();
        private Uri uri;
        /**
         * Set by lunch(Context) and compared with each incoming event's id; while it is null no
         * event matches, because equals(null) is false.
         */
        private String launchId;
        private CallBack callback;

        /**
         * Subscribes this builder to RxBus, and the isRegistered guard stops repeated calls from
         * registering it twice; a builder that never gets a callback is never subscribed and
         * receives no events.
         */
        public Builder setCallback(CallBack callback) {
		    this.callback = callback;
            if (!RxBus.getInstance().isRegistered(this)) {
			    RxBus.getInstance().register(this);
            }
            return this;
        }

        public Bundle bundle() {
		    return args;
        }

        /**
         * Starts the given class with the Uri and extras, but leaves launchId unchanged and adds
         * no "activityId" extra.
         */
        public void lunch(Context context, Class clazz) {
		    if (context == null) return;

		    Intent intent = new Intent(context, clazz);
	
		    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
		    // that is not an Activity, such as the application context.
		    if (!(context instanceof Activity)) {
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
		        if (uri != null) {
                    intent.setData(uri);
                }
		        if (args != null) {
                    intent.putExtras(args);
                }
		        context.startActivity(intent);
        }
	    public void lunch(Context context) {
		    if (context == null) return;
		    // The id is the context's toString followed by the current milliseconds; for example
		    // "Ctx@1f" and 1234 give "Ctx@1f1234".
		    this.launchId = context + String.valueOf(System.currentTimeMillis());
	
		    Intent intent = new Intent(context, LikemeCardListActvity.class);
	
		    if (!(context instanceof Activity)) {
		        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
		    if(launchId != null && !launchId.isEmpty()) {
		        intent.putExtra("activityId",this.launchId);
                }
		        if (uri != null) {
                    intent.setData(uri);
                }
		        if (args != null) {
                    intent.putExtras(args);
                }
		        context.startActivity(intent);
        }
        public Builder withUri(Uri uri) {
            this.uri = uri;
            return this;
        }

	    /**
	     * Runs on the main thread and treats the end of the launched activity as a cancellation
	     * when the ids match.
	     */
	    @Subscribe(threadMode = ThreadMode.MAIN)
	    public void onReceiveUnRegisterEvent(ActivityDestroyEvent event) {
		    if (event.activityId.equals(launchId)) {
			    if (callback != null) {
                    callback.onCancel();
			        callback = null;
                }
			    LaunchTracker.INSTANCE.unregister(this);
            }
        }

	    @Subscribe(threadMode = ThreadMode.MAIN)
	    public void onReceiveCancelEvent(LauncherCancelEvent event) {
		    if (event.text.equals(launchId)) {
			    if (callback != null) {
                    callback.onCancel();
			        callback = null;
                }
			    LaunchTracker.INSTANCE.unregister(this);
            }
        }

	    /**
	     * The payload is cast to CpAddNum without a check, so a payload of another type throws
	     * ClassCastException before the callback is cleared.
	     */
	    @Subscribe(threadMode = ThreadMode.MAIN)
	    public void onReceiveDataEvent(TextHolder4 event) {
		    if (event.text.equals(launchId)) {
			    if (callback != null) {
                    callback.onSuccess((CpAddNum) event.payload);
			        callback = null;
                }
			    LaunchTracker.INSTANCE.unregister(this);
            }
        }

	}
    /**
     * Returns early when the activity has no intent; no extras are copied into fields.
     */
    public static void bind(LikemeCardListActvity likemeCardListActvity) {
        Intent intent = likemeCardListActvity.getIntent();
        if (intent == null) return;
        intent.getExtras();
        }
}
