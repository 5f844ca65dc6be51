/*
 * Renders a share card with a user name, a highlighted team line, an avatar and a QR code, then
 * turns it into image snapshots for sharing. showShareLayout attaches the view to a parent, fills
 * the texts and starts two image loads whose listeners share one AtomicInteger. The second success
 * schedules generateShareImages, and the first failure reports null instead. generateShareImages
 * captures showLayout and shareLayout into one DialogShareImage and passes it to the callback.
 * Each time the callback is invoked, the view is also removed from the parent.
 */
package hy.sohu.com.app.circle.map.view;

import kotlin.collections.CollectionsKt;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import hy.sohu.com.app.R;
import hy.sohu.com.app.common.dialog.DialogShareImage;
import hy.sohu.com.app.feeddetail.view.widgets.RelayoutWithBg;
import hy.sohu.com.ui_lib.avatar.HyAvatarView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.Unit;
import hy.sohu.com.app.HyApp;
import unnamed.ImageLoadUtils;
import unnamed.ViewTransitionUtils;
import unnamed.RoundedBackgroundSpan;
import unnamed.StringUtil2;
import unnamed.TimeUtils;
import unnamed.Logger2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ObservableChain;

public final class MapTeamShareLayout extends RelativeLayout {
    /**
     * All view fields are filled by bindViews. Because inflate attaches to this view, the returned
     * rootView is this layout itself.
     */
    public View rootView;
    public View bgTop;
    public ImageView imageTop;
    public HyAvatarView avatar;
    public TextView userName;
    public TextView descText;
    public TextView textContent;
    public ImageView qrImg;
    public TextView scanHint;
    public TextView qrTips;
    public ConstraintLayout contentContainer;
    public RelativeLayout bottomLayout;
    public ConstraintLayout contentLayout;
    /**
     * 分享区域
     */
    public RelayoutWithBg shareLayout;
    /**
     * 展示区域
     */
    public LinearLayout showLayout;

    public MapTeamShareLayout(@NotNull Context context) {
        this(context, null);
    }

