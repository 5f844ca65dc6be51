/*
 * Runs a settings page for the user's location, shown as a two-row list. The first row shows the
 * chosen province and city and opens a two-column picker. The second row shows who may see the
 * location and opens a privacy chooser. initDatas must run first: it builds the area loader and
 * the adapter, seeds the selection from the stored profile, then fetches the privacy value and
 * fills both rows whether the fetch succeeds or fails. A confirmed pick sends a profile update,
 * and only an OK reply changes the stored profile, the selection and the rows.
 */
package hy.sohu.com.app.profilesettings.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.app.profile.bean.UpdateUsersRequest;
import hy.sohu.com.app.profilesettings.bean.AreaInfoListBean;
import hy.sohu.com.app.profilesettings.bean.ExPrvcGetRequest;
import hy.sohu.com.app.profilesettings.bean.ExPrvcSettingDataBean;
import hy.sohu.com.app.profilesettings.bean.IGetProvincesCallback;
import hy.sohu.com.app.profilesettings.bean.ParentArea;
import hy.sohu.com.app.profilesettings.bean.SettingDetailBean;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent;
import hy.sohu.com.ui_lib.pickerview.NumberPickerView;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import unnamed.ClickGuard;
import unnamed.ResultCallback;
import hy.sohu.com.app.profilesettings.view.adapter.SetDetailAdapter;
import unnamed.AreaInfoManager;
import unnamed.RxBus;
import unnamed.StringUtil2;
import unnamed.ToastUtil;
import unnamed.OnItemClickListener2;

public class SetLocationViewWrapper extends AbsSetBaseViewWrapper {
    /**
     * Current location privacy value. It is 0 until the fetch in initDatas or a privacy result
     * sets it, and it feeds the second row's text and the privacy chooser.
     */
    public int privacySetting;
    /**
     * Created in initDatas from mModel; the location row's click handler uses it to load the
     * province-to-city map for the picker.
     */
    public AreaInfoManager locationModel;
    /**
     * selectedProvince and selectedCity are seeded from the profile in initDatas and replaced
     * after each accepted save. When both are non-null the picker opens on them.
     */
    public UserProfileExBean.AreaData selectedProvince;
    public UserProfileExBean.AreaData selectedCity;
    /**
     * The city item confirmed in the picker, read again inside the update callback.
     */
    public AreaInfoListBean.AreaInfo selectedArea;
    /**
     * Only one picker is kept; a showing one is closed before a new one is built.
     */
    public PickerDialog pickerDialog;
    public SetDetailAdapter adapter;

    public SetLocationViewWrapper(BaseActivity baseActivity) {
        super(baseActivity);
    }

    /**
     * Returns the stored district, falling back to the stored city, or null when neither is
     * stored. initDatas uses it as the city half of the selection, so a stored district fills the
     * city slot.
     */
    public UserProfileExBean.AreaData getDefaultAreaData() {
        UserProfileExBean.AreaData districtData = mUserExBean.getLocationDistrictInfo();
        if (districtData == null) {
            districtData = mUserExBean.getLocationCityInfo();
        }
        return districtData;
    }

    /**
     * Returns the stored province, falling back to the stored city, or null when neither exists.
     */
    public final UserProfileExBean.AreaData getDefaultProvinceData() {
        UserProfileExBean.AreaData provinceData = mUserExBean.getLocationProvinceInfo();
        if (provinceData == null) {
            provinceData = mUserExBean.getLocationCityInfo();
        }
        return provinceData;
    }

    /**
     * Splits one picked item into the pair: the item's parent id and name become the province, and
     * its own id and name become the city. The item must be non-null.
     */
    public final void setSelectedAreas(AreaInfoListBean.AreaInfo areaInfo) {
        selectedProvince = new UserProfileExBean.AreaData();
        selectedProvince.areaId = areaInfo.parentAreaId;
        selectedProvince.areaName = areaInfo.parentAreaName;

        selectedCity = new UserProfileExBean.AreaData();
        selectedCity.areaId = areaInfo.areaId;
        selectedCity.areaName = areaInfo.areaName;
    }
    /**
     * Decides the last flag passed to the privacy row when initDatas builds it.
     */
    private boolean hasSelectedArea() {
        return (selectedProvince != null && selectedCity != null);
    }

    /**
     * Called only after the server accepts the change. It writes the area into the shared profile
     * bean, then posts on RxBus so listeners can refresh.
     */
    public final void saveLocation(AreaInfoListBean.AreaInfo areaInfo) {
        mUserExBean.setLocation(areaInfo);
        RxBus.getInstance().post(new UserSettingEvent());
    }

