/*
 * Runs Android runtime permission requests and the overlay and write-settings grants for its host
 * activity, and reports each outcome either to a per-permission PublishSubject or as a
 * PermissionEvent passed to zc9.f().j. Callers register a subject per permission in mSubjects and
 * then call requestRuntimePermissions. onRequestPermissionsResult collects rationale flags, and
 * handlePermissionResults emits one PermissionResult per permission and removes its subject. When
 * mShowSettingsDialog is set and something is denied, a dialog can send the user to the settings
 * screen; if mWaitingForSettings is also set, results are held until the user returns or cancels,
 * and dispatchWaitResults then rereads the live grant state.
 */
package hy.sohu.com.comm_lib.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import hy.sohu.com.comm_lib.R;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.LogTags;
import unnamed.Logger2;
import unnamed.ClickGuard;
import unnamed.PermissionEvent;
import unnamed.PermissionResult;
import unnamed.PermissionUtils;
import unnamed.zc9;

/**
 * A fragment that abstracts Android M runtime permission for any component that needs to use them.
 * 这是一个封装了运行时权限的(Android M之后)Fragment
 */
public class RxPermissionsFragment extends Fragment {
    /**
     * Request codes that tell the results apart; REQUEST_PERMISSIONS is the only one handled in
     * onRequestPermissionsResult, and the other three are handled in onActivityResult.
     */
    public static final int REQUEST_PERMISSIONS = 42;
    public static final int REQUEST_PERMISSION_SETTINGS = 43;
    public static final int REQUEST_OVERLAY = 44;
    public static final int REQUEST_WRITE_SETTINGS = 45;
    /**
     * Bundle key under which mPendingPermissions is saved; the other two keys tag the
     * PermissionEvent objects built by the overlay and write-settings checks.
     */
    public static final String KEY_WAIT_PERMISSION_RESULT = "WAIT_PERMISSION_RESULT";
    public static final String KEY_PERMISSION_OVERLAY = "PERMISSION_OVERLAY";
    public static final String KEY_PERMISSION_WRITE_SETTING = "PERMISSION_WRITE_SETTING";

    /**
     * Holds one subject per permission string, and a second registerSubject for the same
     * permission replaces the first. Each entry is removed as soon as its result is emitted, so an
     * empty map in dispatchWaitResults sends the result as a PermissionEvent instead.
     */
    public Map<String, PublishSubject<PermissionResult>> mSubjects = new HashMap<>();
    /**
     * These flags are boxed but are unboxed in if tests, so they must never hold null; the setters
     * are marked NonNull for that reason.
     */
    public Boolean mShowSettingsDialog = false;
    public Boolean mWaitingForSettings = false;

    /**
     * Both showSettingsDialog and the no-subject branch of dispatchWaitResults iterate this array,
     * so it has to be set before either of them runs.
     */
    public String[] mPendingPermissions = null;


    @TargetApi(Build.VERSION_CODES.M)
    public void requestRuntimePermissions(@NonNull String[] permissions) {
        // The result comes back through onRequestPermissionsResult with REQUEST_PERMISSIONS.
        requestPermissions(permissions, REQUEST_PERMISSIONS);
    }


