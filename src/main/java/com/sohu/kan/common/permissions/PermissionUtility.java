/*
 * Checks and requests Android runtime permissions for camera, audio, storage and drawing over
 * other apps, and reports outcomes through callbacks and dialogs. Grant checks use
 * checkSelfPermission or PermissionChecker, chosen by the app's target SDK, and on pre-23
 * platforms or on devices that SnsUtil flags, they probe the hardware by opening the camera or
 * starting an AudioRecord. For video recording, a fragment calls
 * checkAndRequestRecorderPermission, which requests camera first and then audio, one request per
 * call. The fragment forwards its permission result to onVideoRecordPermissionResult, which calls
 * the check again so that audio is asked for after camera, and then reports to PermissionCallback.
 * Storage follows the same pattern through checkAndRequestStoragePermission and
 * onStoragePermissionResult. No state is kept, and every method except checkAudioPermission is
 * static.
 */
package com.sohu.kan.common.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.UUIDFileUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.popdialog.PopTipDialog;
import com.sohu.kan.controllers.photos.photowall.CameraHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

public class PermissionUtility {

    private static final String TAG = PermissionUtility.class.getSimpleName();

    /**
     * Request codes passed with a request come back unchanged in the result. The handlers below
     * match PERMISSION_REQUESTCODE_AUDIO, PERMISSION_REQUESTCODE_CAMERA and
     * PERMISSION_READ_STORAGE, so a renumbered code must still match what the fragment forwards.
     */
    public static final int PERMISSION_REQUESTCODE_AUDIO = 1;
    public static final int PERMISSION_REQUESTCODE_CAMERA = 2;
    public static final int PERMISSION_READ_STORAGE = 3;
    public static final int PERMISSION_WRITE_STORAGE = 4;
    public static final int REQUEST_CODE_MIC = 22;
    public static final int PERMISSION_REQUEST_CODE_SYSTEM_ALERT_WINDOW = 5;
    public static final int REQUEST_CODE_WRITE_EXTRA_STROAGE = 20;
    public static final String AUDIO_PERMISSIONS = Manifest.permission.RECORD_AUDIO;
    public static final String PHOTO_PERMISSIONS = Manifest.permission.CAMERA;

    /**
     * Returns true only for a non-null, non-empty array in which every entry is
     * PERMISSION_GRANTED. An empty array counts as denied here, unlike checkGrantStatus.
     */
    public static boolean verifyPermissions(int[] grantResults) {
        if (grantResults == null || grantResults.length < 1) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Below API 23 permissions are fixed at install time, so result stays true without any check.
     */
    public static boolean isPermissionGranted(Context context, String permissions) {
        boolean result = true;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            LogUtils.d(TAG, "Build.VERSION.SDK_INT >= 23");
            // An app targeting 23 or higher uses the runtime check. An app targeting lower, or one
            // whose lookup failed (getTargetSdkVersion returns 0), goes through PermissionChecker,
            // which also consults app ops.
            if (getTargetSdkVersion(context) >= 23 ) {
                result = context.checkSelfPermission(permissions) == PackageManager.PERMISSION_GRANTED;
            } else {
                LogUtils.d(TAG, "Build.VERSION.SDK_INT < 23");
                result = PermissionChecker.checkSelfPermission(context, permissions)
                        == PackageManager.PERMISSION_GRANTED;
            }
        }
        return result;
    }

    /**
     * Nothing is returned; the outcome arrives later in the activity's onRequestPermissionsResult
     * with requestCode.
     */
    public static void requestPermission(Activity activity, int requestCode, @NonNull String... permissions) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Decides between showing the caller's "denied before" handling and requesting directly. With
     * an empty permissions array, shouldShow stays false and request runs.
     */
    public static void requestRationale(Activity activity, OnDeniedBefore onDeniedBefore, OnRequestPermission request, @NonNull String... permissions) {
        boolean shouldShow = false;
        for (String permission : permissions) {
            // Once any permission needs a rationale the flag stays true, so [no, yes, no] yields
            // true: the result is "any", not "last".
            if (shouldShow || ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                shouldShow = true;
            } else {
                shouldShow = false;
            }
        }
        if (shouldShow) {
            // A null onDeniedBefore falls back to requesting. Its boolean result is discarded, and
            // request is not run in that case.
            if (onDeniedBefore != null) {
                onDeniedBefore.call();
            } else {
                request.onRequest();
            }
        } else {
            request.onRequest();
        }
    }

