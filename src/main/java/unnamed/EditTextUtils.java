/*
 * Reports whether an EditText has any input type set, meaning getInputType() is nonzero.
 */
package unnamed;

import android.widget.EditText;

public abstract class EditTextUtils {
    public static boolean hasInputType(EditText it) {
        return it.getInputType() != 0;
    }
}