    public void openOverlaySettings() {
        //获取ACTION_MANAGE_OVERLAY_PERMISSION
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getActivity().getPackageName()));
        startActivityForResult(intent, REQUEST_OVERLAY);
    }

    public void openWriteSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
        intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
        getActivity().startActivityForResult(intent, REQUEST_WRITE_SETTINGS);
    }


    public void setShowSettingsDialog(@NonNull Boolean showSettingsDialog) {
        mShowSettingsDialog = showSettingsDialog;
    }

    public void setPendingPermissions(String... pendingPermissions) {
        mPendingPermissions = pendingPermissions;

    }

    public void setWaitingForSettings(@NonNull Boolean waitingForSettings) {
        mWaitingForSettings = waitingForSettings;
    }

    /**
     * Returns false when the fragment is detached, which callers cannot tell apart from "no
     * rationale needed".
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean shouldShowRationale(String permission) {
        Activity activity = getActivity();
        if (activity == null) {
            Logger2.warn("cjf---", "This fragment must be attached to an activity.");
            return false;
        }
        return activity.shouldShowRequestPermissionRationale(permission);
    }
    /**
     * Builds the message from the tips string followed by the display name of each pending
     * permission that is still not granted. If two pending permissions give the same name, that
     * name is listed only once.
     */
    public void showSettingsDialog(){
        Logger2.e("cjf---","permission showCustomDialog");
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(getActivity().getString(R.string.permission_tips) + "\r\n");

        List<String> permissionDescs = new ArrayList<>();
        for (String permission : mPendingPermissions) {
            String permissionDesc = PermissionUtils.getPermissionName(getActivity(), permission);
            if (!isGranted(permission) && !permissionDescs.contains(permissionDesc)) {
                permissionDescs.add(permissionDesc);
                stringBuilder.append(permissionDesc  + "  ");
            }
        }

        builder.setMessage(stringBuilder.toString());
        builder.setPositiveButton(getActivity().getString(R.string.permission_setting), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Logger2.e("cjf---", "permission 去设置 = ");
                // The settings screen is opened with REQUEST_PERMISSION_SETTINGS, so returning
                // from it triggers dispatchWaitResults in onActivityResult.
                startSettings();
            }
        });
        builder.setNegativeButton(getActivity().getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                Logger2.e("cjf---","permission 取消 = ");
                // No settings result will arrive after a cancel, so the held results have to be
                // released here or the subjects would never emit.
                if(mWaitingForSettings) {
                    dispatchWaitResults();
                }
            }
        });
        builder.show();

    }
    public boolean hasSubject(@NonNull String permission) {
        return mSubjects.containsKey(permission);
    }

    public PublishSubject<PermissionResult> getSubject(@NonNull String permission) {
        return mSubjects.get(permission);
    }

    public void registerSubject(@NonNull String permission, @NonNull PublishSubject<PermissionResult> subject) {
        mSubjects.put(permission, subject);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.e("cjf---","RxPermissionsFragment onActivityResult for " + requestCode + "---"+resultCode);
//        如果是特殊权限，简单判断下就好了
        if (requestCode == REQUEST_OVERLAY) {
            // The grant is checked with Settings.canDrawOverlays 500 ms after returning, not read
            // from resultCode, and the outcome is published tagged with KEY_PERMISSION_OVERLAY.
            new Handler().postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void run() {
                    PermissionEvent event = new PermissionEvent();
                    if (Settings.canDrawOverlays(RxPermissionsFragment.this.getContext())) {
                        event.setGranted(true);
                    }else {
                        event.setGranted(false);
                    }
                    event.setPermissions(KEY_PERMISSION_OVERLAY);
                    zc9.f().j(event);
                }
            }, 500);
            // Results for the special permissions stop here and never reach mSubjects or
            // dispatchWaitResults.
            return;
        }else if(requestCode == REQUEST_WRITE_SETTINGS){
            // Works like the overlay branch but checks Settings.System.canWrite and tags the event
            // with KEY_PERMISSION_WRITE_SETTING.
            new Handler().postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void run() {
                    PermissionEvent event = new PermissionEvent();
                    if (Settings.System.canWrite(RxPermissionsFragment.this.getContext())) {
                        event.setGranted(true);
                    }else {
                        event.setGranted(false);
                    }
                    event.setPermissions(KEY_PERMISSION_WRITE_SETTING);
                    zc9.f().j(event);
                }
            }, 500);
            return;
        }
        // Any request code other than the settings-screen one is ignored.
        if (requestCode != REQUEST_PERMISSION_SETTINGS) {
            return;
        }
        Logger2.e("cjf---", "RxPermissionsFragment onActivityResult for START_PERMISSION_SETTING_REQUEST_CODE");
        // Dispatch the results when coming back from settings page.
        mWaitingForSettings = false;

        // The user may have changed any permission on the settings screen, so this rereads the
        // grant state instead of reusing the earlier grantResults.
        dispatchWaitResults();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mSubjects and the flags across configuration changes. Only
        // mPendingPermissions is restored from the bundle, and it is there only if it was saved
        // while waiting.
        setRetainInstance(true);
        if (savedInstanceState != null) {
            mPendingPermissions = savedInstanceState.getStringArray(KEY_WAIT_PERMISSION_RESULT);
            Logger2.e("cjf---","onCreate mWaitPermissions = " + mPendingPermissions);
        }

    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_PERMISSIONS: {
                // Uses the fragment's own rationale query, filled index by index so that entry i
                // belongs to permissions[i] in the same way as grantResults[i].
                boolean shouldShowRequestPermissionRationale[] = new boolean[permissions.length];
                for (int i = 0; i < permissions.length; i++) {
                    shouldShowRequestPermissionRationale[i] = shouldShowRequestPermissionRationale(permissions[i]);
                }
                handlePermissionResults(permissions, grantResults, shouldShowRequestPermissionRationale);
                break;
            }
        }
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger2.e("cjf---", "onSaveInstanceState mWaitResult = " + mWaitingForSettings);
        // The array is saved only while waiting for settings, because that is the only case in
        // which dispatchWaitResults will still need it.
        if (mWaitingForSettings) {
            outState.putStringArray(KEY_WAIT_PERMISSION_RESULT, mPendingPermissions);
        }
    }

    /**
     * Opens the permission settings screen and falls back to the general settings intent if the
     * first launch throws. Both launches use REQUEST_PERMISSION_SETTINGS, so the return path is
     * the same. NEW_TASK is added only when not waiting for settings.
     */
    public final void startSettings(){
        Intent intent = PermissionUtils.getPermissionSettingsIntent(getContext());
        if (!mWaitingForSettings) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            startActivityForResult(intent, REQUEST_PERMISSION_SETTINGS);
        } catch (Exception e) {
            e.printStackTrace();
            Intent mIntent = PermissionUtils.getSettingsIntent(ClickGuard.get(getContext()));
            if (!mWaitingForSettings) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivityForResult(mIntent, REQUEST_PERMISSION_SETTINGS);
            Logger2.e("cjf---","无法跳转权限界面, 开始跳转普通设置界面");
        }
    };
    /**
     * Returns true for an empty array and stops at the first permission that is not granted. A
     * detached fragment counts every permission as not granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean allGranted(String[] permissions) {
        Boolean isAllGranted = true;
        for (String permission : permissions) {
            if (!isGranted(permission)) {
                isAllGranted = false;
                break;
            }
        }

        return isAllGranted;
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isGranted(String permission) {
        Activity activity = getActivity();

        if (activity == null) {
            Logger2.warn("cjf---", "This fragment must be attached to an activity.");
            return false;
        }
        return ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Returns true when detached, unlike isGranted and shouldShowRationale, so a detached check
     * reads as blocked.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public boolean isRevokedByPolicy(String permission) {
        Context context = getActivity();

        if (context == null) {
            Logger2.warn("cjf---", "This fragment must be attached to an activity.");
            return true;
        }

        return context.getPackageManager()
            .isPermissionRevokedByPolicy(permission, context.getPackageName());
    }

    /**
     * When subjects are registered, each one gets a PermissionResult built from the current grant
     * and rationale state and is removed before it emits. When no subjects remain, one
     * PermissionEvent reports whether every pending permission is granted.
     */
    public final void dispatchWaitResults() {
        Logger2.e("cjf---", "notifyWaitResult 1= " + mSubjects);
        Logger2.e("cjf---", "notifyWaitResult 2= " + mPendingPermissions);

        if (mSubjects != null && mSubjects.size() > 0) {
            // The keys are copied to an array first so that removing entries inside the loop does
            // not disturb iteration over the map's key set.
            Object permissionArray[] = mSubjects.keySet().toArray();
            int count = permissionArray.length;
            for (int i = 0; i < count; i++) {
                String permission = (String) permissionArray[i];
                PublishSubject<PermissionResult> subject = mSubjects.get(permission);
                if (subject == null) {
                    Logger2.warn("cjf---", "RxPermissions.onRequestPermissionsResult invoked but " +
                            "didn't find the corresponding permission request.");
                    return;
                }
                mSubjects.remove(permission);
                subject.onNext(new PermissionResult(permission, isGranted(permission),
                        shouldShowRationale(permission)));
                subject.onComplete();
            }

        } else {
            // For example, pending CAMERA and RECORD_AUDIO with only CAMERA granted gives
            // allGranted false, and the event carries both names.
            PermissionEvent event = new PermissionEvent(allGranted(mPendingPermissions));
            event.setPermissions(mPendingPermissions);
            zc9.f().j(event);
        }
    }

    /**
     * The three arrays are parallel: entry i of grantResults and of shouldShowRationale belongs to
     * permissions[i].
     */
    public void handlePermissionResults(String permissions[], int[] grantResults, boolean[] shouldShowRationale) {
        Logger2.e("cjf---", "permission onRequestPermissionsResult permissions[] = " + Arrays.asList(permissions).toString());
        Logger2.e("cjf---", "permission onRequestPermissionsResult grantResults[] = " + Arrays.toString(grantResults));
        Logger2.e("cjf---", "permission onRequestPermissionsResult shouldShowRequestPermissionRationale[] = " + Arrays.toString(shouldShowRationale));

        // A single denial is enough to show the dialog. If waiting for settings, emitting is
        // deferred to dispatchWaitResults; otherwise the results below are emitted straight away
        // while the dialog is still showing.
        if (mShowSettingsDialog) {
            boolean shouldShow = false;
            for (int i = 0; i < grantResults.length; ++i) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    shouldShow = true;
                    break;
                }
            }
            if (shouldShow) {
                // One dialog lists every permission that is still denied
                showSettingsDialog();

                if (mWaitingForSettings) {
                    return;
                }
            }
        }
        int length = permissions.length;

        for (int i = 0; i < length; i++) {
            PublishSubject<PermissionResult> subject = mSubjects.get(permissions[i]);

            if (subject == null) {
                Logger2.warn(LogTags.DEFAULT_TAG, "RxPermissions.onRequestPermissionsResult invoked but " +
                        "didn't find the corresponding permission request.");
                return;
            }
            mSubjects.remove(permissions[i]);
            // The granted flag comes from grantResults as delivered, not from a fresh check.
            boolean granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            subject.onNext(new PermissionResult(permissions[i], granted, shouldShowRationale[i]));
            subject.onComplete();
        }
    }

}
