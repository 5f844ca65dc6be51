/*
 * Lets the user add a school with an entry month, or change the entry month of an education passed
 * in through the intent, then save it. The school search callback and the entry-time picker each
 * record a filled item in selectedFlags, and updateSaveButtonState turns the size of that set into
 * the save button's enabled state. Saving takes one of two paths. When opened from a new friend
 * list it calls viewModel.setSchoolInfo and handles the schoolData result; otherwise it calls
 * updateSchool with its own callback. On success both paths update the locally held profile, post
 * a UserSettingEvent and return the education as the activity result.
 */
package hy.sohu.com.app.profilesettings.view;

import hy.sohu.com.app.discover.bean.FriendUser;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.discover.bean.FriendData;
import hy.sohu.com.app.profilesettings.bean.SchoolInfosBean;
import hy.sohu.com.app.profilesettings.bean.SettingDetailBean;
import hy.sohu.com.app.profilesettings.bean.UpdateSchoolBean;
import hy.sohu.com.app.profilesettings.bean.UpdateSchoolRequest;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyRecyclerView;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;
import hy.sohu.com.ui_lib.pickerview.DateUtil2;
import hy.sohu.com.ui_lib.pickerview.NumberPickerView;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.FragmentWrappers;
import unnamed.FriendListEvent;
import unnamed.GsonUtils;
import hy.sohu.com.ui_lib.loading.LoadingUtils;
import unnamed.Logger2;
import unnamed.ProfileEditViewModel;
import unnamed.ResultCallback;
import unnamed.RxBus;
import hy.sohu.com.app.profilesettings.view.adapter.SetDetailAdapter;
import unnamed.ToastUtil;
import unnamed.UserManager2;

public class SetSchoolActivity extends BaseActivity {
    public static String TAG = "SetSchoolActivity";

    @Override
    public int getContentViewResId() {
        return R.layout.activity_set_school;
    }

    /**
     * These are the values stored in selectedFlags, and only the count of distinct values matters.
     * The school search adds ENTRY_TIME_FLAG and the picker adds SCHOOL_SELECTED_FLAG.
     */
    private static final Integer SCHOOL_SELECTED_FLAG = 1;
    private static final Integer ENTRY_TIME_FLAG = 2;
    private HyNavigation navigation;
    private HyRecyclerView recyclerView;
    private LoadingViewSns loadingView;
    private SetDetailAdapter adapter;
    private UserProfileExBean.Education education;
    private SchoolInfosBean.SchoolInfo schoolInfo;
    private String entryTime;
    private int entryYear;
    private int entryMonth;
    private ProfileEditViewModel viewModel;
    /**
     * Greater than zero means the screen was opened from a new friend list; onDestroy sends the
     * value back in a FriendListEvent.
     */
    private int newFriendListIndex = 0;
    private ArrayList<SettingDetailBean> items = new ArrayList<>();
    /**
     * This is the card list from a successful schoolData response, posted to the new friend list
     * in onDestroy. It stays null if no such save happened.
     */
    private List<FriendUser> schoolUserList;
    // 已填写项的标记，用于控制保存按钮是否可用
    private Set<Integer> selectedFlags;

    /**
     * Chooses which profile updateLocalEducation edits, and is copied into every
     * UpdateSchoolRequest.
     */
    private boolean isBumpUserSchool = false;


