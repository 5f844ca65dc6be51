/*
 * Identifies the device ROM and records a name in romName and a numeric type in RomState.romType.
 * Checks run Huawei first, then MIUI, then OPPO support.
 */
package unnamed;

public abstract class RomUtils2 {

    public static String romName = "";

    // 按 ROM 厂商记录名称与类型
    public static void detectRom() {

        if (HuaweiChecker.isHuawei()) {
            romName = "huawei";
            RomState.romType = 2;
        } else if (MiuiDetector.isMiui()) {
            RomState.romType = 1;
            romName = "xiaomi";
        } else if (OppoPushUtils.logOppoSupport(AppGlobals.application)) {
            RomState.romType = 3;
            romName = "oppo";
        } else {
            // The fallback shares type 1 with MIUI and differs only by name.
            RomState.romType = 1;
            romName = "other";
        }
    }

}
