package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.FriendData;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Users from the same hometown on the new-friend page (newfriend/home/user/list).
 */
public class HometownUserRepository extends RecommendRepository {

    @Override
    protected Observable<BaseResponse<FriendData>> call(Map<String, Object> header, Map<String, Object> body) {
        return ApiServiceLocator.getFriendRecommendApi().fetchHomeUserList(header, body);
    }
}
