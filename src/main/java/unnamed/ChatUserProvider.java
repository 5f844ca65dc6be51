package unnamed;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.user.bean.UserDataBean;

/**
 * The logged-in user that chat rows are written for, and the store of the chat peers' user data.
 */
public final class ChatUserProvider {
    private static final ChatUserProvider INSTANCE = new ChatUserProvider();

    public static ChatUserProvider getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return UserManager2.getInstance().getUserIdOrAlternative();
    }

    /**
     * Stores the peer's name, avatar, alias and relation in the user table, which the chat lists
     * read the relation from.
     */
    public static void updateUser(UserDataBean user) {
        if (user == null || TextUtils.isEmpty(user.getUser_id())) {
            return;
        }
        HyDatabase.getInstance(HyApp.getContext()).getUserDataDao().upsertUser(user);
    }
}
