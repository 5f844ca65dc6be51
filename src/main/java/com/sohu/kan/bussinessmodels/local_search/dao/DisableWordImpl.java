/*
 * Data-access object for DisableWord rows; each instance builds its own SearchDBHelper from the
 * given context.
 */
package com.sohu.kan.bussinessmodels.local_search.dao;

import android.content.Context;

import com.sohu.kan.bussinessmodels.local_search.dbhelper.SearchDBHelper;

public class DisableWordImpl extends BaseDaoImpl<DisableWord>{
	
	public DisableWordImpl(Context context){
        super(new SearchDBHelper(context));
    }
}
