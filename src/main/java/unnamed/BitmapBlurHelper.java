/*
 * Returns a blurred, smaller copy of a bitmap using RenderScript's intrinsic blur. The source is
 * scaled to 40% per side, that copy is blurred with radius 15, and the result stays at the reduced
 * size.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public abstract class BitmapBlurHelper {

    public static Bitmap blurBitmap(Context context, Bitmap sourceBitmap) {
        float scaleFactor = 0.4f;//图片缩放比例;
        float radius = 15;//模糊半径
        // Filtering is off, set by the last argument. A 1000x600 source becomes 400x240, so the
        // blur runs on 16% of the original pixel count.
        Bitmap inputBmp = Bitmap.createScaledBitmap(sourceBitmap,
                Math.round(sourceBitmap.getWidth() * scaleFactor),
                Math.round(sourceBitmap.getHeight() * scaleFactor),
                false);
        //创建渲染脚本要用到的输入和输出Allocation对象
        Bitmap outBmp = Bitmap.createBitmap(inputBmp);

        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation allIn = Allocation.createFromBitmap(rs, inputBmp);
        Allocation allOut = Allocation.createFromBitmap(rs, outBmp);
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, so 15 is in range.
        blurScript.setRadius(radius);
        blurScript.setInput(allIn);
        blurScript.forEach(allOut);
        allOut.copyTo(outBmp);
        // The allocations, script and context are released on every call, so each call builds a
        // fresh RenderScript context.
        allIn.destroy();
        allOut.destroy();
        blurScript.destroy();
        rs.destroy();
        return outBmp;
    }
}
