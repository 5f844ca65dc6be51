package com.sohu.kan.bussinessmodels.local_search.dao;

import com.sohu.kan.bussinessmodels.local_search.annotation.Column;
import com.sohu.kan.bussinessmodels.local_search.annotation.Id;
import com.sohu.kan.bussinessmodels.local_search.annotation.Table;

import java.io.Serializable;

/**
 * A stop word of the local search. DBUtil deletes from local_search_disable by this literal name.
 */
@Table(name = "local_search_disable")
public class DisableWord implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@Column(name = "id")
	private int id;

	@Column(name = "word")
	private String word;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}
}
