/*
 * Shows the user's privacy settings as a list of rows and opens the matching editor when a row is
 * tapped. Loading starts in initData through showBlankPage, which sends the request; setListener
 * observes the reply, and handleSettingsResponse passes a good reply to showSettings, which
 * rebuilds privacyItems through buildItems. onItemSelected finds the tapped row by position and
 * switches on its feature_id. Each select screen gets the current value and a fresh list of option
 * codes in extraItems. initView subscribes to SetPrivacyEvent so onPrivacyChanged can refresh one
 * row in place. privacyItems, extraItems and currentItem are shared by all these steps.
 */
package hy.sohu.com.app.home.view;

import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;

import com.sohu.generate.PersonalInfoExportActivityLauncher;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.PrivacyBaseItemBean;
import hy.sohu.com.app.home.bean.PrivacyItemBean;
import hy.sohu.com.app.home.bean.PrivacySettingNetBean;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;

import unnamed.PrivacyActivity;
import unnamed.PrivacyOptions;
import unnamed.TypeIdConstants;

/**
 * Privacy settings screen. It asks for the settings when the blank page is shown, builds one row
 * per feature_id, routes taps by feature_id, and rewrites a single row when a SetPrivacyEvent arrives.
 */
public class PrivacySettingActivity extends PrivacyActivity {
    /**
     * Starts as a row around an empty BaseSettingItemBean, so it is not null before any reply
     * arrives. buildItems replaces it with the whole settings bean, and onItemSelected replaces it
     * with the tapped row.
     */
    public PrivacyItemBean currentItem = new PrivacyItemBean(new BaseSettingItemBean());

    /**
     * The blank page status is set before the reply is checked, so it changes on failure too. A
     * null or non-200 reply leaves the rows already shown untouched.
     */
    private void handleSettingsResponse(BaseResponse<PrivacySettingNetBean> settingsResponse) {
        blankPage.setStatus(-3);
        if (settingsResponse != null && settingsResponse.isStatusOk200()) {
            PrivacyItemBean setting = convertNetBean(settingsResponse.data);
            showSettings(setting);
        }
    }

    /**
     * Hands the mapping to the bean's own convertPrivacyItemBean. handleSettingsResponse goes
     * through this method, so an override here changes what is listed.
     */
    public PrivacyItemBean convertNetBean(PrivacySettingNetBean netBean) {
        return netBean.convertPrivacyItemBean();
    }

    /**
     * Sent as the argument of requestSetting in showBlankPage, so an override here changes which
     * settings are fetched.
     */
    public String getPageKey() {
        return TypeIdConstants.typeIdsFirst;
    }

    @Override
    public void showBlankPage() {
        super.showBlankPage();
        // The result does not come back here. It arrives later through getSettingLiveData, which
        // setListener observes.
        viewModel.requestSetting(getPageKey());
    }

