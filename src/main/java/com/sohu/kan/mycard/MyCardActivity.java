/*
 * Shows the signed-in user's card: avatar, name, description, school, location and a QR code
 * image. onCreate binds the views, then creates the presenter and calls doUpdate, which reaches
 * the screen through the IMyCardView callbacks showLoading, hideLoading and updateMyCardView.
 * updateMyCardView builds a school line and a location line and measures their combined width. It
 * then shows them either in the single-row layout with a divider, or in the extra layout when they
 * would not fit.
 */
package com.sohu.kan.mycard;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.userinfo.UserDetailWithEx;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.mycard.presenter.IMyCardPresenterImpl;
import com.sohu.kan.mycard.view.IMyCardView;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.views.SohuhyTitleBar;

import java.util.ArrayList;

public class MyCardActivity extends BaseActivity implements IMyCardView {

    private SohuhyTitleBar titleBar;
    private LoadingBarSns loadingBarSns;
    private View loadingLayout;
    private View contentLayout;
    private View cardView;

    private ImageView avatar;
    private TextView userName;
    private TextView userDesc;

    private View userInfoLayout;
    private TextView userSchool;
    private TextView userAddress;
    private View userInfoDivider;

    /**
     * Alternative layout used instead of userInfoLayout when school plus address is too wide; it
     * has no divider.
     */
    private View userInfoLayoutExtra;
    private TextView userAddressExtra;
    private TextView userSchoolExtra;
    private ImageView imgQRCode;
    private TextView addFriend;

    private IMyCardPresenterImpl iMyCardPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mycard_kan);
        initView();

        // The presenter is built only after initView, so its first callbacks find every view
        // bound.
        iMyCardPresenter = new IMyCardPresenterImpl(this);
        iMyCardPresenter.doUpdate();
    }

    private void initView() {
        titleBar = (SohuhyTitleBar) $(R.id.titleBar);
        avatar = (ImageView) $(R.id.avatar);
        userName = (TextView) $(R.id.userName);
        userDesc = (TextView) $(R.id.userDesc);
        userInfoLayout = $(R.id.userInfoLayout);
        userSchool = (TextView) $(R.id.userSchool);
        userAddress = (TextView) $(R.id.userAddress);
        userInfoLayoutExtra = $(R.id.userInfoLayoutExtra);
        userAddressExtra = (TextView) $(R.id.userAddressExtra);
        userSchoolExtra = (TextView) $(R.id.userSchoolExtra);
        imgQRCode = (ImageView) $(R.id.imgQRCode);
        addFriend = (TextView) $(R.id.addFriend);
        loadingLayout = $(R.id.loadingLayout);
        loadingBarSns = (LoadingBarSns) $(R.id.loadingBarSns);
        contentLayout = $(R.id.contentLayout);
        cardView = $(R.id.cardView);
        userInfoDivider = $(R.id.userInfoDivider);

        titleBar.setTitle("我的名片");
        titleBar.setDefaultGoBackClickListener(this);
    }

    @Override
    public void showLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    @Override
    public void updateMyCardView(ApiBeans.UserShowDetialWithExData apiData) {
        try {
            GlideUtils.setSingleImage(
                    apiData.data.avatar,
                    null,
                    R.drawable.default_head_image_light,
                    avatar,
                    -1,
                    -1,
                    null);
            GlideUtils.setSingleImage(
                    apiData.data.userProfileQRCode,
                    null,
                    R.drawable.gray_bg_default,
                    imgQRCode,
                    -1,
                    -1,
                    null);
            userName.setText(apiData.data.userName);
            // An empty or null description hides the TextView instead of leaving a blank line.
            if (!TextUtils.isEmpty(apiData.data.description)) {
                userDesc.setText(apiData.data.description);
            } else {
                userDesc.setVisibility(View.GONE);
            }

            // Both rows start hidden; the width check below makes exactly one of them visible.
            userInfoLayout.setVisibility(View.GONE);
            userInfoLayoutExtra.setVisibility(View.GONE);
            ArrayList<UserDetailWithEx.Education> list = apiData.data.getEducationList();
            String school = "";
            // Only the first education entry is used, and only when its entryTime has at least
            // four characters. substring(2, 4) takes the third and fourth characters, so "2016-09"
            // gives "16级 " followed by the school name.
            if (!CollectionUtils.isEmpty(list) && list.get(0).entryTime != null
                    && list.get(0).entryTime.length() >= 4) {
                school = list.get(0).entryTime.substring(2, 4) + "级 " + list.get(0).getSchoolName();
            }

            String address;
            String locationProvinceName = apiData.data.getLocationProvinceName();// 省
            String locationCityName = apiData.data.getLocationCityName();// 市
            String locationDistrictName = apiData.data.getLocationDistrictName();// 区

            StringBuilder locationString = new StringBuilder();
            // Province and city are preferred. If either is empty or "未填写", city and district are
            // tried, and if that pair also fails the address stays empty. Example: province "未填写",
            // city "X", district "Y" gives "X Y".
            if (!TextUtils.isEmpty(locationProvinceName)
                    && !TextUtils.isEmpty(locationCityName)
                    && !TextUtils.equals(locationProvinceName, "未填写")
                    && !TextUtils.equals(locationCityName, "未填写")) {
                locationString.append(locationProvinceName).append(" ").append(locationCityName);
            } else if (!TextUtils.isEmpty(locationCityName)
                    && !TextUtils.isEmpty(locationDistrictName)
                    && !TextUtils.equals(locationCityName, "未填写")
                    && !TextUtils.equals(locationDistrictName, "未填写")) {
                locationString.append(locationCityName).append(" ").append(locationDistrictName);
            }
            address = locationString.toString();

            // A fresh Paint at 13dp measures school and address as one string, and the result is
            // compared with the screen width minus 135dp.
            Paint paint = new Paint();
            paint.setTextSize(ScreenUtils.dp2Px(mContext, 13));
            float textWidth = paint.measureText(school + address);
            // The (int) cast drops the fraction of the measured width before it is compared with
            // the pixel limit.
            boolean isOverWidth = (int) textWidth > SnsUtil.getScreenWidth(this) - ScreenUtils.dp2Px(this, 135);
            if (isOverWidth) {
                userInfoLayout.setVisibility(View.GONE);
                userInfoLayoutExtra.setVisibility(View.VISIBLE);
                userSchoolExtra.setText(school);
                userAddressExtra.setText(address);

                // The divider is null because the extra layout has none to hide.
                hideTextViewIfTextEmpty(null, userSchoolExtra, userAddressExtra);
            } else {
                userInfoLayout.setVisibility(View.VISIBLE);
                userInfoLayoutExtra.setVisibility(View.GONE);
                userSchool.setText(school);
                userAddress.setText(address);

                // The divider is hidden when either the school or the address is empty.
                hideTextViewIfTextEmpty(userInfoDivider, userSchool, userAddress);
            }
        } catch (Exception e) {
            Log.e("MyCardActivity", "updateMyCardView failed", e);
        }
    }

    /**
     * Hides each TextView whose text is empty; the divider, when given, is hidden as soon as any
     * one of them is empty.
     */
    private void hideTextViewIfTextEmpty(View divider, TextView... textView) {
        for (TextView view : textView) {
            if (TextUtils.isEmpty(view.getText().toString())) {
                view.setVisibility(View.GONE);
                if (divider != null) {
                    divider.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets the page recorded in Global.mixPanelPage to MyCard after the base update.
     */
    @Override
    protected void updatePage() {
        super.updatePage();
        Global.mixPanelPage = SnsBiPages.MyCard;
    }

}
