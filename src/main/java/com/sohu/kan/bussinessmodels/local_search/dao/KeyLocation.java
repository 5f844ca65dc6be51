/*
 * Holds a position and length, plus an optional key string, in public mutable fields;
 * KeyLocationComparator orders these by position alone.
 */
package com.sohu.kan.bussinessmodels.local_search.dao;

/**
 * @brief 关键字位置
 */
public class KeyLocation {
	
	public int position;
	
	public int length;
	
	public String key;
	
	public KeyLocation(){
		
	}
	
	public KeyLocation(int position, int length){
		this.position = position;
		this.length = length;
	}

	public KeyLocation(int position, int length, String key){
		this.position = position;
		this.length = length;
		this.key = key;
	}
}
