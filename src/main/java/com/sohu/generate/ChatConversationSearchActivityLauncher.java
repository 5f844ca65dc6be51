/*
 * Launches ChatConversationSearchActivity and later fills its fields from what the launch carried.
 * The two counts travel as Intent extras, while both conversation lists go through static Builder
 * fields that bind empties. A caller sets lists and counts on a Builder, can register a CallBack,
 * then calls lunch; the started activity must call bind to collect the data. Each lunch stores a
 * launch id in the "activityId" extra. The subscribed handlers react only to RxBus events carrying
 * that same id, reporting a result or a cancel once.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.chat.dao.ChatConversationBean;
import hy.sohu.com.app.search.chat_conversation.ChatConversationSearchActivity;
import unnamed.LauncherCancelEvent;
import unnamed.TextHolder4;
import unnamed.ActivityDestroyEvent;
import unnamed.LaunchTracker;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/** @noinspection ALL*/
public final class ChatConversationSearchActivityLauncher {
  /**
   * Returns without touching the target when it has no intent. Each list is appended to what the
   * target already holds: a target with 2 items and a static list of 3 ends with 5. The static
   * list is then cleared and set to null, so a second bind adds nothing.
   */
  public static void bind(ChatConversationSearchActivity target) {
    Intent intent = target.getIntent();
    if (intent == null) {
      return;
    }

    Bundle data = intent.getExtras();
    // The selected lists are handed over through static fields and released after the transfer.
    if (Builder.currentSelectedList == null) {
      Builder.currentSelectedList = new ArrayList<>();
    }
    if (target.currentSelectedList == null){
      target.currentSelectedList = new ArrayList<>();
      target.currentSelectedList.addAll(Builder.currentSelectedList);
      Builder.currentSelectedList.clear();
      Builder.currentSelectedList = null;
    }
    else {
      target.currentSelectedList.addAll(Builder.currentSelectedList);
      Builder.currentSelectedList.clear();
      Builder.currentSelectedList = null;
    }
    if (Builder.preSelectedList == null) {
      Builder.preSelectedList = new ArrayList<>();
    }
    if (target.preSelectedList == null){
      target.preSelectedList = new ArrayList<>();
      target.preSelectedList.addAll(Builder.preSelectedList);
      Builder.preSelectedList.clear();
      Builder.preSelectedList = null;
    }
    else {
      target.preSelectedList.addAll(Builder.preSelectedList);
      Builder.preSelectedList.clear();
      Builder.preSelectedList = null;
    }
    // A count is assigned only when its key is present; otherwise the field keeps its current
    // value.
    if (data != null && data.containsKey("preSelectedCount")) {
      target.preSelectedCount = data.getInt("preSelectedCount");
    }
    if (data != null && data.containsKey("totalSelectableCount")) {
      target.totalSelectableCount = data.getInt("totalSelectableCount");
    }
  }

  public static final class Builder {
    private final Bundle args;

    private Uri uri;
    private CallBack callback;
    private String launchId;
    /**
     * These are static, so every Builder shares one pair of lists. Setting lists on a second
     * Builder before the first launch is bound replaces the first one's contents.
     */
    private static ArrayList<ChatConversationBean> preSelectedList;
    private static ArrayList<ChatConversationBean> currentSelectedList;
    public Builder() {
      this.args = new Bundle();
    }
    /**
     * Returns the live Bundle, so entries a caller adds here go into the intent. Because putExtras
     * runs after the "activityId" extra is set, a caller-added "activityId" key would replace the
     * launch id.
     */
    public Bundle bundle(){
      return args;
    }
    public void lunch(Context context){
      if (context == null) {
        return;
      }

      // The current time is appended so that two launches from the same context get different ids.
      // The id travels as "activityId", and the event handlers compare it against event.text.
      launchId = context.toString()+System.currentTimeMillis();

      Intent intent = new Intent(context, ChatConversationSearchActivity.class);
      // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that is
      // not an Activity.
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }

      if (launchId != null && !launchId.isEmpty()){
        intent.putExtra("activityId", launchId);
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        intent.putExtras(args);
      }
      context.startActivity(intent);
    }
    /**
     * Registers this Builder with the default RxBus at most once, so its three handlers can
     * receive events. Until lunch sets launchId, no event matches, because equals(null) is false.
     */
    public Builder setCallback(CallBack callback){
      this.callback = callback;
      if (!RxBus.getDefault().isRegistered(this)){
        RxBus.getDefault().register(this);
      }
      return this;
    }
    /**
     * Copies the elements into the static list, replacing any earlier contents. The list must be
     * non-null, because addAll throws on null.
     */
    public Builder setPreSelectedList(ArrayList<ChatConversationBean> list) {
      if (preSelectedList != null){
        preSelectedList.clear();
        preSelectedList.addAll(list);
      }
      else {
        preSelectedList = new ArrayList<>();
        preSelectedList.addAll(list);
      }
      return this;
    }
    public Builder setCurrentSelectedList(ArrayList<ChatConversationBean> list) {
      if (currentSelectedList != null){
        currentSelectedList.clear();
        currentSelectedList.addAll(list);
      }
      else {
        currentSelectedList = new ArrayList<>();
        currentSelectedList.addAll(list);
      }
      return this;
    }
    public Builder setPreSelectedCount(int preSelectedCount) {
      args.putInt("preSelectedCount", preSelectedCount);
      return this;
    }

    public Builder setTotalSelectableCount(int totalSelectableCount) {
      args.putInt("totalSelectableCount", totalSelectableCount);
      return this;
    }

    public Builder withUri(Uri uri) {
      this.uri = uri;
      return this;
    }

    /**
     * Works like the first overload, except that the started class is the caller's clazz.
     */
    public void lunch(Context context, Class clazz) {
      if (context == null) {
        return;
      }

      // This overload uses the bare context string as the id, with no time part, and sends it
      // under the "activityId" key.
      launchId = context.toString();

      Intent intent = new Intent(context, clazz);
      if (!(context instanceof Activity)) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      }
      if (launchId != null && !launchId.isEmpty()){
        intent.putExtra("activityId", launchId);
      }
      if (uri != null) {
        intent.setData(uri);
      }
      if (args != null) {
        intent.putExtras(args);
      }
      context.startActivity(intent);
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveDataEvent(TextHolder4 event){
      // Only events carrying this builder's id are handled, and event.text must be non-null.
      // Clearing the callback means it fires at most once per launch.
      if (event.text.equals(launchId)){
        if (callback != null){
          // The payload is cast unchecked to a list of ChatConversationBean.
          callback.onSuccess((List<ChatConversationBean>) event.payload);
          callback = null;
        }
        // Unregistration runs on every matching event, even when the callback was already cleared.
        LaunchTracker.INSTANCE.unregister(this);
      }
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCancelEvent(LauncherCancelEvent event){
      if (event.text.equals(launchId)){
        if (callback != null){
          callback.onCancel();
          callback = null;
        }
        LaunchTracker.INSTANCE.unregister(this);
      }
    }
    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUnRegisterEvent(ActivityDestroyEvent event){
      // The destroy event matches on its activityId field and reaches the callback as a cancel, so
      // a closed screen never leaves the caller waiting.
      if (event.activityId.equals(launchId)){
        if (callback != null){
          callback.onCancel();
          callback = null;
        }
        LaunchTracker.INSTANCE.unregister(this);
      }
    }
  }
  /**
   * Receives the outcome of one launch: onSuccess with the payload list of a matching data event,
   * or onCancel on a matching cancel or destroy event.
   */
  public interface CallBack{
    void onSuccess(List<ChatConversationBean> data);
    void onCancel();
  }
}
