/*
 * View model for a profile settings screen. It classifies the loaded user as the viewer, a bump
 * user or someone else, formats field text for display and sends edits to the server. Loads and
 * saves either go through repositories that post into the LiveData fields, or through
 * LiveDataRequest calls that report to a caller's RepoCallback. Requests carrying isBumpUser
 * switch to a separate endpoint. updateUserData must run before getDisplayText and the valueOr
 * helpers, because it sets the flags they read.
 */
package hy.sohu.com.app.profilesettings.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BumpInfoRequest;
import unnamed.BumpInfoResponse;
import unnamed.ErrorHandler;
import unnamed.HomeAddressRepository;
import unnamed.LiveDataRequest;
import unnamed.ProfileDetailRequest;
import unnamed.ProfileDetailResponse;
import unnamed.ProfileRequest;
import unnamed.ProfileSettingBean;
import unnamed.RecommendBody;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.SaveProfileResponse;
import unnamed.SchoolRepository;
import unnamed.SettingDetailRequest;
import unnamed.SettingDetailResponse;
import unnamed.TagSettingRepository;
import unnamed.TagSettingRequest;
import unnamed.TagSettingResponse;
import unnamed.UpdateInfoRequest;
import unnamed.UpdateProfileRequest;
import unnamed.UserDetailBean;
import unnamed.UserDetailRequest;
import unnamed.UserInfoRequest;
import unnamed.UserInfoResponse;
import unnamed.UserManager2;
import unnamed.UserProfileRepository;
import hy.sohu.com.app.profile.bean.UserProfileBean;

public class ProfileSettingViewModel extends BaseViewModel<String, String> {

    /**
     * Field codes shared by getFieldValue and getInfoByType. Value 5 has no case, so it yields ""
     * from the first and null from the second.
     */
    public static final int TYPE_BIRTH = 1;
    public static final int TYPE_CONSTELLATION = 2;
    public static final int TYPE_LOCATION = 3;
    public static final int TYPE_HOMETOWN = 4;
    public static final int TYPE_OCCUPATION = 6;
    public static final int TYPE_EDUCATION = 7;

    /**
     * Set only by updateUserData, which never leaves both true.
     */
    public boolean isBumpProfile;
    public boolean isSelfProfile;

    /**
     * Starts empty in the constructor and gains data only when updateUserData copies a
     * UserProfileBean into it.
     */
    public ProfileSettingBean userProfile;

    /**
     * Target of both loadUserProfile and loadBumpProfile, so observers cannot tell which call
     * produced a given response.
     */
    public MutableLiveData<BaseResponse<ProfileSettingBean>> userProfileLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<TagSettingResponse>> settingLiveData;

    public MutableLiveData<BaseResponse<SaveProfileResponse>> schoolLiveData;
    /**
     * Receives the user detail bound by loadUserDetail, from either the bump or the normal
     * endpoint.
     */
    public MutableLiveData<BaseResponse<UserDetailBean>> statusLiveData = new MutableLiveData<>();

    public UserProfileRepository userRepository;
    public HomeAddressRepository addressRepository;
    public SchoolRepository schoolRepository;
    public TagSettingRepository settingRepository;

    /**
     * Receives the result of saveHomeAddress, while schoolLiveData and settingLiveData receive the
     * school and tag saves.
     */
    public MutableLiveData<BaseResponse<SaveProfileResponse>> homeAddressLiveData;

    public ProfileSettingViewModel() {
        userRepository = new UserProfileRepository();
        addressRepository = new HomeAddressRepository();
        this.schoolRepository = new SchoolRepository();
        settingRepository = new TagSettingRepository();
        userProfile = new ProfileSettingBean();
        homeAddressLiveData = new MutableLiveData<>();
        schoolLiveData = new MutableLiveData<>();
        settingLiveData = new MutableLiveData<>();
    }

    /**
     * Only an item whose type is 3 gets the privacy label. A null item or any other type gives "",
     * which getDisplayText reads as "show the real value".
     */
    public final <T> String getPrivacyText(ProfileSettingBean.SettingItem<T> data) {
        return data != null && data.type == 3 ? "保密" : "";
    }

    /**
     * For constellation and occupation, the viewer's own profile reads the self-specific getters.
     * TYPE_EDUCATION and unknown codes return the initial "".
     */
    public final String getFieldValue(int type) {
        String value = "";
        switch (type) {
            case TYPE_BIRTH:
                value = userProfile.getBirthDate();
                break;
            case TYPE_CONSTELLATION:
                value = isSelfProfile ? userProfile.getSelfConstellation() : userProfile.getConstellation();
                break;
            case TYPE_LOCATION:
                value = userProfile.getLocationName();
                break;
            case TYPE_HOMETOWN:
                value = userProfile.getHometownName();
                break;
            case TYPE_OCCUPATION:
                value = isSelfProfile ? userProfile.getSelfOccupation() : userProfile.getOccupation();
                break;
            case TYPE_EDUCATION:
                break;
        }
        return value;
    }

