/*
 * Picks a size for a PRIV surface. When a cropping quirk is present and supplies a verified
 * resolution with more pixels than the requested size, that resolution is returned; otherwise the
 * original size is kept, and a null quirk changes nothing.
 */
package unnamed;

import android.util.Size;

import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk;
import androidx.camera.core.impl.SurfaceConfig;

public class ExtraCroppingSizeAdjuster
{
    public final ExtraCroppingQuirk quirk;

    public ExtraCroppingSizeAdjuster()
    {
        this((ExtraCroppingQuirk) QuirkLookup.get(ExtraCroppingQuirk.class));
    }

    public ExtraCroppingSizeAdjuster(ExtraCroppingQuirk quirk)
    {
        this.quirk = quirk;
    }

    public Size adjustSize(Size originalSize)
    {
        if (this.quirk == null)
        {
            return originalSize;
        }
        Size largestExtraCroppingSizeWithSameAspectRatio = this.quirk.getVerifiedResolution(SurfaceConfig.ConfigType.PRIV);
        if (largestExtraCroppingSizeWithSameAspectRatio == null)
        {
            return originalSize;
        }
        // Areas are compared, not dimensions: a requested 1280x720 (921,600 px) against a verified
        // 1920x1080 (2,073,600 px) returns the verified size.
        if (largestExtraCroppingSizeWithSameAspectRatio.getWidth() * largestExtraCroppingSizeWithSameAspectRatio.getHeight() > originalSize.getWidth() * originalSize.getHeight())
        {
            return largestExtraCroppingSizeWithSameAspectRatio;
        }
        return originalSize;
    }
}
