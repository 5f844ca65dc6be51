/*
 * Renders a two-tab title bar whose selection is held in the state LiveData. Tapping a title
 * writes 0 or 1 into state, and the observer registered in the constructor then calls animateTab.
 * When that animation ends, showTab swaps which indicator image is visible, enlarges the touch
 * area of the other title and reports the index to tabChanged. The constructor registers the
 * observer with the context cast to LifecycleOwner, so the context must implement that interface
 * or construction throws ClassCastException. The bar starts by showing the left tab without
 * writing state, so state holds null until the first tap.
 */
package hy.sohu.com.app.common.dialog;

import unnamed.ViewTransitionUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;

import hy.sohu.com.app.R;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import hy.sohu.com.comm_lib.utils.DensityUtils;
import unnamed.Logger2;
import kotlin.Unit;

public final class DialogTitleView extends RelativeLayout {
    /**
     * The title views and indicator images are looked up from the dialog_title_view layout in the
     * constructor, and the layout's view types must match these casts.
     */
    @NotNull
    public TextView leftTitle;
    @NotNull
    public TextView rightTitle;
    @NotNull
    public ImageView leftImg;
    @NotNull
    public ImageView rightImg;
    /**
     * Pixel values converted from 10 dp and 30 dp, passed to expandTouchArea in showTab.
     */
    public final int expandTD_10;
    public final int expandTD_30;

    /**
     * The selected tab, 0 for left and 1 for right; each value set here triggers animateTab
     * through the observer registered in the constructor.
     */
    @NotNull
    public final MutableLiveData<Integer> state = new MutableLiveData();
    public static final int STATE_LEFT = 0;
    public static final int STATE_RIGHT = 1;
    /**
     * Receives the tab index at the end of showTab; when it is null, the change is not reported.
     */
    @Nullable
    public Function1<? super Integer, Unit> tabChanged;
    @NotNull
    public final String tag = "DialogTitleView";
    @NotNull
    public static final DialogTitleView.Companion Companion = new DialogTitleView.Companion((DefaultConstructorMarker) null);

    @NotNull
    public final MutableLiveData<Integer> getState() {
        return this.state;
    }

    /**
     * Casts the stored listener to a narrower parameter type; the cast is unchecked and only
     * changes the static type.
     */
    @Nullable
    public final Function1<Integer, Unit> getTabChanged() {
        return (Function1<Integer, Unit>) this.tabChanged;
    }

    /**
     * Has the same effect as setTabChangeListener: both overwrite the single tabChanged slot, so
     * only the last listener set is called.
     */
    public final void setTabChanged(@Nullable Function1<? super Integer, Unit> listener) {
        this.tabChanged = listener;
    }

