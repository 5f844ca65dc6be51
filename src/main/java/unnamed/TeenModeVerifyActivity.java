/*
 * Base screen for verifying a teen-mode change: subclasses supply the title, layout and submit
 * action, while this class binds the shared views, shows the keyboard, and reacts to the view
 * model's switch result. initView must bind the title before initData sets its text, and
 * setListener needs both the button and the view model. A successful result flips the stored
 * teen-mode status, resets or starts TeenModeTimer, navigates, and posts two bus events.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import android.os.Bundle;
import androidx.lifecycle.ViewModelProvider;
import android.view.View;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.MainActivity;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

public abstract class TeenModeVerifyActivity extends BaseActivity {
    /**
     * Length bounds exposed to subclasses through getMaxLength and getMinLength.
     */
    public final int maxLength = 4;
    public final int minLength = 1;

    public int mode;

    public HyNormalButton btnOk;
    public TeenModeViewModel viewModel;
    public View editView;
    public HyNavigation hyNavigation;
    public TextView tvTitle;

    public abstract String getTitleText();

    public abstract int getLayoutResId();

    public abstract void onSubmit();

    public final int getMaxLength() {
        return this.maxLength;
    }

    public final HyNormalButton getBtnOk() {
        return this.btnOk;
    }

    public final void setBtnOk(HyNormalButton btnOk) {
        this.btnOk = btnOk;
    }

    public final View getEditView() {
        return this.editView;
    }

    public final HyNavigation getHyNavigation() {
        return this.hyNavigation;
    }

    public final void setHyNavigation(HyNavigation hyNavigation) {
        this.hyNavigation = hyNavigation;
    }

    public final TextView getTvTitle() {
        return this.tvTitle;
    }

    public final void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public final TeenModeViewModel getViewModel() {
        return this.viewModel;
    }

    public final void setViewModel(TeenModeViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public final int getMode() {
        return mode;
    }

    public final int getMinLength() {
        return this.minLength;
    }

    @Override
    public void onCreate(Bundle savingInstanceState) {
        super.onCreate(savingInstanceState);
    }

    @Override
    public void initData() {
        // Uses tvTitle, so it fails with a null view unless initView has already run; the view
        // model is scoped to this activity.
        getTvTitle().setText(this.getTitleText());
        Object viewModel = new ViewModelProvider(this).get(TeenModeViewModel.class);
        setViewModel((TeenModeViewModel) viewModel);
    }

    @Override
    public int getContentViewResId() {
        return getLayoutResId();
    }

    @Override
    public void initView() {
        this.initNavigation();
        View view = this.findViewById(R.id.btn_ok);
        this.setBtnOk((HyNormalButton) view);
        view = this.findViewById(R.id.tv_title);
        this.setTvTitle((TextView) view);
        view = this.findViewById(R.id.edit_text);
        this.setMEditView(view);
        this.scheduleShowKeyboard();
    }

    /**
     * Takes the title from teenmode_verify_title, sets default back handling for this activity,
     * and hides the divider.
     */
    private final void initNavigation() {
        View view = this.findViewById(R.id.hy_navigation);
        this.setHyNavigation((HyNavigation) view);
        this.getHyNavigation().setTitle(this.getString(R.string.teenmode_verify_title));
        this.getHyNavigation().setDefaultGoBackClickListener(this);
        this.getHyNavigation().hideDivider();
    }

    public final void scheduleShowKeyboard() {
        // Shows the keyboard on the edit view after a 100 ms delay rather than at once.
        this.mHandler.postDelayed(() -> {
            ClickGuard.showKeyboard(mContext, getEditView());
        }, 100L);
    }

    @Override
    public void setListener() {
        // Needs btnOk from initView and viewModel from initData; pressing OK only calls the
        // subclass's onSubmit.
        getBtnOk().setOnClickListener((v) -> {
            onSubmit();
        });

        //用户状态变化
        getViewModel().getSwitchLiveData().observe(this, (t) -> {
            // Failed responses are ignored; on success, the state read next decides the direction:
            // teen mode on means this result closed it, otherwise it opened it.
            if (((BaseResponse) t).isSuccessful) {
                if (UserManager2.getInstance().isTeenMode()) {
                    reportEvent("CLOSE");
                    ToastUtil.showToastText(mContext, getString(R.string.teenmode_already_close));
                    // Status 0 marks teen mode closed and is persisted at once.
                    UserManager2.getInstance().getUserProfile().teenModeStatus = 0;
                    UserManager2.getInstance().saveUserProfile();

                    TeenModeTimer.INSTANCE.reset();

                    // Maps the current main tab name to an index: circle 0, timeline 1, chat 2, me
                    // 3; a null or unknown name stays 0, so for example me returns the user to tab
                    // 3.
                    int tabIndex = 0;
                    String currentTab = MainActivity.currentTab;
                    if (currentTab != null) {
                        // Cases use each name's String.hashCode, and the equals check guards
                        // against another string with the same hash.
                        switch (currentTab.hashCode()) {
                            case 3052376:
                                if (currentTab.equals("chat")) {
                                    tabIndex = 2;
                                }
                                break;
                            case 3480:
                                if (currentTab.equals("me")) {
                                    tabIndex = 3;
                                }
                                break;
                            case -1360216880:
                                if (currentTab.equals("circle")) {
                                    tabIndex = 0;
                                }
                                break;
                            case -2076650431:
                                if (currentTab.equals("timeline")) {
                                    tabIndex = 1;
                                }
                        }
                    }
                    //关闭青少年模式后，定位到对应tab
                    ActivityModel.toMainActivity(mContext, tabIndex);
                    // Both event types carry false so listeners of either learn teen mode is off.
                    LiveDataBus.INSTANCE.post(new BooleanHolder(false));
                    LiveDataBus.INSTANCE.post(new TeenModeEvent(false));
                } else {
                    reportEvent("OPEN");
                    ToastUtil.showToastText(mContext, getString(R.string.teenmode_already_open));
                    // Status 1 marks teen mode open and is persisted before the timer starts.
                    UserManager2.getInstance().getUserProfile().teenModeStatus = 1;
                    UserManager2.getInstance().saveUserProfile();

                    // The time limit is stored under teenModeFutureTimeKey before startTimer runs.
                    MmkvPrefs.getInstance().putLong(
                            MmkvPrefs.teenModeFutureTimeKey, TeenModeTimer.INSTANCE.getTimeLimit()
                    );
                    TeenModeTimer.INSTANCE.startTimer();
                    ActivityModel.toTimelinePage(mContext);
                    // Mirrors the close branch with true on both events.
                    LiveDataBus.INSTANCE.post(new BooleanHolder(true));
                    LiveDataBus.INSTANCE.post(new TeenModeEvent(true));
                }
            }
        });
    }

    public final void reportEvent(String event) {
        // Reports the event text under source id 354; nothing is sent when
        // ReportManager.getInstance returns null.
        AnalyticsEvent bean = new AnalyticsEvent();
        bean.setSourceId(354);
        bean.setActivityInfo(event);
        ReportManager reportManager = ReportManager.getInstance();
        if (reportManager != null) {
            reportManager.report(bean);
        }

    }

    public final void setMEditView(View editView) {
        this.editView = editView;
    }
}
