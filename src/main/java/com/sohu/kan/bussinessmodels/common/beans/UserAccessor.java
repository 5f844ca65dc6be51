/*
 * Wraps the current user's profile as getters and setters. Every method reads or writes fields of
 * the object returned by Global.getUserDetail(), so the accessor keeps no instance state and any
 * two instances see the same data. Several profile fields sit in ResultData holders whose type
 * tells a real value (1) from the "未填写" placeholder (2); setters build a fresh type-1 holder and
 * replace the old one. Location and hometown are stored as province/city/district triples, written
 * from an AreaInfo and read back through getters that fall back across levels.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.AreaData.AreaInfo;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans.IndustryData.IndustryInfo;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx.AreaData;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx.Education;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx.ResultData;
import com.sohu.kan.bussinessmodels.models.CityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class UserAccessor implements Serializable {

    private static final long serialVersionUID = -3579609697265519153L;

    public UserAccessor() {
    }

    public String getUserName() {
        return Global.getUserDetail().userName;
    }

    public void setUserName(String userName) {
        Global.getUserDetail().userName = userName;
    }

    /**
     * Reads through Global.getUserId(), while setUserId writes the userId field of the detail
     * object, so the two only agree as far as Global keeps them in step.
     */
    public String getUserId() {
        return Global.getUserId();
    }

    public void setUserId(String userId) {
        Global.getUserDetail().userId = userId;
    }

    public String getToken() {
        return Global.getToken();
    }

    public void setGender(int gender) {
        Global.getUserDetail().gender = gender;
    }

    public int getGender() {
        return Global.getUserDetail().gender;
    }

    /**
     * isLogin is an int; only exactly 1 reads as logged in, and any other value gives false.
     */
    public Boolean isLoggedIn() {
        return Global.getUserDetail().isLogin == 1;
    }

    /**
     * true stores 1 and false stores 0; unboxing means a null argument throws
     * NullPointerException.
     */
    public void setIsLogged(Boolean isLogged) {
        Global.getUserDetail().isLogin = isLogged ? 1 : 0;
    }

    public void setCityCode(String number) {
        Global.getUserDetail().city = number;
    }

    public String getCityCode() {
        return Global.getUserDetail().city;
    }

    /**
     * Prefers the stored cityName. Otherwise it looks the name up through CityModel, but only when
     * city consists entirely of digits. The result is never null: for example, an empty cityName
     * with city "abc" returns "".
     */
    public String getCityName() {
        String cityName;
        if (StringUtils.isNotEmpty(Global.getUserDetail().cityName)) {// 有城市名称，则直接返回
            cityName = Global.getUserDetail().cityName;
        } else {// 否则，需要判断是否是CityCode，若是，则通过CityCode返回CityName
            if (StringUtils.isAllNumber(Global.getUserDetail().city)) {
                cityName = CityModel.getCityName(Global.getUserDetail().city);
            } else {
                cityName = null;
            }
            // A null from either the lookup or the non-numeric branch becomes the empty string.
            cityName = cityName == null ? "" : cityName;
        }
        return cityName;
    }

    public int getFollowCount() {
        return Global.getUserDetail().followCount;
    }

    public void setFollowCount(int followCount) {
        // Negative counts are clamped, so -3 stores 0 and 5 stores 5.
        Global.getUserDetail().followCount = followCount < 0 ? 0 : followCount;
    }

    public int getFollowerCount() {
        return Global.getUserDetail().followerCount;
    }

    public void setFollowerCount(int followerCount) {
        // Same clamp as setFollowCount.
        Global.getUserDetail().followerCount = followerCount < 0 ? 0 : followerCount;
    }

    public void setSohuAccountProfile(String sohuAccountProfile) {
        Global.getUserDetail().mediaDesc = sohuAccountProfile;
    }

    public String getSohuAccountProfile() {
        return Global.getUserDetail().mediaDesc;
    }

    // 视频产出者简介
    public String getProducerProfile() {
        return Global.getUserDetail().vedioPublisherDesc;
    }

    public void setProducerProfile(String producerProfile) {
        Global.getUserDetail().vedioPublisherDesc = producerProfile;
    }

    public void setSignature(String signature) {
        Global.getUserDetail().description = signature;
    }

    public String getSignature() {
        return Global.getUserDetail().description;
    }

    public void setAvatar(String avatar) {
        Global.getUserDetail().avatar = avatar;
    }

    public String getAvatar() {
        return Global.getUserDetail().avatar;
    }

    public int getUserType() {
        return Global.getUserDetail().userType;
    }

    public void setMobile(String mobile) {
        Global.getUserDetail().mobile = mobile;
    }

    public String getMobile() {
        return Global.getUserDetail().mobile;
    }

    public String getBirthDate() {
        return Global.getUserDetail().getBirthDate();
    }

    public void setBirthDate(String birthDate) {
        // Replaces the whole birthDate holder with a new one marked type 1, meaning a filled
        // value.
        ResultData<String> birth = new ResultData<String>();
        birth.type = 1;
        birth.resultData = birthDate;
        Global.getUserDetail().birthDate = birth;
    }

    public String getConstellation() {
        return Global.getUserDetail().getConstellation();
    }

    public String getHometown() {
        return Global.getUserDetail().getHomeCityName();
    }

    public String getIndustryName() {
        return Global.getUserDetail().getIndustryName();
    }

    public IndustryInfo getIndustryInfo() {
        return Global.getUserDetail().getIndustryInfo();
    }

    public void setIndustryInfo(IndustryInfo industryInfo) {
        // Same pattern as setBirthDate: the industry holder is replaced by a fresh type-1 holder
        // that wraps the IndustryInfo.
        ResultData<Object> industryData = new ResultData<Object>();
        industryData.type = 1;
        industryData.resultData = industryInfo;
        Global.getUserDetail().industry = industryData;
    }

    /**
     * Returns resultData whenever the holder exists, whatever its type, so a type-2 placeholder
     * text is returned as is. Only a missing holder produces "未填写".
     */
    public String getOccupation() {
        // 职业不为空，返回具体数据or未填写
        return Global.getUserDetail().career != null ? Global.getUserDetail().career.resultData : "未填写";
    }

    /**
     * Unlike getOccupation, this requires type 1, so a placeholder holder yields "" instead of its
     * text.
     */
    public String getOccupationWithoutDefault() {
        // 职业不为空，并且有值，返回具体值，否则返回空字符串
        return (Global.getUserDetail().career != null && Global.getUserDetail().career.type == 1) ? Global.getUserDetail().career.resultData : "";
    }

    public int getEduExpMaxCount() {
        return Global.getUserDetail().userEducationConfig;
    }

    public ArrayList<Education> getEducations() {
        return Global.getUserDetail().getEducationList();
    }

    /**
     * Marks the education holder as filled (type 1) before appending, which undoes the placeholder
     * state deleteEduExp sets. A null holder skips the marking, and the entry is still added.
     */
    public void addEducation(Education education) {
        if (Global.getUserDetail().education != null) {
            Global.getUserDetail().education.type = 1;
        }
        ArrayList<Education> educations = Global.getUserDetail().getEducationList();
        educations.add(education);
    }

    /**
     * Removes only the first entry whose id matches, and an unmatched id removes nothing. The
     * break right after remove stops the for-each loop from stepping over a changed list, which
     * would throw ConcurrentModificationException.
     */
    public void deleteEduExp(int id) {
        ArrayList<Education> educations = Global.getUserDetail().getEducationList();
        for (Education education : educations) {
            if (id == education.id) {
                educations.remove(education);
                break;
            }
        }
        // 教育经历都被删除了，设置默认值"未填写"
        if (CollectionUtils.isEmpty(educations) && Global.getUserDetail().education != null) {
            // This also runs when nothing matched but the list was already empty, so the holder is
            // reset to the placeholder either way.
            Global.getUserDetail().education.type = 2;
            Global.getUserDetail().education.resultData = "未填写";
        }
    }

    /**
     * Matches on schoolInfo.schoolId rather than id and copies only entryTime into the first
     * match; other fields of the passed education are ignored. equals is called on the argument's
     * schoolId, so that value must be non-null.
     */
    public void updateEducation(Education education, String entryTime) {
        ArrayList<Education> educations = Global.getUserDetail().getEducationList();
        for (Education education2 : educations) {
            if (education.schoolInfo.schoolId.equals(education2.schoolInfo.schoolId)) {
                education2.entryTime = entryTime;
                break;
            }
        }
    }

    // 设置现居地
    public void setLocation(AreaInfo location) {
        // Level 4 is stored as a city under a province: the parent goes to locationProvince, the
        // area to locationCity, and the district is cleared. Level 5 is stored as a district under
        // a city. Any other level changes nothing. Example: areaLevel 5, areaId 7, parentAreaId 3
        // leaves province null, city 3 and district 7.
        if (location.areaLevel == 4) {
            // 如果保存的是省级,那么地区清空
            Global.getUserDetail().locationDistrict = null;
            ResultData<Object> locationProvince = new ResultData<Object>();
            locationProvince.type = 1;
            AreaData areaDataProvince = new AreaData();
            areaDataProvince.areaId = location.parentAreaId;
            areaDataProvince.areaName = location.parentAreaName;
            locationProvince.resultData = areaDataProvince;
            Global.getUserDetail().locationProvince = locationProvince;

            ResultData<Object> locationCity = new ResultData<Object>();
            locationCity.type = 1;
            AreaData areaDataCity = new AreaData();
            areaDataCity.areaId = location.areaId;
            areaDataCity.areaName = location.areaName;
            locationCity.resultData = areaDataCity;
            Global.getUserDetail().locationCity = locationCity;

        } else if (location.areaLevel == 5) {
            // Province is dropped rather than kept, so after a level-5 save only city and district
            // remain. The fallback getters below rely on this.
            Global.getUserDetail().locationProvince = null;

            ResultData<Object> locationCity = new ResultData<Object>();
            locationCity.type = 1;
            AreaData areaDataCity = new AreaData();
            areaDataCity.areaId = location.parentAreaId;
            areaDataCity.areaName = location.parentAreaName;
            locationCity.resultData = areaDataCity;
            Global.getUserDetail().locationCity = locationCity;

            ResultData<Object> locationDistrict = new ResultData<Object>();
            locationDistrict.type = 1;
            AreaData areaDataDistrict = new AreaData();
            areaDataDistrict.areaId = location.areaId;
            areaDataDistrict.areaName = location.areaName;
            locationDistrict.resultData = areaDataDistrict;
            Global.getUserDetail().locationDistrict = locationDistrict;
        }
    }

    // 设置家乡
    public void setHometown(AreaInfo hometown) {
        // Mirrors setLocation level for level, writing the home fields instead of the location
        // fields.
        if (hometown.areaLevel == 4) {
            // 如果保存的是省级,那么地区清空
            Global.getUserDetail().homeDistrict = null;
            ResultData<Object> homeProvince = new ResultData<Object>();
            homeProvince.type = 1;
            AreaData areaDataProvince = new AreaData();
            areaDataProvince.areaId = hometown.parentAreaId;
            areaDataProvince.areaName = hometown.parentAreaName;
            homeProvince.resultData = areaDataProvince;
            Global.getUserDetail().homeProvince = homeProvince;

            ResultData<Object> homeCity = new ResultData<Object>();
            homeCity.type = 1;
            AreaData areaDataCity = new AreaData();
            areaDataCity.areaId = hometown.areaId;
            areaDataCity.areaName = hometown.areaName;
            homeCity.resultData = areaDataCity;
            Global.getUserDetail().homeCity = homeCity;

        } else if (hometown.areaLevel == 5) {
            Global.getUserDetail().homeProvince = null;

            ResultData<Object> homeCity = new ResultData<Object>();
            homeCity.type = 1;
            AreaData areaDataCity = new AreaData();
            areaDataCity.areaId = hometown.parentAreaId;
            areaDataCity.areaName = hometown.parentAreaName;
            homeCity.resultData = areaDataCity;
            Global.getUserDetail().homeCity = homeCity;

            ResultData<Object> homeDistrict = new ResultData<Object>();
            homeDistrict.type = 1;
            AreaData areaDataDistrict = new AreaData();
            areaDataDistrict.areaId = hometown.areaId;
            areaDataDistrict.areaName = hometown.areaName;
            homeDistrict.resultData = areaDataDistrict;
            Global.getUserDetail().homeDistrict = homeDistrict;
        }
    }

    /**
     * Falls back to the city when getLocationProvinceInfo() gives null, because a level-5 save
     * stores its top level in locationCity. After the level-5 example above this returns area 3
     * and getLocationCity returns area 7; after a level-4 save it returns the parent province.
     */
    public AreaData getLocationProvince() {
        AreaData provinceData = Global.getUserDetail().getLocationProvinceInfo();
        if (provinceData == null) {
            provinceData = Global.getUserDetail().getLocationCityInfo();
        }
        return provinceData;
    }

    /**
     * Prefers the district and falls back to the city, so together with getLocationProvince it
     * yields the lower two of the stored levels.
     */
    public AreaData getLocationCity() {
        AreaData cityData = Global.getUserDetail().getLocationDistrictInfo();
        if (cityData == null) {
            cityData = Global.getUserDetail().getLocationCityInfo();
        }
        return cityData;
    }

    /**
     * Hometown counterpart of getLocationProvince, with the same fallback from province to city.
     */
    public AreaData getHometownProvince() {
        AreaData provinceData = Global.getUserDetail().getHomeProvinceInfo();
        if (provinceData == null) {
            provinceData = Global.getUserDetail().getHomeCityInfo();
        }
        return provinceData;
    }

    /**
     * Hometown counterpart of getLocationCity, with the same fallback from district to city.
     */
    public AreaData getHometownCity() {
        AreaData cityData = Global.getUserDetail().getHomeDistrictInfo();
        if (cityData == null) {
            cityData = Global.getUserDetail().getHomeCityInfo();
        }
        return cityData;
    }

    /**
     * Installs a type-1 constellation holder and assigns it no resultData. What getConstellation
     * then returns depends on the detail object's own getter.
     */
    public void updateConstellation() {
        ResultData<String> constellation = new ResultData<String>();
        constellation.type = 1;
        Global.getUserDetail().constellation = constellation;
    }

}
