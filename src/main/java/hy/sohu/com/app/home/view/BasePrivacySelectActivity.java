/*
 * Presents a single-choice privacy setting screen whose rows come from intent extras, leaving
 * subclasses to act on a new choice through two abstract hooks. Builder writes the feature id,
 * current status, status list and flags into an Intent, and readIntentExtras reads them back under
 * the same keys during initViews, which then builds the rows and installs the adapter. initData
 * must follow, because it creates the view model and calls refreshSelection, which needs the
 * adapter. A status of -1 instead starts a request whose LiveData result setListener routes
 * through onDataLoaded and applyNetSettings. Clicks go through onItemClicked to selectStatus or
 * the blocked-users list.
 */
package hy.sohu.com.app.home.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.home.bean.PrivacySettingSelectNetBean;
import hy.sohu.com.app.home.view.adapter.PrivacySelectAdapter;
import hy.sohu.com.app.home.viewmodel.HomeViewModel;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.List;

import unnamed.PrivacyParams;
import unnamed.ToastUtil;
import hy.sohu.com.app.common.net.BaseResponse;
import unnamed.PrivacyTypeRequest;
import unnamed.PrivacyTitleHelper;
import unnamed.LoginHelper;
import unnamed.PrivacyTypes;
import unnamed.SettingInfo;
import unnamed.RouterUtils;
import unnamed.PrivacySelectItem;

public abstract class BasePrivacySelectActivity extends BaseActivity {
    public HyNavigation navigation;
    public HyRecyclerView recyclerView;
    public HyBlankPage blankPage;
    public HomeViewModel viewModel;
    /**
     * Rows shown by the adapter, filled once by buildItems; refreshSelection flips their selected
     * flags in place and then notifies the adapter.
     */
    public final List<PrivacySelectItem> items = new ArrayList<>();
    public PrivacySelectAdapter adapter = null;
    public PrivacySettingSelectNetBean privacySettingBean;

