/*
 * Shows the signed-in user's card: avatar, QR code, name, description and a school/address line,
 * all filled from one ProfileEditViewModel response. initData shows the loading state, observes
 * the view model's extra-profile live data and then requests it for the current user id. The
 * observer either fills the content or shows the error page. The retry button sends that same
 * request, so every result comes back through the one observer. The views looked up in initView
 * are used by every other method, and the retry handler also needs the viewModel that initData
 * assigns.
 */
package hy.sohu.com.app.profile.view;

import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.repository.ResponseHandler;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.common.net.ResponseThrowable;
import hy.sohu.com.app.profilesettings.bean.UserProfileExBean;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.loading.LoadingViewSns;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import java.util.ArrayList;

import unnamed.BaseResponseObserver;
import unnamed.CollectionUtils2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.FragmentWrappers;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import hy.sohu.com.ui_lib.loading.LoadingUtils;
import unnamed.ProfileEditViewModel;
import unnamed.UserManager2;

public class MyCardActivity extends BaseActivity {

    public HyNavigation titleBar;
    public HyAvatarView avatarView;
    public TextView nameText, descText;
    public TextView schoolText, schoolExtraText, addressText, addressExtraText;

    /**
     * infoLayout (with schoolText, addressText and dividerView) and infoLayoutExtra (with the
     * Extra texts) are alternatives: the observer chooses one of them by text width.
     */
    public View infoLayout, infoLayoutExtra, dividerView;
    public ImageView qrCodeImage;
    public View contentLayout;
    public View loadingLayout;
    public LoadingViewSns loadingView;
    public HyBlankPage netErrorPage;

    public TextView addFriendText;
    public AppCompatImageView scanButton;
    public ProfileEditViewModel viewModel;

    @Override
    public int getContentViewResId() {
        return R.layout.activity_mycard;
    }


    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        avatarView = findViewById(R.id.avatar);
        nameText = findViewById(R.id.userName);

        descText = findViewById(R.id.userDesc);

        infoLayout = findViewById(R.id.userInfoLayout);
        schoolText = findViewById(R.id.userSchool);
        addressText = findViewById(R.id.userAddress);

        infoLayoutExtra = findViewById(R.id.userInfoLayoutExtra);
        addressExtraText = findViewById(R.id.userAddressExtra);
        schoolExtraText = findViewById(R.id.userSchoolExtra);

        qrCodeImage = findViewById(R.id.imgQRCode);
        addFriendText = findViewById(R.id.addFriend);

