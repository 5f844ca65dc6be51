package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Asks for runtime permissions through a headless PermissionFragment added to the host and hands
 * the answers back as Observables.
 */
public class PermissionRequester {
    public static final String TAG = "PermissionRequester";

    private final FragmentManager fragmentManager;

    public PermissionRequester(FragmentActivity activity) {
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public PermissionRequester(Fragment fragment) {
        this.fragmentManager = fragment.getChildFragmentManager();
    }

    private PermissionFragment getFragment() {
        PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /**
     * Emits once: true when every permission is granted, else false. Granted permissions are not
     * asked again; the others are asked for together.
     */
    @SuppressWarnings("unchecked")
    public Observable<Boolean> request(String... permissions) {
        PermissionFragment fragment = getFragment();
        List<Observable<Permission>> results = new ArrayList<>();
        List<String> toAsk = new ArrayList<>();
        for (String permission : permissions) {
            if (fragment.isGranted(permission)) {
                results.add(Observable.just(new Permission(permission, true, false)));
            } else if (fragment.isRevokedByPolicy(permission)) {
                results.add(Observable.just(new Permission(permission, false, false)));
            } else {
                PublishSubject subject = fragment.getSubject(permission);
                if (subject == null) {
                    subject = PublishSubject.create();
                    fragment.putSubject(permission, subject);
                    toAsk.add(permission);
                }
                results.add(subject);
            }
        }
        if (!toAsk.isEmpty()) {
            fragment.requestPermissions(toAsk.toArray(new String[0]));
        }
        return Observable.concat(results)
                .all(permission -> permission.granted)
                .toObservable();
    }

    /**
     * Emits once whether the system would still explain every one of the permissions that is not
     * granted; false means asking again in the app can no longer grant them.
     */
    public Observable<Boolean> shouldShowRationale(Activity activity, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED
                    && !activity.shouldShowRequestPermissionRationale(permission)) {
                return Observable.just(false);
            }
        }
        return Observable.just(true);
    }
}
