/*
 * Fetches friends' recent follows from the network and reshapes them into FriendData cards.
 * fetchFriendsRecent signs the request, runs the call on the app executor and delivers on the main
 * thread. handleFriendsResponse turns each recommended user into a FriendUser card and passes the
 * result to ResponseHandler, where validateData turns an empty card list into an error result.
 */
package unnamed;

import hy.sohu.com.app.common.base.repository.DataResult;

import kotlin.Unit;

import android.text.TextUtils;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.FriendData;
import hy.sohu.com.app.discover.bean.FriendUser;
import hy.sohu.com.app.timeline.bean.FriendsRecentFollowBean;
import hy.sohu.com.app.timeline.bean.FriendsRecentFollowRequest;
import hy.sohu.com.app.user.bean.UserDataBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Pair;

public final class FriendsRecentFollowRepository extends BaseRepository {
    @Override
    public void getNetData(Object param, RepoCallback callback) {
        fetchFriendsRecent((FriendsRecentFollowRequest) param,callback);
    }

    @Override
    public DataStrategy getStrategy() {
        return DataStrategy.NET_GET_ONLY;
    }
    public void fetchFriendsRecent(FriendsRecentFollowRequest request, RepoCallback callback) {
        // component1 holds the parameters and component2 the headers, and they go to the API in
        // that order.
        Pair<Map<String, String>,Map<String,String>> signResult = RequestSignUtil.COMPANION.buildSignedParams(request, null, null);
        Map<String,String> params = signResult.component1();
        Map<String,String> headers = signResult.component2();

        Observable<BaseResponse<FriendsRecentFollowBean>> observable = ApiServiceLocator.getTimelineApi().getFriendsRecentFollow(params,headers)
                .subscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .unsubscribeOn(Schedulers.from(HyApp.getExecutors().getExecutor()))
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(response ->{
                    handleFriendsResponse(callback,response);
                },
                (error) -> {
                    ResponseHandler.throwableToResponseWithListener(error, callback);
                }
        );
    }

    public static Unit handleFriendsResponse(RepoCallback callback, BaseResponse<FriendsRecentFollowBean> response) {
        BaseResponse<FriendData> newData = new BaseResponse<>();
        ArrayList<FriendUser> cardList = new ArrayList<>();
        // A null response, null data, or null or empty rcmdUsers leaves newData with no data, and
        // none of its status, message or error fields are copied.
        List<UserDataBean> rcmdUsers = response != null && response.data != null ? ((FriendsRecentFollowBean) response.data).rcmdUsers : null;
        if (rcmdUsers != null &&
                ((FriendsRecentFollowBean) response.data).rcmdUsers.size() > 0) {
            for (UserDataBean newBean : ((FriendsRecentFollowBean) response.data).rcmdUsers) {
                FriendUser user = new FriendUser();
                // Every card gets type 1.
                user.setCardType(1);
                // A lone school string is wrapped in a one-element schools list when
                // CollectionUtils2 reports schools as empty; this changes the UserDataBean from
                // the response in place.
                if (CollectionUtils2.isEmpty(newBean.schools) && !TextUtils.isEmpty(newBean.school)) {
                    newBean.schools = new ArrayList<>();
                    newBean.schools.add(newBean.school);
                }
                // Each user's sex is overwritten with -1 on the original bean before it is
                // attached to the card.
                newBean.sex = -1;
                user.setUserInfo(newBean);
                cardList.add(user);
            }
            FriendData data = new FriendData();
            newData.data = data;
            data.pageInfo = ((FriendsRecentFollowBean) response.data).pageInfo;
            data.cardList = cardList;
            newData.status = response.status;
            newData.message = response.message;
            newData.isSuccessful = (response.isSuccessful);
            newData.responseThrowable = response.responseThrowable;
            newData.desc = response.desc;
        }
        // The listener ignores its argument, so the check always looks at the newData built above.
        ResponseHandler.processResponseWithListener(newData, (BaseRepository.RepoCallback) callback, (v) -> {
            return validateData(newData, (BaseResponse) v);
        });
        return Unit.INSTANCE;
    }

    /**
     * Returns null when newData has a non-empty card list and otherwise a DataResult with code
     * -10; three recommended users give three cards and null, while an empty rcmdUsers gives the
     * -10 result.
     */
    public static final DataResult validateData(BaseResponse newData, BaseResponse v) {
        return newData.data == null || ((FriendData) newData.data).cardList
                == null || ((FriendData) newData.data).cardList
                .isEmpty() ? new DataResult(-10, "data is null") : null;
    }
}
