/*
 * Backs a list of published or draft articles, chosen by the type given to the constructor: 0
 * shows read and comment counts with the post time, 1 shows a status label with the modified time.
 * getView recycles rows through a ViewHolder and then, in order, fills the text, reapplies theme
 * colors and re-tags the click targets with the row position. A row tap opens the article's detail
 * URL, while the more icon builds a menu of actions for that article and shows it through the
 * bound FeedItemWindowViewHolder. A chosen menu action comes back through onItemClick and is
 * forwarded to the owning fragment along with the article id and row position.
 */
package officialaccounts.adapter;

import android.content.Context;
import android.support.annotation.StringRes;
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
import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.common.view.IconTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.timeline.feed.FeedItemWindowViewHolder;
import com.sohu.kan.sns_news_intfc.ISohuNews;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import officialaccounts.bean.PublishArticleBean;
import officialaccounts.fragment.ArticlePublishFragment;

/**
 * Acts as both the row click listener and the popup item listener, so it handles every click for
 * the rows and for their popup menu.
 */
public class ArticlePublishAdapter extends BaseAdapter implements View.OnClickListener, FeedItemWindowViewHolder.OnItemClickListener {

    /**
     * Starts as an empty list so getCount works before setData is first called.
     */
    private List<PublishArticleBean> mDatas = new ArrayList<>();

    private Context mContext;

    /**
     * Selects both the row layout in updateUI and the menu entries in createMoreIconInfo: 0 and 1
     * are the only values handled.
     */
    private int mFragmentType;

    /**
     * Receives every action picked from the more menu.
     */
    private ArticlePublishFragment mFragment;

    /**
     * Stays null until bindWindowHolder is called; a more-icon tap expects it to be set by then.
     */
    private FeedItemWindowViewHolder mWindowViewHolder;

    private class ViewHolder {
        RelativeLayout rootView;
        ImageView ivMoreIcon;
        TextView tvArticleTitle;
        IconTextView tvReadCount;
        IconTextView tvCommentCount;
        TextView tvTime;
        TextView tvStatus;
        View topDivider;
    }

