/*
 * Data-access object for SearchData rows; each instance builds its own SearchDBHelper from the
 * given context.
 */
package com.sohu.kan.bussinessmodels.local_search.dao;

import android.content.Context;

import com.sohu.kan.bussinessmodels.local_search.dbhelper.SearchDBHelper;

public class SearchDataImpl extends BaseDaoImpl<SearchData>{
	
	public SearchDataImpl(Context context){
        super(new SearchDBHelper(context));
    }

}
