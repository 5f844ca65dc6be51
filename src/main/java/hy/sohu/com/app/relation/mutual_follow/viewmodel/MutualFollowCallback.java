/*
 * Handles the result of the user-version request made by RelationViewModel.loadMutualFollow. It
 * sets whether FriendListRepository must fetch over the network, then calls loadUserList with the
 * request's vararg type. Only a successful, non-refresh response reporting an unchanged version
 * lets the repository skip the network. Failure and error force the network and pass refresh true.
 * Success passes refresh false.
 */
package hy.sohu.com.app.relation.mutual_follow.viewmodel;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.mutual_follow.bean.NewUserVersionBean;
import hy.sohu.com.app.relation.mutual_follow.bean.UserVersionRequest;
import hy.sohu.com.app.common.base.repository.BaseRepository;

public final class MutualFollowCallback implements BaseRepository.RepoCallback<BaseResponse<NewUserVersionBean>> {

    /**
     * When true, the network fetch is forced whatever the server reports.
     */
    public boolean isRefresh;
    public final RelationViewModel model;
    /**
     * Kept so the follow-up list load uses the same vararg type.
     */
    public final UserVersionRequest request;


    public MutualFollowCallback(boolean isRefresh,RelationViewModel model,UserVersionRequest request) {
        this.isRefresh=isRefresh;
        this.model=model;
        this.request=request;
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        // Without a version answer, the list is fetched from the network.
        RelationViewModel.repositoryOf(this.model).setNeedGetByNet(true);
        this.model.loadUserList(this.request.getVarargType(), true);
    }

    @Override
    public void onSuccess(BaseResponse<NewUserVersionBean> data) {
        if (isRefresh) {
            RelationViewModel.repositoryOf(this.model).setNeedGetByNet(true);
        } else {
            // A null body or a changed version also forces the network.
            if (data != null && data.data != null && !data.data.getMutualFollowVersionChanged()) {
                RelationViewModel.repositoryOf(this.model).setNeedGetByNet(false);
            } else {
                RelationViewModel.repositoryOf(this.model).setNeedGetByNet(true);
            }
        }
        this.model.loadUserList(this.request.getVarargType(), false);
    }

    @Override
    public void onError(Throwable throwable) {
        RelationViewModel.repositoryOf(this.model).setNeedGetByNet(true);
        this.model.loadUserList(this.request.getVarargType(), true);
    }

}
