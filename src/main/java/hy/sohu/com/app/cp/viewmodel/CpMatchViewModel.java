/*
 * Drives matching and filter saving. requestMatch sends an empty base request through
 * MatchRepository into matchLiveData. saveFilter copies each filter argument into a FilterRequest,
 * which goes through FilterRepository into saveLiveData. Both LiveData fields can be replaced by
 * setters. Each request writes to whichever instance is set when it is made, so observers on a
 * replaced instance stop getting results.
 */
package hy.sohu.com.app.cp.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.FilterRepository;
import unnamed.FilterRequest;
import unnamed.MatchRepository;
import kotlin.text.MatchResult;
import hy.sohu.com.app.common.net.BaseRequest;

public final class CpMatchViewModel extends BaseViewModel<Object, Object> {

    @NotNull
    public MutableLiveData<BaseResponse<MatchResult>> matchLiveData = new MutableLiveData<>();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> saveLiveData = new MutableLiveData<>();

    @NotNull
    public final MatchRepository matchRepository = new MatchRepository();

    @NotNull
    public final FilterRepository filterRepository = new FilterRepository();




    /**
     * Carries no parameters beyond a bare BaseRequest. Repeated calls each post their own response
     * to the same LiveData.
     */
    public final void requestMatch(){
        BaseRequest requestParams = new BaseRequest();

        this.matchRepository.execute(requestParams, this.matchLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<MatchResult>> getMatchLiveData() {
        return this.matchLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getSaveLiveData() {
        return this.saveLiveData;
    }

    /**
     * Replacing the field does not move existing observers. They must re-observe the instance
     * returned by getMatchLiveData.
     */
    public final void setMatchLiveData(@NotNull MutableLiveData<BaseResponse<MatchResult>> matchLiveData) {

        this.matchLiveData = matchLiveData;
    }

    public final void setSaveLiveData(@NotNull MutableLiveData<BaseResponse<Object>> saveLiveData) {

        this.saveLiveData = saveLiveData;
    }

    /**
     * Start and end values are copied as given, with no ordering check. They are sent whether or
     * not the matching selected flag is true.
     */
    public final void saveFilter(boolean ageSelected
            , int ageStart,
                                 int ageEnd,
                                 boolean heightSelected,
                                 int heightStart,
                                 int heightEnd,
                                 boolean educationSelected,
                                 int education_start,
                                 int education_end,
                                 int same_city,
                                 int gender,

                                 @NotNull String feature_tags){
        FilterRequest request = new FilterRequest();
        request.setAge_selected(ageSelected);
        request.setAge_start(ageStart);
        request.setAge_end(ageEnd);
        request.setHeight_selected(heightSelected);
        request.setHeight_start(heightStart);
        request.setHeight_end(heightEnd);
        request.setEducation_selected(educationSelected);
        request.setEducation_start(education_start);
        request.setEducation_end(education_end);
        request.setSame_city(same_city);
        request.setGender(gender);
        request.setFeature_tags(feature_tags);
        // The response goes to the saveLiveData instance set at the moment of this call.
        this.filterRepository.execute(request, this.saveLiveData);
    }
}
