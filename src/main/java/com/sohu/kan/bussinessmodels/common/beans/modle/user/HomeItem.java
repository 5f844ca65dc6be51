/*
 * Describes one home entry: a jump intent, a title, a function id kept in type, and image URLs for
 * normal and night modes with their pressed variants, plus sharing, grouping and red-dot state.
 */
package com.sohu.kan.bussinessmodels.common.beans.modle.user;

import java.io.Serializable;

public class HomeItem implements Serializable {
    private static final long serialVersionUID = 5468335797443850679L;
    public String intent;//页面跳转意图的标识
    public String title;//title
    public String type;
    public String img_normal;//保存常规模式的图片url
    public String img_normal_click;//保存常规模式的点击图片url
    public String img_night;//保存夜间模式的图片url
    public String img_night_click;//保存夜间模式的点击图片url
    public String sharing;//保存系统是否配置了显示H5的 选项 0为隐藏 1为显示
    public String group_name;//保存Item的分组名称
    public boolean redview_is_shown = false;//保存消息是否显示红点
    public String group;//属于第几组

    /**
     * Only intent, title and type are set here, with tittle filling title and funcId filling type.
     * The other strings stay null and redview_is_shown stays false.
     */
    public HomeItem(String intent, String tittle, String funcId) {
        this.intent = intent;
        this.title = tittle;
        this.type = funcId;
    }

}
