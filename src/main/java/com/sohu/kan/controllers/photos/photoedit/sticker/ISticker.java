/*
 * Contract for stickers drawn on a canvas and moved, scaled and rotated by gestures; type codes
 * 100 and 101 tell text from bitmap.
 */
package com.sohu.kan.controllers.photos.photoedit.sticker;

import android.graphics.Canvas;
import android.view.ScaleGestureDetector;

public interface ISticker {

    int TYPE_TEXT = 100;
    int TYPE_BITMAP= TYPE_TEXT+1;

    int getType();

    void draw(Canvas canvas);

    void move(float dx, float dy,float width,float height);

    void onScale(ScaleGestureDetector detector);

    void onRotate(float degrees);

}
