/*
 * Callback that receives a result Intent together with a Bundle.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public interface IntentCallback {
    void onResult(Intent intent, Bundle cb);
}
