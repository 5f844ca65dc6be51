/*
 * Orders KeyLocation objects by ascending position and ignores their length and key.
 */
package com.sohu.kan.bussinessmodels.local_search.util;

import com.sohu.kan.bussinessmodels.local_search.dao.KeyLocation;

import java.util.Comparator;

/**
 * @brief KeyLocation比较器
 */
public class KeyLocationComparator implements Comparator<KeyLocation> {

	@Override
	public int compare(KeyLocation lhs, KeyLocation rhs) {

		return (lhs.position > rhs.position) ? 1 
				: (lhs.position < rhs.position) ? -1 : 0; 
	}

}
