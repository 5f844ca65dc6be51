/*
 * Immutable outcome of one upload, identified by key. The private constructor leaves only the two
 * factories, so a success always has a null error and a failure always has null data.
 */
package hy.sohu.com.app.ugc.share.bean;

import hy.sohu.com.app.common.net.BaseResponse;

public class FeedImageUploadResult {
    public final String key;
    public final boolean success;
    public final BaseResponse<FeedImageUploadBean> data;
    public final Throwable error;

    private FeedImageUploadResult(String key, boolean success, BaseResponse<FeedImageUploadBean> data, Throwable error) {
        this.key = key;
        this.success = success;
        this.data = data;
        this.error = error;
    }

    public static FeedImageUploadResult success(String key, BaseResponse<FeedImageUploadBean> data) {
        return new FeedImageUploadResult(key, true, data, null);
    }

    public static FeedImageUploadResult failure(String key, Throwable error) {
        return new FeedImageUploadResult(key, false, null, error);
    }
}
