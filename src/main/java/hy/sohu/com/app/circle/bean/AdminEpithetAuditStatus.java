/*
 * Source-retained annotation grouping int codes for an audit state; with SOURCE retention it is
 * gone after compilation and only groups the values for the compiler and tools.
 */
package hy.sohu.com.app.circle.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface AdminEpithetAuditStatus {
    //状态0：默认状态(未设置,设置了审核状态会被覆盖),1:审核通过,2:审核中,3:审核失败
    int ADMIN_EPITHET_AUDIT_CIRCLE_BG_DEFAULT = 0;
    int ADMIN_EPITHET_AUDIT_CIRCLE_BG_SUCCESS = 1;
    int ADMIN_EPITHET_AUDIT_CIRCLE_BG_DOING = 2;
    int ADMIN_EPITHET_AUDIT_CIRCLE_BG_FAIL = 3;
}
