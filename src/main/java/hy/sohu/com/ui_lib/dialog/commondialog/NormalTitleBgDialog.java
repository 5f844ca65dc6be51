/*
 * Builds a dialog whose width is a fixed share of the screen, with an optional header picture, a
 * scrollable text or image body and one of several bottom button rows, all driven by keys read
 * from argument bundles. onArgumentsReady picks the header source (a resource image, a network
 * image or a looping Lottie animation loaded from assets, in that priority) and records in three
 * flags which sources were supplied. setupContentArea reads those flags to choose the body's
 * maximum height and background, so it depends on onArgumentsReady having run first. Button
 * listeners arrive as binders in the bundle, and each click runs its listener before deciding
 * whether to dismiss. Builder creates the dialog and hands it its collected parameters.
 */
package hy.sohu.com.ui_lib.dialog.commondialog;

import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

import hy.sohu.com.ui_lib.R;
import hy.sohu.com.ui_lib.commonbutton.HyButtonWithLoading;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.app.HyApp;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.ImageLoadUtils;
import com.airbnb.lottie.LottieComposition;
import unnamed.Logger2;
import kotlin.jvm.internal.Ref;

public class NormalTitleBgDialog extends CommonBaseDialog {

    /**
     * Pixel amount removed from the dialog width when a body image is shown, so the image is
     * narrower than the dialog by this much.
     */
    public final int imageWidthMargin;

    /**
     * Set by onArgumentsReady; each flag only records whether its own argument was non-empty, so
     * more than one can be true even though only one header branch is shown.
     */
    public boolean hasLottieTitleBg = false;
    public boolean hasNetTitleBg = false;
    public boolean hasLocalTitleBg = false;
    /**
     * Text margins and divider heights used by TitleLayoutListener; although the trailing notes
     * say dp, the constructor stores them already converted to pixels.
     */
    public final int singleLineHeight;//单行dp
    public final int singleLineTopMargin;//dp
    public final int multiLineHeight;//多行dp
    public final int multiLineTopMargin;//dp
    /***********************************************  比例  ***********************************************/
    public final float widthRatio2 = 0.7866f;
    /**
     * Fraction of screen height used as the body text's maximum height when a Lottie header is
     * present; a 2000 px tall screen gives 729 px.
     */
    public final float lottieHeightRatio = 0.364896f;
    /**
     * Same cap when there is no Lottie header; a 2000 px tall screen gives 1120 px.
     */
    public final float defaultHeightRatio = 0.5601914f;

    /**
     * Each size is converted once, at construction, through the application-wide context rather
     * than the dialog's own context.
     */
    public NormalTitleBgDialog() {
        imageWidthMargin = DensityUtils.dpToPx(HyApp.context, 42);
        singleLineHeight = DensityUtils.dpToPx(HyApp.context, 32);
        singleLineTopMargin = DensityUtils.dpToPx(HyApp.context, 24);
        multiLineHeight = DensityUtils.dpToPx(HyApp.context, 20);
        multiLineTopMargin = DensityUtils.dpToPx(HyApp.context, 14);
    }


