package hy.sohu.com.share_module;

import android.animation.AnimatorSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * Adapter of a row of the share dialog whose items fade and slide in one after another while the
 * dialog opens. startAnim shows the row (the dialog keeps it hidden until then), turns the entrance
 * on and rebinds the items; stopAnim ends running entrances; resetAnim also puts every item back in
 * its resting place.
 */
public abstract class ShareAnimAdapter<VH extends ShareAnimAdapter.ViewHolder> extends RecyclerView.Adapter<VH> {
    private boolean animEnabled;
    private final Set<VH> holders = new HashSet<>();
    private RecyclerView row;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        row = recyclerView;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holders.add(holder);
        holder.cancelAnim();
        if (animEnabled) {
            holder.animatorSet = ShareAnimatorUtils.INSTANCE.getAnimatorSet(holder.itemView, position);
            holder.animatorSet.start();
        }
    }

    public void startAnim() {
        if (row != null) {
            row.setVisibility(View.VISIBLE);
        }
        animEnabled = true;
        notifyDataSetChanged();
    }

    public void stopAnim() {
        animEnabled = false;
        for (VH holder : holders) {
            holder.cancelAnim();
        }
    }

    public void resetAnim() {
        stopAnim();
        for (VH holder : holders) {
            holder.itemView.setAlpha(1f);
            holder.itemView.setTranslationY(0f);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        AnimatorSet animatorSet;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        void cancelAnim() {
            if (animatorSet != null) {
                animatorSet.cancel();
                animatorSet = null;
            }
        }
    }
}
