/*
 * Binds a list of sticker packages to rows whose button text and state come from the bean's status
 * and purchase_status strings, parsed with a fallback when they are not numbers. setItemProgress
 * only rewrites the bean's fields, so the caller must notify the adapter afterwards for the row to
 * redraw; setData needs the same. This adapter is the single click listener for both the row and
 * the button. It tells them apart by view id and reads the row position from a view tag set at
 * bind time.
 */
package com.sohu.kan.controllers.newchat.ui.sticker.store;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.newchat.ui.sticker.bean.StickerDetailBean;
import com.sohu.kan.controllers.newchat.util.Arith;

import java.util.ArrayList;

/**
 * 表情商店列表：每行封面、名称、价格、简介和按钮。按钮按purchase_status：0获取，1下载，2下载中（可取消），
 * 3已下载，4更新；点击时把位置和同样的编号交给OnStickerItemClickListener。点击行打开表情详情。
 */
public class StickerStoreAdapter extends RecyclerView.Adapter<StickerStoreAdapter.StickerStoreHolder> implements View.OnClickListener {

    /**
     * clickType is the parsed purchase_status at the moment of the click; 3 is never sent.
     */
    public interface OnStickerItemClickListener {
        void onStickerItemClicked(int position, int clickType);
    }

    private final Context mContext;
    private ArrayList<StickerDetailBean> mData;
    private OnStickerItemClickListener mListener;

    public StickerStoreAdapter(Context context) {
        mContext = context;
    }

    public void setData(ArrayList<StickerDetailBean> data) {
        this.mData = data;
    }

    public void setOnItemClick(OnStickerItemClickListener listener) {
        this.mListener = listener;
    }

    /**
     * 按下载事件更新这一行的状态：0未下载，1开始下载，2下载中，3下载完成，4需要更新。不刷新视图。
     */
    public void setItemProgress(int position, StickerDetailBean bean, int type) {
        // mData must be set and position must be in range. Only types 1 and 2 read bean; for 0, 3
        // and 4 it is not dereferenced and may be null.
        StickerDetailBean item = mData.get(position);
        switch (type) {
            case 0:
                item.purchase_status = "1";
                break;
            case 1:
                // The sticker list is copied only when the item has none yet, so a repeated start
                // does not double it. maxProgress is twice the sticker count; for example, 8
                // stickers give 16.
                if (item.stickers.size() == 0) {
                    item.stickers.addAll(bean.stickers);
                }
                item.maxProgress = item.stickers.size() * 2;
                item.purchase_status = "2";
                break;
            case 2:
                item.downloadCount = bean.downloadCount;
                item.maxProgress = bean.maxProgress;
                item.purchase_status = "2";
                break;
            case 3:
                item.purchase_status = "3";
                break;
            case 4:
                item.purchase_status = "4";
                break;
            default:
                break;
        }
    }

