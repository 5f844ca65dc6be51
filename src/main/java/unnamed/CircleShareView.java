/*
 * Builds shareable images of a circle card. show attaches the view to a container, fills in the
 * name fields and loads the logo and QR image with two listeners that share a counter. Once both
 * images are in, startShare renders contentLayout and shareLayout to JPEG files in the cache
 * directory on an observable chain. It then hands a one-element list of DialogShareImage to the
 * callback. On a load or render failure the callback gets null instead, and either way the view is
 * removed from the container afterwards.
 */
package unnamed;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import hy.sohu.com.app.ugc.share.util.ImageFileUtil;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.app.common.dialog.DialogShareImage;
import hy.sohu.com.app.feeddetail.view.widgets.RelayoutWithBg;
import hy.sohu.com.ui_lib.avatar.HyRoundedImageView;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public final class CircleShareView extends RelativeLayout {
    public RelativeLayout bottomLayout;
    public HyRoundedImageView circleLogo;
    public TextView cirleName;
    public HyNormalButton cirleNameBtn;
    /**
     * Rendered to the first image path in createShareImages.
     */
    public RelativeLayout contentArea;
    public RelativeLayout contentLayout;
    public View divider;
    public HyRoundedImageView qrImage;
    public RelativeLayout qrLayout;
    /**
     * Rendered to the second image path in createShareImages.
     */
    public RelayoutWithBg shareLayout;
    public ScrollView scrollView;
    public View rootView;
    public RelativeLayout topLayout;

    public CircleShareView(Context context, AttributeSet attrs, int i) {
        super(context, attrs, i);
        // The layout is inflated into this view itself, so bindViews finds its children through
        // this view's own findViewById.
        View inflate = View.inflate(getContext(), R.layout.layout_circle_value_add, this);
        this.rootView = inflate;
        bindViews();
        // A ViewGroup skips drawing itself by default; clearing the flag lets its own drawing run.
        setWillNotDraw(false);
    }

    public void show(ViewGroup viewGroup, String str, String str2, String str3, Function1 function1) {
        // Index 0 puts the view first in the container's child order, so later children draw over
        // it; being attached lets it lay out, and captureViewBitmap needs the resulting nonzero
        // sizes.
        viewGroup.addView(this, 0);
        TextView textView = this.cirleName;
        HyRoundedImageView hyRoundedImageView = null;
        if (textView == null) {
            // throwUninitializedPropertyAccessException always throws, so the null assignment
            // after it never runs; each view field in this class is guarded the same way.
            Intrinsics.throwUninitializedPropertyAccessException("cirleName");
            textView = null;
        }
        textView.setText(str);
        HyNormalButton hyNormalButton = this.cirleNameBtn;
        if (hyNormalButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("cirleNameBtn");
            hyNormalButton = null;
        }
        hyNormalButton.setText(str);
        // A new counter for each show call, starting at 0, so counts from an earlier show do not
        // carry over.
        AtomicInteger atomicInteger = new AtomicInteger(0);
        HyRoundedImageView hyRoundedImageView2 = this.circleLogo;
        if (hyRoundedImageView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("circleLogo");
            hyRoundedImageView2 = null;
        }
        ImageLoadUtils.loadImageWithListener(hyRoundedImageView2, str2, new CircleLogoLoadListener(function1, viewGroup, this, atomicInteger));
        HyRoundedImageView hyRoundedImageView3 = this.qrImage;
        if (hyRoundedImageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("qrImg");
        } else {
            hyRoundedImageView = hyRoundedImageView3;
        }
        ImageLoadUtils.loadImageWithListener(hyRoundedImageView, str3, new QrImageLoadListener(function1, viewGroup, this, atomicInteger));
    }

    /**
     * createShareImages runs as the chain's supplier; its list goes to onShareImagesReady and any
     * thrown error to onShareImagesFailed, and both end by removing the view.
     */
    public static final void startShare(final CircleShareView circleShareView, final ViewGroup viewGroup, final Function1 function1) {
        Consumer<List> consumer = list -> onShareImagesReady(function1, viewGroup, circleShareView, list);
        Consumer<Throwable> errorConsumer = throwable -> onShareImagesFailed(function1, viewGroup, circleShareView, throwable);
        new ObservableChain().fromSupplier(() -> createShareImages(circleShareView)).subscribeNext(consumer, errorConsumer);
    }

    public static List createShareImages(CircleShareView circleShareView) {
        RelativeLayout relativeLayout = circleShareView.contentLayout;
        RelayoutWithBg relayoutWithBg = null;
        if (relativeLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentLayout");
            relativeLayout = null;
        }
        String saveViewAsImage = circleShareView.saveViewAsImage(relativeLayout);
        RelayoutWithBg relayoutWithBg2 = circleShareView.shareLayout;
        if (relayoutWithBg2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("shareLayout");
        } else {
            relayoutWithBg = relayoutWithBg2;
        }
        // The list holds one DialogShareImage whose first path is contentLayout's file and second
        // is shareLayout's.
        return CollectionsKt.mutableListOf(new DialogShareImage[]{new DialogShareImage(saveViewAsImage, circleShareView.saveViewAsImage(relayoutWithBg))});
    }

    public static void onShareImagesReady(Function1 function1, ViewGroup viewGroup, CircleShareView circleShareView, List list) {
        function1.invoke(list);
        viewGroup.removeView(circleShareView);
    }

    public static void onShareImagesFailed(Function1 function1, ViewGroup viewGroup, CircleShareView circleShareView, Throwable th) {
        // Appending the empty string turns a null message into the text "null" rather than passing
        // null to the logger.
        Logger2.error("dev", th.getMessage() + "");
        function1.invoke(null);
        viewGroup.removeView(circleShareView);
    }

    public final String saveViewAsImage(View view) {
        Bitmap captureViewBitmap = captureViewBitmap(view);
        // The path is the app cache directory, a slash, the current time in milliseconds, then
        // .jpeg.
        String str = StorageUtils2.getCacheDirPath(HyApp.getContext()) + "/" + System.currentTimeMillis() + ".jpeg";
        ImageFileUtil.saveBitmap(str, captureViewBitmap);
        // The bitmap is recycled once written, so only the file path leaves this method.
        captureViewBitmap.recycle();
        return str;
    }

    /**
     * Casts each child found in the inflated layout to its field type; the scroll view's id comes
     * from a different R class.
     */
    public final void bindViews() {
        View findViewById = findViewById(R.id.rly_top);
        this.topLayout = (RelativeLayout) findViewById;
        View findViewById2 = findViewById(R.id.circle_logo);
        this.circleLogo = (HyRoundedImageView) findViewById2;
        View findViewById3 = findViewById(R.id.cirle_name_big);
        this.cirleNameBtn = (HyNormalButton) findViewById3;
        View findViewById4 = findViewById(R.id.cirle_name);
        this.cirleName = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.line);
        this.divider = findViewById5;
        View findViewById6 = findViewById(R.id.qr_img);
        this.qrImage = (HyRoundedImageView) findViewById6;
        View findViewById7 = findViewById(R.id.qr_layout);
        this.qrLayout = (RelativeLayout) findViewById7;
        View findViewById8 = findViewById(R.id.rly_content);
        this.contentArea = (RelativeLayout) findViewById8;
        View findViewById9 = findViewById(R.id.rly_bottom);
        this.bottomLayout = (RelativeLayout) findViewById9;
        View findViewById10 = findViewById(R.id.share_layout);
        this.shareLayout = (RelayoutWithBg) findViewById10;
        View findViewById11 = findViewById(R.id.content_layout);
        this.contentLayout = (RelativeLayout) findViewById11;
        View findViewById12 = findViewById(com.sohu.scad.R.id.scrollView);
        this.scrollView = (ScrollView) findViewById12;
    }

    public final Bitmap captureViewBitmap(View view) {
        // Sized to the view's current layout, so a view not yet laid out has a zero width or
        // height, and Bitmap.createBitmap throws. RGB_565 drops alpha and uses two bytes per
        // pixel.
        Bitmap createBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(createBitmap);
        view.draw(canvas);
        canvas.setBitmap(null);
        return createBitmap;
    }

    public CircleShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleShareView(Context context) {
        this(context, null);
    }
}
