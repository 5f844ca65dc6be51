/*
 * Source-only annotation with two int flags, 0 and 1, for whether joining needs a picture.
 */
package hy.sohu.com.app.circle.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface CircleJoinLimitWithPic {
    int JOIN_NO_NEED_PIC = 0;
    int JOIN_NEED_PIC = 1;
}
