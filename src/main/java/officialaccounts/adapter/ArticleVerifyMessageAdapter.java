/*
 * Backs a list of article verification messages, each row showing the brief text and the creation
 * time. getView reuses rows through a ViewHolder, then fills the text, restyles the views and tags
 * the row with its position.
 */
package officialaccounts.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.bean.ArticleVerifyMsgData;

public class ArticleVerifyMessageAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Begins as an empty list so the adapter reports zero rows until setData runs.
     */
    private List<ArticleVerifyMsgData> mDatas = new ArrayList<>();

    private Context mContext;

    private class ViewHolder {
        RelativeLayout rootView;
        View topDivider;
        TextView tvTime;
        TextView tvDescription;
    }

    public ArticleVerifyMessageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy; null leaves the old list in place
     * but still triggers a redraw.
     */
    public void setData(List<ArticleVerifyMsgData> datas) {
        if (datas != null) {
            mDatas = datas;
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids move with row order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row is inflated and its views cached in the tag; a recycled row reuses that cached
        // holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_article_verify_message, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.topDivider = convertView.findViewById(R.id.top_divider);
            viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        updateUI(viewHolder, position);
        applyTheme(viewHolder);
        updateListener(viewHolder, position);
        return convertView;
    }

    protected void updateUI(ViewHolder viewHolder, int position) {
        // A null entry leaves the row unfilled, keeping whatever text a reused view already had.
        if (viewHolder == null || mDatas.get(position) == null) {
            return;
        }
        // Only the first row hides its top divider.
        viewHolder.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        viewHolder.tvDescription.setText(mDatas.get(position).brief);
        viewHolder.tvTime.setText(DateUtil.formatDateTimeSWithSplit(mDatas.get(position).createTime));
    }

    /**
     * Runs on every bind so reused rows get their text and divider colors set again.
     */
    protected void applyTheme(ViewHolder viewHolder) {
        ThemeUtility.setTextViewColor(viewHolder.tvDescription, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(viewHolder.tvTime, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setDrawableBackground(viewHolder.topDivider, R.color.Blk_7, R.color.Blk_7_night);
    }

    protected void updateListener(ViewHolder viewHolder, int position) {
        // The position tag is refreshed each bind, as a reused row may represent another message.
        viewHolder.rootView.setTag(R.id.item_position, position);
        viewHolder.rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
    }
}
