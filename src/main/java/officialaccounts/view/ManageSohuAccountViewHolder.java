/*
 * A header view holder for an account management screen showing total reads, yesterday's reads and
 * article count, plus a create-article button. The constructor inflates the layout into the
 * inherited layout field, looks up the views, themes them and registers this object as click
 * handler for the four outer containers. updateUIByData fills in the numbers, formatted by
 * getReadCountString, and stores the URLs and the channel and category values that the click
 * handlers later pass on. Until updateUIByData runs, those stored fields are null and the handlers
 * pass them on as they are.
 */
package officialaccounts.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.sns_news_intfc.ISohuNews;

import java.math.BigDecimal;

public class ManageSohuAccountViewHolder extends ViewHolders.Basic implements View.OnClickListener {

    private RelativeLayout mRlTotalReadCount;        //阅读总计长按钮
    private LinearLayout mLlTotalReadCount;          //阅读总计圆形按钮
    private TextView mTvTotalReadCount;              //总阅读量数字显示的TextView
    private TextView mTvDesTotalReadCount;           //总阅读量描述的TextView

    private RelativeLayout mRlYesterdayReadCount;    //昨日阅读长按钮
    private LinearLayout mLlYesterdayReadCount;      //昨日阅读圆形按钮
    private TextView mTvYesterdayReadCount;          //昨日阅读量数字显示的TextView
    private TextView mTvDesYesterdayReadCount;       //昨日阅读量描述的TextView

    private RelativeLayout mRlArticleCount;          //文章的长按钮
    private LinearLayout mLlArticleCount;            //文章圆形按钮
    private TextView mTvArticleCount;                //文章数量显示的TextView
    private TextView mTvDesArticleCount;             //文章数量描述的TextView

    private RelativeLayout mRlCreateArticle;         //创建文章的长按钮
    private TextView mTvCreateArticle;               //创建文章的TextView
    private ImageView mIvCreateArticle;              //创建文章的ImageView

    /**
     * Set only by updateUIByData and passed to the editor screen when the create button is
     * clicked.
     */
    private String mChannelId;
    private String mChannelName;
    private String mCategoryId;
    private String mCategoryName;
    /**
     * Detail-page URLs for the two read-count buttons, filled by updateUIByData.
     */
    public String mAllReadCountUrl;
    public String mYesterdayReadCountUrl;

    Context mContext;

    /**
     * findViews must come before applyTheme and setListeners, which dereference the fields it
     * sets.
     */
    public ManageSohuAccountViewHolder(Context context) {
        mContext = context;
        layout = LayoutInflater.from(context).inflate(R.layout.manager_sohu_account_header, null);
        findViews();
        applyTheme();
        setListeners();
    }

    private void findViews() {
        // Each inner view is searched inside its outer container, so the layout must nest these
        // ids that way; otherwise a lookup returns null and the next findViewById on it throws.
        mRlTotalReadCount = (RelativeLayout)layout.findViewById(R.id.rl_total_read_count);
        mLlTotalReadCount = (LinearLayout)mRlTotalReadCount.findViewById(R.id.ll_total_read_count);
        mTvTotalReadCount = (TextView)mLlTotalReadCount.findViewById(R.id.tv_total_read_count);
        mTvDesTotalReadCount = (TextView)mLlTotalReadCount.findViewById(R.id.tv_des_total_read_count);
        mRlYesterdayReadCount = (RelativeLayout)layout.findViewById(R.id.rl_yesterday_read_count);
        mLlYesterdayReadCount = (LinearLayout)mRlYesterdayReadCount.findViewById(R.id.ll_yesterday_read_count);
        mTvYesterdayReadCount = (TextView)mLlYesterdayReadCount.findViewById(R.id.tv_yesterday_read_count);
        mTvDesYesterdayReadCount = (TextView)mLlYesterdayReadCount.findViewById(R.id.tv_des_yesterday_read_count);

        mRlArticleCount = (RelativeLayout)layout.findViewById(R.id.rl_article_count);
        mLlArticleCount = (LinearLayout)mRlArticleCount.findViewById(R.id.ll_article_count);
        mTvArticleCount = (TextView)mLlArticleCount.findViewById(R.id.tv_article_count);
        mTvDesArticleCount = (TextView)mLlArticleCount.findViewById(R.id.tv_des_article_count);

        mRlCreateArticle = (RelativeLayout)layout.findViewById(R.id.rl_create_article);
        mTvCreateArticle = (TextView)mRlCreateArticle.findViewById(R.id.tv_create_time);
        mIvCreateArticle = (ImageView)mRlCreateArticle.findViewById(R.id.iv_create_article);
    }

    /**
     * Expects data and data.data to be non-null. All three counts share getReadCountString, so an
     * article count of 123456 shows as 12.35万, just like a read count.
     */
    public void updateUIByData(ApiBeans.MpUserProfile data) {
        mTvTotalReadCount.setText(getReadCountString(data.data.allReadCount));
        mTvYesterdayReadCount.setText(getReadCountString(data.data.yesterdayReadCount));
        mTvArticleCount.setText(getReadCountString(data.data.articleCount));
        mAllReadCountUrl = data.data.allReadCountUrl;
        mYesterdayReadCountUrl = data.data.yesterdayReadCountUrl;
        mChannelId = data.data.channelId;
        mChannelName = data.data.channelName;
        mCategoryId = data.data.categoryId;
        mCategoryName = data.data.categoryName;

    }

