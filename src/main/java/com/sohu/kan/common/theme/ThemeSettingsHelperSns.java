/*
 * Resolves colors and drawables for the app's current theme and applies them to Android widgets.
 * The theme name comes from NewsApplicationSns; in the night theme a resource is swapped for one
 * of the same type whose entry name is the original prefixed with "night_", looked up by name in
 * the context's package, and the original is used when no such entry exists. getThemeResource and
 * getThemeResourceID do this lookup, getThemeColor and getThemeDrawable cast its result, and the
 * setter methods pass those values to a widget or log when the widget is null. Two static
 * StringBuilders hold the built name and type during each lookup and are shared by all of them.
 * ThemeCallback and changeTheme let a screen reapply its styling only when the theme it recorded
 * differs from the application's.
 */
package com.sohu.kan.common.theme;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.sns_bi.sns_exception.SnsMPAgent;

public class ThemeSettingsHelperSns {
    /**
     * Compared against NewsApplicationSns.getInstance().getmThemePackageName() to choose a branch;
     * in this theme resources are used exactly as given.
     */
    public final static String THEME_DEFAULT = "default_theme";
    /**
     * In this theme each lookup first tries the resource named "night_" plus the original entry
     * name, with the same type.
     */
    public final static String THEME_NIGHT = "night_theme";

    /**
     * 获取默认主题下资源的值
     * 
     * @param context
     * @param resourceID
     * @return
     */
    private static Object getDefaultResourceValue(Context context, int resourceID) {
        // Takes the type name from the ID itself, so the value is the resource as given with no
        // night substitution; this is the fallback when a night variant is missing or the themed
        // lookup throws.
        Resources mResources = context.getResources();
        return getResourceValue(mResources, resourceID, mResources.getResourceTypeName(resourceID));
    }

    /**
     * 获取资源的值
     * 
     * @param resources
     * @param resourceID
     * @param typeName
     * @return
     */
    private static Object getResourceValue(Resources resources, int resourceID, String typeName) {

        // Only the "drawable" and "color" types are read; any other type name, such as "string" or
        // "layout", leaves this null, which callers treat as not found.
        Object tempResourceValue = null;
        if ("drawable".equals(typeName)) {// 背景和图像资源都使用这个类型
            try {
                tempResourceValue = resources.getDrawable(resourceID);

            } catch (OutOfMemoryError oom) {
                // Decoding a large image can exhaust memory; instead of crashing, the error is
                // reported to SnsMPAgent, a collection is requested and null is returned, so the
                // widget ends up with no drawable.
                oom.printStackTrace();
                System.gc();
                // 记录到common异常中
                SnsMPAgent.addCommonException(new Exception("OutOfMemoryError"),
                        SnsMPAgent.getCallerStackTraceElement());
                tempResourceValue = null;
            }
        } else if ("color".equals(typeName)) {
            // Returned boxed as an Integer ARGB value, which getThemeColor unboxes.
            tempResourceValue = resources.getColor(resourceID);
        }
        return tempResourceValue;
    }

    /**
     * 按名称获取当前包中某一资源的值
     * 
     * @param context
     * @param resourceName
     * @param typeName
     * @return
     */
    private static Object getResourceValueByName(Context context, String resourceName, String typeName) {
        int id = 0;
        // Trimmed so stray spaces do not make getIdentifier miss; getIdentifier returns 0 when no
        // resource of that name and type exists in this package.
        String name = resourceName.trim();
        Resources mResources = context.getResources();
        id = mResources.getIdentifier(name, typeName, context.getPackageName());
        Object tempResourceValue = null;
        // A zero ID means no match, so null is returned and getThemeResource falls back to the
        // plain resource.
        if (id != 0) {
            return getResourceValue(mResources, id, typeName);
        }
        return tempResourceValue;
    }

    /**
     * 按名称获取当前包中某一资源的ID
     * 
     * @param context
     * @param resourceName
     * @param typeName
     * @return
     */
    private static int getResourceIDByName(Context context, String resourceName, String typeName) {
        String name = resourceName.trim();
        Resources mResources = context.getResources();
        // Returns 0 when the name is absent, which getThemeResourceID turns back into the original
        // ID.
        int id = mResources.getIdentifier(name, typeName, context.getPackageName());
        return id;
    }

