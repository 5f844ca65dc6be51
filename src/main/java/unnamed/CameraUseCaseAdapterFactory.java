/*
 * Creates CameraUseCaseAdapter instances for a primary camera and an optional secondary camera.
 * Each adapter combines the caller's cameras, infos and configs with the coordinator and two
 * factories held in the fields. getAdapter looks up a camera by id, wraps its info with the
 * default config and goes through createAdapterWithDefaults. That method's bit mask swaps chosen
 * arguments for null or CameraConfig2.DEFAULT before createAdapter2 builds the adapter.
 * createAdapter forwards straight to createAdapter2.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.concurrent.CameraCoordinator;
import androidx.camera.core.impl.AdapterCameraInfo;
import androidx.camera.core.impl.CameraInternal;
import androidx.camera.core.impl.UseCaseConfigFactory;
import androidx.camera.core.internal.CameraUseCaseAdapter;

/** The factory class that provides [CameraUseCaseAdapter] instances. */
public final class CameraUseCaseAdapterFactory implements CameraUseCaseFactory {
    /**
     * Source of the CameraInternal looked up by id in getAdapter.
     */
    public final CameraRepository cameraRepository;

    public final CameraCoordinator cameraCoordinator;

    public final UseCaseConfigFactory useCaseConfigFactory;

    /**
     * Handed to every adapter as its session config factory.
     */
    public final SessionConfigFactory adapterInfoFactory;

    public CameraUseCaseAdapterFactory(@NonNull CameraRepository cameraRepository,
            @NonNull CameraCoordinator cameraCoordinator,
            @NonNull UseCaseConfigFactory useCaseConfigFactory,
            @NonNull SessionConfigFactory adapterInfoFactory) {
        this.cameraRepository = cameraRepository;
        this.cameraCoordinator = cameraCoordinator;
        this.useCaseConfigFactory = useCaseConfigFactory;
        this.adapterInfoFactory = adapterInfoFactory;
    }

    /** Set bits of mask replace the matching arguments with their default values. */
    public static CameraUseCaseAdapter createAdapterWithDefaults(CameraUseCaseAdapterFactory factory,
            CameraInternal primaryCameraInternal,
            CameraInternal secondaryCameraInternal,
            AdapterCameraInfo primaryCameraInfo,
            AdapterCameraInfo secondaryCameraInfo,
            CameraConfig2 primaryCameraConfig,
            CameraConfig2 secondaryCameraConfig,
            int mask,
            Object marker) {
        // Bit 2 clears the secondary camera and bit 8 the secondary info. Bits 0x10 and 0x20
        // replace the primary and secondary configs with DEFAULT. Bits 1 and 4 are not read, so
        // the primary camera and primary info always pass through as given.
        return factory.createAdapter2(primaryCameraInternal,
                (mask & 2) != 0 ? null : secondaryCameraInternal,
                primaryCameraInfo,
                (mask & 8) != 0 ? null : secondaryCameraInfo,
                (mask & 0x10) != 0 ? CameraConfig2.DEFAULT : primaryCameraConfig,
                (mask & 0x20) != 0 ? CameraConfig2.DEFAULT : secondaryCameraConfig);
    }

    /** Creates a new [CameraUseCaseAdapter] instance from primary and secondary cameras */
    @Override
    public CameraUseCaseAdapter createAdapter(CameraInternal primaryCameraInternal,
            @Nullable CameraInternal secondaryCameraInternal,
            @NonNull AdapterCameraInfo primaryCameraInfo,
            @Nullable AdapterCameraInfo secondaryCameraInfo,
            @NonNull CameraConfig2 primaryCameraConfig,
            @NonNull CameraConfig2 secondaryCameraConfig) {
        return createAdapter2(primaryCameraInternal, secondaryCameraInternal, primaryCameraInfo,
                secondaryCameraInfo, primaryCameraConfig, secondaryCameraConfig);

    }

    /**
     * Returns a [CameraUseCaseAdapter] instance from cameraId. The instance's primary camera's
     * cameraId is the same as the given cameraId.
     */
    @Override
    public CameraUseCaseAdapter getAdapter(@NonNull String primaryCameraId) {

        // The repository must know primaryCameraId, since the returned camera is dereferenced at
        // once for its CameraInfoInternal.
        CameraInternal primaryCamera = cameraRepository.getCamera(primaryCameraId);
        AdapterCameraInfo primaryCameraInfo = new AdapterCameraInfo(primaryCamera.getCameraInfoInternal(),
                CameraConfigProvider2.getDefaultConfig());
        // Mask 58 is 0x20 | 0x10 | 8 | 2. The secondary camera and info therefore become null and
        // both configs become CameraConfig2.DEFAULT, so the null configs passed here never reach
        // the adapter.
        return createAdapterWithDefaults(this, primaryCamera, null, primaryCameraInfo, null, null,
                null, 58, null);
    }


    public final CameraUseCaseAdapter createAdapter2(CameraInternal primaryCameraInternal,
            @Nullable CameraInternal cameraInternal,
            AdapterCameraInfo primaryCameraInfo,
            @Nullable AdapterCameraInfo secondaryCameraInfo, CameraConfig2 primaryCameraConfig,
            CameraConfig2 secondaryCameraConfig) {
        // Cameras, infos and configs vary per call, while the coordinator and both factories are
        // shared by every adapter this factory builds.
        CameraUseCaseAdapter adapter = new CameraUseCaseAdapter(
                primaryCameraInternal,
                cameraInternal,
                primaryCameraInfo,
                secondaryCameraInfo,
                primaryCameraConfig,
                secondaryCameraConfig,
                cameraCoordinator,
                adapterInfoFactory,
                useCaseConfigFactory
        );
        return adapter;
    }
}
