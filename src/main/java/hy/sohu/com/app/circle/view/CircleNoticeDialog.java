/*
 * A dialog showing a circle notice: a title, the poster's avatar and name, and an announcement
 * with clickable links. Builder copies its non-null fields into an arguments Bundle. onCreateView
 * inflates the layout, stores each view through its setter, makes the button dismiss the dialog,
 * and then readArguments pushes the bundle values into those views. Each getter throws
 * UninitializedPropertyAccessException until its view is set, so the bind methods work only after
 * the setters in onCreateView have run. Long content is capped to a scrollable height after its
 * first layout pass.
 */
package hy.sohu.com.app.circle.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import hy.sohu.com.app.R;
import hy.sohu.com.ui_lib.commonbutton.HyNormalButton;
import hy.sohu.com.ui_lib.dialog.commondialog.BaseDialog;
import hy.sohu.com.ui_lib.emojitextview.EmojiTextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import hy.sohu.com.comm_lib.utils.DensityUtils;
import hy.sohu.com.ui_lib.common.utils.glide.GlideUtils;
import kotlin.jvm.internal.Intrinsics;
import unnamed.SpanTouchListener;
import unnamed.StringUtil2;
import hy.sohu.com.app.profile.utils.ContentFormatter;

public final class CircleNoticeDialog extends BaseDialog {
    /**
     * These view fields stay null until onCreateView looks them up. Their getters throw rather
     * than return null.
     */
    public ImageView titleBg;
    public EmojiTextView contentTv;
    public ScrollView scrollerView;
    public HyNormalButton btn;

    public TextView titleTv1;

    public TextView titleTv2;

    public TextView userName;
    public ImageView userImg;
    public ImageView gonggaoIcon;

    /**
     * The button's only action is to close the dialog.
     */
    public static void onButtonClick(CircleNoticeDialog dialog, View view) {
        dialog.dismiss();
    }

    public final void setTitleTv2(@NotNull TextView textView) {
        titleTv2 = textView;
    }

    public final void setTitleTv1(@NotNull TextView textView) {
        titleTv1 = textView;
    }

    @NotNull
    public final ImageView getTitleBg() {
        if (titleBg == null) {
            // Kotlin's lateinit-style check. It throws if the view is read before onCreateView has
            // set it.
            Intrinsics.throwUninitializedPropertyAccessException("titleBg");
        }

        return titleBg;
    }

    public final void setTitleBg(@NotNull ImageView imageView) {
        titleBg = imageView;
    }

    @NotNull
    public final ScrollView getScrollerView() {
        if (scrollerView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("scrollerView");
        }

        return scrollerView;
    }

    public final void setScrollerView(@NotNull ScrollView scrollView) {
        scrollerView = scrollView;
    }

    @NotNull
    public final ImageView getGonggaoIcon() {
        if (gonggaoIcon == null) {
            Intrinsics.throwUninitializedPropertyAccessException("gonggao");
        }

        return gonggaoIcon;
    }

    public final void setGonggaoIcon(@NotNull ImageView imageView) {
        gonggaoIcon = imageView;
    }

    @NotNull
    public final EmojiTextView getContentTv() {
        if (contentTv == null) {
            Intrinsics.throwUninitializedPropertyAccessException("contentTv");
        }

        return contentTv;
    }

    public final void setContentTv(@NotNull EmojiTextView emojiTextView) {
        contentTv = emojiTextView;
    }

    @NotNull
    public final HyNormalButton getBtn() {
        if (btn == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btn");
        }

        return btn;
    }

    public final void setBtn(@NotNull HyNormalButton hyNormalButton) {
        btn = hyNormalButton;
    }

    @NotNull
    public final TextView getUserName() {
        if (userName == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userName");
        }

        return userName;
    }

    /**
     * Requires userName to be bound; before onCreateView this throws through getUserName.
     */
    public final void setUserNameText(@NotNull String text) {
        this.getUserName().setText(text);
    }

