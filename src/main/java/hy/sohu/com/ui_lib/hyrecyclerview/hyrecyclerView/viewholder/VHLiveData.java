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

/**
 * Reaches LiveData's private mVersion, mObservers and the wrapper's mLastVersion by reflection. If
 * any lookup fails, the exception is printed and a plain observe still follows.
 */
public class VHLiveData<T> extends MutableLiveData<T> {
	public int lastVersion = -1;

	public void observeVersioned(@NonNull LifecycleOwner owner, @NonNull Observer observer, boolean isReattch) {
		try {
			Field mObserObservers = LiveData.class.getDeclaredField("mVersion");
			mObserObservers.setAccessible(true);
			// A new observer starts at version -1, and LiveData skips it while that is not above
			// mVersion. Setting mVersion to -1 therefore keeps the stored value from being
			// replayed. The next setValue raises mVersion to 0 and delivers.
			if(isReattch) {
				mObserObservers.setInt(this, -1);
				Logger2.e("devuser1", "set mVersion -1");
			}else {
				int version = mObserObservers.getInt(this);
				Logger2.e("devuser1", "LiveData hashcode: " + this.hashCode());
				Logger2.e("devuser1", "mLastVersion: " + this.lastVersion + "  version: " + version);
				// Equal means no value was set since loadLastVersion recorded it, so the observer
				// has already seen it.
				if(this.lastVersion == version){
					Logger2.e("devuser1", "mLastVersion == version");
					mObserObservers.setInt(this, -1);
				}
			}
		} catch (Exception e) {
			Logger2.e("devuser1", "set mVersion failed");
			e.printStackTrace();
		}

		super.observe(owner, (Observer)observer);
		// The recorded version is used by one observe only.
		this.lastVersion = -1;
	}

	/**
	 * Stores the observer's last seen version. lastVersion is left unchanged if the observer is
	 * not registered.
	 */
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
