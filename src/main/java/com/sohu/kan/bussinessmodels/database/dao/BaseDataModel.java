/*
 * Serializable base for models that each decide their own validity.
 */
package com.sohu.kan.bussinessmodels.database.dao;

import java.io.Serializable;

public abstract class BaseDataModel implements Serializable {
    private static final long serialVersionUID = 1L;

    abstract boolean isValid();
}