    public ArticlePublishAdapter(Context context, int type, ArticlePublishFragment fragment) {
        this.mContext = context;
        this.mFragmentType = type;
        this.mFragment = fragment;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it appear on the next refresh; a
     * null argument keeps the old list but still triggers a redraw.
     */
    public void setData(List<PublishArticleBean> datas) {
        if (datas != null) {
            mDatas = datas;
        }
        notifyDataSetChanged();
    }

    public void bindWindowHolder(FeedItemWindowViewHolder holder) {
        mWindowViewHolder = holder;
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
        // The position doubles as the id, so ids follow row order and do not stay with an article
        // when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Inflates and looks up the child views only for a new row; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_article_publish, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.rootView = (RelativeLayout) convertView.findViewById(R.id.root_view);
            viewHolder.ivMoreIcon = (ImageView) convertView.findViewById(R.id.more_icon);
            viewHolder.tvArticleTitle = (TextView) convertView.findViewById(R.id.tv_article_title);
            viewHolder.tvReadCount = (IconTextView) convertView.findViewById(R.id.tv_read_count);
            viewHolder.tvCommentCount = (IconTextView) convertView.findViewById(R.id.tv_comment_count);
            viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.topDivider = convertView.findViewById(R.id.top_divider);
            viewHolder.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        updateUI(viewHolder, position);
        applyTheme(viewHolder);
        updateListener(viewHolder, position);
        return convertView;
    }

    /**
     * Also returns quietly when the row's bean is null, which leaves that row showing whatever a
     * recycled view last held.
     */
    private void updateUI(ViewHolder viewHolder, int position) {
        if (viewHolder == null || mDatas.get(position) == null) {
            return;
        }
        viewHolder.tvArticleTitle.setText(mDatas.get(position).title);
        // For type 0, pv and cmt go through getReadCountString, so both must be numeric strings.
        if (mFragmentType == 0) {
            viewHolder.tvReadCount.setVisibility(View.VISIBLE);
            viewHolder.tvCommentCount.setVisibility(View.VISIBLE);
            viewHolder.tvStatus.setVisibility(View.GONE);
            viewHolder.tvReadCount.setText(getReadCountString(mDatas.get(position).pv));
            viewHolder.tvCommentCount.setText(getReadCountString(mDatas.get(position).cmt));
            viewHolder.tvTime.setText(DateUtil.formatDateTimeSWithSplit(mDatas.get(position).postTime));
        } else if (mFragmentType == 1) {
            // Type 1 hides both counters and shows the status text instead; any other type sets
            // only the title and divider.
            viewHolder.tvReadCount.setVisibility(View.GONE);
            viewHolder.tvCommentCount.setVisibility(View.GONE);
            viewHolder.tvStatus.setVisibility(View.VISIBLE);
            viewHolder.tvStatus.setText(getArticleStatus(mDatas.get(position).status));
            viewHolder.tvTime.setText(DateUtil.formatDateTimeSWithSplit(mDatas.get(position).modifiedTime));
        }
        // The first row has no top divider, so the list does not begin with a line.
        viewHolder.topDivider.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Runs on every bind, so a recycled row is restyled each time it is shown.
     */
    private void applyTheme(ViewHolder viewHolder) {
        ThemeUtility.setTextViewColor(viewHolder.tvArticleTitle, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(viewHolder.tvReadCount, R.color.Blk_5, R.color.Blk_5_night);
        viewHolder.tvReadCount.setDrawable(0, R.drawable.ic_sohu_account_read_light, R.drawable.ic_sohu_account_read_night);
        ThemeUtility.setTextViewColor(viewHolder.tvCommentCount, R.color.Blk_5, R.color.Blk_5_night);
        viewHolder.tvCommentCount.setDrawable(0, R.drawable.ic_sohu_account_comment_light, R.drawable.ic_sohu_account_comment_night);
        ThemeUtility.setTextViewColor(viewHolder.tvTime, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setTextViewColor(viewHolder.tvStatus, R.color.Blk_5, R.color.Blk_5_night);
        ThemeUtility.setDrawableBackground(viewHolder.topDivider, R.color.Blk_7_alpha_30, R.color.Blk_7_night_alpha_30);
        ThemeUtility.setImageViewSrc(viewHolder.ivMoreIcon, R.drawable.sel_feed_item_more_icon_light, R.drawable.sel_feed_item_more_icon_night);
    }

    private void updateListener(ViewHolder viewHolder, int position) {
        // The position tag is rewritten on every bind because a recycled view may now stand for a
        // different row; onClick reads it back.
        viewHolder.rootView.setTag(R.id.item_position, position);
        viewHolder.rootView.setOnClickListener(this);

        viewHolder.ivMoreIcon.setTag(R.id.item_position, position);
        viewHolder.ivMoreIcon.setOnClickListener(this);
    }

    /**
     * Maps a status code to its label, for example 3 to R.string.verify_fail; codes not listed,
     * such as 6 or 8, give an empty label.
     */
    private String getArticleStatus(int statusId) {
        String statusStr = "";
        switch (statusId) {
            case 1:
                statusStr = mContext.getResources().getString(R.string.un_publish);
                break;
            case 2:
                statusStr = mContext.getResources().getString(R.string.verifying);
                break;
            case 3:
                statusStr = mContext.getResources().getString(R.string.verify_fail);
                break;
            case 4:
                statusStr = mContext.getResources().getString(R.string.pass);
                break;
            case 5:
                statusStr = mContext.getResources().getString(R.string.publish_at_time_regular);
                break;
            case 7:
                statusStr = mContext.getResources().getString(R.string.deleted);
                break;
            case 9:
                statusStr = mContext.getResources().getString(R.string.second_instance_deleted);
                break;
            case 16:
                statusStr = mContext.getResources().getString(R.string.second_instance_passed);
                break;
        }
        return statusStr;
    }

    @Override
    public void onClick(View v) {
        // Both click targets carry the same position tag, and each branch checks it is an Integer
        // inside the current list before use.
        Object pos = v.getTag(R.id.item_position);
        switch (v.getId()) {
            case R.id.root_view:
                // A tap flagged as a fast double click is ignored entirely, including the popup
                // dismiss.
                if (!SnsUtil.isFastDoubleClick()) {
                    if (pos != null && pos instanceof Integer && (Integer) pos >= 0 && (Integer) pos < mDatas.size()) {
                        if (!TextUtils.isEmpty(mDatas.get((int) pos).detailUrl)) {
                            ISohuNews.toSohuNewsDetail(mContext, mDatas.get((int) pos).detailUrl, null);
                        }
                    }
                    // Closes any open more menu after a row tap, even if the row has no detail
                    // URL.
                    dismissWindow();
                }
                break;
            case R.id.more_icon:
                if (pos != null && pos instanceof Integer && (Integer) pos >= 0 && (Integer) pos < mDatas.size()) {
                    List<FeedItemWindowViewHolder.Item> moreInfos = createMoreIconInfo((int) pos);
                    // Anchors the popup to the tapped icon and passes this adapter as the listener
                    // for the picked item.
                    mWindowViewHolder.setMoreInfoWindow(v, moreInfos, this);
                }
                break;
        }
    }

    public void dismissWindow() {
        if (mWindowViewHolder != null && mWindowViewHolder.isWindowShown()) {
            mWindowViewHolder.dismiss();
        }
    }

    /**
     * Returns an empty list when the position is out of range or no window holder is bound.
     */
    private List<FeedItemWindowViewHolder.Item> createMoreIconInfo(int position) {
        List<FeedItemWindowViewHolder.Item> datas = new ArrayList<>();
        if (position < 0 || position >= mDatas.size() || mWindowViewHolder == null) {
            return datas;
        }
        // Each menu item carries the row position as the first value and the article id as the
        // second; onItemClick unpacks them in that order.
        Tuples.Two<Integer, String> mIdAndPosition = new Tuples.Two<>(position, mDatas.get(position).id);
        // Type 0 always offers retract and delete, and adds modify unless the article's type is
        // "3".
        if (mFragmentType == 0) {
            if (showModifyItem(mDatas.get(position).status, mDatas.get(position).type)) {
                datas.add(new FeedItemWindowViewHolder.Item.Builder(R.string.modify).tag(mIdAndPosition).build());
            }
            datas.add(new FeedItemWindowViewHolder.Item.Builder(R.string.retract).tag(mIdAndPosition).build());
            datas.add(new FeedItemWindowViewHolder.Item.Builder(R.string.delete).tag(mIdAndPosition).build());
        } else if (mFragmentType == 1) {
            if (showModifyItem(mDatas.get(position).status, mDatas.get(position).type)) {
                datas.add(new FeedItemWindowViewHolder.Item.Builder(R.string.modify).tag(mIdAndPosition).build());
            }
            // Type 1 adds entries by status: modify for status 1 or 3 (type not "3"), publish for
            // 1, publish now for 5, retract for 2 or 5, and delete always. For example, status 5
            // gives publish now, retract and delete.
            if (showPublishItem(mDatas.get(position).status)) {
                datas.add(new FeedItemWindowViewHolder.Item.Builder(R.string.publish2).tag(mIdAndPosition).build());
            }
            if (showPublishImmediatelyItem(mDatas.get(position).status)) {
                datas.add(new FeedItemWindowViewHolder.Item.Builder(R.string.publish_directly).tag(mIdAndPosition).build());
            }
            if (showRetractItem(mDatas.get(position).status)) {
                datas.add(new FeedItemWindowViewHolder.Item.Builder(R.string.retract).tag(mIdAndPosition).build());
            }
            datas.add(new FeedItemWindowViewHolder.Item.Builder(R.string.delete).tag(mIdAndPosition).build());
        }
        return datas;
    }

    private boolean showPublishItem(int status) {
        return status == 1;
    }

    private boolean showPublishImmediatelyItem(int status) {
        return status == 5;
    }

    /**
     * type must be non-null, since equals is called on it directly.
     */
    private boolean showModifyItem(int status, String type) {
        boolean isShow = false;
        if (mFragmentType == 1) {
            if ((status == 1 || status == 3) && !type.equals("3")) {
                isShow = true;
            }
        } else if (mFragmentType == 0) {
            if (!type.equals("3")) {
                isShow = true;
            }
        }
        return isShow;
    }

    private boolean showRetractItem(int status) {
        return status == 2 || status == 5;
    }

    @Override
    public void onItemClick(int itemPosition, String des, @StringRes int resId, Object tag) {
        // Ignores items without the position-and-id tuple made in createMoreIconInfo.
        if (tag == null || !(tag instanceof Tuples.Two)) {
            return;
        }
        int position = (int) ((Tuples.Two) tag).mValue1;
        String articleId = (String) ((Tuples.Two) tag).mValue2;
        switch (resId) {
            case R.string.delete:
                mFragment.deleteArticle(articleId, position);
                break;
            case R.string.modify:
                mFragment.toEditorActivity(articleId);
                break;
            case R.string.retract:
                mFragment.retractArticle(articleId, position);
                break;
            // Both publish entries lead to the same fragment call.
            case R.string.publish2:
            case R.string.publish_directly:
                mFragment.publishArticle(articleId, position);
                break;
        }
    }

    // Formats a count using the 万 (ten thousand) and 亿 (hundred million) units.
    private String getReadCountString(String count) {
        // count must be a decimal string; a null or non-numeric value makes the BigDecimal
        // constructor throw. Below 10000 the input is returned unchanged, e.g. "9999".
        String res = "";
        BigDecimal bigCount = new BigDecimal(count);
        if (bigCount.compareTo(new BigDecimal(10000)) == -1) {
            res = count;
        } else if (bigCount.compareTo(new BigDecimal(10000)) > -1 &&
                bigCount.compareTo(new BigDecimal(100000)) == -1) {
            BigDecimal b1 = new BigDecimal(10000);
            // From 10000 to 99999 the count is shown in units of 10000 with two decimals, half up:
            // 12345 gives 1.23万.
            res = bigCount.divide(b1, 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
        } else if (bigCount.compareTo(new BigDecimal(100000)) > -1 &&
                bigCount.compareTo(new BigDecimal(1000000)) == -1) {
            BigDecimal b1 = new BigDecimal(Integer.toString(10000));
            // From 100000 to 999999 one decimal is kept: 123456 gives 12.3万.
            res = bigCount.divide(b1, 1, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
        } else if (bigCount.compareTo(new BigDecimal(1000000)) > -1 &&
                bigCount.compareTo(new BigDecimal(100000000)) == -1) {
            BigDecimal b1 = new BigDecimal(10000);
            // From 1000000 up to 99999999 no decimals are kept: 1234567 gives 123万.
            res = bigCount.divide(b1, 0, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
        } else if (bigCount.compareTo(new BigDecimal(100000000)) > -1) {
            BigDecimal b1 = new BigDecimal(Integer.toString(100000000));
            // From 100000000 upward the count is divided by 100000000 with two decimals, and
            // toPlainString keeps trailing zeros: 250000000 gives 2.50亿.
            res = bigCount.divide(b1, 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "亿";
        }
        return res;
    }
}
