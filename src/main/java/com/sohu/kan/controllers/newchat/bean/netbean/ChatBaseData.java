/*
 * Classifies a chat server reply by the status code inherited from ApiStatus, together with the
 * relation flags isblack and bilateral that the same reply carries. Each isXxx method compares
 * status against one constant. The two 403 checks also read isblack, which splits that one code
 * into a blacklist case and a follow/fan case.
 */
package com.sohu.kan.controllers.newchat.bean.netbean;

import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;

public class ChatBaseData extends ApiStatus {
    public int bilateral; // 是否是好友用户 0：不是 1：好友
    public int isblack; // 用户与登录用户关系

    /**
     * Several constants share a value: STATUS_ERROR_BLACK, STATUS_ERROR_CARE and
     * STATUS_ERROR_GROUP_USER are all 403, so they cannot be separate case labels in one switch.
     */
    public static final int STATUS_ANOTHER_DEVICE_ONLINE = 401;
    public static final int STATUS_ERROR_BLACK = 403;
    public static final int STATUS_ERROR_CARE = 403;
    public static final int STATUS_ERROR_SERVER = 500;
    public static final int STATUS_ERROR_GROUP_USER = 403; // 次错误比较杂
    public static final int STATUS_ERROR_GROUP_OVER = 406; // 次错误比较杂
    public static final int STATUS_ERROR_GROUP_NOT_FOUND = 404; // 不存在
    public static final int STATUS_ERROR_GROUP_RESEND_CARD = 307; // 需要重新发送群卡片
    public static final int STATUS_ERROR_GROUP_INNER = 409; // 群消息无效
    public static final int STATUS_ERROR_GROUP_DATE = 410; // 邀请卡片过期
    /**
     * 是否已在其他设备登录
     */
    public boolean isAnotherDeviceOnline() {
        return STATUS_ANOTHER_DEVICE_ONLINE == status;
    }

    /**
     * 黑名单错误
     */
    public boolean isBlackError() {
        // An isblack of 1 or 2 makes a 403 a blacklist error. For example, status 403 with isblack
        // 2 returns true here, while status 403 with isblack 0 is taken by isRelationError
        // instead.
        return STATUS_ERROR_BLACK == status && (isblack == 1 || isblack == 2);
    }

    /**
     * 关注/粉丝错误
     */
    public boolean isRelationError() {
        // This is the exact complement of isBlackError within 403, so for any 403 reply exactly
        // one of the two returns true.
        return STATUS_ERROR_CARE == status && isblack != 1 && isblack != 2;
    }

    /**
     * 服务器错误
     */
    public boolean isServerError() {
        return STATUS_ERROR_SERVER == status;
    }

    /**
     * 群用户错误
     * 用户不在群或不匹配
     */
    public boolean isGroupUserError() {
        // This is also true for every 403 that isBlackError or isRelationError accepts, since all
        // three test the same value. The order in which a caller tests them decides which case
        // wins.
        return STATUS_ERROR_GROUP_USER == status;
    }

    /**
     * 用户身份不够
     *     (若群卡片内人员不足，返回406错误)
     */
    public boolean isGroupOverError() {
        return STATUS_ERROR_GROUP_OVER == status;
    }

    /**
     * 需要重新修改卡片并重新发送
     */
    public boolean isGroupNeedSendCardError() {
        return STATUS_ERROR_GROUP_RESEND_CARD == status;
    }

    /**
     * 群卡片无效
     */
    public boolean isGroupCardInnerError() {
        return STATUS_ERROR_GROUP_INNER == status;
    }

    /**
     * 群卡片过期
     */
    public boolean isGroupCardDateError() {
        return STATUS_ERROR_GROUP_DATE == status;
    }

    /**
     * 群不存在
     */
    public boolean isGroupNotFoundError() {
        return STATUS_ERROR_GROUP_NOT_FOUND == status;
    }
}
