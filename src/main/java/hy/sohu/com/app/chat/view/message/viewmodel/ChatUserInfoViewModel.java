/*
 * Fetches a user's public info through UserNameResolver and posts each reported UserDataBean onto
 * userInfoData for the chat UI to observe.
 */
package hy.sohu.com.app.chat.view.message.viewmodel;

import androidx.lifecycle.LifecycleOwner;

import hy.sohu.com.app.common.base.viewmodel.CustomViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder.VHLiveData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.UserNameResolver;
import hy.sohu.com.app.user.bean.UserDataBean;

public final class ChatUserInfoViewModel extends CustomViewModel {
    @NotNull
    private VHLiveData<UserDataBean> userInfoData = new VHLiveData<>();

    /**
     * Each call creates a callback with its own delivered flag, so the trailing-null suppression
     * applies per request; a null arriving before any user is still posted, and later non-null
     * users are always posted.
     */
    public final void loadUserInfo(@Nullable String userId) {
        UserNameResolver.INSTANCE.fetchUserName(userId, new UserNameResolver.UserCallback() {
            private boolean delivered;

            @Override
            public void cacheUser(UserDataBean public_info) {
                // The resolver also reports null when its stream ends; after a user was found that
                // null is not passed on.
                if (public_info == null && delivered) {
                    return;
                }
                delivered = public_info != null;
                // postValue lets the resolver report from any thread, and LiveData delivers the
                // value to observers on the main thread.
                ChatUserInfoViewModel.this.getUserInfoData().postValue(public_info);
            }
        });
    }

    @NotNull
    public final VHLiveData<UserDataBean> getUserInfoData() {
        return userInfoData;
    }

    /**
     * Replacing the LiveData means observers of the previous instance receive no further updates.
     */
    public final void setUserInfoData(@NotNull VHLiveData<UserDataBean> userInfo) {
        userInfoData = userInfo;
    }

    public ChatUserInfoViewModel(@NotNull LifecycleOwner owner) {
        super(owner);
    }
}
