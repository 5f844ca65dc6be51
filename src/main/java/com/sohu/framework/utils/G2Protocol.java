/*
 * Starts in-app navigation by wrapping a link and optional extras into an implicit Intent with a
 * fixed action, limited to this app's package. Context callers get a plain start in a new task.
 * Activity callers with a request code get a start-for-result, and the result flag and request
 * code are also copied into the extras. A finishing or destroyed Activity is skipped, and a
 * missing target is logged rather than thrown.
 */
package com.sohu.framework.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sohu.framework.Framework;

public class G2Protocol {
    private static final String TAG = G2Protocol.class.getName();

    /**
     * 用来标注是否以startForResult方式启动Activity的参数
     */
    private static final String ACTIVITYRESULT_FLAG = "ACTIVITYRESULT_FLAG";

    /**
     * requestCode在节点中的参数
     */
    private static final String REQUESTCODE = "requestCode";

    public static void forward(Context context, String link, Bundle bundle)  {
        // Passes 0 for both animation resources.
        forward(context, link, bundle, 0, 0);
    }

    /**
     * 新闻客户端内部跳转接口
     * @param context
     * @param link 彩云Url,或者新闻客户端内部Url
     * @param bundle 为节点传递參數
     * @param enterAnim activty跳转动画
     * @param exitAnim activty跳转动画
     */
    public static void forward(Context context, String link, Bundle bundle, int enterAnim, int exitAnim)  {
        if(context instanceof Activity){
            Activity activity = (Activity)context;
            if (activity.isDestroyed() || activity.isFinishing()){
                return;
            }
        }

        // The -1 request code is ignored here, because isForResult is false and no flag or code is
        // written into the extras.
        Intent nextActivityIntent = getIntent(link, false, -1, bundle);
        // Needed because context may not be an Activity, and starting an activity from a
        // non-Activity context without this flag throws.
        nextActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try{
            context.startActivity(nextActivityIntent);
        }catch(ActivityNotFoundException e){
            Log.e(TAG, "forward exception:" + e);
        }
        // The transition is applied even when startActivity failed, since this runs after the
        // catch.
        if(context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }

    /**
     * 新闻客户端内部跳转接口
     * @param activity
     * @param link 彩云Url,或者新闻客户端内部Url
     * @param bundle 为节点传递參數
     * @param requestCode 表示请求打开的activity的请求编号
     * @param enterAnim activty跳转动画
     * @param exitAnim activty跳转动画
     *
     */
    public static void forward(Activity activity, String link, Bundle bundle, int requestCode, int enterAnim, int exitAnim)  {
        if (activity.isDestroyed() || activity.isFinishing()){
            return;
        }
        // Also stores the flag and requestCode in the extras so the opened screen can read them.
        Intent nextActivityIntent = getIntent(link, true, requestCode, bundle);
        try{
            activity.startActivityForResult(nextActivityIntent, requestCode);
        }catch(ActivityNotFoundException e){
            Log.e(TAG, "forward exception:" + e);
        }
        activity.overridePendingTransition(enterAnim, exitAnim);
    }

    /**
     * 新闻客户端内部跳转接口(有返回页面的)
     * @param activity
     * @param link 彩云Url,或者新闻客户端内部Url
     * @param bundle 为节点传递參數
     * @param requestCode 表示请求打开的activity的请求编号
     */
    public static void forward(Activity activity, String link, Bundle bundle, int requestCode)  {
        forward(activity, link, bundle, requestCode, 0, 0);
    }


    private static Intent getIntent(String link, boolean isForResult, int requestCode, Bundle bundle) {
        Intent intent = new Intent("com.sohu.newsclient.startnewsclient");
        intent.putExtra("linkUrl", link);

        // A caller-supplied bundle is modified in place when isForResult is true.
        if (bundle == null){
            bundle = new Bundle();
        }
        if (isForResult){
            bundle.putBoolean(ACTIVITYRESULT_FLAG, true);
            bundle.putInt(REQUESTCODE, requestCode);
        }
        intent.putExtras(bundle);
        // Restricts resolution of the action to this app's own package.
        intent.setPackage(Framework.getContext().getPackageName());
        return intent;
    }

}
