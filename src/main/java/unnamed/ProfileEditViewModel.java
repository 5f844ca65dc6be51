/*
 * Backs profile viewing and editing: it issues profile requests and turns the stored profile into
 * display strings. Reads go through repositories that post into the LiveData fields. Writes sign
 * the request with RequestSignUtil, pick a UserApi or NickNameApi endpoint from the request's
 * isBumpUser flag, and report through a ResultCallback. copyProfile should run before the display
 * helpers, since it fills mUserProfileExBean and sets isSelf and isBump. Those flags decide
 * whether secret fields show their real value or a label, and whether empty values show
 * placeholders.
 */
package unnamed;

import hy.sohu.com.app.profilesettings.bean.AnonymousNameBean;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.FriendData;
import hy.sohu.com.app.discover.bean.SetFriendRequest;
import hy.sohu.com.app.profile.bean.UpdateUsersRequest;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.profilesettings.bean.AreaInfoRequest;
import hy.sohu.com.app.profilesettings.bean.ChangeNickNameRequest;
import hy.sohu.com.app.profilesettings.bean.CheckNickNameRequest;
import hy.sohu.com.app.profilesettings.bean.CheckNickNameResp;
import hy.sohu.com.app.profilesettings.bean.ExPrvcGetRequest;
import hy.sohu.com.app.profilesettings.bean.UpdateSchoolRequest;
import hy.sohu.com.app.profilesettings.bean.UserExtraRequest;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;

import hy.sohu.com.app.common.util.DeferredAction;

import io.reactivex.Observable;

import java.util.Map;

import kotlin.Pair;

/**
 * 处理用户信息编辑相关的 ViewModel 逻辑。
 */
public class ProfileEditViewModel extends BaseViewModel {

    /**
     * Both requestUserExtra and requestBumpExtra post into this one LiveData, so an observer
     * cannot tell which request a value answers.
     */
    public MutableLiveData<BaseResponse<UserProfileExBean>> mLiveDataExtra = new MutableLiveData<>();
    /**
     * Receives checkNickName results from both the bump and the normal endpoint.
     */
    public MutableLiveData<BaseResponse<CheckNickNameResp>> mLiveDataNickName = new MutableLiveData<>();
    public UserExtraRepository userExtraRepository = new UserExtraRepository();
    public FriendRepository friendRepository = new FriendRepository();
    public SchoolRepository schoolRepository = new SchoolRepository();
    public ChangeNickNameRepository changeNickNameRepository = new ChangeNickNameRepository();
    /**
     * Set only by copyProfile, which never leaves both true. isSelf means the shown user is the
     * signed-in one; isBump means a bump profile that is not the signed-in user. Both start false,
     * so before copyProfile runs, the helpers treat the viewer as another user.
     */
    public boolean isSelf, isBump;
    /**
     * Source for getFallbackText and getResultDataByType, filled by copyProfile; nothing in this
     * class copies the mLiveDataExtra result into it.
     */
    public UserProfileExBean mUserProfileExBean = new UserProfileExBean();
    /**
     * These three LiveData fields are fed by their own repositories, through setHomeArea,
     * setSchoolInfo and updateNickName respectively.
     */
    public MutableLiveData<BaseResponse<FriendData>> homeAreaData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<FriendData>> schoolData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<AnonymousNameBean>> nickNameRes = new MutableLiveData<>();

    /**
     * 获取用户扩展信息请求。
     */
    public void requestUserExtra(String userId) {
        UserExtraRequest userExtraRequest = new UserExtraRequest();
        userExtraRequest.profile_user_id = userId;
        // Only this request sends type "1"; requestBumpExtra leaves type unset.
        userExtraRequest.type = "1";
        userExtraRepository.processDataForResponse(userExtraRequest, mLiveDataExtra);
    }

    /**
     * 检查昵称请求。
     */
    public void checkNickName(CheckNickNameRequest checkNickNameRequest) {
        // The pair's first and second maps become the endpoint's two arguments, the same split
        // every signed request in this class uses.
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(checkNickNameRequest);
        Observable observable;
        if (checkNickNameRequest.isBumpUser) {
            observable = ApiServiceLocator.getNickNameApi().checkBumpNickName(pair.getFirst(), pair.getSecond());
        } else {
            observable = ApiServiceLocator.getNickNameApi().checkNickName(pair.getFirst(), pair.getSecond());
        }
        // The chosen call's result is bound to mLiveDataNickName, where the answers from both
        // endpoints land.
        new LiveDataRequest<BaseResponse<CheckNickNameResp>>().request(observable).bindLiveData(mLiveDataNickName);
    }

