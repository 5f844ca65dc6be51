/*
 * Builds the education-experience detail screen as a list of feature rows: with an existing
 * education it shows school, privacy and delete rows, otherwise an add-school row and a privacy
 * row. Row taps open the school or privacy screens or a delete dialog. Results come back through
 * onActivityResult, where 102 rebuilds the rows from the returned education and 103 updates the
 * privacy row, and through SetPrivacyEvent with feature id 36. That event also writes the new
 * visibility into the education, updates the shared profile bean and posts a UserSettingEvent.
 */
package hy.sohu.com.app.profilesettings.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.app.profilesettings.bean.SettingDetailBean;
import hy.sohu.com.app.profilesettings.bean.UpdateSchoolRequest;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent;

import hy.sohu.com.app.profilesettings.view.adapter.SetDetailAdapter;
import unnamed.BaseDialogFragment;
import unnamed.DialogHelper2;
import unnamed.OnItemClickListener2;
import unnamed.ResultCallback;
import unnamed.RxBus;
import unnamed.ToastUtil;

/**
 * 教育经历的设置页面
 */

public class SetEduExpViewWrapper extends AbsSetBaseViewWrapper {
    /**
     * Null while adding a new entry; set from the launching intent's "education" extra or from a
     * school result, and it decides which rows are shown and which ids are sent.
     */
    private UserProfileExBean.Education education;
    private SetDetailAdapter adapter;
    /**
     * Visibility level 0, 1 or 2, taken from parsePrivacyType, a result or an event; it starts at
     * 0 for a new entry and is passed to the privacy screen as the current choice.
     */
    private int privacySetting = 0;

    public SetEduExpViewWrapper(BaseActivity activity) {
        super(activity);
    }

    @Override
    public String getNavigationTitle() {
        return "教育经历";
    }

