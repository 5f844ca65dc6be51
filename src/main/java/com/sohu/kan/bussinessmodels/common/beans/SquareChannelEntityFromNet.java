/*
 * Carries a channel's id and name as received from the network, for SquareChannelEntity to copy.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import java.io.Serializable;

/**
 * 从网络获取到的广场频道
 */
public class SquareChannelEntityFromNet implements Serializable {

	private static final long serialVersionUID = -3579609697265519153L;

	public int id;

	public String name;

}