    public final void setUserName(@NotNull TextView textView) {
        userName = textView;
    }

    @NotNull
    public final ImageView getUserImg() {
        if (userImg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userImg");
        }

        return userImg;
    }

    public final void setUserImg(@NotNull ImageView imageView) {
        userImg = imageView;
    }

    /**
     * Loads the avatar into userImg through Glide. readArguments passes an empty string when no
     * icon was given.
     */
    public final void loadUserImage(@NotNull String url) {
        GlideUtils.loadImage(this.getUserImg(), url);
    }

    @NotNull
    public final TextView getTitleTv1() {
        if (titleTv1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTv1");
        }

        return titleTv1;
    }

    @NotNull
    public final TextView getTitleTv2() {
        if (titleTv2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleTv2");
        }

        return titleTv2;
    }


    /**
     * Chooses between the two title views by length: over 7 characters uses titleTv2, up to 7 uses
     * titleTv1. For example, an 8-character title shows in titleTv2 and a 7-character one in
     * titleTv1. Both get the same string-resource prefix, and the unused view is hidden.
     */
    public final void setTitle(@NotNull String title) {
        // Long titles go to the second title view
        if (title.length() > 7) {
            this.getTitleTv1().setVisibility(View.GONE);
            this.getTitleTv2().setVisibility(View.VISIBLE);
            this.getTitleTv2().setText(StringUtil2.getString(R.string.ic_quanzi_1) + title);
        } else {
            this.getTitleTv2().setVisibility(View.GONE);
            this.getTitleTv1().setVisibility(View.VISIBLE);
            this.getTitleTv1().setText(StringUtil2.getString(R.string.ic_quanzi_1) + title);
        }

    }

