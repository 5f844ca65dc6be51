/*
 * Covers profile-screen operations: following a user, loading a user list, loading a profile,
 * privacy settings and checks, first-shown photo, the stopSchoolSign call, the background, and
 * avatar and background uploads. Most methods fill a nested request class and hand it, with a
 * LiveData, to a repository's processDataForResponse. requestBumpUser and requestSign instead sign
 * their request with RequestSignUtil and call the profile API through CommonRepository. The
 * uploads and setFirstShow report through callbacks. For a non-bump profile, requestBumpUser
 * updates UserManager2 and the local database and posts RxBus events before observers see the
 * response.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.CommonRepository;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.UserPrivacyJudgeRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.viewmodel.RequestCallback;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.profile.model.ProfileRecommendRepository;
import hy.sohu.com.app.profile.model.ProfileShowPhotoFirstRepository;
import hy.sohu.com.app.home.bean.PrivacySettingRequest;
import hy.sohu.com.app.profile.bean.BumpUserRequest;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import hy.sohu.com.app.profile.bean.ProfileRecommendBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.comm_lib.net.helper.Exclude;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.Map;

import kotlin.Pair;

/**
 * Each call builds a request and hands it to a repository or to CommonRepository. The result arrives on
 * the LiveData field paired with that call, so callers observe those fields rather than a return
 * value.
 */
public class ProfileViewModel extends BaseViewModel {

    /**
     * Gets requestBumpUser's response, and only after the side effects in its map step have run.
     */
    public MutableLiveData<BaseResponse> profileLiveData = new MutableLiveData<>();

    /**
     * Gets the stopSchoolSign response sent by requestSign.
     */
    public MutableLiveData<BaseResponse> signLiveData = new MutableLiveData<>();

    /**
     * attentionRepository posts addUserAttention results here.
     */
    public MutableLiveData<BaseResponse<ProfileRecommendBean>> attentionListLiveData = new MutableLiveData<>();

    public ProfileRecommendRepository attentionRepository = new ProfileRecommendRepository();

    public MutableLiveData<BaseResponse> privacyJudgeLiveData = new MutableLiveData<>();

    /**
     * judgePrivacy sets currentUser on this shared repository before each request, so the field
     * keeps the last caller's user.
     */
    public UserPrivacyRepository privacyJudgeRepository = new UserPrivacyRepository();

    public MutableLiveData<BaseResponse> privacySettingLiveData = new MutableLiveData<>();

    /**
     * Used by setPrivacySettings, whose results go to privacySettingLiveData.
     */
    public ProfileRepository2 privacySettingRepository = new ProfileRepository2();

    public MutableLiveData userListLiveData = new MutableLiveData<>();

    /**
     * Used by loadUserList, which posts to userListLiveData.
     */
    public ProfileRepository3 userListRepository = new ProfileRepository3();

    public MutableLiveData profileBgLiveData = new MutableLiveData<>();
    /**
     * Used by updateProfileBg, which posts to profileBgLiveData.
     */
    public FetchWithStatusRepository profileBgRepository = new FetchWithStatusRepository();

    /**
     * Used by setFirstShow, which reports to a caller-supplied callback, not a LiveData.
     */
    public ProfileShowPhotoFirstRepository firstShowRepository = new ProfileShowPhotoFirstRepository();

    public MutableLiveData pendingLiveData = new MutableLiveData<>();

    /**
     * Builds a follow request from appId, passportId and profileUserId, with refer fixed to
     * "addUserAtt_list", and routes the result to attentionListLiveData.
     */
    public void addUserAttention(String appId, String passportId, String profileUserId, String profileDesc) {
        AddAttentionRequest request = new AddAttentionRequest();
        request.setAppid(appId);
        request.setProfilePassportId(passportId);
        request.setRefer("addUserAtt_list");
        request.setProfileUserId(profileUserId);
        attentionRepository.processDataForResponse(request, attentionListLiveData);
    }

