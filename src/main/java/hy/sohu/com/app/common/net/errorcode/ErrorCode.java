/*
 * Merges the listed error-code interfaces into one type, so ErrorCode.X reaches every parent
 * constant plus the negative network codes below.
 */
package hy.sohu.com.app.common.net.errorcode;

/**
 * Names must stay unique across parents; a name declared in two of them makes a reference through
 * ErrorCode ambiguous, which is a compile error.
 */
public interface ErrorCode extends DataErrorCode, ServerErrorCode,ChatErrorCode, DetailFeedErrorCode, RelationErrorCode,
        EditUserInfoErrorCode, ProfileSourceAuthor, RecommendCardListErrorCode, CancelAccountErrorCode,
        CircleErrorCode, LocationErrorCode, SearchErrorCode, NetEeaseErrorCode, FeedDelete, GuideErrorCode, CommentErrorCode, CircleRequestAdminErrorCode, PayTopErrorCode,IdentityVerfyErrorCode,CommentTopErrorCode {
    int NATIVE_UNKOWN_ERROR = -1; //错误码【未知error】待扩展
    int NATIVE_NO_NETWORK_ERROR = -2; //错误码【无网络】
    int NATIVE_HTTP_ERROR = -3; //错误码【网络请求异常】
    int NATIVE_TIMEOUT_ERROR = -4; //错误码【请求超时】
    int NATIVE_SSL_ERROR = -5;//错误码【SSLError】
}
