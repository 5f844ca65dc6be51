/*
 * Base for settings pages that show a list of options under a title bar with a loading view, tied
 * to a host activity. The host must call findViews before initViews, because initViews works on
 * the title bar and list that the lookups set. initDatas fetches the activity-scoped
 * ProfileEditViewModel and the cached extended profile, and reads the list index and bump flag
 * from the launching intent. Subclasses supply the title, the listeners and the handling of
 * privacy events and activity results, and they fill settingDetailBeanes for the list.
 */
package hy.sohu.com.app.profilesettings.view;

import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.app.profilesettings.bean.SettingDetailBean;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import unnamed.ProfileEditViewModel;
import unnamed.UserManager2;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class AbsSetBaseViewWrapper {
    /**
     * Edit requests (privacy scope, profile fields, school, areas) go through this model.
     */
    public ProfileEditViewModel mModel;
    public static final int PRVC_SET_CODE = 103;
    public final static int SET_SCHOOL_REQ_CODE = 102;
    public final static String PRVC_SET = "privacy_set";
    public final static String EDUCATION = "education";
    public final static String NEW_FRIEND_LIST_INDEX = "NEW_FRIEND_LIST_INDEX";

    /**
     * The constructor copies these ids into list, so list starts as 0, 1, 2.
     */
    Integer[] ids = new Integer[]{0, 1, 2};
    protected ArrayList<Integer> list = new ArrayList<>();
    /**
     * List index taken from the NEW_FRIEND_LIST_INDEX extra; it stays 0 when the extra is absent
     * or the intent is null.
     */
    protected int mPosition = 0;

    protected UserProfileExBean mUserExBean;
    /**
     * True when the page edits a bump (circle) profile: the "is_bump_user" extra.
     */
    protected boolean isBumpUser;

    protected BaseActivity mActivity;
    protected LoadingViewSns mLoadingView;
    protected HyRecyclerView mRecycleView;
    protected ArrayList<SettingDetailBean> settingDetailBeanes = new ArrayList<>();

    private HyNavigation titleBar;

    /**
     * list is cleared before the ids are added, so it holds exactly the three ids after
     * construction.
     */
    public AbsSetBaseViewWrapper(BaseActivity activity) {
        mActivity = activity;
        list.clear();
        list.addAll(Arrays.asList(ids));
    }

    /**
     * Unchecked cast: asking for the wrong view type fails with a ClassCastException at the
     * assignment, not inside this method.
     */
    private <T> T findView(int resId) {
        return (T) mActivity.findViewById(resId);
    }

    public void findViews() {
        titleBar = findView(R.id.base_header_bar);
        mLoadingView = findView(R.id.loading_view);
        mRecycleView = findView(R.id.rv_set_detail);
    }

    /**
     * Must run after findViews, since setNavigationTitle and the recycler calls dereference the
     * fields that findViews sets; loading more and pull to refresh are both switched off here.
     */
    public void initViews() {
        setNavigationTitle(getNavigationTitle());
        mRecycleView.setLoadEnable(false);
        mRecycleView.setRefreshEnable(false);
        mRecycleView.setNoMoreBottomState(2);
    }

    protected abstract String getNavigationTitle();

    public abstract void initListeners();

    /**
     * Null or empty content is shown as a fixed placeholder label instead of a blank.
     */
    protected String getDefaultContent(String content) {
        if (TextUtils.isEmpty(content)) {
            return "未选择";
        } else {
            return content;
        }
    }

    /**
     * Positions 0 to 3 each map to a fixed audience label; any other position returns the empty
     * string it starts with.
     */
    protected String getPrivacyItemContent(int position) {
        String privacy = "";
        switch (position) {
            case 0:
                privacy = "所有人";
                break;
            case 1:
                privacy = "我关注的人";
                break;
            case 2:
                privacy = "我";
                break;
            case 3:
                privacy = "我的粉丝";
                break;
            default:
                break;
        }
        return privacy;
    }

    /**
     * Also wires the back button to the host activity through the bar's default listener.
     */
    protected void setNavigationTitle(String title) {
        titleBar.setTitle(title);
        titleBar.setDefaultGoBackClickListener(mActivity);
    }

    /**
     * The model comes from ViewModelProviders.of on the activity, so other users of the same
     * activity get the same instance; extras are read only when the intent is non-null, otherwise
     * mPosition and isBumpUser keep 0 and false.
     */
    public void initDatas() {
        mModel = ViewModelProviders.of(mActivity).get(ProfileEditViewModel.class);
        mUserExBean = UserManager2.getInstance().getUserProfileExBean();
        Intent intent = mActivity.getIntent();
        if (intent != null) {
            mPosition = intent.getIntExtra(AbsSetBaseViewWrapper.NEW_FRIEND_LIST_INDEX, 0);
            isBumpUser = intent.getBooleanExtra("is_bump_user", false);
        }

    }

    public void finish() {

    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public abstract void onDataReceive(SetPrivacyEvent event);

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);


}