    /**
     * 获取主题换肤资源ID
     * 
     * @param context
     * @param id
     * @return
     */
    public static int getThemeResourceID(Context context, int id) {
        Resources mResources = context.getResources();
        // Starts as the given ID, so an unknown theme name, a missing night variant and any
        // exception all return the input unchanged.
        int tempResourceID = id;
        try {
            if (!THEME_DEFAULT.equals(NewsApplicationSns.getInstance().getmThemePackageName())) {
                if (THEME_NIGHT.equals(NewsApplicationSns.getInstance().getmThemePackageName())) {
                    // The shared builders may still hold text from an earlier lookup, so they are
                    // emptied before the new name and type are built.
                    nameBuilder.delete(0, nameBuilder.length());
                    typeName.delete(0, typeName.length());
                    // Example: for a color whose entry name is text_title this builds
                    // night_text_title with type color; if that exists its ID is returned,
                    // otherwise getIdentifier gives 0 and the check below restores id.
                    nameBuilder.append("night_");
                    nameBuilder.append(mResources.getResourceEntryName(id));
                    typeName.append(mResources.getResourceTypeName(id));
                    tempResourceID = getResourceIDByName(context, nameBuilder.toString(), typeName.toString());
                    if (tempResourceID == 0) {
                        tempResourceID = id;
                    }
                }
            }
        } catch (Exception e) {
        }
        return tempResourceID;
    }

    /**
     * 获取主题资源内容
     * 
     * @param context
     * @param id
     * @return
     */
    private static Object getThemeResource(Context context, int id) {
        // A null context is replaced by the application context, so the setters may be called
        // without one.
        if (context == null) {
            context = NewsApplicationSns.getInstance().getApplicationContext();
        }
        try {
            try {
                Resources mResources = context.getResources();
                // Cleared before the theme check because both branches append to it.
                typeName.delete(0, typeName.length());
                if (THEME_DEFAULT.equals(NewsApplicationSns.getInstance().getmThemePackageName())) {
                    typeName.append(mResources.getResourceTypeName(id));
                    return getResourceValue(mResources, id, typeName.toString());
                } else if (THEME_NIGHT.equals(NewsApplicationSns.getInstance().getmThemePackageName())) {
                    nameBuilder.delete(0, nameBuilder.length());
                    nameBuilder.append("night_");
                    nameBuilder.append(mResources.getResourceEntryName(id));
                    typeName.append(mResources.getResourceTypeName(id));
                    Object tempResourceValue = getResourceValueByName(context, nameBuilder.toString(),
                            typeName.toString());
                    if (tempResourceValue == null) {
                        tempResourceValue = getDefaultResourceValue(context, id);
                    }
                    return tempResourceValue;
                }
            } catch (Exception e) {
                // Any failure during the themed lookup, such as an ID that Resources cannot name,
                // retries with the plain resource value.
                return getDefaultResourceValue(context, id);
            }
        } catch (Exception e) {
            // Reached only if that fallback throws as well; memory is requested back and the
            // method ends with null.
            System.gc();
        }
        // Also reached when the theme name is neither default nor night, including null, so such
        // themes get no resource at all.
        return null;
    }

    /**
     * 需要时将当前主题设置到回调并应用
     * 
     * @param callback
     */
    public static void changeTheme(ThemeCallback callback, String paramString) {
        // The theme is recorded on the callback before applyTheme runs, so the callback sees the
        // new name while restyling and a later call with the same theme skips the work.
        if (isNeedChangeTheme(callback)) {
            callback.setCurTheme(NewsApplicationSns.getInstance().getmThemePackageName());
            callback.applyTheme();
        }
    }

    /**
     * 获取主题颜色资源
     * 
     * @param context
     * @param id
     * @return
     */
    public static int getThemeColor(Context context, int id) {
        // The resource must be a color, because the result is cast to Integer before the null
        // check.
        Integer tempColor = (Integer) getThemeResource(context, id);
        if (tempColor != null) {
            return tempColor;
        }
        // -1 is the ARGB value 0xFFFFFFFF, opaque white, and is what every color setter receives
        // when no color was found.
        return -1;
    }