    /**
     * The map's keys are ParentArea provinces and its values are their city lists. Lookups with a
     * newly built ParentArea find a list only if ParentArea counts equal ids and names as equal
     * keys; otherwise get returns null.
     */
    public final void showLocationPicker(HashMap areaMap) {
        if (pickerDialog != null && pickerDialog.isShowing()) {
            pickerDialog.close();
        }
        pickerDialog = new PickerDialog(mActivity);
        List<PickerDialog.PickerColumn> columns = new ArrayList<>();
        PickerDialog.PickerColumn provinceColumn = new PickerDialog.PickerColumn();
        PickerDialog.PickerColumn cityColumn = new PickerDialog.PickerColumn();
        // Provinces appear in the map's iteration order, which a LinkedHashMap keeps as insertion
        // order.
        provinceColumn.setItems(areaMap.keySet());
        provinceColumn.setValueChangedListener(
                new NumberPickerView.ValueChangedListener() {
                    @Override
                    public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                        // Reloads the cities for the newly selected province so the second column
                        // always matches the first.
                        ParentArea p = (ParentArea) provinceColumn.getSelectedItem();
                        cityColumn.setItems((Collection) areaMap.get(p));
                    }
                }
        );
        columns.add(provinceColumn);
        Collection valueList = areaMap.values();
        // Loads only the first value list, the cities of the first province in iteration order, so
        // the city column has items before any scrolling. An empty map leaves it without items.
        for (Iterator i = valueList.iterator(); i.hasNext(); ) {
            cityColumn.setItems((List<AreaInfoListBean.AreaInfo>) i.next());
            break;
        }
        columns.add(cityColumn);

