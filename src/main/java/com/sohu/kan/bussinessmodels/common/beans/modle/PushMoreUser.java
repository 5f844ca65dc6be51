/*
 * Serializable bean holding a URL and two RecommendUser lists, both created empty so neither is
 * null after construction.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import java.io.Serializable;
import java.util.ArrayList;

public class PushMoreUser implements Serializable {
	
	public String tplMoreUrl_2;
	public ArrayList<RecommendUser> tplShowList_2 = new ArrayList<RecommendUser>();		
	public ArrayList<RecommendUser> tplMoreList_2 = new ArrayList<RecommendUser>();
	private static final long serialVersionUID = 5468335797443850679L;
}
