/*
 * Adds profile_user_id and type to BumpUserRequest. Both fields use Exclude with includeIfNotEmpty
 * = 2, where the other requests here use 1.
 */
package hy.sohu.com.app.profilesettings.bean;

import hy.sohu.com.app.profile.bean.BumpUserRequest;
import hy.sohu.com.comm_lib.net.helper.Exclude;

public class UserExtraRequest extends BumpUserRequest {
    public @Exclude(includeIfNotEmpty = 2) String profile_user_id;
    public @Exclude(includeIfNotEmpty = 2) String type;

}
