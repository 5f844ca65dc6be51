/*
 * Sets a circle's score and exposes the server's TopInfo reply. setCircleScore builds a
 * SetScoreRequest, and scoreRepository posts the response into topLiveData, which observers read.
 */
package hy.sohu.com.app.circle.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ScoreRepository;
import unnamed.SetScoreRequest;
import unnamed.TopInfo;

public final class CircleTopManageViewModel extends BaseViewModel<String, String> {

    @NotNull
    public final ScoreRepository scoreRepository = new ScoreRepository();

    @NotNull
    public MutableLiveData<BaseResponse<TopInfo>> topLiveData = new MutableLiveData<>();

    public CircleTopManageViewModel() {
    }

    @NotNull
    public final MutableLiveData<BaseResponse<TopInfo>> getTopLiveData() {
        return this.topLiveData;
    }

    public final void setCircleScore(@NotNull String circleId, double score) {
        SetScoreRequest request = new SetScoreRequest();
        request.setCircle_id(circleId);
        request.setScore(score);
        this.scoreRepository.loadData(request, this.topLiveData);
    }

    /**
     * setCircleScore posts to whatever topLiveData holds at call time, so observers of a replaced
     * instance see no later results.
     */
    public final void setTopLiveData(@NotNull MutableLiveData<BaseResponse<TopInfo>> topLiveData) {
        this.topLiveData = topLiveData;
    }
}
