/*
 * RecyclerView adapter typed on StickerEmojiBtnAdapter's EmojiBtnHolder. It reports zero items, so
 * RecyclerView never asks it to create or bind a holder, and the null from onCreateViewHolder is
 * never used.
 */
package com.sohu.kan.controllers.newchat.ui.sticker;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

public class StickerEmojiAdapter extends RecyclerView.Adapter<StickerEmojiBtnAdapter.EmojiBtnHolder> {
    @Override
    public StickerEmojiBtnAdapter.EmojiBtnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(StickerEmojiBtnAdapter.EmojiBtnHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
