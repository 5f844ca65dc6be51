/*
 * Serializable diary model: an ordered list of segments plus id, title, author fields, a
 * visibility code (bilateral) and timeId. Besides a copy constructor, it builds a short plain-text
 * preview from the segments and creates a bean from a Feed.
 */
package com.sohu.kan.controllers.diary.editor.bean;

import android.text.TextUtils;

import com.sohu.kan.bussinessmodels.common.beans.modle.Feed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import officialaccounts.editor.bean.PartBean;
import officialaccounts.editor.bean.SegmentBean;

public class DiaryBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public String id;
    public String title;
    public List<SegmentBean> segments;
    public int bilateral;
    public String avatar;
    public String userName;
    public String userId;
    public long timeId;
    
    public DiaryBean(){}
    
    /**
     * The copy is shallow: it creates a new list that holds the same SegmentBean objects. A null
     * segments list in the source makes addAll throw NullPointerException.
     */
    public DiaryBean(DiaryBean diaryBeanClone){
    	id = diaryBeanClone.id;
    	title = diaryBeanClone.title;
    	userId = diaryBeanClone.userId;
    	userName = diaryBeanClone.userName;
    	bilateral = diaryBeanClone.bilateral;
    	avatar = diaryBeanClone.avatar;
    	timeId = diaryBeanClone.timeId;
    	segments = new ArrayList<SegmentBean>();
    	segments.addAll(diaryBeanClone.segments);
    }

    public String getSummary() {
        StringBuilder sb = new StringBuilder();
        if (segments != null) {
            final int length = segments.size();
            // The 60-character limit is checked only before each segment, so the summary can
            // exceed it. For example, 50 characters followed by a 30-character text segment gives
            // at least 80.
            for (int i = 0; i < length && sb.length() < 60; i++) {
                SegmentBean sb1 = segments.get(i);
                PartBean pb1 = sb1.getFirstPart();
                // part type 2: image
                if (pb1.partType == 2) {
                    // Each image segment adds a placeholder, followed by a space unless it is the
                    // last segment. Segments whose first part is neither type 2 nor type 0 add
                    // nothing.
                    sb.append("[图片]");
                    if (i != length - 1) {
                        sb.append(" ");
                    }
                // part type 0: text
                } else if (pb1.partType == 0) {
                    String text = getPartsContent(sb1.parts);
                    if (TextUtils.isEmpty(text)) {
                        // A text segment with no content adds one space, even when it is the last
                        // segment.
                        sb.append(" ");
                    } else {
                        sb.append(text);
                        if (i != length - 1) {
                            sb.append(" ");
                        }
                    }
                }
            }
        }

        return sb.toString();
    }
    
    /**
     * Joins the trimmed content of every type 0 part with no separator, so the parts " a " and "b"
     * give "ab". A null or empty list gives "".
     */
    private String getPartsContent(List<PartBean> pbList){
    	StringBuilder sb = new StringBuilder();
    	if(pbList != null && pbList.size()>0){
    		for(PartBean pb : pbList){
    			if(pb.partType == 0){
    				sb.append(pb.content.trim());
    			}
    		}
    	}
    	
    	return sb.toString();
    }
    
    public boolean isSelfCare(){
    	// True only for bilateral values 1, 2 and 4.
    	return bilateral == 1 || bilateral==2 || bilateral==4;
    }
    
    /**
     * A null feed or a feed without sourceFeed yields an empty bean. Segments are never set here,
     * so getSummary on the result returns "".
     */
    public static DiaryBean newInstance(Feed feed){
    	final DiaryBean diaryBean = new DiaryBean();
    	if(feed != null && feed.sourceFeed != null){
        	diaryBean.id = feed.sourceFeed.feedId;
        	diaryBean.title = feed.sourceFeed.title;
        	// With an empty source userName, the author, avatar and id come from the outer feed,
        	// replacing the sourceFeed id set above. Otherwise all of them come from sourceFeed.
        	if(TextUtils.isEmpty(feed.sourceFeed.userName)){
        		diaryBean.userName = feed.userName;
        		diaryBean.avatar = feed.avatar;
        		
        		diaryBean.id = feed.feedId;
        	} else {
        		diaryBean.userName = feed.sourceFeed.userName;
        		diaryBean.avatar = feed.sourceFeed.avatar;
        	}
        	// bilateral is always taken from the outer feed, not from sourceFeed.
        	diaryBean.bilateral = feed.bilateral;
        }
    	
    	return diaryBean;
    }
}
