/*
 * Shows the answer-question add-member option: the shared top row, a middle area visible only
 * while the option is checked, a question tip, and a button that copies an admin URL. The
 * constructor parses CircleInit from the config map JSON once per holder and fills in a default
 * tip, and bindData and the button click read that parsed value later. copyToClipboard trims the
 * text before writing it to the legacy android.text ClipboardManager.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import android.content.Context;
import android.content.res.Resources;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.widgets.CircleAddMemberTypeView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.bean.CircleAddMemberBean;
import unnamed.ConfigInitManager;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.chat.init.CircleInit;
import unnamed.GsonUtils;
import unnamed.StringUtil2;
import unnamed.ToastUtil;

public final class CircleAddMemberTypeAnswerQuestionViewHolder extends HyBaseViewHolder<CircleAddMemberBean> {
    @NotNull
    public final CircleAddMemberTypeView memberTypeView;
    @NotNull
    public final RelativeLayout middleLayout;
    @NotNull
    public final TextView answerTextView;
    @NotNull
    public final HyNormalButton answerButton;
    @Nullable
    public CircleInit joinQuestion;
    @Nullable
    public ClipboardManager clipboardManager;

    public CircleAddMemberTypeAnswerQuestionViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_add_member_answer_questions);

        View view = this.itemView.findViewById(R.id.circle_add_member_answer_top);
        this.memberTypeView = (CircleAddMemberTypeView) view;
        view = this.itemView.findViewById(R.id.circle_add_member_answer_middle);
        this.middleLayout = (RelativeLayout) view;
        view = this.itemView.findViewById(R.id.circle_add_member_answer_tv);
        this.answerTextView = (TextView) view;
        view = this.itemView.findViewById(R.id.circle_add_member_answer_btn);
        this.answerButton = (HyNormalButton) view;
        // When the config string is null or empty, Gson yields null and joinQuestion stays null.
        // The holder then falls back to the string resource for the text and to the fixed URL for
        // the button.
        String json_str = ConfigInitManager.INSTANCE.getCircleInitMap();
        this.joinQuestion = GsonUtils.getGson().fromJson(json_str, CircleInit.class);
        Object systemService = HyApp.getInstance().getSystemService("clipboard");
        clipboardManager = (ClipboardManager) systemService;

        // The default tip is written only into a non-null CircleInit, so an empty tip in bindData
        // afterwards normally means joinQuestion is null.
        if (TextUtils.isEmpty((this.joinQuestion != null ? this.joinQuestion.getJoinQuestionTip() : null))) {

            if (this.joinQuestion != null) {
                String defaultTip = StringUtil2.getString(R.string.circle_add_member_answer_default_tips);
                this.joinQuestion.setJoinQuestionTip(defaultTip);
            }
        }

    }

    /**
     * Copies the configured admin URL when it is non-empty and otherwise the fixed fallback URL;
     * the toast is shown in both cases.
     */
    public static void onAnswerButtonClick(CircleAddMemberTypeAnswerQuestionViewHolder holder, View view) {
        String adminUrl = "";
        if (holder.joinQuestion != null && !TextUtils.isEmpty(holder.joinQuestion.getCircleAdminUrl())) {
            CircleInit question = holder.joinQuestion;
            if (question != null) {
                adminUrl = question.getCircleAdminUrl();
                if (adminUrl != null) {
                    holder.copyToClipboard(adminUrl);
                }
            }
        } else {
            holder.copyToClipboard("https://h5.example/open-admin");
        }

        ToastUtil.show(HyApp.getInstance(), StringUtil2.getString(R.string.circle_add_member_answer_btn_tips));
    }

    @Override
    public void bindData() {
        this.memberTypeView.bind((CircleAddMemberBean) this.data, this.getAdapterPosition() - 1 == this.getAllCount());
        Object item = this.data;
        // The middle area follows the checked flag: 0 is View.VISIBLE and 8 is View.GONE.
        if (item != null) {
            boolean checked = ((CircleAddMemberBean) item).isChecked();
            RelativeLayout middle = this.middleLayout;
            int visibility;
            if (checked) {
                visibility = 0;
            } else {
                visibility = 8;
            }

            middle.setVisibility(visibility);
        }

        CharSequence questionText = null;
        // With no tip, the text comes from a string resource; questionText stays null only if the
        // view has no context or resources.
        if (TextUtils.isEmpty((CharSequence) (this.joinQuestion != null ? this.joinQuestion.getJoinQuestionTip() : null))) {
            TextView textView = this.answerTextView;
            Context context = textView.getContext();
            if (context != null) {
                Resources resources = context.getResources();
                if (resources != null) {
                    questionText = resources.getText(R.string.circle_add_member_answer_question_str);
                }
            }
            textView.setText(questionText);
        } else {

            TextView textView = this.answerTextView;

            textView.setText(this.joinQuestion != null ? this.joinQuestion.getJoinQuestionTip() : questionText);
        }
        // Each bind replaces the listener, and the click reads joinQuestion, which is fixed at
        // construction.
        this.answerButton.setOnClickListener(view -> onAnswerButtonClick(this, view));
    }

    /**
     * Trims characters with code 32 or below from both ends, the same rule as String.trim, then
     * copies the result. Example: "  abc\n" has length 6; start stops at 2 and end moves from 5 to
     * 4, so "abc" is copied. An all-blank string leaves start past end and copies an empty string,
     * and empty text or a missing clipboard copies nothing.
     */
    public final void copyToClipboard(String text) {
        if (!TextUtils.isEmpty(text) && this.clipboardManager != null && this.clipboardManager != null) {
            // strip leading and trailing characters up to the space character
            int end = text.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= end) {
                boolean isBlank = Intrinsics.compare(text.charAt(!startFound ? start : end), 32) <= 0;
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else {
                    if (!isBlank) {
                        break;
                    }
                    end--;
                }
            }
            this.clipboardManager.setText(text.subSequence(start, end + 1).toString());

        }
    }
}