    /**
     * Empty content hides both the announcement icon and the text. Otherwise the text is formatted
     * into a spannable, and touches on it are routed to spans so that a tapped link reaches
     * ClickableSpanConsumer.
     */
    public final void bindContent(@NotNull String content) {
        if (TextUtils.isEmpty(content)) {
            this.getGonggaoIcon().setVisibility(View.GONE);
            this.getContentTv().setVisibility(View.GONE);
        } else {
            this.getGonggaoIcon().setVisibility(View.VISIBLE);
            this.getContentTv().setVisibility(View.VISIBLE);
            this.getContentTv().setText(ContentFormatter.getSpannableString(content));
            SpanTouchListener touchListener = new SpanTouchListener(new ClickableSpanConsumer(), true);
            this.getContentTv().setOnTouchListener(touchListener);
            this.getContentTv().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Log.d(BaseDialog.TAG, "onGlobalLayout:   wwwwwwwwwwww");
                    // Removed on its first call, so the height check runs once, after the text has
                    // its real laid-out height.
                    CircleNoticeDialog.this.getContentTv().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The cap is the screen height minus 376dp in pixels. For example, on a 2000px
                    // screen at density 3, that is 2000 - 1128 = 872px. Content 1000px tall
                    // exceeds it, so the scroller is set to 872px; content of 800px is left
                    // unchanged.
                    int limitHeight = DensityUtils.getScreenHeight(CircleNoticeDialog.this.getActivity()) - DensityUtils.dip2px(CircleNoticeDialog.this.activity, 376.0F);
                    if (CircleNoticeDialog.this.getContentTv().getHeight() > limitHeight) {
                        // The scroller gets the capped height while the text view keeps its full
                        // height, so longer content scrolls inside that area.
                        CircleNoticeDialog.this.getContentTv().getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        CircleNoticeDialog.this.getScrollerView().getLayoutParams().height = limitHeight;
                        CircleNoticeDialog.this.getContentTv().requestLayout();
                        CircleNoticeDialog.this.getScrollerView().requestLayout();
                    }

                }
            });
        }

    }

    /**
     * Missing keys fall back to "". An empty title still shows the prefix in titleTv1, and empty
     * content hides the content area through bindContent.
     */
    public final void readArguments() {
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            String title = arguments.getString("title", "");
            String icon = arguments.getString("icon", "");
            String nameStr = arguments.getString("name", "");
            String content = arguments.getString("content", "");
            this.setTitle(title);
            this.loadUserImage(icon);
            this.setUserNameText(nameStr);
            this.bindContent(content);
        }

    }

    @Override
    @Nullable
    public View onCreateView(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated before any getter is used. The setters below must all run before readArguments,
        // or the getters it calls would throw.
        this.rootView = inflater.inflate(R.layout.circle_dialog, container);
        this.setTitleTv1((TextView) this.rootView.findViewById(R.id.title1));
        this.setTitleTv2((TextView) this.rootView.findViewById(R.id.title2));
        this.setUserName((TextView) this.rootView.findViewById(R.id.circle_user_name));
        this.setUserImg((ImageView) this.rootView.findViewById(R.id.circle_dialog_icon));
        this.setGonggaoIcon((ImageView) this.rootView.findViewById(R.id.gonggao_icon));
        this.setTitleBg((ImageView) this.rootView.findViewById(R.id.title_bg));
        this.setContentTv((EmojiTextView) this.rootView.findViewById(R.id.tv_content));
        this.setScrollerView((ScrollView) this.rootView.findViewById(R.id.scroll_bar));
        this.setBtn((HyNormalButton) this.rootView.findViewById(R.id.tv_btn));
        this.getBtn().setOnClickListener(view -> onButtonClick(this, view));
        // Called last, once every view field has been assigned.
        this.readArguments();
        return this.rootView;
    }

    @Override
    public int getDialogWidth() {
        // The screen width minus 40dp. For example, a 1080px screen at density 3 gives 1080 - 120
        // = 960px.
        return DensityUtils.getScreenWidth(this.activity) - DensityUtils.dip2px(this.activity, 40.0F);
    }

    /**
     * Collects the four strings for the dialog. Fields left null are not written to the bundle,
     * and readArguments then turns them into empty strings.
     */
    public static final class Builder {
        @Nullable
        public String title;
        @Nullable
        public String icon;
        @Nullable
        public String name;
        @Nullable
        public String content;


        @NotNull
        public final CircleNoticeDialog build() {
            // A new dialog is made on each call, so one Builder can produce several dialogs with
            // the same arguments.
            CircleNoticeDialog fragment = new CircleNoticeDialog();
            Bundle bundle = new Bundle();
            if (this.title != null) {
                bundle.putString("title", this.title);
            }

            if (this.icon != null) {
                bundle.putString("icon", this.icon);
            }

            if (this.name != null) {
                bundle.putString("name", this.name);
            }

            if (this.content != null) {
                bundle.putString("content", this.content);
            }

            fragment.setArguments(bundle);
            return fragment;
        }

        @Nullable
        public final String getContent() {
            return this.content;
        }

        public final void setContent(@Nullable String content) {
            this.content = content;
        }

        @Nullable
        public final String getTitle() {
            return title;
        }

        public final void setTitle(@Nullable String title) {
            this.title = title;
        }

        @NotNull
        public final CircleNoticeDialog.Builder title(@NotNull String title) {
            this.title = title;
            return this;
        }

        @Nullable
        public final String getIcon() {
            return icon;
        }

        public final void setIcon(@Nullable String icon) {
            this.icon = icon;
        }

        @NotNull
        public final CircleNoticeDialog.Builder icon(@NotNull String icon) {
            this.icon = icon;
            return this;
        }

        @Nullable
        public final String getName() {
            return name;
        }

        @NotNull
        public final CircleNoticeDialog.Builder name(@NotNull String name) {
            this.name = name;
            return this;
        }

        @NotNull
        public final CircleNoticeDialog.Builder content(@NotNull String content) {
            this.content = content;
            return this;
        }

        public final void setName(@Nullable String name) {
            this.name = name;
        }
    }
}
