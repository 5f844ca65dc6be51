/*
 * Extends MutableLiveData so a new observer can skip the value already stored, which LiveData
 * would otherwise deliver on registration. observe uses reflection on LiveData's private mVersion
 * and on the observer wrapper's mLastVersion: it drops mVersion to -1 around super.observe, then
 * restores it and marks the new wrapper as having seen that version. The skip happens always when
 * needResetVersion is true; otherwise only if captureLastVersion ran earlier and its version still
 * equals mVersion, meaning no newer value was set since. Each observe clears the captured version,
 * so one capture serves one following observe.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class ResettableLiveData extends MutableLiveData {
    /**
     * Version read by captureLastVersion; -1 means nothing captured.
     */
    public int mLastVersion = -1;

    /**
     * 是否重置Version.
     */
    public void observe(LifecycleOwner owner, DataObserver observer, boolean needResetVersion) {
        // Stays null unless mVersion was lowered, and then triggers the restore below.
        Field resetField = null;
        int savedVersion = -1;
        try {
            Field mVersionField = LiveData.class.getDeclaredField("mVersion");
            mVersionField.setAccessible(true);
            // A new observer's wrapper starts at version -1, and LiveData delivers only when the
            // observer's version is below mVersion. Forcing mVersion to -1 therefore keeps the
            // stored value from reaching the new observer. The real version is put back afterwards.
            if (needResetVersion) {
                savedVersion = mVersionField.getInt(this);
                resetField = mVersionField;
                mVersionField.setInt(this, -1);
                Logger2.debug("lvtrace1","set mVersion -1");
            } else {
                int version = mVersionField.getInt(this);
                Logger2.debug("lvtrace1","LiveData hashcode: " + this.hashCode());
                Logger2.debug("lvtrace1","mLastVersion: " + mLastVersion + "  version: " + version);
                // Example: a captured observer saw version 3; if nothing was set since, mVersion
                // is still 3 and the new observer skips the value, but after another setValue
                // mVersion is 4 and the value is delivered.
                if (mLastVersion == version) {
                    Logger2.debug("lvtrace1","mLastVersion == version");
                    savedVersion = version;
                    resetField = mVersionField;
                    mVersionField.setInt(this, -1);
                }
            }
        } catch (Exception e) {
            Logger2.debug("lvtrace1","set mVersion failed");
            e.printStackTrace();
        }
        // If the owner is active, registration dispatches here while mVersion is -1, so the stored
        // value is not delivered.
        super.observe(owner, observer);
        if (resetField != null) {
            try {
                resetField.setInt(this, savedVersion);
                // Without this the wrapper would keep version -1, and the next dispatch, such as
                // on a lifecycle restart, would still deliver the old value.
                setObserverVersion(observer, savedVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clears the capture even when no reset happened.
        mLastVersion = -1;
    }

    /**
     * The get call on mObservers returns the observer's map entry, and mLastVersion is declared on
     * the wrapper's superclass, so the lookup goes one class up; an unregistered observer leaves
     * everything unchanged.
     */
    private void setObserverVersion(DataObserver observer, int version) throws Exception {
        Field mObserversField = LiveData.class.getDeclaredField("mObservers");
        mObserversField.setAccessible(true);
        Object mObservers = mObserversField.get(this);
        Method get = mObservers.getClass().getDeclaredMethod("get", Object.class);
        get.setAccessible(true);
        Object entry = get.invoke(mObservers, observer);
        if (entry instanceof Map.Entry) {
            Object wrapper = ((Map.Entry) entry).getValue();
            Field lastVersion = wrapper.getClass().getSuperclass().getDeclaredField("mLastVersion");
            lastVersion.setAccessible(true);
            lastVersion.setInt(wrapper, version);
        }
    }

    /**
     * 记录哪一个Observer是最后一次更新的version
     */
    public void captureLastVersion(DataObserver observer) {
        try {
            Field mObserversField = LiveData.class.getDeclaredField("mObservers");
            mObserversField.setAccessible(true);
            Object mObservers = mObserversField.get(this);
            Class<?> mObserversType = mObservers.getClass();
            Method get = mObserversType.getDeclaredMethod("get", Object.class);
            get.setAccessible(true);
            Object entry = get.invoke(mObservers, observer);//每个Observer都有自己的
            Object observerWraper = null;
            if (entry instanceof Map.Entry) {
                observerWraper = ((Map.Entry) entry).getValue();
            }
            if (observerWraper != null) {
                Class<?> observerWrapperType = observerWraper.getClass().getSuperclass();
                Field mLastVersion = observerWrapperType.getDeclaredField("mLastVersion");//保存每一个observer的version
                mLastVersion.setAccessible(true);
                this.mLastVersion = mLastVersion.getInt(observerWraper);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
