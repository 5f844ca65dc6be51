package officialaccounts.util;

/**
 * 图片加载完成回调接口
 */
public interface ImageLoadingCallback {
    /**
     * 图片加载完成回调
     */
    void success();
}
