/*
 * Hosts the user home screen: it inflates a title bar and a container and places the user-package
 * HomeFragment inside as a child fragment. The two static helpers serve logout. clearLoginStatus
 * clears the cached and on-disk login data, stops both pollers, empties the cached CID and clears
 * badges. quitChat logs out of chat through ChatDataManager with the given callback.
 */
package com.sohu.kan.controllers.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.database.lightdao.interfaces.InitData;
import com.sohu.kan.bussinessmodels.redpoint.pull.RedPointPullingManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CIDController;
import com.sohu.kan.controllers.newchat.model.ChatDataManager;
import com.sohu.kan.controllers.newchat.service.PollingTimer;
import com.sohu.kan.push.badge.BadgeManager;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.views.SohuhyTitleBar;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private SohuhyTitleBar titleBar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from a container are not applied to
        // the root view.
        View view = inflater.inflate(R.layout.fragment_home_kan, null, false);
        initView(view);
        initListener();
        initChildFragment();
        return view;
    }

    private void initView(View view) {
        titleBar = (SohuhyTitleBar) view.findViewById(R.id.titleBar);
        titleBar.setTitle("我");
        // Hides the back button on this title bar.
        titleBar.setGoBackVisibility(View.GONE);
    }

    private void initListener() {

    }

    /**
     * Uses the child fragment manager so the nested fragment follows this fragment's lifecycle,
     * and replace swaps out any fragment already in the container.
     */
    private void initChildFragment() {
        FragmentManager fragmentManager = getChildFragmentManager();
        fragmentManager.beginTransaction().replace(R.id.fragmentContainer, new com.sohu.kan.controllers.user.HomeFragment()).commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    public static void clearLoginStatus() {
        ApiRequest.updateCID(3, null);
        // The user id is read before clearCacheInfo runs, and that earlier value is what
        // clearDiskInfo receives.
        String userId = Global.getUserId();
        Global.clearCacheInfo();
        Global.clearDiskInfo(userId);

        PollingTimer.getInstance(SnsApplication.getInstance()).stopPolling();

        RedPointPullingManager.getInstance().stopPolling();

        CIDController.saveCachedCID("");

        BadgeManager.clearAllBadge();
    }

    public static void quitChat(InitData<Object> callback) {
        ChatDataManager.getInstance(SnsApplication.getInstance()).logout(callback);
    }
}
