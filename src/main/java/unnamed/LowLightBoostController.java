/*
 * Manages a camera's low-light boost. The constructor checks for API above 34 and AE mode 6, and
 * only then registers a capture result callback. That callback settles a pending completer once a
 * request's AE mode agrees with lowLightBoostActive. On API 35 and above it also publishes the
 * reported boost state. setActive(false) and setExpectedFrameRateHigh(true) turn the boost off,
 * publish -1 and fail any pending completer.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.os.Build;

import androidx.camera.core.CameraControl;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicInteger;

public final class LowLightBoostController {

    public final CameraControlCore cameraControl;

    public final MutableLiveData<Integer> lowLightState;

    public final Executor executor;

    public final boolean isSupported;

    public final CameraControlCore.CaptureResultCallback captureResultCallback;

    /**
     * Every path here that settles the completer also sets it to null afterwards.
     */
    public CallbackToFutureAdapter.Completer<Void> completer;

    public boolean expectedFrameRateHigh = false;
    /**
     * Starts at -1, the same as lowLightState, so a first update to -1 publishes nothing.
     */
    public final AtomicInteger lastState = new AtomicInteger(-1);
    public final Object lock = new Object();
    public boolean lowLightBoostActive = false;
    public boolean active = false;

    public LowLightBoostController(CameraControlCore cameraControl, CameraCharacteristicsHolder characteristicsHolder, Executor executor) {
        this.cameraControl = cameraControl;
        this.executor = executor;
        boolean isLowLightBoostSupported = isLowLightBoostSupported(characteristicsHolder);
        this.isSupported = isLowLightBoostSupported;
        this.lowLightState = new MutableLiveData<>(-1);
        this.captureResultCallback = totalCaptureResult -> {
            Integer num;
            if (this.completer != null) {
                Integer aeMode = (Integer) totalCaptureResult.getRequest().get(CaptureRequest.CONTROL_AE_MODE);
                // A request with no AE mode, or one whose mode-6 status differs from
                // lowLightBoostActive, leaves the completer pending. For example, while the boost
                // is active, a request with mode 1 returns here.
                if (aeMode == null || (aeMode.intValue() == 6) != this.lowLightBoostActive) {
                    return false;
                }
                this.completer.set(null);
                this.completer = null;
            }
            // The boost state is read only on API 35 or above while the boost is active, and a
            // missing value is skipped.
            if (Build.VERSION.SDK_INT >= 35 && this.lowLightBoostActive && (num = (Integer) totalCaptureResult.get(CaptureResult.CONTROL_LOW_LIGHT_BOOST_STATE)) != null) {
                updateState(this.lowLightState, num);
            }
            return false;
        };
        // On unsupported devices the callback is never registered, so no capture results reach it.
        if (isLowLightBoostSupported) {
            cameraControl.addCaptureResultCallback(this.captureResultCallback);
        }
    }

    public static boolean isLowLightBoostSupported(CameraCharacteristicsHolder characteristicsHolder) {
        // Versions up to 34 report no support without reading characteristics, and a null mode
        // array also yields false.
        if (Build.VERSION.SDK_INT <= 34) {
            return false;
        }
        int[] modes = (int[]) characteristicsHolder.get(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES);
        if (modes != null) {
            for (int mode : modes) {
                if (mode == 6) {
                    return true;
                }
            }
        }
        return false;
    }

    public LiveData getLowLightState() {
        return this.lowLightState;
    }

    public void setActive(boolean active) {
        // Repeated calls with the same value do nothing, and activation changes only the flag.
        if (this.active != active) {
            this.active = active;
            if (!active) {
                // Deactivation turns the boost off in camera control before publishing -1, then
                // fails a pending completer with OperationCanceledException.
                if (this.lowLightBoostActive) {
                    this.lowLightBoostActive = false;
                    this.cameraControl.setLowLightBoost(false);
                    updateState(this.lowLightState, -1);
                }
                CallbackToFutureAdapter.Completer<Void> pending = this.completer;
                if (pending != null) {
                    pending.setException(new CameraControl.OperationCanceledException("Camera is not active."));
                    this.completer = null;
                }
            }
        }
    }

    public final void updateState(MutableLiveData<Integer> mutableLiveData, int state) {
        // getAndSet records and compares in one atomic step, so callers racing with the same value
        // publish it once. For example, 2 then 2 publishes once, while 2 then -1 publishes twice.
        if (this.lastState.getAndSet(state) != state) {
            // LiveData's setValue is for the main thread, so other threads use postValue.
            if (MainThreadChecker.isMainThread()) {
                mutableLiveData.setValue(state);
            } else {
                mutableLiveData.postValue(state);
            }
        }
    }

    public void setExpectedFrameRateHigh(boolean frameRateHigh) {
        // Only the flag write is guarded by lock. A false value just stores the flag and leaves an
        // active boost in place.
        synchronized (this.lock) {
            this.expectedFrameRateHigh = frameRateHigh;
            if (!frameRateHigh) {
                return;
            }
        }
        // A high expected frame rate forces the boost off and fails a pending completer with
        // IllegalStateException.
        if (this.lowLightBoostActive) {
            this.lowLightBoostActive = false;
            this.cameraControl.setLowLightBoost(false);
            updateState(this.lowLightState, -1);
            CallbackToFutureAdapter.Completer<Void> pending = this.completer;
            if (pending != null) {
                pending.setException(new IllegalStateException("Low-light boost is disabled when expected frame rate range exceeds 30 or HDR 10-bit is on."));
                this.completer = null;
            }
        }
    }
}
