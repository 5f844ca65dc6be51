/*
 * Headless fragment that makes runtime permission requests. It reports each result to a
 * PublishSubject registered for that permission, or, when none is registered, as a PermissionEvent
 * on RxBus. Request code 42 brings the system dialog result into handlePermissionResults, which
 * may first offer the settings screen when a permission was refused and shouldShowSettingsDialog
 * is set. openSettings launches settings with code 43, and on return notifyWaitResult checks each
 * pending permission against the live grant state. Codes 44 and 45 report overlay and
 * write-settings access after a 500 ms delay.
 */
package unnamed;

import com.sohu.sohuhy.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   : 权限请求 Fragment
 */
public class PermissionFragment extends Fragment {

    /**
     * Keyed by permission name, holding only pending requests. An entry is removed as it emits, so
     * each subject gets one Permission and then completes.
     */
    public Map<String, PublishSubject> subjects = new HashMap<>();

    // 是否弹窗提示权限设置
    public Boolean shouldShowSettingsDialog = false;
    // 是否在等待设置页面返回
    public Boolean waitingSettingResult = false;
    /**
     * Must be non-null before showPermissionDeniedDialog runs, or before notifyWaitResult takes
     * its RxBus path, because both iterate it.
     */
    public String[] waitPermissions = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps subjects and flags across configuration changes. The
        // saved-state read below covers recreation.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            // Only the permission list is restored; both Boolean flags start again from false.
            waitPermissions = savedInstanceState.getStringArray("WAIT_PERMISSION_RESULT");
            Logger2.debug("qvx---", "onCreate mWaitPermissions = " + waitPermissions);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.debug("qvx---", "RxPermissionsFragment onActivityResult for " + requestCode + "---" + resultCode);
        // 前往权限设置页面的返回处理
        if (requestCode == 44) {

            // Runs on a Handler bound to the current thread's looper. The result is posted only on
            // RxBus, never to subjects.
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    PermissionEvent permissionEvent = new PermissionEvent();
                    // 判断是否有设置悬浮窗权限
                    if (Settings.canDrawOverlays(getContext())) {
                        permissionEvent.setGranted(true);
                    } else {
                        permissionEvent.setGranted(false);
                    }
                    permissionEvent.setPermissions("PERMISSION_OVERLAY");
                    RxBus.getInstance().post(permissionEvent);
                }
            }, 500);
        } else if (requestCode == 45) {
            // 前往设置写权限
            new android.os.Handler().postDelayed(new Runnable() {
                public void run() {
                    PermissionEvent permissionEvent = new PermissionEvent();
                    // 判断是否有修改系统设置权限
                    if (Settings.System.canWrite(getContext())) {
                        permissionEvent.setGranted(true);
                    } else {
                        permissionEvent.setGranted(false);
                    }
                    permissionEvent.setPermissions("PERMISSION_WRITE_SETTING");
                    RxBus.getInstance().post(permissionEvent);
                }
            }, 500);
        } else if (requestCode == 43) {
            Logger2.debug("qvx---", "RxPermissionsFragment onActivityResult for START_PERMISSION_SETTING_REQUEST_CODE");
            // Return from the settings page opened by openSettings: the flag is cleared, then
            // every pending permission is checked again.
            waitingSettingResult = false;
            notifyWaitResult();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 42) {
            // Filled per index, so it lines up with permissions and grantResults.
            boolean[] shouldShowRequestPermissionRationale = new boolean[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
            }
            handlePermissionResults(permissions, grantResults, shouldShowRequestPermissionRationale);
        }
    }

    public void handlePermissionResults(String[] permissions, int[] grantResults, boolean[] shouldShowRequestPermissionRationale) {
        Logger2.debug("qvx---", "permission onRequestPermissionsResult permissions[] = " + Arrays.asList(permissions).toString());
        Logger2.debug("qvx---", "permission onRequestPermissionsResult grantResults[] = " + Arrays.toString(grantResults));
        Logger2.debug("qvx---", "permission onRequestPermissionsResult shouldShowRequestPermissionRationale[] = " + Arrays.toString(shouldShowRequestPermissionRationale));
        // 需要弹窗提示时，检查是否有被拒绝的权限
        if (shouldShowSettingsDialog) {
            for (int grantResult : grantResults) {
                //权限没有打开
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    showPermissionDeniedDialog();
                    if (waitingSettingResult) {
                        return;
                    }
                    break;
                }
            }
        }


        // Results are emitted in request order. A permission with no subject ends the loop, so
        // later permissions in the same result are not emitted.
        for (int i = 0, size = permissions.length; i < size; i++) {
            PublishSubject subject = subjects.get(permissions[i]);
            if (subject == null) {
                Logger2.error(PermissionRequester.TAG, "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                return;
            }
            subjects.remove(permissions[i]);
            // PERMISSION_GRANTED (0) gives granted true; PERMISSION_DENIED (-1) gives false.
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new Permission(permissions[i], granted, shouldShowRequestPermissionRationale[i]));
            subject.onComplete();
        }
    }

    /**
     * 发起权限请求
     *
     * @param permissions
     */
    public void requestPermissions(String[] permissions) {
        // Uses code 42, the only code that onRequestPermissionsResult handles.
        requestPermissions(permissions, 42);
    }

    /**
     * 权限是否全部允许
     */
    public boolean allGranted(String[] permissions) {
        // An empty array returns true.
        for (String p : permissions) {
            if (!isGranted(p)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false when the fragment is detached, so a detached fragment reports every permission
     * as not granted.
     */
    public boolean isGranted(String permission) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Logger2.error("qvx---", "This fragment must be attached to an activity.");
            return false;
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when detached, the opposite default from isGranted.
     */
    public boolean isRevokedByPolicy(String permission) {
        Context context = getActivity();
        if (context == null) {
            Logger2.error("qvx---", "This fragment must be attached to an activity.");
            return true;
        }
        //判断权限是否被系统策略撤销
        return context.getPackageManager().isPermissionRevokedByPolicy(permission, context.getPackageName());
    }

    public boolean shouldShowRationale(String permission) {
        Activity activity = getActivity();
        if (activity == null) {
            Logger2.error("qvx---", "This fragment must be attached to an activity.");
            return false;
        }
        //app层面是否应该向用户显示权限提示，true表示应该显示
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    /**
     * 展示权限拒绝的 对话框
     */
    public void showPermissionDeniedDialog() {
        Logger2.debug("qvx---", "permission showCustomDialog");
        // getActivity() is used here without a null check, so the fragment must be attached, and
        // waitPermissions must be non-null.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getActivity().getString(R.string.permissionMessage) + "\r\n");

        List<String> permissionNames = new ArrayList<>();
        // Each still-denied permission's label is listed once, even when several permissions share
        // a label, separated by two spaces after the header line.
        for (String permission : waitPermissions) {
            String permissionName = PermissionUtils.getPermissionLabel(getActivity(), permission);
            if (!isGranted(permission) && !permissionNames.contains(permissionName)) {
                permissionNames.add(permissionName);
                stringBuilder.append(permissionName + "  ");
            }
        }
        // 提示内容
        builder.setMessage(stringBuilder.toString());

        //  设置按钮
        builder.setPositiveButton(getActivity().getString(R.string.settingsButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Logger2.debug("qvx---", "permission 去设置 = ");
                goToSettings(PermissionFragment.this);
            }
        });
        //  取消按钮
        builder.setNegativeButton(getActivity().getString(R.string.cancelButton), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Logger2.debug("qvx---", "permission 取消 = ");
                // Cancelling notifies only while a settings result is awaited; otherwise pending
                // subjects stay as they are.
                if (getWaitingSettingResult(PermissionFragment.this)) {
                    notifyWaitResultIfNeeded(PermissionFragment.this);
                }

            }

        });
        builder.show();
    }

    public static Boolean getWaitingSettingResult(PermissionFragment fragment) {
        return fragment.waitingSettingResult;
    }

    /**
     * 前往权限界面
     */
    public static void goToSettings(PermissionFragment fragment) {
        fragment.openSettings();
    }

    public static void notifyWaitResultIfNeeded(PermissionFragment fragment) {
        fragment.notifyWaitResult();
    }

    public final void openSettings() {
        // 尝试直接前往权限设置界面
        Context context = getContext();
        Intent intent = PermissionUtils.getPermissionManagerIntent(context);
        if (!waitingSettingResult)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // The result comes back through onActivityResult with code 43. If this launch throws,
            // the app details screen is tried instead, and an exception from that launch is not
            // caught.
            startActivityForResult(intent, 43);
        } catch (Exception e) {
            e.printStackTrace();
            //无法打开权限设置界面时，改为打开普通设置界面
            Intent intent1 = PermissionUtils.getAppDetailsIntent(ClickGuard.getPackageName(getContext()));
            if (!waitingSettingResult)
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent1, 43);
            Logger2.debug("qvx---", "无法跳转权限界面, 开始跳转普通设置界面");
        }

    }

    public final void notifyWaitResult() {
        Logger2.debug("qvx---", "notifyWaitResult 1= " + subjects);
        Logger2.debug("qvx---", "notifyWaitResult 2= " + waitPermissions);
        // With pending subjects, each one gets the current grant and rationale state. Otherwise
        // one PermissionEvent covering waitPermissions goes to RxBus.
        if (subjects != null && subjects.size() > 0) {
            // The keys are copied first so that entries can be removed inside the loop without a
            // ConcurrentModificationException.
            Object[] keys = subjects.keySet().toArray();
            for (int i = 0, size = keys.length; i < size; i++) {
                String permission = (String) keys[i];
                PublishSubject subject = subjects.get(permission);
                if (subject == null) {
                    Logger2.error("qvx---", "RxPermissions.onRequestPermissionsResult invoked but didn't find the corresponding permission request.");
                    return;
                }
                subjects.remove(permission);
                boolean granted = isGranted(permission);
                boolean shouldShowRationale = shouldShowRationale(permission);
                subject.onNext(new Permission(permission, granted, shouldShowRationale));
                subject.onComplete();
            }
        } else {
            // 没有订阅者时通过RxBus通知结果
            PermissionEvent permissionEvent = new PermissionEvent(allGranted(waitPermissions));
            permissionEvent.setPermissions(waitPermissions);
            RxBus.getInstance().post(permissionEvent);
        }
    }

    /**
     * True while a request for this permission is pending, meaning its subject has not emitted
     * yet.
     */
    public boolean isRequested(String permission) {
        return subjects.containsKey(permission);
    }

    public PublishSubject getSubject(String permission) {
        return subjects.get(permission);
    }

    /**
     * A second put for the same permission replaces the earlier subject, which then never receives
     * a result.
     */
    public void putSubject(String permission, PublishSubject subject) {
        subjects.put(permission, subject);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.debug("qvx---", "onSaveInstanceState mWaitResult = " + waitingSettingResult);
        // The list is saved only while a settings result is awaited, matching the read in
        // onCreate.
        if (waitingSettingResult)
            outState.putStringArray("WAIT_PERMISSION_RESULT", waitPermissions);
    }
}
