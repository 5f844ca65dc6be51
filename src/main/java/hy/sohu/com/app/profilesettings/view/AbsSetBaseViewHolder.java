/*
 * Base for a profile-setting screen made of up to two value rows and up to two privacy rows, all
 * SelectItems in the activity's layout. Subclasses supply labels, row counts and click listeners.
 * This class applies them and provides helpers for filling values and enabling or disabling the
 * privacy rows. The expected order is findViews, then initViews and initListeners, because both of
 * those use the fields that findViews assigns. Listeners must be registered with the set*Listener
 * methods before initListeners, which only attaches what is set at that moment. initDatas loads
 * the activity-scoped view model, the user's extended profile and the list index passed in the
 * intent.
 */
package hy.sohu.com.app.profilesettings.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.app.home.view.SelectItem;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.profilesettings.viewmodel.ProfileSettingViewModel;
import unnamed.UserManager2;
import hy.sohu.com.ui_lib.common.utils.ViewUtils;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.Arrays;

public abstract class AbsSetBaseViewHolder {
  public static final int PRVC_SET_BIRTH_DATE = 100;
  public static final int PRVC_SET_CONSTELLATION = 101;
  public static final int SET_SCHOOL_REQ_CODE = 102;
  public static final int PRVC_SET_CODE = 103;
  public static final int SEARCH_SCHOOL_REQ_CODE = 104;

  public static final String PRVC_SET =  "privacy_set";
  public static final String EDUCATION = "education";
  public static final String SCHOOL_INFO = "schoolInfo";

  public static final String EDU_ID = "school_id";
  public static final String SCHOOL_ENTRY_TIME = "school_entryTime";
  public static final String NEW_FRIEND_LIST_INDEX = "NEW_FRIEND_LIST_INDEX";
  public static final String PRVC_PAGE_TYPE = "privacy_page_type";


  protected SelectItem mSetItem1;
  protected SelectItem mSetItem2;
  protected SelectItem mSetPrivacyItem1;
  protected SelectItem mSetPrivacyItem2;

  private View.OnClickListener mItem1ClickListener;
  private View.OnClickListener mItem2ClickListener;
  private View.OnClickListener mPrivacyItem1ClickListener;
  private View.OnClickListener mPrivacyItem2ClickListener;

  protected TextView mTvDel;
  private TextView mTvPrvcSet;

  private View mDivider;
  private RelativeLayout mRlRoot;

  private HyNavigation titleBar;

  public ProfileSettingViewModel mModel;
  protected UserProfileExBean mUserExBean;

  /**
   * Filled with 0, 1 and 2 from ids on construction.
   */
  protected ArrayList<Integer> list = new ArrayList<>();
  protected int mPosition = 0;

  Integer ids[] = {0, 1, 2};

  protected BaseActivity mActivity;
  protected LoadingViewSns mLoadingView;

  public AbsSetBaseViewHolder(BaseActivity activity) {
    this.mActivity = activity;
    list.clear();
    list.addAll(Arrays.asList(ids));
  }

  public void findViews() {
    mRlRoot = (RelativeLayout) findView(R.id.rl_root);
    mSetItem1 = (SelectItem) findView(R.id.v_set_1);
    // The first row of each pair shows its divider and the second hides it, so no divider appears
    // below the last row.
    mSetItem1.showDivider();
    mSetItem2 = (SelectItem) findView(R.id.v_set_2);
    mSetItem2.hideDivider();
    mSetPrivacyItem1 = (SelectItem) findView(R.id.v_set_privacy_1);
    titleBar = (HyNavigation) findView(R.id.base_header_bar);
    mSetPrivacyItem1.showDivider();
    mSetPrivacyItem2 = (SelectItem) findView(R.id.v_set_privacy_2);
    mSetPrivacyItem2.hideDivider();
    mTvPrvcSet = (TextView) findView(R.id.tv_privcay_set);
    mTvDel = (TextView) findView(R.id.tv_delete_edu_exp);
    mDivider = (View) findView(R.id.divider);
    // This looks up the loading view through another R class.
    mLoadingView = (LoadingViewSns) findView(com.sohu.sohuhy.R.id.loading_view);
  }

  public void initViews() {
    setLeftTitle(getLeftHeaderTitle());
    setSetItem1Category(getItem1Left());
    setSetPrivacyItem1Category(getPrivacyItem1Left());
    // Only the exact count 2 shows and labels the second row. Any other count leaves it in
    // whatever state the layout gave it.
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
    mModel = ViewModelProviders.of(mActivity).get(ProfileSettingViewModel.class);
    mUserExBean = UserManager2.getInstance().getUserExBean();

    Intent intent = mActivity.getIntent();
    if (intent != null) {
      Bundle bundle = intent.getExtras();
      if (bundle != null) {
        // This defaults to 0 when the extra is absent. With no intent or no extras, mPosition
        // keeps its initial 0.
        mPosition = bundle.getInt(NEW_FRIEND_LIST_INDEX, 0);
      }
    }
  }

