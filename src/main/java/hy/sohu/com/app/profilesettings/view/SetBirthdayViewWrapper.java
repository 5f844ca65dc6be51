/*
 * Runs the birth-date settings screen: four rows (birth date, constellation, and who may see
 * each), a three-column year/month/day picker, and saving the chosen date through mModel.
 * initDatas builds the rows only when the privacy request answers, on success or error, and that
 * single build fixes the row positions 0 to 3 that later replaceItem calls rely on. The latest
 * date the picker allows is fourteen years and one day before now, computed once in the
 * constructor. Parsing, the picker listeners and the confirm handler all share selectedYear,
 * selectedMonth and selectedDay. A saved date and a returned privacy choice both update
 * mUserExBean and post a UserSettingEvent.
 */
package hy.sohu.com.app.profilesettings.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.SetPrivacyEvent;
import hy.sohu.com.app.profile.bean.UpdateUsersRequest;
import hy.sohu.com.app.profilesettings.bean.ExPrvcGetRequest;
import hy.sohu.com.app.profilesettings.bean.ExPrvcSettingDataBean;
import hy.sohu.com.app.profilesettings.bean.SettingDetailBean;
import hy.sohu.com.app.profilesettings.bean.UserSettingEvent;
import hy.sohu.com.ui_lib.pickerview.NumberPickerView;
import hy.sohu.com.ui_lib.pickerview.DateUtil2;
import hy.sohu.com.ui_lib.pickerview.PickerDialog;

import java.util.Calendar;
import java.util.List;

import unnamed.OnItemClickListener2;
import unnamed.ResultCallback;
import unnamed.RxBus;
import hy.sohu.com.app.profilesettings.view.adapter.SetDetailAdapter;
import unnamed.StringUtil2;
import unnamed.ToastUtil;

public class SetBirthdayViewWrapper extends AbsSetBaseViewWrapper {
    /**
     * Current birth date text. It is compared with the picker's formatted result to skip saving an
     * unchanged date, and a non-empty value sets the last flag on the two privacy rows.
     */
    private String birthDate;
    private String constellation;
    /**
     * Privacy values stay 0 until the privacy request succeeds or onDataReceive delivers a new
     * choice.
     */
    private int birthPrivacy;
    private int constellationPrivacy;
    private SetDetailAdapter adapter;
    /**
     * Working picker selection. The column listeners overwrite it while the user scrolls, so
     * showDatePicker re-parses birthDate before each opening to drop changes from a cancelled
     * dialog.
     */
    private int selectedYear;
    private int selectedMonth;
    private int selectedDay;

    // 动态计算最小年龄
    private int minYear;
    /**
     * Together with minYear, the latest allowed birth date, inclusive at the day level.
     */
    private int minMonth;
    private int minDay;

    public SetBirthdayViewWrapper(BaseActivity activity) {
        super(activity);
        // parseExistingBirthDate and the picker lists read the min fields, so they are filled here
        // before either can run.
        initMinDate();
    }

    private void initMinDate() {
        Calendar minCal = Calendar.getInstance();
        // The year is subtracted before the day. On the first of a month, the extra day rolls back
        // to the previous month's last day, so minMonth and minDay can both differ from today's.
        minCal.add(Calendar.YEAR, -14); // 往前减14年
        minCal.add(Calendar.DAY_OF_YEAR, -1); // 再减1天

        minYear = minCal.get(Calendar.YEAR);
        // Calendar months are 0-based; the +1 makes minMonth 1-based, the same numbering as the
        // DateUtil2 keys and the parsed birth date.
        minMonth = minCal.get(Calendar.MONTH) + 1; // Calendar.MONTH从0开始
        minDay = minCal.get(Calendar.DAY_OF_MONTH);
    }

    // 根据选中的年月动态生成日期
    private List<DateUtil2.DateItem> getDayList(int year, int month) {
        // 如果是最小年龄对应的年月，只返回min允许的日期
        if (year == minYear && month == minMonth) {
            // In the boundary month only the first minDay entries are kept, and Math.min guards a
            // list shorter than minDay. For example, minDay 10 on a 31-entry list keeps 10
            // entries.
            List<DateUtil2.DateItem> allDays = DateUtil2.getDaysInMonth(year, month);
            return allDays.subList(0, Math.min(minDay, allDays.size()));
        }

        // 否则返回完整月份数据
        return DateUtil2.getDaysUpToNow(year, month);
    }

    // 根据选中的年份生成月份
    private List<DateUtil2.DateItem> getMonthList(int year) {
        List<DateUtil2.DateItem> allMonths = DateUtil2.getMonthsOfYear(year);

        // 如果是最小年龄对应的年份，只返回min允许的月份
        if (year == minYear) {
            // In the boundary year only the first minMonth entries are kept. For example, minMonth
            // 6 keeps six entries, while any earlier year gets the full list.
            return allMonths.subList(0, Math.min(minMonth, allMonths.size()));
        }

        return allMonths;
    }

