/*
 * Blurs a Bitmap in place with RenderScript's intrinsic blur and returns that same Bitmap,
 * releasing in the finally block each RenderScript object it created.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public abstract class BlurUtil {
    /**
     * output.copyTo overwrites the bitmap, so it must be mutable; U8_4 elements match
     * four-byte-per-pixel bitmaps such as ARGB_8888.
     */
    public static Bitmap blurBitmap(Context context, Bitmap image,int blurRadius) {
        RenderScript rs = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            //1. 创建RenderScript
            rs = RenderScript.create(context);
            rs.setMessageHandler(new RenderScript.RSMessageHandler());
            //2. 创建Allocations,此处创建的input的内容是image图片的内容
            input = Allocation.createFromBitmap(rs, image,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation copies the input's type, so its size and format match the
            // bitmap exactly.
            output = Allocation.createTyped(rs, input.getType());

            //3. 创建ScriptIntrinsicBlur,参数为RenderScript，以及Element，此Element不同，预设的效果也不相同
            //设置blur的input以及blur的半径,然后进行forEach处理
            blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blur.setInput(input);

            blur.setRadius(blurRadius);//0-25

            blur.forEach(output);
            //5. 将结果copy到图片上
            output.copyTo(image);
            // The returned object is the argument itself, not a copy.
            return image;
        } finally {
            if (rs != null) {
                // Unlike releaseAllContexts, this leaves the contexts that other threads still use.
                rs.destroy();
            }
            // Each release is null-checked because creation can throw partway, leaving the later
            // objects unassigned.
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
    }
}
