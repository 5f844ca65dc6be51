/*
 * Declares an empty class; it has no fields or methods.
 */
package com.sohu.kan.bussinessmodels.live.live;

public class LiveManager {

}
