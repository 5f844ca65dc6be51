/*
 * Draws up to nine member avatars into one width-by-height bitmap over a background color, in a
 * grid of square cells separated by gaps. Each avatar is stretched into its square cell without
 * keeping its aspect ratio, and a null entry keeps its slot but leaves it empty.
 */
package com.sohu.kan.controllers.newchat.util.avatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.List;

/**
 * 群头像：把成员头像拼成一张图（1个铺满，2到4个两列，5个以上三列，最多9个），居中排列。
 */
public class JoinBitmaps {

    private static final int MAX = 9;

    public static Bitmap createBitmap(int width, int height, List<Bitmap> bitmaps) {
        return createBitmap(width, height, bitmaps, Color.TRANSPARENT);
    }

    public static Bitmap createBitmap(int width, int height, List<Bitmap> bitmaps, int bgColor) {
        // Bitmap.createBitmap throws when width or height is 0 or less.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(bgColor);
        if (bitmaps == null || bitmaps.isEmpty()) {
            return result;
        }
        int count = Math.min(bitmaps.size(), MAX);
        int columns = count == 1 ? 1 : count <= 4 ? 2 : 3;
        int rows = (count + columns - 1) / columns;
        // The gap is 1/40 of the shorter side, at least 1 px. A single avatar fills the bitmap
        // with no gap.
        int gap = count == 1 ? 0 : Math.max(1, Math.min(width, height) / 40);
        // The cell is sized for a columns-by-columns grid on both axes, so cells stay square;
        // fewer rows are then centered through top. For example, 120x120 with three avatars gives
        // gap 3, two columns, cell (120-9)/2 = 55 and top (120-110-3)/2 = 3.
        int cell = Math.min((width - gap * (columns + 1)) / columns, (height - gap * (columns + 1)) / columns);
        int top = (height - rows * cell - (rows - 1) * gap) / 2;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = bitmaps.get(i);
            if (bitmap == null) {
                continue;
            }
            int row = i / columns;
            // 最后一行不满时整行居中
            int inRow = row == rows - 1 ? count - row * columns : columns;
            // In that example the first row gets x 3 and 61. The third avatar is alone in row 1,
            // so left = (120-55)/2 = 32, centered below the first two.
            int left = (width - inRow * cell - (inRow - 1) * gap) / 2 + (i % columns) * (cell + gap);
            int y = top + row * (cell + gap);
            canvas.drawBitmap(bitmap, null, new Rect(left, y, left + cell, y + cell), paint);
        }
        return result;
    }
}
