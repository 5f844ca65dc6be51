/*
 * Provides the bottom input panel of the share-feed composer, working on a text field, counter
 * view and send button that the host activity hands over through initFragment. initFragment has to
 * run before the fragment is created, because onCreateView and onResume use the context and edit
 * text it stores. A TextWatcher on the edit text handles @mentions and #topics and keeps
 * imputAction in step. imputAction splits the text into a typed part (newImput) followed by
 * appended link segments, and while the caret sits in the link part canImput is false, so typing
 * is undone and a delete removes a whole segment. A selection listener moves the caret out of
 * mentions and onto segment edges, and an emoji pager with three tab buttons can replace the soft
 * keyboard.
 */
package com.sohu.kan.controllers.photos.sharefeed;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.feed.CommentImputAction;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.EmojiHistorySp;
import com.sohu.kan.bussinessmodels.models.ActivityModel;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.bussinessmodels.models.ToastModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.constants.Global;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.SnsUtil;
import com.sohu.kan.common.utils.StrUtils;
import com.sohu.kan.common.utils.view.InputUtils;
import com.sohu.kan.common.utils.view.ViewUtils;
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.common.view.emotion.EmojiGridFragment;
import com.sohu.kan.common.view.emotion.emoji.FavoriteEmoji;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.indicator.IndicatorView;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;
import com.sohu.kan.sns_bi.snsbi.SnsBiShareAgent;
import com.sohu.snsbridge.StringUtils;

import java.util.List;

