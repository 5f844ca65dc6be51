/*
 * Shows a sticker-package management list as a RecyclerView with a header row at position 0, one
 * row per StickerDetailBean at positions 1 to n, and a footer row at n+1. getItemViewType maps
 * each position to one of the three nested holder types by their VIEW_TYPE constants.
 * onCreateViewHolder inflates the matching layout and caches its child views, and onBindViewHolder
 * fills them and tags each clickable view with its adapter position. The adapter is itself the
 * click listener: onClick reads that tag back and works out the row type again, then either opens
 * another screen or passes a remove request to the listener set through setOnManageItemClick.
 * setData only swaps the list reference and does not notify the RecyclerView itself.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.manage;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.SimpleTarget;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;

import java.util.ArrayList;

public class StickerManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    private Context mContext;
    /**
     * Held by reference from setData; a null list is treated like an empty one, and the sticker at
     * list index i is shown at adapter position i + 1.
     */
    ArrayList<StickerDetailBean> mStickerDetails;
    /**
     * Applied to each loaded cover drawable when the current theme is not the default simple one,
     * and removed again (set to null) when it is.
     */
    ColorFilter mMaskNightFilter = new PorterDuffColorFilter(0x80ffffff, PorterDuff.Mode.MULTIPLY);
    private OnStickerManageItemClickListener mOnStickerManageItemClickListener;

    /**
     * Receives a numeric code and a sticker package_id; onClick calls it only from a sticker row's
     * remove button.
     */
    public interface OnStickerManageItemClickListener {
        void onStickerManageItemClicked(int position, String info);
    }

    public void setOnManageItemClick(OnStickerManageItemClickListener onStickerManageItemClickListener) {
        mOnStickerManageItemClickListener = onStickerManageItemClickListener;
    }

    public void setData(ArrayList<StickerDetailBean> stickerDetails) {
        mStickerDetails = stickerDetails;
    }

    public StickerManageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;

        // View types come from getItemViewType, so the branches here line up with its position
        // rules; any type other than header or footer gets the sticker row layout.
        if (viewType == StickerManageFirstHolder.VIEW_TYPE) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.newchat_sticker_manage_item_first, parent, false);
            StickerManageFirstHolder mStickerManageFirstHolder = new StickerManageFirstHolder(convertView);

            mStickerManageFirstHolder.manageItemFirstRl = (RelativeLayout) convertView.findViewById(R.id.newchat_sticker_manage_first_item_rl);
            mStickerManageFirstHolder.manageItemFirstInfo = (TextView) convertView.findViewById(R.id.newchat_sticker_manage_first_item_info);

            holder = mStickerManageFirstHolder;
        } else if (viewType == StickerManageLastHolder.VIEW_TYPE) {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.newchat_sticker_manage_item_last, null);
            StickerManageLastHolder mStickerManageLastHolder = new StickerManageLastHolder(convertView);

            mStickerManageLastHolder.manageItemLastRl = (RelativeLayout) convertView.findViewById(R.id.newchat_sticker_manage_last_item_rl);
            mStickerManageLastHolder.manageItemLastInfo = (TextView) convertView.findViewById(R.id.newchat_sticker_manage_last_item_info);
            mStickerManageLastHolder.manageItemLastImg = (ImageView) convertView.findViewById(R.id.newchat_sticker_manage_last_item_img);

            holder = mStickerManageLastHolder;
        } else {
            View convertView = LayoutInflater.from(mContext).inflate(R.layout.newchat_sticker_manage_item, null);
            StickerManageStickerHolder mStickerManageStickerHolder = new StickerManageStickerHolder(convertView);

            mStickerManageStickerHolder.manageItemRl = (RelativeLayout) convertView.findViewById(R.id.newchat_sticker_manage_rl);
            mStickerManageStickerHolder.manageItemImg = (ImageView) convertView.findViewById(R.id.newchat_sticker_manage_img);
            mStickerManageStickerHolder.manageItemName = (TextView) convertView.findViewById(R.id.newchat_sticker_manage_name);
            mStickerManageStickerHolder.manageItemBtnRemove = (TextView) convertView.findViewById(R.id.newchat_sticker_manage_btn_remove);
            mStickerManageStickerHolder.divider = convertView.findViewById(R.id.divider);

            holder = mStickerManageStickerHolder;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // With no list there are only two rows, header and footer. With a list of 3, position 0 is
        // the header, 1 to 3 are stickers and 4 is the footer.
        if (mStickerDetails == null) {
            return position == 0 ? StickerManageFirstHolder.VIEW_TYPE : StickerManageLastHolder.VIEW_TYPE;
        } else {
            return position == 0 ? StickerManageFirstHolder.VIEW_TYPE : (position == mStickerDetails.size() + 1 ? StickerManageLastHolder.VIEW_TYPE : StickerManageStickerHolder.VIEW_TYPE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == StickerManageFirstHolder.VIEW_TYPE) {
            StickerManageFirstHolder holderFirst = (StickerManageFirstHolder) holder;
            holderFirst.manageItemFirstInfo.setText(R.string.newchat_sticker_manage_first_item);

            // The header row stays in the list but is hidden while there are no stickers, so an
            // empty list shows only the footer.
            if (mStickerDetails == null || mStickerDetails.size() == 0) {
                holderFirst.manageItemFirstRl.setVisibility(View.GONE);
                holderFirst.manageItemFirstInfo.setVisibility(View.GONE);
            } else {
                holderFirst.manageItemFirstRl.setVisibility(View.VISIBLE);
                holderFirst.manageItemFirstInfo.setVisibility(View.VISIBLE);
            }
            ThemeUtility.setColorBackground(holderFirst.manageItemFirstRl, R.color.Blk_9, R.color.Blk_9_night);
            ThemeUtility.setTextViewColor(holderFirst.manageItemFirstInfo, R.color.Blk_5, R.color.Blk_5_night);
        } else if (getItemViewType(position) == StickerManageLastHolder.VIEW_TYPE) {
            StickerManageLastHolder holderLast = (StickerManageLastHolder) holder;
            holderLast.manageItemLastInfo.setText(R.string.newchat_sticker_manage_remove);
            ThemeUtility.setTextViewColor(holderLast.manageItemLastInfo, R.color.Blk_4, R.color.Blk_4_night);


            // Picks the arrow icon that matches the current skin; any skin other than the default
            // gets the night icon.
            if (Global.skin == ThemeUtility.Theme_Default) {
                holderLast.manageItemLastImg.setImageResource(R.drawable.icon_arrow_right_light);
            } else {
                holderLast.manageItemLastImg.setImageResource(R.drawable.icon_arrow_right_night);
            }

            holderLast.manageItemLastRl.setOnClickListener(this);
            // The position tag is what onClick reads to decide what was tapped; it is rewritten on
            // every bind because holders are reused at new positions.
            holderLast.manageItemLastRl.setTag(R.id.sticker_manage_list_position, position);
        } else if (getItemViewType(position) == StickerManageStickerHolder.VIEW_TYPE) {
            final StickerManageStickerHolder holderItem = (StickerManageStickerHolder) holder;
            // A recycled holder may still show an old cover or have a request in flight; clearing
            // both keeps a late load from an earlier position from landing on this row.
            holderItem.manageItemImg.setBackgroundDrawable(null);
            Glide.with(mContext).clear(holderItem.coverTarget);
            holderItem.coverTarget = Glide.with(mContext)
                    .load(mStickerDetails.get(position - 1).small_cover_img_url)
                    .centerCrop()
                    .into(new SimpleTarget<Drawable>() {

                        @Override
                        public void onResourceReady(Drawable glideDrawable, Transition<? super Drawable> glideAnimation) {
                            // The cover is set as the background rather than the image, and the
                            // theme filter is applied to that background drawable each time a load
                            // finishes.
                            holderItem.manageItemImg.setBackgroundDrawable(glideDrawable);
                            if(SnsUtil.isThemeDefaultSimple()) {
                                holderItem.manageItemImg.getBackground().setColorFilter(null);
                            } else {
                                holderItem.manageItemImg.getBackground().setColorFilter(mMaskNightFilter);
                            }
                        }
                    });
            holderItem.manageItemName.setText(mStickerDetails.get(position - 1).name);

            ThemeUtility.setTextViewColor(holderItem.manageItemName, R.color.Blk_1, R.color.Blk_1_night);
            // The remove button's text colour comes from a state list built from the "Blk_1"
            // colour name.
            holderItem.manageItemBtnRemove.setTextColor(StateListModel.getColorStatelist(mContext, "Blk_1", true));
            holderItem.manageItemBtnRemove.setBackgroundResource(R.drawable.selector_normal_btn_disabled);

            holderItem.manageItemBtnRemove.setOnClickListener(this);
            holderItem.manageItemBtnRemove.setTag(R.id.sticker_manage_list_position, position);

            // The whole row and its remove button share this adapter as listener; onClick tells
            // them apart by view id.
            holderItem.manageItemRl.setOnClickListener(this);
            holderItem.manageItemRl.setTag(R.id.sticker_manage_list_position, position);

            // position equal to the list size is the last sticker row (for 3 stickers, position
            // 3), so its divider is hidden because the footer follows it.
            if (position == mStickerDetails.size()) {
                holderItem.divider.setVisibility(View.GONE);
            } else {
                holderItem.divider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One extra row for the header and one for the footer, for example 3 stickers give 5 rows
        // and a null list gives 2.
        return mStickerDetails == null ? 2 : mStickerDetails.size() + 2;
    }

    @Override
    public void onClick(View v) {
        // The tag was stored as an Integer in onBindViewHolder; the cast unboxes it, and the row
        // type is computed again from the current list.
        int position = (int) v.getTag(R.id.sticker_manage_list_position);
        if (getItemViewType(position) == StickerManageLastHolder.VIEW_TYPE) {
            ActivityModel.toStickerHistoryActivity(mContext);
        } else if (getItemViewType(position) == StickerManageStickerHolder.VIEW_TYPE) {
            if (v.getId() == R.id.newchat_sticker_manage_rl) {
                // Opens the detail screen with the package id and cover URL of the tapped sticker.
                ActivityModel.toStickerDetailActivity(mContext, mStickerDetails.get(position - 1).package_id, mStickerDetails.get(position - 1).small_cover_img_url);
            } else if (v.getId() == R.id.newchat_sticker_manage_btn_remove) {
                // Forwards the constant code 6 together with the package id to the registered
                // listener.
                mOnStickerManageItemClickListener.onStickerManageItemClicked(6, mStickerDetails.get(position - 1).package_id);
            }
        }
    }

    /**
     * Header row holder; its view fields are filled in onCreateViewHolder rather than in the
     * constructor, as in the other two holders.
     */
    class StickerManageFirstHolder extends RecyclerView.ViewHolder {
        private RelativeLayout manageItemFirstRl;
        private TextView manageItemFirstInfo;
        private static final int VIEW_TYPE = 0;

        public StickerManageFirstHolder(View itemView) {
            super(itemView);
        }
    }

    class StickerManageLastHolder extends RecyclerView.ViewHolder {
        private RelativeLayout manageItemLastRl;
        private ImageView manageItemLastImg;
        private TextView manageItemLastInfo;
        private static final int VIEW_TYPE = 1;

        public StickerManageLastHolder(View itemView) {
            super(itemView);
        }
    }

    class StickerManageStickerHolder extends RecyclerView.ViewHolder {
        private RelativeLayout manageItemRl;
        private ImageView manageItemImg;
        private TextView manageItemName;
        private TextView manageItemBtnRemove;
        private View divider;
        /**
         * Handle of the last Glide cover request for this holder, kept so the next bind can clear
         * it.
         */
        private SimpleTarget<Drawable> coverTarget;
        private static final int VIEW_TYPE = 2;

        public StickerManageStickerHolder(View itemView) {
            super(itemView);
        }
    }


}
