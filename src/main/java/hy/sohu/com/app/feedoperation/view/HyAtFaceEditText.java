/*
 * Extends the emoji edit text to track @mentions and tags held as DataBindingSpan spans, count the
 * input still allowed, and export the text with mention positions. An AtTextWatcher registered in
 * init watches one-character inserts: a typed "@" is removed and reported to the
 * OnAtInputListener, and a "#" is reported to the OnTagInputListener. After every change the
 * watcher recomputes surplusInputCount from the text width. Insert methods build spans through
 * MentionDeleteHelper and add them with insertText or replaceSelection. getContent walks the spans
 * in text order, strips their text and records where each group of spans sat in the stripped text,
 * serialised to JSON.
 */
package hy.sohu.com.app.feedoperation.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import com.sohu.sohuhy.R;

import hy.sohu.com.app.timeline.bean.AtIndexUserBean;
import hy.sohu.com.app.ugc.share.bean.FakeAtIndexUserBean;
import hy.sohu.com.app.ugc.share.bean.FakeUserBean;
import hy.sohu.com.app.ugc.share.bean.TagSuggestBean;
import hy.sohu.com.app.user.bean.UserDataBean;
import hy.sohu.com.ui_lib.emojitextview.HyEmojiEditText;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import unnamed.FakeUserFactory;
import unnamed.GsonUtils;
import unnamed.Logger2;
import unnamed.MentionDeleteHelper;
import unnamed.StringUtil2;
import unnamed.TagTextUtil;

public class HyAtFaceEditText extends HyEmojiEditText {
    public HyAtFaceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * Limit in characters; the surplus arithmetic works in doubled units, so 140 gives a budget of
     * 280.
     */
    public int maxTextLength = 140;

    /**
     * Starts at the limit and is recomputed after each text change; it goes negative once the text
     * passes the limit.
     */
    public int surplusInputCount = maxTextLength;

    /**
     * atUserCount and atNameLength are set only by insertAtUsers; atNameLength is read by the
     * private setInputLimit.
     */
    public int atUserCount = 0;

    public int atNameLength = 0;

    public boolean limitApplied = false;

    /**
     * While true, a typed "@" is kept and no listener is called. It is cleared by any other
     * one-character insert and by the 100 ms resets posted from setRecentInputIsAt and
     * insertAtSymbol.
     */
    public boolean recentInputIsAt = false;

    /**
     * When false, typed "@" is neither stripped nor reported; tag detection still runs.
     */
    public boolean autoCallAtList = true;

    public HyAtFaceEditText.OnAtInputListener atInputListener;

    public HyAtFaceEditText.OnTagInputListener tagInputListener;

    public final void init(Context context, AttributeSet attrs) {
        MentionDeleteHelper.INSTANCE.install(this);
        super.addTextChangedListener(new HyAtFaceEditText.AtTextWatcher());
        setHighlightColor(getResources().getColor(R.color.Blu_1_alpha_30));
    }

    public boolean isRecentInputIsAt() {
        return recentInputIsAt;
    }

    public final void resetAtFlagAfterInsert() {
        recentInputIsAt = false;
    }

    public final void resetAtFlagAfterSet() {
        recentInputIsAt = false;
    }