    /**
     * 获取主题图像资源
     * 
     * @param context
     * @param id id==0时返回null
     * @return
     */
    public static Drawable getThemeDrawable(Context context, int id) {
        // ID 0 returns null without any lookup; the EditText icon setters pass 0 for sides that
        // should have no drawable.
        return id == 0 ? null : (Drawable) getThemeResource(context, id);
    }

    /**
     * 设置透明度
     * 
     * @param context
     * @param imageView
     */
    public static void setImageViewAlpha(Context context, ImageView imageView) {

        // 255 * 2 / 5 is 102 in integer arithmetic, about 40 percent opacity, and is applied only
        // in the night theme.
        setImageViewAlpha(context, imageView, 255 * 2 / 5);
    }

    public static void setImageViewAlpha(Context context, ImageView imageView, int alpha) {
        if (imageView != null) {
            // Any theme other than night, including an unknown name, resets the view to fully
            // opaque, so switching back undoes the dimming.
            if (THEME_NIGHT.equals(NewsApplicationSns.getInstance().getmThemePackageName())) {
                imageView.setAlpha(alpha);
            } else {
                imageView.setAlpha(255);
            }
        } else {
            LogUtils.e("夜间模式", "setImageViewAlpha()的控件为null，");
        }
    }

    /**
     * 设置ImageView的资源
     * 
     * @param context
     * @param imageView
     * @param resourceID
     */
    public static void setImageViewSrc(Context context, ImageView imageView, int resourceID) {
        if (imageView != null) {
            imageView.setImageDrawable(getThemeDrawable(context, resourceID));
        } else {
            // The log message resolves the entry name, so even with a null view resourceID must
            // name a real resource; the same holds for the logging setters below.
            LogUtils.e("夜间模式",
                    "setImageViewSrc()的控件为null，resName:" + context.getResources().getResourceEntryName(resourceID));
        }
    }

    public static void setImageViewSrc(Context context, ImageView imageView, int defaultResourceID,
            int nightResourceID) {
        if (imageView != null) {
            // Every theme other than default, not only night, uses nightResourceID; neither ID
            // goes through the night_ name lookup.
            if (THEME_DEFAULT.equals(NewsApplicationSns.getInstance().getmThemePackageName())) {
                imageView.setImageResource(defaultResourceID);
            } else {
                imageView.setImageResource(nightResourceID);
            }
        } else {
            LogUtils.e("夜间模式",
                    "setImageViewSrc()的控件为null，resName:" + context.getResources().getResourceEntryName(defaultResourceID));
        }
    }

    /**
     * 设置ExpandableListView的ChildDivider
     * 
     * @param context
     * @param expandableListView
     * @param resourceID
     */
    public static void setExpandableListViewChildDivider(Context context, ExpandableListView expandableListView,
            int resourceID) {
        if (expandableListView != null) {
            // Goes through the themed lookup, so in the night theme a night_ drawable replaces the
            // given one when it exists.
            expandableListView.setChildDivider(getThemeDrawable(context, resourceID));
        } else {
            LogUtils.e("夜间模式", "setExpandableListViewChildDivider()的控件为null，resName:"
                    + context.getResources().getResourceEntryName(resourceID));
        }
    }

    /**
     * 设置ExpandableListView的Divider
     * 
     * @param context
     * @param expandableListView
     * @param resourceID
     */
    public static void setExpandableListViewDivider(Context context, ExpandableListView expandableListView,
            int resourceID) {
        if (expandableListView != null) {
            expandableListView.setDivider(getThemeDrawable(context, resourceID));
        } else {
            LogUtils.e("夜间模式", "setExpandableListViewDivider()的控件为null，resName:"
                    + context.getResources().getResourceEntryName(resourceID));
        }
    }