    /**
     * 获取用户扩展信息。
     */
    public void requestBumpExtra(String userId, Boolean isBumpUser, String circleId) {
        UserExtraRequest userExtraRequest = new UserExtraRequest();
        // Bump fields are filled only when the flag is true, and then the same id serves as both
        // bump_user_id and profile_user_id. A null isBumpUser throws NullPointerException when it
        // is unboxed here.
        if (isBumpUser) {
            userExtraRequest.isBumpUser = isBumpUser;
            userExtraRequest.circle_id = circleId;
            userExtraRequest.bump_user_id = userId;
        }
        userExtraRequest.profile_user_id = userId;
        userExtraRepository.processDataForResponse(userExtraRequest, mLiveDataExtra);
    }

    public MutableLiveData<BaseResponse<UserProfileExBean>> getLiveDataExtra() {
        return mLiveDataExtra;
    }

    /**
     * 更新用户信息请求。
     */
    public void updateUsersInfo(UpdateUsersRequest request, ResultCallback callback) {
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(request);
        // Sends the signed request to updateFollowAlias, with no bump variant.
        Observable observable = ApiServiceLocator.getProfileApi().updateFollowAlias(pair.getFirst(),
                pair.getSecond());
        // The raw response goes straight to onSuccess and errors go to onError, with no status
        // check in between. This differs from updateSchool and firstUpdateNickName, which route
        // through ResponseHandler.
        new DeferredAction<BaseResponse>().fromObservable((Observable<BaseResponse>) observable).subscribeWithError(callback::onSuccess, callback::onError,
                () -> {
                });
    }

    /**
     * 更新用户信息请求。
     */
    public void updateUsersProfile(UpdateUsersRequest request, ResultCallback callback) {
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(request);
        Observable observable;
        // Bump users go to updateUserV20, and all others go to updateUser; delivery is the same
        // unchecked path as updateUsersInfo.
        if (request.isBumpUser) {
            observable = ApiServiceLocator.getProfileApi().updateUserV20(pair.getFirst(), pair.getSecond());
        } else {
            observable = ApiServiceLocator.getProfileApi().updateUser(pair.getFirst(), pair.getSecond());
        }
        new DeferredAction<BaseResponse>().fromObservable((Observable<BaseResponse>) observable).subscribeWithError(callback::onSuccess, callback::onError,
                () -> {
                });
    }

    /**
     * 设置家乡地区请求。
     */
    public void setHomeArea(String province, String city, String district) {
        SetFriendRequest setFriendRequest = new SetFriendRequest();
        setFriendRequest.setHome_province(province);
        setFriendRequest.setHome_city(city);
        setFriendRequest.setHome_district(district);
        // The repository result lands in homeAreaData. setSchoolInfo builds the same
        // SetFriendRequest type but fills only the school fields.
        friendRepository.processDataForResponse(setFriendRequest, homeAreaData);
    }

    /**
     * 设置学校信息请求。
     */
    public void setSchoolInfo(String schoolId, String entryTime) {
        SetFriendRequest setFriendRequest = new SetFriendRequest();
        setFriendRequest.setSchool_id(schoolId);
        setFriendRequest.setEntry_time(entryTime);
        schoolRepository.processDataForResponse(setFriendRequest, schoolData);
    }

    /**
     * 修改昵称请求。
     */
    public void updateNickName(ChangeNickNameRequest changeNickNameRequest) {
        changeNickNameRepository.processDataForResponse(changeNickNameRequest, nickNameRes);
    }

    /**
     * 保存昵称响应处理。
     */
    public final void updateNickNameResponse(ResultCallback callback, BaseResponse baseResponse) {
        // Failures are screened by NickNameSaveErrorCallback, so a failed save shows a toast;
        // success passes on uninterrupted.
        ResponseHandler.processResponseWithCallback(baseResponse, callback, new NickNameSaveErrorCallback());
    }

