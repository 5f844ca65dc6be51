/*
 * Binds two parallel string lists into a RecyclerView of detail rows built in code, not inflated.
 * Position 0 becomes a centered header: an icon loaded by Glide from the left value and a title
 * from the right value. Every other position becomes a fixed-width label and a weighted content
 * cell. setData swaps both lists and both flags together and refreshes everything; the listener
 * from setOnItemClick is attached only while binding the red-packet row.
 */
package com.sohu.kan.sns_pay.ui.transcation;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sohu.kan.R;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易详情：左列标题、右列内容按下标一一对应。第0行是交易图标（左列为图标地址）和交易标题；退款记录的内容为
 * “退款说明&&时间”，分两行显示；“红包详情”一行的内容可点击（id为tv_trans_redpacket_check），交给setOnItemClick的监听。
 */
public class TranscationRecordDetailAdapter extends RecyclerView.Adapter<TranscationRecordDetailAdapter.Holder> {

    /**
     * The view type of position 0 alone; its holder has icon and right, but no left.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ROW = 1;

    private final Context mContext;
    /**
     * Held by reference; setData replaces both lists without copying them.
     */
    private List<String> mLeftTitle = new ArrayList<>();
    private List<String> mRightContent = new ArrayList<>();
    private boolean mShowRefund;
    private boolean mShowRedpacket;
    private View.OnClickListener mListener;

    public TranscationRecordDetailAdapter(Context context, List<String> leftTitle, List<String> rightContent,
                                          boolean showRefund, boolean showRedpacket) {
        mContext = context;
        // Goes through setData so construction and later updates share one path; before attachment
        // notifyDataSetChanged has no observers and does nothing visible.
        setData(leftTitle, rightContent, showRefund, showRedpacket);
    }

    public void setData(List<String> leftTitle, List<String> rightContent, boolean showRefund, boolean showRedpacket) {
        mLeftTitle = leftTitle;
        mRightContent = rightContent;
        mShowRefund = showRefund;
        mShowRedpacket = showRedpacket;
        notifyDataSetChanged();
    }

    public void setOnItemClick(View.OnClickListener listener) {
        // Read when a red-packet row binds; rows bound before this call keep the earlier listener,
        // or none, until they are bound again.
        mListener = listener;
    }

    /**
     * Converts dp to pixels with the screen density and truncates to int; dp(50) at density 3.0 is
     * 150px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, mContext.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_HEADER : TYPE_ROW;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(mContext);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Holder holder = new Holder(row);
        if (viewType == TYPE_HEADER) {
            row.setOrientation(LinearLayout.VERTICAL);
            row.setGravity(Gravity.CENTER_HORIZONTAL);
            row.setPadding(0, dp(25), 0, dp(10));
            holder.icon = new ImageView(mContext);
            row.addView(holder.icon, new LinearLayout.LayoutParams(dp(50), dp(50)));
            holder.right = new TextView(mContext);
            holder.right.setGravity(Gravity.CENTER);
            holder.right.setPadding(0, dp(10), 0, 0);
            row.addView(holder.right, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        } else {
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(dp(15), dp(10), dp(15), dp(10));
            holder.left = new TextView(mContext);
            // The label column is 90dp wide; the content takes the remaining width through zero
            // width and weight 1.
            row.addView(holder.left, new LinearLayout.LayoutParams(dp(90), ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.right = new TextView(mContext);
            row.addView(holder.right, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ThemeUtility.setTextViewColor(holder.left, R.color.Blk_5, R.color.Blk_5_night);
        }
        // Default content color for both view types; onBindViewHolder sets it again on normal
        // rows, because the red-packet row turns it blue.
        ThemeUtility.setTextViewColor(holder.right, R.color.Blk_1, R.color.Blk_1_night);
        return holder;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // A position past either list's end falls back to empty text instead of throwing.
        String left = position < mLeftTitle.size() ? mLeftTitle.get(position) : "";
        String right = position < mRightContent.size() ? mRightContent.get(position) : "";
        if (position == 0) {
            // In the header the left value is an image address, not a label.
            Glide.with(mContext).load(left).into(holder.icon);
            holder.right.setText(right);
            return;
        }
        holder.left.setText(left);
        // Rows are recycled, so the id and listener a red-packet row got are cleared before the
        // branches below; without this, another row that reuses the view would stay clickable.
        holder.right.setId(View.NO_ID);
        holder.right.setOnClickListener(null);
        // Refund content separates note and time with "&&"; "refunded&&12:00" shows as two lines,
        // "refunded" and "12:00". This applies only while mShowRefund is true.
        if (mShowRefund && right != null && right.contains("&&")) {
            holder.right.setText(right.replace("&&", "\n"));
        } else if (mShowRedpacket && left.equals(mContext.getString(R.string.sns_wallet_trans_redpacket_detail))) {
            holder.right.setText(right);
            holder.right.setId(R.id.tv_trans_redpacket_check);
            holder.right.setOnClickListener(mListener);
            ThemeUtility.setTextViewColor(holder.right, R.color.Blu_1, R.color.sel_blue_1_night);
            // Returns early to keep the blue color, which the shared reset at the end would
            // otherwise overwrite.
            return;
        } else {
            holder.right.setText(right);
        }
        ThemeUtility.setTextViewColor(holder.right, R.color.Blk_1, R.color.Blk_1_night);
    }

    @Override
    public int getItemCount() {
        // Shows only as many rows as both lists can fill; 5 titles and 4 contents give 4 rows.
        return Math.min(mLeftTitle.size(), mRightContent.size());
    }

    /**
     * Which fields are set depends on the view type: icon only for the header, left only for
     * normal rows, right for both.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView left;
        TextView right;

        Holder(View itemView) {
            super(itemView);
        }
    }
}