    /**
     * 设置输入框输入长度限制
     */
    private void setInputLimit(boolean hasAt) {
        limitApplied = true;

        int maxanInputLength = hasAt ? atNameLength : 0;
        if (maxanInputLength < 0) {
            maxanInputLength = 0;
        }

        // The cap is the current text plus twice the remaining count, plus the mention name width
        // when hasAt. With 20 characters typed, surplusInputCount 120 and atNameLength 12, the cap
        // is 12 + 240 + 20 = 272.
        maxanInputLength += surplusInputCount * 2 + getText().toString().length();
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxanInputLength)});
    }

    /**
     * Fields hold only the latest change, so a nested change made from afterTextChanged overwrites
     * them.
     */
    public class AtTextWatcher implements TextWatcher {
        public String textBefore;
        public String textAfter;
        public int changeCount;
        public int changeStart;
        public int lastStart;


        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int deleteCount, int addCount) {
            textBefore = charSequence.toString();
            changeStart = start;
            // Only the number of added characters is kept; the length check in afterTextChanged
            // compares textBefore and textAfter.
            changeCount = addCount;
            lastStart = start;
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int deleteCount, int addCount) {
            textAfter = charSequence.toString();
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Logger2.log("zf++++", "afterTextChanged = " + editable);
            if (autoCallAtList) {
                // Acts only on a pure one-character insert: one character added and the text
                // exactly one longer. Replacing a selection with "@" is therefore not treated as
                // typing it.
                if (changeStart >= 0 && changeCount == 1) {
                    if (textAfter.length() > 0 && textAfter.length() == textBefore.length() + 1) {
                        String s = textAfter.substring(changeStart, changeStart + 1);
                        if ("@".equals(s)) {
                            if(!recentInputIsAt){
                                recentInputIsAt = true;
                                try {
                                    // This edit re-enters the watcher with no characters added,
                                    // which overwrites changeStart, changeCount and textAfter, so
                                    // the tag check below sees no insert. An exception here is
                                    // ignored and the listener is still called.
                                    getText().replace(changeStart, changeStart+1, "");
                                } catch (Exception e) {
                                }
                                if (atInputListener != null) {
                                    atInputListener.onAtInput();
                                }
                            }
                        } else if (!s.equals("@")) {
                            // Any other single character ends the @ state.
                            recentInputIsAt = false;
                        }
                    }
                }
            }

            // Runs whatever autoCallAtList is and needs only one character added, so replacing a
            // one-character selection with "#" is also reported. The "#" stays in the text.
            if (changeStart >= 0 && changeCount == 1) {
                String s = textAfter.substring(changeStart, changeStart + 1);
                if ("#".equals(s)) {
                    if (tagInputListener != null) {
                        tagInputListener.onTagInput();
                    }
                }
            }

            // Runs after every change, including the nested one caused by removing "@".
            updateSurplusCount(editable);
        }
    }


    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
    }

    @Override
    public void setSectionChangeListener(HyEmojiEditText.SectionChangeListener listener) {
        super.setSectionChangeListener(listener);
    }

    public void setAutoCallAtList(boolean autoCallAtList) {
        this.autoCallAtList = autoCallAtList;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        releaseInputConnection();
        setDelKeyEventListener(null);
    }

    public void insertTag(TagSuggestBean.TagBean tag) {
        TagSuggestBean.TagBean tagInsert = tag;
        String tagName = tagInsert.tagName;
        // An empty tag name inserts nothing; otherwise the tag's span goes to insertText.
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        insertText(MentionDeleteHelper.INSTANCE.buildSpannable(tagInsert));
    }

    public void insertTagWithText(TagSuggestBean.TagBean tag, String tagToken) {
        TagSuggestBean.TagBean tagInsert = tag;
        String tagName = tagInsert.tagName;
        if (TextUtils.isEmpty(tagName)) {
            return;
        }
        // The token follows the tag span; neither is inserted when the name is empty.
        insertText(MentionDeleteHelper.INSTANCE.buildSpannable(tagInsert));
        insertText(tagToken);
    }


    /**
     * 插入@某人
     */

    public boolean insertAtUser(UserDataBean user, int start) {
        // An empty user name returns false and inserts nothing; otherwise a type 1 user span built
        // from the id and name is inserted.
        if (TextUtils.isEmpty(user.getUser_name())) {
            return false;
        }
        AtIndexUserBean.User atUser = new AtIndexUserBean.User();
        atUser.type = 1;
        atUser.userId = user.getUser_id();
        atUser.userName = user.getUser_name();
        SpannableStringBuilder insertSuffix = new SpannableStringBuilder(MentionDeleteHelper.INSTANCE.buildSpannable(atUser));
        insertText(insertSuffix);
        // Clears the flag now and again 100 ms later.
        setRecentInputIsAt(false);
        return true;
    }

    /**
     * 插入@某人
     */
    public boolean addAtUser(UserDataBean user, int start) {
        if (TextUtils.isEmpty(user.getUser_name())) {
            return false;
        }
        AtIndexUserBean.User atUser = new AtIndexUserBean.User();
        atUser.type = 1;
        atUser.userId = user.getUser_id();
        atUser.userName = user.getUser_name();
        // Same result as insertAtUser, without first copying the span into a new builder.
        insertText(MentionDeleteHelper.INSTANCE.buildSpannable(atUser));
        setRecentInputIsAt(false);
        return true;
    }

    /**
     * 插入@list
     */
    public void insertAtUsers(List<AtIndexUserBean> users, SpannableStringBuilder insertPrefix, String content) {
        SpannableStringBuilder spanTxt = new SpannableStringBuilder();

        List<AtIndexUserBean.User> userList = new ArrayList<>();
        boolean isAtUsers = false;
        // Users are gathered from every non-null entry with a non-empty u list.
        if (users != null && !users.isEmpty()) {
            for (AtIndexUserBean atUser : users) {
                if (atUser != null && atUser.u != null && !atUser.u.isEmpty()) {
                    isAtUsers = true;
                    userList.addAll(atUser.u);
                }
            }
        }

        // When any user was found, only insertPrefix is inserted, and the count and summed display
        // width of the names are recorded. With a null prefix, the selection is replaced by empty
        // text and the counts keep their old values. With no users, content is inserted instead.
        if (isAtUsers) {
            if (insertPrefix != null) {
                spanTxt.append(insertPrefix);
                atUserCount = userList.size();
                atNameLength = 0;
                for (int i = 0; i < atUserCount; i++) {
                    AtIndexUserBean.User user = userList.get(i);
                    atNameLength += StringUtil2.getDisplayWidth(user.userName, 4);
                }
            }
        } else {
            spanTxt.append(content);
        }
        replaceSelection(spanTxt);
    }

    public final void updateSurplusCount(Editable s) {
        int surplusWeight = calcSurplusInput(s);
        // Halves the doubled units and rounds down: 241 gives 120, and -3 gives -2.
        surplusInputCount = (int) Math.floor(surplusWeight / 2f);
    }

    public final int calcSurplusInput(Editable s) {
        int total = maxTextLength * 2;
        int atLength = getAtSpanLength(s);
        int realLength = TagTextUtil.getWidthIgnoringTags(s.toString());
        // With limit 140, a width of 60 and span lengths of 10, the remaining budget is 280 - 60 +
        // 10 = 230 units.
        int surplusLength = total - realLength + atLength;
        return surplusLength;
    }

    public final int getAtSpanLength(Editable charSequence) {
        int len = 0;

        int length = charSequence.length();
        // Sums getLength() over every DataBindingSpan in the text; the result is 0 when there are
        // none.
        DataBindingSpan[] spans = charSequence.getSpans(0, length, DataBindingSpan.class);
        if (spans != null) {
            for (DataBindingSpan atSpan : spans) {
                if (atSpan != null) {
                    int len1 = atSpan.getLength();
                    len += len1;
                }
            }
        }
        return len;
    }

    public final int getSpannedNameLength(Editable charSequence) {
        int len = 0;

        int length = charSequence.length();
        DataBindingSpan[] spans = charSequence.getSpans(0, length, DataBindingSpan.class);
        if (spans != null) {
            for (DataBindingSpan atSpan : spans) {
                if (atSpan != null) {
                    // Like getAtSpanLength, but adds the character length of each span's
                    // getSpannedName().
                    int nameLength = atSpan.getSpannedName().length();
                    len += nameLength;
                }
            }
        }
        return len;
    }

    public boolean isOverLimit() {
        // With limit 140 and one span name of 5 characters, up to 145 trimmed characters pass, so
        // 146 is over.
        int outLength = getText().toString().trim().length() - getMaxLengthPlusSpanLength();
        return outLength > 0;
    }

    public HyAtFaceEditText.AtEditContent getContent() {
        HyAtFaceEditText.AtEditContent content = new HyAtFaceEditText.AtEditContent();
        int pos = 0;
        StringBuilder sb = new StringBuilder();
        DataBindingSpan[] mentionSpanList = getText().getSpans(0, getText().length(), DataBindingSpan.class);
        // Without spans, the whole text is returned unchanged, atList stays null and atIndexJson
        // is empty.
        if ((mentionSpanList != null && mentionSpanList.length > 0)) {
            if (mentionSpanList != null) {
                int n = mentionSpanList.length;
                // Spans are put in order of start position, since the walk below copies the text
                // between consecutive spans.
                for (int i = 0; i < n - 1; i++) {
                    for (int j = 0; j < n - i - 1; j++) {
                        if (getText().getSpanStart(mentionSpanList[j]) > getText().getSpanStart(mentionSpanList[j + 1])) {
                            DataBindingSpan atUser = mentionSpanList[j + 1];
                            mentionSpanList[j + 1] = mentionSpanList[j];
                            mentionSpanList[j] = atUser;
                        }
                    }
                }
            }

            content.atList = new ArrayList(mentionSpanList.length);
            // Keys are indices into the stripped text; spans that land on the same index share one
            // list.
            LinkedHashMap<Integer, Object> atListArray = new LinkedHashMap<>(mentionSpanList.length, 0.75F, true);

            int minusCount = 0;
            for (DataBindingSpan atUser : mentionSpanList) {
                int spanStart = getText().getSpanStart(atUser);
                // index of the span in the text with all preceding spans removed
                int index = spanStart - minusCount;
                // Text before each span is copied and the span's own text skipped. For "hi @Tom ok
                // @Ann" with both mentions as spans, the stripped text is "hi  ok ", the first
                // span sits at 3 and the second at 11 - 4 = 7.
                if (pos < spanStart) {
                    CharSequence subSeq = getText().subSequence(pos, spanStart);
                    sb.append(subSeq);
                }
                pos = getText().getSpanEnd(atUser);
                // A negative index is only logged here; its entry is skipped when atList is built.
                if (index < 0) {
                    Logger2.logError(new Throwable("xm---- ,text=" + getText() + ",spanstart=" + spanStart + ",spanend=" + pos + ",len=" + minusCount));
                }
                minusCount += pos - spanStart;

                ArrayList list = (ArrayList) atListArray.get(index);
                if (list == null) {
                    list = new ArrayList();
                }
                // A span that FakeUserFactory turns into null adds no user, but its index entry is
                // still stored, possibly with an empty list.
                FakeUserBean fakeUser = FakeUserFactory.createFakeUser(atUser);
                if (fakeUser != null) {
                    list.add(fakeUser);
                }
                atListArray.put(index, list);
            }
            if (pos < getText().length()) {
                CharSequence subSeq = getText().subSequence(pos, getText().length());
                sb.append(subSeq);
            }


            Set<Map.Entry<Integer, Object>> entrys = atListArray.entrySet();
            // For non-overlapping spans the indices never decrease along the sorted walk, so
            // entries come out in ascending index order.
            for (Map.Entry<Integer, Object> atList : entrys) {
                FakeAtIndexUserBean atIndexUser = new FakeAtIndexUserBean();
                if (atList.getKey() < 0) {
                    continue;
                }
                atIndexUser.i = atList.getKey();
                atIndexUser.o = (List) atList.getValue();
                content.atList.add(atIndexUser);
            }

            content.text = sb.toString();

            // JSON is written only when at least one entry was kept; otherwise atIndexJson stays
            // empty.
            if (!content.atList.isEmpty()) {
                content.atIndexJson = GsonUtils.toJson(content.atList);
            }
        } else {
            content.text = getText().toString();
        }

        if (content.atIndexJson == null) {
            content.atIndexJson = "";
        }
        return content;
    }

    public AtIndexUserBean.User createAtUser(String userId, String userName) {
        AtIndexUserBean.User atUser = new AtIndexUserBean.User();
        atUser.userId = userId;
        atUser.userName = userName;
        atUser.type = 1;
        return atUser;
    }

    public int getAtCount() {
        int count = 0;
        // Counts only AtIndexUserBean.User spans whose type is 1.
        AtIndexUserBean.User[] atUsers = getText().getSpans(0, getText().length(), AtIndexUserBean.User.class);
        if (atUsers != null) {
            for (AtIndexUserBean.User spans : atUsers) {
                if (spans.type == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    public int getAtCountForCR() {
        int count = 0;
        DataBindingSpan[] atUsers = getText().getSpans(0, getText().length(), DataBindingSpan.class);
        if (atUsers != null) {
            // Every DataBindingSpan is counted, tags included.
            count = atUsers.length;
        }
        return count;
    }

    public int getTagCount() {
        int count = 0;
        DataBindingSpan[] mentionSpans = getText().getSpans(0, getText().length(), DataBindingSpan.class);
        if (mentionSpans != null) {
            // Counts TagBean spans plus User spans whose type is 3.
            for (DataBindingSpan span : mentionSpans) {
                if (span instanceof TagSuggestBean.TagBean) {
                    count++;
                } else if (span instanceof AtIndexUserBean.User) {
                    if (((AtIndexUserBean.User) span).type == 3) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public TagSuggestBean.TagBean[] getTags() {
        TagSuggestBean.TagBean[] tags = getText().getSpans(0, getText().length(), TagSuggestBean.TagBean.class);
        return tags;
    }

    public void setOnAtInputListener(HyAtFaceEditText.OnAtInputListener atInputListener) {
        this.atInputListener = atInputListener;
    }

    public void setOnTagInputListener(HyAtFaceEditText.OnTagInputListener tagInputListener) {
        this.tagInputListener = tagInputListener;
    }

    public void setMaxTextLength(int textLength) {
        // The remaining count is reset to the new limit without looking at the current text; the
        // next text change recomputes it.
        this.maxTextLength = textLength;
        this.surplusInputCount = maxTextLength;
    }

    /**
     * 获得最大长度加名字之和
     */
    public int getMaxLengthPlusSpanLength() {
        // Adds the character length of every span name to the limit, the bound isOverLimit checks
        // against.
        return maxTextLength + getSpannedNameLength(getEditableText());
    }


    public int getMaxTextLength() {
        return maxTextLength;
    }

    public int getSurplusInputCount() {
        return surplusInputCount;
    }

    public void setInputLimit(int length) {
        // Replaces any existing input filters with this single length cap.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public static class AtEditContent {
        /**
         * text and atIndexJson default to empty strings; atList is null unless the text had spans.
         */
        public String text = "";
        //@某人在content里的列表
        public ArrayList atList;
        public String atIndexJson = "";
    }


    /**
     * 输入@时的回调监听
     */
    public interface OnAtInputListener {
        void onAtInput();
    }

    /**
     * 输入话题标签时的回调监听
     */
    public interface OnTagInputListener {
        void onTagInput();
    }

    public void setRecentInputIsAt(boolean recentInputIsAt) {
        this.recentInputIsAt = recentInputIsAt;
        // The flag is set back to false 100 ms later, whatever value was passed.
        postDelayed(() -> resetAtFlagAfterSet(), 100);
    }

    public void insertAtSymbol() {
        int start = getSelectionStart();
        Editable editable = getEditableText();
        // With no cursor, or the cursor at the end, "@" is appended; otherwise it goes in at the
        // cursor.
        if (start < 0 || start >= editable.length()) {
            editable.append("@");
        } else {
            editable.insert(start, "@");
        }
        // The inserted "@" goes through AtTextWatcher like typed input; the flag is cleared 100 ms
        // later.
        postDelayed(() -> resetAtFlagAfterInsert(), 100);
    }

    public void deleteLastChar() {
        int start = getSelectionStart();
        // This needs a cursor after at least one character. At position 0, or with no selection,
        // nothing is deleted.
        if (start <= 0) {
            return;
        }
        getEditableText().delete(start - 1, start);
    }
}
