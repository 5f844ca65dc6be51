/*
 * Requests a career list, industry-career feed data and a bump-user action, each through its own
 * repository. Each request method builds its request object and passes it to the repository's
 * request call together with one of three MutableLiveData fields. Callers therefore observe that
 * LiveData for the result rather than getting a return value. The setters can swap a LiveData, and
 * a request uses whichever object the field holds when it is made.
 */
package hy.sohu.com.app.profilesettings.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.BumpRepository;
import unnamed.BumpUserRequest;
import unnamed.CareerList;
import unnamed.CareerListRepository;
import unnamed.FeedListItem;
import unnamed.IndustryCareerRepository;
import unnamed.RecommendBody;
import hy.sohu.com.app.common.net.BaseRequest;

public final class CareerSelectViewModel extends BaseViewModel<Object, Object> {
   @NotNull
   public MutableLiveData<BaseResponse<CareerList>> careerListLiveData = new MutableLiveData<>();
   @NotNull
   public MutableLiveData<BaseResponse<Object>> bumpUserLiveData = new MutableLiveData<>();
   @NotNull
   public MutableLiveData<BaseResponse<FeedListItem>> industryCareerLiveData = new MutableLiveData<>();
   @NotNull
   public final CareerListRepository careerListRepository;
   @NotNull
   public BumpRepository bumpRepository = new BumpRepository();
   @NotNull
   public final IndustryCareerRepository industryCareerRepository;

   @NotNull
   public final MutableLiveData<BaseResponse<CareerList>> getCareerListLiveData() {
      return this.careerListLiveData;
   }

   public final void setCareerListLiveData(@NotNull MutableLiveData<BaseResponse<CareerList>> careerListLiveData) {
      this.careerListLiveData = careerListLiveData;
   }

   @NotNull
   public final MutableLiveData<BaseResponse<FeedListItem>> getIndustryCareerLiveData() {
      return this.industryCareerLiveData;
   }

   public final void setIndustryCareerLiveData(@NotNull MutableLiveData<BaseResponse<FeedListItem>> industryCareerLiveData) {
      this.industryCareerLiveData = industryCareerLiveData;
   }

   @NotNull
   public final MutableLiveData<BaseResponse<Object>> getBumpUserLiveData() {
      return this.bumpUserLiveData;
   }

   public final void setBumpUserLiveData(@NotNull MutableLiveData<BaseResponse<Object>> bumpUserLiveData) {
      this.bumpUserLiveData = bumpUserLiveData;
   }

   /**
    * Sends empty BaseRequest and delivers the result to careerListLiveData.
    */
   public final void requestCareerList() {
      BaseRequest params = new BaseRequest();
      this.careerListRepository.request(params, this.careerListLiveData);
   }

   public final void requestBumpUser(@NotNull String industry_id, @NotNull String career_id, boolean isTraceParams) {
      BumpUserRequest request = new BumpUserRequest();
      // isTraceParams is set through setBumpUserRequest, while the two ids are written straight to
      // the request's public fields.
      request.setBumpUserRequest(isTraceParams);
      request.industry_id = industry_id;
      request.career_id = career_id;
      this.bumpRepository.request(request, this.bumpUserLiveData);
   }

   public final void requestIndustryCareer(@Nullable String industry_id, @Nullable String career_id) {
      RecommendBody params = new RecommendBody();
      // The parameters are nullable, but a null id throws NullPointerException here, before the
      // repository is called or industryCareerLiveData is touched.
      params.setIndustry_id(Objects.requireNonNull(industry_id));
      params.setCareer_id(Objects.requireNonNull(career_id));
      this.industryCareerRepository.request(params, this.industryCareerLiveData);
   }

   public CareerSelectViewModel() {
      // Only these two repositories are created in the constructor. bumpRepository is set by its
      // field initializer and is not final, so it can be reassigned.
      this.careerListRepository = new CareerListRepository();
      this.industryCareerRepository = new IndustryCareerRepository();
   }
}
