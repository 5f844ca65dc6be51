/*
 * Request for the friend-finding profile. It adds seven optional string fields to the inherited
 * device parameters. Each field has its own setter and stays null until that setter runs, so a
 * caller can update one area, such as only the hometown, in a single request.
 */
package hy.sohu.com.app.discover.bean;

import hy.sohu.com.comm_lib.net.helper.Exclude;

import unnamed.DeviceRequestParams;

/**
 * Friend-finding fields the user fills in (industry and career, hometown, school); only the
 * fields that are set are sent.
 */
public class SetFriendRequest extends DeviceRequestParams {

    @Exclude(includeIfNotEmpty = 1)
    public String industry_id;
    @Exclude(includeIfNotEmpty = 1)
    public String career_id;
    @Exclude(includeIfNotEmpty = 1)
    public String home_province;
    @Exclude(includeIfNotEmpty = 1)
    public String home_city;
    @Exclude(includeIfNotEmpty = 1)
    public String home_district;
    @Exclude(includeIfNotEmpty = 1)
    public String school_id;
    /**
     * The entry time is kept as a string and sent as given, with no parsing here.
     */
    @Exclude(includeIfNotEmpty = 1)
    public String entry_time;

    /**
     * Setters only assign, and there are no getters, so whatever builds the request reads the
     * public fields directly.
     */
    public void setIndustry_id(String industry_id) {
        this.industry_id = industry_id;
    }

    public void setCareer_id(String career_id) {
        this.career_id = career_id;
    }

    /**
     * Province, city and district are set separately, so a request may carry some of them without
     * the others.
     */
    public void setHome_province(String home_province) {
        this.home_province = home_province;
    }

    public void setHome_city(String home_city) {
        this.home_city = home_city;
    }

    public void setHome_district(String home_district) {
        this.home_district = home_district;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setEntry_time(String entry_time) {
        this.entry_time = entry_time;
    }
}
