/*
 * Bus event that carries a user privacy setting bean together with a boolean flag, which is stored
 * as enabled.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.livedatabus.BusEvent;

import hy.sohu.com.app.profile.bean.ProfileUserPrivacyBean;

public class PrivacyItem implements BusEvent {

    public ProfileUserPrivacyBean privacy;

    public boolean enabled;

    public PrivacyItem(ProfileUserPrivacyBean profileUserPrivacyBean, boolean z) {
        this.privacy = profileUserPrivacyBean;
        this.enabled = z;
    }

}
