/*
 * Represents one square channel by id and name, built directly or from a network channel record,
 * and can hold the fragment that shows it.
 */
package com.sohu.kan.bussinessmodels.common.beans;

import com.sohu.kan.controllers.square.channel.SquareChannelFragment;

import java.io.Serializable;

/**
 * 广场图
 */
public class SquareChannelEntity implements Serializable {

	private static final long serialVersionUID = -3579609697265519153L;

	public int id;

	public String name;

	public SquareChannelFragment channelFragment;

	/**
	 * Matches on id only; the name is not compared.
	 */
	public boolean isCurrentChannel(int channelid) {
		return this.id == channelid;
	}

	public SquareChannelEntity(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public SquareChannelEntity(SquareChannelEntityFromNet net) {
		this.id = net.id;
		this.name = net.name;
	}

}
