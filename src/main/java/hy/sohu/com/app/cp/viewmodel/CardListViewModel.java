/*
 * Holds the LiveData and repositories for the card-list screen and turns UI calls into requests.
 * Each request method builds a fresh request object and passes it, with a target LiveData or a
 * callback, to one repository; observers read results from the matching LiveData. Score requests
 * are split by value between two LiveData fields. The wall set and wall cancel calls share one
 * repository and differ only in their operation code. They report failures as toasts, not through
 * LiveData.
 */
package hy.sohu.com.app.cp.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.cp.bean.CardListRequest;
import hy.sohu.com.app.cp.bean.CpAttitudeRequest;
import hy.sohu.com.app.cp.bean.RecommendCardList;
import unnamed.CpAttitudeRepository;
import unnamed.RecommendCardRepository;
import unnamed.ScoreRepository;
import unnamed.WallOperationRepository;
import unnamed.WallOperationRequest;

public final class CardListViewModel extends BaseViewModel<Object, Object> {

    @NotNull
    public final MutableLiveData<BaseResponse<RecommendCardList>> scoreLiveData = new MutableLiveData<>();
    @NotNull
    public final MutableLiveData<BaseResponse<RecommendCardList>> cardListLiveData = new MutableLiveData<>();
    /**
     * Filled by requestScore only when the score is exactly zero. nonZeroScoreLiveData takes every
     * other score.
     */
    @NotNull
    public final MutableLiveData<BaseResponse<Object>> zeroScoreLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> nonZeroScoreLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<Object> > attitudeLiveData = new MutableLiveData<>();

    @NotNull
    public RecommendCardRepository cardScoreRepository = new RecommendCardRepository();

    @NotNull
    public ScoreRepository scoreRepository = new ScoreRepository();

    @NotNull
    public final CpAttitudeRepository attitudeRepository = new CpAttitudeRepository();

    @NotNull
    public final WallOperationRepository wallOperationRepository = new WallOperationRepository();








    /**
     * Sends operation "1" for the given wall. The result goes to a new WallSetOperationCallback,
     * which toasts failures and ignores success, so no field here changes.
     */
    public final void startWallOperation(@NotNull String wallUserId,@NotNull String wallId){
        WallOperationRequest wallOperationRequest = new WallOperationRequest();
        wallOperationRequest.setWall_id(wallId);
        wallOperationRequest.setWall_user_id(wallUserId);
        wallOperationRequest.setOperation("1");

        wallOperationRepository.processData(wallOperationRequest, new WallSetOperationCallback());
    }

    public final void updateAttitude(@NotNull String attitude,@NotNull String otherUserId,@NotNull String sPage){
        CpAttitudeRequest mAttitudeRequest = new CpAttitudeRequest();
        mAttitudeRequest.setAttitude(attitude);
        mAttitudeRequest.setOther_user_id(otherUserId);
        // The page name is set on the shared repository, not the request, and stays set for later
        // calls.
        attitudeRepository.setSPage(sPage);
        attitudeRepository.processData(mAttitudeRequest,attitudeLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getAttitudeLiveData() {
        return attitudeLiveData;
    }


    /**
     * Uses an exact comparison with 0.0 to pick the target. requestScore(0.0), and also -0.0,
     * which compares equal, fills zeroScoreLiveData. requestScore(3.5), or NaN, fills
     * nonZeroScoreLiveData. Both branches use the same scoreRepository.
     */
    public final void requestScore(double score) {
        CardListRequest scoreRequest = new CardListRequest();
        scoreRequest.setScore(score);

        if (score == 0.0) {
            scoreRepository.processData(scoreRequest, zeroScoreLiveData);
        } else {
            scoreRepository.processData(scoreRequest, nonZeroScoreLiveData);
        }
    }

    /**
     * 请求卡牌评分接口
     */
    public final void requestCardScore(double score) {
        CardListRequest scoreRequest = new CardListRequest();
        scoreRequest.setScore(score);

        // Uses cardScoreRepository, so the result is a RecommendCardList rather than a
        // Object.
        cardScoreRepository.processData(scoreRequest, scoreLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getNonZeroScoreLiveData() {
        return nonZeroScoreLiveData;
    }


    @NotNull
    public final MutableLiveData<BaseResponse<RecommendCardList>> getScoreLiveData() {
        return scoreLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<RecommendCardList>> getCardListLiveData() {
        return cardListLiveData;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getZeroScoreLiveData() {
        return zeroScoreLiveData;
    }

    /**
     * Identical to startWallOperation except for operation "2". Failures are toasted by
     * WallCancelOperationCallback, and success changes nothing here.
     */
    public final void cancelWallOperation(@NotNull String wallUserId, @NotNull String wallId){
        WallOperationRequest wallOperationRequest = new WallOperationRequest();
        wallOperationRequest.setWall_id(wallId);
        wallOperationRequest.setWall_user_id(wallUserId);
        wallOperationRequest.setOperation("2");
        wallOperationRepository.processData(wallOperationRequest, new WallCancelOperationCallback());

    }




    /**
     * 获取卡牌列表数据
     *
     */
    public final void requestCardList() {
        // Leaves the score unset, unlike requestCardScore, and sends its result to
        // cardListLiveData rather than scoreLiveData.
        CardListRequest scoreRequest = new CardListRequest();
        cardScoreRepository.processData(scoreRequest, cardListLiveData);
    }
}
