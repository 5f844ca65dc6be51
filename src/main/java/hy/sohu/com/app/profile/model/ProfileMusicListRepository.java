/*
 * Loads one page of a user's shared music. The signed request runs on the network IO executor, and
 * the answer is observed on the main thread. RepositoryResultUtil then decides whether the
 * callback hears success or failure.
 */
package hy.sohu.com.app.profile.model;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.profile.bean.ProfileMusicList;
import hy.sohu.com.app.profile.bean.ProfileMusicRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * A page of a user's shared music (feed/profile/music/list), after the request's score.
 */
public class ProfileMusicListRepository extends BaseRepository<ProfileMusicRequest, BaseResponse<ProfileMusicList>> {

    @Override
    protected void getNetData(ProfileMusicRequest request, RepoCallback<BaseResponse<ProfileMusicList>> callback) {
        // The base implementation runs first, before the request is sent.
        super.getNetData(request, callback);
        // Errors raised by the call itself bypass handleResponse and go straight to
        // callback.onError.
        NetManager.getProfileTimelineApi().getMusicList(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> RepositoryResultUtil.handleResponse(response, callback), callback::onError);
    }
}