    public final void animateTab(final int state) {
        // Stopping any running animation on both images first keeps a previous transition from
        // continuing alongside the new one.
        this.rightImg.clearAnimation();
        this.leftImg.clearAnimation();
        Animation animation;
        // State 0 plays anim_tab_right on the right image, and state 1 plays anim_tab_left on the
        // left image. Any other value starts nothing, so showTab is never reached and tabChanged
        // is not called.
        switch(state) {
            case 0:
                animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_tab_right);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(@Nullable Animation animation) {
                        // The visible swap and the tabChanged callback happen only after the
                        // animation ends, not at the moment the tab is tapped.
                        DialogTitleView.this.showTab(state);
                    }

                    @Override
                    public void onAnimationRepeat(@Nullable Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(@Nullable Animation animation) {
                        Logger2.e("zf", "start = " + DialogTitleView.this.rightImg.getX());
                    }
                });
                this.rightImg.startAnimation(animation);
                break;
            case 1:
                animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_tab_left);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationEnd(@Nullable Animation animation) {
                        DialogTitleView.this.showTab(state);
                    }

                    @Override
                    public void onAnimationRepeat(@Nullable Animation animation) {
                    }

                    @Override
                    public void onAnimationStart(@Nullable Animation animation) {
                        Logger2.e("zf", "start = " + DialogTitleView.this.leftImg.getX());
                    }
                });
                this.leftImg.startAnimation(animation);
                break;
            default:
        }
    }

    public final void showTab(int state) {
        switch(state) {
            case 0:
                // INVISIBLE rather than GONE keeps the hidden image's layout space, so the titles
                // do not shift when the tabs swap.
                this.leftImg.setVisibility(View.VISIBLE);
                this.rightImg.setVisibility(View.INVISIBLE);
                this.leftImg.setBackgroundResource(R.drawable.shape_share_pic_show_title_anim);
                // Enlarge the touch area of the tab that is not selected.
                TextView title = this.rightTitle;
                // The unselected title gets the enlarged touch area: 10 dp for the first two
                // margins and 30 dp for the last two.
                int expand = this.expandTD_10;
                ViewTransitionUtils.expandTouchArea(title, expand, expand, this.expandTD_30, this.expandTD_30);
                break;
            case 1:
                this.rightImg.setVisibility(View.VISIBLE);
                this.leftImg.setVisibility(View.INVISIBLE);
                this.rightImg.setBackgroundResource(R.drawable.shape_share_pic_show_title_anim);
                title = this.leftTitle;
                expand = this.expandTD_10;
                ViewTransitionUtils.expandTouchArea(title, expand, expand, this.expandTD_30, this.expandTD_30);
        }

        // Runs for every state, including values other than 0 and 1 for which no view was changed.
        Function1<? super Integer, Unit> listener = this.tabChanged;
        if (listener != null) {
            listener.invoke(state);
        }

    }

    public final void setTabChangeListener(@NotNull final Function1<? super Integer, Unit> l) {
        this.tabChanged = l;
    }

    public final void setTitles(@NotNull String left, @NotNull String right) {
        this.leftTitle.setText((CharSequence)left);
        this.rightTitle.setText((CharSequence)right);
    }

    public final int getExpandTD_10() {
        return this.expandTD_10;
    }

    public final int getExpandTD_30() {
        return this.expandTD_30;
    }

    public DialogTitleView(@Nullable Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        // These are converted with the incoming context before inflation, so the values are ready
        // when showTab runs at the end of the constructor.
        this.expandTD_10 = DensityUtils.dp2px(context, 10.0F);
        this.expandTD_30 = DensityUtils.dp2px(context, 30.0F);
        // Inflating with this as root attaches the layout to this view and returns this view, so
        // the lookups below search the inflated children.
        View root = View.inflate(context, R.layout.dialog_title_view, this);
        View child = root.findViewById(R.id.left_title);
        this.leftTitle = (TextView)child;
        child = root.findViewById(R.id.right_title);
        this.rightTitle = (TextView)child;
        child = root.findViewById(R.id.left_img);
        this.leftImg = (ImageView)child;
        child = root.findViewById(R.id.right_img);
        this.rightImg = (ImageView)child;

        // The hosting context is expected to be a lifecycle owner; every state change animates the tabs.
        this.state.observe((LifecycleOwner)context, it -> DialogTitleView.this.animateTab(it));
        this.leftTitle.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Logger2.e(DialogTitleView.this.tag, "Left Clicked" + DialogTitleView.this.state.getValue());
                int target = DialogTitleView.STATE_LEFT;
                Integer current = (Integer)DialogTitleView.this.state.getValue();
                // The null check comes first because comparing against current unboxes it; it also
                // lets the first tap through, since state starts as null.
                if (current == null || target != current) {
                    DialogTitleView.this.state.setValue(0);
                }

            }
        });
        this.rightTitle.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Logger2.e(DialogTitleView.this.tag, "Right Clicked" + DialogTitleView.this.state.getValue());
                int target = DialogTitleView.STATE_RIGHT;
                Integer current = (Integer)DialogTitleView.this.state.getValue();
                if (current == null || target != current) {
                    DialogTitleView.this.state.setValue(1);
                }

            }
        });
        // No listener can have been set yet, so this initial showTab changes the views but reports
        // nothing and leaves state null.
        this.showTab(0);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
