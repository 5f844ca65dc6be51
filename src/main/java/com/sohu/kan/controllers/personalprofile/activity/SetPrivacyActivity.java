/*
 * Lets the user choose who may see one profile field and sends that choice to the server, with the
 * three SelectItem rows standing for the values 0, 1 and 2. The launching intent supplies the
 * current value, the field as a PrvcPage and, optionally, a school id. A click puts the candidate
 * value in mTempSet, blocks further clicks and calls ApiRequest.setUserExPrvc with mCallback. Only
 * a successful response turns mTempSet into mPrcySet, which also patches the cached education
 * entry when a school id was given; every outcome then redraws the rows from mPrcySet, and finish
 * hands mPrcySet back to the caller.
 */
package com.sohu.kan.controllers.personalprofile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.sohu.kan.views.user.SelectItem;

import java.util.List;

public class SetPrivacyActivity extends BaseActivity {


    /**
     * Each constant pairs the title bar text with the field code sent as the request's field
     * argument; the activity receives one through the "privacy_page_type" extra.
     */
    public enum PrvcPage {
        BIRTH_DATE("可以看到出生日期的人", "11"),
        CONSTELLATION("可以看到星座的人", "22"),
        LOCATION("可以看到所在地的人", "33"),
        HOMETOWN("可以看到家乡的人", "44"),
        INDUSTRY("可以看到行业的人", "55"),
        CAREER("可以看到职业的人", "66"),
        EDU_EXP("可以看到教育经历的人", "");

        private String title;
        private String type;

        private PrvcPage(String title, String type) {
            this.title = title;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }
    }

    /**
     * Marks a missing "school_id" extra; any other value makes a successful update also patch the
     * matching cached education entry.
     */
    private static final int EDU_ID_DEFAULT = -1000;

    private SohuhyTitleBar titleBar;
    private SelectItem mSelectAll;
    private SelectItem mSelectMyCare;
    private SelectItem mSelectMe;

    /**
     * Last setting confirmed by the server, or the one received at launch; updateUI draws it and
     * finish returns it.
     */
    private int mPrcySet;

    /**
     * Value of the request in flight, kept apart so a failed request leaves mPrcySet untouched.
     */
    private int mTempSet;

    private PrvcPage mPageType;

    private int mEduId;

    /**
     * Click guard set by the first click and cleared only inside updateUI, which every callback
     * path reaches, so only one request runs at a time.
     */
    private boolean mHasClicked = false;

    private RequestCallBackListener<ApiStatus> mCallback = new RequestCallBackListener<ApiStatus>() {
        @Override
        public void onResponse(ApiStatus response, String tracedata) {
            try {
                if (response != null && response.isStatusOk()) {
                    // The pending value becomes the confirmed one only here, before the cache
                    // patch and redraw that read it.
                    mPrcySet = mTempSet;
                    if (mEduId != EDU_ID_DEFAULT) {
                        updateEduPrvc(mEduId, mPrcySet);
                    }
                    updateUI(mPrcySet);
                } else {
                    // A null or non-OK status keeps mPrcySet, so the previous selection is redrawn
                    // before the error toast.
                    updateUI(mPrcySet);
                    ToastModel.showRed(mContext, R.string.tip_network_error);
                }
            } catch (Exception e) {
                // An exception in the success path still clears the spinners and the click guard,
                // but shows no toast.
                updateUI(mPrcySet);
            }
        }

        @Override
        public void onErrorResponse(Exception e) {
            updateUI(mPrcySet);
            ToastModel.showRed(mContext, R.string.tip_network_error);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_privacy);
        findViews();
        initDatas();
        initViews();
        initListeners();
    }

    private void findViews() {
        mSelectAll = (SelectItem) findView(R.id.v_select_all);
        mSelectMyCare = (SelectItem) findView(R.id.v_select_my_care);
        mSelectMe = (SelectItem) findView(R.id.v_select_me);
        titleBar = (SohuhyTitleBar) findView(R.id.base_header_bar);
    }

