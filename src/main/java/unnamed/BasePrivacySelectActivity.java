/*
 * Shows a single-choice list of privacy options for one feature, built from status codes passed in
 * the launching intent. LaunchBuilder writes the extras and initView reads them into the fields,
 * builds the rows and attaches the adapter. initData then either marks the passed status as
 * selected or, when status is -1, asks HomeViewModel for the current settings; the reply comes
 * back through the LiveData observed in setListener and applyNetBean maps it to a status. Tapping
 * an option row hands its status to selectStatus, which updates the selected flags and calls the
 * subclass hooks reportStatus and persistStatus. The view model, adapter and views are shared
 * fields, so initView and initData must run before the methods that use them.
 */
package unnamed;

import androidx.lifecycle.ViewModelProvider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.PrivacySelectBean;
import hy.sohu.com.app.home.bean.PrivacySelectParam;
import hy.sohu.com.app.home.bean.PrivacySettingRequest;
import hy.sohu.com.app.home.viewmodel.HomeViewModel;
import hy.sohu.com.app.home.bean.PrivacySettingSelectNetBean;
import hy.sohu.com.ui_lib.bean.BaseSettingItemBean;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePrivacySelectActivity extends BaseActivity {
    /**
     * Starts at -1, but readIntentExtras replaces it and uses 0 when the extra is absent. It
     * decides the title, the row descriptions, whether a blocked-users row is added and which
     * server field applyNetBean reads.
     */
    public int featureId = -1;
    /**
     * Currently selected status code. A value of -1 from the intent means it is unknown and must
     * be fetched.
     */
    public int status = 0;
    public boolean bumpUser = false;
    /**
     * Status codes in display order; buildItems turns each code into one row. It is null when the
     * launcher set none.
     */
    public ArrayList<Integer> statusList;
    public HyNavigation navigation;
    public HyRecyclerView recyclerView;
    /**
     * Rows shown by the adapter. buildItems fills them once, and after that only their selected
     * flags change.
     */
    public final List<PrivacySelectBean> selectItems = new ArrayList<>();
    public PrivacySelectAdapter adapter = null;

    public int targetId;
    public boolean canComment;
    public HyBlankPage blankPage;
    public HomeViewModel viewModel;
    public PrivacySelectParam selectParam;
    public PrivacySettingSelectNetBean settingBean;

    /**
     * Scratch value that buildItems reuses across loop iterations for the title of the current
     * row.
     */
    public String optionText;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home_privacy_select;
    }

    /**
     * Collects launch arguments and writes them as intent extras under the keys that
     * readIntentExtras reads back; every setter returns the builder for chaining.
     */
    public static class LaunchBuilder {
        public Context context;
        public int featureId = -1;
        public int status = 0;
        public boolean bumpUser;
        public int targetId;

        public ArrayList<Integer> statusList;

        public boolean canComment = false;

        public LaunchBuilder(Context c) {
            context = c;
        }

        public LaunchBuilder setFeatureId(int featureId) {
            this.featureId = featureId;
            return this;
        }

        public LaunchBuilder setStatus2(int status) {
            this.status = status;
            return this;
        }

        public LaunchBuilder setStatusList(ArrayList<Integer> statusList) {
            this.statusList = statusList;
            return this;
        }

        public LaunchBuilder setTargetId(int id) {
            targetId = id;
            return this;
        }

        public LaunchBuilder setCanComment(boolean canComment) {
            this.canComment = canComment;
            return this;
        }

        public LaunchBuilder setBumpUser(boolean bumpUser) {
            this.bumpUser = bumpUser;
            return this;
        }

        public void start(Class<?> clazz) {
            Intent intent = new Intent(context, clazz);
            // On Android, starting an activity from a context that is not an Activity, such as the
            // application context, requires FLAG_ACTIVITY_NEW_TASK.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra("FEATURE_ID", featureId);
            intent.putExtra("status", status);
            // A null list is stored as null, so the receiving screen gets a null statusList and
            // builds no option rows from it.
            intent.putIntegerArrayListExtra("statusList", statusList);
            intent.putExtra("id", targetId);
            intent.putExtra("can_comment", canComment);
            intent.putExtra("is_bump_user", bumpUser);
            context.startActivity(intent);
        }
    }

    public static LaunchBuilder builder(Context context) {
        return new LaunchBuilder(context);
    }

    @Override
    public void initData() {
        // The view model is created here, so setListener and requestPrivacySettings depend on
        // initData having run first.
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);

        // A known status is shown at once. updateSelection uses the adapter, so initView must
        // already have created it.
        if (status != -1) {
            updateSelection(status);
        }

        // A value of -1 means the caller did not know the setting, so it is loaded from the server
        // and applied in onPrivacyResponse.
        if (status == -1) {
            requestPrivacySettings();
        }
    }

    /**
     * 请求隐私设置.
     */
    private void requestPrivacySettings() {
        // The blank page is set to state 11 while the request is pending; onPrivacyResponse sets
        // it to -3 when any reply arrives.
        blankPage.setStatus(11);

        PrivacySettingRequest request = new PrivacySettingRequest();
        // The request asks for the types in TypeIdConstants.typeIdsFourth, and applyNetBean picks
        // the field for this screen by featureId.
        request.setPrivacy_types(TypeIdConstants.typeIdsFourth);

        viewModel.requestSelectSetting(request);
    }

    /**
     * 初始化导航栏.
     */
    private void initNavigation() {
        // The navigation title comes from PrivacyOptions for the featureId, unlike
        // getFeatureTitle, which reads string resources.
        String title = PrivacyOptions.getInstance().getDescription(featureId);
        navigation.setTitle(title);
        navigation.setDefaultGoBackClickListener(this);
        navigation.hideDivider();
    }

    /**
     * 获取名称.
     */
    public final String getFeatureTitle() {
        // Any featureId not listed, for example 8 or 10, gets an empty string, so the option rows
        // then carry an empty description.
        String title = "";
        switch (featureId) {
            case 2:
                title = getResources().getString(R.string.home_privacy_select_see_all_feeds);
                break;
            case 5:
                title = getResources().getString(R.string.home_privacy_select_comment);
                break;
            case 6:
                title = getResources().getString(R.string.home_privacy_select_at);
                break;
            case 13:
                title = getResources().getString(R.string.home_privacy_select_rcv_dm);
                break;
            case 20:
                title = getResources().getString(R.string.home_privacy_select_push_chat);
                break;
            case 27:
                title = getResources().getString(R.string.home_privacy_select_push_at);
                break;
            case 16:
                title = getResources().getString(R.string.home_privacy_select_push_repost);
                break;
            case 17:
                title = getResources().getString(R.string.home_privacy_select_push_comment);
                break;
            case 18:
                title = getResources().getString(R.string.home_privacy_select_push_care);
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public void initView() {
        navigation = findViewById(R.id.hy_navigation);
        recyclerView = findViewById(R.id.rv_select);
        blankPage = findViewById(R.id.hy_blank);

        // The extras must be read before the navigation and rows are built, because both depend on
        // featureId, statusList and canComment.
        readIntentExtras();

        initNavigation();
        buildItems();

        // The list is fixed: loading more and pull-to-refresh are turned off, and it is marked as
        // having no more data.
        recyclerView.setLoadEnable(false);
        recyclerView.setRefreshEnable(false);
        recyclerView.setNoMoreBottomState(2);
        adapter = new PrivacySelectAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // setData runs after buildItems, so the adapter receives the finished rows.
        adapter.setData(selectItems);
        recyclerView.setNoMore(true);

        initItemClick();
    }

    /**
     * 读取额外数据.
     */
    public final void readIntentExtras() {
        // Without an intent, the fields keep their initial values: featureId -1 and status 0.
        if (getIntent() != null) {
            // Missing extras fall back to 0 or false, not to the builder's defaults, so a missing
            // FEATURE_ID gives 0 rather than -1.
            featureId = getIntent().getIntExtra("FEATURE_ID", 0);
            status = getIntent().getIntExtra("status", 0);
            statusList = getIntent().getIntegerArrayListExtra("statusList");
            targetId = getIntent().getIntExtra("id", 0);
            canComment = getIntent().getBooleanExtra("can_comment", false);
            bumpUser = getIntent().getBooleanExtra("is_bump_user", false);
        }
    }

    /**
     * 点击事件.
     */
    public final void initItemClick() {
        recyclerView.setOnItemClickListener((view, position) -> onItemClick(view, position));
    }

    /**
     * 条目点击处理.
     */
    public final void onItemClick(View view, int position) {
        NetworkUtil2 networkUtil = NetworkUtil2.INSTANCE;
        // Every tap, including one on the blocked-users row, needs a mobile or Wi-Fi connection.
        // Without one, only a retry toast is shown and nothing changes.
        if (networkUtil.isMobileOrWifi()) {
            PrivacySelectBean bean = selectItems.get(position);
            // feature_id here is the row kind assigned in buildItems, not the screen's featureId:
            // kinds 0, 1, 2 and 4 are status options, and kind 3 is the blocked-users entry.
            switch (bean.feature_id) {
                case 0:
                case 1:
                case 2:
                case 4:
                    selectStatus(bean.getStatus());
                    break;
                case 3:
                    // The user-list argument depends on the screen: featureId 5 passes 4 and
                    // featureId 6 passes 8. Any other feature does nothing when this row is
                    // tapped.
                    if (featureId == 5) {
                        ActivityModel.toPrivacyUserListActivity(mContext, 4);
                    } else if (featureId == 6) {
                        ActivityModel.toPrivacyUserListActivity(mContext, 8);
                    }
                    break;
                default:
                    break;
            }
        } else {
            ToastUtil.showRetryToast(mContext);
        }
    }

    /**
     * Receives the newly chosen code from selectStatus.
     */
    public abstract void reportStatus(int selfStatus);

    /**
     * Receives the same code right after reportStatus returns.
     */
    public abstract void persistStatus(int selfStatus);

    /**
     *  构建选项列表.
     */
    public final void buildItems() {
        // Only the first four entries can produce rows; a fifth or later code gets its text but no
        // row.
        if (statusList != null) {
            for (int i = 0; i < statusList.size(); i++) {
                if (statusList.get(i) == 0) {
                    optionText = "所有人";
                } else if (statusList.get(i) == 1) {
                    optionText = "我关注的人";
                } else if (statusList.get(i) == 2) {
                    optionText = "我";
                } else if (statusList.get(i) == 3) {
                    optionText = "我的粉丝";
                } else if (statusList.get(i) == 4) {
                    optionText = "我互关的人";
                } else if (statusList.get(i) == 5) {
                    optionText = "关闭";
                } else if (statusList.get(i) == 6) {
                    optionText = "留痕迹";
                } else if (statusList.get(i) == 7) {
                    optionText = "不留痕迹";
                } else if (statusList.get(i) == 11) {
                    optionText = "不允许评论";
                }

                // The first row carries the section heading through classityTitle and has a
                // divider below it.
                if (i == 0) {
                    selectItems.add((PrivacySelectBean) new PrivacySelectBean(
                            new BaseSettingItemBean()
                                    .title(optionText)
                                    .arrow(false)
                                    .showDivider(true)
                                    .classityTitle(true, "")
                    ).featureId(0).setStatus(statusList.get(i)));
                } else if (i == 1) {
                    // With exactly two codes, the second row is the last option, so it gets the
                    // feature title as its description and no divider. With more codes, that
                    // description moves to the third row.
                    if (statusList.size() == 2) {
                        selectItems.add((PrivacySelectBean) new PrivacySelectBean(
                                new BaseSettingItemBean()
                                        .title(optionText)
                                        .classifyDes(getFeatureTitle())
                                        .arrow(false)
                                        .showDivider(false)
                        ).featureId(1).setStatus(statusList.get(i)));
                    } else {
                        selectItems.add((PrivacySelectBean) new PrivacySelectBean(
                                new BaseSettingItemBean()
                                        .title(optionText)
                                        .arrow(false)
                                        .showDivider(true)
                        ).featureId(1).setStatus(statusList.get(i)));
                    }
                } else if (i == 2) {
                    selectItems.add((PrivacySelectBean) new PrivacySelectBean(
                            new BaseSettingItemBean()
                                    .title(optionText)
                                    .classifyDes(getFeatureTitle())
                                    .arrow(false)
                                    .showDivider(false)
                    ).featureId(2).setStatus(statusList.get(i)));
                } else if (i == 3 && canComment && featureId == 5 && selectItems.size() >= 3) {
                    // Example: statusList [0, 1, 2, 11] with featureId 5 and canComment true
                    // already has three rows here. This row therefore goes in at index 3, which is
                    // the same as appending, and the blocked-users row below ends up at index 4.
                    // Without canComment, the code at index 3 is dropped.
                    selectItems.add(3, (PrivacySelectBean) new PrivacySelectBean(
                            new BaseSettingItemBean()
                                    .title(optionText)
                                    .classifyDes(getResources().getString(R.string.home_privacy_select_block_can_not_comment))
                                    .arrow(false)
                                    .showDivider(false))
                            .featureId(4)
                            .setStatus(statusList.get(i)));
                }
            }
        }

        // Features 5 and 6 end with a blocked-users row of kind 3. It gets no setStatus call, and
        // tapping it opens a user list instead of changing the status.
        switch (featureId) {
            case 5:
                selectItems.add((PrivacySelectBean) new PrivacySelectBean(new BaseSettingItemBean()
                        .title("已屏蔽的人")
                        .classifyDes(getResources().getString(R.string.home_privacy_select_block_comment))
                        .showDivider(false))
                        .featureId(3));
                break;
            case 6:
                selectItems.add((PrivacySelectBean) new PrivacySelectBean(new BaseSettingItemBean()
                        .title("已屏蔽的人")
                        .classifyDes(getResources().getString(R.string.home_privacy_select_block_at))
                        .showDivider(false))
                        .featureId(3));
                break;
            default:
                break;
        }
    }

    public void applyNetBean(PrivacySettingSelectNetBean privacySelectNetBean) {
        // Only features 10, 8, 14 and 12 read a field from the reply. For any other feature,
        // status keeps its current value (-1 when this fetch was triggered by it) before the
        // selection is refreshed.
        switch (featureId) {
            case 10:
                status = privacySelectNetBean.getSeeMusic();
                break;
            case 8:
                status = privacySelectNetBean.getSeePhoto();
                break;
            case 14:
                status = privacySelectNetBean.getSavePhoto();
                break;
            case 12:
                status = privacySelectNetBean.getSeeReprint();
                break;
            default:
                break;
        }
        updateSelection(status);
    }

    public final void selectStatus(int selfStatus) {
        // Both constructor arguments receive the new code.
        selectParam = new PrivacySelectParam(selfStatus, selfStatus);
        // Rows are updated first, then the two subclass hooks run, and status is assigned last, so
        // both hooks still see the previous value in the status field.
        updateSelection(selfStatus);
        reportStatus(selfStatus);
        persistStatus(selfStatus);
        status = selfStatus;
    }

    public void updateSelection(int selfStatus) {
        for (int i = 0; i < selectItems.size(); i++) {
            // A row is selected exactly when its status equals the given code, so a code that no
            // row carries clears every selection.
            selectItems.get(i).settting.setSelected(selfStatus == selectItems.get(i).getStatus());
        }
        // Needs the adapter created in initView; one full refresh covers the changed flag of every
        // row.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setListener() {
        // The observer is bound to this activity's lifecycle, and each reply it receives goes to
        // onPrivacyResponse.
        viewModel.getSelectSettingLiveData().observe(this, r -> {
            onPrivacyResponse((BaseResponse) r);
        });
    }

    public final void onPrivacyResponse(BaseResponse<PrivacySettingSelectNetBean> response) {
        // The loading state ends on any reply, including null and failed ones, which leave the
        // rows unchanged.
        blankPage.setStatus(-3);
        if (response == null) {
            return;
        }
        // Either flag counts as success, and only then is the data stored in settingBean and
        // applied.
        if (response.isStatusOk200() || response.isSuccessful) {
            settingBean = response.data;
            applyNetBean(settingBean);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
