/*
 * Runs the hometown settings screen: one row showing province and city, and one privacy row.
 * initDatas loads the saved province and city from the model and fetches privacy settings
 * asynchronously, filling the privacy row whether the fetch succeeds or fails. Tapping the
 * province row loads a province-to-cities map and opens a two-column picker, where changing the
 * province reloads the city column. Confirming sends the chosen city to the server, and on success
 * updates the row, the model and the cached province and city fields. The privacy page's result
 * comes back through onActivityResult.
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
import com.sohu.kan.controllers.personalprofile.model.SetHometownModel;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class SetHometownViewHolder extends AbsSetBaseViewHolder{

    /**
     * Cached current hometown; the row text and picker defaults use them only when both province
     * and city are non-null.
     */
    private UserDetailWithEx.AreaData mProvinceInfo;
    private UserDetailWithEx.AreaData mCityInfo;
    /**
     * The city confirmed in the picker, read again inside the update callback.
     */
    private ApiBeans.AreaData.AreaInfo mCurPickHome;
    /**
     * Privacy level shown in the privacy row; 0 until the fetch returns a value.
     */
    private int mCanSeeMyHometown;

    private SetHometownModel mModel;

    /**
     * Set while provinces are loading so repeat taps start no second load; cleared in both success
     * and failure callbacks.
     */
    private boolean mHasClicked = false;

    public SetHometownViewHolder(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        mModel = new SetHometownModel(mUserAccessor, mActivity);
        mProvinceInfo = mModel.getHomeProvinceInfo();
        mCityInfo = mModel.getHomeCityInfo();

        mModel.getUserExPrvcAsync(mModel.getLogUserId(), new RequestCallBackListener<ApiBeans.UserDetailExPrvcSetting>() {
            @Override
            public void onResponse(ApiBeans.UserDetailExPrvcSetting data, String version) {
                try {
                    if(data != null && data.isStatusOk()) {
                        mCanSeeMyHometown = data.data.hometown;
                    }
                }catch (Exception e) {

                }finally {
                    // In finally so the row is always filled; a non-OK status or a thrown
                    // exception leaves the default 0.
                    setSetPrivacyItem1Content(mCanSeeMyHometown);
                }
            }

            @Override
            public void onErrorResponse(Exception ex) {
                setSetPrivacyItem1Content(mCanSeeMyHometown);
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

        if(mProvinceInfo != null && mCityInfo != null) {
            setSetItem1Content(mProvinceInfo.areaName + " " +
                    mCityInfo.areaName);
        }
    }

    @Override
    public void initListeners() {
        setItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast double taps and taps during an in-flight load are both dropped.
                if(SnsUtil.isFastDoubleClick() || mHasClicked) {
                    return;
                }
                mHasClicked = true;

                mModel.getProvinces(new AreaInfos.IGetProvincesCallback() {
                    @Override
                    public void onSuccess(LinkedHashMap<AreaInfos.ParentArea, ArrayList<ApiBeans.AreaData.AreaInfo>> areaMap) {
                        showHomePickerDialog(areaMap);
                        mHasClicked = false;
                    }

                    @Override
                    public void onFailure(Exception ex) {
                        ToastModel.showParserResponseError(mActivity);
                        mHasClicked = false;
                    }
                });
            }
        });

        setPrivacyItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onActivityResult checks no request code, so whatever this page returns is read
                // as the privacy level.
                ActivityModel.toSetPrivacyActivityForResult(mActivity, SetPrivacyActivity.PrvcPage.HOMETOWN, mCanSeeMyHometown, 0);
            }
        });
        super.initListeners();
    }

    private void showHomePickerDialog(HashMap<AreaInfos.ParentArea, ArrayList<ApiBeans.AreaData.AreaInfo>> areaMap) {
        final PopPickerDialog dialog = new PopPickerDialog(mActivity);
        List<PopPickerDialog.PopPickerModel> pickerModelList = new ArrayList<>();
        final PopPickerDialog.PopPickerModel pickerModel1 = new PopPickerDialog.PopPickerModel<AreaInfos.ParentArea>();
        final PopPickerDialog.PopPickerModel pickerModel2 = new PopPickerDialog.PopPickerModel<ApiBeans.AreaData.AreaInfo>();

        // Province column takes the map's keys in iteration order, which is insertion order for
        // the LinkedHashMap that getProvinces delivers.
        pickerModel1.setDatas(areaMap.keySet());
        pickerModel1.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                AreaInfos.ParentArea area = (AreaInfos.ParentArea) pickerModel1.getCurPickedData();
                // Each province change swaps the city column to that province's list from the same
                // map.
                pickerModel2.setDatas(areaMap.get(area));
            }
        });

        pickerModelList.add(pickerModel1);

        // Start the city column with the first province's cities
        Collection<ArrayList<ApiBeans.AreaData.AreaInfo>> valueColle = areaMap.values();
        // Reads only the first value and breaks, so the city column starts with the first
        // province's cities; an empty map leaves it unset.
        Iterator<ArrayList<ApiBeans.AreaData.AreaInfo>> iter = valueColle.iterator();
        while(iter.hasNext()) {
            List<ApiBeans.AreaData.AreaInfo> areaDetailInfo = iter.next();
            pickerModel2.setDatas(areaDetailInfo);
            break;
        }
        pickerModelList.add(pickerModel2);

        dialog.build(pickerModelList, new PopPickerDialog.OnPopSelectDialogClick() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // Only the city column is read; the AreaInfo also carries the parent name and id
                // used below.
                mCurPickHome = (ApiBeans.AreaData.AreaInfo) pickerModel2.getCurPickedData();

                if(mCurPickHome != null) {
                    mModel.updateUserHometownAsync(mCurPickHome, new RequestCallBackListener<ApiStatus>() {
                        @Override
                        public void onResponse(ApiStatus data, String version) {
                            try {
                                if(data != null && data.isStatusOk()) {
                                    // Row text is the parent area name, a space, then the city
                                    // name; the model and cached fields are updated only on an OK
                                    // status.
                                    setSetItem1Content(mCurPickHome.parentAreaName + " " +
                                            mCurPickHome.areaName);
                                    mModel.setHometown(mCurPickHome);
                                    resetCurHometownInfo(mCurPickHome);
                                }
                            }catch (Exception e) {

                            }finally {
                                // Dismissed on every response path, including failures and thrown
                                // exceptions.
                                dialog.dismiss();
                            }

                        }

                        @Override
                        public void onErrorResponse(Exception ex) {
                            dialog.dismiss();
                        }
                    });
                }else {
                    // Nothing picked: the dialog just closes without a request.
                    dialog.dismiss();
                }
            }
        });

        // A saved hometown becomes the default position in both columns; otherwise the fixed
        // "30271" province and "40639" city are used, both found via a newly built ParentArea key.
        if(mProvinceInfo != null && mCityInfo != null) {
            pickerModel1.setDefaultPos(mProvinceInfo.areaId);

            AreaInfos.ParentArea bjArea = new AreaInfos.ParentArea(mProvinceInfo.areaId, mProvinceInfo.areaName);
            pickerModel2.setDatas(areaMap.get(bjArea));
            pickerModel2.setDefaultPos(mCityInfo.areaId);
        }else {
            pickerModel1.setDefaultPos("30271");
            AreaInfos.ParentArea bjArea = new AreaInfos.ParentArea("30271", "北京");
            pickerModel2.setDatas(areaMap.get(bjArea));
            pickerModel2.setDefaultPos("40639");
        }

        dialog.show();
    }

    /**
     * Rebuilds the cached province from the pick's parent fields and the city from its own fields,
     * so the next picker opens on this choice.
     */
    private void resetCurHometownInfo(ApiBeans.AreaData.AreaInfo areaInfo) {
        mProvinceInfo = new UserDetailWithEx.AreaData();
        mProvinceInfo.areaId = areaInfo.parentAreaId;
        mProvinceInfo.areaName = areaInfo.parentAreaName;
        mCityInfo = new UserDetailWithEx.AreaData();
        mCityInfo.areaId = areaInfo.areaId;
        mCityInfo.areaName = areaInfo.areaName;
    }


    @Override
    protected String getLeftHeaderTitle() {
        return "家乡";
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
    protected String getItem1Left() {
        return "省市";
    }

    @Override
    protected String getItem2Left() {
        return null;
    }

    @Override
    protected String getPrivacyItem1Left() {
        return "可以看到家乡的人";
    }

    @Override
    protected String getPrivacyItem2Left() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null && resultCode== Activity.RESULT_OK) {
            // Any OK result with data is taken as the privacy level, defaulting to 0 when the
            // extra is absent.
            mCanSeeMyHometown = data.getIntExtra("privacy_set", 0);
            setSetPrivacyItem1Content(mCanSeeMyHometown);
        }
    }

}
