/*
 * Flags a repost response failure for interception only when its status equals 308000; every other
 * status returns false.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;
import hy.sohu.com.app.common.net.BaseResponse;

public final class RepostSuccessChecker implements ResponseInterceptor {
    @Override
    public boolean shouldInterceptFailure(BaseResponse baseResponse, BaseRepository.RepoCallback repoCallback) {
        return baseResponse.status == 308000;
    }
}
