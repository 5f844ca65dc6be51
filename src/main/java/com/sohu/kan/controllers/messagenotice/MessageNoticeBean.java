/*
 * Holds one message notice, filled from JSON by Gson (createTime and at are mapped to those JSON
 * keys), and turns it into display text. The type checks compare msgType against the six
 * constants. getRepostPureUsers styles up to three reposting user names. getAtUserListContent
 * builds the styled content with its at-user data once and caches it. hasTopic scans that same
 * at-user data for topic entries, while a zero in status or contentStatus is read as deleted.
 */
package com.sohu.kan.controllers.messagenotice;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.sohu.kan.R;
import com.sohu.kan.bussinessmodels.common.beans.AtIndexUserBean;
import com.sohu.kan.bussinessmodels.common.beans.UserBriefing;
import com.sohu.kan.bussinessmodels.models.FeedContentModel;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.LogUtils;
import com.sohu.kan.common.utils.text.SpannableStringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageNoticeBean implements Serializable {

	public final static int AT = 1;
	public final static int REPOST_COMMENT = 2;
	public final static int REPOST_PURE = 3;
	public final static int COMMENT = 4;
	public final static int COMMENT_REPLAY = 5;
	public final static int H5_PROFILE_CARE = 6;

	/**
	 * Transient, so Java serialization and Gson's default settings both skip it; it only caches
	 * the result of getAtUserListContent.
	 */
	private transient SpannableString atUserContent;
	public String avatar;
	public String userName;
	public String userId;
    public UserBriefing userInfo;
	public int msgType;
	public String msgContent;
    public String msgDesc;
	public String comment;
	public String commentId;
	public String replayCommentId;
	public String repostFeedId;
	public String profile_user_id;

	public MessageDisplayFeed displayFeed;

	public String content;
    public long timeId;
    public int status;
    public String profileUrl;
    @SerializedName("createTime")
    public String createTime;
    public ArrayList<UserBriefing> userList;

    public int contentStatus;
    @SerializedName("at")
    public ArrayList<AtIndexUserBean> atUsers;



    public boolean isAT() {
		return msgType == AT;
	}

	public boolean isCommentAt(){
		return msgType==AT&&!TextUtils.isEmpty(commentId);

	}
	public boolean isRepost(){
		return msgType==REPOST_PURE||msgType==REPOST_COMMENT;
	}
	public boolean isRepostComment(){
		return msgType==REPOST_COMMENT;
	}
	public boolean isComment(){
		// Counts every type except AT and the two repost types, so COMMENT_REPLAY, H5_PROFILE_CARE
		// and unknown values also return true.
		return !isAT()&&!isRepost();
	}
	public boolean isCommentReplay(){
		return msgType==COMMENT_REPLAY;
	}

	public boolean isH5ProfileCare(){
		return msgType==H5_PROFILE_CARE;
	}

	public SpannableStringBuilder getRepostPureUsers(Context context){
            SpannableStringBuilder sb;
            // A null or empty list yields a single styled default user name.
            if (CollectionUtils.isEmpty(userList)) {
                sb = new SpannableStringBuilder(SpannableStringUtils.getForeColorSpanBlue1Double(context, context.getString(R.string.newchat_default_username)));
            } else {
                sb = new SpannableStringBuilder();
                // at most three names, separated by "、"
            	for(int i=0,j=0;i<userList.size()&&j<3;i++){
            		if(j==2||i==userList.size()-1){
                		SpannableString spanString = SpannableStringUtils.getForeColorSpanBlue1Double(context, userList.get(i).userName);
            			sb.append(spanString);
                		break;
            		}
                    SpannableString spanString = SpannableStringUtils.getForeColorSpanBlue1Double(context, userList.get(i).userName+"、");
        			sb.append(spanString);
        			j++;
            	}
            	
            }
		return sb;
	}
	
	/**
	 * @部分标识@用户
	 */
	public SpannableString getAtUserListContent(){
		// Only a non-null result is reused; a null left by an earlier failure makes the next call
		// try again.
		if(atUserContent!=null){
			return atUserContent;
		}else{
			try {
				atUserContent =  FeedContentModel.getContent2(content, atUsers, AT);
				LogUtils.newMessage("at_user_content:"+atUserContent);
			} catch (Exception e) {
				// Any exception leaves the cache null and the method returns null, so callers must
				// handle a null result.
				atUserContent = null;
				LogUtils.newMessage("at_user_content exception");
			}
	        return atUserContent;
		}
	}
	
	
	public String getShowText(String targetString){
		// Null and strings under 70 characters come back unchanged. A string of 70 or more keeps
		// its first 70 characters plus "...", so an 80-character text becomes 73 characters.
		if (targetString==null||targetString.length()<70) {
			return targetString;
		}else{
			return targetString.substring(0, 70)+"...";
		}
	}

	/**
	 * Always returns a new, empty list.
	 */
	public static ArrayList<MessageNoticeBean> messageListCreator(){
		ArrayList<MessageNoticeBean> resultList=new ArrayList<>();
		return resultList;
	}

    public boolean isContentDeleted() {
        // An int field missing from the JSON keeps its default of 0, so such a notice reports its
        // content as deleted.
        return this.contentStatus == 0;
    }
    public boolean isStatusDeleted(){
        return this.status == 0;
    }

    public boolean hasTopic(){
        // Null outer or inner lists are skipped, and the scan returns true at the first entry
        // whose type is 2.
        if(this.atUsers!=null){
            for(int i=0;i<this.atUsers.size();i++){
                AtIndexUserBean atBean=this.atUsers.get(i);
                if(atBean.u!=null){
                    for(int j=0;j<atBean.u.size();j++){
                        // type 2 marks a topic
                        if(atBean.u.get(j).type==2){
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
