/*
 * Carries one page of blacklist search results to main-thread listeners. It holds the users (null
 * on failure), a load-more flag and hasMore, plus the keyword and pageIndex of the request so
 * stale replies can be told apart.
 */
package com.sohu.kan.bussinessmodels.blacklist;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;

import java.io.Serializable;
import java.util.ArrayList;

public class BlackListSearchEvent implements Serializable {

  public ArrayList<ApiBeans.BlackUserData> dataList;
  public boolean isAdd;
  public boolean hasMore;
  public String keyword;
  public int pageIndex;

  public BlackListSearchEvent() {
  }

  public BlackListSearchEvent(ArrayList<ApiBeans.BlackUserData> dataList, boolean isAdd, boolean hasMore, String keyword, int pageIndex) {
    this.dataList = dataList;
    this.isAdd = isAdd;
    this.hasMore = hasMore;
    this.keyword = keyword;
    this.pageIndex = pageIndex;
  }
}