    /**
     * Dialog width is 78.66 percent of the screen width, truncated; a 1080 px wide screen gives
     * 849 px. The header image height, the Lottie height and the body image width are all derived
     * from this value.
     */
    @Override
    public int getDialogWidth() {
        return (int) (DensityUtils.getScreenWidth(activity) * widthRatio2);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onArgumentsReady(@NotNull Bundle arguments) {
        // Missing keys fall back to empty strings, false or 0, so an absent value and an empty one
        // are treated alike.
        String lottieTitleBg = arguments.getString("KEY_LOTTIE_TITLE_BG", "");
        String lottieTitleImage = arguments.getString("KEY_LOTTIE_TITLE_IMAGE", "");
        // No default here, so a missing key yields null; TextUtils.isEmpty treats null as empty.
        String netTitleBg = arguments.getString("KEY_NETIMG_TITLE_BG");
        int localTitleBg = arguments.getInt("KEY_LOCAL_TITLE_BG", 0);
        boolean showTitleBg = arguments.getBoolean("KEY_SHOW_TITLE_BG", false);
        hasLottieTitleBg = !TextUtils.isEmpty(lottieTitleBg);
        hasNetTitleBg = !TextUtils.isEmpty(netTitleBg);
        hasLocalTitleBg = localTitleBg != 0;
        // The static header image starts hidden and is shown again only by the resource or network
        // branch.
        final ImageView titleImage = rootView.findViewById(R.id.iv_title);
        titleImage.setVisibility(View.GONE);
        View titleImageLayout = rootView.findViewById(R.id.layout_title_img);
        View halfBkg = rootView.findViewById(R.id.half_bkg);
        FrameLayout flContent = rootView.findViewById(R.id.fl_content);

        // The branches are exclusive and checked in priority order: a resource id wins over a
        // network URL, which wins over a Lottie file name.
        if (hasLocalTitleBg) {
            //图片，从res中获取
            halfBkg.setVisibility(View.VISIBLE);
            titleImageLayout.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams lp = titleImage.getLayoutParams();
            // Header image height is the dialog width divided by 2.3; an 849 px dialog gives 369
            // px. The network branch does not resize the image.
            lp.height = (int) ((float) getDialogWidth() / 2.3f);
            ViewGroup.LayoutParams lph = halfBkg.getLayoutParams();
            lph.height = DensityUtils.dpToPx(getContext(), 50);
            ImageLoadUtils.loadResourceId(titleImage, localTitleBg);
        } else if (hasNetTitleBg) {
            //图片，从网上获取
            halfBkg.setVisibility(View.VISIBLE);
            titleImageLayout.setVisibility(View.VISIBLE);
            titleImage.setVisibility(View.VISIBLE);
            ImageLoadUtils.loadImageSimple(titleImage, netTitleBg);
        } else if (hasLottieTitleBg) {
            //动画，使用lottie生成
            if (showTitleBg) halfBkg.setVisibility(View.VISIBLE);
            else {
                halfBkg.setVisibility(View.GONE);
            }
            titleImageLayout.setVisibility(View.VISIBLE);
            final LottieAnimationView imageView = rootView.findViewById(R.id.la_image);
            imageView.setVisibility(View.VISIBLE);
            // The animation view's height is set inside loadLottieComposition from the
            // composition's bounds.
            playLottie(imageView, lottieTitleBg, lottieTitleImage == null ? "" : lottieTitleImage);
        } else {
            // With no header source the whole header area is removed from layout.
            titleImageLayout.setVisibility(View.GONE);
        }

    }

    public final boolean isLottieTitleBg() {
        return hasLottieTitleBg;
    }

    public final boolean isNetTitleBg() {
        return hasNetTitleBg;
    }

    /**
     * Despite its name, this hook fills the bottom container with a button row. KEY_BTN_TYPE
     * selects 2 (two side-by-side buttons), 3 or 5 (one button, differing only in layout) or 4
     * (two stacked buttons); a missing key reads as 0 and no row is inflated.
     */
    @Override
    public void setupTitleArea(@Nullable Bundle args, @NotNull LayoutInflater inflater) {

        FrameLayout bottomLayout = rootView.findViewById(R.id.fl_bottom);

        // type is null only when args is null, so inside every type branch below args is non-null.
        Integer type = args != null ? args.getInt("KEY_BTN_TYPE") : null;
        ButtonListeners.ButtonClickListener listenerLeft1 = null;
        ButtonListeners.ButtonClickListener listenerRight1 = null;
        ButtonListeners.ButtonClickListener listenerTop3 = null;
        ButtonListeners.ButtonClickListener listenerBottom3 = null;
        ButtonListeners.ButtonClickListener listenerCenter = null;
        Boolean noDismissOnRightClick = null;
        if (args != null) {
            // The stored binder is cast to the listener type, so whatever was put under the key
            // must implement ButtonClickListener or the cast throws; a missing key gives null and
            // the click then only handles dismissal.
            listenerLeft1 = (ButtonListeners.ButtonClickListener) args.getBinder("KEY_LEFT_BTN_LISTENER");
        }
        if (args != null) {
            listenerRight1 = (ButtonListeners.ButtonClickListener) args.getBinder("KEY_RIGHT_BTN_LISTENER");
        }
        if (args != null) {
            listenerTop3 = (ButtonListeners.ButtonClickListener) args.getBinder("KEY_TOP_BTN_LISTENER");
        }
        if (args != null) {
            listenerBottom3 = (ButtonListeners.ButtonClickListener) args.getBinder("KEY_BOTTOM_BTN_LISTENER");
        }
        if (args != null) {
            listenerCenter = (ButtonListeners.ButtonClickListener) args.getBinder("KEY_BTN_LISTENER");
        }


        if (type != null) {
            if (type == 2) {
                inflater.inflate(R.layout.view_dialog_button_style1, bottomLayout);

                // The ids are looked up through rootView after inflating into bottomLayout, so
                // they find the views of the row just added.
                TextView tvLeftBtn = rootView.findViewById(R.id.tv_leftBtn);
                HyButtonWithLoading tvRightBtn = rootView.findViewById(R.id.tv_rightBtn);
                String textLeft = args.getString("KEY_BTN_TEXT_LEFT");
                String textRight = args.getString("KEY_BTN_TEXT_RIGHT");
                // The right button closes the dialog only when this flag is true, and a missing
                // key reads as false; the left button always closes it.
                noDismissOnRightClick = args.getBoolean("KEY_AUTO_DISMISS_ON_RIGHT_CLICK");
                tvLeftBtn.setText(textLeft);
                tvRightBtn.setText(textRight == null ? "" : textRight);
                // Copies into effectively final locals so the click lambdas can capture them.
                final ButtonListeners.ButtonClickListener finalListenerLeft = listenerLeft1;
                final ButtonListeners.ButtonClickListener finalListenerRight = listenerRight1;
                final Boolean hasNoDismissOnRightClick = noDismissOnRightClick;
                // Puts the loading-capable button into its normal state before it is shown.
                tvRightBtn.setBtnStatus(HyNormalButton.Status.NORMAL);
                tvLeftBtn.setOnClickListener(view -> {
                    if (finalListenerLeft != null) {
                        finalListenerLeft.onBtnClick(NormalTitleBgDialog.this);
                    }
                    dismissAllowingStateLoss();
                });
                tvRightBtn.setOnClickListener(view -> {
                    if (finalListenerRight != null) {
                        finalListenerRight.onBtnClick(NormalTitleBgDialog.this);
                    }
                    if (Boolean.TRUE.equals(hasNoDismissOnRightClick)) {
                        dismissAllowingStateLoss();
                    }
                });

            } else if (type == 3) {
                inflater.inflate(R.layout.view_dialog_button_style2, bottomLayout);
                HyNormalButton tvCenterBtn = rootView.findViewById(R.id.tv_leftBtn);
                String text = args.getString("KEY_BTN_TEXT");
                // Here the meaning is reversed: when KEY_NO_DISMISS is true the dialog stays open
                // after the click; a missing key reads as false, so the default is to dismiss.
                noDismissOnRightClick = args.getBoolean("KEY_NO_DISMISS");
                tvCenterBtn.setText(text);
                final ButtonListeners.ButtonClickListener finalListener = listenerCenter;
                final Boolean finalNoDismiss = noDismissOnRightClick;

                tvCenterBtn.setOnClickListener(view -> {
                    if (finalListener != null) {
                        finalListener.onBtnClick(NormalTitleBgDialog.this);
                    }
                    // The unboxing is safe because getBoolean never returns null.
                    if (!finalNoDismiss) {
                        dismissAllowingStateLoss();
                    }
                });

            } else if (type == 5) {
                // Same click behaviour as type 3; only the inflated layout differs.
                inflater.inflate(R.layout.view_dialog_button_style4, bottomLayout);
                HyNormalButton tvCenterBtn = rootView.findViewById(R.id.tv_leftBtn);
                String text = args.getString("KEY_BTN_TEXT");
                noDismissOnRightClick = args.getBoolean("KEY_NO_DISMISS");
                tvCenterBtn.setText(text);
                final ButtonListeners.ButtonClickListener finalListener = listenerCenter;
                final Boolean finalNoDismiss = noDismissOnRightClick;

                tvCenterBtn.setOnClickListener(view -> {
                    if (finalListener != null) {
                        finalListener.onBtnClick(NormalTitleBgDialog.this);
                    }
                    if (!finalNoDismiss) {
                        dismissAllowingStateLoss();
                    }
                });

            } else if (type == 4) {
                inflater.inflate(R.layout.view_dialog_button_style3, bottomLayout);
                HyNormalButton tvTopBtn = rootView.findViewById(R.id.tv_topBtn);
                TextView tvBottomBtn = rootView.findViewById(R.id.tv_bottomBtn);
                // Missing texts become empty strings.
                String textTop = args != null ? args.getString("KEY_BTN_TEXT_TOP", "") : null;
                String textBottom = args != null ? args.getString("KEY_BTN_TEXT_BOTTOM", "") : null;
                tvTopBtn.setText(textTop);
                tvBottomBtn.setText(textBottom);

                final ButtonListeners.ButtonClickListener finalListenerTop = listenerTop3;
                final ButtonListeners.ButtonClickListener finalListenerBottom = listenerBottom3;
                // Both stacked buttons always dismiss after their listener runs.
                tvTopBtn.setOnClickListener(view ->  {
                    if (finalListenerTop != null) {
                        finalListenerTop.onBtnClick(NormalTitleBgDialog.this);
                    }
                    dismissAllowingStateLoss();
                });
                tvBottomBtn.setOnClickListener(view ->  {
                    if (finalListenerBottom != null) {
                        finalListenerBottom.onBtnClick(NormalTitleBgDialog.this);
                    }
                    dismissAllowingStateLoss();
                });
            }
        }
    }

    /**
     * Inflates the body layout into fl_content and sets its maximum height, background and
     * optional image, and for KEY_CONTENT_TYPE 2 the titles, tips and text. The text and divider
     * views are kept in Ref.ObjectRef holders so TitleLayoutListener can reach them later from the
     * layout callback.
     */
    @Override
    public void setupContentArea(@Nullable Bundle args, @NotNull LayoutInflater inflater) {
        Boolean isHtml = null;
        Integer textLeft = null;
        Integer isImageShow = null;
        int maxHeight = 0;
        // Bundle.getInt returns 0 for a missing key, so type, textLeft and isImageShow are null
        // only when args itself is null.
        Integer type = args != null ? args.getInt("KEY_CONTENT_TYPE") : null;
        if (args != null) {
            textLeft = args.getInt("KEY_CONTENT_TEXT_LEFT");
        }
        if (args != null) {
            maxHeight = args.getInt("KEY_CONTENT_TEXT_MAX_HEIGHT");
        }
        CharSequence content = null;
        if (args != null) {
            content = args.getCharSequence("KEY_CONTENT_TEXT");
        }
        if (args != null) {
            isImageShow = args.getInt("KEY_CONTENT_IMAGE");
        }
        if (args != null) {
            isHtml = args.getBoolean("KEY_IS_HTML");
        }

        FrameLayout contentLayout = rootView.findViewById(R.id.fl_content);
        // Inflating with a parent attaches the layout and returns that parent, so the views below
        // are looked up through rootView.
        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.view_dialog_content_style2, contentLayout);
        Ref.ObjectRef<EmojiTextView> flText = new Ref.ObjectRef<>();
        Ref.ObjectRef<View> dividerText = new Ref.ObjectRef<>();
        flText.element = rootView.findViewById(R.id.tv_content);
        ImageView ivContent = rootView.findViewById(R.id.iv_content);
        dividerText.element = rootView.findViewById(R.id.view_divider_bottom);


        // Scrolling lets text beyond the maximum height be reached; content type 2 later replaces
        // this with LinkMovementMethod, which also scrolls.
        flText.element.setMovementMethod(ScrollingMovementMethod.getInstance());

        final float ratio = hasLottieTitleBg ? lottieHeightRatio : defaultHeightRatio;
        // A zero or missing KEY_CONTENT_TEXT_MAX_HEIGHT falls back to screen height times the
        // ratio; any non-zero value is used as given, in pixels.
        flText.element.setMaxHeight(maxHeight == 0 ? (int) (DensityUtils.getScreenHeight(getActivity()) * ratio) : maxHeight);

        // With no header source the body carries its own rounded-top background drawable;
        // otherwise it is filled plain white.
        if (!hasLottieTitleBg && !hasNetTitleBg && !hasLocalTitleBg) {
            contentLayout.setBackgroundResource(R.drawable.dialog_fox_top_left_right_10dp_background);
        } else {
            contentLayout.setBackgroundColor(getResources().getColor(R.color.white));
        }
        // A positive value is used directly as a drawable resource id, and the divider under the
        // text is hidden while the image shows.
        if (isImageShow != null && isImageShow > 0) {
            ivContent.setVisibility(View.VISIBLE);
            dividerText.element.setVisibility(View.GONE);
            ivContent.setImageResource(isImageShow);
            // Image width is the dialog width minus imageWidthMargin; an 849 px dialog and a 126
            // px margin give 723 px.
            final int width = getDialogWidth() - imageWidthMargin;
            Logger2.e("dev", "width:" + getDialogWidth());
            ivContent.getLayoutParams().width = width;
        } else {
            ivContent.setVisibility(View.GONE);
            dividerText.element.setVisibility(View.VISIBLE);
        }

        // Titles, tips and body text are filled only for content type 2; other types keep the
        // inflated layout's defaults apart from the settings above.
        if (type != null && type == 2) {
            TextView title = rootView.findViewById(R.id.tv_title);
            TextView subTitle = rootView.findViewById(R.id.tv_s_title);
            TextView tips = rootView.findViewById(R.id.tv_tips);
            CharSequence titleText = args != null ? args.getCharSequence("KEY_TITLE_TEXT") : null;
            CharSequence subTitleText = args != null ? args.getCharSequence("KEY_S_TITLE_TEXT") : null;
            CharSequence tipsText = args != null ? args.getCharSequence("KEY_TIPS_TEXT") : null;
            // Empty views are hidden, yet still receive their empty text below.
            if (TextUtils.isEmpty(content)) {
                flText.element.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(titleText)){
                title.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(subTitleText)){
                subTitle.setVisibility(View.GONE);
            }
            if(TextUtils.isEmpty(tipsText)){
                tips.setVisibility(View.GONE);
            }
            title.setText(titleText);
            subTitle.setText(subTitleText);
            tips.setText(tipsText);
            if (hasLottieTitleBg){//去掉  lottie 和标题 中间空隙
                ViewGroup.LayoutParams lp = title.getLayoutParams();
                LinearLayout.LayoutParams lpl = (LinearLayout.LayoutParams)lp;
                // Sets the title's top margin to zero when a Lottie header is present; the cast
                // requires the title's parent to be a LinearLayout.
                lpl.topMargin = 0;
                title.setLayoutParams(lpl);
            }
            if (textLeft != null) {
                // Asking for Gravity.LEFT does not fix the alignment: after the first layout the
                // listener centres single-line text and left-aligns longer text, so the gravity
                // set here holds only until then. Any other value than LEFT or CENTER, including a
                // missing key read as 0, gives left alignment.
                if (textLeft == Gravity.LEFT) {
                    flText.element.getViewTreeObserver().addOnGlobalLayoutListener(
                            new TitleLayoutListener(flText, this, dividerText));
                    flText.element.setGravity(Gravity.LEFT);
                } else if (textLeft == Gravity.CENTER) {
                    flText.element.setGravity(Gravity.CENTER);
                } else {
                    flText.element.setGravity(Gravity.LEFT);
                }
            } else {
                flText.element.setGravity(Gravity.LEFT);
            }


            if (isHtml != null && isHtml) {
                // HTML is parsed in compact mode; otherwise the CharSequence is set as it is, so
                // any spans it carries are kept.
                flText.element.setText(Html.fromHtml(String.valueOf(content), Html.FROM_HTML_MODE_COMPACT));
            } else {
                flText.element.setText(content);
            }

            // Makes links in the text clickable while still allowing the text to scroll.
            flText.element.setMovementMethod(LinkMovementMethod.getInstance());

            // Colour shown behind a link while it is being pressed.
            flText.element.setHighlightColor(getResources().getColor(R.color.Blk_11));
        }
    }