    /**
     * Any parse failure, including a null or non-numeric string, returns fallback. A null
     * purchase_status is therefore treated as 0 and shows the get button, and a null status is
     * treated as 1, which never matches the status-3 branch.
     */
    private static int parse(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    @Override
    public StickerStoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.newchat_sticker_history_item, parent, false);
        StickerStoreHolder holder = new StickerStoreHolder(view);
        holder.itemRl = (RelativeLayout) view.findViewById(R.id.newchat_sticker_history_rl);
        holder.cover = (ImageView) view.findViewById(R.id.newchat_sticker_history_img);
        holder.name = (TextView) view.findViewById(R.id.newchat_sticker_history_name);
        holder.price = (TextView) view.findViewById(R.id.newchat_sticker_history_price);
        holder.intro = (TextView) view.findViewById(R.id.newchat_sticker_history_buytime);
        holder.btnRl = (RelativeLayout) view.findViewById(R.id.newchat_sticker_history_rl_btn);
        holder.button = (NormalButton) view.findViewById(R.id.sticker_download_progress_btn);
        holder.divider = view.findViewById(R.id.divider);
        return holder;
    }

    @Override
    public void onBindViewHolder(StickerStoreHolder holder, int position) {
        StickerDetailBean bean = mData.get(position);
        Glide.with(mContext).load(bean.small_cover_img_url).centerCrop().into(holder.cover);
        holder.name.setText(bean.name);
        // The price counts as free only when the formatted string is exactly "0.00". Otherwise the
        // currency-sign string is prefixed to the same formatted value.
        if ("0.00".equals(Arith.getTwoValidDigitsString(bean.price))) {
            holder.price.setText(R.string.newchat_sticker_history_price_free);
        } else {
            holder.price.setText(mContext.getString(R.string.sns_wallet_rmb_sign) + Arith.getTwoValidDigitsString(bean.price));
        }
        holder.intro.setText(bean.intro);
        ThemeUtility.setTextViewColor(holder.name, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(holder.price, R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(holder.intro, R.color.Blk_5, R.color.Blk_5_night);

        // status 3 takes priority over any purchase state and shows the under-shop text in the
        // SUCCESS state. onClick also ignores button taps for such packages.
        if (parse(bean.status, 1) == 3) {
            holder.button.setText(R.string.newchat_sticker_detail_under_shop);
            holder.button.setStatus(NormalButton.Status.SUCCESS);
        } else {
            switch (parse(bean.purchase_status, 0)) {
                case 1:
                    holder.button.setText(R.string.newchat_sticker_detail_download);
                    holder.button.setStatus(NormalButton.Status.PREPARE);
                    break;
                // These are the values setItemProgress stored: downloadCount out of maxProgress.
                case 2:
                    holder.button.setText(R.string.newchat_sticker_detail_cancel);
                    holder.button.setStatus(NormalButton.Status.LOADING);
                    holder.button.setMaxProgress(bean.maxProgress);
                    holder.button.setmProgress(bean.downloadCount);
                    break;
                case 3:
                    holder.button.setText(R.string.newchat_sticker_detail_already_download);
                    holder.button.setStatus(NormalButton.Status.SUCCESS);
                    break;
                case 4:
                    holder.button.setText(R.string.newchat_sticker_detail_update);
                    holder.button.setStatus(NormalButton.Status.PREPARE);
                    break;
                // 0 and any unknown value show the get button.
                default:
                    holder.button.setText(R.string.newchat_sticker_detail_get);
                    holder.button.setStatus(NormalButton.Status.PREPARE);
                    break;
            }
        }
        holder.btnRl.setOnClickListener(this);
        // The tag holds the position at bind time, so the adapter must be notified when rows are
        // inserted or removed for clicks to map to the right bean.
        holder.btnRl.setTag(R.id.sticker_history_list_position, position);
        holder.itemRl.setOnClickListener(this);
        holder.itemRl.setTag(R.id.sticker_history_list_position, position);
        // Only the last row hides its divider.
        holder.divider.setVisibility(position == mData.size() - 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public void onClick(View v) {
        // The tag was stored as an Integer, and the cast unboxes it; a view without this tag would
        // throw NullPointerException.
        int position = (int) v.getTag(R.id.sticker_history_list_position);
        StickerDetailBean bean = mData.get(position);
        if (v.getId() == R.id.newchat_sticker_history_rl) {
            ActivityModel.toStickerDetailActivity(mContext, bean.package_id, bean.small_cover_img_url);
        } else if (v.getId() == R.id.newchat_sticker_history_rl_btn && mListener != null && parse(bean.status, 1) != 3) {
            int state = parse(bean.purchase_status, 0);
            if (state != 3) {
                mListener.onStickerItemClicked(position, state);
            }
        }
    }

    /**
     * Holds the views found once in onCreateViewHolder, so binding does no findViewById lookups.
     */
    static class StickerStoreHolder extends RecyclerView.ViewHolder {
        RelativeLayout itemRl;
        ImageView cover;
        TextView name;
        TextView price;
        TextView intro;
        RelativeLayout btnRl;
        NormalButton button;
        View divider;

        StickerStoreHolder(View view) {
            super(view);
        }
    }
}
