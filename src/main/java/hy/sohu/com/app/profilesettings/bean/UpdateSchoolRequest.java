/*
 * Adds or removes a school entry through BumpUserRequest. token is read from UserManager2 at
 * construction, while id and entry_time carry the Exclude annotation and school_id and type do
 * not.
 */
package hy.sohu.com.app.profilesettings.bean;

import hy.sohu.com.app.profile.bean.BumpUserRequest;
import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.UserManager2;

public class UpdateSchoolRequest extends BumpUserRequest {
    public String token = UserManager2.getInstance().getPassportIdFromStore();
    public String school_id;
    public String type; // 1-删除，0-增加或更新
    public @Exclude(includeIfNotEmpty = 1) String id;
    public @Exclude(includeIfNotEmpty = 1) String entry_time;  // 入职或入学时间
}
