/*
 * Deprecated activity that receives dialog settings through intent extras. The Builder packs a
 * dialog type, a reply-target comment, edit-text tracking options, the Feed, and the caller's
 * class name into an Intent, then starts the activity. onCreate sets the layout and reads those
 * extras back into fields; initView and initStyleAndListener have empty bodies.
 */
package com.sohu.kan.controllers.timeline.timeline_dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.controllers.BaseActivity;

@Deprecated
public class TimeLineDialogActivity extends BaseActivity {

    private TimeLineDialogFragment2 mDialogFragment2;

    // 传参
    private Feed mFeed;                  // 当前视频信息
    private FeedComment mComment = null;        // 被回复评论详情
    /**
     * A default of 1 matches the fallback used when the extra is missing in initData.
     */
    private int mDialogType = 1;      // 对话框类型
    private boolean mIsListenEditTextLocation;  // 是否监控EditText位置变化
    private int mHeightInScreen;                // EditText需要在屏幕中出现的位置,单位px

    private String mLaunchPageName = "";

    /**
     * Keys shared by the Builder and initData; a key must change in both places or the value reads
     * back as its default.
     */
    private static final String EXTRA_DIALOG_TYPE = "extra_dialog_type";
    private static final String EXTRA_FEED = "extra_feed";
    private static final String EXTRA_FEED_COMMENT = "extra_feed_comment";
    private static final String EXTRA_IS_LISTEN_EDIT_TEXT_LOCATION = "extra_is_listen_edit_text_location";
    private static final String EXTRA_HEIGHT_IN_SCREEN = "extra_height_in_screen";
    private static final String EXTRA_LAUNCH_PAGE_NAME = "extra_launch_page_name";

    public static Builder getBuilder(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private final Context mContext;
        private final Intent mIntent;

        /**
         * Private, so instances come only from getBuilder.
         */
        private Builder(Context context) {
            this.mContext = context;
            this.mIntent = new Intent(mContext, TimeLineDialogActivity.class);
        }

        public Builder setDialogType(int type) {
            mIntent.putExtra(EXTRA_DIALOG_TYPE, type);
            return this;
        }

        public Builder setFeedComment(FeedComment feedComment) {
            // Read back with getSerializableExtra, so FeedComment, like Feed, must be Serializable
            // for the cast in initData.
            mIntent.putExtra(EXTRA_FEED_COMMENT, feedComment);
            return this;
        }

        public Builder setListenerEditTextLocation(boolean isListenEditTextLocation, int heightInScreen) {
            mIntent.putExtra(EXTRA_IS_LISTEN_EDIT_TEXT_LOCATION, isListenEditTextLocation);
            mIntent.putExtra(EXTRA_HEIGHT_IN_SCREEN, heightInScreen);
            return this;
        }

        public void launch(Feed feed) {
            mIntent.putExtra(EXTRA_FEED, feed);
            // Records the caller's simple class name so the opened screen knows which page
            // launched it.
            mIntent.putExtra(EXTRA_LAUNCH_PAGE_NAME, mContext.getClass().getSimpleName());
            // Starting an activity from a non-Activity context such as the application requires
            // FLAG_ACTIVITY_NEW_TASK.
            if (!(mContext instanceof Activity)) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(mIntent);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_line_dialog);
        initView();
        initStyleAndListener();
        // Extras are read after the layout is set and after the two empty setup steps.
        initData();
    }

    private void initView() {
    }

    private void initStyleAndListener() {
    }

    private void initData() {
        Intent intent = getIntent();
        mDialogType = intent.getIntExtra(EXTRA_DIALOG_TYPE, 1);
        mFeed = (Feed) intent.getSerializableExtra(EXTRA_FEED);
        mComment = (FeedComment) intent.getSerializableExtra(EXTRA_FEED_COMMENT);
        mIsListenEditTextLocation = intent.getBooleanExtra(EXTRA_IS_LISTEN_EDIT_TEXT_LOCATION, false);
        mHeightInScreen = intent.getIntExtra(EXTRA_HEIGHT_IN_SCREEN, 0);
        // Replaces the empty default; the result is null if the intent was not built by launch.
        mLaunchPageName = intent.getStringExtra(EXTRA_LAUNCH_PAGE_NAME);
    }
}
