/*
 * Collects the reason for rejecting a circle membership application in a half-screen sheet.
 * createExtraView builds the body: an applicant header with avatar and name, a row that toggles
 * blockInCircle, and a reason field. lengthFilter caps that reason field at 50 weight units, and a
 * posted task moves focus and the keyboard onto it. initData binds the activity-scoped
 * CircleSecretViewModel and observes its check result, calling showPanel on a successful result.
 * onSend builds a CircleDoJoinRequest, reports a REJECT event and hands the request to loadSecret.
 * withApplyData must be called before the view is built, or the header stays empty and onSend does
 * nothing.
 */
package hy.sohu.com.app.feedoperation.view.halfscreen;

import android.text.InputFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import hy.sohu.com.app.R;
import hy.sohu.com.app.circle.view.CircleNewMemberApplyActivity;
import hy.sohu.com.app.circle.viewmodel.CircleSecretViewModel;
import hy.sohu.com.app.feedoperation.view.HyAtFaceEditText;
import hy.sohu.com.ui_lib.common.utils.SoftInputUtils;

import java.util.Objects;
import java.util.stream.IntStream;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.circle.bean.CircleDoJoinRequest;
import hy.sohu.com.app.circle.bean.CircleNewMemberApplyBean;
import hy.sohu.com.report_module.ReportManager;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import kotlin.collections.ArraysKt;

/**
 * Description: 加入圈子 审核意见 输入外屏
 * <p>
 */
public final class JoinCircleReviewHalfScreenFragment extends BaseEditTextHalfScreenFragment {

    public static final Companion Companion = new Companion();

    /**
     * Assigned in initData from the host activity's ViewModelProvider, so any fragment of that
     * activity asking for CircleSecretViewModel gets this same instance.
     */
    public CircleSecretViewModel viewModel;
    @Nullable
    public CircleNewMemberApplyBean applyData;

    @Nullable
    public ImageView avatarView;

    @Nullable
    public TextView usernameView;

    @Nullable
    public ImageView checkView;
    @Nullable
    public View rootView;

    @Nullable
    public HyAtFaceEditText editText;

    /**
     * Budget in weight units: an ASCII char weighs 0.5 and any other char weighs 1, so the limit
     * is 100 ASCII chars or 50 other chars.
     */
    public static final double MAX_TEXT_WEIGHT = 50.0;
    /**
     * Starts false and flips on each tap of rootView; it is sent as block_in_circle and selects
     * report value 3 (blocking) or 4.
     */
    public boolean blockInCircle;

    // ASCII characters count as half a unit, others as one unit
    @NotNull
    public final InputFilter lengthFilter = (source, start, end, dest, dstart, dend) -> {
        // The text that survives the edit is dest minus the replaced range [dstart, dend), so
        // replacing a selection frees its weight before the check.
        CharSequence realText = source.subSequence(start, end);
        CharSequence destText1 = dest.subSequence(0, dstart);
        CharSequence destText2 = dest.subSequence(dend, dest.length());

        double destWeight = measureWeight(destText1) + measureWeight(destText2);
        double residueWeight = MAX_TEXT_WEIGHT - destWeight;
        // When the surviving text already uses the whole budget, returning "" drops the insertion
        // entirely.
        if (residueWeight <= 0) {
            return "";
        }
        double realWeight = 0f;
        int stopIndex = 0;
        // Accumulates char weights and records in stopIndex how many leading chars still fit.
        // Example: residue 1.0 and input "ab中": a gives 0.5 and b gives 1.0, both fit, so
        // stopIndex is 2; 中 gives 2.0, which exceeds the residue and stops the loop, so "ab" is
        // kept.
        for (int i = 0; i < realText.length(); i++) {
            realWeight += realText.charAt(i) < 128 ? 0.5 : 1;
            if (realWeight > residueWeight) {
                break;
            }
            stopIndex = i + 1;
        }

        // Returning null tells the framework to accept the source unchanged; this happens only
        // when every char fit.
        if (stopIndex >= realText.length()) {
            return null;
        } else {
            return realText.subSequence(0, stopIndex);
        }
    };

    public JoinCircleReviewHalfScreenFragment() {

    }

    /**
     * Builder-style setters return this so the caller can chain them before showing the sheet.
     */
    @NotNull
    public final JoinCircleReviewHalfScreenFragment withActivity(@Nullable FragmentActivity v) {
        this.hostActivity = v;
        return this;
    }

    @NotNull
    public final JoinCircleReviewHalfScreenFragment withApplyData(@Nullable CircleNewMemberApplyBean data) {
        this.applyData = data;
        return this;
    }


    /**
     * Uses the same per-char weights as lengthFilter; an empty sequence weighs 0.
     */
    public final double measureWeight(CharSequence sequence) {
        return IntStream.range(0, sequence.length())
                .mapToDouble(i -> sequence.charAt(i) < 128 ? 0.5d : 1d).sum();
    }


    @Override
    public void clearInputState() {
    }

