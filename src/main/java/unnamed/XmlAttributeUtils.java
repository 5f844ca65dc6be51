package unnamed;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

/**
 * 读取 XML 属性，支持传入 theme
 */
public abstract class XmlAttributeUtils {

    /**
     * 获取 float
     * @param arr TypedArray
     * @param parser XmlPullParser
     * @param attrName String
     * @param index int
     * @param default_ float
     * @return float
     */
    public static float getFloatAttr(TypedArray arr, XmlPullParser parser, String attrName, int index, float default_) {
        // Presence is checked by name in the android namespace on the parser. An attribute that is
        // absent there returns the default, even if the TypedArray holds a value.
        if (!hasAttribute(parser, attrName)) return default_;
        return arr.getFloat(index, default_);
    }

    /**
     * 获取 int
     * @param arr TypedArray
     * @param parser XmlPullParser
     * @param attrName String
     * @param index int
     * @param default_ int
     * @return int
     */
    public static int getIntAttr(TypedArray arr, XmlPullParser parser, String attrName, int index, int default_) {
        if (!hasAttribute(parser, attrName)) return default_;
        return arr.getInt(index, default_);
    }

    /**
     * 获取 int color
     * @param arr TypedArray
     * @param parser XmlPullParser
     * @param attrName String
     * @param index int
     * @param default_ int
     * @return int
     */
    public static int getColorIntAttr(TypedArray arr, XmlPullParser parser, String attrName, int index, int default_) {
        if (!hasAttribute(parser, attrName)) return default_;
        return arr.getColor(index, default_);
    }

    /**
     * 获取 boolean
     * @param arr TypedArray
     * @param parser XmlPullParser
     * @param attrName String
     * @param index int
     * @param default_ boolean
     * @return boolean
     */
    public static boolean getBooleanAttr(TypedArray arr, XmlPullParser parser, String attrName, int index, boolean default_) {
        if (!hasAttribute(parser, attrName)) return default_;
        return arr.getBoolean(index, default_);
    }

    /**
     * 获取 StateListColor
     * @param arr TypedArray
     * @param parser XmlPullParser
     * @param theme Resources.Theme
     * @param attrName String
     * @param index int
     * @return ColorStateList
     */
    public static ColorStateList getColorStateListAttr(TypedArray arr,
                                                       XmlPullParser parser,
                                                       Resources.Theme theme,
                                                       String attrName,
                                                       int index) {
        if (!hasAttribute(parser, attrName)) return null;
        final TypedValue value = new TypedValue();
        arr.getValue(index, value);
        final int type = value.type;
        // An unresolved theme reference cannot be turned into a color here, so it throws.
        if (type == TypedValue.TYPE_ATTRIBUTE) throw new UnsupportedOperationException("Failed to resolve attribute at index " + index + ": " + value);
        // no need to try creating color state list through xml if value is color int
        if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return createColorStateList(value);
        }
        // Any other type is inflated as a resource. A missing id reads as 0.
        return ColorStateListLoader.inflate(arr.getResources(), arr.getResourceId(index, 0), theme);
    }

    /**
     * The single color applies to every state.
     */
    public static ColorStateList createColorStateList(final TypedValue value) {
        // no need to try creating color state list through xml if value is color int
        return ColorStateList.valueOf(value.data);
    }

    /**
     * 获取 float or StateListColor
     * @param arr TypedArray
     * @param parser XmlPullParser
     * @param theme Resources.Theme
     * @param attrName String
     * @param index int
     * @param default_ int
     * @return ComplexColorValue
     */
    public static ComplexColorValue getComplexAttr(TypedArray arr,
                                                   XmlPullParser parser,
                                                   Resources.Theme theme,
                                                   String attrName,
                                                   int index,
                                                   int default_) {
        // Unlike getColorStateListAttr, a missing attribute yields the default color rather than
        // null.
        if (!hasAttribute(parser, attrName)) return ComplexColorValue.fromColor(default_);
        final TypedValue value = new TypedValue();
        arr.getValue(index, value);
        if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            // no need to try creating color state list through xml if value is color int
            return ComplexColorValue.fromColor(value.data);
        }
        ComplexColorValue result = ComplexColorValue.inflate(arr.getResources(), arr.getResourceId(index, 0), theme);
        // A failed inflation also falls back to the default color.
        return result != null ? result : ComplexColorValue.fromColor(default_);
    }

    public static boolean hasAttribute(XmlPullParser parser, String attrName) {
        // Null means the attribute is not set under the android namespace.
        String attr = parser.getAttributeValue("http://schemas.android.com/apk/res/android", attrName);
        return attr != null;
    }

    public static TypedArray obtainAttributes(Resources res, Resources.Theme theme, AttributeSet set, int[] attrs) {
        // Without a theme, attributes resolve unthemed. With one, defStyleAttr and defStyleRes are
        // 0, so no default style fills gaps.
        if (theme == null) return res.obtainAttributes(set, attrs);
        return theme.obtainStyledAttributes(set, attrs, 0, 0);
    }
}
