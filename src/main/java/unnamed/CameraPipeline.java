/*
 * Turns a capture-pipeline config into what a camera session and its still captures need. The
 * constructor runs on the main thread. It picks the output formats, builds a ProcessingNode.Config
 * from them and the given size, and feeds the node's processed output into an ImageProducer.
 * createSessionConfig hands that config's surfaces to a session builder. createPipelineRequest
 * pairs a bundle of per-item capture configs with a PendingRequest under one id. The id comes from
 * a static counter shared by every instance, and close releases the node and the producer.
 */
package unnamed;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.util.Size;

import androidx.camera.core.CameraEffect;
import androidx.camera.core.impl.DeferrableSurface;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.core.impl.j;
import androidx.camera.core.impl.k;
import androidx.camera.core.impl.o;
import androidx.camera.core.impl.p;
import androidx.camera.core.internal.utils.ImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public class CameraPipeline {

    /**
     * Shared by every instance; buildCaptureBundle asks it whether to attach the request
     * timestamp.
     */
    public static final RotationHelper rotationHelper = new RotationHelper();

    /**
     * Static, so ids keep rising across all pipelines; it is read and advanced only in
     * createPipelineRequest, after that method's main-thread check.
     */
    public static int nextRequestId;

    public final o cameraConfig;

    /**
     * Derived once from cameraConfig; every stage built in buildCaptureBundle copies two of its
     * values before anything request-specific.
     */
    public final j defaultCaptureConfig;

    public final ProcessingNode captureProcessor;

    public final ProcessingNode.Config pipelineConfig;

    public final ImageProducer imageProducer;



    public CameraPipeline(o config, Size coreSize, CameraCharacteristics cameraCharacteristics, CameraEffect cameraEffect, boolean isVirtual, ItemSize itemSize) {
        MainThreadChecker.checkMainThread();
        cameraConfig = config;
        defaultCaptureConfig = j.a.i(config).h();
        captureProcessor = new ProcessingNode();
        // Takes an executor from the config's k0 lookup, given the shared background pool; a null
        // result fails here rather than later inside ImageProducer.
        Executor executor = config.k0(ThreadPools.backgroundExecutor());
        Objects.requireNonNull(executor);
        imageProducer = new ImageProducer(executor, cameraCharacteristics, null);
        List<Integer> formatList = new ArrayList<>();
        // A nonzero V() asks for two formats, RAW_SENSOR then JPEG; otherwise one format from
        // resolveImageFormat, which reads cameraConfig and so depends on it being assigned above.
        if (config.V() != 0) {
            formatList.add(ImageFormat.RAW_SENSOR);
            formatList.add(ImageFormat.JPEG);
        } else {
            formatList.add(resolveImageFormat());
        }

        int inputFormat = config.o();
        config.j0();
        ProcessingNode.Config pipelineConfigure = ProcessingNode.Config.create(coreSize, inputFormat,
                formatList, isVirtual, null, itemSize);
        pipelineConfig = pipelineConfigure;

        // The processed output of captureProcessor becomes the producer's input, and close
        // releases both.
        imageProducer.setInput(captureProcessor.process(pipelineConfigure));
    }

    public void close() {
        MainThreadChecker.checkMainThread();
        captureProcessor.release();
        imageProducer.release();
    }

    /**
     * Builds one capture config per item from itemsProvider, all carrying request id i and the
     * same tag key (the provider's hash code as text), each paired with its own item id. Example:
     * a provider with three items yields a SearchState of three configs sharing that key and id.
     */
    public final SearchState buildCaptureBundle(int i, ItemsProvider itemsProvider, ProcessingRequest processingRequest, ImageCaptureCallback onImageCaptured) {
        List<j> stages = new ArrayList<>();
        String tagBundleKey = String.valueOf(itemsProvider.hashCode());
        List<k> stageList = itemsProvider.getItems();
        Objects.requireNonNull(stageList);

        for (k stage : stageList) {
            j.a builder = new j.a();
            builder.t(this.defaultCaptureConfig.k());
            builder.e(this.defaultCaptureConfig.g());
            builder.a(processingRequest.getCaptureConfig());
            builder.f(this.pipelineConfig.getInputSurface());
            // The secondary surface is used only when there is more than one capture output and it
            // is non-null; createSessionConfig applies the same test, so the session is given the
            // same surfaces.
            if (pipelineConfig.getCaptureOutputs().size() > 1 && pipelineConfig.getSecondarySurface() != null) {
                builder.f(pipelineConfig.getSecondarySurface());
            }

            boolean outputSurface = hasSurfaceOutput();
            if (outputSurface) {
                DeferrableSurface deferrableSurface = this.pipelineConfig.getSurface();
                Objects.requireNonNull(deferrableSurface);
                builder.f(deferrableSurface);
            }

            builder.r(outputSurface);
            // Rotation, plus the request timestamp when rotationHelper allows it, is attached only
            // for input formats that pass either ImageUtil check.
            if (ImageUtil.i(pipelineConfig.getInputFormat()) || ImageUtil.j(pipelineConfig.getInputFormat())) {
                if (rotationHelper.shouldApply()) {
                    builder.d(j.i, processingRequest.getTimestamp());
                }
                builder.d(j.j_2, Integer.valueOf(getRotationDegrees(processingRequest)));
            }

            builder.e(stage.a().g());
            builder.g(tagBundleKey, stage.getId());
            builder.p(i);
            builder.c(pipelineConfig.getOutputConfig());
            if (pipelineConfig.getCaptureOutputs().size() > 1 && pipelineConfig.getSecondaryOutputConfig() != null) {
                builder.c(pipelineConfig.getSecondaryOutputConfig());
            }
            j build = builder.h();
            stages.add(build);
        }
        return new SearchState(stages, onImageCaptured);
    }

    public final ItemsProvider getPendingRequests() {
        // Asks the config for its items provider with the ItemsProviderFactory default as the
        // argument, and rejects a null result.
        ItemsProvider provider = cameraConfig.f0(ItemsProviderFactory.getDefault());
        Objects.requireNonNull(provider);
        return (ItemsProvider) provider;
    }

    /**
     * Wraps its arguments in a PendingRequest keyed by request id i, the same id given to the
     * matching capture bundle.
     */
    public final PendingRequest createProcessingNode(int i, ItemsProvider itemsProvider, ProcessingRequest processingRequest, ImageCaptureCallback imageCaptureCallback, ExecutableFuture future) {
        return new PendingRequest(itemsProvider, processingRequest, imageCaptureCallback, future, i);
    }

    public PipelineRequest createPipelineRequest(ProcessingRequest processingRequest, ImageCaptureCallback imageCaptureCallback, ExecutableFuture executableFuture) {
        MainThreadChecker.checkMainThread();
        ItemsProvider provider = getPendingRequests();
        // Take-then-increment: the first request gets the counter's starting value, 0 for a static
        // int not yet advanced, and both halves of the PipelineRequest share it.
        int i = nextRequestId;
        nextRequestId = i + 1;
        return new PipelineRequest(buildCaptureBundle(i, provider, processingRequest, imageCaptureCallback), createProcessingNode(i, provider, processingRequest, imageCaptureCallback, executableFuture));
    }

    public SessionConfig.b createSessionConfig(Size size) {
        SessionConfig.b sessionBuilder = SessionConfig.b.q(this.cameraConfig, size);
        sessionBuilder.h(this.pipelineConfig.getInputSurface());
        if (pipelineConfig.getCaptureOutputs().size() > 1 && pipelineConfig.getSecondarySurface() != null) {
            sessionBuilder.h(pipelineConfig.getSecondarySurface());
        }
        if (pipelineConfig.getSurface() != null) {
            sessionBuilder.w(pipelineConfig.getSurface());
        }
        return sessionBuilder;
    }

    /**
     * Validates the request and checks its input format against the sensor rotation, then returns
     * the request's own rotation unchanged.
     */
    public int getRotationDegrees(ProcessingRequest processingRequest) {
        processingRequest.validate();
        ValidationUtil.checkRotation(processingRequest.getInputFormat(), this.pipelineConfig.getSensorRotation());
        return processingRequest.getRotation();
    }

    public int getOutputFormat() {
        MainThreadChecker.checkMainThread();
        return this.captureProcessor.getOutputFormat();
    }

    public final int resolveImageFormat() {
        // A non-null value from the o.T lookup wins as is; otherwise a p.n value of 4101 gives
        // JPEG_R, 32 gives RAW_SENSOR, and anything else, including no value, gives JPEG.
        Integer num = (Integer) this.cameraConfig.g(o.T, null);
        if (num != null) {
            return num;
        }
        Integer num2 = (Integer) this.cameraConfig.g(p.n, null);
        if (num2 != null && num2 == 4101) {
            return ImageFormat.JPEG_R;
        }
        if (num2 != null && num2 == 32) {
            return ImageFormat.RAW_SENSOR;
        }
        return ImageFormat.JPEG;
    }

    public void setImageCallback(ImageCaptureError imageCaptureError) {
        MainThreadChecker.checkMainThread();
        pipelineConfig.getImageCallback().accept(imageCaptureError);
    }

    public void setResultCallback(androidx.camera.core.h.a callback) {
        MainThreadChecker.checkMainThread();
        captureProcessor.setResultCallback(callback);
    }

    /**
     * True when the pipeline config carries the optional surface, in which case buildCaptureBundle
     * adds it to each stage.
     */
    public final boolean hasSurfaceOutput() {
        return pipelineConfig.getSurface() != null;
    }

    public void notifyResult(PendingRequest pendingRequest) {
        MainThreadChecker.checkMainThread();
        pipelineConfig.getRequestSink().accept(pendingRequest);
    }
}
