/*
 * An empty class with no fields, methods or behavior.
 */
package com.sohu.kan.bussinessmodels.models;

public class DeprecatedBaseModel {
}
