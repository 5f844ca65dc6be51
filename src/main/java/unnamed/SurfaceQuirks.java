/*
 * Reads three surface-related quirks once at construction and uses them to decide whether
 * deferrable surfaces must be closed. TextureViewIsClosedQuirk comes from the texture viewer quirk
 * set; the other two come from the device quirk set.
 */
package unnamed;

import androidx.camera.camera2.internal.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk;
import androidx.camera.camera2.internal.compat.quirk.PreviewOrientationIncorrectQuirk;
import androidx.camera.camera2.internal.compat.quirk.TextureViewIsClosedQuirk;
import androidx.camera.core.impl.DeferrableSurface;

import java.util.List;

public class SurfaceQuirks {

    public final boolean textureViewClosed;
    
    // 预览方向不正确
    public final boolean previewOrientationIncorrect;

    // 二级会话 设置surface 会失败
    public final boolean secondarySessionFails;

    public SurfaceQuirks(CameraQuirks2 deviceQuirks, CameraQuirks2 textureViewerQuirk) {
        textureViewClosed = textureViewerQuirk.contains(TextureViewIsClosedQuirk.class);
        previewOrientationIncorrect = deviceQuirks.contains(PreviewOrientationIncorrectQuirk.class);
        secondarySessionFails = deviceQuirks.contains(ConfigureSurfaceToSecondarySessionFailQuirk.class);
    }
    
    /**
     * Acts only when at least one quirk is present and the list is non-null; it then calls d() on
     * each surface. An empty list still logs the message.
     */
    public void closeDeferrableSurfaces(List<DeferrableSurface> deferrableSurfaces) {
        if (hasAnyQuirk() && deferrableSurfaces != null) {
            for (DeferrableSurface deferrableSurface : deferrableSurfaces) {
                deferrableSurface.d();
            }
            TagLogger.debug("ForceCloseDeferrableSurface", "deferrableSurface closed");
        }
    }

    /**
     * True if any one of the three flags is set.
     */
    public boolean hasAnyQuirk() {
        return textureViewClosed || previewOrientationIncorrect || secondarySessionFails;
    }
}
