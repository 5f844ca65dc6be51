/*
 * Exposes one group's bulletin to observers. loadBulletin returns nothing: it passes the group id
 * and the shared bulletins LiveData to the repository's processDataForResponse, so any result for
 * that id can only reach callers through getBulletins().
 */
package hy.sohu.com.app.chat.view.message.group_notice.viewmodel;

import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.common.base.viewmodel.BaseViewModel;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.chat.view.message.group_notice.GroupBulletinBean;
import unnamed.GroupBulletinRepository;

public final class GroupBulletinViewModel extends BaseViewModel<String, String> {
    @NotNull
    public final GroupBulletinRepository repository = new GroupBulletinRepository();
    @NotNull
    public final MutableLiveData<BaseResponse<GroupBulletinBean>> bulletins = new MutableLiveData<>();

    @NotNull
    public final MutableLiveData<BaseResponse<GroupBulletinBean>> getBulletins() {
        return this.bulletins;
    }

    public final void loadBulletin(@NotNull String groupId) {
        // The same LiveData instance is handed over on every call, so an observer attached once
        // through getBulletins() is the way to pick up each load's response.
        this.repository.processDataForResponse(groupId, this.bulletins);
    }
}
