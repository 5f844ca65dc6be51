/*
 * Drives the need-reason add-member option. It enables or disables the reason editor and the
 * picture checkbox according to the bean's select index, and reports changes as JoinLimitState on
 * LiveDataBus. Text edits, checkbox changes, row taps and each bind all end in reportReason, which
 * compares the current text and picture flag with the submit status cached in shared preferences.
 * In the posted state, the third field is the checkbox being both checked and enabled, and the
 * fourth is the bean's select index.
 */
package hy.sohu.com.app.circle.view.widgets.holder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.bean.CircleJoinLimitBean;
import hy.sohu.com.app.circle.view.widgets.CircleAddMemberTypeView;
import hy.sohu.com.comm_lib.utils.livedatabus.LiveDataBus;
import hy.sohu.com.ui_lib.emojitextview.HyEmojiEditText;
import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.HyBaseViewHolder;

import kotlin.jvm.internal.Ref;

import org.jetbrains.annotations.NotNull;

import hy.sohu.com.app.circle.bean.CircleAddMemberBean;
import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.circle.bean.CircleJoinLimitSubmitStatus;
import unnamed.SpUtilMigrations;
import unnamed.Logger2;
import hy.sohu.com.app.circle.event.JoinLimitState;
import unnamed.StringUtil2;

/**
 * Add-member option that needs a written reason and an optional picture flag. Every state change
 * posts a JoinLimitState on LiveDataBus, and its first flag is true only in the cases
 * reportReason and bindData set it.
 */
public final class CircleAddMemberTypeNeedReasonViewHolder extends HyBaseViewHolder<CircleAddMemberBean> {
    @NotNull
    public final CircleAddMemberTypeView memberTypeView;
    @NotNull
    public final RelativeLayout middleLayout;
    @NotNull
    public final HyEmojiEditText reasonEditText;
    @NotNull
    public final LinearLayout pictureCheckLayout;
    @NotNull
    public final CheckBox pictureCheckBox;
    @NotNull
    public final TextView tipsTextView;
    @NotNull
    public final TextView pictureTextView;

