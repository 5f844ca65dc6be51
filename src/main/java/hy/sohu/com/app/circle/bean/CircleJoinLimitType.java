/*
 * Source-only annotation with five int codes, 1 to 5, for how joining is gated.
 */
package hy.sohu.com.app.circle.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CircleJoinLimitType {
    /**
     * A lone semicolon is a legal empty member declaration and has no effect.
     */
    ;
    int JOIN_DIRECTLY = 1;
    int JOIN_APPLY_NORMAL = 2;
    int JOIN_APPLY_REASOM = 3;
    int JOIN_APPLY_ANSWER_QUESTION = 4;
    int JOIN_APPLY_IDENTITY = 5;    //身份验证
}
