/*
 * Profile update request built on BumpUserRequest. Every editable field carries the same Exclude
 * setting. Numeric fields use Integer rather than int so they can stay null when the caller leaves
 * them unset. user_id and token are filled from UserManager2 when the object is built, so callers
 * set only the fields they change.
 */
package hy.sohu.com.app.profile.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.UserManager2;

public class UpdateUsersRequest extends BumpUserRequest {

    @Exclude(includeIfNotEmpty = 1)
    public String display_name;

    /**
     * Integer rather than int, so sex can stay null. A primitive would default to 0.
     */
    @Exclude(includeIfNotEmpty = 1)
    public Integer sex;
    @Exclude(includeIfNotEmpty = 1)
    public String birth_date;
    @Exclude(includeIfNotEmpty = 1)
    public Integer banned_word;
    @Exclude(includeIfNotEmpty = 1)
    public String location_district;
    @Exclude(includeIfNotEmpty = 1)
    public String home_city;
    @Exclude(includeIfNotEmpty = 1)
    public String home_district;
    @Exclude(includeIfNotEmpty = 1)
    public String industry_id;
    @Exclude(includeIfNotEmpty = 1)
    public String career_id;
    @Exclude(includeIfNotEmpty = 1)
    public String user_name;
    @Exclude(includeIfNotEmpty = 1)
    public String home_province;
    @Exclude(includeIfNotEmpty = 1)
    public Integer height;
    @Exclude(includeIfNotEmpty = 1)
    public String career;
    @Exclude(includeIfNotEmpty = 1)
    public String education;
    @Exclude(includeIfNotEmpty = 1)
    public String description;
    @Exclude(includeIfNotEmpty = 1)
    public String city;
    @Exclude(includeIfNotEmpty = 1)
    public String avatar;
    @Exclude(includeIfNotEmpty = 1)
    public String follow_user_id;
    @Exclude(includeIfNotEmpty = 1)
    public String follow_user_alias;
    @Exclude(includeIfNotEmpty = 1)
    public String location_city;
    @Exclude(includeIfNotEmpty = 1)
    public String location_province;

    /**
     * Field initializer, so the value is fetched once when the request is built. A later account
     * change does not reach an existing instance. Its Exclude value is 2, unlike the other fields.
     */
    @Exclude(includeIfNotEmpty = 2)
    public String user_id = UserManager2.getInstance().getUserIdOrAlternative();
    /**
     * The only field with no Exclude annotation. Like user_id, it is read at construction.
     */
    public String token = UserManager2.getInstance().getPassportIdFromStore();

}