    /**
     * 设置TextView四周的图标
     * 
     * @param context
     * @param textview
     * @param leftResourceID
     * @param topResourceID
     * @param rightResourceID
     * @param bottomResourceID
     */
    public static void setTextViewCompoundDrawablesWithIntrinsicBounds(Context context, TextView textview,
            int leftResourceID, int topResourceID, int rightResourceID, int bottomResourceID) {
        if (textview != null) {
            // Each of the four sides is resolved separately, so a 0 ID leaves that side empty
            // while the others are still themed.
            textview.setCompoundDrawablesWithIntrinsicBounds(getThemeDrawable(context, leftResourceID),
                    getThemeDrawable(context, topResourceID), getThemeDrawable(context, rightResourceID),
                    getThemeDrawable(context, bottomResourceID));
        } else {
            LogUtils.e(
                    "夜间模式",
                    "setTextViewCompoundDrawablesWithIntrinsicBounds()的控件为null，resName:"
                            + context.getResources().getResourceEntryName(leftResourceID));
        }
    }

    /**
     * ListView的Divider
     * 
     * @param context
     * @param listView
     * @param resourceID
     */
    public static void setListViewDivider(Context context, ListView listView, int resourceID) {
        if (listView != null) {
            listView.setDivider(getThemeDrawable(context, resourceID));
        } else {
            LogUtils.e("夜间模式", "setListViewDivider()的控件为null，resName:"
                    + context.getResources().getResourceEntryName(resourceID));
        }
    }

    /**
     * ListView的Selector
     * 
     * @param context
     * @param listView
     * @param resourceID
     */
    public static void setListViewSelector(Context context, ListView listView, int resourceID) {
        if (listView != null) {
            // The selector is resolved on each call; an out-of-memory while decoding leaves the
            // list with a null selector.
            listView.setSelector(getThemeDrawable(context, resourceID));
        } else {
            LogUtils.e("夜间模式", "setListViewSelector()的控件为null，resName:"
                    + context.getResources().getResourceEntryName(resourceID));
        }
    }

    /**
     * 设置TextView的字体颜色
     * 
     * @param context
     * @param textView
     * @param resourceID
     */
    public static void setTextViewColor(Context context, TextView textView, int resourceID) {
        if (textView != null) {
            // getThemeColor returns an int, so when no color is found the text is set to -1,
            // opaque white.
            Integer resid = getThemeColor(context, resourceID);
            if (resid != null) {
                textView.setTextColor(resid);
            }
        } else {
            LogUtils.e("夜间模式",
                    "setTextViewColor()的控件为null，resName:" + context.getResources().getResourceEntryName(resourceID));
        }
    }

    public static void setTextViewColorStateList(Context context, TextView textView, int resourceID) {
        if (textView != null) {
            try {

                // Resolves the night_ variant's ID rather than its value, because
                // getColorStateList needs an ID; a plain color resource also loads as a
                // single-state list.
                ColorStateList csl = context.getResources().getColorStateList(getThemeResourceID(context, resourceID));
                textView.setTextColor(csl);
            } catch (Exception e) {
                // Any failure, such as an ID that is not a color resource, is only logged and the
                // text color stays as it was.
                LogUtils.e("夜间模式", "setTextViewColorStateList() : " + e.getMessage());
            }

        } else {
            LogUtils.e("夜间模式",
                    "setTextViewColor()的控件为null，resName:" + context.getResources().getResourceEntryName(resourceID));
        }
    }

    /**
     * 设置CheckBox的字体颜色
     * 
     * @param context
     * @param textView
     * @param resourceID
     */
    public static void setTextViewColor(Context context, CheckBox textView, int resourceID) {
        if (textView != null) {
            // The color is applied with no check, so a missing color becomes -1.
            textView.setTextColor(getThemeColor(context, resourceID));
        } else {
            LogUtils.e("夜间模式",
                    "setTextViewColor()的控件为null，resName:" + context.getResources().getResourceEntryName(resourceID));
        }
    }

    /**
     * 设置TextView的Hint字体颜色
     * 
     * @param context
     * @param textView
     * @param resourceID
     */
    public static void setHintTextColor(Context context, TextView textView, int resourceID) {
        if (textView != null) {
            textView.setHintTextColor(getThemeColor(context, resourceID));
        } else {
            LogUtils.e("夜间模式",
                    "setHintTextColor()的控件为null，resName:" + context.getResources().getResourceEntryName(resourceID));
        }
    }

