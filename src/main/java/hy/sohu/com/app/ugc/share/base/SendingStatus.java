/*
 * Integer codes for a post's sending state, held as constants in a source-retained annotation.
 */
package hy.sohu.com.app.ugc.share.base;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SendingStatus {
    int SUCCESS = 1;//发送成功
    int FAILURE = 2;//发送失败
    int SENDING = 3;//发送中
    int DELETE = 4;
}
