package hy.sohu.com.app.chat.view.message.viewmodel;

import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.common.base.viewmodel.CustomViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.VHLiveData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.UserInfoHelper;
import hy.sohu.com.app.user.bean.UserDataBean;

public final class ChatUserInfoViewModel extends CustomViewModel {
    @NotNull
    private VHLiveData<UserDataBean> userInfoData = new VHLiveData<>();

    public final void loadUserInfo(@Nullable String userId) {
        UserInfoHelper.INSTANCE.getUserInfo(userId, new UserInfoHelper.UserInfoCallback() {
            @Override
            public void onUserInfo(UserDataBean public_info) {
                // postValue works from any thread, so the callback's thread does not matter.
                ChatUserInfoViewModel.this.getUserInfoData().postValue(public_info);
            }
        });
    }

    @NotNull
    public final VHLiveData<UserDataBean> getUserInfoData() {
        return userInfoData;
    }

    /**
     * Values are posted to whichever instance is current when a result arrives. Observers of a
     * replaced instance get nothing further.
     */
    public final void setUserInfoData(@NotNull VHLiveData<UserDataBean> userInfo) {
        userInfoData = userInfo;
    }

    public ChatUserInfoViewModel(@NotNull LifecycleOwner owner) {
        super(owner);
    }
}