    /**
     * Passes userId, lastId, count and token into the request unchanged, so any paging logic lies
     * with the caller and the repository.
     */
    public void loadUserList(String userId, int lastId, int count, String token) {
        UserListRequest request = new UserListRequest();
        request.setUserId(userId);
        request.setLastId(lastId);
        request.setCount(count);
        request.setToken(token);
        userListRepository.processDataForResponse(request, userListLiveData);
    }

    /**
     * isBumpUser picks both the request shape and the endpoint. When true, bump_user_id and
     * circle_id are set and getUserProfileV20 is called. When false, only profile_user_id goes to
     * getUserProfile. isBumpUser is unboxed, so it must not be null.
     */
    public void requestBumpUser(String userId, Boolean isBumpUser, String circleId,
                                Context mContext, boolean canDataChange) {
        ProfileBumpRequest request = new ProfileBumpRequest();
        if (isBumpUser) {
            request.bump_user_id = userId;
            request.circle_id = circleId;
        }
        request.profile_user_id = userId;

        // sign returns a pair of maps, which are passed to the API as its first and second
        // arguments.
        Pair<Map, Map> pairMap = RequestSignUtil.COMPANION.sign(request);

        Observable<BaseResponse<UserProfileBean>> sourceObservable;
        if (isBumpUser) {
            sourceObservable = (Observable) ApiServiceLocator.getProfileInfoApi().getUserProfileV20(pairMap.getFirst(), pairMap.getSecond());
        } else {
            sourceObservable = (Observable) ApiServiceLocator.getProfileInfoApi().getUserProfile(pairMap.getFirst(), pairMap.getSecond());
        }

        new CommonRepository<UserProfileBean>().fromObservable(sourceObservable)
                .mapOnScheduler(source -> {
                    Logger2.log("zf-profile", "map before isSuccessful = " + source.isSuccessful + "  status = " + source.status);
                    // Local state changes only for an OK status on a non-bump fetch. Bump fetches
                    // and error statuses pass through untouched.
                    if (source.isStatusOk() && !isBumpUser) {
                        // canDataChange controls only the copy into UserManager2 and its save. The
                        // database update and both RxBus posts still happen when it is false.
                        if (canDataChange) {
                            UserManager2.getInstance().getUserProfile().copyUserDetail(source.data); // update new info to manager
                            UserManager2.getInstance().saveUserProfile();
                        }
                        // Updates the stored row first, then reads it back, so the posted holder
                        // reflects what the database now holds.
                        HyDatabase.getInstance(mContext).getUserDataDao().updateProfileBilateral(source.data.userId,
                                source.data.userName, source.data.passportId, source.data.description, source.data.avatar,
                                source.data.bilateral, source.data.officialMark);

                        UserDataBean dataBean = HyDatabase.getInstance(mContext).getUserDataDao().getUserById(source.data.userId);
                        if (dataBean != null) {
                            UserDataHolder dataHolder = new UserDataHolder(dataBean);
                            RxBus.getInstance().post(dataHolder);
                        }else {
                            UserDataBean userDataBean = new UserDataBean();
                            userDataBean.setUser_id(source.data.userId);
                            userDataBean.setUser_name(source.data.userName);
                            userDataBean.setBilateral(source.data.bilateral);
                            userDataBean.setUser_desc(source.data.description);
                            userDataBean.setAvatar(source.data.avatar);
                            HyDatabase.getInstance(mContext).getUserDataDao().insertUser(userDataBean);
                            UserDataHolder dataHolder = new UserDataHolder(userDataBean);
                            RxBus.getInstance().post(dataHolder);
                        }
                        // Whichever branch ran, a ValueHolder with the user id follows the
                        // UserDataHolder, so subscribers get two events for each successful
                        // non-bump fetch.
                        RxBus.getInstance().post(new ValueHolder(source.data.userId));
                    }
                    Logger2.log("zf-profile", "map after isSuccessful = " + source.isSuccessful + "  status = " + source.status);
                    return source;
                })
                .subscribeToLiveData((MutableLiveData) profileLiveData);
    }

