/*
 * Maps a role number to a localized label through the app context: 4 gives the admin string, 1
 * gives the master string, and any other value gives null.
 */
package unnamed;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;

public final class AuthRoleNames {
    public static final AuthRoleNames INSTANCE = new AuthRoleNames();

    public final String getRoleName(int role) {
        if (role == 4) {
            return HyApp.n().getString(R.string.circle_home_role_admin);
        } else if (role == 1) {
            return HyApp.n().getString(R.string.circle_home_role_master);
        } else {
            return null;
        }
    }
}
