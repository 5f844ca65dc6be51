/*
 * Holds a user's extended profile fields and turns them into display strings. Each field is
 * wrapped in a ResultData whose type code says whether the value is set. Values come either as raw
 * deserialized objects, which parseAreaData and parseIndustryInfo convert through GsonUtils on
 * every read, or as typed objects stored by the setters, which pass through unchanged. The
 * education list is parsed from education.resultData on first use and cached in mEducationList,
 * guarded by mIsParseEdu, and updateEducation and deleteEduExpInGlobal then edit that cached list.
 * Age and the derived constellation both read the birth date as year.month.day text.
 */
package hy.sohu.com.app.profilesettings.bean;

import android.text.TextUtils;

import hy.sohu.com.app.profile.bean.UserProfileBean;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import unnamed.CollectionUtils2;
import unnamed.DateUtils2;
import unnamed.GsonUtils;
import unnamed.Logger2;
import unnamed.StringUtil2;
import unnamed.UserManager2;

/**
 * 用户信息、设置类
 */

public class UserProfileExBean extends UserProfileBean {
    /**
     * 出生日期
     */
    public ResultData<String> birthDate;
    /**
     * 星座
     */
    public ResultData<String> constellation;

    /**
     * 职业
     */
    public ResultData<String> career;
    /**
     * Read through getCareerName and getCareerId; getOccupation prefers this name over the plain
     * career string when both are present.
     */
    public ResultData<NewCareerBean> newCareer;
    /**
     * 学历
     */
    public ResultData<Object> education;
    // 教育经历配置
    public int userEducationConfig = 3;
    /**
     * Cached result of parsing education.resultData, filled by getEducationList. It is a resizable
     * ArrayList, so updateEducation can append to it and deleteEduExpInGlobal can remove from it.
     */
    private ArrayList<Education> mEducationList = new ArrayList<>();
    /**
     * Set only after a successful parse; while it is false, getEducationList tries to parse again
     * on each call.
     */
    private boolean mIsParseEdu = false;
    /**
     * 家乡
     */
    public ResultData<Object> homeProvince;
    /**
     * getHometownName builds on homeCity and returns empty when it is null; the district and
     * province only add to the city name when their type is 1.
     */
    public ResultData<Object> homeCity;
    public ResultData<Object> homeDistrict;

    /**
     * 所在地
     */
    public ResultData<Object> locationProvince;
    public ResultData<Object> locationCity;
    public ResultData<Object> locationDistrict;

    /**
     * 行业
     */
    public ResultData<IndustryResultData> industry;
    public ResultData<Personality> personality;

    public String userProfileQRCode;

