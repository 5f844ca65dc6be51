/*
 * Shows and edits the user's industry-career pair and who may see it, as a two-row settings list.
 * initDatas reads the current selection from mUserExBean, requests a privacy level, and builds
 * both rows into settingDetailBeanes whether the request succeeds or fails. Tapping row 0 opens a
 * career picker: its result replaces the local copies, is written back to mUserExBean and redraws
 * both rows. Tapping row 1 opens a privacy picker whose choice returns through onDataReceive with
 * feature id 35. Each change posts a UserSettingEvent on RxBus.
 */
package hy.sohu.com.app.profilesettings.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sohu.generate.CareerSelectActivityLauncher;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.cp.bean.Feature;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.app.profilesettings.bean.ExPrvcGetRequest;
import hy.sohu.com.app.profilesettings.bean.ExPrvcSettingDataBean;
import hy.sohu.com.app.profilesettings.bean.IndustryResultData;
import hy.sohu.com.app.profilesettings.bean.NewCareerBean;
import hy.sohu.com.app.profilesettings.bean.SettingDetailBean;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent;

import hy.sohu.com.app.profilesettings.view.adapter.SetDetailAdapter;
import unnamed.OnItemClickListener2;
import unnamed.ResultCallback;
import unnamed.RxBus;

/**
 * Settings screen for the user's industry-career pair and who may see it. It keeps a local copy of
 * the selection and writes changes back to mUserExBean, posting a UserSettingEvent.
 */
public class SetOccupationViewWrapper extends AbsSetBaseViewWrapper {

    /**
     * Local copy of the chosen career, loaded in initDatas and replaced when the picker returns;
     * null when nothing is stored.
     */
    private NewCareerBean newCareer;
    private IndustryResultData industryResult;
    /**
     * Privacy level shown in row 1; stays 0 until an OK response or a SetPrivacyEvent supplies
     * another value.
     */
    private int privacyType;

    /**
     * Holds the two rows; row 0 is the career pair and row 1 is its privacy, an order that
     * replaceItem relies on.
     */
    private SetDetailAdapter occupationAdapter;

    public SetOccupationViewWrapper(BaseActivity activity) {
        super(activity);
    }

    @Override
    public String getNavigationTitle() {
        return "行业-职业";
    }

