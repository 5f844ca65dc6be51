/*
 * Image view that fits pictures to the screen width. calculateWH scales a source size to a fixed
 * display width and keeps its height-to-width ratio. ensureMaxWH shrinks dimensions that are too
 * large. reSize applies a result to the view's layout params. The display width is cached in a
 * static field shared by every instance, and is filled by init or, when still zero, by
 * calculateWH.
 */
package officialaccounts.editor.view.image;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;

/**
 * 基本实现
 */
public class RichImageView extends AbsRichImageView {

    private static final String TAG = "Editor_RichImageView";
    /**
     * Screen width minus 14dp on each side, in pixels; 0 until first computed.
     */
    private static int sWidthSize;
    private static double sHWMax = divide(443, 332);
    private static double sHWMin = divide(180, 332);

    private int mWidth, mHeight;

    public RichImageView(Context context) {
        super(context);
    }

    public RichImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RichImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void reSize(int width, int height) {
        LogUtils.d(TAG, "reSize width: " + width + " height: " + height);
        ViewGroup.LayoutParams params = getLayoutParams();
        // getLayoutParams is dereferenced, so the view must already have layout params, for
        // example by being attached to a parent.
        params.width = width;
        params.height = height;
        requestLayout();
    }

    @Override
    protected void init() {
        super.init();
        sWidthSize = Global.screenWidth - ScreenUtils.dp2Px(getContext(), 14) * 2;
    }

    //计算图片宽高
    public static int[] calculateWH(int width, int height) {
        LogUtils.d(TAG, "calculateWH width: " + width + " height: " + height);

        int[] wh = new int[2];
        if (sWidthSize == 0) {
            sWidthSize = Global.screenWidth - ScreenUtils.dp2Px(SnsApplication.getInstance().getApplicationContext(), 14) * 2;
        }
        wh[0] = sWidthSize;
        // Ratio is height over width: a 332x443 image with a 1052px display width gives 1052 *
        // 1.334 = 1403px tall. A zero width yields ratio 1, which makes the result square.
        double radio = divide(height, width);
        wh[1] = (int) (sWidthSize * radio);

        LogUtils.d(TAG, "after width: " + wh[0] + " height: " + wh[1]);
        return wh;
    }

    public static double divide(int divisor, int divid) {
        // Returns 1 instead of dividing by zero.
        if(divid == 0) {
            return 1;
        }
        return 1d * divisor / divid;
    }


    public static int[] ensureMaxWH(int width, int height) {
        int[] wh = new int[]{width, height};
        // check max 4096
        if (width < 4096 && height < 4096) {
            LogUtils.d(TAG, "after width: " + wh[0] + " height: " + wh[1]);
        } else {

            double radio = divide(height, width);

            // Height is clamped first and width follows the ratio, e.g. 3000x6000 (ratio 2.0)
            // becomes 2000x4000; the width check below then sees the reduced width.
            if (height > 4096) {
                height = 4000;
                wh[1] = height;
                width = (int) (height / radio);
                wh[0] = width;
            }
            // Example: 8000x2000 (ratio 0.25) keeps its height above, then becomes 4000x1000 here.
            if (width > 4096) {
                width = 4000;
                wh[0] = width;
                height = (int) (width * radio);
                wh[1] = height;
            }

            LogUtils.d(TAG, "after width: " + wh[0] + " height: " + wh[1]);
        }
        return wh;
    }
}
