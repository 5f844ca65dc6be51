/*
 * Keeps a pending clipboard command and a step in static fields shared by every caller.
 * handleCommand clears the pending command, sends it to the user-guide API, and on a successful
 * response calls back with the data and its forward page URL before sending a feedback request
 * with the response's feedback and the step. A failed or empty response, an error, or no pending
 * command calls back with (null, null). consumeCommand checks clipboard text for the hy# prefix
 * and clears the pending command whether or not it matched.
 */
package unnamed;

import hy.sohu.com.comm_lib.net.BaseObserver;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.userguide.bean.FeedbackWormHoleRequest;
import hy.sohu.com.app.userguide.bean.WormHoleBean;
import hy.sohu.com.app.userguide.bean.WormHoleRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

/**
 * 处理剪贴板口令（hy# 开头），并向服务端请求虫洞数据
 */
public abstract class WormHoleManager {

    /**
     * Hook called when the clipboard text carries the prefix; it does nothing here.
     */
    public static void onWormHoleMatched() {
        return;
    }

    /**
     * Step stored by the last handleCommand call that had a command to send; it starts at 200.
     */
    public static int pendingStep = 200;
    /**
     * Empty means nothing to send; handleCommand treats null the same way.
     */
    public static String pendingCommand = "";

    /**
     * Receives the bean and its forwardPageUrl, or null for both when there is nothing to report.
     */
    public interface WormHoleCallback {
        void onResponse(WormHoleBean data, String url);
    }

    /**
     * 检查剪贴板文本是否为 hy# 口令，然后清空待处理的口令
     */
    public static void consumeCommand() {
        String text = getClipboardText();

        if (text != null && text.startsWith("hy#")) {
            onWormHoleMatched();
        }
        // Cleared even without a match, so a later handleCommand finds nothing to send.
        pendingCommand = "";
    }

    public static String getClipboardText() {

        return "";
    }


    /**
     * 调服务器接口，成功则回调responseCallback(具体response数据，回到url)并上报反馈，
     * 失败或没有口令时回调 (null, null)
     */
    public static void handleCommand(final int step, final WormHoleCallback responseCallback) {


        Logger2.log("tmp---", "clipBoardCommand from getCommand");
        // A null or empty command skips the network and reports (null, null) in the else branch.
        if (pendingCommand != null && pendingCommand.length() > 0) {

            WormHoleRequest request = new WormHoleRequest();
            request.command = pendingCommand;
            //--------- consume set ------------
            pendingCommand = "";
            pendingStep = step;
            //--------- consume set ----------------------------

            Pair authParams = RequestSignUtil.buildSignedParams(request);
            // The request runs on the app executor and results are observed on the main thread, so
            // the callback runs there.
            ApiServiceLocator.getUserGuideApi().parseForward((Map) authParams.getFirst(), (Map) authParams.getSecond())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
            .subscribe(new BaseObserver<BaseResponse>() {

                        @Override
                        public void onNext(BaseResponse value) {
                            // Success needs a non-null response, an OK status and non-null data;
                            // anything else reports (null, null).
                            if (value != null && value.isStatusOk() && value.data != null) {
                                WormHoleBean info = ((WormHoleBean) value.data);
                                if (responseCallback != null) {
                                    responseCallback.onResponse(info, info.forwardPageUrl);
                                }

                                // Feedback is sent only after the callback has run, using the step
                                // passed to this call rather than the shared pendingStep.
                                FeedbackWormHoleRequest request = new FeedbackWormHoleRequest();
                                request.feedback = ((WormHoleBean) value.data).feedback;
                                request.step = step;

                                Pair authParams = RequestSignUtil.buildSignedParams(request);

                                // Subscribes and observes on the executor; the result is only
                                // logged, so the caller's callback is not told whether feedback
                                // succeeded.
                                ApiServiceLocator.getUserGuideApi().sendFeedback((Map) authParams.getFirst(), (Map) authParams.getSecond())
                                        .observeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                                        .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                                        .subscribe(new Consumer<BaseResponse>() {
                                            @Override
                                            public void accept(BaseResponse response) throws Exception {
                                                Logger2.log("tmp---", " onNext : " + response);
                                            }
                                        }, new Consumer<Throwable>() {
                                            @Override
                                            public void accept(Throwable throwable) throws Exception {
                                                Logger2.log("tmp---", " onFail : " + throwable.fillInStackTrace().toString());

                                            }
                                        }, new Action() {
                                            @Override
                                            public void run() throws Exception {
                                                Logger2.log("tmp---", " onComplete : ");

                                            }
                                        });

                            } else {
                                if (responseCallback != null) {
                                    responseCallback.onResponse(null, null);
                                }

                            }

                        }


                        @Override
                        public void onError(Throwable e) {
                            // Network or parsing errors reach the callback as (null, null), the
                            // same as a failed status.
                            if (responseCallback != null) {
                                responseCallback.onResponse(null, null);
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        } else {
            if (responseCallback != null) {
                responseCallback.onResponse(null, null);
            }
        }


    }
}
