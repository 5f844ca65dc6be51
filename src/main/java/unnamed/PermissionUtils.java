/*
 * Static helpers around Android runtime permissions: requesting them through PermissionRequester,
 * checking whether they are held, and steering the user to system settings after a refusal. Each
 * request method subscribes to the Boolean observable from PermissionRequester.request and maps it
 * to PermissionCallback.onAllow or onDeny, either inline or through one of the observer classes.
 * On refusal most paths also subscribe to shouldShowRationale and call showSettingsDialog when
 * that emits false. Camera and audio checks go beyond the platform flag by probing hardware, and
 * storage methods pick different permissions for API levels above 33, exactly 33 and below.
 */
package unnamed;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraManager;
import android.location.LocationManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.comm_lib.utils.RomUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public abstract class PermissionUtils {
    /**
     * Receives the outcome of a request; in the request paths here, exactly one of the two methods
     * runs per emitted result.
     */
    public interface PermissionCallback {
        void onAllow();

        void onDeny();
    }

    /**
     * Declares no methods; the request methods only pass it along to observers and dialogs.
     */
    public interface RationaleCallback {
    }

    public interface AgreeListener {
        void onAgree();

        /**
         * The default does nothing, so implementers need only handle agreement.
         */
        default void onRefuse() {
        }
    }

    /**
     * Type 0 falls into the branch that asks for images and video together.
     */
    public static void requestStoragePermission(
            final FragmentActivity appCompatActivity,
            final PermissionCallback callback,
            final RationaleCallback rationaleCallback) {
        requestMediaStoragePermission(appCompatActivity, callback, rationaleCallback, 0);
    }

    /**
     * Above API 33, type picks the media set: 1 for images, 2 for video, anything else for both,
     * each with user-selected partial access; at or below 33 type is ignored. callback must not be
     * null, since both outcomes call it unguarded.
     */
    public static void requestMediaStoragePermission(
            final FragmentActivity appCompatActivity,
            final PermissionCallback callback,
            final RationaleCallback rationaleCallback,
            final int type) {
        PermissionRequester instance = new PermissionRequester(appCompatActivity);
        io.reactivex.Observable<Boolean> requestPermissionObservable;
        if (Build.VERSION.SDK_INT > 33) {
            if (type == 1) {
                requestPermissionObservable =
                        instance.request(
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            } else if (type == 2) {
                requestPermissionObservable =
                        instance.request(
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            } else {
                requestPermissionObservable =
                        instance.request(
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
            }
        } else if (Build.VERSION.SDK_INT == 33) {
            requestPermissionObservable =
                    instance.request(
                            Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            requestPermissionObservable = instance.request(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // A grant posts a PermissionEvent on RxBus and then calls onAllow; a refusal goes through
        // the partial-access and rationale checks below.
        requestPermissionObservable.subscribe(
                new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    public void onPermissionResult(@NonNull Boolean result) {
                        Logger2.debug("demouser456", "requestStoragePermission: " + result);
                        if (result) {
                            RxBus.getDefault().post(new PermissionEvent());
                            callback.onAllow();
                        } else {
                            // Above 33, a refused full request still counts as allowed when
                            // partial user-selected access is held, e.g. the user picked only some
                            // photos; the return keeps onDeny from running as well.
                            if (Build.VERSION.SDK_INT > 33
                                    && hasPermission(
                                    appCompatActivity, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED)) {
                                RxBus.getDefault().post(new PermissionEvent());
                                callback.onAllow();
                                return;
                            }
                            // 如果再次询问没有返回权限的情况下：跳过或真的拒绝后
                            Observable<Boolean> resultObservable;
                            // From API 33 on the rationale query covers video and images whatever
                            // type was requested; below it covers the legacy storage permission.
                            if (Build.VERSION.SDK_INT >= 33) {
                                resultObservable =
                                        instance.shouldShowRationale(
                                                appCompatActivity,
                                                Manifest.permission.READ_MEDIA_VIDEO,
                                                Manifest.permission.READ_MEDIA_IMAGES);
                            } else {
                                resultObservable =
                                        instance.shouldShowRationale(appCompatActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            }
                            // A false rationale result opens the storage settings dialog; onDeny
                            // below is called right after subscribing, not after this emits.
                            resultObservable.subscribe(
                                    res -> {
                                        if (!res) {
                                            showSettingsDialog(appCompatActivity, appCompatActivity.getString(R.string.permission_denied_storage));
                                        }
                                    });
                            callback.onDeny();
                        }
                    }
                });
    }

    /**
     * Passes no rationale callback; callback itself is still required.
     */
    public static void requestStoragePermissionSimple(
            final FragmentActivity appCompatActivity, final PermissionCallback callback) {
        requestStoragePermission(appCompatActivity, callback, null);
    }

    /**
     * 显示权限设置对话框
     */
    public static void showSettingsDialog(final Context context, String message) {
        showSettingsDialogWithCallback(context, message, null);
    }

    /**
     * 显示权限设置对话框
     */
    public static void showSettingsDialogWithCallback(final Context context, String message, final RationaleCallback callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // The positive button dismisses before opening settings; the negative button only
        // dismisses.
        builder.setPositiveButton("\u53BB\u8BBE\u7F6E", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                openPermissionSettings(context);
            }
        });
        builder.setNegativeButton("\u53D6\u6D88", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Probes the microphone by really recording instead of trusting the grant: one successful read
     * of at least one sample gives true, anything else false. The callers shown here run it only
     * after RECORD_AUDIO is granted.
     */
    public static boolean canRecordAudio() {
        AudioRecord audioRecord = null;

        try {
            int sampleRate = 44100;
            int channelConfig = AudioFormat.CHANNEL_IN_MONO;
            int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

            // A negative error code here makes the constructor or the array allocation throw,
            // which the catch turns into false.
            int bufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);

            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.DEFAULT,
                    sampleRate,
                    channelConfig,
                    audioFormat,
                    bufferSize * 100
            );

            short[] buffer = new short[bufferSize];
            // Throws if the recorder did not initialize, which also ends in the catch.
            audioRecord.startRecording();

            // Returns a sample count or a negative error code, so only a positive value counts as
            // a working microphone; the call blocks until data or an error comes back.
            int readResult = audioRecord.read(buffer, 0, bufferSize);

            audioRecord.stop();
            audioRecord.release();

            return readResult > 0;
        } catch (Exception e) {
            // Frees the recorder when a step after construction failed; the success path releases
            // it above.
            if (audioRecord != null) {
                audioRecord.release();
            }
            return false;
        }
    }


    /**
     * 检测相机硬件是否可用
     */
    public static boolean isCameraAvailable(Context context) {
        // A device counts as having a camera when camera2 lists at least one id; a missing service
        // or any exception gives false.
        try {
            android.hardware.camera2.CameraManager cameraManager =
                (android.hardware.camera2.CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            if (cameraManager == null) return false;

            String[] cameraIds = cameraManager.getCameraIdList();
            return cameraIds != null && cameraIds.length > 0;
        } catch (Exception e) {
            Logger2.error("PermissionUtils", "Error checking camera availability: " + e.getMessage());
            return false;
        }
    }


	/**
	 * A missing LocationManager throws inside the try and yields false, as does any provider
	 * error.
	 */
	public static boolean isGpsEnabled(Context context) {
		try {
			LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
			return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

    /**
     * 校验是否已具有模块所需的权限
     */
    public static boolean hasPermission(Context context, String permission) {
        // Hardware probes run only for a granted result: CAMERA on the four ROMs tested here,
        // RECORD_AUDIO on every ROM. For example, a granted CAMERA on another ROM returns true
        // without touching the camera, while a denied RECORD_AUDIO returns false without opening
        // the microphone.
        try {
            int result = ContextCompat.checkSelfPermission(context, permission);
            // 对于相机权限，如果系统权限正常，还需检测硬件可用性
            if (result == PackageManager.PERMISSION_GRANTED &&
                (hy.sohu.com.comm_lib.utils.RomUtils.isEmui() || hy.sohu.com.comm_lib.utils.RomUtils.isFlyme() ||
                 hy.sohu.com.comm_lib.utils.RomUtils.isMiui() || hy.sohu.com.comm_lib.utils.RomUtils.isColorOs()) &&
                permission.equals(Manifest.permission.CAMERA)) {
                return isCameraAvailable(context);
            }
            // 对于录制视频/音频权限，检测音频录制实际可用性
            if (result == PackageManager.PERMISSION_GRANTED &&
                permission.equals(Manifest.permission.RECORD_AUDIO)) {
                // 直接检测是否能实际录制音频视频的音频部分
                return canRecordAudio();
            }
            return result == PackageManager.PERMISSION_GRANTED;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * 校验读取电话状态权限
     */
    public static boolean hasPhoneStatePermission(Context context) {
        // Any exception is printed and treated as not granted.
        try {
            int result = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
            return result == PackageManager.PERMISSION_GRANTED;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 校验读取图片权限 33以上
     */
    public static boolean hasImagesPermission(Context context) {
        // Gives false below API 33, where the storage flow asks for the legacy storage permission
        // instead.
        if (Build.VERSION.SDK_INT >= 33) {
            return hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES);
        }
        return false;
    }

    /**
     * 校验读取视频权限 33以上
     */
    public static boolean hasVideoPermission(Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            return hasPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
        }
        return false;
    }

	/**
	 * Partial user-selected access is only considered above API 33, matching the request and check
	 * paths.
	 */
	public static boolean hasVisualUserSelectedPermission(Context context) {
		if (Build.VERSION.SDK_INT > 33) {
			return hasPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
		}
		return false;
	}

    /**
     * 校验存储权限
     */
    public static boolean hasStoragePermission(Context context) {
        // Same as checkStoragePermission without the shortcut.
        return checkStoragePermission(context, false);
    }

    /**
     * 校验存储权限，checkOriginalLocation 为 true 且系统高于 33 时直接视为已授权
     */
    public static boolean checkStoragePermission(Context context, boolean checkOriginalLocation) {
        // Worked cases: above 33 with checkOriginalLocation true gives true with no check; above
        // 33 with false checks only partial access; exactly 33 needs both images and video; lower
        // levels need write storage.
        if (checkOriginalLocation && Build.VERSION.SDK_INT > 33) {
            return true;
        }
        if (Build.VERSION.SDK_INT > 33) {
            return hasPermission(context, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        } else if (Build.VERSION.SDK_INT == 33) {

            return hasPermission(context, Manifest.permission.READ_MEDIA_IMAGES)
                    && hasPermission(context, Manifest.permission.READ_MEDIA_VIDEO);
        } else {
            return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
    }

    /**
     * 获取 APP 详情页面 intent
     */
    public static Intent getAppDetailsIntent(String packageName) {
        // The package: URI selects this app's details page in system settings.
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.parse("package:" + packageName));
    }

    /**
     * 获取权限界面 intent
     */
    public static Intent getPermissionManagerIntent(Context context) {
        Intent intent = new Intent();
        //跳转权限申请界面
        String packageName = ClickGuard.getPackageName(context);
        RomUtils.ROM systemRom = RomUtils.getRom();
        // Each ROM case either targets a vendor component by explicit name or falls back to the
        // app details page; a component missing on the device only fails at launch, which
        // openPermissionSettings catches.
        switch (systemRom) {
            case EMUI:
                intent.putExtra("packageName", packageName);
                return getAppDetailsIntent(packageName);
            case Flyme:
                intent.setAction("com.meizu.safe.security.SHOW_APPSEC");
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.putExtra("packageName", packageName);
                return intent;
            case MIUI:
                // Only the exact strings V6, V7, V8 and V9 get a dedicated editor; any other
                // value, null included, falls back to app details.
                String systemVersion = RomUtils.getRomVersion();
                if ("V6".equals(systemVersion) || "V7".equals(systemVersion)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                    return intent;
                } else if ("V8".equals(systemVersion) || "V9".equals(systemVersion)) {
                    intent.setAction("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter",
                            "com.miui.permcenter.permissions.PermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", packageName);
                    return intent;
                } else {
                    return getAppDetailsIntent(packageName);
                }
            case Sony:
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.sonymobile.cta", "com.sonymobile.cta.SomcCTAMainActivity"));
                return intent;
            case ColorOS:
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.coloros.safecenter", "com.coloros.safecenter.permission.PermissionManagerActivity"));
                return intent;
            case EUI:
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.letv.android.letvsafe", "com.letv.android.letvsafe.PermissionAndApps"));
                return intent;
            case LG:
                intent.setAction(Intent.ACTION_MAIN);
                intent.putExtra("packageName", packageName);
                intent.setComponent(new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity"));
                return intent;
            case SamSung:
                return getAppDetailsIntent(packageName);
            case SmartisanOS:
                return getAppDetailsIntent(packageName);
            // Unlisted ROMs use the app details page.
            default:
                return getAppDetailsIntent(packageName);
        }
    }

    /**
     * Maps a permission to its group label, e.g. SEND_SMS and READ_SMS both give the SMS label; an
     * unlisted or null permission gives an empty string, since equals is called on the constants.
     */
    public static String getPermissionLabel(Context context, String permission) {
        if (Manifest.permission.READ_CALENDAR.equals(permission) ||
                Manifest.permission.WRITE_CALENDAR.equals(permission)) {
            return context.getString(R.string.permission_label_calendar);
        } else if (Manifest.permission.READ_CALL_LOG.equals(permission) ||
                Manifest.permission.WRITE_CALL_LOG.equals(permission) ||
                Manifest.permission.PROCESS_OUTGOING_CALLS.equals(permission)) {
            return context.getString(R.string.permission_label_call_log);
        } else if (Manifest.permission.CAMERA.equals(permission)) {
            return context.getString(R.string.permission_label_camera);
        } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission) ||
                Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
            return context.getString(R.string.permission_label_location);
        } else if (Manifest.permission.RECORD_AUDIO.equals(permission)) {
            return context.getString(R.string.permission_label_audio);
        } else if (Manifest.permission.READ_PHONE_STATE.equals(permission) ||
                Manifest.permission.CALL_PHONE.equals(permission) ||
                Manifest.permission.ADD_VOICEMAIL.equals(permission) ||
                Manifest.permission.USE_SIP.equals(permission) ||
                Manifest.permission.ANSWER_PHONE_CALLS.equals(permission) ||
                Manifest.permission.READ_PHONE_NUMBERS.equals(permission)) {
            return context.getString(R.string.permission_label_phone);
        } else if (Manifest.permission.BODY_SENSORS.equals(permission)) {
            return context.getString(R.string.permission_label_sensors);
        } else if (Manifest.permission.SEND_SMS.equals(permission) ||
                Manifest.permission.RECEIVE_SMS.equals(permission) ||
                Manifest.permission.READ_SMS.equals(permission) ||
                Manifest.permission.RECEIVE_WAP_PUSH.equals(permission) ||
                Manifest.permission.RECEIVE_MMS.equals(permission)) {
            return context.getString(R.string.permission_label_sms);
        } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permission) ||
                Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)) {
            return context.getString(R.string.permission_label_storage);
        }
        return "";
    }

    /**
     * 获取系统设置界面 intent
     */
    public static Intent getSettingsIntent() {
        return new Intent(Settings.ACTION_SETTINGS);
    }

    /**
     * 打开系统权限设置界面
     */
    public static void openPermissionSettings(Context context) {
        // Tries the ROM-specific page, then the app details page, then general settings; NEW_TASK
        // is set because context need not be an Activity.
        try {
            Intent permissionIntent = getPermissionManagerIntent(context);
            permissionIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(permissionIntent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // 跳转到 App 详情页面
                Intent detailsIntent = getAppDetailsIntent(ClickGuard.getPackageName(context));
                detailsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(detailsIntent);
            } catch (Exception e1) {
                e1.printStackTrace();
                // 跳转到设置界面
                Logger2.warn("xyz---", "无法跳转权限界面, 开始跳转系统设置面");
                Intent settingsIntent = getSettingsIntent();
                // resolveActivity guards the last resort, so a device with no settings activity
                // simply gets nothing.
                if (settingsIntent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(settingsIntent);
                }
            }
        }
    }


    /**
     * True only when both model and brand match the literals exactly, case included.
     */
    public static boolean isMeizuPro6() {
        return "PRO 6".equals(Build.MODEL) && "Meizu".equals(Build.BRAND);
    }

    /**
     * 请求录音权限
     */
    public static void requestRecordAudio(final FragmentActivity activity, final PermissionCallback callback) {
        // Passes no rationale callback.
        requestRecordAudioWithCallback(activity, callback, null);
    }

    /**
     * 请求录音权限 - 支持RationaleCallback
     */
    public static void requestRecordAudioWithCallback(final FragmentActivity activity, final PermissionCallback callback,
                                                      final RationaleCallback rationalCallBack) {
        // A fresh requester per call; the observer keeps it to run the rationale query after a
        // refusal.
        PermissionRequester permissionRequester = new PermissionRequester(activity);
        permissionRequester
                .request(Manifest.permission.RECORD_AUDIO)
                .subscribe(new RecordAudioPermissionObserver(callback, activity, rationalCallBack, permissionRequester));
    }

    /**
     * 请求相机权限
     */
    public static void requestCamera(final FragmentActivity activity, final PermissionCallback callback) {
        requestCameraWithCallback(activity, callback, null);
    }

    /**
     * 请求相机权限 - 支持RationaleCallback
     */
    public static void requestCameraWithCallback(final FragmentActivity activity, final PermissionCallback callback,
                                                 final RationaleCallback rationalCallBack) {
        // The camera observer adds a hardware check after a grant on some ROMs.
        PermissionRequester permissionRequester = new PermissionRequester(activity);
        permissionRequester
                .request(Manifest.permission.CAMERA)
                .subscribe(new CameraPermissionObserver(activity, callback, rationalCallBack, permissionRequester));
    }

    /**
     * 请求定位权限
     */
    public static void requestLocationPermission(final Fragment fragment, final PermissionCallback callback) {
        // callback may be null here; both outcomes check it.
        final PermissionRequester requester = new PermissionRequester(fragment);
        requester
                .request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) {
                        onPermissionResult(aBoolean);
                    }

                    public void onPermissionResult(@NonNull Boolean result) {
                        if (result) {
                            //已授权
                            if (callback != null) {
                                callback.onAllow();
                            }
                        } else {
                            // 重新请求权限不过的话，开启弹窗提示去系统设置页面打开
                            requester.shouldShowRationale(fragment.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION,
                                            Manifest.permission.ACCESS_COARSE_LOCATION)
                                    .subscribe(res -> {
                                        // The dialog opens only when the rationale query emits
                                        // false and uses the fragment's context and string.
                                        if (!res) {
                                            showSettingsDialog(fragment.getContext(), fragment.getString(R.string.permission_denied_location));
                                        }
                                    });
                            // onDeny does not wait for the rationale answer.
                            if (callback != null) {
                                callback.onDeny();
                            }

                        }
                    }
                });
    }

    /**
     * 请求定位权限，并显示理由说明
     */
    public static void requestLocationPermissionWithRationale(final FragmentActivity appCompatActivity, final boolean callback, final PermissionCallback requestPermissionCallback) {
        // The boolean named callback only gates the settings dialog, and the PermissionCallback
        // may be null. Unlike the fragment variant, onDeny runs before the rationale query is
        // subscribed.
        final PermissionRequester instance = new PermissionRequester(appCompatActivity);
        instance.request(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) {
                onPermissionResult(aBoolean);
            }

            public void onPermissionResult(@NonNull Boolean result) {
                if (result) {
                    //已授权
                    if (requestPermissionCallback != null) {
                        requestPermissionCallback.onAllow();
                    }
                } else {
                    if (requestPermissionCallback != null) {
                        requestPermissionCallback.onDeny();
                    }
                    // 重新请求权限不过的话，开启弹窗提示去系统设置页面打开
                    instance.shouldShowRationale(appCompatActivity, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).subscribe(res -> {
                        if (!res && callback) {
                            showSettingsDialog(appCompatActivity, appCompatActivity.getString(R.string.permission_denied_location));
                        }
                    });
                }
            }
        });
    }

    /**
     * 请求媒体位置权限
     */
    public static void requestMediaLocationPermission(final FragmentActivity appCompatActivity, final boolean callback, final PermissionCallback requestPermissionCallback) {
        // A refusal skips the rationale query, so with the flag set the location settings dialog
        // opens on every refusal.
        final PermissionRequester instance = new PermissionRequester(appCompatActivity);
        instance.request(Manifest.permission.ACCESS_MEDIA_LOCATION).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(@NonNull Boolean aBoolean) {
                onPermissionResult(aBoolean);
            }

            public void onPermissionResult(@NonNull Boolean result) {
                if (result) {
                    //已授权
                    if (requestPermissionCallback != null) {
                        requestPermissionCallback.onAllow();
                    }
                } else {
                    if (requestPermissionCallback != null) {
                        requestPermissionCallback.onDeny();
                    }
                    // 弹窗提示去系统设置页面打开
                    if (callback) {
                        showSettingsDialog(appCompatActivity, appCompatActivity.getString(R.string.permission_denied_location));
                    }

                }
            }
        });
    }

	/**
	 * 申请通知权限
	 */
	public static void requestPostNotifications(final FragmentActivity activity, Consumer<Boolean> consumer) {
		// Below API 33 the method returns without subscribing, so consumer is never called.
		if (Build.VERSION.SDK_INT < 33) {
			return;
		}
		PermissionRequester requester = new PermissionRequester(activity);
		requester
				.request(Manifest.permission.POST_NOTIFICATIONS)
				.subscribe(consumer);
	}

    /**
     * 同时请求相机和音频权限
     */
    public static void requestCameraAndAudio(final FragmentActivity activity, final PermissionCallback callback,
                                             final RationaleCallback rationalCallBack) {
        // The combined observer denies after a grant only when both camera and microphone probes
        // fail on the checked ROMs.
        PermissionRequester permissionRequester = new PermissionRequester(activity);
        permissionRequester
                .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .subscribe(new CameraAudioPermissionObserver(activity, callback, rationalCallBack, permissionRequester));
    }
}
