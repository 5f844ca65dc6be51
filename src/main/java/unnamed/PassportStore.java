/*
 * Process-wide key-value store built on SharedPrefsStore. Its preferences name comes from applying
 * AesCipherFactory.TRANSFORM to a fixed string, and each getter and setter pair maps to one fixed
 * key.
 */
package unnamed;

import android.content.Context;

public class PassportStore extends SharedPrefsStore {
    public static final String PREF_NAME = (String) AesCipherFactory.TRANSFORM.apply("Passport");
    public static volatile PassportStore instance;

    public PassportStore(Context context) {
        super(context);
    }

    /**
     * Double-checked locking on the volatile field creates a single instance, and only the first
     * caller's context is passed to the constructor.
     */
    public static PassportStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PassportStore.class) {
                if (instance == null) {
                    instance = new PassportStore(context);
                }
            }
        }
        return instance;
    }

    @Override
    public String getPrefsName() {
        return PREF_NAME;
    }

    public void setEState(int i9) {
        save("e_state", i9, true);
    }

    public void setTs(long ms) {
        save("ts", ms, true);
    }

    public void setAppVersion(String v) {
        save("app_v", v, true);
    }

    public String getAppVersion() {
        return (String) get("app_v", String.class);
    }

    public void setCmccId(String passportId) {
        save("cmccId", passportId, true);
    }

    public String getCmccId() {
        return (String) get("cmccId", String.class);
    }

    public void setCmccKey(String string) {
        save("cmccKey", string, true);
    }

    public String getCmccKey() {
        return (String) get("cmccKey", String.class);
    }

    public void setGid(String g) {
        save("gid", g, true);
    }

    /**
     * The result is unboxed, so get must return a non-null Integer for this key; getTs has the
     * same need for a Long.
     */
    public int getEState() {
        return (Integer) get("e_state", Integer.class);
    }

    public long getTs() {
        return (Long) get("ts", Long.class);
    }

    public String getGid() {
        return (String) get("gid", String.class);
    }
}
