/*
 * Handles each answer to one corpus status query that a CorpusPollTimer sends on every tick. A
 * success or the first code 3 reply cancels the timer. Success publishes the returned status and
 * clears the repository. Code 3 sends the picture through compress-and-upload again. A network
 * error ends polling with the failure status only when login is no longer available.
 */
package hy.sohu.com.app.ugc.share.viewmodel;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.CorpusStatus;
import unnamed.LoginHelper;
import unnamed.Logger2;
import hy.sohu.com.app.common.base.repository.BaseRepository;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class CorpusPollCallback implements BaseRepository.RepoCallback<BaseResponse<CorpusStatus>> {
    public final CorpusPollTimer timer;
    /**
     * Shared by every callback of every timer. add() returns false once a timer has been recorded,
     * which lets a late reply know its timer already finished. Weak keys let finished timers be
     * collected.
     */
    private static final Set<CorpusPollTimer> finishedTimers =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<CorpusPollTimer, Boolean>()));

    public CorpusPollCallback(final CorpusPollTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onFailure(int errorCode, String errorText) {
        // The first code 3 reply, if no success came before it, stops polling and runs the
        // compress-and-upload step again. Other codes leave the
        // timer running, so the next tick queries again.
        if (errorCode == 3 && finishedTimers.add(timer)) {  //重新上传
            timer.cancel();
            ShareFeedViewModel.retryUpload(timer.viewModel, timer.bean);
        }
        Logger2.logFailure("kami", "onFailure CorpusBean status = " + errorCode);
    }

    @Override
    public void onSuccess(BaseResponse<CorpusStatus> data) {
        // Recorded before cancelling, so a code 3 from an earlier overlapping query that arrives
        // later cannot restart the upload.
        finishedTimers.add(timer);
        timer.cancel();
        Logger2.e("kami", "onSuccess CorpusBean status = " + data.data.status);
        timer.viewModel.corpusStatus.setValue(data.data);
        timer.viewModel.corpusRepository.clear();
    }

    @Override
    public void onError(Throwable e) {
        // While login is still available the error is only logged, and the timer keeps ticking so
        // the next query tries again.
        if (!LoginHelper.INSTANCE.isAvailable()) {
            timer.cancel();
            ShareFeedViewModel.onUploadFailed(timer.viewModel);
        }
        Logger2.logFailure("kami", "onError " + e.toString());
    }
}
