/*
 * Shows sign rows in a RecyclerView: position 0 uses a location holder and every other position an
 * action holder. Each bind hides the row, then slides it down 50 px while fading it in over 200
 * ms, after a start delay that grows with its distance from the first visible child.
 * FadeInAnimatorListener makes the row visible when that delayed animation starts. Clicks are
 * forwarded with the position and bean to onItemClickListener.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.recyclerview.widget.RecyclerView;

import hy.sohu.com.app.circle.map.view.widgets.holder.SignActionLocationViewHolder;
import hy.sohu.com.app.profile.bean.SignBean;

import java.util.Objects;

import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SignAdapter2 extends BaseListAdapter<Object, RecyclerView.ViewHolder> {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @Nullable
    public Function2 onItemClickListener;

    public SignAdapter2(@NotNull Context mContext) {
        super(mContext);
    }

    /**
     * Clicks on rows bound with a null bean are ignored.
     */
    public static void handleItemClick(SignBean signBean, SignAdapter2 adapter, int i, View view) {
        if (signBean != null) {
            Function2 listener = adapter.onItemClickListener;
            if (listener != null) {
                listener.invoke(i, signBean);
            }
        }
    }

    public void bindItem(BaseRecycleViewHolder baseViewHolder2, SignBean data, int position, boolean isInScreen) {
        // The click lambda captures the position at bind time, so it reports the position the row
        // had when it was last bound.
        baseViewHolder2.updateUI();
        baseViewHolder2.itemView.setOnClickListener(view -> handleItemClick(data, this, position, view));
        // The row is hidden, shifted up and transparent before the animator runs, so it does not
        // show at its final place during the start delay.
        baseViewHolder2.itemView.setVisibility(View.INVISIBLE);
        baseViewHolder2.itemView.setTranslationY(-50.0f);
        baseViewHolder2.itemView.setAlpha(0.0f);
        ObjectAnimator translationYAnimator = ObjectAnimator.ofFloat(baseViewHolder2.itemView, "translationY", new float[]{-50.0f, 0.0f});
        // The alpha reaches 0.5 at the midpoint, which under the linear interpolator matches a
        // straight fade from 0 to 1.
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(baseViewHolder2.itemView, "alpha", new float[]{0.0f, 0.5f, 1.0f});
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.addListener(new FadeInAnimatorListener(baseViewHolder2));
        animatorSet.setDuration(200L);
        animatorSet.setInterpolator(new LinearInterpolator());
        // Rows are staggered by 50ms for each place after the first row on screen, so the third
        // row after it waits 150ms before its 200ms animation.
        RecyclerView recyclerView = this.mRecyclerView;
        // With no RecyclerView or no children, firstOnScreen is 0 and the delay grows with the
        // absolute position; rows above the first child are clamped to no delay by Math.max.
        int firstOnScreen = recyclerView != null && recyclerView.getChildCount() > 0
                ? recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0)) : 0;
        animatorSet.setStartDelay(Math.max(0, position - firstOnScreen) * 50L);
        animatorSet.playTogether(translationYAnimator, alphaAnimator);
        animatorSet.start();
    }

    @Override // hy.sohu.com.app.timeline.view.adapters.adapter.HyBaseAdapter
    public void onHyBindViewHolder(RecyclerView.ViewHolder holder, Object data, int position, boolean isInScreen) {
        bindItem((BaseRecycleViewHolder) holder, (SignBean) data, position, isInScreen);
    }

    @Override // hy.sohu.com.app.timeline.view.adapters.adapter.HyBaseAdapter
    public int getItemViewType(int i) {
        // Only position 0 gets view type 0.
        return i == 0 ? 0 : 1;
    }

    public final void setOnItemClickListener(@NotNull Function2 onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public BaseRecycleViewHolder onHyCreateViewHolder(ViewGroup parent, int viewType) {
        // A SignActionViewHolder is created before the type is checked but returned only for types
        // other than 0 and 1; type 1 builds a fresh one and type 0 a SignActionLocationViewHolder.
        final SignActionViewHolder config = new SignActionViewHolder(Objects.requireNonNull(LayoutInflater.from(getMContext())), parent);
        if (viewType != 0) {
            if (viewType != 1) {
                return config;
            }
            return new SignActionViewHolder(Objects.requireNonNull(LayoutInflater.from(getMContext())), parent);
        }
        return new SignActionLocationViewHolder(Objects.requireNonNull(LayoutInflater.from(getMContext())), parent);
    }

    /**
     * Has no members; the marker constructor just delegates to the no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {}
    }
}
