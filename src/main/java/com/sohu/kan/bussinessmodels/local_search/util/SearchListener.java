/*
 * Callback for one search: a start notice, then either results with their key and a flag marking a
 * local query, or an error.
 */
package com.sohu.kan.bussinessmodels.local_search.util;

import com.sohu.kan.bussinessmodels.local_search.dao.SearchData;

import java.util.List;

public interface SearchListener {

    public void onSearchStart();

    public void onSuccess(List<SearchData> list, String key, boolean isLocalQuery);
    
    public void onError();
    
}
