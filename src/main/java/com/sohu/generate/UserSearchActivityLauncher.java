/*
 * Passes search settings to UserSearchActivity and optionally returns the chosen users to the
 * caller. Builder puts int extras into a Bundle and copies three UserDataBean lists into static
 * fields shared by every Builder. lunch starts the activity with the extras and an "activityId"
 * string. The activity then calls bind, which reads the extras into its fields and drains the
 * static lists into its own lists. If setCallback was used, RxBus events whose text matches that
 * id deliver onSuccess or onCancel once, so the lists must be set before lunch and bind must run
 * before another Builder sets them again.
 */
package com.sohu.generate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import hy.sohu.com.app.search.user.view.UserSearchActivity;
import hy.sohu.com.app.user.bean.UserDataBean;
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
 * 这是一个路由转发类，通过Builder设置参数并调用lunch方法，能够直接跳转到目标类中，无需手动创建Intent
 */
public final class UserSearchActivityLauncher
{
    /**
     * 通过[source]方法建立通道，并且读取数据源中包含的数据进行赋值
     */
    public static void bind(UserSearchActivity source)
    {
        //1、通过[source.getIntent()]读取Intent内容
        Intent intent = source.getIntent();
        // With no intent nothing is bound, and any lists stored by a Builder stay in the static
        // fields for a later bind.
        if (intent == null)
        {
            return;
        }
        //2、通过[source.getIntent().getExtras()]读取Bundle内容
        Bundle bundle = intent.getExtras();
        //3、判断必填参数是否存在，如果不存在，记录错误并返回
        //4、对于直接可以进行赋值的数据，使用传统赋值方法
        if (bundle != null && bundle.containsKey("type"))
        {
            source.searchType = bundle.getInt("type");
        }
        else
        {
            // A null bundle also lands here, which is why the later containsKey calls need no null
            // check.
            Logger2.logError("type is required, but not found in the bundle.");
            // Returning here skips the list draining below, so lists set by the Builder remain in
            // its static fields.
            return;
        }
        //5、列表经由Builder的静态字段传递，取出后清空
        if(Builder.getCurrentSelectedList() == null) {
            // Substituting an empty list lets the addAll below run without a null check, so a
            // launch that never called setCurrentSelectedList leaves relationUsers empty.
            Builder.storeCurrentSelectedList(new ArrayList<UserDataBean>());
        }
        // In both branches items are appended rather than replacing existing ones; the shared list
        // is then cleared and its reference dropped, so a second bind finds nothing left to copy.
        if(source.relationUsers == null) {
            source.relationUsers = new ArrayList<>();
            source.relationUsers.addAll(Builder.getCurrentSelectedList());
            Builder.getCurrentSelectedList().clear();
            Builder.storeCurrentSelectedList(null);
        } else {
            source.relationUsers.addAll(Builder.getCurrentSelectedList());
            Builder.getCurrentSelectedList().clear();
            Builder.storeCurrentSelectedList(null);
        }
        if(Builder.getPreSelectedList() == null) {
            Builder.storePreSelectedList(new ArrayList<UserDataBean>());
        }
        if(source.selectedUsers == null) {
            source.selectedUsers = new ArrayList<>();
            source.selectedUsers.addAll(Builder.getPreSelectedList());
            Builder.getPreSelectedList().clear();
            Builder.storePreSelectedList(null);
        } else {
            source.selectedUsers.addAll(Builder.getPreSelectedList());
            Builder.getPreSelectedList().clear();
            Builder.storePreSelectedList(null);
        }
        // The "preSelectedCount" extra is optional and is stored in listType; if it is absent, the
        // field keeps its current value.
        if(bundle.containsKey("preSelectedCount")) {
            source.listType = bundle.getInt("preSelectedCount");
        }
        if(Builder.getSourceDataList() == null) {
            Builder.storeSourceDataList(new ArrayList<UserDataBean>());
        }
        if(source.atUsers == null) {
            source.atUsers = new ArrayList<>();
            source.atUsers.addAll(Builder.getSourceDataList());
            Builder.getSourceDataList().clear();
            Builder.storeSourceDataList(null);
        } else {
            source.atUsers.addAll(Builder.getSourceDataList());
            Builder.getSourceDataList().clear();
            Builder.storeSourceDataList(null);
        }
        if(bundle.containsKey("totalSelectableCount")) {
            source.maxCount = bundle.getInt("totalSelectableCount");
        }
        if(bundle.containsKey("careTips")) {
            // The value goes through a static setter on the companion, so it applies to the class
            // as a whole and is left as it was when the extra is absent.
            UserSearchActivity.Companion.setCanNotAtTextRes(bundle.getInt("careTips"));
        }
    }
    /**
     * 跳转参数构建器
     */
    public static final class Builder
    {
        /**
         * Holds only the int extras; the constructor always puts "type", which bind treats as
         * required.
         */
        private final android.os.Bundle args;