    /**
     * 更新学校。
     */
    public void updateSchool(UpdateSchoolRequest request, ResultCallback callback) {
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(request);
        Observable observable;
        if (request.isBumpUser) {
            observable = ApiServiceLocator.getProfileApi().updateSchoolV20(pair.getFirst(), pair.getSecond());
        } else {
            observable = ApiServiceLocator.getProfileApi().updateSchool(pair.getFirst(), pair.getSecond());
        }
        // Success goes through handleFriendResponse, which checks the response with an interceptor
        // that intercepts nothing. A thrown error is converted by ResponseHandler into a callback
        // result rather than going to onError directly.
        new DeferredAction<BaseResponse>().fromObservable((Observable<BaseResponse>) observable)
                .subscribeWithError(baseResponse -> handleFriendResponse(callback, baseResponse),
                        throwable -> ResponseHandler.throwableToResponseWithCallback(throwable, callback),
                        () -> {
                        });
    }

    /**
     * 更新用户信息。
     */
    public void updateUsers(UpdateUsersRequest request, ResultCallback callback) {
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(request);
        Observable observable;
        if (request.isBumpUser) {
            // Bump requests use updateExInfo, and others use updateExUserInfo.
            observable = ApiServiceLocator.getProfileApi().updateExInfo(pair.getFirst(), pair.getSecond());
        } else {
            observable = ApiServiceLocator.getProfileApi().updateExUserInfo(pair.getFirst(), pair.getSecond());
        }
        new DeferredAction<BaseResponse>().fromObservable((Observable<BaseResponse>) observable).subscribeWithError(callback::onSuccess, callback::onError,
                () -> {
                });
    }

    /**
     * 保存昵称的请求。
     */
    public void firstUpdateNickName(UpdateUsersRequest request, ResultCallback callback) {
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(request);
        // The only path that uses updateFirstUser. Its success is screened by
        // updateNickNameResponse, so a failing status shows the nickname toast.
        Observable observable = ApiServiceLocator.getProfileApi().updateFirstUser(pair.getFirst(), pair.getSecond());
        new DeferredAction<BaseResponse>().fromObservable((Observable<BaseResponse>) observable)
                .subscribeWithError(baseResponse -> updateNickNameResponse(callback, baseResponse),
                        throwable -> ResponseHandler.throwableToResponseWithCallback(throwable, callback), () -> {
                        });
    }

    /**
     * 获取国家省市区信息。
     */
    public void requestArea(AreaInfoRequest areaInfoRequest, ResultCallback callback) {
        // 构建签名参数
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(areaInfoRequest);
        // 发起请求，处理响应
        Observable observable = ApiServiceLocator.getProfileApi().getAreaListV6(pair.getFirst(), pair.getSecond());
        // The area list has a single endpoint whatever the bump state.
        new DeferredAction<BaseResponse>()
                .fromObservable((Observable<BaseResponse>) observable)
                .subscribeWithError(callback::onSuccess, callback::onError, () -> {
                });
    }

    /**
     * 获取扩展信息的隐私设置。
     */
    public void fetchProvinceInfo(ExPrvcGetRequest exPrvcGetRequest, ResultCallback callback) {
        // 构建签名参数
        Pair<Map<String, Object>, Map<String, Object>> pair = RequestSignUtil.buildSignedParams(exPrvcGetRequest);
        // 根据条件选择接口
        Observable observable;
        // Bump users read getExPrivacySetting; others read getExPrivacyScope.
        if (exPrvcGetRequest.isBumpUser) {
            observable = ApiServiceLocator.getProfileApi().getExPrivacySetting(pair.getFirst(), pair.getSecond());
        } else {
            observable = ApiServiceLocator.getProfileApi().getExPrivacyScope(pair.getFirst(), pair.getSecond());
        }
        // 发起请求，处理响应
        new DeferredAction<BaseResponse>()
                .fromObservable((Observable<BaseResponse>) observable)
                .subscribeWithError(callback::onSuccess, callback::onError, () -> {
                });
    }

    /**
     * 转换请求结果为空回调。
     */
    public final void handleFriendResponse(ResultCallback callback, BaseResponse baseResponse) {
        // Because NoOpRepositoryCallback intercepts nothing, this is ResponseHandler's default
        // processing for the response.
        ResponseHandler.processResponseWithCallback(baseResponse, callback, new NoOpRepositoryCallback());
    }

    /**
     * 从ExInfo 获取隐私展示信息(如状态为保密)。
     */
    public final String getSecretLabel(UserProfileExBean.ResultData increseInfo) {
        // null means the field has no privacy entry, so nothing overrides its plain value.
        if (increseInfo == null) {
            return "";
        }
        // ResultData type 3 is the only value that maps to the secret label. Every other type
        // yields an empty string, which getDisplayText treats as "show the real value".
        if (increseInfo.type == 3) {
            return "保密";
        }
        return "";
    }

