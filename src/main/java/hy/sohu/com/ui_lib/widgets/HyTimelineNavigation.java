/*
 * Timeline title bar that inflates its layout into itself. It binds the title, the left and two
 * right icons, two red point badges and a divider, and reads icon resources, a mode and a Lottie
 * asset path from HyNavigation attributes. The Lottie composition is loaded on the disk executor
 * and published through lottieLoaded, and playLottieIfLoaded plays it on demand. The badge methods
 * switch each red point between a count and a dot with matching margins, and newMsgType records
 * which form the message badge shows. A double tap on the root is forwarded to an
 * OnDoubleClickToTopListener.
 */
package hy.sohu.com.ui_lib.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieImageAsset;
import com.airbnb.lottie.LottieOnCompositionLoadedListener;

import hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.OnDoubleClickToTopListener;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.common.utils.StateListModel;

import java.util.Map;

import unnamed.BitmapUtil;
import unnamed.ViewUtils2;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import unnamed.ThreadPoolManager;
import unnamed.DoubleClickListener;

/**
 * 时间轴页面标题
 **/

public class HyTimelineNavigation extends RelativeLayout {
    public ImageView leftImage, rightImage1;
    public LottieAnimationView leftLottie;
    /**
     * Written on the worker thread before lottieLoaded is set. Because lottieLoaded is volatile, a
     * thread that reads it as true also sees this value.
     */
    public LottieComposition lottieComposition;
    public RelativeLayout leftImageContainer, rightImage2Container, rightImage1Container;
    public View divider;
    public TextView titleView;
    public String leftLottiePath;
    public ChatRedPointView redPointMessage;
    public ChatRedPointView redPointChat;
    /**
     * Kept for startLottie, which loads the Lottie asset through it off the main thread.
     */
    public Context context;

    /**
     * Tracks only the message badge; the chat badge methods leave it unchanged.
     */
    public int newMsgType = 0;
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_ALTERNATE = 1;

    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
    public int navMode = MODE_DEFAULT;

    public int leftImageRes;
    public int rightImage1Res;
    public int rightImage2Res;
    public ImageView rightImage2;
    // 用来区分歧义双击标题
    public OnDoubleClickToTopListener doubleClickListener;
    public RelativeLayout navRoot;
    /**
     * Set true once the background task finishes, even when no path was given; playLottieIfLoaded
     * also requires a non-null composition.
     */
    public volatile boolean lottieLoaded = false;


    public HyTimelineNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HyTimelineNavigation(Context context) {
        this(context, null, 0);
    }

    public HyTimelineNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public void clearChatRedPoint() {
        redPointChat.setmEmptyMode(0);
        redPointChat.setShowCountTimeline(0);
    }

    public void hideDivider() {
        divider.setVisibility(GONE);
    }

    public View getImageLeft() {
        return leftImageContainer;
    }

    public ImageView getImgRight1() {
        return rightImage1;
    }

    public ImageView getImgRight2() {
        return rightImage2;
    }

    /**
     * 用于记录现在红点的类型
     *
     * @return 0：默认（即数字）、1：点
     */
    public int getNewmsgType() {
        return newMsgType;
    }

    public void clearMessageRedPoint() {
        redPointMessage.setmEmptyMode(0);
        redPointMessage.setShowCountTimeline(0);
        newMsgType = TYPE_DEFAULT;
    }

    public final void initViews(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as root attaches the inflated views directly to this layout, so
        // findViewById works on either.
        View view = inflater.inflate(R.layout.sohuhy_timeline_titlebar, this);
        this.context = context;

        navRoot = findViewById(R.id.nav_root);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        leftImage = (ImageView) view.findViewById(R.id.imgleft);
        redPointMessage = (ChatRedPointView) view.findViewById(R.id.redPointView_message);
        redPointChat = (ChatRedPointView) view.findViewById(R.id.redPointView_chat);
        // 标题加粗
        titleView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        titleView.getPaint().setStrokeWidth(1);
        divider = view.findViewById(R.id.divider);

        rightImage1 = (ImageView) view.findViewById(R.id.imgRight1);
        rightImage2 = view.findViewById(R.id.imgRight2);

        //设置默认点击颜色
        Bitmap bitmapR = BitmapUtil.createIconBitmap(R.string.ic_fanhui_1, 20, R.color.Blk_2);
        StateListDrawable sldBack = StateListModel.createStateListDrawable(new BitmapDrawable(getResources(), bitmapR), true);
        ViewUtils2.setImageDrawableSafely(rightImage1, sldBack);
        ViewUtils2.setImageDrawableSafely(rightImage2, sldBack);

        leftLottie = view.findViewById(R.id.lottieLeft);
        rightImage2Container = view.findViewById(R.id.rl_right_img2);
        rightImage1Container = view.findViewById(R.id.rl_right_img1);
        leftImageContainer = view.findViewById(R.id.layoutImgLeft);
        // Without attrs, the resource fields stay 0 and leftLottiePath stays null, so the
        // background task skips the animation.
        if (attrs != null) {
            TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.HyNavigation);
            leftImageRes = tArray.getResourceId(R.styleable.HyNavigation_left_iv_src, 0);
            rightImage1Res = tArray.getResourceId(R.styleable.HyNavigation_right_iv1_src, 0);
            rightImage2Res = tArray.getResourceId(R.styleable.HyNavigation_right_iv2_src, 0);
            navMode = tArray.getInt(R.styleable.HyNavigation_nav_mode, MODE_DEFAULT);
            leftLottiePath = tArray.getString(R.styleable.HyNavigation_left_lottie_path);
            tArray.recycle();
        }

