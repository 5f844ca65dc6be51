/*
 * Turns vendor push payloads into system notifications and keeps message counts for each
 * conversation. The transferToHuyouPushData overloads map a Xiaomi or Huawei payload into
 * HyPushData, and extractProtocolData reads a chatList protocol URL to tag it as a group or thread
 * message. loadImageForNotification fetches the icon with Glide and then calls
 * showNotificationNormal, which hands off to the Oreo variant on Android 8+. Both show paths ask
 * getMsgData for a notification id and a count held in static caches, so repeated pushes for one
 * conversation replace a single notification that carries an "[n条]" prefix. clearMsgNumber resets
 * those counts.
 */
package com.sohu.kan.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.RemoteViews;

import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.SharedPreferenceUtility;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.model.GotoChatConversionDispatcher;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.webview.WebviewInsideUtil;
import com.sohu.kan.push.huawei.HuaweiPushData;
import com.sohu.kan.push.xiaomi.XiaoMiPushData;
import com.sohu.snsbridge.JsonUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PushNotifyManager {
    public static String CID = "";
    public static String PASSPORT_ID = "";

    public static final String SNS_NOTIFICATION_PUSH_CHANNEL = "sns_push_notification_channel_push";
    /**
     * Preference key for the stored badge count, which setBadgeNumber, getBadgeNumber and
     * clearBadgeNumber read and write.
     */
    private static final String BADGE_NUMBER = "sns_push_badge_number";

    /**
     * ARGB accent colour that tints the small icon on Lollipop and later, and in the Oreo path.
     */
    private static final int PUSH_LOGO_COLOR = 0xff8e4d00;

    /**
     * Each counter is incremented before it is used, so the first group notification gets id
     * 500001, the first thread 600001 and the first other 700001.
     */
    private static int nid = 0;
    private static final int PUSH_OTHER_ID_BASE = 700000;
    private static int groupNid = 0;
    private static final int PUSH_GROUP_ID_BASE = 500000;

    private static int threadNid = 0;
    private static final int PUSH_THREAD_ID_BASE = 600000;

    /**
     * Keyed by group id, thread id and passport id. These maps are static, so all instances share
     * them, and entries are never removed. An id stays bound to its notification id, and
     * clearMsgNumber only zeroes the count.
     */
    private static Map<String, MsgData> groupIdCache = new HashMap<String, MsgData>();
    private static Map<String, MsgData> threadIdCache = new HashMap<String, MsgData>();
    private static Map<String, MsgData> nidCache = new HashMap<String, MsgData>();

    /**
     * Cap on the displayed count: above it the prefix reads "[999+条]".
     */
    private static int MAX_MSG_NUMBER = 999;

    /**
     * Running total of counted group and thread messages. Other pushes never change it, and
     * clearMsgNumber subtracts a conversation's count when that count is reset.
     */
    private static int mCurrentMessages = 0;

    /**
     * These values match the snsType set by extractProtocolData. A payload left at the int default
     * 0 falls into the default branch of getMsgData, like TYPE_OTHER.
     */
    private final static int TYPE_GROUP = 1;
    private final static int TYPE_THREAD = 2;
    private final static int TYPE_OTHER = 3;

    public final static String PUSH_BI_UID = "push_uid";
    public final static String PUSH_BI_TYPE = "push_type";
    public final static String PUSH_BI_TARGET = "target";
    public final static String PUSH_BI_MSGID = "msgid";

    public final static String PUSH_BI_FROM = "push";

    /**
     * The badge count is persisted in default shared preferences, so it survives process restarts,
     * unlike the in-memory message caches.
     */
    public void setBadgeNumber(int value) {
        SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).setValue(BADGE_NUMBER, value);
    }

    public int getBadgeNumber() {
        return SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).getValue(BADGE_NUMBER, 0);
    }

    public void clearBadgeNumber() {
        SharedPreferenceUtility.getDefault(SnsApplication.getInstance()).setValue(BADGE_NUMBER, 0);
    }

    public void showNotificationNormal(HyPushData pushData, Bitmap b) {

        // Returning before getMsgData matters: the Oreo method calls getMsgData itself, and this
        // keeps each push counted once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotificationNormalForOreo(pushData, b);
            return;
        }

        //获取当前类型message的数量
        MsgData msgData = getMsgData(pushData.snsType, pushData.snsId);

        StringBuilder sb = new StringBuilder();
        // The prefix appears only from the second message on. For example, the third push for one
        // thread gives number 3 and "[3条]"; number 1000 gives "[999+条]"; numbers 0 and 1 give no
        // prefix.
        if (msgData.number > 1 && msgData.number <= MAX_MSG_NUMBER) {
            sb.append("[" + msgData.number + "条]");
        } else if (msgData.number > MAX_MSG_NUMBER) {
            sb.append("[" + MAX_MSG_NUMBER + "+条]");
        }

        sb.append(pushData.description);


        Context mContext = SnsApplication.getInstance();
        // The compat builder takes no channel, which is why Android 8+ is routed to the Oreo
        // method instead.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setContentTitle(pushData.title)
                .setContentText(sb.toString())
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis());

        // Lollipop and later get the monochrome small icon with the accent tint, plus the app icon
        // as a fallback large icon. Older versions use the full-colour app icon as the small icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.sohuhy_push_gray_icon);
            mBuilder.setColor(PUSH_LOGO_COLOR);
            //如果没有大图，设置默认图标
            if (b == null) {
                Bitmap largeBitmap = BitmapFactory.decodeResource(SnsApplication.getInstance().getResources(), R.drawable.sohuhy_app_icon);
                mBuilder.setLargeIcon(largeBitmap);
            }
        } else {
            mBuilder.setSmallIcon(R.drawable.sohuhy_app_icon);
        }
        // This runs after the fallback, so a loaded bitmap takes the place of the default large
        // icon.
        if (b != null) {
            mBuilder.setLargeIcon(b);
        }

        Intent resultIntent = new Intent(SnsApplication.getInstance(), SnsBrowser.class);
        resultIntent.setData(Uri.parse(pushData.protocolUrl));
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The request code is 0 for every push. PendingIntents are still told apart by the
        // intent's data URI, and FLAG_UPDATE_CURRENT refreshes one whose intent matches.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(SnsApplication.getInstance(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Add as notification

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = mBuilder.build();
        // A conversation that already has a notification id reuses it, so the new notification
        // replaces the earlier one instead of stacking.
        manager.notify(msgData.notificationId, notification);

    }


    /**
     * 由于Android8.0对API改变，需要设置新的channel。否则不会弹出通知
     */
    @TargetApi(Build.VERSION_CODES.O)

    public void showNotificationNormalForOreo(HyPushData pushData, Bitmap b) {
        Context mContext = SnsApplication.getInstance();
        //获取当前类型message的数量
        MsgData msgData = getMsgData(pushData.snsType, pushData.snsId);

        StringBuilder sb = new StringBuilder();
        if (msgData.number > 1 && msgData.number <= MAX_MSG_NUMBER) {
            sb.append("[" + msgData.number + "条]");
        } else if (msgData.number > MAX_MSG_NUMBER) {
            sb.append("[" + MAX_MSG_NUMBER + "+条]");
        }
        sb.append(pushData.description);

        // The channel is created on every push. For an id that already exists the system keeps the
        // user's settings, so this is repeated safely. High importance allows heads-up display;
        // private lockscreen visibility hides the content; no launcher badge is shown.
        NotificationChannel mChannel = new NotificationChannel(SNS_NOTIFICATION_PUSH_CHANNEL, "狐友", NotificationManager.IMPORTANCE_HIGH);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        mChannel.setShowBadge(false);
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.createNotificationChannel(mChannel);
        // On Android 8+ the channel's importance governs the alert, so setPriority here has no
        // effect on those devices.
        Notification.Builder mBuilder = new Notification.Builder(mContext, SNS_NOTIFICATION_PUSH_CHANNEL)
                .setContentTitle(pushData.title)
                .setContentText(sb.toString())
                .setPriority(Notification.PRIORITY_MAX)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis());

        mBuilder.setSmallIcon(R.drawable.sohuhy_push_gray_icon);
        mBuilder.setColor(PUSH_LOGO_COLOR);
        if (b != null) {
            mBuilder.setLargeIcon(b);
        }

        Intent resultIntent = new Intent(SnsApplication.getInstance(), SnsBrowser.class);
        resultIntent.setData(Uri.parse(pushData.protocolUrl));
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent resultPendingIntent = PendingIntent.getActivity(SnsApplication.getInstance(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        // Add as notification

        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setAutoCancel(true);
        Notification notification = mBuilder.build();
        mNotificationManager.notify(msgData.notificationId, notification);
    }

    public void loadImageForNotification(final HyPushData pushData) {


        try {
            String imgUrl;
            try {
                // If decoding throws, the raw URL is used as it stands.
                imgUrl = URLDecoder.decode(pushData.imgUrl);
            } catch (Exception e) {
                imgUrl = pushData.imgUrl;
            }

            // The 45dp target size is converted to pixels; for example, at density 3.0 this gives
            // 135 × 135 px.
            int r = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45f,
                    SnsApplication.getInstance().getResources().getDisplayMetrics());
            // Both callbacks post the notification, so a failed image load still shows it, with
            // the default large icon.
            GlideUtils.getImageBmp(SnsApplication.getInstance(), imgUrl, new SimpleTarget<Bitmap>(r, r) {

                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                    showNotificationNormal(pushData, bitmap);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    showNotificationNormal(pushData, null);
                }

            });
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Builds a custom-layout notification. Unlike the other paths, the prefix appears from a count
     * of 1, and the count stays 0 for non-chat pushes.
     */
    public void showNotificationRemoteViews(ApiBeans.PushDataBean pushData, Bitmap b) {

        Context mContext = SnsApplication.getInstance();

        //获取当前类型message的数量
        MsgData msgData = getMsgData(pushData.snsType, pushData.snsId);

        StringBuilder sb = new StringBuilder();
        if (msgData.number > 0) {
            sb.append("[" + msgData.number + "条]");
        }
        sb.append(pushData.alert);

        RemoteViews remoteView = new RemoteViews(SnsApplication.getInstance().getPackageName(), R.layout.notification_remoteview);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext)
                .setSmallIcon(R.drawable.sohuhy_app_icon)
                .setContentTitle(pushData.title)
                .setContentText(sb.toString())
                .setContent(remoteView);

        if (b == null) {
            remoteView.setImageViewResource(R.id.icon, R.drawable.sohuhy_app_icon);
        } else {
            remoteView.setImageViewBitmap(R.id.icon, b);
        }

        remoteView.setTextViewText(R.id.title, pushData.title);
        remoteView.setTextViewText(R.id.text, sb.toString());

        remoteView.setTextColor(R.id.title, Color.parseColor("#000000"));

        remoteView.setTextColor(R.id.text, Color.parseColor("#000000"));

    }

    public void clearNotification() {
        NotificationManager mNotificationManager = (NotificationManager) SnsApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancelAll();
    }

    /**
     * Picks the cache by snsType and returns its MsgData. A known group or thread id has its count
     * raised by one. A new id gets count 1 and the next id from its range. Both cases add one to
     * mCurrentMessages.
     */
    private MsgData getMsgData(int snsType, String id) {
        MsgData msgData = null;
        switch (snsType) {
            case TYPE_GROUP:
                if (groupIdCache.containsKey(id)) {
                    msgData = groupIdCache.get(id);
                    msgData.number++;
                    mCurrentMessages++;
                } else {
                    groupNid++;
                    msgData = new MsgData();
                    msgData.number = 1;
                    msgData.notificationId = groupNid + PUSH_GROUP_ID_BASE;

                    groupIdCache.put(id, msgData);
                    mCurrentMessages++;
                }
                break;

            case TYPE_THREAD:
                if (threadIdCache.containsKey(id)) {
                    msgData = threadIdCache.get(id);
                    msgData.number++;
                    mCurrentMessages++;
                } else {
                    threadNid++;
                    msgData = new MsgData();
                    msgData.number = 1;
                    msgData.notificationId = threadNid + PUSH_THREAD_ID_BASE;

                    threadIdCache.put(id, msgData);
                    mCurrentMessages++;
                }
                break;
            default:
                // Non-chat pushes share one entry per current passport id, with count 0. They all
                // reuse one notification id, so each new one replaces the last without a prefix.
                if (!nidCache.containsKey(Global.getPassportId())) {
                    nid++;
                    msgData = new MsgData();
                    msgData.number = 0;
                    msgData.notificationId = nid + PUSH_OTHER_ID_BASE;
                    nidCache.put(Global.getPassportId(), msgData);
                } else {
                    msgData = nidCache.get(Global.getPassportId());
                }
                break;
        }

        return msgData;
    }

    /**
     * Null or empty ids and unknown ids are skipped. The entry is kept with count 0, so the next
     * push for that conversation counts from 1 again and reuses the same notification id.
     */
    public static void clearMsgNumber(String groupId, String threadId) {
        if (!TextUtils.isEmpty(groupId) && groupIdCache.containsKey(groupId)) {
            MsgData groupData = groupIdCache.get(groupId);
            mCurrentMessages -= groupData.number;

            groupData.number = 0;
            groupIdCache.put(groupId, groupData);
        }

        if (!TextUtils.isEmpty(threadId) && threadIdCache.containsKey(threadId)) {
            MsgData threadData = threadIdCache.get(threadId);
            mCurrentMessages -= threadData.number;

            threadData.number = 0;
            threadIdCache.put(threadId, threadData);
        }
    }

    /**
     * Mutable per-conversation state: number is the pushes counted since the last reset, and
     * notificationId is the id passed to NotificationManager.notify.
     */
    class MsgData {
        int number;
        int notificationId;
    }

    /**
     * Copies the title, description, image URL and protocol URL from the Xiaomi payload and its
     * payload object. Chat type and id are then filled in from the protocol URL.
     */
    public HyPushData transferToHuyouPushData(XiaoMiPushData xiaoMiPushData) {
        HyPushData pushData = new HyPushData();
        pushData.description = xiaoMiPushData.description;
        pushData.imgUrl = xiaoMiPushData.payload.imgUrl;
        pushData.title = xiaoMiPushData.title;
        pushData.protocolUrl = xiaoMiPushData.payload.protocolUrl;

        return extractProtocolData(pushData);
    }

    /**
     * Maps a Huawei payload: content becomes description, and the image and protocol URLs come
     * from its ext object.
     */
    public HyPushData transferToHuyouPushData(HuaweiPushData xiaoMiPushData) {
        HyPushData pushData = new HyPushData();
        pushData.description = xiaoMiPushData.content;
        pushData.imgUrl = xiaoMiPushData.ext.imgUrl;
        pushData.title = xiaoMiPushData.title;
        pushData.protocolUrl = xiaoMiPushData.ext.protocolUrl;

        return extractProtocolData(pushData);
    }

    private HyPushData extractProtocolData(HyPushData pushData) {
        // Only URLs containing "chatList" are parsed. Any other push keeps snsType 0 and is
        // counted as a non-chat push.
        if (!TextUtils.isEmpty(pushData.protocolUrl) && pushData.protocolUrl.contains("chatList")) {
            String affix;
            if (pushData.protocolUrl.startsWith("sns://")) {
                affix = "sns://chatList/";
            } else {
                affix = "sohuhy://chatList/";
            }

            GotoChatConversionDispatcher gotoChatConversionDispatcher = JsonUtils.getFromStr(GotoChatConversionDispatcher.class, WebviewInsideUtil.getDefaultData(affix, pushData.protocolUrl));
            pushData.pushType = gotoChatConversionDispatcher.pushType;
            // Type and id must both be non-empty. Type "0" marks a thread and any other value a
            // group; for example, type "0" with id "123" gives snsType TYPE_THREAD and snsId
            // "123".
            if (!TextUtils.isEmpty(gotoChatConversionDispatcher.id) && !TextUtils.isEmpty(gotoChatConversionDispatcher.type)) {
                if (gotoChatConversionDispatcher.type.equals("0")) {
                    pushData.snsType = PushNotifyManager.TYPE_THREAD;
                    pushData.snsId = gotoChatConversionDispatcher.id;

                } else {
                    pushData.snsType = PushNotifyManager.TYPE_GROUP;
                    pushData.snsId = gotoChatConversionDispatcher.id;
                }
            }
        }
        return pushData;
    }
}
