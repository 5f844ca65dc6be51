/*
 * Runs the compose area for reposting a feed, replying to a comment, sharing news or posting
 * photos with text. It renders a preview of the quoted source, drives the emoji pager and the @
 * and # buttons, and keeps the edit box as a user-typed prefix followed by a chain of quoted link
 * content. The host must call initFragment, setmPassedData and the feed setters before the view is
 * created, because onCreateView reads bottom-bar views and the passed data. onResume wires the
 * listeners and rebuilds the preview. The selection listener snaps the cursor to quote boundaries
 * and toggles canImput, which decides how the TextWatcher from setEditTextListener treats each
 * edit, and each edit ends by refreshing the counter and send button.
 */
package com.sohu.kan.controllers.activity.transport;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.SimpleArrayMap;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.feed.CommentImputAction;
import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;
import com.sohu.kan.bussinessmodels.common.beans.modle.FeedComment;
import com.sohu.kan.bussinessmodels.common.beans.modle.SourceFeed;
import com.sohu.kan.bussinessmodels.common.beans.modle.feedmode.FeedLine;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.EmojiHistorySp;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.bussinessmodels.models.FeedModel;
import com.sohu.kan.bussinessmodels.models.ImageModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.bussinessmodels.models.TransportModel;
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
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.common.view.emotion.EmojiGridFragment;
import com.sohu.kan.common.view.emotion.EmojiTextView;
import com.sohu.kan.common.view.emotion.emoji.FavoriteEmoji;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.indicator.IndicatorView;
import com.sohu.kan.controllers.tweet.MediaFileBean;
import com.sohu.kan.controllers.tweet.transport.DataPassedToTransport;
import com.sohu.kan.controllers.tweet.transport.TransportFragmentViewHolder;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The fragment is its own emoji-pager page listener, set in onResume, only so that it can raise
 * and clear the static TransportActivity.viewPageScrolled flag while the pager scrolls.
 */
@Deprecated
public class TransportFragment extends Fragment implements ViewPager.OnPageChangeListener {

    /**
     * Argument key for the system-emoji flag: initFragment writes it into the arguments Bundle and
     * onCreate reads it back into mUseSystemDefault.
     */
    private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
    private TransportFragmentViewHolder mView;
    private View mBottomBar, mContainBar;
    /**
     * 转发的原动态feed
     */
    private Feed feed;
    /**
     * 评论回帖
     */
    private FeedComment feedComment;
    /**
     * 引用的原动态的recomment原动态
     */
    private Feed sourceFeed;
    /**
     * @ 的好友
     */
    public int atCount, atLength;
    /**
     * #相关的内容
     */
    public int topicCount, topicLength;
    /**
     * Remaining-length figure shown in tvCountDown, recomputed by updateImputCount; it can go
     * negative once the text is over the limit but is capped at Constant.COMMENT_LENGTH.
     */
    public int tempCount;
    private TransportModel model;
    private Context mContext;
    private ImageView changeEmoji;
    public ImageView ivGoback;
    private EmojiEditText mEditText;
    private LinearLayout emojiPanel;
    private ViewPager emojisPager;
    private PagerAdapter mEmojiAdapter;
    /**
     * The counter text switches to the red colour once tempCount is at or below this value, and
     * stays grey above it.
     */
    private final int LengthForAlert = 10;
    private View sohuEmoji, systemEmoji;
    private int mEmojiTabLastSelectedIndex = -1;
    private boolean mUseSystemDefault = false;
    private IndicatorView mIndicatorView;
    /**
     * Background span placed over a topic after onTopicNameDeleted puts its trailing space back;
     * topicLight then holds the covered text, and an empty topicLight is what allows that space to
     * be restored.
     */
    public BackgroundColorSpan topicSpan;
    public CommentImputAction imputAction;
    private boolean firstToast;
    private SimpleArrayMap<String, TransportModel.IdAndType> atUsers;
    private ImageView ivAt, ivTopic;
    private TextView tvCountDown;
    private HashMap<String, String> idNameMap;
    public String topicLight;
    /**
     * True while the cursor is in the user-typed part, false while it is inside quoted content.
     * Changed only through setCanImput. It gates the @ button and picks which branch of the
     * TextWatcher runs.
     */
    private boolean canImput;
    /**
     * Set by onTopicNameDeleted just before it inserts a space, and cleared by the TextWatcher on
     * the insert callback that follows, which then highlights the topic.
     */
    public boolean topicSpaceChanged;
    private List<EmojiGridFragment> fragments;
    private ViewPager.OnPageChangeListener mEmojiPageListener;
    private ApiBeans.ParamShare newsSource;
    // 当前选中的引用位置
    private int selectedPosition;
    private View rootView;// 这里是指fragment_transport下的根视图
    private TextView tvCommitBottom;
    private View.OnClickListener changeEmojiClick;
    private TextView tvCommit;
    /**
     * 传递的转发所需内容
     */
    private DataPassedToTransport mPassedData;

    /**
     * Must be set before onCreateView, since updateCommitTextColor dereferences mPassedData there.
     * Most other methods here read it as well.
     */
    public void setmPassedData(DataPassedToTransport data) {
        this.mPassedData = data;
    }
    /**
     * Each instance gets its own topic span and CommentImputAction. Input starts enabled because
     * the cursor begins in the user-typed region.
     */
    public TransportFragment() {
        topicSpan = new BackgroundColorSpan(ThemeUtility.getTextColor(R.color.Blu_1_alpha_30, R.color.Blu_1_night_alpha_30));
        imputAction = new CommentImputAction();
        canImput = true;
    }

    public void setTransportModel(TransportModel transportModel){
        model = transportModel;
    }

    public void setNewsSource(ApiBeans.ParamShare source) {
        newsSource = source;
    }

    public boolean isEmojiVisiable() {
        return emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE;
    }