    /**
     * Feature id of the setting being edited; it picks the navigation title, the row description
     * from getFeatureTitle, the blocked-users row and which network field applyNetSettings reads.
     * readIntentExtras overwrites this default with 0 when the extra is absent.
     */
    public int featureId = -1;
    /**
     * Currently selected status code; -1 from the caller means it must be fetched, as initData
     * checks. selectStatus updates it only after both hooks have run.
     */
    public int status = 0;
    public String selectedText;
    /**
     * Status codes in display order; each code becomes one row, and a null list yields only the
     * optional blocked-users row.
     */
    public ArrayList<Integer> selectedStatuses;
    public int extraId;
    public boolean canComment;
    public boolean isBumpUser = false;
    public PrivacyParams privacyParams;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_privacy_select;
    }

    public final void readIntentExtras() {
        if (getIntent() != null) {
            // Missing extras fall back to 0 here, not to the field defaults, so status is -1 only
            // if the caller sets it explicitly.
            featureId = getIntent().getIntExtra(Builder.FEATURE_ID_KEY, 0);
            status = getIntent().getIntExtra(Builder.STATUS_KEY, 0);
            selectedStatuses = getIntent().getIntegerArrayListExtra(Builder.STATUS_LIST_KEY);
            extraId = getIntent().getIntExtra(Builder.ID_KEY, 0);
            canComment = getIntent().getBooleanExtra(Builder.CAN_COMMENT_KEY, false);
            isBumpUser = getIntent().getBooleanExtra(Builder.IS_BUMP_USER_KEY, false);
        }
    }

    @Override
    public void initViews() {
        navigation = findViewById(R.id.hy_navigation);
        recyclerView = findViewById(R.id.rv_select);
        blankPage = findViewById(R.id.hy_blank);
        // Extras are read before the navigation and rows are built, since both depend on
        // featureId, canComment and the status list.
        readIntentExtras();
        initNavigation();
        buildItems();
        recyclerView.setLoadEnable(false);
        recyclerView.setRefreshEnable(false);
        recyclerView.setNoMoreBottomState(2);
        adapter = new PrivacySelectAdapter(mContext);
        recyclerView.setAdapter(adapter);
        // The adapter must exist before refreshSelection runs, which is why initData, not this
        // method, applies the initial selection.
        adapter.setData(items);
        recyclerView.setNoMore(true);
        setItemClickListener();
    }

    public final void setItemClickListener() {
        recyclerView.setOnItemClickListener((view, position) -> onItemClicked(view, position));
    }

    @Override
    public void initData() {
        viewModel = new ViewModelProvider(this).get(HomeViewModel.class);
        // The two checks are exclusive: a known status is highlighted at once, while -1 leaves the
        // highlight to the server answer.
        if (status != -1) {
            refreshSelection(status);
        }
        // -1 means the current status is unknown and has to be loaded
        if (status == -1) {
            requestPrivacyData();
        }
    }

    /**
     * Turns each status code into a labeled row whose role id is its position: index 0 gets a
     * divider and section header, index 1 carries the feature description only when the list has
     * exactly two codes, index 2 always carries it, and a fourth code becomes the
     * comment-restriction row only when comments are allowed. Example: codes [0, 1] with featureId
     * 5 give two rows with the description on the second, followed by the blocked-users row from
     * the switch below.
     */
    public final void buildItems() {
        if (selectedStatuses != null) {
            for (int i = 0; i < selectedStatuses.size(); i++) {
                // Each known code selects a fixed label for the row built below.
                if (selectedStatuses.get(i) == 0) {
                    selectedText = "所有人";

                } else if (selectedStatuses.get(i) == 1) {
                    selectedText = "我关注的人";

                } else if (selectedStatuses.get(i) == 2) {
                    selectedText = "我";

                } else if (selectedStatuses.get(i) == 3) {
                    selectedText = "我的粉丝";

                } else if (selectedStatuses.get(i) == 4) {
                    selectedText = "我互关的人";

                } else if (selectedStatuses.get(i) == 5) {
                    selectedText = "关闭";

                } else if (selectedStatuses.get(i) == 6) {
                    selectedText = "留痕迹";

                } else if (selectedStatuses.get(i) == 7) {
                    selectedText = "不留痕迹";

                }else if (selectedStatuses.get(i) == 11) {
                    selectedText = "不允许评论";

                }
                if (i == 0) {
                    items.add(new PrivacySelectItem(new SettingInfo().
                            title(selectedText).
                            arrow(false).
                            showDivider(true).
                            classityTitle(true, ""))
                            .featureId(0).
                            setStatus(selectedStatuses.get(i)));

                } else if (i == 1) {
                    if (selectedStatuses.size() == 2) {
                        items.add(new PrivacySelectItem(new SettingInfo().
                                title(selectedText).
                                classifyDes(getFeatureTitle()).
                                arrow(false).
                                showDivider(false))
                                .featureId(1).
                                setStatus(selectedStatuses.get(i)));

                    } else {
                        items.add(new PrivacySelectItem(new SettingInfo().
                                title(selectedText).
                                arrow(false).
                                showDivider(true))
                                .featureId(1).
                                setStatus(selectedStatuses.get(i)));

                    }
                } else if (i == 2) {
                    items.add(new PrivacySelectItem(new SettingInfo().
                            title(selectedText).
                            classifyDes(getFeatureTitle()).
                            arrow(false).
                            showDivider(false))
                            .featureId(2).
                            setStatus(selectedStatuses.get(i)));

                } else if (i == 3 && canComment) {
                    // Inserted at index 3, right after the three choice rows, and only for
                    // featureId 5 once those rows exist; codes past index 3 are ignored.
                    if (featureId == 5 && items.size() >= 3) {
                        items.add(3, new PrivacySelectItem(new SettingInfo().
                                title(selectedText).
                                classifyDes(getResources().getString(R.string.home_privacy_select_block_can_not_comment)).
                                arrow(false).
                                showDivider(false))
                                .featureId(4).
                                setStatus(selectedStatuses.get(i)));

                    }
                }
            }
        }
        // The blocked-users row gets role id 3 and no status, so onItemClicked opens the block
        // list for it instead of selecting a status.
        switch (featureId) {
            case 6:
                items.add(new PrivacySelectItem(new SettingInfo().
                        title("已屏蔽的人").
                        classifyDes(getResources().getString(R.string.home_privacy_select_block_at)).
                        showDivider(false))
                        .featureId(3));

                break;

            case 5:
                items.add(new PrivacySelectItem(new SettingInfo().
                        title("已屏蔽的人").
                        classifyDes(getResources().getString(R.string.home_privacy_select_block_comment)).
                        showDivider(false))
                        .featureId(3));

                break;

            default:
                break;

        }

    }

    private void initNavigation() {
        navigation.setTitle(PrivacyTitleHelper.getInstance().getTitle(featureId));
        navigation.setDefaultGoBackClickListener(this);
        navigation.applyDefaultStyle();
    }

    /**
     * Supplies the description shown under the last choice row; unlisted feature ids give an empty
     * string.
     */
    public final String getFeatureTitle() {
        switch (featureId) {
            case 2:
                return getResources().getString(R.string.home_privacy_select_see_all_feeds);
            case 6:
                return getResources().getString(R.string.home_privacy_select_at);
            case 5:
                return getResources().getString(R.string.home_privacy_select_comment);
            case 13:
                return getResources().getString(R.string.home_privacy_select_rcv_dm);
            case 27:
                return getResources().getString(R.string.home_privacy_select_push_at);
            case 20:
                return getResources().getString(R.string.home_privacy_select_push_chat);
            case 16:
                return getResources().getString(R.string.home_privacy_select_push_repost);
            case 17:
                return getResources().getString(R.string.home_privacy_select_push_comment);
            case 18:
                return getResources().getString(R.string.home_privacy_select_push_care);
            default:
                return "";
        }
    }

    /**
     * Applies a user choice: highlights the matching row, runs the secondary then the primary
     * hook, and only then stores the new status, so inside both hooks the field still holds the
     * previous choice while the argument carries the new one.
     */
    public final void selectStatus(int status) {
        privacyParams = new PrivacyParams(status, status);
        refreshSelection(status);
        onSecondaryStatusChanged(status);
        onPrimaryStatusChanged(status);
        this.status = status;
    }

    public abstract void onSecondaryStatusChanged(int status);

    public abstract void onPrimaryStatusChanged(int status);

    /**
     * When the user is not logged in, the row is ignored and an error toast is shown instead; the
     * position is used directly as an index into items.
     */
    public final void onItemClicked(View view, int position) {
        if (LoginHelper.INSTANCE.isLogin()) {
            PrivacySelectItem item = items.get(position);
            // Switches on the row role set in buildItems, not on the activity's featureId.
            switch (item.feature_id) {
                case 0:
                case 1:
                case 2:
                case 4:
                    selectStatus(item.getStatus());
                    break;

                case 3:
                    // opens the list of blocked users
                    if (featureId == 5) {
                        RouterUtils.openBlockList(mContext, 4);
                    } else if (featureId == 6) {
                        RouterUtils.openBlockList(mContext, 8);
                    }
                    break;
                default:
            }
        } else {
            ToastUtil.showError(mContext);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void refreshSelection(int status) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).settting.setSelected(status == items.get(i).getStatus());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * get selectStatus from server
     */
    private void requestPrivacyData() {
        // The blank page changes state before the request; onDataLoaded resets it on every
        // response, including a failed or null one.
        blankPage.setStatus(11);
        PrivacyTypeRequest request = new PrivacyTypeRequest();
        request.setPrivacy_types(PrivacyTypes.SELECT_TYPES);
        viewModel.requestSelectSetting(request);
    }

    @Override
    public void setListener() {
        // Uses the view model created in initData, so this must run after it; each posted response
        // goes to onDataLoaded.
        viewModel.getSelectSettingLiveData().observe(this, response -> onDataLoaded(response));
    }

    public final void onDataLoaded(BaseResponse response) {
        blankPage.setStatus(-3);
        // A response counts when it reports a 200 status or success; otherwise the current status
        // and highlight stay unchanged.
        if (response != null && (response.isStatusOk200() || response.isSuccessful)) {
            privacySettingBean = (PrivacySettingSelectNetBean) response.data;
            applyNetSettings(privacySettingBean);
        }

    }

    /**
     * Only featureIds 12, 10, 8 and 14 read a value from the bean; for any other feature status
     * keeps its current value, -1 after a request, and the refresh below highlights only rows with
     * that code.
     */
    public void applyNetSettings(PrivacySettingSelectNetBean privacyItemBean) {
        switch (featureId) {
            case 12:
                status = privacyItemBean.getSeeReprint();
                break;
            case 10:
                status = privacyItemBean.getSeeMusic();
                break;
            case 8:
                status = privacyItemBean.getSeePhoto();
                break;
            case 14:
                status = privacyItemBean.getSavePhoto();
                break;
            default:
                break;
        }
        refreshSelection(status);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public static class Builder {
        public static final String FEATURE_ID_KEY = "FEATURE_ID";
        public static final String STATUS_KEY = "status";
        public static final String STATUS_LIST_KEY = "statusList";
        public static final String ID_KEY = "id";
        public static final String CAN_COMMENT_KEY = "can_comment";
        public static final String IS_BUMP_USER_KEY = "is_bump_user";
        public Context context;
        /**
         * Sent as is, so a caller that never sets it passes -1, unlike the 0 readIntentExtras uses
         * when the extra is missing.
         */
        public int featureId = -1;
        /**
         * Defaults to 0, so the screen fetches the current value only when setStatus(-1) is
         * called.
         */
        public int status = 0;
        public ArrayList<Integer> statusList;
        public int extraId;
        public boolean canComment = false;
        public boolean isBumpUser;

        public Builder(Context context) {
            this.context = context;
        }

        public void start(Class<?> className) {
            Intent intent = new Intent(context, className);
            // Starting an activity from a context that is not an Activity requires the new-task
            // flag.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Keys must match those readIntentExtras reads; a null statusList is stored as is and
            // later yields no choice rows.
            intent.putExtra(FEATURE_ID_KEY, featureId);
            intent.putExtra(STATUS_KEY, status);
            intent.putIntegerArrayListExtra(STATUS_LIST_KEY, statusList);
            intent.putExtra(ID_KEY, extraId);
            intent.putExtra(CAN_COMMENT_KEY, canComment);
            intent.putExtra(IS_BUMP_USER_KEY, isBumpUser);
            context.startActivity(intent);
        }

        public Builder setCanComment(boolean canComment) {
            this.canComment = canComment;
            return this;
        }

        public Builder setFeatureId(int featureId) {
            this.featureId = featureId;
            return this;
        }

        public Builder setExtraId(int id) {
            this.extraId = id;
            return this;
        }

        public Builder setBumpUser(boolean isBumpUser) {
            this.isBumpUser = isBumpUser;
            return this;
        }

        public Builder setStatus(int privacyStatus) {
            this.status = privacyStatus;
            return this;
        }

        public Builder setStatusList(ArrayList<Integer> statusList) {
            this.statusList = statusList;
            return this;
        }
    }

    /**
     * Entry point for callers: chain the setters, then call start with the concrete subclass to
     * open.
     */
    public static Builder builder(Context mContext) {
        return new Builder(mContext);
    }
}
