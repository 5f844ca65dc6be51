/*
 * Builds a group-avatar image from several bitmaps. The join overloads cap the count at the
 * smaller of the list size and JoinLayout.max(). They take the scale, per-slot offset and rotation
 * angle from JoinLayout and draw each bitmap as a circle with a bite cut out where a neighbour
 * overlaps. createMaskBitmap makes that circle and cut, and the createBitmap overloads allocate
 * the target canvas, paint any background and join at the shorter side with a default overlap
 * ratio of 0.15.
 */
package hy.sohu.com.comm_lib.utils.avatar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.List;

public class JoinBitmaps {

    /**
     * 拼接图片
     */
    public static void join(Canvas canvas, int size, List<Bitmap> bitmaps) {

        if (bitmaps == null) {
            return;
        }

        // Bitmaps beyond JoinLayout.max() are never drawn.
        final int max = Math.min(bitmaps.size(), JoinLayout.max());


        join(canvas, size, bitmaps, max, JoinLayout.size(max));
    }


    /**
     * 拼接图片（指定样式）
     */
    public static void join(Canvas canvas, int size, List<Bitmap> bitmaps, int max, float[] scales) {
        // The default overlap ratio is 0.15 of the tile width.
        join(canvas, size, bitmaps, max, scales, .15f);
    }

    /**
     * 拼接图片
     */
    public static void join(Canvas canvas, int size, List<Bitmap> bitmaps, float ratio) {

        if (bitmaps == null) {
            return;
        }

        final int max = Math.min(bitmaps.size(), JoinLayout.max());


        join(canvas, size, bitmaps, max, JoinLayout.size(max), ratio);
    }


    /**
     * 拼接图片（指定样式）
     */
    public static void join(Canvas canvas, int size, List<Bitmap> bitmaps, int max, float[] scales, float ratio) {

        if (bitmaps == null) {
            return;
        }

        // One angle per slot, indexed by i; an angle of 360 leaves that tile without a cut.
        float[] angles = JoinLayout.rotation(max);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);


        Matrix joinMatrix = new Matrix();
        // Only scales[0] scales the tiles; the whole array goes to JoinLayout.offset for
        // placement.
        joinMatrix.postScale(scales[0], scales[0]);

        // The outer save and restore give the caller back its canvas state, and the inner pair
        // undoes each translate so every offset is measured from the original origin instead of
        // adding up.
        canvas.save();

        for (int i = 0; i < Math.min(bitmaps.size(), max); i++) {

            Bitmap bitmap = bitmaps.get(i);

            Matrix matrix = new Matrix();

            // Each bitmap is first stretched to size by size and then joined by scales[0]: a
            // 200x100 bitmap with size 120 and scale 0.5 becomes a 60x60 tile.
            matrix.postScale((float) size / bitmap.getWidth(), (float) size / bitmap.getHeight());

            canvas.save();

            matrix.postConcat(joinMatrix);


            float[] offset = JoinLayout.offset(max, i, size, scales);
            canvas.translate(offset[0], offset[1]);
            Bitmap resizeBit = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix
                    , true);
            canvas.drawBitmap(createMaskBitmap(resizeBit, resizeBit.getWidth(), resizeBit.getHeight(), (int) angles[i],
                    ratio), 0, 0, bitmapPaint);


            canvas.restore();
        }

        canvas.restore();
    }

    /**
     * create the head bitmap-------绘制单个头像
     *
     * @param ratio  相邻头像遮挡比率
     */
    public static Bitmap createMaskBitmap(Bitmap src, int width, int height, int angle, float ratio) {
        // The output starts transparent, and after the circle is drawn, SRC_IN keeps the source
        // only inside it.
        Bitmap output = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        //先画圆
        canvas.drawCircle(Math.round((float) width / 2), Math.round((float) width / 2), Math.round((float) width / 2), paint);
        //设置图形重叠时的处理方式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //绘制图形
        canvas.drawBitmap(src, 0, 0, paint);
        if (angle != 360) {
            Matrix mx = new Matrix();
            // The cut circle is placed to the right, and the rotation about the centre turns it
            // toward the overlapping neighbour.
            mx.setRotate(angle, width / 2, height / 2);//以中心点旋转
            canvas.setMatrix(mx);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // The centre lies at width*(1.5-ratio) with radius width/2: for width 60 and ratio
            // 0.15 it sits at 81 with radius 30, so it clears a crescent 9 pixels deep, ratio
            // times width.
            canvas.drawCircle(width * (1 + 0.5f - ratio), Math.round((float) width / 2), Math.round((float) width / 2), paint);

        }
        return output;
    }

    /**
     * 用于绘制的图片
     */
    public static Bitmap createBitmap(int width, int height, List<Bitmap> bitmaps) {
        return createBitmap(width, height, bitmaps, 0);
    }

    /**
     * create bitmap by join bitmaps
     * 基于bitmaps拼接生成图片
     */
    public static Bitmap createBitmap(int width, int height, List<Bitmap> bitmaps,
                                      int backgroundColor) {
        final int max = Math.min(bitmaps.size(), JoinLayout.max());
        return createBitmap(width, height, bitmaps, max, JoinLayout.size(max), .15f, backgroundColor);

    }

    /**
     * create bitmap by join bitmaps
     * 基于bitmaps拼接生成图片
     */
    public static Bitmap createBitmap(int width, int height, List<Bitmap> bitmaps, int max, float[] scales) {
        return createBitmap(width, height, bitmaps, max, scales, .15f, 0);
    }

    /**
     * 基于bitmaps拼接生成图片
     *
     * @param width           生成图片宽
     * @param height          生成图片高
     * @param bitmaps         待拼接的图片
     * @param max             拼接图像数量
     * @param scales          缩放尺寸
     * @param backgroundColor 背景色
     */
    public static Bitmap createBitmap(int width, int height, List<Bitmap> bitmaps, int max, float[] scales, float ratio, int backgroundColor) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        // A colour of 0 means no background fill, and the bitmap stays transparent.
        if (backgroundColor != 0) {
            canvas.drawColor(backgroundColor);
        }

        // Tiles are sized from the shorter side, so non-square targets still get square tiles.
        join(canvas, Math.min(width, height), bitmaps, max, scales, ratio);
        return bitmap;
    }
}