    /**
     * TYPE_OCCUPATION maps to no item, so its privacy text is always "" and getDisplayText always
     * shows the raw field value for it.
     */
    public final ProfileSettingBean.SettingItem getInfoByType(int type) {
        switch (type) {
            case TYPE_BIRTH:
                return userProfile.birthDate;
            case TYPE_CONSTELLATION:
                return userProfile.constellation;
            case TYPE_LOCATION:
                return userProfile.locationCity;
            case TYPE_HOMETOWN:
                return userProfile.homeCity;
            case TYPE_OCCUPATION:
                return null;
            case TYPE_EDUCATION:
                return userProfile.education ;
        }
        return null;
    }

    /**
     * TextUtils.isEmpty treats null and "" alike. For example, an empty value on another user's
     * profile returns defaultValue, while on an own or bump profile it returns "" so no
     * placeholder is shown.
     */
    public final String valueOrDefault(String value, String defaultValue) {
        if (TextUtils.isEmpty(value)) {
            return (isSelfProfile || isBumpProfile) ? "" : defaultValue;
        }
        return value;
    }

    public String valueOrUnfilled(String value) {
        return valueOrDefault(value, "未填写");
    }

    public String valueOrBlank(String value) {
        // For example, valueOrBlank(null) on another user's profile gives a single space rather
        // than an empty string.
        return valueOrDefault(value, " ");
    }

    public String valueOrUnselected(String value) {
        return valueOrDefault(value, "未选择");
    }

    /**
     * The request body is serialised by ApiConfig.toBody and sent with the base header. Success
     * and error go straight to the callback, and completion does nothing.
     */
    public void fetchProfileDetail(ProfileDetailRequest body, final BaseRepository.RepoCallback<BaseResponse<ProfileDetailResponse>> callback) {
        new LiveDataRequest<BaseResponse<ProfileDetailResponse>>()
                .withObservable(ApiServiceLocator.getProfileInfoApi().getProfileDetail(
                        ApiConfig.Companion.getBaseHeader(),
                        ApiConfig.Companion.toBody(body)
                ))
                .subscribe(callback::onSuccess, e -> callback.onError(e), () -> {
                });
    }

    public void fetchSettingDetail(SettingDetailRequest body, final BaseRepository.RepoCallback<BaseResponse<SettingDetailResponse>> callback) {
        new LiveDataRequest<BaseResponse<SettingDetailResponse>>()
                .withObservable(ApiServiceLocator.getProfileInfoApi().getSettingDetail(
                        ApiConfig.Companion.getBaseHeader(),
                        ApiConfig.Companion.toBody(body)
                ))
                .subscribe(callback::onSuccess, e -> callback.onError(e), () -> {
                });
    }

    public void fetchUserInfo(String userId, final BaseRepository.RepoCallback<BaseResponse<UserInfoResponse>> callback) {
        UserInfoRequest body = new UserInfoRequest();
        body.setUser_id(userId);
        new LiveDataRequest<BaseResponse<UserInfoResponse>>()
                .withObservable(ApiServiceLocator.getProfileInfoApi().getUserInfo(
                        ApiConfig.Companion.getBaseHeader(),
                        ApiConfig.Companion.toBody(body)
                ))
                .subscribe(callback::onSuccess, e -> callback.onError(e), () -> {
                });
    }

    /**
     * The endpoint is chosen by the request's isBumpUser flag. Instead of a callback, the result
     * is bound into statusLiveData.
     */
    public void loadUserDetail(UserDetailRequest userDetailBean) {
        Observable observable;
        if (userDetailBean.isBumpUser) {
            observable = ApiServiceLocator.getProfileInfoApi().getBumpUserDetail(
                    ApiConfig.Companion.getBaseHeader(),
                    ApiConfig.Companion.toBody(userDetailBean)
            );
        } else {
            observable = ApiServiceLocator.getProfileInfoApi().getUserDetail(
                    ApiConfig.Companion.getBaseHeader(),
                    ApiConfig.Companion.toBody(userDetailBean)
            );
        }
        new LiveDataRequest<BaseResponse<UserDetailBean>>()
                .withObservable(observable)
                .bindLiveData(statusLiveData);
    }

    /**
     * Always sends type "1" and sets no bump fields.
     */
    public void loadUserProfile(String userId) {
        ProfileRequest body = new ProfileRequest();
        body.profile_user_id = userId;
        body.type = "1";
        userRepository.processData(body, userProfileLiveData);
    }

