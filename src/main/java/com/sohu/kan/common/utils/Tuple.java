/*
 * Fixed-size holder of mixed values that are read back by index with an unchecked cast. The typed
 * getters throw ClassCastException when the stored value has another type.
 */
package com.sohu.kan.common.utils;

import java.io.Serializable;

/**
 * desc: java的元组
 */
public class Tuple implements Serializable{
	private static final long serialVersionUID = 1L;
	private Object data[];
	public int size;

	/**
	 * A null varargs array leaves data null and size 0. Otherwise the caller's array itself is
	 * kept rather than copied, so later writes to it show through.
	 */
	public Tuple(Object... vals) {
		if (vals == null) {
			this.size = 0;
		} else {
			this.data = vals;
			this.size = vals.length;
		}
	}

	@SuppressWarnings("unchecked")
	public <T> T get(int index) {
		// An index at or past size gives null instead of throwing.
		return (index<size)?(T) this.data[index]:null;
	}

	public String getStr(int index) {
		return (String) get(index);
	}

	public Integer getInt(int index) {
		return (Integer) get(index);
	}

	public Boolean getBoolean(int index) {
		return (Boolean) get(index);
	}

	public static void test() {
		Tuple aTuple = new Tuple("hu", 1);
		Integer value = (Integer) aTuple.get(1);
		int unboxed = value;
	}

	/**
	 * 
	 * @param i
	 * @return 写死了，先占个位
	 */
	public double getDouble(int i) {
		return (Double) get(0);
	}
}
