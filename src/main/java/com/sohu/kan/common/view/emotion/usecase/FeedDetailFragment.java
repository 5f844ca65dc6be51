/*
 * Provides the emoji panel and the input bookkeeping for a comment box owned by a
 * FeedDetailActivity, which it reaches by casting its context and activity. initUI builds a
 * ViewPager of EmojiGridFragment pages: page 0 is favorites, pages 1–2 are GIF and page 3 onward
 * is system emoji. It wires three category buttons and a page indicator, and restores and saves
 * the last page through EmojiHistorySp. onSoftAndEmojiChangeClick, onSelect and the edit text's
 * touch listener swap between the soft keyboard and the panel. A TextWatcher and a selection
 * listener treat text from an '@' to a '\0' marker as one unit; they share atCount, atLength,
 * atLight and atSpaceChanged with updateImputCount, which shows how many characters remain.
 */
package com.sohu.kan.common.view.emotion.usecase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.BackgroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.database.sharedpreferences.EmojiHistorySp;
import com.sohu.kan.bussinessmodels.models.ColorModel;
import com.sohu.kan.bussinessmodels.models.StateListModel;
import com.sohu.kan.common.constants.Constant;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.StrUtils;
import com.sohu.kan.common.utils.view.InputUtils;
import com.sohu.kan.common.utils.view.SoftInputUtils;
import com.sohu.kan.common.view.emotion.EmojiEditText;
import com.sohu.kan.common.view.emotion.EmojiGridFragment;
import com.sohu.kan.common.view.emotion.emoji.FavoriteEmoji;
import com.sohu.kan.common.view.emotion.lib.ThemeUtility;
import com.sohu.kan.common.view.indicator.IndicatorView;
import com.sohu.kan.controllers.feeddetail.FeedDetailActivity;
import com.sohu.kan.controllers.video.SnsVideoPlayerControl;
import com.sohu.kan.sns_bi.snsbi.SnsBiPages;

import java.util.List;

public class FeedDetailFragment extends Fragment {
    /**
     * Threshold for the tip color: a remaining count above 10 is shown gray, 10 or fewer red.
     */
    private static final int LengthForAlert = 10;//低于10个字显示提示
    private View mRootView;
    private EmojiEditText mFeedDetailEditText;
    private TextView mFeedDetailCommitText;
    private LinearLayout mEmojiPanelLayout;//表情选择窗
    private ViewPager mEmojisViewPager;
    private List<EmojiGridFragment> mEmojiFragmentList;
    private PagerAdapter mEmojiAdapter;

    private Context mContext;
    private View mSystemEmojiBtn;
    private View mSohuEmojiBtn;
    private View mGifEmojiBtn;
    private IndicatorView mIndicatorView;
    /**
     * Count of '@' names in the text; onAtNameDeleted decrements it, and the boundary-backspace
     * handling only runs while it is positive.
     */
    public int atCount;
    /**
     * Last remaining-character count from updateImputCount, capped at Constant.COMMENT_LENGTH.
     */
    public int tempCount;
    private TextView tv_tip;
    /**
     * Weighted length of the '@' names, added back in updateImputCount so they do not use up the
     * limit; reduced by StrUtils.getNewLength(delStr, 1) when a name is removed.
     */
    public int atLength;
    public boolean firstToast;
    /**
     * Text of the name currently highlighted by selectSpan; while it is non-empty the next
     * boundary backspace removes the whole name, after which it is reset to null.
     */
    public String atLight;
    /**
     * One span object shared by all highlights, so setting it on a new range moves the highlight
     * instead of adding a second one.
     */
    public BackgroundColorSpan selectSpan = new BackgroundColorSpan(ThemeUtility.getTextColor(R.color.Blu_1_alpha_30, R.color.Blu_1_night_alpha_30));
    /**
     * Set by the first boundary backspace just before it re-inserts the deleted character; that
     * insert sees the flag, clears it and draws the highlight.
     */
    public boolean atSpaceChanged;

    public FeedDetailFragment() {
    }

