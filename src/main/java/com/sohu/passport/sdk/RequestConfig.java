/*
 * Holds a request's retry count, timeout and retry delay. The nested ConfigBuilder's setters
 * return the builder so calls can chain, and build() copies the three values into a new
 * RequestConfig.
 */
package com.sohu.passport.sdk;

public class RequestConfig {
    public int retryCount;
    public int timeOutDuration;
    public float delay;

    /**
     * Copies the builder's values, so later setter calls on the same builder don't change this
     * instance.
     */
    public RequestConfig(ConfigBuilder configBuilder) {
        this.retryCount = configBuilder.retryCount;
        this.timeOutDuration = configBuilder.timeOutDuration;
        this.delay = configBuilder.delay;
    }

    public static class ConfigBuilder {
        public int retryCount = 0;  // 重试次数
        public int timeOutDuration = 10;  // 超时时长
        public float delay = 0;  //重试延迟时间

        public RequestConfig build() {
            return new RequestConfig(this);
        }

        /**
         * Resets all three fields to their initial values (0, 10, 0) before building, which
         * overwrites anything set earlier on this builder.
         */
        public RequestConfig defaultConfig() {
            return setRetryCount(0).setTimeOutDuration(10)
                    .setDelay(0).build();
        }

        public ConfigBuilder setDelay(float delay) {
            this.delay = delay;
            return this;
        }

        public ConfigBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public ConfigBuilder setTimeOutDuration(int timeOutDuration) {
            this.timeOutDuration = timeOutDuration;
            return this;
        }
    }
}
