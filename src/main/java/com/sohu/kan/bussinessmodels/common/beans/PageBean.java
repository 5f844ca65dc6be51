/*
 * Holds a page index and size for paged requests; reset moves the index and keeps the size.
 */
package com.sohu.kan.bussinessmodels.common.beans;

/**
 * 分页用Bean
 */
public class PageBean {

    public int pageIndex;

    public int pageSize;

    public PageBean(int index, int size) {
        this.pageIndex = index;
        this.pageSize = size;
    }

    public void reset(int index) {
        pageIndex = index;
    }

}