    @Override
    public void onItemSelected(Integer pos) {
        // pos indexes privacyItems, whose order is fixed by the sequence of addItem calls in
        // buildItems. For example, pos 2 is the row with feature_id 3.
        currentItem = (PrivacyItemBean) privacyItems.get(pos);
        // For most cases the feature_id itself goes to toPrivacySelectActivity as the screen type,
        // together with that feature's current value and the option codes. Feature ids with no
        // case, such as the checkbox row 38, do nothing here.
        switch (currentItem.feature_id) {
            case 1:
                // Opens a user list rather than a select screen. The argument is 3, not the
                // feature_id.
                ActivityModel.toPrivacyUserListActivity(
                        mContext,
                        3
                );
                break;
            case 2:
                // extraItems is one list reused across taps. It is cleared first so that codes
                // added for an earlier row do not reach this screen.
                extraItems.clear();
                extraItems.add(Integer.valueOf(0));
                extraItems.add(Integer.valueOf(4));
                ActivityModel.toPrivacySelectActivity(
                        mContext,
                        2,
                        currentItem.seeAllMyFeed,
                        extraItems,
                        0
                );
                break;
            case 3:
                extraItems.clear();
                extraItems.add(Integer.valueOf(0));
                extraItems.add(Integer.valueOf(2));
                ActivityModel.toPrivacySelectActivity(
                        mContext,
                        3,
                        currentItem.follows,
                        extraItems,
                        0
                );
                break;
            case 4:
                extraItems.clear();
                extraItems.add(Integer.valueOf(0));
                extraItems.add(Integer.valueOf(2));
                ActivityModel.toPrivacySelectActivity(
                        mContext,
                        4,
                        currentItem.followers,
                        extraItems,
                        0
                );
                break;
            case 5:
                extraItems.clear();
                extraItems.add(Integer.valueOf(0));
                extraItems.add(Integer.valueOf(3));
                extraItems.add(Integer.valueOf(1));
                // Option 11 is added only when showBanComment is set. The same flag is also passed
                // on, which picks the overload that takes it.
                if (currentItem.showBanComment) {
                    extraItems.add(Integer.valueOf(11));
                }
                ActivityModel.toPrivacySelectActivity(
                        mContext,
                        5,
                        currentItem.canComm,
                        currentItem.showBanComment, //是否显示禁止互相评论和评论我的人
                        extraItems,
                        0
                );
                break;
            case 6:
                extraItems.clear();
                extraItems.add(Integer.valueOf(0));
                extraItems.add(Integer.valueOf(1));
                ActivityModel.toPrivacySelectActivity(
                        mContext,
                        6,
                        currentItem.rcvAt,
                        extraItems,
                        0
                );
                break;
            case 7:
                extraItems.clear();
                // Unlike the neighbouring cases, this list does not begin with option 0.
                extraItems.add(Integer.valueOf(6));
                extraItems.add(Integer.valueOf(7));
                ActivityModel.toPrivacySelectActivity(
                        mContext,
                        7,
                        currentItem.seeVisit,
                        extraItems,
                        0
                );
                break;
            case 8:
                extraItems.clear();
                extraItems.add(Integer.valueOf(0));
                extraItems.add(Integer.valueOf(1));
                extraItems.add(Integer.valueOf(4));
                ActivityModel.toPrivacySelectActivity(
                        mContext,
                        8,
                        currentItem.seePhoto,
                        extraItems,
                        0
                );
                break;
            case 10:
                extraItems.clear();
                extraItems.add(Integer.valueOf(0));
                extraItems.add(Integer.valueOf(1));
                extraItems.add(Integer.valueOf(4));
                ActivityModel.toPrivacySelectActivity(
                        mContext,
                        10,
                        currentItem.seeMusic,
                        extraItems,
                        0
                );
                break;
            case 12:
                extraItems.clear();
                extraItems.add(Integer.valueOf(0));
                extraItems.add(Integer.valueOf(1));
                extraItems.add(Integer.valueOf(4));
                ActivityModel.toPrivacySelectActivity(
                        mContext,
                        12,
                        currentItem.seeReprint,
                        extraItems,
                        0
                );
                break;
            case 13:
                extraItems.clear();
                extraItems.add(Integer.valueOf(0));
                extraItems.add(Integer.valueOf(1));
                ActivityModel.toPrivacySelectActivity(
                        mContext,
                        13,
                        currentItem.rcvDm,
                        extraItems,
                        0
                );
                break;
            case 14:
                extraItems.clear();
                extraItems.add(Integer.valueOf(0));
                extraItems.add(Integer.valueOf(2));
                ActivityModel.toPrivacySelectActivity(
                        mContext,
                        14,
                        currentItem.savePhoto,
                        extraItems,
                        0
                );
                break;
            case 15:
                // Like case 1, this opens a user list, here with argument 9.
                ActivityModel.toPrivacyUserListActivity(
                        mContext,
                        9
                );
                break;
            case 100:
                // feature_id 100 is not a server setting. It is the local export row added last in
                // buildItems, and it opens the export screen through the generated launcher.
                PersonalInfoExportActivityLauncher.Builder launchBuilder = new PersonalInfoExportActivityLauncher.Builder();
                launchBuilder.lunch(mContext);
                break;
            default:
                break;
        }
    }

    /**
     * The clear is needed because buildItems only appends through addItem. Without it, every later
     * reply would add a second copy of every row. setNoMore marks the list as complete, since the
     * whole list comes from one reply.
     */
    public void showSettings(PrivacyItemBean privacySettings) {
        privacyItems.clear();
        buildItems(privacySettings);
        adapter.setData(privacyItems);
        recyclerView.setNoMore(true);
    }

    @Override
    public void initData() {
        // Data loading is started only through showBlankPage, which also sends the request.
        showBlankPage();
    }

    @Override
    public void initNavigation() {
        super.initNavigation();
        navigation.setTitle("隐私");
    }

    @Override
    public void initView() {
        super.initView();
        // Paging is turned off because showSettings delivers all rows at once.
        recyclerView.setLoadEnable(false);
        // The observer is registered with this activity as owner. Each event is passed on to
        // onPrivacyChanged.
        LiveDataBus.get(SetPrivacyEvent.class)
                .observe(this, data -> PrivacySettingActivity.this.onPrivacyChanged((SetPrivacyEvent) data));
    }

