/*
 * Int codes 1 to 5 for a media item's source; SOURCE retention keeps the annotation out of
 * compiled classes, leaving only the constants.
 */
package com.sohu.kan.controllers.tweet.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface MediaSource {
    public static final int MEDIA_PICTURE = 1;
    public static final int CAMERA_PICTURE = 2;
    public static final int MEDIA_VIDEO = 3;
    public static final int CAMERA_VIDEO = 4;
    public static final int LIVE = 5;
}
