/*
 * Keeps one signed-in user's contact list, recent-contact ids and chat recent-contact ids in
 * shared preferences, as JSON strings under keys built from the user id and getKey. The stored
 * userId marks which user owns the data: reads for any other user return null, an empty list or
 * Integer.MIN_VALUE, and saves for a different user first clear the store. Recent ids are resolved
 * against a caller-supplied contact list to produce ordered, deduplicated copies.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sohu.kan.bussinessmodels.common.beans.TransportContactBean;
import com.sohu.kan.common.utils.CollectionUtils;
import com.sohu.kan.common.utils.MD5Builder;
import com.sohu.kan.common.utils.SharedPrefUtil;
import com.sohu.snsbridge.JsonUtils;
import com.sohu.snsbridge.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class UserContactSp extends BaseSp {
	private static UserContactSp instance;
	private static String TAG= "UserContactSp";
	
	/**
	 * There is one shared instance; each call replaces appContext with the given context's
	 * application context.
	 */
	public static UserContactSp getInstance(Context context) {
		if (instance == null) {
			instance = new UserContactSp();
		}
		appContext = context.getApplicationContext();
		return instance;
	}

    private static final String prefix = "user_";
    public enum keys {
		userId,
		contact_list_version,
        contact_list,
		recent_contact_version,
        recent_contact_list,
		recent_contact_list_chat

    }

    @Override
	String getFileName() {
		// The preference file name is an MD5 of a fixed string, so it is the same on every call.
		return MD5Builder.getMD5("shared preference for user contact");
	}
	public  String getUserId(){
		return getUtil().getValue(getKey(keys.userId), "");
	}
	/**
	 * Returns Integer.MIN_VALUE, widened to long, when userId is not the stored user or no version
	 * was saved.
	 */
	public  long getContactVersion(String userId){
		return StringUtils.equals(userId, getUserId())?
				getUtil().getValue(userId+getKey(keys.contact_list_version), (long) Integer.MIN_VALUE) :Integer.MIN_VALUE;
	}
	
	public boolean saveContactList(String userId,long contactVersion,ArrayList<TransportContactBean> contacts){
		if(StringUtils.isEmpty(userId)){
			return false;
		}
		SharedPrefUtil mContact = getUtil();
		if(!StringUtils.equals(userId, getUserId())){
			// Switching users clears the stored data, including the recent and chat recent lists,
			// before the new user id is written.
			clearAll();
			mContact.setValue(getKey(keys.userId), userId);
			mContact.setValue(userId+getKey(keys.contact_list_version), contactVersion);
			mContact.setValue(userId+getKey(keys.contact_list), JsonUtils.objToStr(contacts));
		}else{
			mContact.setValue(userId+getKey(keys.contact_list_version), contactVersion);
			mContact.setValue(userId+getKey(keys.contact_list), JsonUtils.objToStr(contacts));
		}
		return true;
	}

	public boolean addContactList(String userId,TransportContactBean user){
		if(StringUtils.isEmpty(userId)||user==null || StringUtils.isAnyNullOrEmpty(user.userName,user.userId)){
			return false;
		}
		if(!StringUtils.equals(userId, getUserId())){
			return false;
		}
		// The stored version is kept unchanged; only the list grows, with the new contact placed
		// at its end.
		long contactVersion = getContactVersion(userId);
		ArrayList<TransportContactBean> contacts = getContactList(userId);
		if(contacts==null){
			contacts=new ArrayList<>();
		}
		contacts.add(user);
		return saveContactList(userId, contactVersion, contacts);
	}
	
	public void removeContact(String userId,String contactUserId){
		if(StringUtils.isAnyNullOrEmpty(userId,contactUserId) || !StringUtils.equals(userId, getUserId())){
			return;
		}
		long version = getContactVersion(userId);
		ArrayList<TransportContactBean> contacts = getContactList(userId);
		if(CollectionUtils.isEmpty(contacts)){
			return;
		}
		TransportContactBean removeUser =null;
		// Only the first contact with a matching userId is removed.
		for(TransportContactBean user:contacts){
				if(StringUtils.equals(contactUserId, user.userId)){
					removeUser = user;
					break;
				}
		}
		if(removeUser!=null){
			contacts.remove(removeUser);
			saveContactList(userId, version, contacts);
		}
		
		
	}


    public boolean saveRecentContactIdList(String userId,long contactVersion, ArrayList<String> contacts) {
        if (StringUtils.isEmpty(userId)) {
            return false;
        }

        // Unlike saveContactList, the user id is rewritten on both branches; a new user again
        // clears the old contact list first.
        if (!StringUtils.equals(userId, getUserId())) {
            clearAll();
		}
        SharedPrefUtil mContact = getUtil();
        mContact.setValue(getKey(keys.userId), userId);

        mContact.setValue(userId + getKey(keys.recent_contact_version), contactVersion);
        mContact.setValue(userId + getKey(keys.recent_contact_list), JsonUtils.objToStr(contacts));
        return true;

    }

    /**
     * An empty stored value makes Gson return null rather than an empty list, while a parse error
     * returns an empty list.
     */
    private ArrayList<String> getRecentUserLIst(String userId) {
        try {
			String userListStr = getUtil().getValue(userId + getKey(UserContactSp.keys.recent_contact_list), "");
			Type type = new TypeToken<ArrayList<String>>() {
			}.getType();
			ArrayList<String> recentUserList = new Gson().fromJson(userListStr, type);
			return recentUserList;
		} catch (Exception e) {
			return new ArrayList<>();
		}
    }

	/**
	 * Example: recent ids [b, a, b, x] with contacts a and b give copies of b then a; x is skipped
	 * as unknown and the second b as a repeat. Each result is a new bean with pinyin blanked, so
	 * the caller's beans keep their pinyin.
	 */
	public List<TransportContactBean> getRecentlyUser(String userId, List<TransportContactBean> concat) {
		List<TransportContactBean> retList = new ArrayList<>();
		if (!StringUtils.equals(getUserId(), userId)) {
			return retList;
		}
		ArrayList<String> recentUserIdList = getRecentUserLIst(userId);
		if (CollectionUtils.isNotEmpty(recentUserIdList)) {
			HashSet<String> addedSet = new HashSet<>();
			HashMap<String, TransportContactBean> concatMap = new HashMap<>();
			// When several contacts share a userId, the last one wins.
			for (TransportContactBean m : concat) {
				concatMap.put(m.userId, m);
			}
			for (String id : recentUserIdList) {
				if (concatMap.containsKey(id) && !addedSet.contains(id)) {
					addedSet.add(id);
					TransportContactBean t = new TransportContactBean(concatMap.get(id));
					t.pinyin = "";
					retList.add(t);
				}
			}
		}
		return retList;
	}

	private ArrayList<String> getChatRecentUserList(String userId) {
        try {
			String userListStr = getUtil().getValue(userId + getKey(keys.recent_contact_list_chat), "");
			Type type = new TypeToken<ArrayList<String>>() {
			}.getType();
			ArrayList<String> recentUserList = new Gson().fromJson(userListStr, type);
			return recentUserList;
		} catch (Exception e) {
			return new ArrayList<>();
		}
    }

	/**
	 * Resolves ids the same way as getRecentlyUser, but reads the chat recent list.
	 */
	public List<TransportContactBean> getChatRecentlyUser(String userId, List<TransportContactBean> concat) {
		List<TransportContactBean> retList = new ArrayList<>();
		if (!StringUtils.equals(getUserId(), userId)) {
			return retList;
		}
		ArrayList<String> recentUserIdList = getChatRecentUserList(userId);
		if (CollectionUtils.isNotEmpty(recentUserIdList)) {
			HashSet<String> addedSet = new HashSet<>();
			HashMap<String, TransportContactBean> concatMap = new HashMap<>();
			for (TransportContactBean m : concat) {
				concatMap.put(m.userId, m);
			}
			for (String id : recentUserIdList) {
				if (concatMap.containsKey(id) && !addedSet.contains(id)) {
					addedSet.add(id);
					TransportContactBean t = new TransportContactBean(concatMap.get(id));
					t.pinyin = "";
					retList.add(t);
				}
			}
		}
		return retList;
	}

	public boolean saveChatRecentContactIdList(String userId, ArrayList<String> contacts) {
		if (StringUtils.isEmpty(userId)) {
			return false;
		}

		if (!StringUtils.equals(userId, getUserId())) {
			clearAll();
		}
		SharedPrefUtil mContact = getUtil();
		mContact.setValue(getKey(UserContactSp.keys.userId), userId);
		mContact.setValue(userId + getKey(keys.recent_contact_list_chat), JsonUtils.objToStr(contacts));
		return true;
	}


	/**
	 * Puts the given ids first and appends stored ids not already present, e.g. stored [a, b] with
	 * users [c, a] saves [c, a, b]; the caller's list is modified in place. It writes under userId
	 * without comparing it with the stored user id and leaves the recent version untouched.
	 */
	public void preAppendRecentUsers(String userId, ArrayList<String> users) {
        ArrayList<String> recentUserList = getRecentUserLIst(userId);
        if (recentUserList != null) {
            for (String user : recentUserList) {
                if (!users.contains(user)) {
                    users.add(user);
                }
            }
        }
        getUtil().setValue(userId + getKey(UserContactSp.keys.recent_contact_list), JsonUtils.objToStr(users));

    }
	
	/**
	 * Returns null for an empty or non-current user id and when nothing is stored, so callers such
	 * as addContactList substitute a new list.
	 */
	public ArrayList<TransportContactBean> getContactList(String userId){
		if(StringUtils.isEmpty(userId) || !StringUtils.equals(getUserId(), userId)){
			return null;
		}
		String result = getUtil().getValue(userId+getKey(keys.contact_list), "");
		ArrayList<TransportContactBean> contacts = null;
		if(StringUtils.isNotEmpty(result)){
			Type type = new TypeToken<ArrayList<TransportContactBean>>(){}.getType();
			contacts = new Gson().fromJson(result, type);
		}
		return contacts;
	}



    public void clearAll(){
		// Clears through the preference helper; saves for a new user call this before writing
		// their data.
		getUtil().clear();
	}
	
	


}
