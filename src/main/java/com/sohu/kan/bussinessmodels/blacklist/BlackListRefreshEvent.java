/*
 * Carries one blacklist page to main-thread listeners: the users (null on failure, possibly ending
 * with a null marker), whether it is a load-more page, and whether more pages exist.
 */
package com.sohu.kan.bussinessmodels.blacklist;

import com.sohu.kan.bussinessmodels.common.beans.ApiBeans;

import java.io.Serializable;
import java.util.ArrayList;

public class BlackListRefreshEvent implements Serializable {

  public ArrayList<ApiBeans.BlackUserData> dataList;
  public boolean isAdd;
  public boolean hasMore;

  public BlackListRefreshEvent() {
  }

  public BlackListRefreshEvent(ArrayList<ApiBeans.BlackUserData> dataList, boolean isAdd, boolean hasMore) {
    this.dataList = dataList;
    this.isAdd = isAdd;
    this.hasMore = hasMore;
  }
}
