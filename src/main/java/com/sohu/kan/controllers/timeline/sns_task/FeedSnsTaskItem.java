/*
 * A timeline row for a task feed. The constructor inflates the row and wires its click handlers.
 * updateUI stores the Feed, restyles the row for the current theme, and fills in the texts and the
 * progress bar. Tapping the row or the action button opens the feed's detail URL. Tapping the
 * cancel image lists the feed's feedback choices, and picking one asks TimelineDataManager to
 * close the task for the current user. Whether progress animates is decided against a static value
 * shared by every row.
 */
package com.sohu.kan.controllers.timeline.sns_task;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.ViewHolders;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.timeline.TimelineDataManager;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.popdialog.PopItemDialog;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.util.ArrayList;
import java.util.List;

public class FeedSnsTaskItem extends ViewHolders.Basic {

    final static private String TAG = "FeedSnsTaskItem";

    /**
     * A percentage from 0 to 100 that starts at 1. Being static, it is shared by all rows, so one
     * row's animation changes the next row's choice to animate.
     */
    private static float CURRENT_PROGRESS = 1.0f;


    protected Context mContext = null;
    protected LayoutInflater mInflater = null;

    protected ImageView mCancelImageView = null;

    protected TextView mTitleTextView = null;
    protected TextView mContentTextView = null;
    protected FeedSnsTaskProgressView mProgressView = null;
    protected TextView mProgressTextView = null;
    protected TextView mGotoBtn = null ;

    protected View mBottomDivider = null;

    private Feed mFeed = null;
    /**
     * Starts at -1, so the first applyTheme call styles the views unless getAppTheme itself
     * returns -1.
     */
    private int mCurrentTheme = -1;

