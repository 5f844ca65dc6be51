/*
 * A card for a shared diary entry. Construction inflates its layout, looks up the child views,
 * attaches click listeners and applies themed colours. Callers then bind a Feed or a DiaryBean and
 * set the title and summary text. A tap on the content area opens the diary preview with the bound
 * Feed if there is one, otherwise with the DiaryBean. A tap on the edit area opens the diary
 * editor with the DiaryBean. As a source-feed click listener, it also opens the preview for
 * whatever feed it is handed.
 */
package com.sohu.kan.controllers.photos.sharefeed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.controllers.diary.DiaryEditActivity;
import com.sohu.kan.controllers.diary.DiaryPreviewActivity;
import com.sohu.kan.controllers.diary.editor.bean.DiaryBean;
import com.sohu.kan.controllers.tweet.views.RepostFeedView;

public class DiaryFeedView extends RelativeLayout implements
        RepostFeedView.OnSourceFeedClickListener, View.OnClickListener {

    private static final String TAG = "DiaryFeedView";

    /**
     * The constructor's context is used for inflating, theming and launching activities from
     * onClick.
     */
    private Context mContext;

    /**
     * When both are bound, onClick prefers mFeed over mDiaryBean.
     */
    private Feed mFeed;
    private DiaryBean mDiaryBean;

    private RelativeLayout mRlContent;
    private RelativeLayout mRlEdit;
    private TextView mTvTitle;
    private TextView mTvAbstract;
    private ImageView mImgEdit;

    private EmojiTextView mSourceTopEmojiView;

    public DiaryFeedView(Context context) {
        this(context, null);
    }

    public DiaryFeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; init runs only after super so that inflate has a parent to
     * attach to.
     */
    public DiaryFeedView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    /**
     * GONE removes the edit area from the layout, so it can no longer be tapped.
     */
    public void dismissEditView() {
        mRlEdit.setVisibility(GONE);
    }

    public void bindData(Feed feed) {
        mFeed = feed;
    }

    public void bindData(DiaryBean diaryBean) {
        mDiaryBean = diaryBean;
    }

    public void setTitle(String text) {
        mTvTitle.setText(text);
    }

    public void setSummary(String text) {
        mTvAbstract.setText(text);
    }

    private void init() {
        // The layout is inflated into this view itself, so findViews must follow it to find the
        // children.
        inflate(mContext, R.layout.layout_share_feed_diary, this);
        findViews();
        initListeners();
        // applyTheme uses the fields set by findViews, so it must come after that call.
        applyTheme();
    }

    private void initListeners() {
        mRlContent.setOnClickListener(this);
        mRlEdit.setOnClickListener(this);
    }

    public void applyTheme() {
        ThemeUtility.setTextViewColor(mTvTitle, R.color.Blk_1, R.color.Blk_1_night);
        ThemeUtility.setTextViewColor(mTvAbstract, R.color.Blk_5, R.color.Blk_5_night);
        mRlContent.setBackgroundDrawable(StateListModel.setRectangleBackground(mContext,
                "white", "Blk_7", 0.5f, 0, true));
    }

    private void findViews() {
        mRlContent = (RelativeLayout) findViewById(R.id.rl_content);
        mRlEdit = (RelativeLayout) findViewById(R.id.rl_diary_edit);
        mTvTitle = (TextView) findViewById(R.id.tv_diary_title);
        mTvAbstract = (TextView) findViewById(R.id.tv_diary_abstract);
        mImgEdit = (ImageView) findViewById(R.id.img_edit);
        mSourceTopEmojiView = (EmojiTextView) findViewById(R.id.source_top_content);
    }

    @Override
    public void onSourceFeedClick(Feed feed, Context context) {
        // Uses the context passed in rather than mContext to launch the preview.
        DiaryPreviewActivity.launch(context, feed, this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.rl_content) {
            // With neither a Feed nor a DiaryBean bound, a tap on the content does nothing.
            if (mFeed != null) {
                DiaryPreviewActivity.launch(mContext, mFeed, this);
            } else if (mDiaryBean != null) {
                DiaryPreviewActivity.launch(mContext, mDiaryBean, this);
            }
        } else if (viewId == R.id.rl_diary_edit) {
            // Passes mDiaryBean as it stands, which is null if only a Feed was bound.
            DiaryEditActivity.launch(mContext, mDiaryBean);
        }
    }
}
