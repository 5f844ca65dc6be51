/*
 * Keeps a list of new-friend ids as one comma-terminated string, such as "12,34,", in a static map
 * shared by all instances. It mirrors that string to storage under KEY_NEW_FRIEND_LIST plus the
 * current user id. onCreate loads the stored value into the map; the other methods read the map
 * and write both the map and storage. Subclasses supply onLoadData.
 */
package hy.sohu.com.app.discover.view;

import android.os.Bundle;
import android.text.TextUtils;

import hy.sohu.com.app.common.base.view.BaseFragment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.Logger2;
import unnamed.ServiceLocator;
import unnamed.StringIndexUtils;
import unnamed.StringSplitUtils;
import unnamed.UserManager2;

public abstract class NewFriendDataFragment extends BaseFragment {

    @NotNull
    public static final String KEY_NEW_FRIEND_LIST = "new_friend_list_";

    @NotNull
    public static final NewFriendDataFragment.Companion Companion = new NewFriendDataFragment.Companion(null);

    /**
     * Holds a single entry under KEY_NEW_FRIEND_LIST; only the storage key is separated by user.
     */
    @NotNull
    public static final Map<String, String> userDataMap = new LinkedHashMap();

    public boolean enabled = true;

    public static final Map<String, String> getUserDataMap() {
        return userDataMap;
    }

    /**
     * Restoring here loads the current user's stored list into the shared map when each instance
     * is created.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.restoreUserData();
    }

    public abstract void onLoadData();

    public final void setEnabled(boolean z) {
        this.enabled = z;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     * Strips the trailing comma, so "12,34," becomes "12,34"; an empty list is returned unchanged.
     */
    @NotNull
    public final String getFriendIds() {
        String userData = this.loadUserData();
        return !TextUtils.isEmpty((CharSequence)userData) ? userData.substring(0, userData.length() - 1) : userData;
    }

    /**
     * Empties both the in-memory entry and the value stored for the current user.
     */
    public final void clearFriendIds() {
        String userData = "";
        userDataMap.put("new_friend_list_", userData);
        String key = this.getUserDataKey();
        ServiceLocator.getInstance().putString(key, userData);
    }

    /**
     * Ignores empty ids and ids already present. The check wraps the list in commas, so "34"
     * matches in "12,34," but not in "134,". A new id is appended with a trailing comma and
     * written to both the map and storage.
     */
    public final void addFriendId(@NotNull String friendId) {
        if (!TextUtils.isEmpty((CharSequence)friendId)) {
            String userData = this.loadUserData();
            if (!("," + userData).contains("," + friendId + ",")) {
                String cachedData = userData;
                if (!TextUtils.isEmpty((CharSequence)userData)) {
                    // keep at most 100 ids: drop the oldest one
                    Pattern pattern = Pattern.compile(",");
                    // Once the split count passes 100 (the trailing comma adds an empty element),
                    // the oldest id is removed: everything up to and including the first comma.
                    if (StringSplitUtils.split(userData, pattern, 0, 2, null).size() > 100) {
                        cachedData = userData.substring(StringIndexUtils.indexOf(userData, ",", 0, false, 6, null) + 1);
                    } else {
                        cachedData = userData;
                    }
                }

                StringBuilder sBuilder = new StringBuilder(cachedData);
                sBuilder.append(friendId);
                sBuilder.append(",");
                Map map = userDataMap;
                String key = KEY_NEW_FRIEND_LIST;
                String string = sBuilder.toString();
                map.put(key, string);
                String userDataKey = this.getUserDataKey();
                String string2 = sBuilder.toString();
                ServiceLocator.getInstance().putString(userDataKey, string2);
            }
        }
    }

    /**
     * Returns an empty string when the entry is missing, so callers never get null.
     */
    public final String loadUserData() {
        Map map = userDataMap;
        Logger2.d("cx_nf_data", "getUserData=" + map.get(KEY_NEW_FRIEND_LIST));
        String string = (String)map.get(KEY_NEW_FRIEND_LIST);
        if (string == null) {
            string = "";
        }

        return string;
    }

    public final String getUserDataKey() {
        return KEY_NEW_FRIEND_LIST + UserManager2.getInstance().getUserId();
    }

    /**
     * Overwrites the shared entry with whatever storage holds under the current user's key.
     */
    public final void restoreUserData() {
        String cachedData = ServiceLocator.getInstance().getString(this.getUserDataKey());
        Map<String, String> dataMap = userDataMap;
        dataMap.put(KEY_NEW_FRIEND_LIST, cachedData);
    }

    public static final class Companion {
        public Companion() {
        }

        /**
         * Delegates to the no-argument constructor; the marker argument is not used.
         */
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Gives access to the same static map that NewFriendDataFragment.getUserDataMap returns.
         */
        @NotNull
        public final Map<String, String> getUserDataMap() {
            return NewFriendDataFragment.getUserDataMap();
        }
    }
}
