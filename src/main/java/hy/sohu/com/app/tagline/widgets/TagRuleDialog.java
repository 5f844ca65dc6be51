/*
 * A bottom-anchored dialog that shows the activity rules for users or for circles, chosen by
 * ruleType. The type travels in the fragment arguments. onViewCreated reads it back, then
 * initViews fills the four rule texts and bindListeners wires the close button, which needs
 * initViews to have run first. onStart sizes the window to full width and a 600dp height at the
 * bottom of the screen.
 */
package hy.sohu.com.app.tagline.widgets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class TagRuleDialog extends BaseDialog {

    @Nullable
    public ImageView closeButton;

    // 1: user rules, 2: circle rules; kept in the arguments, so a rebuilt dialog reads it back
    public int ruleType;

    /**
     * A no-argument constructor for the system to use when it recreates the fragment; a dialog
     * shown from this constructor alone has no arguments, and requireArguments in onViewCreated
     * throws IllegalStateException.
     */
    public TagRuleDialog() {
    }

    public TagRuleDialog( int type) {
        this.ruleType = type;
        Bundle arguments = new Bundle();
        // This key must match the one read in onViewCreated.
        arguments.putInt("ruleType", type);
        setArguments(arguments);
    }

    public void initViews( @NotNull  View view) {
        this.closeButton = (ImageView)view.findViewById(R.id.img_close);
        TextView unlockTips = (TextView)view.findViewById(R.id.unlock_levels_tips);
        TextView winTips = (TextView)view.findViewById(R.id.win_prize_tips);
        TextView rankTips = (TextView)view.findViewById(R.id.ranke_tips);
        TextView awardTips = (TextView)view.findViewById(R.id.award_tips);
        // Any other type leaves the four texts as the layout defines them.
        switch (this.ruleType) {
            case 1:
                unlockTips.setText(R.string.tag_activity_user_prize_rule);
                winTips.setText(R.string.tag_activity_user_win_rule);
                rankTips.setText(R.string.tag_activity_user_rank_rule);
                awardTips.setText(R.string.tag_activity_user_award_rule);
                return;
            case 2:
                unlockTips.setText(R.string.tag_activity_circle_prize_rule);
                winTips.setText(R.string.tag_activity_circle_win_rule);
                rankTips.setText(R.string.tag_activity_circle_rank_rule);
                awardTips.setText(R.string.tag_activity_circle_award_rule);
                return;
            default:

        }
    }

    public final int getRuleType() {
        return this.ruleType;
    }

    public void bindListeners() {
        this.closeButton.setOnClickListener((View it) ->{
            onCloseClick(this, it);
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs before onStart in the fragment lifecycle, so the slide animation style is set
        // before the window is sized.
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.windowAnimations = R.style.dialogSlideAnim;
    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.dialog_rule, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the dialog spans the screen width.
        attributes.width = -1;
        attributes.height = DensityUtils.dp2px(this.getContext(), 600.0F);
        // 80 is Gravity.BOTTOM, which pins the dialog to the bottom edge.
        attributes.gravity = 80;
        attributes.dimAmount = this.getDimAmount();
        window = this.getDialog().getWindow();
        // setAttributes is what makes the width, height, gravity and dim amount take effect.
        window.setAttributes(attributes);
    }
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initViews, because the switch there depends on ruleType.
        this.ruleType = requireArguments().getInt("ruleType");
        this.initViews(view);
        this.bindListeners();
    }

    private static final void onCloseClick(TagRuleDialog dialog, View it) {
        dialog.dismiss();
    }
}
