/*
 * Shows the details of one map location, named by the "mapId" intent extra. onCreate reads the id,
 * binds the views and applies day/night colours, then requests the detail sized to the screen. The
 * request callback either fills the normal layout with caption, category, map snapshot, address
 * and phone, or switches to a message error view or a network error view whose retry button reruns
 * the request. The loading, normal and error states are made by toggling the same few layouts, so
 * each state method sets the visibility of the layouts it depends on.
 */
package com.sohu.kan.controllers.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.loading.LoadingBarSns;
import com.sohu.kan.controllers.BaseFragmentActivity;
import com.sohu.kan.sns_bi.snsbi.SnsBiLocation;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

public class LocationDetailActivity extends BaseFragmentActivity {

    /**
     * Read once from the intent and passed unchanged to every request; it is null when the extra
     * is absent.
     */
    private String mapId;
    private View mRootView;
    private View headerLayout;
    private ImageView backImg;
    private LoadingBarSns loadingBarSns;
    private LoadingBarSns loadingView;
    private LinearLayout errorLayout, normalLayout;
    private TextView tvError, tvTittle;
    private ImageView imgError;
    private TextView retry;
    private View errorLayoutNetwork;
    private Button errorLayoutNetworkButton;
    private RelativeLayout detailTitleLayout;
    private TextView tvDetailTitle, tvAddress, tvAddressContent, tvPhone, tvPhoneContent, tvDetailCategory;
    private View divider;
    private ImageView imgDetail;
    private LinearLayout blankLayout;
    private RelativeLayout footerLayout;
    /**
     * Last successful response from getMapDetail; detailData is its data part, read by updateView
     * and later by the snapshot click handler.
     */
    private ApiBeans.SougouMapDetail result;
    private ApiBeans.MapData detailData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_detail);
        initData();
        initView();
        getData();
    }

    private void initData() {
        mapId = getIntent().getStringExtra("mapId");
    }

    /**
     * Requested image size in pixels: width is the screen width minus 28dp, height is 165dp. For
     * example, on a 1080px-wide screen at density 3.0, 28dp is 84px, giving 996 by 495. The int
     * casts truncate any fractional pixel.
     */
    private void getData() {
        showNetworkLoadingLayout();
        getMapDetail(
                SnsUtil.getScreenWidth(this) - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 165, getResources().getDisplayMetrics()));
    }


    /**
     * Binds every view field, sets the fixed header title, wires the retry and back buttons, and
     * finally applies theme colours, which needs all these fields already bound.
     */
    private void initView() {
        mRootView = findViewById(R.id.root_view);
        headerLayout = findViewById(R.id.base_header_bar);
        tvTittle = (TextView) ViewUtils.findView(this, R.id.tv_title);
        tvTittle.setText("位置详情");
        backImg = (ImageView) findViewById(R.id.goBack);

        loadingView = (LoadingBarSns) findViewById(R.id.rl_loading_view);

        detailTitleLayout = (RelativeLayout) findViewById(R.id.detail_title_layout);
        tvDetailTitle = (TextView) findViewById(R.id.tv_detail_title);
        tvDetailCategory = (TextView) findViewById(R.id.tv_detail_category);
        imgDetail = (ImageView) findViewById(R.id.img_detail);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvAddressContent = (TextView) findViewById(R.id.tv_address_content);
        divider = findViewById(R.id.divider);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvPhoneContent = (TextView) findViewById(R.id.tv_phone_content);
        blankLayout = (LinearLayout) findViewById(R.id.detail_blank_layout);

        normalLayout = (LinearLayout) findViewById(R.id.normal_layout);
        errorLayout = (LinearLayout) findViewById(R.id.error_layout);
        tvError = (TextView) findViewById(R.id.tv_error);
        imgError = (ImageView) findViewById(R.id.img_error);
        retry = (TextView) findViewById(R.id.common_net_work_error_textview);
        errorLayoutNetwork = findViewById(R.id.layout_net_error);
        // The retry button is looked up inside the network error section rather than across the
        // whole activity.
        errorLayoutNetworkButton = (Button) errorLayoutNetwork.findViewById(R.id.layout_net_error_button);
        loadingBarSns = (LoadingBarSns) findViewById(R.id.loading_view);
        errorLayoutNetworkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry goes back through getData, so the loading state is shown again before the
                // new request.
                ViewUtils.postDelayedView(loadingBarSns);
                getData();
            }
        });
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });


        applyTheme();
    }

    private void getMapDetail(int width, int height) {
        // Both callback branches end by showing either content or an error view, so the loading
        // state never remains once a response or failure arrives.
        ApiRequest.getMapDetail(this, mapId, width, height, new RequestCallBackListener<ApiBeans.SougouMapDetail>() {
            @Override
            public void onResponse(ApiBeans.SougouMapDetail data, String cmd) {
                result = data;
                // Loading is hidden first, which makes the normal layout visible. The failure
                // branch below then replaces it with the message error view.
                hideNetworkLoadingLayout();
                if (null != result && null != result.data && null != result.data) {
                    LogUtils.d("mapdetail", "getMapDetail onResponse OK");

                    detailData = result.data;

                    updateView();
                } else {
                    showErrorLayout("搜索位置失败，请稍后再试");
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                // Any request exception leads to the same network error view with retry. The
                // exception itself is not inspected.
                showNetworkErrorLayout();
            }
        });

    }

    /**
     * Fills the normal layout from detailData. TextUtils.isEmpty treats null and "" alike, so each
     * empty field is hidden rather than shown blank.
     */
    private void updateView() {
        if (null != detailData) {
            normalLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(detailData.caption)) {
                tvDetailTitle.setText(detailData.caption);
                tvDetailTitle.setVisibility(View.VISIBLE);
            } else {
                tvDetailTitle.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(detailData.category)) {
                tvDetailCategory.setText(detailData.category);
                tvDetailCategory.setVisibility(View.VISIBLE);
            } else {
                tvDetailCategory.setVisibility(View.GONE);
            }

            // The snapshot becomes clickable only after a bitmap loads. If the load fails, tapping
            // the image does nothing.
            GlideUtils.setImageBmp(detailData.pictureUrl,
                    null, -1, imgDetail, -1, -1, new RequestListener<Bitmap>() {

                        @Override
                        public boolean onLoadFailed(GlideException e, Object s, Target<Bitmap> target,
                                                   boolean b) {
                            // Returning false lets Glide go on with its default failure handling
                            // on the target.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object s, Target<Bitmap> target, DataSource dataSource, boolean b1) {
                            // Scale type is switched only for a loaded bitmap, so the bitmap fills
                            // the view's exact bounds.
                            imgDetail.setScaleType(ImageView.ScaleType.FIT_XY);
                            imgDetail.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    SnsBiLocation.look_over_loc_map_shot_click(LocationDetailActivity.this);
                                    // Opens the map page with the detailData that is current when
                                    // the tap happens.
                                    ActivityModel.toMapHtmlActivity(LocationDetailActivity.this, detailData);
                                }
                            });
                            // Returning false lets Glide still place the bitmap into imgDetail
                            // itself.
                            return false;
                        }
                    });

            // The address label is shown or hidden together with its content, so no label appears
            // without a value.
            if (!TextUtils.isEmpty(detailData.address)) {
                tvAddressContent.setText(detailData.address);
                tvAddressContent.setVisibility(View.VISIBLE);
                tvAddress.setVisibility(View.VISIBLE);
            } else {
                tvAddressContent.setVisibility(View.GONE);
                tvAddress.setVisibility(View.GONE);
            }

            // The divider follows the phone row, so it is hidden together with it when there is no
            // phone.
            if (!TextUtils.isEmpty(detailData.phone)) {
                tvPhoneContent.setText(detailData.phone);
                tvPhoneContent.setVisibility(View.VISIBLE);
                tvPhone.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
            } else {
                tvPhoneContent.setVisibility(View.GONE);
                tvPhone.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Error view for a response that arrived without usable data: the message and icon are shown
     * and the network retry section is hidden.
     */
    private void showErrorLayout(String msg) {
        normalLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayoutNetwork.setVisibility(View.GONE);
        tvError.setText(msg);
        imgError.setVisibility(View.VISIBLE);
        tvError.setVisibility(View.VISIBLE);
    }


    /**
     * 显示“网络错误”界面
     */
    private void showNetworkErrorLayout() {
        // The message icon and text are hidden so that only the network section and its retry
        // button show.
        imgError.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorLayoutNetwork.setVisibility(View.VISIBLE);
        loadingView.dismissLoadingView();

        // Re-enables the retry text that the loading state disabled.
        retry.setEnabled(true);
        retry.setText(getResources().getString(R.string.no_network_error));
    }

    /**
     * 显示“加载中”界面
     */
    private void showNetworkLoadingLayout() {
        // Everything is hidden while the request runs. The loading view appears only after its own
        // delay, so fast responses may never show it.
        imgError.setVisibility(View.GONE);
        tvError.setVisibility(View.GONE);
        normalLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        errorLayoutNetwork.setVisibility(View.GONE);

        // Retry is disabled while a request is in flight and shows the refreshing label instead.
        retry.setEnabled(false);
        retry.setText(getResources().getString(R.string.pull_to_refresh_refreshing_label));
        loadingView.showLoadingViewDelay();
    }

    /**
     * Called on every response before its content is checked, so it shows the normal layout
     * without knowing yet whether data exists.
     */
    private void hideNetworkLoadingLayout() {
        normalLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingView.dismissLoadingView();
    }

    /**
     * Each call pairs a light resource with a night resource for the same view, so the view
     * follows the current theme.
     */
    private void applyTheme() {
        ThemeUtility.setColorBackground(mRootView, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(errorLayout, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(normalLayout, R.color.white, R.color.Blk_11_night);
        ThemeUtility.setColorBackground(detailTitleLayout, R.color.Blk_9, R.color.Blk_9_night);

        ThemeUtility.setColorBackground(imgDetail, R.color.Blk_9, R.color.Blk_9_night);

        ThemeUtility.setColorBackground(blankLayout, R.color.Blk_9, R.color.Blk_9_night);

        ThemeUtility.setTextViewColor(tvDetailTitle, R.color.Blk_4, R.color.Blk_6_night);
        ThemeUtility.setTextViewColor(tvAddressContent, R.color.Blk_4, R.color.Blk_6_night);
        ThemeUtility.setTextViewColor(tvPhoneContent, R.color.Blk_4, R.color.Blk_6_night);
        ThemeUtility.setTextViewColor(tvAddress, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(tvPhone, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(tvDetailCategory, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setColorBackground(divider, R.color.Blk_7, R.color.Blk_7_night);

        ThemeUtility.setTextViewColor(tvError, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setImageViewSrc(imgError, R.drawable.sns_empty_icon_light, R.drawable.sns_empty_icon_night);
        ThemeUtility.setImageViewSrc(backImg,
                R.drawable.go_back_src_light, R.drawable.go_back_src_night);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
