/*
 * Static helpers that read colors, strings and dimensions through the application context captured
 * when the class loads, so callers need no Context of their own.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;

import com.sohu.kan.SnsApplication;

public class ValuesModel {

    /**
     * Read once on first use of the class, so SnsApplication must already have an instance by
     * then.
     */
    private static Context mContext = SnsApplication.getInstance();

    public static int getColor(int id) {
        return mContext.getResources().getColor(id);
    }

    public static String getString(int id) {
        return mContext.getResources().getString(id);
    }

    /**
     * 获取String资源
     *
     * @param args
     * @return
     */
    public static String getString(Integer... args) {
        // Joins each resource string in argument order with no separator, e.g. ids for "ab" and
        // "cd" give "abcd"; with no arguments the result is "". A single int argument selects
        // getString(int) instead.
        StringBuilder sb = new StringBuilder();
        for (int i : args) {
            sb.append(mContext.getResources().getString(i));
        }
        return sb.toString();
    }

    public static float getDimen(int id) {
        return mContext.getResources().getDimension(id);
    }

    /**
     * Returns whole pixels, unlike getDimen, which returns the unrounded float.
     */
    public static int getDimenPixel(int id) {
        return mContext.getResources().getDimensionPixelSize(id);
    }



}