    /**
     * Wraps one profile value with its state code in type. Readers here treat type 1 as a set
     * value; getConstellation() maps 2 to "-" and 3 to 保密.
     */
    public static class ResultData<T> implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;
        public int type;
        public int prvcType;
        public T resultData;
    }

    /**
     * Area id and name, stored directly by setHometown and setLocation or converted from raw data
     * by parseAreaData.
     */
    public static class AreaData implements Serializable {
        private static final long serialVersionUID = 5468335797443850679L;
        public String areaId;
        public String areaName;
    }


    /**
     * One education entry; compareTo orders entries newest first.
     */
    public static class Education implements Serializable, Comparable<Education> {
        private static final long serialVersionUID = 5468335797443850679L;

        public int id;
        public String canSeeType;
        public String entryTime;
        public long addTime;
        public String userId;
        public SchoolInfo schoolInfo;


        /**
         * Never returns null: it gives an empty string when schoolInfo is null or its name is
         * blank.
         */
        public String getSchoolName() {
            String schoolName;
            if (schoolInfo != null && !StringUtil2.isBlankText(schoolInfo.schoolName)) {
                schoolName = schoolInfo.schoolName;
            } else {
                schoolName = "";
            }
            return schoolName;
        }

        /**
         * Never returns null: it gives an empty string for a blank entryTime.
         */
        public String getSchoolEntryTime() {
            String result = "";
            if (!StringUtil2.isBlankText(entryTime)) {
                result = entryTime;
            }
            return result;
        }

        @Override
        public int compareTo(Education another) {
            // Any failure while parsing either entry time, including a null another, is logged and
            // treated as equal.
            try {
                // A later entry time sorts first. For example, parsed values 5 and 3 give -1, so
                // this entry goes before the other.
                long entryTime = DateUtils2.parseYearMonth(this.entryTime);
                long anEntryTime = DateUtils2.parseYearMonth(another.entryTime);
                // 入学时间较晚的在前
                if (entryTime > anEntryTime) {
                    return -1;
                } else if (entryTime < anEntryTime) {
                    return 1;
                } else {
                    // 加入列表时间较大的在前
                    if (addTime > another.addTime) {
                        // On equal entry times the entry with the larger addTime goes first; equal
                        // addTime yields 0.
                        return -1;
                    } else if (addTime < another.addTime) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            } catch (Exception e) {
                Logger2.logError(e);
                return 0;
            }
        }

        public static class SchoolInfo implements Serializable {
            private static final long serialVersionUID = 5468335797443850679L;

            public String schoolId;
            public String schoolName;
        }
    }

    /**
     * Copies references, not contents: afterwards both beans share the same ResultData objects and
     * the same mEducationList, so an edit made through one shows in the other. userProfileQRCode
     * and inherited fields keep their own values.
     */
    public void copyUserProfileBeanEx(UserProfileExBean other) {
        this.birthDate = other.birthDate;
        this.constellation = other.constellation;
        this.career = other.career;
        this.newCareer = other.newCareer;
        this.education = other.education;
        this.homeCity = other.homeCity;
        this.homeDistrict = other.homeDistrict;
        this.homeProvince = other.homeProvince;
        this.industry = other.industry;
        this.locationCity = other.locationCity;
        this.locationDistrict = other.locationDistrict;
        this.locationProvince = other.locationProvince;
        this.userEducationConfig = other.userEducationConfig;
        this.mEducationList = other.mEducationList;
        // Copied together with the list, so this bean does not parse education again when the
        // other bean already has.
        this.mIsParseEdu = other.mIsParseEdu;
        this.personality = other.personality;
    }

    /**
     * Removes the first cached entry with the given id, running getEducationList first so the
     * cache is filled.
     */
    public void deleteEduExpInGlobal(int id) {
        ArrayList<Education> dataList = getEducationList();
        for (Education item : dataList) {
            if (id == item.id) {
                dataList.remove(item);
                // Returning right after remove stops the for-each before its iterator moves on
                // over the changed list.
                return;
            }
        }
        // Reached only when no entry had the id. An empty list then sets education to type 2 with
        // empty data.
        if (CollectionUtils2.isEmpty(dataList)) {
            if (education != null) {
                education.type = 2;
                education.resultData = "";
            }
        }
    }

    /**
     * Computes whole years from a year.month.day birth date. It returns empty for a missing date,
     * for a date without exactly three parts, or for a part that is not a number.
     */
    public String getAge() {
        String birthDate = getBirthDate();
        String[] split = birthDate.split("\\.");
        if (split.length == 3) {
            try {
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                int day = Integer.parseInt(split[2]);

                // Formats today as yyyy-MM-dd so that year, month and day can be cut at the fixed
                // positions 0-4, 5-7 and 8-10.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                String currTime = sdf.format(new Date());
                int currYear = Integer.parseInt(currTime.substring(0, 4));
                int currMonth = Integer.parseInt(currTime.substring(5, 7));
                int currDay = Integer.parseInt(currTime.substring(8, 10));

                // Takes one year off when this year's birthday has not come yet. For example, a
                // difference of 24 with birth month 6, day 15 and current month 6, day 10 meets
                // the second clause and gives 23. A difference of 0 or less is returned unchanged.
                int age = (currYear - year);
                if (age > 0 &&
                        (currMonth < month || ((currMonth <= month) && (currDay < day)))
                        ) {
                    return String.valueOf(age - 1);
                } else {
                    return String.valueOf(age);
                }
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns empty when the value is missing or is the placeholder 未填写, so getAge and
     * getSelfConstellation get empty input in those cases.
     */
    public String getBirthDate() {
        if (birthDate != null && birthDate.resultData != null && !birthDate.resultData.equals("未填写")) {
            return birthDate.resultData;
        }
        return "";
    }

    /**
     * Returns 0 when there is no birth date wrapper.
     */
    public int getBirthDateType() {
        if (birthDate != null) {
            return birthDate.type;
        }
        return 0;

    }

    /**
     * Parses only when education has type 1. For any other type it returns the current list, which
     * starts empty, without setting the flag.
     */
    public ArrayList<Education> getEducationList() {
        if (mIsParseEdu) {
            return mEducationList;
        }
        if (education != null && education.type == 1) {
            try {
                // The result is wrapped in a new ArrayList because the Arrays.asList view cannot
                // grow or shrink. A parse failure is swallowed, which leaves the flag false and
                // returns the current list.
                Education[] dataArrays = GsonUtils.convert(Education[].class, education.resultData);
                mEducationList = new ArrayList<>(Arrays.asList(dataArrays));
                mIsParseEdu = true;
            } catch (Exception e) {
            }
        }
        return mEducationList;
    }

    /**
     * The *Info getters return AreaData only for type 1, and null for other types or on a
     * conversion failure. The *Name getters read the name whatever the type.
     */
    public AreaData getHomeCityInfo() {
        return getAreaInfo(homeCity);
    }

    public String getHomeCityName() {
        return this.getAreaName(homeCity);
    }

    public AreaData getHomeDistrictInfo() {
        return getAreaInfo(homeDistrict);
    }

    public String getHomeDistrictName() {
        return this.getAreaName(homeDistrict);
    }

    public AreaData getHomeProvinceInfo() {
        return getAreaInfo(homeProvince);
    }

    public String getHomeProvinceName() {
        return this.getAreaName(homeProvince);
    }

    /**
     * City and district set gives "city district"; city and province set gives "province city".
     * With neither set, or with a city whose type is not 1, only the city name is returned. The
     * result is empty when homeCity is null.
     */
    public String getHometownName() {
        String hometownName = "";
        if (homeCity != null) {
            if (homeCity.type == 1) {  //设置家乡
                if (homeDistrict != null && homeDistrict.type == 1) {  //设置家乡区一级
                    hometownName = getHomeCityName() + " " + getHomeDistrictName();
                } else if (homeProvince != null && homeProvince.type == 1) {
                    hometownName = getHomeProvinceName() + " " + getHomeCityName();
                } else {
                    hometownName = getHomeCityName();
                }
            } else {  //未设置家乡
                hometownName = getHomeCityName();
            }
        }
        return hometownName;
    }

    /**
     * Returns the parsed industry only for type 1; it gives null for other types and for
     * conversion failures.
     */
    public IndustryInfoListBean.IndustryInfo getIndustryInfo() {
        if (industry != null && industry.type == 1) {
            try {
                return parseIndustryInfo(industry.resultData);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }


    /**
     * Reads the name whatever the type; the result is empty when industry or its name is null.
     */
    public String getIndustryName() {
        String industryName = "";
        if (industry != null) {
            IndustryInfoListBean.IndustryInfo industryInfo = parseIndustryInfo(industry.resultData);
            if (industryInfo != null && industryInfo.industryName != null) {
                industryName = industryInfo.industryName;
            }
        }
        return industryName;
    }

    public AreaData getLocationCityInfo() {
        return getAreaInfo(locationCity);
    }

    public String getLocationCityName() {
        return this.getAreaName(locationCity);
    }

    public AreaData getLocationDistrictInfo() {
        return getAreaInfo(locationDistrict);
    }

    public String getLocationDistrictName() {
        return this.getAreaName(locationDistrict);
    }

    /**
     * Applies the same rules as getHometownName to the location fields.
     */
    public String getLocationName() {
        String locationName = "";
        if (locationCity != null) {
            if (locationCity.type == 1) {  //设置所在地
                if (locationDistrict != null && locationDistrict.type == 1) { //设置所在地区一级
                    locationName = getLocationCityName() + " " + getLocationDistrictName();
                } else if (locationProvince != null && locationProvince.type == 1) {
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

    public AreaData getLocationProvinceInfo() {
        return getAreaInfo(locationProvince);
    }

    public String getLocationProvinceName() {
        return this.getAreaName(locationProvince);
    }

    /**
     * 获取工作 : 新旧交替的复杂逻辑
     */
    public String getOccupation() {
        // Each of the three parts counts only when it is present, non-empty and not type 3.
        String industryNameIn = industry != null && industry.resultData != null && industry.type != 3 && !TextUtils.isEmpty(industry.resultData.getIndustryName()) ? industry.resultData.getIndustryName() : "";
        String industryNameOut = career != null && career.type != 3 && !TextUtils.isEmpty(career.resultData) ? career.resultData : "";
        String industryNameOut2 = newCareer != null && newCareer.resultData != null && !TextUtils.isEmpty(newCareer.resultData.getCareerName()) && newCareer.type != 3 ? newCareer.resultData.getCareerName() : "";

        // Order of preference: industry with newCareer, industry with career, then industry,
        // newCareer or career alone. For example, industry IT, an empty newCareer and career
        // Engineer give IT-Engineer.
        if (!TextUtils.isEmpty(industryNameIn) && !TextUtils.isEmpty(industryNameOut2))
            return industryNameIn + "-" + industryNameOut2;
        else if (!TextUtils.isEmpty(industryNameIn) && !TextUtils.isEmpty(industryNameOut))
            return industryNameIn + "-" + industryNameOut;
        else if (!TextUtils.isEmpty(industryNameIn)) return industryNameIn;
        else if (!TextUtils.isEmpty(industryNameOut2)) return industryNameOut2;
        else if (!TextUtils.isEmpty(industryNameOut)) return industryNameOut;
        else return "";
    }

    /**
     * Derives the sign from the birth date instead of returning the stored constellation value,
     * which only has to be non-null. It returns "-" when no sign can be derived.
     */
    public String getSelfConstellation() {
        if (constellation != null) {
            String s = getConstellation(getBirthDate());
            if (!TextUtils.isEmpty(s)) {
                return s;
            } else return "-";
        }
        return "-";
    }

    /**
     * Needs both an industry name and a newCareer with a name and an id, whatever their types;
     * otherwise it returns empty.
     */
    public String getSelfOccupation() {
        if (industry != null && industry.resultData != null && !TextUtils.isEmpty(industry.resultData.getIndustryName())) {
            if (newCareer == null || newCareer.resultData == null || TextUtils.isEmpty(newCareer.resultData.getCareerName()) || TextUtils.isEmpty(newCareer.resultData.getCareerId())) {
                return "";
            }
            return industry.resultData.getIndustryName() + "-" + newCareer.resultData.getCareerName();
        }
        return "";
    }

    /**
     * Marks the new birth date as set (type 1) by replacing the wrapper instead of editing it, so
     * a bean that copied the old wrapper keeps its value.
     */
    public void setBirthDate(String birthDate) {
        ResultData<String> data = new ResultData<>();
        data.type = 1;
        data.resultData = birthDate;
        this.birthDate = data;
    }

    /**
     * Level 4 stores the parent as province and the area as city and clears the district. Level 5
     * stores the parent as city and the area as district and clears the province. Any other level
     * changes nothing. The new parts get type 1 so getHometownName picks the matching two-part
     * form. areaInfo must not be null.
     */
    public void setHometown(AreaInfoListBean.AreaInfo areaInfo) {
        if (areaInfo.areaLevel == 4) {
            this.homeDistrict = null;
            ResultData<Object> resultData = new ResultData<>();
            resultData.type = 1;
            AreaData areaData = new AreaData();
            areaData.areaId = areaInfo.parentAreaId;
            areaData.areaName = areaInfo.parentAreaName;
            resultData.resultData = areaData;
            this.homeProvince = resultData;
            resultData = new ResultData<>();
            resultData.type = 1;
            areaData = new AreaData();
            areaData.areaId = areaInfo.areaId;
            areaData.areaName = areaInfo.areaName;
            resultData.resultData = areaData;
            this.homeCity = resultData;
        } else if (areaInfo.areaLevel == 5) {
            this.homeProvince = null;
            ResultData<Object> resultData = new ResultData<>();
            resultData.type = 1;
            AreaData areaData = new AreaData();
            areaData.areaId = areaInfo.parentAreaId;
            areaData.areaName = areaInfo.parentAreaName;
            resultData.resultData = areaData;
            this.homeCity = resultData;
            resultData = new ResultData<>();
            resultData.type = 1;
            areaData = new AreaData();
            areaData.areaId = areaInfo.areaId;
            areaData.areaName = areaInfo.areaName;
            resultData.resultData = areaData;
            this.homeDistrict = resultData;
        }
    }

    /**
     * Works like setHometown, but on the location fields.
     */
    public void setLocation(AreaInfoListBean.AreaInfo areaInfo) {
        if (areaInfo.areaLevel == 4) {
            this.locationDistrict = null;
            ResultData<Object> resultData = new ResultData<>();
            resultData.type = 1;
            AreaData areaData = new AreaData();
            areaData.areaId = areaInfo.parentAreaId;
            areaData.areaName = areaInfo.parentAreaName;
            resultData.resultData = areaData;
            this.locationProvince = resultData;
            resultData = new ResultData<>();
            resultData.type = 1;
            areaData = new AreaData();
            areaData.areaId = areaInfo.areaId;
            areaData.areaName = areaInfo.areaName;
            resultData.resultData = areaData;
            this.locationCity = resultData;
        } else if (areaInfo.areaLevel == 5) {
            this.locationProvince = null;
            ResultData<Object> resultData = new ResultData<>();
            resultData.type = 1;
            AreaData areaData = new AreaData();
            areaData.areaId = areaInfo.parentAreaId;
            areaData.areaName = areaInfo.parentAreaName;
            resultData.resultData = areaData;
            this.locationCity = resultData;
            resultData = new ResultData<>();
            resultData.type = 1;
            areaData = new AreaData();
            areaData.areaId = areaInfo.areaId;
            areaData.areaName = areaInfo.areaName;
            resultData.resultData = areaData;
            this.locationDistrict = resultData;
        }
    }

    /**
     * Stores the text as a set (type 1) constellation. getConstellation() returns it;
     * getSelfConstellation does not.
     */
    public void updateConstellation(String constellation) {
        ResultData<String> resultData = new ResultData<>();
        resultData.type = 1;
        this.constellation = resultData;
        resultData.resultData = constellation;
    }

    /**
     * Parses the list first so the edit lands on the cached list; if parsing fails, the edit goes
     * to the current list. An entry with a matching id is replaced in place, otherwise the new
     * entry is appended, and the list is not sorted again.
     */
    public void updateEducation(Education education) {
        if (!mIsParseEdu) {
            getEducationList();
        }

        boolean replaced = false;
        for (int i = 0; i < mEducationList.size(); ++i) {
            if (mEducationList.get(i).id == education.id) {
                mEducationList.set(i, education);
                replaced = true;
                break;
            }
        }
        if (!replaced) {
            mEducationList.add(education);
        }
        UserManager2.getInstance().getUserProfileEx();
    }

    /**
     * stn lists the twelve signs starting from Capricorn, and sdn[i] is the day on which sign i
     * begins within month i, with index 0 standing for December. The month picks a sign, and a day
     * before its cutoff steps back one sign, wrapping from 0 to 11. Example: month 1, day 10 picks
     * index 1 with cutoff 20; 10 is below 20, so the result is index 0, 摩羯座.
     */
    private static String getConstellation(int month, int day) {
        String[] stn = {"摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座"};
        int[] sdn = {22, 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23};
        int index = month;
        // Month 12 and above fold into index 0; a negative month makes sdn[index] throw, which the
        // String overload catches.
        if (index >= 12) {
            index = 0;
        }
        if (day < sdn[index]) {
            index = index - 1;
        }
        if (index < 0) {
            index = 11;
        }
        return stn[index];
    }



    /**
     * Typed values stored by the setters are returned as they are; anything else goes through
     * GsonUtils.convert.
     */
    private AreaData parseAreaData(Object data) {
        if (data instanceof AreaData) {
            return (AreaData) data;
        } else {
            return GsonUtils.convert(AreaData.class, data);
        }
    }

    private IndustryInfoListBean.IndustryInfo parseIndustryInfo(Object data) {
        if (data instanceof IndustryInfoListBean.IndustryInfo) {
            return (IndustryInfoListBean.IndustryInfo) data;
        } else {
            return GsonUtils.convert(IndustryInfoListBean.IndustryInfo.class, data);
        }
    }

    private <T> AreaData getAreaInfo(ResultData<T> result) {
        try {
            if (result != null && result.type == 1) {
                return parseAreaData(result.resultData);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    /**
     * Reads the name whatever the type; the result is empty when the wrapper or the name is null.
     */
    private <T> String getAreaName(ResultData<T> result) {
        String cityName = "";
        if (result != null) {
            AreaData areaData = parseAreaData(result.resultData);
            if (areaData != null && areaData.areaName != null) {
                cityName = areaData.areaName;
            }
        }
        return cityName;
    }

    /**
     * Expects year.month.day text. It returns empty for null, for a different number of parts, or
     * when the month or day is not a number.
     */
    public static String getConstellation(String date) {
        if (date == null) return "";
        String key[] = date.split("\\.");
        if (key.length != 3) return "";
        try {
            return getConstellation(Integer.parseInt(key[1]), Integer.parseInt(key[2]));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Type 1 gives the stored text, or "-" when that text is empty. Type 2 gives "-", and type 3
     * or any other code gives 保密.
     */
    public String getConstellation() {
        if (constellation != null) {
            switch (constellation.type) {
                case 1:
                    if (!TextUtils.isEmpty(constellation.resultData)) {
                        return constellation.resultData;
                    }
                    return "-";
                case 2:
                    return "-";
                case 3:
                default:
                    return "保密";
            }
        }
        return "-";
    }
}
