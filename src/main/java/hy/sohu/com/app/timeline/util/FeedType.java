/*
 * Integer feed-type constants, kept only at source level, for annotating int values.
 */
package hy.sohu.com.app.timeline.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface FeedType {

    /**
     * 转发
     */
    int REPOST = 2;

    /**
     * 纯转发
     */
    int PURE_REPOST = 3;

    /**
     * 发表
     */
    int PUBLISH = 10;
}