        loadingLayout = findViewById(R.id.loadingLayout);
        loadingView = findViewById(R.id.loading_view);
        contentLayout = findViewById(R.id.contentLayout);
        dividerView = findViewById(R.id.userInfoDivider);
        netErrorPage = findViewById(R.id.layout_net_error);
        scanButton = (AppCompatImageView) findViewById(R.id.fabScanQr);
        titleBar.setTitle("我的名片");
        titleBar.setDefaultGoBackClickListener(this);
    }

    /**
     * loadingLayout also holds the error state, since showNetError makes it visible too; here the
     * error page is hidden and only the spinner is shown.
     */
    public final void showLoading() {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        netErrorPage.hide();
        LoadingUtils.show(loadingView);
    }

    /**
     * Only the layouts are swapped; loadingView is not hidden here, only its parent layout.
     */
    public final void showContent() {
        contentLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * The spinner is stopped but loadingLayout stays visible, so netErrorPage can show there with
     * content and text from the error.
     */
    public void showNetError(ResponseThrowable responseThrowable) {
        contentLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        LoadingUtils.hide(loadingView);
        ResponseHandler.applyErrorToPage(responseThrowable, netErrorPage, null);
    }

    @Override
    public void setListener() {
        // Retry sends the same request as initData, and its result arrives through the observer
        // registered there.
        netErrorPage.setNetButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.requestUserExtra(UserManager2.getInstance().getUserIdOrAlternative());
            }
        });
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When fromPage is 75 this screen also closes after the scanner starts, so it is
                // not left beneath it.
                ActivityModel.toScanQrCodeActivity(MyCardActivity.this, 30);
                if (fromPage == 75) {
                    finish();
                }
            }
        });
    }

    @Override
    public void initData() {
        // Content stays hidden until the first response reaches the observer.
        showLoading();
        viewModel = FragmentWrappers.wrapActivity(this).get(ProfileEditViewModel.class);
        viewModel.getLiveDataExtra().observe(this, new BaseResponseObserver<BaseResponse<UserProfileExBean>>() {
            @Override
            public void onChanged(BaseResponse<UserProfileExBean> baseResponse) {

                // A failed response with no responseThrowable changes nothing, so the loading
                // spinner keeps showing.
                if (baseResponse.isSuccessful) {
                    // Any exception in this block, such as null data, is only printed, and the
                    // views set before it keep their values.
                    try {
                        showContent();
                        GlideUtils.loadAvatar(avatarView, baseResponse.data.avatar);
                        GlideUtils.loadImage(qrCodeImage, baseResponse.data.userProfileQRCode);
                        nameText.setText(baseResponse.data.userName);
                        if (!TextUtils.isEmpty(baseResponse.data.description))
                            descText.setText(baseResponse.data.description);
                        else descText.setVisibility(View.GONE);

                        // Both rows start hidden; the width check below makes one of them visible
                        // again.
                        infoLayout.setVisibility(View.GONE);
                        infoLayoutExtra.setVisibility(View.GONE);

                        String schoolTemp = "";
                        ArrayList<UserProfileExBean.Education> educationList = baseResponse.data.getEducationList();
                        if (!CollectionUtils2.isEmpty(educationList) && educationList.get(0).entryTime != null
                                && educationList.get(0).entryTime.length() >= 4) {
                            // Only the first education entry is used; characters 2 and 3 of
                            // entryTime form the year, e.g. "2018..." gives "18级 " plus the school
                            // name. A shorter or missing entryTime leaves the school empty.
                            schoolTemp = educationList.get(0).entryTime.substring(2, 4) + "级 " + educationList.get(0).getSchoolName();
                        }
                        String provinceName = baseResponse.data.getLocationProvinceName();
                        String cityName = baseResponse.data.getLocationCityName();
                        String districtName = baseResponse.data.getLocationDistrictName();
                        StringBuilder addressBuilder = new StringBuilder();
                        // Province and city are used when both are non-empty and neither is "未填写".
                        // Otherwise city and district are used under the same test. If neither
                        // pair passes, the address stays empty. For example, an empty province
                        // with city "A" and district "B" gives "A B".
                        if (!TextUtils.isEmpty(provinceName) && !TextUtils.isEmpty(cityName) && !TextUtils.equals(provinceName, "未填写") && !TextUtils.equals(cityName, "未填写")) {
                            addressBuilder.append(provinceName);
                            addressBuilder.append(" ");
                            addressBuilder.append(cityName);
                        } else if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(districtName) && !TextUtils.equals(cityName, "未填写") && !TextUtils.equals(districtName, "未填写")) {
                            addressBuilder.append(cityName);
                            addressBuilder.append(" ");
                            addressBuilder.append(districtName);
                        }
                        String address = addressBuilder.toString();
                        // The school and address are joined with no separator only to measure
                        // their combined width; the texts set later are kept separate.
                        String infoText = schoolTemp.concat(address);
                        // The text is measured at 13dp and compared with the screen width minus
                        // 135dp. For example, with a 1080 px screen where 135dp converts to 405
                        // px, the limit is 675 px, and any wider text uses infoLayoutExtra.
                        Paint paint = new Paint();
                        paint.setTextSize(DensityUtils.dp2px(mContext, 13.0f));
                        float bodyWidth = paint.measureText(infoText);
                        int maxTextWidth = DensityUtils.getScreenWidth(MyCardActivity.this) - DensityUtils.dp2px(MyCardActivity.this, 135f);
                        if ((int) bodyWidth > maxTextWidth) {
                            infoLayout.setVisibility(View.GONE);
                            infoLayoutExtra.setVisibility(View.VISIBLE);
                            schoolExtraText.setText(schoolTemp);
                            addressExtraText.setText(address);
                            // No divider is passed for the extra layout, so only the empty texts
                            // themselves are hidden.
                            hideEmptyViews(null, schoolExtraText, addressExtraText);
                        } else {
                            infoLayout.setVisibility(View.VISIBLE);
                            infoLayoutExtra.setVisibility(View.GONE);
                            schoolText.setText(schoolTemp);
                            addressText.setText(address);
                            hideEmptyViews(dividerView, schoolText, addressText);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    if (baseResponse.responseThrowable != null) { //请求失败 显示空页面
                        showNetError(baseResponse.responseThrowable);
                    }
                }
            }
        });
        viewModel.requestUserExtra(UserManager2.getInstance().getUserIdOrAlternative());
    }

    /**
     * Each TextView whose text is empty is set GONE. If any is hidden and a divider was given, the
     * divider goes too. Views with text are not made visible here. For example, an empty school
     * with address "X" hides schoolText and the divider but leaves addressText as it was.
     */
    public final void hideEmptyViews(View viewdivider, TextView... views) {
        for (TextView view : views) {
            if (TextUtils.isEmpty(view.getText().toString())) {
                view.setVisibility(View.GONE);
                if (viewdivider != null)
                    viewdivider.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public int getReportPageEnumId() {
        return 135;
    }
}
