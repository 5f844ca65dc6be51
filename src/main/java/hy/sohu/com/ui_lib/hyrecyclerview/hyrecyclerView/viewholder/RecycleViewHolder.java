/*
 * RecyclerView holder base that only obliges subclasses to implement a release method.
 */
package hy.sohu.com.ui_lib.hyrecyclerview.hyrecyclerView.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public abstract class RecycleViewHolder extends RecyclerView.ViewHolder {
    public RecycleViewHolder(@NotNull View itemView) {
        super(itemView);
    }

    public abstract void release();
}
