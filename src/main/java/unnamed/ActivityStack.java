package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's open pages, oldest first, as the base activities add and remove themselves; weak, so
 * a finished page is never kept alive here.
 */
public final class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();
    private final List<WeakReference<? extends Activity>> stack = new ArrayList<>();
    private WeakReference<? extends Activity> current;

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void add(WeakReference<? extends Activity> ref) {
        if (ref != null && !stack.contains(ref)) {
            stack.add(ref);
        }
    }

    public synchronized void remove(WeakReference<? extends Activity> ref) {
        stack.remove(ref);
        if (current == ref) {
            current = null;
        }
    }

    /** Moves the page to the top, e.g. when it comes back to the front. */
    public synchronized void moveToTop(WeakReference<? extends Activity> ref) {
        if (ref != null && stack.remove(ref)) {
            stack.add(ref);
        }
    }

    /** Marks the page that was resumed last. */
    public synchronized void setCurrent(WeakReference<? extends Activity> ref) {
        current = ref;
    }

    /** The live pages, oldest first. */
    public synchronized List<WeakReference<Activity>> getActivityStack() {
        List<WeakReference<Activity>> live = new ArrayList<>();
        for (WeakReference<? extends Activity> ref : stack) {
            Activity activity = ref.get();
            if (activity != null) {
                live.add(new WeakReference<>(activity));
            }
        }
        return live;
    }

    public List<WeakReference<Activity>> getActivities() { return getActivityStack(); }

    @SuppressWarnings({"rawtypes", "unchecked"})
    public List getActivityList() { return getActivityStack(); }

    public synchronized Activity getTopActivity() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity != null && !activity.isFinishing()) {
                return activity;
            }
        }
        return null;
    }

    /** The page resumed last, or the top page. */
    public synchronized Activity getCurrentActivity() {
        Activity activity = current == null ? null : current.get();
        return activity != null ? activity : getTopActivity();
    }

    /** The newest live page of the class, or null. */
    public synchronized Activity getActivity(Class<?> cls) {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity activity = stack.get(i).get();
            if (activity != null && cls.isInstance(activity)) {
                return activity;
            }
        }
        return null;
    }

    public Activity findActivity(Class<?> cls) { return getActivity(cls); }
    public Activity find(Class<?> cls) { return getActivity(cls); }

    public boolean hasActivity(Class<?> cls) {
        return getActivity(cls) != null;
    }

    /** A fragment of the class shown in the page of the context, nested ones included. */
    public Fragment find(Context context, Class<? extends Fragment> cls) {
        if (!(context instanceof FragmentActivity)) {
            return null;
        }
        return find(((FragmentActivity) context).getSupportFragmentManager().getFragments(), cls);
    }

    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> cls) {
        for (Fragment fragment : fragments) {
            if (cls.isInstance(fragment)) {
                return fragment;
            }
            Fragment child = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments(), cls) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /** Finishes every page of the class. */
    public void finishActivity(Class<?> cls) {
        for (WeakReference<Activity> ref : getActivityStack()) {
            Activity activity = ref.get();
            if (activity != null && cls.isInstance(activity)) {
                activity.finish();
            }
        }
    }

    public void finishActivitiesOf(Class<?> cls) { finishActivity(cls); }

    /** Finishes the pages above the newest page of the class. */
    public void returnToActivity(Class<?> cls) {
        List<WeakReference<Activity>> live = getActivityStack();
        for (int i = live.size() - 1; i >= 0; i--) {
            Activity activity = live.get(i).get();
            if (activity == null) {
                continue;
            }
            if (cls.isInstance(activity)) {
                return;
            }
            activity.finish();
        }
    }

    /** Keeps at most max pages: the oldest ones go, except pages of the kept class. */
    public void trimStack(int max, Class<?> keep) {
        List<WeakReference<Activity>> live = getActivityStack();
        int extra = live.size() - max;
        for (int i = 0; i < live.size() && extra > 0; i++) {
            Activity activity = live.get(i).get();
            if (activity != null && !keep.isInstance(activity)) {
                activity.finish();
                extra--;
            }
        }
    }

    /** Finishes every page but those of the kept class. */
    public void clearStack(Class<?> keep) {
        for (WeakReference<Activity> ref : getActivityStack()) {
            Activity activity = ref.get();
            if (activity != null && !keep.isInstance(activity)) {
                activity.finish();
            }
        }
    }

    public void finishAll() {
        for (WeakReference<Activity> ref : getActivityStack()) {
            Activity activity = ref.get();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /** Closes every page; the process ends with the last one. */
    public void exitApp() {
        finishAll();
    }
}
