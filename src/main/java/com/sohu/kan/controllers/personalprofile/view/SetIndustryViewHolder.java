/*
 * Runs the industry settings screen, which has one row showing the user's industry and one privacy
 * row showing who may see it. initDatas creates mModel, takes the stored industry as the starting
 * pick and fetches the privacy level asynchronously. initViews and the click handlers read those
 * fields, so initDatas has to run first. Tapping the industry row loads the industry list through
 * the model, shows a one-column picker, and on confirm sends the picked id to the server. Only a
 * successful status writes the pick to mUserAccessor and the row label. The privacy level comes
 * back from the privacy page through onActivityResult.
 */
package com.sohu.kan.controllers.personalprofile.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.NumberPickerView;
import com.sohu.kan.common.view.popdialog.PopPickerDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.personalprofile.activity.SetPrivacyActivity;
import com.sohu.kan.controllers.personalprofile.model.SetIndustryModel;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.List;

public class SetIndustryViewHolder extends AbsSetBaseViewHolder {

    private static final String TAG = "SetIndustryViewHolder";

    /**
     * Created in initDatas and null before it, so every handler below depends on initDatas having
     * run.
     */
    private SetIndustryModel mModel;
    /**
     * Industry currently selected in the picker. It starts from the stored value, follows the
     * wheel while the dialog is open, and is sent to the server when the user confirms.
     */
    private ApiBeans.IndustryData.IndustryInfo mCurPickIndustryInfo;
    /**
     * Privacy level for the industry, kept as the raw int from the server or the privacy page. It
     * stays 0 until one of them supplies a value.
     */
    private int mCanSeeMyIndustry;
    /**
     * True while the industry list request is pending, so further taps are ignored. Both callbacks
     * clear it, so a failed request does not lock the row.
     */
    private boolean mHasClicked = false;

    public SetIndustryViewHolder(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        mModel = new SetIndustryModel(mUserAccessor);
        mCurPickIndustryInfo = mModel.getIndustryInfo();
        // get the can see my industry privacy setting
        mModel.getUserExPrvcAsync(mModel.getLogUserId(), new RequestCallBackListener<ApiBeans.UserDetailExPrvcSetting>() {
            @Override
            public void onResponse(ApiBeans.UserDetailExPrvcSetting response, String url) {
                // Any exception while reading the response is swallowed. The finally block still
                // shows whatever mCanSeeMyIndustry holds, which is 0 if nothing was loaded.
                try {
                    if (response != null && response.isStatusOk()) {
                        mCanSeeMyIndustry = response.data.industry;
                    }
                } catch(Exception exception) {
                    // do nothing
                } finally {
                    setSetPrivacyItem1Content(mCanSeeMyIndustry);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                // On a network error the label still gets the current level, so it is never left
                // blank.
                setSetPrivacyItem1Content(mCanSeeMyIndustry);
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

        // With no stored industry the row content is left unset.
        if (mCurPickIndustryInfo != null) setSetItem1Content(mCurPickIndustryInfo.industryName);
    }

    @Override
    public void initListeners() {
        setItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastDoubleClick filters rapid taps, and mHasClicked blocks a second request
                // while the first is still pending.
                if (SnsUtil.isFastDoubleClick() || mHasClicked)
                    return;
                mHasClicked = true;
                mModel.getIndustries(new SetIndustryModel.IIndustryDataCallback() {
                    @Override
                    public void onSuccess(List<ApiBeans.IndustryData.IndustryInfo> industries) {
                        showIndustryPickerDialog(industries);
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
                // Passes the current level so the privacy page can preselect it; the chosen level
                // returns through onActivityResult.
                ActivityModel.toSetPrivacyActivityForResult(mActivity,
                        SetPrivacyActivity.PrvcPage.INDUSTRY, mCanSeeMyIndustry, 0);
            }
        });
        super.initListeners();
    }

    private void showIndustryPickerDialog(List<ApiBeans.IndustryData.IndustryInfo> industries) {
        // Each opening starts again from the stored industry, so a wheel scroll that was never
        // confirmed is discarded.
        resetCurPickInfo();
        final PopPickerDialog dialog = new PopPickerDialog(mActivity);
        List<PopPickerDialog.PopPickerModel> pickerModelList = new ArrayList<>();

        final PopPickerDialog.PopPickerModel<ApiBeans.IndustryData.IndustryInfo> pickerModel1 =
                new PopPickerDialog.PopPickerModel<>();
        pickerModel1.setDatas(industries);
        pickerModel1.setOnValueChangedListener(
                new NumberPickerView.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                        // Every wheel change copies the picked entry, so confirming sends whatever
                        // the wheel shows.
                        mCurPickIndustryInfo =
                                pickerModel1.getCurPickedData();
                    }
                });
        pickerModelList.add(pickerModel1);


        dialog.build(pickerModelList, new PopPickerDialog.OnPopSelectDialogClick() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // The local copy and the label are changed only after the server confirms the
                // update.
                mModel.updateUserIndustryInfo(mCurPickIndustryInfo.industryId, new RequestCallBackListener<ApiStatus>() {
                    @Override
                    public void onResponse(ApiStatus response, String s) {
                        try {
                            if (response != null && response.isStatusOk()) {
                                mUserAccessor.setIndustryInfo(mCurPickIndustryInfo);

                                setSetItem1Content(mCurPickIndustryInfo.getValue());
                            } else {
                                ToastModel.showParserResponseError(mActivity);
                            }
                        } catch(Exception exception) {
                            ToastModel.showParserResponseError(mActivity);
                        } finally {
                            // The dialog closes in every outcome: success, bad status or
                            // exception.
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        ToastModel.showParserResponseError(mActivity);
                        dialog.dismiss();
                    }
                });
            }
        });
        // With no stored industry the first list entry becomes the default. The wheel and
        // mCurPickIndustryInfo then agree even if the user confirms without scrolling.
        if (mCurPickIndustryInfo == null)
            mCurPickIndustryInfo = pickerModel1.getFirstData();
        // The default is located by the entry's key, not by its index in the list.
        pickerModel1.setDefaultPos(mCurPickIndustryInfo.getKey());
        dialog.show();
    }

    private void resetCurPickInfo() {
        mCurPickIndustryInfo = mModel.getIndustryInfo();
    }

    @Override
    protected String getLeftHeaderTitle() {
        return "\u884c\u4e1a";
    }

    /**
     * One settings row and one privacy row, which is why both item-2 label getters return null.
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
        return "\u884c\u4e1a";
    }

    @Override
    protected String getItem2Left() {
        return null;
    }

    @Override
    protected String getPrivacyItem1Left() {
        return "\u53ef\u4ee5\u770b\u5230\u884c\u4e1a\u7684\u4eba";
    }

    @Override
    protected String getPrivacyItem2Left() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result carrying data changes the level, and requestCode is not checked. A
        // result without the privacy_set extra reads as 0.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                mCanSeeMyIndustry = data.getIntExtra("privacy_set", 0);
                setSetPrivacyItem1Content(mCanSeeMyIndustry);
            }
        }
    }
}
