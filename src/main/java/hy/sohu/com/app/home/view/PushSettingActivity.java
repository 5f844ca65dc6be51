/*
 * Shows the push-notification settings list and keeps it in step with the server and with the
 * system notification permission. showBlankPage asks the view model for push settings. The
 * response arrives through the observer registered in setListener, handlePushResponse converts it
 * into a PrivacyPushItemBean, and refreshPushItems rebuilds privacyItems and hands them to the
 * adapter. Tapping a scoped row opens a selection screen, whose result comes back as a
 * SetPrivacyEvent on the LiveDataBus and patches that one row in place. onResume reloads the whole
 * list only when the system notification switch changed while the page was away.
 */
package hy.sohu.com.app.home.view;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.PrivacyBaseItemBean;
import hy.sohu.com.app.home.bean.PrivacyPushItemBean;
import hy.sohu.com.app.home.bean.PrivacySettingPushNetBean;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;

import java.util.List;

import unnamed.PrivacyActivity;
import unnamed.NotificationUtils;
import unnamed.PrivacyOptions;
import unnamed.TypeIdConstants;

public class PushSettingActivity extends PrivacyActivity {
    /**
     * Holds the model last passed to buildPushItems. onItemSelected overwrites it with the tapped
     * row, so after a tap it refers to that row rather than to the whole response.
     */
    public PrivacyPushItemBean pushItemBean = new PrivacyPushItemBean(new BaseSettingItemBean());
    /**
     * Notification permission as last seen. initView seeds it and onResume compares against it, so
     * a reload happens only on a change, e.g. false then true after the user turns notifications
     * on in system settings.
     */
    public boolean lastPushEnabled = false;

    public final void handlePushResponse(BaseResponse response) {
        // The blank page status is set before the null and status check, so a failed or empty
        // response still changes it, and the list then keeps its previous rows.
        blankPage.setStatus(-3);
        if (response == null || !response.isStatusOk200()) {
            return;
        }
        // response.data is cast to PrivacySettingPushNetBean; any other data type would throw
        // ClassCastException here.
        refreshPushItems(convertToPushItemBean((PrivacySettingPushNetBean) response.data));
    }

    public PrivacyPushItemBean convertToPushItemBean(PrivacySettingPushNetBean item) {
        return item.convertPrivacyPushItemBean();
    }

    public final void updatePushItem(SetPrivacyEvent params) {
        // Scope events can arrive before the list loads. They are dropped then, as are events
        // whose feature_id is -1.
        if (params == null || adapter == null || adapter.getDatas().isEmpty() || params.feature_id == -1) {
            return;
        }
        List<PrivacyBaseItemBean> datas = adapter.getDatas();
        // Linear search by feature_id. The first matching row is updated and the method returns,
        // so any later row with the same id stays unchanged.
        for (int i = 0; i < datas.size(); i++) {
            if (params.feature_id == ((PrivacyBaseItemBean) datas.get(i)).feature_id) {
                PrivacyPushItemBean bean = (PrivacyPushItemBean) adapter.getDatas().get(i);
                // The label changes for any matching row, even one whose feature_id has no case in
                // the switch below.
                bean.setting.setRightText(PrivacyOptions.getInstance().getScopeLabel(params.status));
                // Copies the chosen status into the field that buildPushItems reads for the same
                // id, e.g. an event with feature_id 18 and status 5 sets pushFollowed to 5, so a
                // later rebuild shows the same value.
                switch (((PrivacyBaseItemBean) datas.get(i)).feature_id) {
                    case 16:
                        bean.pushRepost = params.status;
                        break;

                    case 17:
                        bean.pushComment = params.status;

                        break;
                    case 18:
                        bean.pushFollowed = params.status;
                        break;
                    case 27:
                        bean.pushAt = params.status;
                        break;
                    case 20:
                        bean.pushDmPrivateMsg = params.status;
                        break;
                    default:
                        break;
                }
                // Only this row is redrawn; the rest of the list is left alone.
                adapter.notifyItemChanged(i);
                return;
            }
        }
    }

    public void refreshPushItems(PrivacyPushItemBean model) {
        // Cleared first because addItem appends to privacyItems; without it each reload would
        // duplicate every row.
        privacyItems.clear();
        buildPushItems(model);
        adapter.setData(privacyItems);
    }

