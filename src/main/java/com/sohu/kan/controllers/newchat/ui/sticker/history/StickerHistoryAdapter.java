/*
 * Shows a user's sticker purchase history as a RecyclerView list. Each row binds one
 * StickerDetailBean: cover image, name, price, purchase date and a download button whose label and
 * state come from the bean's status and purchase_status strings. The owner updates a row's state
 * through setItemProgress and then must notify the adapter itself, because the adapter never calls
 * notify. Clicks on the row open the sticker detail screen, and clicks on the button are passed to
 * the registered OnHistoryItemClickListener with the row position and the current purchase_status.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.history;

import android.content.Context;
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
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.controllers.newchat.util.Arith;

import java.util.ArrayList;

public class StickerHistoryAdapter extends RecyclerView.Adapter<StickerHistoryAdapter.StickerHistoryHolder> implements View.OnClickListener {

    private Context mContext;
    private ArrayList<StickerDetailBean> allStickerHistorys = null;
    /**
     * Multiply filter laid over the cover background when the app is not in the default simple
     * theme.
     */
    ColorFilter mMaskNightFilter = new PorterDuffColorFilter(0x80FFFFFF,
            PorterDuff.Mode.MULTIPLY);
    private OnHistoryItemClickListener mOnHistoryItemClickListener;

    public interface OnHistoryItemClickListener {
        /**
         * type is the row's purchase_status at click time, and only 1, 2 or 4 are ever passed.
         */
        void onHistoryItemClicked(int position, int type);
    }

    public StickerHistoryAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, and does not notify, so the caller must
     * call notifyDataSetChanged; a null list makes getItemCount return 0.
     */
    public void setData(ArrayList<StickerDetailBean> bean) {
        this.allStickerHistorys = bean;
    }

    public void setOnHistoryItemClick(OnHistoryItemClickListener listener) {
        this.mOnHistoryItemClickListener = listener;
    }

    /**
     * Changes only the bean at position and never redraws, so the caller must notify the adapter
     * for the button to change. Type 0 sets purchase_status to 1, types 1 and 2 set it to 2
     * (downloading), type 3 sets 3 and type 4 sets 4; any other type does nothing. The list must
     * be set and position in range.
     */
    public void setItemProgress(int position, StickerDetailBean bean, int type) {
        switch (type) {
            case 0: {
                allStickerHistorys.get(position).purchase_status = "1";
            }
            break;
            case 1: {
                // The sticker list is copied from bean only when the row has none yet, so a
                // repeated type 1 call does not add the stickers twice.
                if (allStickerHistorys.get(position).stickers.size() == 0) {
                    allStickerHistorys.get(position).stickers.addAll(bean.stickers);
                }
                // Two progress steps are allowed per sticker: for example 10 stickers give a
                // maximum of 20.
                allStickerHistorys.get(position).maxProgress = allStickerHistorys.get(position).stickers.size() * 2;
                allStickerHistorys.get(position).purchase_status = "2";
            }
            break;
            case 2: {
                // Progress values are copied from bean, so the caller supplies both the current
                // count and the maximum.
                allStickerHistorys.get(position).downloadCount = bean.downloadCount;
                allStickerHistorys.get(position).maxProgress = bean.maxProgress;
                allStickerHistorys.get(position).purchase_status = "2";
            }
            break;
            case 3: {
                allStickerHistorys.get(position).purchase_status = "3";
            }
            break;
            case 4: {
                allStickerHistorys.get(position).purchase_status = "4";
            }
            break;
            default:
                break;
        }
    }

    @Override
    public StickerHistoryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.newchat_sticker_history_item, parent, false);
        StickerHistoryHolder holder = new StickerHistoryHolder(view);
        holder.historyItemRl = (RelativeLayout) view.findViewById(R.id.newchat_sticker_history_rl);
        holder.historyItemImg = (ImageView) view.findViewById(R.id.newchat_sticker_history_img);
        holder.historyItemName = (TextView) view.findViewById(R.id.newchat_sticker_history_name);
        holder.historyItemPrice = (TextView) view.findViewById(R.id.newchat_sticker_history_price);
        holder.historyItemBuyTime = (TextView) view.findViewById(R.id.newchat_sticker_history_buytime);
        holder.historyItemBtnRl = (RelativeLayout) view.findViewById(R.id.newchat_sticker_history_rl_btn);
        holder.downLoadProgressBtn = (NormalButton) view.findViewById(R.id.sticker_download_progress_btn);
        holder.divider = view.findViewById(R.id.divider);
        return holder;
    }

    @Override
    public void onBindViewHolder(final StickerHistoryHolder holder, int position) {
        final StickerDetailBean bean = allStickerHistorys.get(position);

        // A recycled holder may still have a cover load running for its earlier row, so that
        // request is cleared first; otherwise a late cover could land on this row.
        if (holder.coverTarget != null) {
            Glide.with(mContext).clear(holder.coverTarget);
        }
        holder.coverTarget = Glide.with(mContext).load(bean.small_cover_img_url).centerCrop().into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                Drawable drawable = (Drawable) resource;
                holder.historyItemImg.setBackgroundDrawable(drawable);
                // The filter is reset to null in the default simple theme because a recycled
                // background may still carry the mask from an earlier bind.
                if (SnsUtil.isThemeDefaultSimple()) {
                    holder.historyItemImg.getBackground()
                            .setColorFilter(null);
                } else {
                    holder.historyItemImg.getBackground()
                            .setColorFilter(mMaskNightFilter);
                }
            }
        });

        holder.historyItemName.setText(bean.name);
        //判断是否为免费
        if (bean.price.equals(mContext.getResources().getString(R.string.newchat_sticker_history_price_zero))
                || bean.price.equals(mContext.getResources().getString(R.string.newchat_sticker_history_price_zero1))) {
            holder.historyItemPrice.setText(R.string.newchat_sticker_history_price_free);
        } else {
            String priceText = mContext.getResources().getString(R.string.sns_wallet_rmb_sign) + Arith.getTwoValidDigitsString(bean.price);
            holder.historyItemPrice.setText(priceText);
        }

        // create_time is split by a separator taken from resources. Exactly three parts give a
        // date built from part one, part two and the first two characters of part three: for
        // example, parts 2017, 05 and 03 12:30 give 2017年05月03日. Any other part count shows the
        // raw create_time. Part three must be at least two characters long, or substring throws.
        String[] time = bean.create_time.split(mContext.getResources().getString(R.string.newchat_sticker_history_time_split));
        if (time.length == 3) {
            String timeDay = time[2].substring(0, 2);
            String date = time[0] + "年" + time[1] + "月" + timeDay + "日";
            holder.historyItemBuyTime.setText(date);
        } else {
            holder.historyItemBuyTime.setText(bean.create_time);
        }

        ThemeUtility.setTextViewColor(
                holder.historyItemName,
                R.color.Blk_1,
                R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(
                holder.historyItemPrice,
                R.color.Blk_4,
                R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(
                holder.historyItemBuyTime,
                R.color.Blk_5,
                R.color.Blk_5_night);

        // status and purchase_status must hold integer text, or parseInt throws. Status values 0
        // to 2 choose the button from purchase_status, and status 3 shows the off-shelf label. Any
        // other status leaves the button as the holder's earlier bind set it.
        if (Integer.parseInt(bean.status) == 1
                || Integer.parseInt(bean.status) == 0
                || Integer.parseInt(bean.status) == 2) {
            if (Integer.parseInt(bean.purchase_status) == 3) {
                holder.downLoadProgressBtn.setText(R.string.newchat_sticker_detail_already_download);
                holder.downLoadProgressBtn.setStatus(NormalButton.Status.SUCCESS);
            } else {
                if (Integer.parseInt(bean.purchase_status) == 4) {
                    holder.downLoadProgressBtn.setText(R.string.newchat_sticker_detail_update);
                    holder.downLoadProgressBtn.setStatus(NormalButton.Status.PREPARE);
                } else if (Integer.parseInt(bean.purchase_status) == 2) {
                    // While downloading, the button shows the cancel label and draws progress as
                    // downloadCount out of maxProgress, both set through setItemProgress.
                    holder.downLoadProgressBtn.setText(R.string.newchat_sticker_detail_cancel);
                    holder.downLoadProgressBtn.setStatus(NormalButton.Status.LOADING);
                    holder.downLoadProgressBtn.setMaxProgress(bean.maxProgress);
                    holder.downLoadProgressBtn.setmProgress(bean.downloadCount);
                } else {
                    holder.downLoadProgressBtn.setText(R.string.newchat_sticker_detail_download);
                    holder.downLoadProgressBtn.setStatus(NormalButton.Status.PREPARE);
                }
            }
        } else if (Integer.parseInt(bean.status) == 3) {
            holder.downLoadProgressBtn.setText(R.string.newchat_sticker_detail_under_shop);
            holder.downLoadProgressBtn.setStatus(NormalButton.Status.SUCCESS);
        }

        // The position is stored as a view tag so that one onClick on the adapter can tell which
        // row was tapped. It is the position at bind time.
        holder.historyItemBtnRl.setOnClickListener(this);
        holder.historyItemBtnRl.setTag(R.id.sticker_history_list_position, position);

        holder.historyItemRl.setOnClickListener(this);
        holder.historyItemRl.setTag(R.id.sticker_history_list_position, position);

        // The divider is hidden only under the last row.
        if (position == allStickerHistorys.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return allStickerHistorys == null ? 0 : allStickerHistorys.size();
    }

    @Override
    public void onClick(View v) {
        // The tag was set in onBindViewHolder; views without it would fail this unboxing.
        int position = (int) v.getTag(R.id.sticker_history_list_position);
        switch (v.getId()) {
            case R.id.newchat_sticker_history_rl:
                ActivityModel.toStickerDetailActivity(mContext, allStickerHistorys.get(position).package_id, allStickerHistorys.get(position).small_cover_img_url);
                break;
            case R.id.newchat_sticker_history_rl_btn:
                // The listener must already be set through setOnHistoryItemClick, or these calls
                // fail. purchase_status 3 (downloaded) and any unlisted value do nothing.
                if (Integer.parseInt(allStickerHistorys.get(position).purchase_status) == 4) {
                    mOnHistoryItemClickListener.onHistoryItemClicked(position, 4);
                } else if (Integer.parseInt(allStickerHistorys.get(position).purchase_status) == 1) {
                    mOnHistoryItemClickListener.onHistoryItemClicked(position, 1);
                } else if (Integer.parseInt(allStickerHistorys.get(position).purchase_status) == 2) {
                    mOnHistoryItemClickListener.onHistoryItemClicked(position, 2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Caches the row's views and its current Glide cover target, so onBindViewHolder can cancel
     * that target before starting a new load.
     */
    class StickerHistoryHolder extends RecyclerView.ViewHolder {
        private RelativeLayout historyItemRl;
        private ImageView historyItemImg;
        private TextView historyItemName;
        private TextView historyItemPrice;
        private TextView historyItemBuyTime;
        private RelativeLayout historyItemBtnRl;
        private NormalButton downLoadProgressBtn;
        private View divider;
        private SimpleTarget<Drawable> coverTarget;

        private StickerHistoryHolder(View view) {
            super(view);
        }
    }
}
