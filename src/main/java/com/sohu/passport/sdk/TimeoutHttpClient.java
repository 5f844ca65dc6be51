/*
 * Wraps the base HTTP client's synchronous POST so that it is cut off after 15 seconds. Each call
 * runs the base request on its own single-thread executor under a Guava SimpleTimeLimiter, and
 * shuts the executor down afterwards.
 */
package com.sohu.passport.sdk;

import androidx.annotation.Nullable;

import com.google.common.util.concurrent.SimpleTimeLimiter;
import com.sohu.passport.utils.http.BaseHttpClient;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

class TimeoutHttpClient extends BaseHttpClient {

    @Nullable
    @Override
    public String sendPostRequestSync(String url, Map<String, String> headers, Map<String, String> params) throws Exception {
        // 在独立线程中执行请求，超过15秒即超时
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            return SimpleTimeLimiter.create(executor)
                    .callWithTimeout(() -> super.sendPostRequestSync(url, headers, params), 15L, TimeUnit.SECONDS);
        } finally {
            // shutdown lets the worker thread end once its task finishes, without waiting for it.
            executor.shutdown();
        }
    }

}
