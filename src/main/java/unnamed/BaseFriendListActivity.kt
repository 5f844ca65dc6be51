/*
 * Keeps a comma-separated list of user ids in an in-memory map shared by every subclass, and
 * mirrors it to key-value storage under a key for each account. onCreate reloads the map from
 * storage, addUserId and clearUserIds update both copies, and userIds reads the list back without
 * its trailing separator.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import java.util.LinkedHashMap
import java.util.regex.Pattern

abstract class BaseFriendListActivity : BaseFragment2() {
    var enabled: Boolean = true
        private set

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        restoreFromStorage()
    }

    fun addUserId(userId: String) {
        if (TextUtils.isEmpty(userId)) {
            return
        }

        var cache = getUserIdCache()
        // Ids are stored as "a,b,c," with a comma after each one, so adding one leading comma lets
        // ",id," match only whole ids. For example, "12" is not found in "112,".
        if (",$cache".contains(",$userId,")) {
            return
        }

        if (!TextUtils.isEmpty(cache)) {
            val parts = cache.split(Pattern.compile(","))
            // The trailing comma yields one extra empty element. So 100 stored ids give 101 parts,
            // and the first id is dropped before appending, which keeps the list at 100 ids at
            // most.
            if (parts.size > MAX_USER_ID_COUNT) {
                // Drop the oldest id
                cache = cache.substring(cache.indexOf(",") + 1)
            }
        }

        val builder = StringBuilder(cache)
        builder.append(userId).append(",")
        val updatedCache = builder.toString()
        friendListCache[KEY_FRIEND_LIST] = updatedCache
        SpUtilMigrations.getInstance().putString(getStorageKey(), updatedCache)
    }

    fun clearUserIds() {
        friendListCache[KEY_FRIEND_LIST] = ""
        SpUtilMigrations.getInstance().putString(getStorageKey(), "")
    }

    val userIds: String
        get() {
            val cache = getUserIdCache()
            return if (TextUtils.isEmpty(cache)) {
                cache
            } else {
                // Drops the trailing comma, so "a,b," becomes "a,b".
                cache.substring(0, cache.length - 1)
            }
        }

    fun getStorageKey(): String {
        return KEY_FRIEND_LIST + UserManager2.getInstance().getUserIdOrAlternative()
    }

    fun getUserIdCache(): String {
        Logger2.info("cx_nf_data", "getUserData=" + friendListCache[KEY_FRIEND_LIST])
        return friendListCache[KEY_FRIEND_LIST] ?: ""
    }

    fun restoreFromStorage() {
        val cachedIds = SpUtilMigrations.getInstance().getString(getStorageKey())
        friendListCache[KEY_FRIEND_LIST] = cachedIds
    }

    companion object {
        protected const val KEY_FRIEND_LIST: String = "new_friend_list_"
        protected const val MAX_USER_ID_COUNT: Int = 100
        /**
         * The map holds a single entry for whichever account was restored last, while storage
         * keeps a separate entry for each account.
         */
        private val friendListCache: MutableMap<String, String> = LinkedHashMap()
    }
}
