/*
 * Ties listeners and RxJava streams to an activity's or fragment's lifecycle through a headless
 * fragment added under FRAGMENT_TAG: a LiferecycleFragment for framework activities, a
 * LifecycleActivity for support activities and child fragments. Each lookup reuses the fragment
 * found by tag or adds a new one; listeners are added or removed on it, and the bind methods
 * return transformers that end a stream when its lifecycle subject emits the chosen event. A
 * context that is neither kind of activity gets no listener and an unbound stream.
 */
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.common.constant.Constants;
import hy.sohu.com.app.common.util.lifecycle2.LiferecycleFragment;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Predicate;

public abstract class LifecycleUtils {

    public static void addListener(Context context, ActivityEventListener listener) {
        // FragmentActivity must be tested first because it is also an Activity; swapping the
        // checks would route support activities to the framework fragment.
        if (context instanceof FragmentActivity) {
            addSupportListener((FragmentActivity) context, listener);
        } else if (context instanceof Activity) {
            addActivityListener((Activity) context, listener);
        }
    }

    public static void removeListener(Context context, ActivityEventListener listener) {
        if (context instanceof FragmentActivity) {
            // Removing goes through the same lookup, which adds the helper fragment if it is not
            // there yet.
            LifecycleActivity fragment = getSupportFragment((FragmentActivity) context);
            if (fragment != null) {
                fragment.removeListener(listener);
            }
        } else if (context instanceof Activity) {
            LiferecycleFragment fragment = getActivityFragment((Activity) context);
            if (fragment != null) {
                fragment.removeObserver(listener);
            }
        }
    }

    public static void addActivityListener(Activity activity, ActivityEventListener listener) {
        LiferecycleFragment fragment = getActivityFragment(activity);
        if (fragment != null) fragment.addObserver(listener);
    }

    public static void addSupportListener(FragmentActivity activity, ActivityEventListener listener) {
        LifecycleActivity fragment = getSupportFragment(activity);
        if (fragment != null) fragment.addListener(listener);
    }

    public static void addFragmentListener(Fragment fragment, ActivityEventListener listener) {
        LifecycleActivity commonFragment = getChildFragment(fragment);
        if (commonFragment != null) commonFragment.addListener(listener);
    }

    /**
     * Both helper fragment types share this tag; a fragment of any other type under it would make
     * the casts below throw ClassCastException.
     */
    public static String FRAGMENT_TAG = "lifecycle_fragmet";

    public static LiferecycleFragment getActivityFragment(Activity activity) {
        // A destroyed activity yields null, so callers silently skip registration.
        if (ActivityUtils.isDestroyed(activity)) return null;
        FragmentManager fragmentManager = activity.getFragmentManager();
        LiferecycleFragment lifecycleFragment = (LiferecycleFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (lifecycleFragment == null) {
            lifecycleFragment = new LiferecycleFragment();
            // commitAllowingStateLoss lets the fragment be added even after the activity has saved
            // its state, where a plain commit would throw.
            fragmentManager.beginTransaction().add(lifecycleFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return lifecycleFragment;
    }


    public static LifecycleActivity getChildFragment(Fragment fragment) {
        LifecycleActivity commonFragment = null;
        // Only an added fragment has a usable child manager; otherwise null is returned and the
        // listener is not registered.
        if (fragment.isAdded()) {

            androidx.fragment.app.FragmentManager fragmentManager = fragment.getChildFragmentManager();
            commonFragment = (LifecycleActivity) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (commonFragment == null) {
                commonFragment = new LifecycleActivity();
                fragmentManager.beginTransaction().add(commonFragment, FRAGMENT_TAG).commitAllowingStateLoss();
            }
        }
        // Copies the host's visibility flag on every lookup, so the helper holds the value from
        // the latest call.
        if (commonFragment != null && fragment instanceof BaseFragment2) {
            commonFragment.isVisible = ((BaseFragment2) fragment).isVisible;
        }
        return commonFragment;
    }

    public static LifecycleActivity getSupportFragment(FragmentActivity activity) {
        if (ActivityUtils.isDestroyed(activity)) return null;
        androidx.fragment.app.FragmentManager fragmentManager = activity.getSupportFragmentManager();
        LifecycleActivity commonFragment = (LifecycleActivity) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (commonFragment == null) {
            commonFragment = new LifecycleActivity();
            fragmentManager.beginTransaction().add(commonFragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return commonFragment;
    }

    public static <T> ObservableTransformer<T, T> bindUntilEvent(final Context context, final Constants.ActivityEvent activityEvent) {
        Observable<Constants.ActivityEvent> lifecycle = null;
        if (context instanceof FragmentActivity) {
            LifecycleActivity fragment = getSupportFragment((FragmentActivity) context);
            if (fragment != null) lifecycle = fragment.getLifecycleSubject();
        } else if (context instanceof Activity) {
            LiferecycleFragment fragment = getActivityFragment((Activity) context);
            if (fragment != null) lifecycle = fragment.getLifecycleSubject();
        }
        // Without a lifecycle source the stream passes through unchanged and is never cut short.
        if (lifecycle == null)
            return new ObservableTransformer() {
                @Override
                public ObservableSource apply(Observable upstream) {
                    return upstream;
                }
            };
        // Other events are filtered out, so only the requested one can end the stream.
        final Observable<Constants.ActivityEvent> finalLifecycle = lifecycle.filter(new Predicate<Constants.ActivityEvent>() {
            @Override
            public boolean test(Constants.ActivityEvent event) throws Exception {
                return event.equals(activityEvent);
            }
        });
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable observable) {
                // takeUntil completes the downstream and disposes the upstream on the first
                // matching event, so a request composed with, say, the destroy event stops
                // delivering once that event is emitted.
                return observable.takeUntil(finalLifecycle);
            }
        };
    }

    /**
     * Same as bindUntilEvent but keyed to the fragment's child helper, so the stream stays unbound
     * while the fragment is not added.
     */
    public static ObservableTransformer bindFragmentUntilEvent(Fragment fragmentContext, final Constants.ActivityEvent activityEvent) {
        Observable<Constants.ActivityEvent> lifecycle = null;
        LifecycleActivity fragment = getChildFragment(fragmentContext);
        if (fragment != null) lifecycle = fragment.getLifecycleSubject();
        if (lifecycle == null)
            return new ObservableTransformer() {
                @Override
                public ObservableSource apply(Observable upstream) {
                    return upstream;
                }
            };
        final Observable<Constants.ActivityEvent> finalLifecycle = lifecycle.filter(new Predicate<Constants.ActivityEvent>() {
            @Override
            public boolean test(Constants.ActivityEvent event) throws Exception {
                return event.equals(activityEvent);
            }
        });

        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable observable) {
                return observable.takeUntil(finalLifecycle);
            }
        };
    }
}
