/*
 * A lazily created singleton that owns one instance of each device checker and turns their
 * readings into string maps keyed by numeric codes. It can build the full set of ten readings, a
 * session subset of five, or a signed form that serialises the full map to JSON under "device"
 * next to a "sign" entry. The checkers are created once in the constructor, so state they cache or
 * receive is shared by all callers. That includes the sensor values fed in by SensorListener and
 * the battery figures set through getmBatteryChecker.
 */
package com.sohu.kan.bussinessmodels.secure;

import com.sohu.kan.common.utils.GsonUtils;

import java.util.HashMap;

/**
 * 风控检察器
 */

public class SecurityManager {

    public static String sign(String str) {
        return "";
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile SecurityManager defaultInstance;

    private SensorCheckerImpl mSensorChecker; //传感器检查器
    private BatteryCheckerImpl mBatteryChecker; //电池检查器
    private LocationCheckerImpl mLocationChecker; //地理位置检查器
    private BrightnessCheckerImpl mBrightnessChecker; //屏幕亮度检查器
    private EmulatorCheckerImpl mEmulatorChecker; //模拟器检查器
    private RootCheckerImpl mRootChecker; //root检查器
    private OSCheckerImpl mOSChecker; //系统信息检查器
    private USBCheckerImpl mUSBChecker; //USB连接检查器
    private SDCardCheckerImpl mSDCardChecker; //sd卡信息检察器
    private NetInfoCheckerImpl mNetInfoChecker; //基站信息检察器

    private SecurityManager() {
        initCheckers();
    }

    /**
     * 获取单例
     */
    public static SecurityManager getInstance() {
        // The unsynchronised first check avoids taking the lock once the instance exists, and the
        // second check inside the lock stops two racing threads from both constructing it.
        if (defaultInstance == null) {
            synchronized (SecurityManager.class) {

                if (defaultInstance == null) {
                    defaultInstance = new SecurityManager();
                }
            }
        }
        return defaultInstance;
    }

    /**
     * 初始化Checker
     */
    private void initCheckers() {
        mBatteryChecker = new BatteryCheckerImpl();
        mSensorChecker = new SensorCheckerImpl();
        mEmulatorChecker = new EmulatorCheckerImpl();
        mLocationChecker = new LocationCheckerImpl();
        mOSChecker = new OSCheckerImpl();
        mRootChecker = new RootCheckerImpl();
        mUSBChecker = new USBCheckerImpl();
        mSDCardChecker = new SDCardCheckerImpl();
        mNetInfoChecker = new NetInfoCheckerImpl();
        mBrightnessChecker = new BrightnessCheckerImpl();
    }

    /**
     * 获取传感器检查器
     */
    public SensorCheckerImpl getSensorChecker() {
        return mSensorChecker;
    }

    /**
     * 获取电池信息
     */
    public BatteryCheckerImpl getmBatteryChecker() {
        return mBatteryChecker;
    }


    /**
     * 获取风控指标参数
     */
    public HashMap<String, String> getSecurityCheckParams() {
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("102", mBrightnessChecker.onCheck() + "");
        // The stored level is divided by 100 as a float, so a stored 85 becomes "0.85"; onCheck
        // builds a fresh array on each call, so this line and code 106 read the checker
        // separately.
        mParams.put("103", mBatteryChecker.onCheck()[0] / 100f + ""); //电池电量
        mParams.put("104", mSensorChecker.onCheck()); //传感器
        // Free external storage in bytes, or -1 when it is not mounted.
        mParams.put("105", mSDCardChecker.onCheck() + ""); //sd卡信息
        mParams.put("106", mBatteryChecker.onCheck()[1] + ""); //电池温度
        mParams.put("100", mRootChecker.onCheck() + ""); //root标志
        mParams.put("101", mOSChecker.onCheck()); //系统信息
        mParams.put("107", mUSBChecker.onCheck() + ""); //USB连接
        mParams.put("108", mNetInfoChecker.onCheck()); //基站相关
        mParams.put("109", mEmulatorChecker.onCheck()); //模拟器检查结果
        return mParams;
    }

    public HashMap<String, String> getSecurityCheckSignParams() {

        HashMap<String, String> mHashMap = new HashMap<>();
        String device = getSecurityCheckParamsStr(getSecurityCheckParams());

        mHashMap.put("device", device);

        // The sign entry is computed from the same device string that is placed in the map, so
        // both come from this single serialisation.
        String signKey = sign(device);
        mHashMap.put("sign", signKey);
        return mHashMap;
    }

    /**
     * 获取session需要的风控
     */
    public HashMap<String, String> getSecurityCheckSessionHeaders() {
        // Reuses codes 100, 101, 107, 108 and 109 with the same meanings they have in the full
        // map.
        HashMap<String, String> mParams = new HashMap<>();
        mParams.put("100", mRootChecker.onCheck() + ""); //root标志
        mParams.put("101", mOSChecker.onCheck()); //系统信息
        mParams.put("107", mUSBChecker.onCheck() + ""); //USB连接
        mParams.put("108", mNetInfoChecker.onCheck()); //基站相关
        mParams.put("109", mEmulatorChecker.onCheck()); //模拟器检查结果
        return mParams;
    }

    /**
     * 将风控指标参数转为字符串
     */
    public static String getSecurityCheckParamsStr( HashMap<String, String> mParams ) {
        String mJSON;
        try {
            // Conversion failures are printed and turned into an empty string instead of being
            // thrown to the caller.
            mJSON = GsonUtils.map2StrUTF8(mParams);
        } catch (Exception e) {
            e.printStackTrace();
            mJSON = "";
        }
        return mJSON;
    }
}
