/*
 * Shows a header row of up to six avatars in a FrameLayout, plus a content text and an arrow.
 * Subclasses supply the avatar views, the spacing and the text gravity. setAvatarList places a
 * whole list at fixed left offsets. addAvatarIfAbsent queues one item, and addAvatarWithLimit and
 * animateAvatar fade out the first child when six are shown and slide the others right by one
 * slot. setAvatar then adds the new avatar. Index i in dataList sits at offset i, while child
 * views run from the largest offset down to offset 0.
 */
package hy.sohu.com.app.feeddetail.view.widgets.RepostAndCommentViews;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import hy.sohu.com.app.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;
import unnamed.Logger2;
import unnamed.CollectionUtil;

/**
 * 基类，微同动交互和转发多级转发头
 */
public abstract class BaseDetailHeader<T> extends RelativeLayout {

    @NotNull
    public Context context;
    public FrameLayout avatarLayout;
    public View rootView;
    public TextView contentText;
    public ImageView arrow;

    /**
     * Does nothing here, so headers that do not override it ignore item clicks.
     */
    public void bindClickListener(T itemT, @NotNull OnPositionClickListener listener) {

    }

    @NotNull
    public List<T> dataList = new ArrayList<>();
    /**
     * Holds items accepted by addAvatarIfAbsent whose view is not added yet, so a repeat of the
     * same item during the 100 ms animations is rejected. setAvatar removes the item again.
     */
    private final List<T> pendingList = new ArrayList<>();

