package unnamed;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.repository.BaseRepository;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.relation.at.bean.UserListResponseBean;
import hy.sohu.com.app.relation.user_relations.bean.UserRelationsRequest;
import hy.sohu.com.app.relation.user_relations.model.UserRelationsRepository;

/**
 * Loads the caller's fans count (infoCount of the fans list after sinceTime) into a LiveData. A
 * failed request leaves the last count in place.
 */
public final class RelationCountRepository {
    private final UserRelationsRepository fansRepository = new UserRelationsRepository(UserRelationsRepository.FANS);

    public void loadCount(String sinceTime, MutableLiveData<Integer> countData) {
        UserRelationsRequest request = new UserRelationsRequest();
        request.setSince_time(sinceTime);
        request.setCount(1);
        fansRepository.processData(request, new BaseRepository.RepoCallback<BaseResponse<UserListResponseBean>>() {
            @Override
            public void onSuccess(BaseResponse<UserListResponseBean> response) {
                if (response != null && response.data != null) {
                    countData.setValue(response.data.getInfoCount());
                }
            }
        });
    }
}
