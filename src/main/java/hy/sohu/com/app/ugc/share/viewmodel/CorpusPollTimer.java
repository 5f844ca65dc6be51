/*
 * Polls the corpus status of one upload request: every tick sends a query whose CorpusPollCallback
 * may cancel the timer early. If the countdown runs out first, the shared repository is cleared
 * and status 5 is published.
 */
package hy.sohu.com.app.ugc.share.viewmodel;

import android.os.CountDownTimer;

import unnamed.CorpusStatus;
import unnamed.PicInfo;

public class CorpusPollTimer extends CountDownTimer {
    public final ShareFeedViewModel viewModel;
    public final String requestId;
    public final PicInfo bean;

    public CorpusPollTimer(final ShareFeedViewModel viewModel, long millisInFuture, long countDownInterval,
                           final String requestId, final PicInfo pic) {
        super(millisInFuture, countDownInterval);
        this.viewModel = viewModel;
        this.requestId = requestId;
        this.bean = pic;
    }

    @Override
    public void onFinish() {
        cancel();
        viewModel.corpusRepository.clear();
        CorpusStatus corpusStatus = new CorpusStatus();
        // Status 5 marks a window that ended without a success. It differs from the 4 that
        // postFailedStatus publishes.
        corpusStatus.status = 5;
        viewModel.corpusStatus.setValue(corpusStatus);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // A new query goes out on each tick without waiting for the previous one, so replies from
        // several queries can overlap.
        viewModel.corpusRepository.queryCorpus(requestId, new CorpusPollCallback(this));
    }
}
