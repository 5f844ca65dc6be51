/*
 * Entity stored in table local_search_data: each @Column field is a persisted column, and the
 * unannotated fields hold per-search state in memory only. That state is sortFactor, the two
 * highlight lists, searchFrom and hashlist. The hash_list column carries a BLOB that getHashlist
 * turns back into a list of string lists with Java serialization and caches in hashlist.
 * SearchComparator ranks instances by sortFactor with initial_char as tie-breaker, and DBUtil
 * selects and updates rows by current_user, uid and follow.
 */
package com.sohu.kan.bussinessmodels.local_search.dao;

import com.sohu.kan.bussinessmodels.local_search.annotation.Column;
import com.sohu.kan.bussinessmodels.local_search.annotation.Id;
import com.sohu.kan.bussinessmodels.local_search.annotation.Table;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.List;

@Table(name = "local_search_data")
public class SearchData implements Serializable {
	private static final long serialVersionUID = 1L;

	public static final String _ID = "id";
	
	public static final String UID = "uid";
	
	public static final String DESCRIPTION = "description";
	
	public static final String NAME = "name";

	public static final String AVATAR = "avatar";

	public static final String RELATION = "relation";

	public static final String FOLLOW = "follow";
	
	//来自哪个数据字段 的搜索结果
	public static int FROM_USERNAME = 0;
	/**
	 * Candidate values for searchFrom: 0 for a hit on the name, 1 for a hit on the description.
	 */
	public static int FROM_DESCRIPTION = 1;
	
	@Id
	@Column(name = _ID)
	private int id;

	@Column(name = UID)
	private String uid;

	@Column(name = AVATAR)
	private String avatar;
	
	@Column(name = DESCRIPTION)
	private String description;

	/**
	 * Only relation and follow give an explicit SQL type; other String columns keep the empty
	 * default type.
	 */
	@Column(name = RELATION, type="FLOAT")
	private float relation;

	@Column(name = FOLLOW, type = "INTEGER")
	private int follow;
	
	@Column(name = NAME)
	private String name;
	
	//当前用户
	@Column(name = "current_user")
	private String current_user;
	
	//初始化字母
	@Column(name = "initial_char")
	private char initial_char;
	
	@Column(name = "name_simplified")
	private String name_simplified;
	
	@Column(name = "desc_simplified")
	private String desc_simplified;
	
	@Column(name= "suggestion")
	private String suggestion;
	
	@Column(name= "suggestion_all")
	private String suggestion_all;
	@Column(name= "suggestion_simple")
	private String suggestion_simple;
	//搜索排序权重因子
    private float sortFactor;
    //搜索关键词命中SearchData的位置和长度信息
	private List<Integer> highlightPositions;
    private List<Integer> highlightLength;
    //搜索来源，是name还是description
    private int searchFrom;
    
    /**
     * Declared as Object with type BLOB; getHashlist expects it to hold a byte[] of a serialized
     * List<List<String>>.
     */
    @Column(name = "hash_list", type = "BLOB")
	 private Object hash_list;
    
    public Object getHash_list() {
		return hash_list;
	}

	public void setHash_list(Object hash_list) {
		this.hash_list = hash_list;
	}
    
    /**
     * SearchComparator uses this as the ascending tie-breaker whenever two scores are equal.
     */
    public char getInitial_char() {
		return initial_char;
	}
    
    /**
     * DBUtil loads and deletes only rows whose current_user equals Global.getUserId().
     */
    public String getCurrent_user() {
		return current_user;
	}

	public void setCurrent_user(String current_user) {
		this.current_user = current_user;
	}

	public void setInitial_char(char initial_char) {
		this.initial_char = initial_char;
	}
    
    /**
     * Higher values sort first in SearchComparator; in mixed mode a value of 0 is replaced by the
     * relation intensity.
     */
    public float getSortFactor() {
		return sortFactor;
	}

	public void setSortFactor(float sortFactor) {
		this.sortFactor = sortFactor;
	}
    
    /**
     * In-memory cache of the deserialized hash_list, distinct from the raw hash_list column value.
     */
    private List<List<String>> hashlist;
    public List<List<String>> getHashlist() {
    	// Once cached, the blob is not read again; setHashlist can also preset or reset the cache.
    	if(hashlist != null){
    		return hashlist;
    	}
    	ByteArrayInputStream bais = null;
		ObjectInputStream ois = null;
	    //反序列化
	    bais = new ByteArrayInputStream((byte[]) hash_list);
	    List<List<String>> temp = null;
		try {
			ois = new ObjectInputStream(bais);
			// Unchecked cast; a stream or class error is caught and printed, leaving temp null.
			temp = (List<List<String>>)ois.readObject();
			ois.close();
		    bais.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Caching null leaves hashlist null, so the next call tries to deserialize the blob again.
		setHashlist(temp);
		return temp;
	}

	public void setHashlist(List<List<String>> hashlist) {
	   this.hashlist = hashlist;
	}

	public int getSearchFrom() {
		return searchFrom;
	}

	public void setSearchFrom(int searchFrom) {
		this.searchFrom = searchFrom;
	}

	public List<Integer> getHighlightLength() {
    	return highlightLength;
	}

	public void setHighlightLength(List<Integer> highlightLength) {
		this.highlightLength = highlightLength;
	}
    

    public String getName_simplified() {
		return name_simplified;
	}

	public void setName_simplified(String name_simplified) {
		this.name_simplified = name_simplified;
	}

	public String getDesc_simplified() {
		return desc_simplified;
	}

	public void setDesc_simplified(String desc_simplified) {
		this.desc_simplified = desc_simplified;
	}

	public String getSuggestion_all() {
		return suggestion_all;
	}

	public void setSuggestion_all(String suggestion_all) {
		this.suggestion_all = suggestion_all;
	}

	public String getSuggestion() {
		return suggestion;
	}

	public void setSuggestion(String suggestion) {
		this.suggestion = suggestion;
	}

	public String getSuggestion_simple() {
		return suggestion_simple;
	}

	public void setSuggestion_simple(String suggestion_simple) {
		this.suggestion_simple = suggestion_simple;
	}

	public List<Integer> getHighlightPositions() {
		return highlightPositions;
	}

	public void setHighlightPositions(List<Integer> highlightPositions) {
		this.highlightPositions = highlightPositions;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public float getRelation() {
		return relation;
	}

	public void setRelation(float relation) {
		this.relation = relation;
	}

	public int getFollow() {
		return follow;
	}

	public void setFollow(int follow) {
		this.follow = follow;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
}
