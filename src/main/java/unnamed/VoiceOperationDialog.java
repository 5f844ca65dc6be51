/*
 * Dialog that shows the state of a voice recording: the send animation, a countdown, cancel,
 * timeout or too short. The constructor inflates the layout and sizes the window, but view lookups
 * wait until onCreate, so the show methods must not run before the dialog is created. Each state
 * method chooses which of the icon, the countdown text and the Lottie animation is visible, drives
 * the animation and sets the tip text, and dismissal stops the animation.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;

/**
 * 语音消息操作面板
 */
public final class VoiceOperationDialog extends Dialog {
    public RelativeLayout mRlRoot;
    public ImageView mIvRecording;
    public LottieAnimationView mLottieRecording;
    public TextView mTvRecording;
    public TextView mTvRecordTip;

    public View mRootView;
    public Context mContext;

    public VoiceOperationDialog(Context context) {
        super(context, R.style.voice_dialog);
        // Runs in the constructor, so the content view and window size are in place before the
        // dialog is first shown.
        initWindow();
    }

    public void initWindow() {
        mContext = getContext();
        mRootView = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_voice_operation, null);
        setContentView(mRootView);

        // Padding of 29% of screen width on each side and 34% of height on top squeezes the
        // content, so a 1080×1920 screen gives 313 px on the sides and 652 px on top.
        Window window = getWindow();

        //spotless:off
        window.getDecorView().setPadding(
                (int) (DensityUtils.getScreenWidth(mContext) * 0.29),
                (int) (DensityUtils.getScreenHeight(mContext) * 0.34),
                (int) (DensityUtils.getScreenWidth(mContext) * 0.29),
                0
        );
        //spotless:on
        WindowManager.LayoutParams attributes = window.getAttributes();
        // The window covers the whole screen, so the decor padding alone places the panel.
        attributes.width = DensityUtils.getScreenWidth(mContext);
        attributes.height = DensityUtils.getScreenHeight(mContext);
        window.setAttributes(attributes);

        // Touches outside the panel do not close the dialog.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view fields stay null until this runs, so calling a show method earlier throws
        // NullPointerException.
        bindViews();
    }

    public void bindViews() {
        mRlRoot = mRootView.findViewById(R.id.voice_operation_root);
        mIvRecording = mRootView.findViewById(R.id.iv_recording);
        mLottieRecording = mRootView.findViewById(R.id.lottie_recording);
        mTvRecording = mRootView.findViewById(R.id.tv_recording);
        mTvRecordTip = mRootView.findViewById(R.id.tv_record_tip);

        ViewGroup.LayoutParams params = mRlRoot.getLayoutParams();
        // The root height is 42% of screen width, for example 453 px on a 1080 px wide screen.
        params.height = (int) (DensityUtils.getScreenWidth(mContext) * 0.42);

        // Stops the Lottie animation on every dismissal so it does not keep running while hidden.
        setOnDismissListener(
                dialog -> {
                    LottieUtil.stopAnimation(mLottieRecording);
                });
    }

    public void showSendState() {
        mIvRecording.setVisibility(View.GONE);
        mTvRecording.setVisibility(View.GONE);
        mLottieRecording.setVisibility(View.VISIBLE);
        if (!mLottieRecording.t()) {
            mLottieRecording.w();
        }
        // The send state reuses the record_send tip, the same text as the countdown.
        mTvRecordTip.setText(mContext.getResources().getString(R.string.record_send));
    }

    public void showCountdown(int last) {
        mIvRecording.setVisibility(View.GONE);
        mTvRecording.setVisibility(View.VISIBLE);
        mLottieRecording.setVisibility(View.GONE);
        if (mLottieRecording.t()) {
            mLottieRecording.m();
        }
        // The countdown shows the number passed in as is, so last = 5 displays "5".
        mTvRecording.setText(String.valueOf(last));
        mTvRecordTip.setText(mContext.getResources().getString(R.string.record_send));
    }

    public void showCancelState() {
        // The cancel icon is a bitmap built by IconBitmapFactory from a string resource at size 20
        // in the Blk_12 color.
        mIvRecording.setVisibility(View.VISIBLE);
        //spotless:off
        mIvRecording.setImageBitmap(
                IconBitmapFactory.createBitmap(R.string.ic_shanchu_1, 20, R.color.Blk_12));
        //spotless:on
        mTvRecording.setVisibility(View.GONE);
        mLottieRecording.setVisibility(View.GONE);
        if (mLottieRecording.t()) {
            mLottieRecording.m();
        }
        mTvRecordTip.setText(mContext.getResources().getString(R.string.record_cancel));
    }

    public void showTimeoutState() {
        mIvRecording.setVisibility(View.VISIBLE);
        // The timeout and too-short states use the same icon and differ only in their tip text.
        mIvRecording.setImageResource(R.drawable.ic_overtime_normal);
        mTvRecording.setVisibility(View.GONE);
        mLottieRecording.setVisibility(View.GONE);
        if (mLottieRecording.t()) {
            mLottieRecording.m();
        }
        mTvRecordTip.setText(mContext.getResources().getString(R.string.record_timeout));
    }

    public void showTooShortState() {
        mIvRecording.setVisibility(View.VISIBLE);
        mIvRecording.setImageResource(R.drawable.ic_overtime_normal);
        mTvRecording.setVisibility(View.GONE);
        mLottieRecording.setVisibility(View.GONE);
        if (mLottieRecording.t()) {
            mLottieRecording.m();
        }
        mTvRecordTip.setText(mContext.getResources().getString(R.string.record_too_short));
    }
}
