/*
 * Runs a single capture request as three chained asynchronous steps on the main executor. First
 * comes a pre-capture step from the pipeline that j returns, then the capture call on the stored
 * callback, then a post-capture step on the same pipeline. Quality and mode for the capture are
 * read from the capture config's options.
 */
package unnamed;

import androidx.camera.core.impl.CameraControlInternal;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class CaptureProcessor extends androidx.camera.core.impl.m {

    public final CaptureController.CaptureCallback callback;

    public CaptureProcessor(CameraControlInternal cameraControlInternal, CaptureController.CaptureCallback callback) {
        super(cameraControlInternal);
        this.callback = callback;
    }

    @Override
    public ExecutableFuture c(List captureConfigs, int sessionConfigId, int captureConfigId) {
        // More than one config is rejected; only index 0 is read below.
        Checks.checkArgument(captureConfigs.size() == 1, "Only support one capture config.");
        ExecutableFuture pipelineFuture = j(sessionConfigId, 1);
        // pipeline step before the capture, the capture itself, then the pipeline step after it
        return FutureUtils.combine(Collections.singletonList(FutureChain.from(pipelineFuture)
                .transformAsync(input -> ((CapturePipeline) pipelineFuture.get()).preCapture(), ThreadPools.mainExecutor())
                .transformAsync(input -> callback.capture(getQualityValue((androidx.camera.core.impl.j) captureConfigs.get(0)), getModeValue((androidx.camera.core.impl.j) captureConfigs.get(0))), ThreadPools.mainExecutor())
                .transformAsync(input -> ((CapturePipeline) pipelineFuture.get()).postCapture(), ThreadPools.mainExecutor())));
    }

    public final int getQualityValue(androidx.camera.core.impl.j i) {
        // Falls back to 100 when the config holds no quality option.
        return Objects.requireNonNull((Integer) i.g().g(androidx.camera.core.impl.j.j_2, 100));
    }

    public final int getModeValue(androidx.camera.core.impl.j i) {
        // Falls back to 0 when no mode option is set.
        return Objects.requireNonNull((Integer) i.g().g(androidx.camera.core.impl.j.i, 0));
    }
}
