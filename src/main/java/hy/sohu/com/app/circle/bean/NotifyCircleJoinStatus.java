/*
 * Source-only annotation with two String constants whose values equal their names.
 */
package hy.sohu.com.app.circle.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface NotifyCircleJoinStatus {
    ;
    //审核状态。PASS 通过.REJECT 拒绝
    String PASS = "PASS";
    String REJECT = "REJECT";
}
