/*
 * Server codes for profile edits, covering daily change limits, avatar or background restrictions
 * and duplicate users; 800001 also appears in SearchErrorCode and ChatErrorCode.
 */
package hy.sohu.com.app.common.net.errorcode;

public interface EditUserInfoErrorCode {
    int SERVER_EDIT_USRE_INFO_AVATAR_LIMIT_ONE_DAY = 910002; //头像/名称24小时只能更新一次
    int SERVER_EDIT_USRE_INFO_ILLEGALITY_WORD = 800001; //用户名称不合法
    int SERVER_EDIT_USRE_INFO_AVATAR_FORBIDDON = 910011; //修改头像失败：头像解封限制即将到期(30天内)。
    int SERVER_EDIT_USRE_INFO_NAME_LIMIT_ONE_DAY = 910001; //修改用户名称失败。用户名称24小时内只允许修改一次
    int SERVER_EDIT_USRE_INFO_ALREADY_EXIST = 304015; //用户已经存在
    int SERVER_EDIT_USRE_INFO_BG_FORBIDDON = 910012; //更新背景图失败：背景图解封限制即将到期(30天内)。
}