    public BaseDetailHeader(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);
        // Assigned before initViews because inflation reads this field.
        this.context = context;
        initViews();
    }

    public BaseDetailHeader(@NotNull Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public final void initViews() {
        // Inflating with this as root attaches the layout to the header itself, so the returned
        // rootView is this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.view_pure_repost_header, this);
        avatarLayout = rootView.findViewById(R.id.fl_avatars);
        contentText = rootView.findViewById(R.id.tv_content);
        arrow = rootView.findViewById(R.id.iv_arrow);
    }

    public abstract int getContentGravity();

    public abstract int getAvatarSpacing();

    @NotNull
    public abstract ImageView createAvatarView(T item);

    @NotNull
    public ImageView createOffsetAvatar(T item, int offset) {
        ImageView view = createAvatarView(item);
        // Each slot is one avatar width plus the spacing. For example, width 30 and spacing 4 at
        // offset 2 give a left margin of 68.
        int left = (view.getLayoutParams().width + getAvatarSpacing()) * offset;
        // The cast requires createAvatarView to return a view that already carries
        // FrameLayout.LayoutParams.
        ViewGroup.MarginLayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.setMargins(left, 0, 0, 0);
        view.setLayoutParams(layoutParams);
        return view;
    }

    public final void addAvatarAt(T item, int offset) {
        avatarLayout.addView(createOffsetAvatar(item, offset));
    }

    public void addAvatarIfAbsent(T item) {
        // The duplicate check uses equals() on the items in dataList and on those still being added.
        if (dataList.contains(item) || pendingList.contains(item)) return;
        pendingList.add(item);
        addAvatarWithLimit(item);
    }

    public final void addAvatarWithLimit(T item) {
        //最多六个新转发的头像
        if (avatarLayout.getChildCount() >= 6) {
            //1、消失最左边的头像
            //2、头像右移动
            //3、添加新的头像到左边
            ObjectAnimator disappear = ObjectAnimator.ofFloat(avatarLayout.getChildAt(0), "alpha", 1, 0);
            disappear.setDuration(100);
            disappear.start();
            // Removing the view and shifting the others wait for the fade to end, so the new
            // avatar appears after two 100 ms animations.
            disappear.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@org.jetbrains.annotations.Nullable Animator animation) {
                }

                @Override
                public void onAnimationEnd(@org.jetbrains.annotations.Nullable Animator animation) {
                    // Child 0 is the view setAvatarList added first, at offset 5, matching the
                    // data entry at index 5 dropped below.
                    avatarLayout.removeViewAt(0);
                    //一开始超过6个数，移除最老一个数据
                    if (dataList.size() >= 6) {
                        dataList.remove(5);
                        int size = avatarLayout.getChildCount();
                        for (int i = 0; i < size; i++) {
                            View view = avatarLayout.getChildAt(i);
                            // Only the last child's animation carries the item, so setAvatar runs
                            // once after all the shifts.
                            animateAvatar(view, item, i == avatarLayout.getChildCount() - 1);
                        }
                    }
                }

                @Override
                public void onAnimationCancel(@org.jetbrains.annotations.Nullable Animator animation) {
                }

                @Override
                public void onAnimationRepeat(@org.jetbrains.annotations.Nullable Animator animation) {
                }
            });
        } else {
            // With fewer than six avatars, all of them shift right by one slot and the last
            // child's animation adds the new one at offset 0.
            if (avatarLayout.getChildCount() > 0) {
                int size = avatarLayout.getChildCount();
                for (int i = 0; i < size; i++) {
                    View view = avatarLayout.getChildAt(i);
                    animateAvatar(view, item, i == avatarLayout.getChildCount() - 1);
                }
            } else {
                // With no avatars there is nothing to shift, so the item is shown at once.
                setAvatar(item);
            }
        }
    }

    public void setAvatarList(@NotNull List<? extends T> list) {
        // A longer list is cut to its first six items.
        dataList = CollectionUtil.toMutableList(CollectionUtil.take(list, 6));//最多取六个头像
        clearAvatars();
        // Adding from the last index down makes index 0, at offset 0, the last child, which the
        // FrameLayout draws above the others.
        for (int i = dataList.size() - 1; i > -1; i--) {
            addAvatarAt(dataList.get(i), i);
        }
    }

    public final void clearAvatars() {
        avatarLayout.removeAllViews();
    }

    private void setAvatar(T item) {
        // Inserting at 0 keeps dataList aligned with the offsets. The view is appended as the last
        // child without any offset applied here.
        pendingList.remove(item);
        dataList.add(0, item);
        //新增只需要右占位即可
        avatarLayout.addView(createAvatarView(item));
    }

    public final void animateAvatar(View child, T item, boolean isLastAddItem) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) child.getLayoutParams();
        int leftMargin = layoutParams.leftMargin;
        // The shift spans the measured width plus the spacing, which is one slot. For example, a
        // left margin of 34 with width 30 and spacing 4 ends at 68.
        ValueAnimator animator = ValueAnimator.ofInt(0, child.getMeasuredWidth() + getAvatarSpacing()).setDuration(100);
        animator.addUpdateListener(animation -> {
            Logger2.e("devlog1", "animation.animatedValue as Int: " + (int) animation.getAnimatedValue());
            // Adding to the margin read before the animation keeps each frame relative to the
            // start position, so updates do not compound.
            layoutParams.setMargins(leftMargin + (int) animation.getAnimatedValue(), 0, 0, 0);
            child.setLayoutParams(layoutParams);
        });
        animator.start();
        if (isLastAddItem) {
            //最后一个重新布局
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@org.jetbrains.annotations.Nullable Animator animation) {

                }

                @Override
                public void onAnimationEnd(@org.jetbrains.annotations.Nullable Animator animation) {
                    setAvatar(item);
                }

                @Override
                public void onAnimationCancel(@org.jetbrains.annotations.Nullable Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@org.jetbrains.annotations.Nullable Animator animation) {

                }
            });
        }

    }

    @NotNull
    public final FrameLayout getMAvatarLayout() {
        return avatarLayout;
    }

    public final void setMAvatarLayout(@NotNull FrameLayout frameLayout) {
        this.avatarLayout = frameLayout;
    }
    @NotNull
    public final List<T> getMDataList() {
        return dataList;
    }

    public final void setMDataList(@NotNull List<T> dataList) {
        this.dataList = dataList;
    }

    @NotNull
    public final Context getMContext() {
        return context;
    }

    public final void setMContext(@NotNull Context context) {
        this.context = context;
    }

    public final void setContentText(@NotNull String text) {
        contentText.setText(text);
        // The gravity is taken from the subclass again on every call.
        contentText.setGravity(getContentGravity());
    }

    public final void setArrowLeftMargin(float leftMargin) {
        ((LinearLayout.LayoutParams) arrow.getLayoutParams()).leftMargin = (int) leftMargin;
        arrow.requestLayout();
    }

    /**
     * 设置点击回调
     */
    public final void setPicLayoutClickCallBack(@NotNull Function1<? super FrameLayout, Unit> block) {
        // The callback receives the avatar layout itself, not a tapped avatar or its position.
        avatarLayout.setOnClickListener(v -> block.invoke(getMAvatarLayout()));
    }

    public interface OnPositionClickListener {
        void onPositionClick(int position);
    }

    /**
     * Hook for headers that can drop one avatar (RepostHeader animates it out and reports the new
     * count to the listener); this base header keeps its avatars.
     */
    public void removeData(T item, @NotNull OnUserListSizeChangedListener listener) {
    }

    public interface OnUserListSizeChangedListener {
        void onSizeChanged(int newSize);
    }
}
