/*
 * Turns the default display's rotation into degrees and combines it with a camera's orientation to
 * get the rotation for camera output.
 */
package unnamed;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public abstract class ScreenRotationUtils {
    public static Display getDefaultDisplay(Context context) {
        // "window" is the value of Context.WINDOW_SERVICE.
        return ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
    }

    public static int rotationToDegrees(int i) {
        if (i != 1) {
            if (i != 2) {
                // Rotation values 1, 2 and 3 map to 90, 180 and 270 degrees; any other value,
                // including 0, gives 0.
                return i != 3 ? 0 : 270;
            }
            return 180;
        }
        return 90;
    }

    public static int computeCameraRotation(com.tencent.cloud.huiyansdkface.wecamera.config.feature.a facing, int degrees, int orientation) {
        // front-facing cameras are mirrored, so the rotation is inverted
        if (facing.b()) {
            // Example: orientation 270 and degrees 90 give (360 - 0) % 360 = 0. The outer modulo
            // turns 360 into 0.
            return (360 - ((orientation + degrees) % 360)) % 360;
        }
        // Adding 360 keeps the result non-negative. Example: orientation 90 and degrees 270 give
        // 180.
        return ((orientation - degrees) + 360) % 360;
    }

    public static int getDisplayRotation(Context context) {
        return rotationToDegrees(getDefaultDisplay(context).getOrientation());
    }
}
