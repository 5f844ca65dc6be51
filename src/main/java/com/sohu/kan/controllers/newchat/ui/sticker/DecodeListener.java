/*
 * Callback for decoding a model object: start, success with GifInfo results, or failure.
 */
package com.sohu.kan.controllers.newchat.ui.sticker;

import com.sohu.kan.common.images.gifdecoder.GifInfo;

public interface DecodeListener {
    boolean onStart(Object model);

    void onSuccess(Object model, GifInfo[] gifs);

    void onFailure(Object model);
}
