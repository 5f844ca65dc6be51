/*
 * Binds wallet transaction records to list rows. The adapter keeps the caller's list reference,
 * not a copy of it, so changes the caller makes show up after notifyDataSetChanged. getView reuses
 * rows through a ViewHolder stored in the view's tag. It then sets a signed amount from
 * trade_type, the formatted time, the title and the icon. A status line is added whose text and
 * colour depend on bo_type. Outside the default theme the icon is dimmed with a colour filter.
 */
package com.sohu.kan.sns_pay.ui.transcation;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.glide.GlideUtils;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.imageview.RoundedImageView;
import com.sohu.kan.controllers.newchat.util.TimeFormatUtil;

import java.util.List;

public class TransactionRecordAdapter extends BaseAdapter {
    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    public class ViewHolder {
        /** 交易状态 */
        public TextView tvTranscationStatus;
        /** 交易图标 */
        public RoundedImageView ivUserAvatar;
        /** 交易时间 */
        public TextView tvTranscationTime;
        /** 交易额度 */
        public TextView tvTranscationCount;
        /** 交易标题 */
        public TextView tv_transcation_record_title;
    }

    /**
     * A MULTIPLY filter with white at half alpha scales each icon pixel's colour and alpha by
     * about half. This dims the icon without changing its hue.
     */
    private ColorFilter mMaskNightFilter = new PorterDuffColorFilter(
            (0x80FFFFFF), PorterDuff.Mode.MULTIPLY);
    /**
     * This is the same list object the caller passed in. Records added to it by the caller become
     * visible on the next notifyDataSetChanged.
     */
    private List<ApiBeans.TranscationRecord.DataBean.TradeInfosBean> list;
    private Context mContext;

    /**
     * 构造
     */
    public TransactionRecordAdapter(Context context, List<ApiBeans.TranscationRecord.DataBean.TradeInfosBean> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null or empty list gives zero rows, so the list draws nothing until data arrives.
        if (list == null || list.size() == 0) {
            return 0;
        } else {
            return list.size();
        }
    }

    @Override
    public ApiBeans.TranscationRecord.DataBean.TradeInfosBean getItem(int position) {
        // There is no bounds check, so position must be below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_transcation_record, null, false);
            viewHolder.tvTranscationStatus = (TextView) convertView
                    .findViewById(R.id.tv_transcation_record_status);
            viewHolder.ivUserAvatar = (RoundedImageView) convertView
                    .findViewById(R.id.iv_transcation_record_status_logo);
            viewHolder.tvTranscationTime = (TextView) convertView
                    .findViewById(R.id.tv_transcation_record_time);
            viewHolder.tvTranscationCount = (TextView) convertView
                    .findViewById(R.id.tv_transcation_record_count);
            viewHolder.tv_transcation_record_title = (TextView) convertView
                    .findViewById(R.id.tv_transcation_record_title);
            // Storing the holder in the tag is what the else branch reads back when a row is
            // recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // trade_type 1 gives a plus sign and 2 a minus sign. For example, cash 10.00 with type 2
        // shows "-10.00". Other types blank the field, so a recycled row does not keep an old
        // amount.
        if (list.get(position).trade_type == 1) {
            viewHolder.tvTranscationCount.setText("+" + list.get(position).cash);
        } else if (list.get(position).trade_type == 2) {
            viewHolder.tvTranscationCount.setText("-" + list.get(position).cash);
        } else {
            viewHolder.tvTranscationCount.setText("");
        }
        // The time is formatted as month, day, hour and minute. The activity's month header uses a
        // coarser year-month format of the same field.
        viewHolder.tvTranscationTime.setText(TimeFormatUtil.formatTimeStrtoTransationMMDDHHmm((list.get(position).create_time)));
        viewHolder.tv_transcation_record_title.setText(list.get(position).title);
        // The icon is loaded from the record's icon URL into the rounded image view.
        GlideUtils.setImageBmp(list.get(position).icon, viewHolder.ivUserAvatar);
        // For bo_type 1 the refund reason is shown in red, but only when present. bo_type 2 shows
        // trade_status_msg in blue. Every other path clears the text, because a recycled row would
        // otherwise keep the previous row's status.
        if (list.get(position).bo_type == 1) {
            if (!TextUtils.isEmpty(
                    list.get(position).refund_info)) {
                // refund_info: 退款原因
                viewHolder.tvTranscationStatus
                        .setText(list.get(position).refund_info);
                ThemeUtility.setTextViewColor(viewHolder.tvTranscationStatus,
                        R.color.Red_1, R.color.Red_1_night);
            } else {
                viewHolder.tvTranscationStatus.setText("");
            }
        } else if (list.get(position).bo_type == 2) {
            viewHolder.tvTranscationStatus.setText(
                    list.get(position).trade_status_msg);
            ThemeUtility.setTextViewColor(viewHolder.tvTranscationStatus,
                    R.color.Blu_1, R.color.Blu_1_night);
        } else {
            viewHolder.tvTranscationStatus.setText("");
        }

        // The amount and time colours are set again on each bind so rows follow the current theme.
        ThemeUtility.setTextViewColor(viewHolder.tvTranscationCount,
                R.color.Blk_4, R.color.Blk_4_night);
        ThemeUtility.setTextViewColor(viewHolder.tvTranscationTime,
                R.color.Blk_5, R.color.Blk_5_night);
        // The filter is set or cleared on every bind, because a recycled image view keeps whatever
        // filter its previous row had.
        if (SnsUtil.isThemeDefaultSimple()) {
            viewHolder.ivUserAvatar.setColorFilter(null);
        } else {
            viewHolder.ivUserAvatar.setColorFilter(mMaskNightFilter);
        }
        return convertView;
    }
}
