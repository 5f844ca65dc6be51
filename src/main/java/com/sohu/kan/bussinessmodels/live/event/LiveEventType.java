/*
 * Source-only annotation naming live event types 0 to 4; it restricts nothing at runtime.
 */
package com.sohu.kan.bussinessmodels.live.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface LiveEventType {

    int SHOW_LIVE = 0;
    int CANCEL_SHOW = 1;
    int REMOVE_FROM_GROUP = 2;
    int LIVE_END = 3;
    int SEND_LIKE = 4;

}
