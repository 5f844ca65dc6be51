package hy.sohu.com.app.cp.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.AttitudeRepository;
import unnamed.AttitudeRequest;
import unnamed.AttitudeResponse;
import unnamed.CardListResponse;
import unnamed.CardScoreRepository;
import unnamed.ScoreRepository;
import unnamed.ScoreRequest;
import unnamed.ScoreResultResponse;
import unnamed.WallOperationRepository;
import unnamed.WallOperationRequest;

/**
 * Keeps one LiveData per request kind, so observers can tell results apart even where two methods
 * share a repository and request type.
 */
public final class CardListViewModel extends BaseViewModel<Object, Object> {

    @NotNull
    public final MutableLiveData<BaseResponse<CardListResponse>> scoreLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<BaseResponse<CardListResponse>> cardListLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<BaseResponse<ScoreResultResponse>> zeroScoreLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<ScoreResultResponse>> nonZeroScoreLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<AttitudeResponse> > attitudeLiveData = new MutableLiveData<>();

    @NotNull
    public CardScoreRepository cardScoreRepository = new CardScoreRepository();

    @NotNull
    public ScoreRepository scoreRepository = new ScoreRepository();

    @NotNull
    public final AttitudeRepository attitudeRepository = new AttitudeRepository();

    @NotNull
    public final WallOperationRepository wallOperationRepository = new WallOperationRepository();








    public final void startWallOperation(@NotNull String wallUserId,@NotNull String wallId){
        WallOperationRequest wallOperationRequest = new WallOperationRequest();
        wallOperationRequest.setWall_id(wallId);
        wallOperationRequest.setWall_user_id(wallUserId);
        // "1" sets the wall operation; cancelWallOperation sends "2" with the same two ids.
        wallOperationRequest.setOperation("1");

        // The outcome goes only to the callback's toasts; no LiveData changes, so observers get no
        // success signal.
        wallOperationRepository.execute(wallOperationRequest, new WallSetOperationCallback());
    }

    public final void updateAttitude(@NotNull String attitude,@NotNull String otherUserId,@NotNull String userId){
        AttitudeRequest mAttitudeRequest = new AttitudeRequest();
        mAttitudeRequest.setAttitude(attitude);
        mAttitudeRequest.setOther_user_id(otherUserId);
        // The user id is set on the shared repository, not the request, and stays set for later
        // calls.
        attitudeRepository.setUserId(userId);
        attitudeRepository.execute(mAttitudeRequest,attitudeLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<AttitudeResponse>> getAttitudeLiveData() {
        return attitudeLiveData;
    }


    public final void requestScore(double score) {
        ScoreRequest scoreRequest = new ScoreRequest();
        scoreRequest.setScore(score);

        // Exact comparison: 0.0 and -0.0 go to zeroScoreLiveData; 0.5, -1 or NaN go to
        // nonZeroScoreLiveData.
        if (score == 0.0) {
            scoreRepository.execute(scoreRequest, zeroScoreLiveData);
        } else {
            scoreRepository.execute(scoreRequest, nonZeroScoreLiveData);
        }
    }

    /**
     * 请求卡牌评分接口
     */
    public final void requestCardScore(double score) {
        ScoreRequest scoreRequest = new ScoreRequest();
        scoreRequest.setScore(score);

        // Uses cardScoreRepository, so the result is a CardListResponse rather than a
        // ScoreResultResponse.
        cardScoreRepository.execute(scoreRequest, scoreLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<ScoreResultResponse>> getNonZeroScoreLiveData() {
        return nonZeroScoreLiveData;
    }


    @NotNull
    public final MutableLiveData<BaseResponse<CardListResponse>> getScoreLiveData() {
        return scoreLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<CardListResponse>> getCardListLiveData() {
        return cardListLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<ScoreResultResponse>> getZeroScoreLiveData() {
        return zeroScoreLiveData;
    }

    public final void cancelWallOperation(@NotNull String wallUserId, @NotNull String wallId){
        WallOperationRequest wallOperationRequest = new WallOperationRequest();
        wallOperationRequest.setWall_id(wallId);
        wallOperationRequest.setWall_user_id(wallUserId);
        wallOperationRequest.setOperation("2");
        wallOperationRepository.execute(wallOperationRequest, new WallCancelOperationCallback());

    }




    /**
     * 获取卡牌列表数据
     *
     */
    public final void requestCardList() {
        // Same repository as requestCardScore but with no score set; results land in
        // cardListLiveData so they are not mixed with scoreLiveData.
        ScoreRequest scoreRequest = new ScoreRequest();
        cardScoreRepository.execute(scoreRequest, cardListLiveData);
    }
}
