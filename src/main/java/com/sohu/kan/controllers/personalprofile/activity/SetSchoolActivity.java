/*
 * Adds a new education entry, or changes the entry date of an existing one. With an "education"
 * extra the school is fixed and only the date can change; without it the user picks a school on a
 * search screen (request code 104) and a year and month in a picker dialog. mCompleteSet records
 * which of the two fields are filled, and both changeCommitColor and the commit listener read its
 * size to decide whether to submit and which of two updateSchool calls to make. On success the
 * local UserAccessor data is updated, and the resulting Education goes back to the caller as the
 * activity result.
 */
package com.sohu.kan.controllers.personalprofile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.NumberPickerView;
import com.sohu.kan.common.view.popdialog.PopPickerDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.personalprofile.model.DateInfos;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.user.SettingItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SetSchoolActivity extends BaseActivity {
    private SettingItem mSetItem1;
    private SettingItem mSetItem2;
    private TextView mTvCommit;
    private TextView mTxtCancel;

    /**
     * Entry being edited, or null when adding; after a successful add it holds the newly built
     * entry.
     */
    private UserDetailWithEx.Education mEducation;
    /**
     * School returned by the search screen; the full submit reads its id, so that submit happens
     * only once it is set.
     */
    private ApiBeans.SearchSchoolData.SchoolInfo mSchoolInfoFromResult;

    /**
     * Holds the two completion markers; as a set, confirming the same field twice still counts
     * once, so size 2 means both fields are done.
     */
    private Set<Integer> mCompleteSet;

    private static final Integer ENTRY_TIME_COMPLETE = 1;
    private static final Integer SCHOOL_NAME_COMPLETE = 2;

    /**
     * Entry date shown in mSetItem2 and sent to the server; it starts as the existing entry's date
     * and is replaced by each confirmed pick.
     */
    private String mCurEntrySchoolDateStr;

    private UserAccessor mUserAccessor;
    /**
     * Year and month used to preselect the picker; the year listener changes the year while the
     * dialog is open.
     */
    private int mCurPickYear;
    private int mCurPickMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_school);
        findViews();
        initDatas();
        initViews();
        initListeners();
    }

    private void findViews() {
        mTvCommit = (TextView) findViewById(R.id.tv_complete);
        mTxtCancel = (TextView) findViewById(R.id.set_school_cancel_text);
        mSetItem1 = (SettingItem) findView(R.id.v_set_1);
        mSetItem2 = (SettingItem) findView(R.id.v_set_2);
    }

    private void initDatas() {
        Intent i_key = getIntent();
        if (i_key != null) {
            mEducation = (UserDetailWithEx.Education) i_key.getExtras().getSerializable("education");
            if (mEducation != null) {
                mCurEntrySchoolDateStr = mEducation.entryTime;
            }
        }
        // 若字段全部设置完毕, 则可以提交
        mCompleteSet = new HashSet<>();
        mUserAccessor = new UserAccessor();
        resetCurPickDate();
    }

    private void resetCurPickDate() {
        // Falls back to DateInfos' current year and month when the stored string is null or does
        // not yield exactly a year and a month, as with a new entry that has no date yet.
        int[] dateArray = DateInfos.parseFromDateStr(mCurEntrySchoolDateStr);
        if (dateArray == null || dateArray.length != 2) {
            mCurPickYear = DateInfos.mCurYear;
            mCurPickMonth = DateInfos.mCurMonth;
        } else {
            mCurPickYear = dateArray[0];
            mCurPickMonth = dateArray[1];
        }
    }

    private void initViews() {
        mSetItem1.setCategory("学校名称");
        mSetItem1.hideTvGoImg();
        mSetItem1.showTvGoImg();
        mSetItem2.setCategory("入学时间");
        mSetItem2.setContent("必填");
        mSetItem2.showTvGoImg();
        // In edit mode the existing school name and date replace the placeholder texts.
        if (mEducation != null) {
            mSetItem1.setCategory(mEducation.schoolInfo.schoolName);
            mSetItem2.setContent(mEducation.entryTime);
        }
        ColorModel.setYellowText1Clickable(mTvCommit);
        mTxtCancel.setTextColor(ColorModel.getColor(mContext, R.color.Blk_5, R.color.Blk_6_night));
        // Sets the commit button's starting alpha before any field is filled.
        changeCommitColor();
    }

    private void initListeners() {
        mSetItem1.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The school can be chosen only when adding, so an edit can never gain the
                // school-name marker.
                if (mEducation == null) {
                    ActivityModel.toSearchSchoolActivity(SetSchoolActivity.this.mContext, 104);
                }
            }
        });

        mSetItem2.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPickDateDialog();
            }
        });

        mTxtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both markers present: this happens only when adding, because the school marker
                // comes from the 104 result and the search opens only when mEducation is null. It
                // sends mode "1" with no entry id, and the id the server returns becomes the local
                // entry's id.
                if (mCompleteSet.size() == 2) {// (1)完整提交
                    ApiRequest.updateSchool(Global.getUserId(), mSchoolInfoFromResult.schoolId, "1", mCurEntrySchoolDateStr, null, new RequestCallBackListener<ApiBeans.UpdateUserEduExp>() {
                        @Override
                        public void onResponse(ApiBeans.UpdateUserEduExp response, String tracedata) {
                            try {
                                // A non-OK status falls through without a toast, and the screen
                                // stays open.
                                if (response != null && response.isStatusOk()) {
                                    ToastModel.showGreen(mContext, R.string.tip_save_success_sns);
                                    updateEducationInfo(response.data.id);
                                    goBackForResult();
                                }
                            } catch (Exception e) {
                                ToastModel.showRed(mContext, R.string.tip_save_fail_sns);
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            ToastModel.showRed(mContext, R.string.tip_save_fail_sns);
                        }
                    });
                } else if (mEducation != null && mCompleteSet.size() == 1) {// (2)只提交入学时间
                    // Edit with only the date picked: sends mode "2" with the existing school id
                    // and the entry id.
                    ApiRequest.updateSchool(Global.getUserId(), mEducation.schoolInfo.schoolId, "2", mCurEntrySchoolDateStr, String.valueOf(mEducation.id), new RequestCallBackListener<ApiBeans.UpdateUserEduExp>() {
                        @Override
                        public void onResponse(ApiBeans.UpdateUserEduExp response, String tracedata) {
                            try {
                                if (response != null && response.isStatusOk()) {
                                    ToastModel.showGreen(mContext, R.string.tip_save_success_sns);
                                    updateEducationInfo(mEducation.id);
                                    mCurEntrySchoolDateStr = mEducation.entryTime;
                                    goBackForResult();
                                }
                            } catch (Exception e) {
                                ToastModel.showRed(mContext, R.string.tip_save_fail_sns);
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception e) {
                            ToastModel.showRed(mContext, R.string.tip_save_fail_sns);
                        }
                    });
                }
            }
        });
    }

    private void showPickDateDialog() {
        // Restores the preselection from the saved date, so a year scrolled in a cancelled dialog
        // does not carry over.
        resetCurPickDate();
        final PopPickerDialog dialog = new PopPickerDialog(mActivity);
        List<PopPickerDialog.PopPickerModel> pickerModelList = new ArrayList<>();
        final PopPickerDialog.PopPickerModel<DateInfos.NPVData> pickerModel1 = new PopPickerDialog.PopPickerModel<>();// 年
        final PopPickerDialog.PopPickerModel<DateInfos.NPVData> pickerModel2 = new PopPickerDialog.PopPickerModel<>();// 月
        // 年
        pickerModel1.setDatas(DateInfos.getYearDatas());
        pickerModel1.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                DateInfos.NPVData pickedData = pickerModel1.getCurPickedData();
                // The month list is rebuilt for the newly scrolled year, because getMonthDatas
                // takes the year as input.
                mCurPickYear = pickedData.getKey();
                pickerModel2.setDatas(DateInfos.getMonthDatas(mCurPickYear));
            }
        });
        pickerModelList.add(pickerModel1);
        // 月
        pickerModel2.setDatas(DateInfos.getMonthDatas(mCurPickYear));
        pickerModel2.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {

            }
        });
        pickerModelList.add(pickerModel2);

        dialog.build(pickerModelList, new PopPickerDialog.OnPopSelectDialogClick() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // Year and month are read straight from both pickers on confirm, because the month
                // picker's listener stores nothing.
                mCurPickYear = pickerModel1.getCurPickedData().getKey();
                mCurPickMonth = pickerModel2.getCurPickedData().getKey();
                mCurEntrySchoolDateStr = DateInfos.formatBirthDate(mCurPickYear, mCurPickMonth);
                mSetItem2.setContent(mCurEntrySchoolDateStr);
                // Confirming marks the date complete even if it equals the old one, which is
                // enough to enable commit when editing.
                mCompleteSet.add(ENTRY_TIME_COMPLETE);
                dialog.dismiss();
                changeCommitColor();
            }
        });
        pickerModel1.setDefaultPos(mCurPickYear);
        pickerModel2.setDefaultPos(mCurPickMonth);

        dialog.show();
    }

    private void changeCommitColor() {
        // Matches the commit listener's two submit cases. For example, adding with only a date
        // picked gives size 1 and a null mEducation, so the button stays at 0.3, while editing
        // after any date confirm gives 1.0.
        if (mCompleteSet.size() == 2 || (mCompleteSet.size() == 1 && mEducation != null)) {
            mTvCommit.setAlpha(1f);
        } else {
            mTvCommit.setAlpha(0.3f);
        }
    }

    private <T> T findView(int resId){
        return (T) mActivity.findViewById(resId);
    }

    /**
     * Mirrors the server change locally. A new entry is built from the search result with
     * visibility "0" and added; an existing one is passed to updateEducation with the new date
     * before its own entryTime is overwritten.
     */
    private void updateEducationInfo(int id) {
        if (mEducation == null) {
            mEducation = new UserDetailWithEx.Education();
            UserDetailWithEx.Education.SchoolInfo schoolInfo = new UserDetailWithEx.Education.SchoolInfo();
            schoolInfo.schoolName = mSchoolInfoFromResult.schoolName;
            schoolInfo.schoolId = mSchoolInfoFromResult.schoolId;
            mEducation.schoolInfo = schoolInfo;
            mEducation.entryTime = mCurEntrySchoolDateStr;
            mEducation.id = id;
            mEducation.canSeeType = "0";
            mUserAccessor.addEducation(mEducation);
        } else {
            mUserAccessor.updateEducation(mEducation, mCurEntrySchoolDateStr);
            mEducation.entryTime = mCurEntrySchoolDateStr;
        }
    }

    private void goBackForResult() {
        Intent i_result = new Intent();
        // The caller receives the new or updated entry under the same "education" key it used for
        // input.
        i_result.putExtra("education", mEducation);
        setResult(Activity.RESULT_OK, i_result);
        goBack();
    }

    @Override
    public void goBack() {
        // Every exit, including cancel, closes with the slide-down animation.
        finish();
        mActivity.overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(data != null && resultCode == Activity.RESULT_OK) {
            if(requestCode == 104) {
                // A result without a school or with an empty name removes the marker, so full
                // submit is disabled again.
                mSchoolInfoFromResult = (ApiBeans.SearchSchoolData.SchoolInfo) data.getExtras().getSerializable("schoolInfo");
                if (mSchoolInfoFromResult != null && !TextUtils.isEmpty(mSchoolInfoFromResult.schoolName)) {
                    mSetItem1.setCategory(mSchoolInfoFromResult.schoolName);
                    mCompleteSet.add(SCHOOL_NAME_COMPLETE);
                } else {
                    mCompleteSet.remove(SCHOOL_NAME_COMPLETE);
                }
                changeCommitColor();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
