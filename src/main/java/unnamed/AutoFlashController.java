package unnamed;

import androidx.camera.camera2.internal.compat.quirk.AutoFlashUnderExposedQuirk;

public class AutoFlashController {

    /**
     * has quirk AutoFlashUnderExposedQuirk. 是否有 AutoFlashUnderExposedQuirk Quirk
     */
    public final boolean autoFlashSupported;

    /**
     * 覆盖自动闪光灯默认状态的状态。
     */
    public boolean flashOverride = false;


    public AutoFlashController(CameraQuirks2 quirks) {
        autoFlashSupported = quirks.get(AutoFlashUnderExposedQuirk.class) != null;
    }

    /**
     * Request to clear flash override. 清除闪光替代值{@link #flashOverride}
     */
    public void clearFlashOverride() {
        flashOverride = false;
    }

    /**
     * Request to set flash override.
     */
    public void setFlashOverride() {
        flashOverride = true;
    }

    /**
     * 返回是否需要闪光灯。
     *
     * @param captureMode 拍摄模式。
     * @return whether flash is needed for auto flash.
     */
    public boolean isAutoFlashNeeded(int captureMode) {
        // All three must hold: override set, capture mode 0 and the quirk present. Without the
        // quirk this is always false.
        return flashOverride && captureMode == 0 && autoFlashSupported;
    }

}
