/*
 * Backs a user profile header. Most public methods build a request object, send it through a
 * per-feature repository or through LiveDataRequest with a signed body, and post the result to the
 * LiveData field the UI observes. loadUserProfile also writes through to UserManager2 and the
 * local user table and broadcasts RxBus events inside its response transform. Avatar and
 * background uploads, and loadFirstShow, report through caller-supplied callbacks instead of
 * LiveData; uploadPhoto wraps its callback in UploadResultCallback. The nested request classes
 * carry the parameters for these calls.
 */
package hy.sohu.com.app.profile.viewmodel;

import unnamed.RxBus;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.db.HyDatabase;
import hy.sohu.com.app.home.bean.PrivacySettingSelectNetBean;
import hy.sohu.com.app.ugc.share.model.UploadImage;
import hy.sohu.com.comm_lib.net.helper.Exclude;

import io.reactivex.Observable;
import io.reactivex.functions.BiConsumer;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AttentionRepo;
import unnamed.AttentionResult;
import unnamed.BackgroundRepo;
import hy.sohu.com.app.user.bean.UserDataBean;
import unnamed.CircleMemberEvent;
import hy.sohu.com.app.profile.bean.BumpUserRequest;
import unnamed.FeedCallbacks;
import unnamed.FeedPage;
import unnamed.FeedPageRepo;
import unnamed.FirstShowRepo;
import unnamed.JudgeRepo;
import unnamed.JudgeRequest;
import unnamed.JudgeResult;
import unnamed.LiveDataRequest;
import unnamed.PrivacyRepo;
import unnamed.PrivacySettingRequest;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.ToastUtil;
import unnamed.TypedRequest;
import unnamed.UserDao;
import unnamed.UserManager2;
import hy.sohu.com.app.profile.bean.UserProfileBean;
import unnamed.UserUpdateEvent;

public class ProfileTopViewModel extends BaseViewModel {
    public static final String TAG = "ProfileTopViewModel";
    public MutableLiveData<BaseResponse<UserProfileBean>> profileLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<Object>> signLiveData = new MutableLiveData<>();
    public MutableLiveData<BaseResponse<AttentionResult>> attentionLiveData = new MutableLiveData<>();
    public AttentionRepo attentionRepo = new AttentionRepo();
    public MutableLiveData<BaseResponse<List<JudgeResult>>> judgeResultLiveData = new MutableLiveData<>();
    public JudgeRepo judgeRepo = new JudgeRepo();
    public MutableLiveData<BaseResponse<PrivacySettingSelectNetBean>> privacySettingLiveData = new MutableLiveData<>();
    public PrivacyRepo privacyRepo = new PrivacyRepo();
    public MutableLiveData<BaseResponse<FeedPage>> feedPageLiveData = new MutableLiveData<>();
    public FeedPageRepo feedPageRepo = new FeedPageRepo();
    public MutableLiveData<BaseResponse<UploadImage.ProfileBgBean>> backgroundLiveData = new MutableLiveData<>();
    public BackgroundRepo backgroundRepo = new BackgroundRepo();
    public FirstShowRepo firstShowRepo = new FirstShowRepo();
    public MutableLiveData<BaseResponse<String>> typeLiveData = new MutableLiveData<>();

    /**
     * The request fields are private in the nested class but still writable here, because Java
     * lets an enclosing class reach its nested classes' private members.
     */
    public void addAttention(String appId, String profilePassportId, String profileUserId, String refer) {
        AddAttentionRequest request = new AddAttentionRequest();
        request.appid = appId;
        request.profile_passport_id = profilePassportId;
        request.profile_user_id = profileUserId;
        request.refer = refer;
        attentionRepo.load(request, attentionLiveData);
    }

    /**
     * lastId, count and token are copied into the request unchanged, and the reply goes to
     * feedPageLiveData.
     */
    public void loadFeedPage(String userId, int lastId, int count, String token) {
        FeedPageRequest request = new FeedPageRequest();
        request.user_id = userId;
        request.last_id = lastId;
        request.count = count;
        request.token = token;
        feedPageRepo.load(request, feedPageLiveData);
    }

