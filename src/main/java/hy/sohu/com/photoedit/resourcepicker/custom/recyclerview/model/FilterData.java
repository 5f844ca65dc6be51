/*
 * Plain filter entry for the picker list that always reports IMAGE_FILTER_TYPE as its view type.
 * Name and filterType come from the constructor, and the other fields are filled in directly.
 */
package hy.sohu.com.photoedit.resourcepicker.custom.recyclerview.model;

/**
 * 滤镜数据
 */
public class FilterData extends BaseData {
    // filter信息
    public String name;
    public boolean selected;
    public String filterType;   // 滤镜类型
    public int type;    // 滤镜id
    public String filterClass;
    public int drawableRes;
    // 辅助信息
    private int position;


    public FilterData(String filterType, String filterName){
        this.name = filterName;
        this.filterType = filterType;
    }

    @Override
    public int getPosition() {
        return position;
    }

    @Override
    public int getViewItemType() {
        return Data.IMAGE_FILTER_TYPE;
    }

    @Override
    public void setPosition(int position){
        this.position = position;
    }

    /**
     * Matches only the exact lowercase string original; a null filterType gives false.
     */
    public boolean isOriginalFilter(){
        return "original".equals(filterType);
    }

}
