/*
 * Drives a birth-date settings screen with a date row, a constellation row and a privacy row for
 * each of them. initDatas reads the stored date and constellation through SetBithdayModel, then
 * fetches both privacy codes asynchronously. Tapping the date row opens a three-column
 * year/month/day picker. Its confirm button saves the new date, recomputes the constellation
 * through UserAccessor, refreshes both rows and posts a UserSettingEvent. The privacy rows open
 * SetPrivacyActivity with request codes 100 and 101, and onActivityResult stores whatever code
 * comes back. The mCurPick fields are shared state between resetCurPickDate, the picker listeners
 * and the confirm handler.
 */
package com.sohu.kan.controllers.personalprofile.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.view.NumberPickerView;
import com.sohu.kan.common.view.popdialog.PopPickerDialog;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper2;
import com.sohu.kan.controllers.personalprofile.activity.SetPrivacyActivity;
import com.sohu.kan.controllers.personalprofile.model.DateInfos;
import com.sohu.kan.controllers.personalprofile.model.SetBithdayModel;
import com.sohu.kan.events.UserSettingEvent;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SetBirthdayViewHolder extends AbsSetBaseViewHolder {
    private String mBirthDate;
    private String mConstellation;

    /**
     * Both codes stay 0 until the privacy fetch or a privacy screen supplies a value, so the rows
     * show the label for code 0 meanwhile.
     */
    private int mCanSeeMyBirthDate;
    private int mCanSeeMyconstellation;
    private SetBithdayModel mModel;

    public SetBirthdayViewHolder(BaseActivity activity) {
        super(activity);
    }

    /**
     * Must run after findViews, because it writes straight into the rows.
     */
    @Override
    public void initDatas() {
        super.initDatas();

        mModel = new SetBithdayModel(mUserAccessor);

        mBirthDate = mModel.getBirthDate();
        mConstellation = mModel.getConstellation();

        resetCurPickDate();

        setSetItem1Content(mBirthDate);
        setSetItem2Content(mConstellation);

        // The finally block fills both privacy rows whether the response is not OK or throws while
        // being read, using the values already held.
        mModel.getUserExPrvcAsync(mModel.getLogUserId(),
                new RequestCallBackListener<ApiBeans.UserDetailExPrvcSetting>() {
                    @Override
                    public void onResponse(ApiBeans.UserDetailExPrvcSetting response, String originalResponse) {
                        try {
                            if (null != response && response.isStatusOk()) {
                                mCanSeeMyBirthDate = response.data.birthDate;
                                mCanSeeMyconstellation = response.data.constellation;
                            }
                        } catch (Exception e) {

                        } finally {
                            setSetPrivacyItem1Content(mCanSeeMyBirthDate);
                            setSetPrivacyItem2Content(mCanSeeMyconstellation);
                        }
                    }

                    // On a network error the rows still show the current codes, which are 0 on the
                    // first load.
                    @Override
                    public void onErrorResponse(Exception exception) {
                        setSetPrivacyItem1Content(mCanSeeMyBirthDate);
                        setSetPrivacyItem2Content(mCanSeeMyconstellation);
                    }
                });
    }

    /**
     * Seeds the picker from the stored date when it parses into exactly three parts (year, month,
     * day). Otherwise it falls back to DateInfos' current year, month and day, which covers an
     * empty or malformed birth date.
     */
    private void resetCurPickDate() {
        int[] dates = DateInfos.parseFromDateStr(mBirthDate);
        if (null != dates && dates.length == 3) {
            mCurPickYear = dates[0];
            mCurPickMonth = dates[1];
            mCurPickDay = dates[2];
        } else {
            mCurPickYear = DateInfos.mCurYear;
            mCurPickMonth = DateInfos.mCurMonth;
            mCurPickDay = DateInfos.mCurDay;
        }
    }

    /**
     * The constellation row loses its arrow and gets no listener, because its value is only
     * derived from the birth date.
     */
    @Override
    public void initViews() {
        super.initViews();

        this.hideSetItem2RightImg();

        mSetItem1.showTvGoImg();

        mSetPrivacyItem1.showTvGoImg();

        mSetPrivacyItem2.showTvGoImg();

        if (null != mSetItem2) {
            mSetItem2.adjustTvContent();
        }
    }

    /**
     * The listeners must be set before super.initListeners, which binds only listeners that are
     * non-null at that moment.
     */
    @Override
    public void initListeners() {
        this.setItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthDatePickerDialog();
            }
        });

        this.setPrivacyItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toSetPrivacyActivityForResult(mActivity, SetPrivacyActivity.PrvcPage.BIRTH_DATE, mCanSeeMyBirthDate, 100);
            }
        });

        this.setPrivacyItem2Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityModel.toSetPrivacyActivityForResult(mActivity, SetPrivacyActivity.PrvcPage.CONSTELLATION, mCanSeeMyconstellation, 101);
            }
        });

        super.initListeners();
    }

    /**
     * Reseeding on every opening means picks left over from a cancelled dialog do not carry into
     * the next one.
     */
    private void showBirthDatePickerDialog() {
        resetCurPickDate();

        final PopPickerDialog dialog = new PopPickerDialog(mActivity);

        List<PopPickerDialog.PopPickerModel> popPickerModels = new ArrayList<>();

        final PopPickerDialog.PopPickerModel<DateInfos.NPVData> yearModel = new PopPickerDialog.PopPickerModel<>();
        final PopPickerDialog.PopPickerModel<DateInfos.NPVData> monthModel = new PopPickerDialog.PopPickerModel<>();
        final PopPickerDialog.PopPickerModel<DateInfos.NPVData> dayModel = new PopPickerDialog.PopPickerModel<>();

        yearModel.setDatas(DateInfos.getYearDatas());
        // A new year reloads both the month list and the day list, because both are computed from
        // the year. The day list is rebuilt with the month held in mCurPickMonth.
        yearModel.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                DateInfos.NPVData data = (DateInfos.NPVData) yearModel.getCurPickedData();
                mCurPickYear = (int) data.getKey();

                monthModel.setDatas(DateInfos.getMonthDatas(mCurPickYear));
                dayModel.setDatas(DateInfos.getDayDatas(mCurPickYear, mCurPickMonth));
            }
        });
        popPickerModels.add(yearModel);

        monthModel.setDatas(DateInfos.getMonthDatas(mCurPickYear));
        // A new month rebuilds only the day list, using the year already held in mCurPickYear.
        monthModel.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                DateInfos.NPVData data = (DateInfos.NPVData) monthModel.getCurPickedData();
                mCurPickMonth = (int) data.getKey();

                dayModel.setDatas(DateInfos.getDayDatas(mCurPickYear, mCurPickMonth));
            }
        });
        popPickerModels.add(monthModel);

        dayModel.setDatas(DateInfos.getDayDatas(mCurPickYear, mCurPickMonth));
        dayModel.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                DateInfos.NPVData data = (DateInfos.NPVData) dayModel.getCurPickedData();
                mCurPickDay = (int) data.getKey();
            }
        });
        popPickerModels.add(dayModel);

        dialog.build(popPickerModels, new PopPickerDialog.OnPopSelectDialogClick() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            // Reads the final keys straight from all three models, so the saved date matches the
            // wheels even if a change listener did not fire.
            @Override
            public void OnRightClicked() {
                mCurPickYear = (int) yearModel.getCurPickedData().getKey();
                mCurPickMonth = (int) monthModel.getCurPickedData().getKey();
                mCurPickDay = (int) dayModel.getCurPickedData().getKey();

                final String birthDateStr = DateInfos.formatBirthDate(mCurPickYear, mCurPickMonth, mCurPickDay);

                // Skips the request only when a date is already stored and the formatted pick
                // equals it. An empty stored date always triggers a save.
                if (!TextUtils.isEmpty(mBirthDate)
                        && !TextUtils.isEmpty(birthDateStr)
                        && birthDateStr.equals(mBirthDate)) {
                    dialog.dismiss();
                } else {
                    // The dialog stays open until the request completes, and each outcome below
                    // dismisses it.
                    mModel.updateUserBithDateAsync(birthDateStr, new RequestCallBackListener<ApiStatus>() {
                        @Override
                        public void onResponse(ApiStatus response, String originalResponse) {
                            try {
                                if (null != response && response.isStatusOk()) {
                                    // The accessor is updated first so that updateConstellation
                                    // derives the new sign from the new date, which is then shown
                                    // in the second row.
                                    mUserAccessor.setBirthDate(birthDateStr);
                                    mUserAccessor.updateConstellation();
                                    mBirthDate = birthDateStr;
                                    setSetItem1Content(birthDateStr);
                                    setSetItem2Content(mUserAccessor.getConstellation());

                                    // Posts event type 2, with a key map flagging constellation as
                                    // changed, to EventHelper2 subscribers.
                                    Map<String, Boolean> updatedKeys = new HashMap<>();
                                    updatedKeys.put("constellation", true);
                                    EventHelper2.getDefault().post(new UserSettingEvent(
                                            2,
                                            updatedKeys));
                                } else {
                                    // A response that is not OK, or one that throws while being
                                    // applied, only shows a parse-error toast and keeps the old
                                    // date.
                                    ToastModel.showParserResponseError(mActivity);
                                }
                            } catch (Exception e) {
                                ToastModel.showParserResponseError(mActivity);
                            } finally {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onErrorResponse(Exception exception) {
                            ToastModel.showParserResponseError(mActivity);
                            dialog.dismiss();
                        }
                    });
                }
            }
        });

        // Default positions are applied after build, using the picks seeded by resetCurPickDate.
        yearModel.setDefaultPos(mCurPickYear);
        monthModel.setDefaultPos(mCurPickMonth);
        dayModel.setDefaultPos(mCurPickDay);

        dialog.show();
    }

    /**
     * Declared here but written by resetCurPickDate, the picker listeners and the confirm handler.
     */
    private int mCurPickYear;
    private int mCurPickMonth;
    private int mCurPickDay;

    @Override
    protected String getLeftHeaderTitle() {
        return "出生日期";
    }

    /**
     * Returning 2 makes the base class show and label the constellation row. The same holds for
     * the privacy count below.
     */
    @Override
    protected int getSetItemCount() {
        return 2;
    }

    @Override
    protected int getSetPrivacyCount() {
        return 2;
    }

    @Override
    protected String getItem1Left() {
        return "出生日期";
    }

    @Override
    protected String getItem2Left() {
        return "星座";
    }

    @Override
    protected String getPrivacyItem1Left() {
        return "可以看到出生日期的人";
    }

    @Override
    protected String getPrivacyItem2Left() {
        return "可以看到星座的人";
    }

    /**
     * Ignores results that were cancelled or carry no data. Request code 100 updates the
     * birth-date privacy row and 101 the constellation row. A missing privacy_set extra is read as
     * 0.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data && resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                mCanSeeMyBirthDate = data.getIntExtra("privacy_set", 0);
                setSetPrivacyItem1Content(mCanSeeMyBirthDate);
            }
            if (requestCode == 101) {
                mCanSeeMyconstellation = data.getIntExtra("privacy_set", 0);
                setSetPrivacyItem2Content(mCanSeeMyconstellation);
            }
        }
    }
}