    public void buildPushItems(PrivacyPushItemBean model) {
        pushItemBean = model;
        // With notifications disabled at system level only the single row with id 29 is built, and
        // tapping it in onItemSelected opens the system notification settings. None of the
        // per-feature rows appear.
        if (!NotificationUtils.isNotificationEnabled(mContext)) {
            addItem(model.getPrivacyItemModel(model, PrivacyOptions.getInstance().getDescription(29), 29, "", getString(R.string.home_privacy_push_switch), false, false, "", -1)
            );
            return;
        }
        addItem(model.getPrivacyCheckboxItemModel(model, PrivacyOptions.getInstance().getDescription(28), 28, getString(R.string.home_privacy_push_disturb), false, false, "", -1));

        // Ids 17, 18, 27, 16 and 20 are the scoped rows handled by onItemSelected and
        // updatePushItem. Their right text comes from getLabelByType using the matching status
        // field, so these ids must stay in sync with both switch statements.
        addItem(model.getPrivacyItemModel(model, PrivacyOptions.getInstance().getDescription(17), 17, PrivacyOptions.getInstance().getLabelByType(17, pushItemBean.pushComment), "", true, true, "互动", -1));
        addItem(model.getPrivacyItemModel(model, PrivacyOptions.getInstance().getDescription(18), 18, PrivacyOptions.getInstance().getLabelByType(18, pushItemBean.pushFollowed), "", true, false, "", -1));
        addItem(model.getPrivacyItemModel(model, PrivacyOptions.getInstance().getDescription(27), 27, PrivacyOptions.getInstance().getLabelByType(27, pushItemBean.pushAt), "", true, false, "", -1));
        addItem(model.getPrivacyItemModel(model, PrivacyOptions.getInstance().getDescription(16), 16, PrivacyOptions.getInstance().getLabelByType(16, pushItemBean.pushRepost), "", true, false, "", -1));
        addItem(model.getPrivacyItemModel(model, PrivacyOptions.getInstance().getDescription(20), 20, PrivacyOptions.getInstance().getLabelByType(20, pushItemBean.pushDmPrivateMsg), "", true, true, "聊天", -1));


        // The remaining rows are built with getPrivacyCheckboxItemModel and have no branch in
        // onItemSelected.
        addItem(model.getPrivacyCheckboxItemModel(model, PrivacyOptions.getInstance().getDescription(21), 21, "", false, false, "", -1));


        addItem(model.getPrivacyCheckboxItemModel(model, PrivacyOptions.getInstance().getDescription(23), 23, "", true, true, "动态", -1));
        addItem(model.getPrivacyCheckboxItemModel(model, PrivacyOptions.getInstance().getDescription(24), 24, getString(R.string.home_privacy_push_self_publish_recommend), true, false, "", -1));
        addItem(model.getPrivacyCheckboxItemModel(model, PrivacyOptions.getInstance().getDescription(25), 25, "", false, false, "", -1));
        addItem(model.getPrivacyCheckboxItemModel(model, PrivacyOptions.getInstance().getDescription(26), 26, getString(R.string.home_privacy_push_huyou_recommend), true, true, "其他", -1));
        addItem(model.getPrivacyCheckboxItemModel(model, PrivacyOptions.getInstance().getDescription(39), 39, "", true, false, "", -1));


        addItem(model.getPrivacyCheckboxItemModel(model, PrivacyOptions.getInstance().getDescription(35), 35, "", false, false, "", -1));

    }

    public String getPageTag() {
        return TypeIdConstants.typeIdsThird;
    }

    @Override
    public void initNavigation() {
        super.initNavigation();
        navigation.setTitle("推送通知设置");
    }

    @Override
    public void initView() {
        super.initView();
        recyclerView.setOnItemClickListener((v, position) -> onItemClick(v, position));
        // Records the permission state at setup, so onResume only reloads when the permission
        // differs from this value.
        lastPushEnabled = NotificationUtils.isNotificationEnabled(mContext);
        showBlankPage();
    }


    @Override
    public void setListener() {
        super.setListener();
        // Both observers are bound to this activity's lifecycle, so delivery stops once it is
        // destroyed.
        viewModel.getPushSettingLiveData().observe(this, response -> {
            handlePushResponse(response);
        });
        // Selection results from the privacy select screen arrive here; updatePushItem ignores
        // them until the list has rows.
        LiveDataBus.get(SetPrivacyEvent.class).observe(this, sizes -> {
            updatePushItem(sizes);
        });
    }

    @Override
    public void onItemSelected(Integer position) {
        // The tapped row replaces pushItemBean, and its own status field supplies the current
        // selection passed to the select screen.
        pushItemBean = (PrivacyPushItemBean) adapter.getDatas().get(position);
        switch (pushItemBean.feature_id) {
            case 17:
                // items is reused across taps, so it is cleared before adding. Every scoped
                // feature offers the same options 0, 1 and 5. The choice comes back as a
                // SetPrivacyEvent handled by updatePushItem.
                extraItems.clear();
                extraItems.add(0);
                extraItems.add(1);
                extraItems.add(5);
                ActivityModel.toPrivacySelectActivity(mContext, 17, pushItemBean.pushComment, extraItems, 0);
                break;
            case 18:
                extraItems.clear();
                extraItems.add(0);
                extraItems.add(1);
                extraItems.add(5);
                ActivityModel.toPrivacySelectActivity(mContext, 18, pushItemBean.pushFollowed, extraItems, 0);
                break;
            case 27:
                extraItems.clear();
                extraItems.add(0);
                extraItems.add(1);
                extraItems.add(5);
                ActivityModel.toPrivacySelectActivity(mContext, 27, pushItemBean.pushAt, extraItems, 0);
                break;
            case 16:
                extraItems.clear();
                extraItems.add(0);
                extraItems.add(1);
                extraItems.add(5);
                ActivityModel.toPrivacySelectActivity(mContext, 16, pushItemBean.pushRepost, extraItems, 0);
                break;
            case 20:
                extraItems.clear();
                extraItems.add(0);
                extraItems.add(1);
                extraItems.add(5);
                ActivityModel.toPrivacySelectActivity(mContext, 20, pushItemBean.pushDmPrivateMsg, extraItems, 0);
                break;
            // This row exists only while notifications are disabled. When the user comes back,
            // onResume sees the changed permission and reloads the list.
            case 29:
                NotificationUtils.openNotificationSettings(mContext);
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Checked on every resume, including the return from the system settings opened for row
        // 29.
        boolean currentPushEnabled = NotificationUtils.isNotificationEnabled(mContext);
        if (lastPushEnabled != currentPushEnabled) {
            // 状态改变了
            lastPushEnabled = currentPushEnabled;
            showBlankPage();
        }
    }

    @Override
    public void showBlankPage() {
        super.showBlankPage();
        // Every full reload goes through here, from initView and from onResume on a permission
        // change. The result comes back through the observer in setListener.
        viewModel.requestPushSetting(getPageTag());
    }

}
