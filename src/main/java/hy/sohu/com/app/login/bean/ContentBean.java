package hy.sohu.com.app.login.bean;

/**
 * @des 类描述：举报和分享或者屏蔽弹窗中举报类型选项对应的bean
 */
public class ContentBean{

    /**
     * 举报类型对应id
     */
    public String id;

    /**
     * 举报类型内容
     */
    public String content;

    /**
     * 是否选中标记变量，默认false，不参与json转换
     */
    public transient boolean local_selected = false;

}
