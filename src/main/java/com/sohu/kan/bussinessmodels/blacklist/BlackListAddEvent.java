/*
 * Carries whether a blacklist add request succeeded, posted by BlackListDataManager after the
 * server replies.
 */
package com.sohu.kan.bussinessmodels.blacklist;

import java.io.Serializable;

public class BlackListAddEvent implements Serializable {

  public boolean isSuccess;

  public BlackListAddEvent(boolean isSuccess) {
    this.isSuccess = isSuccess;
  }
}
