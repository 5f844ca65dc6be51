package com.sohu.passport.sdk;

import android.content.Context;

import com.sohu.passport.common.QuickCallBack;

/**
 * One carrier's one-tap login, made by QuickLoginFactory for the SIM's operator. init (or
 * initSync) runs before the other calls.
 */
public interface QuickLoginActivity {
    void init(Context context);

    void initSync(Context context);

    void canQuickLogin(Context context, QuickCallBack<CanUseQuickData> callBack);

    void canQuickLoginSync(Context context, QuickCallBack<CanUseQuickData> callBack);

    void loginAuth(Context context, QuickCallBack<QuickLoginData> callBack);
}
