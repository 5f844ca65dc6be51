/*
 * Reads locally stored circle notice state from shared preferences as JSON: a map of booleans, a
 * map of longs or a list of strings, each under a key the caller passes in. The three key getters
 * expose the fixed key names. Every reader returns a new mutable collection, empty when the key is
 * missing, blank or unparsable. Callers can therefore change the result without null checks.
 */
package hy.sohu.com.app.circle.util

import android.text.TextUtils
import com.google.gson.reflect.TypeToken
import unnamed.GsonUtils
import unnamed.SpUtilMigrations

/**
 * Description: 圈子相关的通知，localNotice
 */
object CircleNoticeUtil {
    private val CIRCLE_NOTICE_VERSION_KEY = "CIRCLE_NOTICE_VERSION"
    private val CIRCLE_LEVEL_UP_KEY = "CIRCLE_LEVEL_UP"
    private val CIRCLE_NOTICE_KEY = "CIRCLE_NOTICE"
    fun getLevelUpKey() = CIRCLE_LEVEL_UP_KEY
    fun getNoticeKey() = CIRCLE_NOTICE_KEY
    fun getNoticeVersionKey() = CIRCLE_NOTICE_VERSION_KEY

    fun getCircleLevelUpMap(key: String): MutableMap<String, Boolean> {
        // Any exception from reading or parsing is printed and turned into an empty map.
        return try {
            SpUtilMigrations.getInstance().getString(key)?.let {
                if (!TextUtils.isEmpty(it)) {
                    // The anonymous TypeToken keeps the generic type, so Gson parses the values as
                    // Boolean.
                    GsonUtils.parseMap<Map<String, Boolean>>(it, object :
                            TypeToken<Map<String, Boolean>>() {})?.toMutableMap() ?: mutableMapOf()
                } else {
                    mutableMapOf()
                }
            } ?: mutableMapOf()
        } catch (e: Exception) {
            e.printStackTrace()
            mutableMapOf()
        }
    }

    fun getCircleNoticeReasonMap(key: String): MutableMap<String, Long> {
        return try {
            SpUtilMigrations.getInstance().getString(key)?.let {
                if (!TextUtils.isEmpty(it)) {
                    // Same as the boolean reader, except the values parse as Long.
                    GsonUtils.parseMap<Map<String, Long>>(it, object :
                            TypeToken<Map<String, Long>>() {})?.toMutableMap() ?: mutableMapOf()
                } else {
                    mutableMapOf()
                }
            } ?: mutableMapOf()
        } catch (e: Exception) {
            e.printStackTrace()
            mutableMapOf()
        }
    }

    fun getStringList(key: String): MutableList<String> {
        var stringStr = SpUtilMigrations.getInstance().getString(key)
        if (!TextUtils.isEmpty(stringStr)) {
            return try {
                val list = GsonUtils.parseList(stringStr, String::class.java)
                if (list is MutableList<String>) {
                    list
                } else {
                    arrayListOf()
                }
            } catch (e: Exception) {
                // Unlike the map readers, parse failures here are dropped without printing a stack
                // trace.
                arrayListOf()
            }
        } else {
            return arrayListOf()
        }
    }
}
