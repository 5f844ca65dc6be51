/*
 * Comparator for SearchData with three modes, all putting the higher score first and breaking ties
 * by ascending initial_char. The score is sortFactor, the relation intensity plus weight from
 * SearchUtil, or, in mixed mode, sortFactor unless it is zero, in which case the relation total is
 * used.
 */
package com.sohu.kan.bussinessmodels.local_search.util;

import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;

import java.util.Comparator;

/**
 * 排序比较器
 */
public class SearchComparator implements Comparator<SearchData> {
	//以搜索相关度为依据排序（默认）
	public static final int FACTOR_SEARCH_RELATION = 0;
	//以亲密度为依据排序
	public static final int FACTOR_RELATION = 1;
	//以搜索相关度及亲密度为依据排序
	public static final int FACTOR_MIXED = 2;
	
	//排序因素，默认为0，即搜索相关度排序
	private  int sortType = FACTOR_SEARCH_RELATION;
	
	/**
	 * Keeps the default mode, FACTOR_SEARCH_RELATION.
	 */
	public SearchComparator(){
		
	}

	public SearchComparator(int sortType){
		this.sortType = sortType;
	}
	
	@Override
	public int compare(SearchData o1, SearchData o2) {
		int r = 0;
		switch(sortType){
			case FACTOR_SEARCH_RELATION:
				r = sortBySearchRelation(o1, o2);
				break;
			case FACTOR_RELATION:
				r = sortByRelation(o1, o2);
				break;
			case FACTOR_MIXED:
				r = sortByMixed(o1, o2);
				break;
			// Any unknown sortType falls back to search-relation ordering.
			default:
				r = sortBySearchRelation(o1, o2);
				break;
		}
		return r;
	}

	private int sortBySearchRelation(SearchData o1, SearchData o2){
		if(o1.getSortFactor() < o2.getSortFactor()){
			return 1;
		}else{
			if(o1.getSortFactor() > o2.getSortFactor()){
				return -1;
			}else{
				// Only false when a factor is NaN, since then no comparison holds, and that pair
				// is reported as equal.
				if (o1.getSortFactor() == o2.getSortFactor()) {
					if (o1.getInitial_char() < o2.getInitial_char()) {
						return -1;
					} else if (o1.getInitial_char() > o2.getInitial_char()) {
						return 1;
					} else {
						return 0;
					}
				}
				return 0;
			}
		}
	}
	
	private int sortByRelation(SearchData o1, SearchData o2){
		float f1 = getTotalRelationIntensity(o1);
		float f2 = getTotalRelationIntensity(o2);
		if(f1 < f2){
			return 1;
		}else{
			if(f1 > f2){
				return -1;
			}else{
				if (f1 == f2) {
					if (o1.getInitial_char() < o2.getInitial_char()) {
						return -1;
					} else if (o1.getInitial_char() > o2.getInitial_char()) {
						return 1;
					} else {
						return 0;
					}
				}
				return 0;
			}
		}
	}
	
	private int sortByMixed(SearchData o1, SearchData o2){
		// Example: o1 has factor 0 with intensity 2 and weight 1, giving 3; o2 has factor 2.5, so
		// o1 sorts first.
		float f1 = o1.getSortFactor() == 0 ? getTotalRelationIntensity(o1) :
				o1.getSortFactor();
		float f2 = o2.getSortFactor() == 0 ? getTotalRelationIntensity(o2) :
			o2.getSortFactor();
		if(f1 < f2){
			return 1;
		}else{
			if(f1 > f2){
				return -1;
			}else{
				if (f1 == f2) {
					if (o1.getInitial_char() < o2.getInitial_char()) {
						return -1;
					} else if (o1.getInitial_char() > o2.getInitial_char()) {
						return 1;
					} else {
						return 0;
					}
				}
				return 0;
			}
		}
	}
	
	private float getTotalRelationIntensity(SearchData s){
		// A new SearchUtil is created for each score, which means twice per comparison in relation
		// and mixed modes.
		SearchUtil searchUtil = new SearchUtil();
		return searchUtil.calculateRelationIntensity(s) + searchUtil.calculateRelationWeight(s);
	}
}
