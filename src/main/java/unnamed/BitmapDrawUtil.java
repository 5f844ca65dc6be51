/*
 * Composes a stack of circular bitmaps onto a canvas. drawStack caps the count with
 * StackLayoutHelper.getMaxCount and fetches positions, and drawStackWithDefaultGap fixes the gap
 * ratio at 0.15. drawStackLayout scales each bitmap, translates the canvas by that bitmap's offset
 * and draws it. Before drawing, makeCircleBitmap clips the bitmap to a circle and, unless its
 * angle is 360, erases a rotated circular bite from it. Each bitmap's translation is undone by its
 * own save/restore pair, so offsets never accumulate.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import java.util.List;

public abstract class BitmapDrawUtil {

    /**
     * Draws a filled circle of radius round(w/2) centred at (radius, radius), then draws input
     * with SRC_IN so only pixels inside that circle survive. The output keeps the input's own
     * dimensions. Example: w = 100 gives radius 50 and a circle centred at (50, 50).
     */
    public static final Bitmap makeCircleBitmap(Bitmap input, int w, int h, int degree, float miniRadio) {
        // 具有抗锯齿效果
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        float radius = (float)Math.round((float)w / (float)2);
        canvas.drawCircle((float)radius, (float)radius, (float)radius, paint);
        PorterDuffXfermode srcIn = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        paint.setXfermode(srcIn);
        canvas.drawBitmap(input, 0.0F, 0.0F, paint);
        float offsetRatio;
        // For any angle other than 360, a second circle of the same radius is cleared on a canvas
        // rotated by degree about (w/2, h/2). It is centred at x = w * (1.5 - miniRadio): with w =
        // 100 and miniRadio 0.15 the centre is 135, spanning 85 to 185, so it bites 15 px off the
        // kept circle's right edge before rotation.
        if (degree != 360) {
            // 按角度清除一块圆形区域
            Matrix matrix = new Matrix();
            matrix.setRotate((float)degree, (float)(w / 2), (float)(h / 2));
            canvas.setMatrix(matrix);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            offsetRatio = 1.5F - miniRadio;
            canvas.drawCircle((float)w * offsetRatio, (float)radius, (float)radius, paint);
        }

        return output;
    }

    /**
     * A null list draws nothing. Otherwise the count passed on is the smaller of the list size and
     * the helper's maximum, e.g. 5 bitmaps with a maximum of 3 gives 3, and that count selects the
     * positions array.
     */
    public static final void drawStack(Canvas canvas, int defaultWidth, List bitmaps) {
        if (bitmaps == null) {
            return;
        }

        int referenceCount = bitmaps.size();
        int maxCount = StackLayoutHelper.getMaxCount();
        int count = Math.min(referenceCount, maxCount);
        float[] referencePosition = StackLayoutHelper.getReferencePosition(count);
        drawStackWithDefaultGap(canvas, defaultWidth, bitmaps, count, referencePosition);
    }

    public static final void drawStackWithDefaultGap(Canvas canvas, int defaultSize, List referenceBitmapList, int referenceCount, float[] referencePosition) {
        float gap = 0.15F;
        drawStackLayout(canvas, defaultSize, referenceBitmapList, referenceCount, referencePosition, gap);
    }

    /**
     * referencePosition must have at least one element, because element 0 is the uniform scale
     * applied after each bitmap is stretched to defaultSize by defaultSize. For example, a 200x100
     * bitmap with defaultSize 50 gets factors 0.25 and 0.5 before that extra scale. angles needs
     * an entry for every list index.
     */
    public static final void drawStackLayout(Canvas canvas, int defaultSize, List referenceBitmapList, int referenceCount, float[] referencePosition, float miniRadio) {
        float defaultWidth = (float)defaultSize;
        if (referenceBitmapList == null) {
            return;
        }

        float[] angles = StackLayoutHelper.getAngles(referenceCount);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        Matrix scaleMatrix = new Matrix();
        float scaleFactor = referencePosition[0];
        scaleMatrix.postScale(scaleFactor, scaleFactor);
        // The outer save pairs with the final restore. Each loop pass saves again, so its
        // translate applies only to that one bitmap.
        canvas.save();

        for (int index = 0; index < referenceBitmapList.size(); ++index) {
            Bitmap bitmap = (Bitmap) referenceBitmapList.get(index);
            // 设置最终图片大小
            Matrix matrix = new Matrix();
            matrix.postScale((float) defaultSize / bitmap.getWidth(), (float) defaultSize / bitmap.getHeight());
            canvas.save();
            matrix.postConcat(scaleMatrix);

            float[] offset = StackLayoutHelper.getOffset(referenceCount, index, defaultWidth, referencePosition);
            canvas.translate(offset[0], offset[1]);
            // The combined stretch-then-scale matrix and filtering produce the resized copy that
            // is cropped next. The canvas translation, not the draw coordinates, places it.
            Bitmap finalBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            Bitmap circleBitmap = makeCircleBitmap(finalBitmap, finalBitmap.getWidth(), finalBitmap.getHeight(), (int) angles[index], miniRadio);
            canvas.drawBitmap(circleBitmap, 0.0F, 0.0F, paint);

            canvas.restore();
        }

        canvas.restore();
    }


}
