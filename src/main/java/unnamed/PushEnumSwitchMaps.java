/*
 * Tables mapping enum ordinals to small case numbers: 1 to 4 for INT, LONG, STRING and BOOLEAN of
 * iu, and 1 to 2 for MISC_CONFIG and PLUGIN_CONFIG of it. Any slot that is not assigned stays 0.
 */
package unnamed;

import com.xiaomi.push.it;

public abstract class PushEnumSwitchMaps {
    public static final int[] $SwitchMap$com$xiaomi$push$iu = new int[com.xiaomi.push.iu.values().length];
    public static final int[] $SwitchMap$com$xiaomi$push$it;

    static {
        // Each store catches NoSuchFieldError, so a missing constant leaves its slot at 0 instead
        // of failing class initialization.
        try {
            $SwitchMap$com$xiaomi$push$iu[com.xiaomi.push.iu.INT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xiaomi$push$iu[com.xiaomi.push.iu.LONG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xiaomi$push$iu[com.xiaomi.push.iu.STRING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xiaomi$push$iu[com.xiaomi.push.iu.BOOLEAN.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$xiaomi$push$it = new int[it.values().length];
        try {
            $SwitchMap$com$xiaomi$push$it[it.MISC_CONFIG.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$xiaomi$push$it[it.PLUGIN_CONFIG.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
    }
}