    /**
     * 设置Button的字体颜色
     * 
     * @param context
     * @param button
     * @param resourceID
     */
    public static void setButtonColor(Context context, Button button, int resourceID) {
        if (button != null) {
            button.setTextColor(getThemeColor(context, resourceID));
        } else {
            LogUtils.e("夜间模式",
                    "setButtonColor()的控件为null，resName:" + context.getResources().getResourceEntryName(resourceID));
        }
    }

    /**
     * 设置CheckBox的按钮图
     * 
     * @param context
     * @param checkBox
     * @param resourceID
     */
    public static void setCheckBoxButton(Context context, CheckBox checkBox, int resourceID) {
        if (checkBox != null) {
            checkBox.setButtonDrawable(getThemeDrawable(context, resourceID));
        } else {
            LogUtils.e("夜间模式",
                    "setCheckBoxButton()的控件为null，resName:" + context.getResources().getResourceEntryName(resourceID));
        }
    }

    /**
     * 设置控件的背景
     * 
     * @param context
     * @param view
     * @param resourceID
     */
    public static void setViewBackgroud(Context context, View view, int resourceID) {
        if (view != null) {
            // Padding is read first because setting a background drawable can replace the view's
            // padding with the drawable's own, as nine-patch images do; restoring it afterwards
            // keeps the layout the same across theme switches.
            int leftPX = view.getPaddingLeft();
            int rightPX = view.getPaddingRight();
            int topPX = view.getPaddingTop();
            int bottomPX = view.getPaddingBottom();
            view.setBackgroundDrawable(getThemeDrawable(context, resourceID));
            view.setPadding(leftPX, topPX, rightPX, bottomPX);
        } else {
            LogUtils.e("夜间模式",
                    "setViewBackgroud()的控件为null，resName:" + context.getResources().getResourceEntryName(resourceID)
                            + "&paramInt=" + resourceID);
        }
    }

    /**
     * 设置EditeText的字体颜色
     * 
     * @param context
     * @param edite
     * @param resourceID
     */
    public static void setEditeTextTextColor(Context context, EditText edite, int resourceID) {
        if (edite != null) {
            edite.setTextColor(getThemeColor(context, resourceID));
        } else {
            LogUtils.e("夜间模式",
                    "setEditeTextTextColor()的控件为null，resName:" + context.getResources().getResourceEntryName(resourceID));
        }
    }

    /**
     * 设置EditText的HintTextColor
     * 
     * @param context
     * @param editText
     * @param resourceID
     */
    public static void setEditTextHintColor(Context context, EditText editText, int resourceID) {
        if (editText != null) {
            editText.setHintTextColor(getThemeColor(context, resourceID));
        } else {
            LogUtils.e("夜间模式",
                    "setEditTextHintColor()的控件为null，resName:" + context.getResources().getResourceEntryName(resourceID));
        }
    }

    /**
     * 设置ProgressBar的背景图片
     * 
     * @param context
     * @param progressBar
     * @param resourceID
     */
    public static void setProgressIndeterminateDrawable(Context context, ProgressBar progressBar, int resourceID) {
        if (progressBar != null) {
            progressBar.setIndeterminateDrawable(getThemeDrawable(context, resourceID));
        } else {
            LogUtils.e("夜间模式",
                    "setProgressIndeterminateDrawable()的控件为null，resName:"
                            + context.getResources().getResourceEntryName(resourceID));
        }
    }

    /**
     * 设置EditeText的左边小图标
     * 
     * @param edite
     * @param resourceID
     */
    public static void setEditeLeftIcon(Context context, EditText edite, int resourceID) {
        if (edite != null) {
            // Only the left side uses a real ID; the other three pass 0, which getThemeDrawable
            // maps to null, so any existing top, right or bottom icon is cleared.
            edite.setCompoundDrawablesWithIntrinsicBounds(getThemeDrawable(context, resourceID),
                    getThemeDrawable(context, 0), getThemeDrawable(context, 0), getThemeDrawable(context, 0));
        } else {
            LogUtils.e("夜间模式",
                    "setEditeLeftIcon()的控件为null，resName:" + context.getResources().getResourceEntryName(resourceID));
        }

    }