    @Override
    public String getNavigationTitle() {
        return "出生日期";
    }

    @Override
    public void initDatas() {
        super.initDatas();

        birthDate = mUserExBean.getBirthDate();
        constellation = mUserExBean.getSelfConstellation();

        // 检查隐私权限（如果是他人视角）
        if (isBumpUser && mUserExBean.birthDate != null) {
            // When viewed as a bump user with type 3, both texts become the "no say" resource
            // string, so the rows show that text instead of the stored values.
            if (mUserExBean.birthDate.type == 3) {
                birthDate = StringUtil2.getStringRes(R.string.profile_setting_no_say);
                constellation = StringUtil2.getStringRes(R.string.profile_setting_no_say);
            }
        }

        // 解析已有日期到数值
        parseExistingBirthDate();

        // The adapter is attached now but stays empty until a callback below fills
        // settingDetailBeanes.
        adapter = new SetDetailAdapter(mActivity);
        mRecycleView.setAdapter(adapter);

        // 先获取隐私权限
        ExPrvcGetRequest request = new ExPrvcGetRequest("11,22");
        request.setBumpUserRequest(isBumpUser);
        // The rows are built only inside the callbacks, so the list shows nothing until this
        // request answers one way or the other.
        mModel.fetchProvinceInfo(request,
                new ResultCallback<BaseResponse<ExPrvcSettingDataBean>>() {
                    @Override
                    public void onSuccess(BaseResponse<ExPrvcSettingDataBean> data) {
                        try {
                            // Returning here still runs the finally block, so a missing or failed
                            // response builds the rows with the privacy values kept so far.
                            if (data == null || !data.isStatusOk())
                                return;

                            birthPrivacy = data.data.birthDate;
                            constellationPrivacy = data.data.constellation;
                        } catch (Exception e) {
                            // 解析失败时仍按默认权限展示列表
                        } finally {
                            // Clearing first keeps a repeated initDatas from duplicating rows. The
                            // order fixes positions 0 to 3 for replaceItem, and feature ids 9 to
                            // 12 drive the click switch.
                            settingDetailBeanes.clear();
                            settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("出生日期", getDefaultContent(birthDate), "", 9, true, true, true));
                            settingDetailBeanes.add(SettingDetailBean.Companion.getNoArrowItemModel("星座", getDefaultContent(constellation), "", 10, false, false, true));
                            settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到出生日期的人", getPrivacyItemContent(birthPrivacy), "隐私设置", 11, true, true, isBirthDateSet()));
                            settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到星座的人", getPrivacyItemContent(constellationPrivacy), "", 12, false, false, isBirthDateSet()));
                            adapter.setData(settingDetailBeanes);
                            mRecycleView.setNoMore(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Builds the same four rows as the success path, with the privacy values
                        // unchanged.
                        settingDetailBeanes.clear();
                        settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("出生日期", getDefaultContent(birthDate), "", 9, true, true, true));
                        settingDetailBeanes.add(SettingDetailBean.Companion.getNoArrowItemModel("星座", getDefaultContent(constellation), "", 10, false, false, true));
                        settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到出生日期的人", getPrivacyItemContent(birthPrivacy), "隐私设置", 11, true, true, isBirthDateSet()));
                        settingDetailBeanes.add(SettingDetailBean.Companion.getNormalItemModel("可以看到星座的人", getPrivacyItemContent(constellationPrivacy), "", 12, false, false, isBirthDateSet()));
                        adapter.setData(settingDetailBeanes);
                        mRecycleView.setNoMore(true);
                    }
                });
    }

    // 解析已存在的出生日期到selectedYear/Month/Day
    private void parseExistingBirthDate() {
        // Only a three-part result is used. Any other result leaves the selection at the latest
        // allowed date.
        int[] parsed = DateUtil2.parseDotSeparatedInts(birthDate);
        if (parsed != null && parsed.length == 3) {
            selectedYear = parsed[0];
            selectedMonth = parsed[1];
            selectedDay = parsed[2];

            // 检查是否超过最大日期，如果是则重置为最大日期
            if (!isBeforeMax(selectedYear, selectedMonth, selectedDay)) {
                selectedYear = minYear;
                selectedMonth = minMonth;
                selectedDay = minDay;
            }
        } else {
            // 没有日期则使用最大日期
            selectedYear = minYear;
            selectedMonth = minMonth;
            selectedDay = minDay;
        }
    }