    /**
     * Fills the edit box with the quote chain of the feed being reposted. It needs feed set and
     * mEditText supplied by initFragment. Entries whose feedId equals the first feed's or the
     * source feed's id are skipped, since those feeds already appear in the source preview.
     */
    public void initLinkContent() {
        if (feed != null) {
            String firstFeedId = null;
            String sourceFeedId = null;
            if(feed.firstFeed!=null&&!StringUtils.isEmpty(feed.firstFeed.feedId)){
                firstFeedId = feed.firstFeed.feedId;
            }
            if(feed.sourceFeed!=null&&!StringUtils.isEmpty(feed.sourceFeed.feedId)){
                sourceFeedId = feed.sourceFeed.feedId;
            }
            if (feed != null && feed.linkContent != null && feed.linkContent.size() > 0) {
                for (FeedLine feedLine : feed.linkContent) {
                    boolean canAdd = true;
                    if(firstFeedId!=null && feedLine.feedId.equals(firstFeedId)){
                        canAdd = false;
                    }
                    if(sourceFeedId!=null && canAdd && feedLine.feedId.equals(sourceFeedId)){
                        canAdd = false;
                    }
                    if(canAdd) imputAction.addLinkContent(feedLine);
                }
            }
            // For feeds tagged 201 or 203 every collected quote is dropped, so the box is not
            // prefilled.
            if(feed.tag == 201 || feed.tag == 203){
                imputAction.linkContentForSubmit.clear();
            }
            if (imputAction.linkContentForSubmit.size() > 0) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // The collected quotes are rendered into one spannable string. It becomes both the
                // oldImput baseline kept on imputAction and the initial text of the box.
                SpannableString ssContent = FeedContentModel.getTransportLinkContent(imputAction.linkContentForSubmit,
                        200,
                        imputAction);
                if (ssContent != null) {
                    builder.append(ssContent);
                }
                imputAction.oldImput = builder;
                mEditText.setText(builder);
            }
        }
    }


    /**
     * Stores views owned by the host screen and returns this so it can be chained. Only the
     * system-emoji flag goes into the arguments; the views and maps are held in fields, and
     * onCreateView fails if they are still unset.
     */
    public TransportFragment initFragment(boolean useSystemDefault, View containBar, View bottomBar, Context context, EmojiEditText input, TextView tvCommit, SimpleArrayMap<String, TransportModel.IdAndType> atUsers, HashMap<String, String> idNameMap) {
        mContainBar = containBar;
        this.tvCommit = tvCommit;
        mBottomBar = bottomBar;
        mEditText = input;
        mContext = context;
        this.atUsers = atUsers;
        this.idNameMap = idNameMap;
        Bundle bundle = new Bundle();
        bundle.putBoolean(USE_SYSTEM_DEFAULT_KEY, useSystemDefault);
        setArguments(bundle);
        return this;
    }

    private void setSectionChangeListener() {
        mEditText.setSectionChangeListener(new EmojiEditText.SectionChangeListener() {
            @Override
            public void onSelectionChanged(int selStart, int selEnd) {
                LogUtils.e("section", "start:" + selStart + "  end:" + selEnd);
                Editable sp = mEditText.getText();
                // A collapsed cursor is first snapped by moveCursorByClick, and the box's
                // selection is then set to the snapped place.
                if (selStart == selEnd) {
                    int index = moveCursorByClick(selStart);
                    // Highlighting changes only when snapping leaves the cursor where it was,
                    // meaning it already sits on a boundary.
                    if (index == selStart) {
                        if (imputAction.nowPosition == 0) {// 移动到了非引用内容区域
                            sp.removeSpan(selectSpan);// 都认为非引用内容清除对引用内容的选择
                        } else if (selectedPosition == imputAction.nowPosition) {// 选中区域为当前引用
                            sp.removeSpan(selectSpan);// 将上次的设置为空白
                            selectedPosition = 0;// 并将上次的位置置为0
                        } else {// 之前的选区跟现在不是一个位置,取消上次的选区,设置现在的选区
                            sp.removeSpan(selectSpan);// 将上次的设置为空白
                            // Example: typed text length 5, lengthArray [12, 20], cursor at 25 so
                            // nowPosition 2. The quote length is 20-12=8, offset is 17, and
                            // selectSpan covers 17..25. Flag 33 is the platform's
                            // SPAN_EXCLUSIVE_EXCLUSIVE.
                            int oneCommentLength = getOneCommentLength(imputAction.nowPosition);// 判断nowPosition处对应的pic的长度
                            int offset = index - oneCommentLength;
                            if (offset >= 0 && (index >= offset) && index <= mEditText.getText().length()) {
                                selectedPosition = imputAction.nowPosition;
                                sp.setSpan(selectSpan, offset, index, 33);
                            }
                        }
                    }
                    // The snapped index can reach the full text length, so it is clamped before
                    // setSelection.
                    int tempIndex = Math.min(mEditText.getText().length(), index);
                    mEditText.setSelection(tempIndex);
                } else if (selStart != selEnd) {// 用户选取长度大于1
                    if (selStart > imputAction.newImput.length()) {// 选区包含引用区域
                        sp.removeSpan(selectSpan);// 将上次的设置为空白
                        selectedPosition = 0;// 并将上次的位置置为0
                    } else {// 选择区域时少于用户输入的区域的
                        selectedPosition = imputAction.nowPosition;
                    }
                    int indexStart = moveCursorByClick(selStart);
                    int indexEnd = moveCursorByClick(selEnd);
                    mEditText.setSelection(indexStart, indexEnd);
                }
            }

            // Returns the index the cursor should move to and updates nowPosition and canImput as
            // a side effect. Zero means the typed area; k means the cursor stands at the end of
            // the k-th quote.
            private int moveCursorByClick(int index) {// 这里只设置到普通区域,引用区域由setsection情况接管
                int textLength = mEditText.length();
                if (index < 0) {
                    setCanImput(true);
                    index = 0;
                } else if (index >= textLength) {
                    if (imputAction.linkContentForSubmit.size() > 0) {
                        imputAction.nowPosition = imputAction.linkContentForSubmit.size();
                        setCanImput(false);
                    }
                    index = textLength;
                } else if (index > imputAction.newImput.length()) {// 这里必须是非长按状态
                    setCanImput(false);
                    // 首先判断点击的区域
                    int userImputLength = imputAction.newImput.length();
                    int allLenght = mEditText.length();
                    int contentPosition = index - userImputLength;
                    for (int i = 0; i < imputAction.positionArray.size(); i++) {
                        int position = imputAction.positionArray.get(i);
                        int length = imputAction.lengthArray.get(i);
                        if (contentPosition <= position) {
                            imputAction.nowPosition = i;
                            LogUtils.e("nowPosition", "nowPosition" + imputAction.nowPosition);
                            return position + userImputLength;
                        } else if (contentPosition > position && contentPosition <= length) {
                            imputAction.nowPosition = i + 1;// 结尾处返回i+1
                            LogUtils.e("nowPosition", "nowPosition" + imputAction.nowPosition);
                            return length + userImputLength;
                        }
                    }
                    return allLenght;
                } else {
                    int newInputLength = imputAction.newImput.length();
                    imputAction.nowPosition = 0;
                    setCanImput(true);
                    String editable = mEditText.getText().toString();
                    // The walk runs only when the tapped char is neither '\0' nor a space whose
                    // next char is something other than '/'. Those two cases fall to the else
                    // branch below and step one place right.
                    if (editable.charAt(index) != '\0' && !(editable.charAt(index) == ' ' && check(index, textLength, editable))) {
                        // Moves right until an '@' (stop on it), a '\0' (stop just after it) or a
                        // '#' (step past it only when it is last or followed by a space). Any
                        // other char advances, so a tap inside "@bob\0" ends just after the '\0'.
                        while (index < newInputLength) {
                            char temp = editable.charAt(index);
                            if (temp == '@') {
                                break;
                            } else if (temp == '\0') {
                                index++;
                                break;
                            } else if (temp == '#') {
                                if (index >= newInputLength - 1 || editable.charAt(index + 1) == ' ') {
                                    index++;
                                }
                                break;
                            } else {
                                index++;
                            }
                        }
                        // Reaching the end of the typed text means the tap was in plain text, so
                        // the cursor is left where the box put it. The same happens when the walk
                        // stops on an '@' or '#' glued to a preceding non-space char.
                        if (index == newInputLength) {
                            index = mEditText.getSelectionStart();
                        } else if (index != textLength && (editable.charAt(index) == '@' || editable.charAt(index) == '#') && index > 1 && editable.charAt(index - 1) != ' ') {
                            index = mEditText.getSelectionStart();
                        }

                    } else {
                        index++;
                    }
                }
                return index;
            }

            // Returns false only when the next char is '/', which is how a space that opens a "
            // //@" separator is told apart from an ordinary space.
            private boolean check(int index, int textLength, String editable) {
                return !(index + 1 < textLength && editable.charAt(index + 1) == '/');
            }
        });
    }

    /**
     * 取得当前转发内容的长度
     *
     * @param position 当前的位置
     * @return 当前转发内容的长度
     */
    private int getOneCommentLength(int position) {
        int curCommentLength = 0;
        if (position == 0) {
            curCommentLength = 0;
        } else if (position == 1) {
            // lengthArray holds cumulative end offsets, so the first quote's length is its end.
            curCommentLength = imputAction.lengthArray.get(0);
        } else if (position > 1) {
            // Positions past the array are clamped to the last quote. Example: lengthArray [12,
            // 20, 31] with position 5 uses position 3 and returns 31-20=11.
            if (imputAction.lengthArray.size() <= position - 1) {
                position = imputAction.lengthArray.size();
            }
            curCommentLength = imputAction.lengthArray.get(position - 1) - imputAction.lengthArray.get(position - 2);
        }
        return curCommentLength;
    }

    /**
     * Enables or disables the @, topic and emoji buttons. Disabling greys the emoji button and
     * swaps the topic icon, while the @ icon is the same in both branches. Exceptions are
     * swallowed, so a call made before onCreateView has filled ivAt and the other views is
     * ignored.
     */
    private void setCanImput(Boolean canImputTmp) {
        try {
            canImput = canImputTmp;
            LogUtils.e("canImput", "canImput " + canImput);
            if (canImput) {
                ivAt.setClickable(true);
                changeEmoji.setClickable(true);
                ivTopic.setClickable(true);
                ivAt.setImageDrawable(StateListModel.getUserDefinedDrawable(getActivity(),R.drawable.at_normal_light,R.drawable.at_normal_night,true));
                ivTopic.setImageDrawable(StateListModel.getUserDefinedDrawable(getActivity(),R.drawable.pound_normal_light,R.drawable.pound_normal_night,true));
                changeEmoji.setAlpha(1.0f);
            } else {
                ivAt.setClickable(false);
                changeEmoji.setClickable(false);
                ivTopic.setClickable(false);
                ivAt.setImageDrawable(StateListModel.getUserDefinedDrawable(getActivity(),R.drawable.at_normal_light,R.drawable.at_normal_night,true));
                ivTopic.setImageDrawable(ThemeUtility.getDrawable(R.drawable.pound_click_light,R.drawable.pound_click_night));
                changeEmoji.setAlpha(0.4f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, for example when initFragment was never called, the pager falls back
        // to non-system emoji.
        Bundle bundle = getArguments();
        if (null != bundle) {
            mUseSystemDefault = bundle.getBoolean(USE_SYSTEM_DEFAULT_KEY);
        } else {
            mUseSystemDefault = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_transport, container, false);
        // Apart from the inflated layout, every view used here belongs to mBottomBar, which is
        // non-null only after initFragment.
        emojisPager = (ViewPager) mBottomBar.findViewById(R.id.emojis_pager);
        systemEmoji = mBottomBar.findViewById(R.id.system_emoji);
        sohuEmoji = mBottomBar.findViewById(R.id.sohu_emoji);
        emojiPanel = (LinearLayout) mBottomBar.findViewById(R.id.emoji_panel);
        changeEmoji = (ImageView) mBottomBar.findViewById(R.id.emoji_sina);
        ivGoback = (ImageView) mBottomBar.findViewById(R.id.base_header_bar_left_image);
        ivGoback.setImageDrawable(ThemeUtility.getDrawable(R.drawable.go_back_src_light, R.drawable.go_back_src_night));
        ViewUtils.dismiss(ivGoback);
        tvCommitBottom = (TextView) ViewUtils.findView(mBottomBar, R.id.tv_commit_bottom);
        ivAt = (ImageView) mBottomBar.findViewById(R.id.iv_at);
        ivAt.setImageDrawable(StateListModel.getUserDefinedDrawable(getActivity(),R.drawable.at_normal_light,R.drawable.at_normal_night,true));

        // The tag records how the @ button was triggered. The TextWatcher sets "TRIGGER_CLICK"
        // before a programmatic click on a typed '@', and atImput resets it to "REAL_CLICK".
        ivAt.setTag("REAL_CLICK");
        tvCountDown = (TextView) mBottomBar.findViewById(R.id.tv_count_down);
        // The counter starts at the full limit. updateImputCount, called at the end of this
        // method, then recomputes it from the current input.
        tvCountDown.setText("" + Constant.COMMENT_LENGTH);
        ivTopic = (ImageView) mBottomBar.findViewById(R.id.iv_topic);
        changeEmoji.setImageDrawable(StateListModel.getUserDefinedDrawable(mContext,R.drawable.newchat_ic_emoji_light,R.drawable.newchat_ic_emoji_light,true));

        rootView = layout;
        mIndicatorView = (IndicatorView) mBottomBar.findViewById(R.id.indicator_view);
        mView = new TransportFragmentViewHolder(layout, getActivity());
        // Both calls read mPassedData, imputAction, tvCommitBottom and mContainBar, so the setters
        // and initFragment must already have run.
        updateCommitTextColor();
        updateImputCount();
        return layout;
    }


    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * 转发新闻
     */
    public void setSourceForSohuNewsShare() {
        // Fills the source preview for a news share. The preview is hidden when the data comes
        // from the social feed, when no newsSource was set, or when both its title and share
        // picture are empty.
        if(mPassedData.isFromSns()){
            mView.rlSourceBody.setVisibility(View.GONE);
        }else {
            ColorModel.setRed1DoubleClickable(tvCommitBottom);
            if (newsSource == null) {
                mView.rlSourceBody.setVisibility(View.GONE);
            } else {
                if (StringUtils.isAllEmpty(newsSource.s_title, newsSource.s_share_pic)) {
                    rootView.findViewById(R.id.rl_source_body).setVisibility(View.GONE);
                } else {
                    mView.rlSourceBody.setVisibility(View.VISIBLE);
                    TextView tv = (TextView) rootView.findViewById(R.id.etv_source);
                    tv.setMovementMethod(new ScrollingMovementMethod());
                    SpannableStringBuilder builder = new SpannableStringBuilder();
                    if (StringUtils.isNotEmpty(newsSource.s_title)) {
                        SpannableString ssTitle = SpannableStringUtils.getBoldSpan(newsSource.s_title);
                        builder.append(ssTitle);
                    } else {
                        // An empty title is replaced by this fixed bold caption, so the preview
                        // never shows a blank title line.
                        SpannableString ssTitle = SpannableStringUtils.getBoldSpan("精彩生活，尽在【狐友】");
                        builder.append(ssTitle);
                    }
                    tv.setText(builder);
                    ImageView ivAvatar = (ImageView) rootView.findViewById(R.id.iv_source_picture);
                    // For a self-started live stream the cover picture is shown and the title is
                    // inserted at the cursor. hasSetQfLiveContent stops a second insert, which
                    // matters because onResume reaches this method on every resume.
                    if (mPassedData.isSelfStartQfLive) {
                        ImageModel.setNewsSourceImage(ivAvatar, newsSource.cover_pic);
                        if (!mPassedData.hasSetQfLiveContent) {
                            int index = mEditText.getSelectionStart();
                            Editable editable = mEditText.getText();
                            editable.insert(index, newsSource.s_title);
                            mPassedData.hasSetQfLiveContent = true;
                        }
                    } else {
                        ImageModel.setNewsSourceImage(ivAvatar, newsSource.s_share_pic);
                        mEditText.setHint(R.string.activity_transport_edit_text_hint_for_share);
                    }
                }
            }
        }
    }

    /**
     * Chooses how to fill the preview from the passed data. The whole choice is wrapped in a catch
     * that discards exceptions, so a failure part way through leaves the preview only partly
     * filled.
     */
    public void setSourceViewArea() {
        try {

        if (mPassedData.isFromSns()) {
            if (mPassedData.isForPostPhotoText()) {
                setSourceForSnsPostPhotos();
            } else if (feedComment != null && sourceFeed != null) {// 评论回帖
                setSourceForFeedComment();
            } else {
                setSourceForSns();
            }
        } else if (mPassedData.isFromSohuNews()) {
            // A news share also runs setSourceForSns, which reads feed, so feed must be set for
            // that path too.
            setSourceForSohuNewsShare();
            setSourceForSns();
        }else {
            mView.addImageHolder.layout.setVisibility(View.GONE);
            mView.rlSourceBody.setVisibility(View.GONE);
        }
        } catch (Exception e) {

        }
    }

    /**
     * Photo-text posts show the photo strip instead of the quoted-source card.
     */
    private void setSourceForSnsPostPhotos() {
        mView.llSourcePhotos.setVisibility(View.VISIBLE);
        mView.rlSourceBody.setVisibility(View.GONE);
        updatePhotoViews();
    }

    public void updatePhotoViews() {
        mView.addPhotoViewToPanel(mPassedData.tweetPhotoText.photoList);
    }

    private void setSourceForFeedComment() {
        mView.rlSourceBody.setVisibility(View.VISIBLE);
        mView.llSourcePhotos.setVisibility(View.GONE);
        try {
            ImageView ivAvatar = (ImageView) rootView.findViewById(R.id.iv_source_picture);
            if (sourceFeed.sourceFeed != null) {
                ImageModel.setNewsSourceImage(ivAvatar, sourceFeed.sourceFeed.parseImage());
            }
            TextView tv = (TextView) rootView.findViewById(R.id.etv_source);
            tv.setMovementMethod(new ScrollingMovementMethod());
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append("@" + feedComment.userName + ":" + feedComment.parseRichText());
            SpannableString ssContent = FeedModel.getListViewSpannableStringForTransport(sourceFeed, 2, 110);
            if (ssContent != null) {
                builder.append(SpannableStringUtils.getNormalSpan(" //@" + sourceFeed.userName + ":"));
                builder.append(ssContent);
            }
            // Every span appended so far is removed. Only the bracketed source content appended
            // after this line keeps its bold style.
            builder.clearSpans();
            if (sourceFeed.sourceFeed != null && StringUtils.isNotEmpty(sourceFeed.sourceFeed.content)) {
                SpannableString ssTitle = SpannableStringUtils.getBoldSpan("[" + sourceFeed.sourceFeed.content + "]");
                builder.append(ssTitle);
            }
            tv.setText(builder);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the repost preview and turns on the topic button. The text comes from the first feed
     * if it has user id, name and some text, else from the source feed with the same test, else
     * from this feed's own link content. The thumbnail comes from feed.sourceFeed.
     */
    private void setSourceForSns() {
        mView.rlSourceBody.setVisibility(View.VISIBLE);
        mView.llSourcePhotos.setVisibility(View.GONE);
        ivTopic.setVisibility(View.VISIBLE);
        ivTopic.setClickable(true);
        ivTopic.setImageDrawable(StateListModel.getUserDefinedDrawable(getActivity(),R.drawable.pound_normal_light,R.drawable.pound_normal_night,true));

        ivTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At most two topics are allowed. Otherwise the keyboard is hidden and the topic
                // search screen opens for a result.
                if (topicCount >= 2) {
                    ToastModel.showRed(mContext, R.string.topic_limit);
                } else {
                    InputUtils.hide(mEditText, mContext);
                    ActivityModel.SearchTopicActivityForResult(getActivity());
                }
            }
        });
        EmojiTextView tv = (EmojiTextView) rootView.findViewById(R.id.etv_source);
        tv.setMovementMethod(new ScrollingMovementMethod());
        if (feed.firstFeed != null && !StringUtils.isEmpty(feed.firstFeed.userId) && !StringUtils.isEmpty(feed.firstFeed.userName)
                && (!StringUtils.isEmpty(feed.firstFeed.tagDesc) || !StringUtils.isEmpty(feed.firstFeed.content))) {
            setFirstFeed(tv, feed.firstFeed.userId, feed.firstFeed.userName, feed.firstFeed.content, feed.firstFeed.tagDesc, feed, null);
        } else if (feed.sourceFeed != null && !StringUtils.isEmpty(feed.sourceFeed.userId) && !StringUtils.isEmpty(feed.sourceFeed.userName)
                && (!StringUtils.isEmpty(feed.sourceFeed.tagDesc) || !StringUtils.isEmpty(feed.sourceFeed.content))) {
            setSourceInfo(tv, feed.sourceFeed.userId, feed.sourceFeed.userName, feed.sourceFeed.content, feed.sourceFeed.tagDesc, feed, feed.sourceFeed.at);
        } else {
            // Fallback text: "@author:" plus the rendered link content, or the tag description
            // when there is none and the tag is not a special publish tag, then the source feed's
            // bracketed text.
            StringBuilder builder = new StringBuilder();
            builder.append("@" + feed.userName + ":");
            SpannableString ssContent = FeedContentModel.getLinkContent(feed.linkContent, feed.parseFeedType(), 110, false);
            if (ssContent != null) {
                builder.append(ssContent);
            } else {
                if(!Constant.isSpecialPublish(feed.tag)) builder.append(feed.tagDesc);
            }
            setSourceFeed(builder, feed.sourceFeed);
            tv.setText(builder);
        }
        ImageView ivAvatar = (ImageView) rootView.findViewById(R.id.iv_source_picture);
        ImageView ivVideoIcon = (ImageView) rootView.findViewById(R.id.iv_video_icon);
        String url ;
        // With no source feed there is no thumbnail to load, so only the video badge is hidden.
        if (feed.sourceFeed == null) {
            ivVideoIcon.setVisibility(View.GONE);
            return;
        }
        // Thumbnail choice: a video cover with the play badge, else a live-stream cover, else the
        // first picture (big list for photo-text feeds, small list otherwise), else the feed's
        // parsed image.
        if (feed.sourceFeed.video != null) {
            ivVideoIcon.setVisibility(View.VISIBLE);
            url = feed.sourceFeed.getVideoCoverUrl();
        } else if (feed.sourceFeed.qfLive != null) {
            ivVideoIcon.setVisibility(View.GONE);
            url = feed.sourceFeed.qfLive.coverPic;
        } else {
            ivVideoIcon.setVisibility(View.GONE);
            if (CollectionUtils.isNotEmpty(feed.sourceFeed.parseSmallPicList())) {
                if (feed.isPhotoTextAddToSystemFeed) {
                    url = ((MediaFileBean) feed.sourceFeed.parseBigPicList().get(0)).getUri();
                } else {
                    url = ((MediaFileBean) feed.sourceFeed.parseSmallPicList().get(0)).uri;
                }
            } else {
                url = feed.sourceFeed.parseImage();
            }
        }

        // For photo-text feeds the url is a local content uri, so the thumbnail is decoded on a
        // background task and set only if decoding returned a bitmap.
        if (feed.isPhotoTextAddToSystemFeed) {
            final String s1 = url;
            AsyncTasker.newTask().setDoInBackground(new AsyncTasker.DoInBackground() {
                @Override
                public Bitmap doInBackground() {
                    return ImageNativeUtility.getThumbnail(mContext.getContentResolver(),s1);
                }
            }).setOnPostExecute(new AsyncTasker.OnPostExecute<Bitmap>() {
                @Override
                public void onPostExecute(Bitmap res) {
                    if(res != null){
                        ivAvatar.setImageBitmap(res);
                    }
                }
            }).execute();
        } else {
            ImageModel.setNewsSourceImage(ivAvatar, url);
        }
    }

    /**
     * Builds the two-line header for the first feed. When the first feed's status is 0 and the
     * source feed has a title, "//" plus that title is appended.
     */
    private void setFirstFeed(EmojiTextView sourceTopEmojiView, String userId, String userName, String content, String tagDesc, Feed feed, ArrayList<AtIndexUserBean> at) {
        try {
            sourceTopEmojiView.setSingleLine(false);
            StringBuilder stringBuilder = FeedContentModel.getTransportSourceTopContent2(userId, userName, content, tagDesc, at);
            {
                if ((feed.firstFeed.status == 0) && (feed.sourceFeed != null && !StringUtils.isEmpty(feed.sourceFeed.title))) {
                    stringBuilder.append("//");
                    stringBuilder.append(feed.sourceFeed.title);
                }
            }
            sourceTopEmojiView.setText(stringBuilder);
            sourceTopEmojiView.setVisibility(View.VISIBLE);
            sourceTopEmojiView.setMaxLines(2);
            sourceTopEmojiView.invalidate();
        } catch (Exception e) {

        }
    }

    /**
     * Same header as setFirstFeed, but with no "//title" suffix and with the mention list passed
     * through to the content builder.
     */
    private void setSourceInfo(EmojiTextView sourceTopEmojiView, String userId, String userName, String content, String tagDesc, Feed feed, ArrayList<AtIndexUserBean> at) {
        try {
            sourceTopEmojiView.setSingleLine(false);
            StringBuilder stringBuilder = FeedContentModel.getTransportSourceTopContent2(userId, userName, content, tagDesc, at);
            sourceTopEmojiView.setText(stringBuilder);
            sourceTopEmojiView.setVisibility(View.VISIBLE);
            sourceTopEmojiView.setMaxLines(2);
            sourceTopEmojiView.invalidate();
        } catch (Exception e) {

        }
    }

    /**
     * Adds "[content]" only for a text source feed with content. The argument must be non-null.
     */
    private void setSourceFeed(StringBuilder builder, SourceFeed sourceFeed) {
        if (sourceFeed.isTextFeed()) {
            if (StringUtils.isNotEmpty(sourceFeed.content)) {
                SpannableString ssTitle = SpannableStringUtils.getBoldSpan("[" + sourceFeed.content + "]");
                builder.append(ssTitle);
            }
        }
    }

    /**
     * A single span object is reused, and setting an attached span again moves it, so at most one
     * quote is highlighted at any time.
     */
    private BackgroundColorSpan selectSpan = new BackgroundColorSpan(ThemeUtility.getTextColor(R.color.Blu_1_alpha_30, R.color.Blu_1_night_alpha_30));

    /**
     * All setup runs on every resume, so listeners are replaced and the source area is rebuilt
     * each time. Emoji pages are created once.
     */
    @Override
    public void onResume() {
        super.onResume();
        // setOnPageChangeListener replaces the previously set listener. The separate emoji
        // listener added in initEmojiFragment is handled there.
        emojisPager.setOnPageChangeListener(this);
        if (mEmojiAdapter != null) {
            if (emojisPager.getAdapter() == null) {
                emojisPager.setAdapter(mEmojiAdapter);
            }
        }
        // The bottom send button only forwards to the host's tvCommit when that is clickable.
        // Photo-text posts also need at least one photo.
        tvCommitBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mPassedData.isFromSns()) {
                    if (mPassedData.isForPostPhotoText()) {
                        if (mPassedData.tweetPhotoText.photoList.size() > 0 && tvCommit.isClickable()) {
                            tvCommit.performClick();
                        }
                    } else {
                        if(tvCommit.isClickable()){
                            tvCommit.performClick();
                        }
                    }
                }else if(tvCommit.isClickable()){
                    tvCommit.performClick();
                }
            }
        });

        // Tapping the box while the emoji panel is open closes the panel, restores the emoji icon
        // and shows the keyboard. Returning false lets the EditText still place the cursor.
        View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText, 0);
                    changeEmoji.setImageDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
                    ((TransportActivity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                if (emojiPanel == null || (emojiPanel != null && emojiPanel.getVisibility() != View.VISIBLE)) {
                    InputMethodManager imm = (InputMethodManager) mEditText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);//软键盘管理类
                    imm.showSoftInput(mEditText, 0);//显示软键盘
                }
                return false;
            }
        };
        // Toggles between the emoji panel and the keyboard, ignoring rapid repeat taps. The icon
        // shows the keyboard glyph while the panel is open.
        changeEmojiClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!SnsUtil.isFastDoubleClick()) {
                    if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
                        closeEmoji();
                        ((TransportActivity) mContext).showSoftInput();
                    } else {
                        changeEmoji.setImageDrawable(ThemeUtility.getDrawable(R.drawable.newchat_ic_selector_keyboard_light, R.drawable.newchat_ic_selector_keyboard_light));
                        ((TransportActivity) mContext).hideSoftInput();
                        emojiPanel.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        changeEmoji.setOnClickListener(changeEmojiClick);
        mEditText.setOnTouchListener(touchListener);

        // If the panel is still open when the screen resumes, the keyboard is kept hidden so it
        // does not cover the panel.
        if (getActivity() != null && emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            ((TransportActivity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
        // Runs after the listeners above. initEmojiFragment builds pages only on the first resume,
        // while the preview and the @ and selection listeners are redone on every resume.
        initEmojiFragment();
        setSourceViewArea();
        handleAtFriends();
        setSectionChangeListener();
        updateCommitTextColor();
        setEditTextHint();

    }

    /**
     * Only hides the panel and resets the icon. Callers that want the keyboard back must show it
     * themselves, as changeEmojiClick does.
     */
    public void closeEmoji() {
        emojiPanel.setVisibility(View.GONE);
        changeEmoji.setImageDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
    }

    /**
     * 初始化表情Fragment
     */
    private void initEmojiFragment() {
        // The pages and adapter are built once per fragment instance and reused on later resumes.
        // The adapter uses the activity's fragment manager.
        if (fragments == null) {
            fragments = EmojiGridFragment.getEmojiFragments(
                    mContext, mUseSystemDefault, mEditText, SnsBiPages.Transport.getName());
            mEmojiAdapter = new EmojiPagerAdapter(getActivity().getSupportFragmentManager(), fragments);
        }
        if ((mEmojiAdapter != null) && (emojisPager.getAdapter() == null)) {
            emojisPager.setAdapter(mEmojiAdapter);
        }
        // Reopens the page saved by the page listener below. Page 0 is the favourites page and the
        // later pages are emoji pages.
        int lastIndex = EmojiHistorySp.getInstance(mContext.getApplicationContext()).getLastIndex();
        emojisPager.setCurrentItem(lastIndex, true);
        // The indicator shows one dot for the favourites page and four for the others. Page p of
        // the others maps to dot p-1, so page 3 lights dot 2.
        if (lastIndex == 0) {
            setFavoriteBtnOn();
            setCurrentIndicator(1, lastIndex);
        } else {
            setEmojisBtnOn();
            setCurrentIndicator(4, lastIndex - 1);
        }
        // The old listener is removed before a new one is added, because this method runs on every
        // resume and listeners would otherwise pile up.
        if (mEmojiPageListener != null) {
            emojisPager.removeOnPageChangeListener(mEmojiPageListener);
        }
        mEmojiPageListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) { //常用Emoji
                    setFavoriteBtnOn();
                    setCurrentIndicator(1, position);
                } else {
                    setEmojisBtnOn();
                    setCurrentIndicator(4, position - 1);
                }
                // Stores the selected page so the next initEmojiFragment opens the same one.
                EmojiHistorySp.getInstance(mContext.getApplicationContext()).setLastEmojiPageIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        emojisPager.addOnPageChangeListener(mEmojiPageListener);

        // These two tabs jump to the favourites page and to the first emoji page, keeping the tab
        // colours and the indicator in step.
        sohuEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFavoriteBtnOn();
                emojisPager.setCurrentItem(0, true);
                setCurrentIndicator(1, 0);
            }
        });
        systemEmoji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                setEmojisBtnOn();
                emojisPager.setCurrentItem(1, true);
                setCurrentIndicator(4, 0);
            }
        });
    }

    private void setEmojisBtnOn() {
        sohuEmoji.setBackgroundColor(ThemeUtility.getColor(sohuEmoji.getContext(), R.attr.emoji_type_change_bg));
        systemEmoji.setBackgroundColor(ThemeUtility.getColor(systemEmoji.getContext(), R.attr.emoji_type_selected_bg));
    }

    /**
     * Also reloads the favourites page, passing 10 to FavoriteEmoji, so it shows recently used
     * emoji each time it is chosen. It needs fragments to be built.
     */
    private void setFavoriteBtnOn() {
        sohuEmoji.setBackgroundColor(ThemeUtility.getColor(sohuEmoji.getContext(), R.attr.emoji_type_selected_bg));
        systemEmoji.setBackgroundColor(ThemeUtility.getColor(systemEmoji.getContext(), R.attr.emoji_type_change_bg));
        EmojiGridFragment favoriteFragment = fragments.get(0);
        favoriteFragment.refreshData(FavoriteEmoji.getFavoriteEmojis(mContext, 10));
    }

    private void setGifBtnOn() {
        sohuEmoji.setBackgroundColor(ThemeUtility.getColor(sohuEmoji.getContext(), R.attr.emoji_type_selected_bg));
        systemEmoji.setBackgroundColor(ThemeUtility.getColor(systemEmoji.getContext(), R.attr.emoji_type_change_bg));
        EmojiGridFragment favoriteFragment = fragments.get(0);
        favoriteFragment.refreshData(FavoriteEmoji.getFavoriteEmojis(mContext, 10));
    }

    private void setCurrentIndicator(int totalCount, int currentIndex) {
        mIndicatorView.setIndicator(totalCount, currentIndex);
    }

    /**
     * Photo-text posts get their own hint and a "send" label on the bottom button; other modes
     * keep the hints set elsewhere.
     */
    private void setEditTextHint() {
        if (mPassedData.isForPostPhotoText()) {
            mEditText.setHint("分享此刻的想法...");
            mView.tvCommitBottom.setText("发送");
        }
    }

    /**
     * Send rules: photo-text needs at least one photo, other feed reposts need some typed text
     * before the quotes, and every other mode is always enabled. Disabled states are drawn at 0.3
     * alpha.
     */
    public void updateCommitTextColor() {
        if (mPassedData.isFromSns()) {
            if (mPassedData.isForPostPhotoText()) {
                if (mPassedData.tweetPhotoText.photoList.size() > 0) {
                    ColorModel.setRed1DoubleClickable(tvCommitBottom);
                    tvCommitBottom.setClickable(true);
                    tvCommitBottom.setAlpha(1f);
                } else {
                    ColorModel.setRed1DoubleClickable(tvCommitBottom);
                    tvCommitBottom.setClickable(false);
                    tvCommitBottom.setAlpha(0.3f);
                }
            } else {
                // The typed part must be non-empty too, so a box holding only quoted content
                // cannot be sent.
                if (mEditText.getText().toString().length() > 0 && !TextUtils.isEmpty(imputAction.newImput)) {
                    tvCommitBottom.setClickable(true);
                    ColorModel.setRed1DoubleClickable(tvCommitBottom);
                    tvCommitBottom.setAlpha(1f);
                } else {
                    tvCommitBottom.setClickable(false);
                    ColorModel.setRed1DoubleClickable(tvCommitBottom);
                    tvCommitBottom.setAlpha(0.3f);
                }
            }
        } else {
            ColorModel.setRed1DoubleClickable(tvCommitBottom);
            tvCommitBottom.setClickable(true);
        }
    }

    /**
     * The @ button does nothing while the cursor is in quoted content; setCanImput also makes it
     * unclickable then.
     */
    private void handleAtFriends() {
        ivAt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canImput) {
                    atImput();
                }
            }
        });
    }

    public void atImput() {
        // At most six friends may be mentioned, and the contact picker is told how many remain,
        // for example 2 when atCount is 4.
        if (atCount >= 6) {
            ToastModel.showRed(mContext, "您@好友数量已达上限");
        } else {
            InputUtils.hide(mEditText, mContext);
            if (StringUtils.equalsAutoConvert(ivAt.getTag(), "TRIGGER_CLICK")) {
            }
            ActivityModel.toContactActivityForResult(getActivity(), 6 - atCount);
            ivAt.setTag("REAL_CLICK");
        }
    }


    /**
     * Installs the watcher that keeps mentions, topics and quotes whole. Each call adds another
     * watcher, so it should be called once per edit box.
     */
    public void setEditTextListener() {
        TextWatcher textWatcher = new TextWatcher() {
            // These values are captured in beforeTextChanged and onTextChanged and read in
            // afterTextChanged to learn what one edit inserted or removed.
            String strBefore, strAfter;
            int startNum, imputNum;
            int startIndex, countBefore, countReplace;
            // Set just before this watcher undoes an insertion in the quote region, so the
            // deletion callback that undo causes is not taken as a quote deletion.
            boolean replase = false;// 不响应删除回调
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
                if (canImput) {
                    // 删除#或@整串字符
                    if (countBefore == 1 && countReplace == 0 && startIndex >= 1) {
                        char temp1 = strBefore.charAt(startIndex);
                        char temp2 = strBefore.charAt(startIndex - 1);
                        if ((temp1 == '\0' || (temp1 == ' ' && temp2 == '\0')) && atCount > 0) {
                            onAtNameDeleted();
                        } else if (((temp1 == '#' && temp2 != ' ') || (temp1 == ' '
                                && temp2 == '#')) && topicCount > 0) {
                            onTopicNameDeleted();
                        }
                    }
                    // 检测到用户插入了有效空格topic后,取消此topic的边框
                    if (countBefore == 0 && countReplace == 1 && topicSpaceChanged) {
                        topicSpaceChanged = false;
                        String temp = strBefore.substring(0, startIndex);
                        int index = temp.lastIndexOf('#');
                        int topicIndex = temp.substring(0, index).lastIndexOf('#');
                        Editable sp = mEditText.getText();
                        sp.setSpan(topicSpan, topicIndex, startIndex + 1, 33);
                        topicLight = strBefore.substring(topicIndex, startIndex);
                    }
                    // A single typed '@' or '#' is removed again and turned into a click on the
                    // matching button, which opens the picker instead of leaving the raw char.
                    if (startNum >= 0 && imputNum == 1
                            && strAfter.length() > 0 && strAfter.length() == strBefore.length() + 1) {
                        String tarChar = strAfter.substring(startNum, startNum + 1);
                        if (tarChar.equals("@")) {
                            mEditText.getText().replace(startNum, startNum + 1, "");
                            ivAt.setTag("TRIGGER_CLICK");// 表明用户触发了at点击
                            ivAt.performClick();
                        } else if (tarChar.equals("#")) {
                            mEditText.getText().replace(startNum, startNum + 1, "");
                            ivTopic.performClick();
                        }
                    }
                    // Quotes always sit at the end, so the typed part is the text minus the quote
                    // length. Example: 30 chars with 18 of quotes gives a 12-char newImput.
                    int editSize = mEditText.getText().length();
                    // 默认认为整个内容都被复制,最后的引用内容计算出总长度
                    int length = editSize - imputAction.getLinkContentLength();
                    if (length > 0 && editSize >= length) {
                        imputAction.newImput = mEditText.getText().subSequence(0, length);
                    } else {
                        imputAction.newImput = "";
                    }
                } else {
                    // In quoted content, deleting one or two chars drops the whole quote, and any
                    // insertion is undone at once.
                    if ((countBefore == 1 || countBefore == 2) && countReplace == 0 && !replase) {
                        //删除转发的引用内容
                        onLinkDelete();
                    }
                    if (replase) {
                        replase = false;
                    }
                    if (startNum >= 0 && strAfter.length() > 0 && strAfter.length() > strBefore.length()) {
                        replase = true;
                        mEditText.getText().replace(startNum, startNum + imputNum, "");
                    }
                }
                updateImputCount();
                updateCommitTextColor();
            }
            // Removes the rest of the quote ending at the cursor. Example: typed length 5,
            // lengthArray [12, 20], nowPosition 2, backspace at 24. The start is 5+12=17, so chars
            // 17..24 are removed, quote 2 is dropped and nowPosition becomes 1.
            private void onLinkDelete(){
                LogUtils.e("onLinkDelete","onLinkDelete");
                int tar = imputAction.nowPosition;
                LogUtils.e("nowPosition","nowPosition"+tar);
                int tarLength = imputAction.newImput.length();
                if (imputAction.nowPosition >= 2) {
                    tarLength += imputAction.lengthArray.get(tar - 2);
                }
                // 引用内容整体被删除,将其从linkcontent中移除,nowPosition前移一位
                if (imputAction.nowPosition >= 1) {
                    imputAction.removeContentLink(imputAction.nowPosition - 1);
                }
                // The cursor now stands at the end of the previous quote, or in the typed area at
                // 0, and input is enabled or disabled to match.
                imputAction.nowPosition = imputAction.nowPosition - 1;
                if(imputAction.nowPosition ==0){
                    setCanImput(true);
                }else {
                    setCanImput(false);
                }
                int tempEnd = startIndex;
                // Min keeps the range valid when the computed start lies past the deletion point.
                int tempStart = Math.min(tempEnd,tarLength);
                mEditText.getText().replace(tempStart, tempEnd, "");
            }

            /**
             * 删除#topic#
             */
            private void onTopicNameDeleted() {
                // Backspace on the space after a closing '#' with no highlighted topic puts the
                // space back and sets topicSpaceChanged, so the topic gets highlighted. Otherwise
                // the text from the last '#' up to the deletion point is removed, and the count
                // and length drop if that text holds more than the '#'.
                int index = strBefore.substring(0, startIndex).lastIndexOf('#');
                if (startIndex == index + 1 && TextUtils.isEmpty(topicLight)) {
                    topicSpaceChanged = true;
                    mEditText.getText().insert(startIndex, " ");
                } else if (index >= 0) {
                    if (startIndex - index > 1) {
                        String tempStr = strBefore.substring(index, startIndex);
                        topicCount--;
                        topicLight = null;
                        topicLength = topicLength - StrUtils.getNewLength(tempStr, 2);
                    }
                    mEditText.getText().replace(index, startIndex, "");
                } else {
                    mEditText.getText().replace(startIndex - 1, startIndex, "");
                }
            }

            /**
             * 删除@好友名
             */
            private void onAtNameDeleted() {
                // Example: "a@bob\0" with the '\0' at 5 deleted gives startIndex 5 and atIndex 1.
                // "bob" is non-empty, so atCount drops and atLength loses the length of "@bob";
                // then chars 1..5 are removed, leaving "a".
                int atIndex = strBefore.substring(0, startIndex).lastIndexOf('@');
                if (atIndex >= 0) {
                    String tempStr = strBefore.substring(atIndex, startIndex);
                    String atName = mEditText.getText().subSequence(atIndex + 1, startIndex).toString();
                    if (!StringUtils.isEmpty(atName)) {
                        atCount--;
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
     * The limit is doubled before the input length is taken, mention and topic lengths are added
     * back, and the sum is halved and floored. Example: with a limit of 100, an input length of 30
     * and atLength 6, (200-30+6)/2 gives 88.
     */
    public void updateImputCount() {
        tempCount = (int) Math.floor((Constant.COMMENT_LENGTH * 2
                - imputAction.getNewInputLength() + atLength + topicLength) / 2f);
        // The over-limit toast is shown only the first time the count goes negative in this
        // fragment.
        if (!firstToast && tempCount < 0) {
            ToastModel.showRed(mContext, mContext.getString(R.string.pub_pic_edit_length, Constant.COMMENT_LENGTH));
            firstToast = true;
        }
        if (tempCount > Constant.COMMENT_LENGTH) {
            tempCount = Constant.COMMENT_LENGTH;
        }
        tvCountDown.setText("" + tempCount);
        if (tempCount > LengthForAlert) {
            tvCountDown.setTextColor(
                    ThemeUtility.getColor(tvCountDown.getContext(), R.attr.gray_4_double));
        } else {
            tvCountDown.setTextColor(
                    ThemeUtility.getColor(tvCountDown.getContext(), R.attr.red_1_double));
        }
        // The top margin of mContainBar is 25dp when the box wraps to several lines and 32dp when
        // it has one.
        if (mEditText.getLineCount() > 1) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContainBar.getLayoutParams();
            lp.setMargins(0, ScreenUtils.dp2Px(mContext, 25), 0, 0);
            mContainBar.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mContainBar.getLayoutParams();
            lp.setMargins(0, ScreenUtils.dp2Px(mContext, 32), 0, 0);
            mContainBar.setLayoutParams(lp);
        }
    }

    public void setFeed(Feed feed) {
        this.feed = feed;
    }

    public void setFeedComment(FeedComment feedComment) {
        this.feedComment = feedComment;
    }

    /**
     * This public setter takes a Feed and fills the field read by the comment-reply preview. It is
     * separate from the private setSourceFeed that appends text to a builder.
     */
    public void setSourceFeed(Feed sourceFeed) {
        this.sourceFeed = sourceFeed;
    }

    /**
     * Serves the prebuilt emoji pages in list order, so page 0 is the favourites page that
     * setFavoriteBtnOn refreshes.
     */
    private static class EmojiPagerAdapter extends FragmentStatePagerAdapter {
        private List<EmojiGridFragment> fragments;

        public EmojiPagerAdapter(FragmentManager fm, List<EmojiGridFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * The host activity reads this static flag; it is raised while the emoji pager scrolls or a
     * page is selected and cleared on every scroll-state change.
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
     * Removes the photo with this path from the photo strip held by the view holder.
     */
    public void deletePhotoView(final String path) {
        mView.removeImage(path);
    }

    /**
     * The keyboard is hidden when the fragment is destroyed so it does not stay open over the next
     * screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        InputUtils.hide(mEditText, getActivity());
    }


    /**
     * Hides the keyboard, then either leaves at once or, when the activity reports unsaved input,
     * asks first. Photo-text posts pass their own warning text, and other modes pass null.
     */
    public void onGobackClick() {
        InputUtils.hide(mEditText, getActivity());
        boolean isShow = TransportActivity.getActivity(mContext).isShowAlertForGoBack(mEditText.getText().toString(), imputAction);
        if (isShow) {
            String text = null;
            if (mPassedData.isForPostPhotoText()) {
                text = "取消分享，你已经录入的内容将丢失";
            }
            TransportModel.showGoBackDialog(mContext, new CallbackNone() {
                @Override
                public void call() {
                    TransportActivity.getActivity(mContext).goBackClicked();
                }
            }, mPassedData.isFromSohuNews(), text);
        } else {
            TransportActivity.getActivity(mContext).goBackClicked();
        }
    }
}
