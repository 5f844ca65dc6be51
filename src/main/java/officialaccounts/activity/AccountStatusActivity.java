/*
 * Shows the review status of an official-account application, chosen by an integer passed in the
 * launching Intent, and for a rejected application also loads the rejected submission in the
 * background. onCreate clears the shared InfoBuilder user info, binds views, reads the Intent
 * extras, then fills the texts, icons and button for the status before attaching listeners and
 * applying the light or night theme. For a rejection, the content stays hidden behind a shimmer
 * until the request returns or fails. A successful fetch is stored in InfoBuilder, and the button
 * then opens ApplyActivity in modify mode.
 */
package officialaccounts.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import officialaccounts.util.InfoBuilder;

public class AccountStatusActivity  extends BaseActivity implements View.OnClickListener{

    /**
     * Status codes read from the ACCOUNT_STATUS extra; only 0, 2 and SUBMIT_SUCC get their own
     * screen content in initViews.
     */
    public static final int STATUS_PENDING_CHECK = 0;
    public static final int STATUS_CHECK_SUCC = 1;
    public static final int STATUS_CHECK_REJECT = 2;
    public static final int STATUS_SEAL_UP = 3;
    public static final int STATUS_LIMITED = 4;

    public static final String ACCOUNT_STATUS = "account_status";
    public static final String STATUS_REASON = "status_tips";
    public static final String MP_MANAGE_URL = "mp_manage_url";
    public static final String IS_MP_MEDIA = "is_mp_media";

    /**
     * Extra status value for a just-submitted application, kept apart from the review codes 0 to
     * 4.
     */
    public static final int SUBMIT_SUCC = 100;

    private RelativeLayout mRlRoot;

    private View mRlContainer;

    private View loading;

    private Button mBtnSubmit;

    private TextView mTvStatus;

    private TextView mTvTips;

    private ImageView mImgGoback;

    private ImageView mImgStatus;

    private View mDivider;

    /**
     * Defaults to -1 when the extra is absent, which falls to the default branch and leaves the
     * layout as inflated.
     */
    private int mAccountStatus;