    /**
     * Returns true when the date is on or before the limit. For example, with the limit at
     * minYear/6/10: minYear/6/10 is true, minYear/6/11 is false, and (minYear-1)/12/31 is true.
     */
    private boolean isBeforeMax(int year, int month, int day) {
        if (year < minYear) return true;
        if (year == minYear) {
            if (month < minMonth) return true;
            if (month == minMonth && day <= minDay) return true;
        }
        return false;
    }

    @Override
    public void initListeners() {
        mRecycleView.setOnItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClick(View view, int position) {
                // The switch keys on feature id, not position. Feature 10, the constellation row,
                // has no case and does nothing on click.
                SettingDetailBean bean = (SettingDetailBean) adapter.getDatas().get(position);
                switch (bean.getFeature_id()) {
                    case 9:
                        showDatePicker();
                        break;

                    case 11:
                        // 30 and 31 are the feature ids that onDataReceive checks to tell which
                        // setting came back.
                        ActivityModel.toProfilePrivacySelectActivity(mActivity, 30, birthPrivacy, list, 0, isBumpUser);
                        break;

                    case 12:
                        ActivityModel.toProfilePrivacySelectActivity(mActivity, 31, constellationPrivacy, list, 0, isBumpUser);
                        break;
                }
            }
        });
    }

    private void showDatePicker() {
        // 确保当前选中值有效
        parseExistingBirthDate();

        PickerDialog dialog = new PickerDialog(mActivity);
        List<PickerDialog.PickerColumn> columns = new java.util.ArrayList<>();
        PickerDialog.PickerColumn yearColumn = new PickerDialog.PickerColumn();
        PickerDialog.PickerColumn monthColumn = new PickerDialog.PickerColumn();
        PickerDialog.PickerColumn dayColumn = new PickerDialog.PickerColumn();

        // 年份列（过滤掉晚于最晚可选年份的年份）
        List<DateUtil2.DateItem> years = new java.util.ArrayList<>();
        for (DateUtil2.DateItem year : (List<DateUtil2.DateItem>) DateUtil2.getYears()) {
            // Drops years after minYear, so the year column never offers a year past the limit.
            if (year.getKey() <= minYear) {
                years.add(year);
            }
        }
        yearColumn.setItems(years);
        yearColumn.setValueChangedListener(new NumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView pickerView, int oldValue, int newValue) {
                // After a year change, the month list is rebuilt first. The month is then read
                // from the column's selection on the new list, and days are rebuilt from that year
                // and month. selectedDay is not touched here.
                DateUtil2.DateItem selectedYearItem = (DateUtil2.DateItem) yearColumn.getSelectedItem();
                selectedYear = selectedYearItem.getKey();

                // 更新月份列
                monthColumn.setItems(getMonthList(selectedYear));
                DateUtil2.DateItem selectedMonthItem = (DateUtil2.DateItem) monthColumn.getSelectedItem();
                selectedMonth = selectedMonthItem.getKey();

                // 更新日期列
                dayColumn.setItems(getDayList(selectedYear, selectedMonth));
            }
        });
        columns.add(yearColumn);

        // 月份列
        monthColumn.setItems(getMonthList(selectedYear));
        monthColumn.setValueChangedListener(new NumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView pickerView, int oldValue, int newValue) {
                DateUtil2.DateItem selectedItem = (DateUtil2.DateItem) monthColumn.getSelectedItem();
                selectedMonth = selectedItem.getKey();

                // A month change rebuilds only the day list, using the year already held in
                // selectedYear.
                dayColumn.setItems(getDayList(selectedYear, selectedMonth));
            }
        });
        columns.add(monthColumn);

        // 日期列
        dayColumn.setItems(getDayList(selectedYear, selectedMonth));
        dayColumn.setValueChangedListener(new NumberPickerView.ValueChangedListener() {
            @Override
            public void onValueChanged(NumberPickerView pickerView, int oldValue, int newValue) {
                DateUtil2.DateItem selectedItem = (DateUtil2.DateItem) dayColumn.getSelectedItem();
                selectedDay = selectedItem.getKey();
            }
        });
        columns.add(dayColumn);

        dialog.setPickerColumns(columns, new PickerDialog.ButtonListener() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // Reads all three columns directly rather than trusting the fields, because a year
                // or month change rebuilds the day list without updating selectedDay.
                selectedYear = ((DateUtil2.DateItem) yearColumn.getSelectedItem()).getKey();
                selectedMonth = ((DateUtil2.DateItem) monthColumn.getSelectedItem()).getKey();
                selectedDay = ((DateUtil2.DateItem) dayColumn.getSelectedItem()).getKey();

                String selectedDate = DateUtil2.formatDate(selectedYear, selectedMonth, selectedDay);

                // An unchanged date closes the dialog with no request. This check applies only
                // when both strings are non-empty.
                if (!TextUtils.isEmpty(birthDate) && !TextUtils.isEmpty(selectedDate) && selectedDate.equals(birthDate)) {
                    dialog.dismiss();
                    return;
                }

                // Sends only birth_date. Any constellation change shows up only through
                // mUserExBean.getSelfConstellation afterwards.
                UpdateUsersRequest request = new UpdateUsersRequest();
                request.birth_date = selectedDate;
                request.setBumpUserRequest(isBumpUser);
                mModel.updateUsers(request,
                        new ResultCallback<BaseResponse<Object>>() {
                            @Override
                            public void onSuccess(BaseResponse<Object> data) {
                                try {
                                    if (data == null || !data.isStatusOk()) {
                                        ToastUtil.showToastText(mActivity, HyApp.getContext().getResources().getString(R.string.tip_request_response_data_parser_error));
                                        return;
                                    }

                                    // Updates the shared bean, re-applies both privacy types to
                                    // it, and posts UserSettingEvent so other subscribers see the
                                    // new date.
                                    mUserExBean.setBirthDate(selectedDate);
                                    mUserExBean.birthDate.prvcType = birthPrivacy;
                                    mUserExBean.updateConstellation(getDefaultContent(mUserExBean.getSelfConstellation()));
                                    mUserExBean.constellation.prvcType = constellationPrivacy;
                                    RxBus.getInstance().post(new UserSettingEvent());

                                    // birthDate is set before the rows are rebuilt, so
                                    // isBirthDateSet is true for the two privacy rows.
                                    birthDate = selectedDate;
                                    // 更新界面显示
                                    adapter.replaceItem(SettingDetailBean.Companion.getNormalItemModel("出生日期", getDefaultContent(selectedDate), "", 9, true, true, true), 0);
                                    adapter.replaceItem(SettingDetailBean.Companion.getNoArrowItemModel("星座", getDefaultContent(mUserExBean.getSelfConstellation()), "", 10, false, false, true), 1);
                                    adapter.replaceItem(SettingDetailBean.Companion.getNormalItemModel("可以看到出生日期的人", getPrivacyItemContent(birthPrivacy), "隐私设置", 11, true, true, isBirthDateSet()), 2);
                                    adapter.replaceItem(SettingDetailBean.Companion.getNormalItemModel("可以看到星座的人", getPrivacyItemContent(constellationPrivacy), "", 12, false, false, isBirthDateSet()), 3);
                                    ToastUtil.showToastText(mActivity, "修改成功");
                                } catch (Exception e) {
                                    ToastUtil.showToastText(mActivity, HyApp.getContext().getResources().getString(R.string.tip_request_response_data_parser_error));
                                } finally {
                                    // The dialog closes on every outcome of onSuccess. In onError
                                    // below it stays open, so the user can confirm again.
                                    dialog.dismiss();
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showToastText(mActivity, HyApp.getContext().getResources().getString(R.string.tip_request_response_data_parser_error));
                            }
                        }
                );
            }
        });

        // Selection happens after every column has its settingDetailBeanes, in year, month, day order, so each
        // key exists in its list.
        yearColumn.selectByKey(selectedYear);
        monthColumn.selectByKey(selectedMonth);
        dayColumn.selectByKey(selectedDay);

        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDataReceive(SetPrivacyEvent event) {
        // 30 and 31 are the request ids passed in initListeners. Both branches rebuild their row
        // with the last flag fixed to true rather than from isBirthDateSet.
        if (event.feature_id == 30) {
            birthPrivacy = event.status;
            adapter.replaceItem(
                    SettingDetailBean.Companion.getNormalItemModel(
                            "可以看到出生日期的人",
                            getPrivacyItemContent(birthPrivacy),
                            "隐私设置",
                            11,
                            true,
                            true,
                            true), 2);

            mUserExBean.birthDate.prvcType = birthPrivacy;
        } else if (event.feature_id == 31) {
            constellationPrivacy = event.status;
            adapter.replaceItem(
                    SettingDetailBean.Companion.getNormalItemModel(
                            "可以看到星座的人",
                            getPrivacyItemContent(constellationPrivacy),
                            "",
                            12,
                            false,
                            false,
                            true), 3);
            mUserExBean.constellation.prvcType = constellationPrivacy;
        }
        // Posted after either branch, and also when the feature id matches neither.
        RxBus.getInstance().post(new UserSettingEvent());
    }

    /**
     * Checks only that the text is non-empty, not that it parses as a date.
     */
    private boolean isBirthDateSet() {
        return !TextUtils.isEmpty(birthDate);
    }
}
