/*
 * Submits a score for a feed through ScoreRepository. The response is exposed in scoreLiveData,
 * which is handed to the repository to fill.
 */
package hy.sohu.com.app.timeline.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ScoreResult;
import unnamed.ScoreRepository;
import unnamed.ScoreRequest;

/**
 * 一起冲列表
 */
public final class TogetherListViewModel extends BaseViewModel<String, String> {
    @NotNull
    public final ScoreRepository scoreRepository = new ScoreRepository();

    /**
     * 数据来源 - 评分
     */
    @NotNull
    public final MutableLiveData<BaseResponse<ScoreResult>> scoreLiveData = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<ScoreResult>> getScoreLiveData() {
        return this.scoreLiveData;
    }

    /**
     * 提交评分
     * @param feedId Feed id
     * @param score 分数
     */
    public final void submitScore(@NotNull String feedId, double score) {
        ScoreRequest options = new ScoreRequest();
        options.setFeed_id(feedId);
        options.setScore(score);
        ScoreRepository repository = this.scoreRepository;
        // Every submission uses the same repository and the same scoreLiveData, so all responses
        // arrive on that one LiveData.
        repository.request(options, this.scoreLiveData);
    }

    public static void submitScore$default(TogetherListViewModel model, String feedId, double score, int mask, Object marker) {
        // Bit value 2 of mask marks score as omitted. For example, mask 2 sends 0.0 whatever score
        // was passed, and mask 0 sends the score as given.
        if ((mask & 2) != 0) {
            score = 0.0D;
        }
        model.submitScore(feedId, score);
    }
}