    /**
     * Stops any running animation, loads the named asset file, then loops it forever from the
     * start. If no composition is produced, the view keeps whatever it had and playAnimation is
     * still called.
     */
    public final void playLottie(@NotNull LottieAnimationView animationView, @NotNull String lottieFileName, @NotNull String imageAssetFolder) {
        if (animationView.isAnimating()) {
            animationView.pauseAnimation();
            animationView.cancelAnimation();
        }
        resetAndLoadLottie(animationView, lottieFileName, imageAssetFolder);
        animationView.setRepeatMode(ValueAnimator.RESTART);
        animationView.setRepeatCount(ValueAnimator.INFINITE);
        animationView.playAnimation();
    }

    /**
     * The image folder is set before the composition so images referenced by the animation resolve
     * from it; an empty folder leaves the view's setting unchanged.
     */
    public final void setLottieComposition(@NotNull LottieAnimationView animationView, @NotNull LottieComposition composition, @NotNull String imageAssetFolder) {
        if (!TextUtils.isEmpty(imageAssetFolder)) {
            animationView.setImageAssetsFolder(imageAssetFolder);
        }
        animationView.setComposition(composition);
    }

    public final void resetAndLoadLottie(@NotNull LottieAnimationView animationView, @NotNull String lottieFileName, @NotNull String imageAssetFolder) {
        if (animationView.isAnimating()) {
            animationView.pauseAnimation();
            animationView.cancelAnimation();
        }
        loadLottieComposition(animationView, lottieFileName, imageAssetFolder);
    }