        if (rightImage1Res != 0) {
            rightImage1.setImageResource(rightImage1Res);
        }
        if (rightImage2Res != 0) {
            rightImage2.setImageResource(rightImage2Res);
        }
        leftImage.setImageResource(leftImageRes);
        // Loads the composition off the main thread; playLottieIfLoaded does nothing until this
        // task has finished.
        ThreadPoolManager.getInstance().getDiskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(leftLottiePath)) {
                    playLeftLottie(leftLottie, leftLottiePath, "");
                }
                lottieLoaded = true;
            }
        });
        // Double taps on the root reach onTitleDoubleClick, apart from any single-click listener
        // set on the title text.
        DoubleClickListener.bind(navRoot, (this::onTitleDoubleClick));
    }

    public final void onTitleDoubleClick(View view) {
        if (doubleClickListener != null) {
            doubleClickListener.onDoubleClickToTop();
        }
    }

    public void setOnDoubleClickToTopImpl(OnDoubleClickToTopListener listener) {
        doubleClickListener = listener;
    }

    public void playLottieIfLoaded() {
        // Plays only after the background load has published a non-null composition; until then
        // the call does nothing.
        if (lottieLoaded && lottieComposition != null) {
            leftLottie.setComposition(lottieComposition);
            // stopLottie runs after setComposition and halts any run still going, so playAnimation
            // starts a new run.
            stopLottie();
            leftLottie.playAnimation();
        }
    }

    /**
     * The background task calls this with an empty resPath, so on that path the images folder is
     * left unset.
     */
    public final void playLeftLottie(LottieAnimationView lottieAnimationView, String lottiePath, String resPath) {
        startLottie(lottieAnimationView, lottiePath, resPath);
    }

    public final void startLottie(final LottieAnimationView view, final String zipFilePath, String resPath) {
        // Runs synchronously on the calling thread, which here is the disk executor. The result is
        // stored for playLottieIfLoaded rather than set on the view.
        lottieComposition = LottieCompositionFactory.fromAssetSync(context, zipFilePath).getValue();
        if (!TextUtils.isEmpty(resPath)) {
            view.setImageAssetsFolder(resPath);
        }
        // The listener fires once the view gets a composition, which in this class happens in
        // playLottieIfLoaded. It only logs each image asset's id and size.
        view.addLottieOnCompositionLoadedListener(new LottieOnCompositionLoadedListener() {
            @Override
            public void onCompositionLoaded(LottieComposition composition) {
                if (composition == null) {
                    return;
                }

                Map<String, LottieImageAsset> imageAssets = composition.getImages();
                if (imageAssets == null) {
                    return;
                }

                for (LottieImageAsset asset : imageAssets.values()) {
                    Logger2.e("LottieImageAsset", "Navigation id: " + asset.getId() + ", width: " + asset.getWidth() + ", height: " + asset.getHeight());
                }
            }
        });
    }

    public void setChatRedPointCount(int num) {
        redPointChat.setmEmptyMode(0);
        redPointChat.setShowCount(num);
        // The cast needs the badge to be a direct child of a RelativeLayout in the inflated
        // layout; otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams params = (LayoutParams) redPointChat.getLayoutParams();
        // Counts above 99 get a 3 dp right margin and others 9 dp, so 120 gives 3 dp and 5 gives 9
        // dp.
        int widthSymbol = num > 99 ? 3 : 9;
        params.topMargin = DensityUtils.dp2px(getContext(), 3.5f);
        params.rightMargin = DensityUtils.dp2px(getContext(), widthSymbol);
        redPointChat.setLayoutParams(params);
    }

    public void setChatRedPointDot() {
        // Dot form pairs mode 1 with a zero count and fixed margins of 10 dp at the top and 16 dp
        // on the right.
        redPointChat.setmEmptyMode(1);
        redPointChat.setShowCountTimeline(0);
        RelativeLayout.LayoutParams params = (LayoutParams) redPointChat.getLayoutParams();
        params.topMargin = DensityUtils.dp2px(getContext(), 10.0f);
        params.rightMargin = DensityUtils.dp2px(getContext(), 16f);
        redPointChat.setLayoutParams(params);
    }

    public void showDivider() {
        divider.setVisibility(VISIBLE);
    }

    public void setMessageRedPointCount(int num) {
        redPointMessage.setmEmptyMode(0);
        redPointMessage.setShowCount(num);
        RelativeLayout.LayoutParams params = (LayoutParams) redPointMessage.getLayoutParams();
        params.topMargin = DensityUtils.dp2px(getContext(), 3.5f);
        // Same rule as the chat badge, but counts up to 99 get 10 dp, and the left margin is also
        // zeroed.
        int widthSymbol = num > 99 ? 3 : 10;
        params.rightMargin = DensityUtils.dp2px(getContext(), widthSymbol);
        params.leftMargin = 0;
        redPointMessage.setLayoutParams(params);
        newMsgType = TYPE_DEFAULT;
    }

    public void setMessageRedPointDot() {
        redPointMessage.setmEmptyMode(1);
        redPointMessage.setShowCountTimeline(0);
        RelativeLayout.LayoutParams params = (LayoutParams) redPointMessage.getLayoutParams();
        params.topMargin = DensityUtils.dp2px(getContext(), 10.0f);
        params.rightMargin = DensityUtils.dp2px(getContext(), 14f);
        redPointMessage.setLayoutParams(params);
        // Marks the message badge as a dot, which getNewmsgType reports as 1.
        newMsgType = TYPE_ALTERNATE;
    }

    public void stopLottie() {
        // Acts only on a running animation: it is cancelled, paused and left at progress 1.0, its
        // last frame.
        if (leftLottie.isAnimating()) {
            leftLottie.cancelAnimation();
            leftLottie.pauseAnimation();
            leftLottie.setProgress(1.0f);
        }
    }

    /**
     * @param visibility {@link android.view.View#GONE} {@link android.view.View#INVISIBLE} {@link android.view.View#VISIBLE}
     */
    public void setDividerVisibility(int visibility) {
        divider.setVisibility(visibility);
    }

    public void setImageLeftClickListener(OnClickListener onClickListener) {
        // The click target is the container around the left image. setImageLeftEnable and
        // setImageLeftVisibility change only the image and leave this listener active.
        leftImageContainer.setOnClickListener(onClickListener);
    }

    public void setImageLeftEnable(boolean select) {
        leftImage.setEnabled(select);
    }

    public void setImageLeftLongClickListener(OnLongClickListener onClickListener) {
        leftImageContainer.setOnLongClickListener(onClickListener);
    }

    /**
     * @param resId 资源id
     * @see android.graphics.drawable.Drawable
     */
    public void setImageLeftResource(@DrawableRes int resId) {
        leftImage.setImageResource(resId);
    }

    /**
     * @param visibility {@link android.view.View#GONE} {@link android.view.View#INVISIBLE} {@link android.view.View#VISIBLE}
     */
    public void setImageLeftVisibility(int visibility) {
        leftImage.setVisibility(visibility);
    }

    public void setImageRight1ClickListener(OnClickListener onClickListener) {
        rightImage1Container.setOnClickListener(onClickListener);
    }

    public void setImageRight1Enable(boolean enable) {
        rightImage1.setEnabled(enable);
    }

    /**
     * @param resId 资源id
     * @see android.graphics.drawable.Drawable
     */
    public void setImageRight1Resource(@DrawableRes int resId) {
        rightImage1.setImageResource(resId);
    }

    /**
     * @param visibility {@link android.view.View#GONE} {@link android.view.View#INVISIBLE} {@link android.view.View#VISIBLE}
     */
    public void setImageRight1Visibility(int visibility) {
        rightImage1.setVisibility(visibility);
    }

    public void setImageRight2ClickListener(OnClickListener onClickListener) {
        rightImage2Container.setOnClickListener(onClickListener);
    }

    public void setImageRight2Enable(boolean enable) {
        rightImage2.setEnabled(enable);
    }

    /**
     * @param resId 资源id
     * @see android.graphics.drawable.Drawable
     */
    public void setImageRight2Resource(@DrawableRes int resId) {
        rightImage2.setImageResource(resId);
    }

    /**
     * @param visibility {@link android.view.View#GONE} {@link android.view.View#INVISIBLE} {@link android.view.View#VISIBLE}
     */
    public void setImageRight2Visibility(int visibility) {
        // Unlike setImageRight1Visibility, this also hides the container that holds the click
        // listener.
        rightImage2Container.setVisibility(visibility);
        rightImage2.setVisibility(visibility);
    }

    public void setImgLeftDrawble(Drawable drawble) {
        leftImage.setImageDrawable(drawble);
    }

    public void setImgRight1Drawble(Drawable drawble) {
        rightImage1.setImageDrawable(drawble);
    }

    public void setImgRight2Drawble(Drawable drawble) {
        rightImage2.setImageDrawable(drawble);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleClickListener(OnClickListener clickLinstener) {
        titleView.setOnClickListener(clickLinstener);
    }

}
