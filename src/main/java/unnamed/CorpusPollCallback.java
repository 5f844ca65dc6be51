/*
 * Handles each poll answer for one CorpusPollTimer. Success stops the timer, publishes the
 * returned CorpusBean and disposes the repository; status 3 may restart the upload; an error while
 * offline stops polling and posts the failed state. Every tick sends its own request, so several
 * answers can arrive for one timer; the shared set records finished timers so that a late answer
 * cannot start a second retry.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.ugc.share.bean.CorpusBean;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class CorpusPollCallback implements ResultCallback {
    public final CorpusPollTimer timer;
    /**
     * Weak keys let finished timers be garbage-collected. The synchronized wrapper makes add
     * atomic, and the boolean that add returns decides whether a retry may run.
     */
    private static final Set<CorpusPollTimer> finishedTimers =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<CorpusPollTimer, Boolean>()));

    public CorpusPollCallback(CorpusPollTimer timer) {
        this.timer = timer;
    }

    @Override
    public void onStatus(int errorCode, String errorText) {
        // The first code 3, if no success came before it, stops polling and restarts from a fresh
        // upload. Every other code is only logged, and polling continues.
        if (errorCode == 3 && finishedTimers.add(this.timer)) {
            this.timer.cancel();
            ShareCorpusViewModel.retryUploadImage(this.timer.viewModel, this.timer.mediaFile);
        }
        String str = "dev";
        StringBuilder sb = new StringBuilder();
        sb.append("onFailure CorpusBean status = ");
        sb.append(errorCode);
        Logger2.error(str, sb.toString());
    }

    public void onSuccess(BaseResponse data) {
        finishedTimers.add(this.timer);
        this.timer.cancel();
        String str = "dev";
        StringBuilder sb = new StringBuilder();
        sb.append("onSuccess CorpusBean status = ");
        sb.append(((CorpusBean) data.data).status);
        Logger2.debug(str, sb.toString());
        this.timer.viewModel.corpusLiveData.setValue((CorpusBean) data.data);
        this.timer.viewModel.repository.dispose();
    }

    @Override
    public void onError(Throwable e) {
        // Without a mobile or Wi-Fi connection polling cannot succeed, so it stops and status 4 is
        // posted. With a connection the error is only logged and later ticks keep asking.
        if (!NetworkUtil2.INSTANCE.isMobileOrWifi()) {
            this.timer.cancel();
            ShareCorpusViewModel.onCorpusFailed(this.timer.viewModel);
        }
        Logger2.error("dev", "onError " + e.toString());
    }

    @Override
    public void onSuccess(Object o) {
        onSuccess((BaseResponse) o);
    }
}
