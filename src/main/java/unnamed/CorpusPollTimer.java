/*
 * Polls the corpus result for one uploaded image. At each tick of the countdown it asks the
 * repository about the request id, each time with a fresh CorpusPollCallback that can cancel this
 * timer.
 */
package unnamed;

import android.os.CountDownTimer;

import hy.sohu.com.app.timeline.bean.MediaFileBean;
import hy.sohu.com.app.ugc.share.bean.CorpusBean;

public class CorpusPollTimer extends CountDownTimer {
    public final ShareCorpusViewModel viewModel;
    public final String requestId;
    public final MediaFileBean mediaFile;

    public CorpusPollTimer(ShareCorpusViewModel viewModel, long millisInFuture, long countDownInterval, String requestId, MediaFileBean mediaFile) {
        super(millisInFuture, countDownInterval);
        this.viewModel = viewModel;
        this.requestId = requestId;
        this.mediaFile = mediaFile;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        this.viewModel.repository.processData(this.requestId, new CorpusPollCallback(this));
    }

    /**
     * Reached only if no callback cancelled the timer first. The repository is disposed and a bean
     * with status 5 is posted, distinct from the status 4 posted by onCorpusFailed.
     */
    @Override
    public void onFinish() {
        cancel();
        this.viewModel.repository.dispose();
        CorpusBean it = new CorpusBean();
        it.status = 5;
        this.viewModel.corpusLiveData.setValue(it);
    }
}