    private void initDatas() {
        Intent i_key = getIntent();
        if (i_key != null) {
            Bundle bdl = i_key.getExtras();
            // An absent "privacy_set" extra means value 0, the first row.
            mPrcySet = bdl.getInt("privacy_set", 0);
            mPageType = (PrvcPage) bdl.getSerializable("privacy_page_type");
            mEduId = bdl.getInt("school_id", EDU_ID_DEFAULT);
        }
    }

    private void initViews() {
        titleBar.setTitle(mPageType.getTitle());
        titleBar.setDefaultGoBackClickListener(this);
        mSelectAll.setTitle("所有人");
        mSelectMyCare.setTitle("我关注的人");
        mSelectMe.setTitle("我");

        // Draws the launch value and clears the click guard before any listener is attached.
        updateUI(mPrcySet);
    }

    private void initListeners() {
        // 设置可见范围
        mSelectAll.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same pattern is repeated for each row: claim the guard, remember this row's
                // value, show its spinner and send the request.
                if (!mHasClicked) {
                    mHasClicked = true;
                    mTempSet = 0;
                    mSelectAll.showLoading(true);
                    updatePrvySet(Global.getUserId(), mPageType.getType(), String.valueOf(mTempSet), mEduId, mCallback);
                }
            }
        });

        mSelectMyCare.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mHasClicked) {
                    mHasClicked = true;
                    mTempSet = 1;
                    mSelectMyCare.showLoading(true);
                    updatePrvySet(Global.getUserId(), mPageType.getType(), String.valueOf(mTempSet), mEduId, mCallback);
                }
            }
        });

        mSelectMe.setOnItemClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mHasClicked) {
                    mHasClicked = true;
                    mTempSet = 2;
                    mSelectMe.showLoading(true);
                    updatePrvySet(Global.getUserId(), mPageType.getType(), String.valueOf(mTempSet), mEduId, mCallback);
                }
            }
        });
    }

    private <T> T findView(int resId) {
        return (T) findViewById(resId);
    }

    /**
     * 更新隐私设置
     */
    private void updatePrvySet(String log_user_id, String field, String canseeId, int educationId, RequestCallBackListener<ApiStatus> callback) {
        ApiRequest.setUserExPrvc(log_user_id, field, canseeId, educationId, callback);
    }

    /**
     * 更新隐私设置UI
     */
    private void updateUI(int prcySet) {
        // Spinners and the guard are reset first so that any result unlocks the screen; a value
        // outside 0 to 2 leaves the selection marks as they were.
        mHasClicked = false;
        mSelectAll.showLoading(false);
        mSelectMyCare.showLoading(false);
        mSelectMe.showLoading(false);
        switch (prcySet) {
            case 0: {
                mSelectAll.showSelected(true);
                mSelectMe.showSelected(false);
                mSelectMyCare.showSelected(false);
                break;
            }
            case 1: {
                mSelectAll.showSelected(false);
                mSelectMe.showSelected(false);
                mSelectMyCare.showSelected(true);
                break;
            }
            case 2: {
                mSelectAll.showSelected(false);
                mSelectMe.showSelected(true);
                mSelectMyCare.showSelected(false);
                break;
            }
        }
    }

    @Override
    public void finish() {
        // Any exit that goes through finish returns the latest confirmed value, which after a
        // failed request is still the launch value.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("privacy_set", mPrcySet);
        setResult(Activity.RESULT_OK, resultIntent);
        super.finish();
    }

    /**
     * 更新教育经历权限
     */
    private void updateEduPrvc(int eduId, int prcySet) {
        // Patches the in-memory user detail so that the list holding education entries shows the
        // new visibility; only the first entry with a matching id changes, and an unknown id
        // changes nothing.
        List<UserDetailWithEx.Education> educationList = Global.getUserDetail().getEducationList();
        for (UserDetailWithEx.Education education : educationList) {
            if (eduId == education.id) {
                education.canSeeType = String.valueOf(prcySet);
                break;
            }
        }
    }
}
