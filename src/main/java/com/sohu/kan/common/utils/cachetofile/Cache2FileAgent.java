/*
 * Stores strings, booleans and Gson-serialized objects in a shared-preferences store, each under a
 * key made by appending the key to a class name. Each method that reads or writes the store first
 * calls initCache, which initializes the shared CacheSharedPreferencesUtil singleton with the
 * given Context on first use, so callers need no setup step. Objects are written as JSON by
 * GsonUtils.objToStr and read back by GsonUtils.getFromStr with a Type the caller supplies.
 * Missing string entries come back as empty text, and missing boolean entries come back as false.
 */
package com.sohu.kan.common.utils.cachetofile;

import android.content.Context;
import android.text.TextUtils;

import com.sohu.kan.common.utils.GsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.cachetofile.utils.CacheSharedPreferencesUtil;

import java.lang.reflect.Type;

public class Cache2FileAgent
{
    private static final String TAG = Cache2FileAgent.class.getName();

    /**
     * 
     * <p>
     * Description:获取数据
     * </p>
     * 
     * @param context
     * @param className
     * @param key
     * @param type
     * @return
     */
    public static <T> T getData(Context context, String className, String key, Type type)
    {
        LogUtils.d(TAG, "--------getData---------");
        initCache(context);
        String newKey = getNewKey(className, key);
        String newValue = CacheSharedPreferencesUtil.getInstance().getStringValue(newKey, "");
        LogUtils.d(TAG, "newValue: " + newValue);
        // A missing entry reads as the "" default and yields null without a Gson parse.
        return TextUtils.isEmpty(newValue) ? null : GsonUtils.getFromStr(newValue, type);
    }
    
    public static String getData(Context context,String className,String key)
    {
    	LogUtils.d(TAG, "--------getData---------");
        initCache(context);
        String newKey = getNewKey(className, key);
        String newValue = CacheSharedPreferencesUtil.getInstance().getStringValue(newKey, "");
        LogUtils.d(TAG, "newValue: " + newValue);
        // Returns the raw stored text, or an empty string when nothing is stored.
        return newValue;
    }
    
    public static boolean getBooleanData(Context context,String className,String key)
    {
    	LogUtils.d(TAG, "--------getData---------");
        initCache(context);
        String newKey = getNewKey(className, key);
        // Missing entries read as false.
        boolean newValue = CacheSharedPreferencesUtil.getInstance().getBooleanValue(newKey, false);
        LogUtils.d(TAG, "newValue: " + newValue);
        return newValue;
    }

    /**
     * 
     * <p>
     * Description:添加字符串数据
     * </p>
     * 
     * @param context
     * @param className
     * @param key
     * @param value
     */
    public static boolean setData(Context context, String className, String key, String value)
    {
        LogUtils.d(TAG, "--------setDatas---------key: " + key);
        LogUtils.d(TAG, "value: " + value);
        // Null or empty text is refused before the store is touched, so this cannot clear an
        // entry; removeCacheData does that.
        if (TextUtils.isEmpty(value))
        {
            return false;
        }
        else
        {
            initCache(context);
            String newKey = getNewKey(className, key);
            String newValue = value;
            CacheSharedPreferencesUtil.getInstance().putStringValue(newKey, newValue);
            return true;
        }
    }
    
    /**
     * Unlike the string setters, this writes unconditionally and returns nothing.
     */
    public static void setBooleanData(Context context,String className,String key,boolean value)
    {
    	LogUtils.d(TAG, "--------setDatas---------key: " + key);
        LogUtils.d(TAG, "value: " + value);
        initCache(context);
        String newKey = getNewKey(className, key);
        CacheSharedPreferencesUtil.getInstance().putBooleanValue(newKey, value);
    }

    /**
     * 
     * <p>
     * Description:添加对象
     * </p>
     * 
     * @param context
     * @param className
     * @param key
     * @param value
     */
    public static boolean setData(Context context, String className, String key, Object value)
    {

        // A value whose static type is String goes to the String overload, so this one receives
        // other objects and stores them as JSON.
        LogUtils.d(TAG, "--------setDatas---------");
        LogUtils.d(TAG, "className: " + className);
        LogUtils.d(TAG, "key: " + key);
        LogUtils.d(TAG, "value: " + value);
        if (value == null)
        {
            LogUtils.e(TAG, " value==null ");
            return false;
        }
        else
        {
            initCache(context);
            String newKey = getNewKey(className, key);
            // The JSON is stored as a plain string, so getData with the matching Type reads it
            // back.
            String newValue = GsonUtils.objToStr(value);
            CacheSharedPreferencesUtil.getInstance().putStringValue(newKey, newValue);
            return true;
        }
    }

    /**
     * 
     * <p>
     * Description:删除指定数据
     * </p>
     * 
     * @param context
     * @param className
     * @param key
     */
    public static void removeCacheData(Context context, String className, String key)
    {
        initCache(context);
        String newKey = getNewKey(className, key);
        CacheSharedPreferencesUtil.getInstance().remove(newKey);
    }

    /**
     * 
     * <p>
     * Description:清空所有数据
     * </p>
     * 
     * @param context
     */
    public static void clearCache(Context context)
    {
        initCache(context);
        // No className is passed, so this clear is not limited to one caller's keys.
        CacheSharedPreferencesUtil.getInstance().clear();
    }

    /**
     * 初始化缓存组件
     */
    private static void initCache(Context context)
    {
        LogUtils.d(TAG, "--------initCache---------");
        // Only the first Context is used; once the store is initialized, later Context arguments
        // are ignored.
        if (!CacheSharedPreferencesUtil.getInstance().isInitialized())
        {
            CacheSharedPreferencesUtil.getInstance().init(context);
        }
    }

    /**
     * 获取新的key
     */
    private static String getNewKey(String className, String key)
    {
        LogUtils.d(TAG, "--------getNewKey---------");
        LogUtils.d(TAG, "className: " + className);
        LogUtils.d(TAG, "key: " + key);
        // There is no separator, so className "A" with key "bc" and className "Ab" with key "c"
        // both map to the entry "Abc".
        StringBuffer strBuffKey = new StringBuffer();
        strBuffKey.append(className);
        strBuffKey.append(key);
        return strBuffKey.toString();
    }

}
