/*
 * Shows whether the account meets the conditions for cancellation and gates the next step on them.
 * initData gets the ViewModel and requests the conditions. The observer in setListener turns the
 * response into a check icon and pass or fail text for each condition, stores the phone number and
 * sets the next button. On errors it switches the blank page to a status whose retry runs initData
 * again. The next button starts disabled and only the balance condition enables it; a tap opens
 * the cancel page with the stored number.
 */
package hy.sohu.com.app.home.view;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.actions.base.ActivityModel;
import hy.sohu.com.app.common.base.view.BaseActivity;
import hy.sohu.com.app.common.net.BaseResponse;
import hy.sohu.com.app.home.bean.DeletionConditionsBean;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.loading.HyBlankPage;
import hy.sohu.com.ui_lib.widgets.HyNavigation;

import unnamed.AccountCancelViewModel;
import unnamed.BaseResponseObserver;
import unnamed.ClickGuard;
import unnamed.IconBitmapFactory;
import unnamed.FragmentWrappers;

public class AccountCancelConditionActivity extends BaseActivity {
    public HyNavigation navigation;
    public AccountCancelViewModel viewModel;
    public HyNormalButton nextButton;
    public TextView condition1Text;
    public ImageView condition1Check;
    public TextView condition2Text;
    public TextView contentText;
    public ImageView condition2Check;
    public HyBlankPage blankPage;
    /**
     * Phone number from the last successful response; it stays empty until one arrives, and
     * goToAccountCancelPage forwards it.
     */
    public String creMobile = "";

    private void setupBlankPage() {
        blankPage.setDefaultEmptyImage();
        blankPage.setEmptyTitleText(getString(R.string.home_account_cancel_condition_empty));
        // Retry reruns initData, which assigns viewModel again and calls loadDeletionConditions
        // once more.
        blankPage.setNetButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    private void initNavigation() {
        navigation.setTitle(getResources().getString(R.string.home_account_cancel_condition));
        navigation.setDefaultGoBackClickListener(this);
    }

    @Override
    public int getContentViewResId() {
        return R.layout.activity_home_account_cancel_condition;
    }

    @Override
    public void initData() {
        // setListener observes through this field, so initData has to run before it.
        viewModel = FragmentWrappers.wrapActivity(this).get(AccountCancelViewModel.class);
        viewModel.loadDeletionConditions();
    }

    @Override
    public void initView() {
        navigation = findViewById(R.id.hy_navigation);
        nextButton = findViewById(R.id.bt_account_cancel_next);
        condition1Text = findViewById(R.id.tv_account_cancel_condition1);
        condition1Check = findViewById(R.id.iv_account_cancel_condition1_check);
        condition2Text = findViewById(R.id.tv_account_cancel_condition2);
        contentText = findViewById(R.id.tv_account_cancel_condition_content);
        condition2Check = findViewById(R.id.iv_account_cancel_condition2_check);
        blankPage = findViewById(R.id.hy_blank);
        initNavigation();
        setupBlankPage();
        setupNextButton();
        setupContentLinks();
        nextButton.setOnClickListener(view -> goToAccountCancelPage(view));
    }

    @Override
    public void setListener() {
        viewModel.getDeletionConditions().observe(this, new BaseResponseObserver() {
            public void onResponse(BaseResponse baseResponse) {
                // A null response is ignored, and an OK response with null data changes nothing,
                // which leaves the next button disabled.
                if (baseResponse != null) {
                    if (baseResponse.isStatusOk()) {
                        if (baseResponse.data != null) {
                            creMobile = ((DeletionConditionsBean) baseResponse.data).creMobile;
                            // balanceCleared drives the first row and inSafeState the second; true
                            // shows the activated check drawable, and false shows an icon bitmap
                            // built at size 20 in Blk_7.
                            if (((DeletionConditionsBean) baseResponse.data).balanceCleared) {
                                condition1Check.setImageResource(R.drawable.ic_check_mid_activate);
                                condition1Text.setText(getString(R.string.home_account_cancel_condition_pass));
                            } else {
                                condition1Check.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_weixuanzhong_1, 20, R.color.Blk_7));
                                condition1Text.setText(getString(R.string.home_account_cancel_condition_unpass));
                            }
                            if (((DeletionConditionsBean) baseResponse.data).inSafeState) {
                                condition2Check.setImageResource(R.drawable.ic_check_mid_activate);
                                condition2Text.setText(getString(R.string.home_account_cancel_condition_pass));
                            } else {
                                condition2Check.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_weixuanzhong_1, 20, R.color.Blk_7));
                                condition2Text.setText(getString(R.string.home_account_cancel_condition_unpass));
                            }
                            // Only balanceCleared decides the button, while inSafeState changes
                            // only its own row; for example, balanceCleared true with inSafeState
                            // false still enables next.
                            if (((DeletionConditionsBean) baseResponse.data).balanceCleared) {
                                nextButton.setEnabled(true);
                            } else {
                                nextButton.setEnabled(false);
                            }
                        }
                    } else {
                        // Status 210501 sets the blank page to -2, and any other failure sets it
                        // to -1.
                        if (baseResponse.status == 210501) {
                            blankPage.setStatus(-2);
                        } else {
                            blankPage.setStatus(-1);
                        }
                    }
                }
            }