    /**
     * isBumpUser is a boxed Boolean, so a null value throws when unboxed by the if. With false,
     * only profile_user_id is set, and the request carries no type unlike loadUserProfile.
     */
    public void loadBumpProfile(String userId, Boolean isBumpUser, String circleId) {
        ProfileRequest body = new ProfileRequest();
        if (isBumpUser) {
            body.isBumpUser = isBumpUser;
            body.circle_id = circleId;
            body.bump_user_id = userId;
        }
        body.profile_user_id = userId;
        userRepository.processData(body, userProfileLiveData);
    }

    public MutableLiveData<BaseResponse<ProfileSettingBean>> getUserProfileLiveData() {
        return userProfileLiveData;
    }

    /**
     * The bump flag on the request picks getBumpUserInfo or getUserInfoDetail. Both results go to
     * the same callback.
     */
    public void fetchBumpInfo(BumpInfoRequest body, final BaseRepository.RepoCallback<BaseResponse<BumpInfoResponse>> callback) {
        Observable observable;
        if (body.isBumpUser) {
            observable = ApiServiceLocator.getProfileInfoApi().getBumpUserInfo(
                    ApiConfig.Companion.getBaseHeader(),
                    ApiConfig.Companion.toBody(body)
            );
        } else {
            observable = ApiServiceLocator.getProfileInfoApi().getUserInfoDetail(
                    ApiConfig.Companion.getBaseHeader(),
                    ApiConfig.Companion.toBody(body)
            );
        }
        new LiveDataRequest<BaseResponse<BumpInfoResponse>>()
                .withObservable(observable)
                .subscribe(callback::onSuccess, e -> callback.onError(e), () -> {
                });
    }

    /**
     * Both copies run first, so userProfile.userId comes from the passed bean before the identity
     * check. The current user wins over the bump flag: the viewer's own id with isBumpUser true
     * still becomes a self profile and ignores circleId. Only the first two branches merge the
     * extra profile data kept by UserManager2.
     */
    public void updateUserData(UserProfileBean user, boolean isBumpUser, String circleId) {
        userProfile.copyUserReduce(user);
        userProfile.copyUserDetail(user);
        if (UserManager2.getInstance().isCurrentUser(userProfile.userId)) {
            isSelfProfile = true;
            isBumpProfile = false;
            userProfile.copyUserProfileBeanEx(UserManager2.getInstance().getUserProfileEx());
        } else if (isBumpUser) {
            isSelfProfile = false;
            isBumpProfile = true;
            userProfile.copyBump(circleId, isBumpUser);
            userProfile.copyUserProfileBeanEx(UserManager2.getInstance().getBumpUserProfileEx());
        } else {
            isSelfProfile = false;
            isBumpProfile = false;
        }
    }

    /**
     * The viewer sees their own real values even when an item is marked private. For others, a
     * type-3 item shows the privacy label instead of the value, for example for another user's
     * hidden birth date.
     */
    public <T> String getDisplayText(int type) {
        if (isSelfProfile) {
            return getFieldValue(type);
        } else {
            ProfileSettingBean.SettingItem data = getInfoByType(type);
            String text = getPrivacyText(data);
            return TextUtils.isEmpty(text) ? getFieldValue(type) : text;
        }
    }

    /**
     * The expression parses as (userProfile != null && locationCity != null) ? type == 2 : true. A
     * missing profile or location therefore counts as editable, and otherwise only type 2 does.
     */
    public boolean isLocationEditable() {
        return userProfile != null &&
                userProfile.locationCity != null ?
                (userProfile.locationCity.type == 2) : true;
    }

    /**
     * The same rule as isLocationEditable, applied to newCareer.
     */
    public boolean isCareerEditable() {
        return userProfile != null &&
                userProfile.newCareer != null ?
                (userProfile.newCareer.type == 2) : true;
    }

    /**
     * The three parts go into one RecommendBody, and the repository posts its result into
     * homeAddressLiveData.
     */
    public void saveHomeAddress(String province, String city, String district) {
        RecommendBody recommendBody = new RecommendBody();
        recommendBody.setHome_province(province);
        recommendBody.setHome_city(city);
        recommendBody.setHome_district(district);
        addressRepository.processData(recommendBody, homeAddressLiveData);
    }

    /**
     * Shares the RecommendBody type with saveHomeAddress but fills only the school fields. The
     * result lands in schoolLiveData.
     */
    public void saveSchoolInfo(String id, String entry_time) {
        RecommendBody body = new RecommendBody();
        body.setSchool_id(id);
        body.setEntry_time(entry_time);
        schoolRepository.processData(body, schoolLiveData);
    }

    public void saveTagSettings(TagSettingRequest tagBean) {
        settingRepository.processData(tagBean, settingLiveData);
    }

