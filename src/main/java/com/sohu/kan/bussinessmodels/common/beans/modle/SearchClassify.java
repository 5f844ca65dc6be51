/*
 * Serializable bean pairing an integer id with a name; no behaviour.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import java.io.Serializable;

public class SearchClassify implements Serializable{

	public int id;	
	public String name;
	
	private static final long serialVersionUID = 1;
}
