/*
 * Runs a background loop that repeatedly asks the chat server whether new messages exist and pulls
 * them when they do. startPolling puts a tick on a one-thread scheduler. Each tick checks SNS
 * login, chat login, network and the stored "isAck" flag, then submits one long-poll request on
 * its own single-thread executor, unless a request is already in flight. Each response or failure
 * tears that executor down and calls the same check again, so polls follow one another back to
 * back while the ticks keep retrying. stopPolling cancels both, and the isPolling flag stops any
 * late callback from starting another poll.
 */
package com.sohu.kan.controllers.newchat.service;

import android.content.Context;

import com.sohu.kan.SnsApplication;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.JsonUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.NetworkUtils;
import com.sohu.kan.controllers.newchat.bean.netbean.ChatApiBeans;
import com.sohu.kan.controllers.newchat.common.ChatURLConstants;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.util.ChatSpUtil;
import com.sohu.kan.controllers.newchat.util.http.ChatRunnableFactory;
import com.sohu.kan.controllers.newchat.util.http.PollRequestListener;
import com.sohu.kan.sns_requests.request.RequestParams;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Periodically polls the chat server for new messages.
 */
public class PollingTimer {

    /**
     * The ExecutorService running the long poll request.
     */
    private ExecutorService longPollExecutor;
    /**
     * Created lazily in startPolling and set to null in stopPolling, so a restart builds a fresh
     * scheduler, because a shut-down executor accepts no tasks.
     */
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutor;
    /**
     * Kept so stopPolling can remove the scheduled task from the queue.
     */
    private Runnable runnable;

    /**
     * The flag that the is polling or not.
     */
    private volatile boolean isPolling = false;

    /**
     * True until the first poll response after startPolling is handled, and it picks the last
     * argument passed to pullMsg.
     */
    private boolean isFirst = true;

    private ChatSpUtil mChatSpUtil;

    private ChatDataManager mChatModel;

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile PollingTimer defaultInstance = null;

    /**
     * Only the first caller's context matters, and later contexts are ignored once the instance
     * exists.
     */
    public static PollingTimer getInstance(Context context) {
        if (null == defaultInstance) {
            synchronized (PollingTimer.class) {
                if (null == defaultInstance) {
                    defaultInstance = new PollingTimer(context);
                }
            }
        }
        return defaultInstance;
    }

    /**
     * Constructor.
     *
     * @param context
     */
    PollingTimer(Context context) {
        // The managers get the application context, so the singleton keeps no reference to an
        // Activity.
        mChatSpUtil = ChatSpUtil.getInstance(context.getApplicationContext());
        mChatModel = ChatDataManager.getInstance(context.getApplicationContext());
    }

    /**
     * Start to poll offline messages.
     */
    public void startPolling() {

        // While already polling, a call does nothing, so at most one tick schedule exists.
        if (!isPolling) {

            if (null == scheduledThreadPoolExecutor) {
                scheduledThreadPoolExecutor = new ScheduledThreadPoolExecutor(1);
            }

            /**
             * The task to connect sever timely.
             */
            runnable = new Runnable() {
                @Override
                public void run() {
                    // Each run sets the scheduler thread to background priority again before
                    // checking conditions.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

                    pollNewChatFromServer();
                }
            };

            // The first tick comes 10 s after start and each later one 5 s after the previous tick
            // ends. A tick only submits work, so ticks come about every 5 s, and ticks during an
            // open poll do nothing.
            scheduledThreadPoolExecutor.scheduleWithFixedDelay(
                    runnable, 10, 5, TimeUnit.SECONDS);
            isFirst = true;

            isPolling = true;
        }
    }

    /**
     * Stop polling offline messages.
     */
    public synchronized void stopPolling() {

        if (isPolling) {
            /**
             * Stop connect sever timely.
             */
            if (null != scheduledThreadPoolExecutor) {
                // The task is removed and the scheduler is shut down. The field is then cleared so
                // a later startPolling creates a new one.
                scheduledThreadPoolExecutor.remove(runnable);
                scheduledThreadPoolExecutor.shutdownNow();
                scheduledThreadPoolExecutor.shutdown();
                scheduledThreadPoolExecutor = null;
            }
            /**
             * Stop connect.
             */
            stopLongConnection();

            // After this, callbacks still arriving reach startLongConnection, find isPolling false
            // and stop the chain.
            isPolling = false;
        }
    }

    /**
     * Poll offline messages from server.
     */
    private void pollNewChatFromServer() {

        // 这里判断是否已经登录，看是否需要长连接查看当前新会话提示。
        if (Global.isLoginSns() && mChatModel.isLogin()
                && NetworkUtils.isConnect(SnsApplication.getInstance())
                && !mChatSpUtil.load("isAck", Boolean.class)) {
            // All four conditions must hold. If any fails, nothing happens until the next tick or
            // callback.
            startLongConnection();
        }
    }

    /**
     * Start long connection to the specify address.
     */
    private synchronized void startLongConnection() {

        // Both checks run under the instance lock. A non-null executor means a request is in
        // flight, so at most one is outstanding.
        if (longPollExecutor == null && isPolling) {
            longPollExecutor = Executors.newSingleThreadExecutor();

			LogUtils.d("Chat_HTTP ===>", "poll unread  onStart   pid=" + Thread.currentThread().getId());
            // The request runnable gets the poll URL and the common request headers, and it
            // reports back the raw body or an exception.
            longPollExecutor.submit(ChatRunnableFactory.createNewPollRunnable(ChatURLConstants.getChatPollUrl(), RequestParams.getHeaders(), new PollRequestListener() {

                @Override
                public void onSuccess(String responseStr) {
					LogUtils.d("Chat_HTTP ===>", "poll unread  onResponse  "+responseStr+"  pid="+ Thread.currentThread().getId());

                    try {
                        // The parsed result may be null, and authLogin receives it either way.
                        ChatApiBeans.ChatPollResult response = (ChatApiBeans.ChatPollResult) JsonUtils.getFromStr(ChatApiBeans.ChatPollResult.class, responseStr);
                        mChatModel.authLogin(response);

                        if (Global.isLoginSns() && response != null &&
                                response.isOkForOtherTeamCode()
                                && response.isHasNew()) {
                            // The third argument is false on the first response after startPolling
                            // and true for every later one.
                            mChatModel.pullMsg(Global.getUserId(), null, isFirst ? false : true);
                        }
                        // The executor must be cleared before calling pollNewChatFromServer, or
                        // the null check in startLongConnection would block the next poll.
                        stopLongConnection();
                        // 开始下一次长连接查询
                        pollNewChatFromServer();
                    } catch (Exception e) {
                        // A parse or pull error gets the same teardown and immediate retry as
                        // success.
                        stopLongConnection();
                        // 开始下一次长连接查询
                        pollNewChatFromServer();
                    } finally {
                        // This runs on both paths, so only one response is treated as the first.
                        isFirst = false;
                    }
                }

                @Override
                public void onFailure(Exception e) {
					LogUtils.d("Chat_HTTP ===>", "poll unread  failure  " + e+"  pid="+Thread.currentThread().getId());
                    // A failed request is retried at once, under the same conditions.
                    stopLongConnection();
                    // 开始下一次长连接查询
                    pollNewChatFromServer();
                }
            }));
        }
    }

    /**
     * Stop long connection if necessary.
     */
    private synchronized void stopLongConnection() {
        if (longPollExecutor != null) {
            // shutdown lets a running task finish but takes no new ones, and clearing the field
            // lets startLongConnection build a new executor.
            longPollExecutor.shutdown();
            longPollExecutor = null;
        }
    }
}
