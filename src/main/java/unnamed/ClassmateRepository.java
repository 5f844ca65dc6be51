/*
 * Replaces the base recommend repository's request call so that a refresh page is built from two
 * calls. Without refresh, only the user-list observable is returned. With refresh, the circle-list
 * call is zipped with it, and the circle cards are put ahead of the user cards. setRefresh has to
 * run before call for the choice to apply.
 */
package unnamed;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.FriendData;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import hy.sohu.com.app.discover.bean.FriendUser;

/**
 * Schoolmates on the new-friend page (newfriend/school/user/list). On a refresh (the first page)
 * the school's circle cards (newfriend/school/circle/list) go in front of the users.
 */
public class ClassmateRepository extends RecommendRepository {
    private boolean refresh;

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    protected Observable<BaseResponse<FriendData>> call(Map<String, Object> header, Map<String, Object> body) {
        FriendRecommendApi api = ApiServiceLocator.getFriendRecommendApi();
        Observable<BaseResponse<FriendData>> users = api.fetchSchoolUserList(header, body);
        if (!refresh) {
            return users;
        }
        // A failed or non-OK circle call becomes an empty list, so the user page is still emitted.
        // An error from the user call is not caught here.
        return api.fetchSchoolCircleList(header, body)
                .map(circles -> circles.isStatusOk() && circles.data != null && circles.data.cardList != null
                        ? new ArrayList<FriendUser>(circles.data.cardList) : new ArrayList<FriendUser>())
                .onErrorReturnItem(new ArrayList<FriendUser>())
                .zipWith(users, (circleCards, page) -> {
            // Circle cards are added only when the user page is OK and has data. Otherwise the
            // page passes through unchanged.
            if (page.isStatusOk() && page.data != null && !circleCards.isEmpty()) {
                List<FriendUser> cards = new ArrayList<>(circleCards);
                if (page.data.cardList != null) {
                    cards.addAll(page.data.cardList);
                }
                page.data.cardList = cards;
            }
            return page;
        });
    }
}
