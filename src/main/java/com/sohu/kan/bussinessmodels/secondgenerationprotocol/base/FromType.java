/*
 * Defines the allowed int codes for where a protocol jump came from. Annotating an int with
 * @FromType lets Android lint flag any value outside this set.
 */
package com.sohu.kan.bussinessmodels.secondgenerationprotocol.base;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation at compile time, so at runtime the values are plain ints
 * and nothing enforces the set.
 */
@Retention(RetentionPolicy.SOURCE)
@IntDef(value = {
        FromType.NORMAL,
        FromType.SOHU_SNS, FromType.SNS, FromType.PIC_URL, FromType.NORMAL_NEWS,
        FromType.MEDAL, FromType.SOHU_SNS_NET, FromType.SNS_NET, FromType.SNS_DIARY})
public @interface FromType {

    // 0 matches the default value of an unset int field, so an unset source reads as NORMAL.
    int NORMAL = 0;

    /**
     * 通用协议解析走的，来自sohu蛙客（google play风格），主要用于发蛙活动、任务、勋章我的、各种业务模块
     */
    int SOHU_SNS = 1;

    /**
     * 走的sns协议配置中心
     */
    int SNS = 2;

    /**
     * 预览大图页面走的
     */
    int PIC_URL = 3;

    /**
     * 普通新闻
     */
    int NORMAL_NEWS = 4;

    int MEDAL = 5;

    /**
     * 走的sns_net协议配置中心，跳转走蛙蛙新 {@link com.sohu.kan.sns_net}
     */
    int SOHU_SNS_NET = 6;
    /**
     * 通过网页协议，跳转走蛙蛙新 {@link com.sohu.kan.sns_net}
     */
    int SNS_NET = 7;
    /**
     * 日记页，走的通用协议解析
     */
    int SNS_DIARY = 8;
}
