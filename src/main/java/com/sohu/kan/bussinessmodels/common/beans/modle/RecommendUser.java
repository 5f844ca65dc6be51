/*
 * Serializable data bean for a recommended user; it has no methods and uses the same
 * serialVersionUID value as FirstFeed and PushMoreUser.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import java.io.Serializable;

public class RecommendUser implements Serializable {
  //  Gson 中声明的数据类型和 服务端返回的不一样会导致错误
  public String userId;
  public String userName;
  // 个人签名
  public String description;
  public String avatar;
  public int bilateral;
  public int sex;
  // 0 表示直播间  1 表示 个人主页
  public int template;
  public String reason;
  public String recoId;
  private static final long serialVersionUID = 5468335797443850679L;
}