    /**
     * The outer RelativeLayouts take the clicks, which is why onClick dispatches on their ids.
     */
    private void setListeners() {
        mRlTotalReadCount.setOnClickListener(this);
        mRlYesterdayReadCount.setOnClickListener(this);
        mRlArticleCount.setOnClickListener(this);
        mRlCreateArticle.setOnClickListener(this);
    }

    public void applyTheme() {
        ThemeUtility.setDrawableBackground(mIvCreateArticle, R.drawable.sel_ic_plus_black_light, R.drawable.sel_ic_plus_black_night);
        ThemeUtility.setDrawableBackground(mLlArticleCount, R.drawable.sel_manage_sohu_account_circle_light, R.drawable.sel_manage_sohu_account_circle_night);
        ThemeUtility.setDrawableBackground(mLlTotalReadCount, R.drawable.sel_manage_sohu_account_circle_light, R.drawable.sel_manage_sohu_account_circle_night);
        ThemeUtility.setDrawableBackground(mLlYesterdayReadCount, R.drawable.sel_manage_sohu_account_circle_light, R.drawable.sel_manage_sohu_account_circle_night);
        ThemeUtility.setDrawableBackground(mRlCreateArticle, R.drawable.sel_create_article_round_rect_light, R.drawable.sel_create_article_round_rect_night);

        ColorModel.setGrayText2Clickable(mTvArticleCount);
        ColorModel.setGrayText2Clickable(mTvTotalReadCount);
        ColorModel.setGrayText2Clickable(mTvYesterdayReadCount);

        ColorModel.setGrayText3Clickable(mTvDesArticleCount);
        ColorModel.setGrayText3Clickable(mTvDesTotalReadCount);
        ColorModel.setGrayText3Clickable(mTvDesYesterdayReadCount);

        ColorModel.setGrayText1Clickable(mTvCreateArticle);
    }

    /**
     * The two read-count buttons open their stored URL through the news-detail helper, and the
     * other two go through private helpers. Each path is skipped when SnsUtil.isFastDoubleClick
     * reports true.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_total_read_count:
                if (!SnsUtil.isFastDoubleClick()) {
                    ISohuNews.toSohuNewsDetail(mContext, mAllReadCountUrl, null);
                }
                break;
            case R.id.rl_yesterday_read_count:
                if (!SnsUtil.isFastDoubleClick()) {
                    ISohuNews.toSohuNewsDetail(mContext, mYesterdayReadCountUrl, null);
                }
                break;
            case R.id.rl_article_count:
                gotoArticleManagerActivity();
                break;
            case R.id.rl_create_article:
                gotoCreateArticleActivity();
                break;
            default:
                break;
        }
    }

    /**
     * 文章管理
     */
    private void gotoArticleManagerActivity() {
        if (!SnsUtil.isFastDoubleClick()) {
            ActivityModel.toArticleManagerActivity(mContext, 1);
        }
    }

    /**
     *  创建文章
     */
    private void gotoCreateArticleActivity(){
        // Passes the channel and category stored by updateUIByData, together with fixed arguments:
        // "-1", the have_no_classification string and 1.
        if (!SnsUtil.isFastDoubleClick()) {
            ActivityModel.toEditorActivity(mContext,mChannelId, mChannelName, mCategoryId,
                    mCategoryName, "-1", mContext.getString(R.string.have_no_classification), 1);
        }
    }

    /**
     * Counts under 100000 print as they are, negatives included. From 100000 to 999999 the count
     * is divided by 10000 to two places, half up: 123456 gives 12.35万. Below 10000000 one place is
     * kept: 1234567 gives 123.5万. Below 100000000 the quotient is truncated: 12345678 gives 1234万.
     * From 100000000 the divisor is 100000000 with two places: 200000000 gives 2.00亿.
     */
    private String getReadCountString(int count) {
        String res = "";
        if (count < 100000) {
            res = count + "";
        } else if (count >= 100000 && count < 1000000){
            BigDecimal b1 = new BigDecimal(Integer.toString(10000));
            // The count goes through Float.toString, so 123456 becomes the decimal string 123456.0
            // before the division.
            BigDecimal b2 = new BigDecimal(Float.toString(count));
            res = b2.divide(b1, 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
        } else if (count >= 1000000 && count < 10000000) {
            BigDecimal b1 = new BigDecimal(Integer.toString(10000));
            BigDecimal b2 = new BigDecimal(Float.toString(count));
            res = b2.divide(b1, 1, BigDecimal.ROUND_HALF_UP).toPlainString() + "万";
        } else if ( count >= 10000000 && count < 100000000) {
            // Integer division drops the remainder, with no rounding and no decimal part.
            int temp = count / 10000;
            res = temp + "万";
        } else if (count >= 100000000) {
            BigDecimal b1 = new BigDecimal(Integer.toString(100000000));
            BigDecimal b2 = new BigDecimal(Float.toString(count));
            res = b2.divide(b1, 2, BigDecimal.ROUND_HALF_UP).toPlainString() + "亿";
        }

        return res;
    }
}
