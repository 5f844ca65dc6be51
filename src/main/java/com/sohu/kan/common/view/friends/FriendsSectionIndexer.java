/*
 * Maps friend positions onto a fixed run of 28 sections, RECENT first, then A to Z, then OTHER,
 * and marks which sections hold friends so the index can treat empty ones as untouchable. The
 * constructor has to run intSections before initPositions, because the positions are sized from
 * and looked up in mTouchAbleSections. Positions index the list exactly as passed, and the binary
 * searches need that list grouped in section order.
 */
package com.sohu.kan.common.view.friends;

import android.widget.SectionIndexer;

import com.sohu.kan.common.view.contactlist.ContactItemInterface;
import com.sohu.kan.controllers.newchat.bean.dbbean.ChatFriendBean;
import com.sohu.snsbridge.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class FriendsSectionIndexer implements SectionIndexer {

	/**
	 * Static, so one array is shared by every instance and rebuilt by each constructor;
	 * getSectionIndex and getSectionTitle read whichever was built last.
	 */
	private static FriendsIndexScroller.TouchAbleSection[] mTouchAbleSections;
	private static String[] mSections = { "最", "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#" };

	public static String RECENT = "最";
	public static String OTHER = "#";

	private static int RECENT_INDEX = 0;

	private static int OTHER_INDEX = 27;

	private int[] mPositions;
	private int mCount;

	public FriendsSectionIndexer(List<ChatFriendBean> recentContacts) {
		mCount = recentContacts.size();
		intSections(recentContacts);
		initPositions(recentContacts);
	}

	/**
	 * A section becomes touchable when at least one friend falls in it: empty pinyin counts for
	 * RECENT, an ASCII letter initial for that letter in upper case, and any other initial for
	 * OTHER.
	 */
	public void intSections(List<ChatFriendBean> contacts) {
		HashMap<String, String> mForHas = new HashMap<String, String>();
		for (ChatFriendBean contactBean : contacts) {
			if (StringUtils.isEmpty(contactBean.userPinyin)
					&& (mForHas.get(RECENT) == null)) {
				mForHas.put(RECENT, RECENT);
				continue;
			}

			if (!StringUtils.isEmpty(contactBean.userPinyin)) {
				char itemChar = contactBean.userPinyin.charAt(0);
				if ((itemChar >= 'a' && itemChar <= 'z')
						|| (itemChar >= 'A' && itemChar <= 'Z')) {
					String tar = String.valueOf(itemChar).toUpperCase();
					if (mForHas.get(tar) == null) {
						mForHas.put(tar, tar);
					}
				} else {
					if (mForHas.get(OTHER) == null) {
						mForHas.put(OTHER, OTHER);
					}
				}
			}
		}
		mTouchAbleSections = new FriendsIndexScroller.TouchAbleSection[mSections.length];
		for (int i = 0; i < mSections.length; i++) {
			String section = mSections[i];
			mTouchAbleSections[i] = new FriendsIndexScroller.TouchAbleSection();
			mTouchAbleSections[i].mSection = section;
			if (mForHas.get(section) != null) {
				mTouchAbleSections[i].touchAble = true;
			} else {
				mTouchAbleSections[i].touchAble = false;
			}
		}
	}

	public String getSectionTitle(String pinyin) {
		int sectionIndex = getSectionIndex(pinyin);
		return mTouchAbleSections != null ? mTouchAbleSections[sectionIndex].mSection
				: mSections[sectionIndex];
	}

	/**
	 * Null or blank text goes to RECENT; otherwise the first character, upper-cased, is matched
	 * against the section titles, and anything unmatched goes to OTHER. Example: zhang gives 26
	 * and 3d gives 27.
	 */
	public int getSectionIndex(String pinyin) {
		if (pinyin == null) {
			return RECENT_INDEX;
		}

		pinyin = pinyin.trim();

		if (pinyin.length() == 0) {
			return RECENT_INDEX;
		} else {
			char itemChar = pinyin.charAt(0);
			pinyin = String.valueOf(itemChar).toUpperCase();

			int size = mTouchAbleSections.length;
			for (int i = 0; i < size; i++) {
				if (mTouchAbleSections[i].mSection.equals(pinyin)) {
					return i;
				}
			}
			return OTHER_INDEX;// #号
		}
	}

	/**
	 * Records the first friend index of each section, then gives each empty section the start of
	 * the one before it; empty sections ahead of the first friend stay -1. Example: friends A0,
	 * A1, C2 give 0 for A, 0 for B and 2 for C and every later section, keeping the array
	 * non-decreasing for the binary searches.
	 */
	public void initPositions(List<ChatFriendBean> contacts) {
		int sections = mTouchAbleSections.length;

		mPositions = new int[sections];
		Arrays.fill(mPositions, -1);

		int i = 0;
		for (ContactItemInterface recentContact : contacts) {
			String itemForIndex = recentContact.getItemForIndex();

			int sectionIndex = getSectionIndex(itemForIndex);
			if (mPositions[sectionIndex] == -1) {
				mPositions[sectionIndex] = i;
			}
			i++;
		}
		int lastPos = -1;

		for (i = 0; i < sections; i++) {
			if (mPositions[i] == -1) {
				mPositions[i] = lastPos;
			}
			lastPos = mPositions[i];
		}
	}

	public int getPositionForSection(int sectionIndex) {
		// Out-of-range sections give -1, as do empty sections before the first friend.
		if (sectionIndex < 0 || sectionIndex >= mTouchAbleSections.length) {
			return -1;
		}
		return mPositions[sectionIndex];
	}

	public int getSectionForPosition(int position) {
		if (position < 0 || position >= mCount) {
			return -1;
		}
		int index = Arrays.binarySearch(mPositions, position);
		// A miss returns minus the insertion point minus one, so -index-2 is the last section
		// starting before position: in -1, 0, 0, 2, ... position 1 gives -4 and so section 2,
		// which the loop below moves back to 1.
		int section = index >= 0 ? index : -index - 2;
		// Empty sections share the start of the section before them, so step back to the first.
		while (section > 0 && mPositions[section - 1] == mPositions[section]) {
			section--;
		}
		return section;
	}

	public Object[] getSections() {
		return mTouchAbleSections;
	}

	public boolean isFirstItemInSection(int position) {
		int index = Arrays.binarySearch(mPositions, position);
		// A match against any section start means a header; repeated starts from empty sections
		// still match.
		return index > -1 ? true : false;
	}

	public boolean nextIsFirstItemInSection(int position) {
		// The last friend has no next item.
		if (position == (mCount - 1)) {
			return false;
		}

		int index = Arrays.binarySearch(mPositions, position + 1);
		return index > -1 ? true : false;
	}
}