    /**
     * 查看自己主页时：返回实际设置值；
     * 查看他人主页时：该字段隐私状态为保密时返回"保密"字样，否则返回实际设置值。
     */
    public String getDisplayText(int type) {
        // The owner always sees real values, even for fields marked secret.
        if (isSelf) {
            return getFallbackText(type);
        }
        // Type 6 has no ResultData, so occupation is never masked. Type 7 has ResultData but no
        // fallback, so it shows either the label or an empty string. Example: field 3 whose
        // ResultData.type is 3 gives 保密; with ResultData.type 1 it gives getLocationName().
        UserProfileExBean.ResultData resultData = getResultDataByType(type);
        String desc = getSecretLabel(resultData);
        return TextUtils.isEmpty(desc) ? getFallbackText(type) : desc;
    }

    /**
     * 公共 fallback 取值。
     */
    public final String getFallbackText(int type) {
        switch (type) {
            case 1:
                return mUserProfileExBean.getBirthDate();
            case 2:
                // For fields 2 and 6, the owner gets the getSelf variants and everyone else gets
                // the plain getter.
                return isSelf ? mUserProfileExBean.getSelfConstellation() : mUserProfileExBean.getConstellation();
            case 3:
                return mUserProfileExBean.getLocationName();
            case 4:
                return mUserProfileExBean.getHometownName();
            case 6:
                return isSelf ? mUserProfileExBean.getSelfOccupation() : mUserProfileExBean.getOccupation();
            // Field 5, field 7 and any unknown number return empty text.
            default:
                return "";
        }
    }

    /**
     * 根据type 获取对应的 ResultData。
     */
    public final UserProfileExBean.ResultData getResultDataByType(int type) {
        switch (type) {
            case 1:
                return mUserProfileExBean.birthDate;
            case 2:
                return mUserProfileExBean.constellation;
            case 3:
                return mUserProfileExBean.locationCity;
            case 4:
                return mUserProfileExBean.homeCity;
            case 7:
                return mUserProfileExBean.education;
            // Fields 5 and 6 and any unknown number return null, which getSecretLabel turns into
            // empty text.
            default:
                return null;
        }
    }

    // 封装公共分支
    public final String getOrPlaceholder(String text, String placeholder) {
        // TextUtils.isEmpty counts null as empty, so the result is never null. Empty text stays
        // empty for the owner or a bump profile; only a plain profile of another user shows the
        // placeholder. Example: getOrUnfilled("") returns 未填写 when both flags are false and ""
        // when isSelf is true.
        return TextUtils.isEmpty(text) ? (isSelf || isBump ? "" : placeholder) : text;
    }

    public String getOrUnfilled(String text) {
        return getOrPlaceholder(text, "未填写");
    }

    public String getOrBlank(String text) {
        return getOrPlaceholder(text, " ");
    }

    public String getOrUnselected(String text) {
        return getOrPlaceholder(text, "未选择");
    }

    /**
     * 拷贝用户信息，用于显示。
     */
    public void copyProfile(UserProfileBean userBean, boolean isBump, String circleId) {
        // The current-user check below reads mUserProfileExBean.userId after these two copies, so
        // it sees whatever they set.
        mUserProfileExBean.copyUserReduce(userBean);
        mUserProfileExBean.copyUserDetail(userBean);
        // The own-profile check wins over isBump: the signed-in user's profile is overlaid even
        // when the caller passes isBump as true.
        if (UserManager2.getInstance().isCurrentUser(mUserProfileExBean.userId)) {
            isSelf = true;
            this.isBump = false;
            mUserProfileExBean.copyUserProfileBeanEx(UserManager2.getInstance().getUserProfile());
        } else if (isBump) {
            this.isBump = true;
            isSelf = false;
            // A bump profile records the circle first and then overlays the cached profile from
            // UserManager2.
            mUserProfileExBean.copyBump(circleId, isBump);
            mUserProfileExBean.copyUserProfileBeanEx(UserManager2.getInstance().getCachedProfile());
        } else {
            // For a plain profile of another user, both flags are cleared and nothing is overlaid,
            // so a reused ViewModel does not keep flags from an earlier call.
            this.isBump = false;
            isSelf = false;
        }
    }
}
