/*
 * Response interceptor whose shouldInterceptFailure returns true for every response and callback
 * it is given.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;
import hy.sohu.com.app.common.net.BaseResponse;

public final class ResponseAcceptor
        implements ResponseInterceptor {
    @Override
    public boolean shouldInterceptFailure(BaseResponse response, BaseRepository.RepoCallback callback) {
        return true;
    }
}
