/*
 * Turns a request code and returned intent into result data.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public interface ActivityResultHandler {
    ActivityResultData createResult(Context context, int requestCode, Intent data);
}