    /**
     * isBumpUser is a Boolean that is unboxed in the if tests, so it must not be null. For a bump
     * user the request also carries bump_user_id, equal to the profile id, and circle_id, and goes
     * to bumpUserProfile; otherwise it goes to userProfile.
     */
    public void loadUserProfile(String profileUserId, Boolean isBumpUser,
                                String circleId, Context context,
                                boolean isMyProfile) {
        UserProfileRequest request = new UserProfileRequest();
        if (isBumpUser) {
            request.bump_user_id = profileUserId;
            request.circle_id = circleId;
        }
        // Set in both modes, so a bump-user request carries the same id twice.
        request.profile_user_id = profileUserId;
        Observable<BaseResponse<UserProfileBean>> userProfile;
        if (isBumpUser) {
            userProfile = ApiServiceLocator.getProfileInfoApi().bumpUserProfile(
                    ApiConfig.Companion.getHost(), ApiConfig.Companion.signBody(request));
        } else {
            userProfile = ApiServiceLocator.getProfileInfoApi().userProfile(
                    ApiConfig.Companion.getHost(), ApiConfig.Companion.signBody(request));
        }
        ((LiveDataRequest) new LiveDataRequest<UserProfileBean>()
                .load(userProfile))
                .transform((Function1<BaseResponse<UserProfileBean>, BaseResponse<UserProfileBean>>) response -> {
                    // The transform returns the same response it receives, so observers get the
                    // server data unmodified. Its side effects run only for a status-OK, non-bump
                    // response.
                    if (response.isStatusOk()) {
                        if (!isBumpUser) {
                            // Only the signed-in user's own profile is copied into UserManager2 and
                            // saved.
                            if (isMyProfile) {
                                UserManager2.getInstance().getUserInfo().copyUserDetail(response.data);
                                UserManager2.getInstance().save();
                            }
                            // 更新用户信息
                            UserDao userDao = HyDatabase.getInstance(context).getUserDataDao();
                            userDao.saveUser(response.data.userId, response.data.userName,
                                    response.data.passportId, response.data.description,
                                    response.data.avatar, response.data.bilateral);
                            // If the lookup finds a row, that stored bean is posted. If it returns
                            // null, a new bean is built from the response, inserted with
                            // insertMember, and posted instead, so exactly one CircleMemberEvent
                            // goes out either way.
                            UserDataBean bean = HyDatabase.getInstance(context).getUserDataDao().getUserById(response.data.userId);
                            if (bean != null) {
                                CircleMemberEvent event = new CircleMemberEvent(bean);
                                RxBus.getDefault().post(event);
                            } else {
                                UserDataBean circleMemberBean = new UserDataBean();
                                circleMemberBean.setUser_id(response.data.userId);
                                circleMemberBean.setUser_name(response.data.userName);
                                circleMemberBean.setBilateral(response.data.bilateral);
                                circleMemberBean.setUser_desc(response.data.description);
                                circleMemberBean.setAvatar(response.data.avatar);
                                HyDatabase.getInstance(context).getUserDataDao().insertMember(circleMemberBean);
                                CircleMemberEvent event = new CircleMemberEvent(circleMemberBean);
                                RxBus.getDefault().post(event);
                            }
                            // Posted after the CircleMemberEvent for every successful non-bump
                            // load, whether or not isMyProfile is true.
                            RxBus.getDefault().post(new UserUpdateEvent(response.data.userId, response.data.userName, response.data.avatar));
                        }
                    }
                    return response;
                })
                .postTo(profileLiveData);
    }

    public void updatePrivacy(String logUserId, String token, String privacyTypes) {
        PrivacySettingRequest request = new PrivacySettingRequest();
        request.setLog_user_id(logUserId);
        request.setToken(token);
        request.setPrivacy_types(privacyTypes);
        privacyRepo.load(request, privacySettingLiveData);
    }


    /**
     * userBean is stored on the shared judgeRepo and stays there. A later judgeUsers call does not
     * reset it, so it runs with the bean the last judgeUser call left.
     */
    public void judgeUser(UserDataBean bean, String judgeTypes, String otherUserId) {
        JudgeRequest request = new JudgeRequest();
        request.judge_types = judgeTypes;
        request.user_ids = otherUserId;
        judgeRepo.userBean = bean;
        judgeRepo.load(request, judgeResultLiveData);
    }

    /**
     * Same request as judgeUser, posting to the same judgeResultLiveData, but it leaves
     * judgeRepo.userBean untouched.
     */
    public void judgeUsers(String judgeTypes, String otherUserId) {
        JudgeRequest request = new JudgeRequest();
        request.judge_types = judgeTypes;
        request.user_ids = otherUserId;
        judgeRepo.load(request, judgeResultLiveData);
    }

    /**
     * The server's data is thrown away and replaced with the caller's type string, keeping the
     * server status. For example, loadTypedResult(req, "x") posts a response whose data is "x", so
     * typeLiveData observers can tell which request a reply belongs to.
     */
    public void loadTypedResult(TypedRequest request, String type) {
        ((LiveDataRequest) new LiveDataRequest<String>()
                .load(ApiServiceLocator.getProfileApi().typedResult(ApiConfig.Companion.getHost(), ApiConfig.Companion.signBody(request))))
                .transform((Function1<BaseResponse<String>, BaseResponse<String>>) response -> {
                    response.data = type;
                    return response;
                })
                .postTo(typeLiveData);
    }

    /**
     * Posts to no LiveData; the outcome reaches only the given callback.
     */
    public void loadFirstShow(int firstShow, BaseRepository.RepoCallback<BaseResponse<Object>> callback) {
        FirstShowRequest request = new FirstShowRequest();
        request.first_show = firstShow;
        firstShowRepo.loadWithCallback(request, callback);
    }

