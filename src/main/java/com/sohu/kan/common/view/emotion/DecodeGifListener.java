/*
 * Callbacks for one GIF decode job: onStart decides whether decoding proceeds, then either success
 * delivers the frames or failure is reported.
 */
package com.sohu.kan.common.view.emotion;

import android.graphics.drawable.BitmapDrawable;

public interface DecodeGifListener {

    public boolean onStart(int resId);

    public void onSuccess(int resId, BitmapDrawable drawables[]);

    public void onFailure(int resId);
}
