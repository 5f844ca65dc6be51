/*
 * Holds a public Context for model subclasses; the no-argument constructor leaves it null.
 */
package com.sohu.kan.bussinessmodels.models;

import android.content.Context;

public abstract class BaseModel<T> {
	public Context mContext;

	public BaseModel() {

	}

	public BaseModel(Context mContext) {
		this.mContext = mContext;
	}

}
