/*
 * Shows five privacy settings and opens an editor for each. getSecuritySettingInfo requests them
 * with a fixed item list, and safeSettingCallBack copies the reply into five int fields and pushes
 * them to SecuritySetView; on failure the view gets the current values, which start at zero. Five
 * rows open SetNormal through startForResult with all five values and a request code that is also
 * sent as the type extra, and onActivityResult copies the edited value back and reloads the view.
 * Two other rows open SetUnShowUserActivity and SetBlackUserActivity without waiting for a result.
 */
package com.sohu.kan.controllers.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.profile.ProfileModelNew;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.user.SecuritySetView;

public class SecuritySetActivity extends BaseActivity {

    private SecuritySetView securitySetView;

    /**
     * Last known setting values; they stay zero until a successful reply or an editor result
     * changes them.
     */
    private int rcvAt = 0;
    private int canRep = 0;
    private int follows = 0;
    private int followers = 0;
    private int followersAlbum = 0;

    /**
     * Extra names for startForResult, matched by position, so every call must pass values in this
     * order: canRep, rcvAt, follows, followers, followersAlbum.
     */
    protected static String[] argsName = new String[] { "canRep", "rcvAt", "follows", "followers","followersAlbum" };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security);
        mContext = this;
        securitySetView = new SecuritySetView(this);
        securitySetView.initUi();
        // Listeners are set before the request, so the rows open with the zero defaults if tapped
        // before the reply.
        initLisener();
        getSecuritySettingInfo();
    }

    public void initLisener() {

        securitySetView.initShowOthersFeedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(mContext, SetUnShowUserActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
            }
        });

        securitySetView.initKnowMyCareUserListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each editor row uses its own request code (201, 203, 202, 206, 207), which
                // onActivityResult uses to tell which value came back.
                startForResult(201, canRep, rcvAt, follows,followers,followersAlbum);
            }
        });

        securitySetView.initRepostMyFeedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForResult(203, canRep, rcvAt, follows,followers,followersAlbum);
            }
        });

        securitySetView.initReceiveAtMeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForResult(202, canRep, rcvAt, follows,followers,followersAlbum);
            }
        });

        securitySetView.initBlackUserListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.setClass(mContext, SetBlackUserActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);

            }
        });

        securitySetView.initSeeMyFansListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startForResult(206, canRep, rcvAt, follows,followers,followersAlbum);
            }
        });

        securitySetView.initSeeMyAlbumListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startForResult(207, canRep, rcvAt, follows,followers,followersAlbum);
            }
        });
    }




    public void getSecuritySettingInfo() {
        // The item list string is passed through unchanged.
        ProfileModelNew.getSecuritySetting(Global.getUserId(), Global.getToken(), "1,2,5,6,12", safeSettingCallBack);
    }

    RequestCallBackListener<ApiBeans.SafeSetting> safeSettingCallBack = new RequestCallBackListener<ApiBeans.SafeSetting>() {
        @Override
        public void onResponse(ApiBeans.SafeSetting response, String url) {
            try {
                if (response != null && response.isStatusOk()) {
                    rcvAt = response.data.rcvAt;
                    // The reply names differ from this class: canComm fills canRep and seePhoto
                    // fills followersAlbum.
                    canRep = response.data.canComm;
                    follows = response.data.follows;
                    followers=response.data.followers;
                    followersAlbum=response.data.seePhoto;
                    securitySetView.loadData(rcvAt, canRep, follows,followers,followersAlbum);
                } else {
                    securitySetView.loadData(rcvAt, canRep, follows,followers,followersAlbum);
                }
                // The listeners are registered again after loading; they read the fields when
                // clicked, so they see the new values.
                initLisener();
            } catch (Exception e) {
                // An exception, such as a null data object, is only printed, and the view keeps
                // whatever it showed before.
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResponse(Exception e) {
            securitySetView.loadData(rcvAt, canRep, follows,followers,followersAlbum);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each getIntExtra defaults to the current value, so a result without that extra leaves
        // the setting unchanged, and a null Intent skips the update.
        switch (requestCode) {
            case 201:
                if (data != null) {
                    follows = data.getIntExtra("follows", follows);
                    securitySetView.loadData(rcvAt, canRep, follows);
                }
                // fall through
            case 206:
                // Reached for 206 and, with no break above, also after 201, where followers is
                // then read from the same result as well.
                if (data != null) {
                    followers = data.getIntExtra("followers", followers);
                    securitySetView.loadData(rcvAt, canRep, follows,followers,followersAlbum);
                }
                break;
            case 202:
                if (data != null) {
                    rcvAt = data.getIntExtra("recAt", rcvAt);
                    securitySetView.loadData(rcvAt, canRep, follows);
                }
                break;
            case 203:
                if (data != null) {
                    canRep = data.getIntExtra("canRep", canRep);
                    securitySetView.loadData(rcvAt, canRep, follows);
                }
                break;
            case 207:
                if (data != null) {
                    followersAlbum = data.getIntExtra("followersAlbum", followersAlbum);
                    securitySetView.loadData(rcvAt, canRep, follows,followers,followersAlbum);
                }
                break;
            default:
                break;
        }
        // The base class is called after the local handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }


    private void startForResult(int type, int... args) {
        Intent intent = new Intent(this, SetNormal.class);
        // Example: startForResult(202, 0, 1, 0, 0, 0) puts canRep=0, rcvAt=1, follows=0,
        // followers=0, followersAlbum=0. A count other than five skips all of them and only logs
        // an error.
        if (args != null && args.length == argsName.length) {
            for (int i = 0; i < argsName.length; i++) {
                intent.putExtra(argsName[i], args[i]);
            }
        } else {
            LogUtils.e("qmz", "you must initialize args named \"argsName\"");
        }
        // The type is sent both as an extra and as the request code, so onActivityResult switches
        // on the same number.
        intent.putExtra("type", type);
        startActivityForResult(intent, type);
        overridePendingTransition(R.anim.in_from_right,R.anim.out_to_left);
    }
}
