/*
 * Runs the location settings screen, which has one row showing the stored province and city and
 * one privacy row for who may see the location. initDatas creates mModel, reads the cached
 * province and city and fetches the privacy level asynchronously. Tapping the location row loads a
 * map from each province to its cities. A two-column picker is built from that map, and each
 * province change refills the city column. Confirming sends the picked city to the server. Only a
 * successful status updates the label, the model and the cached province and city, so the next
 * opening starts at the new choice.
 */
package com.sohu.kan.controllers.personalprofile.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.NumberPickerView;
import com.sohu.kan.common.view.popdialog.PopPickerDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.personalprofile.activity.SetPrivacyActivity;
import com.sohu.kan.controllers.personalprofile.model.AreaInfos;
import com.sohu.kan.controllers.personalprofile.model.SetLocationModel;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class SetLocationViewHolder extends AbsSetBaseViewHolder {

    /**
     * Created in initDatas; the views and listeners use it afterwards.
     */
    private SetLocationModel mModel;
    private boolean mHasClicked = false;

    /**
     * Privacy level for the location. It stays 0 until the server response or the privacy page
     * supplies a value.
     */
    private int mCanSeeMyLocation;
    /**
     * Cached province and city of the user's location. Both must be non-null for the label and the
     * picker defaults to use them, and resetCurLocationInfo replaces both after a confirmed
     * update.
     */
    private UserDetailWithEx.AreaData mProvinceInfo;
    private UserDetailWithEx.AreaData mCityInfo;
    /**
     * City confirmed in the picker. It also carries its parent province's id and name, which the
     * label and resetCurLocationInfo reuse.
     */
    private ApiBeans.AreaData.AreaInfo mCurPickLocation;

    public SetLocationViewHolder(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        mModel = new SetLocationModel(mUserAccessor, mActivity);
        mProvinceInfo = mModel.getLocationProvinceInfo();
        mCityInfo = mModel.getLocationCityInfo();
        // get the can see my location privacy setting
        mModel.getUserExPrvcAsync(mModel.getLogUserId(), new RequestCallBackListener<ApiBeans.UserDetailExPrvcSetting>() {
            @Override
            public void onResponse(ApiBeans.UserDetailExPrvcSetting response, String url) {
                try {
                    if (response != null && response.isStatusOk()) {
                        mCanSeeMyLocation = response.data.location;
                    }
                } catch(Exception exception) {
                    // A failure while reading the response is only logged. The finally block still
                    // shows the current level.
                    exception.printStackTrace();
                } finally {
                    setSetPrivacyItem1Content(mCanSeeMyLocation);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                setSetPrivacyItem1Content(mCanSeeMyLocation);
            }
        });
    }

    @Override
    public void initViews() {
        super.initViews();
        mSetItem1.hideDivider();
        mSetItem1.showTvGoImg();
        mSetPrivacyItem1.showTvGoImg();
        mSetPrivacyItem1.hideDivider();

        // The label needs both the province and the city; if either is missing the row stays
        // unset.
        if (mProvinceInfo != null && mCityInfo != null)
            setSetItem1Content(mProvinceInfo.areaName + " " + mCityInfo.areaName);
    }

    @Override
    public void initListeners() {
        setItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters rapid taps, and mHasClicked blocks a second province
                // request while one is pending. Both callbacks clear the flag.
                if (SnsUtil.isFastDoubleClick() || mHasClicked)
                    return;
                mHasClicked = true;
                mModel.getProvinces(new AreaInfos.IGetProvincesCallback() {
                    @Override
                    public void onSuccess(LinkedHashMap<AreaInfos.ParentArea, ArrayList<ApiBeans.AreaData.AreaInfo>> provinces) {
                        // The callback delivers a LinkedHashMap, whose keySet iterates in
                        // insertion order. The province column therefore keeps the model's order,
                        // and the first value read below belongs to the first province.
                        showLocationPickerDialog(provinces);
                        mHasClicked = false;
                    }

                    @Override
                    public void onFailure(Exception error) {
                        ToastModel.showParserResponseError(mActivity);
                        mHasClicked = false;
                    }
                });
            }
        });
        setPrivacyItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toSetPrivacyActivityForResult(mActivity,
                        SetPrivacyActivity.PrvcPage.LOCATION, mCanSeeMyLocation, 0);
            }
        });
        super.initListeners();
    }

    private void showLocationPickerDialog(final HashMap<AreaInfos.ParentArea,
            ArrayList<ApiBeans.AreaData.AreaInfo>> areaMap) {
        final PopPickerDialog dialog = new PopPickerDialog(mActivity);
        List<PopPickerDialog.PopPickerModel> pickerModelList = new ArrayList<>();

        final PopPickerDialog.PopPickerModel<AreaInfos.ParentArea> pickerModel1 =
                new PopPickerDialog.PopPickerModel<>();
        final PopPickerDialog.PopPickerModel<ApiBeans.AreaData.AreaInfo> pickerModel2 =
                new PopPickerDialog.PopPickerModel<>();

        pickerModel1.setDatas(areaMap.keySet());
        // Each province change looks up that province in areaMap and swaps its city list into the
        // second column.
        pickerModel1.setOnValueChangedListener(
                new NumberPickerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                        AreaInfos.ParentArea parentArea =
                                pickerModel1.getCurPickedData();
                        pickerModel2.setDatas(areaMap.get(parentArea));
                    }
                });
        pickerModelList.add(pickerModel1);

        // Fills the city column with the first province's cities so it is not empty before any
        // scroll. An empty map leaves it with no data.
        Iterator it = areaMap.values().iterator();
        if (it.hasNext()){
            List<ApiBeans.AreaData.AreaInfo> tmpAreaList =
                    (ArrayList<ApiBeans.AreaData.AreaInfo>)it.next();
            pickerModel2.setDatas(tmpAreaList);
        }
        pickerModelList.add(pickerModel2);


        dialog.build(pickerModelList, new PopPickerDialog.OnPopSelectDialogClick() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // Only the city column is read; the province comes from the city's own parent
                // fields.
                mCurPickLocation = pickerModel2.getCurPickedData();
                // With no city picked the dialog just closes and no request is made.
                if (mCurPickLocation != null) {
                    mModel.updateUserLocationAsync(mCurPickLocation,
                            new RequestCallBackListener<ApiStatus>() {
                                @Override
                                public void onResponse(ApiStatus response, String url) {
                                    try {
                                        // A failed status or an exception changes nothing and
                                        // shows no message. The finally block closes the dialog
                                        // either way.
                                        if (response != null && response.isStatusOk()) {
                                            setSetItem1Content(mCurPickLocation.parentAreaName + " " + mCurPickLocation.areaName);
                                            mModel.setLocation(mCurPickLocation);
                                            // reset the current location data
                                            resetCurLocationInfo(mCurPickLocation);
                                        }
                                    } catch (Exception exception) {
                                        // do nothing
                                    } finally {
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onErrorResponse(Exception error) {
                                    dialog.dismiss();
                                }
                            });
                } else {
                    dialog.dismiss();
                }
            }
        });
        // Defaults come from the cached location when both parts exist; otherwise fixed province
        // and city keys are used. In both branches the city column is refilled for the default
        // province before the city default is applied, so the two columns match.
        if (mProvinceInfo != null && mCityInfo != null) {
            pickerModel1.setDefaultPos(mProvinceInfo.areaId);
            // The lookup uses a newly built ParentArea. It finds a list only if ParentArea
            // compares by id and name rather than by identity.
            AreaInfos.ParentArea parentArea =
                    new AreaInfos.ParentArea(mProvinceInfo.areaId, mProvinceInfo.areaName);
            pickerModel2.setDatas(areaMap.get(parentArea));
            pickerModel2.setDefaultPos(mCityInfo.areaId);
        } else {
            pickerModel1.setDefaultPos("30271");
            AreaInfos.ParentArea parentArea = new AreaInfos.ParentArea("30271", "北京");
            pickerModel2.setDatas(areaMap.get(parentArea));
            pickerModel2.setDefaultPos("40639");
        }

        dialog.show();
    }

    /**
     * Builds new AreaData objects from the picked city. The parent id and name become the
     * province, and the city's own id and name become the city.
     */
    private void resetCurLocationInfo(ApiBeans.AreaData.AreaInfo newLocation) {
        mProvinceInfo = new UserDetailWithEx.AreaData();
        mProvinceInfo.areaId = newLocation.parentAreaId;
        mProvinceInfo.areaName = newLocation.parentAreaName;
        mCityInfo = new UserDetailWithEx.AreaData();
        mCityInfo.areaId = newLocation.areaId;
        mCityInfo.areaName = newLocation.areaName;
    }

    @Override
    protected String getLeftHeaderTitle() {
        return "\u6240\u5728\u5730";
    }

    /**
     * One settings row and one privacy row, matching the null item-2 labels below.
     */
    @Override
    protected int getSetItemCount() {
        return 1;
    }

    @Override
    protected int getSetPrivacyCount() {
        return 1;
    }

    @Override
    protected String getItem1Left() {
        return "\u7701\u5e02";
    }

    @Override
    protected String getItem2Left() {
        return null;
    }

    @Override
    protected String getPrivacyItem1Left() {
        return "\u53ef\u4ee5\u770b\u5230\u6240\u5728\u5730\u7684\u4eba";
    }

    @Override
    protected String getPrivacyItem2Left() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying data changes the level, and requestCode is not checked. A
        // missing privacy_set extra reads as 0.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                mCanSeeMyLocation = data.getIntExtra("privacy_set", 0);
                setSetPrivacyItem1Content(mCanSeeMyLocation);
            }
        }
    }
}
