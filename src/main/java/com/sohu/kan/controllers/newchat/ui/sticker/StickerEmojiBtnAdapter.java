/*
 * Builds the row of sticker tab buttons from a list of PageDetail entries. Positions 0, 1 and 2
 * are fixed icon buttons drawn as TextView backgrounds, and every later position is a sticker pack
 * whose keyboard image Glide loads from a local file or its URL. Selection lives in each
 * PageDetail's isSelected flag: setBtnSelected moves it and rebinds only the rows that changed,
 * and onBindViewHolder paints the highlight from it. Clicks are reported by position to the
 * registered listener.
 */
package com.sohu.kan.controllers.newchat.ui.sticker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.kan.R;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.RedPointView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.ui.chatmsg.ChatMsgBaseActivity;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.PageDetail;
import com.sohu.kan.controllers.newchat.util.FileUtil;

import java.io.File;
import java.util.ArrayList;

/** 表情小标题 */
public class StickerEmojiBtnAdapter extends RecyclerView.Adapter<StickerEmojiBtnAdapter.EmojiBtnHolder> {

    /**
     * Must be set before any row is clicked, because the click handler calls it without a null
     * check.
     */
    private OnEmojiBtnRecyclerItemClickListener mOnEmojiBtnRecyclerItemClickListener;
    private Context mContext;
    /**
     * Holds the caller's own list as passed to setData. It must be set before RecyclerView asks
     * for the item count, and setBtnSelected writes isSelected into these shared PageDetail
     * objects.
     */
    ArrayList<PageDetail> mPageDetail;
    /**
     * A white multiply with alpha 0x80 keeps the colours and scales opacity to about 128/255,
     * roughly half, which dims icons outside the default theme.
     */
    ColorFilter mMaskNightFilter = new PorterDuffColorFilter(0x80FFFFFF, PorterDuff.Mode.MULTIPLY);

    public StickerEmojiBtnAdapter(Context context) {
        mContext = context;
    }

    public void setOnRecyclerItemClickListener(OnEmojiBtnRecyclerItemClickListener onRecyclerItemClickListener) {
        mOnEmojiBtnRecyclerItemClickListener = onRecyclerItemClickListener;
    }

    public void setData(ArrayList<PageDetail> data){
        mPageDetail = data;
    }

