/*
 * Static SDK entry point whose init only hands the given Android context straight on to
 * RequestFactory.init.
 */
package com.valsaro.qfsdkpomelo.api;

import android.content.Context;

import com.valsaro.qfsdkpomelo.net.RequestFactory;

/**
 * Class: sdk入口 
 */
public class PomeloSdk {

    public static void init(Context context){
        RequestFactory.init(context);
    }

}
