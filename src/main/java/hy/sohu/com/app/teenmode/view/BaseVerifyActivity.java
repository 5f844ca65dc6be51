/*
 * Base screen for teen-mode password verification. Subclasses supply the layout, the title text
 * and the verify action, and this class wires up the navigation bar, the OK button, the title, the
 * edit field and a TeenModeViewModel. initView must run before initData, and initData before
 * setListener, because each step uses views or the model that the previous one assigned. A
 * successful verify response toggles the stored teen-mode state. Closing it returns to the main
 * activity, opening it starts the teen-mode main screen, and both post a TeenModeEvent on
 * LiveDataBus.
 */
package hy.sohu.com.app.teenmode.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.teenmode.viewmodel.TeenModeViewModel;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AppPrefs;
import unnamed.RouterUtils;
import hy.sohu.com.app.actions.base.ActivityModel;
import unnamed.StatEvent;
import hy.sohu.com.report_module.ReportManager;
import unnamed.SystemUtil;
import unnamed.TeenModeEvent;
import unnamed.TeenModeManager;
import unnamed.ToastUtil;
import unnamed.UserManager2;

public abstract class BaseVerifyActivity extends BaseActivity {

    public HyNormalButton mBtnOK;
    public HyNavigation mHyNavigation;
    public TextView mTvTitle;
    public View mEditView;
    public TeenModeViewModel mViewModel;
    
    public int verifyMode;
    /**
     * Fixed limits that subclasses read through getMinLength and getPasswordLength; being final
     * fields, they cannot be reassigned.
     */
    public final int minLength = 1;
    public final int passwordLength = 4;

    @Override
    public int getContentViewResId() {
        return getLayoutId();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // mTvTitle is only assigned in initView, so calling this earlier dereferences null.
        mTvTitle.setText(getTitleText());
        // The provider is scoped to this activity, so a recreated activity gets the same
        // TeenModeViewModel instance back.
        mViewModel = new ViewModelProvider(this).get(TeenModeViewModel.class);
    }

    @Override
    public void initView() {
        initNavigation();
        mBtnOK = findViewById(R.id.btn_ok);
        mTvTitle = findViewById(R.id.tv_title);
        mEditView = findViewById(R.id.edit_text);

        scheduleEditFocus();
    }

    /**
     * Waits 100 ms on mHandler before asking for the keyboard; mEditView must already be looked
     * up, since the delayed call reads it.
     */
    public final void scheduleEditFocus() {
        mHandler.postDelayed(
                () -> showEditKeyboard(),
                100);
    }

    private void showEditKeyboard() {
        SystemUtil.showKeyboard(mContext, mEditView);
    }

    private void initNavigation() {
        mHyNavigation = findViewById(R.id.hy_navigation);
        mHyNavigation.setTitle(getString(R.string.teenmode_verify_title));
        mHyNavigation.setDefaultGoBackClickListener(this);
        mHyNavigation.applyDefaultStyle();
    }

    @Override
    public void setListener() {
        // The click only delegates; the subclass's performVerify is expected to trigger the
        // request whose result arrives in the observer below.
        mBtnOK.setOnClickListener(v -> performVerify());
        // Lifecycle-bound observer, so it stops when the activity is destroyed; responses that are
        // not successful are ignored entirely, with no toast.
        mViewModel.getVerifyLiveData().observe(this, response -> {
            if (response.isSuccessful) {
                // The current flag decides the direction: if teen mode is on, a successful
                // verification closes it, otherwise it opens it.
                if (UserManager2.getInstance().isTeenModeOn()) {
                    reportTeenModeAction("CLOSE");
                    ToastUtil.show(mContext, getString(R.string.teenmode_already_close));
                    // Status 0 marks teen mode off; the user is saved before the manager is
                    // notified, so listeners see the persisted state.
                    UserManager2.getInstance().getUser().teenModeStatus = 0;
                    UserManager2.getInstance().saveUser();
                    TeenModeManager.INSTANCE.onTeenModeClosed();
                    // Map the main activity's current tab name to its tab index
                    int targetTabId = 0;
                    // A null or unrecognised tag keeps index 0; for example "chat" maps to 2 and
                    // "me" to 3.
                    if (!(MainActivity.currentTabTag == null)) {
                        switch (MainActivity.currentTabTag) {
                            case "circle":
                                targetTabId = 0;
                                break;
                            case "timeline":
                                targetTabId = 1;
                                break;
                            case "chat":
                                targetTabId = 2;
                                break;
                            case "me":
                                targetTabId = 3;
                                break;
                        }
                    }
                    // Reopens the main activity on the tab the user was on before verification.
                    ActivityModel.toMainActivity(mContext, targetTabId);
                    LiveDataBus.INSTANCE.post(new TeenModeEvent(false));
                } else {
                    reportTeenModeAction("OPEN");
                    ToastUtil.show(mContext, getString(R.string.teenmode_already_open));
                    // Status 1 marks teen mode on; this branch is the mirror of the close branch
                    // above.
                    UserManager2.getInstance().getUser().teenModeStatus = 1;
                    UserManager2.getInstance().saveUser();
                    // Stores the manager's current record value under TEEN_MODE_KEY before
                    // onTeenModeOpened runs.
                    AppPrefs.getInstance().put(AppPrefs.TEEN_MODE_KEY, TeenModeManager.INSTANCE.getRecordValue());
                    TeenModeManager.INSTANCE.onTeenModeOpened();
                    RouterUtils.startTeenModeMain(mContext);
                    LiveDataBus.INSTANCE.post(new TeenModeEvent(true));
                }
            }
        });
    }

    /**
     * Hooks for subclasses: the layout must contain btn_ok, tv_title, edit_text and hy_navigation,
     * or the lookups in initView return null.
     */
    public abstract int getLayoutId();
    public abstract void performVerify();
    @NotNull
    public abstract String getTitleText();

    /**
     * Sends event 354 with "OPEN" or "CLOSE" as content; nothing is reported when no
     * ReportManager instance exists.
     */
    public final void reportTeenModeAction(@NotNull String action) {
        StatEvent statEvent = new StatEvent();
        statEvent.setEventId(354);
        statEvent.setContent(action);
        ReportManager statisticsManager = ReportManager.getInstance();
        if (statisticsManager != null) {
            statisticsManager.report(statEvent);
        }
    }

    public final int getPasswordLength() {
        return passwordLength;
    }

    public final int getMinLength() {
        return minLength;
    }

    public final int getVerifyMode() {
        return verifyMode;
    }

    @NotNull
    public final HyNormalButton getMBtnOK() {
        // Accessor pairs for the view and model fields; the setters replace references that
        // initView and initData otherwise assign.
        return mBtnOK;
    }

    public final void setMBtnOK(@NotNull HyNormalButton button) {
        mBtnOK = button;
    }

    @NotNull
    public final HyNavigation getMHyNavigation() {
        return mHyNavigation;
    }

    public final void setMHyNavigation(@NotNull HyNavigation navigation) {
        mHyNavigation = navigation;
    }

    @NotNull
    public final TextView getMTvTitle() {
        return mTvTitle;
    }

    public final void setMTvTitle(@NotNull TextView view) {
        mTvTitle = view;
    }

    @NotNull
    public final View getMEditView() {
        return mEditView;
    }

    public final void setMEditView(@NotNull View view) {
        mEditView = view;
    }

    @NotNull
    public final TeenModeViewModel getMViewModel() {
        return mViewModel;
    }

    public final void setMViewModel(@NotNull TeenModeViewModel model) {
        mViewModel = model;
    }
}
