/*
 * Plain mutable record holding a feed id string and three public int fields.
 */
package com.sohu.sns.lib.bi.cache.models;

public class BiFilterData {
    public String feedId;
    public int feedShow;
    public int feedCare;
    public int feedIndex;
}