public class ShareFeedFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private static final String TAG = ShareFeedFragment.class.getSimpleName();

    /**
     * Pages are exactly the fragments in the supplied list, in list order, so a page index is also
     * an index into that list.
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
     * Only compared in onPageSelected and never assigned afterwards.
     */
    private int mEmojiTabLastSelectedIndex = -1;
    private static final String USE_SYSTEM_DEFAULT_KEY = "useSystemDefaults";
    private boolean mUseSystemDefault = false;

    private List<EmojiGridFragment> fragments;
    private PagerAdapter mEmojiAdapter;
    private ShareFeedActivity mActivity;
    private Context mContext;

    private ViewPager mViewPager;
    private IndicatorView mIndicatorView;
    private View systemEmoji;
    private View sohuEmoji;
    private View mGifEmoji;

    private ImageView changeEmoji;

    /**
     * Added back into the remaining-character budget in updateImputCount and lowered by
     * StrUtils.getNewLength of a mention when that mention is deleted.
     */
    public int atLength;

    /**
     * Works like atLength for topics: added back into the budget and lowered when a whole topic is
     * removed.
     */
    public int topicLength;

    /**
     * Number of mentions in the text, capped at 6 by atImput, which also passes the remaining 6 -
     * atCount to the contact picker.
     */
    public int atCount;

    /**
     * Number of topics; the topic button refuses to open the picker once this reaches 2.
     */
    public int topicCount;

    /**
     * Set by onAtNameDeleted when it reinserts a deleted character, and cleared by the nested
     * afterTextChanged pass that then highlights the mention.
     */
    public boolean atSpaceChanged;

    /**
     * Topic counterpart of atSpaceChanged, set by onTopicNameDeleted and cleared by the highlight
     * pass.
     */
    public boolean topicSpaceChanged;

    public ImageView ivGoback;

    private EmojiEditText mEditText;

    private TextView tvCountDown;

    private TextView tvCommit;

    private TextView tvCommitBottom;
    private ImageView ivTopic;

    /**
     * Characters left, as last computed by updateImputCount; it can be negative when the text is
     * over the limit.
     */
    public int tempCount;
    /**
     * Makes the over-limit toast appear at most once for this fragment instance, because nothing
     * shown here sets it back to false.
     */
    private boolean firstToast;

    private ImageView ivAt;

    /**
     * The countdown turns red once tempCount is 10 or less.
     */
    private final int LengthForAlert = 10;


    /**
     * Text of the highlighted mention, from '@' up to the caret. While it is non-empty, the next
     * delete of the mention's end removes the whole mention instead of highlighting it again.
     */
    public String atLight;

    /**
     * Topic counterpart of atLight. An empty value means the next delete after a closing '#' only
     * highlights the topic.
     */
    public String topicLight;


    private View.OnClickListener changeEmojiClick;

    /**
     * One span instance is shared by all highlights, and setting an already-attached span on a
     * Spannable moves it, so at most one mention or topic is highlighted at a time.
     */
    public BackgroundColorSpan selectSpan = new BackgroundColorSpan(ThemeUtility.getTextColor(R.color.Blu_1_alpha_30,R.color.Blu_1_night_alpha_30));



    /**
     * Shared with the selection listener and the watcher. It holds newImput (the typed text in
     * front of the link part), the link segments, their start and end offsets in positionArray and
     * lengthArray, and nowPosition, the index of the segment boundary at the caret.
     */
    public CommentImputAction imputAction = new CommentImputAction();
    /**
     * False while the caret is inside the link part. The watcher then undoes any typed character
     * and turns a backspace into removing a whole segment, and setCanImput also greys out and
     * disables the @ and emoji buttons.
     */
    private boolean canImput = true;
    private View rootView;


    public boolean isEmojiVisiable(){
        if(emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Keeps references to views owned by the activity and stores the system-emoji flag as an
     * argument, so onCreate reads it back. Returns this, so the call can be chained when the
     * fragment is created.
     */
    public ShareFeedFragment initFragment(boolean useSystemDefault,ShareFeedActivity activity,TextView commentTV,TextView tv_commit,EmojiEditText editText){
        tvCountDown = commentTV;
        mActivity = activity;
        mEditText = editText;
        tvCommit = tv_commit;
        mContext = activity;
        Bundle bundle = new Bundle();
        bundle.putBoolean(USE_SYSTEM_DEFAULT_KEY,useSystemDefault);
        this.setArguments(bundle);
        return this;
    }

    /**
     * Every selection change is passed through moveCursorByClick, which corrects each end of the
     * selection on its own. The corrected setSelection fires this listener again, where positions
     * that are already at a valid place are expected to stay put.
     */
    private void setSectionChangeListener(){
        mEditText.setSectionChangeListener(new EmojiEditText.SectionChangeListener() {
            @Override
            public void onSelectionChanged(int start,int end) {
                // 判断光标位置
                LogUtils.e("section", "start:" + start + "  end:" + end);

                if (start == end) {
                    int index = moveCursorByClick(start);
                    mEditText.setSelection(index);
                } else {

                    int indexStart = moveCursorByClick(start);
                    int indexEnd = moveCursorByClick(end);
                    mEditText.setSelection(indexStart, indexEnd);
                }
            }

            // Works out where the caret is allowed to be and, as a side effect, updates
            // nowPosition and canImput. Positions in the typed part are moved past the hidden '\0'
            // end marker of a mention, and positions in the link part are snapped to the nearest
            // segment edge.
            private int moveCursorByClick(int index) {
                int allLenght;
                int textLength = mEditText.length();
                // A negative position puts the caret at 0 and turns typing back on.
                if(index < 0){
                    setCanImput(true);
                    allLenght = 0;

                }else if(index >= textLength){
                    if(imputAction.linkContentForSubmit.size()>0){
                        imputAction.nowPosition = imputAction.linkContentForSubmit.size();
                        setCanImput(false);
                    }

                    allLenght = textLength;

                }else if(index <= imputAction.newImput.length()){
                    imputAction.nowPosition = 0;
                    setCanImput(true);
                    String editable = mEditText.getText().toString();

                    char temp;
                    if (editable.charAt(index) == '\0'
                            || editable.charAt(index) == ' ') {
                        allLenght = index + 1;

                    } else {
                        allLenght = index;
                        // Example with "hi @bob\0 x" and the caret at 5: the scan passes 'o' and
                        // 'b', meets '\0' at 7 and stops at 8, which holds a space, so 8 is
                        // returned and the caret leaves the mention.
                        while (allLenght < textLength) {
                            temp = editable.charAt(allLenght);
                            if (temp == '@') {
                                break;
                            } else if (temp == '\0') {
                                ++allLenght;
                                break;
                            } else if (temp == '#') {
                                if (allLenght < textLength - 1) {
                                    if (editable.charAt(allLenght + 1) != ' ') {
                                        break;
                                    } else {
                                        ++allLenght;
                                    }
                                } else {
                                    ++allLenght;

                                }
                                break;
                            } else {
                                ++allLenght;
                            }

                        }
                        // Reaching the end of the text without finding a marker means there is
                        // nothing to skip, so the original position is kept.
                        if (allLenght == textLength) {
                            allLenght = index;
                            return  allLenght;

                        }
                        // A stop on '@' or '#' is used only when a space comes before it, meaning
                        // the marker starts a token. If the character before it is not a space,
                        // the original position is kept.
                        if (editable.charAt(allLenght) == '@'
                                || editable.charAt(allLenght) == '#') {

                            if (allLenght > 1) {
                                if (editable.charAt(allLenght - 1) == ' ') {

                                    return  allLenght;

                                }
                                else{
                                    allLenght = index;

                                    return  allLenght;
                                }
                            }
                            else{

                                return  allLenght;
                            }
                        } else {

                            return  allLenght;
                        }

                    }

                }else{
                    // Caret inside the link part. index is made relative to the end of newImput
                    // and compared with each segment's start (positionArray) and end
                    // (lengthArray). Example: newImput length 5, starts [0,12], ends [10,20],
                    // click at 9 gives a relative 4, which lies inside segment 0, so nowPosition
                    // becomes 1 and the caret goes to 10 + 5 = 15.
                    setCanImput(false);
                    int tempLength = imputAction.newImput.length();
                    allLenght = mEditText.length();
                    index = index - tempLength;
                    for (int i = 0; i < imputAction.positionArray.size(); i++) {
                        int tempPosition = imputAction.positionArray.get(i);
                        int tempLengthInt = imputAction.lengthArray.get(i);
                        // A relative position at or before a segment's start snaps to that start,
                        // with nowPosition set to that segment's index.
                        if(index <=tempPosition){

                            imputAction.nowPosition = i;
                            LogUtils.e("nowPosition", "nowPosition" + imputAction.nowPosition);
                            allLenght = tempPosition +tempLength;
                            return  allLenght;

                        }else if(index > tempPosition && index <= tempLengthInt){
                            imputAction.nowPosition = i+1;
                            LogUtils.e("nowPosition", "nowPosition" + imputAction.nowPosition);
                            allLenght = tempLengthInt +tempLength;
                            return  allLenght;
                        }



                    }
                }

                // Reached only when no segment matched, so the caret falls back to the end of the
                // text.
                return allLenght;

            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are missing when initFragment was not used, and the fragment then shows the
        // custom emoji set.
        Bundle bundle = this.getArguments();
        if(bundle != null){
            mUseSystemDefault = bundle.getBoolean(USE_SYSTEM_DEFAULT_KEY);
        }else{
            mUseSystemDefault = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState){
        View layout = inflater.inflate(R.layout.share_feed_bottom_fragment, container, false);
        mViewPager = (ViewPager) layout.findViewById(R.id.emojis_pager);
        systemEmoji = layout.findViewById(R.id.system_emoji);
        sohuEmoji = layout.findViewById(R.id.sohu_emoji);
        mGifEmoji = layout.findViewById(R.id.sohu_gif);
        mIndicatorView = (IndicatorView) layout.findViewById(R.id.indicator_view);
        initEmojiFragment();

        changeEmoji = (ImageView) layout.findViewById(R.id.emoji_sina);
        // The same drawable is passed for both themes, so the emoji icon does not change with
        // night mode.
        changeEmoji.setImageDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
        emojiPanel = (LinearLayout) layout.findViewById(R.id.emoji_panel);
        ivGoback = (ImageView) layout.findViewById(R.id.base_header_bar_left_image);
        ivGoback.setImageDrawable(
                ThemeUtility.getDrawable(
                        (R.drawable.go_back_src_light),
                        (R.drawable.go_back_src_night)
                )
        );
        ViewUtils.dismiss(ivGoback);
        tvCommitBottom = ViewUtils.findView(layout, R.id.tv_commit_bottom);
        ivAt = (ImageView) layout.findViewById(R.id.iv_at);
        ivAt.setImageDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.at_normal_light, R.drawable.at_normal_night, true));
        ivTopic = (ImageView)layout.findViewById(R.id.iv_topic);
        ivTopic.setImageDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.pound_normal_light, R.drawable.pound_normal_night, true));

        // The tag tells a button press apart from an '@' typed in the text, which sets
        // "TRIGGER_CLICK" before calling performClick.
        ivAt.setTag("REAL_CLICK");

        ivTopic.setVisibility(View.VISIBLE);
        ivTopic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // At most two topics are allowed; the keyboard is hidden before the topic picker
                // is opened for a result.
                if (topicCount >= 2) {
                    ToastModel.showRed(mContext, R.string.topic_limit);
                    return ;
                }
                InputUtils.hide(mEditText, mContext);
                ActivityModel.SearchTopicActivityForResult(getActivity());
                SnsBiShareAgent.topic_btn_click(mContext, Global.getUserId());

            }
        });
        rootView = layout;


        setEditTextListener();

        return layout;
    }

    /**
     * Page 0 holds favourites, page 1 GIFs, and pages 2 and up the system emoji, which share a
     * four-dot indicator, so page i shows dot i - 2. The page last left open is read from
     * EmojiHistorySp and restored.
     */
    private void initEmojiFragment() {
        fragments = EmojiGridFragment.getEmojiFragments(mContext, mUseSystemDefault, mEditText, SnsBiPages.ShareFeed.getName());
        mEmojiAdapter = new EmojiPagerAdapter(getChildFragmentManager(), fragments);
        mViewPager.setAdapter(mEmojiAdapter);
        EmojiHistorySp empojiHistorySP = EmojiHistorySp.getInstance(mContext.getApplicationContext());
        int lastIndex = empojiHistorySP.getLastIndex();
        mViewPager.setCurrentItem(lastIndex, true);
        if(lastIndex == 0){
            setFavoriteBtnOn();
            setCurrentIndicator(1, 0);
        } else if(lastIndex == 1){
            setmGifEmojiBtnOn();
            setCurrentIndicator(1, 1);
        } else {
            setEmojisBtnOn();
            setCurrentIndicator(4, lastIndex - 2);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {
                // Sets the activity's closeSlide flag on any pager scroll.
                mActivity.closeSlide = true;
            }

            @Override
            public void onPageSelected(int i) {
                // Same mapping from page to tab and indicator as at start-up. The selected page is
                // then saved so the next panel opens on it.
                if(i == 0){
                    setFavoriteBtnOn();
                    setCurrentIndicator(1, i);
                } else if(i == 1){
                    setmGifEmojiBtnOn();
                    setCurrentIndicator(1, 1);
                } else {
                    setEmojisBtnOn();
                    setCurrentIndicator(4, i - 2);
                }
                EmojiHistorySp empojiHistorySP = EmojiHistorySp.getInstance(mContext.getApplicationContext());
                empojiHistorySP.setLastEmojiPageIndex(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The tab buttons select a page directly and set the tab and indicator highlight
        // themselves, without waiting for onPageSelected.
        sohuEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setFavoriteBtnOn();
                mViewPager.setCurrentItem(0, true);
                setCurrentIndicator(1, 0);
            }
        });

        mGifEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setmGifEmojiBtnOn();
                mViewPager.setCurrentItem(1, true);
                setCurrentIndicator(1, 0);
            }
        });

        systemEmoji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEmojisBtnOn();
                mViewPager.setCurrentItem(1, true);
                setCurrentIndicator(4, 0);
            }
        });
    }

    private void setCurrentIndicator(int count, int position){
        mIndicatorView.setIndicator(count,position);
    }

    private void setEmojisBtnOn(){
        sohuEmoji.setBackgroundColor(ThemeUtility.getColor(sohuEmoji.getContext(), R.attr.emoji_type_change_bg));
        systemEmoji.setBackgroundColor(ThemeUtility.getColor(systemEmoji.getContext(), R.attr.emoji_type_selected_bg));
        mGifEmoji.setBackgroundColor(ThemeUtility.getColor(mGifEmoji.getContext(), R.attr.emoji_type_change_bg));
    }

    private void setmGifEmojiBtnOn(){
        sohuEmoji.setBackgroundColor(ThemeUtility.getColor(sohuEmoji.getContext(), R.attr.emoji_type_change_bg));
        systemEmoji.setBackgroundColor(ThemeUtility.getColor(systemEmoji.getContext(), R.attr.emoji_type_change_bg));
        mGifEmoji.setBackgroundColor(ThemeUtility.getColor(mGifEmoji.getContext(), R.attr.emoji_type_selected_bg));
    }

    private void setFavoriteBtnOn(){
        sohuEmoji.setBackgroundColor(ThemeUtility.getColor(sohuEmoji.getContext(), R.attr.emoji_type_selected_bg));
        systemEmoji.setBackgroundColor(ThemeUtility.getColor(systemEmoji.getContext(), R.attr.emoji_type_change_bg));
        mGifEmoji.setBackgroundColor(ThemeUtility.getColor(mGifEmoji.getContext(), R.attr.emoji_type_change_bg));
        // Favourites are reloaded from FavoriteEmoji every time this tab is selected, so page 0
        // shows recent use.
        EmojiGridFragment favoriteFragment = fragments.get(0);
        favoriteFragment.refreshData(FavoriteEmoji.getFavoriteEmojis(mContext, 10));
    }

    @Override
    public void onActivityCreated(Bundle bundle){
        super.onActivityCreated(bundle);
    }

    @Override
    public void onStart(){
        super.onStart();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registers this fragment as the pager's single page listener; it works separately from
        // the listener added with addOnPageChangeListener. The adapter is put back if the pager
        // lost it.
        mViewPager.setOnPageChangeListener(this);
        if (mEmojiAdapter != null && mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(mEmojiAdapter);
        }
        // The listeners below are created again on every resume and replace the earlier ones,
        // because each setter keeps only one listener.
        ivGoback.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                InputUtils.hide(mEditText, getActivity());
                ShareFeedActivity.getActivity(mContext).goBackClickedForCancelButton();
            }
        });

        tvCommitBottom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The bottom send button sends by clicking the activity's own commit view.
                tvCommit.performClick();
            }

        });

        changeEmojiClick = new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Quick repeated taps are ignored, so the panel and the keyboard do not fight over
                // the screen.
                if(SnsUtil.isFastDoubleClick())
                {
                    return;
                }

                // Toggle: an open panel is closed and the keyboard brought back; otherwise the
                // icon becomes a keyboard, the activity is told the emoji button caused the
                // change, the keyboard is hidden and the panel shown.
                if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {

                    closeEmoji();
                    ((ShareFeedActivity)mContext).showSoftInput();

                } else {
                    changeEmoji.setImageDrawable(
                            ThemeUtility.getDrawable(
                                    R.drawable.newchat_ic_selector_keyboard_light,
                                    R.drawable.newchat_ic_selector_keyboard_night
                            )
                    );
                    ((ShareFeedActivity)mContext).emojiClick = true;
                    ((ShareFeedActivity)mContext).hideSoftInput();

                    emojiPanel.setVisibility(View.VISIBLE);
                }
            }

        };
        changeEmoji.setOnClickListener(changeEmojiClick);

        //回复的edittext
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            // Touching the field always closes the emoji panel and asks for the keyboard,
            // restoring the emoji icon and resize mode. Returning false lets the EditText still
            // handle the touch, for example to place the caret.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
                    emojiPanel.setVisibility(View.GONE);
                    InputMethodManager imm = (InputMethodManager)mEditText.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText, 0);
                    changeEmoji.setImageDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
                    ((ShareFeedActivity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                } else {
                    InputMethodManager imm = (InputMethodManager)mEditText.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText, 0);
                }
                if (emojiPanel == null
                        || (emojiPanel != null && emojiPanel.getVisibility() != View.VISIBLE)) {
                    InputMethodManager imm = (InputMethodManager)mEditText.getContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(mEditText, 0);
                }

                return false;
            }
        });
        // These calls need the views from onCreateView. setEditTextListener was already called
        // there, so this method does not add a second watcher.
        handleAtFriends();
        setSectionChangeListener();
        setEditTextHint();

    }
    public void closeEmoji(){
        emojiPanel.setVisibility(View.GONE);
        changeEmoji.setImageDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));

    }

    private void setEditTextHint(){
        tvCommitBottom.setText(R.string.send_repost);
    }

    /**
     * The same colour style is applied in both cases; only the opacity shows whether any picture
     * is selected.
     */
    public void updateCommitTextColor(int selectPicCount){
        LogUtils.d(TAG,"updateCommitTextColor: "+selectPicCount);
        if(selectPicCount>0){
            LogUtils.d(TAG,"red send");
            ColorModel.setRed1DoubleClickable(tvCommitBottom);
            tvCommitBottom.setAlpha(1.0f);
        }else{
            LogUtils.d(TAG,"gray send");
            ColorModel.setRed1DoubleClickable(tvCommitBottom);
            tvCommitBottom.setAlpha(0.3f);
        }

    }


    public void updateCommitTextColor() {

    }


    private void handleAtFriends() {

        ivAt.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View arg0) {
                atImput();

            }

        });

    }

    /**
     * Limits mentions to six in total and asks the contact picker for at most the number still
     * free. The tag is reset so the next press counts as a real click.
     */
    public void atImput(){
        if (atCount >= 6) {
            ToastModel.showRed(mContext, "您@好友数量已达上限");
            return;
        }
        InputUtils.hide(mEditText, mContext);
        if (StringUtils.equalsAutoConvert(ivAt.getTag(), "TRIGGER_CLICK")) {
        }
        ActivityModel.toContactActivityForResult(getActivity(), 6 - atCount);
        ivAt.setTag("REAL_CLICK");


    }

    /**
     * Every change goes through afterTextChanged. Edits made inside it through mEditText.getText()
     * run this watcher again and overwrite the fields below, so the outer call does nothing after
     * such an edit except recount.
     */
    public void setEditTextListener() {
        TextWatcher textWatcher = new TextWatcher() {


            // Copies of the beforeTextChanged arguments: start goes into startNum and startIndex,
            // count into countBefore, and after into imputNum and countReplace. replase marks that
            // the next single-character delete was made by this watcher.
            String strBefore;
            String strAfter;
            int countBefore;
            int startIndex;
            int startNum;
            int imputNum;
            int countReplace;
            boolean replase = false;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                strBefore =  s.toString();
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
                if(canImput) {
                    // A single deleted character (countBefore 1, nothing inserted). temp1 is the
                    // deleted character and temp2 the one before it, both read from the text
                    // before the change.
                    if (countBefore == 1 && countReplace == 0 && startIndex >= 1) {
                        char temp1 = strBefore.charAt(startIndex);
                        char temp2 = strBefore.charAt(startIndex - 1);

                        // Deleting a '\0' marker, or the space right after it, counts as deleting
                        // the end of a mention. Deleting a '#' that follows a non-space, or the
                        // space after a '#', counts as deleting the end of a topic.
                        if ((temp1 == '\0' || (temp1 == ' ' && temp2 == '\0')) && atCount > 0) {
                            onAtNameDeleted();
                        } else if ((temp1 == '#' && temp2 != ' ') || (temp1 == ' ' && temp2 == '#')) {
                            if (topicCount > 0) {
                                onTopicNameDeleted();
                            }


                        }

                    }
                    // Highlight pass after onTopicNameDeleted put the space back. Example with "a
                    // #tag# b" where the space at 7 was deleted: the closing '#' is at 6, the
                    // opening one at 2, the span covers 2 to 8 and topicLight becomes "#tag#".
                    if (countBefore == 0 && countReplace == 1 && topicSpaceChanged) {
                        topicSpaceChanged = false;
                        String temp = strBefore.substring(0, startIndex);
                        int index = temp.lastIndexOf('#');

                        temp = temp.substring(0, index);
                        int topicIndex = temp.lastIndexOf('#');

                        Editable sp = mEditText.getText();
                        sp.setSpan(selectSpan, topicIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        topicLight = strBefore.substring(topicIndex, startIndex);
                    }

                    // Second pass after onAtNameDeleted put the deleted char back. This pass highlights
                    // from the '@' through the inserted space and stores the mention in atLight.
                    if (countBefore == 0 && countReplace == 1 && atSpaceChanged) {
                        atSpaceChanged = false;
                        String temp = strBefore.substring(0, startIndex);
                        int index = temp.lastIndexOf((char) 0);
                        // The marker itself was deleted and is being put back at startIndex.
                        if (editable.charAt(startIndex) == 0) index = startIndex;

                        temp = temp.substring(0, index);
                        int topicIndex = temp.lastIndexOf('@');

                        Editable sp = mEditText.getText();
                        sp.setSpan(selectSpan, topicIndex, startIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        atLight = strBefore.substring(topicIndex, startIndex);
                    }
                    // A single typed character. A typed '@' or '#' is removed again and stands for
                    // pressing the @ or topic button, which opens the matching picker.
                    if (startNum >= 0 && imputNum == 1 && strAfter.length() > 0 && strAfter.length() == strBefore.length() + 1) {
                        //输入


                        String tarChar = strAfter.substring(startNum, startNum + 1);


                        //判断它是不是@
                        if (tarChar.equals("@")) {
                            mEditText.getText().replace(startNum, startNum + 1, "");
                            ivAt.setTag("TRIGGER_CLICK");
                            ivAt.performClick();
                        } else if (tarChar.equals("#")) {
                            mEditText.getText().replace(startNum, startNum + 1, "");
                            ivTopic.performClick();

                        }

                    }
                    // Link content always sits at the end of the text, so newImput is everything
                    // in front of it.
                    int length = mEditText.getText().length() - imputAction.getLinkContentLength();
                    imputAction.newImput = mEditText.getText().subSequence(0, length);
                }else{
                    // While locked, a single-character delete removes a whole link segment, unless
                    // the delete is this watcher taking back a typed character, which replase
                    // marks.
                    if(countBefore  == 1 && countReplace == 0 && !replase){
                        onLinkDelete();
                    }
                    if(replase){
                        replase = false;
                    }
                    // Typing is not allowed while locked: the new character is deleted at once and
                    // replase is set, so the nested delete that follows is not treated as a
                    // backspace.
                    if (startNum >= 0 && imputNum == 1 && strAfter.length() > 0 && strAfter.length() == strBefore.length() + 1) {
                        //输入
                        replase = true;
                        mEditText.getText().replace(startNum, startNum + 1, "");

                    }

                }



                // Runs after every change, on both branches, so the countdown stays current.
                updateImputCount();

            }

            // Removes the segment that ends at the caret. It deletes from the end of the previous
            // segment (or the end of newImput) up to the deleted position and drops nowPosition by
            // one. Example: newImput length 5, ends [10,20], nowPosition 2, backspace at 24: the
            // start is 5 + 10 = 15 and 15 to 24 is removed.
            private void onLinkDelete(){


                LogUtils.e("onLinkDelete", "onLinkDelete");
                int tar = imputAction.nowPosition;
                LogUtils.e("nowPosition", "nowPosition" + tar);
                int tarLength = imputAction.newImput.length();
                // For nowPosition 1, the segment starts right after newImput, so no earlier end is
                // added.
                if(imputAction.nowPosition >= 2){
                    tarLength+=imputAction.lengthArray.get(tar-2);
                }


                imputAction.removeContentLink(imputAction.nowPosition - 1);



                imputAction.nowPosition = imputAction.nowPosition - 1;
                if(imputAction.nowPosition ==0){
                    // Typing is turned back on only when no segment is left in front of the caret.
                    setCanImput(true);
                }else{
                    setCanImput(false);
                }
                mEditText.getText().replace(tarLength, startIndex, "");
            }





            // Deleting the space right after a closing '#' while nothing is highlighted puts the
            // space back and arms the highlight pass. In other cases the code deletes back to the
            // last '#'; when at least one character lies between them, a whole topic is counted as
            // removed.
            private void onTopicNameDeleted() {
                String temp = strBefore.substring(0, startIndex);
                int index = temp.lastIndexOf('#');

                if (startIndex == index + 1 && TextUtils.isEmpty(topicLight)) {


                    topicSpaceChanged = true;
                    mEditText.getText().insert(startIndex, " ");


                } else if (index >= 0) {//删除话题

                    // Example: deleting the closing '#' at 6 in "a #tag# b" finds '#' at 2, so
                    // "#tag" is dropped, topicCount falls and 2 to 6 is removed, which leaves "a
                    // b".
                    if(startIndex - index > 1) {
                        String tempStr = strBefore.substring(index, startIndex);
                        topicCount--;
                        topicLight = null;
                        if (!TextUtils.isEmpty(mActivity.speTopicName) && strBefore.equalsIgnoreCase(mActivity.speTopicName)) {
                            mActivity.speTopicName = null;
                            mActivity.speTopicId = null;
                        }
                        topicLength -= StrUtils.getNewLength(tempStr, 2);
                    }

                    mEditText.getText().replace(index, startIndex, "");
                } else {


                    // With no '#' in front, only the character before the deleted one is removed
                    // as well.
                    mEditText.getText().replace(startIndex - 1, startIndex, "");
                }
            }

            private void onAtNameDeleted() {

                // The first delete on a mention only puts the deleted char back and arms the highlight. A
                // delete while it is highlighted removes from the '@' to the caret.
                if (!atSpaceChanged && TextUtils.isEmpty(atLight)) {


                    atSpaceChanged = true;

                    mEditText.getText().insert(startIndex, strBefore.charAt(startIndex) == 0 ? "\0" : " ");


                } else {
                    // Example with "hi @bob\0 x": once "@bob" is highlighted, deleting '\0' at 7
                    // finds '@' at 3 and removes 3 to 7, lowering atCount and atLength.
                    int atIndex = strBefore.substring(0, startIndex).lastIndexOf('@');
                    String tempStr = strBefore.substring(atIndex, startIndex);
                    if (atIndex >= 0) {
                        atCount--;
                        atLength -= StrUtils.getNewLength(tempStr, 1);

                        mEditText.getText().replace(atIndex, startIndex, "");
                        atLight = null;
                    } else {

                        mEditText.getText().replace(startIndex - 1, startIndex, "");
                    }

                }
            }


        };
        // Counts right away, so the countdown is shown before any typing.
        mEditText.addTextChangedListener(textWatcher);
        updateImputCount();
    }

    private LinearLayout emojiPanel;




    /**
     * Budget in half-units: twice the limit, minus the typed length, plus atLength and
     * topicLength, halved and rounded down. For example, with a limit of 100, an input length of
     * 30 and atLength 4, the result is (200 - 30 + 4) / 2 = 87. An odd negative total rounds down,
     * so -1 gives -1.
     */
    public void updateImputCount() {
        tempCount =
                (int) Math
                        .floor((Constant.COMMENT_LENGTH * 2
                                - imputAction.getNewInputLength()
                                + atLength + topicLength) / 2.0f);
        if (!firstToast && tempCount < 0) {
            ToastModel.showRed(mContext, mContext.getString(R.string.pub_pic_edit_length, Constant.COMMENT_LENGTH));
            firstToast = true;
        }
        // Values above the limit are cut to the limit, so the display never shows more than the
        // limit.
        if (tempCount > Constant.COMMENT_LENGTH) {
            tempCount = Constant.COMMENT_LENGTH;
        }
        tvCountDown.setText(tempCount + "");
        int color = ThemeUtility.getColor(tvCountDown.getContext(), R.attr.red_1_double);
        if (tempCount > LengthForAlert) {
            color = ThemeUtility.getColor(tvCountDown.getContext(), R.attr.gray_3_double);
        }
        tvCountDown.setTextColor(color);

    }


    @Override
    public void onPageScrolled(int i, float v, int i2) {
    }

    @Override
    public void onPageSelected(int i) {
        if(mEmojiTabLastSelectedIndex == i){
        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard when the fragment is destroyed, since the edit text belongs to the
        // activity.
        InputUtils.hide(mEditText, getActivity());
    }

    public boolean isEmojiShow() {
        if (emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE) {
            return true;
        } else {
            return false;
        }

    }
    /**
     * Turns input on or off, and at the same time restores or greys out the backgrounds of the @
     * and emoji buttons and enables or disables clicks on them. mutate keeps the colour filter
     * from reaching other views that share the same drawable. Any exception, such as a view
     * without a background, is printed and ignored, so the canImput flag is still set.
     */
    private void setCanImput(final Boolean canImput){
        try{
            this.canImput = canImput;
            LogUtils.e("canImput","canImput "+canImput);
            if(canImput){
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(1);
                ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
                Drawable drawable = ivAt.getBackground();
                drawable.mutate().setColorFilter(cf);
                this.ivAt.setClickable(true);
                drawable = changeEmoji.getBackground();
                drawable.mutate().setColorFilter(cf);
                this.changeEmoji.setClickable(true);
            }else{
                ColorMatrix cm = new ColorMatrix();
                cm.setSaturation(0);
                ColorMatrixColorFilter cf = new ColorMatrixColorFilter(cm);
                Drawable drawable = ivAt.getBackground();
                drawable.mutate().setColorFilter(cf);
                this.ivAt.setClickable(false);
                drawable = changeEmoji.getBackground();
                drawable.mutate().setColorFilter(cf);
                this.changeEmoji.setClickable(false);
            }

        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
