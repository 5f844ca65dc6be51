/*
 * Draws one glyph from a font in the app's assets into a square bitmap, optionally on a rounded
 * background, and caches the result. renderIcon looks the glyph up as a string resource and checks
 * an LRU cache of up to 10 MiB. It then loads the font through loadTypeface and paints the glyph
 * centred. Fonts are held only weakly, so the garbage collector may drop one that nothing else
 * uses. Companion.obtain lazily builds one shared instance from the application context.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.LruCache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Objects;
import java.util.WeakHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.RangesKt;

public final class TtfIconRenderer {

    public final Context appContext;

    // 内置字体缓存，用于存储 Typeface 对象
    public final WeakHashMap<String, WeakReference<Typeface>> typefaceCache;
    public final LruCache<String, Bitmap> bitmapCache;

    /**
     * 创建实例
     *
     * @param appContext 应用上下文
     */
    public TtfIconRenderer(@NonNull Context appContext) {
        this.appContext = appContext;
        this.typefaceCache = new WeakHashMap<>();
        // Bounded by total bytes, not by entry count: a 96 px ARGB_8888 icon counts 96 × 96 × 4 =
        // 36,864 bytes of the 10 MiB.
        this.bitmapCache = new LruCache<String, Bitmap>(10 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * 清除所有缓存
     */
    public void clearCache() {
        Logger2.debug("HyApp", "clearCache");
        typefaceCache.clear();
        bitmapCache.evictAll();
    }

    /**
     * 渲染图标为 Bitmap（支持背景色）
     *
     * @param typefaceName    字体文件名
     * @param codePoint       字符编码（如 0xe655）
     * @param size            图标尺寸（dp）
     * @param iconColor       图标颜色（int 颜色值）
     * @param backgroundColor 背景色（int 颜色值）；0=无背景
     * @param cornerRadius    圆角半径（dp）
     * @param textSizeRatio   文字大小比例：1=占满画布
     * @return Bitmap 对象，若渲染失败返回 null
     */
    @Nullable
    public Bitmap renderIcon(@NonNull String typefaceName,
                             int codePoint,
                             int size,
                             int iconColor,
                             int backgroundColor,
                             int cornerRadius,
                             float textSizeRatio) {
        // 参数校验：尺寸不合法时使用默认值并打印错误日志
        if (size <= 0 || size >= 360) {
            Logger2.error(new Throwable("tt-- TtfIconConverter icon 非法尺寸 size :" + size));
            size = 48; // 使用默认尺寸
        }
        // The pixel side depends on screen density, so the same dp size gives bitmaps of different
        // sizes on different screens; the cache key uses the dp value.
        int sizePx = DensityUtils.dp2px(appContext, size);
        if (sizePx <= 0) {
            return null;
        }
        // codePoint is passed to getString as a string resource id, which throws if no such
        // resource exists; an empty string returns null.
        String unicode = appContext.getString(codePoint);
        if (unicode == null || unicode.isEmpty()) {
            return null;
        }
        // 缓存 key
        String cacheKey = typefaceName + "-" + codePoint + "-" + size + "-"
                + formatColor(iconColor) + "-" + formatColor(backgroundColor)
                + "-" + cornerRadius + "-" + textSizeRatio;
        // The key joins font, code point, dp size, both colors, corner radius and text size ratio,
        // e.g. icons.ttf-58965-24-#FFFFFFFF-#00000000-0-1.0. A cached bitmap that was recycled is rendered
        // again.
        Bitmap cachedBitmap = bitmapCache.get(cacheKey);
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            return cachedBitmap;
        }
        // 获取字体对象
        Typeface typeface = loadTypeface(typefaceName);
        if (typeface == null) {
            return null;
        }
        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 绘制背景色（圆角）
        if (backgroundColor != 0) {
            Paint bgPaint = new Paint();
            bgPaint.setAntiAlias(true);
            bgPaint.setStyle(Paint.Style.FILL);
            bgPaint.setColor(backgroundColor);

            // A non-positive radius becomes 0, giving square corners; a positive one is converted
            // from dp.
            float radius = cornerRadius > 0
                    ? dpToPx(cornerRadius)
                    : RangesKt.coerceAtLeast(cornerRadius, 0);

            RectF rect = new RectF();
            rect.set(0F, 0F, sizePx, sizePx);
            canvas.drawRoundRect(rect, radius, radius, bgPaint);
        }
        // 绘制图标
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        // A ratio of 1 makes the text size equal to the bitmap side.
        paint.setTextSize(sizePx * textSizeRatio);
        paint.setColor(iconColor);
        paint.setTextAlign(Paint.Align.CENTER);

        // 精确计算居中位置
        float centerX = sizePx / 2f;
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Centres the font's top-to-bottom box: with side 96, top -80 and bottom 20, the baseline
        // lands at 78, so the box runs from -2 to 98 around 48.
        float textY = (sizePx - fm.bottom - fm.top) / 2f;
        canvas.drawText(unicode, centerX, textY, paint);
        // The cached bitmap itself is returned, so callers share it; a caller that recycles it
        // forces a fresh render next time.
        bitmapCache.put(cacheKey, bitmap);
        return bitmap;
    }

    /**
     * 获取字体对象（Typeface），支持内存缓存
     *
     * @param typefaceName 字体文件名（如 example.ttf）
     * @return Typeface 字体对象，若加载失败返回 null
     */
    @Nullable
    public Typeface loadTypeface(@NonNull String typefaceName) {
        Logger2.debug("HyApp", "getTypeface");
        // 尝试从缓存获取
        WeakReference<Typeface> ref = typefaceCache.get(typefaceName);
        // A cleared weak reference falls through to reloading the font from assets.
        if (ref != null) {
            Typeface typeface = ref.get();
            if (typeface != null) {
                return typeface;
            }
        }
        try {
            Typeface typeface = Typeface.createFromAsset(appContext.getAssets(), typefaceName);
            // 限制缓存大小，避免同时缓存过多字体
            if (typefaceCache.size() >= 10) {
                String firstKey = (String) CollectionsKt.firstOrNull(typefaceCache.keySet());
                if (firstKey != null) {
                    typefaceCache.remove(firstKey);
                }
            }
            typefaceCache.put(typefaceName, new WeakReference<>(typeface));
            return typeface;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Truncates toward zero: 5 dp at density 2.75 gives 13 px.
     */
    public int dpToPx(int dp) {
        float density = appContext.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }


    // ====================================== companion object ======================================

    public static final class Companion {
        @NonNull
        public TtfIconRenderer obtain(@NonNull Context context) {
            // Double-checked locking: the volatile field is read once without the lock, then again
            // inside it, so two threads cannot both build an instance.
            TtfIconRenderer instance = TtfIconRenderer.instance;
            if (instance != null) {
                return instance;
            }
            synchronized (this) {
                instance = TtfIconRenderer.instance;
                if (instance == null) {
                    // Keeps the application context rather than the caller's, so the shared
                    // instance does not hold on to the caller's context.
                    Context appContext = context.getApplicationContext();
                    instance = new TtfIconRenderer(Objects.requireNonNull(appContext));
                    TtfIconRenderer.instance = instance;
                }
                return instance;
            }
        }

    }

    @Nullable
    public static volatile TtfIconRenderer instance;

    @NonNull
    public static final Companion Companion = new Companion();



    // ====================================== Util ======================================

    @NonNull
    public String formatColor(int color) {
        // 将颜色值格式化为 #AARRGGBB 格式的字符串（16进制）
        String format = "#%08X";
        Object[] args = new Object[]{color};
        return String.format(format, Arrays.copyOf(args, args.length));
    }
}
