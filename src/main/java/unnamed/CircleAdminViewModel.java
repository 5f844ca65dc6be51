/*
 * View model for a circle's admin list and for actions on admin requests. Each load builds a
 * request and hands it with its LiveData to a matching repository, which delivers the result
 * through that LiveData. The two request and result pairs share no state.
 */
package unnamed;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.circle.bean.AdminListActionRequest;
import hy.sohu.com.app.circle.bean.CircleAdminListRequest;

public final class CircleAdminViewModel extends BaseViewModel {
    public MutableLiveData adminList = new MutableLiveData<>();

    public CircleAdminListRepository adminRepo = new CircleAdminListRepository();

    public MutableLiveData actionResult = new MutableLiveData<>();

    public AdminListRepository actionRepo = new AdminListRepository();

    public final MutableLiveData getActionResult() {
        return this.actionResult;
    }

    public final MutableLiveData getAdminList() {
        return this.adminList;
    }

    public final void loadAdminList(String circleId, double offset) {
        CircleAdminListRequest request = new CircleAdminListRequest();
        request.setCircle_id(circleId);
        // The page size is fixed at 10. The offset goes into the request's score field rather than
        // a page number.
        request.setCount(10);
        request.setScore(offset);
        this.adminRepo.processDataForResponse(request, this.adminList);
    }

    /**
     * The results land in actionResult, not adminList. Observers must refresh the list themselves
     * if they need it.
     */
    public final void performAdminAction(String circleId, String requestId, int action) {
        AdminListActionRequest request = new AdminListActionRequest();
        request.setCircle_id(circleId);
        request.setRequest_id(requestId);
        request.setAction(action);
        this.actionRepo.processDataForResponse(request, this.actionResult);
    }
}
