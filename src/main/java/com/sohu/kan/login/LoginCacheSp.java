package com.sohu.kan.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.sohu.kan.common.callbacks.Callback;
import com.sohu.sns.lib.bolts.Continuation;
import com.sohu.sns.lib.bolts.Task;

import java.util.concurrent.Callable;

/**
 * The phone number last used to log in, offered again on the login page.
 */
public class LoginCacheSp {

    private static final String FILE_NAME = "sns_login_cache";
    private static final String KEY_PHONE = "login_phone";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void cacheLoginPhone(Context context, String phone) {
        prefs(context).edit().putString(KEY_PHONE, phone).apply();
    }

    /** Reads the cached phone off the main thread; callback gets it (or null) on the main thread. */
    public static void getCacheLoginPhone(final Context context, final Callback callback) {
        Task.call(new Callable<String>() {
            @Override
            public String call() throws Exception {
                return prefs(context).getString(KEY_PHONE, null);
            }
        }, Task.BACKGROUND_EXECUTOR).continueWith(new Continuation<String, Object>() {
            @Override
            public Object then(Task<String> task) throws Exception {
                callback.call(task.getResult());
                return null;
            }
        }, Task.UI_THREAD_EXECUTOR);
    }
}
