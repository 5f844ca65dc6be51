/*
 * Fetches a chat group's information from the network for the base repository framework.
 * fetchGroupInfo first calls the base getNetData, then signs the request into parameter and header
 * maps. It requests the group info on the app's network executor and delivers results on the
 * Android main thread. Each call gets a new GroupInfoObserver carrying the listener and the
 * request, so the response can be tagged with the requested group id.
 */
package unnamed;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.bean.ChatGroupInfoRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import kotlin.Pair;

/**
 * Description : 群信息请求仓库
 */
public final class GroupInfoRepository extends BaseRepository {
    @Override
    public void getNetData(Object params, RepoCallback listener) {
        fetchGroupInfo((ChatGroupInfoRequest) params, listener);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }

    public void fetchGroupInfo(final ChatGroupInfoRequest request, final RepoCallback listener) {
        super.getNetData(request, listener);
        Pair pair = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Map params = (Map) pair.component1();
        Map header = (Map) pair.component2();

        ApiServiceLocator.getChatApi().getGroupInfo(
                params, header
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getNetExecutor()))
                .subscribe(new GroupInfoObserver(listener, request));
    }

}