    public MapTeamShareLayout(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapTeamShareLayout(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // bindViews must run after this call, because findViewById only finds children once the
        // layout has been inflated into this view.
        rootView = inflate(getContext(), R.layout.layout_map_team_share, this);
        bindViews();
        // ViewGroups skip their own drawing by default. Turning that off lets this layout draw
        // itself when it is rendered for a snapshot.
        setWillNotDraw(false);
    }

    /**
     * The callback receives a one-element list when both images load and the snapshot succeeds,
     * and null on an image failure or a snapshot error.
     */
    public final void showShareLayout(@NotNull ViewGroup parent,
                                @NotNull String name,
                                @NotNull String text,
                                @NotNull String avatarUrl,
                                @NotNull String qrUrl,
                                @NotNull Function1<? super List<DialogShareImage>, Unit> fun) {
        // The view is added at index 0, so it sits beneath the parent's existing children in
        // drawing order. It must be attached before the images load and the snapshot is taken.
        parent.addView(this, 0);
        fillContent(name, text);
        // 头像和二维码都加载成功后才生成分享图
        AtomicInteger loadedCount = new AtomicInteger();
        ImageLoadUtils.loadRawImage(avatar, avatarUrl, new ShareImageLoadListener(fun, parent, this, loadedCount), 0, 0);
        // Both listeners share the same counter, callback and parent, so the order in which the
        // loads finish does not matter.
        ImageLoadUtils.loadRawImageNoCache(qrImg, qrUrl, new BitmapShareLoadListener(fun, parent, this, loadedCount));
    }

    public final void bindViews() {
        bgTop = findViewById(R.id.bg_top);
        imageTop = (ImageView) findViewById(R.id.image_top);
        avatar = (HyAvatarView) findViewById(R.id.avatar);
        userName = (TextView) findViewById(R.id.user_name);
        descText = (TextView) findViewById(R.id.text);
        textContent = (TextView) findViewById(R.id.text_content);
        qrImg = (ImageView) findViewById(R.id.qr_img);
        scanHint = (TextView) findViewById(R.id.weixin_saoma);
        qrTips = (TextView) findViewById(R.id.qr_tips);
        contentContainer = (ConstraintLayout) findViewById(R.id.rly_content);
        bottomLayout = (RelativeLayout) findViewById(R.id.rly_bottom);
        contentLayout = (ConstraintLayout) findViewById(R.id.content_layout);
        shareLayout = (RelayoutWithBg) findViewById(R.id.share_layout);
        showLayout = (LinearLayout) findViewById(R.id.show_lly);
    }

    /**
     * Sets the name, builds the highlighted team line and writes the QR expiry hint based on the
     * server clock.
     */
    public final void fillContent(@NotNull String name, @NotNull String text) {
        userName.setText(name);
        // 富文本处理
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The span covers only this padded part. For example, with text "AB", sign is a space,
        // "AB", the icon string and a space, so the span ends at 4 plus the icon string's length.
        // The appended suffix stays unstyled.
        String sign = " " + text + StringUtil2.getString(R.string.ic_quanzi_1) + " ";
        ssb.append(sign).append("的狐友地图小队");
        int start = 0;
        int end = sign.length();
        int backgroundColor = ContextCompat.getColor(HyApp.context,
                R.color.textview_circle_name_bg);
        int rLineRadius = DensityUtils.dp2px(HyApp.context, 4f);
        RoundedBackgroundSpan colorSpan = new RoundedBackgroundSpan(backgroundColor, rLineRadius, R.color.Blu_2);
        // INCLUSIVE_EXCLUSIVE means text inserted at index 0 would take the background, while text
        // appended at the end would not.
        ssb.setSpan(colorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        textContent.setText(ssb);

        // The expiry is 30 × 60 × 1000 ms = 1,800,000 ms after the current server time, formatted
        // down to the minute.
        String text4 = TimeUtils.formatDateTimeMinute(TimeUtils.getServerTimeMillis() + 30 * 60 * 1000);
        qrTips.setText("此二维码30分钟内（" + text4 + "前）有效");
    }

    /**
     * Captures both regions inside the chain. On success, the list goes to function; on error, the
     * message is logged and function gets null. Both paths detach this view from parent
     * afterwards.
     */
    public final void generateShareImages(ViewGroup parent, Function1<? super List<DialogShareImage>, Unit> function) {
        new ObservableChain().fromSupplier(() -> {
            // 获取 展示区域截图字符串
            String showStr = ViewTransitionUtils.saveViewSnapshot(showLayout);
            // 获取 全部截图字符串（展示区域+背景）
            String shareStr = ViewTransitionUtils.saveViewSnapshot(shareLayout);

            // Both snapshot strings go into a single DialogShareImage, so the list passed on
            // always holds exactly one element.
            DialogShareImage[] images = new DialogShareImage[]{new DialogShareImage(showStr, shareStr)};
            return CollectionsKt.mutableListOf(images);
        }).subscribeNext(list -> {
            function.invoke((List<DialogShareImage>) list);
            parent.removeView(this);
        }, throwable -> {
            // Appending "" turns a null message into the text "null" before logging.
            Logger2.error("zf", ((Throwable) throwable).getMessage() + "");
            function.invoke(null);
            parent.removeView(this);
        });
    }

    /**
     * Listens for the avatar load. Its failure and success handling matches
     * BitmapShareLoadListener, so the two loads coordinate only through loadedCount.
     */
    public static final class ShareImageLoadListener implements RequestListener<Object> {
        private final Function1<List<DialogShareImage>, Unit> function;
        private final ViewGroup parent;
        private final MapTeamShareLayout layout;
        private final AtomicInteger loadedCount;

        public ShareImageLoadListener(Function1<? super List<DialogShareImage>, Unit> fun,
                                      ViewGroup parent,
                                      MapTeamShareLayout container,
                                      AtomicInteger atomicInteger) {
            // The wildcard callback is cast to an exact type so it can be stored and passed
            // unchanged to generateShareImages.
            this.function = (Function1<List<DialogShareImage>, Unit>) (Function1) fun;
            this.parent = parent;
            this.layout = container;
            this.loadedCount = atomicInteger;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object o, @NonNull Target<Object> target, boolean b) {
            // getAndSet both marks the shared state as failed and returns the previous value. Only
            // a call that sees a non-negative value reports null and detaches. For example,
            // success (0→1) then failure sees 1 and reports, but a second failure sees MIN_VALUE
            // and does nothing.
            if (loadedCount.getAndSet(Integer.MIN_VALUE) >= 0) {
                function.invoke(null);
                parent.removeView(layout);
            }
            // Returning false lets Glide continue its normal handling, so the failure is still
            // delivered to the target.
            return false;
        }

        @Override
        public boolean onResourceReady(@NonNull Object o, @NonNull Object o2, Target<Object> target, @NonNull DataSource dataSource, boolean b) {
            // With both loads succeeding, the first call sees 0 and waits, and the second sees 1
            // and triggers the snapshot.
            int loadedTime = loadedCount.getAndIncrement();
            if (loadedTime > 0) {
                // The snapshot is posted through the view's message queue to run 100 ms later, not
                // inside the load callback.
                layout.postDelayed(() -> layout.generateShareImages(parent, function), 100);
            }
            // Returning false lets Glide still deliver the loaded resource to its target view.
            return false;
        }
    }

    /**
     * Listens for the QR code bitmap load, using the same counter rules as ShareImageLoadListener.
     */
    public static final class BitmapShareLoadListener implements RequestListener<Bitmap> {
        private final Function1<List<DialogShareImage>, Unit> function;
        private final ViewGroup parent;
        private final MapTeamShareLayout layout;
        private final AtomicInteger loadedCount;

        public BitmapShareLoadListener(Function1<? super List<DialogShareImage>, Unit> fun,
                                      ViewGroup parent,
                                      MapTeamShareLayout container,
                                      AtomicInteger atomicInteger) {
            this.function = (Function1<List<DialogShareImage>, Unit>) (Function1) fun;
            this.parent = parent;
            this.layout = container;
            this.loadedCount = atomicInteger;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object o, @NonNull Target<Bitmap> target, boolean b) {
            // As with the avatar listener, only the first failure, or a failure after a single
            // success, reports null and detaches.
            if (loadedCount.getAndSet(Integer.MIN_VALUE) >= 0) {
                function.invoke(null);
                parent.removeView(layout);
            }
            return false;
        }

        @Override
        public boolean onResourceReady(@NonNull Bitmap bitmap, @NonNull Object o, Target<Bitmap> target, @NonNull DataSource dataSource, boolean b) {
            int loadedTime = loadedCount.getAndIncrement();
            // The snapshot runs only when this success is the second one and no failure has reset
            // the counter.
            if (loadedTime > 0) {
                layout.postDelayed(() -> layout.generateShareImages(parent, function), 100);
            }
            return false;
        }
    }
}
