/*
 * Lists SignInfo rows: a location holder shows position 0 and a sign action holder shows each
 * later position. Each bind wires a tap that reports the bound position and item to
 * itemClickListener. It then hides the row, moves it 50 pixels up, makes it transparent and plays
 * a 200 ms slide and fade back to rest, with a start staggered by position. The visibility
 * listener shows the row when the set starts.
 */
package hy.sohu.com.app.circle.map.view.widgets.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import hy.sohu.com.app.circle.map.view.widgets.holder.SignActionLocationViewHolder;
import hy.sohu.com.app.circle.map.view.widgets.holder.SignActionViewHolder;
import hy.sohu.com.app.timeline.view.adapter.viewholders.AbsViewHolder;
import hy.sohu.com.ui_lib.hyrecyclerview.hyadapter.HyBaseNormalAdapter;

import java.util.Objects;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.SignInfo;
import kotlin.Unit;

public final class SignActionAdapter extends HyBaseNormalAdapter<SignInfo, AbsViewHolder<SignInfo>> {
    @NotNull
    public static final Companion Companion = new Companion(null);
    public static final int VIEW_TYPE_LOCATION = 0;

    public static final int VIEW_TYPE_ITEM = 1;


    @Nullable
    public Function2<? super Integer, ? super SignInfo, Unit> itemClickListener;

    public SignActionAdapter(@NotNull Context context) {
        super(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Returns values equal to VIEW_TYPE_LOCATION and VIEW_TYPE_ITEM, so the first row uses the
        // location holder whatever its data.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void bindItem(@NotNull AbsViewHolder<SignInfo> holder, @Nullable SignInfo data, int position, boolean isInEditMode) {
        SignInfo signData = data;
        holder.updateUI();
        holder.itemView.setOnClickListener(v -> {
            // A null item ignores taps. The listener is read when the tap happens, so one set
            // after binding still receives it.
            if (signData != null) {
                Function2<? super Integer, ? super SignInfo, Unit> listener = this.itemClickListener;
                if (listener != null) {
                    listener.invoke(position, signData);
                }
            }
        });
        holder.itemView.setVisibility(View.INVISIBLE);
        // The start values are applied before the set runs, so the row already sits at the
        // animation's first frame when it becomes visible.
        float startY = -50f;
        holder.itemView.setTranslationY(startY);
        holder.itemView.setAlpha(0f);

        // 创建上下位移动画
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(holder.itemView, "translationY", -50f, 0f);
        // 创建透明度变化动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 0.5f, 1f);
        // 使用AnimatorSet组合动画
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new SignActionAdapter$AnimatorVisibilityListener(holder));
        // The set's duration is applied to both child animators. With linear timing, the alpha
        // keyframes reach 0.5 at 100 ms and 1 at 200 ms, while the row moves from -50 to 0.
        animatorSet.setDuration(200);
        animatorSet.setInterpolator(new LinearInterpolator());
        // Rows enter in turn. Row 4 waits 200 ms and then animates for 200 ms, settling at 400 ms.
        // Later rows also wait 200 ms, as the wait never exceeds the animation duration.
        // The animation restarts on every bind, including rebinds while scrolling.
        animatorSet.setStartDelay(Math.min(position * 50L, animatorSet.getDuration()));
        // 同时执行动画
        animatorSet.playTogether(translationAnimator, alphaAnimator);
        animatorSet.start();
    }

    @Override
    @NotNull
    public AbsViewHolder<SignInfo> createItemViewHolder(@NotNull ViewGroup parent, int viewType) {
        // The item holder is built first as a default, and the switch replaces it. A view type
        // other than 0 or 1 keeps the default item holder.
        AbsViewHolder<SignInfo> typeHolder = new SignActionViewHolder(Objects.requireNonNull(LayoutInflater.from(getContext2())), parent);
        switch (viewType) {
            case 0:
                typeHolder = new SignActionLocationViewHolder(Objects.requireNonNull(LayoutInflater.from(getContext2())), parent);
                break;
            case 1:
                typeHolder = new SignActionViewHolder(Objects.requireNonNull(LayoutInflater.from(getContext2())), parent);
                break;
        }
        return typeHolder;
    }

    public final void setItemClickListener(@NotNull Function2<? super Integer, ? super SignInfo, Unit> function2) {

        itemClickListener = function2;
    }

    /**
     * Companion object; the constructor that takes the marker only delegates to the empty one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {

        }
    }
}
