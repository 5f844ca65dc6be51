package com.sohu.kan.bussinessmodels.database;

/**
 * Each value keys one feed table and index; SnsDbHelper creates and drops one per value.
 */
public enum PageView {

    timeline,//时间线
    profile,//我
    detail,//大卡详情
    topic,//摘录详情
    notLoggedPlaza,//未登录广场页
}