    /**
     * The reply is posted to signLiveData as received, with no transform.
     */
    public void loadSign(String signId) {
        SignRequest request = new SignRequest();
        request.sign_id = signId;
        ((LiveDataRequest) new LiveDataRequest<Object>()
                .load(ApiServiceLocator.getProfileInfoApi().sign(ApiConfig.Companion.getHost(), ApiConfig.Companion.signBody(request))))
                .postTo(signLiveData);
    }

    public void updateBackground(String userId, int bgId, String token) {
        UpdateBackgroundRequest request = new UpdateBackgroundRequest();
        request.user_id = userId;
        request.bg_id = bgId;
        request.token = token;
        backgroundRepo.load(request, backgroundLiveData);
    }

    /**
     * The callback receives (success, profile) as UploadResultCallback maps each upload outcome.
     */
    public void uploadPhoto(String photo, BiConsumer<Boolean, UserProfileBean> callback) {
        UploadImage.uploadAvatar(photo, new UploadResultCallback(this, callback));
    }

    /**
     * Each outcome is forwarded only when resultListener is non-null, so passing null runs the
     * upload with nothing told of the result.
     */
    public void uploadProfilePhoto(String photo, Boolean isBumpUser, String userId,
                                   String circleId, FeedCallbacks.ResultListener<BaseResponse<UserProfileBean>> resultListener) {
        AvatarUploadRequest uploadRequest = new AvatarUploadRequest();
        if (isBumpUser) {
            uploadRequest.bump_user_id = userId;
            uploadRequest.circle_id = circleId;
        } else {
            // In the non-bump case the userId argument is not used; the signed-in user's id is
            // sent instead. The token comes from UserManager2 in both cases.
            uploadRequest.user_id = UserManager2.getInstance().getUid();
        }
        uploadRequest.isBumpUser = isBumpUser;
        uploadRequest.token = UserManager2.getInstance().getToken();
        UploadImage.uploadAvatarWithParams(photo, uploadRequest, new BaseRepository.RepoCallback<BaseResponse<UserProfileBean>>() {
            @Override
            public void onFailure(int errCode, String error) {
                if (resultListener != null) {
                    resultListener.onFail(errCode, error);
                }
            }

            @Override
            public void onSuccess(BaseResponse<UserProfileBean> result) {
                if (resultListener != null) {
                    resultListener.onSuccess(result);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                if (resultListener != null) {
                    resultListener.onError(throwable);
                }
            }
        });
    }

    /**
     * On failure the server's error text is shown as a toast and the callback gets (false, ""); on
     * error it gets (false, "") with no toast. Exceptions thrown by the callback are caught and
     * printed in all three handlers, so they never reach the upload code.
     */
    public void uploadBackground(String photo, BiConsumer<Boolean, String> callback) {
        BgUploadRequest request = new BgUploadRequest();
        // Only user_id is set; sig keeps its default of null.
        request.user_id = UserManager2.getInstance().getUid();
        UploadImage.uploadProfileBg(photo, request, new BaseRepository.RepoCallback<BaseResponse<UploadImage.ProfileBgBean>>() {
            @Override
            public void onFailure(int errorCode, String error) {
                try {
                    ToastUtil.showToast(HyApp.getContext(), error);
                    if (callback != null)
                        callback.accept(false, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(BaseResponse<UploadImage.ProfileBgBean> result) {
                try {
                    // Success with a url reports (true, url); a missing response, data or url
                    // still counts as failure and reports (false, "").
                    if (result != null && result.data != null && result.data.url != null) {
                        if (callback != null)
                            callback.accept(true, result.data.url);
                    } else {
                        if (callback != null)
                            callback.accept(false, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                try {
                    if (callback != null)
                        callback.accept(false, "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Inherits bump_user_id and circle_id from BumpUserRequest, which loadUserProfile fills for
     * bump users.
     */
    public static class UserProfileRequest extends BumpUserRequest {
        @Exclude(includeIfNotEmpty = 2)
        public String profile_user_id;
    }

    /**
     * The isBumpUser flag set in uploadProfilePhoto is not declared here, so it comes from
     * BumpUserRequest along with bump_user_id and circle_id.
     */
    public static class AvatarUploadRequest extends BumpUserRequest {
        @Exclude(includeIfNotEmpty = 2)
        public String user_id;
        public String token;
    }

    public static class BgUploadRequest extends BaseRequest {
        public String user_id;
        public String sig;
    }

    public static class AddAttentionRequest extends BaseRequest {
        private String appid;
        private String profile_passport_id;
        private String profile_user_id;
        private String refer;
    }

    public static class UpdateBackgroundRequest extends BaseRequest {
        private String user_id;
        private String token;
        private int bg_id;
        private String sig;
    }

    public static class FeedPageRequest extends BaseRequest {
        private String user_id;
        private String token;
        private int last_id;
        private int count;
        private String sig;
    }

    public static class FirstShowRequest extends BaseRequest {
        private int first_show;
    }

    public static class SignRequest extends BaseRequest {
        public String sign_id;
    }
}
