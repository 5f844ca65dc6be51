/*
 * Shows a bottom-anchored dialog of rule tips, filling four text views from one of two sets of
 * string resources chosen by the ruleType given to the constructor. The lifecycle drives it in
 * order: onCreateView inflates the layout, onViewCreated binds the texts and then wires the close
 * button, onActivityCreated sets the slide animation, and onStart sizes and dims the window.
 */
package unnamed;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

public final class RuleDialogFragment extends BaseDialogFragment {
    /**
     * Fixed at construction; only the values 1 and 2 select texts.
     */
    public final int ruleType;
    public ImageView closeButton;

    public RuleDialogFragment(int ruleType) {
        this.ruleType = ruleType;
    }

    public void bindViews(View contentView) {
        contentView.getClass();
        closeButton = contentView.findViewById(R.id.img_close);

        // 初始化提示文本控件
        TextView unlockLevelsTips = contentView.findViewById(R.id.unlock_levels_tips);
        TextView winPrizeTips = contentView.findViewById(R.id.win_prize_tips);
        TextView rankTips = contentView.findViewById(R.id.ranke_tips);
        TextView awardTips = contentView.findViewById(R.id.award_tips);

        // 根据规则类型设置文本
        switch (ruleType) {
            case 1:
                unlockLevelsTips.setText(R.string.tag_activity_user_prize_rule);
                winPrizeTips.setText(R.string.tag_activity_user_win_rule);
                rankTips.setText(R.string.tag_activity_user_rank_rule);
                awardTips.setText(R.string.tag_activity_user_award_rule);
                break;
            case 2:
                unlockLevelsTips.setText(R.string.tag_activity_circle_prize_rule);
                winPrizeTips.setText(R.string.tag_activity_circle_win_rule);
                rankTips.setText(R.string.tag_activity_circle_rank_rule);
                awardTips.setText(R.string.tag_activity_circle_award_rule);
                break;
        }
    }

    /**
     * Must run after bindViews, which assigns closeButton; getClass throws if the layout has no
     * close image.
     */
    public void setupCloseListener() {
        ImageView closeView = closeButton;
        closeView.getClass();
        closeView.setOnClickListener(this::handleCloseClick);
    }

    private void handleCloseClick(View view) {
        // Clicking close only dismisses; no result is passed anywhere.
        dismiss();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The slide animation style is written to the dialog's window.
        Window window = getDialog().getWindow();
        window.getClass();
        window.getAttributes()
                .windowAnimations = R.style.dialogSlideAnim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflater.getClass();
        // attachToRoot is false because the dialog framework attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_rule, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        window.getClass();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // -1 is MATCH_PARENT, so the dialog spans the full width while its height is fixed at 600
        // dp converted to pixels.
        layoutParams.width = -1;
        layoutParams.height = DensityUtils.dpToPx(getContext(), 600.0F);
        // 80 is Gravity.BOTTOM, anchoring the window to the bottom edge, dimmed by the level from
        // getDimAmount.
        layoutParams.gravity = 80;
        layoutParams.dimAmount = getDimAmount();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.getClass();
        // Writing the modified attributes back through setAttributes makes the window apply the
        // new size, gravity and dim.
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.getClass();
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        setupCloseListener();
    }
}
