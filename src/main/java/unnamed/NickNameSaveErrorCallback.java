/*
 * Interceptor that leaves successful responses alone and, for every failed one, shows a toast and
 * reports the failure as intercepted.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseInterceptor;
import hy.sohu.com.app.common.net.BaseResponse;

/**
 * 昵称保存失败时提示错误信息。
 */
public class NickNameSaveErrorCallback implements ResponseInterceptor {

    @Override
    public boolean shouldInterceptSuccess(BaseResponse response, BaseRepository.RepoCallback callback) {
        // false lets a successful response pass through untouched.
        return false;
    }

    @Override
    public boolean shouldInterceptFailure(BaseResponse response, BaseRepository.RepoCallback callback) {
        // Status 910011 shows the server's own desc text; any other failing status falls back to a
        // fixed message.
        if (response.status == 910011) {
            ToastUtil.showToastText(HyApp.n(), response.desc);

        } else {
            ToastUtil.showToastText(HyApp.n(), "昵称保存失败");
        }
        return true;
    }
}
