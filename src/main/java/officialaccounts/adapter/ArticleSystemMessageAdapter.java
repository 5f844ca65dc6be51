/*
 * Backs a list of article system messages, each row showing the brief text and the creation time.
 * getView reuses rows through a ViewHolder, then fills the text, restyles the views and tags the
 * row with its position. Tapping a row reads that tag back and opens the message's notice URL,
 * unless the tap counts as a fast double click or the URL is empty.
 */
package officialaccounts.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.common.utils.DateUtil;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_news_intfc.ISohuNews;

import java.util.ArrayList;
import java.util.List;

import officialaccounts.bean.ArticleSysMsgData;

public class ArticleSystemMessageAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Starts empty so getCount returns 0 before any data arrives.
     */
    private List<ArticleSysMsgData> mDatas = new ArrayList<>();

    private Context mContext;

    private class ViewHolder {
        RelativeLayout rootView;
        View topDivider;
        TextView tvTime;
        TextView tvDescription;
        ImageView ivArrowRight;
    }

    public ArticleSystemMessageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the given list itself; a null argument keeps the current list and still refreshes the
     * view.
     */
    public void setData(List<ArticleSysMsgData> datas) {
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
        // Ids are positions, so they do not stay with a message when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Only a new row is inflated and looked up; a recycled one takes its holder from the view
        // tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_article_system_message, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.topDivider = convertView.findViewById(R.id.top_divider);
            viewHolder.tvDescription = (TextView) convertView.findViewById(R.id.tv_description);
            viewHolder.ivArrowRight = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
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
        // A null entry skips filling, so a recycled row keeps its previous text.
        if (viewHolder == null || mDatas.get(position) == null) {
            return;
        }
        // Hides the divider above the first row only.
        viewHolder.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
        viewHolder.tvDescription.setText(mDatas.get(position).mpNoticeBrief);
        viewHolder.tvTime.setText(DateUtil.formatDateTimeSWithSplit(mDatas.get(position).createTime));
    }

    /**
     * Called on every bind, so the colors and arrow icon are set again whenever a row is reused.
     */
    protected void applyTheme(ViewHolder viewHolder) {
        ThemeUtility.setTextViewColor(viewHolder.tvDescription, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(viewHolder.tvTime, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setDrawableBackground(viewHolder.topDivider, R.color.Blk_7, R.color.Blk_7_night);
        ThemeUtility.setImageViewSrc(viewHolder.ivArrowRight, R.drawable.ic_arrow_right_light, R.drawable.ic_arrow_right_night);
    }

    private void updateListener(ViewHolder viewHolder, int position) {
        // The position is re-tagged on each bind because the recycled row may now show a different
        // message.
        viewHolder.rootView.setTag(R.id.item_position, position);
        viewHolder.rootView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.root_view:
                if (!SnsUtil.isFastDoubleClick()) {
                    Object pos = v.getTag(R.id.item_position);
                    // Opens a page only for an Integer tag inside the current list and a non-empty
                    // noticeUrl.
                    if (pos != null && pos instanceof Integer && (Integer) pos >= 0 && (Integer) pos < mDatas.size()) {
                        if (!TextUtils.isEmpty(mDatas.get((int) pos).noticeUrl)) {
                            ISohuNews.toSohuNewsDetail(mContext, mDatas.get((int) pos).noticeUrl, null);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
}
