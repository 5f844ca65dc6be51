/*
 * On each connectivity broadcast, asks NetworkUtils whether the device is connected and posts that
 * flag in a new NetworkEvent on the default EventHelper2 bus; the intent's own extras are not
 * read.
 */
package com.sohu.kan.sns_pay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.sns_pay.bean.NetworkEvent;

/**
 * 网络变化（CONNECTIVITY_CHANGE）时发出NetworkEvent，注册了EventHelper2的页面据此刷新。
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        EventHelper2.getDefault().post(new NetworkEvent(NetworkUtils.isConnect(context)));
    }
}