    /**
     * fromFileSync reads and parses the asset on the calling thread, blocking it until done.
     */
    public final void loadLottieComposition(@NotNull final LottieAnimationView animationView, @NotNull String fileName, @NotNull final String imageAssetFolder) {
        // Loads the composition by file name before sizing the view. A null composition skips
        // sizing and loading.
        LottieComposition composition = LottieComposition.Factory.fromFileSync(getContext(), fileName);
        if (composition != null) {
            // Height keeps the animation's aspect at full dialog width: bounds of 750 by 300 with
            // an 849 px dialog give 0.4 times 849, so 339 px. The view resized is la_image from
            // rootView, which is the view onArgumentsReady passes in.
            Rect rect = composition.getBounds();
            if (rect != null) {
                LottieAnimationView anim = rootView.findViewById(R.id.la_image);
                ViewGroup.LayoutParams lp = anim.getLayoutParams();
                lp.height = (int) ((float) rect.height() / (float) rect.width() * (float) getDialogWidth());
            }
            setLottieComposition(animationView, composition, imageAssetFolder);
        }
    }

    /**
     * The id is looked up in the current view tree, so the result is null when no inflated layout
     * contains it.
     */
    @Nullable
    public final HyButtonWithLoading getRightButton() {
        return rootView.findViewById(R.id.tv_rightBtn);
    }