    private String mStatusTips;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_status);
        // Cleared first so a rejection fetch that fails or comes back incomplete leaves no stale
        // user info for ApplyActivity to read.
        InfoBuilder.getInstance().setUserInfo(null);
        // Views must be bound before initViews, and the extras read before it, because it switches
        // on mAccountStatus and writes to the views.
        findViews();
        initDatas();
        initViews();
        initListeners();
        applyTheme();
    }

    private void findViews(){
        loading = (View) findViewById(R.id.net_err_layout);
        mRlRoot = (RelativeLayout) findViewById(R.id.rl_root);
        mRlContainer =  findViewById(R.id.rl_container);
        mBtnSubmit = (Button) findViewById(R.id.btn_submit);
        mTvStatus = (TextView) findViewById(R.id.tv_status);
        mTvTips = (TextView)findViewById(R.id.tv_tips);
        mImgStatus = (ImageView)findViewById(R.id.img_status);
        mImgGoback = (ImageView) findViewById(R.id.base_header_bar_left_image);
        mDivider = findViewById(R.id.footer_divider);
    }

    private void initDatas(){
        Intent intent = getIntent();
        if(intent !=null){
            mAccountStatus = intent.getIntExtra(ACCOUNT_STATUS,-1);
            mStatusTips = intent.getStringExtra(STATUS_REASON);
        }
    }

    private void initViews(){
        // Any status other than 0, 2 or SUBMIT_SUCC leaves the texts, icon and button as inflated.
        switch (mAccountStatus){
            case STATUS_PENDING_CHECK:
                mStatusTips = "我们会在24小时内完成审核，\n结果将会发送到您绑定的手机";
                mTvStatus.setText("审核中");
                mTvTips.setText(mStatusTips);
                ThemeUtility.setTextViewColor(mTvStatus,R.color.Ylw_1,R.color.Ylw_1_night);
                ThemeUtility.setImageViewSrc(mImgStatus,R.drawable.icon_checking_light,R.drawable.icon_checking_night);
                break;
            case STATUS_CHECK_SUCC:

                break;
            case STATUS_CHECK_REJECT:
                // The content is hidden behind the loading shimmer until getRejectUserInfo calls
                // updateView.
                mRlContainer.setVisibility(View.GONE);
                loading.setVisibility(View.VISIBLE);
                initShimmer();
                startShimmerAnim();
                mBtnSubmit.setVisibility(View.VISIBLE);
                mBtnSubmit.setText("修改信息");
                mTvStatus.setText("审核不通过");
                // The reason is cut out of the raw STATUS_REASON text, so an empty or unmatched
                // reason leaves only the second line.
                mTvTips.setText(getStatusReason(mStatusTips)+"\n您可以在手机或电脑修改错误信息，重新提交审核");
                ThemeUtility.setTextViewColor(mTvStatus,R.color.Red_1,R.color.Red_1_night);
                ThemeUtility.setImageViewSrc(mImgStatus,R.drawable.icon_check_fail_light,R.drawable.icon_check_fail_night);

                getRejectUserInfo();
                break;
            case SUBMIT_SUCC:
                mStatusTips = "我们会在24小时内完成审核，\n结果将会发送到您绑定的手机";
                mBtnSubmit.setVisibility(View.VISIBLE);
                mBtnSubmit.setText("完成");
                mTvStatus.setText("提交成功");
                mTvTips.setText(mStatusTips);
                ThemeUtility.setImageViewSrc(mImgStatus,R.drawable.icon_submit_succ_light,R.drawable.icon_submit_succ_night);
                ThemeUtility.setTextViewColor(mTvStatus,R.color.green_1_light,R.color.green_1_night);
                break;
            default:
                break;
        }
    }

    private void initListeners(){
        mBtnSubmit.setOnClickListener(this);
        mImgGoback.setOnClickListener(this);
    }

    private void applyTheme(){
        ThemeUtility.setColorBackground(mRlRoot,R.color.white, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(mTvTips,R.color.Blk_1,R.color.Blk_1_night);
        ThemeUtility.setDrawableBackground(mBtnSubmit,R.drawable.background_button_next,R.drawable.background_button_next_night);
        ThemeUtility.setButtonTextColor(mBtnSubmit,R.color.white,
                R.color.Blk_11_night);
        ThemeUtility.setImageViewSrc(mImgGoback,R.drawable.go_back_src_light,R.drawable.go_back_src_night);
        ThemeUtility.setColorBackground(mDivider,R.color.white,R.color.Blk_11_night);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_submit:
                // The button does something only for the submit-success and rejected states; in
                // the others a click is ignored.
                if(mAccountStatus == SUBMIT_SUCC){
                    finish();
                }else if(mAccountStatus == STATUS_CHECK_REJECT){
                    Intent intent = new Intent(this, ApplyActivity.class);
                    // Extras for ApplyActivity: index 1 and the modify flag, so it can open on the
                    // rejected data stored in InfoBuilder.
                    intent.putExtra("redirectIndex",1);
                    intent.putExtra("modify",true);
                    ActivityModel.toApplyActivity(this, intent);
                }
                break;
            case R.id.base_header_bar_left_image:
                finish();
                break;
        }
    }

    /**
     * 获取驳回原因
     */
    private String getStatusReason(String originReason) {
        // Returns the text inside the third of the last five bracketed segments, or "" for empty
        // or unmatched input. Greedy leading wildcards push the match as far right as possible.
        // For "[a]x[b][c][d][e]" the result is "c"; for "[a][b]" it is "".
        String retString;
        if (TextUtils.isEmpty(originReason)) {
            retString = "";
        } else {
            final String pattern = ".*" + "\\[[^\\[\\]]*\\]" + ".*" + "\\[[^\\[\\]]*\\]" + ".*"
                    + "\\[([^\\[\\]]*)\\]" + ".*" + "\\[[^\\[\\]]*\\]" + ".*" + "\\[[^\\[\\]]*\\]";
            Pattern r = Pattern.compile(pattern);

            Matcher m = r.matcher(originReason);
            if (m.find() && m.groupCount() > 0) {
                String result = m.group(1);
                retString = result;
            } else {
                retString = "";
            }
        }

        return retString;
    }


    private void updateView(){
        // Called from both request callbacks, so the shimmer always stops and the content is shown
        // even when the request fails.
        loading.setVisibility(View.GONE);
        stopShimmerAnim();
        mRlContainer.setVisibility(View.VISIBLE);
    }

    private void getRejectUserInfo(){
        ApiRequest.getRejectUserInfo(Global.getUserId(), new RequestCallBackListener<ApiBeans.RejectUserInfo>() {
            @Override
            public void onResponse(ApiBeans.RejectUserInfo response, String oriData) {
                // The response is stored only when the profile and person parts are both present;
                // otherwise the user info stays null as set in onCreate.
                if(response != null && response.data != null && response.data.rejectUserInfo != null && response.data.rejectUserInfo.profile != null && response.data.rejectUserInfo.profilePerson != null){
                    InfoBuilder.getInstance().setUserInfo(response);
                }
                updateView();
            }

            @Override
            public void onErrorResponse(Exception error) {
                updateView();

            }
        });
    }

}
