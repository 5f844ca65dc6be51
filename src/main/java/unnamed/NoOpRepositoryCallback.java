/*
 * Interceptor that declines both successful and failed responses by returning false, leaving every
 * response to the rest of the handling; ProfileEditViewModel's handleFriendResponse passes it.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;
import hy.sohu.com.app.common.net.BaseResponse;

/**
 * 不拦截任何响应。
 */
public class NoOpRepositoryCallback implements ResponseInterceptor {
    @Override
    public boolean shouldInterceptSuccess(BaseResponse response, BaseRepository.RepoCallback callback) {
        return false;
    }

    @Override
    public boolean shouldInterceptFailure(BaseResponse response, BaseRepository.RepoCallback callback) {
        return false;
    }
}
