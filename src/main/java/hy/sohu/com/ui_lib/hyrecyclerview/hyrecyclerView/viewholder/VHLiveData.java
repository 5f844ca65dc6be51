/*
 * Extends MutableLiveData with reflection into LiveData's private version counters, so a re-added
 * observer can be kept from receiving a value it has already seen. observeVersioned lowers
 * mVersion while observing, then writes the real version back into both the live data and the new
 * observer's wrapper. loadLastVersion copies a wrapper's last delivered version into lastVersion,
 * which is -1 when nothing is saved.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import unnamed.Logger2;

public class VHLiveData<T> extends MutableLiveData<T> {
	public int lastVersion = -1;

	public void observeVersioned(@NonNull LifecycleOwner owner, @NonNull Observer observer, boolean isReattch) {
		Field resetField = null;
		int savedVersion = -1;
		try {
			Field mObserObservers = LiveData.class.getDeclaredField("mVersion");
			mObserObservers.setAccessible(true);
			// A new observer starts at version -1, and LiveData skips it while that is not above
			// mVersion. Setting mVersion to -1 therefore keeps the stored value from being
			// replayed. The real version is put back afterwards.
			if(isReattch) {
				savedVersion = mObserObservers.getInt(this);
				resetField = mObserObservers;
				mObserObservers.setInt(this, -1);
				Logger2.e("devuser1", "set mVersion -1");
			}else {
				int version = mObserObservers.getInt(this);
				Logger2.e("devuser1", "LiveData hashcode: " + this.hashCode());
				Logger2.e("devuser1", "mLastVersion: " + this.lastVersion + "  version: " + version);
				// Replay is blocked only when the observer had already received the current
				// version when loadLastVersion saved it. For example, saved 3 with mVersion 3 is
				// blocked, but mVersion 4 is delivered normally.
				if(this.lastVersion == version){
					Logger2.e("devuser1", "mLastVersion == version");
					savedVersion = version;
					resetField = mObserObservers;
					mObserObservers.setInt(this, -1);
				}
			}
		} catch (Exception e) {
			Logger2.e("devuser1", "set mVersion failed");
			e.printStackTrace();
		}

		super.observe(owner, (Observer)observer);
		if (resetField != null) {
			try {
				resetField.setInt(this, savedVersion);
				// Restoring mVersion alone would not stop delivery, because the new wrapper still
				// starts at -1. Giving it the same number makes LiveData treat it as up to date.
				setObserverVersion(observer, savedVersion);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// The saved version is compared once only.
		this.lastVersion = -1;
	}

	private void setObserverVersion(Observer observer, int version) throws Exception {
		Field mObservers = LiveData.class.getDeclaredField("mObservers");
		mObservers.setAccessible(true);
		Object mObserObservers = mObservers.get(this);
		// The observers map is looked up by its own get method, which returns an entry whose value
		// is the observer's wrapper; mLastVersion is declared on the wrapper's superclass.
		Method method = mObserObservers.getClass().getDeclaredMethod("get", Object.class);
		method.setAccessible(true);
		Object objectEntry = method.invoke(mObserObservers, observer);
		if(objectEntry instanceof Map.Entry) {
			Object objWrapper = ((Map.Entry)objectEntry).getValue();
			Field field = objWrapper.getClass().getSuperclass().getDeclaredField("mLastVersion");
			field.setAccessible(true);
			field.setInt(objWrapper, version);
		}
	}

	public void loadLastVersion(Observer observer) {
		try {
			Field mObservers = LiveData.class.getDeclaredField("mObservers");
			mObservers.setAccessible(true);
			Object mObserObservers = mObservers.get(this);
			Object objWrapper = null;
			Class mInsetClass = mObserObservers.getClass();
			Method method = mInsetClass.getDeclaredMethod("get", Object.class);
			method.setAccessible(true);
			Object objectEntry = method.invoke(mObserObservers, observer);
			if(objectEntry instanceof Map.Entry) {
				objWrapper = ((Map.Entry)objectEntry).getValue();
			}

			if (objWrapper != null) {
				Class mWrapperClass = objWrapper.getClass().getSuperclass();
				Field field = mWrapperClass.getDeclaredField("mLastVersion");
				field.setAccessible(true);
				int laseVersion = field.getInt(objWrapper);
				this.lastVersion = laseVersion;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