  /**
   * Rows whose listener is still null get none here, and SelectItem also ignores null listeners.
   */
  public void initListeners() {
    if (mItem1ClickListener != null) {
      mSetItem1.setOnItemClick(mItem1ClickListener);
    }
    if (mItem2ClickListener != null) {
      mSetItem2.setOnItemClick(mItem2ClickListener);
    }
    if (mPrivacyItem1ClickListener != null) {
      mSetPrivacyItem1.setOnItemClick(mPrivacyItem1ClickListener);
    }
    if (mPrivacyItem2ClickListener != null) {
      mSetPrivacyItem2.setOnItemClick(mPrivacyItem2ClickListener);
    }
  }

  protected abstract String getLeftHeaderTitle();

  protected abstract String getItem1Left();

  protected abstract String getItem2Left();

  protected abstract String getPrivacyItem1Left();

  protected abstract String getPrivacyItem2Left();

  protected abstract int getSetItemCount();

  protected abstract int getSetPrivacyCount();

  protected void setLeftTitle(String content) {
    titleBar.setTitle(content);
    titleBar.setDefaultGoBackClickListener(mActivity);
  }

  protected void setSetItem1Category(String content) {
    mSetItem1.setName(content);
  }

  protected void setSetItem2Category(String content) {
    ViewUtils.show(mSetItem2);
    mSetItem2.setName(content);
  }

  protected void setSetPrivacyItem1Category(String category) {
    mSetPrivacyItem1.setName(category);
  }

  protected void setSetPrivacyItem2Category(String category) {
    ViewUtils.show(mSetPrivacyItem2);
    mSetPrivacyItem2.setName(category);
  }

  /**
   * An empty value becomes a fixed placeholder, so SelectItem always receives non-empty text from
   * here and never shows its red point through this path.
   */
  protected void setSetItem1Content(String content) {
    String toSet = content;
    if (TextUtils.isEmpty(content)) {
      toSet = "未选择";
    }
    mSetItem1.setEmojiTextView(toSet);
  }

  protected void setSetItem2Content(String content) {
    String toSet = content;
    if (TextUtils.isEmpty(content)) {
      toSet = "未选择";
    }
    mSetItem2.setEmojiTextView(toSet);
  }

  public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

  /**
   * Codes 0 to 3 map to four fixed audience labels. Any other code gives an empty string, and in
   * ProfileSettingActivity SelectItem then hides the value and shows its red point.
   */
  protected void setSetPrivacyItem1Content(int code) {
    String retStr = "";
    switch (code) {
      case 0:
        retStr = "所有人";
        break;
      case 1:
        retStr = "我关注的人";
        break;
      case 2:
        retStr = "我";
        break;
      case 3:
        retStr = "我的粉丝";
        break;
      default:
        break;
    }
    mSetPrivacyItem1.setEmojiTextView(retStr);
  }

  protected void setSetPrivacyItem2Content(int code) {
    String retStr = "";
    switch (code) {
      case 0:
        retStr = "所有人";
        break;
      case 1:
        retStr = "我关注的人";
        break;
      case 2:
        retStr = "我";
        break;
      case 3:
        retStr = "我的粉丝";
        break;
      default:
        break;
    }
    mSetPrivacyItem2.setEmojiTextView(retStr);
  }

  protected void setItem1Listener(View.OnClickListener listener) {
    this.mItem1ClickListener = listener;
  }

  protected void setItem2Listener(View.OnClickListener listener) {
    this.mItem2ClickListener = listener;
  }

  protected void setPrivacyItem1Listener(View.OnClickListener listener) {
    this.mPrivacyItem1ClickListener = listener;
  }

  protected void setPrivacyItem2Listener(View.OnClickListener listener) {
    this.mPrivacyItem2ClickListener = listener;
  }

  protected void hideSetItem2RightImg() {
    mSetItem2.showArrow(false);
  }

  /**
   * The generic cast is unchecked, so a view of the wrong type fails only at the caller's explicit
   * cast.
   */
  private <T> T findView(int id) {
    return (T) mActivity.findViewById(id);
  }

  /**
   * Disabled rows are dimmed to 30% opacity and stop taking clicks. Both rows always change
   * together.
   */
  protected void updatePrivacyEnabled(boolean enabled) {
    mSetPrivacyItem1.setAlpha(enabled ? 1f : 0.3f);
    mSetPrivacyItem1.setClickable(enabled);
    mSetPrivacyItem2.setAlpha(!enabled ? 0.3f : 1f);
    mSetPrivacyItem2.setClickable(enabled);
  }

  public void onResume() {

  }

  public abstract void onDataReceive(SetPrivacyEvent event);

  public void finish() {

  }
}
