/*
 * Runs the settings screen for one education entry, with a single school row, a single privacy row
 * and a delete action. initDatas reads the entry from the launching intent and its privacy level
 * from the model. initViews and initListeners then branch on whether an entry exists. An existing
 * entry shows its school and entry time with delete visible, while add mode leaves the school row
 * clickable and dims the privacy row. The school picker (request 102) and privacy page (request
 * 103) return through onActivityResult. Deleting needs a confirm dialog and a server call, then
 * removes the entry from the global copy and finishes the activity.
 */
package com.sohu.kan.controllers.personalprofile.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.dialog.SelectDialog;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.personalprofile.activity.SetPrivacyActivity;
import com.sohu.kan.controllers.personalprofile.model.SetEduExpModel;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class SetEduExpViewHolder extends AbsSetBaseViewHolder{

    /**
     * The entry being edited; null means add mode, and it stays null until the school picker
     * returns one.
     */
    private UserDetailWithEx.Education mEducation;  //通过跳转传递过来
    private SetEduExpModel mModel;

    /**
     * Privacy level 0, 1 or 2, from parsePrvc or the "privacy_set" result; stays 0 when there is
     * no entry.
     */
    private int mCanSeeMyEduExp = 0;

    public SetEduExpViewHolder(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initDatas() {
        super.initDatas();
        Intent intent = mActivity.getIntent();
        if(intent != null) {
            // A missing "education" extra gives null here, which puts the screen in add mode.
            mEducation = (UserDetailWithEx.Education) intent.getExtras().getSerializable("education");
        }

        // Built before the privacy lookup below because both that lookup and the delete action go
        // through it.
        mModel = new SetEduExpModel(mUserAccessor);

        if(mEducation != null) {
            // The text is used directly and mapped by parsePrvc, so "1.0" and "1" both give 1.
            String eduExPrvc = mModel.getUserExPrvcAsync(mEducation);
            mCanSeeMyEduExp = parsePrvc(eduExPrvc);
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        mSetItem1.hideDivider();
        mSetItem1.showTvGoImg();
        mSetPrivacyItem1.showTvGoImg();
        mSetPrivacyItem1.hideDivider();

        // An existing entry is shown read-only: the go arrow is hidden and initListeners sets no
        // click listener for this row, while the delete button and its divider are revealed.
        if(mEducation != null) {
            setSetItem1Category(mEducation.schoolInfo.schoolName);
            setSetItem1Content(mEducation.entryTime);
            mSetItem1.hideTvGoImg();
            mSetItem1.adjustTvContent();
            ViewUtils.show(mTvDel);
            ViewUtils.show(mDivider2);
        }

        setSetPrivacyItem1Content(mCanSeeMyEduExp);
    }

    @Override
    public void initListeners() {
        setPrivacyItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the entry id so the privacy page targets this entry; 103 is the code
                // onActivityResult matches.
                ActivityModel.toSetPrivacyActivityForResult(mActivity, SetPrivacyActivity.PrvcPage.EDU_EXP, mCanSeeMyEduExp, mEducation.id, 103);
            }
        });

        // Only in add mode does the school row open the picker, with mEducation still null, under
        // request code 102.
        if(mEducation == null) {
            setItem1Listener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityModel.toSetSchoolActivity(mActivity, mEducation, 102);
                }
            });
        }

        mTvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog();
            }
        });

        // After the base listeners are set, add mode disables and fades the privacy row to 0.3,
        // since its click handler reads mEducation.id.
        super.initListeners();
        if(mEducation == null) {
            mSetPrivacyItem1.setClickable(false);
            mSetPrivacyItem1.setAlpha(0.3f);
        }
    }

    /**
     * Kept as a field so the delete response callback can dismiss it once the request completes.
     */
    SelectDialog selectDialog;
    private void showConfirmDialog() {
        selectDialog = new SelectDialog.Builder(mActivity)
                .setMessage("删除该教育经历")
                .setNegativeBtn("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setPositiveBtn("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        // getSchoolId and getId fall back to "" and 0 when the entry or its school
                        // info is missing.
                        mModel.deleteEduExp(getSchoolId(), getId(), new RequestCallBackListener<ApiBeans.UpdateUserEduExp>() {
                            @Override
                            public void onResponse(ApiBeans.UpdateUserEduExp response, String version) {
                                try {
                                    // Success removes the entry from the global copy by id and
                                    // closes the screen; a non-OK status or any thrown exception
                                    // shows the failure toast instead.
                                    if(response != null && response.isStatusOk()) {
                                        mModel.deleteEduExpInGlobal(getId());
                                        ToastModel.showGreen(mActivity, "删除成功");
                                        mActivity.finish();
                                    }else {
                                        ToastModel.showRed(mActivity, "删除失败，请稍后再试");
                                    }
                                }catch (Exception e) {
                                    ToastModel.showRed(mActivity, "删除失败，请稍后再试");
                                }finally {
                                    // Runs on every response path, so the dialog never stays open
                                    // after the server answers.
                                    selectDialog.dismissNoAnima();
                                }
                            }

                            @Override
                            public void onErrorResponse(Exception ex) {
                                ToastModel.showRed(mActivity, "删除失败，请稍后再试");
                                // On a network error the dialog is closed through the interface
                                // passed to the button, with the normal animation.
                                dialog.dismiss();
                            }
                        });
                    }
                })
                .onCreate();
        selectDialog.show();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        if(mTvDel != null) {
            ThemeUtility.setTextViewColor(mTvDel, R.color.Red_1, R.color.Red_1_night);
            ThemeUtility.setDrawableBackground(mTvDel, R.drawable.commen_item_bg_light_selector, R.drawable.commen_item_bg_night_selector);
        }
    }

    @Override
    protected String getLeftHeaderTitle() {
        return "教育经历";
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
        // Falls back to the add prompt when there is no entry, no school info or an empty school
        // name.
        return isNotEmptySchoolName(mEducation) ?
                mEducation.schoolInfo.schoolName : "添加学校与入学时间";
    }

    @Override
    protected String getItem2Left() {
        return null;
    }

    @Override
    protected String getPrivacyItem1Left() {
        return "可以看到教育经历的人";
    }

    @Override
    protected String getPrivacyItem2Left() {
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and results without data are ignored.
        if(data != null && resultCode== Activity.RESULT_OK) {
            if (requestCode == 103) {
                mCanSeeMyEduExp = data.getIntExtra("privacy_set", 0);
                setSetPrivacyItem1Content(mCanSeeMyEduExp);
            }else if(requestCode == 102) {
                // A picked school fills both fields, removes the row's click and re-enables the
                // privacy row at full opacity now that an id exists.
                mEducation = (UserDetailWithEx.Education) data.getSerializableExtra("education");
                if(mEducation != null) {
                    setSetItem1Category(mEducation.schoolInfo.schoolName);
                    setSetItem1Content(mEducation.entryTime);
                    mSetItem1.setOnItemUnClick();
                    mSetItem1.hideTvGoImg();
                    mSetItem1.adjustTvContent();

                    mSetPrivacyItem1.setClickable(true);
                    mSetPrivacyItem1.setAlpha(1.0f);
                }
            }
        }
    }

    private boolean isNotEmptySchoolName(UserDetailWithEx.Education education) {
        return education!= null && education.schoolInfo != null && !TextUtils.isEmpty(education.schoolInfo.schoolName);
    }

    private boolean isNotEmptyEntryTime(UserDetailWithEx.Education education) {
        return education!= null && !TextUtils.isEmpty(education.entryTime);
    }

    private String getSchoolId() {
        return mEducation != null && mEducation.schoolInfo != null ? mEducation.schoolInfo.schoolId : "";
    }

    private int getId() {
        // 0 when there is no entry.
        return mEducation != null ? mEducation.id : 0;
    }

    // Maps the privacy value, given as integer or decimal text, to 0, 1 or 2; anything else is 0
    private int parsePrvc(String prvc) {
        int result = 0;
        if("0".equals(prvc) || "0.0".equals(prvc)) {
            result = 0;
        }else if("1".equals(prvc) || "1.0".equals(prvc)) {
            result = 1;
        }else if("2".equals(prvc)|| "2.0".equals(prvc)) {
            result = 2;
        }
        return result;
    }

}
