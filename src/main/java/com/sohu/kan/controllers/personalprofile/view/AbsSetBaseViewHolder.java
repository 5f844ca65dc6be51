/*
 * Provides the shared behaviour of a settings screen with up to two value rows and two privacy
 * rows, all found in the hosting activity's layout. A subclass supplies the title, row labels and
 * row counts through the abstract getters, and registers click handlers through the
 * setItem/setPrivacyItem listener setters. The host must call findViews first, because every other
 * method uses the fields it fills. Listeners must be registered before initListeners, which binds
 * only those that are already set. Row contents are written through the setSet…Content helpers,
 * which turn empty text or privacy codes into display labels.
 */
package com.sohu.kan.controllers.personalprofile.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.kan.views.user.SettingItem;

public abstract class AbsSetBaseViewHolder {
    /**
     * Null until initDatas runs, so subclasses that read it must call super.initDatas first.
     */
    protected UserAccessor mUserAccessor;
    protected BaseActivity mActivity;

    protected LoadingViewSns mLoadingView;

    protected SettingItem mSetItem1;
    protected SettingItem mSetItem2;

    protected SettingItem mSetPrivacyItem1;
    protected SettingItem mSetPrivacyItem2;

    protected TextView mTvDel;
    protected View mDivider2;
    private RelativeLayout mRlRoot;
    private TextView mTvPrvcSet;

    private SohuhyTitleBar titleBar;
    private View mDivider;

    /**
     * These four stay null unless a subclass sets them, and a null one leaves its row without a
     * click handler.
     */
    private View.OnClickListener mItem1ClickListener;
    private View.OnClickListener mItem2ClickListener;
    private View.OnClickListener mPrivacyItem1ClickListener;
    private View.OnClickListener mPrivacyItem2ClickListener;

    public AbsSetBaseViewHolder(BaseActivity activity) {
        mActivity = activity;
    }

    /**
     * Looks views up in the activity, so its content view must already be set. A missing id would
     * fail on the hideDivider call that follows it.
     */
    public void findViews() {
        mRlRoot = (RelativeLayout) findView(R.id.rl_root);
        mSetItem1 = findView(R.id.v_set_1);
        mSetItem1.hideDivider();
        mSetItem2 = findView(R.id.v_set_2);
        mSetItem2.hideDivider();
        mSetPrivacyItem1 = findView(R.id.v_set_privacy_1);
        titleBar = (SohuhyTitleBar) findView(R.id.base_header_bar);
        mSetPrivacyItem1.hideDivider();
        mSetPrivacyItem2 = findView(R.id.v_set_privacy_2);
        mSetPrivacyItem2.hideDivider();
        mTvPrvcSet = findView(R.id.tv_privcay_set);
        mLoadingView = findView(R.id.loading_view);
        mTvDel = (TextView) findView(R.id.tv_delete_edu_exp);
        mDivider = (View) findView(R.id.divider);
        mDivider2 = (View) findView(R.id.divider2);
    }

    /**
     * The second rows are shown only when the count is exactly 2. Any other count leaves them as
     * the layout declares them.
     */
    public void initViews() {
        setLeftTitle(getLeftHeaderTitle());
        setSetItem1Category(getItem1Left());
        setSetPrivacyItem1Category(getPrivacyItem1Left());
        if (getSetItemCount() == 2) {
            ViewUtils.show(mSetItem2);
            setSetItem2Category(getItem2Left());
        }
        if (getSetPrivacyCount() == 2) {
            ViewUtils.show(mSetPrivacyItem2);
            setSetPrivacyItem2Category(getPrivacyItem2Left());
        }
    }

    public void initDatas() {
        mUserAccessor = new UserAccessor();
    }

    /**
     * Binds only the listeners registered so far, so a listener set after this call never reaches
     * its row.
     */
    public void initListeners() {
        if (null != mItem1ClickListener) {
            mSetItem1.setOnItemClick(mItem1ClickListener);
        }

        if (null != mItem2ClickListener) {
            mSetItem2.setOnItemClick(mItem2ClickListener);
        }

        if (null != mPrivacyItem1ClickListener) {
            mSetPrivacyItem1.setOnItemClick(mPrivacyItem1ClickListener);
        }

        if (null != mPrivacyItem2ClickListener) {
            mSetPrivacyItem2.setOnItemClick(mPrivacyItem2ClickListener);
        }
    }

