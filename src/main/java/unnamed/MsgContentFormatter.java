package unnamed;

import android.text.TextUtils;
import android.util.Patterns;

/**
 * Checks on text typed into message and mail fields.
 */
public final class MsgContentFormatter {

    /** True when the whole text is one mail address. */
    public static boolean isEmail(String text) {
        return !TextUtils.isEmpty(text) && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }
}
