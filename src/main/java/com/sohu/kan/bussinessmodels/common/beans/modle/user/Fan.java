package com.sohu.kan.bussinessmodels.common.beans.modle.user;

import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;

import java.io.Serializable;

/**
 * 关注我的人(用于AdapterForFans）
 */
public class Fan extends UserBriefing implements Serializable {
}