    /**
     * Only the callback for the actual outcome is called, so the other one may be null.
     */
    public static void check(Context context, String permission, OnGranted onGranted, OnDenied onDenied) {
        if (isPermissionGranted(context, permission)) {
            onGranted.call();
        } else {
            onDenied.call();
        }
    }

    public static void checkPhoneState(Context context, OnGranted onGranted, OnDenied onDenied) {
        check(context, Manifest.permission.READ_PHONE_STATE, onGranted, onDenied);
    }

    public static void requestRationaleCamera(Activity activity, OnDeniedBefore onDeniedBefore, OnRequestPermission request) {
        requestRationale(activity, onDeniedBefore, request, Manifest.permission.CAMERA);
    }

    /**
     * The dialog's single button only dismisses it; opening settings is done by goSettings.
     * AlertDialog needs a context that can host a window, such as an Activity.
     */
    public static void showGoSettings(Context context, String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    public static void showGoSettingsForCamera(Context context) {
        showGoSettings(context, "提示：", "抱歉！我们未能获取到相机权限，请前往系统设置中开启。");
    }

    public static void showGoSettingsForAudio(Context context) {
        showGoSettings(context, "提示：", "抱歉！我们未能获取到录音权限，请前往系统设置中开启。");
    }

    public static void showGoSettingsForSdCard(Context context) {
        showGoSettings(context, "提示：", "抱歉！我们未能获取到SD卡读写权限，请前往系统设置中开启。");
    }

    /**
     * Opens this app's details page in system settings, addressed by a "package:" URI.
     */
    public static void goSettings(Context context) {
        final String packageName = context.getPackageName();
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + packageName);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Used when no activity handles the details page; it opens the general application
            // list instead.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            context.startActivity(intent);
        }
    }

    /**
     * A due rationale means the user has denied before, so only the settings hint is shown.
     * Otherwise WRITE_EXTERNAL_STORAGE is requested under the caller's requestCode.
     */
    public static void requestDirectory(Activity activity, int requestCode) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showGoSettingsForSdCard(activity);
        } else {
            requestPermission(activity, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * Makes the same decision as isPermissionGranted and also logs the result.
     */
    public static boolean checkPermissionGranted(Context context, String permission) {
        LogUtils.d(TAG, "---checkPermissionGranted---");
        boolean result = true;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            LogUtils.d(TAG, "Build.VERSION.SDK_INT >= 23");
            if (getTargetSdkVersion(context) >= 23) {
                result = context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            } else {
                LogUtils.d(TAG, "Build.VERSION.SDK_INT < 23");
                result = PermissionChecker.checkSelfPermission(context, permission)
                        == PackageManager.PERMISSION_GRANTED;
            }
        }
        LogUtils.d(TAG, "result: " + result);
        return result;
    }

    public static void requestPermissions(Activity activity,int requestCode, String... permissions) {
        LogUtils.d(TAG, "---requestPermissions---");
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /**
     * Fragment variant: the result goes to the fragment's onRequestPermissionsResult, which is
     * what the handlers below expect to be forwarded from.
     */
    public static void requestPermissions(Fragment fragment, int requestCode, String... permissions) {
        LogUtils.d(TAG, "---requestPermissions---");
        fragment.requestPermissions(permissions, requestCode);
    }

    /**
     * Returns false only if some entry is PERMISSION_DENIED. An empty array therefore returns
     * true, unlike verifyPermissions.
     */
    public static boolean checkGrantStatus(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads targetSdkVersion from this package's PackageInfo. It returns 0 when the package cannot
     * be found, which sends callers down the PermissionChecker branch.
     */
    private static int getTargetSdkVersion(Context context) {
        LogUtils.d(TAG, "---getTargetSdkVersion---");
        int targetSDKVersion = 0;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
            targetSDKVersion = info.applicationInfo.targetSdkVersion;
            LogUtils.d(TAG, "targetSdkVersion: " + targetSDKVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetSDKVersion;
    }

    /**
     * Tests camera access by opening the camera, not by asking the permission system.
     */
    public static boolean hasCameraPermission() {
        boolean result = true;
        LogUtils.d(TAG, "---hasCameraPermission---");

        // When CameraHelper already returns a camera, no probe is made and true is returned.
        if (CameraHelper.getCamera() == null) {
            Camera mCamera = null;
            try {
                // Camera.open() returns null when there is no back-facing camera, which counts as
                // no permission. A failure to connect throws, and the catch turns that into false.
                mCamera = Camera.open();
                if (mCamera == null) {
                    LogUtils.d(TAG, "mCamera == null");
                    return false;
                }

                Camera.Parameters params = mCamera.getParameters();
                List<String> focusModes = params.getSupportedFocusModes();
                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                }

                if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }

                // The probe camera must be released so that the real capture can open it
                // afterwards.
                if (mCamera != null) {
                    mCamera.release();
                }
            } catch (Exception e) {
                // Any exception, including one from getParameters, counts as denied, and the
                // camera is still released.
                LogUtils.d(TAG, "Exception: " + e.getMessage());
                result = false;
                if (mCamera != null) {
                    mCamera.release();
                }
                return result;
            }
            LogUtils.d(TAG, "有权限");
        }
        return result;
    }


    /**
     * 判断audio权限
     *
     * @return true 有
     */
    public static boolean hasAudioPermission() {

        // Tests audio access by recording briefly: 44100 Hz mono 16-bit, with a buffer 100 times
        // the minimum, reading one chunk.
        LogUtils.d(TAG, "---hasAudioPermission---");

        AudioRecord audioRecord = null;
        boolean isGranted = true;
        try {
            // getMinBufferSize returns a negative error code if the format is unsupported. The
            // AudioRecord constructor then rejects the size, and the catch returns false.
            int minBufferSize = AudioRecord.getMinBufferSize(
                    44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.DEFAULT, 44100,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 100);
            // The array holds minBufferSize shorts, that is twice minBufferSize in bytes. For
            // example, a minimum of 4000 bytes gives an 8000-byte read into a 400000-byte recorder
            // buffer.
            short[] point = new short[minBufferSize];
            audioRecord.startRecording();//检测是否可以进入初始化状态
            int readSize = audioRecord.read(point, 0, point.length);

            // read returns 0 or a negative error code when nothing was captured; both are treated
            // as no permission.
            if (readSize <= 0) {
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                }
                LogUtils.d(TAG, "录音的结果为空");
                isGranted = false;
                return false;
            } else {
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                    audioRecord = null;
                    LogUtils.d(TAG, "录音OK");
                }
            }
        } catch (Exception e) {
            // Only release is called here, because recording may never have started.
            if (audioRecord != null) {
                audioRecord.release();
                LogUtils.d(TAG, "无法进入录音初始化状态");
            }
            isGranted = false;
            return false;
        }
        return isGranted;
    }


    /*
    * OPPO R9s、魅族5s上通过尝试启动录音来检测录音权限
    * */
    public static boolean checkAudioPermissionForOppor9(Context mContext) {

        // Below M the recording probe decides. On M and later, only the devices SnsUtil flags are
        // probed; all other devices use the runtime check.
        boolean result = false;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            result = hasAudioPermission();
        } else {

            if (SnsUtil.isOPPOR9s() || SnsUtil.isMeiZu5s()) {

                int minBufferSize = AudioRecord.getMinBufferSize(
                        44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);

                AudioRecord audioRecord = new AudioRecord(
                        MediaRecorder.AudioSource.DEFAULT, 44100,
                        AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 100);
                try {
                    audioRecord.startRecording();  //检测是否可以进入初始化状态
                } catch (Exception e) {
                    if (audioRecord != null) {
                        audioRecord.release();
                        LogUtils.d(TAG, "无法进入录音初始化状态");
                        return result;
                    }
                }

                // Reaching this point means startRecording did not throw. Unlike
                // hasAudioPermission, no samples are read.
                if (audioRecord != null) {
                    audioRecord.stop();
                    audioRecord.release();
                    result = true;
                    return result;
                }
            } else {
                result = isPermissionGranted(mContext, Manifest.permission.RECORD_AUDIO);
            }
        }

        return result;
    }

    public static boolean checkAndRequestStoragePermission(Fragment fragment, Context context) {
        // WRITE_EXTERNAL_STORAGE is requested under PERMISSION_READ_STORAGE, the code
        // onStoragePermissionResult matches. A false return means the answer will arrive later
        // through the fragment.
        boolean read = isPermissionGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!read) {
            requestPermissions(fragment, PERMISSION_READ_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            return false;
        }

        return true;
    }

    /**
     * Returns true only when camera and then audio both pass. Each call makes at most one request
     * and returns false right away. For example, on API 28 with camera granted and audio not,
     * audio is requested under code 1 and false is returned.
     */
    public static boolean checkAndRequestRecorderPermission(Fragment fragment, Context context) {
        boolean flagAudio;
        boolean flagCamera;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            flagCamera = checkPermissionGranted(context, Manifest.permission.CAMERA);
            // On an OPPO R9s the hardware probe overrides the runtime check. A failed probe shows
            // the settings tip even when flagCamera is true, and no request is made.
            if ((SnsUtil.isOPPOR9s() && !hasCameraPermission())) {
                PopTipDialog dialog = new PopTipDialog(context);
                dialog.build("抱歉！我们未能获取到相机权限，请前往系统设置中开启。");
                dialog.show();
                return false;
            } else if (!flagCamera) {
                requestPermissions(fragment, PERMISSION_REQUESTCODE_CAMERA, Manifest.permission.CAMERA);
                return false;
            }
        } else {
            // Below 23 there is nothing to request, so a failed probe can only be reported to the
            // user.
            flagCamera = hasCameraPermission();
            if (!flagCamera) {
                PopTipDialog dialog = new PopTipDialog(context);
                dialog.build("抱歉！我们未能获取到相机权限，请前往系统设置中开启。");
                dialog.show();
                return false;
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            flagAudio = checkPermissionGranted(context, Manifest.permission.RECORD_AUDIO);
            // On an OPPO R9s, checkAudioPermissionForOppor9 runs its own startRecording probe, and
            // a failure there stops the flow with a tip dialog.
            if ((SnsUtil.isOPPOR9s() && !checkAudioPermissionForOppor9(context))) {
                PopTipDialog dialog = new PopTipDialog(context);
                dialog.build("抱歉！我们未能获取到录音权限，请前往系统设置中开启。");
                dialog.show();
                return false;
            } else if (!flagAudio) {
                requestPermissions(fragment, PERMISSION_REQUESTCODE_AUDIO, Manifest.permission.RECORD_AUDIO);
                return false;
            }
        } else {
            flagAudio = hasAudioPermission();
            if (!flagAudio) {
                PopTipDialog dialog = new PopTipDialog(context);
                dialog.build("抱歉！我们未能获取到录音权限，请前往系统设置中开启。");
                dialog.show();
                return false;
            }
        }

        return true;
    }

    /**
     * grantResults is checked as a whole rather than at index i. The callback hears true once both
     * camera and audio are granted, or false on a denial.
     */
    public static void onVideoRecordPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Fragment fragment, final Context context, PermissionCallback callback) {
        // Handles only the request code that checkAndRequestRecorderPermission used for camera.
        // The matching entry in permissions selects the branch.
        if (requestCode == PERMISSION_REQUESTCODE_CAMERA) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equalsIgnoreCase(Manifest.permission.CAMERA)) {
                    if (checkGrantStatus(grantResults)) {  //允许
                        LogUtils.d(TAG, "---摄像权限被授予---");
                        // Re-entering this method now finds the camera granted and requests audio
                        // under PERMISSION_REQUESTCODE_AUDIO unless it is already granted.
                        if (checkAndRequestRecorderPermission(fragment, context)) {
                            callback.onVideoRecordPermissionResult(true);
                        }
                    } else {
                        LogUtils.d(TAG, "---摄像权限被拒绝---");
                        // The callback hears false before the dialog appears. The dialog's "设置"
                        // button dismisses it and opens the app settings through goSettings.
                        callback.onVideoRecordPermissionResult(false);
                        new SelectDialog.Builder(context).setMessage("抱歉！我们未能获取到相机权限，请前往系统设置中开启。")
                                .setNegativeBtn(context.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveBtn("设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        goSettings(context);
                                    }
                                })
                                .onCreate()
                                .show();
                    }
                }
            }
        }

        // This result belongs to the audio request made during the re-entry above. Camera is
        // already granted by then, so a grant here completes the pair.
        if (requestCode == PERMISSION_REQUESTCODE_AUDIO) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equalsIgnoreCase(Manifest.permission.RECORD_AUDIO)) {
                    if (checkGrantStatus(grantResults)) {  //允许
                        LogUtils.d(TAG, "---录音权限被授予---");
                        callback.onVideoRecordPermissionResult(true);
                    } else {
                        LogUtils.d(TAG, "---录音权限被拒绝---");
                        callback.onVideoRecordPermissionResult(false);
                        new SelectDialog.Builder(context).setMessage("抱歉！我们未能获取到录音权限，请前往系统设置中开启。")
                                .setNegativeBtn(context.getResources().getString(R.string.cancel_sns), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                })
                                .setPositiveBtn("设置", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        goSettings(context);
                                    }
                                })
                                .onCreate()
                                .show();
                    }
                }
            }
        }


    }

    /**
     * Receives the outcomes from the two result handlers. Each method is called synchronously
     * inside its handler, before any denial dialog is shown.
     */
    public interface PermissionCallback {
        void onVideoRecordPermissionResult(boolean granted);

        void onStoragePermissionResult(boolean granted);
    }

    public static void onStoragePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Fragment fragment, Context context, PermissionCallback callback) {

        if (requestCode == PERMISSION_READ_STORAGE) {
            // An empty grantResults also passes checkGrantStatus and is reported as granted.
            // writeUUIDFile runs only after the callback has heard true.
            if (checkGrantStatus(grantResults)) {
                callback.onStoragePermissionResult(true);
                UUIDFileUtils.writeUUIDFile();
            } else {
                // Reaching this branch means some entry is DENIED, so verifyPermissions is false
                // here as well. The error dialog therefore always shows, before the callback hears
                // false.
                if (!PermissionUtility.verifyPermissions(grantResults)) {
                    PopTipDialog dialog = new PopTipDialog(context);
                    dialog.build(context.getResources().getString(R.string.newchat_toast_error_permission_read_storage), null);
                    dialog.show();
                    callback.onStoragePermissionResult(false);
                }
            }
        }
    }


    /**
     * A due rationale means the user denied before, so only the settings hint is shown. Otherwise
     * the request is made under code 62.
     */
    public static void requestCamera(Activity mActivity) {
        boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(mActivity,
                Manifest.permission.CAMERA);
        if (shouldShowRequestPermissionRationale) {
            PermissionUtility.showGoSettingsForCamera(mActivity);
        } else {
            LogUtils.e("permission", "rationale on previous not denied");
            PermissionUtility.requestPermission(mActivity, 62,
                    Manifest.permission.CAMERA);
        }
    }

    /**
     * Instance method, unlike the rest of the class. On 23 and above, a failed OPPO R9s probe
     * turns a runtime grant into false; below 23 the recording probe alone decides.
     */
    public boolean checkAudioPermission(Activity activity) {
        boolean flagAudio = true;
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            flagAudio = PermissionUtility.checkPermissionGranted(activity, Manifest.permission.RECORD_AUDIO);

            if ((SnsUtil.isOPPOR9s() && !PermissionUtility.checkAudioPermissionForOppor9(activity))) {
                flagAudio = false;
            }
        } else {
            flagAudio = PermissionUtility.hasAudioPermission();
        }
        return flagAudio;
    }

    /**
     * On 23 and above the runtime grant is confirmed by opening the camera, but only when it
     * reports granted on an OPPO R9s or a Flyme device. Example: a Flyme device reports granted,
     * Camera.open throws, and the result is false.
     */
    public static boolean checkCameraPermission(Context context) {
        boolean flagCamera;

        if (Build.VERSION.SDK_INT >= 23) {
            flagCamera = PermissionUtility.checkPermissionGranted(context, Manifest.permission.CAMERA);
            if (flagCamera && (SnsUtil.isOPPOR9s() || SnsUtil.isMeizuFlymeOS())) {
                flagCamera = PermissionUtility.hasCameraPermission();
            }
        } else {
            flagCamera = PermissionUtility.hasCameraPermission();
        }
        return flagCamera;

    }

    //检测GPS是否打开
    public static final boolean isGPSOpen(Context context){
        boolean isOpen =false;
        LocationManager locationManager = null;
        try {
            locationManager
                    = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // Reports whether the GPS provider is switched on, not whether the app may read
            // location. Any exception, such as a missing location service, leaves the result
            // false.
            isOpen = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        } catch (Exception e) {
            e.printStackTrace();

        }
        return isOpen;
    }



    public static boolean checkFloatPermission(Context context) {
        // Below API 19 there is no app-ops check here, so drawing over other apps is treated as
        // allowed.
        if (android.os.Build.VERSION.SDK_INT < 19){
            return true;
        }
        if (Build.VERSION.SDK_INT < 23) { // 4.4到6.0之前的判断，直接去反射获取结果
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Field field = clazz.getDeclaredField("APP_OPS_SERVICE");
                field.setAccessible(true);
                // APP_OPS_SERVICE is static, so the object passed to field.get is ignored. A
                // non-String value means the constant is unusable, and the method returns false.
                Object object = field.get(clazz);
                if (!(object instanceof String)) {
                    return false;
                }
                String operation = (String) object;
                Object appOpsManager = clazz.getMethod("getSystemService", new Class<?>[]{String.class}).invoke(context, new Object[]{operation});
                clazz = Class.forName("android.app.AppOpsManager");
                field = clazz.getDeclaredField("MODE_ALLOWED");
                field.setAccessible(true);
                Method method = clazz.getMethod("checkOp", new Class<?>[]{int.class, int.class, String.class});
                // checkOp is called with op code 24, the calling uid and this package. The mode it
                // returns is compared with MODE_ALLOWED, which is also read by reflection, and any
                // reflection failure yields false.
                int result = (int) method.invoke(appOpsManager, new Object[]{24, Binder.getCallingUid(), context.getPackageName()});
                return result == field.getInt(clazz);
            } catch (Exception e) {
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= 26) {
            // From API 26 the string op form is checked without throwing. A missing AppOpsManager
            // counts as not allowed.
            AppOpsManager appOpsMgr = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            if (appOpsMgr == null) {
                return false;
            } else {
                int mode = appOpsMgr.checkOpNoThrow(AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW,
                        android.os.Process.myUid(), context.getPackageName());
                return (mode == AppOpsManager.MODE_ALLOWED);
            }
        } else {
            // API 23 to 25 use the platform's own overlay check.
            return Settings.canDrawOverlays(context);
        }
    }
}