    /**
     * 设置EditeText的左右小图标
     * 
     * @param edite
     * @param resourceLeftID
     * @param resourceRightID
     */
    public static void setEditeRightAndLeftIcon(Context context, EditText edite, int resourceLeftID,
            int resourceRightID) {
        if (edite != null) {
            // Top and bottom get 0, so only the left and right icons remain after this call.
            edite.setCompoundDrawablesWithIntrinsicBounds(getThemeDrawable(context, resourceLeftID),
                    getThemeDrawable(context, 0), getThemeDrawable(context, resourceRightID),
                    getThemeDrawable(context, 0));
        } else {
            LogUtils.e(
                    "夜间模式",
                    "setEditeRightAndLeftIcon()的控件为null，resName:"
                            + context.getResources().getResourceEntryName(resourceLeftID));
        }
    }

    /**
     * 设置控件的背景色
     * 
     * @param context
     * @param view
     * @param resourceID
     */
    public static void setViewBackgroudColor(Context context, View view, int resourceID) {
        if (view != null) {
            // setBackgroundColor replaces any background drawable; a missing color gives opaque
            // white.
            view.setBackgroundColor(getThemeColor(context, resourceID));
        } else {
            LogUtils.e("夜间模式",
                    "setViewBackgroudColor()的控件为null，resName:" + context.getResources().getResourceEntryName(resourceID)
                            + "&paramInt=" + resourceID);
        }
    }

    public static void setCompoundDrawablesWithIntrinsicBounds(Context context, TextView textView, int resourceID) {
        if (textView != null) {
            // Sets only the top drawable and clears the other sides; unlike the other setters a
            // null textView is skipped without logging.
            textView.setCompoundDrawablesWithIntrinsicBounds(null, getThemeDrawable(context, resourceID), null, null);
        }
    }

    /**
     * 设置Activity的背景
     * 
     * @param activity
     * @param resourceID
     */
    public static void setWindowBackgroud(Activity activity, int resourceID) {
        // Activity is itself a Context, so it supplies the resources; it must not be null because
        // it is dereferenced first.
        activity.getWindow().setBackgroundDrawable(getThemeDrawable(activity, resourceID));
    }

    /**
     * 判断是否需要更换当前主题
     * 
     * @param themeCallback
     * @return boolean true :need change theme
     */
    public static boolean isNeedChangeTheme(ThemeCallback themeCallback) {
        boolean isNeed = false;
        // A null or empty recorded theme means the callback has never been themed, so it always
        // needs applying.
        String curTheme = themeCallback.getCurTheme();
        // Example: a screen that recorded default_theme while the application is now night_theme
        // gets true; once changeTheme records night_theme, the same screen gets false.
        if (curTheme == null || curTheme.equals("")
                || !curTheme.equals(NewsApplicationSns.getInstance().getmThemePackageName())) {
            isNeed = true;
        }
        return isNeed;
    }

    /**
     * 主题切换回调
     */
    public static interface ThemeCallback {
        /**
         * Called by changeTheme with the application's theme name before applyTheme; getCurTheme
         * has to return this value for the skip check to work.
         */
        void setCurTheme(String themePackageName);

        /**
         * Called right after setCurTheme and only when the theme differed; implementations reapply
         * their colors and drawables here.
         */
        void applyTheme();

        /**
         * A null or empty value makes isNeedChangeTheme return true.
         */
        String getCurTheme();
    }

    /**
     * Shared by getThemeResourceID and getThemeResource to build the night_ entry name; it keeps
     * its content between calls, so each use empties it first.
     */
    private static StringBuilder nameBuilder = new StringBuilder();

    /**
     * Holds the resource type name, such as drawable or color, for the same lookups and is
     * likewise cleared before each use.
     */
    private static StringBuilder typeName = new StringBuilder();
}
