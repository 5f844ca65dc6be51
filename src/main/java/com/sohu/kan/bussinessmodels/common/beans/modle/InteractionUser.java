/*
 * Plain data bean for a user with a score, profile fields and a picked flag; it declares no
 * serialVersionUID.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import java.io.Serializable;

// 热点话题用户
public class InteractionUser implements Serializable {
	
  public double score;
  public int sex;
  public String userId;
  public String userName;
  public String avatar;
  public String recoId;
  public String userInfo1;
  public String userInfo2;
  public boolean picked;
}
