/*
 * Source-only annotation with six int codes, 1 to 6, for the review state of a join request; the
 * lone semicolon is an empty declaration.
 */
package hy.sohu.com.app.circle.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface JoinLimitTipsStatus {
    ;
    int JOIN_CHECK_ING = 1;
    int JOIN_CHECK_PASS = 2;
    int JOIN_CHECK_NO_PASS = 3;
    int JOIN_CHECK_IGNORE = 4;
    int JOIN_CHECK_OTHER_PROCESS = 5;//其他流程
    int JOIN_CHECK_IGNORE_MANUAL = 6;
}
