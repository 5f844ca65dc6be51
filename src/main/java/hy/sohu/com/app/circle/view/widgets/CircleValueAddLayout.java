/*
 * Builds an off-screen share card for a circle and turns it into image files. bindCircleInfo adds
 * the layout to a container, fills in the name and starts two bitmap loads, one for the logo and
 * one for the QR code, which share one counter. The listener whose load succeeds second schedules
 * sendShareImages, which captures contentLayout and shareLayout into JPEG files and passes them as
 * one DialogShareImage to the callback. After a successful capture, a capture error or a failed
 * load, the callback is invoked, with null on failure, and the layout is removed from the
 * container.
 */
package hy.sohu.com.app.circle.view.widgets;

import kotlin.Unit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.R;
import hy.sohu.com.app.common.dialog.DialogShareImage;
import hy.sohu.com.app.feeddetail.view.widgets.RelayoutWithBg;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ImageLoader;
import unnamed.cy1;
import unnamed.Logger2;
import unnamed.RxUtil;
import unnamed.StorageUtil;
import unnamed.ObservableTask;
import unnamed.BitmapUtil2;

public final class CircleValueAddLayout extends RelativeLayout {

    /**
     * Because inflate attaches to this as root, the returned view is this layout itself.
     */
    public View rootView;

    //顶部视图
    public RelativeLayout topLayout;
    public HyRoundedImageView logoView;
    public HyNormalButton nameButton;
    public TextView nameText;
    public View dividerLine;
    public HyRoundedImageView qrImage;
    public RelativeLayout qrLayout;

    //中部视图
    public RelativeLayout bodyLayout;

    //分享视图
    public RelayoutWithBg shareLayout;

    //底部视图
    public RelativeLayout bottomLayout;
    public RelativeLayout contentLayout;

    public ScrollView scrollView;

    /**
     * Called from the async task in sendShareImages: captures the content view first, then the
     * share card, each into its own file, and wraps both paths in a one-element list.
     */
    public static List<DialogShareImage> buildShareImages(CircleValueAddLayout host) {
        String contentImage = host.saveViewAsImage(host.contentLayout);
        String shareImage = host.saveViewAsImage(host.shareLayout);
        return cy1.t(new DialogShareImage[]{new DialogShareImage(contentImage, shareImage)});
    }

    /**
     * Success path: delivers the list and then detaches the off-screen layout from the container.
     */
    public static void onShareImagesReady(
            Function1<? super List<DialogShareImage>, Unit> function,
            ViewGroup container,
            CircleValueAddLayout host,
            List<DialogShareImage> list
    ) {
        function.invoke(list);
        container.removeView(host);
    }

    /**
     * Error path: logs the message, reports null to the caller and still detaches the layout.
     */
    public static void onShareImagesError(
            Function1<? super List<DialogShareImage>, Unit> function,
            ViewGroup container,
            CircleValueAddLayout host,
            Throwable throwable
    ) {
        Logger2.log("zf", throwable.getMessage() + "");
        function.invoke(null);
        container.removeView(host);
    }

    /**
     * Entry point used by both load listeners after their delay; passes its arguments unchanged to
     * sendShareImages.
     */
    public static final void startShareImages(
            CircleValueAddLayout layout,
            ViewGroup container,
            Function1<? super List<DialogShareImage>, Unit> function
    ) {
        sendShareImages(layout, container, function);
    }

    public CircleValueAddLayout(@NotNull Context context) {
        this(context, null);
    }

