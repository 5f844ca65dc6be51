/*
 * Serializable pair of an id and a display text, with no behaviour.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import java.io.Serializable;

//  投诉原因
public class Reason implements Serializable {
	
  public String id;
  public String reason;
  
  private static final long serialVersionUID = 1;
}
