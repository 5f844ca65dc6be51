/*
 * Drives a forward-and-share editing screen: it takes views from TransportActivity, shows a
 * preview of the item being forwarded or shared, runs the emoji panel pager, and keeps the
 * @-mention, #-topic and remaining-character state that enables the commit button. The editor text
 * is the user's own input followed by forwarded chain segments held in imputAction. A selection
 * listener and a TextWatcher keep the cursor and every edit on the correct side of that split,
 * switching canImput and the toolbar when the cursor enters the chain. initViewHolder and the
 * setters supply what initUI and onResume read, and onResume uses views that initUI looks up, so
 * they must run in that order.
 */
package com.sohu.kan.controllers.activity.transport;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.SnsApplication;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.feed.CommentImputAction;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.bussinessmodels.common.beans.modle.SourceFeed;
import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.EmojiHistorySp;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.TransportModel;
import com.sohu.kan.bussinessmodels.redpoint.RedPointDataManager;
import com.sohu.kan.common.callbacks.CallbackNone;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.utils.AsyncTasker;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.StrUtils;
import com.sohu.kan.common.utils.image.ImageNativeUtility;
import com.sohu.kan.common.utils.text.SpannableStringUtils;
import com.sohu.kan.common.utils.view.InputUtils;
import com.sohu.kan.common.utils.view.ScreenUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.NormalButton;
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.common.view.emotion.EmojiGridFragment;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.emoji.FavoriteEmoji;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.indicator.IndicatorView;
import com.sohu.kan.controllers.tweet.transport.DataPassedToTransport;
import com.sohu.kan.controllers.tweet.transport.TransportFragmentViewHolder;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Also registered on the emoji pager as a page change listener, so it can set the shared
 * TransportActivity.viewPageScrolled flag while the pager is moving.
 */
public class TransportViewHolder implements ViewPager.OnPageChangeListener {
    /** 是否使用系统默认表情 */
    private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
    /* 表情面板 */
    private ViewPager emojisPager;
    /**
     * Tab buttons above the emoji pager. systemEmoji jumps to page 3, sohuEmoji to page 0 and
     * mGifEmoji to page 1, and the set*BtnOn methods give exactly one of them the selected
     * background.
     */
    private View systemEmoji;
    private View sohuEmoji;
    private View mGifEmoji;
    /**
     * Whether this panel is VISIBLE is the single record of whether the emoji panel is open;
     * isEmojiVisiable, the touch listener and the toggle click all read it.
     */
    private LinearLayout emojiPanel;
    /**
     * Toggle between the emoji panel and the keyboard. Its icon switches to a keyboard while the
     * panel is open, and setCanImput makes it unclickable at 0.4 alpha while the cursor sits in
     * forwarded content.
     */
    private ImageView changeEmoji;
    private View.OnClickListener changeEmojiClick;
    /* 目前选中tab索引 */
    private int mEmojiTabLastSelectedIndex = -1;
    public ImageView ivGoback;
    /**
     * tvCommit belongs to the activity. tvCommitBottom forwards its clicks to it only while
     * tvCommit is clickable, and updateCommitTextColor drives the enabled state of tvCommitBottom.
     */
    private TextView tvCommit;
    private NormalButton tvCommitBottom;
    /**
     * Shows tempCount, the number of characters left, as computed by updateImputCount.
     */
    private TextView tvCountDown;
    /**
     * Share payload read only by setSourceForSohuNewsShare; when it is null, both source bodies
     * are hidden.
     */
    private ApiBeans.ParamShare newsSource;
    private ImageView ivTopic, ivAt;
    private ImageView mImgTopicHashSign;
    private View mRlTopic;
    private TextView mTvTopic;
    /**
     * Holds the user's input first, followed by the forwarded chain text that initLinkContent
     * appends.
     */
    private EmojiEditText mEditText;
    /*表情adapter*/
    private PagerAdapter mEmojiAdapter;
    private ViewPager.OnPageChangeListener mEmojiPageListener;
    private boolean firstToast;
    /* 是否使用系统默认表情包 */
    private boolean mUseSystemDefault = false;
    private TransportActivity mActivity;
    private List<EmojiGridFragment> fragments;
    private IndicatorView mIndicatorView;
    private View rootView;
    private View mContainBar;
    private View mBottomBar;
    /**
     * feed is the item being forwarded. feedComment and sourceFeed are used together, and only
     * when both are set, to preview a forwarded comment.
     */
    private Feed feed;
    private FeedComment feedComment;
    private Feed sourceFeed;
    /**
     * atCount is capped at 6 by atImput. atLength is the weighted length of mention text, added
     * back in updateImputCount so that mentions do not use up the limit.
     */
    public int atCount;
    public int atLength;
    private SimpleArrayMap<String, TransportModel.IdAndType> atUsers;
    private HashMap<String, String> idNameMap;
    /**
     * topicCount is capped at 1 by the topic button. topicLength is added back in updateImputCount
     * in the same way as atLength.
     */
    public int topicCount;
    public int topicLength;
    /**
     * Text of the highlighted topic, set when a topic is first highlighted for deletion and
     * cleared once the topic is removed.
     */
    public String topicLight;
    /**
     * Set by onTopicNameDeleted just before it re-inserts a space; the next one-character
     * insertion consumes it to highlight the topic.
     */
    public boolean topicSpaceChanged;
    /**
     * Remaining characters from updateImputCount; a negative value disables the bottom commit
     * button.
     */
    public int tempCount;
    private final int LengthForAlert = 10;
    /**
     * One span instance, so setting it again moves the topic highlight instead of adding a second
     * one.
     */
    public BackgroundColorSpan topicSpan = new BackgroundColorSpan(ThemeUtility.getTextColor(R.color.Blu_1_alpha_30, R.color.Blu_1_night_alpha_30));
    private TransportFragmentViewHolder mView;
    /**
     * Shared state for the split text: newImput is the user part, linkContentForSubmit holds the
     * chain segments, positionArray and lengthArray hold segment bounds relative to the chain
     * start, and nowPosition is the segment boundary at the cursor (0 means the user part).
     */
    public CommentImputAction imputAction = new CommentImputAction();
    private TransportModel model;
    private DataPassedToTransport mPassedData;
    /**
     * True while the cursor is in the user's input. False while it is in chain content, which
     * switches the TextWatcher to delete-whole-segment mode and greys out the toolbar.
     */
    private boolean canImput = true;
    private float mTouchDownY;
    /**
     * One span instance that highlights the tapped chain segment; setting it again moves the
     * highlight.
     */
    private BackgroundColorSpan selectSpan = new BackgroundColorSpan(ThemeUtility.getTextColor(R.color.Blu_1_alpha_30, R.color.Blu_1_night_alpha_30));
    /**
     * nowPosition of the segment currently highlighted, or 0 when nothing is highlighted. Tapping
     * the same segment again clears it.
     */
    private int selectedPosition;

    /**
     * All collaborators are supplied later through initViewHolder and the setters.
     */
    public TransportViewHolder() {

    }

    /**
     * Most screen methods read this without a null check, including setSourceViewArea,
     * updateCommitTextColor, setEditTextHint and onGobackClick, so it must be set before initUI.
     */
    public void setmPassedData(DataPassedToTransport data) {
        mPassedData = data;
    }

    public void setTransportModel(TransportModel transportModel) {
        model = transportModel;
    }

    public void setNewsSource(ApiBeans.ParamShare source) {
        this.newsSource = source;
    }

