/*
 * Throws an i3cNc built from the given message, so the method never returns normally.
 */
package unnamed;

import com.tencent.turingcam.i3cNc;

public final class TuringCamExceptionThrower {
    public static void throwTuringCamException(String message) {
        throw new i3cNc(message);
    }
}
