package unnamed;

import android.content.Context;

import hy.sohu.com.app.profile.bean.UserProfileBean;

/**
 * The share state of a profile shared as a picture: the profile and its feed count (-1 when the
 * timeline has not loaded, which hides the count on the card).
 */
public final class ProfileViewStep extends ShareController {
    public UserProfileBean profile;
    public int feedCount = -1;

    public ProfileViewStep(Context context) {
        super(context);
    }

    public final UserProfileBean getProfile() {
        return this.profile;
    }

    public final void setProfileBean(UserProfileBean profile) {
        this.profile = profile;
    }

    public final int getFeedCount() {
        return this.feedCount;
    }

    public final void setTotalCount(int feedCount) {
        this.feedCount = feedCount;
    }
}
