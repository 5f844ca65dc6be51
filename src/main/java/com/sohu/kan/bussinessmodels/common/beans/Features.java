/*
 * Enum of feature keys that defines a single constant, ACTION_UPLOAD_IMAGE.
 */
package com.sohu.kan.bussinessmodels.common.beans;

/**
 * Feature集合
 */
public enum Features {
    ACTION_UPLOAD_IMAGE ;
}
