/*
 * Collects a feedback text and a contact text, sends them when the title bar's right-hand text is
 * tapped, and closes itself once the server accepts them. onCreate binds the views before anything
 * else, because setHeaderBar and applyTheme both use the bound fields. The submit path reads and
 * trims both inputs, stops with a toast on blank feedback, and on success hides the keyboard and
 * calls finish, which hides it again and plays the slide-out animation.
 */
package com.sohu.kan.controllers.user;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiStatus;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.utils.view.InputUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.sns_requests.ApiRequest;
import com.sohu.kan.sns_requests.request.RequestCallBackListener;
import com.sohu.kan.views.SohuhyTitleBar;
import com.valsaro.player.util.StringUtil;

public class FeedbackActivity extends BaseActivity {


    @BindView(R.id.et_feedback)
    EditText etFeedback;
    /**
     * Trimmed feedback text, written only by sendFeedback at each submit attempt.
     */
    private String text;
    @BindView(R.id.feedback_divider)
    View feedbackDivider;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.tv_feedback_tip)
    EditText etFeedbackTip;
    /**
     * Trimmed contact text; it is sent even when empty, since only the feedback text is checked.
     */
    private String contact_way;
    @BindView(R.id.tv_feeback_connect)
    TextView tvFeebackConnect;
    @BindView(R.id.titleBar)
    SohuhyTitleBar titleBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        // Must run before setHeaderBar and applyTheme, which dereference the bound title bar and
        // views.
        ButterKnife.bind(this);
        setHeaderBar();
        applyTheme();
    }


    private void setHeaderBar() {
        titleBar.setTitle("意见反馈");
        titleBar.setRightText("提交");
        titleBar.setTextRightVisibility(View.VISIBLE);
        titleBar.setTextRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendFeedback();
            }
        });
        titleBar.setDefaultGoBackClickListener(this);

    }


    private void sendFeedback() {
        // Trimming means input made only of spaces counts as empty and is rejected by the check
        // below.
        text = etFeedback.getText().toString().trim();
        contact_way = etFeedbackTip.getText().toString().trim();
        if (StringUtil.isEmpty(text)) {
            ToastModel.showRed(mContext, R.string.snd_feedback_empty_tip);
            return;
        } else {
            // The contact text goes first and the feedback text second; the reply arrives in the
            // listener below.
            ApiRequest.feedBack(contact_way, text, new RequestCallBackListener<ApiStatus>() {

                @Override
                public void onResponse(ApiStatus response, String url) {
                    // A null reply and a status the bean rejects are both shown as a network
                    // error, and the activity stays open with the input kept so the user can
                    // submit again.
                    if (response == null || !response.isOkForOtherTeamCode()) {
                        ToastModel.showRed(mContext, R.string.tip_network_error);
                    } else {
                        ToastModel.showRed(mContext, R.string.snd_feedback_thanks_tip);
                        // Guards the keyboard calls in case the view fields are null by the time
                        // the reply arrives.
                        if (etFeedbackTip != null && etFeedback != null) {
                            InputUtils.hide(etFeedback, mContext);
                            InputUtils.hide(etFeedbackTip, mContext);
                        }
                        finish();
                    }
                }

                @Override
                public void onErrorResponse(Exception e) {
                    // Transport failure: only a toast is shown, so the typed text stays in place
                    // for a retry.
                    ToastModel.showRed(mContext, R.string.tip_network_error);
                }
            });
        }
    }


    private void applyTheme() {
        // Each call passes a normal colour resource and a matching _night colour resource.
        ThemeUtility.setDrawableBackground(rlFeedback, R.color.Blk_11, R.color.Blk_11_night);
        ThemeUtility.setTextViewColor(tvFeebackConnect, R.color.Blk_5, R.color.Blk_5_night);
    }

    @Override
    public void finish() {
        // overridePendingTransition placed after super.finish sets the exit animation for this
        // close, whether it comes from the back button or a successful submit.
        super.finish();
        if (etFeedbackTip != null && etFeedback != null) {
            InputUtils.hide(etFeedback, mContext);
            InputUtils.hide(etFeedbackTip, mContext);
        }
        overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
    }
}
