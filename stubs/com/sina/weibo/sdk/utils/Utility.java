// Stand-in for the old Weibo SDK's Utility (absent from the served io.github.sinaweibosdk:core): makes the unique id of a shared media object.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public final class Utility {

    private Utility() {
    }

    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
