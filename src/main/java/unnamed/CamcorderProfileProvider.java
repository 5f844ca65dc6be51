package unnamed;

import android.media.CamcorderProfile;

/**
 * Interface for CamcorderProfile provider.
 *
 */
public interface CamcorderProfileProvider {
    /**
     * Returns whether or not a given {@link CamcorderProfile} is available.
     *
     * @param cameraId The current camera id.
     * @param quality  One of the quality levels defined in {@link CamcorderProfile}.
     * @return Whether the {@link CamcorderProfile} is available or not.
     */
    boolean hasCamcorderProfile(int cameraId, int quality);

    /**
     * Returns the {@link CamcorderProfile} for the given camera and quality.
     *
     * @param cameraId The current camera id.
     * @param quality  One of the quality levels defined in {@link CamcorderProfile}.
     * @return The {@link CamcorderProfile} instance.
     */
    CamcorderProfile createCamcorderProfile(int cameraId, int quality);
}