    /**
     * The system recreates fragments through the no-argument constructor, so after such a restore
     * the edit text and commit text fields set here are null; mContext is overwritten in onCreate
     * anyway.
     */
    @SuppressLint("ValidFragment")
    public FeedDetailFragment(Context context, TextView commitText, EmojiEditText mFeedDetailEditText) {
        this();
        this.mContext = context;
        this.mFeedDetailEditText = mFeedDetailEditText;
        this.mFeedDetailCommitText = commitText;
    }

    /**
     * Also supplies tv_tip, which updateImputCount writes to on every text change.
     */
    @SuppressLint("ValidFragment")
    public FeedDetailFragment(Context context, TextView commitText, EmojiEditText mFeedEditText, TextView tv_tip) {
        this();
        this.mContext = context;
        this.mFeedDetailEditText = mFeedEditText;
        this.mFeedDetailCommitText = commitText;
        this.tv_tip = tv_tip;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // From here on mContext is the host activity, and every cast to FeedDetailActivity in this
        // class depends on it being one.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_feed_detail_kan, container, false);
        initUI();
        return mRootView;
    }

    public void updateImputCount() {
        // Remaining count is floor((2 × COMMENT_LENGTH − weighted length + atLength) / 2). With
        // COMMENT_LENGTH = L, a weighted length of 7 and atLength of 2 it is floor((2L − 5) / 2.0)
        // = L − 3; if atLength exceeds the text's weighted length the result passes L and the next
        // line caps it.
        tempCount = (int) Math.floor(((Constant.COMMENT_LENGTH * 2 - StrUtils.getNewLength(mFeedDetailEditText.getText().toString(), 0) + atLength) / 2.0f));
        if(tempCount > Constant.COMMENT_LENGTH) {
            tempCount = Constant.COMMENT_LENGTH;
        }
        tv_tip.setText(tempCount + "");
        // Above LengthForAlert the tip is gray; at 10 or below, including negative counts once the
        // limit is passed, it turns red.
        if(tempCount > LengthForAlert)
            tv_tip.setTextColor(ThemeUtility.getColor(mContext, R.attr.gray_3_double));
        else
            tv_tip.setTextColor(ThemeUtility.getColor(mContext, R.attr.red_1_double));
    }

