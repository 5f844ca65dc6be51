/*
 * Shows a message dialog chosen by an error code passed in the fragment arguments, then closes the
 * host activity. setupPage does the work: it reads the message and code from the arguments, forces
 * portrait, registers on RxBus and picks a dialog. Two codes get a single-button dialog that
 * finishes the activity on dismiss. Two others get a two-button dialog whose listener opens a
 * code-specific feedback page. Any other code shows nothing. While registered, a move of the app
 * to the background also finishes the activity, and onDestroy sets the exit fade and unregisters.
 */
package hy.sohu.com.app.common.base.repository;

import unnamed.RxBus;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.BaseBundle;

import androidx.fragment.app.FragmentActivity;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.base.view.BaseFragment;
import hy.sohu.com.comm_lib.utils.rxbus.Subscribe;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.dialog.commondialog.ButtonListeners;

import org.jetbrains.annotations.NotNull;

import unnamed.AppLifecycleCallbacks;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.DialogUtils2;
import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.rxbus.ThreadMode;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class MutualBannedFragment extends BaseFragment {
    /**
     * Holds no members; it only mirrors the shape of a Kotlin companion object.
     */
    public static final MutualBannedFragment.Companion companion = new MutualBannedFragment.Companion((DefaultConstructorMarker)null);
    @NotNull
    public static final String MSG_KEY = "KEY_MSG";
    @NotNull
    public static final String ERRCODE_KEY = "KEY_ERRCODE_DATA";

    /**
     * When the fragment is detached, getActivity is null and a null window is passed for the
     * status bar mode.
     */
    private final void setupStatusBar() {
        DensityUtils.setTranslucentStatus(this.getActivity());
        DensityUtils.setStatusBarMode(this.getActivity(), this.getActivity() != null ? this.getActivity().getWindow() : null, false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dialog;
    }

    @Override
    public void initViews() {
    }

    @Override
    public void setupPage() {
        // Stays 0 when there are no arguments; 0 matches no branch below, so no dialog is shown.
        int errCode = 0;
        setupStatusBar();
        FragmentActivity fragmentActivity = this.getActivity();
        // Portrait is only forced when the host is a BaseActivity; any other host keeps its
        // orientation.
        BaseActivity temp = (BaseActivity) (fragmentActivity instanceof BaseActivity ? fragmentActivity : null);
        if (temp != null) {
            temp.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The guard keeps a repeated setupPage from registering twice; onDestroy removes the
        // registration.
        if (!RxBus.getDefault().isRegistered(this)) {
            Logger2.e("kami", "timer register");
            RxBus.getDefault().register(this);
        }

        BaseBundle arguments = this.getArguments();
        String msg = arguments != null ? arguments.getString("KEY_MSG") : null;
        arguments = this.getArguments();
        if (arguments != null) {
            errCode = arguments.getInt("KEY_ERRCODE_DATA");
        }

        if ((errCode == 241118) || (errCode  == 241119 )) {
            this.showFinishDialog(msg);
        } else if( (errCode  == 309005 ) ){
            // Each of these two codes passes its own feedback page to BannedDialogListener, which
            // opens it from the dialog callback.
            this.showBanDialog(msg,"https://h5.app.example/feedback/publish?type=appeal&subtype=103");
        } else if( (errCode  == 309004  )){
            this.showBanDialog(msg,"https://h5.app.example/feedback/publish?type=appeal&subtype=101");
        }
    }

    @Override
    public void loadData() {
    }

    /**
     * Delivered on the main thread. Moving to the background finishes the host activity; the
     * foreground branch does nothing.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void onAppFgBgEvent(@NotNull AppLifecycleCallbacks.LifecycleEvent event) {
        if (event.isBackground()) {
            Activity activity = this.getActivity();
            if (activity != null) {
                activity.finish();
            }
        } else {
            if (event.isForeground()) {
                ;
            }
        }
    }

    /**
     * Two-button dialog with cancel and complaint labels; BannedDialogListener handles its
     * callbacks, including finishing the activity on dismiss.
     */
    public final void showBanDialog(String msg,String feedback_url) {
        DialogUtils2.showConfirmDialog(this.getActivity(), msg, HyApp.getContext().getString(R.string.cancel), HyApp.getContext().getString(R.string.home_feedback_complaint), (BaseDialog.DialogCallback) (new BannedDialogListener(feedback_url,this)));
    }

    /**
     * Single-button dialog with a cancel label. The button only dismisses, and the dismiss
     * listener then finishes the host activity.
     */
    public final void showFinishDialog(String msg) {
        DialogUtils2.showSingleButtonDialog(this.getActivity(), msg, HyApp.getContext().getString(R.string.cancel), (ButtonListeners.ButtonClickListener)(new DismissClickListener()), (ButtonListeners.DismissListener) (new ButtonListeners.DismissListener() {
            @Override
            public void onDismiss() {
                Activity activity = MutualBannedFragment.this.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
        }));
    }

    /**
     * Sets the fade-out exit animation before the base teardown, then drops the RxBus subscription
     * made in setupPage.
     */
    @Override
    public void onDestroy() {
        ((Activity)this.getContext()).overridePendingTransition(R.anim.anim_activity_alpha_out, 0);
        super.onDestroy();
        RxBus.getDefault().unregister(this);
    }

    /**
     * The marker constructor only delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
