/*
 * Receives the result of the chat login started by ChatLoginFragment's retry button. Both outcomes
 * first set the fragment's blank page to status -3. A 200 response navigates onward, a network
 * error shows the network toast, and any other failure shows the login-failed toast. Results that
 * arrive after the fragment is detached are dropped.
 */
package hy.sohu.com.app.chat.view;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.R;

import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.ChatNavigator;
import unnamed.LoginResult;
import hy.sohu.com.app.common.base.repository.BaseRepository;
import unnamed.ToastUtil;

public final class LoginCallback implements BaseRepository.RepoCallback<BaseResponse<LoginResult>> {
    public final ChatLoginFragment fragment;

    public LoginCallback(ChatLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(BaseResponse<LoginResult> response) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.mBlankPage.setStatus(-3);
        // A null response counts as failure and, with no net-error flag to read, gets the generic
        // login-failed toast.
        if (response != null && response.isStatusOk200()) {
            ChatNavigator.navigateAfterLogin();
        } else {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                if (response != null && response.isNetError()) {
                    ToastUtil.showNetworkError(activity);
                } else {
                    ToastUtil.showToast(activity, fragment.getResources().getString(R.string.chat_login_fail));
                }
            }
        }
    }

    @Override
    public void onError(Throwable throwable) {
        if (!fragment.isAdded()) {
            return;
        }
        fragment.mBlankPage.setStatus(-3);
    }
}
