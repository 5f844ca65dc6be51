/*
 * Runs the occupation settings screen, which has one row showing the stored occupation text and
 * one privacy row for who may see it. Editing happens on a separate input screen, and no result is
 * read back from it. Instead onResume reads the occupation from the model again each time the
 * screen returns. The privacy level is fetched asynchronously in initDatas and replaced by
 * whatever the privacy page returns through onActivityResult.
 */
package com.sohu.kan.controllers.personalprofile.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.personalprofile.activity.SetPrivacyActivity;
import com.sohu.kan.controllers.personalprofile.model.SetOccupationModel;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class SetOccupationViewHolder extends AbsSetBaseViewHolder {

    /**
     * Used only for the first label; later refreshes read the model directly.
     */
    private String mOccupation;
    /**
     * Created in initDatas. onResume calls it, so initDatas must run before the first resume.
     */
    private SetOccupationModel mModel;
    /**
     * Privacy level for the occupation. It stays 0 until the server response or the privacy page
     * supplies a value.
     */
    private int mCanSeeMyOccupation;

    public SetOccupationViewHolder(BaseActivity activity) {
        super(activity);
    }

    @Override
    public void initViews() {
        super.initViews();
        mSetItem1.hideDivider();
        mSetItem1.showTvGoImg();
        mSetPrivacyItem1.hideDivider();
        mSetPrivacyItem1.showTvGoImg();
    }

    @Override
    public void initDatas() {
        super.initDatas();
        mModel = new SetOccupationModel(mUserAccessor);
        mOccupation = mModel.getOccupation();
        setSetItem1Content(mOccupation);

        mModel.getUserExPrvcAsync(mModel.getLogUserId(), new RequestCallBackListener<ApiBeans.UserDetailExPrvcSetting>() {
            @Override
            public void onResponse(ApiBeans.UserDetailExPrvcSetting response, String url) {
                // Exceptions while reading the response are swallowed, and the finally block still
                // shows the current level.
                try {
                    if (response != null && response.isStatusOk()) {
                        mCanSeeMyOccupation = response.data.career;
                    }
                } catch(Exception exception) {
                    // do nothing
                } finally {
                    setSetPrivacyItem1Content(mCanSeeMyOccupation);
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
                // On a network error the label shows the current level, 0 if nothing was loaded.
                setSetPrivacyItem1Content(mCanSeeMyOccupation);
            }
        });
    }

    @Override
    public void initListeners() {
        setItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the text input screen with fixed arguments and reads no result here; the
                // saved value appears through onResume.
                ActivityModel.toInputSettingActivity(mActivity, null,
                        1, 0);
            }
        });
        setPrivacyItem1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current level to the privacy page; the new level returns through
                // onActivityResult.
                ActivityModel.toSetPrivacyActivityForResult(mActivity,
                        SetPrivacyActivity.PrvcPage.CAREER, mCanSeeMyOccupation, 0);
            }
        });
        super.initListeners();
    }

    @Override
    public void onResume() {
        // Reads the model rather than the cached mOccupation, so an edit saved on the input screen
        // shows when the user returns.
        setSetItem1Content(mModel.getOccupation());
    }

    @Override
    protected String getLeftHeaderTitle() {
        return "\u804c\u4e1a";
    }

    /**
     * One settings row and one privacy row, so both item-2 label getters return null.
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
        return "\u804c\u4e1a";
    }

    @Override
    protected String getItem2Left() {
        return null;
    }

    @Override
    protected String getPrivacyItem1Left() {
        return "\u53ef\u4ee5\u770b\u5230\u804c\u4e1a\u7684\u4eba";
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
                mCanSeeMyOccupation = data.getIntExtra("privacy_set", 0);
                setSetPrivacyItem1Content(mCanSeeMyOccupation);
            }
        }
    }
}
