/*
 * Bottom-sheet dialog that shows a user's avatar, a shortened name and a fixed tip text, then
 * closes itself. The constructor inflates the layout and binds the views, so setData can be called
 * right after construction; setData also stores sourceId, which the focus handler sends in a
 * report event. show starts a five-second timer that calls dismiss, and dismiss disposes that
 * timer first, so closing by either button stops it. The care button posts an EmptyCallback on
 * RxBus before closing.
 */
package unnamed;

import hy.sohu.com.report_module.ReportManager;

import kotlin.Unit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * 个人页关注提示弹窗
 */
public final class ProfileTipsDialog extends BottomSheetDialogBase {
    public EmojiTextView tvUserName;
    public TextView tvDesc;
    public HyNormalButton btnCare;
    public ImageView imgClose;
    public HyAvatarView imgAvatar;

    /**
     * Null until show is first called; show sets it and dismiss disposes it.
     */
    public Disposable timerSubscription;
    /**
     * Stays empty until setData runs; it is sent as the event source id whenever the window gains
     * focus.
     */
    public String sourceId = "";

    public ProfileTipsDialog(Context context) {
        super(context, R.style.half_pop_dialog);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.dialog_profile_tips, null, false);
        setContent(content);
        // Views must be bound before the listeners below are set, or imgClose and btnCare would
        // still be null.
        bindViews(content);
        imgClose.setOnClickListener(v -> this.onCloseClick(v));
        btnCare.setOnClickListener(v -> this.onCareClick(v));
    }

    /**
     * 展示弹窗并启动 5 秒后自动关闭的倒计时
     */
    @Override
    public void show() {
        super.show();
        Observable<Long> timerObservable = Observable.timer(5, TimeUnit.SECONDS)
                .compose(RxSchedulers.applySchedulers());
        Transform onTimeout = tick -> {
            this.dismiss();
            return Unit.INSTANCE;
        };
        timerSubscription = timerObservable.subscribe(tick -> onTimeout.invoke(tick));
    }

    @Override
    public void dismiss() {
        if (timerSubscription != null && !timerSubscription.isDisposed()) {
            timerSubscription.dispose();
        }
        super.dismiss();
    }

    public final void bindViews(View view) {
        View tmpView = view.findViewById(R.id.tv_user_name);
        tvUserName = (EmojiTextView) tmpView;

        tmpView = view.findViewById(R.id.tv_desc);
        tvDesc = (TextView) tmpView;

        tmpView = view.findViewById(R.id.btn_care);
        btnCare = (HyNormalButton) tmpView;

        tmpView = view.findViewById(R.id.img_close);
        imgClose = (ImageView) tmpView;

        tmpView = view.findViewById(R.id.img_avatar);
        imgAvatar = (HyAvatarView) tmpView;

        imgClose.setImageBitmap(IconBitmapFactory.createIconBitmap(R.string.ic_close_1, 18, R.color.Blk_5));
    }

    /**
     * 获得焦点时上报埋点
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // An event of type 58 with source type 1 is sent each time focus is gained, not only on
        // the first show.
        if (hasFocus) {
            StatEvent event = new StatEvent();
            event.setType(58);
            event.setSourceType("1");
            event.setSourceId(sourceId);
            ReportManager.getInstance().report(event);
        }
    }

    /**
     * 设置弹窗内容
     */
    public final ProfileTipsDialog setData(String dialogText, String avatarUrl, String id, int ignored) {
        ImageLoadUtils.loadImageDefault(imgAvatar, avatarUrl);
        // Names longer than eight characters are cut: a ten-character name keeps its first eight
        // and gets "..." appended, while an eight-character name is shown unchanged.
        String displayName = dialogText.length() > 8 ? dialogText.substring(0, 8) + "..." : dialogText;
        tvUserName.setText(displayName);
        tvDesc.setText(HyApp.n().getString(R.string.profile_dialog_tips_tv));
        sourceId = id;
        return this;
    }

    /**
     * 关注按钮点击
     */
    private void onCareClick(View view) {
        RxBus.getInstance().post(new EmptyCallback());
        dismiss();
    }

    /**
     * 关闭按钮点击
     */
    private void onCloseClick(View view) {
        dismiss();
    }
}
