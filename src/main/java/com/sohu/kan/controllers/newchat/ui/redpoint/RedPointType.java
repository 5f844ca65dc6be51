/*
 * A source-only annotation whose int constants name red-point types: emoji is 1, sticker is 2 and
 * gif is 3.
 */
package com.sohu.kan.controllers.newchat.ui.redpoint;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RedPointType {
    int TYPE_EMOJI = 1;
    int TYPE_STICKER = 2;
    int TYPE_GIF = 3;
}
