/*
 * Defines the contract every brush follows: a type code, a layer level, and a stroke lifecycle of
 * initPath at the start point, movePath for each later point, then draw onto a canvas.
 */
package com.sohu.kan.controllers.photos.photoedit.draws;

import android.graphics.Canvas;

/**
 * Description: 画笔接口
 */
public interface IBrush {

    int TYPE_STICKERS_BRUSH = 2;
    int TYPE_LIGHT_COLOR = 3;
    int TYPE_NORMAL_COLOR = 4;
    int TYPE_BITMAP_BRUSH = 5;
    int TYPE_BRUSH_MOSAICS = 7;
    int TYPE_BLOCK_MOSAICS = 8;

    enum Level {
        /**
         * BRUSH carries 1 and MOSAICS 2, read through the public level field.
         */
        BRUSH(1), MOSAICS(2);
        public int level;
        Level(int level) {
            this.level = level;
        }
    }

    int getType();

    Level getLevel();

    void draw(Canvas canvas);

    void initPath(float x, float y, boolean pntsOnBitmap);

    void movePath(float nowX, float nowY, float lastX, float lastY);
}
