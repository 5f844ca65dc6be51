/*
 * Declares the single-statement reads and writes of the user cache as abstract methods and builds
 * the composite writes from them. Each composite first looks the user up by id with getUserById,
 * then chooses update or insert, or does nothing when the user is absent. upsertUsers and saveUser
 * both reach the same path through upsertUser, and updateUserDetails forwards straight to
 * updateProfileBilateral.
 */
package unnamed;

import java.util.List;

import hy.sohu.com.app.timeline.bean.OfficialMark;
import hy.sohu.com.app.user.bean.UserDataBean;

/**
 * Users cached on this device (table hy_user_data). UserDataRoomDao runs the SQL; the composite
 * writes below are built from those statements and run inside one database call there.
 */
public abstract class UserDataDao {

    public abstract void clearAtFlags();

    public abstract void clearBilateralFlags();

    public abstract void insertUsers(List<UserDataBean> users);

    public abstract void insertUser(UserDataBean user);

    public abstract UserDataBean getUserById(String userId);

    public abstract List<UserDataBean> getAtMentionedUsers();

    public abstract List<UserDataBean> getBilateralUsers();

    public abstract void updateUser(UserDataBean user);

    public abstract void updateAlias(String userId, String alias);

    public abstract void updateAvatar(String userId, String avatar);

    public abstract void updateNameAvatarMark(String userId, String name, String avatar, OfficialMark mark);

    public abstract void updateProfileMark(String userId, String name, String passportId, String userDesc,
                                           String avatarUrl, OfficialMark officialMark);

    public abstract void updateProfileBilateral(String userId, String name, String passportId, String userDesc,
                                                String avatarUrl, int bilateral, OfficialMark officialMark);

    /** A stored user is rewritten, a new one inserted. */
    public void upsertUser(UserDataBean user) {
        // A null user is ignored rather than passed to the abstract writes.
        if (user == null) {
            return;
        }
        // The lookup and the write are two separate calls, so the choice rests on whether the row
        // existed at lookup time.
        if (getUserById(user.getUser_id()) != null) {
            updateUser(user);
        } else {
            insertUser(user);
        }
    }

    public void upsertUsers(List<UserDataBean> users) {
        if (users == null) {
            return;
        }
        // Users are upserted one at a time in list order, and upsertUser skips a null element. If
        // the same id appears twice, the first copy is inserted and the second finds it and
        // updates it.
        for (UserDataBean user : users) {
            upsertUser(user);
        }
    }

    public void saveUser(UserDataBean user) {
        upsertUser(user);
    }

    /** The user stays cached but no longer counts as a mutual friend. */
    public void removeUser(UserDataBean user) {
        if (user == null || getUserById(user.getUser_id()) == null) {
            return;
        }
        // The caller's bean is changed: its bilateral flag is set to 0 before the whole row is
        // rewritten from it.
        user.setBilateral(0);
        updateUser(user);
    }

    public void saveAvatar(String userId, String newAvatar) {
        // An unknown id is not created; the avatar is written only for a user already cached.
        if (getUserById(userId) != null) {
            updateAvatar(userId, newAvatar);
        }
    }

    public void updateUserDetails(String userId, String name, String passportId, String userDesc,
                                  String avatarUrl, int bilateral, OfficialMark officialMark) {
        updateProfileBilateral(userId, name, passportId, userDesc, avatarUrl, bilateral, officialMark);
    }
}
