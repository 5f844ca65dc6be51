/*
 * Subclass of BiData that declares no fields or methods of its own.
 */
package com.sohu.sns.lib.bi.cache.models;

public class BIMonitorData extends BiData {

}