    /**
     * Unlike getRightButton, this also returns null when rootView does not exist yet.
     */
    @Nullable
    public final TextView getTipsView() {
        return rootView != null ? (TextView)rootView.findViewById(R.id.tv_tips) : null;
    }

    /**
     * onArgumentsReady overwrites these flags when it runs, so a value set here only affects
     * setupContentArea if set after that call and before the content is built.
     */
    public final void setLottieTitleBg(boolean value) {
        hasLottieTitleBg = value;
    }

    public final void setNetTitleBg(boolean value) {
        hasNetTitleBg = value;
    }


    /**
     * 如果 文字只有一行，居中显示 如果有多行，文字左对齐
     */
    private static final class TitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Holders rather than views, so element is read at the moment the layout callback fires.
         */
        private final Ref.ObjectRef<EmojiTextView> textHolder;

        /**
         * Source of the line margins and of applyMargins; as a static nested class it keeps this
         * explicit reference to the dialog.
         */
        private final NormalTitleBgDialog dialog;

        private final Ref.ObjectRef<View> dividerHolder;

        TitleLayoutListener(Ref.ObjectRef<EmojiTextView> textHolder, NormalTitleBgDialog dialog, Ref.ObjectRef<View> dividerHolder) {
            this.textHolder = textHolder;
            this.dialog = dialog;
            this.dividerHolder = dividerHolder;
        }