    public CircleAddMemberTypeNeedReasonViewHolder(@NotNull LayoutInflater inflater, @NotNull ViewGroup parent) {
        super(inflater, parent, R.layout.item_circle_add_member_need_reason);

        View view = this.itemView.findViewById(R.id.circle_add_member_need_reason_top);
        this.memberTypeView = (CircleAddMemberTypeView) view;
        view = this.itemView.findViewById(R.id.circle_add_member_need_reason_middle);
        this.middleLayout = (RelativeLayout) view;
        view = this.itemView.findViewById(R.id.et_input);
        this.reasonEditText = (HyEmojiEditText) view;
        view = this.itemView.findViewById(R.id.circle_add_member_tips_picture_cb_ll);
        this.pictureCheckLayout = (LinearLayout) view;
        view = this.itemView.findViewById(R.id.circle_add_member_picture_cb);
        this.pictureCheckBox = (CheckBox) view;
        view = this.itemView.findViewById(R.id.circle_add_member_tips_tv);
        this.tipsTextView = (TextView) view;
        view = this.itemView.findViewById(R.id.circle_add_member_picture_tv);
        this.pictureTextView = (TextView) view;
        // The watcher is added once here, so a programmatic setText in bindData also reaches
        // reportReason through afterTextChanged.
        this.reasonEditText.addTextChangedListener(this.createTextWatcher());
        // pos is a single mutable box shared by every tap on the row; onReasonToggle overwrites it
        // before reading it, so it carries nothing between taps.
        Ref.BooleanRef pos = new Ref.BooleanRef();

        this.pictureCheckLayout.setOnClickListener(it -> onReasonToggle(this, pos, it));

        // Fires for user taps and for setChecked calls that change the state, and reports the
        // current text with 1 for checked and 0 for unchecked.
        this.pictureCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(@NotNull CompoundButton buttonView, boolean isChecked) {
                CircleAddMemberTypeNeedReasonViewHolder holder = CircleAddMemberTypeNeedReasonViewHolder.this;
                updateReason(holder, getReasonEditText(holder).getText(), isChecked ? 1 : 0);
            }
        });
    }

    /**
     * Tapping the row flips the checkbox only while the box is enabled. setChecked also triggers
     * the checked-change listener, so a tap that flips the box reports twice: once through the
     * listener and once here.
     */
    public static void onReasonToggle(final CircleAddMemberTypeNeedReasonViewHolder holder, Ref.BooleanRef pos, View it) {
        if (holder.pictureCheckBox.isEnabled()) {
            if (holder.pictureCheckBox.isChecked()) {
                pos.element = false;
            } else {
                pos.element = true;
            }
            holder.pictureCheckBox.setChecked(pos.element);
            holder.reportReason((Editable) holder.reasonEditText.getText(), pos.element ? 1 : 0);
        }

    }

    /**
     * Static accessors that the anonymous listener classes use to reach the holder's views.
     */
    public static final CheckBox getPictureCheckBox(CircleAddMemberTypeNeedReasonViewHolder holder) {
        return holder.pictureCheckBox;
    }

    public static final HyEmojiEditText getReasonEditText(CircleAddMemberTypeNeedReasonViewHolder holder) {
        return holder.reasonEditText;
    }

    /**
     * Forwards to reportReason, where isWithImage is 1 for a checked picture box and 0 otherwise.
     */
    public static final void updateReason(final CircleAddMemberTypeNeedReasonViewHolder holder, Editable s, int isWithImage) {
        holder.reportReason(s, isWithImage);
    }

    @Override
    public void bindData() {
        this.memberTypeView.bind((CircleAddMemberBean) this.data, this.getAdapterPosition() - 1 == this.getAllCount());
        CircleAddMemberBean item = this.data;
        if (item != null) {
            CircleJoinLimitBean limitBean = item.getCircleJoinLimitBean();
            HyEmojiEditText editText;
            // With no stored tips the editor only shows a hint. Otherwise the tips text is put
            // into the editor, which runs the text watcher and so posts a state at once.
            if (TextUtils.isEmpty(limitBean != null ? limitBean.getJoinLimitTips() : null)) {
                editText = this.reasonEditText;
                editText.setHint((CharSequence) StringUtil2.getString(R.string.circle_join_limit_input_hit_tv));
            } else {
                editText = this.reasonEditText;
                limitBean = item.getCircleJoinLimitBean();
                editText.setText(limitBean != null ? limitBean.getJoinLimitTips() : null);
            }

            limitBean = item.getCircleJoinLimitBean();
            TextView tipsView;
            // Tips status 3 switches the line to the limit text in red; any other status, or a
            // missing limit bean, uses the normal text in the Blk_4 colour.
            if (limitBean != null && limitBean.getJoinLimitTipsStatus() == 3) {
                tipsView = this.tipsTextView;
                tipsView.setText(StringUtil2.getString(R.string.circle_add_member_limit_tv));
                tipsView.setTextColor(ContextCompat.getColor(HyApp.getInstance(), R.color.Red_1));
            } else {
                tipsView = this.tipsTextView;
                tipsView.setText(StringUtil2.getString(R.string.circle_add_member_check_normal_tv));
                tipsView.setTextColor(ContextCompat.getColor(HyApp.getInstance(), R.color.Blk_4));
            }

            // Select index 2 enables editing. A withPic value of 1 checks the box, and any other
            // value leaves the box as it already was.
            if (item.getMSelectIndex() == 2) {
                this.reasonEditText.setEnabled(true);
                limitBean = item.getCircleJoinLimitBean();
                if (limitBean != null && limitBean.getJoinLimitWithPic() == 1) {
                    this.pictureCheckBox.setChecked(true);
                    this.pictureTextView.setTextColor(HyApp.getInstance().getResources().getColor(R.color.color_FF929292));
                    this.pictureCheckBox.setAlpha(1.0F);
                    this.reasonEditText.setAlpha(1.0F);
                }

                this.pictureCheckBox.setEnabled(true);
            } else {
                // For other indexes, a state with the second field true is posted before the
                // controls are disabled, so its picture flag reflects the enabled state left from
                // earlier.
                LiveDataBus.INSTANCE.post(new JoinLimitState(String.valueOf(this.reasonEditText.getText()), true,
                        this.pictureCheckBox.isChecked() && this.pictureCheckBox.isEnabled(), this.data.getMSelectIndex(), 1));
                this.reasonEditText.setEnabled(false);
                this.pictureCheckBox.setEnabled(false);
                this.pictureTextView.setTextColor(HyApp.getInstance().getResources().getColor(R.color.color_80929292));
                this.pictureCheckBox.setAlpha(0.6F);
                this.reasonEditText.setAlpha(0.8F);
            }

            // This call passes the raw checked state, but reportReason builds its own picture
            // field from checked and enabled, so the argument only affects the cache comparison.
            Editable text = this.reasonEditText.getText();
            int withImage;
            if (this.pictureCheckBox.isChecked()) {
                withImage = 1;
            } else {
                withImage = 0;
            }
            this.reportReason(text, withImage);
            // Enabling the editor here is undone by updateSelectState for indexes other than 2, so
            // when the option is checked the final editor state follows the index. When it is
            // unchecked, the middle area is gone and the editor disabled.
            if (item.isChecked()) {
                this.middleLayout.setVisibility(0);
                this.reasonEditText.setEnabled(true);
                this.updateSelectState(item.getMSelectIndex());
            } else {
                this.middleLayout.setVisibility(8);
                this.reasonEditText.setEnabled(false);
            }
        }

    }

    /**
     * The second field is true only when all of these hold: the cache says a reason was submitted,
     * the submitted text is non-empty, the current text equals it, and isWithImage equals the
     * cached picture flag. Example: with "hello" submitted and picture flag 1, the text "hello"
     * with the box checked posts true, while "hello!" or an unchecked box posts false.
     */
    public final void reportReason(Editable s, int isWithImage) {
        String key = "sp_key_circle_join_limit";
        CircleJoinLimitSubmitStatus cache = (CircleJoinLimitSubmitStatus) SpUtilMigrations.getInstance().getObject(key, CircleJoinLimitSubmitStatus.class, null);
        if (cache != null && cache.getMHasSubmit()) {
            String submitText = cache.getMSubmitText();
            if (!TextUtils.isEmpty((CharSequence) submitText)) {
                String text;
                if (s != null) {
                    text = s.toString();
                } else {
                    text = null;
                }

                submitText = cache.getMSubmitText();

                if (text != null) {
                    boolean same = text.equals(submitText);
                    if (same && isWithImage == cache.getMJoinLimitWithPic()) {
                        LiveDataBus.INSTANCE.post(new JoinLimitState(s.toString(), true, this.pictureCheckBox.isChecked() && this.pictureCheckBox.isEnabled(), this.data.getMSelectIndex(), 1));
                        return;
                    }
                }
            }
        }

        // String.valueOf turns a null Editable into the text "null".
        LiveDataBus.INSTANCE.post(new JoinLimitState(String.valueOf(s), false, this.pictureCheckBox.isChecked() && this.pictureCheckBox.isEnabled(), this.data.getMSelectIndex(), 1));
    }

    /**
     * For index 2 the report runs before the checkbox is re-enabled, so its posted picture field
     * still uses the enabled state from before this call.
     */
    public final void updateSelectState(int selectIndex) {
        if (selectIndex == 2) {
            this.reasonEditText.setEnabled(true);
            Editable text = this.reasonEditText.getText();
            int unchecked = 0;
            int withImage;
            if (this.pictureCheckBox.isChecked() && this.pictureCheckBox.isEnabled()) {
                withImage = 1;
            } else {
                withImage = unchecked;
            }
            this.reportReason(text, withImage);
            this.pictureCheckBox.setEnabled(true);
            this.pictureTextView.setTextColor(HyApp.getInstance().getResources().getColor(R.color.color_FF929292));
            this.pictureCheckBox.setAlpha(1.0F);
            this.reasonEditText.setAlpha(1.0F);
        } else {
            // Otherwise both controls are disabled and the box is unchecked. Unchecking a checked
            // box fires the listener, which reports once more before the explicit state below with
            // the second field true.
            this.reasonEditText.setEnabled(false);
            this.pictureCheckBox.setEnabled(false);
            this.pictureCheckBox.setChecked(false);
            this.pictureTextView.setTextColor(HyApp.getInstance().getResources().getColor(R.color.color_80929292));
            this.pictureCheckBox.setAlpha(0.6F);
            this.reasonEditText.setAlpha(0.8F);
            LiveDataBus.INSTANCE.post(new JoinLimitState(String.valueOf(this.reasonEditText.getText()), true, this.pictureCheckBox.isChecked() && this.pictureCheckBox.isEnabled(), this.data.getMSelectIndex(), 1));
        }

    }

    /**
     * Each callback logs under the tag jm. Only afterTextChanged reports, passing the checkbox's
     * checked state whether or not the box is enabled.
     */
    public final TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                final String message = "beforeTextChanged----->";
                Logger2.e("jm", message);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                final String message = "onTextChanged----->";
                Logger2.e("jm", message);
            }

            @Override
            public void afterTextChanged(Editable s) {
                final String message = "afterTextChanged----->";
                Logger2.e("jm", message);
                CircleAddMemberTypeNeedReasonViewHolder holder = CircleAddMemberTypeNeedReasonViewHolder.this;
                updateReason(holder, s, getPictureCheckBox(holder).isChecked() ? 1 : 0);
            }
        };
    }
}
