/*
 * Opens database local_search.db at version 1 and hands DBHelperProxy both entity classes,
 * SearchData and DisableWord. Each DAO constructs its own helper on the same file.
 */
package com.sohu.kan.bussinessmodels.local_search.dbhelper;

import android.content.Context;

import com.sohu.kan.bussinessmodels.local_search.dao.DisableWord;
import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;

public class SearchDBHelper extends DBHelperProxy { 
	
	private static final String DB_NAME = "local_search.db";
	private static final int DB_VERSION = 1;
	
	private static final Class<?>[] clazz = {SearchData.class, DisableWord.class};
	
	public SearchDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION, clazz);
    }
}