    /**
     * Needs mRootView inflated and the edit text from the constructor, which is handed to every
     * emoji page and receives the touch, selection and text listeners.
     */
    private void initUI() {

        mEmojiPanelLayout = (LinearLayout) mRootView.findViewById(R.id.emoji_panel);

        mEmojisViewPager = (ViewPager) mRootView.findViewById(R.id.emojis_pager);

        mEmojiFragmentList = EmojiGridFragment.getEmojiFragments(mContext, false, mFeedDetailEditText, SnsBiPages.FeedDetail.getName());
        mEmojiAdapter = new EmojiPagerAdapter(getChildFragmentManager(), mEmojiFragmentList);
        mEmojisViewPager.setAdapter(mEmojiAdapter);

        mIndicatorView = (IndicatorView) mRootView.findViewById(R.id.indicator_view);
        // Page-to-indicator mapping used here, in onPageSelected and in onSelect: 0 gives one dot,
        // 1–2 give two dots at position−1, anything else four dots at position−3, so a stored page
        // 4 shows dot 1 of 4.
        int position = EmojiHistorySp.getInstance(mContext.getApplicationContext()).getLastIndex();
        mEmojisViewPager.setCurrentItem(position, true);
        if (position == 0) {
            setCurrentIndicator(1, 0);
        } else if (position == 1 || position == 2) {
            setCurrentIndicator(2, position - 1);
        } else {
            setCurrentIndicator(4, position - 3);
        }

        // Added after setCurrentItem above, so restoring the stored page does not run
        // onPageSelected or re-save the index.
        mEmojisViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Sets the activity's closeSlide flag while the pager scrolls; any scroll state change
            // clears it again.
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                ((FeedDetailActivity) getActivity()).closeSlide = true;
            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    setFavoriteBtnOn();
                    setCurrentIndicator(1, 0);
                } else if (position == 1 || position == 2) {
                    setmGifEmojiBtnOn();
                    setCurrentIndicator(2, position - 1);
                } else {
                    setEmojisBtnOn();
                    setCurrentIndicator(4, position - 3);
                }
                // Every selected page is saved, so the panel reopens on the last page viewed.
                EmojiHistorySp.getInstance(mContext.getApplicationContext()).setLastEmojiPageIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                ((FeedDetailActivity) getActivity()).closeSlide = false;
            }
        });

        mSystemEmojiBtn = mRootView.findViewById(R.id.system_emoji);
        mSystemEmojiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setEmojisBtnOn();
                // Page 3 is the first system-emoji page, hence dot 0 of 4.
                mEmojisViewPager.setCurrentItem(3, true);
                setCurrentIndicator(4, 0);
            }
        });

        mSohuEmojiBtn = mRootView.findViewById(R.id.sohu_emoji);
        mSohuEmojiBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setFavoriteBtnOn();
                mEmojisViewPager.setCurrentItem(0, true);
                setCurrentIndicator(1, 0);
            }
        });

        mGifEmojiBtn = mRootView.findViewById(R.id.sohu_gif);
        mGifEmojiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setmGifEmojiBtnOn();
                // Page 1 is the first GIF page, shown as dot 0 of 2.
                mEmojisViewPager.setCurrentItem(1, true);
                setCurrentIndicator(2, 0);
            }
        });

        // The buttons start with favorites highlighted even when another page was restored;
        // onSelect brings them in line with the stored page when the panel opens.
        setFavoriteBtnOn();

        // Sets the commit button state for whatever text the edit text already holds.
        setCommitTextColor();

        if (mFeedDetailEditText != null) {
            mFeedDetailEditText.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch to the edit text itself, so cursor
                    // placement and focus still happen.
                    onEditTextTouchListener();
                    return false;
                }
            });
        }
        setSectionChangeListener();
        setEditTextChangedListener();
    }

    private void setCurrentIndicator(int count, int position) {
        mIndicatorView.setIndicator(count, position);
    }

    /**
     * Each of the three highlight methods gives the selected background to exactly one button and
     * the change background to the other two.
     */
    private void setEmojisBtnOn() {
        mSohuEmojiBtn.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_change_bg));
        mSystemEmojiBtn.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_selected_bg));
        mGifEmojiBtn.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_change_bg));
    }

    private void setmGifEmojiBtnOn() {
        mSohuEmojiBtn.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_change_bg));
        mSystemEmojiBtn.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_change_bg));
        mGifEmojiBtn.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_selected_bg));
    }

    private void setFavoriteBtnOn() {
        mSohuEmojiBtn.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_selected_bg));
        mSystemEmojiBtn.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_change_bg));
        mGifEmojiBtn.setBackgroundColor(ThemeUtility.getColor(mContext, R.attr.emoji_type_change_bg));

        // Choosing favorites also reloads page 0 with up to 10 favorite emojis, so recent picks
        // show up.
        EmojiGridFragment emojiGridFragment = mEmojiFragmentList.get(0);
        emojiGridFragment.refreshData(FavoriteEmoji.getFavoriteEmojis(mContext, 10));
    }

    /**
     * Null-safe so callers can ask before onCreateView has built the panel.
     */
    public boolean isEmojiVisiable() {
        return mEmojiPanelLayout != null && mEmojiPanelLayout.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the soft keyboard for the edit text when the fragment is destroyed.
        InputUtils.hide(mFeedDetailEditText, getActivity());
    }

    /**
     * Closes the panel when it is open and reports whether it was, so a caller can treat that as
     * having handled its action.
     */
    public boolean isEmojiShow() {
        boolean flag = false;
        if (mEmojiPanelLayout != null && mEmojiPanelLayout.getVisibility() == View.VISIBLE) {
            hideEmoji();
            flag = true;
        }
        return flag;
    }

    public void hideEmoji() {
        if (mEmojiPanelLayout != null && mEmojiPanelLayout.getVisibility() == View.VISIBLE) {
            mEmojiPanelLayout.setVisibility(View.GONE);
            ((FeedDetailActivity)mContext).mChangeEmojiImage.setImageDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
        }
    }

    /**
     * With the panel open, hides it, restores the emoji icon and asks the activity for the
     * keyboard 50 ms later on the main thread; otherwise hides the keyboard first and opens the
     * panel.
     */
    public void onSoftAndEmojiChangeClick() {
        if (mEmojiPanelLayout.getVisibility() == View.VISIBLE) {  //切换到键盘
            ((FeedDetailActivity)mContext).mChangeEmojiImage.setImageDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
            mEmojiPanelLayout.setVisibility(View.GONE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override public void run() {
                    ((FeedDetailActivity)mContext).showSoftInput();
                }
            }, 50);
        } else { //切换到表情
            SoftInputUtils.hideSoftInput(mFeedDetailEditText,null);
            onSelect();
        }
    }

    /**
     * Shows the panel on the stored page, brings buttons and indicator into line with it, then
     * swaps the activity's toggle icon to the keyboard and switches it to the comment tab.
     */
    public void onSelect() {
        mEmojiPanelLayout.setVisibility(View.VISIBLE);

        int position = EmojiHistorySp.getInstance(mContext.getApplicationContext()).getLastIndex();
        mEmojisViewPager.setCurrentItem(position, true);
        if (position == 0) {
            setFavoriteBtnOn();
            setCurrentIndicator(1, 0);
        } else if (position == 1 || position == 2) {
            setmGifEmojiBtnOn();
            setCurrentIndicator(2, position - 1);
        } else {
            setEmojisBtnOn();
            setCurrentIndicator(4, position - 3);
        }

        ((FeedDetailActivity)mContext).mChangeEmojiImage.setImageDrawable(ThemeUtility.getDrawable(R.drawable.newchat_ic_selector_keyboard_light, R.drawable.newchat_ic_selector_keyboard_night));
        ((FeedDetailActivity)mContext).changeToCommentTab();
    }

    /**
     * A touch on the edit text always ends in keyboard mode: the panel closes if open, the comment
     * tab and soft input are requested, and any playing video is reset and stopped.
     */
    private void onEditTextTouchListener() {
        if (mEmojiPanelLayout.getVisibility() == View.VISIBLE) {
            mEmojiPanelLayout.setVisibility(View.GONE);
            ((FeedDetailActivity)mContext).mChangeEmojiImage.setImageDrawable(StateListModel.getUserDefinedDrawable(mContext, R.drawable.newchat_ic_emoji_light, R.drawable.newchat_ic_emoji_light, true));
        }

        ((FeedDetailActivity)mContext).changeToCommentTab();
        ((FeedDetailActivity)mContext).showSoftInput();

        //刷新或者停止所有正在播放的视频
        SnsVideoPlayerControl.getInstance().reset();
        SnsVideoPlayerControl.getInstance().stop();
    }

    /**
     * Empty text makes the commit button unclickable in Blk_8; any text makes it clickable at full
     * opacity. onTextChanged calls this on every edit.
     */
    public void setCommitTextColor() {
        if (mFeedDetailEditText != null) {
            Editable editable = mFeedDetailEditText.getText();
            if (editable != null) {
                String content = editable.toString();
                if (TextUtils.isEmpty(content)) {
                    ColorModel.setYellowText2Clickable(mFeedDetailCommitText);
                    mFeedDetailCommitText.setClickable(false);
                    ThemeUtility.setTextViewColor(mFeedDetailCommitText, R.color.Blk_8, R.color.Blk_8_night);
                } else {
                    ColorModel.setYellowText2Clickable(mFeedDetailCommitText);
                    mFeedDetailCommitText.setClickable(true);
                    mFeedDetailCommitText.setAlpha(1);
                }
            }
        }
    }
    /**
     * Serves the prebuilt EmojiGridFragment instances as pages, so page count and order follow the
     * list from EmojiGridFragment.getEmojiFragments.
     */
    private static class EmojiPagerAdapter extends FragmentStatePagerAdapter {
        private List<EmojiGridFragment> mEmojiGridFragment;

        public EmojiPagerAdapter(FragmentManager supportFragmentManager, List<EmojiGridFragment> mEmojiFragmentList) {
            super(supportFragmentManager);
            this.mEmojiGridFragment = mEmojiFragmentList;
        }


        @Override
        public Fragment getItem(int position) {
            return mEmojiGridFragment.get(position);
        }

        @Override
        public int getCount() {
            return mEmojiGridFragment.size();
        }
    }

    /**
     * Keeps the cursor and both selection ends out of '@' names: each end goes through
     * moveCursorByClick before the selection is set again.
     */
    public void setSectionChangeListener() {
        if (mFeedDetailEditText != null) {
            mFeedDetailEditText.setSectionChangeListener(new EmojiEditText.SectionChangeListener() {
                @Override
                public void onSelectionChanged(int selStart, int selEnd) {
                    LogUtils.e("section", "start:"+selStart+"  end:"+selEnd);
                    // A collapsed cursor moves as one point; a range moves start and end
                    // separately.
                    if(selStart==selEnd) {
                        int realPos = moveCursorByClick(selStart);
                        mFeedDetailEditText.setSelection(realPos);
                    }else{
                        int realStart = moveCursorByClick(selStart);
                        int realEnd = moveCursorByClick(selEnd);
                        mFeedDetailEditText.setSelection(realStart, realEnd);
                    }
                }

                // On "hi @bob\0 x" (length 10): position 5 inside "bob" scans forward, meets '\0'
                // at 7 and returns 7; position 7 is the '\0' and returns 8; position 8 is a space
                // and returns 9; position 1 meets '@' at 3 first and stays 1; position 9 reaches
                // the end and stays 9. Negative input gives 0, anything at or past the length
                // gives the length.
                private int moveCursorByClick(int selStart) {
                    int length = mFeedDetailEditText.length();
                    int result;
                    if (selStart < 0)
                        result = 0;
                    else if(selStart<length) {
                        String str = mFeedDetailEditText.getText().toString();
                        // Any space steps one to the right, not only the one after a '\0' marker.
                        if (str.charAt(selStart) == '\0' || str.charAt(selStart) == ' ') {
                            result = selStart + 1;
                        } else {
                            int i=selStart;
                            char ch = 0xffff;
                            for(;i<length;i++){
                                ch=str.charAt(i);
                                if(ch=='@'||ch=='\0')
                                    break;
                            }
                            // Reaching '@' or the end first means the start was not inside a name,
                            // so it stays put.
                            if(i==length||ch=='@')
                                result=selStart;
                            else if(ch == '\0')
                                result=i;
                            else {
                                LogUtils.e("index", "text:" + str + " index:" + selStart);
                                result = mFeedDetailEditText.getSelectionStart();
                            }
                        }
                    }
                    else
                        result=length;
                    return result;
                }

            });
        }
    }

    public void setEditTextChangedListener() {
        if(mFeedDetailEditText != null) {
            // Fields carry one edit across the three callbacks; an edit made inside
            // afterTextChanged re-enters this watcher synchronously and overwrites them before the
            // outer call continues.
            TextWatcher watcher = new TextWatcher() {
                String strBefore;
                String strAfter;
                int startNum;
                int imputNum;
                int startIndex;
                int countBefore;
                int countReplace;
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    //记录当前值、起始下标、输入数量
                    strBefore = s.toString();
                    // startNum and imputNum feed the '@' typing check, startIndex, countBefore and
                    // countReplace the name-deletion checks; both sets hold the same start and
                    // after values.
                    startNum = start;
                    imputNum = after;
                    startIndex = start;
                    countBefore = count;
                    countReplace = after;
                }
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String str = s.toString();
                    setCommitTextColor();
                    //对change后数据的处理
                    strAfter = s.toString();
                }
                @Override
                public void afterTextChanged(Editable s) {
                    char temp1;
                    char temp2;
                    // A single-character backspace at index 1 or later whose removed character was
                    // a '\0' marker or a space right after one. In "hi @bob\0 x", deleting the
                    // space at 8 matches because index 7 holds '\0'.
                    if(countBefore==1&&countReplace==0&&startIndex>=1){
                        temp1=strBefore.charAt(startIndex);
                        temp2=strBefore.charAt(startIndex-1);
                        if(temp1=='\0'||(temp1==' '&&temp2=='\0')) {
                            if (atCount > 0)
                                onAtNameDeleted();
                        }
                    }
                    // Runs for the one-character insert made by onAtNameDeleted. The highlight spans
                    // from the '@' before the last '\0' through the re-inserted space, and atLight
                    // keeps that mention text.
                    if(countBefore==0&&countReplace==1&&atSpaceChanged){
                        atSpaceChanged=false;
                        // Traced on the space put back at 8 in "hi @bob\0 x": oldStr is "hi
                        // @bob\0", its last '\0' is at 7, the last '@' before that is at 3, so the
                        // span covers 3..9 and atLight becomes "@bob\0".
                        String oldStr=strBefore.substring(0,startIndex);
                        // lastIndexOf(0) searches for the character with code 0, the '\0' marker.
                        int p1=oldStr.lastIndexOf(0);
                        // The marker itself was deleted and is being put back at startIndex.
                        if(s.charAt(startIndex)=='\0') p1=startIndex;
                        // When the marker is put back at 7 instead, p1 becomes 7 and the '@'
                        // search covers all of oldStr, giving 3 again and atLight "@bob".
                        int p2=oldStr.substring(0,p1).lastIndexOf('@');
                        Editable spanAt = mFeedDetailEditText.getText();
                        spanAt.setSpan(selectSpan, p2, startIndex+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        atLight = strBefore.substring(p2, startIndex);
                    }
                    //刚输入一个@字符，去掉它并打开艾特查询
                    if(startNum>=0&&imputNum==1&&strAfter.length()>0&&strAfter.length()==strBefore.length()+1&&strAfter.substring(startNum,startNum+1).equals("@")){
                        mFeedDetailEditText.getText().replace(startNum,startNum+1,"");
                        ((FeedDetailActivity)mContext).mAtImage.setTag("TRIGGER_CLICK");
                        ((FeedDetailActivity)mContext).mAtImage.performClick();
                    }
                    // Runs after every change, including the nested ones made by the edits above.
                    updateImputCount();
                }
                //当输入@空格后，一次删除清除整个@名字
                private void onAtNameDeleted() { //输入@空格后需要删除两次，也就是[\0]空格需要删除，对应不同的处理
                    // Two-step delete. The first boundary backspace puts the deleted character back and sets
                    // atSpaceChanged, which leads to the highlight. The second removes everything
                    // from the last '@' to the deletion point and takes its weighted length off
                    // atLength.
                    if(atSpaceChanged||!TextUtils.isEmpty(atLight)) {
                        // Second step on "hi @bob\0 x" after the space at 8 was deleted again:
                        // oldStr is "hi @bob\0", p is 3, and delStr "@bob\0" is subtracted from
                        // atLength and cut from "hi @bob\0x", leaving "hi x".
                        String oldStr = strBefore.substring(0, startIndex);
                        int p = oldStr.lastIndexOf('@');
                        if (p >= 0) {
                            String delStr = strBefore.substring(p, startIndex);
                            atCount--;
                            atLength -= StrUtils.getNewLength(delStr, 1);
                            mFeedDetailEditText.getText().replace(p, startIndex, "");
                            atLight=null;
                        } else {//防止@键盘自输入获取时不正确
                            // With no '@' before the deletion point, the character just before it
                            // is removed as well.
                            mFeedDetailEditText.getText().replace(startIndex - 1, startIndex, "");
                        }
                    } else {
                        // Set before the insert because the insert re-enters afterTextChanged,
                        // whose highlight branch reads it; the re-inserted character matches what
                        // was deleted, so only the highlight changes.
                        atSpaceChanged=true;
                        mFeedDetailEditText.getText().insert(startIndex, strBefore.charAt(startIndex) == '\0' ? "\0" : " ");
                    }
                }
            };
            mFeedDetailEditText.addTextChangedListener(watcher);
        }
    }

    /**
     * Height of the inflated root; 0 until it has been laid out, and onCreateView must have run.
     */
    public int getContainerHeight(){
        return mRootView.getHeight();
    }
}
