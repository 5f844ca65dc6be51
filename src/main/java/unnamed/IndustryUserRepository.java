/*
 * Fetches the industry-user list for the new-friend page by overriding call, which passes the
 * header and body maps unchanged to the friend-recommend API's fetchIndustryUserList.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.FriendData;

import java.util.Map;

import io.reactivex.Observable;

/**
 * Users of the same industry on the new-friend page (newfriend/industry/user/list).
 */
public class IndustryUserRepository extends RecommendRepository {

    @Override
    protected Observable<BaseResponse<FriendData>> call(Map<String, Object> header, Map<String, Object> body) {
        return ApiServiceLocator.getFriendRecommendApi().fetchIndustryUserList(header, body);
    }
}
