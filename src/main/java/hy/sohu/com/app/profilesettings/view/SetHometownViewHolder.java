package hy.sohu.com.app.profilesettings.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.base.viewmodel.RequestCallback;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.event.FriendCardsEvent;
import hy.sohu.com.app.discover.bean.FriendData;
import hy.sohu.com.app.discover.bean.FriendUser;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.app.profile.bean.UpdateUsersRequest;
import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean;
import hy.sohu.com.app.profilesettings.bean.ExPrvcGetRequest;
import hy.sohu.com.app.profilesettings.bean.ExPrvcSettingDataBean;
import hy.sohu.com.app.profilesettings.bean.IGetProvincesCallback;
import hy.sohu.com.app.profilesettings.bean.ParentArea;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent;
import hy.sohu.com.app.profilesettings.viewmodel.AreaInfoViewModel;
import unnamed.UserManager2;
import hy.sohu.com.comm_lib.utils.SystemUtil;
import unnamed.RxBus;
import hy.sohu.com.ui_lib.loading.LoadingViewUtil;
import hy.sohu.com.ui_lib.pickerview.HyPickerView;
import hy.sohu.com.ui_lib.pickerview.NumberPickerView;
import unnamed.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SetHometownViewHolder extends AbsSetBaseViewHolder {


    public SetHometownViewHolder(BaseActivity activity) {
        super(activity);
    }

    @Override
    protected String getLeftHeaderTitle() {
        return "";
    }

    @Override
    protected int getSetItemCount() {
        return 1;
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
    protected int getSetPrivacyCount() {
        return 1;
    }

    @Override
    protected String getPrivacyItem1Left() {
        return "可以看到家乡的人";
    }

    @Override
    protected String getPrivacyItem2Left() {
        return null;
    }

    private UserProfileExBean.AreaData mProvinceInfo;
    private UserProfileExBean.AreaData mCityInfo;
    private AreaInfoListBean.AreaInfo mCurPickHome;

    private AreaInfoViewModel mAreaInfoViewModel;
    @Override
    public void initDatas() {
        super.initDatas();
        mAreaInfoViewModel = new AreaInfoViewModel(mModel);
        mProvinceInfo = getHomeProvinceInfo();
        mCityInfo = getHomeCityInfo();
        if (mProvinceInfo != null && mCityInfo != null) {
            setSetItem1Content(mProvinceInfo.areaName + " " + mCityInfo.areaName);
        } else {
            setSetItem1Content(null);
        }
        mModel.getExPrvc(new ExPrvcGetRequest("44"), new RequestCallback<BaseResponse<ExPrvcSettingDataBean>>() {
            @Override
            public void onSuccess(BaseResponse<ExPrvcSettingDataBean> data) {
                try {
                    if (data != null && data.isStatusOk()) {
                        mCanSeeMyHometown = data.data.hometown;

                    }
                } catch (Exception e) {

                } finally {
                    setSetPrivacyItem1Content(mCanSeeMyHometown);
                }
                 }
            @Override
            public void onError(Throwable e) {
                setSetPrivacyItem1Content(mCanSeeMyHometown);
            }
        });

        mModel.friendHometownLiveData.observe(mActivity, it -> {
            if (it != null && it.data != null && ((FriendData) it.data).cardList != null && it.isStatusOk()) {
                setSetItem1Content(mCurPickHome.parentAreaName + " " + mCurPickHome.areaName);
                mUserExBean.setHometown(mCurPickHome);
                UserManager2.getInstance().getUser().setHometown(mCurPickHome);
                RxBus.getDefault().post(new UserSettingEvent());
                resetCurHometownInfo(mCurPickHome);
                ToastUtil.show(mActivity, R.string.set_friends_hometown_sucess);
                updatePrivacyEnabled(true);
                cardList = ((FriendData) it.data).cardList;
            }
            dialog.dismiss();
            LoadingViewUtil.dismissLoading(mLoadingView);
        });
    }

    private UserProfileExBean.AreaData getHomeCityInfo() {
        UserProfileExBean.AreaData homeDistrictInfo = mUserExBean.getHomeDistrictInfo();
        return homeDistrictInfo != null ? homeDistrictInfo : mUserExBean.getHomeCityInfo();
    }

    private UserProfileExBean.AreaData getHomeProvinceInfo() {
        UserProfileExBean.AreaData homeProvinceInfo = mUserExBean.getHomeProvinceInfo();
        return homeProvinceInfo != null ? homeProvinceInfo : mUserExBean.getHomeCityInfo();
    }

    @Override
    public void initViews() {
        super.initViews();
        mSetItem1.hideDivider();
        mSetItem1.showArrow(true);
        mSetPrivacyItem1.showArrow(true);
        mSetPrivacyItem1.hideDivider();
    }

    @Override
    public void initListeners() {
        setItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemUtil.isFastDoubleClick()) return;
                mAreaInfoViewModel.getProvinces(new IGetProvincesCallback() {
                    @Override
                    public void onSuccess(LinkedHashMap<ParentArea, ArrayList<AreaInfoListBean.AreaInfo>> data) {
                        showHomePickerDialog(data);
                    }

                    @Override
                    public void onFailure(Exception e) {
                        ToastUtil.show(mActivity, HyApp.getContext().getResources().getString(R.string.tip_request_response_data_parser_error));
                    }
                });
            }
        });
        setPrivacyItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 家乡隐私修改
                ActivityModel.toPrivacySelectActivity(mActivity, "profile", 44, mCanSeeMyHometown, list, 0);
            }
        });
        super.initListeners();
        if (mProvinceInfo == null || mCityInfo == null) {
            updatePrivacyEnabled(false);
        } else {
            updatePrivacyEnabled(true);
        }
    }


    private HyPickerView dialog;

    private void showHomePickerDialog(HashMap<ParentArea, ArrayList<AreaInfoListBean.AreaInfo>> data) {
        if (dialog != null && dialog.isShowing()) {
            dialog.close();
        }
        dialog = new HyPickerView(mActivity);
        List<HyPickerView.PickerModel> mTimeData = new ArrayList<>();
        HyPickerView.PickerModel<ParentArea> pickerModel1 = new HyPickerView.PickerModel<>();
        HyPickerView.PickerModel<AreaInfoListBean.AreaInfo> pickerModel2 = new HyPickerView.PickerModel<>();
        pickerModel1.setData(data.keySet());
        pickerModel1.setOnValueChangeListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                ParentArea parentArea = pickerModel1.getSelected();
                pickerModel2.setData(data.get(parentArea));
            }


        });
        mTimeData.add(pickerModel1);
        // only the first province's areas are shown initially
        for (ArrayList<AreaInfoListBean.AreaInfo> value : data.values()) {
            pickerModel2.setData(value);
            break;
        }
        mTimeData.add(pickerModel2);
        dialog.setPickers(mTimeData, new HyPickerView.OnButtonClickListener() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                mCurPickHome = pickerModel2.getSelected();
                if (mCurPickHome != null) {
                    if (isSetFriend()) {
                        LoadingViewUtil.showLoading(mLoadingView);
                        if (mCurPickHome.areaLevel == 4) {
                            mModel.setFriendHometown(mCurPickHome.parentAreaId, mCurPickHome.areaId, "");
                        } else if (mCurPickHome.areaLevel == 5) {
                            mModel.setFriendHometown("", mCurPickHome.parentAreaId, mCurPickHome.areaId);
                        }
                    } else {
                        setHometown();
                    }

                }
            }
        });
        if (mProvinceInfo == null || mCityInfo == null) {
            pickerModel1.setSelected("30271");
            pickerModel2.setData(data.get(new ParentArea("30271", "")));
            pickerModel2.setSelected("40639");
        } else {
            pickerModel1.setSelected(mProvinceInfo.areaId);
            pickerModel2.setData(data.get(new ParentArea(mProvinceInfo.areaId, mProvinceInfo.areaName)));
            pickerModel2.setSelected(mCityInfo.areaId);
        }
        dialog.show();
    }

    private void setHometown() {
        UpdateUsersRequest request = new UpdateUsersRequest();
        if (mCurPickHome.areaLevel == 4) {
            request.home_province = mCurPickHome.parentAreaId;
            request.home_city = mCurPickHome.areaId;
        } else if (mCurPickHome.areaLevel == 5) {
            request.home_city = mCurPickHome.parentAreaId;
            request.home_district = mCurPickHome.areaId;
        }
        mModel.updateUsers(request, new RequestCallback<BaseResponse<Object>>() {
            @Override
            public void onSuccess(BaseResponse<Object> data) {
                try {
                    if (data != null && data.isStatusOk()) {
                        setSetItem1Content(mCurPickHome.parentAreaName + " " + mCurPickHome.areaName);
                        mUserExBean.setHometown(mCurPickHome);
                        UserManager2.getInstance().getUser().setHometown(mCurPickHome);
                        RxBus.getDefault().post(new UserSettingEvent());
                        resetCurHometownInfo(mCurPickHome);
                        ToastUtil.show(mActivity, "");
                        updatePrivacyEnabled(true);
                    }
                } catch (Exception e) {

                } finally {
                    dialog.dismiss();
                }

            }


        });
    }

    private void resetCurHometownInfo(AreaInfoListBean.AreaInfo areaInfo) {
        mProvinceInfo = new UserProfileExBean.AreaData();
        mProvinceInfo.areaId = areaInfo.parentAreaId;
        mProvinceInfo.areaName = areaInfo.parentAreaName;
        mCityInfo = new UserProfileExBean.AreaData();
        mCityInfo.areaId = areaInfo.areaId;
        mCityInfo.areaName = areaInfo.areaName;
    }

    private int mCanSeeMyHometown;// 期望谁可以见到我的家乡
    public List<FriendUser> cardList;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || resultCode != Activity.RESULT_OK) {
            return;
        }
        mCanSeeMyHometown = data.getIntExtra("privacy_set", 0);
        setSetPrivacyItem1Content(mCanSeeMyHometown);
    }

    @Override
    public void onDataReceive(SetPrivacyEvent stateEventBean) {
        if (stateEventBean.feature_id == 44) {
            mCanSeeMyHometown = stateEventBean.status;
            setSetPrivacyItem1Content(mCanSeeMyHometown);
            UserManager2.getInstance().getUser().homeCity.prvcType = mCanSeeMyHometown;
            UserManager2.getInstance().getUser().homeDistrict.prvcType = mCanSeeMyHometown;
            UserManager2.getInstance().getUser().homeProvince.prvcType = mCanSeeMyHometown;
            RxBus.getDefault().post(new UserSettingEvent());
        }
    }

    public boolean isSetFriend() {
        return mPosition > 0;
    }

    @Override
    public void finish(){
        super.finish();
        if (isSetFriend()) {
            RxBus.getDefault().post(new FriendCardsEvent(mPosition,cardList));
        }
    }
}
