/*
 * Narrows a list of camera id strings for camera initialization. filterCameraIds copies the ids
 * unchanged when no selector is given. Otherwise it asks getCameraIdForLensFacing for one id to
 * leave out, builds CameraInfo objects for the remaining ids through the init context, and returns
 * the ids of the infos that the selector's filter keeps. Camera access and camera-unavailable
 * errors come out as InitializationException.
 */
package unnamed;

import android.hardware.camera2.CameraCharacteristics;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.core.InitializationException;

import java.util.ArrayList;
import java.util.List;

public abstract  class CameraIdFilter {
    // Only looked at when both camera ids "0" and "1" are present
    public static String getCameraIdForLensFacing(CameraManagerWrapper cameraManager, Integer targetLensFacing, List cameraIds) throws CameraAccessExceptionCompat {
        if (targetLensFacing == null) {
            return null;
        }
        if (cameraIds.contains("0") && cameraIds.contains("1")) {
            if (targetLensFacing.intValue() == 1) {
                if (((Integer) cameraManager.getCharacteristics("0").get(CameraCharacteristics.LENS_FACING)).intValue() == 1) {
                    return "1";
                }
            } else if (targetLensFacing.intValue() == 0
                    && ((Integer) cameraManager.getCharacteristics("1").get(CameraCharacteristics.LENS_FACING)).intValue() == 0) {
                return "0";
            }
        }
        return null;
    }

    public static List filterCameraIds(CameraInitContext initializationContext, CameraSelector excludedCameraSelector, List cameraIds) throws InitializationException {
        try {
            List list = new ArrayList<>();
            if (excludedCameraSelector == null) {
                for (String cameraId : (List<String>) cameraIds) {
                    list.add(cameraId);
                }
            } else {
                String skippedCameraId;
                try {
                    Integer lensFacing = excludedCameraSelector.getLensFacing();
                    // If reading the selector's lens facing throws IllegalStateException, no id is
                    // skipped and every id goes on to the filter.
                    skippedCameraId = getCameraIdForLensFacing(initializationContext.getCameraManager(), lensFacing, cameraIds);
                } catch (IllegalStateException e) {
                    skippedCameraId = null;
                }
                List cameraInfoList = new ArrayList<>();
                for (String cameraId : (List<String>) cameraIds) {
                    if (cameraId.equals(skippedCameraId)) {
                        continue;
                    }
                    cameraInfoList.add(initializationContext.getCameraInfo(cameraId));
                }
                // Each kept info is cast to CameraIdInfo to get its id back, so getCameraInfo has
                // to return that type. The output keeps the order of the filter's result.
                for (CameraInfo info : (List<CameraInfo>) excludedCameraSelector.filter(cameraInfoList)) {
                    list.add(((CameraIdInfo) info).getCameraId());
                }
            }
            return list;
        } catch (CameraAccessExceptionCompat compat) {
            // An access error is first converted to a message, while an unavailable-camera error
            // is wrapped as the cause.
            throw new InitializationException(ExceptionMessages.convert(compat));
        } catch (CameraUnavailableException cameraUnavailableException) {
            throw new InitializationException(cameraUnavailableException);
        }
    }
}