        private android.net.Uri uri;

        /**
         * Cleared after the first event is delivered, so onSuccess or onCancel fires at most once
         * per callback.
         */
        private CallBack callback;

        /**
         * This field and the two below are static, so they are shared by all Builder instances and
         * by bind; the last setter called before bind decides what the activity receives.
         */
        private static ArrayList<UserDataBean> currentSelectedList;

        private static ArrayList<UserDataBean> preSelectedList;

        private static ArrayList<UserDataBean> sourceDataList;

        /**
         * Set by lunch and compared against the text of incoming events to tell which launch an
         * event belongs to.
         */
        private String launchId;

        public Builder(int type)
        {
            this.args = new Bundle();
            args.putInt("type", type);            
        }

        public static ArrayList getCurrentSelectedList() {
            return currentSelectedList;
        }

        public static void storeCurrentSelectedList(ArrayList<UserDataBean> currentSelectedList) {
            Builder.currentSelectedList = currentSelectedList;
        }

        public static ArrayList getPreSelectedList() {
            return preSelectedList;
        }

        public static void storePreSelectedList(ArrayList<UserDataBean> preSelectedList) {
            Builder.preSelectedList = preSelectedList;
        }

        public static ArrayList getSourceDataList() {
            return sourceDataList;
        }

        public static void storeSourceDataList(ArrayList<UserDataBean> sourceDataList) {
            Builder.sourceDataList = sourceDataList;
        }

        public Builder setCallback(CallBack callback) {
            this.callback = callback;
            if (!RxBus.getInstance().isRegistered(this)) {
                RxBus.getInstance().register(this);
            }
            return this;
        }

        /**
         * Copies the elements into the shared static list, first clearing any earlier content, so
         * later changes to the caller's list are not seen; a null argument makes addAll throw.
         */
        public Builder setCurrentSelectedList(java.util.ArrayList<hy.sohu.com.app.user.bean.UserDataBean> currentSelectedList)
        {
            if(Builder.currentSelectedList != null) {
                Builder.currentSelectedList.clear();
                Builder.currentSelectedList.addAll(currentSelectedList);
            } else {
                Builder.currentSelectedList = new ArrayList<>();
                Builder.currentSelectedList.addAll(currentSelectedList);
            }
            return this;
        }

        public Builder setPreSelectedList(java.util.ArrayList<hy.sohu.com.app.user.bean.UserDataBean> preSelectedList)
        {
            if(Builder.preSelectedList != null) {
                Builder.preSelectedList.clear();
                Builder.preSelectedList.addAll(preSelectedList);
            } else {
                Builder.preSelectedList = new ArrayList<>();
                Builder.preSelectedList.addAll(preSelectedList);
            }
            return this;
        }

        /**
         * bind reads this value back into the activity's listType field.
         */
        public Builder setPreSelectedCount(int preSelectedCount)
        {
            args.putInt("preSelectedCount", preSelectedCount);
            return this;
        }

