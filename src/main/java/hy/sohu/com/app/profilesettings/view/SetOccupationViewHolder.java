package hy.sohu.com.app.profilesettings.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sohu.generate.CareerSelectActivityLauncher;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.base.viewmodel.RequestCallback;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.app.profilesettings.bean.CareerBean;
import hy.sohu.com.app.profilesettings.bean.ExPrvcGetRequest;
import hy.sohu.com.app.profilesettings.bean.ExPrvcSettingDataBean;
import hy.sohu.com.app.profilesettings.bean.IndustryResultData;
import hy.sohu.com.app.profilesettings.bean.NewCareerBean;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent;
import unnamed.UserManager2;
import unnamed.RxBus;

public class SetOccupationViewHolder extends AbsSetBaseViewHolder {
    IndustryResultData mIndustry;
    NewCareerBean mOccupation;

    int mCanSeeMyOccupation;

    public SetOccupationViewHolder(BaseActivity activity) {
        super(activity);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void initViews() {
        super.initViews();
        mSetItem1.hideDivider();
        mSetItem1.showArrow(true);
        mSetPrivacyItem1.hideDivider();
        mSetPrivacyItem1.showArrow(true);
        mSetItem1.showArrow(true);
    }

    @Override
    public void onResume() {

    }
    @Override
    public void initDatas() {
        super.initDatas();
        mOccupation = getOccupation();
        mIndustry = getIndustry();

        String industryName = "";
        if (mIndustry != null) {
            industryName = mIndustry.getIndustryName();
        }
        //以行业-职业的形式展现
        String occupationName = "";
        if (mOccupation != null) {
            occupationName = mOccupation.getCareerName();
        }
        if (TextUtils.isEmpty(industryName) || TextUtils.isEmpty(occupationName)) {
            setSetItem1Content("");
        } else {
            setSetItem1Content(industryName + "-" + occupationName);
        }
        mModel.getPrivacySetting(new ExPrvcGetRequest("66"), new RequestCallback<BaseResponse<ExPrvcSettingDataBean>>() {
            @Override
            public void onSuccess(BaseResponse<ExPrvcSettingDataBean> data) {
                try {
                    if (data == null || !data.isStatusOk())
                        return;
                    mCanSeeMyOccupation = data.data.career;
                } catch (Exception e) {

                } finally {
                    setSetPrivacyItem1Content(mCanSeeMyOccupation);
                }
            }
        });
    }

    private NewCareerBean getOccupation() {
        if (mUserExBean.newCareer != null && mUserExBean.newCareer.resultData != null)
            return mUserExBean.newCareer.resultData;
        return null;
    }

    private IndustryResultData getIndustry() {
        if (mUserExBean.industry != null && mUserExBean.industry.resultData != null)
            return mUserExBean.industry.resultData;
        return null;
    }


    @Override
    public void initListeners() {
        setItem1Listener(v -> {
            CareerBean selected = new CareerBean();
            selected.setId(mOccupation != null && mOccupation.getCareerId() != null ? mOccupation.getCareerId() : "");
            selected.setName(mOccupation != null && mOccupation.getCareerName() != null ? mOccupation.getCareerName() : "");
            selected.setCategoryId(mIndustry != null && mIndustry.getIndustryId() != null ? mIndustry.getIndustryId() : "");
            new CareerSelectActivityLauncher.Builder()
                    .setSelected(selected)
                    .setCallback(new CareerSelectActivityLauncher.CallBack() {
                        @Override
                        public void onSuccess(CareerBean result) {
                            //更新数据
                            NewCareerBean newCareerBean = new NewCareerBean();
                            newCareerBean.setCareerId(result.getId());
                            newCareerBean.setCareerName(result.getName());
                            IndustryResultData industryResultData = new IndustryResultData();
                            industryResultData.setIndustryId(result.getCategoryId());
                            industryResultData.setIndustryName(result.getCategoryName());
                            mOccupation = newCareerBean;
                            mIndustry = industryResultData;

                            UserProfileExBean.ResultData<NewCareerBean> careerResultData = new UserProfileExBean.ResultData<>();
                            UserProfileExBean.ResultData<IndustryResultData> industryData = new UserProfileExBean.ResultData<>();
                            //职业名为空时不保存职业和行业数据
                            if (TextUtils.isEmpty(newCareerBean.getCareerName())) {
                                careerResultData.type = 2;
                                careerResultData.resultData = null;
                            } else {
                                careerResultData.prvcType = mCanSeeMyOccupation;
                                careerResultData.resultData = newCareerBean;
                                industryData.resultData = industryResultData;
                            }
                            mUserExBean.newCareer = careerResultData;
                            mUserExBean.industry = industryData;
                            UserManager2.getInstance().getUserProfile().newCareer = careerResultData;
                            UserManager2.getInstance().getUserProfile().industry = industryData;

                            UserSettingEvent userSettingEvent = new UserSettingEvent();
                            RxBus.getDefault().post(userSettingEvent);
                            String occupationNameStr = mModel.formatItemContent("");
                            if (!TextUtils.isEmpty(result.getCategoryName()) && !TextUtils.isEmpty(result.getName())) {
                                occupationNameStr = mModel.formatItemContent(result.getCategoryName() + "-" + result.getName());
                            }
                            setSetItem1Content(occupationNameStr);
                            updateStatus();
                        }

                        @Override
                        public void onCancel() {

                        }
                    }).lunch(mActivity);
        });

        setPrivacyItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityModel.toPrivacySelectActivity(mActivity, "profile",
                    66, mCanSeeMyOccupation, list, 0);
            }
        });
        super.initListeners();
        updateStatus();
    }

    final void updateStatus() {
        String tempOccupation = mOccupation != null ? mOccupation.getCareerName() : "";
        if (TextUtils.isEmpty(tempOccupation)) {
            updatePrivacyEnabled(false);
        } else {
            updatePrivacyEnabled(true);
        }
    }

    @Override
    public void onDataReceive(SetPrivacyEvent event) {
        if (event.feature_id == 66) {
            mCanSeeMyOccupation = event.status;
            setSetPrivacyItem1Content(mCanSeeMyOccupation);
            UserManager2.getInstance().getUserProfile().newCareer.prvcType = mCanSeeMyOccupation;

            UserSettingEvent userSettingEvent = new UserSettingEvent();
            RxBus.getDefault().post(userSettingEvent);
        }
    }

    @Override
    protected int getSetItemCount() {
        return 1;
    }

    @Override
    protected int getSetPrivacyCount() {
        return 1;
    }

    @Override
    protected String getLeftHeaderTitle() {
        return "";
    }

    @Override
    protected String getItem1Left() {
        return "";
    }

    @Override
    protected String getItem2Left() {
        return null;
    }

    @Override
    protected String getPrivacyItem1Left() {
        return "可以看到职业的人";
    }

    @Override
    protected String getPrivacyItem2Left() {
        return null;
    }
}
