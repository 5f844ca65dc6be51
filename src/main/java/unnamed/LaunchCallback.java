package unnamed;

import android.content.Intent;

/**
 * Receives the result of a page started through a generated launcher; the starting BaseActivity
 * holds it until its onActivityResult. Implementers override either method.
 */
public interface LaunchCallback {
    default void onResult(int requestCode, int resultCode, Intent data) {
        onActivityResult(requestCode, resultCode, data);
    }

    default void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
