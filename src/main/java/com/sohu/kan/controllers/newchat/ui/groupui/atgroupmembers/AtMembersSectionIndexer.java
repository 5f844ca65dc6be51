/*
 * Maps a contact list sorted by pinyin onto a fixed 28-entry section alphabet (a recent entry,
 * A–Z, then "#") for Android's SectionIndexer. intSections flags which sections contain any
 * contact, and initPositions then records each section's first list position. The constructor and
 * reSetSectionIndexer run them in that order, because initPositions sizes its array from the
 * flagged sections. The flagged sections live in a static field, so the latest indexer built or
 * reset defines them for every instance. Lookups by position use binary search over mPositions.
 */
package com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers;

import android.text.TextUtils;
import android.widget.SectionIndexer;

import com.sohu.kan.common.utils.Tuples;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatUserBean;
import com.sohu.snsbridge.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 联系人数据SectionIndexer
 */
public class AtMembersSectionIndexer implements SectionIndexer {
    /**
     * 最近联系人
     */
    public static String RECENT = "最";
    /**
     * 其他
     */
    public static String OTHER = "#";

    /**
     * 联系人首字母集合
     */
    private static String[] mSections = {RECENT, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", OTHER}; //首字母集合
    /**
     * Shared by all instances and replaced on each intSections call; getSections returns this
     * array itself.
     */
    private static AtMembersIndexScroller.TouchAbleSection[] mTouchAbleSections;
    /**
     * Indices of the first and last entries of mSections.
     */
    private static int RECENT_INDEX = 0;
    private static int OTHER_INDEX = 27;

    /**
     * First list position of each section, with empty sections holding the previous section's
     * value, so it never decreases when the list is ordered by section.
     */
    private int[] mPositions;
    /**
     * Number of contacts; bounds getSectionForPosition and marks the last item.
     */
    private int mCount;

    /**
     * 更新数据
     * @param nicknamePinyin
     */
    public void reSetSectionIndexer(ArrayList<Tuples.Two<ChatUserBean, String>> nicknamePinyin) {
        mCount = nicknamePinyin.size();
        intSections(nicknamePinyin);
        initPositions(nicknamePinyin);
    }

    /**
     * 构造器
     * @param nicknamePinyin：联系人昵称按照拼音进行排序
     */
    public AtMembersSectionIndexer(ArrayList<Tuples.Two<ChatUserBean, String>> nicknamePinyin) {
        mCount = nicknamePinyin.size();
        intSections(nicknamePinyin);  //生成字母表
        initPositions(nicknamePinyin);  //每个字母第一联系人脚标
    }

    /**
     * 判断哪个坐标有效
     * @param nicknamePinyin
     */
    public void intSections(ArrayList<Tuples.Two<ChatUserBean, String>> nicknamePinyin) {
        HashMap<String,String> mForHas = new HashMap<>();
        for (Tuples.Two<ChatUserBean, String> userItem : nicknamePinyin) {
            String pinyin;
            // The key is the pinyin value, or the userName when pinyin is empty. An empty key goes
            // to the recent section, an ASCII letter to its upper-case section, and anything else
            // to "#".
            if (TextUtils.isEmpty(userItem.mValue2)) {
                pinyin = userItem.mValue1.userName;
            } else {
                pinyin = userItem.mValue2;
            }
            if (StringUtils.isEmpty(pinyin)) {
                if (mForHas.get(RECENT) == null){
                    mForHas.put(RECENT,RECENT);
                }
            } else {
                char firstChar = pinyin.charAt(0);
                if ((firstChar >= 'a' && firstChar <= 'z') || (firstChar >= 'A' && firstChar <= 'Z')) {
                    String tar = String.valueOf(firstChar).toUpperCase();   //首字母
                    if (mForHas.get(tar) == null){
                        mForHas.put(tar,tar);   //只保存任一
                    }
                }
                else {
                    if (mForHas.get(OTHER) == null){
                        mForHas.put(OTHER,OTHER);
                    }
                }
            }
        }
        // Every section gets an entry; touchAble is true only for sections with at least one
        // contact.
        mTouchAbleSections = new AtMembersIndexScroller.TouchAbleSection[mSections.length];
        for (int i = 0; i < mSections.length;i++){
            String contact = mSections[i];
            mTouchAbleSections[i] = new AtMembersIndexScroller.TouchAbleSection();
            mTouchAbleSections[i].mSection = contact;
            if (mForHas.get(contact) != null) {
                mTouchAbleSections[i].touchAble = true;
            }
            else {
                mTouchAbleSections[i].touchAble = false;
            }
        }
    }

    public String getSectionTitle(String indexableItem) {  //字母
        int position = getSectionIndex(indexableItem);
        if (mTouchAbleSections != null){
            return mTouchAbleSections[position].mSection;
        }
        else {
            return mSections[position];
        }
    }

    /**
     * A null or blank key maps to index 0. Otherwise the first character is upper-cased and
     * matched against the section titles, and no match gives 27, the "#" section.
     */
    public int getSectionIndex(String indexableItem) {  //脚标
        if (indexableItem == null) {
            return RECENT_INDEX;//最开始的位置
        }
        indexableItem = indexableItem.trim();
        if (indexableItem.length() == 0) {
            return RECENT_INDEX;//最开始的位置
        }
        String tar = String.valueOf(indexableItem.charAt(0)).toUpperCase();
        int len = mTouchAbleSections.length;
        for (int i = 0; i < len; i++) {
            if (mTouchAbleSections[i].mSection.equals(tar)) {
                return i;
            }
        }
        return OTHER_INDEX;//最后的位置
    }

    /**
     * 所有脚标位置集合
     * @param nicknamePinyin
     */
    public void initPositions(ArrayList<Tuples.Two<ChatUserBean, String>> nicknamePinyin) {
        int count = mTouchAbleSections.length;
        mPositions = new int[count];
        //初始默认所有索引字母都没有位置
        Arrays.fill(mPositions, -1);
        int positionIndex = 0;
        for (Tuples.Two<ChatUserBean, String> userItem : nicknamePinyin) {
            //人的索引脚标
            int sectionIndex = getSectionIndex(TextUtils.isEmpty(userItem.mValue2) ? userItem.mValue1.userName : userItem.mValue2);
            if (mPositions[sectionIndex] == -1) {
                mPositions[sectionIndex] = positionIndex;
            }
            positionIndex++;
        }
        //无数据的填充默认值
        int lastOne = -1;
        for (int i = 0; i < count; i++) {
            if (mPositions[i] == -1) {
                mPositions[i] = lastOne;
            }
            lastOne = mPositions[i];
        }
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections give -1; an empty section returns the start of the nearest filled
        // section before it.
        if (section < 0 || section >= mTouchAbleSections.length) {
            return -1;
        }
        return mPositions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= mCount) {
            return -1;
        }
        // binarySearch needs mPositions sorted, which holds when the contacts arrive ordered by
        // section.
        int index = Arrays.binarySearch(mPositions, position);
        /*
         * Consider this example: section positions are 0, 3, 5; the supplied
         * position is 4. The section corresponding to position 4 starts at
         * position 3, so the expected return value is 1. Binary search will not
         * find 4 in the array and thus will return -insertPosition-1, i.e. -3.
         * To get from that number to the expected value of 1 we need to negate
         * and subtract 2.
         */
        int section = index >= 0 ? index : -index - 2;
        // Empty sections share the start of the section before them, so step back to the first.
        while (section > 0 && mPositions[section - 1] == mPositions[section]) {
            section--;
        }
        return section;
    }

    @Override
    public Object[] getSections() {
        return mTouchAbleSections;
    }

    /**
     * 是否是相同字母的第一个联系人
     * @param position
     * @return
     */
    public boolean isFirstItemInSection(int position) {
        // True when position starts some section; with contacts A, A, C, positions 0 and 2 do and
        // 1 does not.
        if (Arrays.binarySearch(mPositions, position) > -1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 次一项是否是相同字母的第一个联系人
     * @param position
     * @return
     */
    public boolean nextIsFirstItemInSection(int position) {
        // The last item has no next one, so it gives false.
        if (position != mCount - 1) {
            if (Arrays.binarySearch(mPositions, position + 1) > -1) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }
}
