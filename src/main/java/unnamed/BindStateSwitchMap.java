/*
 * Gives each bind state constant a fixed case number for switch use: unbind maps to 1, binding to
 * 2 and binded to 3, indexed by ordinal, while slots never filled stay 0.
 */
package unnamed;

/**
 * Ordinal lookup table for switching over the push service bind state.
 */
public abstract class BindStateSwitchMap {

    public static final int[] $SwitchMap$com$xiaomi$push$service$bf$c_2 = new int[com.xiaomi.push.service.bf.c_2.values().length];

    static {
        // Each store sits in its own try, so a constant missing at run time (NoSuchFieldError)
        // leaves only its own slot at 0 and the others still fill.
        try {
            $SwitchMap$com$xiaomi$push$service$bf$c_2[com.xiaomi.push.service.bf.c_2.unbind.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$service$bf$c_2[com.xiaomi.push.service.bf.c_2.binding.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$xiaomi$push$service$bf$c_2[com.xiaomi.push.service.bf.c_2.binded.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}
