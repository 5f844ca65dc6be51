/*
 * Shows the chat login screen with the user's avatar and name and a retry button, and turns chat
 * error codes into dialogs. Errors arrive either as an errCode/msg pair in the fragment arguments,
 * read in loadData, or as a ChatErrorEvent over RxBus; both go through handleErrorCode. The static
 * flags loginDialogShown and complaintShown, also reachable through Companion, are shared by every
 * instance and stop each dialog from stacking. A RefreshEvent clears the login flag and dismisses
 * the current dialog. Retrying sets the blank page status and calls the presenter's login with a
 * LoginCallback, which resets the status when the call returns.
 */
package hy.sohu.com.app.chat.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.FoxTitleBgDialog;
import hy.sohu.com.ui_lib.loading.HyBlankPage;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ChatErrorEvent;
import unnamed.ChatLoginPresenter;
import unnamed.ClickListenerWrapper;
import unnamed.ComponentRegistry;
import unnamed.DialogUtils2;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import unnamed.RefreshEvent;
import unnamed.StringUtil2;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.net.BaseRequest;
import unnamed.RxBus;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import unnamed.UserManager2;

public final class ChatLoginFragment extends BaseFragment {
    public HyAvatarView mAvatar;
    public TextView mName;
    public TextView mLoginAgain;
    public HyBlankPage mBlankPage;
    @Nullable
    public FoxTitleBgDialog loginDialog;
    /**
     * Static, so the flags outlive a single fragment and are seen by every instance of this
     * screen.
     */
    public static boolean loginDialogShown = false;
    public static boolean complaintShown = false;
    @NotNull
    public final ChatLoginPresenter presenter = new ChatLoginPresenter();
    @NotNull
    public static final Companion companion = new Companion();

