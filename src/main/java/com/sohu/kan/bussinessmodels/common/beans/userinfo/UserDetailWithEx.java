/*
 * Extended user profile whose extra attributes each arrive as a ResultData pair of a type code and
 * a payload. The getters turn these pairs into display values. With type 1 the payload is
 * converted into AreaData, IndustryInfo or an Education array; with other types the payload's own
 * string is used. The education list is parsed lazily into private cache fields, which
 * copyUserDetailWithEx shares with its source. Parse failures are swallowed, so the getters return
 * empty strings, null or an empty list instead of throwing.
 */
package com.sohu.kan.bussinessmodels.common.beans.userinfo;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class UserDetailWithEx extends UserDetail implements Serializable {

    /**
     * 生日相关
     */
    public ResultData<String> birthDate;
    /**
     * 星座相关
     */
    public ResultData<String> constellation;

    /**
     * 职业
     */
    public ResultData<String> career;

    /**
     * 教育
     */
    public ResultData<Object> education;

    /**
     * Cache filled by getEducationList; it starts empty, so callers get a non-null list even
     * without a successful parse, and the flag below is set only after one succeeds.
     */
    private ArrayList<Education> mEducationList = new ArrayList<>();

    private boolean mIsParseEdu = false;

    /**
     * 家乡-市
     */
    public ResultData<Object> homeCity;

    /**
     * 家乡-省
     */
    public ResultData<Object> homeProvince;

    /**
     * 家乡-区
     */
    public ResultData<Object> homeDistrict;

    /**
     * 行业
     */
    public ResultData<Object> industry;

    /**
     * 所在地-city
     */
    public ResultData<Object> locationCity;

    /**
     * 所在地-区
     */
    public ResultData<Object> locationDistrict;

    /**
     * 所在地-省
     */
    public ResultData<Object> locationProvince;

    /**
     * 用户主页二维码链接
     */
    public String userProfileQRCode;

    /**
     * 教育经历是否需要审核
     * 0:不需要审核 1:可选审核 2:不可选审核 3都不填
     * 如果用户自己未设置则按照全局设置
     */
    public int userEducationConfig = 3;

    /**
     * type selects how resultData is read: for area, industry and education, type 1 means a
     * structured payload to convert; for constellation, the type values map to fixed labels.
     */
    public static class ResultData<T> implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;
        public int type;
        public T resultData;
    }

    /**
     * 教育经历
     */
    public static class Education implements Serializable, Comparable<Education> {
        private static final long serialVersionUID = 5468335797443850679L;
        public int id;
        public String userId;
        public String entryTime;
        public String addTime;
        public String canSeeType; //PUBLIC（所有可见，默认） PRIVATE（私有） FRIENDS（双向关注可见） FOLLOW（单向关注可见）

        public SchoolInfo schoolInfo;

        @Override
        public int compareTo(Education education) {
            // Newest first: a larger converted entryTime gives -1 and a smaller one gives 1, and a
            // tie falls back to addTime the same way. Example: converted values 200 against 100
            // give -1.
            int com = 0;

            try {
                long thisEntryTime = DateUtil.formatStringToLong(this.entryTime);
                long anoEntryTime = DateUtil.formatStringToLong(education.entryTime);

                if (thisEntryTime > anoEntryTime) {
                    com = -1;
                } else if (thisEntryTime < anoEntryTime) {
                    com = 1;
                } else {
                    // addTime must be a decimal long string. Equal addTimes leave com at 0.
                    long thisAddTime = Long.parseLong(this.addTime);
                    long anoAddTime = Long.parseLong(education.addTime);

                    if (thisAddTime > anoAddTime) {
                        com = -1;
                    } else if (thisAddTime < anoAddTime) {
                        com = 1;
                    }
                }
            } catch (Exception e) {
            } catch (Throwable e) {
            }

            return com;
        }

        public static class SchoolInfo implements Serializable {
            private static final long serialVersionUID = 5468335797443850679L;
            public String schoolId;
            public String schoolName;
        }

        /**
         * Returns the empty string unless schoolInfo exists and StringUtils.isNotEmpty accepts its
         * name.
         */
        public String getSchoolName() {
            if (this.schoolInfo != null && StringUtils.isNotEmpty(this.schoolInfo.schoolName)) {
                return this.schoolInfo.schoolName;
            } else {
                return "";
            }
        }

        public String getSchoolEntryTime() {
            if (StringUtils.isNotEmpty(this.entryTime)) {
                return this.entryTime;
            } else {
                return "";
            }
        }
    }

    public static class AreaData implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;
        public String areaName;
        public String areaId;
    }

    public String getLocationCityName() {
        return getAreaName(locationCity);
    }

    public AreaData getLocationCityInfo() {
        return getAreaInfo(locationCity);
    }

    public String getLocationProvinceName() {
        return getAreaName(locationProvince);
    }

    public AreaData getLocationProvinceInfo() {
        return getAreaInfo(locationProvince);
    }

    public String getLocationDistrictName() {
        return getAreaName(locationDistrict);
    }

    public AreaData getLocationDistrictInfo() {
        return getAreaInfo(locationDistrict);
    }

    /**
     * Builds a label of one or two parts. When the city has type 1, a type-1 district gives "city
     * district"; otherwise a type-1 province gives "province city"; otherwise the city is used
     * alone. A null city gives "", and a city of another type ignores province and district.
     * Example: city A and district B, both type 1, give "A B".
     */
    public String getLocationName() {
        String locationName = "";
        if (this.locationCity != null) {
            if (this.locationCity.type == 1) {
                if (this.locationDistrict != null && this.locationDistrict.type == 1) {
                    locationName = getLocationCityName() + " " + getLocationDistrictName();
                } else if (this.locationProvince != null && this.locationProvince.type == 1) {
                    locationName = getLocationProvinceName() + " " + getLocationCityName();
                } else {
                    locationName = getLocationCityName();
                }
            } else {
                locationName = getLocationCityName();
            }
        }

        return locationName;
    }

    public String getHomeCityName() {
        return getAreaName(homeCity);
    }

    public AreaData getHomeCityInfo() {
        return getAreaInfo(homeCity);
    }

    public String getHomeProvinceName() {
        return getAreaName(homeProvince);
    }

    public AreaData getHomeProvinceInfo() {
        return getAreaInfo(homeProvince);
    }

    public String getHomeDistrictName() {
        return getAreaName(homeDistrict);
    }

    public AreaData getHomeDistrictInfo() {
        return getAreaInfo(homeDistrict);
    }

    /**
     * Follows the same rules as getLocationName, applied to homeCity, homeDistrict and
     * homeProvince.
     */
    public String getHometownName() {
        String hometown = "";
        if (this.homeCity != null) {
            if (this.homeCity.type == 1) {
                if (this.homeDistrict != null && this.homeDistrict.type == 1) {
                    hometown = getHomeCityName() + " " + getHomeDistrictName();
                } else if (this.homeProvince != null && this.homeProvince.type == 1) {
                    hometown = getHomeProvinceName() + " " + getHomeCityName();
                } else {
                    hometown = getHomeCityName();
                }
            } else {
                hometown = getHomeCityName();
            }
        }

        return hometown;
    }

    /**
     * Returns null unless industry has type 1 and its payload converts.
     */
    public ApiBeans.IndustryData.IndustryInfo getIndustryInfo() {
        ApiBeans.IndustryData.IndustryInfo industryData = null;
        if (this.industry != null) {
            if (this.industry.type == 1) {
                try {
                    industryData = parseIndustryInfo(this.industry.resultData);
                } catch (Exception e) {
                }
            }
        }
        return industryData;
    }

    /**
     * Type 1 yields the parsed industryName, or "" if conversion throws; any other type yields the
     * payload's toString.
     */
    public String getIndustryName() {
        String industryName = "";
        if (this.industry != null) {
            if (this.industry.type == 1) {
                try {
                    ApiBeans.IndustryData.IndustryInfo industryData = parseIndustryInfo(this.industry.resultData);
                    industryName = industryData.industryName;
                } catch (Exception e) {
                }
            } else {
                industryName = this.industry.resultData.toString();
            }
        }

        return industryName;
    }

    public ArrayList<Education> getEducationList() {

        // When education is null or not type 1, the flag stays false and the current list is
        // returned: it is empty unless copyUserDetailWithEx set it. The cached list itself is
        // handed out, so a caller's changes persist in this object.
        if (!mIsParseEdu) {
            if (this.education != null && this.education.type == 1) {
                try {
                    Education[] returnDatas =
                            JsonUtils.getFromObj(Education[].class, this.education.resultData);
                    // Wrapped in a new ArrayList because Arrays.asList returns a fixed-size view;
                    // entries keep the payload's order and are not sorted here.
                    mEducationList = new ArrayList<>(Arrays.asList(returnDatas));
                    mIsParseEdu = true;
                } catch (Exception e) {
                }
            }

        }
        return mEducationList;
    }

    public String getBirthDate() {
        String titleStar = "";
        if (this.birthDate != null) {
            // Returns the payload as it is for any type, so the result can be null.
            titleStar = this.birthDate.resultData;
        }

        return titleStar;
    }

    public int getBirthDateType() {
        // Defaults to 1 when birthDate is missing, the same code that lets getConstellation
        // compute a sign.
        int type = 1;
        if (this.birthDate != null) {
            type = this.birthDate.type;
        }

        return type;
    }

    /**
     * Copies only the fields declared in this class and shares every ResultData and the cached
     * education list by reference; inherited fields need copyUserDetail and copyUserReduce.
     */
    public void copyUserDetailWithEx(UserDetailWithEx data) {
        this.birthDate = data.birthDate;
        this.constellation = data.constellation;
        this.career = data.career;
        this.education = data.education;
        this.homeCity = data.homeCity;
        this.homeDistrict = data.homeDistrict;
        this.homeProvince = data.homeProvince;
        this.industry = data.industry;
        this.locationCity = data.locationCity;
        this.locationDistrict = data.locationDistrict;
        this.locationProvince = data.locationProvince;
        this.userEducationConfig = data.userEducationConfig;
        this.userProfileQRCode = data.userProfileQRCode;
        this.mEducationList = data.mEducationList;
        this.mIsParseEdu = data.mIsParseEdu;
    }

    private <T> AreaData getAreaInfo(ResultData<T> info) {
        AreaData data = null;
        if (info != null) {
            if (info.type == 1) {
                try {
                    data = parseAreaData(info.resultData);
                } catch (Exception e) {
                }
            }
        }
        return data;
    }

    /**
     * Type 1 gives the parsed areaName, or "" when conversion throws; other types use the
     * payload's toString; a null info gives "".
     */
    private <T> String getAreaName(ResultData<T> info) {
        String areaName = "";
        if (info != null) {
            if (info.type == 1) {
                try {
                    AreaData locationData = parseAreaData(info.resultData);
                    areaName = locationData.areaName;
                } catch (Exception e) {
                }
            } else {
                areaName = info.resultData.toString();
            }
        }

        return areaName;
    }

    private AreaData parseAreaData(Object object) {
        AreaData data;
        // A payload that already holds an AreaData is cast directly; anything else goes through
        // JsonUtils.getFromObj, whose exceptions reach the callers' catch blocks.
        if (object instanceof AreaData) {
            data = (AreaData) object;
        } else {
            data = JsonUtils.getFromObj(
                    AreaData.class, object);
        }

        return data;
    }

    private ApiBeans.IndustryData.IndustryInfo parseIndustryInfo(Object object) {
        ApiBeans.IndustryData.IndustryInfo data;
        if (object instanceof ApiBeans.IndustryData.IndustryInfo) {
            data = (ApiBeans.IndustryData.IndustryInfo) object;
        } else {
            data = JsonUtils.getFromObj(
                    ApiBeans.IndustryData.IndustryInfo.class, object);
        }

        return data;
    }

    /**
     * An absent constellation gives "未生成". Type 1 computes the sign from the birth date only when
     * getBirthDateType is 1, and otherwise gives "未生成". Type 2 gives "未生成", and any other type
     * gives "保密".
     */
    public String getConstellation() {
        String titleStar = "";
        if (this.constellation != null) {
            if (this.constellation.type == 1) {
                int type = getBirthDateType();
                if (type == 1) {
                    titleStar = getConstellation(getBirthDate());
                } else {
                    titleStar = "未生成";
                }
            } else if (this.constellation.type == 2) {
                titleStar = "未生成";
            } else {
                titleStar = "保密";
            }
        } else {
            titleStar = "未生成";
        }

        return titleStar;
    }

    public String getOccupation() {
        // Stays "未填写" only when career is absent; a present career returns its payload unchanged,
        // even if that is null.
        String occupation = "未填写";
        if (this.career != null) {
            occupation = this.career.resultData;
        }

        return occupation;
    }

    /**
     * 根据生日获取星座
     *
     * @param birthday yyyy.MM.dd
     */
    private String getConstellation(String birthday) {
        // Splits on a literal dot, so "1990.03.25" gives month 3 and day 25. Any other part count,
        // or a non-numeric part, returns "", and exceptions from the lookup below are caught as
        // well.
        String[] birthdayArr = birthday.split("\\.");
        if (birthdayArr.length == 3) {
            try {
                int month = Integer.parseInt(birthdayArr[1]);
                int day = Integer.parseInt(birthdayArr[2]);
                return getConstellation(month, day);
            } catch (Exception e) {
            }
        }
        return "";
    }

    private String getConstellation(int month, int day) {
        // Index 0 is the sign that begins in December, and index i, for 1 to 11, is the sign that
        // begins in month i.
        String[] starArr = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座",
                "天秤座", "天蝎座", "射手座"};
        // dayArr[i] is the first day of starArr[i] in its starting month; dayArr[3] is 21, so
        // March 21 onward uses index 3.
        int[] dayArr = {22, 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23}; //两个星座分割日
        // 12月对应下标0（摩羯座的起始月）
        int calendar = 0;
        // Months 1 to 11 index directly, and 12 or any larger month uses index 0. A month of 0 or
        // below gives a negative index and an ArrayIndexOutOfBoundsException, which the string
        // overload catches.
        if (month < 12) {
            calendar = month;
        }
        // A day before the split day belongs to the previous sign, wrapping from 0 to 11. Example:
        // March 10 has 10 < 21, so index 3 becomes 2; December 10 has 10 < 22, so index 0 wraps to
        // 11.
        if (day < dayArr[calendar]) {
            calendar = calendar - 1 < 0 ? 11 : calendar - 1;
        }
        return starArr[calendar];
    }
}
