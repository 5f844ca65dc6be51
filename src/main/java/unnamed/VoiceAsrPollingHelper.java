/*
 * Polls the voice recognition endpoint for a comment's voice path and keys the result by comment
 * id. startPolling runs poll on an io thread, sending up to three requests one second apart.
 * finishPolling then keeps the text in pendingTexts for ten seconds and posts a VoiceTextEvent on
 * the main thread. takeText, applyVoiceText and resetVoiceState consume the stored text or clear a
 * bean's recognizing flag. All of this state lives in three static concurrent maps shared by every
 * caller.
 */
package unnamed;

import android.os.Looper;
import android.text.TextUtils;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.VoiceAsrPollingBean;
import hy.sohu.com.app.feeddetail.bean.VoiceAsrPollingRequest;
import hy.sohu.com.app.timeline.bean.VoiceFeedBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;

/**
 * feed评论语音识别的轮询器
 */
public final class VoiceAsrPollingHelper {
    public static final VoiceAsrPollingHelper INSTANCE = new VoiceAsrPollingHelper();

    private static final String TAG = "VoiceAsrPollingHelper";

    private static final long BASE_DELAY_MS = 1000L;//1s

    /**
     * poll starts at 1 and delayedPoll stops once the count reaches this value, so at most three
     * requests are sent. Attempts 1 and 2 are each followed by a 1s wait, and an unfinished third
     * attempt ends with empty text.
     */
    private static final int MAX_RETRY_TIMES = 3;

    /**
     * How long a finished text stays in pendingTexts for takeText to collect.
     */
    private static final long DELAY_AFTER_POLL_MS = 10 * 1000L;
    private static final String BIZ_TYPE_COMMENT_VOICE="COMMENT_VOICE";

    public static final ConcurrentHashMap<String, Disposable> pollingDisposables = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, String> pendingTexts = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Disposable> timeoutDisposables = new ConcurrentHashMap<>();

    /**
     * 启动指定声音路径轮询，并以评论ID作为唯一标识
     */
    public void startPolling(@NotNull String commentId, @NotNull String voicePath) {
        if (StringUtil2.isBlank(commentId) || StringUtil2.isBlank(voicePath)) {
            return;
        }
        // Any text still uncollected from an earlier run for this comment is discarded, so it
        // cannot be mistaken for the new result.
        clearTimeout(commentId);
        // Disposing the earlier poll stops its callbacks, so only the newest poll for this id can
        // finish it.
        Disposable previous = pollingDisposables.remove(commentId);
        if (Objects.nonNull(previous)) {
            previous.dispose();
        }
        Disposable disposable = poll(voicePath, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(text -> {
                    // 业务说明：轮询成功后在主线程结束轮询并开启展示超时。
                    pollingDisposables.remove(commentId);
                    finishPolling(commentId, text == null ? "" : text);
                }, throwable -> {
                    // 业务说明：轮询失败时以空文本结束轮询。
                    Logger2.error(TAG, "poll error: " + throwable.getMessage());
                    pollingDisposables.remove(commentId);
                    finishPolling(commentId, "");
                });
        pollingDisposables.put(commentId, disposable);
    }

    /**
     * 取消指定评论的轮询，存在轮询时以空文本结束
     */
    public void cancelPolling(@NotNull String commentId) {
        if (StringUtil2.isBlank(commentId)) {
            return;
        }
        // finishPolling runs only when a poll was registered; cancelling an id that is not polling
        // stores and posts nothing.
        Disposable disposable = pollingDisposables.remove(commentId);
        if (Objects.nonNull(disposable)) {
            disposable.dispose();
            finishPolling(commentId, "");
        }
    }

    public void startTimeout(String commentId, String text) {
        // Storing the text and then replacing any earlier timer restarts the ten-second window for
        // this id.
        pendingTexts.put(commentId, text);
        Disposable previous = timeoutDisposables.remove(commentId);
        if (Objects.nonNull(previous)) {
            previous.dispose();
        }
        Disposable disposable = Observable.timer(DELAY_AFTER_POLL_MS, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    pendingTexts.remove(commentId);
                    timeoutDisposables.remove(commentId);
                });
        timeoutDisposables.put(commentId, disposable);
    }

    /**
     * 立即清理指定评论的待取结果及超时任务
     */
    public void clearTimeout(String commentId) {
        pendingTexts.remove(commentId);

        Disposable disposable = timeoutDisposables.remove(commentId);
        if (Objects.nonNull(disposable)) {
            disposable.dispose();
        }
    }

    /**
     * 获取并移除指定评论的本地结果及超时状态
     */
    public String takeText(@NotNull String commentId) {
        if (StringUtil2.isBlank(commentId)) {
            return null;
        }
        // The timer is no longer needed once the text is taken. The result is null for a blank id
        // or when nothing is stored, and empty text when the poll ended without words.
        Disposable timeout = timeoutDisposables.remove(commentId);
        if (Objects.nonNull(timeout)) {
            timeout.dispose();
        }
        return pendingTexts.remove(commentId);
    }