    /**
     * Finds the first row whose feature_id matches the event, scanning privacyItems in order. It
     * rewrites that row's right-hand label and the stored state for it, then redraws only that
     * index. If no row matches, nothing changes. For example, an event with feature_id 3 and
     * status s finds index 2, sets the label to getLabelByType(3, s) and calls
     * notifyItemChanged(2).
     */
    public final void onPrivacyChanged(SetPrivacyEvent t) {
        // A feature_id of -1 is ignored.
        if (t == null || t.feature_id == -1) {
            return;
        }
        for (int i = 0; i < privacyItems.size(); i++) {
            // The feature_id is read through PrivacyBaseItemBean, but the state is written through
            // a PrivacyItemBean cast of the same row.
            if (t.feature_id == ((PrivacyBaseItemBean) privacyItems.get(i)).feature_id) {
                ((PrivacyBaseItemBean) privacyItems.get(i)).setting.setRightText(
                        PrivacyOptions.getInstance().getLabelByType(t.feature_id, t.status));
                ((PrivacyItemBean) privacyItems.get(i)).setPrivacyFeatureState(t.feature_id,
                        t.status);
                // Notifying a single index redraws only this row and keeps the rest of the list as
                // it is.
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public void setListener() {

        super.setListener();
        //用户权限设置返回处理
        viewModel.getSettingLiveData().observe(this, baseResponseBaseResponse -> handleSettingsResponse(baseResponseBaseResponse));
    }

    /**
     * The call order below fixes the row positions that onItemSelected relies on: 1, 2, 3, 4, 5,
     * 6, 7, 8, 10, 12, 13, 14, 15, 38, then 100. Each row takes its description and its right
     * label from PrivacyOptions, keyed by its feature_id. A non-empty title string is passed only
     * for the first row of each group. The 38 row is built with the checkbox builder and a fixed
     * hint text.
     */
    public void buildItems(PrivacyItemBean privacySettings) {
        // Each label below reads its current value from the whole settings bean. A later tap reads
        // the same fields from the tapped row.
        currentItem = privacySettings;
        //S 动态
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(1),
                1,
                "",
                "",
                true,
                true, "动态", 0));
        // The label comes from the same getLabelByType pair of feature_id and value that
        // onPrivacyChanged uses, so the text after an event matches the text after a reload.
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(2),
                2,
                PrivacyOptions.getInstance().getLabelByType(2, currentItem.seeAllMyFeed),
                "",
                false,
                false, "", 0));
        //E 动态

        //S 关系
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(3),
                3,
                PrivacyOptions.getInstance().getLabelByType(3, currentItem.follows),
                "",
                true,
                true, "关系", 0));
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(4),
                4,
                PrivacyOptions.getInstance().getLabelByType(4, currentItem.followers),
                "",
                false,
                false, "", 0));
        //E 关系

        //S 互动
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(5),
                5,
                PrivacyOptions.getInstance().getLabelByType(5, currentItem.canComm),
                "",
                true,
                true, "互动", 0));
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(6),
                6,
                PrivacyOptions.getInstance().getLabelByType(6, currentItem.rcvAt),
                "",
                false,
                false, "", 0));
        //E 互动

        //S 主页
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(7),
                7,
                PrivacyOptions.getInstance().getLabelByType(7, currentItem.seeVisit),
                "",
                true,
                true, "主页", 0));
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(8),
                8,
                PrivacyOptions.getInstance().getLabelByType(8, currentItem.seePhoto),
                "",
                true,
                false, "", 0));
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(10),
                10,
                PrivacyOptions.getInstance().getLabelByType(10, currentItem.seeMusic),
                "",
                true,
                false, "", 0));
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(12),
                12,
                PrivacyOptions.getInstance().getLabelByType(12, currentItem.seeReprint),
                "",
                false,
                false, "", 0));
        //E 主页

        //S 私信
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(13),
                13,
                PrivacyOptions.getInstance().getLabelByType(13, currentItem.rcvDm),
                "",
                false,
                true, "私信", 0));
        //E 私信

        //S 图片
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(14),
                14,
                PrivacyOptions.getInstance().getLabelByType(14, currentItem.savePhoto),
                "",
                false,
                true, "图片", 0));
        //E 图片

        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(15),
                15,
                "",
                "",
                false,
                true, "", 0));

        addItem(currentItem.getPrivacyCheckboxItemModel(
                currentItem,
                PrivacyOptions.getInstance().getDescription(38),
                38,
                "关闭后，你看到的内容推荐相关度会降低",
                true,
                true,
                "个性化推荐",
                0));

        // This description is a literal string, not one from PrivacyOptions. It begins the last
        // group.
        addItem(currentItem.getPrivacyItemModel(
                currentItem,
                "个人信息导出",
                100,
                "",
                "",
                false,
                true, "其它", 0));

    }
}
