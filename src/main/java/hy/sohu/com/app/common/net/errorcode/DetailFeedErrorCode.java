/*
 * Negative client-side codes for loading a detail feed: missing id, deleted feed, unsupported
 * type.
 */
package hy.sohu.com.app.common.net.errorcode;

/**
 * 详情页feed错误码
 */
public interface DetailFeedErrorCode {
    int NATIVE_DETAIL_FEEDID_NULL = -100;  //feedid为空
    int NATIVE_DETAIL_FEED_DELETE = -101;  //feed已删除或过期
    int NATIVE_DETAIL_FEED_NOTSUPPORT = -102;  //拉取的feed类型服务端无法处理，需要客户端尝试以通用结构渲染
}
