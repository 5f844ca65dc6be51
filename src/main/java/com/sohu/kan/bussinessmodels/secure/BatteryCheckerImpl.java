/*
 * Holds a battery level and temperature that callers push in through the setters, and returns them
 * from onCheck as a new two-element array with the level first. Both values start at zero until
 * they are set, and nothing here reads the battery itself.
 */
package com.sohu.kan.bussinessmodels.secure;

/**
 * 电池检查器
 */

public class BatteryCheckerImpl implements Checker<int[]> {
    private int mBatteryNum = 0;
    private int mBatteryTemperature = 0;

    @Override
    public int[] onCheck() {
        return new int[] {mBatteryNum, mBatteryTemperature};
    }

    /**
     * 设置电池数值
     */
    public void setmBatteryNum(int mBatteryNum) {
        this.mBatteryNum = mBatteryNum;
    }

    /**
     * 设置电池温度
     */
    public void setmBatteryTemperature(int mBatteryTemperature) {
        this.mBatteryTemperature = mBatteryTemperature;
    }

    /**
     * 获取电池数值
     */
    public int getmBatteryNum() {
        return mBatteryNum;
    }

    /**
     * 获取电池温度
     */
    public int getmBatteryTemperature() {
        return mBatteryTemperature;
    }
}
