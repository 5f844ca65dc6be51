/*
 * Response checker that returns false for both checks, whatever the response or callback.
 * NetDataRepository passes a new one to ResponseHandler for each response.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;
import hy.sohu.com.app.common.net.BaseResponse;

public final class DefaultResponseChecker implements ResponseInterceptor {
    @Override
    public boolean shouldInterceptSuccess(BaseResponse response, BaseRepository.RepoCallback callback) {
        return false;
    }

    @Override
    public boolean shouldInterceptFailure(BaseResponse response, BaseRepository.RepoCallback callback) {
        return false;
    }
}