    /**
     * settingJson goes into privacy_types as given, and the result goes to privacySettingLiveData.
     */
    public void setPrivacySettings(String userId, String token, String settingJson) {
        PrivacySettingRequest request = new PrivacySettingRequest();
        request.setLog_user_id(userId);
        request.setToken(token);
        request.setPrivacy_types(settingJson);
        privacySettingRepository.processDataForResponse(request, privacySettingLiveData);
    }

    public void judgePrivacy(UserDataBean currentUser, String types, String userIds) {
        UserPrivacyJudgeRequest request = new UserPrivacyJudgeRequest();
        request.judge_types = types;
        request.user_ids = userIds;
        // The user is stored on the repository before the request is processed and stays there
        // after the call.
        privacyJudgeRepository.currentUser = currentUser;
        privacyJudgeRepository.processDataForResponse(request, privacyJudgeLiveData);
    }

    /**
     * The result goes to mResultCallback rather than to any LiveData field.
     */
    public void setFirstShow(int firstShow, ResultCallback<BaseResponse> mResultCallback) {
        FirstShowRequest request = new FirstShowRequest();
        request.setFirstShow(firstShow);
        firstShowRepository.processData(request, mResultCallback);
    }

    /**
     * Request body for setFirstShow, holding only first_show.
     */
    public static class FirstShowRequest extends BaseRequest {

        private int first_show;

        public void setFirstShow(int first_show) {
            this.first_show = first_show;
        }
    }

    /**
     * Signs a request that carries only sign_id, sends it to stopSchoolSign, and routes the
     * raw-typed response to signLiveData.
     */
    public void requestSign(String signId) {
        SignRequest signRequest = new SignRequest();
        signRequest.sign_id = signId;

        Pair<Map, Map> pairMap = RequestSignUtil.COMPANION.sign(signRequest);

        Observable sourceObservable = ApiServiceLocator.getProfileInfoApi().stopSchoolSign(pairMap.getFirst(), pairMap.getSecond());

        ((CommonRepository) new CommonRepository().fromObservable(sourceObservable)).subscribeToLiveData(signLiveData);
    }

    /**
     * Sends the user id, background id and token, and profileBgRepository posts the result to
     * profileBgLiveData.
     */
    public void updateProfileBg(String userId, int bgId, String token) {
        ProfileBgSetRequest request = new ProfileBgSetRequest();
        request.setUserId(userId);
        request.setBgId(bgId);
        request.setToken(token);
        profileBgRepository.processDataForResponse(request, profileBgLiveData);
    }

