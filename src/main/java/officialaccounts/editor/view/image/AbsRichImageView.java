/*
 * Image view base that hands loading to a pluggable IImageLoader and draws overlays that depend on
 * the theme. When the theme is not the default simple one, onDraw paints a half-transparent black
 * rectangle over the whole image after the normal drawing. updateFilter tints the image while it
 * is pressed. A loader must be set with setImageLoader before loadImage, or the load is skipped.
 * Subclasses can extend init, which the constructor chain calls once the superclass is built.
 */
package officialaccounts.editor.view.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Xfermode;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.sohu.kan.common.utils.SnsUtil;

import officialaccounts.editor.bean.SegmentBean;
import officialaccounts.editor.interfaces.IImageLoader;

public abstract class AbsRichImageView extends ImageView {

    private static final String TAG = "Editor_RichImageView";
    private IImageLoader mImageLoader;
    private Paint nightPaint;
    private Xfermode paintFlagsDrawFilter = new Xfermode();

    /**
     * Both press colours are ARGB with alpha 0x66, so the tint stays partly see-through.
     */
    private int nightColor = 0x66808080;// 夜间点击区域颜色
    private int dayColor = 0x66000000;// 白天点击区域颜色

    private Context mContext;
    private SegmentBean mData;

    public AbsRichImageView(Context context) {
        this(context, null);
    }

    public AbsRichImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsRichImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void loadImage(IImageLoader.ImageBean bean) {
        if (mImageLoader != null) {
            mImageLoader.loadImage(this, bean);
        }
    }

    public void setImageLoader(IImageLoader loader) {
        this.mImageLoader = loader;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!SnsUtil.isThemeDefaultSimple()) {//夜间模式
            // The transfer mode is set for this one rectangle and cleared right after, so the
            // shared paint carries no mode into later draws.
            nightPaint.setXfermode(paintFlagsDrawFilter);
            canvas.drawRect(0, 0, getWidth(), getHeight(), nightPaint);
            nightPaint.setXfermode(null);
        }
    }

    protected void init() {
        nightPaint = new Paint();
        nightPaint.setAntiAlias(true);
        nightPaint.setColor(0xff000000);
        // Alpha 127 of 255 gives the night overlay about half opacity over the black set above.
        nightPaint.setAlpha(127);
    }

    public void updateFilter(boolean pressed) {
        if (pressed) {
            setDrawingCacheEnabled(true);
            if (SnsUtil.isThemeDefaultSimple()) {//白天模式
                setColorFilter(dayColor);
            } else {
                setColorFilter(nightColor);
            }
        } else {
            // A fully transparent colour filter removes the press tint.
            setColorFilter(Color.parseColor("#00000000"));
        }
    }
}