            @Override
            public void onChanged(Object o) {
                onResponse((BaseResponse) o);
            }
        });
    }

    /**
     * Disabled until a response reports balanceCleared, so the user cannot move on before the
     * conditions load.
     */
    public final void setupNextButton() {
        nextButton.setEnabled(false);
        nextButton.setText(getString(R.string.home_account_cancel_condition_next));
    }

    public final void setupContentLinks() {
        //设置条件1文字内分段颜色
        SpannableStringBuilder contactSb = new SpannableStringBuilder(getString(R.string.home_account_cancel_condition_1_1));
        // LinkMovementMethod lets both ClickableSpans receive taps, and pressed links are tinted
        // Blk_11.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        contentText.setHighlightColor(getResources().getColor(R.color.Blk_11));
        // Both ranges are fixed lengths from a first match: 5 characters from the first @ and 26
        // from the first lowercase h anywhere in the string. The resource text must keep those
        // substrings in place; for example, an @ at index 12 links 12 to 17, end exclusive.
        int contactBegin = getString(R.string.home_account_cancel_condition_1_1).indexOf("@");
        int contactEnd = contactBegin + 5;
        int feedBackBegin = getString(R.string.home_account_cancel_condition_1_1).indexOf("h");
        int feedBackEnd = feedBackBegin + 26;
        contactSb.setSpan(new ContactEmailSpan(), contactBegin, contactEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contactSb.setSpan(new FeedbackEmailSpan(), feedBackBegin, feedBackEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentText.setText(contactSb);
    }

    /**
     * Ignores double taps, then passes creMobile, which is still empty if no response has set it.
     */
    public final void goToAccountCancelPage(View view) {
        if (ClickGuard.isFastClick()) return;
        ActivityModel.toAccountCancelActivity(mContext, creMobile);
    }

    /**
     * Link span over the @ segment; a tap opens a single chat through ActivityModel rather than a
     * mail app.
     */
    public class ContactEmailSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (ClickGuard.isFastClick()) return;
            ActivityModel.toSingleChatActivity(mContext, "contact@mail.example", 0);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Sets only the colour and skips super, so no underline is drawn.
            ds.setColor(getResources().getColor(R.color.Blu_1));
        }
    }

    public class FeedbackEmailSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (ClickGuard.isFastClick()) return;
            sendFeedbackEmail();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.Blu_1));
        }
    }

    /**
     * ACTION_SEND with the message/rfc822 type limits the chooser to email apps, and the recipient
     * array and subject are filled in ahead of time.
     */
    public void sendFeedbackEmail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@mail.example"});
        intent.putExtra(Intent.EXTRA_SUBJECT, "您的建议");
        startActivity(Intent.createChooser(intent, "Select email application."));
    }
}