    /**
     * Errors are passed to ErrorHandler.handleThrowable with the callback, not to callback.onError
     * directly. Responses go through handleUpdateResponse.
     */
    public void updateProfileInfo(UpdateProfileRequest body, final BaseRepository.RepoCallback<BaseResponse<Object>> callback) {
        Observable observable;
        if (body.isBumpUser) {
            observable = ApiServiceLocator.getProfileInfoApi().updateBumpProfile(
                    ApiConfig.Companion.getBaseHeader(),
                    ApiConfig.Companion.toBody(body)
            );
        } else {
            observable = ApiServiceLocator.getProfileInfoApi().updateProfile(
                    ApiConfig.Companion.getBaseHeader(),
                    ApiConfig.Companion.toBody(body)
            );
        }

        new LiveDataRequest<BaseResponse<Object>>()
                .withObservable(observable)
                .subscribe(response -> {
                    handleUpdateResponse(callback, response);
                }, e -> ErrorHandler.handleThrowable(e, callback), () -> {
                });
    }

    /**
     * The response and callback are handed to ErrorHandler together with a SilentResponseHandler,
     * which declines to intercept.
     */
    public final void handleUpdateResponse(BaseRepository.RepoCallback<BaseResponse<Object>> callback, BaseResponse response) throws Exception {
        ErrorHandler.handleResponse(response, callback, new SilentResponseHandler(this));
    }

    /**
     * Unlike the career and extra variants, this call has no bump endpoint, and the callback
     * receives the raw response.
     */
    public void updateBasicInfo(UpdateInfoRequest body, final BaseRepository.RepoCallback<BaseResponse<Object>> callback) {
        new LiveDataRequest<BaseResponse<Object>>()
                .withObservable(ApiServiceLocator.getProfileInfoApi().updateBasicInfo(
                        ApiConfig.Companion.getBaseHeader(),
                        ApiConfig.Companion.toBody(body)
                ))
                .subscribe(callback::onSuccess, e -> callback.onError(e), () -> {
                });
    }

    public void updateCareerInfo(UpdateInfoRequest body, final BaseRepository.RepoCallback<BaseResponse<Object>> callback) {
        Observable observable;
        if (body.isBumpUser) {
            observable = ApiServiceLocator.getProfileInfoApi().updateBumpCareer(
                    ApiConfig.Companion.getBaseHeader(),
                    ApiConfig.Companion.toBody(body)
            );
        } else {
            observable = ApiServiceLocator.getProfileInfoApi().updateCareer(
                    ApiConfig.Companion.getBaseHeader(),
                    ApiConfig.Companion.toBody(body)
            );
        }
        new LiveDataRequest<BaseResponse<Object>>()
                .withObservable(observable)
                .subscribe(callback::onSuccess, e -> callback.onError(e), () -> {
                });
    }

    /**
     * Sends the body to the nickname endpoint. Its responses are routed through
     * handleNicknameResponse, so failures produce a toast.
     */
    public void updateSecureInfo(UpdateInfoRequest body, final BaseRepository.RepoCallback<BaseResponse<Object>> callback) {
        new LiveDataRequest<BaseResponse<Object>>()
                .withObservable(ApiServiceLocator.getProfileInfoApi().updateNickname(
                        ApiConfig.Companion.getBaseHeader(),
                        ApiConfig.Companion.toBody(body)
                ))
                .subscribe(response -> {
                    handleNicknameResponse(callback, response);
                }, e -> ErrorHandler.handleThrowable(e, callback), () -> {
                });
    }

    public final void handleNicknameResponse(BaseRepository.RepoCallback<BaseResponse<Object>> callback, BaseResponse response) throws Exception {
        // ErrorToastHandler shows the server text for status 910011 and a fixed message for other
        // failures.
        ErrorHandler.handleResponse(response, callback, new ErrorToastHandler(this));
    }

    /**
     * The request's isBumpUser flag chooses between updateBumpExtraInfo and updateExtraInfo. The
     * result goes straight to the callback.
     */
    public void updateExtraInfo(UpdateInfoRequest body, final BaseRepository.RepoCallback<BaseResponse<Object>> callback) {
        Observable observable;
        if (body.isBumpUser) {
            observable = ApiServiceLocator.getProfileInfoApi().updateBumpExtraInfo(
                    ApiConfig.Companion.getBaseHeader(),
                    ApiConfig.Companion.toBody(body)
            );
        } else {
            observable = ApiServiceLocator.getProfileInfoApi().updateExtraInfo(
                    ApiConfig.Companion.getBaseHeader(),
                    ApiConfig.Companion.toBody(body)
            );
        }
        new LiveDataRequest<BaseResponse<Object>>()
                .withObservable(observable)
                .subscribe(callback::onSuccess, e -> callback.onError(e), () -> {
                });
    }
}
