/*
 * Adapts the platform CameraManager to the CameraManagerWrapper.Impl interface and turns each
 * CameraAccessException into CameraAccessExceptionCompat. Callbacks that come with an Executor are
 * wrapped together with that executor, and the platform is given the registry's Handler for
 * delivery. A CallbackRegistry made by create() holds that Handler and maps each caller's
 * availability callback to its wrapper. This lets registration reuse a wrapper and lets
 * unregistration find the same one. The registry is stored as Object and cast back in openCamera
 * and the availability methods, so the constructor must be given a CallbackRegistry.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.os.Handler;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;

public class CameraManagerWrapper3 implements CameraManagerWrapper.Impl {

    public final CameraManager cameraManager;
    /**
     * Declared as Object but cast to CallbackRegistry on use, so any other type fails with
     * ClassCastException at the first camera-open or availability call.
     */
    public final Object registry;


    public CameraManagerWrapper3(Context context, Object callbackRegistry) {
        // "camera" is the value of Context.CAMERA_SERVICE.
        cameraManager = (CameraManager) context.getSystemService("camera");
        registry = callbackRegistry;
    }

    public static CameraManagerWrapper3 create(Context context, Handler handler) {
        CallbackRegistry registry = new CallbackRegistry(handler);
        return new CameraManagerWrapper3(context, registry);
    }

    @Override
    public Set<Set<String>> getConcurrentCameraIds() throws CameraAccessExceptionCompat {
        // No concurrent camera combinations are ever reported; callers get an immutable empty set.
        return Collections.emptySet();
    }


    @Override
    public String[] getCameraIdList() throws CameraAccessExceptionCompat {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }

    @Override
    public CameraCharacteristics getCameraCharacteristics(String cameraId) throws CameraAccessExceptionCompat {
        try {
            return cameraManager.getCameraCharacteristics(cameraId);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }


    @Override
    public void openCamera(String cameraId, Executor executor, CameraDevice.StateCallback callback) throws CameraAccessExceptionCompat {
        Checks2.checkNotNull(executor);
        Checks2.checkNotNull(callback);
        CameraDeviceWrapper2.ExecutorStateCallback executorCallback = new CameraDeviceWrapper2.ExecutorStateCallback(executor, callback);
        CallbackRegistry registry = (CallbackRegistry) this.registry;
        try {
            // State changes are delivered on the registry's handler; for a null handler the
            // platform uses the calling thread's looper.
            cameraManager.openCamera(cameraId, executorCallback, registry.handler);
        } catch (CameraAccessException e) {
            throw CameraAccessExceptionCompat.toCameraAccessExceptionCompat(e);
        }
    }


    @Override
    public void registerAvailabilityCallback(Executor executor, CameraManager.AvailabilityCallback callback) {

        if (executor == null) {
            ErrorHelper.illegalArgument("executor was null");
            // The return keeps a null executor from reaching the wrapper even if the helper call
            // comes back normally.
            return;
        }

        CallbackRegistry registry = (CallbackRegistry) this.registry;
        CameraManagerWrapper.ExecutorAvailabilityCallback callbackToRegister = null;
        if (callback != null) {
            // The map is locked so concurrent register and unregister calls see one mapping. A
            // callback registered twice reuses its first wrapper, and the first executor stays in
            // force.
            synchronized (registry.callbacks) {
                callbackToRegister = registry.callbacks.get(callback);
                if (callbackToRegister == null) {
                    callbackToRegister = new CameraManagerWrapper.ExecutorAvailabilityCallback(executor, callback);
                    registry.callbacks.put(callback, callbackToRegister);
                }
            }
        }
        cameraManager.registerAvailabilityCallback(callbackToRegister, registry.handler);
    }

    @Override
    public void unregisterAvailabilityCallback(CameraManager.AvailabilityCallback callback) {

        CameraManagerWrapper.ExecutorAvailabilityCallback callbackToUnregister = null;
        if (callback != null) {
            CallbackRegistry registry = (CallbackRegistry) this.registry;
            synchronized (registry.callbacks) {
                callbackToUnregister = registry.callbacks.remove(callback);
            }
        }

        // The wrapper is disabled only when one was registered, and this happens before the
        // platform is told to drop it.
        if (callbackToUnregister != null) {
            callbackToUnregister.disable();
        }
        cameraManager.unregisterAvailabilityCallback(callbackToUnregister);
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public static final class CallbackRegistry {

        /**
         * Keyed by the caller's callback and guarded by synchronizing on this map itself.
         */
        public final Map<CameraManager.AvailabilityCallback, CameraManagerWrapper.ExecutorAvailabilityCallback> callbacks = new HashMap<>();

        public final Handler handler;

        public CallbackRegistry(Handler handler) {
            this.handler = handler;
        }
    }

}