        public Builder setSourceDataList(java.util.ArrayList<hy.sohu.com.app.user.bean.UserDataBean> sourceDataList)
        {
            if(Builder.sourceDataList != null) {
                Builder.sourceDataList.clear();
                Builder.sourceDataList.addAll(sourceDataList);
            } else {
                Builder.sourceDataList = new ArrayList<>();
                Builder.sourceDataList.addAll(sourceDataList);
            }
            return this;
        }

        /**
         * bind reads this value into maxCount.
         */
        public Builder setTotalSelectableCount(int totalSelectableCount)
        {
            args.putInt("totalSelectableCount", totalSelectableCount);
            return this;
        }

        public Builder setCareTips(int careTips)
        {
            args.putInt("careTips", careTips);
            return this;        
        }

        public Builder withUri(android.net.Uri uri)
        {
            this.uri = uri;
            return this;
        }

        /**
         * Returns the live bundle rather than a copy, so changes made through it are carried by
         * the next lunch.
         */
        public Bundle bundle()
        {
            return this.args;
        }

        public void lunch(Context context)
        {
            if (context == null)
            {
                return;
            }
            // The id is the context string plus the current milliseconds, for example
            // "SomeActivity@1a2b" + "123456", so repeated launches from one context get different
            // ids.
            launchId = context.toString() + System.currentTimeMillis();
            Intent intent = new Intent(context, UserSearchActivity.class);
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // This check always passes here, because digits of the time are always appended.
            if(launchId != null && !launchId.isEmpty()) {
                intent.putExtra("activityId", launchId);
            }
            if (this.uri != null)
            {
                intent.setData(this.uri);
            }
            if (this.args != null)
            {
                intent.putExtras(this.args);
            }
            context.startActivity(intent);
        }
        public void lunch(Context context, Class target)
        {
            if (context == null)
            {
                return;
            }
            // This overload uses the context string alone, without the time, and sends it under
            // "activityId".
            launchId = context.toString();
            // Because the id has no time part, two Builders that launch from the same context
            // share one id, and an event for either one matches both.
            Intent intent = new Intent(context, target);
            if(!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            if(launchId != null && !launchId.isEmpty()) {
                intent.putExtra("activityId", launchId);
            }
            if (this.uri != null)
            {
                intent.setData(this.uri);
            }
            if (this.args != null)
            {
                intent.putExtras(this.args);
            }
            context.startActivity(intent);
        }

        @Subscribe(
                threadMode = ThreadMode.MAIN
        )
        public void onReceiveDataEvent(TextHolder4 event) {
            // The payload is cast to a raw List and passed to onSuccess without checking its
            // element type.
            if (event.text.equals(launchId)) {
                if (callback != null) {
                    callback.onSuccess((List) event.payload);
                    callback = null;
                }

                LaunchTracker.instance.unregister(this);
            }
        }

        @Subscribe(
                threadMode = ThreadMode.MAIN
        )
        public void onReceiveCancelEvent(LauncherCancelEvent event) {
            // A cancel event ends the launch the same way a result does: the callback is dropped
            // and the Builder is unregistered from LaunchTracker.
            if (event.text.equals(launchId)) {
                if (callback != null) {
                    callback.onCancel();
                    callback = null;
                }

                LaunchTracker.instance.unregister(this);
            }
        }

        @Subscribe(
                threadMode = ThreadMode.MAIN
        )
        public void onReceiveUnRegisterEvent(ActivityDestroyEvent event) {
            // When the launched activity is destroyed without sending a result, the caller still
            // receives onCancel; if a result came first, the callback is already null and nothing
            // more is called.
            if (event.activityId.equals(launchId)) {
                if (callback != null) {
                    callback.onCancel();
                    callback = null;
                }

                LaunchTracker.instance.unregister(this);
            }
        }
    }

    /**
     * Result listener for one launch; at most one of the two methods is called per setCallback.
     */
    public interface CallBack {
        void onSuccess(List<UserDataBean> data);

        void onCancel();
    }
}
