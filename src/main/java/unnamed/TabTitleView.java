/*
 * A two-tab title bar whose selected tab, 0 for left and 1 for right, lives in the state LiveData.
 * Clicking a title writes its index into state only when it differs. The observer on state then
 * calls animateTab, which plays an animation on one indicator image and calls selectTab when it
 * ends. selectTab shows one indicator, hides the other, enlarges the other title's touch area and
 * reports the index to the tabChanged callback. The constructor casts its context to
 * LifecycleOwner for that observer, so the view must be created with a lifecycle-owning context.
 */
package unnamed;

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

import com.sohu.sohuhy.R;

import hy.sohu.com.comm_lib.utils.DensityUtils;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class TabTitleView
extends RelativeLayout {
    public static final Companion companion = new Companion(null);
    public final String tag = "DialogTitleView";
    public TextView leftTitle;
    public TextView rightTitle;
    public ImageView leftImg;
    public ImageView rightImg;
    /**
     * 10dp and 30dp converted to pixels once in the constructor, for example about 30 and 90 px at
     * a density of 3.
     */
    public final int expandTD_10;
    public final int expandTD_30;
    /**
     * Starts empty, so its value is null until the first click; selectTab(0) in the constructor
     * does not write to it.
     */
    public final MutableLiveData state;
    /**
     * Called with the newly selected index at the end of selectTab; null means no listener.
     */
    public Transform tabChanged;

    public final void animateTab(int n) {
        // Clearing both images first stops any animation still playing, so only the newest tab
        // change animates.
        this.rightImg.clearAnimation();
        this.leftImg.clearAnimation();
        // Indexes other than 0 and 1 match no case: nothing animates and selectTab is not reached.
        switch (n) {
            case 0: {
                Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_tab_right);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationStart(Animation animation) {
                        Logger2.log("zf", "start = " + TabTitleView.getRightImg(TabTitleView.this).getX());
                    }

                    // selectTab runs only after the animation ends, so the visibility swap and the
                    // callback wait for it.
                    public void onAnimationEnd(Animation animation) {
                        TabTitleView.this.selectTab(n);
                    }
                });
                ImageView imageView = this.rightImg;
                imageView.startAnimation(anim);
                return;
            }
            case 1: {
                Animation anim = AnimationUtils.loadAnimation(this.getContext(), R.anim.anim_tab_left);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationRepeat(Animation animation) {
                    }

                    public void onAnimationEnd(Animation animation) {
                        TabTitleView.this.selectTab(n);
                    }

                    public void onAnimationStart(Animation animation) {
                        Logger2.log("zf", "start = " + TabTitleView.getLeftImg(TabTitleView.this).getX());
                    }
                });
                ImageView imageView = this.leftImg;
                imageView.startAnimation(anim);
                break;
            }
        }
    }

    public final void selectTab(int n) {
        switch (n) {
            case 0: {
                // 0 and 4 are View.VISIBLE and View.INVISIBLE; INVISIBLE keeps the hidden
                // indicator's layout space, so the titles do not shift.
                this.leftImg.setVisibility(0);
                this.rightImg.setVisibility(4);
                this.leftImg.setBackgroundResource(R.drawable.shape_share_pic_show_title_anim);
                // The unselected title, the one that can be tapped next, gets its touch area
                // expanded with the 10dp and 30dp pixel values.
                ViewTransitionUtils.expandTouchAreaLater(this.rightTitle, this.expandTD_10, this.expandTD_10, this.expandTD_30, this.expandTD_30);
                break;
            }
            case 1: {
                this.rightImg.setVisibility(0);
                this.leftImg.setVisibility(4);
                this.rightImg.setBackgroundResource(R.drawable.shape_share_pic_show_title_anim);
                ViewTransitionUtils.expandTouchAreaLater(this.leftTitle, this.expandTD_10, this.expandTD_10, this.expandTD_30, this.expandTD_30);
                break;
            }
        }
        // Runs for every index, including ones neither case handles.
        Transform transform = this.tabChanged;
        if (transform != null) {
            transform.invoke(n);
        }
    }

    public final void setTitles(String tabLeft, String tabRight) {
        this.leftTitle.setText(tabLeft);
        this.rightTitle.setText(tabRight);
    }

    public final int getExpandTD_10() {
        return this.expandTD_10;
    }

    public final int getExpandTD_30() {
        return this.expandTD_30;
    }

    public final MutableLiveData<Integer> getState() {
        return this.state;
    }

    public final Transform getTabChanged() {
        return this.tabChanged;
    }

    /**
     * Writes the same field as setTabChanged, so whichever is called last wins.
     */
    public final void setTabChangeListener(Transform changeCallBack) {
        this.tabChanged = changeCallBack;
    }

    public final void setTabChanged(Transform transform) {
        this.tabChanged = transform;
    }

    public static void onStateChanged(TabTitleView titleView, Integer value) {
        titleView.animateTab(value);
    }

    public static void onRightClicked(TabTitleView titleView, View clicked) {
        Logger2.log(titleView.tag, "Right Clicked" + titleView.state.getValue());
        Integer value = (Integer) titleView.state.getValue();
        // Guarded so a click on the already selected tab does not replay its animation. For
        // example, with state 1 a right click does nothing, while with state null or 0 it sets 1
        // and animateTab(1) follows.
        if (value == null || value.intValue() != 1) {
            titleView.state.setValue(1);
        }
    }

    public static void onLeftClicked(TabTitleView titleView, View clicked) {
        Logger2.log(titleView.tag, "Left Clicked" + titleView.state.getValue());
        Integer value = (Integer) titleView.state.getValue();
        // Same rule for the left tab. At start state is null, so tapping the left tab that is
        // already shown still sets 0 and animates once.
        if (value == null || value.intValue() != 0) {
            titleView.state.setValue(0);
        }
    }

    public static final ImageView getLeftImg(TabTitleView titleView) {
        return titleView.leftImg;
    }

    public static final ImageView getRightImg(TabTitleView titleView) {
        return titleView.rightImg;
    }

    public TabTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.state = new MutableLiveData();
        this.expandTD_10 = DensityUtils.dpToPx(context, 10.0f);
        this.expandTD_30 = DensityUtils.dpToPx(context, 30.0f);
        // The layout is inflated into this view itself, so the four children are looked up from
        // the returned root.
        View root = View.inflate(context, R.layout.dialog_title_view, this);
        View leftTitleView = root.findViewById(R.id.left_title);
        this.leftTitle = (TextView) leftTitleView;
        View rightTitleView = root.findViewById(R.id.right_title);
        this.rightTitle = (TextView) rightTitleView;
        View leftImgView = root.findViewById(R.id.left_img);
        this.leftImg = (ImageView) leftImgView;
        View rightImgView = root.findViewById(R.id.right_img);
        this.rightImg = (ImageView) rightImgView;
        // The observer is bound to the context's lifecycle, so tab changes are no longer delivered
        // once that lifecycle is destroyed.
        this.state.observe((LifecycleOwner) context, value -> onStateChanged(this, (Integer) value));
        this.leftTitle.setOnClickListener(v -> onLeftClicked(this, v));
        this.rightTitle.setOnClickListener(v -> onRightClicked(this, v));
        // Shows the left indicator directly, without animating. This runs before any tabChanged
        // listener can be set, so no callback fires for this initial selection.
        this.selectTab(0);
    }

    /**
     * Holds no state; the marker constructor just delegates to the empty one.
     */
    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

}
