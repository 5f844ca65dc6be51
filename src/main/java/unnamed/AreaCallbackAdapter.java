/*
 * Bridges a province-map loader callback to a repository callback: on success the loaded map
 * becomes the data of a prepared response, which goes to the repository callback if one is set; on
 * failure the exception is turned into a response through ResponseHandler.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.profilesettings.bean.IGetProvincesCallback;

import java.util.LinkedHashMap;

public final class AreaCallbackAdapter implements IGetProvincesCallback {
    public final BaseRepository.RepoCallback callback;
    public final BaseResponse response;

    public AreaCallbackAdapter(BaseResponse $response, BaseRepository.RepoCallback $callback) {
        this.response = $response;
        this.callback = $callback;
    }

    @Override
    public void onSuccess(LinkedHashMap coverMap) {
        // Status and messages were copied into this response when it was built, so only the data
        // is filled here.
        this.response.data = coverMap;
        BaseRepository.RepoCallback repoCallback = this.callback;
        if (repoCallback != null) {
            repoCallback.onSuccess(this.response);
        }
    }

    @Override
    public void onFailure(Exception exception) {
        ResponseHandler.throwableToResponseWithListener(exception, this.callback);
    }
}