        pickerDialog.setPickerColumns(columns, new PickerDialog.ButtonListener() {
            @Override
            public void OnLeftClicked() {
                pickerDialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // Only the right button saves. A null selection sends nothing and leaves the
                // dialog open.
                selectedArea = (AreaInfoListBean.AreaInfo) cityColumn.getSelectedItem();
                if (selectedArea != null) {
                    UpdateUsersRequest request = new UpdateUsersRequest();
                    request.setBumpUserRequest(isBumpUser);
                    // The item's parent id is sent as the province and its own id as the city.
                    request.location_province = selectedArea.parentAreaId;
                    request.location_city = selectedArea.areaId;
                    mModel.updateUsersProfile(request, new ResultCallback<BaseResponse<String>>() {
                        @Override
                        public void onSuccess(BaseResponse<String> data) {
                            try {
                                // A non-OK or null reply changes nothing locally. In every case
                                // the finally block closes the dialog, including when an exception
                                // is thrown.
                                if (data != null && data.isStatusOk()) {
                                    saveLocation(selectedArea);
                                    setSelectedAreas(selectedArea);
                                    ToastUtil.showToastText(mActivity, "修改成功");
                                    // For example, parent name "A" and area name "B" give "A B".
                                    String areaNames = selectedArea.parentAreaName + " " + selectedArea.areaName;
                                    // Row 0 is the location row and row 1 is the privacy row, in
                                    // the order initDatas adds them. These indices must follow that
                                    // order.
                                    adapter.replaceItem(SettingDetailBean.Companion.getNormalItemModel("省市区", getDefaultContent(areaNames), "",
                                            2, false, true, true), 0);
                                    // Rebuilt with its last flag true, because a city has now been
                                    // saved.
                                    adapter.replaceItem(SettingDetailBean.Companion.getNormalItemModel("可以看到所在地的人", getPrivacyItemContent(privacySetting), "隐私设置",
                                            3, false, true, true), 1);
                                }
                            } catch (Exception e) {

                            } finally {
                                pickerDialog.dismiss();
                            }
                        }
                    });
                }
            }
        });
        // Restores the last selection: select the province, load its cities explicitly, then look
        // up the city key within that list.
        if (selectedProvince != null && selectedCity != null) {
            provinceColumn.selectByKey(selectedProvince.areaId);
            cityColumn.setItems((Collection) areaMap.get(new ParentArea(selectedProvince.areaId, selectedProvince.areaName)));
            cityColumn.selectByKey(selectedCity.areaId);
        } else {
            // With no full selection, the picker opens on a fixed province key paired with the
            // name 北京 and on a fixed city key.
            provinceColumn.selectByKey("30271");
            cityColumn.setItems((Collection) areaMap.get(new ParentArea("30271", "北京")));
            cityColumn.selectByKey("40639");
        }
        // Shown only after columns, button listener and initial selection are all set.
        pickerDialog.show();
    }

    @Override
    public String getNavigationTitle() {
        return "所在地";
    }

    @Override
    public void initDatas() {
        super.initDatas();
        // Built here, so the click handler in initListeners depends on initDatas having run.
        locationModel = new AreaInfoManager(mModel);

        selectedProvince = getDefaultProvinceData();
        selectedCity = getDefaultAreaData();
        // 初始化Adapter
        adapter = new SetDetailAdapter(mActivity);
        mRecycleView.setAdapter(adapter);
        // Privacy fetch with the argument "33", carrying the same bump-user flag as the profile
        // update.
        ExPrvcGetRequest request = new ExPrvcGetRequest("33");
        request.setBumpUserRequest(isBumpUser);

        mModel.fetchProvinceInfo(request, new ResultCallback<BaseResponse<ExPrvcSettingDataBean>>() {
            @Override
            public void onSuccess(BaseResponse<ExPrvcSettingDataBean> data) {
                try {
                    if (data != null) {
                        if (data.isStatusOk()) {
                            // Only an OK status updates the value; otherwise it keeps its earlier
                            // value, 0 at first.
                            privacySetting = data.data.location;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs even after an exception, so the list always gets the location row first
                    // and the privacy row second. That order is what the fixed indices 0 and 1
                    // rely on.
                    String value = "";
                    if (selectedProvince != null && selectedCity != null) {
                        value = selectedProvince.areaName + " " + selectedCity.areaName;
                    }
                    // For a bump user whose stored province has type 3, the location text is
                    // replaced by the "no say" string resource.
                    if (isBumpUser) {
                        if (mUserExBean.locationProvince != null && mUserExBean.locationProvince.type == 3) {
                            value = StringUtil2.getStringRes(R.string.profile_setting_no_say);
                        }
                    }
                    settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("省市区",
                            getDefaultContent(value), "", 2, false,
                            true, true));
                    settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到所在地的人",
                            getPrivacyItemContent(privacySetting), "隐私设置", 3, false,
                            true, hasSelectedArea()));
                    adapter.setData(settingDetailBeanes);
                    mRecycleView.setNoMore(true);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // The error path builds the same two rows, with privacySetting left at whatever
                // value it held before.
                String value = "";
                if (selectedProvince != null && selectedCity != null) {
                    value = selectedProvince.areaName + " " + selectedCity.areaName;
                }
                if (isBumpUser) {
                    if (mUserExBean.locationProvince != null && mUserExBean.locationProvince.type == 3) {
                        value = StringUtil2.getStringRes(R.string.profile_setting_no_say);
                    }
                }
                settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("省市区",
                        getDefaultContent(value), "", 2, false, true,
                        true));
                settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到所在地的人",
                        getPrivacyItemContent(privacySetting), "隐私设置", 3, false,
                        true, hasSelectedArea()));
                adapter.setData(settingDetailBeanes);
                mRecycleView.setNoMore(true);
            }
        });
    }

    @Override
    public void initListeners() {
        mRecycleView.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the adapter's data list directly.
                SettingDetailBean item = (SettingDetailBean) adapter.getDatas().get(position);
                int featureId = item.getFeature_id();
                // Feature ids 2 and 3 are the ones given to the location and privacy rows in
                // initDatas.
                switch (featureId) {
                    case 2:
                        // Taps that come too quickly are ignored, so two area loads and two
                        // pickers are not started.
                        if (ClickGuard.isFastClick()) {
                            return;
                        }
                        locationModel.fetchAreaInfos(new IGetProvincesCallback() {
                            @Override
                            public void onSuccess(LinkedHashMap mapData) {
                                // Each tap reloads the area data and builds a new picker from it.
                                showLocationPicker(mapData);
                            }

                            @Override
                            public void onFailure(Exception e) {
                                // On failure only a parser-error toast is shown and no picker
                                // opens.
                                ToastUtil.showToastText(mActivity, HyApp.getContext().getResources().getString(R.string.tip_request_response_data_parser_error));
                            }
                        });
                        break;
                    case 3:
                        // The page opened here reports back with feature id 32, which
                        // onDataReceive checks for.
                        ActivityModel.toProfilePrivacySelectActivity(mActivity, 32, privacySetting, list, 0, isBumpUser);
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on an OK result that carries an intent. A missing "privacy_set" extra gives 0.
        // Unlike onDataReceive, this path changes only the row, not the profile bean, and posts no
        // event.
        if (data != null && resultCode == Activity.RESULT_OK) {
            privacySetting = data.getIntExtra("privacy_set", 0);
            int index = 1;
            adapter.replaceItem(SettingDetailBean.Companion.getNormalItemModel("可以看到所在地的人", getPrivacyItemContent(privacySetting),
                    "隐私设置", 3, false,
                    true, true), index);
        }
    }

    @Override
    public void onDataReceive(SetPrivacyEvent event) {
        /**
         * 根据传回的featrueid，判断是否是当前View所应该改变的
         * 并且根据event里的信息，改变List中相应item的信息
         * */
        if (event.feature_id == 32) {
            int index = 1;
            // The event's status becomes the new privacy value.
            privacySetting = event.status;
            adapter.replaceItem(SettingDetailBean.Companion.getNormalItemModel("可以看到所在地的人", getPrivacyItemContent(privacySetting),
                    "隐私设置", 3, false,
                    true, true), index);
            // Keeps all stored location levels at the same privacy value. Levels that are not
            // stored are skipped.
            if (mUserExBean.locationCity != null) {
                mUserExBean.locationCity.prvcType = privacySetting;
            }
            if (mUserExBean.locationDistrict != null) {
                mUserExBean.locationDistrict.prvcType = privacySetting;
            }
            if (mUserExBean.locationProvince != null) {
                mUserExBean.locationProvince.prvcType = privacySetting;
            }
            // Tells other listeners that the profile's privacy values changed.
            RxBus.getInstance().post(new UserSettingEvent());
        }
    }
}
