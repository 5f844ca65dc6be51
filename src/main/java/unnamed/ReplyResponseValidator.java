/*
 * Interceptor that stops a successful reply-list response when its data is missing or is not a
 * CommentReplyListResponse. It reports failure code -10 to the callback given at construction and
 * ignores the listener argument.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.feeddetail.bean.CommentReplyListResponse;

/**
 * 回复列表请求的验证器，处理评论回复数据的校验逻辑
 */
public final class ReplyResponseValidator implements ResponseInterceptor {


    /**
     * May be null, in which case rejected responses are intercepted silently.
     */
    public final BaseRepository.RepoCallback callback;

    /**
     * 创建一个回复请求的验证器
     */
    public ReplyResponseValidator(BaseRepository.RepoCallback callback) {
        this.callback = callback;
    }

    /**
     * 验证响应是否有效
     * @return true表示响应无效，应该被拦截；false表示响应有效
     */
    @Override
    public boolean shouldInterceptSuccess(BaseResponse response, BaseRepository.RepoCallback listener) {
        // 检查data是否为null
        if ((response != null ? response.data : null) == null) {
            if (callback != null) {
                // Both checks use code -10 and differ only by message.
                callback.onFailure(-10, "data is null");
            }
            return true;
        }

        // 检查data类型是否支持
        if (!(response.data instanceof CommentReplyListResponse)) {
            if (callback != null) {
                callback.onFailure(-10, "data not support");
            }
            return true;
        }

        return false;
    }



}
