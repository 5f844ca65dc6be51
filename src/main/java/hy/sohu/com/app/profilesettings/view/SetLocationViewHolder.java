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
import hy.sohu.com.ui_lib.pickerview.HyPickerView;
import hy.sohu.com.ui_lib.pickerview.NumberPickerView;
import unnamed.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class SetLocationViewHolder extends AbsSetBaseViewHolder {
    private AreaInfoViewModel mAreaInfoViewModel;
    private AreaInfoListBean.AreaInfo mCurPickLocation;
    private UserProfileExBean.AreaData mProvinceInfo;
    private UserProfileExBean.AreaData mCityInfo;
    private int mCanSeeMyLocation;
    private HyPickerView dialog;

    public SetLocationViewHolder(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        mAreaInfoViewModel = new AreaInfoViewModel(mModel);
        mProvinceInfo = getLocationProvinceInfo();
        mCityInfo = getLocationCityInfo();
        if (mProvinceInfo == null || mCityInfo == null)
            setSetItem1Content(null);
        else
            setSetItem1Content(mProvinceInfo.areaName + " " + mCityInfo.areaName);
        ExPrvcGetRequest request = new ExPrvcGetRequest("33");
        mModel.getPrivacySetting(request, new RequestCallback<BaseResponse<ExPrvcSettingDataBean>>() {
            @Override
            public void onSuccess(BaseResponse<ExPrvcSettingDataBean> data) {
                try {
                    if (data == null || !data.isStatusOk())
                        return;
                    mCanSeeMyLocation = data.data.location;
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    setSetPrivacyItem1Content(mCanSeeMyLocation);
                }
            }
            @Override
            public void onError(Throwable throwable) {
                setSetPrivacyItem1Content(mCanSeeMyLocation);
            }
        });
    }

    private UserProfileExBean.AreaData getLocationProvinceInfo() {
        UserProfileExBean.AreaData areaData = mUserExBean.getLocationProvinceInfo();
        if (areaData == null)
            areaData = mUserExBean.getLocationCityInfo();
        return areaData;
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
            public void onClick(View view) {
                if (SystemUtil.isFastDoubleClick()) return;
                mAreaInfoViewModel.getProvinces(new IGetProvincesCallback() {
                    @Override
                    public void onSuccess(LinkedHashMap<ParentArea, ArrayList<AreaInfoListBean.AreaInfo>> areaMap) {
                        showLocationPickerDialog(areaMap);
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
            public void onClick(View view) {
                ActivityModel.toPrivacySelectActivity(mActivity, "profile",
                        33, mCanSeeMyLocation, list, 0);
            }
        });
        super.initListeners();
        if (mProvinceInfo == null || mCityInfo == null)
            updatePrivacyEnabled(false);
        else
            updatePrivacyEnabled(true);
    }

    /**
     * 弹出省份地市选择器
     */
    private void showLocationPickerDialog(HashMap<ParentArea, ArrayList<AreaInfoListBean.AreaInfo>> areaMap) {
        if (dialog != null && dialog.isShowing()){
            dialog.close();
        }
        dialog = new HyPickerView(mActivity);
        List<HyPickerView.PickerModel> list = new ArrayList<>();
        final HyPickerView.PickerModel<ParentArea> pickerModel1 = new HyPickerView.PickerModel<>();
        final HyPickerView.PickerModel<AreaInfoListBean.AreaInfo> pickerModel2 = new HyPickerView.PickerModel<>();
        pickerModel1.setData(areaMap.keySet());
        pickerModel1.setOnValueChangeListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                ParentArea selectedArea = pickerModel1.getSelected();
                pickerModel2.setData(areaMap.get(selectedArea));
            }
        });
        list.add(pickerModel1);

        //初始化默认值
        if (areaMap.values().iterator().hasNext()) {
            pickerModel2.setData(areaMap.values().iterator().next());
        }
        list.add(pickerModel2);

        //处理dialog
        dialog.setPickerModels(list, new HyPickerView.OnButtonClickListener() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                mCurPickLocation = pickerModel2.getSelected();
                if (mCurPickLocation == null) return;
                UpdateUsersRequest request = new UpdateUsersRequest();
                request.location_province = mCurPickLocation.parentAreaId;
                request.location_city = mCurPickLocation.areaId;
                mModel.updateUser(request, new RequestCallback<BaseResponse<Object>>() {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        try {
                            if (data == null || !data.isStatusOk())
                                return;
                            setSetItem1Content(mCurPickLocation.parentAreaName + " " + mCurPickLocation.areaName);
                            setLocation(mCurPickLocation);
                            resetCurLocationInfo(mCurPickLocation);
                            updatePrivacyEnabled(true);
                            ToastUtil.show(mActivity, "");
                        } catch (Exception e) {
                        } finally {
                            dialog.dismiss();
                        }
                    }
                });

            }
        });
        //设置正确的默认位置
        if (mProvinceInfo != null && mCityInfo != null) {
            pickerModel1.setSelected(mProvinceInfo.areaId);
            pickerModel2.setData(areaMap.get(new ParentArea(mProvinceInfo.areaId,mProvinceInfo.areaName)));
            pickerModel2.setSelected(mCityInfo.areaId);
        } else {
            //无已保存的所在地时使用默认省市
            pickerModel1.setSelected("30271");
            pickerModel2.setData(areaMap.get(new ParentArea("30271","")));
            pickerModel2.setSelected("40639");
        }
        dialog.show();
    }

    private void setLocation(AreaInfoListBean.AreaInfo areaInfo) {
        mUserExBean.setLocation(areaInfo);
        UserManager2.getInstance().getUserProfile().setLocation(areaInfo);
        RxBus.getDefault().post(new UserSettingEvent());
    }

    private void resetCurLocationInfo(AreaInfoListBean.AreaInfo areaInfo) {
        mProvinceInfo = new UserProfileExBean.AreaData();
        mProvinceInfo.areaId = areaInfo.parentAreaId;
        mProvinceInfo.areaName = areaInfo.parentAreaName;
        mCityInfo = new UserProfileExBean.AreaData();
        mCityInfo.areaId = areaInfo.areaId;
        mCityInfo.areaName = areaInfo.areaName;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && resultCode == Activity.RESULT_OK) {
            mCanSeeMyLocation = data.getIntExtra("privacy_set", 0);
            setSetPrivacyItem1Content(mCanSeeMyLocation);
        }
    }

    @Override
    public void onDataReceive(SetPrivacyEvent event) {
        if (event.feature_id == 33) {
            mCanSeeMyLocation = event.status;
            setSetPrivacyItem1Content(mCanSeeMyLocation);
            UserManager2.getInstance().getUserProfile().locationCity.prvcType = mCanSeeMyLocation;
            UserManager2.getInstance().getUserProfile().locationDistrict.prvcType = mCanSeeMyLocation;
            UserManager2.getInstance().getUserProfile().locationProvince.prvcType = mCanSeeMyLocation;

            UserSettingEvent userSettingEvent = new UserSettingEvent();
            RxBus.getDefault().post(userSettingEvent);
        }
    }

    public UserProfileExBean.AreaData getLocationCityInfo() {
        UserProfileExBean.AreaData areaData = mUserExBean.getLocationDistrictInfo();
        if (areaData == null)
            areaData = mUserExBean.getLocationCityInfo();
        return areaData;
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
        return "可以看到所在地的人";
    }

    @Override
    protected String getPrivacyItem2Left() {
        return null;
    }
}
