/*
 * Second page of the new-user profile guide. The user picks a school from a search screen, an
 * entry year and month from a two-column picker, and a parent area and area from another picker,
 * and can toggle a privacy flag. Each pick refreshes the host activity's next button through
 * checkProfileValid. Tapping next sends the location and school saves in parallel, and
 * mCompleteSet collects a marker from each successful callback. The callback that finishes second
 * either sends the privacy request first or goes straight to the main tab screen and finishes the
 * host activity.
 */
package com.sohu.kan.userguide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.UserAccessor;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.NumberPickerView;
import com.sohu.kan.common.view.popdialog.PopPickerDialog;
import com.sohu.kan.controllers.personalprofile.model.AreaInfos;
import com.sohu.kan.controllers.personalprofile.model.DateInfos;
import com.sohu.kan.controllers.personalprofile.model.SetLocationModel;
import com.sohu.kan.sns_bi.sns_mixpanel_bi.bi.MixPanelBIAgent;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ProfileSecondFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "ProfileSecondFragment";
    /**
     * Number of markers mCompleteSet must hold before the page can be left, one for each parallel
     * request fired by onNextStepClick.
     */
    private static final int COMPLETE_SIZE = 2;

    /**
     * Markers added to mCompleteSet by the school and location callbacks; their values only need
     * to differ so the set can tell the two successes apart.
     */
    private static final Integer SCHOOL_INFO_COMPLETE = 1;
    private static final Integer LOCATION_INFO_COMPLETE = 2;

    private Context mContext;

    private TextView mEtSchoolName;
    private TextView mEtSchoolEntryYear;
    private TextView mEtLocation;
    private ImageView mImgPrivacySelect;
    private TextView mTvPrivacy;
    /**
     * Toggled by onPrivacySelected; when true, an extra privacy request is sent once both saves
     * succeed, before moving on.
     */
    private boolean mPrivacySelf = false;

    /**
     * Host activity, set in onAttach only when the context has this type; it owns the next button
     * and is finished when the page is left.
     */
    private NewUserProfileEditActivity mActivity;
    /**
     * Created each time the location picker is opened and reused by updateLocationInfoFromNet, so
     * the location save relies on the picker having been opened first.
     */
    private SetLocationModel mLocationModel;

    /**
     * Year and month confirmed in the entry-date picker; mDateStr is their formatted form, shown
     * in the field and sent with the school save.
     */
    private int mCurPickYear;
    private int mCurPickMonth;
    private String mDateStr;
    /**
     * Last confirmed picks: the area from the location picker and the school returned by the
     * search screen.
     */
    private ApiBeans.AreaData.AreaInfo mCurPickLocation;
    private ApiBeans.SearchSchoolData.SchoolInfo mSchoolInfoFromResult;
    /**
     * Id of the education record returned by the school save, passed on to the privacy request.
     */
    private int mEducationId;

    /**
     * Completion markers of the current next-step attempt; a set, so a repeated callback cannot
     * count twice.
     */
    private Set<Integer> mCompleteSet;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // Other context types leave mActivity null.
        if (context instanceof NewUserProfileEditActivity) {
            mActivity = (NewUserProfileEditActivity) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_guide_profile_second_page, container, false);

        // Views must be found before listeners are attached, and initViews reports the page as
        // incomplete before anything is picked.
        findViews(view);
        initDatas();
        initViews();
        initListeners();

        return view;
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            // The next button belongs to the host activity, and initListeners registers this
            // fragment as its listener, so its clicks arrive here too.
            case R.id.img_next:
                onNextStepClick();
                MixPanelBIAgent.app_guide_click_2();
                break;

            case R.id.et_school_entry_year:
                showSchoolYearSelectDialog();
                break;

            case R.id.et_school_name:
                onEnterSchoolName();
                break;

            case R.id.et_location:
                showLocationSelectDialog();
                break;

            case R.id.img_privacy_select:
            case R.id.tv_privacy:
                onPrivacySelected();
                MixPanelBIAgent.app_guide_click_3();
                break;
            default:
                break;
        }
    }

    private void onPrivacySelected() {
        // Only the icon reflects the flag; the label shares this handler, so tapping it toggles
        // the flag as well.
        mPrivacySelf = !mPrivacySelf;
        if (mPrivacySelf) {
            mImgPrivacySelect.setBackgroundResource(R.drawable.icon_login_feedback_select);
        } else {
            mImgPrivacySelect.setBackgroundResource(R.drawable.background_user_guide_privacy_ring);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK and 104 is the request code used by onEnterSchoolName; any
        // other result keeps the previous school.
        if (data != null && resultCode == -1 && requestCode == 104) {
            mSchoolInfoFromResult = (ApiBeans.SearchSchoolData.SchoolInfo) data.getExtras().getSerializable("schoolInfo");
            if (mSchoolInfoFromResult != null && !TextUtils.isEmpty(mSchoolInfoFromResult.schoolName)) {
                mEtSchoolName.setText(mSchoolInfoFromResult.schoolName);
            }

        }
        // Runs for every result, cancels included, so the next button follows the current field
        // texts.
        mActivity.updateNextUI(checkProfileValid());
    }

    private void onEnterSchoolName() {
        // The chosen school comes back through onActivityResult under request code 104.
        ActivityModel.toSearchSchoolActivity(mActivity, 104);
    }

    private void onNextStepClick() {
        // Each attempt starts from an empty set, so both requests must succeed again; a marker
        // left over from an earlier failed attempt cannot complete a new one.
        mCompleteSet.clear();
        // Both requests run at the same time and may finish in either order; each callback runs
        // the completion check.
        updateLocationInfoFromNet();
        updateSchoolInfoFromNet();

    }

    private void updateLocationInfoFromNet() {

        mLocationModel.updateUserLocationAsync(mCurPickLocation, new RequestCallBackListener<ApiStatus>() {
            @Override
            public void onResponse(ApiStatus response, String str) {
                try {
                    if (response != null && response.isStatusOk()) {
                        // Cached in the model only after the server accepts the location.
                        mLocationModel.setLocation(mCurPickLocation);

                        // add returns false for a repeat, so only the first success counts.
                        // Example: location finishes first, the set becomes {2} with size 1 and
                        // nothing happens; the school callback then adds 1, size reaches 2, and
                        // that callback continues.
                        if (mCompleteSet.add(LOCATION_INFO_COMPLETE) && mCompleteSet.size() == COMPLETE_SIZE) {
                            if (mPrivacySelf) {
                                updatePrivacyFromNet();
                            }else{
                                toNextActivity();
                            }
                        }
                    }
                } catch (Exception e) {
                    // Exceptions and non-OK statuses are only logged; the page stays open and next
                    // can be tapped again.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                error.printStackTrace();
            }
        });
    }


    private void toNextActivity() {
        // Finishing the host activity also removes this fragment, which ends the guide.
        ActivityModel.toMainTabActivity(mContext);
        mActivity.finish();
    }

    private void updateSchoolInfoFromNet() {
        // Sends the school id from the search result and the formatted entry date; the other
        // arguments are fixed values passed as they stand.
        ApiRequest.updateSchool(Global.getUserId(), mSchoolInfoFromResult.schoolId, "1", mDateStr, null,
                new RequestCallBackListener<ApiBeans.UpdateUserEduExp>() {

                    @Override
                    public void onResponse(ApiBeans.UpdateUserEduExp data, String str) {
                        try {
                            if (data != null && data.isStatusOk()) {
                                ToastModel.showRed(mContext, R.string.tip_save_success_sns);
                                //更新本地教育经历
                                updateEducationInfo(data.data.id);
                                // Stored before the completion check, so it is set by the time
                                // updatePrivacyFromNet reads it: the privacy request only starts
                                // once this marker is in the set.
                                mEducationId = data.data.id;
                                // Same completion rule as the location callback; whichever of the
                                // two arrives second continues.
                                if (mCompleteSet.add(SCHOOL_INFO_COMPLETE) && mCompleteSet.size() == COMPLETE_SIZE) {
                                    if (mPrivacySelf) {
                                        updatePrivacyFromNet();
                                    }else{
                                        toNextActivity();
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Any exception while handling a success, such as a missing data
                            // payload, is shown as a save failure.
                            ToastModel.showRed(mContext,R.string.tip_save_fail_sns);
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        ToastModel.showRed(mContext,R.string.tip_save_fail_sns);
                    }
                });
    }

    private void updatePrivacyFromNet() {
        // Sends the education record id from the school save; the two string arguments are fixed
        // values passed as they stand.
        ApiRequest.setUserExPrvc(Global.getUserId(), "33", "2",
                mEducationId, new RequestCallBackListener<ApiStatus>() {
                    @Override
                    public void onResponse(ApiStatus apiStatus, String str) {
                        try {
                            if (apiStatus != null && apiStatus.isStatusOk()) {
                                // Only a successful privacy save leaves the page; otherwise the
                                // user stays and can tap next again, which resends all requests.
                                toNextActivity();

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onErrorResponse(Exception error) {
                        ToastModel.showRed(mContext, R.string.tip_save_fail_sns);
                    }
                });
    }

    /**
     * Copies the saved school into the local user record: name and id come from the search result,
     * the entry time is the year alone with the month dropped, and the id is the one the server
     * assigned.
     */
    private void updateEducationInfo(int educationId){
        UserDetailWithEx.Education education = new UserDetailWithEx.Education();
        UserDetailWithEx.Education.SchoolInfo schoolInfo = new UserDetailWithEx.Education.SchoolInfo();
        schoolInfo.schoolName = mSchoolInfoFromResult.schoolName;
        schoolInfo.schoolId = mSchoolInfoFromResult.schoolId;
        education.schoolInfo = schoolInfo;
        education.entryTime = Integer.toString(mCurPickYear);
        education.id = educationId;
        education.canSeeType = "0";
        UserAccessor userAccessor = new UserAccessor();
        userAccessor.addEducation(education);
    }

    private void showLocationSelectDialog() {
        // Disabled while areas load, so repeated taps cannot start parallel loads; both callbacks
        // enable it again.
        mEtLocation.setEnabled(false);
        mLocationModel = new SetLocationModel(mContext);
        mLocationModel.getProvinces(new AreaInfos.IGetProvincesCallback() {
            @Override
            public void onSuccess(LinkedHashMap<AreaInfos.ParentArea, ArrayList<ApiBeans.AreaData.AreaInfo>> areaInfoMap) {
                mEtLocation.setEnabled(true);
                showLocationPickerDialog(areaInfoMap);
            }

            @Override
            public void onFailure(Exception error) {
                mEtLocation.setEnabled(true);
                ToastModel.showParserResponseError(mActivity);
            }
        });
    }

    /**
     * Receives the LinkedHashMap from getProvinces, whose insertion order keeps the first column
     * and the prefilled second column in step.
     */
    private void showLocationPickerDialog(final HashMap<AreaInfos.ParentArea, ArrayList<ApiBeans.AreaData.AreaInfo>> areaMap) {

        final PopPickerDialog dialog = new PopPickerDialog(mActivity);
        List<PopPickerDialog.PopPickerModel> pickerModelList = new ArrayList<>();
        final PopPickerDialog.PopPickerModel pickerModel1 = new PopPickerDialog.PopPickerModel();
        final PopPickerDialog.PopPickerModel pickerModel2 = new PopPickerDialog.PopPickerModel();

        Set<AreaInfos.ParentArea> parentAreaSet = areaMap.keySet();
        pickerModel1.setDatas(parentAreaSet);
        pickerModel1.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                AreaInfos.ParentArea selectedArea = (AreaInfos.ParentArea) pickerModel1.getCurPickedData();
                // Refills the second column with the areas under the parent area just picked.
                pickerModel2.setDatas((Collection) areaMap.get(selectedArea));
            }
        });
        pickerModelList.add(pickerModel1);

        // Prefills the second column with the first parent's areas so it matches the first
        // column's starting row; an empty map leaves the column without data.
        Iterator iter = areaMap.values().iterator();
        if (iter.hasNext()) {
            List<ApiBeans.AreaData.AreaInfo> areaInfoList = (List<ApiBeans.AreaData.AreaInfo>) iter.next();
            pickerModel2.setDatas(areaInfoList);
        }

        pickerModelList.add(pickerModel2);

        dialog.build(pickerModelList, new PopPickerDialog.OnPopSelectDialogClick() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // Only the second column is read, because the area carries its own parent name for
                // the displayed text.
                mCurPickLocation = (ApiBeans.AreaData.AreaInfo) pickerModel2.getCurPickedData();
                mEtLocation.setText(mCurPickLocation.parentAreaName + " " + mCurPickLocation.areaName);
                mActivity.updateNextUI(checkProfileValid());
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * The month column depends on the year: it is built from mCurPickYear and rebuilt whenever the
     * year column moves.
     */
    private void showSchoolYearSelectDialog() {

        final PopPickerDialog dialog = new PopPickerDialog(mActivity);
        List<PopPickerDialog.PopPickerModel> pickerModelList = new ArrayList<>();
        final PopPickerDialog.PopPickerModel pickerModel1 = new PopPickerDialog.PopPickerModel();
        final PopPickerDialog.PopPickerModel pickerModel2 = new PopPickerDialog.PopPickerModel();

        pickerModel1.setDatas(DateInfos.getYearDatas());
        pickerModel1.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                DateInfos.NPVData data = (DateInfos.NPVData) pickerModel1.getCurPickedData();
                mCurPickYear = data.getKey();
                pickerModel2.setDatas(DateInfos.getMonthDatas(mCurPickYear));
            }
        });

        pickerModelList.add(pickerModel1);

        // On the first open mCurPickYear still holds its default of 0 unless a year was confirmed
        // before; the year listener rebuilds the months once the year changes.
        pickerModel2.setDatas(DateInfos.getMonthDatas(mCurPickYear));
        // No-op listener; the month is only read on confirm.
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
                // Both values are read from the pickers on confirm, replacing whatever the year
                // listener stored.
                mCurPickYear = (int) pickerModel1.getCurPickedData().getKey();
                mCurPickMonth = (int) pickerModel2.getCurPickedData().getKey();
                mDateStr = DateInfos.formatBirthDate(mCurPickYear, mCurPickMonth);
                mEtSchoolEntryYear.setText(mDateStr);
                mActivity.updateNextUI(checkProfileValid());
                dialog.dismiss();
            }
        });
        // Default positions are applied after build, just before the dialog is shown.
        pickerModel1.setDefaultPos(DateInfos.mCurYear);
        pickerModel2.setDefaultPos(DateInfos.mCurMonth);
        dialog.show();

    }


    private void findViews(View view) {
        mEtSchoolName = (TextView) view.findViewById(R.id.et_school_name);
        mEtSchoolEntryYear = (TextView) view.findViewById(R.id.et_school_entry_year);
        mEtLocation = (TextView) view.findViewById(R.id.et_location);
        mImgPrivacySelect = (ImageView) view.findViewById(R.id.img_privacy_select);
        mTvPrivacy = (TextView) view.findViewById(R.id.tv_privacy);
    }

    private void initDatas() {
        mCompleteSet = new HashSet<>();
    }

    private void initViews() {
        // The page starts as invalid; each later pick updates the state through checkProfileValid.
        mActivity.updateNextUI(false);
    }

    private void initListeners() {
        mEtLocation.setOnClickListener(this);
        mEtSchoolEntryYear.setOnClickListener(this);
        // Routes the host's next button to this fragment's onClick, where it arrives as img_next.
        mActivity.setNextBtnClickListener(this);
        mEtSchoolName.setOnClickListener(this);
        mImgPrivacySelect.setOnClickListener(this);
        mTvPrivacy.setOnClickListener(this);
    }


    private boolean checkProfileValid() {
        // Only checks that the three fields show text; the picked objects themselves are not
        // inspected.
        return checkLocationValid() && checkSchoolEntryYearValid() && checkSchoolNameValid();
    }

    private boolean checkSchoolNameValid() {
        return !TextUtils.isEmpty(mEtSchoolName.getText().toString().trim());
    }

    private boolean checkSchoolEntryYearValid() {
        return !TextUtils.isEmpty(mEtSchoolEntryYear.getText().toString().trim());
    }

    private boolean checkLocationValid() {
        return !TextUtils.isEmpty(mEtLocation.getText().toString().trim());
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reports an exposure each time the page resumes, not just the first time.
        MixPanelBIAgent.app_guide_exposure_2();
    }
}