    @Override
    public void initListeners() {
        mRecycleView.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows are dispatched by the feature id given in initViews: 6 is school, 7 is
                // privacy, 8 is delete.
                switch (adapter.getDatas().get(position).getFeature_id()) {
                    // school item
                    case 6:
                        // The school screen opens only in add mode, with 102, the code
                        // onActivityResult checks for school results.
                        if (education == null)
                            ActivityModel.toSetSchoolActivity(mActivity, education, 102,isBumpUser);
                        break;
                    // privacy item
                    case 7:
                        // 36 is the feature id that onDataReceive matches. When adding, the
                        // education id sent is 0.
                        ActivityModel.toProfilePrivacySelectActivity(mActivity, 36, privacySetting, list, getEducationId(), isBumpUser);
                        break;
                    // delete item
                    case 8:
                        confirmDeleteEducation();
                        break;
                }
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        Intent data = mActivity.getIntent();
        if (data != null) {
            education = (UserProfileExBean.Education) data.getExtras().getSerializable("education");
        }
        adapter = new SetDetailAdapter(mActivity);
        mRecycleView.setAdapter(adapter);
        if (education != null) {
            // For example, canSeeType "1.0" parses to 1, which is stored and shown in the privacy
            // row.
            int canSee = parsePrivacyType(getCanSeeType(education));
            privacySetting = canSee;
            settingDetailBeanes.add(SettingDetailBean.Companion.getNoArrowItemModel(education.schoolInfo.schoolName, education.entryTime, "", 6, false, true, true));
            // The privacy row is second in both layouts, which is why later updates replace index
            // 1.
            settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到教育经历的人", getPrivacyItemContent(canSee), "隐私设置", 7, false, true, true));
            settingDetailBeanes.add(SettingDetailBean.Companion.getDeleteItemModel("删除该教育经历", 8));
        } else {
            settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("添加学校与入学时间", "", "", 6, false, true, true));
            settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到教育经历的人", getPrivacyItemContent(privacySetting), "隐私设置", 7, false, true, false));
        }
        adapter.setData(settingDetailBeanes);
        mRecycleView.setNoMore(true);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results or results without data leave the rows unchanged.
        if (data == null || resultCode != Activity.RESULT_OK)
            return;
        // 103: privacy selection result, 102: school setting result
        if (requestCode == 103) {
            int canSee = data.getIntExtra("privacy_set", 0);
            privacySetting = canSee;
            SettingDetailBean model = SettingDetailBean.Companion.getNormalItemModel("可以看到教育经历的人", getPrivacyItemContent(canSee), "隐私设置", 7, false, true, true);
            adapter.replaceItem(model, 1);
        } else if (requestCode == 102) {
            // A non-null education switches to edit mode: the list is cleared and rebuilt with the
            // delete row, and privacySetting is re-read from its canSeeType; a null one keeps the
            // current rows.
            education = (UserProfileExBean.Education) data.getSerializableExtra("education");
            if (education != null) {
                int canSee = parsePrivacyType(getCanSeeType(education));
                privacySetting = canSee;
                settingDetailBeanes.clear();
                settingDetailBeanes.add(SettingDetailBean.Companion.getNoArrowItemModel(education.schoolInfo.schoolName, education.entryTime, "", 6, false, true, true));
                settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到教育经历的人", getPrivacyItemContent(canSee), "隐私设置", 7, false, true, true));
                settingDetailBeanes.add(SettingDetailBean.Companion.getDeleteItemModel("删除该教育经历", 8));
                adapter.setData(settingDetailBeanes);
            }
        }
    }

    @Override
    public void onDataReceive(SetPrivacyEvent event) {
        // Only events for feature 36, the id the privacy row sends, are handled.
        if (event.feature_id == 36) {
            privacySetting = event.status;
            if (education != null) {
                // Stored as text, so status 2 becomes "2", which parsePrivacyType reads back as 2.
                education.canSeeType = privacySetting + "";
            }
            mUserExBean.updateEducation(education);
            // Posted after the shared profile bean holds the new visibility.
            RxBus.getInstance().post(new UserSettingEvent());
            SettingDetailBean model = SettingDetailBean.Companion.getNormalItemModel("可以看到教育经历的人", getPrivacyItemContent(privacySetting), "隐私设置", 7, false, true, true);
            adapter.replaceItem(model, 1);
        }
    }


    /**
     * 得到EducationId
     */
    private int getEducationId() {
        // 0 stands for no saved education and is sent to the privacy screen and in the delete
        // request.
        return education != null ? education.id : 0;
    }

    /**
     * 得到学校Id
     */
    private String getSchoolId() {
        // Empty string when there is no education or no school info.
        if (education != null && education.schoolInfo != null)
            return education.schoolInfo.schoolId;
        return "";
    }

    public String getCanSeeType(UserProfileExBean.Education education) {
        // Without an education this falls back to "0", which parses to level 0.
        return education != null ? education.canSeeType : "0";
    }


    /**
     * 解析隐私设置类型
     */
    private int parsePrivacyType(String canSee) {
        // Accepts integer or decimal text for each level, e.g. "2.0" gives 2; null and any other
        // text, such as "3", fall back to 0.
        if ("0".equals(canSee) || "0.0".equals(canSee)) {
            return 0;
        } else if ("1".equals(canSee) || "1.0".equals(canSee)) {
            return 1;
        } else if ("2".equals(canSee) || "2.0".equals(canSee)) {
            return 2;
        }
        return 0;
    }

    /**
     * 确认删除教育经历
     */
    private void confirmDeleteEducation() {
        DialogHelper2.showTwoButtonDialog(mActivity, "删除该教育经历", "取消", "删除", new BaseDialogFragment.DialogListener() {
            @Override
            public void onPositiveClick(BaseDialogFragment dialog) {
                // The delete request carries the school id, the education id as text and type "0",
                // with the bump-user flag copied from the wrapper.
                UpdateSchoolRequest request = new UpdateSchoolRequest();
                request.school_id = getSchoolId();
                request.setBumpUserRequest(isBumpUser);
                request.id = getEducationId() + "";
                request.type = "0";
                mModel.updateSchool(request, new ResultCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        try {
                            // On a status-ok response the entry is removed from the shared profile
                            // data by id, a UserSettingEvent is posted and the screen closes; a
                            // null or non-ok response shows the failure toast.
                            if (response != null && response.isStatusOk()) {
                                mUserExBean.deleteEduExpInGlobal(getEducationId());
                                RxBus.getInstance().post(new UserSettingEvent());
                                ToastUtil.showToastText(mActivity, "删除成功");
                                mActivity.finish();
                            } else {
                                ToastUtil.showToastText(mActivity, "删除失败，请稍后再试");
                            }
                        } catch (Exception e) {
                            // Any exception while handling the response also ends in the failure
                            // toast.
                            ToastUtil.showToastText(mActivity, "删除失败，请稍后再试");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or other errors get the same message as a rejected delete.
                        ToastUtil.showToastText(mActivity, "删除失败，请稍后再试");
                    }
                });
            }

            @Override
            public void onNegativeClick(BaseDialogFragment dialog) {

            }
        });
    }


}
