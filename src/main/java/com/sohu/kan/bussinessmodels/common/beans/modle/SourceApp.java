/*
 * Serializable bean pairing an app id with its name.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle;

import java.io.Serializable;

/**
 * 来源App Bean
 * */
public class SourceApp implements Serializable{
	public int appId;
	public String appName;
}
