/*
 * Loads a user's reprint list in pages of PAGE_SIZE. refresh and loadMore share one private load
 * that builds and signs the request and posts the outcome on the main thread. First pages and
 * later pages arrive on separate LiveData, and errors are wrapped and posted to the same LiveData
 * as answers.
 */
package hy.sohu.com.app.profile.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.base.repository.RepositoryResultUtil;
import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;
import hy.sohu.com.app.common.net.BaseRequest;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.NetManager;
import hy.sohu.com.app.profile.bean.ProfileLinkBean;
import hy.sohu.com.app.profile.bean.ProfileLinkRequest;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The reprint (link) list of a user's profile: the first page and the pages after the score of the
 * last one, each answered on its own LiveData.
 */
public class ProfileLinkViewModel extends BaseViewModel<String, String> {
    /**
     * This is the count sent with every request, for refresh and loadMore alike.
     */
    private static final int PAGE_SIZE = 20;

    private final MutableLiveData<BaseResponse<ProfileLinkBean>> refreshData = new MutableLiveData<>();
    private final MutableLiveData<BaseResponse<ProfileLinkBean>> loadMoreData = new MutableLiveData<>();

    public MutableLiveData<BaseResponse<ProfileLinkBean>> getRefreshData() {
        return refreshData;
    }

    public MutableLiveData<BaseResponse<ProfileLinkBean>> getLoadMoreData() {
        return loadMoreData;
    }

    public void refresh(String userId) {
        // refresh sends a score of 0 in place of a cursor.
        load(userId, 0, refreshData);
    }

    public void loadMore(String userId, double score) {
        // The caller's score is passed through unchanged as the paging cursor.
        load(userId, score, loadMoreData);
    }

    private void load(String userId, double score, MutableLiveData<BaseResponse<ProfileLinkBean>> target) {
        ProfileLinkRequest request = new ProfileLinkRequest();
        request.user_id = userId;
        request.score = score;
        request.count = PAGE_SIZE;
        // Both outcomes are posted with setValue, which must run on the main thread; that is why
        // observeOn comes before subscribe.
        NetManager.getProfileTimelineApi().getReprintList(BaseRequest.getBaseHeader(), request.makeSignMap())
                .subscribeOn(Schedulers.from(HyApp.getExecutors().networkIO()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> target.setValue(RepositoryResultUtil.success(response, true)),
                        e -> target.setValue(RepositoryResultUtil.error(e)));
    }
}
