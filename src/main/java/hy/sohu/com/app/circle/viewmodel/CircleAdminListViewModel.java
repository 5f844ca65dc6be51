/*
 * Builds request beans for two calls, loading one page of a circle's admin list and acting on an
 * admin application, and hands each to its own repository. Each repository writes its response
 * into the paired LiveData field: adminListRepo fills adminListLiveData, and actionRepo fills
 * actionResultLiveData. Neither method returns a result, so callers must observe those fields.
 * Every field is public and can be replaced by a setter, so results go to whichever instance a
 * field holds when the load is called.
 */
package hy.sohu.com.app.circle.viewmodel;

import hy.sohu.com.app.circle.bean.CircleAdminListRequest;

import hy.sohu.com.app.circle.bean.AdminListActionRequest;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import unnamed.AdminActionRepo;
import unnamed.AdminListData;
import unnamed.AdminListRepo;
import hy.sohu.com.app.common.net.BaseResponse;

/**
 * Description:加载管理员列表
 */
public final class CircleAdminListViewModel extends BaseViewModel<String, String> {
    @NotNull
    public MutableLiveData<BaseResponse<AdminListData>> adminListLiveData = new MutableLiveData<>();
    @NotNull
    public AdminListRepo adminListRepo = new AdminListRepo();
    @NotNull
    public MutableLiveData<BaseResponse<Object>> actionResultLiveData = new MutableLiveData<>();
    @NotNull
    public AdminActionRepo actionRepo = new AdminActionRepo();

    /**
     * 加载圈主列表
     * @param circleId 圈子ID
     * @param score 分页参数
     */
    public final void loadAdminList(@NotNull String circleId, double score) {
        CircleAdminListRequest adminListRequest = new CircleAdminListRequest();
        adminListRequest.setCircle_id(circleId);
        // Page size is fixed at 10, and score is passed through unchanged as the paging value.
        adminListRequest.setCount(10);
        adminListRequest.setScore(score);
        // No value is returned here; the response reaches callers only as a new value of
        // adminListLiveData.
        adminListRepo.request(adminListRequest, adminListLiveData);
    }

    /**
     * 判断成为圈主的申请
     * @param circleId 加入圈子的id
     */
    public final void doAdminAction(@NotNull String circleId, @NotNull String requestId, int action) {
        AdminListActionRequest request = new AdminListActionRequest();
        request.setCircle_id(circleId);
        request.setRequest_id(requestId);
        // action is sent as given, with no range check on this side.
        request.setAction(action);
        // Results of every action call land in the same actionResultLiveData, so observers see
        // them one after another on one stream.
        actionRepo.request(request, actionResultLiveData);
    }

    @NotNull
    public final MutableLiveData<BaseResponse<AdminListData>> getAdminListLiveData() {
        return this.adminListLiveData;
    }

    /**
     * After a replacement, observers still attached to the old instance get no further list
     * results, because loadAdminList passes the current field value to the repo.
     */
    public final void setAdminListLiveData(@NotNull MutableLiveData<BaseResponse<AdminListData>> adminListLiveData) {
        this.adminListLiveData = adminListLiveData;
    }

    @NotNull
    public final AdminListRepo getAdminListRepo() {
        return this.adminListRepo;
    }

    public final void setAdminListRepo(@NotNull AdminListRepo adminListRepo) {
        this.adminListRepo = adminListRepo;
    }

    @NotNull
    public final MutableLiveData<BaseResponse<Object>> getActionResultLiveData() {
        return this.actionResultLiveData;
    }

    public final void setActionResultLiveData(@NotNull MutableLiveData<BaseResponse<Object>> actionResultLiveData) {
        this.actionResultLiveData = actionResultLiveData;
    }

    @NotNull
    public final AdminActionRepo getActionRepo() {
        return this.actionRepo;
    }

    public final void setActionRepo(@NotNull AdminActionRepo actionRepo) {
        this.actionRepo = actionRepo;
    }
}
