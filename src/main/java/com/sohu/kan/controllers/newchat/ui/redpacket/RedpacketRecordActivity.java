/*
 * Shows the current user's red packet totals for one year: the sent amount and count, and the
 * received amount, count and best count. During setup the views are themed, and initData fills in
 * the name and avatar and requests the overview for the selected or current year. A successful
 * response fills the labels and keeps the totals in fields. Tapping the sent or received block
 * opens the detail screen with that year and those totals, and tapping the year opens a picker
 * that requests the totals again. A failed request swaps in an error layout whose button retries.
 * Numbered events show or hide the login view or reload the data, and the registration is removed
 * in onDestroy.
 */
package com.sohu.kan.controllers.newchat.ui.redpacket;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.DrawableModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.common.view.loading.LoadingViewSns;
import com.sohu.kan.common.view.popdialog.PopPickerDialog;
import com.sohu.kan.controllers.newchat.core.ChatBaseActivity;
import com.sohu.kan.controllers.newchat.ui.chatlogin.LoginView;
import com.sohu.kan.controllers.newchat.util.Arith;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventHelper;
import com.sohu.kan.controllers.newchat.util.eventhelper.EventListener;
import com.sohu.kan.controllers.personalprofile.model.DateInfos;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.sns_requests.request.exception.NoConnException;
import com.sohu.kan.views.SohuhyTitleBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RedpacketRecordActivity extends ChatBaseActivity implements View.OnClickListener, EventListener {

    private View rootLayout;
    private View sendRecord;
    private View receivedRecord;
    private SohuhyTitleBar mHeaderLayout;
    private LoadingViewSns loadingView;
    private TextView userName;
    private TextView receivedAmount;
    private TextView sendNumber;
    private TextView receivedNumber;
    private RoundedImageView userAvatar;
    private TextView sendAmount;
    /**
     * Totals from the last successful overview, kept as the server strings and passed on to the
     * detail screen; they are null until a response arrives.
     */
    private String sendRedpacketAccount;
    private String sendRedpacketNumber;
    private String receivedRedpacketNumber;
    private String receivedRedpacketAccount;
    private LinearLayout mSelectYearLayout;
    private TextView mTvSelectYear;
    /**
     * Year confirmed in the picker; while it is null, the current year is used.
     */
    private DateInfos.NPVData mSelectedYear;
    private View faileLoadingView;
    private Button faileLoadingViewButton;
    /**
     * Received best count from the overview, passed as the last argument when the received details
     * are opened.
     */
    private String receivedTopNumber;
    private ImageView mIvSelectArrow;

    public static final int RECORD_START_YEAR = 2017;//  红包记录 数据  开始时间

    /**
     * Static, so it is shared across instances; it is set to "0" before the sent details open and
     * to "1" before the received details open.
     */
    public static String recordType = "0";

    /**
     * Four-digit year whose overview is shown. It is passed on to the detail screen and set by
     * initData to the selected year, or to the current year when none is selected.
     */
    public String year;

    /**
     * Login prompt included in the layout, shown and hidden in response to events.
     */
    private LoginView mLoginView;

    @Override
    protected int getContentLayoutResources() {
        return R.layout.activity_redpacket_record;
    }

    @Override
    protected void initUtils() {

    }

    @Override
    protected void initViews() {
        rootLayout = findSpecificViewById(R.id.record_view);
        userAvatar = findSpecificViewById(R.id.user_avatar);
        userName = findSpecificViewById(R.id.user_name);
        sendRecord = findSpecificViewById(R.id.redpacket_record_sendRecord);
        sendAmount = findSpecificViewById(R.id.send_account);
        sendNumber = findSpecificViewById(R.id.send_number);
        receivedRecord = findSpecificViewById(R.id.redpacket_record_recievedRecord);
        receivedAmount = findSpecificViewById(R.id.receive_account);
        receivedNumber = findSpecificViewById(R.id.receive_number);
        mHeaderLayout = (SohuhyTitleBar) findViewById(R.id.redpacket_header_bar);
        mHeaderLayout.setDefaultGoBackClickListener(this);
        mHeaderLayout.setTitle(getResources().getString(R.string.redpacket_record_title));
        mSelectYearLayout = findSpecificViewById(R.id.ll_select_year);
        mTvSelectYear = findSpecificViewById(R.id.tv_select_year);
        mIvSelectArrow = findSpecificViewById(R.id.select_arrow);
        faileLoadingView = findViewById(R.id.newchat_sticker_detail_network_error_layout);
        faileLoadingViewButton = (Button) faileLoadingView.findViewById(R.id.layout_net_error_button);
        loadingView = (LoadingViewSns) findViewById(R.id.rl_loading_view);
        // Stays visible until an overview response succeeds or the request fails.
        loadingView.showLoadingViewDelay();
        // The year text shows only when the current year is later than RECORD_START_YEAR; while
        // the current year is still RECORD_START_YEAR, the text is hidden.
        if (Integer.parseInt(getCurrentYear()) > RECORD_START_YEAR) {
            mTvSelectYear.setText(getCurrentYear());
            ThemeUtility.setTextViewColor(mTvSelectYear, R.color.Blk_5, R.color.Blk_5_night);
            ThemeUtility.setDrawableBackground(mSelectYearLayout, R.drawable.background_red_packet_record_select_year_light, R.drawable.background_red_packet_record_select_year_night);
            Drawable drawable = DrawableModel.getDrawable(R.drawable.redpacket_record_year_light,R.drawable.redpacket_record_year_night);
            mIvSelectArrow.setImageDrawable(drawable);
        } else {
            mTvSelectYear.setVisibility(View.GONE);
        }
        // Only the night skin gets the night background colors; every other skin gets the light
        // ones.
        rootLayout.setBackgroundColor(getResources().getColor(Global.skin == ThemeUtility.Theme_Night ? R.color.bg_3_night : R.color.Blk_9));
        sendRecord.setBackgroundColor(getResources().getColor(Global.skin == ThemeUtility.Theme_Night ? R.color.Blk_10_night : R.color.Blk_11));
        receivedRecord.setBackgroundColor(getResources().getColor(Global.skin == ThemeUtility.Theme_Night ? R.color.Blk_10_night : R.color.Blk_11));
        ThemeUtility.setTextViewColor(sendAmount, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(receivedAmount, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(sendNumber, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(receivedNumber, R.color.Blk_5, R.color.Blk_5_night);
        // Wraps the included login layout so events can show and hide it.
        mLoginView = new LoginView(this, findViewById(R.id.newchat_include_login));
    }

    @Override
    protected void initListeners() {
        sendRecord.setOnClickListener(this);
        receivedRecord.setOnClickListener(this);
        mSelectYearLayout.setOnClickListener(this);
        // The retry button restores the content and year selector that onErrorResponse hid, and
        // shows loading before requesting again.
        faileLoadingViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingView.showLoadingViewDelay();
                ViewUtils.dismiss(faileLoadingView);
                ViewUtils.show(rootLayout);
                ViewUtils.show(mSelectYearLayout);
                initData();
                getRecordDetailList(year);
            }
        });
        // Registered once the listeners are set; onDestroy removes this registration.
        registerEvent();
    }

    @Override
    protected void initData() {
        // Name and avatar come from the logged-in user's details held in Global.
        userName.setText(Global.getUserDetail().userName);
        Glide.with(this).asBitmap().load(Global.getUserDetail().avatar).into(userAvatar);
        // A confirmed pick wins; otherwise the year comes from getCurrentYear.
        year = mSelectedYear != null ? mSelectedYear.getValue() : getCurrentYear();
        getRecordDetailList(year);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.redpacket_record_sendRecord:
                recordType = "0";
                // The sent details get the sent totals and "0" as the last argument, where the
                // received details pass the best count.
                ActivityModel.toRedpacketRecordDetailActivity(this, year, sendRedpacketNumber, sendRedpacketAccount, "0");
                break;

            case R.id.redpacket_record_recievedRecord:
                recordType = "1";
                ActivityModel.toRedpacketRecordDetailActivity(this, year, receivedRedpacketNumber, receivedRedpacketAccount, receivedTopNumber);
                break;

            case R.id.ll_select_year:
                showSelectYearDialog();
                break;
        }

    }

    /**
     * Requests the totals for one year; the response fields are strings that go straight to the
     * labels and the detail screen.
     */
    public void getRecordDetailList(String year) {
        ApiRequest.getRedPacketOverview(year, new RequestCallBackListener<ApiBeans.RedPacketOverviewBean>() {
            @Override
            public void onResponse(ApiBeans.RedPacketOverviewBean response, String msg) {
                // A finishing activity ignores the response, so no views are touched after
                // leaving.
                if (!isFinishing()) {
                    // isOkForOtherTeamCode decides success; on failure the server message is shown
                    // as an error toast and the earlier totals remain.
                    if (response.isOkForOtherTeamCode()) {
                        loadingView.dismissLoadingView();
                        sendRedpacketNumber = response.data.sent.quantity;
                        sendRedpacketAccount = response.data.sent.amount;
                        receivedRedpacketNumber = response.data.received.quantity;
                        receivedRedpacketAccount = response.data.received.amount;
                        receivedTopNumber = response.data.received.quantity_top;
                        // Amounts pass through Arith.getTwoValidDigitsString, and the counts go
                        // into the format strings; the received string takes both the count and
                        // the best count.
                        sendAmount.setText(Arith.getTwoValidDigitsString(sendRedpacketAccount));
                        receivedAmount.setText(Arith.getTwoValidDigitsString(response.data.received.amount));
                        sendNumber.setText(String.format(getString(R.string.redpacket_record_total_send), sendRedpacketNumber));
                        receivedNumber.setText(String.format(getString(R.string.redpacket_record_total_receive), receivedRedpacketNumber, receivedTopNumber));

                    } else {
                        ToastModel.showError(RedpacketRecordActivity.this, response.msg);
                    }
                }
            }

            @Override
            public void onErrorResponse(Exception exception) {
                // Any failure swaps the content for the error layout.
                ViewUtils.dismiss(rootLayout);
                ViewUtils.dismiss(mSelectYearLayout);
                ViewUtils.show(faileLoadingView);
                loadingView.dismissLoadingView();
            }
        });


    }

    /**
     * Formats the present time with the default time zone and locale into a four-digit year, using
     * a new formatter on each call.
     */
    private String getCurrentYear() {
        Date nowTime = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String nowYear = sdf.format(nowTime);
        return nowYear;
    }

    /**
     * Builds a one-column picker of the years that DateInfos returns for the current year. It
     * preselects the confirmed year, or the last entry when none is confirmed.
     */
    private void showSelectYearDialog() {
        final PopPickerDialog dialog = new PopPickerDialog(this);
        final List<PopPickerDialog.PopPickerModel> pickerModelList = new ArrayList<>();
        final List<DateInfos.NPVData> years = DateInfos.getAllYears(Integer.parseInt(getCurrentYear()));
        final PopPickerDialog.PopPickerModel popPickerModel = new PopPickerDialog.PopPickerModel<>();
        popPickerModel.setDatas(years);
        pickerModelList.add(popPickerModel);

        dialog.build(pickerModelList, new PopPickerDialog.OnPopSelectDialogClick() {
            @Override
            public void OnLeftClicked() {
                dialog.dismiss();
            }

            @Override
            public void OnRightClicked() {
                // If the picker reports no pick, the last entry of the list is used, which is the
                // same entry preselected by default.
                mSelectedYear = (DateInfos.NPVData) popPickerModel.getCurPickedData();
                if (mSelectedYear == null) {
                    mSelectedYear = years.get(years.size() - 1);
                }
                // Confirming updates the year field and the label, then requests that year's
                // totals.
                year = mSelectedYear.getValue();
                mTvSelectYear.setText(year);
                getRecordDetailList(year);
                dialog.dismiss();
            }

        });
        if (mSelectedYear == null) {
            popPickerModel.setDefaultPos(years.get(years.size() - 1).getKey());
        } else {
            popPickerModel.setDefaultPos(mSelectedYear.getKey());
        }
        dialog.show();
    }

    // login view events
    private void registerEvent() {
        // Listens for events 3002, 3003 and 3004, which are handled in onEvent.
        EventHelper.getInstance().register(this, true, 3002
                , 3003, 3004);
    }

    @Override
    public void onEvent(int event, Object data) {
        switch (event) {
            // On 3002 the login view is hidden and the name, avatar and totals are reloaded.
            case 3002:
                mLoginView.hide();
                initData();
                break;
            case 3003:
                mLoginView.hideLoading();
                break;
            case 3004:
                // On 3004 the login view is shown only while isShowing is set.
                if (isShowing) {
                    mLoginView.show();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Removes the registration made in initListeners before the base class tears down.
        EventHelper.getInstance().unRegister(this);
        super.onDestroy();
    }
}