    /**
     * 查询指定评论是否仍在轮询，纯查询不触发超时
     */
    public boolean isPolling(@NotNull String commentId) {
        if (StringUtil2.isBlank(commentId)) {
            return false;
        }
        Disposable disposable = pollingDisposables.get(commentId);
        // Finished polls are removed from the map; the disposed check also covers an entry that
        // has ended but is still present.
        return Objects.nonNull(disposable) && !disposable.isDisposed();
    }

    /**
     * 当评论没有可用结果且不在轮询时，清理 VoiceFeedBean 的识别状态
     */
    public void resetVoiceState(@NotNull String commentId, VoiceFeedBean commentBean) {
        if (Objects.isNull(commentBean)) {
            return;
        }
        // A stored result comes first. Without one, the recognizing flag is cleared only if no
        // poll is running.
        if (applyVoiceText(commentId, commentBean)) {
            return;
        }
        if (!isPolling(commentId)) {
            commentBean.voiceTextRecognizing = false;
        }
    }

    /**
     * 如果已有识别结果，则同步到 VoiceFeedBean，并返回是否已成功处理
     */
    public boolean applyVoiceText(@NotNull String commentId, VoiceFeedBean commentBean) {
        if (Objects.isNull(commentBean)) {
            return false;
        }
        // takeText removes the result, so a second call for the same id returns false until
        // another poll finishes.
        String text = takeText(commentId);
        if (Objects.isNull(text)) {
            return false;
        }
        commentBean.voiceTextRecognizing = false;
        // Empty text clears the recognizing flag but keeps any existing voiceText, and the method
        // still returns true.
        if (StringUtil2.isNotBlank(text)) {
            commentBean.voiceText = text;
        }
        return true;
    }

    /**
     * 保存结果并开启展示超时，在主线程发送识别结果事件
     */
    public void finishPolling(String commentId, String text) {
        // The text is stored before the event is posted, so a receiver that calls takeText or
        // applyVoiceText finds it.
        startTimeout(commentId, text);
        Runnable runAction = () -> RxBus.getInstance().post(new VoiceTextEvent(commentId, text, true));
        // Posts inline when already on the main looper; otherwise schedules the post onto the main
        // thread.
        if (Objects.equals(Looper.myLooper(), Looper.getMainLooper())) {
            runAction.run();
        } else {
            AndroidSchedulers.mainThread().scheduleDirect(() -> runAction.run());
        }
    }

    /**
     * 依次轮询接口，直到获取结果或达到最大重试次数
     */
    public Observable<String> poll(String voicePath, int retryCount) {
        return requestPoll(voicePath)
                .flatMap(response -> handleResponse(voicePath, retryCount, response))
                .onErrorResumeNext(throwable -> {
                    Logger2.error(TAG, "poll error: " + throwable.getMessage());
                    return delayedPoll(voicePath, retryCount);
                });
    }

    public Observable<BaseResponse<VoiceAsrPollingBean>> requestPoll(String voicePath) {
        VoiceAsrPollingRequest request = new VoiceAsrPollingRequest();
        request.setVoice_path(voicePath);
        request.setBiz_type(BIZ_TYPE_COMMENT_VOICE);
        Pair<Map<String, Object>, Map<String, Object>> headerPair = RequestSignUtil.buildSignedParams(request);
        return ApiServiceLocator.getCommentApi().pollVoiceAsr(headerPair.component1(), headerPair.component2());
    }

    private Observable<String> handleResponse(String voicePath, int retryCount, BaseResponse<VoiceAsrPollingBean> response) {
        // 业务说明：SUCCESS 返回识别文本，NO_WORDS 或 FAILED 返回空文本，其余情况延迟后继续轮询。
        VoiceAsrPollingBean bean = response.data;
        // A missing bean or field becomes an empty string, so a SUCCESS without text yields empty
        // text.
        String status = Objects.nonNull(bean) && Objects.nonNull(bean.getStatus()) ? bean.getStatus() : "";
        String voiceText = Objects.nonNull(bean) && Objects.nonNull(bean.getVoiceText()) ? bean.getVoiceText() : "";
        // A non-ok response status retries whatever the data says.
        if (!BaseResponse.isStatusOk(response.status)) {
            return delayedPoll(voicePath, retryCount);
        }
        if (TextUtils.equals(status, "SUCCESS")) {
            return Observable.just(voiceText);
        }
        if (TextUtils.equals(status, "NO_WORDS") || TextUtils.equals(status, "FAILED")) {
            return Observable.just("");
        }
        return delayedPoll(voicePath, retryCount);
    }

    public Observable<String> delayedPoll(String voicePath, int retryCount) {
        // delayedPoll(p, 1) waits 1s and then calls poll(p, 2); delayedPoll(p, 3) returns empty
        // text at once, with no wait.
        if (retryCount >= MAX_RETRY_TIMES) {
            return Observable.just("");
        }
        return Observable.timer(BASE_DELAY_MS, TimeUnit.MILLISECONDS)
                .flatMap(ignored -> poll(voicePath, retryCount + 1));
    }
}
