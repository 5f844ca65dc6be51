/*
 * Source-only annotation with int result codes, where 1 means success and 0 failure.
 */
package hy.sohu.com.app.circle.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NotifyCircleSectionStatus {
    ;
    int SUCC = 1;
    int FAIL = 0;
}
