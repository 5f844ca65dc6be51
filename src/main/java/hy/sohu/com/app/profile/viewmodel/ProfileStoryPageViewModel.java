/*
 * Posts a story score for a user to the story API and publishes the server's reply through
 * resultLiveData, which callers observe instead of getting a return value.
 */
package hy.sohu.com.app.profile.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import io.reactivex.Observable;

import org.jetbrains.annotations.NotNull;

import unnamed.ApiConfig;
import unnamed.ApiServiceLocator;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.LiveDataRequest;
import unnamed.RequestManager;
import unnamed.StoryScoreRequest;
import unnamed.TimelineResult;

public final class ProfileStoryPageViewModel extends BaseViewModel<String, String> {

    @NotNull
    public MutableLiveData<BaseResponse<TimelineResult>> resultLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<BaseResponse<TimelineResult>> getResultLiveData() {
        return resultLiveData;
    }
    public final void setResultLiveData(@NotNull MutableLiveData<BaseResponse<TimelineResult>> resultLiveData) {
        // Observers attached to the replaced instance stay on it, and later loadStoryScore calls
        // post only to the new one, because postTo reads the field at call time.
        this.resultLiveData = resultLiveData;
    }

    public final void loadStoryScore(@NotNull String userId,double scoreVal){
        StoryScoreRequest req = new StoryScoreRequest();
        // The cast truncates toward zero, so a score of 3.9 is sent as 3 and -2.7 as -2.
        req.score = (long) scoreVal;
        req.user_id = userId;
        RequestManager manager = new LiveDataRequest<>();
        // The request body is signed by ApiConfig before sending, and the host comes from
        // ApiConfig as well.
        Observable<BaseResponse<TimelineResult>> observable = ApiServiceLocator.storyApi().postStoryScore(ApiConfig.Companion.getHost(),ApiConfig.Companion.signBody(req));
        ((LiveDataRequest) manager.load(observable)).postTo(resultLiveData);
    }
}
