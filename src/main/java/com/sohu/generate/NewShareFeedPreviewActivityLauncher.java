/*
 * Opens NewShareFeedPreviewActivity with a media list and preview options, hands it a second list
 * of edited media through a static field, and can report a List<MediaFileBean> back to the caller.
 * The constructor puts the "dataList" and "options" extras. setEditedList fills the static list,
 * and bind copies it into the activity's editedList, then clears it and sets it to null, so the
 * static field holds one launch's data at a time. After setCallback registers the builder on
 * RxBus, the first destroy, cancel or data event whose id matches launchId calls onCancel or
 * onSuccess and clears the callback.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.common.media_prew.option_prew.PrewMediaOptions;
import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.preview.view.NewShareFeedPreviewActivity;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger2;
import unnamed.LaunchTracker;
import unnamed.LauncherCancelEvent;
import unnamed.RxBus;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;

/**
 *@description: generator launcher
 */
public final class NewShareFeedPreviewActivityLauncher{
    /**
     * Receives one result per launch; onSuccess gets the event payload cast to List.
     */
    public interface CallBack {
	    void onCancel();

        void onSuccess(List<MediaFileBean> data);
	}

    public static final class Builder {
	    private final Bundle args = new Bundle();
	    /**
	     * This field is static, so every Builder and bind share it; calling setEditedList for
	     * another launch before bind runs replaces its contents.
	     */
	    private static ArrayList<MediaFileBean> editedList;
	    private Uri uri;
	    private String launchId;
	    private CallBack callback;

	    /**
	     * Both keys that bind checks are written here, so a launch built this way passes those
	     * checks even when a null value is passed.
	     */
	    public Builder(java.util.ArrayList<MediaFileBean> value, PrewMediaOptions prewMediaOptions) {
		    args.putSerializable("dataList", value);
		    args.putSerializable("options", prewMediaOptions);
	    }

	    /**
	     * bind uses these raw ArrayList accessors to read, replace or drop the shared list.
	     */
	    public static ArrayList getEditedList() {
		    return editedList;
	    }

	    public static void setSharedEditedList(ArrayList sharedEditedList) {
		    editedList = sharedEditedList;
	    }

	    /**
	     * Copies the given elements rather than keeping the caller's list: an existing static list
	     * is emptied and refilled, and otherwise a new one is created. A null argument throws
	     * NullPointerException from addAll.
	     */
	    public Builder setEditedList(java.util.ArrayList<MediaFileBean> sharedEditedList) {
		    if (editedList != null) {
			    editedList.clear();
			    editedList.addAll(sharedEditedList);
		    } else {
			    editedList = new ArrayList<>();
			    editedList.addAll(sharedEditedList);
		    }
		    return this;
	    }

        /**
         * Registers once with RxBus, guarded by isRegistered; a builder without a callback is
         * never subscribed, so its handlers do not run.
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

        public void lunch(Context context, Class clazz) {
		    if (context == null) return;
		    // The id is the context text alone, so two launches from one context share it. It goes
		    // under "activityId", as in lunch(Context).
		    this.launchId = context.toString();
		    Intent intent = new Intent(context, clazz);
	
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
	    public void lunch(Context context) {
		    if (context == null) return;
		    // For example, a context whose toString is "Ctx@1f", launched at millisecond 1234,
		    // gets the id "Ctx@1f1234".
		    this.launchId = context + String.valueOf(System.currentTimeMillis());
	
		    Intent intent = new Intent(context, NewShareFeedPreviewActivity.class);
	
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
	     * The destruction of the launched activity counts as a cancellation when the ids match.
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
	     * The payload is cast to a raw List, so the element types are not checked here.
	     */
	    @Subscribe(threadMode = ThreadMode.MAIN)
	    public void onReceiveDataEvent(TextHolder4 event) {
		    if (event.text.equals(launchId)) {
			    if (callback != null) {
                    callback.onSuccess((List) event.payload);
			        callback = null;
                }
			    LaunchTracker.INSTANCE.unregister(this);
            }
        }

	}
    /**
     * bind should run once per launch: it moves the static edited list into the activity and
     * leaves the static field null, so a second call finds no list and adds nothing.
     */
    public static void bind(NewShareFeedPreviewActivity newShareFeedPreviewActivity) {
        Intent intent = newShareFeedPreviewActivity.getIntent();
        if (intent == null) return;
        Bundle extras = intent.getExtras();
                // Without "dataList" nothing is bound and an error is logged.
                if (extras != null && extras.containsKey("dataList")) {
                  newShareFeedPreviewActivity.mediaList = (ArrayList<MediaFileBean>) extras.getSerializable("dataList");
                  // mediaList is already set when options is missing, but in that case the edited
                  // list is neither copied nor reset.
                  if (extras.containsKey("options")) {
                      newShareFeedPreviewActivity.prewOptions = (PrewMediaOptions) extras.getSerializable("options");
	                  // A null static list (setEditedList not called before this launch) is
	                  // treated as empty.
	                  if(Builder.getEditedList() == null){
		                  Builder.setSharedEditedList(new ArrayList<>());
	                  }
	                  // If the activity has no list yet, a new one is created first; an existing
	                  // list keeps its items and the edited items are appended, so 2 existing
	                  // items plus 3 edited items give 5.
	                  if(newShareFeedPreviewActivity.editedList == null){
		                  newShareFeedPreviewActivity.editedList = new ArrayList<>();
		                  newShareFeedPreviewActivity.editedList.addAll(Builder.getEditedList());
		                  // Clearing after addAll leaves the activity's list intact, because
		                  // addAll copied the element references into it.
		                  Builder.getEditedList().clear();
		                  Builder.setSharedEditedList(null);
	                  }else{
		                  newShareFeedPreviewActivity.editedList.addAll(Builder.getEditedList());
		                  Builder.getEditedList().clear();
		                  Builder.setSharedEditedList(null);
	                  }

                  } else {
                      Logger2.logError("options is required, but not found in the bundle.");
                  }
                } else {
                  Logger2.logError("dataList is required, but not found in the bundle.");
                }

        }
}