    public CircleValueAddLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleValueAddLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // bindViews must run after inflate, since it looks up ids inside the inflated content.
        rootView = inflate(getContext(), R.layout.layout_circle_value_add, this);
        bindViews();
        // ViewGroups skip their own drawing by default; clearing this flag lets this layout draw.
        setWillNotDraw(false);
    }

    /**
     * 绑定圈子信息
     *
     * @param container 需要添加到父容器
     * @param circleName 圈子名称
     * @param circleLogo 圈子logo
     * @param qrImg 二维码图片
     * @param function 消息回调
     */
    public final void bindCircleInfo(
            @NotNull ViewGroup container,
            @NotNull String circleName,
            @NotNull String circleLogo,
            @NotNull String qrImg,
            @NotNull Function1<? super List<DialogShareImage>, Unit> function
    ) {
        //添加到父容器
        container.addView(this, 0);
        //绑定名称
        nameText.setText(circleName);
        nameButton.setText(circleName);
        //判断图片是否下载成功
        AtomicInteger successCount = new AtomicInteger(0);
        // Both loads share one counter starting at 0, so the load that succeeds second sees 1 and
        // triggers the capture, while the first success only increments it.
        ImageLoader.loadBitmap(logoView, circleLogo, new LogoLoadListener(function, container, this, successCount));
        ImageLoader.loadBitmap(qrImage, qrImg, new QrLoadListener(function, container, this, successCount));
    }

    /**
     * 生成分享图片
     */
    public static final void sendShareImages(
            CircleValueAddLayout layout,
            ViewGroup container,
            Function1<? super List<DialogShareImage>, Unit> function
    ) {
        // The capture work is handed to ObservableTask.async, and its result and errors go to the
        // two consumers; the trailing arguments are passed to RxUtil.subscribe as given.
        RxUtil.subscribe(
                new ObservableTask<>()
                        .async(() -> buildShareImages(layout)),
                (Consumer<List>) images -> onShareImagesReady(function, container, layout, images),
                (Consumer<Throwable>) error -> onShareImagesError(function, container, layout, error),
                null, 4, null
        );
    }

    /**
     * Precondition: the view has been laid out with a nonzero size. The file is named after the
     * current time in milliseconds with a .jpeg extension under the app's save path; the bitmap is
     * recycled after saving, so only the path is returned.
     */
    public final String saveViewAsImage(View view) {
        Bitmap viewBitmap = captureView(view);
        String filePath = StorageUtil.getSavePath(HyApp.getAppContext()) + "/" + System.currentTimeMillis() + ".jpeg";
        BitmapUtil2.saveBitmap(filePath, viewBitmap);
        viewBitmap.recycle();
        return filePath;
    }

    /**
     * Each cast assumes the view type declared in the layout; a different type under one of these
     * ids throws ClassCastException here.
     */
    public final void bindViews() {
        View rlyTopView = findViewById(R.id.rly_top);
        topLayout = (RelativeLayout) rlyTopView;
        View circleLogoView = findViewById(R.id.circle_logo);
        logoView = (HyRoundedImageView) circleLogoView;
        View cirleNameView = findViewById(R.id.cirle_name_big);
        nameButton = (HyNormalButton) cirleNameView;
        View cirleNameView2 = findViewById(R.id.cirle_name);
        nameText = (TextView) cirleNameView2;
        View divider = findViewById(R.id.line);
        dividerLine = divider;
        View qrImg2View = findViewById(R.id.qr_img);
        qrImage = (HyRoundedImageView) qrImg2View;
        View qrLayoutView = findViewById(R.id.qr_layout);
        qrLayout = (RelativeLayout) qrLayoutView;
        View middleLayout = findViewById(R.id.rly_content);
        bodyLayout = (RelativeLayout) middleLayout;
        View bottomImage = findViewById(R.id.rly_bottom);
        bottomLayout = (RelativeLayout) bottomImage;
        View shareLayoutView = findViewById(R.id.share_layout);
        shareLayout = (RelayoutWithBg) shareLayoutView;
        View contentLayoutView = findViewById(R.id.content_layout);
        this.contentLayout = (RelativeLayout) contentLayoutView;
        View scrollViewView = findViewById(R.id.scrollView);
        scrollView = (ScrollView) scrollViewView;
    }

    public final Bitmap captureView(View view) {
        // Sized from the view's current width and height; Bitmap.createBitmap throws if either is
        // 0. RGB_565 has no alpha channel, so transparent areas come out black.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // Detaches the bitmap from the canvas before it is returned.
        canvas.setBitmap(null);
        return bitmap;
    }
}