    /**
     * Returns false before initUI has looked up the panel.
     */
    public boolean isEmojiVisiable() {
        return emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Fills the editor with the forward chain. Each entry of feed.linkContent is copied into
     * imputAction unless its feedId matches the firstFeed or sourceFeed id. The surviving segments
     * are rendered with a limit of 200 and replace the whole editor text. mEditText must already
     * be set by initViewHolder.
     */
    public void initLinkContent() {
        if (feed != null) {
            String firstFeedId = null;
            String sourceFeedId = null;
            if (feed.firstFeed != null && !StringUtils.isEmpty(feed.firstFeed.feedId)) firstFeedId = feed.firstFeed.feedId;
            if (feed.sourceFeed != null && !StringUtils.isEmpty(feed.sourceFeed.feedId)) sourceFeedId = feed.sourceFeed.feedId;
            if (feed != null && feed.linkContent != null && feed.linkContent.size() > 0) {
               for (FeedLine feedLine: feed.linkContent) {
                   boolean canAdd = true;
                   // Skips the segments whose feed is already shown in the source preview, so they
                   // are not repeated in the editable chain.
                   if (firstFeedId != null && feedLine.feedId.equals(firstFeedId))
                       canAdd = false;
                   if (sourceFeedId != null && canAdd && feedLine.feedId.equals(sourceFeedId))
                       canAdd = false;
                   if (canAdd) {
                       imputAction.addLinkContent(feedLine);
                   }
               }
            }
            //标签
            if (feed.tag == 201 || feed.tag == 203) {
                // For tags 201 and 203 every collected segment is dropped, so the editor starts
                // empty.
                imputAction.linkContentForSubmit.clear();
            }
            if (imputAction.linkContentForSubmit.size() > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                SpannableString ssContent = FeedContentModel.getTransportLinkContent(imputAction.linkContentForSubmit, 200, imputAction);
                if (ssContent != null){
                    builder.append(ssContent);
                }
                // oldImput keeps the initial chain text, and the same builder is then set as the
                // editor text.
                imputAction.oldImput = builder;
                mEditText.setText(builder);
            }
        }
    }

    /**
     * Must be the first call on a new holder; it returns this so calls can be chained.
     */
    public TransportViewHolder initViewHolder(boolean useSystemDefault,
                                              View containBar,
                                              View bottomBar,
                                              TransportActivity activity,
                                              EmojiEditText input,
                                              TextView tvCommit,
                                              SimpleArrayMap<String, TransportModel.IdAndType> atUsers,
                                              HashMap<String, String> idNameMap) {
        this.mContainBar = containBar;
        this.tvCommit = tvCommit;
        this.mBottomBar = bottomBar;
        this.mEditText = input;
        this.mActivity = activity;
        this.atUsers = atUsers;
        this.idNameMap = idNameMap;
        mUseSystemDefault = useSystemDefault;
        return this;
    }

    /**
     * Keeps the cursor from landing inside a mention, a topic or a chain segment, and highlights
     * the chain segment the user tapped.
     */
    private void setSectionChangeListener() {
        mEditText.setSectionChangeListener(new EmojiEditText.SectionChangeListener() {
            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                LogUtils.e("section", "start:" + selStart + "  end:" + selEnd);
                Editable sp = mEditText.getText();
                // A collapsed cursor is snapped by moveCursorByClick. Only when the snap leaves it
                // where it was is the highlight updated; otherwise the new selection is simply
                // applied.
                if (selStart == selEnd) {
                    int index = moveCursorByClick(selStart);
                    if (index == selStart) {
                        if (imputAction.nowPosition == 0) {
                            sp.removeSpan(selectSpan);
                        } else {
                            // Tapping the already highlighted segment clears the highlight, so
                            // repeated taps toggle it.
                            if (selectedPosition == imputAction.nowPosition) {
                                sp.removeSpan(selectSpan);
                                selectedPosition = 0;
                            } else {
                                sp.removeSpan(selectSpan);
                                // Example: newImput length 4, lengthArray [12, 30] and a
                                // 34-character text. A tap at 34 sets nowPosition to 2, the
                                // segment length is 30 - 12 = 18, so offset is 16 and the span
                                // covers 16..34.
                                int oneCommentLength = getOneCommentLength(imputAction.nowPosition);
                                int offset = index - oneCommentLength;
                                // Keeps the span inside the current text.
                                if (offset >= 0 && index >= offset && index <= mEditText.getText().length()) {
                                    selectedPosition = imputAction.nowPosition;
                                    sp.setSpan(selectSpan, offset, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                            }
                        }
                    }
                    // Clamps the snapped index so setSelection never gets an offset past the text
                    // end.
                    int tempIndex = Math.min(mEditText.getText().length(), index);
                    mEditText.setSelection(tempIndex);
                } else if (selStart != selEnd) {
                    if (selStart > imputAction.newImput.length()) {
                        sp.removeSpan(selectSpan);
                        selectedPosition = 0;
                    } else {
                        selectedPosition = imputAction.nowPosition;
                    }
                    int indexStart = moveCursorByClick(selStart);
                    int indexEnd = moveCursorByClick(selEnd);
                    mEditText.setSelection(indexStart, indexEnd);
                }
            }

            // Returns the snapped cursor offset and, as side effects, updates
            // imputAction.nowPosition and canImput. It has three cases: before the text, at or
            // past its end, and inside it, where the chain and user parts are split by newImput
            // length.
            private int moveCursorByClick(int index) {
                int textLength = mEditText.length();
                int allLenght;
                // A negative offset goes to 0 and re-enables input.
                if (index < 0) {
                    setCanImput(true);
                    allLenght = 0;
                } else if (index >= textLength) {
                    if (imputAction.linkContentForSubmit.size() > 0) {
                        imputAction.nowPosition = imputAction.linkContentForSubmit.size();
                        setCanImput(false);
                    }
                    allLenght = textLength;
                } else {
                    // The offset lies in chain content. contentPosition is measured from the chain
                    // start. A position at or before positionArray[i] snaps to that bound with
                    // nowPosition i, and a position inside (positionArray[i], lengthArray[i]]
                    // snaps to the segment end with nowPosition i + 1. If nothing matches, the
                    // cursor goes to the text end.
                    if (index > imputAction.newImput.length()) {
                        setCanImput(false);
                        int userImputLength = imputAction.newImput.length();
                        allLenght = mEditText.length();
                        int contentPosition = index - userImputLength;
                        for (int positionIndex = 0; positionIndex < imputAction.positionArray.size(); positionIndex++) {
                            int position = imputAction.positionArray.get(positionIndex);
                            int length = imputAction.lengthArray.get(positionIndex);
                            if (contentPosition <= position) {
                                imputAction.nowPosition = positionIndex;
                                //点击区域为转发内容
                                LogUtils.e("nowPosition", "nowPosition" + imputAction.nowPosition);
                                allLenght = position + userImputLength;
                                break;
                            } else if (contentPosition > position && contentPosition <= length) {
                                imputAction.nowPosition = positionIndex + 1;
                                LogUtils.e("nowPosition", "nowPosition" + imputAction.nowPosition);
                                allLenght = length + userImputLength;
                                break;
                            }
                        }
                    } else {
                        //点击的是用户输入的内容
                        int newInputLength = imputAction.newImput.length();
                        imputAction.nowPosition = 0;
                        setCanImput(true);
                        String editable = mEditText.getText().toString();
                        // A NUL character, which the TextWatcher also treats as a mention end, or
                        // a space not followed by '/', moves the cursor one place right past it.
                        if (editable.charAt(index) == 0 || (editable.charAt(index) == ' ' && check(index, textLength, editable))) {//转发内容前面有个空格
                            allLenght = index + 1;
                        } else {
                            //非法区域
                            for (allLenght = index; allLenght < newInputLength && allLenght < editable.length(); allLenght++) {
                                char temp = editable.charAt(allLenght);
                                if (temp == '@') {
                                    break;
                                } else if (temp == 0) {
                                    ++allLenght;
                                    break;
                                } else if (temp == '#') {
                                    if (allLenght < newInputLength - 1 && editable.charAt(allLenght + 1) != ' ') {
                                    } else {
                                        ++allLenght;
                                    }
                                    break;
                                }
                            }
                            // Reaching the end of the user part means plain text, so the tap stays
                            // put. An '@' or '#' stop that is not preceded by a space also keeps
                            // the original offset. Example with "ab @cd" + NUL + "ef": a tap at 4
                            // ends after the NUL at 7, and a tap at 1 moves to 3, just before the
                            // '@'.
                            if (allLenght == newInputLength) allLenght = index;
                            else if (allLenght != textLength && (editable.charAt(allLenght) == '@' || editable.charAt(allLenght) == '#') && allLenght > 1) {
                                if (editable.charAt(allLenght - 1) != ' ') {
                                    allLenght = index;
                                }
                            }
                        }
                    }
                }
                return allLenght;
            }

            // True when index is the last character or the next character is not '/', so a space
            // that starts a "//" separator does not push the cursor.
            private boolean check(int index, int textLength, String editable) {
                return index + 1 >= textLength || editable.charAt(index + 1) != '/';
            }
        });
    }

    /**
     * Length of the segment that ends at boundary position, using lengthArray as cumulative ends.
     * Position 1 gives lengthArray[0], a larger position p gives lengthArray[p-1] -
     * lengthArray[p-2] (for [12, 30] and p = 2 that is 18), and a p past the array is clamped to
     * its size.
     */
    private int getOneCommentLength(int position) {
        int curCommentLength = 0;
        if (position == 0) {
            curCommentLength = 0;
        } else if (position == 1) {
            curCommentLength = imputAction.lengthArray.get(0);
        } else if (position > 1) {
            position = imputAction.lengthArray.size() > position - 1 ? position : imputAction.lengthArray.size();
            curCommentLength = imputAction.lengthArray.get(position - 1) - imputAction.lengthArray.get(position - 2);
        }
        return curCommentLength;
    }

    /**
     * Switches the toolbar to match the cursor region: the @, topic and emoji buttons are
     * clickable only while input is allowed. The topic icon swaps to its click drawable and the
     * emoji button is dimmed when input is locked. Exceptions, for example from views not yet
     * looked up, are printed and ignored.
     */
    private void setCanImput(Boolean canImputTmp) {
        try {
            canImput = canImputTmp;
            LogUtils.e("canImput", "canImput " + canImput);
            if (canImput) {
                ivAt.setClickable(true);
                changeEmoji.setClickable(true);
                ivTopic.setClickable(true);
                ivAt.setImageDrawable(StateListModel
                        .getUserDefinedDrawable(mActivity, R.drawable.at_normal_light, R.drawable.at_normal_night,
                        true));
                ivTopic.setImageDrawable(StateListModel
                        .getUserDefinedDrawable(mActivity, R.drawable.pound_normal_light, R.drawable.pound_normal_night,
                                true));
                changeEmoji.setAlpha(1f);
            } else {
                ivAt.setClickable(false);
                changeEmoji.setClickable(false);
                ivTopic.setClickable(false);
                ivAt.setImageDrawable(StateListModel
                        .getUserDefinedDrawable(mActivity, R.drawable.at_normal_light, R.drawable.at_normal_night,
                                true));
                ivTopic.setImageDrawable(ThemeUtility.getDrawable(R.drawable.pound_click_light, R.drawable.pound_click_night));
                changeEmoji.setAlpha(0.4f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view used later and sets initial icons, texts and the counter. It reads
     * mActivity and mPassedData, so initViewHolder and setmPassedData must come first.
     */
    public void initUI() {
        emojisPager = (ViewPager) mActivity.findViewById(R.id.emojis_pager);
        systemEmoji = mActivity.findViewById(R.id.system_emoji);
        sohuEmoji = mActivity.findViewById(R.id.sohu_emoji);
        emojiPanel = (LinearLayout) mActivity.findViewById(R.id.emoji_panel);
        mGifEmoji = mActivity.findViewById(R.id.sohu_gif);
        changeEmoji = (ImageView) mActivity.findViewById(R.id.emoji_sina);
        ivGoback = (ImageView) mActivity.findViewById(R.id.base_header_bar_left_image);
        ivGoback.setImageDrawable(ThemeUtility.getDrawable(R.drawable.go_back_src_light, R.drawable.go_back_src_night));
        // The header back icon is set up but hidden.
        ViewUtils.dismiss(ivGoback);
        tvCommitBottom = (NormalButton) ViewUtils.findView(mActivity, R.id.tv_commit_bottom);
        tvCommitBottom.setText("发布");
        ivAt = (ImageView)mActivity.findViewById(R.id.iv_at);
        ivAt.setImageDrawable(StateListModel
                .getUserDefinedDrawable(mActivity, R.drawable.at_normal_light, R.drawable.at_normal_night, true));
        // The tag tells a real tap from one the TextWatcher triggers after '@' is typed
        // (TRIGGER_CLICK); atImput sets it back to REAL_CLICK.
        ivAt.setTag("REAL_CLICK");
        mRlTopic = mActivity.findViewById(R.id.rl_topic);
        mTvTopic = (TextView) mActivity.findViewById(R.id.tv_topic_content);
        mImgTopicHashSign = (ImageView) mActivity.findViewById(R.id.iv_topic_hash_sign);
        tvCountDown = (TextView)mActivity.findViewById(R.id.tv_count_down);
        tvCountDown.setText(Constant.COMMENT_LENGTH + "");
        ivTopic = (ImageView)mActivity.findViewById(R.id.iv_topic);
        changeEmoji.setImageDrawable(StateListModel
                .getUserDefinedDrawable(mActivity, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
        rootView = mActivity.findViewById(R.id.feed_root_view);
        mIndicatorView = (IndicatorView)mActivity.findViewById(R.id.indicator_view);
        // mView wraps the source-preview and photo views under the root and is used by the preview
        // methods below.
        mView = new TransportFragmentViewHolder(rootView, mActivity);
        updateCommitTextColor();
        updateImputCount();
    }
    /**
     * For a share that did not come from the SNS path, shows the share card with the title (or a
     * fixed fallback), a picture and the host line, and hides the topic button. SNS passes, a null
     * source and a source with neither title nor picture hide both source bodies instead.
     */
    public void setSourceForSohuNewsShare() {
        if (mPassedData.isFromSns()) {
            mView.rlSourceBody.setVisibility(View.GONE);
            mView.rlSourceBodyForShare.setVisibility(View.GONE);
            return;
        }
        if (newsSource == null) {
            mView.rlSourceBody.setVisibility(View.GONE);
            mView.rlSourceBodyForShare.setVisibility(View.GONE);
        } else if (StringUtils.isAllEmpty(newsSource.s_title, newsSource.s_share_pic)) {
            rootView.findViewById(R.id.rl_source_body).setVisibility(View.GONE);
            mView.rlSourceBodyForShare.setVisibility(View.GONE);
        } else {
            dismissAddTopicUI();
            mView.rlSourceBody.setVisibility(View.GONE);
            mView.rlSourceBodyForShare.setVisibility(View.VISIBLE);
            TextView tv = (TextView) rootView.findViewById(R.id.etv_source_for_share);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            if (StringUtils.isNotEmpty(newsSource.s_title)) {
                SpannableString ssTitle = SpannableStringUtils.getNormalSpan(newsSource.s_title);
                builder.append(ssTitle);
            } else {
                SpannableString ssTitle = SpannableStringUtils.getNormalSpan("分享链接");
                builder.append(ssTitle);
            }
            tv.setText(builder);

            ImageView ivAvatar = (ImageView) rootView.findViewById(R.id.iv_source_picture_for_share);
            if (mPassedData.isSelfStartQfLive) {
                ImageModel.setNewsSourceImage(ivAvatar, newsSource.cover_pic);
                // onResume runs this on every resume, so hasSetQfLiveContent makes the title go
                // into the editor only once, at the cursor.
                if (!mPassedData.hasSetQfLiveContent) {
                    int index = mEditText.getSelectionStart();
                    Editable editable = mEditText.getText();
                    editable.insert(index, newsSource.s_title);
                    mPassedData.hasSetQfLiveContent = true;
                }
            } else {
                ImageModel.setNewsSourceImageForShare(ivAvatar, newsSource.s_share_pic);
                mEditText.setHint(R.string.activity_transport_edit_text_hint_for_share);
            }

            TextView tvHostUrl = (TextView) rootView.findViewById(R.id.tv_transport_host_url);
            ThemeUtility.setTextViewColor(tvHostUrl, R.color.Blk_5, R.color.Blk_5_night);
            // The host line is shown only when s_host has text.
            if (newsSource.s_host != null && StringUtils.isNotEmpty(newsSource.s_host)) {
                ViewUtils.show(tvHostUrl);
                tvHostUrl.setText(newsSource.s_host);
            } else {
                ViewUtils.dismiss(tvHostUrl);
            }
        }
    }
    /**
     * Picks which preview to show. On the SNS path: a photo post shows its photos, a comment
     * forward shows the comment chain, and anything else shows the forwarded feed. A news share
     * builds the share card and then the feed preview. Other cases hide the preview. Any exception
     * is swallowed, leaving the preview as it was.
     */
    public void setSourceViewArea() {
        try {
            if (mPassedData.isFromSns()) {
                //发图文微博，显示sourceBodyForSns上发图的图标和字
                if (mPassedData.isForPostPhotoText()) {
                    setSourceForSnsPostPhotos();
                } else if (feedComment != null && sourceFeed != null) {
                    setSourceForFeedComment();
                } else {
                    setSourceForSns();
                    mView.rlSourceBody.setVisibility(View.VISIBLE);
                }
            } else if (mPassedData.isFromSohuNews()) {
                setSourceForSohuNewsShare();
                setSourceForSns();
            } else {
                mView.addImageHolder.layout.setVisibility(View.GONE);
                mView.rlSourceBody.setVisibility(View.GONE);
            }
        } catch (Exception e) {}
    }

    private void setSourceForSnsPostPhotos() {
        mView.llSourcePhotos.setVisibility(View.VISIBLE);
        mView.rlSourceBody.setVisibility(View.GONE);
        updatePhotoViews();
    }

    /**
     * Rebuilds the photo panel from tweetPhotoText.photoList.
     */
    public void updatePhotoViews() {
        mView.addPhotoViewToPanel(mPassedData.tweetPhotoText.photoList);
    }

    private void setSourceForFeedComment() {
        mView.rlSourceBody.setVisibility(View.VISIBLE);
        mView.llSourcePhotos.setVisibility(View.GONE);
        try{
            ImageView ivAvatar = (ImageView)rootView.findViewById(R.id.iv_source_picture);
            if (sourceFeed.sourceFeed != null) {
                ImageModel.setNewsSourceImage(ivAvatar, sourceFeed.sourceFeed.parseImage());
            }
            TextView tv = (TextView) rootView.findViewById(R.id.etv_source);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("@" + feedComment.userName + ":" + feedComment.parseRichText());
            SpannableString ssContent = FeedModel.getListViewSpannableStringForTransport(sourceFeed, 2, 110);
            if (ssContent != null){
                builder.append(
                        SpannableStringUtils.getNormalSpan(" //@" + sourceFeed.userName + ":")
                );
                builder.append(ssContent);
            }
            builder.clearSpans();
            if (sourceFeed.sourceFeed != null && StringUtils.isNotEmpty(sourceFeed.sourceFeed.content)) {
                SpannableString ssTitle = SpannableStringUtils.getBoldSpan("[" + sourceFeed.sourceFeed.content + "]");
                builder.append(ssTitle);
            }

            tv.setText(builder);
        }catch (Exception e){
        }
    }

    /**
     * Re-enables the topic button with a one-topic limit, then fills the preview text and picture
     * from feed. Text priority is firstFeed, then a sourceFeed with a userId, then a template-23
     * sourceFeed, and otherwise the feed's own link content or tag.
     */
    private void setSourceForSns(){
     mView.llSourcePhotos.setVisibility(View.GONE);
        ivTopic.setClickable(true);
        ivTopic.setImageDrawable(StateListModel
                                         .getUserDefinedDrawable(mActivity, R.drawable.pound_normal_light, R.drawable.pound_normal_night, true));
     ivTopic.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             // topicCount of 1 or more shows the limit toast instead of opening the topic search.
             if(topicCount>=1){
                 ToastModel.showRed(mActivity,R.string.topic_limit);
                 return;
             }
             InputUtils.hide(mEditText, mActivity);
             ActivityModel.SearchTopicActivityForResult(mActivity);
         }
     });
     EmojiTextView tv = (EmojiTextView) rootView.findViewById(R.id.etv_source);
     if (feed.firstFeed != null && !TextUtils.isEmpty(feed.firstFeed.feedId)) {
         setFirstFeed(tv, feed.firstFeed.userId, feed.firstFeed.userName, feed.firstFeed.content, feed.firstFeed.tagDesc, feed, null);
     } else if (feed.sourceFeed != null && !TextUtils.isEmpty(feed.sourceFeed.userId)) {
         setSourceInfo(tv, feed.sourceFeed.userId, feed.sourceFeed.userName, feed.sourceFeed.content, feed.sourceFeed.tagDesc, feed, feed.sourceFeed.at);
     } else if(feed.sourceFeed != null && feed.sourceFeed.template == 23){
         initContentForDiarySourceFeed();
     } else {

         StringBuilder builder = new StringBuilder();
         SpannableString ssContent = FeedContentModel.getLinkContent(feed.linkContent, feed.parseFeedType(),
                 110, true);
         // Link content is rendered with a limit of 110. When it is blank, "@name tagDesc" is used
         // unless the tag is a special publish type, in which case the builder stays empty.
         if (ssContent != null && ssContent.toString().trim().length() != 0){
             builder.append("@" + feed.userName + ": ");
             builder.append(ssContent);
         } else {
             if(!Constant.isSpecialPublish(feed.tag)) {
                 builder.append("@" + feed.userName + " ");
                 builder.append(feed.tagDesc);
             }
         }

         setSourceFeed(builder, feed.sourceFeed);

         tv.setText(builder);
     }

     ImageView ivAvatar = (ImageView) rootView.findViewById(R.id.iv_source_picture);

     final String url;
     ImageView ivVideoIcon = (ImageView) rootView.findViewById(R.id.iv_video_icon);
     // Without a sourceFeed there is no picture to show, so only the video icon is hidden.
     if (feed.sourceFeed == null) {
         ivVideoIcon.setVisibility(View.GONE);
         return;
     }
     // Picture choice: the video cover with the play icon shown, then the qfLive cover, then the
     // first picture, then parseImage.
     if (feed.sourceFeed.video != null) {
         ivVideoIcon.setVisibility(View.VISIBLE);
         url = feed.sourceFeed.getVideoCoverUrl();
     } else if (feed.sourceFeed.qfLive != null) {
         ivVideoIcon.setVisibility(View.GONE);
         url = feed.sourceFeed.qfLive.coverPic;
     } else {
         ivVideoIcon.setVisibility(View.GONE);
         if (CollectionUtils.isNotEmpty(feed.sourceFeed.parseSmallPicList())) {
             // Photo-text items added to the system feed use the first big picture; other items
             // use the first small one.
             if (feed.isPhotoTextAddToSystemFeed) {
                 url = feed.sourceFeed.parseBigPicList().get(0).getUri();
             } else {
                 url = feed.sourceFeed.parseSmallPicList().get(0).uri;
             }
         } else {
             url = feed.sourceFeed.parseImage();
         }
     }

     // For those items the url is read through the content resolver as a thumbnail on a background
     // task; a null bitmap leaves the ImageView unchanged.
     if (feed.isPhotoTextAddToSystemFeed) {
         AsyncTasker.newTask().setDoInBackground(new AsyncTasker.DoInBackground() {
             @Override
             public Bitmap doInBackground() {
                 return ImageNativeUtility.getThumbnail(mActivity.getContentResolver(), url);
             }
         }).setOnPostExecute(new AsyncTasker.OnPostExecute<Bitmap>() {
             @Override
             public void onPostExecute(Bitmap res) {
                 if (res != null) {
                     ivAvatar.setImageBitmap(res);
                 }
             }
         }).execute();
     } else {
         ImageModel.setNewsSourceImage(ivAvatar, url);
     }
    }

    /**
     * Only for template-23 source feeds. Hides the picture, removes the text's left margin and
     * uses 13sp text. It shows the content, or the title plus summary with the summary in a muted
     * colour. Example: summary "abc" colours the last 3 characters.
     */
    private void initContentForDiarySourceFeed(){
        if (feed == null || feed.sourceFeed == null || feed.sourceFeed.template != 23) {
            return;
        }
        RelativeLayout rlSourcePic = (RelativeLayout) rootView.findViewById(R.id.rl_source_picture);
        ScrollView svFeedContent = (ScrollView) rootView.findViewById(R.id.sv_feed_content);
        TextView tvSourceContent  = (TextView) rootView.findViewById(R.id.etv_source);
        ViewUtils.dismiss(rlSourcePic);
        ((RelativeLayout.LayoutParams)svFeedContent.getLayoutParams()).leftMargin = 0;
        svFeedContent.requestLayout();
        tvSourceContent.setTextSize(13);
        ThemeUtility.setTextViewColor(tvSourceContent, R.color.Blk_1, R.color.Blk_1_night);
        if(hasFeedContent(feed)){
            StringBuilder builder = new StringBuilder();
            builder.append("@" + feed.userName + ": ");
            builder.append(feed.sourceFeed.content);
            tvSourceContent.setText(builder);
        }else {
            StringBuilder builder = new StringBuilder();
            builder.append("@" + feed.userName + ": ");
            builder.append(feed.sourceFeed.title);
            builder.append("\n");
            builder.append(feed.sourceFeed.summary);
            int length = feed.sourceFeed.summary.length();
            SpannableString builderSpan = new SpannableString(builder);
            builderSpan.setSpan(new ForegroundColorSpan(ThemeUtility.getContextColor(R.color.Blk_5,R.color.Blk_5_night)), builderSpan.length() - length, builderSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvSourceContent.setText(builderSpan);
        }
    }

    /**
     * True when the forwarded source has non-empty content.
     */
    private boolean hasFeedContent(Feed feed){
        return feed!=null && feed.sourceFeed  != null && !TextUtils.isEmpty(feed.sourceFeed.content);
    }

    /**
     * Shows the topic button and re-anchors the emoji button to its right.
     */
    void showAddTopicUI() {
        ivTopic.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) changeEmoji.getLayoutParams();
        params.addRule(RelativeLayout.RIGHT_OF, 0);
        params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_topic);
        changeEmoji.requestLayout();
    }

    void dismissAddTopicUI() {
        ivTopic.setVisibility(View.GONE);
    }

    /**
     * Two-line preview built from the first feed's fields. When the first feed's status is 0 and
     * sourceFeed has a title, "//title" is appended. Errors are swallowed.
     */
    private void setFirstFeed(EmojiTextView sourceTopEmojiView, String userId, String userName, String content, String tagDesc, Feed feed, ArrayList<AtIndexUserBean> at){
        try {
            sourceTopEmojiView.setSingleLine(false);
            StringBuilder stringBuilder = FeedContentModel.getTransportSourceTopContent2(userId, userName, content, tagDesc, at);

            //超级转发
            if (feed.firstFeed.status == 0 && feed.sourceFeed != null && !StringUtils.isEmpty(feed.sourceFeed.title)) {
                stringBuilder.append("//");
                stringBuilder.append(feed.sourceFeed.title);
            }
            sourceTopEmojiView.setText(stringBuilder);
            sourceTopEmojiView.setVisibility(View.VISIBLE);
            sourceTopEmojiView.setMaxLines(2);
            sourceTopEmojiView.invalidate();
        }catch (Exception e){

        }

    }
    /**
     * Same two-line preview without the title suffix, followed by the template-23 layout, which
     * returns at once for other templates.
     */
    private void setSourceInfo(EmojiTextView sourceTopEmojiView, String userId, String userName, String content, String tagDesc, Feed feed, ArrayList<AtIndexUserBean> at){
        try {
            sourceTopEmojiView.setSingleLine(false);
            StringBuilder stringBuilder = FeedContentModel.getTransportSourceTopContent2(userId, userName, content, tagDesc, at);
            sourceTopEmojiView.setText(stringBuilder);
            sourceTopEmojiView.setVisibility(View.VISIBLE);
            sourceTopEmojiView.setMaxLines(2);
            sourceTopEmojiView.invalidate();
            initContentForDiarySourceFeed();
        }catch (Exception e){

        }
    }

    /**
     * Appends a bold "[content]" only for text source feeds that have content.
     */
    private void setSourceFeed(StringBuilder builder, SourceFeed sourceFeed) {
        if (sourceFeed.isTextFeed() && StringUtils.isNotEmpty(sourceFeed.content)) {
            SpannableString ssTitle = SpannableStringUtils.getBoldSpan("[" + sourceFeed.content + "]");
            builder.append(ssTitle);
        }
    }

    /**
     * Installs every listener and refreshes the screen state; it runs on each resume and needs
     * initUI to have run.
     */
    public void onResume() {
        emojisPager.setOnPageChangeListener(this);
        if(mEmojiAdapter != null && emojisPager.getAdapter() == null) {
            emojisPager.setAdapter(mEmojiAdapter);
        }
        tvCommitBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bottom button only relays to tvCommit. A photo post also needs at least one
                // photo.
                if (mPassedData.isFromSns()) {
                    if (mPassedData.isForPostPhotoText()) {
                        if(mPassedData.tweetPhotoText.photoList.size() > 0
                                && tvCommit.isClickable()){
                            tvCommit.performClick();
                        }
                    } else {
                        if (tvCommit.isClickable()) {
                            tvCommit.performClick();
                        }
                    }
                } else {
                    if(tvCommit.isClickable()) {
                        tvCommit.performClick();
                    }
                }
            }
        });

        // On finger up, closes an open emoji panel and shows the keyboard. A vertical drag longer
        // than the system touch slop while the keyboard is up hides it and consumes the event.
        // Returning false otherwise lets the editor handle the touch.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mTouchDownY = event.getY();
                        break;
                    case MotionEvent.ACTION_UP:
                        if(emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
                            emojiPanel.setVisibility(View.GONE);
                            InputMethodManager inputManager = (InputMethodManager) mEditText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(mEditText, 0);
                            changeEmoji.setImageDrawable(StateListModel
                                    .getUserDefinedDrawable(mActivity, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
                            mActivity .getWindow().setSoftInputMode(
                                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                        }
                        //处理emojiPanel隐藏时点击的展开软键盘逻辑
                        if(emojiPanel == null || (emojiPanel != null && emojiPanel.getVisibility() != View.VISIBLE)) {
                            //点击时保证展开软键盘
                            InputMethodManager inputManager = (InputMethodManager) mEditText.getContext()
                                    .getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.showSoftInput(mEditText, 0);
                        }

                        //处理手势滑动收起软键盘逻辑
                        float mDistance = event.getY() - mTouchDownY;
                        final int ScaledTouchSlop = ViewConfiguration.get(
                                mEditText.getContext()).getScaledTouchSlop();
                        if(Math.abs(mDistance) > ScaledTouchSlop && mActivity.isKeyboardShow()){
                            InputUtils.hide(mEditText, mEditText.getContext());
                            return true;
                        }
                        break;
                }
                return false;
            }
        };
        // Toggles the emoji panel against the keyboard. It first clears the emoji red point if
        // that point is shown, and ignores fast repeated taps.
        changeEmojiClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mActivity.mRedPointEmoji.getVisibility() == View.VISIBLE) {
                    RedPointDataManager.getInstance().resetMoreEmojiData(SnsApplication.getInstance());
                }

                //防连击
                if(SnsUtil.isFastDoubleClick()) {
                    return;
                }

                //显示/隐藏表情面板
                if(null != emojiPanel && emojiPanel.getVisibility() == View.VISIBLE) {
                    closeEmoji();
                    mActivity.showSoftInput();
                } else {
                    if (mActivity.isKeyboardShow()) {
                        mActivity.hideSoftInput();
                    }
                    changeEmoji.setImageDrawable(ThemeUtility.getDrawable(R.drawable.newchat_ic_selector_keyboard_light, R.drawable.newchat_ic_selector_keyboard_light));
                    emojiPanel.setVisibility(View.VISIBLE);
                }
            }
        };
        changeEmoji.setOnClickListener(changeEmojiClick);

        mEditText.setOnTouchListener(touchListener);

        // Returning with the panel open keeps the window's soft keyboard hidden.
        if(mActivity != null && emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            mActivity .getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }

        // Order here: emoji pager, source preview, @ button, selection listener, commit state,
        // hint, then topic chip.
        initEmojiFragment();
        setSourceViewArea();
        handleAtFriends();
        setSectionChangeListener();
        updateCommitTextColor();
        setEditTextHint();
        updateTopicView();
    }

    /**
     * Shows the topic chip with hash signs stripped when the forwarded item carries a valid topic,
     * and hides it otherwise.
     */
    private void updateTopicView() {
        AtIndexUserBean.User topic = getFirstTopic();
        if (topic != null && topic.isValidTopic()) {
            mRlTopic.setVisibility(View.VISIBLE);
            ThemeUtility.setImageViewSrc(mImgTopicHashSign, R.drawable.icon_topic_hash_sign_light, R.drawable.icon_topic_hash_sign_night);
            mRlTopic.setBackgroundDrawable(StateListModel.setRectangleBackground(mActivity, "Blk_8", "Blk_8", 0, 4, true));
            mTvTopic.setText(StrUtils.clearHashSign(topic.topicName));
        } else {
            mRlTopic.setVisibility(View.GONE);
        }
    }

    /**
     * parseTopicInfo runs first so the sourceTopicInfo fields are filled. Priority is the feed
     * itself when it is a source feed, then a valid firstFeed topic, then a valid sourceFeed
     * topic; null otherwise.
     */
    private AtIndexUserBean.User getFirstTopic() {
        AtIndexUserBean.User topic = null;
        if (feed != null) {
            feed.parseTopicInfo();
            if (feed.isSourceFeed()) {
                topic = feed.sourceTopicInfo;
            } else if (feed.firstFeed != null && feed.firstFeed.sourceTopicInfo != null && feed.firstFeed.sourceTopicInfo.isValidTopic()) {
                topic = feed.firstFeed.sourceTopicInfo;
            } else if (feed.sourceFeed != null && feed.sourceFeed.sourceTopicInfo != null && feed.sourceFeed.sourceTopicInfo.isValidTopic()) {
                topic = feed.sourceFeed.sourceTopicInfo;
            }
        }
        return topic;
    }

    public void closeEmoji() {
        emojiPanel.setVisibility(View.GONE);
        changeEmoji.setImageDrawable(StateListModel
                .getUserDefinedDrawable(mActivity, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
    }

    /**
     * Fragments and adapter are built once and reused on later resumes. The old page listener is
     * removed before a new one is added so that listeners do not pile up. Page 0 is favourites (1
     * indicator dot), pages 1-2 are gifs (2 dots) and pages 3 and up are the rest (4 dots).
     */
    private void initEmojiFragment() {
        if (fragments == null) {
            fragments = EmojiGridFragment.getEmojiFragments(mActivity, mUseSystemDefault, mEditText,
                    SnsBiPages.Transport.getName());
            mEmojiAdapter = new EmojiPagerAdapter(mActivity.getSupportFragmentManager(), fragments);
        }

        if(mEmojiAdapter != null && emojisPager.getAdapter() == null) {
            emojisPager.setAdapter(mEmojiAdapter);
        }
        if (mEmojiPageListener != null) {
            emojisPager.removeOnPageChangeListener(mEmojiPageListener);
        }
        // 初始化表情包选择
        int lastIndex = EmojiHistorySp.getInstance(mActivity.getApplicationContext()).getLastIndex();
        emojisPager.setCurrentItem(lastIndex, true);
        // Example: a saved index of 4 selects the third tab and sets the indicator to (4, 1).
        if (lastIndex == 0) {
            setFavoriteBtnOn();
            setCurrentIndicator(1, 0);
        } else if (lastIndex == 1 || lastIndex == 2) {
            setmGifEmojiBtnOn();
            setCurrentIndicator(2, lastIndex - 1);
        } else {
            setEmojisBtnOn();
            setCurrentIndicator(4, lastIndex - 3);
        }
        mEmojiPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(position == 0) {
                    setFavoriteBtnOn();
                    setCurrentIndicator(1, position);
                } else if (position == 1 || position == 2) {
                    // Selecting page 2 while the local gif red point is shown resets the gif red
                    // point data.
                    if(position == 2 && position == 2 && mActivity.mLocalGifRedPoint) {
                        RedPointDataManager.getInstance().resetGifEmojiData(SnsApplication.getInstance());
                    }
                    setmGifEmojiBtnOn();
                    setCurrentIndicator(2, position - 1);
                } else {
                    setEmojisBtnOn();
                    setCurrentIndicator(4, position - 3);
                }

                // Each selection is saved so the next screen opens on the same page.
                EmojiHistorySp.getInstance(mActivity.getApplicationContext()).setLastEmojiPageIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        emojisPager.addOnPageChangeListener(mEmojiPageListener);
        // The tab buttons jump to the first page of their group and set the matching indicator.
        sohuEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFavoriteBtnOn();
                emojisPager.setCurrentItem(0, true);
                setCurrentIndicator(1, 0);
            }
        });
        mGifEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setmGifEmojiBtnOn();
                emojisPager.setCurrentItem(1, true);
                setCurrentIndicator(2, 0);
            }
        });
        systemEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEmojisBtnOn();
                emojisPager.setCurrentItem(3, true);
                setCurrentIndicator(4, 0);
            }
        });
    }

    private void setEmojisBtnOn() {
        sohuEmoji.setBackgroundColor(ThemeUtility.getColor(sohuEmoji.getContext(), R.attr.emoji_type_change_bg));
        systemEmoji.setBackgroundColor(ThemeUtility.getColor(systemEmoji.getContext(), R.attr.emoji_type_selected_bg));
        mGifEmoji.setBackgroundColor(ThemeUtility.getColor(mGifEmoji.getContext(), R.attr.emoji_type_change_bg));
    }

    private void setmGifEmojiBtnOn() {
        sohuEmoji.setBackgroundColor(ThemeUtility.getColor(sohuEmoji.getContext(), R.attr.emoji_type_change_bg));
        systemEmoji.setBackgroundColor(ThemeUtility.getColor(systemEmoji.getContext(), R.attr.emoji_type_change_bg));
        mGifEmoji.setBackgroundColor(ThemeUtility.getColor(mGifEmoji.getContext(), R.attr.emoji_type_selected_bg));
    }

    /**
     * Also refreshes the favourites fragment at index 0, passing 10 to getFavoriteEmojis.
     */
    private void setFavoriteBtnOn() {
        sohuEmoji.setBackgroundColor(ThemeUtility.getColor(sohuEmoji.getContext(), R.attr.emoji_type_selected_bg));
        systemEmoji.setBackgroundColor(ThemeUtility.getColor(systemEmoji.getContext(), R.attr.emoji_type_change_bg));
        mGifEmoji.setBackgroundColor(ThemeUtility.getColor(mGifEmoji.getContext(), R.attr.emoji_type_change_bg));

        EmojiGridFragment favoriteFragment = fragments.get(0);
        favoriteFragment.refreshData(FavoriteEmoji.getFavoriteEmojis(mActivity, 10));

    }

    private void setCurrentIndicator(final int total, final int positon) {
        mIndicatorView.setIndicator(total, positon);
    }

    /**
     * Photo posts get their own hint and send-button text.
     */
    private void setEditTextHint() {
        if (mPassedData.isForPostPhotoText()) {
            mEditText.setHint("分享此刻的想法...");
            mView.tvCommitBottom.setText("发送");
        }
    }

    /**
     * Despite the name, sets whether the bottom button can be pressed. A photo post needs at least
     * one photo, a plain SNS forward needs non-empty text and a non-empty user part, and other
     * cases depend only on the remaining count.
     */
    public void updateCommitTextColor() {
        if (mPassedData.isFromSns()) {
            if (mPassedData.isForPostPhotoText()) {
                if(mPassedData.tweetPhotoText.photoList.size() > 0) {
                    tvCommitBottom.setClickable(true);
                    tvCommitBottom.setAlpha(1f);
                    updateCommitTextColor(tempCount);
                } else {
                    tvCommitBottom.setClickable(false);
                    tvCommitBottom.setAlpha(0.3f);
                }
            } else {
                if (mEditText.getText().toString().length() > 0
                        && !TextUtils.isEmpty(imputAction.newImput)) {
                    updateCommitTextColor(tempCount);
                } else {
                    tvCommitBottom.setEnabled(false);
                }
            }
        } else {
            updateCommitTextColor(tempCount);
        }
    }

    /**
     * A negative remaining count disables the button; zero or more enables it.
     */
    private void updateCommitTextColor(int tempCount) {
        if (tempCount < 0)
            tvCommitBottom.setEnabled(false);
        else tvCommitBottom.setEnabled(true);
    }

    /**
     * The @ button does nothing while the cursor is in chain content.
     */
    private void handleAtFriends() {
        ivAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canImput) {
                    atImput();
                }
            }
        });
    }

    /**
     * Allows at most 6 mentions; the contact picker gets the number still free, for example 4 when
     * atCount is 2.
     */
    public void atImput() {
        if (atCount >= 6) {
            ToastModel.showRed(mActivity, "您@好友数量已达上限");
        } else {
            InputUtils.hide(mEditText, mActivity);
            if (StringUtils.equalsAutoConvert(ivAt.getTag(), "TRIGGER_CLICK")) {
            }
            ActivityModel.toContactActivityForResult(mActivity, 6 - atCount);
            ivAt.setTag("REAL_CLICK");
        }
    }

    /**
     * Each call adds another watcher, so it should be called once per editor.
     */
    public void setEditTextListener() {
        TextWatcher textWatcher = new TextWatcher() {
            // Snapshot of the last change. The duplicate pairs hold the same values: startNum and
            // startIndex both hold start, and imputNum and countReplace both hold after.
            String strBefore;
            String strAfter;
            int startNum;
            int imputNum;
            int startIndex;
            int countBefore;
            int countReplace;
            // Set after the watcher deletes inserted text in chain mode, so that the change caused
            // by that deletion is not taken as a segment delete.
            boolean replase = false;
            boolean deleteLinkContent = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                strBefore = s.toString();
                startNum = start;
                imputNum = after;
                startIndex = start;
                countBefore = count;
                countReplace = after;
            }


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                strAfter = s.toString();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // In the user part, handles whole-token deletion, topic highlighting and '@'/'#'
                // triggers, then recomputes newImput.
                if (canImput) {
                    //-----------------------是否输入完@用户或#

                    // 此时删除此字符
                    if (countBefore == 1 && countReplace == 0 && startIndex >= 1) {
                        char temp1 = strBefore.charAt(startIndex);
                        char temp2 = strBefore.charAt(startIndex - 1);
                        if (temp1 == 0 || temp1 == ' ' && temp2 == 0) {
                            if (atCount > 0) {
                                onAtNameDeleted();
                            }
                        } else if ((temp1 == '#' && temp2 != ' ') || (temp1 == ' ' && temp2 == '#')) {
                            if (topicCount > 0) {
                                onTopicNameDeleted();
                            }
                        }
                    }
                    // 此时在@和#后输入空格
                    if (countBefore == 0 && countReplace == 1 && topicSpaceChanged) {
                        topicSpaceChanged = false;
                        String temp = strBefore.substring(0, startIndex);
                        int index = temp.lastIndexOf('#');
                        int topicIndex = temp.substring(0, index).lastIndexOf('#');
                        Editable sp = mEditText.getText();
                        sp.setSpan(topicSpan, topicIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        topicLight = strBefore.substring(topicIndex, startIndex);
                    }

                    //--------------------输入@和#
                    if (startNum >= 0 && imputNum == 1 && strAfter.length() > 0 && strAfter.length() == strBefore.length() + 1) {
                        String tarChar = strAfter.substring(startNum, startNum + 1);
                        if (tarChar.equals("@")) {
                            mEditText.getText().replace(startNum, startNum + 1, "");
                            ivAt.setTag("TRIGGER_CLICK");
                            ivAt.performClick();
                        }
                        if (mPassedData.isFromSohuNews() && tarChar.equals("#")) {
                            mEditText.getText().replace(startNum, startNum + 1, "");
                            ivTopic.performClick();
                        }
                    }

                    //------------------------处理补齐转发文字--用户可能删除@xxx:或@xxx
                    int editSize = mEditText.getText().length();
                    int length = editSize - imputAction.getLinkContentLength();
                    if (length > 0 && editSize >= length) {
                        imputAction.newImput = mEditText.getText().subSequence(0, length);
                    } else {
                        imputAction.newImput = "";
                    }

                } else {
                    // In chain mode, deleting one or two characters removes the whole segment. Any
                    // insertion is deleted again at once, so chain text cannot be edited.
                    if ((countBefore == 1 || countBefore == 2) && countReplace == 0 && !replase) {
                        onLinkDelete();
                    }
                    //处理插入表情后光标向后移动一位处理
                    if (replase) replase = false;
                    //--------------------------处理点击底下文字插入的字符替换掉
                    if (startNum >= 0 && strAfter.length() > 0 && strAfter.length() > strBefore.length()) {
                        replase = true;
                        mEditText.getText().replace(startNum, startNum + imputNum, "");
                    }
                }
                updateImputCount();
                updateCommitTextColor();
            }

            //选取区域为转发内容
            private void onLinkDelete() {
                LogUtils.e("onLinkDelete", "onLinkDelete");
                int tar = imputAction.nowPosition;
                LogUtils.e("nowPosition", "nowPosition" + tar);
                int tarLength = imputAction.newImput.length();
                if (imputAction.nowPosition >= 2) {
                    tarLength = tarLength + imputAction.lengthArray.get(tar - 2);
                }
                if (imputAction.nowPosition >= 1) {
                    imputAction.removeContentLink(imputAction.nowPosition - 1);
                }
                imputAction.nowPosition = imputAction.nowPosition - 1;
                if (imputAction.nowPosition == 0) {
                    setCanImput(true);
                } else {
                    setCanImput(false);
                }
                int tempEnd = Math.min(startIndex, mEditText.getText().length());
                int tempStart = Math.min(tempEnd, tarLength);
                mEditText.getText().replace(tempStart, tempEnd, "");
            }

            // Right after a bare '#' with no highlight, re-inserts the space so the topic is
            // highlighted first. With a highlight or a longer name, removes from the '#' to the
            // cursor, lowering topicCount and topicLength when a name was removed. With no '#',
            // removes one more character.
            private void onTopicNameDeleted() {
                int index = strBefore.substring(0, startIndex).lastIndexOf('#');
                if (startIndex == index + 1 && TextUtils.isEmpty(topicLight)) {
                    topicSpaceChanged = true;
                    mEditText.getText().insert(startIndex, " ");
                } else if (index >= 0) {
                    if (startIndex - index > 1) {
                        String tempStr = strBefore.substring(index, startIndex);
                        --topicCount;
                        topicLight = null;
                        topicLength = topicLength - StrUtils.getNewLength(tempStr, 2);
                    }
                    mEditText.getText().replace(index, startIndex, "");
                } else {
                    mEditText.getText().replace(startIndex - 1, startIndex, "");
                }
            }

            // Removes from the last '@' before the cursor up to the cursor. When the name is not
            // empty, atCount and atLength drop too. Example: deleting the NUL of "hi @bob" plus
            // NUL leaves "hi ". With no '@', one more character is removed.
            private void onAtNameDeleted() {
                int atIndex = strBefore.substring(0, startIndex).lastIndexOf('@');
                if (atIndex >= 0) {
                    String tempStr = strBefore.substring(atIndex, startIndex);
                    String atName = mEditText.getText().subSequence(atIndex + 1, startIndex).toString();
                    if (!StringUtils.isEmpty(atName)) {
                        --atCount;
                        atLength = atLength - StrUtils.getNewLength(tempStr, 1);
                    }
                    mEditText.getText().replace(atIndex, startIndex, "");
                } else {
                    mEditText.getText().replace(startIndex - 1, startIndex, "");
                }
            }
        };
        mEditText.addTextChangedListener(textWatcher);
    }

    /**
     * remaining = floor((2 * COMMENT_LENGTH - getNewInputLength + atLength + topicLength) / 2),
     * capped at COMMENT_LENGTH. Example: a weighted input of 10 with no mentions leaves
     * COMMENT_LENGTH - 5. A value of 10 or less turns the counter red.
     */
    public void updateImputCount() {
        tempCount = (int) Math.floor(((Constant.COMMENT_LENGTH * 2) - imputAction.getNewInputLength() + atLength + topicLength) / 2f);
        if (tempCount > Constant.COMMENT_LENGTH) tempCount = Constant.COMMENT_LENGTH;
        tvCountDown.setText("" + tempCount);
        if (tempCount > 10) {
            tvCountDown.setTextColor(ThemeUtility.getColor(tvCountDown.getContext(), R.attr.gray_4_double));
        } else {
            tvCountDown.setTextColor(ThemeUtility.getColor(tvCountDown.getContext(), R.attr.red_1_double));
        }
        // An editor taller than 105dp pushes the contain bar down by 25dp; otherwise its margins
        // are reset to zero.
        if (mEditText.getMeasuredHeight() > ScreenUtils.dp2Px(mActivity, 105)) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContainBar.getLayoutParams();
            lp.setMargins(0, ScreenUtils.dp2Px(mActivity, 25), 0, 0);
            mContainBar.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContainBar.getLayoutParams();
            lp.setMargins(0, 0, 0, 0);
            mContainBar.setLayoutParams(lp);
        }
    }

    /**
     * Must be set before onResume, since the preview and topic chip read feed.
     */
    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public void setFeedComment(FeedComment feedComment) {
        this.feedComment = feedComment;
    }

    public void setSourceFeed(Feed sourceFeed) {
        this.sourceFeed = sourceFeed;
    }

    /**
     * The static flag is true while the emoji pager scrolls or selects a page, and false on any
     * scroll state change.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        TransportActivity.viewPageScrolled = true;
    }

    @Override
    public void onPageSelected(int position) {
        TransportActivity.viewPageScrolled = true;
        if (mEmojiTabLastSelectedIndex == position) {
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        TransportActivity.viewPageScrolled = false;
    }


    /**
     * Serves the fixed fragment list, returning the same instances for every position.
     */
    private static class EmojiPagerAdapter extends FragmentStatePagerAdapter {
        private List<EmojiGridFragment> fragments;

        public EmojiPagerAdapter(FragmentManager fm, List<EmojiGridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    public void deletePhotoView(String path){
        mView.removeImage(path);
    }

    /**
     * Hides the keyboard and asks the activity whether leaving would lose input. If so, a confirm
     * dialog is shown, with a custom message for photo posts and null text otherwise. If not, it
     * goes back at once.
     */
    public void onGobackClick() {
        InputUtils.hide(mEditText, mActivity);
        boolean isShow = TransportActivity.getActivity(mActivity).isShowAlertForGoBack(mEditText.getText()
                .toString(), imputAction);
        if (isShow) {
            String text = null;
            if (mPassedData.isForPostPhotoText()) {
                text = "取消分享，你已经录入的内容将丢失";
            }
            TransportModel.showGoBackDialog(mActivity, new CallbackNone() {
                @Override
                public void call() {
                    TransportActivity.getActivity(mActivity).goBackClicked();
                }
            }, mPassedData.isFromSohuNews(), text);
        } else {
            TransportActivity.getActivity(mActivity).goBackClicked();
        }
    }

    private void addTopicToEditText(final String topicId, final String topicName) {
        if(topicCount>=1){
            ToastModel.showRed(mActivity,R.string.topic_limit);
            return;
        }

    }
}
