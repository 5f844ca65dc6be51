/*
 * Tracks the smallest and largest on-screen Y a view reaches between sends and turns that range
 * into distances up from the screen height. locationRefresh widens the shared range on each call.
 * Each getSendPostion refreshes once more, reports the values, then resets the range to the
 * current Y so the next interval starts fresh.
 */
package com.sohu.kan.common.utils.webview;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.sohu.kan.bussinessmodels.common.SnsBiz;
import com.sohu.kan.common.constants.Global;

/**
 * 记录webview回缩坐标点
 */
public class WebviewLocation {

    private static WebviewLocation ins;

    /**
     * ins is never assigned in this class, so each call returns a new object. postion, currentY
     * and top are static and shared, while positionTemp and result belong to each instance.
     */
    public static WebviewLocation getIns() {
        if (ins == null) {
            return new WebviewLocation();
        } else {
            return ins;
        }
    }

    public static int[] postion = new int[2];//最上面是0，最下面是1（坐标轴是反向的）

    public static int currentY;//当前的Y的坐标

    public static int top = 0;

    int[] positionTemp = new int[2];

    public void resetLocation(int p) {
        postion[0] = postion[1] = p;
    }

    public void locationRefresh(View target) {
        try {
            target.getLocationOnScreen(positionTemp);
            // Both zero is read as unset and seeds the range without updating currentY; a real Y
            // of 0 looks the same.
            if (postion[0] == 0 && postion[1] == 0) {
                postion[0] = positionTemp[1];
                postion[1] = positionTemp[1];
            } else {
                currentY = positionTemp[1];
                if (positionTemp[1] < postion[0]) {
                    postion[0] = positionTemp[1];
                }
                if (positionTemp[1] > postion[1]) {
                    postion[1] = positionTemp[1];
                }
            }
            Log.e("location re:", "" + positionTemp[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得动态发送位置坐标的参数：区间最大值，最小值，标准值
     *
     * @return
     */
    public int[] getSendPostion(View target) {
        int[] result = new int[3];
        try {
            locationRefresh(target);
            target.getLocationOnScreen(positionTemp);
            // E.g. screenHeight 1920 and range 300..800 give 1620 and 1120. getBottom is relative
            // to the parent, not the screen.
            result[0] = Global.screenHeight - postion[0];
            result[1] = Global.screenHeight - postion[1];
            result[2] = target.getBottom();
            resetLocation(positionTemp[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    int[] result;


    /***
     * 处理为间接菜单后续的坐标
     *
     * @param target
     * @param context
     * @return
     */
    public int[] getSendPostion(View target, Context context) {
        try {
            locationRefresh(target);
            target.getLocationOnScreen(positionTemp);
            // The array is reused, so the next call overwrites what a caller holds; an exception
            // before the first allocation returns null.
            if (result == null) {
                result = new int[4];
            }
            result[0] = Global.screenHeight - SnsBiz.getIns().px2dip(context, 48.0F) - postion[0];
            result[1] = Global.screenHeight - SnsBiz.getIns().px2dip(context, 48.0F) - postion[1];
            result[2] = target.getBottom();
            result[3] = Global.screenHeight - SnsBiz.getIns().px2dip(context, 48.0F) - currentY;//获得当前高度
            resetLocation(positionTemp[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
