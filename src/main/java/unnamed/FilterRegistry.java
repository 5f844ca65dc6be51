package unnamed;

import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Which photo filters are rendered natively (GL shader passes of ShaderPresets, shown in
 * OpgImageView); all other filters are drawn by the drawing board as a colour matrix.
 */
public class FilterRegistry {
    /** Board filters: saturation, contrast, brightness offset, red, green, blue gain. */
    public static final Map<String, float[]> BOARD_FILTERS = new HashMap<>();

    static {
        BOARD_FILTERS.put("自然", new float[]{1.1f, 1.05f, 0, 1f, 1f, 1f});
        BOARD_FILTERS.put("怀念", new float[]{0.6f, 0.95f, 10, 1.08f, 1f, 0.85f});
        BOARD_FILTERS.put("明亮", new float[]{1.05f, 1.05f, 25, 1f, 1f, 1f});
        BOARD_FILTERS.put("暖日", new float[]{1.1f, 1f, 8, 1.1f, 1.02f, 0.88f});
        BOARD_FILTERS.put("柔光", new float[]{0.9f, 0.85f, 18, 1.02f, 1f, 1f});
        BOARD_FILTERS.put("日系", new float[]{0.8f, 0.9f, 20, 0.96f, 1.02f, 1.08f});
        BOARD_FILTERS.put("港风", new float[]{1.2f, 1.15f, -5, 1.05f, 0.95f, 0.9f});
        BOARD_FILTERS.put("水流", new float[]{1f, 1f, 0, 0.9f, 1f, 1.12f});
        BOARD_FILTERS.put("藕紫", new float[]{0.9f, 1f, 5, 1.05f, 0.92f, 1.1f});
        BOARD_FILTERS.put("焦糖", new float[]{1f, 1.1f, -5, 1.12f, 0.98f, 0.8f});
        BOARD_FILTERS.put("食欲", new float[]{1.3f, 1.08f, 5, 1.06f, 1.02f, 0.95f});
        BOARD_FILTERS.put("微醺", new float[]{1.05f, 0.95f, 5, 1.1f, 0.95f, 1f});
    }

    /**
     * The colour filter of a board filter at the given strength (0 = none, 1 = full); null for
     * the original and for filters the board does not draw.
     */
    public static ColorFilter createColorFilter(String filterType, float strength) {
        float[] f = filterType == null ? null : BOARD_FILTERS.get(filterType);
        if (f == null || strength <= 0) {
            return null;
        }
        float k = Math.min(strength, 1f);
        ColorMatrix m = new ColorMatrix();
        m.setSaturation(1 + (f[0] - 1) * k);
        float c = 1 + (f[1] - 1) * k;
        float t = (1 - c) * 128 + f[2] * k;
        m.postConcat(new ColorMatrix(new float[]{
                c * (1 + (f[3] - 1) * k), 0, 0, 0, t,
                0, c * (1 + (f[4] - 1) * k), 0, 0, t,
                0, 0, c * (1 + (f[5] - 1) * k), 0, t,
                0, 0, 0, 1, 0}));
        return new ColorMatrixColorFilter(m);
    }

    public static final Set<String> NATIVE_FILTERS = new HashSet<>(Arrays.asList(
            "心境", "日杂", "物语", "慵懒", "俏皮", "白茶", "青春", "微光"));

    public static final FilterChecker checker = new FilterChecker();

    public static final class Companion {
        public static boolean isValidFilter(String filterType) {
            return FilterChecker.isSupported(filterType);
        }

        public static boolean isFilterAvailable(String filterType) {
            return FilterChecker.isSupported(filterType);
        }
    }

    public static final class FilterChecker {
        public static boolean isSupported(String filterType) {
            return filterType != null && NATIVE_FILTERS.contains(filterType);
        }

        public boolean isNativeFilter(String filterType) {
            return isSupported(filterType);
        }
    }
}
