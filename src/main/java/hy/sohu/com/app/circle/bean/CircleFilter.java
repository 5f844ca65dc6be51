/*
 * Serializable holder of one second-level filter option: a type key, a display name and a selected
 * flag, each read and written through its getter and setter.
 */
package hy.sohu.com.app.circle.bean;

import java.io.Serializable;

/**
 * @Description: 分组的二级筛选项；select 为当前选中项
 */
public class CircleFilter implements Serializable {
    private String filterType = "";
    private String filterName = "";
    /**
     * False by default, so a newly built option stays unselected until setSelect(true) is called.
     */
    private boolean select;

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getFilterName() {
        return filterName;
    }

    public void setFilterName(String filterName) {
        this.filterName = filterName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
