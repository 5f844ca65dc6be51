/*
 * Process-wide holder of the force-update state. It asks the server whether an update is required,
 * remembers the answer, and opens ForceUpgradeActivity over the current top activity when one is
 * required. Once set, the update flag stays true for the life of the process, because nothing in
 * this class clears it. The upgrade button routes through update, which passes the stored data to
 * OnUpdateImpl.
 */
package com.sohu.kan.bussinessmodels.update;

import android.content.Context;

import com.sohu.kan.MainActivity;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.secondgenerationprotocol.SnsBrowser;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class UpGradeManager {
    private boolean cannotOpenOthers = false;

    private OnUpdate mUpdateResolver;
    private ApiBeans.ForceUpdateData data;

    public ApiBeans.ForceUpdateData getData() {
        return data;
    }

    private UpGradeManager() {
        mUpdateResolver = new OnUpdateImpl();
    }

    private static class Singleton {
        /**
         * The holder class is loaded on the first getInstance call, so the instance is created
         * lazily and exactly once without locking.
         */
        final static UpGradeManager mUpGradeManager = new UpGradeManager();
    }

    public static UpGradeManager getInstance() {
        return Singleton.mUpGradeManager;
    }

    //获取setting
    public void requestShouldUpgrade() {
        ApiRequest.getShouldForceUpdate(new RequestCallBackListener<ApiBeans.ForceUpdateData>() {
            @Override
            public void onResponse(ApiBeans.ForceUpdateData response, String requestTag) {
                // data is replaced by every reply, including null or failed ones, before any check
                // runs.
                data = response;
                if (response != null && response.isStatusOk() && response.data != null) {
                    if (response.data.update == 1) {
                        setAppShouldUpdate();
                        // When the app is in the background, no activity is opened now; the flag
                        // is still set, so a later gotoUpgradeActivity call can show the prompt.
                        if (!SnsApplication.getInstance().background) {
                            gotoUpgradeActivity(SnsApplication.getInstance().getAppLifeCycle().getTopActivity());
                        }
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception error) {
            }
        });
    }

    /**
     * 点击按钮升级
     */
    public final void update(Context context) {
        mUpdateResolver.update(context, OnUpdate.STATUS_SHOULD_UPDATE, data);
    }

    public boolean isAppShouldUpdate() {
        return cannotOpenOthers;
    }

    public void setAppShouldUpdate() {
        cannotOpenOthers = true;
    }

    public void gotoUpgradeActivity(Context context) {
        // The prompt is never stacked on itself or opened over MainActivity or SnsBrowser, and it
        // opens only after the flag has been set; a null context is ignored.
        if (context != null && !(context instanceof ForceUpgradeActivity) && !(context instanceof MainActivity) && !(context instanceof SnsBrowser)
                && isAppShouldUpdate()) {
            ActivityModel.toUpgradeActivity(context, data);
        }
    }
}
