package com.sohu.kan.common.view.contactlist;

import android.widget.SectionIndexer;

import com.sohu.kan.controllers.newchat.ui.groupui.atgroupmembers.AtMembersIndexScroller;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.snsbridge.StringUtils;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Class for contact item section index
 */
public class ContactsSectionIndexer implements SectionIndexer {

	public static String RECENT = "*"; 
	public static String OTHER = "#"; 
	/**
	 * Array order fixes the index values: RECENT is 0, A to Z are 1 to 26 and OTHER is 27,
	 * matching RECENT_INDEX and OTHER_INDEX.
	 */
	private static String[] mSections = {RECENT, "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", OTHER};
	/**
	 * Static, so building a new indexer replaces the sections seen by every instance.
	 */
	private static AtMembersIndexScroller.TouchAbleSection[] targetSection;
	private int[] mPositions;
	private int mCount;
	private static int RECENT_INDEX = 0;
	private static int OTHER_INDEX = 27;
	
	public ContactsSectionIndexer(List<TransportContactBean> _contactsNameList){
		
		// mCount bounds the positions accepted by getSectionForPosition.
		mCount = _contactsNameList.size();
		
		intSections(_contactsNameList);
		
		//target section's initial position to -1
		initPositions(_contactsNameList);
	}
	
	public void intSections(List<TransportContactBean> _contactsNameList){
		HashMap<String, String> mForHas = new HashMap<String, String>();
		
		//segment each contacts into #, *, A~Z
		for(TransportContactBean contactBean : _contactsNameList){
			// Empty pinyin counts as a recent contact.
			if(StringUtils.isEmpty(contactBean.pinyin) && mForHas.get(RECENT) == null){
				mForHas.put(RECENT, RECENT);
			} else if(!StringUtils.isEmpty(contactBean.pinyin)){
				
				char t = contactBean.pinyin.charAt(0);
				if(t >= 'a' && t <= 'z' || t >= 'A' && t <= 'Z'){
					String tar = String.valueOf(t).toUpperCase();
					if(mForHas.get(tar) == null){
						mForHas.put(tar, tar);
					}
				}else if(mForHas.get(OTHER) == null){
					mForHas.put(OTHER, OTHER);
				}
			}
		}
		
		//init section which can be touched
		targetSection = new AtMembersIndexScroller.TouchAbleSection[mSections.length];
		for(int i = 0; i < mSections.length; i++){
			String t = mSections[i];
			targetSection[i] = new AtMembersIndexScroller.TouchAbleSection();
			targetSection[i].mSection = t;
			if(mForHas.get(t) != null){
				targetSection[i].touchAble = true;
			}else{
				targetSection[i].touchAble = false;
			}
		}
	}

	/**
	 * Get the title of the section, if it is not set, get it by given item's index
	 * 
	 * @param _indexableItem current item to check its section
	 * @return text of section
	 */
	public String getSectionTitle(String _indexableItem){
		int t = getSectionIndex(_indexableItem);
		return targetSection != null ? targetSection[t].mSection : mSections[t];
	}
	
	/**
	 * Calculate the index of  the section to which the given contact belongs
	 * 
	 * @param _indexableItem current item to check its section
	 * @return index number of section
	 */
	public int getSectionIndex(String _indexableItem){
		if (_indexableItem == null) {
			return RECENT_INDEX;
        }
		_indexableItem = _indexableItem.trim();
        if (_indexableItem.length() == 0) {
        	return RECENT_INDEX;
        }
        
        String target = OTHER;
		char t = _indexableItem.charAt(0);
		// The initial is upper-cased, so "b" maps to section 2; a character not found in the table
		// falls to OTHER.
		target = String.valueOf(t).toUpperCase();
		int s = targetSection.length;
		for(int i = 0; i < s; i++){
			if(targetSection[i].mSection.equals(target)) return i;
		}
		
		return OTHER_INDEX;
	}
	
	/**
	 * init target section's position to -1
	 * 
	 * @param _contactsNameList contact list
	 * @return void
	 */
	public void initPositions(List<TransportContactBean> _contactsNameList){
		int sectionCount = targetSection.length;

		mPositions = new int[sectionCount];
		Arrays.fill(mPositions, -1);
		
		int pos = 0;

		//set the smallest index position of each section 
		for(ContactItemInterface contactItem: _contactsNameList){
			String _indexableItem = contactItem.getItemForIndex();
			int section = getSectionIndex(_indexableItem);
			// Only the first position of each section is kept, which relies on the list already
			// being in section order.
			if(mPositions[section] == -1){
				mPositions[section] = pos;
			}
			pos++;
		}
		
		//fill the position of the sections that have no items
		int last = -1;
		// Empty sections take the previous section's start, e.g. 0, -1, 4 becomes 0, 0, 4; a
		// leading empty section stays -1. This keeps mPositions non-decreasing for the binary
		// searches.
		for(int i = 0; i < sectionCount; ++i) {
            if(mPositions[i] == -1) {
                mPositions[i] = last;
            }
            last = mPositions[i];
        }
	}
	
	@Override
	public int getPositionForSection(int section) {
		if(section < 0 || section >= targetSection.length){
			return -1;
		}else{
			return mPositions[section];
		}
	}

	@Override
	public int getSectionForPosition(int position) {
		
		// Positions outside the list map to no section.
		if(position < 0 || position >= mCount){
			return -1;
		}else{
			int index = Arrays.binarySearch(mPositions, position);
			
			/*
			 * Consider this example: section positions are 0, 3, 5; the supplied
			 * position is 4. The section corresponding to position 4 starts at
			 * position 3, so the expected return value is 1. Binary search will not
			 * find 4 in the array and thus will return -insPosition-1, i.e. -3.
			 * To get from that number to the expected value of 1 we need to negate and 
			 * subtract 2. 
			 */
			int section = index >= 0 ? index : -index - 2;
			// Empty sections share the start of the section before them, so step back to the first.
			while (section > 0 && mPositions[section - 1] == mPositions[section]) {
				section--;
			}
			return section;
		}
	}

	@Override
	public Object[] getSections() {
		return targetSection;
	}
	
	public boolean isFirstItemInSection(int position){
		// True when some section starts at this position; when empty sections share a start, any
		// match counts.
		return Arrays.binarySearch(mPositions, position) > -1;
	}
}