    @Override
    public void onSend() {
        // Without application data, nothing is sent or reported.
        CircleNewMemberApplyBean data = this.applyData;
        if (data == null)
            return;

        CircleDoJoinRequest request = new CircleDoJoinRequest();
        request.setResult(2);
        // The reason is an empty string when the field is missing or holds no text.
        request.setHandle_reason(editText != null && editText.getText() != null ? editText.getText().toString() : "");
        request.setBlock_in_circle(blockInCircle);
        String fromId = "";
        // fromId is extraText + "_" + circleId only when the host is CircleNewMemberApplyActivity;
        // in every other case it stays empty.
        if (requireActivity() instanceof CircleNewMemberApplyActivity) {
            fromId = ((CircleNewMemberApplyActivity) requireActivity()).extraText + "_" + data.circleId;
        }
        ReportManager statisticsManager = ReportManager.getInstance();
        // The event carries the applicant's userId, fromId and the reason, and uses 3 when
        // blocking and 4 otherwise.
        if (statisticsManager != null) {
            (statisticsManager).reportEvent(309, blockInCircle ? 3 : 4, null, "REJECT", new String[]{data.userId}, null, false, null, null, 0, 0, 0, 0, 0, null, 0, fromId, 0, request.getHandle_reason(), 0, 0, null);
        }

        request.setCircle_id(data.circleId);
        request.setRequest_ids(data.getRequestId());
        // The outcome arrives through the view model's LiveData, which observeViewModel watches.
        viewModel.loadSecret(request);
    }

    public void onAfterInit() {
    }

    @Override
    public void initView() {
        atVisible = false;
        toolsVisible = false;
        voiceVisible = false;
        showKeyboardOnOpen = true;
        super.initView();
        if (titleView != null) {
            titleView.setText("请填写拒绝原因");
        }
        if (toolsContainer != null) {
            toolsContainer.setVisibility(View.GONE);
        }
        if (sendButton != null) {
            sendButton.setText("确认拒绝");
        }
        if (sendButton != null) {
            sendButton.setButtonType(11);
        }
        if (toolsTabLayout != null) {
            toolsTabLayout.setVisibility(View.GONE);
        }

    }

    @NotNull
    @Override
    public View createExtraView() {
        View root = View.inflate(mContext, R.layout.view_joincircle_review_user, null);
        avatarView = root.findViewById(R.id.avatar);
        usernameView = root.findViewById(R.id.username);

        // When there is no apply data, the avatar and name stay empty.
        CircleNewMemberApplyBean info = applyData;
        if (info != null) {
            GlideUtils.loadImage(avatarView, info.avatar);
            if (usernameView != null) {
                usernameView.setText(info.userName + " 的加入申请");
            }
        }

        checkView = root.findViewById(R.id.blackListRb);
        this.rootView = root.findViewById(R.id.root);
        if (rootView != null) {
            // A tap anywhere on the row flips the flag and swaps the check icon to the activated
            // or normal drawable to match.
            rootView.setOnClickListener(v -> {
                blockInCircle = !blockInCircle;
                if (blockInCircle) {
                    if (checkView != null)
                        checkView.setImageResource(R.drawable.ic_check_mid_activate);
                } else {
                    if (checkView != null)
                        checkView.setImageResource(R.drawable.ic_check_mid_norma);
                }
            });
        }

        editText = root.findViewById(R.id.editText);
        if (this.editText != null) {
            this.editText.setEnabled(true);
        }

        if (editText != null) {
            editText.setHint("如需告知申请人被拒绝的原因，请在此填写");
        }
        if (this.editText != null) {
            this.editText.setLines(3);
        }

        if (editText != null) {
            InputFilter[] filters = editText.getFilters();
            // The filter is appended, so existing filters stay in place and run before
            // lengthFilter.
            editText.setFilters(ArraysKt.plus(filters, lengthFilter));
        }

        if (editText != null) {
            // Posted so it runs after the view is attached. The base input field is made
            // unfocusable so focus and the keyboard land on this reason field and stay there.
            editText.post(() -> {
                // super.editText is the base sheet's input field, which this class's editText
                // field shadows; the base field is the one made unfocusable here.
                JoinCircleReviewHalfScreenFragment.super.editText.clearFocus();
                JoinCircleReviewHalfScreenFragment.super.editText.setFocusable(false);
                JoinCircleReviewHalfScreenFragment.super.editText.setFocusableInTouchMode(false);

                if (editText != null) {
                    editText.setFocusable(true);
                }
                if (editText != null) {
                    editText.setFocusableInTouchMode(true);
                }
                if (editText != null) {
                    editText.requestFocus();
                }
                SoftInputUtils.showSoftInput(editText, null);
            });
        }

        return root;
    }

    @Override
    public void initData() {
        super.initData();
        // requireActivity throws when the fragment is detached, so the wrapping null check never
        // sees null.
        viewModel = new ViewModelProvider(Objects.requireNonNull(requireActivity())).get(CircleSecretViewModel.class);
        observeViewModel();
    }

    public final void observeViewModel() {
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed;
        // this needs initData to run after the view exists.
        viewModel.getCheckResult().observe(getViewLifecycleOwner(), checkResult -> {
            if (checkResult.isStatusOk() && checkResult.data != null) {
                showPanel();
            }
        });
    }




    public static final class Companion {

    }
}
