/*
 * Serves the circle member management screens. It sends ban checks, ban options, ban and unban
 * requests, score lookups and saves, kicks, blacklist releases and admin changes to the circle API
 * or to the repositories it holds. Most results land in MutableLiveData fields that the screens
 * observe. Kick, release and admin changes instead pass each response to ResultHandler.dispatch
 * with a small ResultHandler that shows a toast, and they send stream errors to the caller's
 * callback. The static page and admin-type values are shared by every instance and are also
 * reachable through Companion.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.circle.bean.UpdateScoreRequest;

import hy.sohu.com.app.circle.bean.SetCircleAdminRequest;

import hy.sohu.com.app.circle.bean.CircleMemberReleaseRequest;

import hy.sohu.com.app.circle.bean.KickOutCircleRequest;

import hy.sohu.com.app.circle.bean.CircleMemberRequest;

import hy.sohu.com.app.circle.bean.CheckCircleMemberRequest;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import com.sohu.generate.CircleBanActivityLauncher;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ApiConfig;
import hy.sohu.com.app.circle.bean.CircleBanConditionResp;
import hy.sohu.com.app.circle.bean.CircleBanInteractiveRequest;
import hy.sohu.com.app.circle.bean.CircleBannedUserData;
import hy.sohu.com.app.circle.bean.CircleMemberBean;
import hy.sohu.com.app.circle.bean.CircleUnBanUserRequest;
import hy.sohu.com.app.common.net.ResponseThrowable;
import unnamed.CircleMemberRepository;
import unnamed.CircleScoreRepository;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.circle.bean.CheckCircleMemberResp;
import unnamed.CancelRoleRequest;
import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.ResultHandler;
import unnamed.LiveDataRequest;
import unnamed.MemberRepository;
import unnamed.DeviceRequestParams;
import unnamed.StringUtil2;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.RxSchedulers;
import unnamed.ToastUtil;

public final class CircleMemberViewModel extends BaseViewModel<String, String> {
   /**
    * Static, so one page value is shared by all view models and is changed only through the
    * setters below or Companion.
    */
   public static int currentPage;
   @NotNull
   public static final CircleMemberViewModel.Companion Companion = new CircleMemberViewModel.Companion((DefaultConstructorMarker)null);
   /**
    * Starts at 1, the same value as defaultType, and can be reassigned at run time through
    * setAddAdminType. The admin calls in this class read CircleMemberActivity's constants, not
    * this field.
    */
   public static int addAdminType = 1;
   public static int removeAdminType = 2;
   public static final int defaultType = 1;
   @NotNull
   public MutableLiveData<BaseResponse<CircleMemberBean>> queryResult = new MutableLiveData();
   @NotNull
   public CircleMemberRepository queryRepo = new CircleMemberRepository();
   @NotNull
   public CircleScoreRepository scoreRepo = new CircleScoreRepository();
   @NotNull
   public MutableLiveData<BaseResponse<CircleMemberBean>> scoreResult = new MutableLiveData();
   @NotNull
   public MutableLiveData<BaseResponse<CircleBannedUserData>> userListResult = new MutableLiveData();
   @NotNull
   public MutableLiveData<BaseResponse<Object>> operationResult = new MutableLiveData();
   @NotNull
   public MemberRepository memberRepo = new MemberRepository();
   @NotNull
   public MutableLiveData<BaseResponse<CheckCircleMemberResp>> banCheckResult = new MutableLiveData();
   @NotNull
   public MutableLiveData<BaseResponse<CircleBanConditionResp>> memberListResult = new MutableLiveData();
   @NotNull
   public MutableLiveData<BaseResponse<Object>> ruleResult = new MutableLiveData();

   public static final int getDefaultType() {
      return defaultType;
   }

   public static final int getCurrentPage() {
      return currentPage;
   }

   public static final int getAddAdminType() {
      return addAdminType;
   }

   public static final int getRemoveAdminType() {
      return removeAdminType;
   }

   public static final void setCurrentPage(int page) {
      currentPage = page;
   }

   public static final void setAddAdminType(int type) {
      addAdminType = type;
   }

   public static final void setRemoveAdminType(int type) {
      removeAdminType = type;
   }

   /**
    * Casts context to LifecycleOwner to bind the request, so any Context that is not also a
    * LifecycleOwner fails with a ClassCastException.
    */
   public final void checkBanComment(@NotNull final Context context, @NotNull final String circleId, @NotNull final String userId, @NotNull final String feedId, final boolean anonymous) {
      CheckCircleMemberRequest data = new CheckCircleMemberRequest();
      data.setCircle_id(circleId);
      data.setUser_id(userId);
      data.setFeed_id(feedId);
      final LiveDataRequest request = (LiveDataRequest)(new LiveDataRequest()).bindLifecycle((LifecycleOwner)context);
      Observable observable = ApiServiceLocator.getCircleApi().postCircleYesOrNo(ApiConfig.INSTANCE.getHeaders(), ApiConfig.INSTANCE.buildBody(data));
      ((LiveDataRequest)request.request(observable)).subscribe((Consumer<BaseResponse>) it -> {
         // A response whose status is not OK does nothing at all: no launch and no toast.
         if (it.isStatusOk()) {
            // If the member exists, the ban screen opens with the user, circle, feed and anonymous
            // flag. Otherwise a hint toast explains that the ban cannot be applied.
            if (((CheckCircleMemberResp)it.data).getExist()) {
               new CircleBanActivityLauncher.Builder().setBan_user_id(userId).setCircle_id(circleId).setFeed_id(feedId).setAnonymous(anonymous).lunch(context);
               return;
            }
            ToastUtil.show(context, StringUtil2.getString(R.string.circle_ban_comment_hint));
         }
      });
   }

   @NotNull
   public final MutableLiveData<BaseResponse<CircleBanConditionResp>> getMemberListResult() {
      return this.memberListResult;
   }

   /**
    * Sends an empty parameter set. The result lands in memberListResult, which carries
    * CircleBanConditionResp values.
    */
   public final void fetchMemberList() {
      // Unlike checkBanComment, this request is not bound to a lifecycle. It calls the ban-options
      // endpoint.
      LiveDataRequest request = new LiveDataRequest();
      Observable observable = ApiServiceLocator.getCircleApi().getBanOptions(ApiConfig.INSTANCE.getHeaders(), ApiConfig.INSTANCE.buildBody(new DeviceRequestParams()));
      ((LiveDataRequest)request.request(observable)).observeInto(this.memberListResult);
   }

   /**
    * Posts the ban settings through banUser and delivers responses that pass the status filter
    * into ruleResult.
    */
   public final void submitRule(@NotNull CircleBanInteractiveRequest data) {
      LiveDataRequest request = new LiveDataRequest();
      Observable observable = ApiServiceLocator.getCircleApi().banUser(ApiConfig.INSTANCE.getHeaders(), ApiConfig.INSTANCE.buildBody(data));
      // The filter drops only responses whose status equals 243021; every other status passes.
      ((LiveDataRequest)request.request(observable)).intoLiveDataFiltered(this.ruleResult,
            (Function1<BaseResponse, Boolean>) it -> it.status != 243021);
   }

   public final void fetchUserListWithScore(@NotNull String circleId, @Nullable Double currentScore) {
      UpdateScoreRequest data = new UpdateScoreRequest();
      data.setCircle_id(circleId);
      // A null score is sent as 0.0. saveScore instead leaves the score unset in that case.
      if (currentScore != null) {
         data.setScore(currentScore);
      } else {
         data.setScore(0.0);
      }

      LiveDataRequest request = new LiveDataRequest();
      Observable observable = ApiServiceLocator.getCircleApi().bannedUserList(ApiConfig.INSTANCE.getHeaders(), ApiConfig.INSTANCE.buildBody(data));
      // A missing or empty user list is reported as an error
      ((LiveDataRequest)request.request(observable)).map((Function1<BaseResponse, BaseResponse>) it -> {
         // For example, data holding a user list of size 0 keeps its status code, but isSuccessful
         // becomes false and the throwable gets an empty message.
         if (it.data != null && ((CircleBannedUserData)it.data).getUserList() != null && !((CircleBannedUserData)it.data).getUserList().isEmpty()) {
            return it;
         }
         it.isSuccessful = false;
         it.setResponseThrowable(new ResponseThrowable(it.status, ""));
         return it;
      }).into(this.userListResult);
   }

   /**
    * Hands the request and scoreResult to scoreRepo.save; how and when scoreResult is filled is up
    * to that repository.
    */
   public final void saveScore(@NotNull String circleId, @Nullable Double currentScore) {
      UpdateScoreRequest data = new UpdateScoreRequest();
      data.setCircle_id(circleId);
      if (currentScore != null) {
         data.setScore(currentScore);
      }

      MutableLiveData result = this.scoreResult;
      this.scoreRepo.save(data, result);
   }

   @NotNull
   public final MutableLiveData<BaseResponse<CheckCircleMemberResp>> getBanCheckResult() {
      return this.banCheckResult;
   }

   @NotNull
   public final MutableLiveData<BaseResponse<CircleBannedUserData>> getUserListResult() {
      return this.userListResult;
   }

   @NotNull
   public final MutableLiveData<BaseResponse<CircleMemberBean>> getScoreResult() {
      return this.scoreResult;
   }

   @NotNull
   public final CircleScoreRepository getScoreRepo() {
      return this.scoreRepo;
   }

   @NotNull
   public final MutableLiveData<BaseResponse<CircleMemberBean>> getQueryResult() {
      return this.queryResult;
   }

   /**
    * The score is a primitive double here, so there is no null case. The query type and score are
    * sent as given, and queryRepo fills queryResult.
    */
   public final void requestScoreQuery(@NotNull String circleId, int type, double currentScore) {
      CircleMemberRequest data = new CircleMemberRequest();
      data.setCircle_id(circleId);
      data.setScore(currentScore);
      data.setQuery_type(type);
      this.queryRepo.processDataForResponse(data, this.queryResult);
   }

   @NotNull
   public final CircleMemberRepository getQueryRepo() {
      return this.queryRepo;
   }

   @NotNull
   public final MemberRepository getMemberRepo() {
      return this.memberRepo;
   }

   @NotNull
   public final MutableLiveData<BaseResponse<Object>> getRuleResult() {
      return this.ruleResult;
   }

   @NotNull
   public final MutableLiveData<BaseResponse<Object>> getOperationResult() {
      return this.operationResult;
   }

   /**
    * feedId, circleId and kickUserIds go only to the KickMemberCallback that reports the kick. The
    * request itself carries the circle, the user id string and the black flag.
    */
   public final void kickMember(@NotNull final String feedId, @NotNull final String circleId, final int black, @NotNull final String kickUserIds, @Nullable final BaseRepository.RepoCallback<BaseResponse<Object>> callback) {
      KickOutCircleRequest data = new KickOutCircleRequest();
      data.setCircle_id(circleId);
      data.setKick_out_users(kickUserIds);
      data.setBlack(black);
      // ioToMain makes the handlers below run on the main thread, which the toasts shown by the
      // callbacks rely on.
      Observable observable = ApiServiceLocator.getCircleApi().kickoutUser(ApiConfig.INSTANCE.getHeaders(), ApiConfig.INSTANCE.buildBody(data)).compose(RxSchedulers.ioToMain());
      observable.subscribe(
            (Consumer<BaseResponse>) response -> ResultHandler.dispatch(response, callback, new KickMemberCallback(feedId, circleId, kickUserIds)),
            (Consumer<Throwable>) it -> {
               // Errors are dropped silently when no callback was given.
               if (callback != null) {
                  callback.onError(it);
               }
            });
   }

   /**
    * The roleId argument is sent in the request's user_id field. The outcome is written to
    * operationResult by memberRepo.cancelRole.
    */
   public final void cancelMemberRole(@NotNull String circleId, @NotNull String roleId) {
      CancelRoleRequest data = new CancelRoleRequest();
      data.setCircle_id(circleId);
      data.setUser_id(roleId);
      MutableLiveData result = this.operationResult;
      this.memberRepo.cancelRole(data, result);
   }

   /**
    * users is sent as a single release_users string. On success ReleaseMemberCallback shows a
    * toast, and dispatch gets the caller's callback.
    */
   public final void releaseBlackMembers(@NotNull String circleId, @NotNull String users, @NotNull final BaseRepository.RepoCallback<BaseResponse<Object>> callback) {
      CircleMemberReleaseRequest data = new CircleMemberReleaseRequest();
      data.setCircle_id(circleId);
      data.setRelease_users(users);
      Observable observable = ApiServiceLocator.getCircleApi().removeBlack(ApiConfig.INSTANCE.getHeaders(), ApiConfig.INSTANCE.buildBody(data)).compose(RxSchedulers.ioToMain());
      observable.subscribe(
            (Consumer<BaseResponse>) response -> ResultHandler.dispatch(response, callback, new ReleaseMemberCallback()),
            (Consumer<Throwable>) it -> {
               if (callback != null) {
                  callback.onError(it);
               }
            });
   }

   public final void setMemberListResult(@NotNull MutableLiveData<BaseResponse<CircleBanConditionResp>> memberListResult) {
      this.memberListResult = memberListResult;
   }

   public final void setBanCheckResult(@NotNull MutableLiveData<BaseResponse<CheckCircleMemberResp>> banCheckResult) {
      this.banCheckResult = banCheckResult;
   }

   public final void setUserListResult(@NotNull MutableLiveData<BaseResponse<CircleBannedUserData>> userListResult) {
      this.userListResult = userListResult;
   }

   /**
    * The same action code goes into the request and into AdminRoleCallback, which picks its toast
    * by comparing it with CircleMemberActivity's add and remove constants.
    */
   public final void setAdminRole(@NotNull String circleId, @NotNull String userId, final int action, @NotNull final BaseRepository.RepoCallback<BaseResponse<Object>> callback) {
      SetCircleAdminRequest data = new SetCircleAdminRequest();
      data.setCircle_id(circleId);
      data.setUser_id(userId);
      data.setAction(action);
      Observable observable = ApiServiceLocator.getCircleApi().setAdmin(ApiConfig.INSTANCE.getHeaders(), ApiConfig.INSTANCE.buildBody(data)).compose(RxSchedulers.ioToMain());
      observable.subscribe(
            (Consumer<BaseResponse>) response -> ResultHandler.dispatch(response, callback, new AdminRoleCallback(action)),
            (Consumer<Throwable>) it -> {
               if (callback != null) {
                  callback.onError(it);
               }
            });
   }

   public final void setScoreResult(@NotNull MutableLiveData<BaseResponse<CircleMemberBean>> scoreResult) {
      this.scoreResult = scoreResult;
   }

   public final void setScoreRepo(@NotNull CircleScoreRepository scoreRepo) {
      this.scoreRepo = scoreRepo;
   }

   public final void setQueryResult(@NotNull MutableLiveData<BaseResponse<CircleMemberBean>> queryResult) {
      this.queryResult = queryResult;
   }

   public final void setQueryRepo(@NotNull CircleMemberRepository queryRepo) {
      this.queryRepo = queryRepo;
   }

   public final void setMemberRepo(@NotNull MemberRepository memberRepo) {
      this.memberRepo = memberRepo;
   }

   public final void setRuleResult(@NotNull MutableLiveData<BaseResponse<Object>> ruleResult) {
      this.ruleResult = ruleResult;
   }

   public final void setOperationResult(@NotNull MutableLiveData<BaseResponse<Object>> operationResult) {
      this.operationResult = operationResult;
   }

   /**
    * Bound to the activity's lifecycle. Only responses with isSuccessful reach callback.onSuccess.
    * Unsuccessful responses produce no callback call, and onError is never called here.
    */
   public final void submitMemberAction(@NotNull FragmentActivity activity, @NotNull CircleUnBanUserRequest data, @NotNull final BaseRepository.RepoCallback<BaseResponse<Object>> callback) {
      final LiveDataRequest request = (LiveDataRequest)(new LiveDataRequest()).bindLifecycle(activity);
      Observable observable = ApiServiceLocator.getCircleApi().unbanUser(ApiConfig.INSTANCE.getHeaders(), ApiConfig.INSTANCE.buildBody(data));
      ((LiveDataRequest)request.request(observable)).subscribe((Consumer<BaseResponse>) it -> {
         if (it.isSuccessful) {
            callback.onSuccess(it);
         }
      });
   }

   /**
    * Instance accessors for the same static fields, so a value set here is seen by the static
    * getters and the other way round.
    */
   public static final class Companion {
      public final int getDefaultType() {
         return CircleMemberViewModel.defaultType;
      }

      public final int getCurrentPage() {
         return CircleMemberViewModel.currentPage;
      }

      public final void setCurrentPage(int page) {
         CircleMemberViewModel.currentPage = page;
      }

      public final int getAddAdminType() {
         return CircleMemberViewModel.addAdminType;
      }

      public final void setAddAdminType(int type) {
         CircleMemberViewModel.addAdminType = type;
      }

      public final int getRemoveAdminType() {
         return CircleMemberViewModel.removeAdminType;
      }

      public final void setRemoveAdminType(int type) {
         CircleMemberViewModel.removeAdminType = type;
      }

      /**
       * The marker is ignored; this constructor only delegates to the no-arg one.
       */
      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      public Companion() {
      }
   }
}