    @Override
    public void initDatas() {
        super.initDatas();

        // Both fields must be loaded before the fetch starts, because both callbacks build the row
        // text from them.
        newCareer = loadNewCareer();
        industryResult = loadIndustryResult();

        occupationAdapter = new SetDetailAdapter(mActivity);
        mRecycleView.setAdapter(occupationAdapter);
        // The response's career field is the value copied into privacyType.
        ExPrvcGetRequest request = new ExPrvcGetRequest("66");
        request.setBumpUserRequest(isBumpUser);
        mModel.fetchProvinceInfo(request, new ResultCallback<BaseResponse<ExPrvcSettingDataBean>>() {
            @Override
            public void onSuccess(BaseResponse<ExPrvcSettingDataBean> result) {
                onResponse(result);
            }

            @Override
            public void onError(Throwable e) {
                // The rows are still built on failure, with privacyType at its previous value (0
                // on first load), so the list is never left empty.
                String professionName = "";
                String positionName = "";
                if (industryResult != null) {
                    professionName = industryResult.getIndustryName();
                }
                if (newCareer != null) {
                    positionName = newCareer.getCareerName();
                }
                String originValue = "";
                // Example: industry "IT" and career "Engineer" give "IT-Engineer". If either name
                // is empty, originValue stays "" and getDefaultContent receives the empty string.
                if (!TextUtils.isEmpty(professionName) && !TextUtils.isEmpty(positionName)) {
                    originValue = professionName + "-" + positionName;
                }
                settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("行业-职业", getDefaultContent(originValue), "", 0, false, true, true));
                // The last argument enables the privacy row only when a career name exists.
                settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到职业的人", getPrivacyItemContent(privacyType), "隐私设置", 1, false, true, hasCareerName()));
                occupationAdapter.setData(settingDetailBeanes);
                mRecycleView.setNoMore(true);
            }

            // privacyType is copied only for an OK status. An Exception while reading the response
            // is caught and the rows are still built with the old privacyType.
            public void onResponse(BaseResponse<ExPrvcSettingDataBean> baseResponse) {
        try {
            if (baseResponse != null && baseResponse.isStatusOk()) {
                privacyType = baseResponse.data.career;
            }
        } catch (Exception e) {
        } catch (Throwable throwable) {
            // For a Throwable that is not an Exception, the same rows are built first and the
            // throwable is then rethrown.
            String professionName = "";
            String positionName = "";
            if (industryResult != null) {
                professionName = industryResult.getIndustryName();
            }
            if (newCareer != null) {
                positionName = newCareer.getCareerName();
            }
            String originValue = "";
            if (!TextUtils.isEmpty(professionName) && !TextUtils.isEmpty(positionName)) {
                originValue = professionName + "-" + positionName;
            }
            settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("行业-职业", getDefaultContent(originValue), "", 0, false, true, true));
            settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到职业的人", getPrivacyItemContent(privacyType), "隐私设置", 1, false, true, hasCareerName()));
            occupationAdapter.setData(settingDetailBeanes);
            mRecycleView.setNoMore(true);
            throw throwable;
        }
        String professionName = "";
        String positionName = "";
        if (industryResult != null) {
            professionName = industryResult.getIndustryName();
        }
        if (newCareer != null) {
            positionName = newCareer.getCareerName();
        }
        String originValue = "";
        if (!TextUtils.isEmpty(professionName) && !TextUtils.isEmpty(positionName)) {
            originValue = professionName + "-" + positionName;
        }
        // Added in this order, the career row is index 0 and the privacy row index 1.
        settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("行业-职业", getDefaultContent(originValue), "", 0, false, true, true));
        settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到职业的人", getPrivacyItemContent(privacyType), "隐私设置", 1, false, true, hasCareerName()));
        occupationAdapter.setData(settingDetailBeanes);
        mRecycleView.setNoMore(true);
            }
        });
    }

    @Override
    public void initListeners() {
        mRecycleView.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // Dispatches on the row's feature id (0 or 1) rather than on the list position.
                switch (occupationAdapter.getDatas().get(position).getFeature_id()) {
                    case 0: {
                        Feature default_feature = new Feature();
                        // Preselects the current choice in the picker; any missing id or name
                        // becomes "" so the picker never receives null.
                        default_feature.setTagId((null != newCareer && newCareer.getCareerId() != null) ? newCareer.getCareerId() : "");
                        default_feature.setTagName((null != newCareer && newCareer.getCareerName() != null) ? newCareer.getCareerName() : "");
                        default_feature.setCategoryId(null != industryResult && industryResult.getIndustryId() != null ? industryResult.getIndustryId() : "");
                        new CareerSelectActivityLauncher.Builder()
                                .setSelected(default_feature)
                                .setIsBumpUser(isBumpUser)
                                .setCallback(new CareerSelectActivityLauncher.CallBack() {
                                    @Override
                                    public void onCancel() {

                                    }

                                    @Override
                                    public void onSuccess(Feature feature) {
                                        // The picker's tag becomes the career and its category the
                                        // industry, and both replace the local copies.
                                        NewCareerBean careerData = new NewCareerBean();
                                        careerData.setCareerId(feature.getTagId());
                                        careerData.setCareerName(feature.getTagName());
                                        IndustryResultData industryData = new IndustryResultData();
                                        industryData.setIndustryId(feature.getCategoryId());
                                        industryData.setIndustryName(feature.getCategoryName());
                                        newCareer = careerData;
                                        industryResult = industryData;
                                        UserProfileExBean.ResultData<NewCareerBean> newcareerResultData = new UserProfileExBean.ResultData<>();
                                        UserProfileExBean.ResultData<IndustryResultData> industryResultData = new UserProfileExBean.ResultData<>();
                                        // With a career name, both results carry their data and
                                        // the current privacyType. Without one, the career result
                                        // is marked type 2 with null data and the industry result
                                        // stays empty.
                                        if (!TextUtils.isEmpty(newCareer.getCareerName())) {
                                            newcareerResultData.prvcType = privacyType;
                                            newcareerResultData.resultData = careerData;
                                            industryResultData.resultData = industryData;
                                        } else {
                                            newcareerResultData.type = 2;
                                            newcareerResultData.resultData = null;
                                        }
                                        mUserExBean.newCareer = newcareerResultData;
                                        mUserExBean.industry = industryResultData;
                                        RxBus.getInstance().post(new UserSettingEvent());
                                        // The text starts as getOrUnselected(""). It changes only
                                        // when both names are present: category "IT" and tag
                                        // "Engineer" give getOrUnselected("IT-Engineer").
                                        String originValue = mModel.getOrUnselected("");
                                        if (!TextUtils.isEmpty(feature.getCategoryName()) && !TextUtils.isEmpty(feature.getTagName())) {
                                            originValue = mModel.getOrUnselected(feature.getCategoryName() + "-" + feature.getTagName());
                                        }
                                        // The positions 0 and 1 rely on the rows having been added
                                        // in this order by initDatas.
                                        occupationAdapter.replaceItem(SettingDetailBean.Companion.getNormalItemModel("行业-职业", getDefaultContent(originValue), "", 0, false, true, true), 0);
                                        // The privacy row is redrawn too, so its enabled state
                                        // follows whether the new selection has a career name.
                                        occupationAdapter.replaceItem(SettingDetailBean.Companion.getNormalItemModel("可以看到职业的人", getPrivacyItemContent(privacyType), "隐私设置", 1, false, true, hasCareerName()), 1);
                                    }
                                }).lunch(mActivity);
                    }
                    break;
                    case 1:
                        // Opens the privacy picker with feature id 35 and the current level. The
                        // choice comes back through onDataReceive; onActivityResult does nothing.
                        ActivityModel.toProfilePrivacySelectActivity(mActivity, 35, privacyType, list, 0, isBumpUser);
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onDataReceive(SetPrivacyEvent setPrivacyEvent) {
        // Only events tagged 35, the id this screen passes to the privacy picker, are handled.
        if (setPrivacyEvent.feature_id == 35) {
            privacyType = setPrivacyEvent.status;
            occupationAdapter.replaceItem(SettingDetailBean.Companion.getNormalItemModel("可以看到职业的人", getPrivacyItemContent(privacyType), "隐私设置", 1, false, true, true), 1);
            // The new level is stored on mUserExBean.career, and a UserSettingEvent is posted so
            // listeners see the change.
            mUserExBean.career.prvcType = privacyType;
            RxBus.getInstance().post(new UserSettingEvent());
        }
    }

    /**
     * Returns the stored industry, or null when the wrapper or its data is absent.
     */
    private IndustryResultData loadIndustryResult() {
        UserProfileExBean.ResultData<IndustryResultData> rs = mUserExBean.industry;
        if (rs != null && rs.resultData != null) {
            return (IndustryResultData) rs.resultData;
        }
        return null;
    }

    /**
     * Returns the stored career, or null when the wrapper or its data is absent.
     */
    private NewCareerBean loadNewCareer() {
        UserProfileExBean.ResultData<NewCareerBean> rs = mUserExBean.newCareer;
            if (rs != null && rs.resultData != null) {
            return (NewCareerBean) rs.resultData;
        }
        return null;
    }

    /**
     * True only for a non-null, non-empty career name; this decides whether the privacy row is
     * enabled.
     */
    private boolean hasCareerName(){
        return !TextUtils.isEmpty(newCareer != null ? newCareer.getCareerName() : "");
    }

}
