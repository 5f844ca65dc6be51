/*
 * Sets up a drawing board over an image view. It decodes the picture, fits it to the view's width
 * once layout is known, and hands the board the bitmap, the image view and a DrawInvoker built
 * with this screen's handler. The bottom tool buttons switch board modes, the brush button toggles
 * the colour picker, and a picked colour sets the board's normal-colour brush. InnerHandler takes
 * delayed show and dismiss messages and runs fade animators. These reveal or hide the tool bar
 * and, while the brush tool is active, the colour picker as well.
 */
package com.sohu.kan.controllers.photos.photoedit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sohu.kan.R;
import com.sohu.kan.controllers.BaseActivity;
import com.sohu.kan.controllers.photos.photoedit.tools.ColorPickerAdapter;
import com.sohu.kan.controllers.photos.photoedit.tools.ColorPickerBean;
import com.sohu.kan.controllers.photos.photoedit.tools.ColorPickerView;
import com.sohu.kan.controllers.photos.photoedit.utils.BitmapUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TestDrawingBoardActivity extends BaseActivity implements View.OnClickListener {

    protected DrawingBoardView mBord;
    ImageView mPhotoImageView;
    private LinearLayout mLlTools;
    ColorPickerView mColorPicker;
    private RelativeLayout mRlCrop;
    private RelativeLayout mRlFilter;
    private RelativeLayout mRlSticker;
    private RelativeLayout mRlText;
    private RelativeLayout mRlBrush;
    /**
     * True only while the picker was opened with the brush button; the animators fade and show the
     * picker only in that case.
     */
    private boolean mBrushClicked;
    ValueAnimator mShowUtilsAnim;
    ValueAnimator mDismissUtilsAnim;

    /**
     * Milliseconds for both the show and dismiss fades.
     */
    private static final int ANIM_DURATION = 175;

    private static final int MSG_SHOW_COLOR_PICKER = 1000;
    private static final int MSG_DISMISS_COLOR_PICKER = 1001;
    /**
     * Default delay in milliseconds used by showColorPickerDelay().
     */
    private static final int SHOW_DELAY = 500;

    private InnerHandler mHandler;
    private DrawInvoker mInvoker;

    Bitmap mBitmapMosaicBitmap;
    Bitmap mBitmapSticker1, mBitmapSticker2, mBitmapSticker3;
    ArrayList<Bitmap> mStickerList = new ArrayList<>();

    Bitmap textureBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_drawing_board);
        closeSlide = true;

        // initUI must run first, because initListener and the animators use the views it looks up.
        initUI();
        initListener();
        initAnimator();
    }

    private void initUI() {
        mBord = (DrawingBoardView) findViewById(R.id.drawing_board);
        mPhotoImageView = (ImageView) findViewById(R.id.photo_image_view);
        mColorPicker = (ColorPickerView) findViewById(R.id.color_picker);
        mLlTools = (LinearLayout)findViewById(R.id.ll_edit_tools);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoded as mutable so the board can draw onto the photo's pixels; the same options are
        // reused for the texture.
        options.inMutable = true;
        final Bitmap bitmap = loadBitmap(options);
        mPhotoImageView.setImageBitmap(bitmap);
        // View sizes are only known after layout, so the fitting matrix is computed in a global
        // layout listener.
        mPhotoImageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Matrix matrix = new Matrix();
                int planWidth = mPhotoImageView.getWidth();
                int planHeight = mPhotoImageView.getHeight();
                // The scale makes the bitmap's width equal the view's width, e.g. a 1080-wide view
                // and a 540-wide bitmap give 2.0.
                float widthScale = (float)planWidth / bitmap.getWidth();
                // Integer division happens before the float conversion, e.g. (1081 - 540) / 2 =
                // 270.
                float x = (planWidth - bitmap.getWidth()) / 2;
                float y = (planHeight - bitmap.getHeight()) / 2;
                matrix.setTranslate(x, y);

                // Centring first and then scaling about the view's centre fills the width: with a
                // 1080×1440 view and a 540×360 bitmap, the left edge moves from 270 to
                // (270-540)*2+540 = 0.
                matrix.postScale(widthScale, widthScale, planWidth / 2, planHeight / 2);
                mPhotoImageView.setImageMatrix(matrix);
                Log.v("2333333333", "width = " + planWidth);
                Log.v("2333333333", "height = " + planHeight);
                Log.v("2333333333", "bitmap.getWidth() = " + bitmap.getWidth());
                Log.v("2333333333", "bitmap.getHeight() = " + bitmap.getHeight());

                // Removes itself so the fit runs only once; removeOnGlobalLayoutListener exists
                // from API 16, and the older method name is used below that.
                if (Build.VERSION.SDK_INT >= 16)
                    mPhotoImageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else {
                    mPhotoImageView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });
        // The only handler this screen creates; the invoker receives it, and InnerHandler's
        // delayed methods are the entry points for showing and hiding the tools.
        mHandler = new InnerHandler(this);
        mInvoker = new DrawInvoker(mHandler, this);
        // Called once the handler and invoker exist, because the board receives the invoker.
        mBord.init(bitmap, mPhotoImageView, mInvoker);

        mRlCrop = (RelativeLayout)findViewById(R.id.rl_crop);
        mRlFilter = (RelativeLayout)findViewById(R.id.rl_filter);
        mRlSticker = (RelativeLayout)findViewById(R.id.rl_sticker);
        mRlText = (RelativeLayout)findViewById(R.id.rl_text);
        mRlBrush = (RelativeLayout)findViewById(R.id.rl_brush);

        mStickerList.add(mBitmapSticker1);
        mStickerList.add(mBitmapSticker2);
        mStickerList.add(mBitmapSticker3);

        textureBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.texture_test3, options);

    }

    /**
     * The picture to draw on, decoded mutable with the given options.
     */
    protected Bitmap loadBitmap(BitmapFactory.Options options) {
        return BitmapFactory.decodeResource(getResources(), R.drawable.net_error_icon_night, options);
    }

    private void initListener() {
        mColorPicker.setOnItemClickListener(new ColorPickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ColorPickerBean data) {
                // Only type 4 is handled: the colour resource id is resolved to a colour int, and
                // the brush width is fixed at 20.
                switch (data.getType()) {
                    // 普通颜色笔刷
                    case 4: {
                        mBord.setNormalColorMode(
                                mContext.getResources().getColor(data.getColorData()), 20f);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });

        mRlCrop.setOnClickListener(this);
        mRlFilter.setOnClickListener(this);
        mRlSticker.setOnClickListener(this);
        mRlText.setOnClickListener(this);
        mRlBrush.setOnClickListener(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 页面动画
     */
    private void initAnimator() {
        // 显示调色板和图章
        mShowUtilsAnim = ValueAnimator.ofFloat(0f, 1f);
        mShowUtilsAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();

                // The tool bar always fades, while the picker fades only when the brush tool is
                // active.
                if (mBrushClicked)
                    mColorPicker.setAlpha(value);
                mLlTools.setAlpha(value);

            }
        });
        mShowUtilsAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mBrushClicked)
                    mColorPicker.setVisibility(View.VISIBLE);
                mLlTools.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled show still leaves the tool bar fully visible.
                mLlTools.setVisibility(View.VISIBLE);
                mLlTools.setAlpha(1);
            }
        });
        mShowUtilsAnim.setDuration(ANIM_DURATION);

        //隐藏调色板和图章
        mDismissUtilsAnim = ValueAnimator.ofFloat(1f, 0f);
        mDismissUtilsAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (mBrushClicked)
                    mColorPicker.setAlpha(value);
                mLlTools.setAlpha(value);
            }
        });
        mDismissUtilsAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (mBrushClicked)
                    mColorPicker.setVisibility(View.VISIBLE);
                mLlTools.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Both views are hidden on end regardless of mBrushClicked.
                mColorPicker.setVisibility(View.GONE);
                mLlTools.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                // A cancelled dismiss restores full visibility instead of leaving the views half
                // faded.
                if (mBrushClicked) {
                    mColorPicker.setVisibility(View.VISIBLE);
                    mColorPicker.setAlpha(1);
                }
                mLlTools.setVisibility(View.VISIBLE);
                mLlTools.setAlpha(1);
            }
        });
        mDismissUtilsAnim.setDuration(ANIM_DURATION);
    }

    private void showUtils() {
        if (mDismissUtilsAnim.isRunning()) {
            // end() jumps to the final value and fires onAnimationEnd, which sets the tool bar to
            // GONE, so the check below then starts the show animation.
            mDismissUtilsAnim.end();
        }
        if (mLlTools.getVisibility() == View.GONE) {
            mShowUtilsAnim.start();
        }
    }

    private void dismissUtils() {
        if (mShowUtilsAnim.isRunning()) {
            // Ending the show leaves the tool bar VISIBLE, so the dismiss animation that follows
            // always starts.
            mShowUtilsAnim.end();
        }
        if (mLlTools.getVisibility() == View.VISIBLE) {
            mDismissUtilsAnim.start();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_crop: {
                mBrushClicked = false;
                // The other tools hide the picker at once, without animation, and clear the brush
                // flag.
                mColorPicker.setVisibility(View.GONE);
                mBord.setCropMode();
                break;
            }
            case R.id.rl_filter: {
                mBrushClicked = false;
                mColorPicker.setVisibility(View.GONE);
                break;
            }
            case R.id.rl_sticker: {
                mBrushClicked = false;
                mColorPicker.setVisibility(View.GONE);
                break;
            }
            case R.id.rl_text: {
                // Builds a text sticker from a fixed string drawn in red.
                mBord.setTextSticker(BitmapUtils.createBitmapFromString(this, "哈哈哈哈哈", Color.RED));
                mBrushClicked = false;
                mColorPicker.setVisibility(View.GONE);
                break;
            }
            case R.id.rl_brush: {
                // Toggles between GONE and VISIBLE; if the picker is INVISIBLE, neither branch
                // runs.
                if (mColorPicker.getVisibility() == View.GONE) {
                    mColorPicker.setVisibility(View.VISIBLE);
                    mBrushClicked = true;
                    mBord.setBrushClick(true);

                } else if (mColorPicker.getVisibility() == View.VISIBLE) {
                    mColorPicker.setVisibility(View.GONE);
                    mBrushClicked = false;
                    mBord.setBrushClick(false);

                }
                break;
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep the activity alive;
     * messages that arrive after it is collected are dropped.
     */
    public static class InnerHandler extends Handler {

        WeakReference<TestDrawingBoardActivity> mActivity;

        InnerHandler(TestDrawingBoardActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TestDrawingBoardActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_SHOW_COLOR_PICKER: {

                    activity.showUtils();

                    break;
                }
                case MSG_DISMISS_COLOR_PICKER: {
                    activity.dismissUtils();
                    break;
                }
                default:
                    break;
            }
        }

        /**
         * 延迟500毫秒调用显示选择栏
         */
        public void showColorPickerDelay() {
            showColorPickerDelay(SHOW_DELAY);
        }

        /**
         * 延迟delay毫秒调用显示选择栏
         */
        public void showColorPickerDelay(int delay) {
            // Both pending messages are removed first, so only the latest show request remains
            // queued.
            removeMessages(MSG_DISMISS_COLOR_PICKER);
            removeMessages(MSG_SHOW_COLOR_PICKER);
            sendEmptyMessageDelayed(MSG_SHOW_COLOR_PICKER, delay);
        }

        /**
         * 延迟1000毫秒调用取消显示选择栏
         */
        public void dismissColorPickerDelay() {
            dismissColorPickerDelay(1000);
        }

        /**
         * 延迟delay毫秒调用取消显示选择栏
         */
        public void dismissColorPickerDelay(int delay) {
            // Removes a pending show but keeps any earlier dismiss already queued.
            removeMessages(MSG_SHOW_COLOR_PICKER);
            sendEmptyMessageDelayed(MSG_DISMISS_COLOR_PICKER, delay);
        }

    }

}