    @Override
    public boolean shouldIntercept() {
        return true;
    }


    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.anim_slide_down_to_hide);
    }


    /**
     * Reads the education to edit, the list index and the bump flag from the extras, and seeds
     * entryTime from the education before the year and month are parsed. initSchoolList uses
     * recyclerView and navigation, so initView must already have assigned them.
     */
    @Override
    public void initData() {
        viewModel = FragmentWrappers.wrapActivity(this).get(ProfileEditViewModel.class);
        RxBus.getInstance().register(this);
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            education = (UserProfileExBean.Education) bundle.getSerializable("education");
            newFriendListIndex = bundle.getInt("NEW_FRIEND_LIST_INDEX", 0);
            isBumpUserSchool = bundle.getBoolean("is_bump_user_school");
            if (education != null) {
                entryTime = education.entryTime;
            }
        }
        selectedFlags = new HashSet<>();

        loadEntryYearMonth();
        initSchoolList();

        // handleSaveResponse hides the loading view that updateSchoolEntryTime shows.
        viewModel.schoolData.observe(this, this::handleSaveResponse);
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_recyclevew);
        recyclerView.setLoadEnable(false);
        recyclerView.setRefreshEnable(false);
        navigation = findViewById(R.id.hy_navigation);
        loadingView = findViewById(R.id.loading_view);
    }


    @Override
    public void setListener() {
        recyclerView.setOnItemClickListener(new SchoolItemClickListener(this));
    }

    // 两项都已填写，或编辑已有学校时填写了一项，才可保存
    void updateSaveButtonState(){

        // Worked cases: a new school with both the school and the month picked has size 2, so
        // saving is enabled. A new school with only the school picked has size 1 and a null
        // education, so saving is disabled. Editing with the month changed has size 1 and a
        // non-null education, so saving is enabled.
        if (selectedFlags.size() != 2 && (selectedFlags.size() != 1 || education == null)) {
            navigation.getRightNormalButton().setEnabled(false);
        }else{
            navigation.getRightNormalButton().setEnabled(true);
        }
    }

    /**
     * Returns the updated education under the same "education" key it was read from.
     */
    private void returnEducationResult() {
        Intent intent = new Intent();
        intent.putExtra("education", education);
        setResult(RESULT_OK, intent);
        finish();
    }

    public boolean isFromNewFriendList() {
        return newFriendListIndex > 0;
    }

    /**
     * Responses without a card list, or with a failed status, are ignored, and the finally block
     * still hides the loading view. On success the profile is updated and finish is requested
     * before the card list is stored; onDestroy runs later and posts it. Any exception, including
     * a failed conversion, shows the failure toast.
     */
    private void handleSaveResponse(BaseResponse response) {
        try {
            if (response == null || response.data == null || ((FriendData) response.data).cardList == null || !response.isStatusOk()) {
                return;
            }
            //保存成功 直接返回
            ToastUtil.showToastByResId(this, R.string.tip_save_success_sns);
            UpdateSchoolBean bean = GsonUtils.convert(UpdateSchoolBean.class, response.data);
            updateLocalEducation(bean.id);
            returnEducationResult();
            schoolUserList = ((FriendData) response.data).cardList;
            Logger2.log(TAG, "mSchoolUserList:" + schoolUserList);
        } catch (Exception e) {
            ToastUtil.showToastByResId(this, R.string.tip_save_fail_sns);
        } finally {
            LoadingUtils.hide(loadingView);
        }
    }

    private void loadEntryYearMonth() {
        // If parsing entryTime gives anything other than exactly two numbers (year, then month),
        // the current year and month are used instead. This is the case for a new school with no
        // entry time yet.
        int[] yearMonth = DateUtil2.parseDotSeparatedInts(entryTime);
        if (yearMonth == null || yearMonth.length != 2) {
            entryYear = DateUtil2.currentYear;
            entryMonth = DateUtil2.currentMonth;
        } else {
            entryYear = yearMonth[0];
            entryMonth = yearMonth[1];
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The event is posted even when no save succeeded, in which case schoolUserList is null.
        if (isFromNewFriendList()) {
            Logger2.log(TAG, "finish:" + schoolUserList);
            RxBus.getInstance().post(new FriendListEvent(newFriendListIndex, schoolUserList));
        }
        RxBus.getInstance().unregister(this);
    }

    /**
     * Builds a create request (type "1") when two flags are set, or an edit request (type "2")
     * carrying the education id when editing with one flag set. Example: editing an existing
     * school and picking a month gives one flag, so a type "2" request goes out with the existing
     * school id. In any other state nothing is sent.
     */
    private void submitSchoolRequest() {
        UpdateSchoolRequest request = null;

        if (selectedFlags.size() == 2) {
            request = new UpdateSchoolRequest();
            request.setBumpUserRequest(isBumpUserSchool);
            request.school_id = schoolInfo.schoolId;
            request.type = "1";
            request.entry_time = entryTime;
        }else if(education!=null&&selectedFlags.size()==1){
            request = new UpdateSchoolRequest();
            request.setBumpUserRequest(isBumpUserSchool);
            // While editing, schoolInfo stays null because the search is never launched, so the
            // existing school's id is used.
            request.school_id = schoolInfo != null ? schoolInfo.schoolId : education.schoolInfo.schoolId;
            request.type = "2";
            request.entry_time = entryTime;
            request.id = String.valueOf(education.id);
        }
        if (request == null) {
            return;
        }

        viewModel.updateSchool(request, new ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse info) {
                try {
                    // A non-ok status returns silently, without any toast.
                    if (info == null || !info.isStatusOk()) {
                        return;
                    }
                    //保存成功 直接返回
                    ToastUtil.showToastByResId(SetSchoolActivity.this, R.string.tip_save_success_sns);
                    UpdateSchoolBean bean = GsonUtils.convert(UpdateSchoolBean.class, info.data);
                    updateLocalEducation(bean.id);
                    returnEducationResult();
                } catch (Exception e) {
                    ToastUtil.showToastByResId(SetSchoolActivity.this, R.string.tip_save_fail_sns);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showToastByResId(SetSchoolActivity.this, R.string.tip_save_fail_sns);
            }
        });
    }

    /**
     * Shows the loading view that handleSaveResponse hides in its finally block. It uses the
     * searched school when one was chosen, otherwise the existing education's school.
     */
    private void updateSchoolEntryTime(){
        LoadingUtils.show(loadingView);
        viewModel.setSchoolInfo(schoolInfo != null ? schoolInfo.schoolId : education.schoolInfo.schoolId, entryTime);
    }

    /**
     * The row order fixed here is what replaceItem positions and the click listener rely on:
     * school at 0, entry time at 1. Feature ids 13 and 14 pick the click action for each row.
     */
    private void initSchoolList() {
        adapter = new SetDetailAdapter(mContext);
        recyclerView.setAdapter(adapter);
        if (education != null) {
            items.add(SettingDetailBean.Companion.getSetSchoolItemModel(education.schoolInfo.schoolName, "", "", 13, true, true));
            items.add(SettingDetailBean.Companion.getSetSchoolItemModel("入学时间", education.entryTime, "", 14,false,false));
        } else {
            items.add(SettingDetailBean.Companion.getSetSchoolItemModel("学校名称", "", "", 13, true, true));
            items.add(SettingDetailBean.Companion.getSetSchoolItemModel("入学时间", "必填", "", 14, false,false));
        }
        adapter.setData(items);

        navigation.setRightNormalButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFromNewFriendList()){
                    updateSchoolEntryTime();
                }else{
                    submitSchoolRequest();
                }
            }
        });
        navigation.setTextLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // No flags are set yet, so saving starts disabled.
        updateSaveButtonState();
    }

    void showEntryTimePickerDialog() {

        // Resets the year and month from the last confirmed entryTime, so changes made by
        // scrolling in a cancelled dialog are not carried over.
        loadEntryYearMonth();

        PickerDialog dialog = new PickerDialog(this);
        List<PickerDialog.PickerColumn> columnList = new ArrayList<>();

        List<DateUtil2.DateItem> items;

        PickerDialog.PickerColumn yearColumn = new PickerDialog.PickerColumn();
        PickerDialog.PickerColumn monthColumn = new PickerDialog.PickerColumn();

        items = DateUtil2.getYears();
        yearColumn.setItems(items);
        // Changing the year rebuilds the month column for that year, so the month choices follow
        // the selected year.
        yearColumn.setValueChangedListener(new NumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
                DateUtil2.DateItem dateItem = (DateUtil2.DateItem) yearColumn.getSelectedItem();
                entryYear = dateItem.getKey();
                monthColumn.setItems(DateUtil2.getMonthsOfYear(SetSchoolActivity.this.entryYear));
            }
        });
        columnList.add(yearColumn);

        items = DateUtil2.getMonthsOfYear(entryYear);
        monthColumn.setItems(items);
        monthColumn.setValueChangedListener(new NumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView picker, int oldVal, int newVal) {
            }
        });
        columnList.add(monthColumn);

        dialog.setPickerColumns(columnList, new PickerDialog.ButtonListener() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // Confirming formats the selection into entryTime, redraws row 1 and marks the
                // time as filled. A repeat add does nothing in the set, so picking twice still
                // counts once.
                entryYear = (Integer) yearColumn.getSelectedItem().getKey();
                entryMonth = (Integer) monthColumn.getSelectedItem().getKey();
                entryTime = DateUtil2.formatYearMonth(SetSchoolActivity.this.entryYear, SetSchoolActivity.this.entryMonth);
                adapter.replaceItem(SettingDetailBean.Companion.getSetSchoolItemModel("入学时间", entryTime, "", 14, false,false), 1);
                selectedFlags.add(SCHOOL_SELECTED_FLAG);
                dialog.dismiss();

                updateSaveButtonState();
            }
        });

        // The current values are preselected only after the columns have been filled.
        yearColumn.selectByKey(entryYear);
        monthColumn.selectByKey(entryMonth);
        dialog.show();
    }

    /**
     * Bump flows edit the cached profile, all others the user profile. With no prior education, a
     * new entry is built from the searched school, so schoolInfo must already be set. It gets the
     * server id and visibility "0" and is appended, and the profile's existing education, if any,
     * gets type 1.
     */
    private void updateLocalEducation(int id) {
        UserProfileExBean userInfo;
        if (isBumpUserSchool) {
            userInfo = UserManager2.getInstance().getCachedProfile();
        } else {
            userInfo = UserManager2.getInstance().getUserProfile();
        }


        if (education == null) {
            education = new UserProfileExBean.Education();
            UserProfileExBean.Education.SchoolInfo schoolInfo = new UserProfileExBean.Education.SchoolInfo();
            schoolInfo.schoolName = this.schoolInfo.schoolName;
            schoolInfo.schoolId = this.schoolInfo.schoolId;
            education.schoolInfo = schoolInfo;
            education.entryTime = entryTime;
            education.id = id;
            education.canSeeType = "0";
            if (userInfo.education != null) {
                userInfo.education.type = 1;
            }
            userInfo.getEducationList().add(education);
        } else {
            // Matches by school id. A match updates the profile's entry as well.
            for (UserProfileExBean.Education edu : userInfo.getEducationList()) {
                if (education.schoolInfo.schoolId.equals(edu.schoolInfo.schoolId)) {
                    edu.entryTime = entryTime;
                    break;
                }
            }
            // This activity's copy is always updated, and it is what returnEducationResult
            // sends back.
            education.entryTime = entryTime;
        }
        // Posted after either branch, so RxBus subscribers see the changed profile.
        RxBus.getInstance().post(new UserSettingEvent());
    }

    /**
     * Gives SchoolSearchCallback the flag it adds once a school is chosen.
     */
    static Integer getEntryTimeFlag() {
        return ENTRY_TIME_FLAG;
    }

    SetDetailAdapter getAdapter() {
        return adapter;
    }

    UserProfileExBean.Education getEducation() {
        return education;
    }

    SchoolInfosBean.SchoolInfo getSchoolInfo() {
        return schoolInfo;
    }

    void setSchoolInfo(SchoolInfosBean.SchoolInfo schoolInfo) {
        this.schoolInfo = schoolInfo;
    }

    Set<Integer> getSelectedFlags() {
        return selectedFlags;
    }

}