        /**
         * Removes itself first so it runs once; the gravity and layout-parameter changes below
         * cause another layout pass that would otherwise call it again.
         */
        @Override
        public void onGlobalLayout() {
            textHolder.element.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            // getLineCount is meaningful here because the text has been laid out; more than one
            // line selects the smaller multi-line top margin and divider height.
            if (textHolder.element.getLineCount() > 1) {
                textHolder.element.setGravity(Gravity.LEFT);
                dialog.applyMargins(textHolder.element, dividerHolder.element, dialog.multiLineTopMargin, dialog.multiLineHeight);
            } else {
                textHolder.element.setGravity(Gravity.CENTER);
                dialog.applyMargins(textHolder.element, dividerHolder.element, dialog.singleLineTopMargin, dialog.singleLineHeight);
            }
        }
    }

    /**
     * Sets the text's top margin and the divider's height, both in pixels; both views must sit in
     * LinearLayout parents or the casts throw. Passing the params back through setLayoutParams
     * requests a new layout so the changes take effect.
     */
    public final void applyMargins(EmojiTextView tv, View view, int tvTopMargin, int viewHeight) {
        LinearLayout.LayoutParams lpTv = (LinearLayout.LayoutParams) tv.getLayoutParams();
        LinearLayout.LayoutParams lpView = (LinearLayout.LayoutParams) view.getLayoutParams();
        lpTv.topMargin = tvTopMargin;
        lpView.height = viewHeight;
        tv.setLayoutParams(lpTv);
        view.setLayoutParams(lpView);
    }

    /**
     * Produces this dialog type from the parameters collected by the base builder.
     */
    public static final class Builder extends CommonBaseDialog.Builder {

        @NotNull
        @Override
        public NormalTitleBgDialog build() {
            NormalTitleBgDialog dialog = new NormalTitleBgDialog();
            // Parameters are applied to the freshly created dialog before it is returned, so
            // callers receive a configured instance.
            getParams().applyToFragment(dialog);
            return dialog;
        }

    }
}