    /**
     * Each call gives a light and a night resource, and ThemeUtility applies the pair to the root,
     * the privacy heading and the two dividers.
     */
    public void applyTheme() {
        ThemeUtility.setDrawableBackground(mRlRoot, R.drawable.bg_3_light, R.drawable.bg_3_night);
        ThemeUtility.setTextViewColor(mTvPrvcSet, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setDrawableBackground(mDivider, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setDrawableBackground(mDivider2, R.color.Blk_7, R.color.Blk_7_night);
    }

    /**
     * Empty hooks that subclasses may override.
     */
    public void onResume() {

    }

    public void finish() {

    }

    /**
     * Also gives the title bar the default back-click behaviour for the activity.
     */
    protected void setLeftTitle(String title) {
        titleBar.setTitle(title);
        titleBar.setDefaultGoBackClickListener(mActivity);
    }

    protected void setSetItem1Category(String category) {
        mSetItem1.setCategory(category);
    }

    /**
     * Shows the row as well, so calling it alone makes the second row visible.
     */
    protected void setSetItem2Category(String category) {
        ViewUtils.show(mSetItem2);
        mSetItem2.setCategory(category);
    }

    protected void setSetPrivacyItem1Category(String category) {
        mSetPrivacyItem1.setCategory(category);
    }

    protected void setSetPrivacyItem2Category(String category) {
        ViewUtils.show(mSetPrivacyItem2);
        mSetPrivacyItem2.setCategory(category);
    }

    /**
     * Null or empty content is replaced by a fixed placeholder label, so the row is never blank.
     */
    protected void setSetItem1Content(String content) {
        if (TextUtils.isEmpty(content)) {
            content = "未选择";
        }
        mSetItem1.setContent(content);
    }

    protected void setSetItem2Content(String content) {
        if (TextUtils.isEmpty(content)) {
            content = "未选择";
        }
        mSetItem2.setContent(content);
    }

    /**
     * Maps a privacy code to its audience label for codes 0 to 3. Any other code, such as 4, falls
     * through the switch and leaves the row with empty content.
     */
    protected void setSetPrivacyItem1Content(int priv) {
        String tmp = "";
        switch (priv) {
            case 0:
                tmp = "所有人";
                break;
            case 1:
                tmp = "我关注的人";
                break;
            case 2:
                tmp = "我";
                break;
            case 3:
                tmp = "我的粉丝";
                break;
        }
        mSetPrivacyItem1.setContent(tmp);
    }

    protected void setSetPrivacyItem2Content(int priv) {
        String tmp = "";
        switch (priv) {
            case 0:
                tmp = "所有人";
                break;
            case 1:
                tmp = "我关注的人";
                break;
            case 2:
                tmp = "我";
                break;
            case 3:
                tmp = "我的粉丝";
                break;
        }
        mSetPrivacyItem2.setContent(tmp);
    }

    protected void setItem1Listener(View.OnClickListener listerer) {
        mItem1ClickListener = listerer;
    }

    protected void setItem2Listener(View.OnClickListener listerer) {
        mItem2ClickListener = listerer;
    }

    protected void setPrivacyItem1Listener(View.OnClickListener listerer) {
        mPrivacyItem1ClickListener = listerer;
    }

    protected void setPrivacyItem2Listener(View.OnClickListener listerer) {
        mPrivacyItem2ClickListener = listerer;
    }

    protected void hideSetItem2RightImg() {
        mSetItem2.hideTvGoImg();
    }

    /**
     * The unchecked cast is resolved at the assignment, so a view of the wrong type throws
     * ClassCastException in the caller.
     */
    private <T> T findView(int id) {
        return (T) mActivity.findViewById(id);
    }

    protected abstract String getLeftHeaderTitle();

    /**
     * Only a return value of 2 makes initViews show and label the second row.
     */
    protected abstract int getSetItemCount();

    protected abstract int getSetPrivacyCount();

    protected abstract String getItem1Left();

    protected abstract String getItem2Left();

    protected abstract String getPrivacyItem1Left();

    protected abstract String getPrivacyItem2Left();

    /**
     * The hosting activity must forward its results here so that values chosen on other screens
     * reach the rows.
     */
    public abstract void onActivityResult(int requestCode, int resultCode,
                                          Intent data);
}