    @Override
    public EmojiBtnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the item root's own layout_* attributes are not applied when
        // inflating.
        View convertView = LayoutInflater.from(mContext).inflate(R.layout.newchat_include_sticker_emoji_item, null);
        EmojiBtnHolder viewHolder = new EmojiBtnHolder(convertView);
        // Child views are looked up once per holder, so each bind reuses them instead of searching
        // again.
        viewHolder.sohu_sticker_rl_emoji_item = (RelativeLayout)convertView.findViewById(R.id.sohu_sticker_rl_emoji_item);
        viewHolder.sohu_sticker_tv_emoji_item = (TextView)convertView.findViewById(R.id.sohu_sticker_tv_emoji_item);
        viewHolder.sohu_sticker_iv_emoji_item = (ImageView)convertView.findViewById(R.id.sohu_sticker_iv_emoji_item);
        viewHolder.sohu_sticker_iv_shade = convertView.findViewById(R.id.sohu_sticker_iv_shade);
        viewHolder.red_point_item = (RedPointView)convertView.findViewById(R.id.red_point_item);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final EmojiBtnHolder holder, final int position) {

        // Position alone decides the row kind: 0, 1 and 2 are fixed icons, and 3 and above are
        // sticker packs. For the first three, data is only read for isSelected.
        PageDetail data = mPageDetail.get(position);
        if (position == 0) {
            //不是图片
            holder.sohu_sticker_tv_emoji_item.setVisibility(View.VISIBLE);
            holder.sohu_sticker_iv_emoji_item.setVisibility(View.GONE);
            holder.sohu_sticker_iv_shade.setVisibility(View.GONE);
            holder.sohu_sticker_tv_emoji_item.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.emotion_gif_daxiao));
            // Each bind sets or clears the filter explicitly, so the icon matches the current
            // theme.
            if (SnsUtil.isThemeDefaultSimple()) {
                holder.sohu_sticker_tv_emoji_item.getBackground().setColorFilter(null);
            } else {
                holder.sohu_sticker_tv_emoji_item.getBackground().setColorFilter(mMaskNightFilter);
            }
            // The red point is reset on every branch except position 1, because holders are
            // recycled across positions.
            holder.red_point_item.setVisibility(View.GONE);
        } else if(position==1){
            //不是图片
            holder.sohu_sticker_tv_emoji_item.setVisibility(View.VISIBLE);
            holder.sohu_sticker_iv_emoji_item.setVisibility(View.GONE);
            holder.sohu_sticker_iv_shade.setVisibility(View.GONE);
            holder.sohu_sticker_tv_emoji_item.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.ic_emoji_self));
            if (SnsUtil.isThemeDefaultSimple()) {
                holder.sohu_sticker_tv_emoji_item.getBackground().setColorFilter(null);
            } else {
                holder.sohu_sticker_tv_emoji_item.getBackground().setColorFilter(mMaskNightFilter);
            }
            // At position 1 the red point follows mLocalGifRedPoint, but only when the context is
            // a ChatMsgBaseActivity.
            if(mContext instanceof ChatMsgBaseActivity){
                if(((ChatMsgBaseActivity)mContext).mLocalGifRedPoint){
                    holder.red_point_item.setVisibility(View.VISIBLE);
                }else{
                    holder.red_point_item.setVisibility(View.GONE);
                }
            }
        }else if(position==2){
            //不是图片
            holder.sohu_sticker_tv_emoji_item.setVisibility(View.VISIBLE);
            holder.sohu_sticker_iv_emoji_item.setVisibility(View.GONE);
            holder.sohu_sticker_iv_shade.setVisibility(View.GONE);
            holder.sohu_sticker_tv_emoji_item.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.emotion_system_icon));
            if (SnsUtil.isThemeDefaultSimple()) {
                holder.sohu_sticker_tv_emoji_item.getBackground().setColorFilter(null);
            } else {
                holder.sohu_sticker_tv_emoji_item.getBackground().setColorFilter(mMaskNightFilter);
            }
            holder.red_point_item.setVisibility(View.GONE);
        }else{
            //是图片
            holder.sohu_sticker_tv_emoji_item.setVisibility(View.GONE);
            holder.sohu_sticker_iv_emoji_item.setVisibility(View.VISIBLE);
            // A single-page pack whose sticker list size is not 4 gets a black overlay at 30%
            // alpha. For example, 1 page with 6 stickers shows the shade, while 1 page with 4
            // stickers, or 2 pages, hides it.
            if(data.getTotalPages()==1&&data.mStickerDetailBean.stickers.size()!=4){
                holder.sohu_sticker_iv_shade.setBackgroundColor(Color.BLACK);
                holder.sohu_sticker_iv_shade.setAlpha((float)0.3);
                holder.sohu_sticker_iv_shade.setVisibility(View.VISIBLE);
            }else{
                holder.sohu_sticker_iv_shade.setVisibility(View.GONE);
            }
            holder.red_point_item.setVisibility(View.GONE);
            // The local file path is derived from keyboard_img_url. If no file exists there, the
            // remote URL is loaded instead.
            String pathGif = FileUtil.getStickerDownloadPngName(data.mStickerDetailBean.keyboard_img_url);
            String url = pathGif;
            if(!new File(pathGif).exists()){
                url = data.mStickerDetailBean.keyboard_img_url;
            }
            // Clearing the target left from the holder's previous bind cancels its load, so an old
            // image cannot land on this reused row.
            if (holder.imageTarget != null) {
                Glide.with(mContext).clear(holder.imageTarget);
            }
            // into returns the target, which is stored so the next bind of this holder can clear
            // it.
            holder.imageTarget = Glide.with(mContext)
                    .load(url)
                    .centerCrop()
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                            // When Glide clears the request, the drawable it passes replaces the
                            // old image, so a cleared row no longer shows the loaded one.
                            holder.sohu_sticker_iv_emoji_item.setBackgroundDrawable(placeholder);
                        }
                        @Override
                        public void onResourceReady(Drawable glideDrawable, Transition<? super Drawable> glideAnimation) {
                            Drawable drawable = (Drawable) glideDrawable;
                            // The image is set as the view background, not its src, and then gets
                            // the same theme filter as the fixed icons.
                            holder.sohu_sticker_iv_emoji_item.setBackgroundDrawable(drawable);
                            if (SnsUtil.isThemeDefaultSimple()) {
                                holder.sohu_sticker_iv_emoji_item.getBackground().setColorFilter(null);
                            } else {
                                holder.sohu_sticker_iv_emoji_item.getBackground().setColorFilter(mMaskNightFilter);
                            }
                        }
                    });
        }

        // The highlight comes from isSelected: Blk_7_theme when selected, Blk_9_theme otherwise,
        // both resolved from theme attributes.
        if(data.isSelected){
            holder.sohu_sticker_rl_emoji_item.setBackgroundColor(ThemeUtility.getColor(mContext,R.attr.Blk_7_theme));
        }else{
            holder.sohu_sticker_rl_emoji_item.setBackgroundColor(ThemeUtility.getColor(mContext,R.attr.Blk_9_theme));
        }

        // The listener captures the position passed to this bind.
        holder.sohu_sticker_rl_emoji_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This row is highlighted immediately. Other rows change only when setBtnSelected
                // updates their flags and rebinds them.
                holder.sohu_sticker_rl_emoji_item.setBackgroundColor(ThemeUtility.getColor(mContext,R.attr.Blk_7_theme));
                mOnEmojiBtnRecyclerItemClickListener.onEmojiBtnRecyclerItemClicked(position);
            }
        });
    }


    @Override
    public int getItemCount() {
        // Throws if setData has not been called, since mPageDetail starts as null.
        return mPageDetail.size();
    }

    /**
     * Only the flags that actually change trigger a rebind. Moving the selection from 2 to 5
     * notifies rows 2 and 5 only, and a selectedPos outside the list, such as -1, clears every
     * selection.
     */
    public void setBtnSelected(int selectedPos) {
        PageDetail mTempDetail;
        for (int i = 0; i < mPageDetail.size(); i++) {
            mTempDetail = mPageDetail.get(i);
            if (i == selectedPos) {
                if (!mTempDetail.isSelected) {
                    mTempDetail.isSelected = true;
                    notifyItemChanged(i);
                }
            } else {
                if (mTempDetail.isSelected) {
                    mTempDetail.isSelected = false;
                    notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The id equals the index, so it follows the position rather than the PageDetail at that
        // position.
        return position;
    }

    public interface OnEmojiBtnRecyclerItemClickListener {
        void onEmojiBtnRecyclerItemClicked(int position);
    }

    /**
     * onCreateViewHolder fills the view fields. imageTarget holds the Glide target of the latest
     * image load, or null if the holder has never bound a sticker pack.
     */
    class EmojiBtnHolder extends RecyclerView.ViewHolder {
        public RedPointView red_point_item;
        public TextView sohu_sticker_tv_emoji_item;
        public ImageView sohu_sticker_iv_emoji_item;
        public View sohu_sticker_iv_shade;
        public RelativeLayout sohu_sticker_rl_emoji_item;
        public SimpleTarget<Drawable> imageTarget;

        public EmojiBtnHolder(View view) {
            super(view);
        }
    }
}