    /**
     * Maps the upload's onSuccess, onFailure and onError onto AvatarUploadCallback's onSuccess,
     * onStatus and onError, so the consumer gets a flag and bean for each outcome.
     */
    public void uploadAvatar(String path, BiConsumer consumer) {
        final AvatarUploadCallback callback = new AvatarUploadCallback(this, consumer);
        UploadImage.uploadAvatar(path, new RequestCallback<BaseResponse<UserProfileBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserProfileBean> data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int errorCode, String errorText) {
                callback.onStatus(errorCode, errorText);
            }

            @Override
            public void onError(Throwable e) {
                callback.onError(e);
            }
        });
    }

    /**
     * A bump upload sends bump_user_id and circle_id. Otherwise user_id is the current user from
     * UserManager2. Either way the token comes from UserManager2 and isBumpUser is copied into the
     * request, which means isBumpUser must not be null.
     */
    public void uploadProfileAvatar(String avatarPath, Boolean isBumpUser, String bumpUserId, String circleId, final BaseRepository.RepoCallback callback) {
        ProfileAvatarRequest request = new ProfileAvatarRequest();
        if (isBumpUser) {
            request.bump_user_id = bumpUserId;
            request.circle_id = circleId;
        } else {
            request.user_id = UserManager2.getInstance().getUserIdOrAlternative();
        }
        request.isBumpUser = isBumpUser;
        request.token = UserManager2.getInstance().getPassportIdFromStore();

        // Each result is passed straight to callback, and it is dropped when callback is null.
        UploadImage.uploadAvatarWithParams(avatarPath, request, new BaseRepository.RepoCallback<BaseResponse<UserProfileBean>>() {
            @Override
            public void onFailure(int code, String message) {
                if (callback != null) {
                    callback.onFailure(code, message);
                }
            }

            @Override
            public void onSuccess(BaseResponse<UserProfileBean> data) {
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onError(Throwable t) {
                if (callback != null) {
                    callback.onError(t);
                }
            }
        });
    }

    /**
     * Reports (true, url) only when the response has data with a non-null url. Every other outcome
     * reports (false, ""), and a failure also shows the server message as a toast. callback may be
     * null.
     */
    public void uploadProfileBackground(String bgPath, BiConsumer<Boolean, String> callback) {
        ProfileBgRequest request = new ProfileBgRequest();
        request.user_id = UserManager2.getInstance().getUserIdOrAlternative();

        UploadImage.uploadProfileBg(bgPath, request, new BaseRepository.RepoCallback<BaseResponse<UploadImage.ProfileBgBean>>() {

            @Override
            public void onFailure(int code, String message) {
                try {
                    ToastUtil.showToastText(HyApp.getContext(), message);
                    if (callback != null) {
                        callback.accept(false, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(BaseResponse<UploadImage.ProfileBgBean> data) {
                try {
                    if (data != null && data.data != null && data.data.url != null) {
                        if (callback != null) {
                            callback.accept(true, data.data.url);
                        }
                    } else {
                        if (callback != null) {
                            callback.accept(false, "");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable t) {
                try {
                    if (callback != null) {
                        callback.accept(false, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Request for requestSign, holding sign_id on top of the device parameters.
     */
    public static class SignRequest extends DeviceRequestParams {
        public String sign_id;

    }

    public static class ProfileAvatarRequest extends BumpUserRequest {
        public String token;

        @Exclude(includeIfNotEmpty = 2)
        public String user_id;
    }

    public static class ProfileBumpRequest extends BumpUserRequest {
        @Exclude(includeIfNotEmpty = 2)
        public String profile_user_id;
    }

    /**
     * uploadProfileBackground fills only user_id.
     */
    public static class ProfileBgRequest extends DeviceRequestParams {
        public String sig;
        public String user_id;
    }

    /**
     * Request for updateProfileBg, written only through its setters.
     */
    public static class ProfileBgSetRequest extends DeviceRequestParams {

        private String sig;
        private String user_id;
        private int bg_id;
        private String token;

        public void setUserId(String user_id) {
            this.user_id = user_id;
        }

        public void setBgId(int bg_id) {
            this.bg_id = bg_id;
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    /**
     * Request for loadUserList, written only through its setters.
     */
    public static class UserListRequest extends DeviceRequestParams {

        private String sig;
        private String user_id;
        private String token;
        private int last_id;
        private int count;

        public void setUserId(String user_id) {
            this.user_id = user_id;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public void setLastId(int last_id) {
            this.last_id = last_id;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
    /**
     * Request for addUserAttention, written only through its setters.
     */
    public static class AddAttentionRequest extends BaseRequest {

        private String appid;
        private String profile_passport_id;
        private String profile_user_id;
        private String refer;

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setProfilePassportId(String profile_passport_id) {
            this.profile_passport_id = profile_passport_id;
        }

        public void setRefer(String refer) {
            this.refer = refer;
        }

        public void setProfileUserId(String profile_user_id) {
            this.profile_user_id = profile_user_id;
        }
    }
}
