/*
 * Lets a processExpectedResponse caller claim a success or failure response; both hooks default to
 * false, claiming nothing.
 */
package hy.sohu.com.app.common.base.repository;

import hy.sohu.com.app.common.net.BaseResponse;

public interface ResponseInterceptor {
    default boolean shouldInterceptFailure(BaseResponse baseResponse, BaseRepository.RepoCallback requestListener) {
        return false;
    }

    default boolean shouldInterceptSuccess(BaseResponse baseResponse, BaseRepository.RepoCallback requestListener) {
        return false;
    }
}
