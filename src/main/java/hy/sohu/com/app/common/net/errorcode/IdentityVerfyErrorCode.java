/*
 * Server codes for accounts muted or still sealed pending real-name verification.
 */
package hy.sohu.com.app.common.net.errorcode;

/**
 * 实名认证错误码表
 */
public interface IdentityVerfyErrorCode {
    int SERVER_INDENTIFY_INFO = 320005; //账号禁言，未完成实名认证且使用了敏感词/头像昵称违规
    int SERVER_INDENTIFY_NOT_UNSEAL = 320006; //实名认证未解封,目前只用于第三方登录检测
}