    public FeedSnsTaskItem(Context context, ViewGroup parent) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);

        // Inflation must come first, because initUI looks up every child view inside layout.
        inflateContentView(mInflater, parent);
        initUI(mInflater, parent);
    }

    /**
     *    本canView用的是feed_sns_task_item布局
     */
    protected void inflateContentView(LayoutInflater inflater, ViewGroup parent) {
        // With attachToRoot false, the parent only supplies layout parameters; the row is not
        // added to it.
        layout = mInflater.inflate(R.layout.feed_sns_task_item, parent, false);
    }


    protected void initUI(LayoutInflater mInflater, ViewGroup parent) {

        // Both the whole row and the goto button lead to the same detail page.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到任务详情页
                gotoSnsTaskDetail();
            }
        });
        mCancelImageView = (ImageView) layout.findViewById(R.id.feed_sns_task_cancel_image);
        mCancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点x时，展示取消提示
                showCancelDialog();
            }
        });
        mTitleTextView = (TextView) layout.findViewById(R.id.feed_sns_task_title_text);
        mContentTextView = (TextView) layout.findViewById(R.id.feed_sns_task_content_text);
        mProgressView = (FeedSnsTaskProgressView) layout.findViewById(R.id.feed_sns_task_progress_view);
        mProgressTextView = (TextView) layout.findViewById(R.id.feed_sns_task_progress_textview);
        mGotoBtn = (TextView) layout.findViewById(R.id.feed_sns_task_goto_btn);
        mGotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到任务详情页
                gotoSnsTaskDetail();
            }
        });

        mBottomDivider = layout.findViewById(R.id.feed_sns_task_item_bottom_divider);

    }

    public void hideDivider() {
        mBottomDivider.setVisibility(View.GONE);
    }
    public void showDivider() {
        mBottomDivider.setVisibility(View.VISIBLE);
    }

    public void updateUI(Feed f) {
        Log.d(TAG,"--updateUI---");

        // A null feed leaves the previous binding, texts and theme untouched.
        if (f != null) {
            // 同步feedbeans
            mFeed = f;
            // 夜间模式
            applyTheme();

            // 设置viewitem的ui信息
            // title
            mTitleTextView.setText(f.taskTitle);
            // content
            mContentTextView.setText(f.content);
            // 任务进度描述
            mProgressTextView.setText(f.taskProgressDesc);
            // 任务点击事件描述
            mGotoBtn.setText(f.taskClickEventDesc);
            // 任务进度条, 仅在taskTotal不为0的情况下才生效
            if (f.taskTotal != 0) {
                // Casting before dividing avoids integer division. Example: 3 of 4 gives 75, where
                // 3/4 would give 0. A zero total skips this block, so the bar keeps its earlier
                // value.
                float targetProgress = (float)f.taskFinish / f.taskTotal * 100;
                // 与当前差值在1%内的变化, 不使用动画
                float diffProgress = Math.abs(CURRENT_PROGRESS - targetProgress);
                // Changes under one point are set directly and do not update CURRENT_PROGRESS.
                // Example: stored 50 and target 50.5 sets 50.5, while target 75 animates and
                // stores 75.
                if (diffProgress < 1) {
                    mProgressView.setCurrentProgress(targetProgress);
                } else {
                    CURRENT_PROGRESS = targetProgress;
                    mProgressView.setProgressWithAnima(targetProgress);
                }

            }
        }

    }

    public Feed getTaskFeed() { return mFeed; }

    public void applyTheme() {

        Log.d(TAG,"--applyTheme---");

        // Views are restyled only when the theme id changes, so repeated binds in the same theme
        // cost one comparison.
        int newTheme = SnsUtil.getAppTheme(mContext);
        if (mCurrentTheme != newTheme) {
            mCurrentTheme = newTheme;
            ThemeUtility.setDrawableBackground(layout, R.drawable.commen_item_bg_light_selector,
                    R.drawable.commen_item_bg_night_selector);
            ThemeUtility.setImageViewSrc(mCancelImageView, R.drawable.feed_sns_task_cancel_selector_light,
                    R.drawable.feed_sns_task_cancel_selector_night);
            ThemeUtility.setTextViewColor(mTitleTextView, R.color.Blk_1, R.color.Blk_1_night);
            ThemeUtility.setTextViewColor(mContentTextView, R.color.Blk_4, R.color.Blk_4_night);
            ThemeUtility.setTextViewColor(mProgressTextView, R.color.Blk_5, R.color.Blk_5_night);
            Log.d(TAG,"--go---");
            // getAppTheme is compared with a style resource id. Any theme other than
            // AppTheme_Light takes the night branch.
            if (mCurrentTheme == R.style.AppTheme_Light) {
                Log.d(TAG,"--go_light---");

                ColorModel.setYlw2CareTvAsBtn(mGotoBtn) ;
            }else{
                Log.d(TAG,"--go_night---");

                ColorModel.setYlw2CareTvAsBtn(mGotoBtn) ;
            }
            Log.d(TAG,"--devider---");
            if (mCurrentTheme == R.style.AppTheme_Light){
                Log.d(TAG,"--devider_light---");

                // In the light theme the divider uses Blk_7. Any other theme uses
                // default_background_light.
                mBottomDivider.setBackgroundColor(mContext.getResources().getColor(R.color.Blk_7));
            }else {
                Log.d(TAG,"--devider_night---");

                mBottomDivider.setBackgroundColor(mContext.getResources().getColor(R.color.default_background_light));
            }
            Log.d(TAG,"--progress---");
            // 任务进度条主题
            if (mProgressView != null) { mProgressView.applyTheme(); }

        }

    }

    public View getLayout(){
        return layout;
    }

    /**
     * 展示x点击取消提示
     */
    private void showCancelDialog() {
        Log.d(TAG,"--showCancelDialog--");
        // A null list shows nothing, while an empty list still builds and shows a dialog with no
        // items.
        if (mFeed.taskFeedBackContent != null) {
            Log.d(TAG,"--this.mFeed.taskFeedBackContent != null--");

            final PopItemDialog dialog = new PopItemDialog(mContext);
            List<PopItemDialog.PopItemModel> menuList = new ArrayList<>();
            for (int i = 0; i < mFeed.taskFeedBackContent.size(); i++) {
                // Each listener captures its own data, so it sends that choice's feedbackId. mFeed
                // is read at click time, so a row rebound before the click sends the new feed's
                // taskId.
                final ApiBeans.FeedBackContent data = mFeed.taskFeedBackContent.get(i);
                PopItemDialog.PopItemModel item = new PopItemDialog.PopItemModel();
                item.name = data.content;
                item.listener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "mFeed.taskId: " + mFeed.taskId);
                        Log.d(TAG, "data.content: " + data.content);
                        Log.d(TAG, "data.feedBackId: " + data.feedbackId);
                        // 点击后，请求取消显示列表
                        TimelineDataManager.getInstance().closeTask(mContext, Global.getUserId(), mFeed.taskId, data.feedbackId);
                        // The dialog is dismissed right after the close request is issued, without
                        // waiting for its result.
                        dialog.dismiss();
                    }
                };
                menuList.add(item);
            }
            dialog.build(menuList, true);
            dialog.show();
        }
    }

    /**
     * 跳转到任务详情页
     */
    private void gotoSnsTaskDetail() {
        if(mFeed.taskTotal == mFeed.taskFinish && mFeed.taskTotal != 0) {
        }
        // Opens taskDetailUrl with the TimeLine page tag, whether or not the task is finished.
        ActivityModel.toHUYOUBrowser(mContext, mFeed.taskDetailUrl, SnsBiPages.TimeLine);
    }
}