    @Override
    public void initViews() {
        TextView mLoginAgain = this.mLoginAgain;

        mLoginAgain.setOnClickListener(new ClickListenerWrapper((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public void onClick(@Nullable View v) {
                HyBlankPage mBlankPage = ChatLoginFragment.this.mBlankPage;

                // This status stays until LoginCallback sets -3 on either success or error.
                mBlankPage.setStatus(12);
                presenter.login(new BaseRequest(), new LoginCallback(ChatLoginFragment.this));
            }
        })));
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onLoginStateChanged(@NotNull RefreshEvent event) {
        // Clearing the flag lets the next 401 or 800100 error show the login dialog again.
        loginDialogShown = false;
        FoxTitleBgDialog dialogFragment = this.loginDialog;
        if (dialogFragment != null && dialogFragment.isVisible()) {
            this.loginDialog.dismiss();
        }

    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onChatErrorEvent(@NotNull ChatErrorEvent event) {
        // Events can arrive after the fragment has been detached, when getActivity and getString
        // have no host to use.
        if (!this.isAdded()) {
            return;
        }
        int code = event.code;
        String message = event.message;
        this.handleErrorCode(code, message);

    }

    public final void showComplaintDialog(@NotNull String loginTip) {
        // Shown only for a non-empty tip while no complaint dialog is up; onDismiss clears
        // complaintShown so a later 800101 can show it again. The dialog is kept in loginDialog,
        // so onDestroy and a RefreshEvent dismiss it too.
        if (!TextUtils.isEmpty(loginTip) && !complaintShown) {
            FragmentActivity mActivity = this.getActivity();
            if (mActivity != null) {
                this.loginDialog = DialogUtils2.showTwoButtons(mActivity, loginTip, this.getString(R.string.cancel), this.getString(R.string.home_feedback_complaint),
                        new BaseDialog.DialogCallback() {
                    @Override
                    public void onCreated(BaseDialog baseDialog) {
                        FragmentActivity activity = ChatLoginFragment.this.getActivity();
                        if (activity == null) {
                            return;
                        }
                        ActivityModel.toNewWebViewActivity(activity, "https://feedback.example/h5/feedback/publish?type=appeal&subtype=102");
                    }

                    @Override
                    public void onDestroyed(BaseDialog baseDialog) {
                    }

                    @Override
                    public void onDismiss() {
                        ChatLoginFragment.companion.setComplaintShown(false);
                    }
                });
                complaintShown = true;
                SoftInputUtils.hideSoftInput(mActivity, null);
            }
        }

    }

    public final void handleErrorCode(int code, String message) {
        // Inside MainActivity, errors are handled only when MainActivity is also the top activity
        // and its current tab is "chat". Any host other than MainActivity or ChatLoginActivity
        // ignores them.
        if (this.getActivity() instanceof MainActivity && ComponentRegistry.getInstance().getTopActivity() instanceof MainActivity) {
            FragmentActivity activity = this.getActivity();
            MainActivity mainActivity;
            if (activity instanceof MainActivity) {
                mainActivity = (MainActivity) activity;
            } else {
                mainActivity = null;
            }

            String currentTab = mainActivity != null ? mainActivity.getCurrentTab() : null;

            if (!"chat".equals(currentTab)) {
                return;
            }
        } else if (!(this.getActivity() instanceof ChatLoginActivity)) {
            return;
        }

        // 401 and 800100 lead to the login dialog and 800101 to the complaint dialog; any other
        // code is ignored.
        switch (code) {
            case 401:
            case 800100:
                this.showLoginDialog(message);
                break;
            case 800101:
                this.showComplaintDialog(message);
                break;
            default:
                break;
        }
    }

    public final void showLoginDialog(@NotNull String loginTip) {
        // The flag is set whether or not a dialog was built, so an empty-tip call also blocks
        // later login dialogs until a RefreshEvent resets it.
        if (!loginDialogShown) {
            FragmentActivity mActivity = this.getActivity();
            if (mActivity != null) {
                if (!TextUtils.isEmpty(loginTip)) {
                    FoxTitleBgDialog dialog = this.loginDialog;
                    // A dialog already on screen ends the call early without setting the flag.
                    if (dialog != null && dialog.isVisible()) {
                        return;
                    }

                    this.loginDialog = DialogUtils2.showSingleButton(mActivity, loginTip, StringUtil2.getString(R.string.cancel), null, null);
                }

                SoftInputUtils.hideSoftInput(mActivity, null);
                loginDialogShown = true;
            }

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_login;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupPage registers as well; the isRegistered check keeps the two paths from registering
        // the same instance twice.
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }

    }

    @Override
    public void onDestroy() {
        FoxTitleBgDialog dialog = this.loginDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.loginDialog = null;

        // Only complaintShown is reset here; loginDialogShown carries over to the next instance
        // until a RefreshEvent clears it.
        complaintShown = false;
        if (RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().unregister(this);
        }

        super.onDestroy();
    }

    @Override
    public void loadData() {
        GlideUtils.loadAvatar(this.mAvatar, UserManager2.getInstance().getAvatarUrl());

        this.mName.setText(UserManager2.getInstance().getUserName());
        Bundle arguments = this.getArguments();
        Integer errCode;
        if (arguments != null) {
            // errCode defaults to 0 and msg to an empty string, and either default skips
            // handleErrorCode, so opening the screen without an error shows no dialog.
            errCode = arguments.getInt("errCode", 0);
        } else {
            errCode = null;
        }

        String msg = null;
        Bundle arguments1 = this.getArguments();
        if (arguments1 != null) {
            msg = arguments1.getString("msg", "");
        }

        if (errCode != null && errCode != 0 && !TextUtils.isEmpty(msg)) {
            this.handleErrorCode(errCode, msg);
        }

    }

    @Override
    public void setupPage() {
        // Views are looked up here, and initViews and loadData read these fields, so this lookup
        // has to happen first.
        View view = this.rootView.findViewById(R.id.chat_login_again);
        this.mLoginAgain = (TextView) view;
        view = this.rootView.findViewById(R.id.chat_login_avatar);
        this.mAvatar = (HyAvatarView) view;
        view = this.rootView.findViewById(R.id.chat_login_name);
        this.mName = (TextView) view;
        view = this.rootView.findViewById(R.id.chat_login_blankpage);
        this.mBlankPage = (HyBlankPage) view;
        if (!RxBus.getDefault().isRegistered(this)) {
            RxBus.getDefault().register(this);
        }

    }

    /**
     * Static accessors for the shared flags; the complaint dialog's onDismiss resets its flag
     * through setComplaintShown.
     */
    public static final class Companion {
        public final boolean isLoginDialogShown() {
            return ChatLoginFragment.loginDialogShown;
        }

        public final void setLoginDialogShown(boolean shown) {
            ChatLoginFragment.loginDialogShown = shown;
        }

        public final boolean isComplaintShown() {
            return ChatLoginFragment.complaintShown;
        }

        public final void setComplaintShown(boolean shown) {
            ChatLoginFragment.complaintShown = shown;
        }
    }
}
