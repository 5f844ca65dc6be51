/*
 * Voice-recording overlay dialog that shows one of five states: cancel, send with a playing Lottie
 * animation, a countdown number, timeout and too short. The constructor inflates the layout and
 * sizes the window. Views are bound only in onCreate, so the show methods must run after the
 * dialog has been created, usually by show(). Each state method sets the visibility of the icon,
 * countdown text and animation view, starts or stops the animation as needed, and sets the tip
 * text.
 */
package hy.sohu.com.app.chat.view.message;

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

import hy.sohu.com.app.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.AnimationUtil;
import unnamed.BitmapUtil;
import hy.sohu.com.comm_lib.utils.DensityUtils;

public final class VoiceOperationDialog extends Dialog {

    public Context context;
    public View rootView;
    public RelativeLayout rlRoot;
    public ImageView ivRecording;
    public LottieAnimationView lottieRecording;
    public TextView tvRecording;
    public TextView tvRecordTip;
    public VoiceOperationDialog(@NotNull Context context) {
        super(context, R.style.voice_dialog);
        // Throws NullPointerException for a null context.
        context.getClass();
        initWindow();
    }

    /**
     * Runs from the constructor, before onCreate, so it only sets the content view and window;
     * views are looked up later in bindViews.
     */
    public final void initWindow() {
        Context context = getContext();
        context.getClass();
        this.context = context;
        View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_voice_operation, null);
        view.getClass();
        rootView = view;
        setContentView(view);

        Window window = getWindow();
        window.getClass();
        View decorView = window.getDecorView();
        // Padding insets the content by 29% of screen width on each side and 34% of screen height
        // at the top; a 1080x2340 screen gives 313 left and right and 795 top, each truncated by
        // the int cast.
        decorView.setPadding((int) (DensityUtils.getScreenWidth(this.context) * 0.29),
                (int) (DensityUtils.getScreenHeight(this.context) * 0.34),
                (int) (DensityUtils.getScreenWidth(this.context) * 0.29), 0);

        // The window takes the full screen size so the padding percentages are measured against
        // the whole screen.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = DensityUtils.getScreenWidth(this.context);
        attributes.height = DensityUtils.getScreenHeight(this.context);
        window.setAttributes(attributes);
        // Taps outside the dialog do not dismiss it; dismissal is left to the caller.
        setCanceledOnTouchOutside(false);
    }

    public final void bindViews() {
        View view = rootView.findViewById(R.id.voice_operation_root);
        view.getClass();
        rlRoot = (RelativeLayout) view;
        view = rootView.findViewById(R.id.iv_recording);
        view.getClass();
        ivRecording = (ImageView) view;
        view = rootView.findViewById(R.id.lottie_recording);
        view.getClass();
        lottieRecording = (LottieAnimationView) view;
        view = rootView.findViewById(R.id.tv_recording);
        view.getClass();
        tvRecording = (TextView) view;
        view = rootView.findViewById(R.id.tv_record_tip);
        view.getClass();
        tvRecordTip = (TextView) view;

        ViewGroup.LayoutParams layoutParams = rlRoot.getLayoutParams();
        // Root height is 42% of screen width, so a width of 1080 gives 453; the existing params
        // object is changed in onCreate, before the first layout.
        layoutParams.height = (int) (DensityUtils.getScreenWidth(context) * 0.42);

        // Stops the Lottie view through AnimationUtil whenever the dialog is dismissed.
        setOnDismissListener(dialog -> AnimationUtil.stop(lottieRecording));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bindViews();
    }

    public final void showCancelState() {
        ivRecording.setVisibility(View.VISIBLE);
        // The cancel icon is a size-20 bitmap built from a string resource and a color, not a
        // drawable.
        ivRecording.setImageBitmap(BitmapUtil.getIconBitmap(R.string.ic_shanchu_1, 20, R.color.Blk_12));
        tvRecording.setVisibility(View.GONE);
        lottieRecording.setVisibility(View.GONE);
        // Cancels only a running animation; every state that hides the Lottie view uses the same
        // guard.
        if (lottieRecording.isAnimating()) {
            lottieRecording.cancelAnimation();
        }
        tvRecordTip.setText(context.getResources().getString(R.string.record_cancel));
    }

    public final void showSendState() {
        ivRecording.setVisibility(View.GONE);
        tvRecording.setVisibility(View.GONE);
        lottieRecording.setVisibility(View.VISIBLE);
        // Starts playback only when it is not already running, so calling this again does not
        // restart the animation.
        if (!lottieRecording.isAnimating()) {
            lottieRecording.playAnimation();
        }
        tvRecordTip.setText(context.getResources().getString(R.string.record_send));
    }

    public final void showCountdown(int second) {
        ivRecording.setVisibility(View.GONE);
        tvRecording.setVisibility(View.VISIBLE);
        lottieRecording.setVisibility(View.GONE);
        if (lottieRecording.isAnimating()) {
            lottieRecording.cancelAnimation();
        }
        // The number is shown as given, and the tip reuses the send text during the countdown.
        tvRecording.setText(String.valueOf(second));
        tvRecordTip.setText(context.getResources().getString(R.string.record_send));
    }

    public final void showTimeout() {
        ivRecording.setVisibility(View.VISIBLE);
        ivRecording.setImageResource(R.drawable.ic_overtime_normal);
        tvRecording.setVisibility(View.GONE);
        lottieRecording.setVisibility(View.GONE);
        if (lottieRecording.isAnimating()) {
            lottieRecording.cancelAnimation();
        }
        tvRecordTip.setText(context.getResources().getString(R.string.record_timeout));
    }

    public final void showTooShort() {
        ivRecording.setVisibility(View.VISIBLE);
        // Uses the same icon as showTimeout; only the tip text tells the two states apart.
        ivRecording.setImageResource(R.drawable.ic_overtime_normal);
        tvRecording.setVisibility(View.GONE);
        lottieRecording.setVisibility(View.GONE);
        if (lottieRecording.isAnimating()) {
            lottieRecording.cancelAnimation();
        }
        tvRecordTip.setText(context.getResources().getString(R.string.record_too_short));
    }
}
